/*
 * Binds free-order coupon rows: a constant title, the creation time, the coupon id and the
 * holder's queue place instead of a money amount. A divider line is shown above each row except
 * the first.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.CouponListBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyDiscountsMDAdapter extends CommonBaseAdapter<CouponListBean.LuckyCouponListBean> {

    public MyDiscountsMDAdapter(Context context, List<CouponListBean.LuckyCouponListBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, CouponListBean.LuckyCouponListBean item) {

        View v_line = holder.getView(R.id.v_line);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_id = holder.getView(R.id.tv_id);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_digit = holder.getView(R.id.tv_digit);

        tv_time.setText(item.getCreatedTime());
        tv_name.setText("幸运免单券");
        tv_id.setText(item.getCouponId());
        // The place number is wrapped in ordinal text, so lineupNo 5 shows "第5位", meaning fifth in
        // line.
        tv_digit.setText("第"+item.getLineupNo()+"位");

        // Position 0 has no line above it, so dividers only fall between rows.
        if (position == 0) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }


    }

}

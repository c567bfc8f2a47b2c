/*
 * Binds red-packet coupon rows with a constant title, the creation time, the coupon id and the
 * amount after a yuan sign. A divider line is shown above each row except the first.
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

public class MyDiscountsLQAdapter extends CommonBaseAdapter<CouponListBean.LuckyCouponListBean> {

    public MyDiscountsLQAdapter(Context context, List<CouponListBean.LuckyCouponListBean> listDate, int layout) {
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
        // The same title is used for every row, whatever the item holds.
        tv_name.setText("幸运红包");
        tv_id.setText(item.getCouponId());
        // The amount text follows a yuan sign, so money 15 shows "￥15".
        tv_digit.setText("￥"+item.getMoney());

        // Hiding the line only at position 0 keeps it between rows.
        if (position == 0) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }


    }

}

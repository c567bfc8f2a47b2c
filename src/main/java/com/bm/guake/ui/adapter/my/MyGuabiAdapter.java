/*
 * Binds coin ledger entries: the type name, the creation time and a signed amount. A status of "1"
 * is drawn as income, in theme colour with a plus sign. Every other status is drawn as spending,
 * in grey with a minus sign.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.GuabiBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyGuabiAdapter extends CommonBaseAdapter<GuabiBean.GbJSONArrayBean> {

    public MyGuabiAdapter(Context context, List<GuabiBean.GbJSONArrayBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, GuabiBean.GbJSONArrayBean item) {

        TextView tv_type = holder.getView(R.id.tv_type);
        TextView tv_order_id = holder.getView(R.id.tv_order_id);
        TextView tv_integral = holder.getView(R.id.tv_integral);

        tv_type.setText(item.getTypeName());
        tv_order_id.setText(item.getCreatedTime());

        //1.明细为 + 其他明细为 -
        if (item.getStatus().equals("1")) {
            // equals is called on the status, so a null status throws NullPointerException before
            // this branch.
            tv_integral.setText("+" + item.getMoney());
            tv_integral.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            // For example, status "2" with money 5 shows "-5" in grey. Setting the colour in both
            // branches keeps reused rows from keeping the wrong colour.
            tv_integral.setText("-" + item.getMoney());
            tv_integral.setTextColor(mContext.getResources().getColor(R.color.grey));
        }

    }

}

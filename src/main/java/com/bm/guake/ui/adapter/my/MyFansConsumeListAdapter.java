/*
 * Binds records of fans' spending: fan name, consumption time and a PV amount. The time is written
 * into the view whose id is tv_order_id, so that view shows a time, not an order number.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.FansConsumeBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyFansConsumeListAdapter extends CommonBaseAdapter<FansConsumeBean.FansConsumeJSONArrayBean> {

    public MyFansConsumeListAdapter(Context context, List<FansConsumeBean.FansConsumeJSONArrayBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, FansConsumeBean.FansConsumeJSONArrayBean item) {

        View vLine = holder.getView(R.id.v_line);
        TextView tv_order_id = holder.getView(R.id.tv_order_id);
        TextView tv_fans_name = holder.getView(R.id.tv_fans_name);
        TextView tv_amount = holder.getView(R.id.tv_amount);

        tv_fans_name.setText(item.getFansName());
        tv_order_id.setText(item.getConsumptionTime());
        // PV is appended after the value, so monetary 30 shows "+30PV".
        tv_amount.setText("+" + item.getMonetary() +"PV");


        // Only the first row hides its divider, which leaves lines between rows and none above the
        // list.
        if (position == 0) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }


    }

}

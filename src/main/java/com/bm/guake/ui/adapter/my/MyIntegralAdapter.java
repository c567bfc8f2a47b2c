/*
 * Binds points-earning records: a spending title, the return ratio, the date, and a plus-signed
 * points figure. Every row uses the theme colour and the plus sign, since all entries here are
 * gains.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.MyIntegralBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyIntegralAdapter extends CommonBaseAdapter<MyIntegralBean.IntegralJSONArrayBean> {

    public MyIntegralAdapter(Context context, List<MyIntegralBean.IntegralJSONArrayBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, MyIntegralBean.IntegralJSONArrayBean item) {

        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_quan_num = holder.getView(R.id.tv_quan_num);
        TextView tv_order_id = holder.getView(R.id.tv_order_id);
        TextView tv_integral = holder.getView(R.id.tv_integral);

        // For example, money 100 shows "消费100元".
        tv_title.setText("消费" + item.getMoney() + "元");
        tv_quan_num.setText(item.getReturnRatio());
        tv_order_id.setText(item.getCretateDate());
        // For example, integral 12 shows "+12".
        tv_integral.setText("+" + item.getIntegral());
        tv_integral.setTextColor(mContext.getResources().getColor(R.color.theme_color));

    }

}

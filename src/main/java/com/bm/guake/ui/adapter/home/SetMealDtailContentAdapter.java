/*
 * Lists the single items inside a set meal, one row each with the item name, its unit prefixed by
 * "x" and its price prefixed by "￥".
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.GroupSingBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 描述：套餐详情内容适配器
 */
public class SetMealDtailContentAdapter extends CommonBaseAdapter<GroupSingBean.GroupSingleJSONArrayBean> {

    public SetMealDtailContentAdapter(Context context, List<GroupSingBean.GroupSingleJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, int position, GroupSingBean.GroupSingleJSONArrayBean item) {

        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvAmount = helper.getView(R.id.tv_amount);

        tvName.setText(item.getSingleName());
        // The values are joined as they are, so a unit of "2" shows as "x2" and a null unit shows
        // as "xnull".
        tvNum.setText("x"+item.getSingleUnit());
        tvAmount.setText("￥"+item.getSinglePrice());
    }
}

/*
 * Binds one row per set meal on the store detail page: image, name, price, validity time and sold
 * count. The divider is hidden only on the last row.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

/**
 * 描述：店铺的详情里面的套餐内容
 */
public class StoreDetailTcAdapter extends CommonBaseAdapter<StoreDetailBean.GroupJSONArrayBean> {


    public StoreDetailTcAdapter(Context context, List<StoreDetailBean.GroupJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, int position, StoreDetailBean.GroupJSONArrayBean item) {
        ImageView ivTcImg = helper.getView(R.id.iv_tc_img);
        TextView tvTcName = helper.getView(R.id.tv_tc_name);
        TextView tvStoreTime = helper.getView(R.id.tv_store_time);
        TextView tvOrderPrice = helper.getView(R.id.tv_order_price);
        TextView tvSellNum = helper.getView(R.id.tv_sell_num);
        View v_line = helper.getView(R.id.v_line);

        GlideUtil.loadImg(     item.getGoodsImg(), ivTcImg);
        tvTcName.setText(item.getGroupName());
        // The price is shown exactly as received after "￥", with no formatting, so "59.9" shows as
        // "￥59.9".
        tvOrderPrice.setText("￥" + item.getGroupPrice());
        tvStoreTime.setText(item.getValidTime());
        // The sold count is placed between 已售 and 份, so a count of 12 reads 已售12份.
        tvSellNum.setText("已售" + item.getSoldCount() + "份");

        // Visibility is set in both branches, so a recycled row that was last moves back to
        // VISIBLE when it shows another item.
        if (position == mDatas.size() - 1) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
    }
}

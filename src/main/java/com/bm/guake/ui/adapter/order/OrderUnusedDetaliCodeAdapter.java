/*
 * Lists an order's codes, each showing its getGroupCode text and its QR image. The isValid flag
 * decides whether the QR block or the validity notice is visible.
 */
package com.bm.guake.ui.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.order.OrderDetailBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

public class OrderUnusedDetaliCodeAdapter extends CommonBaseAdapter<OrderDetailBean.OrderCodeVoListBean> {

    public OrderUnusedDetaliCodeAdapter(Context context, List<OrderDetailBean.OrderCodeVoListBean> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, int position, OrderDetailBean.OrderCodeVoListBean orderCodeVoListBean) {
        TextView tuangouId = viewHolder.getView(R.id.tv_tuangou_id);
        LinearLayout erweima = viewHolder.getView(R.id.ll_erweima);
        ImageView erweimaImg = viewHolder.getView(R.id.iv_erweima);
        TextView valid = viewHolder.getView(R.id.tv_valid);
        tuangouId.setText(orderCodeVoListBean.getGroupCode());
        // The QR image loads whatever the flag is, so a hidden block still holds a loaded picture.
        GlideUtil.loadImg(orderCodeVoListBean.getGroupQrCode(), erweimaImg);
        // Only the exact string "1" shows the QR block. Any other value, including an empty one,
        // shows the notice instead, and a null flag throws. Each branch sets both views so that
        // recycled rows never keep the other state.
        if (orderCodeVoListBean.getIsValid().equals("1")) {
            erweima.setVisibility(View.VISIBLE);
            valid.setVisibility(View.GONE);
        } else {
            erweima.setVisibility(View.GONE);
            valid.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Binds each order to a list row with an image, title, shop name, price and a status label. The
 * order type decides the title and image. The status code sets the label's text and colour, and
 * only status "8" adds a tap action that opens the review screen. The last row hides its divider
 * line.
 */
package com.bm.guake.ui.adapter.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.order.OrderListBean;
import com.bm.guake.ui.activity.order.EvaluateActivity;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

public class OrderListAdapter extends CommonBaseAdapter<OrderListBean.OrderJSONArrayBean> {
    private String orderState;

    public OrderListAdapter(Context context, List<OrderListBean.OrderJSONArrayBean> mDatas, String orderState, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
        this.orderState = orderState;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final int position, final OrderListBean.OrderJSONArrayBean item) {
        View line = viewHolder.getView(R.id.v_line);
        ImageView storeImg = viewHolder.getView(R.id.iv_store_img);
        TextView orderName = viewHolder.getView(R.id.tv_order_name);
        TextView storeName = viewHolder.getView(R.id.tv_store_name);
        TextView orderPrice = viewHolder.getView(R.id.tv_order_price);
        TextView orderState = viewHolder.getView(R.id.tv_order_state);
        orderPrice.setText("￥" + item.getShopPrice());
        // getOrderType must not be null here, since equals is called on it. Types "2" and "4" show
        // a fixed "online payment" title and a local icon instead of the goods image.
        if(item.getOrderType().equals("2") || item.getOrderType().equals("4")){
            orderName.setText("线上买单");
            storeName.setText(item.getShopName());
            storeImg.setImageResource(R.mipmap.img_stop_pay);
        }else {
            // The title joins the goods name and quantity, so a name of "Tea" with quantity 2
            // shows "TeaX2".
            orderName.setText(item.getGoodsName() + "X" + item.getGoodsNum());
            storeName.setText(item.getShopName());
            GlideUtil.loadImg(item.getGoodsImg(), storeImg);
        }

        // Views are recycled, so the background and click listener that only status "8" sets are
        // cleared first. Statuses outside 2, 8, 9, 10 and 11 set no text or color, so a reused row
        // can keep an earlier row's text or color.
        orderState.setBackground(null);
        orderState.setOnClickListener(null);
        orderState.setClickable(false);
        // getStatus must not be null, since equals is called on it. Statuses "2" and "10" (to be
        // used, refunding) use the theme colour, and "9" and "11" (completed, refunded) use grey.
        if (item.getStatus().equals("2")) {
            orderState.setText("待使用");
            orderState.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else if (item.getStatus().equals("8")) {
            orderState.setText("去评价");
            orderState.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            orderState.setBackground(mContext.getResources().getDrawable(R.drawable.order_list_evaluate_btn_bg));
            // The listener keeps this row's final item, so a tap passes that order's orderId and
            // shopId to EvaluateActivity.
            orderState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", item.getOrderId());
                    bundle.putString("shopId", item.getShopId());
                    IntentUtil.startActivity(mContext, EvaluateActivity.class, bundle);
                }
            });
        } else if (item.getStatus().equals("9")) {
            orderState.setText("已完成");
            orderState.setTextColor(mContext.getResources().getColor(R.color.greytwo));
        } else if (item.getStatus().equals("10")) {
            orderState.setText("退款中");
            orderState.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else if (item.getStatus().equals("11")) {
            orderState.setText("已退款");
            orderState.setTextColor(mContext.getResources().getColor(R.color.greytwo));
        }

        // Both branches set visibility because rows are recycled. A divider hidden for the last
        // row would otherwise stay hidden when that view is reused higher up.
        if (position == mDatas.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}

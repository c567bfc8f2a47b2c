/*
 * Binds cash coupons: a name built from the amount, the coupon id, the end time and a status stamp
 * image. The status strings "3", "0" and "1" choose the used, failed and unused images. The first
 * row hides its divider line.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.CouponListBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyCouponAdapter extends CommonBaseAdapter<CouponListBean.LuckyCouponListBean> {

    public MyCouponAdapter(Context context, List<CouponListBean.LuckyCouponListBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, CouponListBean.LuckyCouponListBean item) {

        View vLine = holder.getView(R.id.v_line);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvId = holder.getView(R.id.tv_id);
        TextView tvTime = holder.getView(R.id.tv_time);
        ImageView iv_coupon_img = holder.getView(R.id.iv_coupon_img);

        // The same view is set again below with the end time, so the end time is what the row
        // finally shows.
        tvTime.setText(item.getCreatedTime());
        // For example, money 20 gives "现金券20元".
        tvName.setText("现金券" + item.getMoney() + "元");
        tvId.setText(item.getCouponId());
        tvTime.setText(item.getEndTime());

        // equals is called on the status value, so a null status throws NullPointerException here.
        if (item.getCouponStatus().equals("3")) {

            iv_coupon_img.setImageResource(R.mipmap.coupons_have_been_used);

        }


        if (item.getCouponStatus().equals("0")) {

            iv_coupon_img.setImageResource(R.mipmap.coupons_have_failed);

        }

        // A status other than these three sets no image in this method.
        if (item.getCouponStatus().equals("1")) {

            iv_coupon_img.setImageResource(R.mipmap.unused_coupons);

        }


        // Only row 0 hides the line, so dividers sit between rows and not above the first one.
        if (position == 0) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

    }

}

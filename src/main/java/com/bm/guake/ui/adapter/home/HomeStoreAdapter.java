/*
 * Binds one home-page store row: cover image, name, rating, category and address, a promotion
 * badge, a rebate label, distance, monthly sales and a divider. Each visibility is set on every
 * bind, so a recycled row never keeps the state left by the previous item.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.RoundImageView;
import com.bm.guake.view.star.RatingStarView;

import java.util.List;

/**
 * 描述：首页店铺适配器
 */
public class HomeStoreAdapter extends CommonBaseAdapter<ShopJSONArrayBean> {

    public HomeStoreAdapter(Context context, List<ShopJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, int position, ShopJSONArrayBean item) {
        View vStoreLine = helper.getView(R.id.v_line);
        RoundImageView ivStoreImg = helper.getView(R.id.iv_store_img);
        TextView tvStoreName = helper.getView(R.id.tv_store_name);//店名
        RatingStarView startView = helper.getView(R.id.start_view);
        TextView tvStoreTypeAddress = helper.getView(R.id.tv_store_type_address);//店铺类型地址
        TextView tvStoreQuan = helper.getView(R.id.tv_store_quan);//返券
        ImageView ivStoreManjian = helper.getView(R.id.iv_store_manjian);//可开满减
        TextView tvStoreDistance = helper.getView(R.id.tv_store_distance);//距离
        TextView tvStoreSalesVolume = helper.getView(R.id.tv_store_sales_volume);//月销售量

        GlideUtil.loadImg(  item.getShopBookImg(), ivStoreImg);

        tvStoreName.setText(item.getShopName());//店名
        // An empty score gives zero stars; otherwise the score string is parsed as a float, such
        // as "3" giving 3 stars.
        if (TextUtils.isEmpty(item.getMerchantScore())) {
            startView.setRating(0.0f);
        } else {
            startView.setRating(Float.valueOf(item.getMerchantScore()));
        }
        tvStoreTypeAddress.setText(item.getCategoryName2() + "   " + item.getAddress());//店铺类型地址
        // The badge is hidden first and only shown again when one of the two activity fields below
        // is set.
        ivStoreManjian.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(item.getActivityInfo().getM())) {
            ivStoreManjian.setVisibility(View.VISIBLE);
            ivStoreManjian.setImageResource(R.mipmap.ic_home_man);
        }
        // This check runs after the full-reduction one. When both fields are set, the discount
        // icon replaces the reduction icon.
        if (!TextUtils.isEmpty(item.getActivityInfo().getZk())) {
            ivStoreManjian.setVisibility(View.VISIBLE);
            ivStoreManjian.setImageResource(R.mipmap.ic_home_zhe);
        }

        // INVISIBLE rather than GONE keeps the label's space in the layout when there is no
        // rebate.
        if (TextUtils.isEmpty(item.getfRatio())) {
            tvStoreQuan.setVisibility(View.INVISIBLE);//返券
        } else {
            tvStoreQuan.setVisibility(View.VISIBLE);//返券
            tvStoreQuan.setText(item.getfRatio() + "%返券");//返券
        }

        if (!TextUtils.isEmpty(item.getShopDistance())) {

            // Distance is in metres as a string. For example "1500" is over 1000, so 1.5 goes
            // through MathUtil.getRounded2To and gets "km" appended. "1000" itself is not over the
            // limit and shows as "1000m".
            if (Float.valueOf(item.getShopDistance()) > 1000) {//大于1000展示千米
                tvStoreDistance.setText(MathUtil.getRounded2To(Float.valueOf(item.getShopDistance()) / 1000) + "km");
            } else {//小于1000展示米
                tvStoreDistance.setText(item.getShopDistance() + "m");
            }
        } else {
            // A missing distance is shown as "0m" rather than left blank.
            tvStoreDistance.setText("0m");
        }
        if (!TextUtils.isEmpty(item.getSalesVolume())) {//月销售量
            tvStoreSalesVolume.setText("月销量：" + item.getSalesVolume());
        } else {
            tvStoreSalesVolume.setText("");
        }

        // Only the last row hides its divider, using GONE so no space is left below the final
        // item.
        if (position == mDatas.size() - 1) {
            vStoreLine.setVisibility(View.GONE);
        } else {
            vStoreLine.setVisibility(View.VISIBLE);
        }

    }
}

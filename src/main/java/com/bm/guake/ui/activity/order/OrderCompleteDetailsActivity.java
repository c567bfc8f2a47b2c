/*
 * Shows a completed order together with its first comment. initData reads orderId from the intent
 * extras, and reqData fetches the order detail and fills the order card plus the comment's author,
 * date, text, star rating and image grid. The store row opens the store detail only after the
 * response has set shopId; taps before that are ignored. Online-payment orders (type "2" or "4")
 * show a fixed image and a payment-time label, other orders the goods name, count and image.
 */
package com.bm.guake.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.order.OrderDetailBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.adapter.order.OrderEvaluateImgAdapter;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.util.DateUtil;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.star.RatingStarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @内容:完成后的详情
 */
public class OrderCompleteDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvOrderId;//订单id
    private ImageView ivStoreImg;//商店图片
    private TextView tvStoreName;//商店的名称
    private TextView tvOrderName;//订单的名称
    private TextView tvOrderPrice;//订单的价格
    private TextView tvOrderTime;//订单的日期

    private ImageView ivEvaluateTx;//评论人头像
    private TextView tvEvaluateName;//评论人名称
    private RatingStarView startView;
    private TextView tvEvaluateDate;//评论的时间
    private TextView tvEvaluateContent;//评论的内容
    private MyGridView myGridviewImg;//评论的图片

    private String orderId;
    private LinearLayout llStoreGroup;
    /**
     * Null until the detail response arrives; onClick relies on that to ignore store taps made
     * before the data loads.
     */
    private String shopId;
    /**
     * Label in front of the order time; its text switches between payment time and order time by
     * order type.
     */
    private TextView tvTimeName;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_order_complete_details);
        setTitle("订单详情");

        tvOrderId = findViewById(R.id.tv_order_id);
        ivStoreImg = findViewById(R.id.iv_store_img);
        tvOrderName = findViewById(R.id.tv_order_name);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        tvOrderTime = findViewById(R.id.tv_order_time);

        ivEvaluateTx = findViewById(R.id.iv_evaluate_tx);
        tvEvaluateName = findViewById(R.id.tv_evaluate_name);

        startView = findViewById(R.id.start_view);
        tvEvaluateDate = findViewById(R.id.tv_evaluate_date);
        tvEvaluateContent = findViewById(R.id.tv_evaluate_content);
        myGridviewImg = findViewById(R.id.my_gridview_img);

        llStoreGroup = findViewById(R.id.ll_store_group);

        tvTimeName = findViewById(R.id.tv_time_name);

        llStoreGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a shopId there is no store to open, so early taps are dropped.
        if (TextUtils.isEmpty(shopId)) return;
        if (view.getId() == R.id.ll_store_group) {
            Bundle bundle = new Bundle();
            bundle.putString("shopId", shopId);
            // Coordinates come from the city selection held statically on HomeFragment and are
            // passed as the app's location.
            bundle.putString("latitudeApp", HomeFragment.citySelectBean.getLatitude());
            bundle.putString("longitudeApp", HomeFragment.citySelectBean.getLongitude());
            startActivity(StoreDetailActivity_two.class, bundle);
        }
    }

    @Override
    public void initData() {
        orderId = getIntent().getExtras().getString("orderId");
        reqData();
    }

    /**
     * The click handler captures the same list the adapter shows, so position maps straight to the
     * image opened in the viewer.
     */
    private void initEvaluateImgList(final List<String> list) {
        OrderEvaluateImgAdapter adapter = new OrderEvaluateImgAdapter(this, list, R.layout.item_store_detail_evaluate_img);
        myGridviewImg.setAdapter(adapter);
        myGridviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchImgUtil.watchImg(mContext, list, position);
            }
        });
    }

    private void reqData() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        addReqCommonParam(params);
        params.put("orderId", orderId);
        httpRequest.post(mContext, AppApi.ORDER_DETAIL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Every comment field below reads only the first entry of orderCommentVoList.
                OrderDetailBean bean = gson.fromJson(response.data, OrderDetailBean.class);

                tvOrderId.setText(bean.getOrderId());
                tvOrderPrice.setText("￥" + bean.getShopPrice());
                // payTime arrives as a string of epoch milliseconds; for example "1000" becomes a
                // Date one second after the epoch before DateUtil formats it.
                tvOrderTime.setText(DateUtil.format(new Date(Long.valueOf(bean.getPayTime())), DateUtil.FORMAT_LONG));
                tvEvaluateName.setText(bean.getOrderCommentVoList().get(0).getCreatedName());

                tvEvaluateContent.setText(bean.getOrderCommentVoList().get(0).getCommentContent());
                tvEvaluateDate.setText(bean.getOrderCommentVoList().get(0).getCreatedTime());
                GlideUtil.loadCircleAvatarImg(bean.getOrderCommentVoList().get(0).getCreatedHeadImg(), ivEvaluateTx);
                // A missing score shows zero stars; otherwise the score string is parsed, so "4.5"
                // sets a rating of 4.5.
                if (TextUtils.isEmpty(bean.getOrderCommentVoList().get(0).getScore()))
                    startView.setRating(0);
                else
                    startView.setRating(Float.valueOf(bean.getOrderCommentVoList().get(0).getScore()));
                List<String> list = new ArrayList<String>();
                // commentImgs is a JSON array of strings, so ["a.jpg","b.jpg"] gives a two-image
                // grid; with no images the grid gets no adapter at all.
                if (!TextUtils.isEmpty(bean.getOrderCommentVoList().get(0).getCommentImgs())) {
                    list.addAll(Arrays.asList((new Gson()).fromJson(bean.getOrderCommentVoList().get(0).getCommentImgs(), String[].class)));
                    initEvaluateImgList(list);
                }
                // Setting shopId here is what enables the store row click.
                shopId = bean.getShopId();
                // Online-payment orders carry no goods, so a fixed image stands in for the goods
                // picture and the label switches to payment time.
                if (bean.getOrderType().equals("2") || bean.getOrderType().equals("4")) {//线上买单
                    tvOrderName.setText("线上买单");
                    tvStoreName.setText(bean.getShopName());
                    ivStoreImg.setImageResource(R.mipmap.img_stop_pay);
                    tvTimeName.setText("买单时间：");
                } else {
                    // Name and count are joined with "X", so goods "Tea" with count 2 shows
                    // "TeaX2".
                    tvOrderName.setText(bean.getGoodsName() + "X" + bean.getGoodsNum());
                    tvStoreName.setText(bean.getShopName());
                    GlideUtil.loadImg(bean.getGoodsImg(), ivStoreImg);
                    tvTimeName.setText("下单时间：");
                }
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });

    }


}

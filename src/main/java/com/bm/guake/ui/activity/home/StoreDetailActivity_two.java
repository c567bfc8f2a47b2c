/*
 * Shows one shop's detail screen. initViews binds the layout and listeners; initData then reads
 * shopId and the app coordinates from the launching Intent's extras and fires two independent
 * requests, one for the shop detail and one for the first page of comments. The detail response is
 * stored in storeDetailBean and rendered by initInfo, initTGTC and initSJXX, while the comment
 * response fills list_pj through initPjAdapter. All clicks go through onClick, which does nothing
 * until storeDetailBean is set. A scroll listener keeps a pinned copy of the three-tab bar in step
 * with the body section on screen, using lastTabIndex and a lock flag so each tab change animates
 * once.
 */
package com.bm.guake.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.bean.order.OrderCommentBean;
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.dialog.ShareDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.order.EvaluateDetailActivity;
import com.bm.guake.ui.activity.order.StoreToPayActivity;
import com.bm.guake.ui.activity.order.UserEvaluationActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.adapter.home.StoreDetailInfoImgAdapter;
import com.bm.guake.ui.adapter.home.StoreDetailTcAdapter;
import com.bm.guake.ui.adapter.order.OrderCommentAdapter;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.ScreenUtil;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.MyListView;
import com.bm.guake.view.MyScrollView;
import com.bm.guake.view.star.RatingStarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情
 */

public class StoreDetailActivity_two extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_top_view;
    /**
     * Scroll container whose listener drives scrollRefreshNavigationTag; its scroll Y is compared
     * with the tops of ll_body1 to ll_body3 to pick the active tab.
     */
    private MyScrollView   my_scrollview;
    private LinearLayout   ll_body1;
    private LinearLayout   ll_body2;
    private LinearLayout   ll_body3;
    private RatingStarView startView;
    private RelativeLayout llAllTc;
    private RelativeLayout llAllPJ;
    private RelativeLayout tv_all_pj_bottom;
    private LinearLayout   llAll;
    private ImageView      ivStoreImg;
    private TextView       tvStorePf;
    private TextView       tvSalesvolume;
    private TextView       tvPayOrder;
    /**
     * ll_title_in_scrollview is the tab bar that scrolls with the content; ll_title_top and
     * rl__title_top are the pinned copies, shown once scrolling passes its top.
     */
    private LinearLayout   ll_title_in_scrollview;
    private LinearLayout   ll_title_top;
    private RelativeLayout rl__title_top;

    private ImageView img_fanquan;

    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView tv_dnfw;
    private TextView tv_title_in_scrollview1;
    private TextView tv_title_in_scrollview2;
    private TextView tv_title_in_scrollview3;


    /**
     * Underline indicators under the pinned tabs and under the in-content tabs; splippingToTab
     * makes one of each trio visible for the active index.
     */
    private View tv_title1_view;
    private View tv_title2_view;
    private View tv_title3_view;
    private View tv_title_in_scrollview1_view;
    private View tv_title_in_scrollview2_view;
    private View tv_title_in_scrollview3_view;


    private ImageView imgv_cursor;
    private TextView  tvStoreName;
    private TextView  tvStoreDistance;
    private TextView  tvStoreAddress;

    private TextView tv_store_fanquan;
    private TextView tv_store_zhekou;
    private TextView tv_store_manjian;

    private MyListView                           listview_TGTC;
    private MyListView                           listview_YHPJ;
    private MyListView                           listviewImg;
    private TextView                             tvInfo;
    private TextView                             tvYyTime;
    private TagContainerLayout                   tagContainer;
    private ImageView                            ivPhone;
    private ImageView                            ivShoucang;
    private ImageView                            ivShare;
    /**
     * Group-buy packages from the detail response; initTGTC appends to it, onClick reads its first
     * entry and the list's item clicks read it by position.
     */
    private List<StoreDetailBean.GroupJSONArrayBean> list_tc          = new ArrayList<>();
    private ImageView                            ivBack;
    private RelativeLayout rlTitle;
    /**
     * Null until the SHOP_DETAIL request succeeds; onClick returns early while it is null, and
     * reqAddCollect flips its isCollect flag locally.
     */
    private StoreDetailBean                      storeDetailBean;
    private CommonDialog                         dialog;
    /**
     * Read from the Intent extras in initData and sent with the detail request; shopId also goes
     * with the comment, collect and pay requests.
     */
    private String   shopId, latitudeApp, longitudeApp;
    /**
     * Comment page index sent to COMMENT_LIST_DETAIL; page 0 makes the success handler clear
     * list_pj first, and a failed load steps it back by one when above 0.
     */
    private int page        = 0;
    /**
     * Environment image URLs shown in listviewImg and handed to WatchImgUtil together with the
     * tapped position.
     */
    private List<String> list_img     = new ArrayList<>();
    /**
     * Comments displayed on this screen; initPjAdapter trims it to at most three entries.
     */
    private List<OrderCommentBean.CommentJSONArrayBean> list_pj = new ArrayList<>();
    private ImageView              iv_back_one;
    private ImageView              iv_shoucang_one;
    private ImageView              iv_share_one;
    private TextView               tv_tc;
    private TextView               tv_yhpj;


    private int     offset                               = 0;// 动画图片偏移量
    private int     lastTabIndex                         = 0;// 上一个tab的索引，关键
    private boolean content2NavigateFlagInnerLock        = false;// 防止自己主动scrollview执行tab滑动动画而导致tab被点击2次切换的问题，关键

    /**
     * Last parsed comment response; it starts non-null, so initPjAdapter's null guard passes even
     * before a response arrives.
     */
    OrderCommentBean orderCommentBean = new OrderCommentBean();
    private OrderCommentAdapter                     adapter;//用户评价



    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_store_detail_two);
        setTitleBarVisibility(View.GONE);


        tv_tc = findViewById(R.id.tv_tc);
        tv_yhpj = findViewById(R.id.tv_yhpj);
        tv_dnfw = findViewById(R.id.tv_dnfw);
        //套餐
        listview_TGTC = findViewById(R.id.listview_tgtc);
        llAllTc = findViewById(R.id.ll_all_tc);
        //用户评价
        listview_YHPJ = findViewById(R.id.listview_pj);
        llAllPJ = findViewById(R.id.tv_all_pj);
        tv_all_pj_bottom = findViewById(R.id.tv_all_pj_bottom);
        tagContainer = findViewById(R.id.tag_container);
        tvInfo = findViewById(R.id.tv_info);
        listviewImg = findViewById(R.id.listview);


        llAll = findViewById(R.id.ll_all);
        tvYyTime = findViewById(R.id.tv_yy_time);

        ivStoreImg = findViewById(R.id.iv_store_img);
        tvStoreName = findViewById(R.id.tv_store_name);
        startView = findViewById(R.id.start_view);
        tvStorePf = findViewById(R.id.tv_store_pf);
        tvStoreDistance = findViewById(R.id.tv_store_distance);
        tvStoreAddress = findViewById(R.id.tv_store_address);

        tv_store_fanquan = findViewById(R.id.tv_store_fanquan);
        tv_store_zhekou = findViewById(R.id.tv_store_zhekou);
        tv_store_manjian = findViewById(R.id.tv_store_manjian);
        tvPayOrder = findViewById(R.id.tv_pay_order);
        tvSalesvolume = findViewById(R.id.tv_salesvolume);
        ivPhone = findViewById(R.id.iv_phone);
        rlTitle = findViewById(R.id.rl_title);
        ivBack = findViewById(R.id.iv_back);
        ivShoucang = findViewById(R.id.iv_shoucang);
        ivShare = findViewById(R.id.iv_share);

        img_fanquan = findViewById(R.id.img_fanquan);


        iv_back_one = findViewById(R.id.iv_back_one);
        iv_shoucang_one = findViewById(R.id.iv_shoucang_one);
        iv_share_one = findViewById(R.id.iv_share_one);

        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Banner height is 0.53 of the screen width, e.g. a 1080 px wide screen gives 572.4,
        // truncated to 572 px by the int cast.
        double sizeHeight = screenWidth * 0.53;    //高度为屏宽的0.53
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) sizeHeight);
        ivStoreImg.setLayoutParams(params);


        tvStoreAddress.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        tvPayOrder.setOnClickListener(this);
        ivShoucang.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        iv_back_one.setOnClickListener(this);
        iv_shoucang_one.setOnClickListener(this);
        iv_share_one.setOnClickListener(this);


        // The back arrow in the normal title bar has its own listener, so it finishes even before
        // storeDetailBean loads, unlike iv_back_one, which goes through onClick's null guard.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llAllTc.setOnClickListener(this);
        llAllPJ.setOnClickListener(this);
        tv_all_pj_bottom.setOnClickListener(this);


        ll_title_in_scrollview = findViewById(R.id.ll_title_in_scrollview);
        ll_title_top = findViewById(R.id.ll_title_top);
        rl__title_top = findViewById(R.id.rl__title_top);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);

        tv_title_in_scrollview1 = findViewById(R.id.tv_title_in_scrollview1);
        tv_title_in_scrollview2 = findViewById(R.id.tv_title_in_scrollview2);
        tv_title_in_scrollview3 = findViewById(R.id.tv_title_in_scrollview3);


        imgv_cursor = findViewById(R.id.imgv_cursor);
        my_scrollview = findViewById(R.id.my_scrollview);
        ll_top_view = findViewById(R.id.ll_top_view);


        ll_body1 = findViewById(R.id.ll_body1);
        ll_body2 = findViewById(R.id.ll_body2);
        ll_body3 = findViewById(R.id.ll_body3);

        tv_title_in_scrollview1_view = findViewById(R.id.tv_title_in_scrollview1_view);
        tv_title_in_scrollview2_view = findViewById(R.id.tv_title_in_scrollview2_view);
        tv_title_in_scrollview3_view = findViewById(R.id.tv_title_in_scrollview3_view);

        tv_title1_view = findViewById(R.id.tv_title1_view);
        tv_title2_view = findViewById(R.id.tv_title2_view);
        tv_title3_view = findViewById(R.id.tv_title3_view);

        // Both helpers dereference the tab and body views found just above, so they must stay
        // after these lookups.
        addClickListener();
        addScrollListener();
    }

    @Override
    public void initData() {
        // getExtras() is dereferenced without a check, so the launching Intent must carry extras;
        // a missing key just yields a null string that goes into the request maps.
        shopId = getIntent().getExtras().getString("shopId");
        latitudeApp = getIntent().getExtras().getString("latitudeApp");
        longitudeApp = getIntent().getExtras().getString("longitudeApp");
        // The detail and comment requests run independently and either callback may arrive first;
        // clicks stay ignored until the detail one succeeds.
        reqData();
        //用户评价请求
        initYHPJ(shopId);

    }

    @Override
    public void onClick(View view) {
        // The Bundle is built up front and filled only by the branches that launch a screen with
        // extras.
        Bundle bundle = new Bundle();
        // Every click routed here, including iv_back_one and the tab titles, is dropped until the
        // shop detail has loaded.
        if (storeDetailBean == null) return;
        switch (view.getId()) {
            case R.id.iv_back_one:
                finish();
                break;
            case R.id.iv_phone:
                showTellDialog(storeDetailBean.getBossMobile());
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_share_one:
                showShare();
                break;
            case R.id.iv_shoucang:
                // When not logged in, LoginActivity opens and the method returns without sending
                // the collect request, so the user must tap again after signing in.
                if (AppUserInfoUtil.IS_LOGIN == false) {
                    mIntent = new Intent(this, LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                reqAddCollect();
                break;
            case R.id.iv_shoucang_one:
                if (AppUserInfoUtil.IS_LOGIN == false) {
                    mIntent = new Intent(this, LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                reqAddCollect();
                break;
            // Opens the package detail for the first package only, using its groupId and
            // groupName; with no packages nothing happens.
            case R.id.ll_all_tc:
                if (list_tc.size() == 0) {
                    llAllTc.isClickable();
                } else {
                    bundle.putString("shopId", storeDetailBean.getShopId());
                    bundle.putString("groupId", list_tc.get(0).getGroupId());
                    bundle.putString("groupName", list_tc.get(0).getGroupName());
                    IntentUtil.startActivity(this, SetMealDetailActivity.class, bundle);
                }

                break;
            // This header link opens the full comment list only when some comments were loaded,
            // while the bottom link below does so unconditionally; the bottom link is visible only
            // when at least three comments were loaded.
            case R.id.tv_all_pj:
                if (list_pj.size() == 0) {
                    llAllPJ.isClickable();
                } else {
                    bundle.putString("shopId", storeDetailBean.getShopId());
                    IntentUtil.startActivity(this, UserEvaluationActivity.class, bundle);
                }
                break;
            case R.id.tv_all_pj_bottom:
                bundle.putString("shopId", storeDetailBean.getShopId());
                IntentUtil.startActivity(this, UserEvaluationActivity.class, bundle);
                break;
            // Paying uses the shopId from the Intent rather than the one in the response, and the
            // activity info is attached only when present.
            case R.id.tv_pay_order:
                if (AppUserInfoUtil.IS_LOGIN == false) {
                    mIntent = new Intent(this, LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                bundle.putString("shopId", shopId);
                bundle.putString("shopName", storeDetailBean.getShopName());
                if (storeDetailBean.getActivityInfo() != null) {
                    bundle.putSerializable("activityInfo", storeDetailBean.getActivityInfo());
                }
                IntentUtil.startActivity(this, StoreToPayActivity.class, bundle);
                break;
            // Copies this shop's fields into a ShopJSONArrayBean inside a one-element
            // HomeDataBean, so the map screen gets it under the storeList extra.
            case R.id.tv_store_address:
                mIntent = new Intent(this, StoreMapActivity.class);
                ArrayList<ShopJSONArrayBean> list = new ArrayList<>();
                ShopJSONArrayBean bean = new ShopJSONArrayBean();
                bean.setShopId(storeDetailBean.getShopId());
                bean.setShopName(storeDetailBean.getShopName());
                bean.setAddress(storeDetailBean.getAddress());
                bean.setActivityInfo(storeDetailBean.getActivityInfo());
                bean.setfRatio(storeDetailBean.getFRatio());
                bean.setLatitude(storeDetailBean.getLatitude());
                bean.setLongitude(storeDetailBean.getLongitude());
                bean.setMerchantScore(storeDetailBean.getMerchantScore());
                bean.setShopBookImg(storeDetailBean.getShopBookImg());
                bean.setShopDistance(storeDetailBean.getShopDistance());
                bean.setCategoryName2(storeDetailBean.getCategoryName2());
                bean.setMapIcon(storeDetailBean.getMapIcon());
                list.add(bean);
                HomeDataBean homeDataBean = new HomeDataBean();
                homeDataBean.setShopJSONArray(list);
                mIntent.putExtra("storeList", homeDataBean);
                startActivity(mIntent);
                break;
            case R.id.tv_title1:
                // Tab taps scroll so the section's top lands just under the in-content tab bar:
                // the target is the body's top minus that bar's height, e.g. a body top of 1200
                // and a bar height of 120 give scroll Y 1080.
                my_scrollview.smoothScrollTo(0, ll_body1.getTop() - ll_title_in_scrollview.getHeight());
                break;
            case R.id.tv_title2:
                my_scrollview.smoothScrollTo(0, ll_body2.getTop() - ll_title_in_scrollview.getHeight());
                break;
            case R.id.tv_title3:
                my_scrollview.smoothScrollTo(0, ll_body3.getTop() - ll_title_in_scrollview.getHeight());
                break;
            case R.id.tv_title_in_scrollview1:
                // The in-content tab also sets its own underline directly; the scroll listener
                // then runs splippingToTab as the position crosses section boundaries.
                my_scrollview.smoothScrollTo(0, ll_body1.getTop() - ll_title_in_scrollview.getHeight());
                tv_title_in_scrollview1_view.setVisibility(View.VISIBLE);
                tv_title_in_scrollview2_view.setVisibility(View.GONE);
                tv_title_in_scrollview3_view.setVisibility(View.GONE);
                break;
            case R.id.tv_title_in_scrollview2:
                my_scrollview.smoothScrollTo(0, ll_body2.getTop() - ll_title_in_scrollview.getHeight());
                tv_title_in_scrollview1_view.setVisibility(View.GONE);
                tv_title_in_scrollview2_view.setVisibility(View.VISIBLE);
                tv_title_in_scrollview3_view.setVisibility(View.GONE);
                break;
            case R.id.tv_title_in_scrollview3:
                my_scrollview.smoothScrollTo(0, ll_body3.getTop() - ll_title_in_scrollview.getHeight());
                tv_title_in_scrollview1_view.setVisibility(View.GONE);
                tv_title_in_scrollview2_view.setVisibility(View.GONE);
                tv_title_in_scrollview3_view.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * 请求数据
     */
    private void reqData() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        addReqCommonParam(map);
        map.put("shopId", shopId);
        map.put("longitudeApp", longitudeApp);
        map.put("latitudeApp", latitudeApp);
        httpRequest.post(mContext, AppApi.SHOP_DETAIL, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // list_tc and list_img are appended to, not cleared, so each successful detail
                // load adds its entries to what is already there.
                storeDetailBean = gson.fromJson(response.data, StoreDetailBean.class);
                initInfo(storeDetailBean);
                initTGTC(storeDetailBean);
                initSJXX(storeDetailBean);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    private void initInfo(StoreDetailBean bean) {
        //加载商铺图
        GlideUtil.loadImg(bean.getShopBookImg(), ivStoreImg);
        tvStoreName.setText(bean.getShopName());
        //销量
        if (TextUtils.isEmpty(bean.getSalesVolume()))
            tvSalesvolume.setText("月销量：0");
        else
            tvSalesvolume.setText("月销量：" + bean.getSalesVolume());
        if (TextUtils.isEmpty(bean.getMerchantScore())) {
            startView.setRating(0);
            tvStorePf.setText("综合评分：0.0");
        } else {
            // The stars get the raw float, while the text gets the value rounded by
            // MathUtil.getRounded1To.
            startView.setRating(Float.valueOf(bean.getMerchantScore()));
            tvStorePf.setText("综合评分：" + MathUtil.getRounded1To(Double.valueOf(bean.getMerchantScore())));
        }

        // Distance is in metres: above 1000 it is divided by 1000 and shown in km via
        // getRounded2To, e.g. "2350" becomes 2.35 before rounding; 1000 or less is shown as is
        // with m, e.g. "850m".
        if (!TextUtils.isEmpty(bean.getShopDistance())) {
            if (Float.valueOf(bean.getShopDistance()) > 1000) {
                tvStoreDistance.setText(MathUtil.getRounded2To(Float.valueOf(bean.getShopDistance()) / 1000) + "km");
            } else {
                tvStoreDistance.setText(bean.getShopDistance() + "m");
            }
        } else {
            tvStoreDistance.setText("0m");
        }

        tvStoreAddress.setText(bean.getAddress());

        if (!TextUtils.isEmpty(bean.getFRatio())) {
            img_fanquan.setVisibility(View.VISIBLE);
            // A ratio of "5", for example, renders as 5%返券.
            tv_store_fanquan.setText(bean.getFRatio() + "%返券");
            tv_store_fanquan.setVisibility(View.VISIBLE);


        }
        // getActivityInfo() may be absent. Each promotion label is only made visible when its value
        // is present and is never hidden again.
        if (bean.getActivityInfo() != null && !TextUtils.isEmpty(bean.getActivityInfo().getM())) {
            // The full-reduction text joins M and J, e.g. M 100 and J 20 give " 每满100减20".
            tv_store_manjian.setText(" 每满" + bean.getActivityInfo().getM() + "减" + bean.getActivityInfo().getJ());
            tv_store_manjian.setVisibility(View.VISIBLE);
        }
        if (bean.getActivityInfo() != null && !TextUtils.isEmpty(bean.getActivityInfo().getZk())) {
            tv_store_zhekou.setText(bean.getActivityInfo().getZk() + "折");
            tv_store_zhekou.setVisibility(View.VISIBLE);
        }

        //是否收藏
        if (bean.getIsCollect() != null && bean.getIsCollect().equals("1")) {
            ivShoucang.setImageResource(R.mipmap.ic_store_shoucang_on);
        } else {
            ivShoucang.setImageResource(R.mipmap.ic_store_shoucang);
        }


    }

    private void showTellDialog(final String phone) {
        // The dialog is kept in a field so its button callbacks can close it; the right button
        // closes it, then hands the number to IntentUtil.tell.
        dialog = new CommonDialog(this, "拨打电话：" + phone, "取消", "拨打", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                dialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                dialog.closeDialog();
                IntentUtil.tell(StoreDetailActivity_two.this, phone);
            }
        });
        dialog.showDialog();
    }

    private void reqAddCollect() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);

        addReqCommonParam(map);
        // The same ADD_COLLECT call is treated as a toggle: the request carries only shopId, and
        // on success the local isCollect flag is flipped rather than re-read from the server.
        httpRequest.post(this, AppApi.ADD_COLLECT, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Flips "1" to "0" and back, updating the toast and the ivShoucang icon to match;
                // a failure leaves both flag and icon unchanged.
                if (storeDetailBean.getIsCollect() != null && storeDetailBean.getIsCollect().equals("1")) {
                    storeDetailBean.setIsCollect("0");
                    ToastUtil.showShort(StoreDetailActivity_two.this, "取消收藏成功");
                    ivShoucang.setImageResource(R.mipmap.ic_store_shoucang);
                } else {
                    storeDetailBean.setIsCollect("1");
                    ToastUtil.showShort(StoreDetailActivity_two.this, "收藏成功");
                    ivShoucang.setImageResource(R.mipmap.ic_store_shoucang_on);
                }
            }

            @Override
            public void failed(BaseResponse response) {
                ToastUtil.showShort(StoreDetailActivity_two.this, response.errMsg);
            }
        });
    }

    private void showShare() {
        // An empty or null share URL falls back to a fixed default link; the name, note and image
        // come from the loaded bean either way.
        if (TextUtils.isEmpty(storeDetailBean.getShareUrl()))
            new ShareDialog(this, storeDetailBean.getShopName(), storeDetailBean.getShopNote(), storeDetailBean.getShopBookImg(), "https://www.shop-share.example/").showDialog();
        else
            new ShareDialog(this, storeDetailBean.getShopName(), storeDetailBean.getShopNote(), storeDetailBean.getShopBookImg(), storeDetailBean.getShareUrl()).showDialog();

    }

    private void initTGTC(StoreDetailBean bean) {
        // A null bean returns early; getGroupJSONArray() goes to addAll unchecked, so the response
        // must contain the array.
        if (bean == null) return;
        list_tc.addAll(bean.getGroupJSONArray());
        // The heading shows the count only when non-zero, e.g. 3 packages give 团购套餐(3); otherwise
        // the layout's text stays.
        if (list_tc.size() != 0)
            tv_tc.setText("团购套餐(" + list_tc.size() + ")");

        StoreDetailTcAdapter adapter = new StoreDetailTcAdapter(this, list_tc, R.layout.item_store_detail_tc);
        listview_TGTC.setAdapter(adapter);
        // Item clicks read list_tc by position, the same list the adapter displays, and open that
        // package using the Intent's shopId.
        listview_TGTC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("groupId", list_tc.get(position).getGroupId());
                IntentUtil.startActivity(StoreDetailActivity_two.this, SetMealSingleDetailActivity.class, bundle);

            }
        });
    }

    /**
     * 用户评价
     *
     * @param shopId
     */

    private void initYHPJ(String shopId) {
        Map<String, String> map = new HashMap<>();
        // The page goes out as a string, "0" for the first page.
        map.put("page", String.valueOf(page));
        map.put("shopId", shopId);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.COMMENT_LIST_DETAIL, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                orderCommentBean = gson.fromJson(response.data, OrderCommentBean.class);
                if (page == 0) {
                    list_pj.clear();
                }
                // equals is called on getCommenCount(), so the response must carry a count; "0"
                // shows the bare heading, while e.g. "12" shows 用户评价(12).
                if (orderCommentBean.getCommenCount().equals("0")) {
                    tv_yhpj.setText("用户评价");
                } else
                    tv_yhpj.setText("用户评价(" + orderCommentBean.getCommenCount() + ")");

                // New comments are appended; an empty page while comments are already shown
                // triggers the toast instead.
                if (orderCommentBean.getCommentJSONArray() != null && orderCommentBean.getCommentJSONArray().size() > 0) {
                    list_pj.addAll(orderCommentBean.getCommentJSONArray());
                    initPjAdapter();
                } else if (list_pj.size() > 0) {
                    showToast("到底了");
                }
                initPjAdapter();
            }

            @Override
            public void failed(BaseResponse response) {
                // Rolls the page index back on failure so a retry asks for the same page; page 0
                // stays 0.
                if (page > 0) page--;
                showToast(response.errMsg);
            }
        });
    }

    private void initPjAdapter() {
        if (orderCommentBean == null) return;
        // Keeps at most three comments: below three the bottom link is hidden; otherwise it is
        // shown and every index from 3 up is removed, walking down from the end so removals don't
        // shift pending indices, e.g. 5 comments lose indices 4 and 3, leaving 3.
        if (list_pj.size() < 3) {
            tv_all_pj_bottom.setVisibility(View.GONE);
        } else {
            tv_all_pj_bottom.setVisibility(View.VISIBLE);
            for (int i = list_pj.size() - 1; i > 0; i--) {
                if (i >= 3) {
                    list_pj.remove(i);
                }
            }
        }

        // The adapter is created once and later refreshed with the same list; the item listener is
        // reattached on each call and looks up list_pj by position to open that comment's detail.
        if (adapter == null) {
            adapter = new OrderCommentAdapter(this, list_pj, R.layout.item_store_detail_pj);
            listview_YHPJ.setAdapter(adapter);
        } else adapter.refreshData(list_pj);
        listview_YHPJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("commentId", list_pj.get(position).getCommentId());

                IntentUtil.startActivity(StoreDetailActivity_two.this, EvaluateDetailActivity.class, bundle);
            }
        });
    }

    private void initSJXX(StoreDetailBean bean) {
        // getEnvironmentJSONArray() must be non-null here; getShopSeverJSONArray() may be absent.
        // llAll becomes visible if any of the images, services, note or business hours are present.
        if (bean.getEnvironmentJSONArray().size() > 0) {
            llAll.setVisibility(View.VISIBLE);
        }
        if (bean.getShopSeverJSONArray() != null && bean.getShopSeverJSONArray().size() > 0) {
            llAll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.getShopNote())) {
            llAll.setVisibility(View.VISIBLE);
        }
        // Images are appended to list_img, which the adapter and the image viewer share.
        list_img.addAll(bean.getEnvironmentJSONArray());
        if (bean.getShopSeverJSONArray() != null) {
            // Service names become tags only when the array exists.
            tagContainer.setTags(bean.getShopSeverJSONArray());
        }

        if (!TextUtils.isEmpty(bean.getBusinessHours())) {
            llAll.setVisibility(View.VISIBLE);
        }
        // Hours and note are set even when empty, so the views then show blank text.
        tvYyTime.setText(bean.getBusinessHours());
        tvInfo.setText(bean.getShopNote());
        StoreDetailInfoImgAdapter adapter = new StoreDetailInfoImgAdapter(this, list_img, R.layout.item_store_detail_img);
        listviewImg.setAdapter(adapter);
        // Tapping an image passes the whole list and the tapped position to WatchImgUtil.watchImg.
        listviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchImgUtil.watchImg(StoreDetailActivity_two.this, list_img, position);
            }
        });
    }

    /**
     * 添加头部点击事件
     */
    private void addClickListener() {
        // Both tab rows route to onClick, which scrolls to the matching section; the pinned row's
        // underlines are not touched there and rely on the scroll listener.
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        tv_title3.setOnClickListener(this);

        tv_title_in_scrollview1.setOnClickListener(this);
        tv_title_in_scrollview2.setOnClickListener(this);
        tv_title_in_scrollview3.setOnClickListener(this);
    }


    /**
     * 添加滑动监听
     */
    private void addScrollListener() {
        // Every scroll change re-evaluates the pinned header and the active tab; onScrollStop does
        // nothing.
        my_scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollRefreshNavigationTag(scrollView);
            }

            @Override
            public void onScrollStop(boolean isScrollStop) {
            }
        });
    }

    /**
     * 滑动时刷新顶部导航tag
     *
     * @param scrollView
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView) {

        //做顶部tag判断
        if (scrollView == null) return;
        int tempY = scrollView.getScrollY();

        // The pinned bar appears once the scroll reaches the in-content tab bar's top, e.g. with
        // that top at 600, scroll Y 600 or more shows it and 599 hides it.
        if (tempY >= ll_title_in_scrollview.getTop()) {
            ll_title_top.setVisibility(View.VISIBLE);
            rl__title_top.setVisibility(View.VISIBLE);
        } else {
            ll_title_top.setVisibility(View.GONE);
            rl__title_top.setVisibility(View.GONE);
        }


        // Sections are tested from last to first, so the deepest section whose adjusted top is
        // reached wins, e.g. bar height 120 and bodies at 800, 1500 and 2300 give thresholds 680,
        // 1380 and 2180, and Y 1400 picks tab 1; above the first threshold no tab is refreshed.
        if (tempY >= ll_body3.getTop() - ll_title_in_scrollview.getHeight()) {
            refreshContent2NavigationFlag(2);
        } else if (tempY >= ll_body2.getTop() - ll_title_in_scrollview.getHeight()) {
            refreshContent2NavigationFlag(1);
        } else if (tempY >= ll_body1.getTop() - ll_title_in_scrollview.getHeight()) {
            refreshContent2NavigationFlag(0);
        }

    }

    /**
     * 根据滑动顶部导航的tab索引标识刷新内容部分的顶部导航位置
     */
    private void refreshContent2NavigationFlag(int tabIndex) {
        // A new index releases the lock, then the first call for an index animates and locks it,
        // so repeated scroll events inside one section do nothing; the lock starts false, so tab 0
        // animates once even though lastTabIndex starts at 0.
        if (lastTabIndex != tabIndex) {
            content2NavigateFlagInnerLock = false;
        }
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            splippingToTab(tabIndex);
        }
        // Updated only after splippingToTab, which reads the old value as the animation's start.
        lastTabIndex = tabIndex;
    }

    /**
     * 滑动顶部导航的tab
     *
     * @param currentIndex
     */
    private void splippingToTab(int currentIndex) {
        // The cursor slides from offset times the previous tab to offset times the new one over
        // 200 ms, e.g. an offset of 200 moving from tab 0 to tab 2 goes from x 0 to x 400.
        Animation animation = new TranslateAnimation(
                offset * lastTabIndex, offset * currentIndex, 0, 0);
        animation.setFillAfter(true);
        // True:图片停在动画结束位置
        animation.setDuration(200);
        imgv_cursor.startAnimation(animation);

        // 刷新tag的样式
        restoreStyle();
        if (currentIndex == 0) {
            setStyle(tv_title1);
            tv_title1_view.setVisibility(View.VISIBLE);
            tv_title2_view.setVisibility(View.GONE);
            tv_title3_view.setVisibility(View.GONE);

            tv_title_in_scrollview1_view.setVisibility(View.VISIBLE);
            tv_title_in_scrollview2_view.setVisibility(View.GONE);
            tv_title_in_scrollview3_view.setVisibility(View.GONE);
        } else if (currentIndex == 1) {
            setStyle(tv_title2);
            tv_title1_view.setVisibility(View.GONE);
            tv_title2_view.setVisibility(View.VISIBLE);
            tv_title3_view.setVisibility(View.GONE);

            tv_title_in_scrollview1_view.setVisibility(View.GONE);
            tv_title_in_scrollview2_view.setVisibility(View.VISIBLE);
            tv_title_in_scrollview3_view.setVisibility(View.GONE);
        } else if (currentIndex == 2) {
            setStyle(tv_title3);
            tv_title1_view.setVisibility(View.GONE);
            tv_title2_view.setVisibility(View.GONE);
            tv_title3_view.setVisibility(View.VISIBLE);

            tv_title_in_scrollview1_view.setVisibility(View.GONE);
            tv_title_in_scrollview2_view.setVisibility(View.GONE);
            tv_title_in_scrollview3_view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 恢复所有tab的样式
     */
    private void restoreStyle() {
        // Resetting all three before setStyle keeps the highlight on at most one title.
        tv_title1.setTextColor(getResources().getColor(R.color.new_grey1));
        tv_title2.setTextColor(getResources().getColor(R.color.new_grey1));
        tv_title3.setTextColor(getResources().getColor(R.color.new_grey1));

    }

    /**
     * 设置选中tab的样式
     *
     * @param textView
     */
    private void setStyle(TextView textView) {
        // Changes only the text colour; the underline views are handled by splippingToTab.
        textView.setTextColor(getResources().getColor(R.color.black));
    }
}

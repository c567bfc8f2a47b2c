/*
 * Shows one shop's detail screen. initData reads shopId and the caller's coordinates from the
 * intent extras and posts them to the shop-detail endpoint. On success it stores the parsed
 * StoreDetailBean, fills the header views and builds three tabs whose fragments are swapped inside
 * one container. That stored bean is shared state: onClick ignores every tap until it is set, and
 * the collect and share actions read and update it. Scrolling fades in the title bar over the
 * first 200 pixels, and load-more is on only while the second tab is selected.
 */
package com.bm.guake.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.dialog.ShareDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.order.StoreToPayActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.fragmet.home.StoreDetaiInfoFragment;
import com.bm.guake.ui.fragmet.home.StoreDetailPJFragment;
import com.bm.guake.ui.fragmet.home.StoreDetailTCFragment;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.ScreenUtil;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.ObservableScrollView;
import com.bm.guake.view.star.RatingStarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {
    private ObservableScrollView obSv;
    private ImageView ivStoreImg;
    private TextView tvStoreName;
    private RatingStarView startView;
    private TextView tvStorePf;
    private TextView tvStoreDistance;
    private TextView tvStoreAddress;
    private TextView tvStoreYouhui;
    private TextView tvPayOrder;
    private TextView tvSalesvolume;
    private ImageView ivPhone;
    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private ImageView ivShoucang;
    private ImageView ivShare;
    private XTabLayout tabs;
    /**
     * Titles for the three tabs, appended by initTab; because initTab only appends, calling it a
     * second time would grow this list past three entries.
     */
    private List<String> tabList = new ArrayList<>();

    /**
     * Indexed the same as tab positions 0 to 2 and filled in initTab, so it stays null until the
     * detail request succeeds.
     */
    private Fragment[] fragments;     //存放fragment
    /**
     * Starts at 0, matching the first fragment that initTab adds; onTabSelected reads it to hide
     * the outgoing fragment before updating it.
     */
    private int currentTabIndex;      //当前fragment的index
    private CommonDialog dialog;
    private String shopId;
    /**
     * Null until reqData succeeds; onClick checks it so no action runs on missing data.
     */
    private StoreDetailBean storeDetailBean;

    private StoreDetaiInfoFragment storeDetaiInfoFragment;
    private StoreDetailTCFragment storeDetailTCFragment;
    private StoreDetailPJFragment storeDetailPJFragment;
    private SmartRefreshLayout pullRefreshView;
    private String latitudeApp;
    private String longitudeApp;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_store_detail);
        setTitleBarVisibility(View.GONE);
        obSv = findViewById(R.id.ob_sv);
        ivStoreImg = findViewById(R.id.iv_store_img);
        tvStoreName = findViewById(R.id.tv_store_name);
        startView = findViewById(R.id.start_view);
        tvStorePf = findViewById(R.id.tv_store_pf);
        tvStoreDistance = findViewById(R.id.tv_store_distance);
        tvStoreAddress = findViewById(R.id.tv_store_address);
        tvStoreYouhui = findViewById(R.id.tv_store_youhui);
        tvPayOrder = findViewById(R.id.tv_pay_order);
        tvSalesvolume = findViewById(R.id.tv_salesvolume);
        ivPhone = findViewById(R.id.iv_phone);
        rlTitle = findViewById(R.id.rl_title);
        ivBack = findViewById(R.id.iv_back);
        ivShoucang = findViewById(R.id.iv_shoucang);
        ivShare = findViewById(R.id.iv_share);
        tabs = findViewById(R.id.tabs);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        // Pull-to-refresh is never used here; load-more starts off and is switched on and off by
        // the tab listener in initTab.
        pullRefreshView.setEnableRefresh(false);
        pullRefreshView.setEnableLoadMore(false);
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is only enabled from the tab listener that initTab installs after
                // creating this fragment, so the fragment exists whenever this runs.
                // finishLoadMore(1000) hides the loading indicator after 1000 ms whether or not
                // initPJ has produced anything.
                storeDetailPJFragment.initPJ();
                pullRefreshView.finishLoadMore(1000);
            }
        });
        //动态计算图片的大小
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(this) * 0.53));
        // The header image keeps a fixed ratio to the screen width; for example, a 1080 px wide
        // screen gives (int) 572.4 = 572 px of height.
        ivStoreImg.setLayoutParams(imgParam);
        tvStoreAddress.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        tvPayOrder.setOnClickListener(this);
        ivShoucang.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // The back button has its own listener rather than going through onClick, so it still
        // works before the detail data arrives, when onClick returns early.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // getExtras() must not be null, so callers have to start this activity with extras. A
        // missing key yields a null string, which is then put into the request parameters
        // unchanged.
        shopId = getIntent().getExtras().getString("shopId");
        latitudeApp = getIntent().getExtras().getString("latitudeApp");
        longitudeApp = getIntent().getExtras().getString("longitudeApp");
        reqData();
        obScrollChanged();
    }

    //scrollView滚动的监听
    private void obScrollChanged() {
        obSv.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The alpha is y / 200 * 255, cast to int: y = 100 gives 127 and y = 200 gives
                // 255. Positions past 200 leave the last colour in place.
                if (y <= 200) {      //设置标题的背景颜色
                    rlTitle.setBackgroundColor(Color.argb((int) ((float) y / 200 * 255), 255, 132, 0));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every view routed here relies on loaded shop data, so taps made before the response
        // arrives are dropped silently.
        if (storeDetailBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_store_address://商家地址
                mIntent = new Intent(this, StoreMapActivity.class);
                // Copies the map-related fields of the detail bean into one ShopJSONArrayBean,
                // wraps that single-item list in a HomeDataBean and passes it as the "storeList"
                // extra.
                ArrayList<ShopJSONArrayBean> arrayBeanList = new ArrayList<>();
                ShopJSONArrayBean shopJSONArrayBean = new ShopJSONArrayBean();
                shopJSONArrayBean.setShopId(storeDetailBean.getShopId());
                shopJSONArrayBean.setShopName(storeDetailBean.getShopName());
                shopJSONArrayBean.setAddress(storeDetailBean.getAddress());
                shopJSONArrayBean.setActivityInfo(storeDetailBean.getActivityInfo());
                shopJSONArrayBean.setfRatio(storeDetailBean.getFRatio());
                shopJSONArrayBean.setLatitude(storeDetailBean.getLatitude());
                shopJSONArrayBean.setLongitude(storeDetailBean.getLongitude());
                shopJSONArrayBean.setMerchantScore(storeDetailBean.getMerchantScore());
                shopJSONArrayBean.setShopBookImg(storeDetailBean.getShopBookImg());
                shopJSONArrayBean.setShopDistance(storeDetailBean.getShopDistance());
                shopJSONArrayBean.setCategoryName2(storeDetailBean.getCategoryName2());
                shopJSONArrayBean.setMapIcon(storeDetailBean.getMapIcon());
                arrayBeanList.add(shopJSONArrayBean);
                HomeDataBean homeDataBean = new HomeDataBean();
                homeDataBean.setShopJSONArray(arrayBeanList);
                mIntent.putExtra("storeList", homeDataBean);
                startActivity(mIntent);
                break;
            case R.id.iv_phone://打电话
                showTellDialog(storeDetailBean.getBossMobile());
                break;
            case R.id.tv_pay_order: //下一步
                // Guests are sent to LoginActivity and the pay step is not resumed afterwards; the
                // user has to tap again once logged in.
                if (!AppUserInfoUtil.IS_LOGIN) {
                    mIntent = new Intent(this, LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("shopName", storeDetailBean.getShopName());
                // activityInfo is added only when present, so the receiving screen sees a missing
                // key rather than a null value.
                if (storeDetailBean.getActivityInfo() != null) {
                    bundle.putSerializable("activityInfo", storeDetailBean.getActivityInfo());
                }
                IntentUtil.startActivity(this, StoreToPayActivity.class, bundle);
                break;
            case R.id.iv_shoucang://收藏
                // Same login gate as the pay button: guests go to the login screen, and no collect
                // request is sent.
                if (!AppUserInfoUtil.IS_LOGIN) {
                    mIntent = new Intent(this, LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                reqAddCollect();
                break;
            case R.id.iv_share://分享
                showShare();
                break;
        }
    }

    /**
     * Runs from initInfo after each successful reqData. reqData is only called once, from
     * initData, so the tabs and fragments are built a single time.
     */
    private void initTab(StoreDetailBean storeDetailBean) {
        tabList.add("团购套餐");
        tabList.add("用户评价");
        tabList.add("用户须知");
        tabs.setTabMode(XTabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText(tabList.get(0)));
        tabs.addTab(tabs.newTab().setText(tabList.get(1)));
        tabs.addTab(tabs.newTab().setText(tabList.get(2)));
        storeDetailTCFragment = new StoreDetailTCFragment();
        storeDetailPJFragment = new StoreDetailPJFragment();
        storeDetaiInfoFragment = new StoreDetaiInfoFragment();
        // Each fragment gets the bean before it is added to the fragment manager, so its data is
        // ready before its views are created.
        storeDetailTCFragment.initTc(storeDetailBean);
        storeDetailPJFragment.initPJStoreDeatil(storeDetailBean);
        storeDetaiInfoFragment.initInfo(storeDetailBean);
        fragments = new Fragment[]{storeDetailTCFragment, storeDetailPJFragment, storeDetaiInfoFragment};
        // Only the first fragment is added at this point; the other two are added the first time
        // their tab is selected.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment, storeDetailTCFragment).show(storeDetailTCFragment).commit();
        //页签选中监听
        tabs.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Selecting the tab that is already shown skips the transaction. The fragment for
                // a new position is added only if it has not been added before, and after that it
                // is only shown or hidden.
                if (currentTabIndex != tab.getPosition()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(fragments[currentTabIndex]);
                    if (!fragments[tab.getPosition()].isAdded()) {
                        transaction.add(R.id.rl_fragment, fragments[tab.getPosition()]);
                    }
                    transaction.show(fragments[tab.getPosition()]).commit();
                }
                currentTabIndex = tab.getPosition();
                tvStoreName.setFocusable(true);//让TextView获取焦点
                tvStoreName.requestFocus();
                tvStoreName.setFocusableInTouchMode(true);
                // Position 1 holds storeDetailPJFragment, the fragment whose initPJ the load-more
                // listener calls, so load-more is allowed only on that tab.
                if (tab.getPosition() == 1) {
                    pullRefreshView.setEnableLoadMore(true);
                } else {
                    pullRefreshView.setEnableLoadMore(false);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * 获取店铺详情信息
     */
    private void reqData() {
        // closeLoad is called in both the success and failure callbacks, so the loading indicator
        // is closed whatever the outcome.
        showLoad();
        Map<String, String> param = new HashMap<>();
        addReqCommonParam(param);
        param.put("shopId", shopId);
        param.put("longitudeApp", longitudeApp);
        param.put("latitudeApp", latitudeApp);
        httpRequest.post(mContext, AppApi.SHOP_DETAIL, param, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // response.data is parsed with Gson, and the bean is stored before initInfo runs
                // so that click handlers see it as soon as the views are filled.
                storeDetailBean = gson.fromJson(response.data, StoreDetailBean.class);
                initInfo(storeDetailBean);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    private void initInfo(StoreDetailBean storeDetailBean) {
        GlideUtil.loadImg(storeDetailBean.getShopBookImg(), ivStoreImg);
        tvStoreName.setText(storeDetailBean.getShopName());
        // An empty or null sales volume is shown as 0 instead of an empty value.
        if (TextUtils.isEmpty(storeDetailBean.getSalesVolume())) {
            tvSalesvolume.setText("月销量：0");
        } else {
            tvSalesvolume.setText("月销量：" + storeDetailBean.getSalesVolume());
        }
        if (TextUtils.isEmpty(storeDetailBean.getMerchantScore())) {
            startView.setRating(0f);
            tvStorePf.setText("综合评分：0.0");
        } else {
            // merchantScore must be numeric text, because Float.valueOf and Double.valueOf throw
            // NumberFormatException otherwise. The stars take the raw value, and the label shows
            // the result of MathUtil.getRounded1To.
            startView.setRating(Float.valueOf(storeDetailBean.getMerchantScore()));
            tvStorePf.setText("综合评分：" + MathUtil.getRounded1To(Double.valueOf(storeDetailBean.getMerchantScore())));
        }
        if (!TextUtils.isEmpty(storeDetailBean.getShopDistance())) {
            // For example, "2500" exceeds 1000 and becomes 2.5 before MathUtil.getRounded2To
            // formats it with a km suffix. "1000" itself is not greater than 1000, so it is shown
            // as "1000m".
            if (Float.valueOf(storeDetailBean.getShopDistance()) > 1000) {
                tvStoreDistance.setText(MathUtil.getRounded2To((Float.valueOf(storeDetailBean.getShopDistance()) / 1000)) + "km");
            } else {
                tvStoreDistance.setText(storeDetailBean.getShopDistance() + "m");
            }
        } else {
            tvStoreDistance.setText("0m");
        }
        tvStoreAddress.setText(storeDetailBean.getAddress());
        //活动信息
        StringBuffer stringBuffer = new StringBuffer();
        // For example, fRatio "5", M "100", J "20" and Zk "8" give "优惠：5%返券 | 每满100减20 | 8折". When
        // fRatio is empty, the next part starts directly with " | ".
        stringBuffer.append("优惠：");
        if (!TextUtils.isEmpty(storeDetailBean.getFRatio())) {
            stringBuffer.append(storeDetailBean.getFRatio() + "%返券");
        }
        if (storeDetailBean.getActivityInfo() != null && !TextUtils.isEmpty(storeDetailBean.getActivityInfo().getM())) {
            stringBuffer.append(" | 每满" + storeDetailBean.getActivityInfo().getM() + "减" + storeDetailBean.getActivityInfo().getJ());
        }
        if (storeDetailBean.getActivityInfo() != null && !TextUtils.isEmpty(storeDetailBean.getActivityInfo().getZk())) {
            stringBuffer.append(" | " + storeDetailBean.getActivityInfo().getZk() + "折");
        }
        tvStoreYouhui.setText(stringBuffer.toString());
        // Only the exact string "1" counts as collected; null and any other value show the outline
        // icon.
        if (storeDetailBean.getIsCollect() != null && storeDetailBean.getIsCollect().equals("1")) {
            ivShoucang.setImageResource(R.mipmap.ic_store_shoucang_on);
        } else {
            ivShoucang.setImageResource(R.mipmap.ic_store_shoucang);
        }
        initTab(storeDetailBean);
    }

    /**
     * Kept in a field so that the anonymous button callbacks can close it. Each call builds a new
     * dialog and replaces the reference.
     */
    private void showTellDialog(final String phone) {
        dialog = new CommonDialog(this, "拨打电话：" + phone, "取消", "拨打", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                dialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                dialog.closeDialog();
                IntentUtil.tell(StoreDetailActivity.this, phone);
            }
        });
        dialog.showDialog();
    }

    /**
     * 收藏商家
     */
    private void reqAddCollect() {
        // The same endpoint is called for both collecting and un-collecting; what changes locally
        // is decided in the success callback.
        Map<String, String> param = new HashMap<>();
        param.put("shopId", shopId);
        addReqCommonParam(param);
        httpRequest.post(this, AppApi.ADD_COLLECT, param, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The new state is derived by flipping the bean's current flag, not by reading the
                // response. The bean, the toast and the icon therefore stay in step with each
                // other only as long as the server toggles in the same way.
                if (storeDetailBean.getIsCollect() != null && storeDetailBean.getIsCollect().equals("1")) {
                    storeDetailBean.setIsCollect("0");
                    ToastUtil.showShort(StoreDetailActivity.this, "取消收藏成功");
                    ivShoucang.setImageResource(R.mipmap.ic_store_shoucang);
                } else {
                    storeDetailBean.setIsCollect("1");
                    ToastUtil.showShort(StoreDetailActivity.this, "收藏成功");
                    ivShoucang.setImageResource(R.mipmap.ic_store_shoucang_on);
                }
            }

            @Override
            public void failed(BaseResponse response) {
                ToastUtil.showShort(StoreDetailActivity.this, response.errMsg);
            }
        });
    }

    /**
     * Reached only through onClick after its null check, so storeDetailBean is set when this runs.
     */
    private void showShare() {
        // When the bean has no share URL, a fixed fallback link is shared with the same title,
        // note and image.
        if (TextUtils.isEmpty(storeDetailBean.getShareUrl())) {
            new ShareDialog(StoreDetailActivity.this, storeDetailBean.getShopName(), storeDetailBean.getShopNote(),
                    storeDetailBean.getShopBookImg(), "https://www.shop.example/").showDialog();
        } else {
            new ShareDialog(StoreDetailActivity.this, storeDetailBean.getShopName(), storeDetailBean.getShopNote(),
                    storeDetailBean.getShopBookImg(), storeDetailBean.getShareUrl()).showDialog();
        }

    }

}

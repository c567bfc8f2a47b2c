/*
 * Shows one shop's detail screen: a shop-detail request fills the header, the group-buy package
 * list and the shop-info block, while a separate request loads the first comments. Both requests
 * start from initData and run independently; onClick ignores taps until the detail response has
 * set storeDetailBean. A TabLayout mirrors the three section headers inside a scroll view. Tapping
 * a tab smooth-scrolls to that header, and scrolling after a finger touch moves the tab indicator
 * to the section in view. tagFlag, lastTagIndex and content2NavigateFlagInnerLock coordinate the
 * two directions so neither one feeds back into the other.
 */
package com.bm.guake.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.bm.guake.view.ScrollChangedScrollView;
import com.bm.guake.view.star.RatingStarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Description:商家详情
 */
public class StoreDetailActivity_new extends BaseActivity implements View.OnClickListener {

    //初始化导航标签 start
    //标签栏
    private TabLayout tab_tagContainer;
    //主体内容部分
    private ScrollChangedScrollView sv_bodyContainer;
    //团购套餐
    private TextView tv_tc;
    //用户评价
    private TextView tv_yhpj;
    //店内服务
    private TextView tv_dnfw;

    /**
     * Labels for both the in-page section headers and the tabs; their order 0, 1, 2 is the index
     * used by onTabSelected and scrollRefreshNavigationTag.
     */
    private String[] navigationTag = new String[]{
            "团购套餐", "用户评价", "商家信息"
    };

    //初始化导航标签 end

    private  MyListView listview_TGTC;
    /**
     * "All packages" row; it opens the package screen for the first package, and only when list_tc
     * is non-empty.
     */
    private  RelativeLayout llAllTc;
    private  MyListView listview_YHPJ;
    /**
     * Both views open UserEvaluationActivity; the bottom one is shown only when more than three
     * comments were received.
     */
    private  RelativeLayout llAllPJ,tv_all_pj_bottom;
    private ImageView ivBack;
    private ImageView ivShoucang;
    private ImageView ivShare;

    /**
     * Header views, filled by initInfo once the detail response arrives.
     */
    private ImageView ivStoreImg;
    private TextView tvStoreName;
    private TextView tvSalesvolume;
    private RatingStarView startView;
    private TextView tvStorePf;
    private TextView tvStoreDistance;
    private TextView tvStoreAddress;
    private TextView tvStoreYouhui;
    private TextView tvPayOrder;
    private ImageView ivPhone;
    private RelativeLayout rlTitle;


    //商家信息
    private MyListView listviewImg;
    /**
     * Shop-info block, made visible by initSJXX when any of environment images, service tags, shop
     * note or business hours is present; otherwise it keeps the visibility from the layout.
     */
    private LinearLayout llAll;
    private TagContainerLayout tagContainer;
    private TextView tvInfo;
    private TextView tvYyTime;


    /**
     * 标签切换事件锁
     */
    private boolean tagFlag = false;
    /**
     * Section index that the scroll position last mapped to; when it changes,
     * refreshContent2NavigationFlag releases its lock.
     */
    private int lastTagIndex = 0;

    /**
     * 内容切换到导航的总标识锁
     */
    private boolean content2NavigateFlagInnerLock = false;

    /**
     * Packages from the detail response; filled with addAll and never cleared, and indexed by
     * position in the package list click handler.
     */
    private List<StoreDetailBean.GroupJSONArrayBean> list_tc=new ArrayList<>();
    /**
     * Comments shown on this screen; cleared when page is 0 and cut down to at most three entries
     * by initPjAdapter.
     */
    private List<OrderCommentBean.CommentJSONArrayBean> list_pj=new ArrayList<>();

    /**
     * Read from the intent extras; sent with the detail, collect and comment requests and passed
     * on to the child screens.
     */
    private String shopId;
    /**
     * Null until the detail request succeeds; onClick returns early while it is null.
     */
    private StoreDetailBean storeDetailBean;

    /**
     * Kept in a field so the dialog's own button callbacks can close it.
     */
    private CommonDialog dialog;
    /**
     * Coordinate strings from the intent, sent unchanged as request parameters of the detail
     * request.
     */
    private String longitudeApp;
    private String latitudeApp;

    /**
     * Created on the first comment result and refreshed with refreshData afterwards.
     */
    private OrderCommentAdapter adapter;
    /**
     * Page index sent with the comment request; only 0 is used here, and a failed request steps it
     * back only when it is above 0.
     */
    private int page=0;

    /**
     * Environment image URLs from the detail response, shared by the image list and the
     * full-screen viewer.
     */
    private List<String> list_img=new ArrayList();
    /**
     * Replaced by the parsed body of each successful comment response.
     */
    OrderCommentBean orderCommentBean=new OrderCommentBean();


    /**
     * Binds the views, sizes the cover image and wires the click listeners. Tabs are added before
     * the tab listener is installed, so the first tab, which TabLayout selects while adding it,
     * does not start a scroll.
     */
    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_store_detail_new);
        setTitleBarVisibility(View.GONE);
        tab_tagContainer = findViewById(R.id.anchor_tagContainer);
        sv_bodyContainer = findViewById(R.id.anchor_bodyContainer);

        tv_tc= findViewById(R.id.tv_tc);
        tv_yhpj= findViewById(R.id.tv_yhpj);
        tv_dnfw= findViewById(R.id.tv_dnfw);

        listview_TGTC= findViewById(R.id.listview_tgtc);
        llAllTc= findViewById(R.id.ll_all_tc);
        listview_YHPJ= findViewById(R.id.listview_pj);
        llAllPJ= findViewById(R.id.tv_all_pj);
        tv_all_pj_bottom= findViewById(R.id.tv_all_pj_bottom);

        tagContainer= findViewById(R.id.tag_container);
        tvInfo= findViewById(R.id.tv_info);
        listviewImg= findViewById(R.id.listview);
        llAll= findViewById(R.id.ll_all);
        tvYyTime= findViewById(R.id.tv_yy_time);

        ivStoreImg= findViewById(R.id.iv_store_img);
        tvStoreName= findViewById(R.id.tv_store_name);
        startView= findViewById(R.id.start_view);
        tvStorePf= findViewById(R.id.tv_store_pf);
        tvStoreDistance= findViewById(R.id.tv_store_distance);
        tvStoreAddress= findViewById(R.id.tv_store_address);
        tvStoreYouhui= findViewById(R.id.tv_store_youhui);
        tvPayOrder= findViewById(R.id.tv_pay_order);
        tvSalesvolume= findViewById(R.id.tv_salesvolume);
        ivPhone= findViewById(R.id.iv_phone);
        rlTitle= findViewById(R.id.rl_title);
        ivBack= findViewById(R.id.iv_back);
        ivShoucang= findViewById(R.id.iv_shoucang);
        ivShare= findViewById(R.id.iv_share);

        //设置高度为1：1.9
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (int) (ScreenUtil.getScreenWidth(this)*0.53));
        // The height is 0.53 of the screen width, about 1:1.9; for example, a 1080 px wide screen
        // gives (int) 572.4 = 572 px.
        ivStoreImg.setLayoutParams(imgParam);


        tvStoreAddress.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        tvPayOrder.setOnClickListener(this);

        ivShoucang.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // The back button has its own listener instead of going through onClick, so it still works
        // before the detail data has loaded.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //全部套餐
        llAllTc.setOnClickListener(this);
        //用户评价
        llAllPJ.setOnClickListener(this);
        tv_all_pj_bottom.setOnClickListener(this);


        // refreshView writes the header labels and creates the tabs; installListener then links
        // scrolling and tab selection.
        refreshView(navigationTag);
        installListener();
    }

    @Override
    public void initData() {
        // The extras must be present: getExtras() is dereferenced directly, and the three keys
        // supply shopId and the coordinates.
        shopId=getIntent().getExtras().getString("shopId");
        latitudeApp=getIntent().getExtras().getString("latitudeApp");
        longitudeApp=getIntent().getExtras().getString("longitudeApp");
        // The detail and comment requests start together; each callback fills only its own views.
        reqData();
        initYHPJ(shopId);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is made on each click; every case except the phone, share and collect
        // buttons uses it.
        Bundle bundle = new Bundle();
        // Until the detail response arrives, every button handled here does nothing.
        if (storeDetailBean==null){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_phone:
                showTellDialog(storeDetailBean.getBossMobile());
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_shoucang:
                // Without login, the collect button opens the login screen and sends no request.
                if (!AppUserInfoUtil.IS_LOGIN) {
                    mIntent = new Intent(this, LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                reqAddCollect();
                break;
            case R.id.ll_all_tc:
                // The "all packages" target is opened with the first package's id and name.
                if (list_tc.size()!=0){
                    bundle.putString("shopId", storeDetailBean.getShopId());
                    bundle.putString("groupId", list_tc.get(0).getGroupId());
                    bundle.putString("groupName", list_tc.get(0).getGroupName());
                    IntentUtil.startActivity(this, SetMealDetailActivity.class, bundle);
                }else {
                    llAllTc.isClickable();
                }
                break;
            case R.id.tv_all_pj://全部用户评价
                bundle.putString("shopId", storeDetailBean.getShopId());
                IntentUtil.startActivity(this, UserEvaluationActivity.class, bundle);
                break;
            case R.id.tv_all_pj_bottom://全部用户评价
                bundle.putString("shopId", storeDetailBean.getShopId());
                IntentUtil.startActivity(this, UserEvaluationActivity.class, bundle);
                break;

            case R.id.tv_pay_order://买单
                // Paying also requires login; activityInfo is attached only when the shop has one.
                if (!AppUserInfoUtil.IS_LOGIN) {
                    mIntent = new Intent(this, LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                bundle.putString("shopId",shopId);
                bundle.putString("shopName",storeDetailBean.getShopName());
                if (storeDetailBean.getActivityInfo()!=null) {
                    bundle.putSerializable("activityInfo", storeDetailBean.getActivityInfo());
                }
                IntentUtil.startActivity(this, StoreToPayActivity.class, bundle);
                break;
            // The map screen takes a HomeDataBean under "storeList", so the shop is copied field
            // by field into a one-element ShopJSONArrayBean list.
            case R.id.tv_store_address:
                mIntent = new Intent(this, StoreMapActivity.class);
                ArrayList<ShopJSONArrayBean> list = new ArrayList<>();
                ShopJSONArrayBean bean=new ShopJSONArrayBean();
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
        }
    }

    /**
     * Posts shopId, the coordinates and the common parameters to the shop-detail endpoint. The
     * loading indicator opened here is closed in both callbacks.
     */
    private void reqData() {
        showLoad();
        Map<String, String> params = new HashMap<String, String>();
        addReqCommonParam(params);
        params.put("shopId",shopId);
        params.put("longitudeApp",longitudeApp);
        params.put("latitudeApp",latitudeApp);

        httpRequest.post(mContext, AppApi.SHOP_DETAIL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The parsed bean is stored before the fill methods run, which also unlocks
                // onClick; the three sections are then filled from the same bean.
                storeDetailBean= gson.fromJson(response.data, StoreDetailBean.class);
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

    /**
     * Fills the header. Empty sales volume or score show 0; a non-empty score must be numeric
     * text, because it is parsed with Float.valueOf and Double.valueOf.
     */
    private void initInfo(StoreDetailBean bean){
        GlideUtil.loadImg(bean.getShopBookImg(), ivStoreImg);
        tvStoreName.setText(bean.getShopName());
        if (TextUtils.isEmpty(bean.getSalesVolume())){
            tvSalesvolume.setText("月销量："+"0");
        }else
            tvSalesvolume.setText("月销量："+bean.getSalesVolume());
        if (TextUtils.isEmpty(bean.getMerchantScore())){
            startView.setRating(0);
            tvStorePf.setText("综合评分："+"0.0");
        }else{
            startView.setRating(Float.valueOf(bean.getMerchantScore()));
            tvStorePf.setText("综合评分："+MathUtil.getRounded1To(Double.valueOf(bean.getMerchantScore())));
        }

        if (!TextUtils.isEmpty(bean.getShopDistance())){
            // Distances above 1000 are divided by 1000 and shown in km, for example "2500" becomes
            // 2.5 before rounding by MathUtil.getRounded2To. Values of 1000 or less are shown as
            // given with "m", for example "1000m"; an empty value shows "0m".
            if (Float.valueOf(bean.getShopDistance())>1000){
                tvStoreDistance.setText(MathUtil.getRounded2To(Float.valueOf(bean.getShopDistance())/1000)+"km");
            }else{
                tvStoreDistance.setText(bean.getShopDistance()+"m");
            }
        }else{
            tvStoreDistance.setText("0m");
        }

        tvStoreAddress.setText(bean.getAddress());

        // Builds the discount line piece by piece. For example, fRatio "5", M "100", J "10" and Zk
        // "8" give "优惠：5%返券 | 每满100减10 | 8折". With fRatio empty, the text after the colon begins
        // with " | ".
        StringBuffer sb=new StringBuffer();
        sb.append("优惠：");
        if (!TextUtils.isEmpty(bean.getFRatio())){
            sb.append(bean.getFRatio()+"%返券");
        }
        if (bean.getActivityInfo() != null && !TextUtils.isEmpty(bean.getActivityInfo().getM())){
            sb.append(" | "+"每满"+bean.getActivityInfo().getM()+"减"+bean.getActivityInfo().getJ());
        }
        if (bean.getActivityInfo() != null && !TextUtils.isEmpty(bean.getActivityInfo().getZk())){
            sb.append(" | "+bean.getActivityInfo().getZk()+"折");
        }
        tvStoreYouhui.setText(sb.toString());
        // Only isCollect equal to "1" shows the collected icon; null or any other value shows the
        // plain one.
        if (bean.getIsCollect()!=null
            && bean.getIsCollect().equals("1")){
            ivShoucang.setImageResource(R.mipmap.ic_store_shoucang_on);
        }else{
            ivShoucang.setImageResource(R.mipmap.ic_store_shoucang);
        }
    }

    /**
     * 拨打电话
     */
    private void showTellDialog(final String phone) {
        // Two-button confirm: the left button just closes the dialog, and the right button closes
        // it and dials the number through IntentUtil.tell.
        dialog = new CommonDialog(this, "拨打电话：" + phone, "取消", "拨打", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                dialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                dialog.closeDialog();
                IntentUtil.tell(StoreDetailActivity_new.this, phone);
            }
        });
        dialog.showDialog();
    }

    /**
     * 添加收藏商家
     */
    private void reqAddCollect() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", shopId);
        addReqCommonParam(params);

        // The same endpoint is used both to collect and to uncollect; the response body is not
        // read.
        httpRequest.post(StoreDetailActivity_new.this, AppApi.ADD_COLLECT, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // On success the local flag flips from its current value, "1" to "0" or anything
                // else to "1", and the icon and toast follow it.
                if (storeDetailBean.getIsCollect()!=null
                        && storeDetailBean.getIsCollect().equals("1")){
                    storeDetailBean.setIsCollect("0");
                    ToastUtil.showShort(StoreDetailActivity_new.this, "取消收藏成功");
                    ivShoucang.setImageResource(R.mipmap.ic_store_shoucang);
                }else{
                    storeDetailBean.setIsCollect("1");
                    ToastUtil.showShort(StoreDetailActivity_new.this, "收藏成功");
                    ivShoucang.setImageResource(R.mipmap.ic_store_shoucang_on);
                }

            }

            @Override
            public void failed(BaseResponse response) {
                ToastUtil.showShort(StoreDetailActivity_new.this, response.errMsg);
            }
        });
    }

    /**
     * Shares the shop name, note and cover image; when the detail has no shareUrl, a fixed address
     * is used instead.
     */
    private void showShare() {
        String shareUrl;
        if (TextUtils.isEmpty(storeDetailBean.getShareUrl())){
            shareUrl="https://www.shop.example/";
            new ShareDialog(this, storeDetailBean.getShopName(),
                storeDetailBean.getShopNote(), storeDetailBean.getShopBookImg(), shareUrl).showDialog();
        }else{
            shareUrl= storeDetailBean.getShareUrl();
            new ShareDialog(this, storeDetailBean.getShopName(),
                storeDetailBean.getShopNote(), storeDetailBean.getShopBookImg(), shareUrl).showDialog();
        }

    }

    /**
     * 团购套餐信息
     */
    private void initTGTC(StoreDetailBean bean) {
        // A null bean leaves the package section empty. getGroupJSONArray must be non-null,
        // because addAll is called on its result.
        if (bean==null){
            return;
        }
        list_tc.addAll(bean.getGroupJSONArray());
        // The count is added to the header only when packages exist; otherwise the header keeps
        // the plain label set by refreshView.
        if (list_tc.size()!=0){
            tv_tc.setText("团购套餐(" + list_tc.size() + ")");
        }
        StoreDetailTcAdapter adapter = new StoreDetailTcAdapter(this, list_tc, R.layout.item_store_detail_tc);
        listview_TGTC.setAdapter(adapter);
        // The row position indexes list_tc directly and opens that single package with its
        // groupId.
        listview_TGTC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("groupId", list_tc.get(position).getGroupId());
                IntentUtil.startActivity(StoreDetailActivity_new.this, SetMealSingleDetailActivity.class, bundle);
            }
        });
    }



    /**
     * 用户评价
     */
    private void initYHPJ(String shopId) {
        Map<String, String> params = new HashMap<String, String>();
        // Requests one page of three comments, so the preview holds no more than three items from
        // a single response.
        params.put("page", String.valueOf(page));//页码
        params.put("rows", "3");//数目
        params.put("shopId", shopId);//商家id
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.COMMENT_LIST_DETAIL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                orderCommentBean = gson.fromJson(response.data, OrderCommentBean.class);

                // Page 0 means a fresh load, so earlier comments are dropped before the new ones
                // are added.
                if (page == 0){
                    list_pj.clear();
                }
                //在回调中添加数据
                if (orderCommentBean.getCommentJSONArray() == null
                        || orderCommentBean.getCommentJSONArray().size() <= 0){
                    if (list_pj.size() > 0){
                        showToast("到底了");
                    }
                }else{
                    list_pj.addAll(orderCommentBean.getCommentJSONArray());
                    if (list_pj.size()!=0){
                        // The header count is set before initPjAdapter trims the list, so it shows
                        // how many comments were received at this point.
                        tv_yhpj.setText("用户评价(" + list_pj.size() + ")");
                    }
                    initPjAdapter();
                }
                initPjAdapter();
            }

            @Override
            public void failed(BaseResponse response) {
                // A failed request on a later page steps page back, so the same page is requested
                // again next time.
                if (page > 0){
                    page--;
                }
                showToast(response.errMsg);
            }
        });
    }


    /**
     * Keeps at most three comments on screen. With more than three, the "all comments" link at the
     * bottom is shown and items from index 3 upward are removed. For example, with five items,
     * indices 4 and 3 are removed, leaving 0 to 2.
     */
    private void initPjAdapter() {
        if (list_pj.size()<=3){
            tv_all_pj_bottom.setVisibility(View.GONE);
        }else{
            tv_all_pj_bottom.setVisibility(View.VISIBLE);
            // Removal runs from the end backward, so removing an item never shifts an index the
            // loop has yet to visit.
            for (int i = list_pj.size() - 1; i >= 0; i--) {
                if(i >= 3){
                    this.list_pj.remove(i);
                }
            }
        }

        // The adapter is built on list_pj itself and is reused on later calls.
        if (adapter == null){
            adapter = new OrderCommentAdapter(this, list_pj, R.layout.item_store_detail_pj);
            listview_YHPJ.setAdapter(adapter);
        }else {
            adapter.refreshData(list_pj);
        }

        // The listener is set again on each call; a clicked position maps to list_pj after
        // trimming.
        listview_YHPJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("commentId", list_pj.get(position).getCommentId());
                IntentUtil.startActivity(StoreDetailActivity_new.this, EvaluateDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 商家信息
     */
    private void initSJXX(StoreDetailBean bean) {

        // Any one non-empty part of the shop info is enough to show the block.
        if (bean.getEnvironmentJSONArray().size()>0){
            llAll.setVisibility(View.VISIBLE);
        }
        if (bean.getShopSeverJSONArray() != null && bean.getShopSeverJSONArray().size()>0){
            llAll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.getShopNote())){
            llAll.setVisibility(View.VISIBLE);
        }
        // Environment images are appended to list_img, the same list the viewer later opens at the
        // clicked position.
        list_img.addAll(bean.getEnvironmentJSONArray());

        if (bean.getShopSeverJSONArray() != null){
            // Service entries become tags only when the list is non-null.
            tagContainer.setTags(bean.getShopSeverJSONArray());
        }
        if (!TextUtils.isEmpty(bean.getBusinessHours())){//营业时间
            llAll.setVisibility(View.VISIBLE);
        }
        tvYyTime.setText(bean.getBusinessHours());
        tvInfo.setText(bean.getShopNote());

        StoreDetailInfoImgAdapter adapter = new StoreDetailInfoImgAdapter(this, list_img, R.layout.item_store_detail_img);
        listviewImg.setAdapter(adapter);
        listviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                WatchImgUtil.watchImg(StoreDetailActivity_new.this,list_img, position);
            }
        });
    }



    /**
     * 刷新界面
     */
    private void refreshView(String[] navigationTag) {
        //添加标签
        tv_tc.setText(navigationTag[0]);
        tv_yhpj.setText(navigationTag[1]);
        tv_dnfw.setText(navigationTag[2]);
        // Tabs are added in array order, so tab position equals section index.
        for (String tag : navigationTag) {
            tab_tagContainer.addTab(tab_tagContainer.newTab().setText(tag));
        }
    }

    /**
     * 安装滑动监听
     */
    private void installListener() {
        //sv_bodyContainer滑动监听
        sv_bodyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A finger touch marks the next scrolling as user-driven, which allows scroll
                // changes to move the tab indicator again.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tagFlag = true;
                }
                // Returning false leaves the touch to the ScrollView, so normal scrolling still
                // happens.
                return false;
            }
        });
        sv_bodyContainer.setScrollViewListener(new ScrollChangedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                // Each scroll change maps the current position to a section index.
                scrollRefreshNavigationTag(scrollView);
            }

            @Override
            public void onScrollStop(boolean isScrollStop) {
            }
        });

        // Tab taps scroll the body to the matching header.
        tab_tagContainer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing tagFlag stops the programmatic scroll below from moving the indicator
                // while it passes other sections; the next finger touch sets it again.
                tagFlag = false;
                int scrollHeight = 0;
                switch (tab.getPosition()) {
                    case 0:
                        //团购套餐定位处
                        scrollHeight = tv_tc.getTop();
                        break;
                    case 1:
                        //用户评价定位处
                        scrollHeight = tv_yhpj.getTop();
                        break;
                    case 2:
                        //商家信息定位处
                        scrollHeight = tv_dnfw.getTop();
                        break;
                }
                // Adding 5 px puts scrollY just past the header's top, so the strict greater-than
                // tests in scrollRefreshNavigationTag map it to the tapped section. For example, a
                // header top of 1200 scrolls to 1205, and 1205 > 1200.
                sv_bodyContainer.smoothScrollTo(0,scrollHeight+5);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 根据滚动事件刷新当前导航状态标签
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView) {
        // The callback may pass null; nothing is updated then.
        if (scrollView == null) {
            return;
        }
        final int tempScrollY = scrollView.getScrollY();
        // Headers are checked from last to first, so the deepest header already scrolled past
        // wins. For example, with tops 0, 1200 and 2400 and scrollY 1500, the index is 1; at or
        // above the first header's top, it is 0.
        if (tempScrollY > tv_dnfw.getTop()) {
            //商家信息
            refreshContent2NavigationFlag(2);

        } else if (tempScrollY > tv_yhpj.getTop()) {
            //用户评价
            refreshContent2NavigationFlag(1);

        } else if (tempScrollY > tv_tc.getTop()) {

            //团购套餐
            refreshContent2NavigationFlag(0);
        } else {
            refreshContent2NavigationFlag(0);
        }
    }

    /**
     * 刷新自动定位状态
     */
    private void refreshContent2NavigationFlag(int tabIndex) {
        //如果标签改变
        if (lastTagIndex != tabIndex) {
            // When the section changes, the lock is released so the indicator can follow once for
            // the new section.
            content2NavigateFlagInnerLock = false;
        }

        if (!content2NavigateFlagInnerLock) {
            // The lock is taken even when tagFlag is false. Scrolling through sections after a tab
            // tap therefore uses up each section's update, and a later touch in that section moves
            // the indicator only after the section changes.
            content2NavigateFlagInnerLock = true;

            // 正在标签切换着 不出发刷新
            if (tagFlag) {
                // setScrollPosition only moves the indicator and does not select a tab, so
                // onTabSelected is not called and no new smooth scroll starts.
                tab_tagContainer.setScrollPosition(tabIndex,0,true);
            }
        }

        // Remembering the index lets the next call tell whether the section has changed.
        lastTagIndex = tabIndex;
    }
}

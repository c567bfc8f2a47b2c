/*
 * Drives the nearby tab: a banner, a row of category tabs with a grid of sub-tags, and a paged
 * list of shops around a current location. initData picks a location, either the shared
 * LocationUtil fix or a built-in default city when that fix is missing or has no city. It then
 * registers for EventBus events and calls reqNearData, whose response fills the banner and tabs.
 * Choosing a tab or sub-tag sets categoryIdn or hotId and calls refresh, which restarts paging at
 * page 0. reqStoreData then sends location, filter, sort and page, and merges the results into
 * storeList. Location events and city picks replace the coordinates and also trigger refresh.
 */
package com.bm.guake.ui.fragmet.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.androidkun.xtablayout.XTabLayout;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.bean.home.CategorysTowBean;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.LbtJSONArrayBean;
import com.bm.guake.bean.home.NearCitySelectBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.home.NearCityActivity;
import com.bm.guake.ui.activity.home.SousuoActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.adapter.home.HomeStoreAdapter;
import com.bm.guake.ui.adapter.home.NearClassTagAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.util.ClassifyUtil;
import com.bm.guake.util.LocationUtil;
import com.bm.guake.view.BannerView;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the search box and city label only; the banner, tabs, tags and shop rows
 * each get their own listeners.
 */
public class NearFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvCity, tvSousuo;
    private BannerView bannerView;
    private XTabLayout myTabClass;
    private MyGridView myGridviewClassTag;
    private MyListView myListviewNear;
    private SmartRefreshLayout pullRefreshView;
    /**
     * Id of the chosen hot sub-tag. When non-empty, it replaces categoryIdn as the store filter in
     * reqStoreData, and an empty string means none is chosen.
     */
    private String hotId;
    /**
     * Category id used as the store filter whenever hotId is empty. It is set by a tab without
     * sub-tags or by a plain sub-tag.
     */
    private String categoryIdn;
    private HomeStoreAdapter adapter;
    /**
     * Titles of the first four categories, appended by initClass and read back by index to label
     * the tabs.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Shops gathered across pages. The list is cleared when a page-0 reply arrives, shared with
     * the adapter, and read by row position on click.
     */
    private List<ShopJSONArrayBean> storeList = new ArrayList<>();
    /**
     * Zero-based page index sent with each store request. Refresh and pull-down reset it,
     * load-more advances it, and a failed request rolls it back.
     */
    private int page = 0;
    /**
     * Sort order sent unchanged with every store request; nothing in this class changes it.
     */
    private String sortType = "0";
    Bundle bundle;
    /**
     * Coordinates and labels used for every request and passed to the city and search screens.
     */
    private AMapLocation location;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_nearby);
    }

    @Override
    public void initView() {
        tvCity = getView().findViewById(R.id.tv_city);
        tvSousuo = getView().findViewById(R.id.tv_sousuo);
        bannerView = getView().findViewById(R.id.bannerView);
        myTabClass = getView().findViewById(R.id.my_tab_class);
        myGridviewClassTag = getView().findViewById(R.id.my_gridview_class_tag);
        myListviewNear = getView().findViewById(R.id.my_listview_near);
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        tvSousuo.setOnClickListener(this);
        tvCity.setOnClickListener(this);


        tvCity.setFocusable(true);
        tvCity.setFocusableInTouchMode(true);
        tvCity.requestFocus();
    }

    @Override
    public void initData() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down restarts from the first page, and the page-0 reply clears storeList
                // before adding.
                page = 0;
                reqStoreData();
            }
        });
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page. If that fails, the failure handler steps page back, so
                // the next attempt requests the same page again.
                page++;
                reqStoreData();
            }
        });

        // Uses the last fix held by LocationUtil, if there is one.
        location = LocationUtil.getInstance().location;
        if (location == null) {
            // Without a fix, or with one lacking a city name, a fixed default city and coordinates
            // are used. The area name is set to that city so the label shows it.
            location = new AMapLocation("");
            location.setCity("西安市");
            location.setLatitude(34.341568);
            location.setLongitude(108.940174);
            location.setAoiName("西安市");
        } else {
            if (TextUtils.isEmpty(location.getCity())) {
                location = new AMapLocation("");
                location.setCity("西安市");
                location.setLatitude(34.341568);
                location.setLongitude(108.940174);
                location.setAoiName("西安市");
            }
        }
        // Registration comes after location is assigned, so the event handlers always find a
        // non-null location. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // Only banner and category data is requested here; store loading starts once initClass and
        // initClassTag settle on a filter.
        reqNearData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so no events reach a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        page = 0;
        reqStoreData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                bundle = new Bundle();
                // The city screen receives the area name when known, otherwise the city name,
                // using the same precedence as the label.
                if (TextUtils.isEmpty(location.getAoiName())) {
                    bundle.putString("cityName", location.getCity());
                } else {
                    bundle.putString("cityName", location.getAoiName());
                }
                startActivity(NearCityActivity.class, bundle);
                break;
            case R.id.tv_sousuo:
                bundle = new Bundle();
                // Coordinates go to the search screen as strings built by concatenation, such as
                // "34.341568".
                bundle.putString("latitudeApp", location.getLatitude() + "");
                bundle.putString("longitudeApp", location.getLongitude() + "");
                startActivity(SousuoActivity.class, bundle);
                break;

        }
    }

    /*EventBus 传值*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(AMapLocation msgEvent) {
        // Ignores fixes with no city name, so a fix without a city never replaces the current
        // location.
        if (msgEvent != null && !TextUtils.isEmpty(msgEvent.getCity())) {
            location = msgEvent;
            refresh();
        }
    }

    /*EventBus 传值*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(NearCitySelectBean bean) {
        // Overwrites the area name and coordinates on the existing location object and keeps its
        // city field. Double.valueOf throws NumberFormatException if the bean carries non-numeric
        // text.
        location.setAoiName(bean.getCityName());
        location.setLatitude(Double.valueOf(bean.getLatitude()));
        location.setLongitude(Double.valueOf(bean.getLongitude()));
        refresh();
    }

    /*获取附近页数据*/
    private void reqNearData() {
        Map<String, String> map = new HashMap<>();
        if (location == null) {
            map.put("longitudeApp", "34.341568");
            map.put("latitudeApp", "108.940174");
            tvCity.setText("西安市");
        } else {
            // Coordinates are sent as decimal strings, and the label prefers the area name over
            // the city name.
            map.put("longitudeApp", location.getLongitude() + "");
            map.put("latitudeApp", location.getLatitude() + "");
            if (TextUtils.isEmpty(location.getAoiName())) {
                tvCity.setText(location.getCity());
            } else {
                tvCity.setText(location.getAoiName());
            }
        }
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.NEARBY_INFO, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeDataBean homeDataBean = gson.fromJson(response.data, HomeDataBean.class);
                // initClass reads ClassifyUtil.allNearList only after addNearbyClass has been
                // given this response's categories.
                ClassifyUtil.addNearbyClass(homeDataBean.getCategorysJSONArray());
                initBanner(homeDataBean.getLbtJSONArray());
                initClass(ClassifyUtil.allNearList);
                // closeLoad also runs on failure below, so the dialog ends either way.
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    private void initBanner(final List<LbtJSONArrayBean> listBanner) {
        // The banner shows the given list and starts auto-play.
        bannerView.setImageUrl(listBanner);
        bannerView.setPlay(true);
        bannerView.setOnBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                //类型（0:店铺 1：H5）
                if (listBanner.get(position).getLinkType().equals("0")) {
                    // A shop banner opens the detail screen with the shop id and current
                    // coordinates. An H5 banner passes only its URL, and any other link type does
                    // nothing.
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", listBanner.get(position).getShopId());
                    bundle.putString("longitudeApp", location.getLongitude() + "");
                    bundle.putString("latitudeApp", location.getLatitude() + "");
                    startActivity(StoreDetailActivity_two.class, bundle);
                } else if (listBanner.get(position).getLinkType().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("H5", listBanner.get(position).getH5Url());
                    startActivity(WebviewActivity.class, bundle);
                }
            }
        });
    }

    private void initClass(final List<CategorysJSONArrayBean> listClasslify) {
        // Requires at least four categories: indexes 0 to 3 are read directly, and a shorter list
        // throws IndexOutOfBoundsException.
        tabList.add(listClasslify.get(0).getCategoryExplain());
        tabList.add(listClasslify.get(1).getCategoryExplain());
        tabList.add(listClasslify.get(2).getCategoryExplain());
        tabList.add(listClasslify.get(3).getCategoryExplain());
        // Fixed mode lays the four tabs across the width instead of scrolling them.
        myTabClass.setTabMode(XTabLayout.MODE_FIXED);//设置tab模式
        myTabClass.addTab(myTabClass.newTab().setText(tabList.get(0)));
        myTabClass.addTab(myTabClass.newTab().setText(tabList.get(1)));
        myTabClass.addTab(myTabClass.newTab().setText(tabList.get(2)));
        myTabClass.addTab(myTabClass.newTab().setText(tabList.get(3)));
        myTabClass.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // A tab with no sub-tags filters directly by its own category id and clears hotId.
                // A tab with sub-tags leaves the filter to initClassTag's selected entry or a
                // later tap.
                if (listClasslify.get(tab.getPosition()).getTwoTag().size() == 0) {
                    categoryIdn = listClasslify.get(tab.getPosition()).getCategoryId();
                    hotId = "";
                }
                // initClassTag always ends with refresh, so every tab change reloads stores from
                // page 0.
                initClassTag(listClasslify.get(tab.getPosition()).getTwoTag());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Applies the same no-sub-tag rule to the first tab on load.
        if (listClasslify.get(0).getTwoTag().size() == 0) {
            categoryIdn = listClasslify.get(0).getCategoryId();
            refresh();
        }
        initClassTag(listClasslify.get(0).getTwoTag());
    }

    private void initClassTag(final List<CategorysTowBean> list) {
        // Lists of more than seven entries are cut to their first eight, so ten tags become eight.
        // Copying, clearing and then adding back trims the caller's list in place, so the category
        // itself keeps only eight.
        if (list.size() > 7) {
            List<CategorysTowBean> listbean = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                listbean.add(list.get(i));
            }
            list.clear();
            list.addAll(listbean);
        }
        NearClassTagAdapter adapterTag = new NearClassTagAdapter(getActivity(), list, R.layout.item_near_classify_tag, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tag named exactly "热门" sets hotId and leaves categoryIdn as it was. Any other
                // tag clears hotId and becomes the category filter.
                CategorysTowBean bean = list.get(position);
                if (bean.getCategoryName().equals("热门")) {//热门
                    hotId = bean.getCategoryId();
                } else {
                    hotId = "";
                    categoryIdn = bean.getCategoryId();
                }
                refresh();
            }
        });
        myGridviewClassTag.setAdapter(adapterTag);
        // The grid is hidden for an empty tag list; the adapter is still replaced, so the old tags
        // are dropped.
        if (list.size() == 0) {
            myGridviewClassTag.setVisibility(View.GONE);
        } else {
            myGridviewClassTag.setVisibility(View.VISIBLE);
        }
        // Applies any entry flagged as selected, using the same rule as a tap. If several are
        // flagged the last one wins, and if none is, the previous filter stays.
        for (CategorysTowBean bean : list) {
            if (bean.isSelect()) {
                if (bean.getCategoryName().equals("热门")) {//热门
                    hotId = bean.getCategoryId();
                } else {
                    hotId = "";
                    categoryIdn = bean.getCategoryId();
                }
            }
        }
        // Reloads stores from page 0 with whichever filter is now active.
        refresh();
    }

    private void initNearStore() {
        // The adapter is built once over storeList; later calls hand it the same list through
        // refreshData.
        if (adapter == null) {
            adapter = new HomeStoreAdapter(getActivity(), storeList, R.layout.item_home_store);
            myListviewNear.setAdapter(adapter);
        } else {
            adapter.refreshData(storeList);
        }
        // The listener is set again on each call, and the tapped position indexes storeList
        // directly.
        myListviewNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", storeList.get(position).getShopId());
                bundle.putString("longitudeApp", location.getLongitude() + "");
                bundle.putString("latitudeApp", location.getLatitude() + "");
                startActivity(StoreDetailActivity_two.class, bundle);
            }
        });
    }


    private void reqStoreData() {
        Map<String, String> map = new HashMap<>();
        if (location == null) {
            map.put("longitudeApp", "34.341568");
            map.put("latitudeApp", "108.940174");
            tvCity.setText("西安市");
        } else {
            map.put("longitudeApp", location.getLongitude() + "");
            map.put("latitudeApp", location.getLatitude() + "");
            if (TextUtils.isEmpty(location.getAoiName())) {
                tvCity.setText(location.getCity());
            } else {
                tvCity.setText(location.getAoiName());
            }
        }
        // Only one filter is sent: hotId when non-empty, otherwise categoryIdn.
        if (TextUtils.isEmpty(hotId)) {
            map.put("categoryIdn", categoryIdn);
        } else {
            map.put("hotId", hotId);
        }
        map.put("sortType", sortType);
        map.put("page", String.valueOf(page));
        // Page size is fixed at ten rows.
        map.put("rows", "10");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.NEARBY_CATEGORY_STORE, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeDataBean homeDataBean = gson.fromJson(response.data, HomeDataBean.class);
                // A page-0 reply replaces the list, while later pages append to it.
                if (page == 0) {
                    storeList.clear();
                }
                if (homeDataBean.getShopJSONArray() != null && homeDataBean.getShopJSONArray().size() > 0) {
                    storeList.addAll(homeDataBean.getShopJSONArray());
                    initNearStore();
                } else {
                    // An empty reply shows the end-of-list toast only when some shops are already
                    // listed. An empty first page just shows an empty list.
                    if (storeList.size() > 0) {
                        showToast("到底了");
                    }
                }
                // Redraws on every success, so a cleared list is shown even when the reply had no
                // shops.
                initNearStore();
                // Both indicators are finished because this one method serves pull-down and
                // load-more.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // Undoes the load-more increment: if page 3 fails, page goes back to 2 and the
                // next load-more requests 3 again. A failed page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }

}

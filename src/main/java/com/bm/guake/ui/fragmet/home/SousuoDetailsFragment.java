/*
 * Runs a paged shop search. souSuo stores the keyword and starts a pull-refresh, the refresh or
 * load-more listener sets the page, and reqSousuoData posts the keyword, sort type, page and the
 * app's coordinates to AppApi.SOUSUO_INFO. Results collect in one list that the adapter shows
 * directly, so item taps read that same list by position. The sort dialog changes sortType and
 * triggers a refresh from the first page. initData must have installed the listeners before souSuo
 * or a sort choice, since both reach the request only through autoRefresh.
 */
package com.bm.guake.ui.fragmet.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.dialog.WheelDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.adapter.home.HomeStoreAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.view.EmptyLayout;
import com.bm.guake.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SousuoDetailsFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout llSort;
    private TextView tvSortName;
    private MyListView myListviewNear;
    private SmartRefreshLayout pullRefreshView;
    private EmptyLayout noDataLy;

    /**
     * The coordinates come from the host activity's intent and are sent with every search and
     * forwarded to the store detail screen.
     */
    private String longitudeApp;
    private String latitudeApp;

    private String keywords;
    private List<ShopJSONArrayBean> list=new ArrayList<>();
    private HomeStoreAdapter adapter;
    /**
     * Zero-based page index; 0 means the result list is rebuilt rather than extended.
     */
    private int  page = 0;
    private String sortType = "0";  //排序

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_sousuo_details);
    }

    @Override
    public void initView() {
        llSort = getView().findViewById(R.id.ll_sort);
        tvSortName = getView().findViewById(R.id.tv_sort_name);
        myListviewNear = (MyListView)getView(). findViewById(R.id.my_listview_near);
        pullRefreshView = (SmartRefreshLayout)getView(). findViewById(R.id.pull_refresh_view);
        noDataLy = (EmptyLayout)getView(). findViewById(R.id.no_data_ly);

        llSort.setOnClickListener(this);
        // Reads the hosting activity's intent extras; getExtras returns null when the intent
        // carries no extras.
        latitudeApp = mContext.getIntent().getExtras().getString("latitudeApp");
        longitudeApp = mContext.getIntent().getExtras().getString("longitudeApp");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sort:
                showSort();
                break;

        }
    }

    public void souSuo(String name) {
         keywords = name;
         // The keyword is stored first because autoRefresh leads to onRefresh, which sends
         // whatever keywords holds at that time.
         pullRefreshView.autoRefresh();
    }

    @Override
    public void initData() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                reqSousuoData();
            }
        });
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; failed() steps it back.
                page++;
                reqSousuoData();
            }
        });
    }

    private void reqSousuoData(){
        Map<String,String> maps=new HashMap<>();
        maps.put("longitudeApp",longitudeApp);
        maps.put("latitudeApp",latitudeApp);
        maps.put("keywords",keywords);
        maps.put("sortType",sortType);  //排序  0 智能排序（默认），1 离我最近，2 好评优先
        maps.put("page",String.valueOf(page));
        maps.put("rows","10");
        addReqCommonParam(maps);

        httpRequest.post(mContext, AppApi.SOUSUO_INFO, maps, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeDataBean homeDataBean= gson.fromJson(response.data,HomeDataBean.class);
                // A first page replaces the earlier results; later pages are appended. For an
                // empty page the toast says the end was reached if results exist, or that nothing
                // was found.
                if(page ==0){
                    list.clear();
                }
                if(homeDataBean.getShopJSONArray() !=null && homeDataBean.getShopJSONArray().size() >0){
                    list.addAll( homeDataBean.getShopJSONArray());
                    initSousuoStore();
                }else {
                    if(list.size() >0){
                        showToast("到底了");
                    }else {
                        showToast("未搜索到相关信息");
                    }
                }


                initSousuoStore();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // Undoing the increment makes the next load-more ask for the same page again: a
                // failed load of page 3 sets page back to 2, and the next pull asks for 3 once
                // more. A failed first page stays at 0.
                if(page >0){
                    page--;
                }
                // Both finish calls are made because the request may have come from either a
                // refresh or a load-more.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }

    private void initSousuoStore() {

        // The adapter is built once over the list field itself; later calls pass the same list to
        // refreshData so it redraws after the list changes.
        if(adapter ==null){
            adapter=new HomeStoreAdapter(getActivity(), list, R.layout.item_home_store);
            myListviewNear.setAdapter(adapter);
        }else {
            adapter.refreshData(list);
        }
        myListviewNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Position i indexes the same list the adapter shows, so the shopId sent belongs
                // to the tapped row.
                bundle.putString("shopId", list.get(i).getShopId());
                bundle.putString("longitudeApp", longitudeApp);
                bundle.putString("latitudeApp",latitudeApp);
                startActivity(StoreDetailActivity_two.class, bundle);
            }
        });
    }

    private void showSort(){
        List<String> datas=new ArrayList<>();
        datas.add("智能排序");
        datas.add("离我最近");
        datas.add("好评优先");
        new WheelDialog(getActivity(), datas, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String name) {
                tvSortName.setText(name);
                // A name matching none of the three labels leaves sortType as it was, while the
                // label still changes and the search still refreshes.
                if(name.equals("智能排序")){
                    sortType="0";

                }
                else if(name.equals("离我最近")){
                    sortType="1";
                }else if(name.equals("好评优先")){
                    sortType="2";
                }
                // Refreshing restarts at page 0, so the list is rebuilt in the new order instead
                // of mixing pages from two orders.
                pullRefreshView.autoRefresh();
            }
        }).showDialog();
    }




}

/*
 * Shows a paged store list for one category, with a banner, a category wheel, a sort wheel and a
 * map button. It opens from either a second-level or a top-level category and sets the starting
 * category id and wheel choices to match. Every reload goes through the refresh layout: a pull
 * fires the refresh listener directly, and a new category or sort calls autoRefresh to fire it.
 * That listener resets page to 0 before reqStoreData, while load-more raises page first.
 * reqStoreData sends the shared page, categoryIdn and sortType and merges the reply into
 * storeList, which the adapter, row clicks and map screen all read.
 */
package com.bm.guake.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.bean.home.CategorysTowBean;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.LbtJSONArrayBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.dialog.WheelDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.home.HomeStoreAdapter;
import com.bm.guake.util.ClassifyUtil;
import com.bm.guake.view.BannerView;
import com.bm.guake.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tvSousuo;
    private ImageView ivMap;
    private BannerView bannerView;
    private LinearLayout llClassify;
    private TextView tvClassifyName;
    private LinearLayout llSort;
    private TextView tvSortName;
    private MyListView myListviewNear;
    private SmartRefreshLayout pullRefreshView;
    private ArrayList<ShopJSONArrayBean> storeList = new ArrayList<>();
    /**
     * Zero-based page index sent with each store request. Refresh resets it to 0, load-more raises
     * it, and a failed request rolls it back.
     */
    private int page = 0;
    private HomeStoreAdapter adapter;
    private String latitudeApp;
    private String longitudeApp;
    private String categoryIdn;//分类id
    private String sortType = "0";//排序方式
    private CategorysJSONArrayBean categorysJSONArrayBean;
    private CategorysTowBean categorysTowBean;
    /**
     * Choices shown by the category wheel: the sibling subcategories of the current parent,
     * followed by an extra "全部" entry whose id is the parent's own id, so choosing it asks for the
     * whole parent category.
     */
    private List<CategorysTowBean> categorysTowBeanslist = new ArrayList<>();

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_classify_details);
        setTitleBarVisibility(View.GONE);
        tvBack = findViewById(R.id.tv_back);
        tvSousuo = findViewById(R.id.tv_sousuo);
        ivMap = findViewById(R.id.iv_map);
        bannerView = findViewById(R.id.bannerView);
        llClassify = findViewById(R.id.ll_classify);
        tvClassifyName = findViewById(R.id.tv_classify_name);
        llSort = findViewById(R.id.ll_sort);
        tvSortName = findViewById(R.id.tv_sort_name);
        myListviewNear = findViewById(R.id.my_listview_near);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        //设置监听事件
        tvBack.setOnClickListener(this);
        ivMap.setOnClickListener(this);
        llClassify.setOnClickListener(this);
        llSort.setOnClickListener(this);
        tvSousuo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        latitudeApp = getIntent().getExtras().getString("latitudeApp");
        // getExtras() returns null when the intent carries no extras, so the caller must pass a
        // bundle with the coordinates and one of the two category objects.
        longitudeApp = getIntent().getExtras().getString("longitudeApp");
        //设置刷新监听
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 0, so the success callback clears storeList
                // before adding the new rows.
                page = 0;
                reqStoreData();
            }
        });
        //设置加载更多监听
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page; if that request fails, failed() takes this
                // increment back.
                page = page + 1;
                reqStoreData();
            }
        });
        //初始化是哪个跳过来的
        categorysTowBean = (CategorysTowBean) getIntent().getExtras().getSerializable("CategorysTowBean");
        // A CategorysTowBean extra means the screen was opened from a subcategory. For example,
        // arriving with child A of parent P, whose children are A and B, gives categoryIdn = A,
        // the label shows A's name, and the choices become [A, B, 全部 with id P].
        if (categorysTowBean != null) {
            //一级列表过来的二级分类数据
            categorysTowBean = (CategorysTowBean) getIntent().getExtras().getSerializable("CategorysTowBean");
            categoryIdn = categorysTowBean.getCategoryId();
            tvClassifyName.setText(categorysTowBean.getCategoryName());
            // Only the first parent whose id matches contributes its children; if none matches,
            // the choices hold just the "全部" entry.
            for (CategorysJSONArrayBean categorysJSONArrayBean_local : ClassifyUtil.allList) {
                if (categorysJSONArrayBean_local.getCategoryId().equals(categorysTowBean.getParentCategoryId())) {
                    categorysTowBeanslist.addAll(categorysJSONArrayBean_local.getTwoTag());
                    break;
                }
            }
            CategorysTowBean allCategory = new CategorysTowBean();
            allCategory.setCategoryName("全部");
            allCategory.setCategoryId(categorysTowBean.getParentCategoryId());
            categorysTowBeanslist.add(allCategory);
        } else {
            //首页一级分类进来的一级分类数据
            categorysJSONArrayBean = (CategorysJSONArrayBean) getIntent().getExtras().getSerializable("CategorysJSONArrayBean");
            // Opened from a top-level category, the whole parent is requested first, so the label
            // reads "全部" and categoryIdn is the parent's id.
            categoryIdn = categorysJSONArrayBean.getCategoryId();
            tvClassifyName.setText("全部");
            for (CategorysJSONArrayBean categorysJSONArrayBean_local : ClassifyUtil.allList) {
                if (categorysJSONArrayBean_local.getCategoryId().equals(categorysJSONArrayBean.getCategoryId())) {
                    categorysTowBeanslist.addAll(categorysJSONArrayBean_local.getTwoTag());
                    break;
                }
            }
            CategorysTowBean allCategory = new CategorysTowBean();
            allCategory.setCategoryName("全部");
            allCategory.setCategoryId(categorysJSONArrayBean.getCategoryId());
            categorysTowBeanslist.add(allCategory);
        }
        reqBannerData();
        // autoRefresh fires the refresh listener set above, which loads page 0 with the starting
        // category and sort code "0"; the listeners must therefore be in place before this call.
        pullRefreshView.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_sousuo:
                Bundle bundle = new Bundle();
                bundle.putString("latitudeApp", latitudeApp);
                bundle.putString("longitudeApp", longitudeApp);
                startActivity(SousuoActivity.class, bundle);
                break;
            case R.id.ll_classify:
                showClassify();
                break;
            case R.id.ll_sort:
                showSort();
                break;
            case R.id.iv_map:
                // The map screen gets every store loaded so far, across all pages fetched, wrapped
                // in a HomeDataBean.
                Intent intent = new Intent(this, StoreMapActivity.class);
                HomeDataBean homeDataBean = new HomeDataBean();
                homeDataBean.setShopJSONArray(storeList);
                intent.putExtra("storeList", homeDataBean);
                startActivity(intent);
                break;
        }
    }

    private void showClassify() {
        List<String> list = new ArrayList<>();
        // The wheel shows names only, so leftBtn matches the chosen item back to its id by name.
        for (CategorysTowBean categorysTowBean : categorysTowBeanslist) {
            list.add(categorysTowBean.getCategoryName());
        }
        new WheelDialog(this, list, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String typeName) {
                tvClassifyName.setText(typeName);
                for (CategorysTowBean categorysTowBean : categorysTowBeanslist) {
                    // The first entry whose name equals the chosen text wins. Only a match changes
                    // categoryIdn and reloads from page 0.
                    if (typeName.equals(categorysTowBean.getCategoryName())) {
                        categoryIdn = categorysTowBean.getCategoryId();
                        pullRefreshView.autoRefresh();
                        break;
                    }
                }
            }
        }).showDialog();

    }

    private void showSort() {
        List<String> list = new ArrayList<>();
        list.add("智能排序");
        list.add("离我最近");
        list.add("好评优先");
        new WheelDialog(this, list, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String typeName) {
                tvSortName.setText(typeName);
                // Each label maps to a fixed sort code. A label outside these three keeps the
                // previous code, yet the list still reloads.
                if (typeName.equals("智能排序")) {
                    sortType = "0";
                } else if (typeName.equals("离我最近")) {
                    sortType = "1";
                } else if (typeName.equals("好评优先")) {
                    sortType = "2";
                }
                pullRefreshView.autoRefresh();
            }
        }).showDialog();
    }

    /**
     * 初始化banner
     */
    private void initBanner(List<LbtJSONArrayBean> listBanner) {
        bannerView.setImageUrl(listBanner);
        bannerView.setPlay(true);
        bannerView.setOnBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // linkType "0" opens the store detail for the banner's shopId with the current
                // coordinates, "1" opens the banner's H5 URL in a web view, and any other value
                // does nothing.
                if (listBanner.get(position).getLinkType().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", listBanner.get(position).getShopId());
                    bundle.putString("latitudeApp", latitudeApp);
                    bundle.putString("longitudeApp", longitudeApp);
                    startActivity(StoreDetailActivity_two.class, bundle);
                } else if (listBanner.get(position).getLinkType().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("H5", listBanner.get(position).getH5Url());
                    startActivity(WebviewActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 初始化列表
     */

    private void initNearStore() {
        // The adapter is created once over storeList; later calls pass it the same list through
        // refreshData instead of replacing the adapter.
        if (adapter == null) {
            adapter = new HomeStoreAdapter(this, storeList, R.layout.item_home_store);
            myListviewNear.setAdapter(adapter);
        } else {
            adapter.refreshData(storeList);
        }

        // The click listener is set again on every call. It reads storeList by position, so the
        // rows and the list entries must stay in the same order.
        myListviewNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", storeList.get(position).getShopId());
                bundle.putString("latitudeApp", latitudeApp);
                bundle.putString("longitudeApp", longitudeApp);
                startActivity(StoreDetailActivity_two.class, bundle);
            }
        });
    }

    //获取列表数据

    private void reqStoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("latitudeApp", latitudeApp);
        map.put("longitudeApp", longitudeApp);
        map.put("categoryIdn", categoryIdn);
        map.put("sortType", sortType);
        // Each request asks for 10 rows of the given zero-based page.
        map.put("page", page + "");
        map.put("rows", "10");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.CATEGORY_STORE, map, new ResultCallback() {

            @Override
            public void success(BaseResponse baseResponse) {
                HomeDataBean homeDataBean = gson.fromJson(baseResponse.data, HomeDataBean.class);
                // Page 0 replaces the list and later pages append: after a refresh and two
                // load-mores, storeList holds pages 0, 1 and 2 in order.
                if (page == 0) {
                    storeList.clear();
                }
                if (homeDataBean.getShopJSONArray() != null && homeDataBean.getShopJSONArray().size() > 0) {
                    storeList.addAll(homeDataBean.getShopJSONArray());
                    initNearStore();
                } else {
                    // An empty reply while rows are already shown means the end has been reached,
                    // so "到底了" is shown. An empty page 0 leaves the list empty with no toast.
                    if (storeList.size() > 0) {
                        showToast("到底了");
                    }
                }
                initNearStore();
                // Both finish calls run because this one callback serves pull-to-refresh and
                // load-more alike, and only the gesture in progress needs ending.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                // The page taken by load-more is handed back so the next pull retries it. For
                // example, page 2 is bumped to 3, the request fails, page returns to 2, and the
                // next load-more asks for 3 again.
                if (page > 0) {
                    page = page - 1;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(baseResponse.errMsg);
            }
        });
    }

    //获取banner数据

    private void reqBannerData() {
        Map<String, String> map = new HashMap<>();
        // The banner kind is fixed at "2" for this screen, and no coordinates are sent.
        map.put("slideshowType", "2");
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.SLIDESSHOW_BANNER, map, new ResultCallback() {

            @Override
            public void success(BaseResponse baseResponse) {
                HomeDataBean homeDataBean = gson.fromJson(baseResponse.data, HomeDataBean.class);
                initBanner(homeDataBean.getLbtJSONArray());
                // closeLoad is called on both the success and the failure path.
                closeLoad();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                showToast(baseResponse.errMsg);
                closeLoad();
            }
        });
    }
}

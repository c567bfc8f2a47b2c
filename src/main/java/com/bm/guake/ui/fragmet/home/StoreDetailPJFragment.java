/*
 * Fetches a shop's comments page by page from the COMMENT_LIST endpoint and shows every loaded
 * page in one list. The host must pass the shop bean through initPJStoreDeatil before initData
 * runs, because each request reads its shop id from it. initData asks for page 0, and each initPJ
 * call asks for the next page. The shared page counter then decides in the callback whether the
 * results replace the list or extend it.
 */
package com.bm.guake.ui.fragmet.home;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.adapter.StoreDetailPjAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDetailPJFragment extends BaseFragment {

    private MyListView listview;
    private StoreDetailBean storeDetailBean;
    private StoreDetailPjAdapter adapter;
    private List<StoreDetailBean.CommentJSONArrayBean> list_pj = new ArrayList<>();
    /**
     * Zero-based page index sent with each request; 0 means the list is rebuilt from scratch.
     */
    private int page = 0;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.ly_store_detail_pj);
    }

    @Override
    public void initView() {
        listview = getView().findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        page = 0;
        reqData();
    }

    /**
     * Creates and attaches the adapter on first use; later calls only hand it the same accumulated
     * list, so the ListView keeps one adapter.
     */
    private void initPjAdapter() {
        if (adapter == null) {
            adapter = new StoreDetailPjAdapter(getActivity(), list_pj, R.layout.item_store_detail_pj);
            listview.setAdapter(adapter);
        } else {
            adapter.refreshData(list_pj);
        }
    }

    public void initPJ() {
        page++;
        reqData();
    }

    public void initPJStoreDeatil(StoreDetailBean storeDetailBean) {
        this.storeDetailBean = storeDetailBean;
    }

    /**
     * Requests 10 rows of the current page for the shop in storeDetailBean, with a loading
     * indicator shown until the callback closes it.
     */
    private void reqData() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("rows", "10");
        map.put("shopId", storeDetailBean.getShopId());
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.COMMENT_LIST, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                StoreDetailBean storeBean = gson.fromJson(response.data, StoreDetailBean.class);
                if (page == 0) {
                    list_pj.clear();
                }
                if (storeBean.getCommentJSONArray() != null && storeBean.getCommentJSONArray().size() > 0) {
                    list_pj.addAll(storeBean.getCommentJSONArray());
                    initPjAdapter();
                } else {
                    // An empty page after earlier pages means the end was reached; an empty first
                    // page shows no message at all.
                    if (list_pj.size() > 0) {
                        showToast("到底了");
                    }
                }
                initPjAdapter();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                // Rolls back the increment from initPJ so a retry asks for the same page: if page
                // 2 fails, page returns to 1 and the next initPJ requests 2 again.
                if (page > 0) {
                    page--;
                }
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }
}

/*
 * Shows the user's feedback history as a paged list with pull-to-refresh and load-more, and opens
 * a form for new feedback from the title-bar icon. Both gestures set page and call reqData. The
 * success callback replaces or extends the shared list and pushes it to the adapter through
 * initFeedback, while the failure callback rolls back the page number. autoRefresh at the end of
 * initData triggers the first load.
 */
package com.bm.guake.ui.activity.my;

import android.view.View;
import android.widget.ListView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.FeedBackBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.my.FeedBackAdapter;
import com.bm.guake.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


    private ListView listview;
    /**
     * Backing data for the adapter. It is cleared only when page 0 arrives and is otherwise
     * appended to.
     */
    private List<FeedBackBean.FeedbackJSONArrayBean> list = new ArrayList<>();
    private FeedBackAdapter adapter;

    private SmartRefreshLayout pullRefreshView;
    /**
     * Page index sent to the server, starting at 0. Refresh resets it to 0, and load-more
     * increments it before the request.
     */
    private int page = 0;

    private EmptyLayout noDataLy;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_feedback);
        setTitle("意见建议");
        listview = findViewById(R.id.listview);
        iv_public_titleBar_right.setVisibility(View.VISIBLE);
        iv_public_titleBar_right.setImageResource(R.mipmap.ic_feedback_xie);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        noDataLy = findViewById(R.id.no_data_ly);
        iv_public_titleBar_right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                reqData();
            }
        });

        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request so that reqData sends the next page; the failure
                // callback undoes it.
                page = page + 1;
                reqData();
            }
        });

        pullRefreshView.autoRefresh();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_titleBar_right:
                startActivity(FeedbackAddActivity.class);
                break;
        }
    }


    private void initFeedback() {
        // Creates the adapter on the first data, and afterwards refreshes the existing adapter
        // with the same list.
        if (adapter == null) {
            adapter = new FeedBackAdapter(this, list, R.layout.item_feedback);
            listview.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }


    private void reqData() {
        Map<String, String> formMap = new HashMap<>();
        formMap.put("page", page + "");
        // Ten rows are requested per page.
        formMap.put("rows", "10");
        addReqCommonParam(formMap);
        httpRequest.post(mContext, AppApi.FEEDBACK_LIST, formMap, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                FeedBackBean feedBackBean = gson.fromJson(response.data, FeedBackBean.class);
                noDataLy.setVisibility(View.GONE);
                // A page-0 answer replaces everything, so a refresh drops all previously loaded
                // pages.
                if (page == 0){
                    // 清理数据
                    list.clear();
                }
                if (feedBackBean.getFeedbackJSONArray() != null && feedBackBean.getFeedbackJSONArray().size() > 0) {
                    list.addAll(feedBackBean.getFeedbackJSONArray());
                    initFeedback();
                } else {
                    // An empty page after earlier data shows the end-of-list toast, while an empty
                    // first load shows the no-data view instead.
                    if(list.size()>0){
                        showToast("到底了");
                    }else{
                        noDataLy.setVisibility(View.VISIBLE);
                    }
                }
                initFeedback();
                // Both finish calls run whichever gesture started the request, since the code does
                // not track which one did.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();

            }

            @Override
            public void failed(BaseResponse response) {
                // Rolls back the load-more increment: a failed load of page 3 leaves page at 2, so
                // the next load-more asks for page 3 again. Page 0 stays at 0.
                if(page>0){
                    page = page -1;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
            }
        });
    }


}

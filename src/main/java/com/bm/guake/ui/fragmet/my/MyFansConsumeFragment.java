/*
 * Shows the fans' consumption records as a ten-row-per-page list that grows as the user pulls up.
 * A pull-down refresh sets page to 0 and a pull-up load increments it; both call reqData, which
 * posts the page with common parameters. On success the rows replace the shared list (page 0) or
 * are appended to it, and initFans binds that list. initData needs the views found by initView,
 * because its listeners and autoRefresh use pullRefreshView.
 */
package com.bm.guake.ui.fragmet.my;

import android.view.View;
import android.widget.ListView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.FansConsumeBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.adapter.my.MyFansConsumeListAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansConsumeFragment extends BaseFragment{

	private ListView myListviewFans;
	private SmartRefreshLayout pullRefreshView;
	private List<FansConsumeBean.FansConsumeJSONArrayBean> list = new ArrayList<>();
	private EmptyLayout noDataLy;
	private MyFansConsumeListAdapter adapter;
	/**
	 * Zero-based page sent to the server; it is raised before a load-more request and lowered
	 * again if that request fails.
	 */
	private int page = 0;

	@Override public void setLayout() {
		setLayoutView(R.layout.fg_my_fans_list);
	}

	@Override public void initView() {
		myListviewFans = getView().findViewById(R.id.my_listview_fans);
		pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
		noDataLy = getView().findViewById(R.id.no_data_ly);
	}

	@Override
	public void initData() {
		pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				page = 0;
				reqData();
			}
		});
		pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				page++;
				reqData();
			}
		});
		// Fires the refresh listener, so page 0 loads as soon as the fragment starts, with no user
		// gesture.
		pullRefreshView.autoRefresh();
	}

	/**
	 * The first call creates the adapter over list; later calls pass the same list to refreshData,
	 * so all changes to list happen before this runs.
	 */
	private void initFans(){
		if (adapter == null) {
			adapter = new MyFansConsumeListAdapter(getActivity(), list, R.layout.item_my_fans_consume);
			myListviewFans.setAdapter(adapter);
		} else {
			adapter.refreshData(list);
		}
	}

	private void reqData(){
		Map<String, String> map = new HashMap();
		map.put("page", String.valueOf(page));
		map.put("rows", "10");
		addReqCommonParam(map);
		// The callback reads page when the response arrives, so it acts on the field's value at
		// that time, not at send time.
		httpRequest.post(mContext, AppApi.FANS_CONSUMPTION, map, new ResultCallback() {
			@Override public void success(BaseResponse response) {

				FansConsumeBean bean = gson.fromJson(response.data, FansConsumeBean.class);
				noDataLy.setVisibility(View.GONE);
				// Page 0 replaces the old rows, so an empty refresh shows the empty view.
				if (page == 0) list.clear();
				if (bean.getFansConsumeJSONArray() != null && bean.getFansConsumeJSONArray().size() > 0) {
					list.addAll(bean.getFansConsumeJSONArray());
					initFans();
				} else {
					// An empty page after earlier rows means the end was reached and only a toast
					// shows; with no rows at all the empty layout is shown.
					if (list.size() > 0) showToast("到底了");
					else noDataLy.setVisibility(View.VISIBLE);
				}
				// Runs in every success case, so a page-0 result with no rows still pushes the
				// cleared list and removes rows from the previous refresh.
				initFans();

				// Both are finished because this one callback serves refresh and load-more alike.
				pullRefreshView.finishRefresh();
				pullRefreshView.finishLoadMore();
			}

			// Example: a load-more from page 2 sets page to 3; if it fails, page returns to 2 and
			// the next pull-up asks for 3 again, with list unchanged.
			@Override public void failed(BaseResponse response) {
				// roll back the page that failed to load
				if (page > 0) page--;
				pullRefreshView.finishRefresh();
				pullRefreshView.finishLoadMore();
				showToast(response.errMsg);
			}
		});
	}
}

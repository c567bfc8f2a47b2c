/*
 * Lists the user's fans ten rows per page, with pull-down refresh and pull-up paging on a
 * SmartRefreshLayout. Both gestures adjust page and call reqData, which posts to the fans
 * endpoint. The success callback clears list on page 0, appends any returned rows, and hands the
 * list to initFans, which keeps one adapter over it. The failure callback undoes a load-more's
 * page step so the same page can be retried.
 */
package com.bm.guake.ui.fragmet.my;

import android.view.View;
import android.widget.ListView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.MyFansBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.adapter.my.MyFansListAdapter;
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

public class MyFansFragment extends BaseFragment{

	private ListView myListviewFans;
	private SmartRefreshLayout pullRefreshView;
	private List<MyFansBean.FansJSONArrayBean> list = new ArrayList<>();
	private EmptyLayout noDataLy;
	private MyFansListAdapter adapter;
	/**
	 * Current zero-based page; the refresh listener resets it and the load-more listener raises it
	 * before each request.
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
		// Starts the first page-0 load by triggering the refresh listener set above.
		pullRefreshView.autoRefresh();
	}
	private void reqData(){
		Map<String, String> map = new HashMap();
		map.put("page", String.valueOf(page));
		map.put("rows", "10");
		addReqCommonParam(map);
		// Posts page, a fixed rows value of 10 and the common parameters; the callback sees page
		// as it is when the reply arrives.
		httpRequest.post(mContext, AppApi.MY_FANS, map, new ResultCallback() {
			@Override public void success(BaseResponse response) {
				MyFansBean bean = gson.fromJson(response.data, MyFansBean.class);
				// Hidden first so it ends up visible only when no row is listed.
				noDataLy.setVisibility(View.GONE);
				// Page 0 drops the old rows, so an empty refresh shows the empty layout.
				if (page == 0) list.clear();
				if (bean.getFansJSONArray() != null && bean.getFansJSONArray().size() > 0) {
					list.addAll(bean.getFansJSONArray());
					initFans();
				}else {
					// With rows already listed an empty reply only brings a toast; on an empty
					// first page the no-data layout shows instead.
					if(list.size()>0) showToast("到底了");
					else noDataLy.setVisibility(View.VISIBLE);
				}
				// Called whatever the reply held, so a refresh that returns nothing still shows
				// the now-empty list.
				initFans();

				// Ends whichever of the refresh or load-more animations is running, as the
				// callback does not know which gesture sent the request.
				pullRefreshView.finishRefresh();
				pullRefreshView.finishLoadMore();
			}

			// The list is left as it was; example: a failed request for page 4 sets page back to
			// 3, while a failed refresh stays at 0.
			@Override public void failed(BaseResponse response) {
				// roll back the page that failed to load
				if(page>0) page--;
				pullRefreshView.finishRefresh();
				pullRefreshView.finishLoadMore();
				showToast(response.errMsg);
			}
		});
	}

	/**
	 * Builds the adapter on the first bind; after that, refreshData is given the same list object
	 * the adapter was built with.
	 */
	private void initFans(){
		if (adapter == null) {
			adapter = new MyFansListAdapter(getActivity(), list, R.layout.item_my_fans);
			myListviewFans.setAdapter(adapter);
		} else {
			adapter.refreshData(list);
		}
	}
}

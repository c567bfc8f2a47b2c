/*
 * Shows notices from the announcement endpoint, ten per page, in a refreshable list with a no-data
 * panel. Pull-down resets page to 0 and pull-up increments it; both call reqData, whose success
 * callback replaces or extends list and rebinds it through initNotification. Tapping the refresh
 * text view restarts loading by calling autoRefresh. On failure the page step is undone and the
 * server's message shown.
 */
package com.bm.guake.ui.fragmet.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.my.NotificationBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.adapter.my.MyNotificationAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNotificationFragment extends BaseFragment{

	private ListView listview;
	private SmartRefreshLayout pullRefreshView;
	/**
	 * Tappable text whose click calls autoRefresh, so reloading goes through the same refresh
	 * listener as a pull-down.
	 */
	private TextView tvRefresh;
	/**
	 * No-data panel; hidden at the start of each successful reply and shown only when list ends up
	 * empty.
	 */
	private LinearLayout llNoData;
	/**
	 * Zero-based page number; raised for load-more and lowered when such a request fails.
	 */
	private int page = 0;

	private List<NotificationBean.NoticeJSONBean> list = new ArrayList<>();
	private MyNotificationAdapter adapter;

	@Override public void setLayout() {
		setLayoutView(R.layout.fg_my_notification);
	}

	@Override public void initView() {
		listview = getView().findViewById(R.id.listview);
		pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
		llNoData = getView().findViewById(R.id.ll_no_data);
		tvRefresh = getView().findViewById(R.id.tv_refresh);
		tvRefresh.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				pullRefreshView.autoRefresh();
			}
		});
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
		// Triggers the refresh listener so page 0 loads at once.
		pullRefreshView.autoRefresh();
	}
	private void reqData(){
		Map<String, String> map = new HashMap();
		map.put("page", String.valueOf(page));
		map.put("rows", "10");
		addReqCommonParam(map);
		httpRequest.post(mContext, AppApi.GONGGAO_NOTICE, map, new ResultCallback() {
			@Override public void success(BaseResponse response) {
				NotificationBean noticeBean = gson.fromJson(response.data, NotificationBean.class);
				llNoData.setVisibility(View.GONE);

				// Only page 0 drops earlier notices; later pages are appended after them.
				if(page==0) list.clear();
				if (noticeBean.getNoticeJSONArray()!=null && noticeBean.getNoticeJSONArray().size()>0) {
					list.addAll(noticeBean.getNoticeJSONArray());
					initNotification();
				}else {
					// Empty page after loaded notices: toast only. Empty first page: the no-data
					// panel appears.
					if(list.size()>0) showToast("到底了");
					else llNoData.setVisibility(View.VISIBLE);
				}
				// Binds in every success case, so a refresh with no results clears notices from
				// the previous load.
				initNotification();

				// Both animations are finished since one callback handles refresh and load-more.
				pullRefreshView.finishRefresh();
				pullRefreshView.finishLoadMore();
			}

			// Example: page 1 fails, so page goes back to 0 and the next pull-up requests page 1
			// again.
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
	 * Creates the adapter over list on the first bind and only refreshes it afterwards, so the
	 * adapter and list stay tied together.
	 */
	private void initNotification(){
		if (adapter == null) {
			adapter = new MyNotificationAdapter(getActivity(), list, R.layout.item_my_notification);
			listview.setAdapter(adapter);
		} else {
			adapter.refreshData(list);
		}
	}
}

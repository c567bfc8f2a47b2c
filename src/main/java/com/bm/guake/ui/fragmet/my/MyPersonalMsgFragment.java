/*
 * Lists the user's personal messages, ten per page, using the same layout and NotificationBean
 * model as the announcement list but the MY_MSG_NOTICE endpoint. Refresh sets page to 0, load-more
 * increments it, and each calls reqData. A successful reply clears list on page 0, appends rows,
 * and binds through initPersonalMsg, which reuses one adapter. A failed load-more takes the page
 * back one step; the refresh text view reruns loading.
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
import com.bm.guake.ui.adapter.my.MyPersonalMsgAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPersonalMsgFragment extends BaseFragment{

	private ListView listview;
	private SmartRefreshLayout pullRefreshView;
	private TextView tvRefresh;
	private LinearLayout llNoData;
	/**
	 * Zero-based page shared by both listeners and the failure path, which decrements it when
	 * above 0.
	 */
	private int page = 0;
	/**
	 * Shared with the adapter, which is built over this same list.
	 */
	private List<NotificationBean.NoticeJSONBean> list = new ArrayList<>();

	private MyPersonalMsgAdapter adapter;

	@Override public void setLayout() {
		setLayoutView(R.layout.fg_my_notification);
	}

	@Override public void initView() {
		listview = getView().findViewById(R.id.listview);
		pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
		llNoData = getView().findViewById(R.id.ll_no_data);
		tvRefresh = getView().findViewById(R.id.tv_refresh);
		// Click restarts loading through autoRefresh, the same path as a pull-down.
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
		// Fires the refresh listener so the first page loads straight away.
		pullRefreshView.autoRefresh();
	}

	private void reqData(){
		Map<String, String> map = new HashMap();
		map.put("page", String.valueOf(page));
		map.put("rows", "10");
		addReqCommonParam(map);
		// Sends page, rows fixed at 10 and the common parameters; the callback reads page when the
		// reply arrives.
		httpRequest.post(mContext, AppApi.MY_MSG_NOTICE, map, new ResultCallback() {
			@Override public void success(BaseResponse response) {
				NotificationBean noticeBean = gson.fromJson(response.data, NotificationBean.class);
				llNoData.setVisibility(View.GONE);

				// Page 0 replaces earlier messages; later pages add to them.
				if(page==0) list.clear();
				if (noticeBean.getNoticeJSONArray()!=null && noticeBean.getNoticeJSONArray().size()>0) {
					list.addAll(noticeBean.getNoticeJSONArray());
					initPersonalMsg();
				}else {
					// When earlier messages exist, an empty reply only shows a toast; otherwise
					// the no-data panel becomes visible.
					if(list.size()>0) showToast("到底了");
					else llNoData.setVisibility(View.VISIBLE);
				}
				// Runs in every success case, so an empty refresh still clears the previous
				// messages from the screen.
				initPersonalMsg();

				// Stops both indicators because this callback cannot tell which gesture started
				// the request.
				pullRefreshView.finishRefresh();
				pullRefreshView.finishLoadMore();
			}

			// Example: a failed request for page 2 resets page to 1, so the next pull-up asks for
			// page 2 again; list keeps its rows.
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
	 * First call builds the adapter and attaches it to listview; later calls hand the same list to
	 * refreshData.
	 */
	private void initPersonalMsg(){
		if (adapter == null) {
			adapter = new MyPersonalMsgAdapter(getActivity(), list, R.layout.item_my_personal_msg);
			listview.setAdapter(adapter);
		} else {
			adapter.refreshData(list);
		}
	}
}

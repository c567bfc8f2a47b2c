/*
 * Shows at most three of a shop's set-meal packages, taken from a bean that initTc supplies, and
 * opens a detail screen when a package or the "all" row is tapped. initTc must run before
 * initData; otherwise initData returns early and the list never gets an adapter. The trimmed
 * list_tc backs both the adapter and the click handlers, so list positions map directly onto its
 * items.
 */
package com.bm.guake.ui.fragmet.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bm.guake.R;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.ui.activity.home.SetMealDetailActivity;
import com.bm.guake.ui.activity.home.SetMealSingleDetailActivity;
import com.bm.guake.ui.adapter.home.StoreDetailTcAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailTCFragment extends BaseFragment {

    private List<StoreDetailBean.GroupJSONArrayBean> list_tc = new ArrayList<>();
    private MyListView listview;
    private StoreDetailBean storeDetailBean;
    /**
     * Row that leads to the full package list; it is visible only when the shop has more than
     * three packages.
     */
    private LinearLayout llAllTc;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.ly_store_detail_tc);
    }

    @Override
    public void initView() {
        listview = getView().findViewById(R.id.listview);
        llAllTc = getView().findViewById(R.id.ll_all_tc);
    }

    @Override
    public void initData() {
        if (storeDetailBean == null) {
            return;
        }
        // Appends to whatever list_tc already holds, so the size check below counts every package
        // added so far.
        list_tc.addAll(storeDetailBean.getGroupJSONArray());
        if (list_tc.size() <= 3) {
            llAllTc.setVisibility(View.GONE);
        } else {
            llAllTc.setVisibility(View.VISIBLE);
            // Only the first three packages are listed here
            for (int i = list_tc.size() - 1; i >= 3; i--) {
                // Walking from the last index downward keeps the lower indices stable during
                // removal; with 5 packages, indices 4 and 3 are removed and 3 remain.
                list_tc.remove(i);
            }
            llAllTc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle data = new Bundle();
                    data.putString("shopId", storeDetailBean.getShopId());
                    // The full-list screen opens with the first package's id and name as its
                    // starting selection.
                    data.putString("groupId", list_tc.get(0).getGroupId());
                    data.putString("groupName", list_tc.get(0).getGroupName());
                    IntentUtil.startActivity(getActivity(), SetMealDetailActivity.class, data);
                }
            });
        }
        StoreDetailTcAdapter adapter = new StoreDetailTcAdapter(getActivity(), list_tc, R.layout.item_store_detail_tc);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putString("shopId", storeDetailBean.getShopId());
                // position indexes the trimmed list, so when trimming happened it can only be 0 to
                // 2.
                data.putString("groupId", list_tc.get(position).getGroupId());
                IntentUtil.startActivity(getActivity(), SetMealSingleDetailActivity.class, data);
            }
        });
    }

    public void initTc(StoreDetailBean storeDetailBean) {
        this.storeDetailBean = storeDetailBean;
    }
}

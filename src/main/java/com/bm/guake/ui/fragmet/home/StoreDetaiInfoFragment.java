/*
 * Fills a store's info panel from a StoreDetailBean handed in through initInfo: environment images
 * in a list whose rows open the image viewer, service tags, business hours and a note. initInfo
 * has to be called before initData, which reads the bean without checking it for null.
 */
package com.bm.guake.ui.fragmet.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bm.guake.R;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.ui.adapter.home.StoreDetailInfoImgAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class StoreDetaiInfoFragment extends BaseFragment {

    private LinearLayout llAll;
    private TagContainerLayout tagContainer;
    private TextView tvInfo;
    private TextView tvYyTime;
    private MyListView listviewImg;

    private StoreDetailBean storeDetailBean;
    private List<String> list_img = new ArrayList<>();

    @Override
    public void setLayout() {
        setLayoutView(R.layout.ly_store_detail_info);
    }

    @Override
    public void initView() {
        tagContainer = getView().findViewById(R.id.tag_container);
        tvInfo = getView().findViewById(R.id.tv_info);
        listviewImg = getView().findViewById(R.id.listview);
         llAll = getView().findViewById(R.id.ll_all);
        tvYyTime = getView().findViewById(R.id.tv_yy_time);



    }

    @Override
    public void initData() {

        // llAll is only ever switched to visible in this method: it shows when there are
        // environment images, service tags, a note or business hours, and otherwise keeps the
        // visibility set in the layout.
        if (storeDetailBean.getEnvironmentJSONArray().size() > 0) {
            llAll.setVisibility(View.VISIBLE);
        }
        if (storeDetailBean.getShopSeverJSONArray() != null && storeDetailBean.getShopSeverJSONArray().size() > 0) {
            llAll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(storeDetailBean.getShopNote())) {
            llAll.setVisibility(View.VISIBLE);
        }

        // Images are appended to list_img, which the adapter and the click handler share, so the
        // tapped index i names the same URL the row shows.
        list_img.addAll(storeDetailBean.getEnvironmentJSONArray());
        if (storeDetailBean.getShopSeverJSONArray() != null) {
            tagContainer.setTags(storeDetailBean.getShopSeverJSONArray());
        }
        if (!TextUtils.isEmpty(storeDetailBean.getBusinessHours()))
        {
            llAll.setVisibility( View.VISIBLE );
        }
        // Hours and note are set even when empty, so blank values show as blank text.
        tvYyTime.setText( storeDetailBean.getBusinessHours());

        tvInfo.setText(storeDetailBean.getShopNote());
        StoreDetailInfoImgAdapter informationAdapter = new StoreDetailInfoImgAdapter(getActivity(), list_img, R.layout.item_store_detail_img);
        listviewImg.setAdapter(informationAdapter);
        listviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                WatchImgUtil.watchImg(getActivity(), list_img, i);

            }
        });
    }


    public void initInfo(StoreDetailBean storeDetailBean) {
        this.storeDetailBean = storeDetailBean;
    }
}

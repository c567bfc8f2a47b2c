/*
 * Fills one row per store review with the reviewer's name, review text, creation time, a circular
 * avatar and a star rating taken from the score string. The review's imgs string is read as a JSON
 * array of image addresses. When it is not empty, those images go into a nested grid. Tapping a
 * grid cell opens WatchImgUtil with the whole image list and the tapped position, so the grid and
 * the viewer share one list.
 */
package com.bm.guake.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.StoreDetailBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.ui.adapter.order.OrderEvaluateImgAdapter;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.star.RatingStarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：商店详情的评价内容适配器
 */
public class StoreDetailPjAdapter extends CommonBaseAdapter<StoreDetailBean.CommentJSONArrayBean> {

    public StoreDetailPjAdapter(Context context, List<StoreDetailBean.CommentJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, int position, StoreDetailBean.CommentJSONArrayBean item) {
        ImageView ivEvaluateTx = helper.getView(R.id.iv_evaluate_tx);
        TextView tvEvaluateName = helper.getView(R.id.tv_evaluate_name);
        RatingStarView startView = helper.getView(R.id.start_view);
        TextView tvEvaluateDate = helper.getView(R.id.tv_evaluate_date);
        TextView tvEvaluateContent = helper.getView(R.id.tv_evaluate_content);
        MyGridView myGridViewImg = helper.getView(R.id.my_gridview_img);

        tvEvaluateName.setText(item.getCreateName());
        tvEvaluateContent.setText(item.getContent());
        tvEvaluateDate.setText(item.getCreatedTime());
        GlideUtil.loadCircleAvatarImg(item.getHeadImg(), ivEvaluateTx);

        // An empty or null score shows zero stars. Otherwise Float.valueOf parses the string, so
        // "4.5" gives a rating of 4.5, and a string that is not a number throws
        // NumberFormatException.
        if (TextUtils.isEmpty(item.getScore())) {
            startView.setRating(0.0f);
        } else {
            startView.setRating(Float.valueOf(item.getScore()));
        }

        // Gson reads imgs as a String[]; for example ["a.jpg","b.jpg"] becomes a two-element list.
        // When imgs is empty, no grid adapter is set in this call.
        List<String> imgList = new ArrayList<String>();
        if (!TextUtils.isEmpty(item.getImgs())) {
            imgList.addAll(Arrays.asList(new Gson().fromJson(item.getImgs(), String[].class)));
            initEvaluateImgList(myGridViewImg, imgList);
        }
    }

    /**
     * 初始化评论图片
     */
    private void initEvaluateImgList(MyGridView myGridViewImg, final List<String> imgList) {
        // The grid adapter and the click listener below both use the same imgList, so a cell
        // position is also an index into that list.
        OrderEvaluateImgAdapter adapter = new OrderEvaluateImgAdapter(mContext, imgList, R.layout.item_store_detail_evaluate_img);
        myGridViewImg.setAdapter(adapter);
        myGridViewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position comes from the grid and is passed straight to the viewer as the start
                // index into imgList.
                WatchImgUtil.watchImg(mContext, imgList, position);
            }
        });
    }
}

/*
 * Binds order comments in a plain list: each row shows the author's round avatar, name, text and
 * time, a star score parsed from its string, and a grid of the comment's images read from a JSON
 * array. The grid gets a new OrderEvaluateImgAdapter on every bind, and image taps pass the list
 * and the tapped index to WatchImgUtil.watchImg.
 */
package com.bm.guake.ui.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.order.OrderCommentBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.star.RatingStarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderCommentAdapter extends CommonBaseAdapter<OrderCommentBean.CommentJSONArrayBean> {

    /**
     * Points at the same list handed to the base class, so both see later changes to it.
     */
    List<OrderCommentBean.CommentJSONArrayBean> mDatas;

    public OrderCommentAdapter(Context context, List<OrderCommentBean.CommentJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mDatas = datas;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, OrderCommentBean.CommentJSONArrayBean item) {
        ImageView ivEvaluateTx;
        TextView tvEvaluateName, tvEvaluateDate, tvEvaluateContent;
        RatingStarView startView;
        MyGridView myGridviewImg;

        ivEvaluateTx = holder.getView(R.id.iv_evaluate_tx);
        tvEvaluateName = holder.getView(R.id.tv_evaluate_name);
        startView = holder.getView(R.id.start_view);
        tvEvaluateDate = holder.getView(R.id.tv_evaluate_date);
        tvEvaluateContent = holder.getView(R.id.tv_evaluate_content);
        myGridviewImg = holder.getView(R.id.my_gridview_img);


        tvEvaluateName.setText(item.getCreatedName());
        tvEvaluateContent.setText(item.getContent());//评论内容
        tvEvaluateDate.setText(item.getCreatedTime());//评论时间

        GlideUtil.loadCircleAvatarImg(item.getCreatedHeadImg(), ivEvaluateTx);//评论头像

        // An empty score shows no stars and "4" shows 4 stars; text that is not a number makes
        // Float.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(item.getScore())) {
            startView.setRating(0);
        } else {    //如果 返回的数据不为null, 就设置星星 , 否者设置 0 颗星星
            startView.setRating(Float.valueOf(item.getScore()));
        }

        final List<String> imgList = new ArrayList<>();
        // imgs holds a JSON array of strings, such as ["a.jpg","b.jpg"]. The grid is bound on
        // every bind, empty when imgs is.
        if (!TextUtils.isEmpty(item.getImgs())) {
            Gson gson = new Gson();
            String[] imgArrry = gson.fromJson(item.getImgs(), String[].class);
            imgList.addAll(Arrays.asList(imgArrry));  //评论的轮播图片

        }
        // Called even with an empty list, so a reused row loses the previous comment's images.
        initEvaluateImgList(myGridviewImg, imgList);
    }

    /**
     * 评论的完成数据   --- 轮播图片初始化
     */

    private void initEvaluateImgList(MyGridView myGridviewImg, final List<String> imgList) {
        // A new adapter and listener are made on each bind, and the listener captures this
        // imgList, so position 2 of three images hands the third image's index to watchImg.
        OrderEvaluateImgAdapter imgAdapter = new OrderEvaluateImgAdapter(mContext, imgList, R.layout.item_store_detail_evaluate_img);
        myGridviewImg.setAdapter(imgAdapter);
        myGridviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchImgUtil.watchImg(mContext, imgList, position);
            }
        });

    }
}

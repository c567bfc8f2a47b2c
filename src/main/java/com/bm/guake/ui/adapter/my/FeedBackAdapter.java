/*
 * Binds one feedback record per row: date, content, a nested grid of images, and either a reply
 * block or a pending label. The images string is parsed into a list that backs a
 * FeedbackImgAdapter grid. Tapping a thumbnail passes that same list and the tapped cell index to
 * WatchImgUtil for viewing. The member-reply flag decides whether the reply date and content are
 * shown.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.FeedBackBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.view.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedBackAdapter extends CommonBaseAdapter<FeedBackBean.FeedbackJSONArrayBean> {

    public FeedBackAdapter(Context context, List<FeedBackBean.FeedbackJSONArrayBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, FeedBackBean.FeedbackJSONArrayBean item) {

        TextView tv_feedback_date = holder.getView(R.id.tv_feedback_date);
        TextView tv_feedback_state = holder.getView(R.id.tv_feedback_state);
        TextView tv_feedback_content = holder.getView(R.id.tv_feedback_content);
        View v_line_reply = holder.getView(R.id.v_line_reply);
        TextView tv_reply_date = holder.getView(R.id.tv_reply_date);
        TextView tv_reply_content = holder.getView(R.id.tv_reply_content);
        LinearLayout ll_reply = holder.getView(R.id.ll_reply);
        MyGridView gridView = holder.getView(R.id.my_gridview_img);

        // A fresh list is built on each bind and captured by the click listener, so each row's
        // viewer opens only that row's images.
        final List<String> imgList = new ArrayList<>();

        // The images field holds a JSON array of strings, for example ["a.jpg","b.jpg"]. An empty
        // or null field skips parsing and empties the grid. Surrounding whitespace is
        // trimmed before Gson reads it.
        if (!TextUtils.isEmpty(item.getFeedbackImgs())) {
            Gson gson = new Gson();

            // Gson throws JsonSyntaxException on malformed text, and that exception leaves
            // convert. Arrays.asList gives a fixed-size view, so its elements are copied into the
            // growable imgList.
            imgList.addAll(Arrays.asList(gson.fromJson(item.getFeedbackImgs().trim(), String[].class)));

            gridView.setAdapter(new FeedbackImgAdapter(mContext,imgList,R.layout.item_feed_img));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the tapped grid cell, which shadows the row position, so
                    // the viewer opens at the tapped image.
                    WatchImgUtil.watchImg(mContext, imgList, position);
                }
            });
        } else {
            // Row views are reused, so clearing the grid stops a record without images from
            // showing the previous record's thumbnails.
            gridView.setAdapter(null);
        }

        tv_feedback_date.setText(item.getCreatedTime());//反馈时间
        tv_feedback_content.setText(item.getFeedbackContent());//反馈内容

        // Only the exact string "0" counts as unreplied. Any other value, null included, shows the
        // reply block.
        if ("0".equals(item.getMemberReply())) {//0未回复

            ll_reply.setVisibility(View.GONE);
            tv_feedback_state.setText("暂未回复");

        } else {

            ll_reply.setVisibility(View.VISIBLE);
            // Clearing the label keeps a reused row from carrying the pending text over from an
            // unreplied record.
            tv_feedback_state.setText("");
            tv_reply_date.setText(item.getReplyTime());
            tv_reply_content.setText(item.getReplyContent());

        }

    }

}

/*
 * Shows comments in an expandable list: each group row is one comment with avatar, name, text,
 * time, star score and an image grid, and each child row is one reply from that comment's reply
 * list. Group and child views are inflated only when none is offered for reuse, and their widgets
 * are cached in a holder kept as the view tag. Taps on a group's reply area reach onClick, which
 * forwards the view to the MyClickListener given at construction. Taps on a grid image pass the
 * list and the tapped index to WatchImgUtil.watchImg.
 */
package com.bm.guake.ui.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.order.OrderCommentBean;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.CircleImageView;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.star.RatingStarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private final static String TAG = "CommentExpandAdapter";
    /**
     * Used to inflate rows and to build the nested image adapters; commentBeanList is kept by
     * reference, so later changes to that list show after the list view is refreshed.
     */
    private Context context;


    private MyClickListener mListener;
    private List<OrderCommentBean.CommentJSONArrayBean> commentBeanList;

    public CommentExpandAdapter(Context context, List<OrderCommentBean.CommentJSONArrayBean> commentBeanList, MyClickListener listener) {
        this.context = context;
        this.commentBeanList = commentBeanList;
        this.mListener = listener;
    }


    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    /**
     * A null reply list counts as no children. Otherwise the ternary yields the list size, and 0
     * only when the list is empty.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        if (commentBeanList.get(groupPosition).getReplyCommentList() == null) {
            return 0;
        }
        return commentBeanList.get(groupPosition).getReplyCommentList().size() > 0 ? commentBeanList.get(groupPosition).getReplyCommentList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    /**
     * Only called for positions below getChildrenCount, so the reply list is non-null here.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getReplyCommentList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Packs the group and child positions into one long, so ids follow positions rather than the
     * replies themselves.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder groupHolder;


        // A row is inflated only when no view is offered for reuse; its widgets are found once in
        // GroupHolder and read back from the tag on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder =  (GroupHolder) convertView.getTag();
        }

        groupHolder.tvEvaluateName.setText(commentBeanList.get(groupPosition).getCreatedName());//创建评论人的名字
        groupHolder.tvEvaluateName.setText(commentBeanList.get(groupPosition).getCreatedName());
        groupHolder.tvEvaluateContent.setText(commentBeanList.get(groupPosition).getContent());//评论内容
        groupHolder.tvEvaluateDate.setText(commentBeanList.get(groupPosition).getCreatedTime());//评论时间

        GlideUtil.loadCircleAvatarImg(commentBeanList.get(groupPosition).getCreatedHeadImg(), groupHolder.ivEvaluateTx);//评论头像

        // An empty score shows zero stars. Otherwise the string is parsed, so "4.5" gives 4.5
        // stars, and a non-numeric value makes Float.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(commentBeanList.get(groupPosition).getScore())) {
            groupHolder.startView.setRating(0);
        } else {    //如果 返回的数据不为null, 就设置星星 , 否者设置 0 颗星星
            groupHolder.startView.setRating(Float.valueOf(commentBeanList.get(groupPosition).getScore()));//分数
        }

         final List<String> imgList = new ArrayList<>();
        // imgs holds a JSON array of strings, such as ["a.jpg","b.jpg"], which Gson parses into
        // the grid's list. The grid is bound on every bind, empty when imgs is.
        if (!TextUtils.isEmpty(commentBeanList.get(groupPosition).getImgs())) {
            Gson gson = new Gson();
            String[] imgArrry = gson.fromJson(commentBeanList.get(groupPosition).getImgs(), String[].class);
            imgList.addAll(Arrays.asList(imgArrry));  //评论的轮播图片

        }
        // A fresh image adapter replaces the previous one, so a reused row never shows another
        // comment's pictures.
        initEvaluateImgList(groupHolder.myGridviewImg, imgList);
        // Every group's reply area shares this adapter as its listener, and onClick passes only
        // the clicked view on to mListener.
        groupHolder.lay_reply.setOnClickListener(this);//回复点击事件
        return convertView;
    }

    /**
     * 评论的完成数据   --- 轮播图片初始化
     */

    private void initEvaluateImgList(MyGridView myGridviewImg, final List<String> imgList) {
        // The click handler captures the same imgList the grid shows, so tapping position 1 of
        // ["a.jpg","b.jpg"] hands b.jpg's index to watchImg.
        OrderEvaluateImgAdapter imgAdapter = new OrderEvaluateImgAdapter(context, imgList, R.layout.item_store_detail_evaluate_img);
        myGridviewImg.setAdapter(imgAdapter);
        myGridviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchImgUtil.watchImg(context, imgList, position);
            }
        });

    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder =  (ChildHolder) convertView.getTag();
        }
        // The label before a reply names who is answered. A replyUserName of "abc" gives "abc:".
        // When the name is empty, isShop "1" gives the merchant label and anything else clears the
        // label, so a reused row shows no stale name. isShop must not be null when the name is
        // empty.
        String replyUserName = commentBeanList.get(groupPosition)
                .getReplyCommentList().get(childPosition).getReplyUserName();
        if (!TextUtils.isEmpty(replyUserName)) {
            childHolder.reply_userName.setText(replyUserName + ":");
        } else {
            if (commentBeanList.get(groupPosition).getReplyCommentList().get(childPosition).getIsShop().equals("1")) {
                childHolder.reply_userName.setText("商家：");
            } else {
                childHolder.reply_userName.setText("");
            }
        }
        // Avatar, content, author name and time are set on every bind, replacing whatever a reused
        // row held.
        GlideUtil.loadCircleAvatarImg(commentBeanList.get(groupPosition).getReplyCommentList().get(childPosition).getCreatedHeadImg(), childHolder.reply_item_logo);
        childHolder.reply_item_content.setText(commentBeanList.get(groupPosition).getReplyCommentList().get(childPosition).getContent());
        childHolder.reply_item_userName.setText(commentBeanList.get(groupPosition).getReplyCommentList().get(childPosition).getCreatedName());
        childHolder.reply_item_time.setText(commentBeanList.get(groupPosition).getReplyCommentList().get(childPosition).getCreatedTime());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Forwards the clicked view unchanged to the listener given at construction; a null listener
     * would throw here.
     */
    @Override
    public void onClick(View v) {
        mListener.clickListener(v);

    }

    /**
     * Callback for clicks on a comment's reply area; its argument is the view that was tapped.
     */
    public interface MyClickListener {
        void clickListener(View v);
    }

    /**
     * Caches a reply row's widgets so they are looked up once per inflated view.
     */
    private class ChildHolder {

        private CircleImageView reply_item_logo;
        private TextView reply_item_userName;
        private TextView reply_item_time;
        private TextView reply_item_content;
        private TextView reply_userName;

        public ChildHolder(View childView) {
            reply_item_logo = childView.findViewById(R.id.reply_item_logo);
            reply_item_userName = childView.findViewById(R.id.reply_item_userName);
            reply_item_time = childView.findViewById(R.id.reply_item_time);
            reply_item_content = childView.findViewById(R.id.reply_item_content);
            reply_userName = childView.findViewById(R.id.reply_userName);
        }
    }

    /**
     * Caches a comment row's widgets, looked up once when the row is inflated and read back from
     * the view tag afterwards.
     */
    private class GroupHolder {

        private ImageView ivEvaluateTx;
        private TextView tvEvaluateName;
        private RatingStarView startView;
        private TextView tvEvaluateDate;
        private TextView tvEvaluateContent;
        private MyGridView myGridviewImg;
        private ImageView iv_reply;
        private LinearLayout lay_reply;

        public GroupHolder(View view) {
            ivEvaluateTx = view.findViewById(R.id.iv_evaluate_tx);
            tvEvaluateName = view.findViewById(R.id.tv_evaluate_name);
            startView = view.findViewById(R.id.start_view);
            tvEvaluateDate = view.findViewById(R.id.tv_evaluate_date);
            tvEvaluateContent = view.findViewById(R.id.tv_evaluate_content);
            myGridviewImg = view.findViewById(R.id.my_gridview_img);
            iv_reply = view.findViewById(R.id.iv_reply);
            lay_reply = view.findViewById(R.id.lay_reply);

        }


    }

}

/*
 * Shows a shop's paged comments in an expandable list and lets the user reply to them from
 * bottom-sheet dialogs. `reqData` fetches one page for the current `page` value and merges it into
 * `list_pj`; every successful load rebuilds the adapter over the whole list. Pull-to-refresh
 * resets `page` to 0, and load-more increments it. Top-level replies come in through
 * `clickListener` and `showCommentDialog`; replies to a child entry come from the child click
 * listener and `showReplyDialog`. Both reply requests end by calling `pullRefresh`, so the list
 * reloads from page 0.
 */
package com.bm.guake.ui.activity.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.order.OrderCommentBean;
import com.bm.guake.bean.order.ReplyCommentBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.order.EvaluateExpandAdapter;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.view.CommentExpandableListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserEvaluationActivity extends BaseActivity implements EvaluateExpandAdapter.MyClickListener {

    private CommentExpandableListView expandableListView;
    private EvaluateExpandAdapter adapter;
    private String shopId;
    private BottomSheetDialog dialog;
    private String commentContent;
    private String name;
    private SmartRefreshLayout pullRefreshView;
    /**
     * Zero-based page index sent to the server; it is reset to 0 on refresh and incremented on
     * load-more.
     */
    private int page = 0;
    /**
     * Comment count parsed from the server's count string; it stays at its previous value when
     * that string is empty.
     */
    private int total;
    private String orderId;
    private String commentId;
    private List<OrderCommentBean.CommentJSONArrayBean> list_pj = new ArrayList<>();
    /**
     * Reply list of the group whose child was last clicked; it is replaced on every child click.
     */
    private List<OrderCommentBean.ReplyCommentListBean> list_reply = new ArrayList<>();

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_user_evaluate);
        setTitle("用户评价");
        expandableListView = findViewById(R.id.detail_page_lv_comment);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
    }

    @Override
    public void initData() {
        page = 0;
        // Both extras are required: `getExtras()` is dereferenced without a check, so `shopId`
        // must be passed by the starting activity.
        shopId = getIntent().getExtras().getString("shopId");
        commentId = getIntent().getExtras().getString("commentId");
        reqData(shopId);
        pullRefresh();
    }

    private void pullRefresh() {

        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                reqData(shopId);

            }
        });
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before the request; a failed request steps it back so the
                // same page is asked for again.
                page++;
                reqData(shopId);
            }
        });
        // `autoRefresh` shows the refresh animation and invokes the `onRefresh` callback above.
        pullRefreshView.autoRefresh();
    }

    //查询店铺评论
    private void reqData(String shopId) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("shopId", shopId);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.COMMENT_LIST_DETAIL, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                OrderCommentBean orderCommentBean = gson.fromJson(response.data, OrderCommentBean.class);
                // Page 0 replaces the list, so a refresh never duplicates entries; later pages
                // append to it.
                if (page == 0) {
                    list_pj.clear();
                }
                if (!TextUtils.isEmpty(orderCommentBean.getCommenCount())) {
                    setTitle("用户评价" + "(" + orderCommentBean.getCommenCount() + ")");
                    // Assumes the count string is numeric, since `Integer.valueOf` is applied
                    // directly to it.
                    total = Integer.valueOf(orderCommentBean.getCommenCount());
                } else {
                    setTitle("用户评价");
                }
                if (orderCommentBean.getCommentJSONArray() != null && orderCommentBean.getCommentJSONArray().size() > 0) {
                    list_pj.addAll(orderCommentBean.getCommentJSONArray());
                    // The orderId field always comes from the first loaded comment.
                    orderId = list_pj.get(0).getOrderId();
                    // Builds a fresh adapter over the full accumulated list on each page instead
                    // of notifying the old one.
                    initExpandableListView(list_pj);
                } else {
                    // An empty page only triggers the toast when the loaded size equals `total`.
                    // For example, 20 loaded with `total` 20 shows it; 18 loaded with `total` 20
                    // shows nothing.
                    if (list_pj.size() == total) {
                        showToast("到底了");
                    }
                }
                closeLoad();
                // Both finish calls run whichever gesture started the request, so the refresh or
                // load-more spinner always stops.
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // Undoes the increment from `onLoadMore`. For example, if loading page 3 fails,
                // `page` goes back to 2 and the next load-more retries page 3. Page 0 is left
                // unchanged.
                if (page > 0) {
                    page--;
                }
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    //    添加一级评论
    private void insertReplyCommentData(String orderId, String content, String parentCommentId) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        // Sends no `replyUserId`, which is what separates this top-level reply from the
        // second-level one in `insertReplyComment`; both post to the same endpoint.
        map.put("orderId", orderId);
        map.put("shopId", shopId);
        map.put("commentContent", content);
        map.put("parentCommentId", parentCommentId);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.REPLY_COMMENT, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                ReplyCommentBean replyCommentBean = gson.fromJson(response.data, ReplyCommentBean.class);
                closeLoad();
                // Reloads the list from page 0 so the new reply appears; the parsed response
                // itself is not used.
                pullRefresh();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    //    添加二级评论
    private void insertReplyComment(String orderId, String shopId, String replyUserId, String content, String parentCommentId) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        // Same endpoint and fields as `insertReplyCommentData`, plus `replyUserId` naming the
        // author being answered.
        map.put("orderId", orderId);
        map.put("shopId", shopId);
        map.put("replyUserId", replyUserId);
        map.put("commentContent", content);
        map.put("parentCommentId", parentCommentId);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.REPLY_COMMENT, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                ReplyCommentBean replyCommentBean = gson.fromJson(response.data, ReplyCommentBean.class);
                Log.d("TAG", "success: " + response.status);
                closeLoad();
                pullRefresh();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    private void initExpandableListView(List<OrderCommentBean.CommentJSONArrayBean> list) {
        // Removing the group indicator and expanding every group keeps the replies permanently
        // visible under each comment.
        expandableListView.setGroupIndicator(null);
        adapter = new EvaluateExpandAdapter(this, list, this);
        expandableListView.setAdapter(adapter);
        for (int i = 0; i < list.size(); i++) {
            expandableListView.expandGroup(i);
        }
        //跳转二级评论页
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only groups with text open the detail screen, which receives `shopId` and that
                // comment's id. A group without text has its row disabled instead.
                if (!TextUtils.isEmpty(list_pj.get(groupPosition).getContent())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);
                    bundle.putString("commentId", list_pj.get(groupPosition).getCommentId());
                    IntentUtil.startActivity(UserEvaluationActivity.this, EvaluateDetailActivity.class, bundle);
                } else {
                    v.setEnabled(false);
                }
                // Returning true consumes the click, so the group is never collapsed by tapping
                // it.
                return true;
            }
        });

        //点击二级评论回复
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (list_pj != null && list_pj.size() > 0) {
                    // The replies are looked up from the clicked group; `childPosition` indexes
                    // into this list.
                    list_reply = list_pj.get(groupPosition).getReplyCommentList();
                }
                name = list_reply.get(childPosition).getCreatedName();
                Log.d("TAG", "name: " + name);
                String replyUserId = list_reply.get(childPosition).getCreated();
                Log.d("TAG", "replyUserId: " + replyUserId);
                String parentCommentId = list_pj.get(groupPosition).getCommentId();
                // Comparing the reply author's name with the logged-in user's nickname keeps users
                // from replying to themselves; their own reply row is disabled instead.
                if (AppUserInfoUtil.getUser().getNickname().equals(name)) {
                    v.setEnabled(false);
                } else {
                    showReplyDialog(groupPosition, name, replyUserId, parentCommentId);
                }
                return false;
            }
        });
    }

    //一级评论回复
    @Override
    public void clickListener(View view) {
        // The view's tag is cast to an int and used as the group index into `list_pj`, which
        // supplies both the parent comment id and the order id.
        String parentCommentId = list_pj.get((int) view.getTag()).getCommentId();
        String orderId = list_pj.get((int) view.getTag()).getOrderId();
        Log.d("TAG", "commentid====== " + list_pj.get((int) view.getTag()).getCommentId());
        Log.d("TAG", "orderid====== " + list_pj.get((int) view.getTag()).getOrderId());
        showCommentDialog(UserEvaluationActivity.this, parentCommentId, orderId);
    }

    //一级评论
    private void showCommentDialog(Context context, String commentId, String orderId) {
        // Stored in the shared `dialog` field, which the submit handler dismisses; opening either
        // dialog replaces the previous reference.
        dialog = new BottomSheetDialog(context);
        View commentView = LayoutInflater.from(context).inflate(R.layout.comment_dialog_layout, null);
        EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // After `setContentView`, the inflated view's parent is the bottom-sheet container, which
        // is where `BottomSheetBehavior` is attached.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) commentView.getParent());
        // Measuring with spec 0, which is `UNSPECIFIED`, gives the layout's natural height. Using
        // that height as the peek height makes the sheet open fully.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentContent = commentText.getText().toString().trim();
                // Submission requires only non-empty trimmed text. For example, "ab" can be sent
                // even though the button stays grey.
                if (!TextUtils.isEmpty(commentContent)) {
                    dialog.dismiss();
                    insertReplyCommentData(orderId, commentContent, commentId);
                } else {
                    Toast.makeText(UserEvaluationActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the button orange only once the text has more than 2 characters, for
                // example "abc"; at 0–2 characters it is grey.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    //二级评论
    private void showReplyDialog(int groupPosition, String name, String replyUserId, String parentCommentId) {
        dialog = new BottomSheetDialog(UserEvaluationActivity.this);
        View commentView = LayoutInflater.from(UserEvaluationActivity.this).inflate(R.layout.comment_dialog_layout, null);
        EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        // Unlike `showCommentDialog`, no peek height is set here, so the sheet uses its default
        // peek height.
        commentText.setHint("回复 " + name + " 的评论:");
        dialog.setContentView(commentView);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    dialog.dismiss();
                    // The order id comes from the parent group, and the reply is attached to
                    // `parentCommentId` while being addressed to `replyUserId`.
                    insertReplyComment(list_pj.get(groupPosition).getOrderId(), shopId, replyUserId, commentContent, parentCommentId);
                    // Re-expands the group right away, before the request finishes. The reload
                    // triggered by success then rebuilds the adapter and expands all groups again.
                    expandableListView.expandGroup(groupPosition);
                } else {
                    Toast.makeText(UserEvaluationActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same more-than-2-characters colour rule as the top-level dialog,
                // independent of the non-empty check on submit.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }
}

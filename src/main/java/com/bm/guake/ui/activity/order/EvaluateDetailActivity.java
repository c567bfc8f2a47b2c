/*
 * Shows one shop comment thread as an expandable list, with top-level comments as groups and their
 * replies as children, and lets the user post a new comment or reply to someone else's reply.
 * initData reads shopId and commentId from the intent extras and starts an automatic refresh,
 * whose listener loads page 0 through reqData, while load-more asks for the next page. Each page
 * that returns comments rebuilds the adapter over the shared list_pj and resets the orderId and
 * parentCommentId that the comment box and comment dialog post under. Both posting paths reload
 * the thread from page 0 once the server accepts the post.
 */
package com.bm.guake.ui.activity.order;

import android.graphics.Color;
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

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.order.OrderCommentBean;
import com.bm.guake.bean.order.ReplyCommentBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.order.CommentExpandAdapter;
import com.bm.guake.view.CommentExpandableListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click listener for the comment button and as the adapter's callback, which opens the
 * comment dialog.
 */
public class EvaluateDetailActivity extends BaseActivity implements View.OnClickListener,
        CommentExpandAdapter.MyClickListener {
    private CommentExpandableListView expandableListView;
    private SmartRefreshLayout pullRefreshView;
    /**
     * Zero-based page index sent to the server; reset to 0 on refresh, raised by one on load-more
     * and lowered again when that request fails.
     */
    private int page = 0;
    /**
     * Top-level comments of all loaded pages in order; cleared only when a page-0 response
     * arrives.
     */
    private List<OrderCommentBean.CommentJSONArrayBean> list_pj = new ArrayList<>();
    /**
     * Replies of the group last tapped; replaced on every child click.
     */
    private List<OrderCommentBean.ReplyCommentListBean> list_reply = new ArrayList<>();
    private EditText comment_et;//评论框
    /**
     * Last trimmed text sent from the comment box or either dialog.
     */
    private String commentContent;
    private Button comment_bt;
    private CommentExpandAdapter adapter;
    private String commentId;
    private String name;
    private String shopId;
    private String orderId;
    private String parentCommentId;
    /**
     * Holds only the most recently opened sheet; each send button dismisses whatever this field
     * holds at the moment it is pressed.
     */
    private BottomSheetDialog dialog;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_evaluate_detail);
        setTitle("评价详请");
        expandableListView = findViewById(R.id.detail_page_lv_comment);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        comment_et = findViewById(R.id.comment_et);
        comment_bt = findViewById(R.id.comment_bt);
        comment_bt.setOnClickListener(this);
        // Colour only tracks length: more than two characters turns the button orange, otherwise
        // grey, so "ab" stays grey and "abc" goes orange. The click handler still accepts any
        // non-blank text.
        comment_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    comment_bt.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    comment_bt.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        // shopId and commentId stay fixed for the activity's life; every page request sends both.
        shopId = getIntent().getExtras().getString("shopId");
        commentId = getIntent().getExtras().getString("commentId");
        pullRefresh();
    }

    /**
     * Both listeners must be registered before autoRefresh, because autoRefresh fires onRefresh
     * and that is what sends the first request. Calling this again after a post re-registers the
     * same listeners and triggers another reload from page 0.
     */
    private void pullRefresh() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                reqData(shopId, commentId);
            }
        });
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                reqData(shopId, commentId);
            }
        });
        pullRefreshView.autoRefresh();
    }

    /**
     * Posts page, commentId and shopId plus the common parameters; success appends or replaces the
     * page, failure restores the page counter, and both paths stop the refresh and load-more
     * indicators.
     */
    private void reqData(String shopId, String commentId) {
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("commentId", commentId);
        params.put("shopId", shopId);
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.COMMENT_LIST_DETAIL, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                OrderCommentBean bean = gson.fromJson(response.data, OrderCommentBean.class);
                // A first page replaces the list instead of appending, so the reload after posting
                // doesn't duplicate comments.
                if (page == 0) {
                    list_pj.clear();
                }
                if (bean.getCommentJSONArray() != null && bean.getCommentJSONArray().size() > 0) {
                    list_pj.addAll(bean.getCommentJSONArray());
                    // orderId and parentCommentId come from the first top-level comment. The
                    // comment box and the comment dialog post under it; a reply to a reply takes
                    // the ids of the tapped group.
                    orderId = list_pj.get(0).getOrderId();
                    parentCommentId = list_pj.get(0).getCommentId();
                    // The adapter is rebuilt over the whole list on every non-empty page, so all
                    // groups, older ones included, are expanded again.
                    initExpandableListView(list_pj);
                } else {
                    // An empty page toasts only when earlier data exists; an empty first load
                    // shows nothing.
                    if (list_pj.size() > 0) {
                        showToast("到底了");
                    }
                }
                closeLoad();
                pullRefreshView.finishRefresh();
                pullRefreshView.finishLoadMore();
            }

            @Override
            public void failed(BaseResponse response) {
                // Undoes the load-more increment so the next pull asks for the same page again;
                // page 0 stays 0. Example: a failed request for page 2 sets page back to 1, and
                // the next load-more asks for 2 again.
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

    /**
     * Posts a comment without replyUserId under the given parent; used by the comment box and the
     * comment dialog.
     */
    private void insertReplyCommentData(String orderId, String shopId, String commentContent, String parentCommentId) {
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("shopId", shopId);
        params.put("commentContent", commentContent);
        params.put("parentCommentId", parentCommentId);
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.REPLY_COMMENT, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                ReplyCommentBean bean = gson.fromJson(response.data, ReplyCommentBean.class);
                Log.d("TAG", "success: " + response.status);
                closeLoad();
                // Re-running pullRefresh calls autoRefresh, which reloads the thread from page 0
                // so the new comment appears.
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

    /**
     * Same request to the same endpoint as insertReplyCommentData, with replyUserId added to name
     * the author being answered; used by the reply dialog.
     */
    private void insertReplyComment(String orderId, String shopId, String replyUserId, String commentContent, String parentCommentId) {
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("shopId", shopId);
        params.put("replyUserId", replyUserId);
        params.put("commentContent", commentContent);
        params.put("parentCommentId", parentCommentId);
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.REPLY_COMMENT, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                ReplyCommentBean bean = gson.fromJson(response.data, ReplyCommentBean.class);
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


    /**
     * Called with list_pj itself, so the adapter and the click handlers read the same list that
     * later pages append to.
     */
    private void initExpandableListView(List<OrderCommentBean.CommentJSONArrayBean> list) {
        expandableListView.setGroupIndicator(null);
        adapter = new CommentExpandAdapter(this, list, this);
        expandableListView.setAdapter(adapter);
        //设置默认全部展开
        for (int i = 0; i < list.size(); i++) {
            expandableListView.expandGroup(i);
        }

        // Returning true consumes group clicks, so groups stay expanded and can't be collapsed.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //回复他人的评论，自己的评论不可回复
                if (list_pj != null && list_pj.size() > 0) {
                    // childPosition is an index inside the tapped group, so list_reply must be
                    // swapped to that group's replies before it is used.
                    list_reply = list_pj.get(groupPosition).getReplyCommentList();
                }
                name = list_reply.get(childPosition).getCreatedName();
                Log.d("TAG", "name: " + AppUserInfoUtil.getUser().getNickname());
                String replyUserId = list_reply.get(childPosition).getCreated();
                // Ownership is decided by comparing display names, not ids: a reply whose creator
                // name equals the current user's nickname disables its row instead of opening the
                // dialog.
                if (AppUserInfoUtil.getUser().getNickname().equals(name)) {
                    v.setEnabled(false);
                } else {
                    // The group's commentId becomes the parent, so the reply attaches to the
                    // top-level comment while replyUserId names the tapped reply's author.
                    showReplyDialog(groupPosition, name, replyUserId, list_pj.get(groupPosition).getCommentId());
                }
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });


    }


    @Override
    public void onClick(View view) {
        // Posts under the ids reqData took from the first comment; text that is blank after
        // trimming is rejected with a toast.
        if (view.getId() == R.id.comment_bt) {
            commentContent = comment_et.getText().toString().trim();
            if (TextUtils.isEmpty(commentContent)) {
                showToast("评论内容不能为空");
                return;
            }
            insertReplyCommentData(orderId, shopId, commentContent, parentCommentId);
        }

    }

    @Override
    public void clickListener(View v) {
        showCommentDialog();
    }

    //底部评论弹窗
    public void showCommentDialog() {
        dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = view.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = view.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(view);

        // After setContentView the inflated layout sits inside the sheet container that carries
        // the BottomSheetBehavior. Measuring with zero (unspecified) specs gives the content's
        // natural height, and using it as peek height opens the sheet with the whole input row
        // visible.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());

        // 设置按钮的点击事件
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentContent = commentText.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    showToast("评论内容不能为空");
                    return;
                }
                // Dismissed before posting so the sheet doesn't stay open while the request loads.
                dialog.dismiss();
                insertReplyCommentData(orderId, shopId, commentContent, parentCommentId);
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
    }

    //回复评论弹窗
    private void showReplyDialog(int groupPosition, String hint, String replyUserId, String parentCommentId) {
        dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = view.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = view.findViewById(R.id.dialog_comment_bt);
        // Hint reads "回复 <name> 的评论:" with the tapped reply's creator name.
        commentText.setHint("回复 " + hint + " 的评论:");
        dialog.setContentView(view);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回复评论；
                commentContent = commentText.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    showToast("回复内容不能为空");
                    return;
                }
                dialog.dismiss();
                // parentCommentId here is the dialog argument, which the child click fills from
                // the tapped group; the order id is that group's too.
                insertReplyComment(list_pj.get(groupPosition).getOrderId(), shopId, replyUserId, commentContent, parentCommentId);
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
    }
}

/*
 * Builds the personal-center screen from the user cached by AppUserInfoUtil and keeps it current.
 * initData fetches fresh profile data once, and again on each pull-to-refresh. reqUserInfo stores
 * the response as the cached user and then redraws through initUserInfo, which also runs on every
 * onStart. The userInfoBean field is filled only by initUserInfo and gates onClick: until a cached
 * user has been read, taps do nothing, and after that each tapped view opens its own screen or the
 * share dialog.
 */
package com.bm.guake.ui.fragmet.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.dialog.ShareDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.my.AboutActivity;
import com.bm.guake.ui.activity.my.BusinessesActivity;
import com.bm.guake.ui.activity.my.FeedbackActivity;
import com.bm.guake.ui.activity.my.MyCollectActivity;
import com.bm.guake.ui.activity.my.MyFansActivity;
import com.bm.guake.ui.activity.my.MyGuaBiActivity;
import com.bm.guake.ui.activity.my.MyIntegralActivity;
import com.bm.guake.ui.activity.my.MyMsgActivity;
import com.bm.guake.ui.activity.my.MyTrackActivity;
import com.bm.guake.ui.activity.my.MyWalletActivity;
import com.bm.guake.ui.activity.my.NoSingleQuanDetailActivity;
import com.bm.guake.ui.activity.my.PartTimeApplyActivity;
import com.bm.guake.ui.activity.set.BankCardActivity;
import com.bm.guake.ui.activity.set.MyInfoActivity;
import com.bm.guake.ui.activity.set.SetActivity;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.util.glide.GlideUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

/**
 * One instance is the click listener for all sixteen views registered in initView.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout pullRefreshView;
    private ImageView ivTx, ivVip, ivSet, ivMsg;
    private TextView tvUserName, tvQianbao, tvGuabi, tvJifen, tvFensi, tvCollect, tvQuanNum, tvZuji, tvShare;
    private RelativeLayout rlMy, rlJianzhi, rlRuzhu, rlBangka, rlKefu, rlGuanyu;
    private LinearLayout llNoSingleQuan;



    /**
     * Snapshot of the cached user taken by the latest initUserInfo call. Null means no user was
     * cached at that moment, and onClick then ignores every tap.
     */
    UserInfoBean userInfoBean;


    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_my);
    }

    @Override
    public void initView() {
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        ivTx = getView().findViewById(R.id.iv_tx);
        ivVip = getView().findViewById(R.id.iv_vip);
        tvUserName = getView().findViewById(R.id.tv_user_name);
        tvQianbao = getView().findViewById(R.id.tv_qianbao);
        tvGuabi = getView().findViewById(R.id.tv_guabi);
        tvJifen = getView().findViewById(R.id.tv_jifen);
        tvQuanNum = getView().findViewById(R.id.tv_quan_num);
        tvCollect = getView().findViewById(R.id.tv_collect);
        tvFensi = getView().findViewById(R.id.tv_fensi);
        tvZuji = getView().findViewById(R.id.tv_zuji);
        tvShare = getView().findViewById(R.id.tv_share);
        rlJianzhi = getView().findViewById(R.id.rl_jianzhi);
        rlRuzhu = getView().findViewById(R.id.rl_ruzhu);
        rlBangka = getView().findViewById(R.id.rl_bangka);
        rlKefu = getView().findViewById(R.id.rl_kefu);
        rlGuanyu = getView().findViewById(R.id.rl_guanyu);
        ivSet = getView().findViewById(R.id.iv_set);
        ivMsg = getView().findViewById(R.id.iv_msg);
        llNoSingleQuan = getView().findViewById(R.id.ll_no_single_quan);

        // Every view registered below goes to onClick, which tells them apart by view id.
        rlMy = getView().findViewById(R.id.rl_my);
        rlMy.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        rlBangka.setOnClickListener(this);
        tvGuabi.setOnClickListener(this);
        tvJifen.setOnClickListener(this);
        tvFensi.setOnClickListener(this);
        ivMsg.setOnClickListener(this);
        tvQianbao.setOnClickListener(this);
        llNoSingleQuan.setOnClickListener(this);
        rlJianzhi.setOnClickListener(this);
        tvZuji.setOnClickListener(this);
        rlKefu.setOnClickListener(this);
        rlRuzhu.setOnClickListener(this);
        rlGuanyu.setOnClickListener(this);
        tvShare.setOnClickListener(this);


    }

    @Override
    public void initData() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The pull indicator is dismissed at once with no delay, and a loading dialog
                // stands in for it. reqUserInfo closes that dialog on success, on failure, or when
                // no user is cached.
                pullRefreshView.finishRefresh(0);
                showLoad();
                reqUserInfo();
            }
        });
        // Only pull-down refresh is used, because the profile has no further pages to load.
        pullRefreshView.setEnableLoadMore(false);
        // The first fetch runs without calling showLoad, unlike a pull refresh.
        reqUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws from the cached user each time the fragment starts, so profile changes cached
        // while another screen was on top appear on return without a network call.
        initUserInfo();
    }

    /**
     * @description: 初始化个人中心数据
     */
    private void initUserInfo() {
        userInfoBean = AppUserInfoUtil.getUser();
        // With no cached user, the views keep whatever they last showed.
        if (userInfoBean == null) {
            return;
        }
        tvUserName.setText(userInfoBean.getNickname());
        GlideUtil.loadCircleAvatarImg(userInfoBean.getHeadImg(), ivTx);
        // The badge shows only for a non-empty level that parses above zero: "2" shows it, while
        // "0" or "" hides it. Integer.valueOf throws NumberFormatException for a non-numeric
        // level.
        if (!TextUtils.isEmpty(userInfoBean.getVipLv()) && Integer.valueOf(userInfoBean.getVipLv()) > 0) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfoBean.getAggregateAvoidCount())) {
            tvQuanNum.setText("0");
        } else {
            // The raw count is shown multiplied by 100, so "3" displays as "300". An empty count
            // displays "0".
            tvQuanNum.setText(String.valueOf(Integer.valueOf(userInfoBean.getAggregateAvoidCount()) * 100));
        }
    }


    @Override
    public void onClick(View v) {
        // Blocks every navigation, sharing included, until initUserInfo has found a cached user.
        if (userInfoBean == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_my:
                startActivity(MyInfoActivity.class);
                break;
            case R.id.tv_collect:
                startActivity(MyCollectActivity.class);
                break;
            case R.id.iv_set:
                startActivity(SetActivity.class);
                break;
            case R.id.rl_bangka:
                startActivity(BankCardActivity.class);
                break;
            case R.id.tv_guabi:
                startActivity(MyGuaBiActivity.class);
                break;
            case R.id.tv_jifen:
                startActivity(MyIntegralActivity.class);
                break;
            case R.id.tv_fensi:
                startActivity(MyFansActivity.class);
                break;
            case R.id.iv_msg:
                startActivity(MyMsgActivity.class);
                break;
            case R.id.tv_qianbao:
                startActivity(MyWalletActivity.class);
                break;
            case R.id.ll_no_single_quan:
                Bundle bundle = new Bundle();
                // Passes the displayed text, which is already the ×100 value or "0", not the raw
                // count from the user record.
                bundle.putString("AggregateAvoidCount", tvQuanNum.getText().toString());
                startActivity(NoSingleQuanDetailActivity.class, bundle);
                break;
            case R.id.rl_jianzhi:
                startActivity(PartTimeApplyActivity.class);
                break;
            case R.id.tv_zuji:
                startActivity(MyTrackActivity.class);
                break;
            case R.id.rl_ruzhu:
                startActivity(BusinessesActivity.class);
                break;
            case R.id.rl_kefu:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.rl_guanyu:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_share:
                // Builds the share dialog from the user's nickname, a fixed invitation line, the
                // avatar and the user's own share URL.
                new ShareDialog(getActivity(), userInfoBean.getNickname(), "邀请您加入呱客", userInfoBean.getHeadImg(), userInfoBean.getMyShareUrl()).showDialog();
                break;
        }
    }

    /**
     * @description: 请求个人中心信息
     */
    private void reqUserInfo() {
        // No request is made without a logged-in user, and a loading dialog opened for it closes.
        if (AppUserInfoUtil.getUser() == null) {
            closeLoad();
            return;
        }
        // The request carries no fields of its own beyond those added by addReqCommonParam.
        HashMap<String, String> map = new HashMap<>();
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.MY_USERINFO, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The parsed user is stored below only if a user is still cached when the reply
                // arrives, so a logout during the request is not reverted.
                UserInfoBean responseUserInfo = gson.fromJson(response.data, UserInfoBean.class);
                //沿用本地保存的userId
                if (AppUserInfoUtil.getUser() != null) {
                    responseUserInfo.setUserId(AppUserInfoUtil.getUser().getUserId());
                    AppUserInfoUtil.setUser(responseUserInfo);
                    // initUserInfo rereads the cache just written, which refreshes both the views
                    // and the userInfoBean field.
                    initUserInfo();
                }
                // Runs whether or not the cache was updated, which ends the dialog opened by a
                // pull refresh.
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                // A failure leaves the cache and views unchanged and only shows the server's
                // message.
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }
}

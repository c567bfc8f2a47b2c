/*
 * Loads one group-buy package from AppApi.GROUPSINGLE using the groupId and shopId set on the
 * fragment. It fills the name, price, image grid, item list, validity, usage rules and summed item
 * price, and keeps the parsed GroupSingBean for checkout. The pay button depends on that bean:
 * with no bean yet it repeats the request, without login it opens LoginActivity, and otherwise it
 * hands the bean to SubmitOrderActivity. The request starts from initData, so groupId and shopId
 * must be assigned before the fragment runs initData.
 */
package com.bm.guake.ui.fragmet.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.GroupSingBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.home.SubmitOrderActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.adapter.home.SetMealDeatilImgAdapter;
import com.bm.guake.ui.adapter.home.SetMealDtailContentAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetMealDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvName;
    private TextView tvMealTime;
    private TextView tvSellNum;
    private MyGridView myGridviewImg;
    private MyListView myListviewContent;
    private TextView tvValidity;
    private TextView tvUsedTime;
    private TextView tvUsedRule;
    private TextView tvAmount;
    private TextView tvTotalAmount;
    private TextView tvPay;

    /**
     * Stays null until a request succeeds; onClick takes null to mean the package has not loaded
     * yet.
     */
    public GroupSingBean groupSingBean;
    /**
     * Both ids are copied into the request map as they stand at the moment reqGroupSingle builds
     * it.
     */
    public String groupId;
    public String shopId;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_set_meal_detail);
    }

    @Override
    public void initView() {
        tvName = getView().findViewById(R.id.tv_name);
        tvMealTime = getView().findViewById(R.id.tv_meal_time);
        tvSellNum = getView().findViewById(R.id.tv_sell_num);
        myGridviewImg = getView().findViewById(R.id.my_gridview_img);
        myListviewContent = getView().findViewById(R.id.my_listview_content);
        tvValidity = getView().findViewById(R.id.tv_validity);
        tvUsedTime = getView().findViewById(R.id.tv_used_time);
        tvUsedRule = getView().findViewById(R.id.tv_used_rule);
        tvAmount = getView().findViewById(R.id.tv_amount);
        tvTotalAmount = getView().findViewById(R.id.tv_total_amount);
        tvPay = getView().findViewById(R.id.tv_pay);


        tvPay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        reqGroupSingle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                // A tap before the first response arrives, or after a failed one, sends the
                // request again rather than opening checkout with no data.
                if (groupSingBean == null) {
                    reqGroupSingle();
                    return;
                }
                if (!AppUserInfoUtil.IS_LOGIN) {
                    startActivity(LoginActivity.class);
                    return;
                }
                Bundle bundle = new Bundle();
                // The whole bean goes under the key "GroupSingBean", including the shopId stamped
                // on it in the success callback.
                bundle.putSerializable("GroupSingBean", groupSingBean);
                startActivity(SubmitOrderActivity.class, bundle);
                break;

        }
    }


    private void initImgList(
            final List<String> imgs) {
        SetMealDeatilImgAdapter imgAdapter = new SetMealDeatilImgAdapter(getActivity(), imgs, R.layout.item_setmeal_detail_img);
        myGridviewImg.setAdapter(imgAdapter);
        myGridviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the whole image list together with the tapped position, not just the one
                // tapped URL.
                WatchImgUtil.watchImg(mContext,imgs,i);
            }
        });
    }

    private void initSetMealDtailContent(
            List<GroupSingBean.GroupSingleJSONArrayBean> groupSingleJSONArrayBeans) {
        SetMealDtailContentAdapter groupSingleJSONArrayAdapter = new SetMealDtailContentAdapter(getActivity(), groupSingleJSONArrayBeans, R.layout.item_set_meal_deatil_content);
        myListviewContent.setAdapter(groupSingleJSONArrayAdapter);
    }


    /**
     * 查询团购服务
     */
    private void reqGroupSingle() {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("shopId", shopId);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.GROUPSINGLE, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // shopId is stamped on the parsed bean so the bean later passed to
                // SubmitOrderActivity carries the shop it was requested for.
                groupSingBean = gson.fromJson(response.data, GroupSingBean.class);
                groupSingBean.setShopId(shopId);
                initGroupInfo(groupSingBean);

                // closeLoad runs after the views are filled on success and after the toast on
                // failure, so both outcomes end the loading state.
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    //初始化商品信息
    private void initGroupInfo(GroupSingBean groupSingBean) {
        initSetMealDtailContent(groupSingBean.getGroupSingleJSONArray());
        initImgList(groupSingBean.getImgs());

        tvAmount.setText("￥" + groupSingBean.getGroupPrice());
        tvName.setText(groupSingBean.getGroupName());
        tvMealTime.setText(groupSingBean.getLifeStartTimer() + groupSingBean.getLifeTimerTypeName());
        // An empty sold count leaves whatever text the layout already shows in tvSellNum.
        if (!TextUtils.isEmpty(groupSingBean.getSoldCount()))
            tvSellNum.setText(groupSingBean.getSoldCount());
        tvValidity.setText(groupSingBean.getStartTime() + " 至 " + groupSingBean.getEndTime());
        // Uses the same start-time plus type-name text as tvMealTime.
        tvUsedTime.setText(groupSingBean.getLifeStartTimer() + groupSingBean.getLifeTimerTypeName());
        StringBuffer sb = new StringBuffer();
        // Joins the rules with a newline between each and none at the end: ["A", "B", "C"] gives
        // "A\nB\nC", and an empty list gives an empty string.
        for (int i = 0; i < groupSingBean.getRuleValueJOSNArray().size(); i++) {
            sb.append(groupSingBean.getRuleValueJOSNArray().get(i));
            if (i != groupSingBean.getRuleValueJOSNArray().size() - 1) {
                sb.append("\n");
            }
        }
        tvUsedRule.setText(sb.toString());

        float totalAmount = 0;
        for (GroupSingBean.GroupSingleJSONArrayBean groupSingle:groupSingBean.getGroupSingleJSONArray()
             ) {
            // Each singlePrice string is parsed as a float and added; prices "12.5" and "7.5" give
            // 20.0 before it passes through MathUtil.getRounded. Float.valueOf throws
            // NumberFormatException for text that is not a number.
            totalAmount += Float.valueOf(groupSingle.getSinglePrice());
        }

        tvTotalAmount.setText("￥" + MathUtil.getRounded(totalAmount));
    }
}

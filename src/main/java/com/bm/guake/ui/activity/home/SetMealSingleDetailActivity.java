/*
 * Shows one set meal's details and leads to ordering it. initData reads shopId and groupId from
 * the intent extras, and reqGroupSingle fetches the meal. On success the parsed GroupSingBean is
 * kept in groupSingBean, and initGroupInfo fills the text fields, the image grid and the item
 * list. The pay button relies on that stored bean: until it is loaded, a tap repeats the request;
 * afterwards a tap sends a logged-out user to login or passes the bean to SubmitOrderActivity.
 */
package com.bm.guake.ui.activity.home;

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
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.adapter.home.SetMealDeatilImgAdapter;
import com.bm.guake.ui.adapter.home.SetMealDtailContentAdapter;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.WatchImgUtil;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetMealSingleDetailActivity extends BaseActivity implements View.OnClickListener{
    private MyGridView myGridviewImg;
    private MyListView myListviewContent;
    private TextView tvPay;
    /**
     * Null until a request succeeds; onClick uses it to tell whether the data has loaded.
     */
    public GroupSingBean groupSingBean;
    public String shopId;
    public String groupId;
    private TextView tvName;
    private TextView tvMealTime;
    private TextView tvSellNum;
    private TextView tvValidity;
    private TextView tvUsedTime;
    private TextView tvUsedRule;
    private TextView tvAmount;
    private TextView tvTotalAmount;
    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_set_meal_single_deatil);
        setTitle("套餐详情");
        tvName = findViewById(R.id.tv_name);
        tvMealTime = findViewById(R.id.tv_meal_time);
        tvSellNum = findViewById(R.id.tv_sell_num);
        myGridviewImg = findViewById(R.id.my_gridview_img);
        myListviewContent = findViewById(R.id.my_listview_content);
        tvValidity = findViewById(R.id.tv_validity);
        tvUsedTime = findViewById(R.id.tv_used_time);
        tvUsedRule = findViewById(R.id.tv_used_rule);
        tvAmount = findViewById(R.id.tv_amount);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvPay = findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        shopId = getIntent().getExtras().getString("shopId");
        groupId = getIntent().getExtras().getString("groupId");
        reqGroupSingle();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                // A tap before the data arrives, or after a failed request, runs the request again
                // instead of ordering.
                if(groupSingBean!=null) {
                    // Login is checked only once data is present; returning here leaves this
                    // screen open, so the user can tap again after logging in.
                    if (!AppUserInfoUtil.IS_LOGIN) {
                        startActivity(LoginActivity.class);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The bean travels serialized in the Bundle under "GroupSingBean", with the
                    // stored shopId included.
                    bundle.putSerializable("GroupSingBean", groupSingBean);
                    startActivity(SubmitOrderActivity.class,bundle);
                }else {
                    reqGroupSingle();
                }
                break;
        }
    }

    private void initImgList(final List<String> imgList){
        SetMealDeatilImgAdapter adapter = new SetMealDeatilImgAdapter(this,imgList,R.layout.item_setmeal_detail_img);
        myGridviewImg.setAdapter(adapter);
        myGridviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The viewer gets the whole image list plus the tapped index, so it opens at that
                // image.
                WatchImgUtil.watchImg(mContext,imgList,i);
            }
        });
    }

    private void initSetMealDtailContent(List<GroupSingBean.GroupSingleJSONArrayBean> singleJSONArray){
        SetMealDtailContentAdapter adapter = new SetMealDtailContentAdapter(this,singleJSONArray,R.layout.item_set_meal_deatil_content);
        myListviewContent.setAdapter(adapter);
    }


    private void reqGroupSingle() {
        // Each call shows the loading state, and both callbacks close it.
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("shopId", shopId);
        addReqCommonParam(params);
        httpRequest.post(mContext, AppApi.GROUPSINGLE, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                groupSingBean = gson.fromJson(response.data, GroupSingBean.class);
                // The intent's shopId is stored on the bean, so it reaches the order screen along
                // with the rest.
                groupSingBean.setShopId(shopId);
                initGroupInfo(groupSingBean);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    private void initGroupInfo(GroupSingBean data){
        initSetMealDtailContent(data.getGroupSingleJSONArray());
        initImgList(data.getImgs());
        tvAmount.setText("￥"+data.getGroupPrice());
        tvName.setText(data.getGroupName());
        // The same text also fills tvUsedTime below.
        tvMealTime.setText(data.getLifeStartTimer()+data.getLifeTimerTypeName());
        // An empty or null count leaves the layout's own text in place.
        if(!TextUtils.isEmpty(data.getSoldCount())) {
            tvSellNum.setText(data.getSoldCount());
        }
        tvValidity.setText(data.getStartTime()+" 至 "+data.getEndTime());

        tvUsedTime.setText(data.getLifeStartTimer()+data.getLifeTimerTypeName());
        StringBuffer ruleDesc = new StringBuffer();
        // Joins the rules with line breaks and no trailing one: ["a","b","c"] gives "a\nb\nc".
        for (int i = 0; i < data.getRuleValueJOSNArray().size(); i++) {
            ruleDesc.append(data.getRuleValueJOSNArray().get(i));
            if (i != data.getRuleValueJOSNArray().size() - 1) {
                ruleDesc.append("\n");
            }
        }
        tvUsedRule.setText(ruleDesc.toString());

        // Sums the items' single prices: "12.5" and "7.5" give 20.0, which is shown after
        // MathUtil.getRounded. A price that Float.valueOf can't parse throws NumberFormatException
        // here.
        float amount =0;
        for(GroupSingBean.GroupSingleJSONArrayBean bean:data.getGroupSingleJSONArray()) {
            amount += Float.valueOf(bean.getSinglePrice());
        }
        tvTotalAmount.setText("￥"+MathUtil.getRounded(amount));
    }
}

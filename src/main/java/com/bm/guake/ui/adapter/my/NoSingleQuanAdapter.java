/*
 * Binds coupon rows: each row shows the owner's round avatar through GlideUtil, the nickname, the
 * coupon id, the amount with a 元 suffix and the creation time, and it hides the divider on the
 * first row only.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.CouponListBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

public class NoSingleQuanAdapter extends CommonBaseAdapter<CouponListBean.LuckyCouponListBean> {

    public NoSingleQuanAdapter(Context context, List<CouponListBean.LuckyCouponListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, CouponListBean.LuckyCouponListBean item) {
        View v_line;
        ImageView iv_fans_img;
        TextView tv_name, tv_id, tv_amount, tv_time;
        v_line = holder.getView(R.id.v_line);
        iv_fans_img = holder.getView(R.id.iv_fans_img);
        tv_name = holder.getView(R.id.tv_name);
        tv_id = holder.getView(R.id.tv_id);
        tv_amount = holder.getView(R.id.tv_amount);
        tv_time = holder.getView(R.id.tv_time);

        GlideUtil.loadCircleAvatarImg(item.getHeadImg(), iv_fans_img);//头像
        tv_name.setText(item.getNickName());//名字
        tv_id.setText(item.getCouponId());//id
        // The amount is joined as text, so money 5 reads "5元".
        tv_amount.setText(item.getMoney() + "元");//优惠券额度
        tv_time.setText(item.getCreatedTime());//获取时间

        // Row 0 hides its divider so no line sits above the first item. Both branches set the
        // visibility, so the result never depends on an earlier bind of the same view.
        if (position == 0) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
    }

}

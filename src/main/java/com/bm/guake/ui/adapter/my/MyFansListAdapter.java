/*
 * Binds fan rows with a circular avatar, the name, two points figures on one line, and the fan
 * count. The divider is hidden on the last row rather than the first. That row is found by
 * comparing the position with the size of the base adapter's list.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.MyFansBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

public class MyFansListAdapter extends CommonBaseAdapter<MyFansBean.FansJSONArrayBean> {

    public MyFansListAdapter(Context context, List<MyFansBean.FansJSONArrayBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, MyFansBean.FansJSONArrayBean item) {

        ImageView iv_fans_img = holder.getView(R.id.iv_fans_img);
        TextView tv_fans_name = holder.getView(R.id.tv_fans_name);
        TextView tv_jifen = holder.getView(R.id.tv_jifen);
        TextView tv_fans_num = holder.getView(R.id.tv_fans_num);
        View v_line = holder.getView(R.id.v_line);

        GlideUtil.loadCircleAvatarImg(item.getFansHeadImg(),iv_fans_img);
        tv_fans_name.setText(item.getFansName());
        // Both figures share one TextView, separated by fixed spaces. For example, integral 10 and
        // fansIntegral 4 show "我的积分：10       粉丝积分：4".
        tv_jifen.setText("我的积分：" + item.getIntegral() + "       粉丝积分：" + item.getFansIntegral());

        tv_fans_num.setText("粉丝数量：" + item.getFansCount());

        // The last index is size minus one. With 5 fans, row 4 hides the line and rows 0 to 3 show
        // it.
        if (position == mDatas.size()-1) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }


    }

}

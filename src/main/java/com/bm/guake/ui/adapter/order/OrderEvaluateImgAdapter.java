/*
 * Shows each review image URL in a square cell sized to fit four across the screen width less
 * 110dp, and loads the picture into it through GlideUtil.
 */
package com.bm.guake.ui.adapter.order;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.ScreenUtil;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

public class OrderEvaluateImgAdapter extends CommonBaseAdapter<String> {
    public OrderEvaluateImgAdapter(Context context, List<String> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, int position, String imgUrl) {
        ImageView img = viewHolder.getView(R.id.iv_img);
        // Integer division drops any remainder: for example, on a 1080px screen where dip2px turns
        // 110dp into 330px, the side is (1080 - 330) / 4 = 187px.
        int imgWidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 110.0F)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        img.setLayoutParams(params);
        GlideUtil.loadImg(imgUrl, img);
    }
}

/*
 * Shows one feedback record's images as square thumbnails sized for a three-column grid. Each
 * entry is handed to GlideUtil as the raw string, not wrapped in a File, unlike the add-image
 * grid.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.ScreenUtil;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

public class FeedbackImgAdapter extends CommonBaseAdapter<String> {

    public FeedbackImgAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, String item) {

        ImageView iv_img = holder.getView(R.id.iv_img);

        // Side length is the screen width minus 100dp, divided by three. For example, on a 1080px
        // screen where 100dp is 300px, the side is 260px.
        int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 100)) / 3;
        iv_img.setLayoutParams(new LinearLayout.LayoutParams(w, w));


        GlideUtil.loadImg(item, iv_img);

    }

}

/*
 * Shows the feedback images picked so far as square thumbnails sized for a three-column grid. An
 * empty or null entry stands for the add-image tile. Any other entry is read as a local file path
 * and loaded through GlideUtil.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.ScreenUtil;
import com.bm.guake.util.glide.GlideUtil;

import java.io.File;
import java.util.List;

public class AddFeedbackImgAdapter extends CommonBaseAdapter<String> {

    public AddFeedbackImgAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, String item) {

        ImageView iv_img = holder.getView(R.id.iv_img);

        // Side length is the screen width minus 150dp of spacing, split in three. For example, on
        // a 1080px screen where 150dp comes to 450px, the side is (1080 - 450) / 3 = 210px.
        int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 150)) / 3;
        iv_img.setLayoutParams(new LinearLayout.LayoutParams(w, w));

        // An empty string in the list is how callers place the add button among the thumbnails.
        if (TextUtils.isEmpty(item)) {
            iv_img.setImageResource(R.mipmap.img_evaltuate_add);
        } else {
            GlideUtil.loadImg(new File(item), iv_img);
        }

    }

}

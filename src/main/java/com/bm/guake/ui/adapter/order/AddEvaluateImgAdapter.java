/*
 * Binds the image cells of an evaluation form: every cell is a square sized so four fit across the
 * screen, showing the add placeholder for an empty path and otherwise loading the local file at
 * that path.
 */
package com.bm.guake.ui.adapter.order;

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

/**
 * 添加评价图片   适配器
 */

public class AddEvaluateImgAdapter extends CommonBaseAdapter<String> {


    public AddEvaluateImgAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, String imgPath) {

        ImageView iv_img = holder.getView(R.id.iv_img);
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // Four cells share the screen width less 70dp. On a 1080 px screen where dip2px gives 210
        // px, each cell is (1080 - 210) / 4 = 217 px, with integer division dropping the .5.
        int itemWidth = (screenWidth - ScreenUtil.dip2px(mContext, 70f)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        iv_img.setLayoutParams(params);
        if (TextUtils.isEmpty(imgPath)) {
            iv_img.setImageResource(R.mipmap.img_evaltuate_add);
        } else {
            GlideUtil.loadImg(new File(imgPath), iv_img);
        }

    }
}

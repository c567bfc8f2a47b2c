/*
 * Shows each image address as a square cell whose side is half of the screen width minus 50dp,
 * with Glide loading the image.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.ScreenUtil;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

/**
 * 描述：套餐详情图片适配器
 */
public class SetMealDeatilImgAdapter extends CommonBaseAdapter<String> {

    public SetMealDeatilImgAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, int position, String item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        // For example, on a 1080px-wide screen where dip2px(50) returns 150, the usable width is
        // 930 and each side is 465.
        int screenWidth = ScreenUtil.getScreenWidth(mContext)-ScreenUtil.dip2px(mContext,50.0f);
        int length=screenWidth / 2;
        // Width and height are both set to length, which makes the cell square.
        ivImg.setLayoutParams(new LinearLayout.LayoutParams(length,length));
        GlideUtil.loadImg(  item, ivImg);


    }
}

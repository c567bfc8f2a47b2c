/*
 * Loads each image address in the store detail list into one ImageView with Glide.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.widget.ImageView;

import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

/**
 * 描述：商店详情的详情图片适配器
 */
public class StoreDetailInfoImgAdapter extends CommonBaseAdapter<String> {


    public StoreDetailInfoImgAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, int position, String item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        // Each row holds exactly one image; the address is passed to Glide unchanged.
        GlideUtil.loadImg(  item, ivImg);
    }
}

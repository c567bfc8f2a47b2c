/*
 * Binds each category with its icon and name. When the icon address is empty it falls back to the
 * bundled ic_home_all image; otherwise Glide loads it.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.glide.GlideUtil;

import java.util.List;

/**
 * 描述：分类页面数据
 */
public class HomeClassAdapter extends CommonBaseAdapter<CategorysJSONArrayBean> {

    public HomeClassAdapter(Context context, List<CategorysJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, final int position, final CategorysJSONArrayBean item) {
        ImageView ivClassifyImg = helper.getView(R.id.iv_classify_img);
        TextView tvClassifyName = helper.getView(R.id.tv_classify_name);

        // TextUtils.isEmpty treats both null and "" as empty, so either one gets the fallback
        // image.
        if (TextUtils.isEmpty(item.getCategoryIco())) {
            ivClassifyImg.setImageResource(R.mipmap.ic_home_all);
        } else {
            GlideUtil.loadImg(     item.getCategoryIco(), ivClassifyImg);
        }
        tvClassifyName.setText(item.getCategoryName());
    }
}

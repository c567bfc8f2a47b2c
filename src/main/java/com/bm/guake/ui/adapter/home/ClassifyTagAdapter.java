/*
 * Shows the name of each second-level category bean in a single text view, as used by the category
 * grid in ClassifyAdapter.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.CategorysTowBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 描述：分类页面数据
 */
public class ClassifyTagAdapter extends CommonBaseAdapter<CategorysTowBean> {

    public ClassifyTagAdapter(Context context, List<CategorysTowBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, final int position, final CategorysTowBean item) {
        TextView tvClassifyTag = helper.getView(R.id.tv_classify_tag);
        tvClassifyTag.setText(item.getCategoryName());
    }
}

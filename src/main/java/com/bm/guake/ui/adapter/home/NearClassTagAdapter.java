/*
 * Single-choice list of category tags in which the selection lives in each bean's select flag. A
 * tap clears every flag in mDatas, marks the tapped bean, redraws all rows and then reports the
 * position to the listener given at construction.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.CategorysTowBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 描述：分类页面数据
 */
public class NearClassTagAdapter extends CommonBaseAdapter<CategorysTowBean> {

    /**
     * Supplied by the owner and called on every tag tap.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public NearClassTagAdapter(Context context, List<CategorysTowBean> datas, int layoutId, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, datas, layoutId);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(CommonViewHolder helper, final int position, final CategorysTowBean item) {
        TextView tvClassifyTag = helper.getView(R.id.tv_classify_name);
        tvClassifyTag.setText(item.getCategoryName());
        // The selected state drives the TextView's selected styling, so it must be reapplied on
        // every bind of a recycled row.
        tvClassifyTag.setSelected(item.isSelect());

        tvClassifyTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every bean first keeps at most one bean selected after the tap.
                for (CategorysTowBean entity : mDatas) {
                    entity.setSelect(false);
                }
                item.setSelect(true);
                notifyDataSetChanged();
                // The listener gets null for parent and view and 0 for id, so only position
                // carries information.
                onItemClickListener.onItemClick(null, null, position, 0);
            }
        });
    }
}

/*
 * Shows each AMap PoiItem search result as a single line of text, using the point's title.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 描述：附近城市搜索结果适配器
 */
public class NearCitySousuoAdapter extends CommonBaseAdapter<PoiItem> {

    public NearCitySousuoAdapter(Context context, List<PoiItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, int position, PoiItem item) {
        TextView city = helper.getView(R.id.city);

        city.setText(item.getTitle());


    }
}

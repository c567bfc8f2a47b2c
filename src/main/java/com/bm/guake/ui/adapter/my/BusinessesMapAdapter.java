/*
 * Lists map POI search results, each showing its title and snippet, and marks at most one row with
 * a check icon. The marked row is found by comparing each row's position with the id of the bean
 * passed to setAdressBean. The chosen index must therefore be stored as that id. The setter does
 * not refresh the list, so the mark only moves when rows are rebound.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bm.guake.R;
import com.bm.guake.bean.my.BusessiusAdressBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class BusinessesMapAdapter extends CommonBaseAdapter<PoiItem> {
    /**
     * Currently chosen address. Its id is read as a row index, not as any POI field, and null
     * means no row is checked.
     */
    private BusessiusAdressBean adressBean;

    public void setAdressBean(BusessiusAdressBean adressBean) {
        this.adressBean = adressBean;
    }

    public BusinessesMapAdapter(Context context, List<PoiItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    @Override
    public void convert(CommonViewHolder holder, final int position, PoiItem item) {

        TextView tv_poi = holder.getView(R.id.tv_poi);
        TextView tv_address = holder.getView(R.id.tv_address);
        ImageView iv_gou = holder.getView(R.id.iv_gou);

        tv_poi.setText(item.getTitle());
        tv_address.setText(item.getSnippet());

        // Both branches set visibility, so a reused row view never keeps the check mark of an
        // earlier item.
        if (adressBean != null && adressBean.getId() == position) {
            iv_gou.setVisibility(View.VISIBLE);
        } else {
            iv_gou.setVisibility(View.GONE);
        }

    }

}

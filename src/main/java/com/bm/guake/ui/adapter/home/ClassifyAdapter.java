/*
 * Binds each top-level category row with an icon, or a fallback icon when the icon address is
 * empty, plus the category name and a nested grid of its second-level tags. Tapping a tag starts
 * ClassifyDetailsActivity and passes the current coordinates and the tapped tag bean as Intent
 * extras. The coordinates come from the two public fields, which the owner sets from outside.
 */
package com.bm.guake.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.ui.activity.home.ClassifyDetailsActivity;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.MyGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：分类页面数据
 */
public class ClassifyAdapter extends CommonBaseAdapter<CategorysJSONArrayBean> {
    /**
     * These fields are read when a tag is tapped, not when the row is bound, so the latest values
     * assigned before the tap are the ones sent.
     */
    public String latitudeApp;//经纬度
    public String longitudeApp;


    public ClassifyAdapter(Context context, List<CategorysJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder helper, final int position, final CategorysJSONArrayBean item) {
        ImageView ivClassifyImg = helper.getView(R.id.iv_classify_img);
        TextView tvClassifyName = helper.getView(R.id.tv_classify_name);
        MyGridView gridView = helper.getView(R.id.my_gridview_classify_tag);

        // An empty or null icon address shows the bundled ic_home_all image instead of calling
        // Glide.
        if (TextUtils.isEmpty(item.getCategoryIco())) {
            ivClassifyImg.setImageResource(R.mipmap.ic_home_all);
        } else {
            GlideUtil.loadImg(  item.getCategoryIco(), ivClassifyImg);
        }
        tvClassifyName.setText(item.getCategoryName());

        // Each bind builds a fresh ClassifyTagAdapter over this row's getTwoTag() list.
        ClassifyTagAdapter adapter = new ClassifyTagAdapter(mContext, item.getTwoTag(), R.layout.item_classify_tag);
        gridView.setAdapter(adapter);
        // item is captured as final, so index refers to this row's tag list and not to the outer
        // position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent intent = new Intent(mContext, ClassifyDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("latitudeApp", latitudeApp);
                bundle.putString("longitudeApp", longitudeApp);
                // The tag bean is cast to Serializable and would throw ClassCastException if it
                // did not implement it. The extra keys used here must match the ones read from the
                // Intent.
                bundle.putSerializable("CategorysTowBean", (Serializable) item.getTwoTag().get(index));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}

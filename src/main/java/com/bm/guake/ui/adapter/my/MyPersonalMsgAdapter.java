/*
 * Binds personal message rows with creation time and content only; the bean's title is not shown.
 * The divider is hidden on the last row, found by comparing the position with the size of the base
 * adapter's list.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.NotificationBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyPersonalMsgAdapter extends CommonBaseAdapter<NotificationBean.NoticeJSONBean> {

    public MyPersonalMsgAdapter(Context context, List<NotificationBean.NoticeJSONBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, NotificationBean.NoticeJSONBean item) {

        View v_line = holder.getView(R.id.v_line);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_content = holder.getView(R.id.tv_content);


        tv_date.setText(item.getCreatedTime());
        tv_content.setText(item.getContent());

        // The last index is size minus one. A one-item list shows no divider, and with 4 items
        // only row 3 hides it.
        if (position == mDatas.size()-1) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }

    }

}

/*
 * Shows coin amounts as selectable labels, with exactly one position selected at a time. A tap
 * stores the tapped position, passes the tapped view to the caller's listener with the raw amount
 * in its tag, and then redraws the list. Each rebind marks only the stored position as selected.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyGuabiPriceAdapter extends CommonBaseAdapter<String> {


    private View.OnClickListener onClickListener;
    /**
     * Holds a row position, not an amount. Starting at 0 makes the first option appear selected
     * before any tap.
     */
    private int selectId = 0; //0:默认选中第一个


    public MyGuabiPriceAdapter(Context context, List<String> mDatas, int itemLayoutId, View.OnClickListener onClickListener) {
        super(context, mDatas, itemLayoutId);
        this.onClickListener = onClickListener;
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, String item) {

        TextView tv_classify_name = holder.getView(R.id.tv_classify_name);


        tv_classify_name.setText(item + "呱币");
        // The tag keeps the bare amount without the "呱币" suffix, so the caller's listener can read
        // the value from the view.
        tv_classify_name.setTag(item);

        tv_classify_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is stored before the caller's callback runs, and the list refreshes
                // after it, so the redraw shows the new choice.
                selectId = position;
                onClickListener.onClick(view);
                notifyDataSetChanged();

            }
        });

        if (selectId == position) {
            tv_classify_name.setSelected(true);
        } else {
            tv_classify_name.setSelected(false);
        }



    }

}

/*
 * Binds one wallet income record per row: a plus-signed amount and its creation time. The divider
 * view is looked up, but its visibility is not changed here, so it keeps whatever the layout or an
 * earlier bind gave it.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.WalletIncomeBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class IncomeDetailAdapter extends CommonBaseAdapter<WalletIncomeBean.PaymentRecordJSONArrayBean> {

    public IncomeDetailAdapter(Context context, List<WalletIncomeBean.PaymentRecordJSONArrayBean> listDate, int layout) {
        super(context, listDate, layout);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, WalletIncomeBean.PaymentRecordJSONArrayBean item) {

        View v_line = holder.getView(R.id.v_line);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_amount = holder.getView(R.id.tv_amount);

        // Every row is shown as income. The sign is joined to the amount's text form by string
        // concatenation, so money 12.5 shows "+12.5".
        tv_amount.setText("+"+item.getMoney());
        tv_date.setText(item.getCreatedTime());



    }

}

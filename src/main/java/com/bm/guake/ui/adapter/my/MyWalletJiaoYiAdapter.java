/*
 * Shows transaction records as list rows: each row gets the record's type, its creation time and
 * an amount whose sign and colour come from the record's status.
 */
package com.bm.guake.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.my.WalletIncomeBean;
import com.bm.guake.ui.adapter.common.CommonBaseAdapter;
import com.bm.guake.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 交易记录适配器
 */

public class MyWalletJiaoYiAdapter extends CommonBaseAdapter<WalletIncomeBean.PaymentRecordJSONArrayBean> {


    public MyWalletJiaoYiAdapter(Context context, List<WalletIncomeBean.PaymentRecordJSONArrayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Status "1" is shown as income, so money "20" becomes "+20" in the theme colour; any other
     * status gives "-20" in grey, so status must not be null.
     */
    @Override
    public void convert(CommonViewHolder holder, int position, WalletIncomeBean.PaymentRecordJSONArrayBean item) {

        TextView tv_type, tv_order_id, tv_amount;
        tv_type = holder.getView(R.id.tv_type);
        tv_order_id = holder.getView(R.id.tv_order_id);
        tv_amount = holder.getView(R.id.tv_amount);

        tv_type.setText(item.getType());//支付方式
        // The view with the order-id name shows the record's creation time, not an id.
        tv_order_id.setText(item.getCreatedTime());//交易日期
        if (item.getStatus().equals("1")) {
            tv_amount.setText("+" + item.getMoney());//金额
            tv_amount.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            tv_amount.setText("-" + item.getMoney());//金额
            tv_amount.setTextColor(mContext.getResources().getColor(R.color.grey));
        }
    }

}

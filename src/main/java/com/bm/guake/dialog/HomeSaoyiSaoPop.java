/*
 * Full-width drop-down popup with two text entries that forwards each tap to a PopTwoClick
 * callback supplied by the caller. The constructor builds and configures the PopupWindow once, and
 * show anchors it below a given view. Taps on the entries do not dismiss the popup, and no method
 * here hides it.
 */
package com.bm.guake.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.guake.R;

public class HomeSaoyiSaoPop {


    private View view;
    private PopupWindow popupWindow;
    private Context context;
    private PopTwoClick popTwoClick;

    private TextView tvSaosao;
    private TextView tvYouhuiquan;

    public HomeSaoyiSaoPop(Context context, PopTwoClick popTwoClick) {
        this.context = context;
        this.popTwoClick = popTwoClick;
        view = LayoutInflater.from(context).inflate(R.layout.pop_home_top_more, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        tvSaosao = view.findViewById(R.id.tv_saosao);
        tvYouhuiquan = view.findViewById(R.id.tv_youhuiquan);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Alpha 0 makes the background fully transparent. Together with setFocusable(true), it
        // lets the popup close on an outside touch or a back press.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);

        tvSaosao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_saosao maps to oneBtn and tv_youhuiquan maps to twoBtn. The caller's
                // interface fixes this order.
                popTwoClick.oneBtn();
            }
        });
        tvYouhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTwoClick.twoBtn();
            }
        });
    }

    public void show(View parent) {
        // The popup appears directly below the anchor view's bottom-left corner.
        popupWindow.showAsDropDown(parent);
    }


    public interface PopTwoClick {
        void oneBtn();

        void twoBtn();
    }
}

/*
 * Shows a bottom-anchored, full-width wheel picker over a list of strings and returns the chosen
 * one through DialogOneClick.leftBtn when the user confirms. Null or empty lists are refused with
 * a toast both in the constructor and in showDialog, so such an instance never appears.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.util.ToastUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class WheelDialog {


    private WheelView wv;
    private Dialog dialogBuilder;
    private View dialogView;
    private List<String> mList;
    private Activity activity;
    private TextView tv_qx;
    private TextView tv_qd;

    /**
     * Receives the selected text; it fires only on confirm, never on cancel.
     */
    public interface DialogOneClick {
        void leftBtn(String msg);

    }

    public WheelDialog(final Activity activity, List<String> list, final DialogOneClick dialogOneClick) {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dg_wheel, null);
        dialogBuilder = new Dialog(activity, R.style.common_dialog_wheel);

        mList = list;
        this.activity = activity;

        wv = dialogView.findViewById(R.id.wv);
        tv_qx = dialogView.findViewById(R.id.tv_qx);
        tv_qd = dialogView.findViewById(R.id.tv_qd);
        // Returning here skips the adapter, listeners and window setup, which is why showDialog
        // repeats this check before showing.
        if (mList == null) {
            ToastUtil.showShort(activity, "无数据");
            dialogBuilder.cancel();
            return;
        }
        if (mList.size() == 0) {
            ToastUtil.showShort(activity, "无数据");
            dialogBuilder.cancel();
            return;
        }
        wv.setWheelData(mList);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 22;
        style.textSize = 16;
        style.textColor = Color.parseColor("#999899");
        style.selectedTextColor = Color.parseColor("#000000");

        // Data, adapter, skin and style come from the wheelview library; the style makes the
        // selected row size 22 in black and the other rows size 16 in grey.
        wv.setWheelAdapter(new ArrayWheelAdapter(activity)); // 文本数据源
        wv.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wv.setStyle(style); // 初始化样式

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.tv_qx:
                        closeDialog();
                        break;

                    // The dialog closes first; then the current wheel selection, cast back to
                    // String because the list holds strings, goes to the callback.
                    case R.id.tv_qd: //确认
                        closeDialog();
                        dialogOneClick.leftBtn((String) wv.getSelectionItem());
                        break;

                }

            }
        };


        tv_qx.setOnClickListener(clickListener);
        tv_qd.setOnClickListener(clickListener);


        // Zero decor padding plus MATCH_PARENT width lets the sheet span the screen from edge to
        // edge at the bottom.
        Window dialogWindow = dialogBuilder.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogBuilder.setContentView(dialogView);


    }


    /**
     * 关闭对话框
     */
    public void closeDialog() {
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();

        }

    }

    /**
     * 显示对话框
     */
    public void showDialog() {

        // Repeats the constructor's check, because a refused instance never got a content view.
        if (mList == null) {
            ToastUtil.showShort(activity, "无数据");
            dialogBuilder.cancel();
            return;
        }
        if (mList.size() == 0) {
            ToastUtil.showShort(activity, "无数据");
            dialogBuilder.cancel();
            return;
        }

        dialogBuilder.show();
    }

    /**
     * 判断是否显示
     */
    public boolean isShowingDialogs() {

        return dialogBuilder.isShowing();
    }


    /**
     * 销毁对话框
     */
    public void recycleClearDialog() {
        // Dismisses the dialog if it is showing and then drops it; afterwards closeDialog and
        // setCancel do nothing.
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            dialogBuilder = null;
        }
    }


    /**
     * Passes through to Dialog.setCancelable, which decides whether the back key dismisses the
     * picker.
     */
    public void setCancel(boolean is) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(is);
        }
    }


}

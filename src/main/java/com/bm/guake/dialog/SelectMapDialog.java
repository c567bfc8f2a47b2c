/*
 * Shows a full-width dialog at the bottom of the screen with three map choices and a cancel
 * button. One click listener serves all four buttons: a choice calls DialogClick.click with a type
 * code and then closes the dialog, while cancel only closes it. recycleClearDialog dismisses and
 * drops the dialog, after which showDialog, closeDialog and setCancel do nothing because of their
 * null checks.
 */
package com.bm.guake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bm.guake.R;

public class SelectMapDialog {

    private View dialogView;
    private Dialog dialogBuilder;

    public SelectMapDialog(Context context, final DialogClick click) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_map, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_wheel);

        Button btnBaidu = dialogView.findViewById(R.id.btn_select_baidu);
        Button btnGaode = dialogView.findViewById(R.id.btn_select_gaode);
        Button btnQq = dialogView.findViewById(R.id.btn_select_qq);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The btn_select_baidu, btn_select_gaode and btn_select_qq buttons report types 1,
                // 2 and 3, and the callback runs before the dialog closes.
                switch (v.getId()) {
                    case R.id.btn_select_baidu:
                        click.click(1);
                        closeDialog();
                        break;
                    case R.id.btn_select_gaode:
                        click.click(2);
                        closeDialog();
                        break;
                    case R.id.btn_select_qq:
                        click.click(3);
                        closeDialog();
                        break;
                    case R.id.btn_cancel:
                        closeDialog();
                        break;
                }
            }
        };
        btnBaidu.setOnClickListener(onClickListener);
        btnGaode.setOnClickListener(onClickListener);
        btnQq.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);

        // Zero decor padding with MATCH_PARENT width makes the window span the screen, and bottom
        // gravity docks it to the lower edge.
        Window lwindow = dialogBuilder.getWindow();
        lwindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = lwindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lwindow.setAttributes(lp);
        lwindow.setGravity(Gravity.BOTTOM);

        dialogBuilder.setContentView(dialogView);
    }


    public void closeDialog() {
        // Dismisses only while the dialog is showing, so calling it on a hidden or recycled dialog
        // does nothing.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            if (dialogBuilder != null) {
                dialogBuilder.dismiss();
            }

        }
    }

    public void showDialog() {
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            dialogBuilder.show();
        }
    }

    /**
     * Reads the dialog directly with no null check, so it must be called before recycleClearDialog
     * clears the dialog.
     */
    public boolean isShowingDialogs() {
        return dialogBuilder.isShowing();

    }

    public void recycleClearDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            dialogBuilder = null;
        }
    }

    /**
     * Controls whether the back key closes the dialog; the outside-tap setting is never changed
     * here, so it keeps the Dialog default.
     */
    public void setCancel(boolean isCancel) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(isCancel);
        }
    }

    /**
     * The type passed to click is 1, 2 or 3 for the three map buttons; cancel never calls it.
     */
    public interface DialogClick {
        void click(int type);
    }
}

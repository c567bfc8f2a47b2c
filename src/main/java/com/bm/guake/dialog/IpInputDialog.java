/*
 * Dialog that lets the user type a host and port, and rewrites the global server addresses in
 * AppApi from them. The constructor builds everything through twoBtnDialog, which also shows the
 * current AppApi.BASE_IP. The right button builds a new base address, derives BASE_URL from it,
 * saves the base under the "ip" key with FileSharedUtil and closes. The left button only closes.
 * The other methods check dialogBuilder first, so after recycleDialog they do nothing.
 */
package com.bm.guake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.MyApp;
import com.bm.guake.util.file.FileSharedUtil;

/**
 * 自定义dialog(上边title 中间文字提示 下边两个按钮确定/取消)
 *
 */
public class IpInputDialog {


    private View dialogView;
    private Dialog dialogBuilder;

    private TextView tv_title;
    private TextView tv_content;
    private Button btn_left;
    private Button btn_right;

    private EditText et_ip;
    private EditText et_port;

    public IpInputDialog(Context context) {
        twoBtnDialog(context);
    }

    /**
     * 下边两个按钮
     *
     * @param context
     */
    public void twoBtnDialog(Context context) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_ip_dialog_two_btn, null);
        // Calling this again replaces every view reference and the Dialog itself with fresh
        // instances.
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);

        tv_title = dialogView.findViewById(R.id.common_dialog_title);
        tv_content = dialogView.findViewById(R.id.common_dialog_content);
        et_ip = dialogView.findViewById(R.id.et_ip);
        et_port = dialogView.findViewById(R.id.et_port);
        btn_left = dialogView.findViewById(R.id.btn_choose_left);
        btn_right = dialogView.findViewById(R.id.btn_choose_right);

        // Shows the address in use when the dialog is built; it is not refreshed on later shows.
        tv_content.setText("当前IP:"+ AppApi.BASE_IP);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_choose_right:
                        AppApi.BASE_IP = "http://"+et_ip.getText().toString().trim()+":"+et_port.getText().toString().trim()+"/";
                        // BASE_URL is always derived from the new base plus "guake/api/", so both
                        // static fields change together and take effect at once.
                        AppApi.BASE_URL = AppApi.BASE_IP+"guake/api/";
                        // Only BASE_IP is stored, under the "ip" key. It uses the application
                        // instance rather than the dialog's context.
                        FileSharedUtil.put(MyApp.getInstance(), "ip", AppApi.BASE_IP);
                        closeDialog();
                        break;
                    case R.id.btn_choose_left:
                        closeDialog();
                        break;
                    default:
                        break;
                }
            }
        };
        btn_left.setOnClickListener(onClickListener);
        btn_right.setOnClickListener(onClickListener);
        dialogBuilder.setContentView(dialogView);
    }

    public void setTitle(String title) {
        if (dialogBuilder != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    public void hideTitle() {
        if (dialogBuilder != null) {
            tv_title.setVisibility(View.GONE);
        }
    }

    public void closeDialog() {
        // Unlike showDialog, this calls dismiss without first checking isShowing.
        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }
    }

    public void showDialog() {
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            dialogBuilder.show();
        }
    }

    public boolean isShow() {
        if (dialogBuilder != null) {
            return dialogBuilder.isShowing();
        }
        return false;
    }


    /**
     * Dismisses the dialog and drops it. After this, showDialog and closeDialog do nothing and
     * isShow returns false until twoBtnDialog is called again.
     */
    public void recycleDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            dialogBuilder = null;
        }
    }

    /**
     * Controls whether the back key can close the dialog.
     */
    public void setCancel(boolean bool) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(bool);
        }
    }

    public void setCanceledOnTouchOutside(boolean bool) {
        if (dialogBuilder != null) {
            dialogBuilder.setCanceledOnTouchOutside(bool);
        }
    }


    public interface DialogTwoClick {
        public void leftBtn();

        public void rightBtn();
    }
}

/*
 * Wraps a Dialog as a message box with either one or two buttons, chosen by which constructor is
 * used. Each constructor stores its strings and callback, then builds the matching layout at once.
 * The one-button form dismisses itself before calling leftBtn. The two-button form calls leftBtn
 * or rightBtn without dismissing, so the caller must close it. After recycleDialog clears the
 * Dialog, every method that checks it becomes a no-op and isShow returns false.
 */
package com.bm.guake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.guake.R;

public class CommonDialog {
	private Dialog dialogBuilder;
	private View dialogView;
	private TextView tv_title;
	private TextView tv_content;
    private Button btn_left;

    private String contentStr;
    private String btnStr;
    private String leftBtnStr;
    private String rightBtnStr;
    /**
     * Only one of the two callbacks is set, depending on the constructor; the other stays null.
     */
    private DialogOneClick oneClick;
    private DialogTwoClick click;

    public interface DialogOneClick {
        void leftBtn();
    }

    public interface DialogTwoClick {
        void leftBtn();
        void rightBtn();
    }

    /**
     * Builds the one-button layout immediately, so the dialog is ready for showDialog as soon as
     * construction ends.
     */
    public CommonDialog(Context ct, String contentStr, String btnStr, DialogOneClick oneClick){
        this.contentStr = contentStr;
        this.btnStr = btnStr;
        this.oneClick = oneClick;
        oneBtnDialog(ct);
    }

    /**
     * Builds the two-button layout immediately, using the left and right labels and the
     * two-callback listener.
     */
    public CommonDialog(Context ct, String contentStr, String leftBtnStr, String rightBtnStr, DialogTwoClick click){
        this.contentStr = contentStr;
        this.leftBtnStr = leftBtnStr;
        this.rightBtnStr = rightBtnStr;
        this.click = click;
        twoBtnDialog(ct);
    }

    private Button btn_right;
    /**
     * 初始化一个Button弹框
     */
    public void oneBtnDialog(Context ct) {
        dialogView = LayoutInflater.from(ct).inflate(R.layout.dg_comm_dialog_one_btn, null);
        dialogBuilder = new Dialog(ct, R.style.common_dialog_bg);
        tv_title = dialogView.findViewById(R.id.common_dialog_title);
        tv_content = dialogView.findViewById(R.id.common_dialog_content);
        btn_left = dialogView.findViewById(R.id.btn_choose_left);
        tv_content.setText(contentStr);
        btn_left.setText(btnStr);

        // common clickListener
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_choose_left:
                        // Dismisses first, then runs the callback, so the callback can open
                        // another dialog or finish the activity with this one already gone.
                        closeDialog();
                        oneClick.leftBtn();
                        break;
                }
            }
        };

        btn_left.setOnClickListener(clickListener);
        dialogBuilder.setContentView(dialogView);
    }
    /**
     * 初始化两个Button弹框
     */
    public void twoBtnDialog(Context ct) {
        dialogView = LayoutInflater.from(ct).inflate(R.layout.dg_comm_dialog_two_btn, null);
        dialogBuilder = new Dialog(ct, R.style.common_dialog_bg);
        tv_title = dialogView.findViewById(R.id.common_dialog_title);
        tv_content = dialogView.findViewById(R.id.common_dialog_content);
        btn_left = dialogView.findViewById(R.id.btn_choose_left);
        btn_right = dialogView.findViewById(R.id.btn_choose_right);
        tv_content.setText(contentStr);
        btn_left.setText(leftBtnStr);
        btn_right.setText(rightBtnStr);

        // common clickListener
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_choose_left:
                        // Neither branch dismisses the dialog; the callback must call closeDialog
                        // if the box should go away.
                        click.leftBtn();
                        break;
                    case R.id.btn_choose_right:
                        click.rightBtn();
                        break;
                }
            }
        };
        btn_left.setOnClickListener(clickListener);
        btn_right.setOnClickListener(clickListener);
        dialogBuilder.setContentView(dialogView);
    }

    /**
     * 设置title
     */
	public void setTitle(String title) {
		// The title view is hidden or shown only while a Dialog exists; after recycleDialog this
		// call does nothing.
		if (dialogBuilder != null) {
            this.tv_title.setVisibility(View.VISIBLE);
			this.tv_title.setText(title);
		}
	}

    /**
     * 隐藏title
     */
    public void hideTitle() {
        if (dialogBuilder != null) {
            this.tv_title.setVisibility(View.GONE);
        }
    }

	/** 关闭 */
	public void closeDialog() {
		if (dialogBuilder != null) {
            dialogBuilder.dismiss();
		}
	}

	/** 开启 */
	public void showDialog() {
		if (dialogBuilder != null) {
			if (!dialogBuilder.isShowing()) {
				dialogBuilder.show();
			}
		}
	}

    /**
     * 是否弹出
     */
	public boolean isShow(){
	    // Returns false once recycleDialog has cleared the Dialog.
	    if (dialogBuilder != null){
	       return dialogBuilder.isShowing();
        }
        return false;
    }

	/** 回收 */
	public void recycleDialog() {
		if (dialogBuilder != null) {
			if (dialogBuilder.isShowing()) {
				dialogBuilder.dismiss(); // 如果在dismiss时希望退出activity自己处理
			}
			// Clearing the reference turns all later calls into no-ops; a new CommonDialog is
			// needed to show the box again.
			dialogBuilder = null;
		}
	}
	
	/** 设置返回键是否取消dialog */
	public void setCancel(boolean flag) {
		if (dialogBuilder != null) {
			// Passing false keeps the back key from dismissing the dialog.
			dialogBuilder.setCancelable(flag);
		}
	}

	/**
	 * 点击其他区域，取消
	 */
	public void setCanceledOnTouchOutside(boolean isCancel){
	    if (dialogBuilder != null) {
            // Passing false keeps taps outside the window from dismissing the dialog.
            dialogBuilder.setCanceledOnTouchOutside(isCancel);
        }
    }
}

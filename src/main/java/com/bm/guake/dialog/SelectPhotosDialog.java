/*
 * Builds a dialog pinned to the bottom of the screen from the dg_image layout, with gallery,
 * take-photo and cancel buttons. On show, the view slides up into place; on close, it slides down
 * and only then is the dialog dismissed. The constructor gives all three buttons one shared click
 * listener. showDialog and closeDialog each run a 500 ms TranslateAnimation on the inflated view.
 * After recycleClearDialog the dialog reference is null, so show, close and setCancel then do
 * nothing.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Toast;

import com.bm.guake.R;

import java.io.File;

/**
 * 描述：[选择照片对话框]
 */
public class SelectPhotosDialog {
	/**
	 * Root of the inflated layout; both animations run on this view, not on the dialog window.
	 */
	private View dialogView;
	private Dialog dialogBuilder;

	/**
	 * 选择照片对话框
	 * 
	 * @param context
	 * @param file
	 *            为 null 时拍照提示无SD卡
	 */
	public SelectPhotosDialog(final Activity context, final File file) {
		// Inflated with a null parent because the dialog gets it through setContentView at the end
		// of the constructor.
		dialogView = LayoutInflater.from(context).inflate(R.layout.dg_image,
				null);// 获取自定义布局
		dialogBuilder = new Dialog(context, R.style.common_dialog_bg);
		/* 选择照片相关按钮 */
		Button btnSelectGallery = (Button) dialogView
				.findViewById(R.id.btn_select_gallery);
		Button btnTakePhoto = (Button) dialogView
				.findViewById(R.id.btn_take_photo);
		Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

		// Dispatches on the clicked view's id, and every branch ends by closing the dialog; the
		// take-photo branch first shows a "no SD card" toast when file is null.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_select_gallery:// 选择照片
					closeDialog();
					break;
				case R.id.btn_take_photo:// 拍照
					if (file==null) {
						Toast.makeText(context, "无SD卡", Toast.LENGTH_SHORT).show();
					}
					closeDialog();
					break;
				case R.id.btn_cancel:// 取消
					closeDialog();
					break;
				}

			}
		};
		btnSelectGallery.setOnClickListener(onClickListener);
		btnTakePhoto.setOnClickListener(onClickListener);
		btnCancel.setOnClickListener(onClickListener);
		dialogBuilder.getWindow().setGravity(Gravity.BOTTOM);// 设置显示方式，显示在底部中央
		dialogBuilder.setContentView(dialogView);// 设置显示的视图
	}

	/**
	 * 关闭对话框
	 */
	public void closeDialog() {
		// Slides the view down by its own full height (Y from 0.0 to 1.0 relative to itself) over
		// 500 ms; dismiss waits for onAnimationEnd so the slide is seen before the window goes.
		if (dialogBuilder != null && dialogBuilder.isShowing()) {
			// 播放关闭动画
			TranslateAnimation closeAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			closeAnim.setDuration(500);// 设置动画持续时间
			dialogView.startAnimation(closeAnim);
			closeAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Checked again because recycleClearDialog may clear the field while the
					// animation is still running.
					if (dialogBuilder != null) {
						dialogBuilder.dismiss();
					}
				}
			});
		}
	}

	/**
	 * 显示对话框
	 */
	public void showDialog() {
		// The dialog is shown first so its view is attached, then slid up from one own height
		// below its resting place (Y from 1.0 to 0.0).
		if (dialogBuilder != null && !dialogBuilder.isShowing()) {
			dialogBuilder.show();
			// 播放显示动画
			TranslateAnimation diaAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			diaAnim.setDuration(500);// 设置动画持续时间
			dialogView.startAnimation(diaAnim);
		}
	}

	/**
	 * 判断对话框是否显示
	 * 
	 * @return
	 */
	public boolean isShowingDialogs() {
		// Precondition: recycleClearDialog has not been called, because it sets dialogBuilder to
		// null and this line uses it unchecked.
		return dialogBuilder.isShowing();
	}

	/**
	 * 释放资源
	 * 
	 */
	public void recycleClearDialog() {
		if (dialogBuilder != null) {
			if (dialogBuilder.isShowing()) {
				dialogBuilder.dismiss();
			}
			// Once the reference is null, later showDialog, closeDialog and setCancel calls are
			// no-ops.
			dialogBuilder = null;
		}
	}

	/**
	 * @param cancelable
	 *            是否可取消
	 */
	public void setCancel(boolean cancelable) {
		if (dialogBuilder != null) {
			dialogBuilder.setCancelable(cancelable);
		}
	}
}

/*
 * Wraps a Dialog that shows a rotating loading image above a message line. The constructor
 * inflates the layout, loads the rotation animation and builds the dialog. show starts the
 * rotation only after the dialog appears, and dismiss stops it. Both first check the current
 * showing state, so repeated calls do nothing.
 */
package com.bm.guake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.guake.R;

public class ProgressDialog {
	
	private Dialog mDialog;
	private ImageView loadingImage;
	private TextView textView;
	private Animation animation  = null;
	
	/**
	 * messageResId is a string resource id used as the message text. Outside taps never dismiss the dialog
	 * unless a caller turns that back on.
	 */
	public ProgressDialog(Context context,int messageResId) {
		View view  = LayoutInflater.from(context).inflate(R.layout.dg_progress_load2, null);
		loadingImage = view.findViewById(R.id.progress_view);
		textView = view.findViewById(R.id.progress_message);
		textView.setText(context.getResources().getString(messageResId));
		animation = AnimationUtils.loadAnimation(context, R.anim.rotate_load);
		// A linear interpolator keeps the spin at a steady speed instead of easing in and out on
		// each turn.
		animation.setInterpolator(new LinearInterpolator());
		mDialog = new Dialog(context, R.style.progress);
		mDialog.setContentView(view);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 属性：设置对话框点击边缘是否取消
	 */
	public void setCanceledOnTouchOutside(boolean isCancel) {
		mDialog.setCanceledOnTouchOutside(isCancel);
	}

	/**
	 * 属性：对话框是否可取消
	 */
	public void isCancel(boolean isCancel) {
		mDialog.setCancelable(isCancel);
	}
	
	public boolean isShow(){
		if(mDialog != null){
			return mDialog.isShowing();
		}
		return false;
	}
	
	public void setLoadHint(String str){
		textView.setText(str);
	}
	public void show(){
		// Starting the animation only inside this guard keeps it from restarting the spin when
		// show is called on an already visible dialog.
		if(mDialog != null && !mDialog.isShowing()){
			mDialog.show();
			loadingImage.startAnimation(animation);
		}
	}
	public void dismiss(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
			loadingImage.clearAnimation();
		}
	}
}

/*
 * Shows a full-width sheet at the bottom of the screen from the dg_share layout. Its five entries
 * each send one title, text, image URL and link through ShareSDK to WeChat, WeChat Moments, QQ,
 * QZone or Sina Weibo. The constructor captures the four strings in one click listener. That
 * listener builds fresh ShareParams shaped for the tapped platform and registers this object as
 * that platform's action listener. Of the result callbacks, only onError does anything: it shows a
 * toast. The dialog stays open after a share is started; show, close, recycle and setCancel guard
 * and forward to the wrapped Dialog.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.guake.R;
import com.bm.guake.util.ToastUtil;

import java.util.HashMap;

public class ShareDialog implements PlatformActionListener {

	private View dialogView;
	private Dialog dialogBuilder;
	/**
	 * Kept for onError, which needs a context to show its toast after the share call has returned.
	 */
	private Activity context;

	private LinearLayout llWechat;
	private LinearLayout llWechatFriend;
	private LinearLayout llQq;
	private LinearLayout llQzone;
	private LinearLayout llSinaweibo;

	/**
	 * Overwritten on each click, so these hold only the platform and params of the last entry
	 * tapped.
	 */
	private Platform platform;
	private Platform.ShareParams sp;

	public ShareDialog(Activity context, final String title,
			final String content, final String imgUrl, final String url) {
		this.dialogView = LayoutInflater.from(context).inflate(
				R.layout.dg_share, null);// 获取自定义布局
		dialogBuilder = new Dialog(context, R.style.common_dialog_wheel);

		this.context = context;
		llWechat = dialogView.findViewById(R.id.ll_wechat);
		llWechatFriend = (LinearLayout) dialogView
				.findViewById(R.id.ll_wechat_friend);
		llQq = dialogView.findViewById(R.id.ll_qq);
		llQzone = dialogView.findViewById(R.id.ll_qzone);
		llSinaweibo = dialogView.findViewById(R.id.ll_sinaweibo);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// WeChat and Moments both get a web-page card: title, text and image, with the
				// link passed through setUrl.
				case R.id.ll_wechat:
					sp = new Platform.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setTitle(title);
					sp.setText(content);
					sp.setImageUrl(imgUrl);
					sp.setUrl(url);

					platform = ShareSDK.getPlatform(Wechat.NAME);
					// Registering this object before share routes that platform's cancel, complete
					// and error callbacks to the methods below.
					platform.setPlatformActionListener(ShareDialog.this);
					platform.share(sp);
					break;
				case R.id.ll_wechat_friend:
					sp = new Platform.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setTitle(title);
					sp.setText(content);
					sp.setImageUrl(imgUrl);
					sp.setUrl(url);

					platform = ShareSDK.getPlatform(WechatMoments.NAME);
					platform.setPlatformActionListener(ShareDialog.this);
					platform.share(sp);
					break;
				// QQ gets no share type here and takes the link through setTitleUrl instead of
				// setUrl.
				case R.id.ll_qq:
					sp = new Platform.ShareParams();
					sp.setTitle(title);
					sp.setText(content);
					sp.setImageUrl(imgUrl);
					sp.setTitleUrl(url);

					platform = ShareSDK.getPlatform(QQ.NAME);
					platform.setPlatformActionListener(ShareDialog.this);
					platform.share(sp);
					break;
				case R.id.ll_qzone:
					sp = new Platform.ShareParams();
					sp.setTitle(title);
					sp.setTitleUrl(url); // 标题的超链接
					sp.setText(content);
					sp.setImageUrl(imgUrl);
					// QZone reuses the title as the site name and the link as the site URL, on top
					// of the title link.
					sp.setSite(title);
					sp.setSiteUrl(url);

					platform = ShareSDK.getPlatform(QZone.NAME);
					platform.setPlatformActionListener(ShareDialog.this);
					platform.share(sp);
					break;
				case R.id.ll_sinaweibo:
					sp = new Platform.ShareParams();
					// Weibo gets no separate title or link field, so both are joined straight into
					// the text with no separator; for example, title "News" and url "u" give
					// "Newsu".
					sp.setText(title + url); // 文本内容
					sp.setImageUrl(imgUrl);

					platform = ShareSDK.getPlatform(SinaWeibo.NAME);
					platform.setPlatformActionListener(ShareDialog.this);
					platform.share(sp);
					break;
				default:
					break;
				}
			}
		};
		llWechat.setOnClickListener(onClickListener);
		llWechatFriend.setOnClickListener(onClickListener);
		llQq.setOnClickListener(onClickListener);
		llQzone.setOnClickListener(onClickListener);
		llSinaweibo.setOnClickListener(onClickListener);

		Window dialogWindow = dialogBuilder.getWindow();
		// Clearing the decor padding lets the MATCH_PARENT width set below reach the screen edges.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);// 消除边距

		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度为屏幕全宽
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度为自适应
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);// 设置显示方式，显示在底部中央
		dialogBuilder.setContentView(dialogView);
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
	}

	/**
	 * Shows the throwable's toString text as a short toast; cancel and completion give the user no
	 * feedback.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		ToastUtil.showShort(context, throwable.toString());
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
		if (dialogBuilder != null && !dialogBuilder.isShowing()) {
			dialogBuilder.show();
		}

	}

	/**
	 * 判断对话框是否显示
	 * 
	 * @return
	 */
	public boolean isShowingDialogs() {
		// Precondition: recycleClearDialog has not been called, since it leaves dialogBuilder null
		// and this line uses it unchecked.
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
			// After this, showDialog, closeDialog and setCancel do nothing, because each of them
			// checks for null first.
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

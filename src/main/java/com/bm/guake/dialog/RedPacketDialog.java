/*
 * Shows a red packet dialog that works in two stages. When the passed model has a positive lucky
 * count, it first offers a voucher to claim behind a protocol checkbox, and a successful claim in
 * reqGetQuan switches the view to the shake stage. Otherwise it opens directly in the shake stage,
 * where the accelerometer listener detects shakes and calls reqGetRedPacket once per shake, gated
 * by isLastBack. The remaining packet count in redPacketAll is shared by both requests and the
 * listener. closeDialog unregisters the sensor, notifies the caller's listener and clears the
 * static isLockScreen flag.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.RedPacketBean;
import com.bm.guake.bean.home.RedPacketGetBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.activity.my.MyDiscountsActivity;
import com.bm.guake.util.AppUtil;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.SoundUtils;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.util.file.FileSharedUtil;
import com.bm.guake.view.RedPackageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RedPacketDialog {

	/**
	 * Static, so it is shared by every instance. While it is true the sensor listener ignores
	 * shakes, and within this class only closeDialog sets it back to false.
	 */
	public static boolean isLockScreen = false;
	private View dialogView;
	private Dialog dialogBuilder;
	private ImageView ivClose;
	private RelativeLayout rlLingqu;
	private ImageView imageView2;
	private TextView tvQuanContent;
	private TextView tvLingqu;
	private LinearLayout llProtocol;
	private CheckBox cbIsProtocol;
	private TextView tvProtocol;
	private RelativeLayout rlYaoyiyao;
	private ImageView imageViewY;
	private TextView tvGx;
	private LinearLayout llTextMiandan;
	private TextView tvGetMiandanNum;
	private TextView tvChakan;
	private LinearLayout llTextHongbao;
	private TextView tvGetHongbaoNum;
	private RedPackageView moreRedpackage;
	private ImageView ivDhRedpacket;

	private HttpRequest httpRequest;
	private Context mContext;
	private String luckyCount;
	/**
	 * Remaining packet count as a decimal string; a shake only sends a request when it parses to
	 * more than zero.
	 */
	private String redPacketAll;
	/**
	 * Lets only one red packet request run at a time. A shake clears it, and reqGetRedPacket sets
	 * it again when no user is logged in or in either callback.
	 */
	public boolean isLastBack = true;

	private SoundUtils soundUtils;

	/**
	 * Called with a null view from closeDialog, so the caller learns that the dialog has closed.
	 */
	private View.OnClickListener listener;

	public String adcode;

	public RedPacketDialog(Activity context, String adcode, RedPacketBean model, View.OnClickListener listener) {
		mContext = context;
		httpRequest = new HttpRequest();
		this.listener = listener;
		this.adcode = adcode;

		// The manager is fetched here, but the accelerometer is registered only in addYaoyiYao,
		// once the shake stage begins.
		manager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);// 传感器管理器
		dialogView = LayoutInflater.from(context).inflate(R.layout.dg_redpacket, null);
		dialogBuilder = new Dialog(context, R.style.common_dialog_bg);
		//左上角红包礼券布局整体布局开始
		ivClose = dialogView.findViewById(R.id.iv_close);
		rlLingqu = dialogView.findViewById(R.id.rl_lingqu);
		imageView2 = dialogView.findViewById(R.id.imageView2);
		tvQuanContent = dialogView.findViewById(R.id.tv_quan_content);
		tvLingqu = dialogView.findViewById(R.id.tv_lingqu);
		llProtocol = dialogView.findViewById(R.id.ll_protocol);
		cbIsProtocol = dialogView.findViewById(R.id.cb_is_protocol);
		tvProtocol = dialogView.findViewById(R.id.tv_protocol);
		//左上角红包礼券布局整体布局结束
		rlYaoyiyao = dialogView.findViewById(R.id.rl_yaoyiyao);
		imageViewY = dialogView.findViewById(R.id.imageView_y);
		tvGx = dialogView.findViewById(R.id.tv_gx);
		llTextMiandan = dialogView.findViewById(R.id.ll_text_miandan);
		tvGetMiandanNum = dialogView.findViewById(R.id.tv_get_miandan_num);
		tvChakan = dialogView.findViewById(R.id.tv_chakan);
		llTextHongbao = dialogView.findViewById(R.id.ll_text_hongbao);
		tvGetHongbaoNum = dialogView.findViewById(R.id.tv_get_hongbao_num);
		moreRedpackage = dialogView.findViewById(R.id.more_redpackage);
		ivDhRedpacket = dialogView.findViewById(R.id.iv_dh_redpacket);

		mySensorEventListener = new MySensorEventListener();
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.iv_close:
						closeDialog();
						break;
					case R.id.tv_protocol:
						Bundle bundle = new Bundle();
						bundle.putString("H5", AppApi.MD_XY);
						bundle.putString("TITLE", "呱客幸运免单协议");
						IntentUtil.startActivity(mContext, WebviewActivity.class, bundle);

						break;
				}
			}
		};
		tvProtocol.setOnClickListener(onClickListener);

		// The animation's listener makes ivDhRedpacket visible only while the animation runs, so
		// each granted packet flashes the image once.
		animation = AnimationUtils.loadAnimation(mContext, R.anim.red_dh_translate);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ivDhRedpacket.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivDhRedpacket.setVisibility(View.GONE);
			}
		});
		ivClose.setOnClickListener(onClickListener);

		Window lwindow = dialogBuilder.getWindow();
		// Removing the decor padding and using MATCH_PARENT width lets the dialog span the full
		// screen width, centered vertically.
		lwindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = lwindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lwindow.setAttributes(lp);
		lwindow.setGravity(Gravity.CENTER);

		dialogBuilder.setContentView(dialogView);
		dialogBuilder.setCanceledOnTouchOutside(false);
		// Neither the back key nor outside taps close it, so within this class closeDialog is the
		// only place the dialog is dismissed. This keeps the sensor unregistration and the
		// caller's notification tied to closing.
		dialogBuilder.setCancelable(false);

		// The checkbox starts from the saved "cbIsProtocol" preference, which the claim button
		// stores as true, so a user who agreed once finds it checked next time.
		cbIsProtocol.setChecked((Boolean) FileSharedUtil.get(mContext, "cbIsProtocol", false));
		// An empty or non-positive lucky count skips the claim stage. For example, a model with
		// luckyCount "0" and redPacketCount "5" opens straight in the shake stage, shows 5 and
		// starts listening for shakes.
		if (TextUtils.isEmpty(model.getLuckyCount()) || Integer.valueOf(model.getLuckyCount()) <= 0) {
			rlLingqu.setVisibility(View.GONE);
			rlYaoyiyao.setVisibility(View.VISIBLE);
			llTextMiandan.setVisibility(View.GONE);
			llTextHongbao.setVisibility(View.VISIBLE);
			tvGx.setVisibility(View.GONE);
			redPacketAll = model.getRedPacketCount();
			tvGetHongbaoNum.setText(model.getRedPacketCount());
			addYaoyiYao();
			llProtocol.setVisibility(View.GONE);
		} else {
			rlLingqu.setVisibility(View.VISIBLE);
			rlYaoyiyao.setVisibility(View.GONE);
			// Each lucky count is shown as 100 in the message, so a count of "3" reads as 300.
			tvQuanContent
					.setText("您有" + Integer.valueOf(model.getLuckyCount()) * 100 + "元幸运券红包");
			tvLingqu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is disabled before the request so repeated taps cannot send
					// duplicate claims. reqGetQuan re-enables it on each outcome: not logged in,
					// success and failure.
					if (cbIsProtocol.isChecked()) {
						FileSharedUtil.put(mContext, "cbIsProtocol", true);
						tvLingqu.setEnabled(false);
						reqGetQuan();
					} else {
						ToastUtil.showShortYS(mContext, "选择同意呱客幸运免单协议");
					}
				}
			});
			llProtocol.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Registers the listener for accelerometer events at game rate and loads two sounds: index 0
	 * plays when a shake is accepted and index 1 when a packet is granted. The sensor listener
	 * uses soundUtils, so this must run before any shake is handled; that holds because this
	 * method also does the registration.
	 */
	private void addYaoyiYao() {
		manager.registerListener(mySensorEventListener,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		soundUtils = new SoundUtils(mContext, 2);
		soundUtils.putSound(0, R.raw.yaoyiyao);
		soundUtils.putSound(1, R.raw.yaoyiyao_jieguo);
	}

	/**
	 * Sends the claim request with the device fields and adcode; without a login it only
	 * re-enables the button and sends nothing.
	 */
	private void reqGetQuan() {
		Map<String, String> params = new HashMap<>();
		if (!AppUserInfoUtil.IS_LOGIN) {
			tvLingqu.setEnabled(true);
			return;
		}
		if (AppUserInfoUtil.getUser() != null) {
			params.put("userId", AppUserInfoUtil.getUser().getUserId());
		}
		params.put("mobileType", "Android");
		params.put("mobileVersion", AppUtil.getSystemVersion());
		params.put("mobileIdentification", AppUtil.getIMEI(mContext));
		params.put("gkVersion", AppUtil.getVersionName(mContext));
		params.put("toKen", "");
		params.put("adcode",adcode);

		httpRequest.post(mContext, AppApi.RECEIVE_QUAN, params, new ResultCallback() {

			@Override
			public void success(BaseResponse response) {
				RedPacketBean model = new Gson().fromJson(response.data, RedPacketBean.class);
				// On success the view moves to the shake stage, and the lucky count from the
				// response becomes the voucher amount shown, again at 100 per count.
				luckyCount = model.getLuckyCount();
				redPacketAll = model.getRedPacketAll();
				moreRedpackage.setVisibility(View.VISIBLE);
				moreRedpackage.initView(5);
				llProtocol.setVisibility(View.GONE);
				rlLingqu.setVisibility(View.GONE);
				rlYaoyiyao.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(luckyCount) && Integer.valueOf(luckyCount) > 0) {
					llTextMiandan.setVisibility(View.VISIBLE);
					tvGetMiandanNum.setVisibility(View.VISIBLE);
					tvGetMiandanNum
							.setText((Integer.valueOf(luckyCount) * 100) + "");
					tvChakan.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							IntentUtil.startActivity(mContext, MyDiscountsActivity.class, null);
						}
					});
				}
				// Only a positive remaining packet count starts shake listening. Otherwise the
				// dialog closes and the voucher amount text is shown as a toast.
				if (!TextUtils.isEmpty(redPacketAll) && Integer.valueOf(redPacketAll) > 0) {
					llTextHongbao.setVisibility(View.VISIBLE);
					tvGetHongbaoNum.setVisibility(View.VISIBLE);
					tvGetHongbaoNum.setText(model.getRedPacketAll());
					addYaoyiYao();
				} else {
					closeDialog();
					ToastUtil.showShortYS(mContext, tvGetMiandanNum.getText().toString());
				}
				tvLingqu.setEnabled(true);
			}

			@Override
			public void failed(BaseResponse response) {
				ToastUtil.showShortYS(mContext, response.errMsg);
				tvLingqu.setEnabled(true);
			}
		});
	}

	/**
	 * Requests one packet for an accepted shake. It sends no adcode, unlike reqGetQuan, and each
	 * exit path sets isLastBack back to true so the next shake can send another request.
	 */
	private void reqGetRedPacket() {
		Map<String, String> params = new HashMap<String, String>();
		if (!AppUserInfoUtil.IS_LOGIN) {
			isLastBack = true;
			return;
		}
		if (AppUserInfoUtil.getUser() != null) {
			params.put("userId", AppUserInfoUtil.getUser().getUserId());
		}
		params.put("mobileType", "Android");
		params.put("mobileVersion", AppUtil.getSystemVersion());
		params.put("mobileIdentification", AppUtil.getIMEI(mContext));
		params.put("gkVersion", AppUtil.getVersionName(mContext));
		params.put("toKen", "");

		httpRequest.post(mContext, AppApi.RECEIVE_REDPACKET, params, new ResultCallback() {

			@Override
			public void success(BaseResponse response) {
				RedPacketGetBean model = new Gson().fromJson(response.data, RedPacketGetBean.class);
				// An empty treasure size is treated as "0", so the count check below and later
				// shakes see no packets left.
				if(TextUtils.isEmpty(model.getTreasureSize())){
					redPacketAll = "0";
				}else{
					redPacketAll = model.getTreasureSize();
				}

				// With no packets left the dialog closes here, yet the animation, the money toast
				// and the result sound below still run for the packet just granted.
				if (Integer.valueOf(redPacketAll) > 0) {
					tvGetHongbaoNum.setText(redPacketAll);
				} else {
					tvGetHongbaoNum.setText(redPacketAll);
					ToastUtil.showShortYS(mContext, "红包已领完");
					closeDialog();
				}
				tvGx.setVisibility(View.GONE);
				llTextMiandan.setVisibility(View.GONE);
				ivDhRedpacket.startAnimation(animation);
				ToastUtil.showShortYS(mContext, "恭喜您，获得红包金额" + model.getTreasureMoney() + "元");
				soundUtils.playSound(1, 0);
				isLastBack = true;
			}

			@Override
			public void failed(BaseResponse response) {
				isLastBack = true;
				ToastUtil.showShortYS(mContext, response.errMsg);
			}
		});
	}

	/**
	 * Dismisses only if the dialog is showing and unregisters the accelerometer listener. It then
	 * notifies the caller's listener with a null view each time and clears isLockScreen, so
	 * calling it twice notifies the caller twice.
	 */
	public void closeDialog() {
		if (dialogBuilder != null && dialogBuilder.isShowing()) {
			dialogBuilder.dismiss();

		}
		if (mySensorEventListener != null) {
			manager.unregisterListener(mySensorEventListener);
		}
		listener.onClick(null);
		isLockScreen = false;
	}

	public void showDialog() {
		if (dialogBuilder != null && !dialogBuilder.isShowing()) {
			dialogBuilder.show();
		}
	}

	private MySensorEventListener mySensorEventListener;
	private SensorManager manager;
	private Animation animation;

	/**
	 * An inner class, so it can read isLastBack, redPacketAll and the views of the enclosing
	 * dialog.
	 */
	public class MySensorEventListener implements SensorEventListener {
		/**
		 * Minimum gap in milliseconds between processed readings; readings that arrive sooner are
		 * dropped. mLastUpdateTime starts at 0, so the first reading is processed.
		 */
		static final int UPDATE_INTERVAL = 500;
		long mLastUpdateTime;
		float mLastX;
		float mLastY;
		float mLastZ;

		@Override
		public void onSensorChanged(SensorEvent event) {
			long mCurrentUpdateTime = System.currentTimeMillis();
			long mTimeInterval = mCurrentUpdateTime - mLastUpdateTime;

			if (mTimeInterval < UPDATE_INTERVAL) {
				return;
			}

			mLastUpdateTime = mCurrentUpdateTime;

			// 传感器信息改变时执行该方法
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float mDeltaX = x - mLastX;
			float mDeltaY = y - mLastY;
			float mDeltaZ = z - mLastZ;
			mLastX = x;
			mLastY = y;
			mLastZ = z;

			// The change in acceleration per interval, scaled by 10000. For example, deltas of 3,
			// 4 and 0 over 500 ms give 5 / 500 * 10000 = 100. The value only goes to the log.
			float vSpeed = (float) (
					Math.sqrt(mDeltaX * mDeltaX + mDeltaY * mDeltaY + mDeltaZ * mDeltaZ)
							/ mTimeInterval * 10000);
			Log.d("delta", vSpeed + "" + isLastBack + "x=" + x + "  y=" + y + "   z=" + z);
			// 任一轴加速度超过阈值时视为摇动
			if (Math.abs(x) > 11 || Math.abs(y) > 11 || Math.abs(z) > 11) {
				// A device at rest reads about 9.8 on its downward axis, so passing 11 takes
				// movement beyond gravity. A shake past the threshold is dropped while
				// isLockScreen is set, and isLastBack lets only one shake through until the
				// previous request finishes.
				if (isLockScreen) {
					return;
				}
				if (isLastBack) {
					isLastBack = false;
					// Posting to the dialog view runs the sound and the request on that view's UI
					// thread after the sensor callback returns.
					dialogView.post(new Runnable() {

						@Override
						public void run() {
							soundUtils.playSound(0, 0);
							// When no packets remain, only a toast is shown and isLastBack stays
							// false, so later shakes are ignored.
							if (!TextUtils.isEmpty(redPacketAll)
									&& Integer.valueOf(redPacketAll) > 0) {
								reqGetRedPacket();
							} else {
								ToastUtil.showShortYS(mContext, "红包已领完");
							}
						}
					});
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}
}

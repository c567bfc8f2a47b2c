/*
 * Builds and drives the app-update prompt from an AppUpdataBean. The first tap on the button hides
 * it, shows the progress bar and downloads the APK to AppConfig's cache directory as "guake.apk".
 * The download callbacks move the bar. On success they launch the installer and relabel the button
 * "安装", so a later tap installs the cached file instead of downloading again. On failure they show
 * a toast and close the dialog. A forced update hides the close row and blocks every dismissal.
 * The caller must call showDialog to display the dialog.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppConfig;
import com.bm.guake.bean.home.AppUpdataBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultDownloadCallback;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.view.NumberProgressBar;

import java.io.File;

/** 描述: app更新dialog
 */

public class AppUpdataDialog {
	private Context context;
	private Dialog dialogBuilder;
	private View dialogView;

	private LinearLayout llTop; //顶部
	private ImageView ivTop; //顶部图片
	private TextView tvTitle;//标题
	private TextView tvUpdateInfo; //更新说明
    private Button btnOk; //更新按钮
    private NumberProgressBar npb;//进度显示
    private LinearLayout llClose; //关闭更新按钮
    private View line; //关闭更新的竖线
    private ImageView ivClose;
    /**
     * Takes an Activity because the click handlers and download callbacks start the installer
     * activity from it. All views are looked up in the inflated layout before any of them is used.
     */
    public AppUpdataDialog(final Activity context, final AppUpdataBean appUpdataBean ) {
		this.context = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_app_updata, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);

        llTop = dialogView.findViewById(R.id.ll_top);
        ivTop = dialogView.findViewById(R.id.iv_top);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        tvUpdateInfo = dialogView.findViewById(R.id.tv_update_info);
        btnOk = dialogView.findViewById(R.id.btn_ok);
        npb = dialogView.findViewById(R.id.npb);
        llClose = dialogView.findViewById(R.id.ll_close);//关闭
        line = dialogView.findViewById(R.id.line);
        ivClose = dialogView.findViewById(R.id.iv_close);

        View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
				    // The button label doubles as state: only the success callback sets it to
				    // "安装". Changing that text in one place means changing it in the other as
				    // well.
				    if (btnOk.getText().toString().equals("安装")){
				        Intent appIntent = getInstallAppIntent(context, new File(AppConfig.getAppCacheFilePath(context), "guake.apk"));
                        if (appIntent != null)
                            context.startActivity(appIntent);
                    }else{
				        // Hiding the button stops a second tap from starting a parallel download
				        // while one is still running.
				        btnOk.setVisibility(View.GONE);
                        downLoadApp(appUpdataBean);
                    }
					break;
                case R.id.iv_close:
                    closeDialog();
					break;
				}
			}
		};

        // "1" marks a forced update: the close row is hidden and neither the back key nor an
        // outside touch can cancel, leaving only the update path.
        if (appUpdataBean.getIsForced().equals("1")){
            llClose.setVisibility(View.GONE);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setCanceledOnTouchOutside(false);
        }
        tvTitle.setText( "是否更新"+appUpdataBean.getVersionName()+"版本?"  );
        tvUpdateInfo.setText( appUpdataBean.getVersionContent()  );
        ivClose.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);

		// Centers the dialog window before the inflated layout is set as its content.
		dialogBuilder.getWindow().setGravity(Gravity.CENTER);
		dialogBuilder.setContentView(dialogView);
	}

    /**
     * 下载apk
     */
    private void downLoadApp(AppUpdataBean appUpdataBean) {

        // The directory and file name here must match the ones the install branch in the click
        // handler reads back, or that branch cannot find the APK.
        new HttpRequest().downloadFile(context,
                appUpdataBean.getVersionUrl(),
                AppConfig.getAppCacheFilePath(context), "guake.apk", new ResultDownloadCallback() {
                    @Override
                    public void onProgress(int progress, long total) {
                        // The bar's max is set to 100 below, so the progress value is shown as a
                        // percentage of that.
                        npb.setProgress(progress);
                    }

                    @Override
                    public void success(BaseResponse response) {
                        // Forces the bar to full on completion, whatever the last progress report
                        // was.
                        npb.setProgress(100);
                        Intent appIntent = getInstallAppIntent(context, new File(AppConfig.getAppCacheFilePath(context), "guake.apk"));
                        if (appIntent != null)
                            context.startActivity(appIntent);
                        // Shows the button again as an install button, so the user can reopen the
                        // installer from the cached file after leaving it, without downloading
                        // again.
                        btnOk.setText("安装");
                        btnOk.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failed(BaseResponse response) {
                        ToastUtil.showShort(context, "下载失败");
                        closeDialog();
                    }
                });
        npb.setVisibility(View.VISIBLE);
        npb.setMax(100);

    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type for the given file. Any exception while
     * building it shows a toast and returns null, so callers must check for null before starting
     * it. For example, FileProvider throws when the file is outside its configured paths.
     */
    public static Intent getInstallAppIntent(Context ct,File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //设置intent的data和Type属性。
                intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri contentUri = FileProvider.getUriForFile(ct, ct.getApplicationContext().getPackageName()
                        + ".FileProvider", file);//通过FileProvider创建一个content类型的Uri
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            return intent;
        } catch (Exception e) {
            ToastUtil.showShort(ct, "安装失败");
        }
        return null;

    }

	/** 关闭 */
	public void closeDialog() {
		// Safe to call repeatedly: it only dismisses when the dialog is currently showing.
		if (dialogBuilder != null) {
			if (dialogBuilder.isShowing()) {
				dialogBuilder.dismiss();
			}
		}
	}

	/** 开启 */
	public void showDialog() {
		// Does nothing if the dialog is already visible, so repeated calls do not stack windows.
		if (dialogBuilder != null) {
			if (!dialogBuilder.isShowing()) {
				dialogBuilder.show();
			}
		}
	}
}

/*
 * Shows the installed version and asks the server for the newest one. A tap on the update text
 * opens an update dialog only when the server reports a higher version code. initViews wires the
 * views and the click handler, then initData fills in the current version and starts the request.
 * The request's success callback stores its result in appUpdataBean, which the click handler reads
 * later. Until a successful answer arrives, the field is null and a tap only shows the "already
 * latest" toast.
 */
package com.bm.guake.ui.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.AppUpdataBean;
import com.bm.guake.dialog.AppUpdataDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.util.AppUtil;
import com.bm.guake.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity{


    private TextView tvCurrentVersion;
    private TextView tvNewVersion;
    private TextView tvUpdata;

    /**
     * Set only by the version request's success callback, and null before that answer arrives.
     */
    private AppUpdataBean appUpdataBean;
    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_about);
        tv_public_titleBar_title.setText("关于呱客");
        tvCurrentVersion = findViewById(R.id.tv_current_version);
        tvNewVersion = findViewById(R.id.tv_new_version);
        tvUpdata = findViewById(R.id.tv_updata);

        tvUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the server's version code, parsed from a string, with the installed
                // app's code. For example, server "12" against installed 11 opens the dialog,
                // while an empty code or equal numbers fall through to the toast.
                if(appUpdataBean != null&&!TextUtils.isEmpty(appUpdataBean.getVersionCode())&&Integer.valueOf(appUpdataBean.getVersionCode())>AppUtil.getVersionCode(AboutActivity.this)){
                    AppUpdataDialog updataDialog = new AppUpdataDialog(AboutActivity.this,appUpdataBean);
                    updataDialog.showDialog();
                }else{
                    showToast("已是最新版本");
                }
            }
        });


    }

    @Override
    public void initData() {
        tvCurrentVersion.setText("当前版本："+AppUtil.getVersionName(this));
        updataVersion();
    }

    private void updataVersion(){
        HttpRequest httpRequest = new HttpRequest();
        Map<String,String> map = new HashMap<>();
        map.put("mobileType","Android");
        map.put("mobileVersion",AppUtil.getSystemVersion());
        // The request also reports device details: platform, OS version, device identifier and the
        // installed version name.
        map.put("mobileIdentification",AppUtil.getIMEI(this));
        map.put("gkVersion",AppUtil.getVersionName(this));
        httpRequest.post(this, AppApi.VERSION, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                appUpdataBean = GsonUtil.GsonToBean(response.data,AppUpdataBean.class);
                // When the server sends no version code, the installed version name is shown as
                // the newest, so both lines read the same.
                if(!TextUtils.isEmpty( appUpdataBean.getVersionCode())){
                    tvNewVersion.setText("最新版本："+ appUpdataBean.getVersionName());
                }else{
                    tvNewVersion.setText("最新版本："+AppUtil.getVersionName(AboutActivity.this));
                }
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
            }
        });
    }

}

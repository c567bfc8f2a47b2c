package com.bm.guake.app;

import android.app.Application;
import android.text.TextUtils;

import com.bm.guake.util.file.FileSharedUtil;

/**
 * Application
 */
public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // IpInputDialog saves the server address under "ip"; without it the default stays.
        String ip = (String) FileSharedUtil.get(this, "ip", "");
        if (!TextUtils.isEmpty(ip)) {
            AppApi.setBaseIp(ip);
        }
        AppUserInfoUtil.init(this);
    }
}

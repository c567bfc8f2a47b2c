package com.bm.guake.app;

import android.content.Context;
import android.text.TextUtils;

import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.util.GsonUtil;
import com.bm.guake.util.file.FileSharedUtil;

/**
 * 当前登录用户
 * <p>
 * The user is kept in memory and, as JSON, in the preferences, so it survives a restart.
 * IS_LOGIN is true exactly while a user is held.
 */
public class AppUserInfoUtil {
    private static final String USER = "USER_INFO";

    public static boolean IS_LOGIN = false;

    private static UserInfoBean user;

    /**
     * 启动时读取保存的用户
     */
    public static void init(Context context) {
        String json = (String) FileSharedUtil.get(context, USER, "");
        user = TextUtils.isEmpty(json) ? null : GsonUtil.GsonToBean(json, UserInfoBean.class);
        IS_LOGIN = user != null;
    }

    /**
     * @return 当前用户，未登录时为 null
     */
    public static UserInfoBean getUser() {
        return user;
    }

    /**
     * 保存用户，传 null 即退出登录
     */
    public static void setUser(UserInfoBean userInfoBean) {
        user = userInfoBean;
        IS_LOGIN = user != null;
        FileSharedUtil.put(MyApp.getInstance(), USER, user == null ? "" : GsonUtil.GsonString(user));
    }
}

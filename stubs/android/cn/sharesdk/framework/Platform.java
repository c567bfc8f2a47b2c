// Stand-in for ShareSDK's Platform: sharing reports done; showUser answers with a stand-in profile built from the platform name.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.tencent.qq.QQ;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * There are no WeChat/QQ/Weibo clients or share services here. Answers come on the main thread
 * after the call returns, to the listener set by then (the app sets it after showUser).
 */
public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * Signs in and answers the profile: the account id is the platform name + "_stand_in", the
     * nickname the platform name + "用户"; the fields are the ones QQ (openid in getDb) or WeChat
     * (unionid) send.
     */
    public void showUser(String account) {
        String userId = name + "_stand_in";
        String nickname = name + "用户";
        db.setUserId(userId);
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", nickname);
        if (QQ.NAME.equals(name)) {
            profile.put("ret", 0);
            profile.put("msg", "");
            profile.put("gender", "");
            profile.put("figureurl", "");
            profile.put("figureurl_1", "");
            profile.put("figureurl_2", "");
            profile.put("figureurl_qq_1", "");
            profile.put("figureurl_qq_2", "");
            profile.put("is_yellow_vip", "0");
            profile.put("vip", "0");
            profile.put("yellow_vip_level", "0");
            profile.put("level", "0");
            profile.put("is_yellow_year_vip", "0");
        } else {
            profile.put("openid", userId);
            profile.put("unionid", userId);
            profile.put("sex", 0);
            profile.put("province", "");
            profile.put("city", "");
            profile.put("country", "");
            profile.put("headimgurl", "");
            profile.put("privilege", new ArrayList<String>());
        }
        complete(ACTION_USER_INFOR, profile);
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }
    }
}

package com.bm.guake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.util.Md5;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Ground of the app tests: a fresh backend stand-in on a loopback port for each test, the app
 * pointed at it, the runtime permissions granted, and helpers that wait for the app's HTTP
 * answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    public static final String PAY_PASSWORD = "666888";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        AppApi.setBaseIp(server.baseIp());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // EventBus.getDefault() outlives a test: start each one with a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Robolectric runs the @Resetter of its own shadows only: the geocoder's places are cleared here.
        TestGeocoder.reset();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main looper settle: runs what is due and what the server answers meanwhile. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs the test user in as LoginActivity does: LOGIN with the password, the answer kept. */
    public static UserInfoBean login() throws Exception {
        BaseResponse answer = post(AppApi.LOGIN, "phone", PHONE, "password", Md5.getMd5_32(PASSWORD), "captchaType", "0");
        AppUserInfoUtil.setUser(new Gson().fromJson(answer.data, UserInfoBean.class));
        return AppUserInfoUtil.getUser();
    }

    /** Posts the fields (name, value, ...) as the app does, with the cached user's id; returns the answer. */
    public static BaseResponse post(String api, String... fields) throws Exception {
        final BaseResponse[] answer = new BaseResponse[1];
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        if (AppUserInfoUtil.getUser() != null) {
            map.put("userId", AppUserInfoUtil.getUser().getUserId());
        }
        new HttpRequest().post(RuntimeEnvironment.getApplication(), api, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                answer[0] = response;
            }

            @Override
            public void failed(BaseResponse response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The activity that the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text below the view, one line each. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, "", out);
        return out.toString();
    }

    private static void collect(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(indent).append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    public static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Text of the latest toast, a plain one or the app's CustomToast; null if none. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView()).trim();
    }

    /** Gives the device a GPS fix here: the AMap location stand-in answers it to the next request. */
    public static void locate(double lat, double lng) {
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
    }

    /** The first text of each row the list shows (e.g. the store names), space-separated. */
    public static String rows(ViewGroup list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(texts(list.getChildAt(i)).trim().split("\\s+")[0]).append(' ');
        }
        return out.toString().trim();
    }

    /** Writes small PNG pictures with these names into the folder and makes it the gallery GalleryPick offers. */
    public static void gallery(java.io.File dir, String... names) throws java.io.IOException {
        for (String name : names) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30,
                    java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new java.io.File(dir, name));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("stubs", android.content.Context.MODE_PRIVATE)
                .edit().putString("gallery_dir", dir.getPath()).commit();
    }

    /** Taps the digits on the pay-password keypad (the latest dialog). */
    public static void typePayPassword(String digits) {
        for (char c : digits.toCharArray()) {
            key(ShadowDialog.getLatestDialog().getWindow().getDecorView(), String.valueOf(c)).performClick();
        }
    }

    private static View key(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = key(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

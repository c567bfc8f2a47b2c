/*
 * Walks the merchant application form in Robolectric, with TestGeocoder standing in for address
 * lookup. openForm() sets the device's GPS fix, waits for the merchant screen to show the expected
 * state, and opens the form. pick() drives the wheel dialogs, pickTheListedPlace() runs the map
 * screen and hands its result back to the form, and verifySalesmanAgreeAndSubmit() finishes the
 * submission. The TestGeocoder statics place and failing are shared, so a test that sets failing
 * must set it back to false.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.TestGeocoder;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.user.UserInfoBean;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.BusinessesActivity;
import com.bm.guake.ui.activity.my.BusinessesApplyActivity;
import com.bm.guake.ui.activity.my.BusinessesMapActivity;
import com.bm.guake.util.ClassifyUtil;
import com.bm.guake.util.Md5;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The merchant application — state, form wheels, photos, map pick, salesman check, submit. */
@Config(shadows = TestGeocoder.class)
public class BusinessesApplyActivityTest extends AppTestBase {
    /**
     * Holds the gallery pictures for a test; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();

    @Test
    public void newMerchantFillsTheFormPicksThePlaceOnTheMapAndApplies() throws Exception {
        // The gallery has a single picture, which every photo slot picks below.
        gallery(pictures.getRoot(), "p.png");
        // The map's place lookup will answer with this one place at these coordinates, the same
        // point as the GPS fix in openForm.
        TestGeocoder.place("大雁塔北广场店", "西安市", "雁塔区", 34.2210, 108.9650);
        login();
        start(HomePageActivity.class, null);
        // Opening home fills ClassifyUtil.allList, and the category wheels depend on that list.
        waitFor(() -> !ClassifyUtil.allList.isEmpty());
        BusinessesApplyActivity a = openForm("我要入驻", true);

        // With nothing filled in, the first check to fail is the first-level category.
        submitExpecting(a, "请选择一级分类");
        // The city wheel is refused until a province is chosen.
        a.findViewById(R.id.tv_city).performClick();
        assertEquals("请选择省份", lastToast());
        // The order matters: category before tag, and province before city before county, since
        // each later wheel depends on the one before.
        int[] wheels = {R.id.tv_classify_name, R.id.tv_classify_tag, R.id.tv_quan_ratio, R.id.tv_provinces,
                R.id.tv_city, R.id.tv_county};
        String[] picks = {"美食", "小吃快餐", "5", "陕西省", "西安市", "雁塔区"};
        for (int i = 0; i < wheels.length; i++) {
            a.findViewById(wheels[i]).performClick();
            pick(picks[i]);
        }
        // The ratio wheel item "5" is displayed as "5%".
        assertEquals("5%", text(a, R.id.tv_quan_ratio));
        int[] photos = {R.id.iv_store_img, R.id.iv_license_img, R.id.iv_id_card_img, R.id.iv_hand_id_card_img};
        for (int photo : photos) {
            a.findViewById(photo).performClick();
            // Each photo tap opens a dialog that closes once the gallery picture is taken.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        int[] fields = {R.id.et_store_name, R.id.et_username, R.id.et_boss_phone, R.id.et_phone, R.id.et_salesman_id};
        String[] values = {"呱客面馆", "张三", "13811112222", "029-88886666", "13700137000"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }

        // 手动定位: the map lists the places around the fix; the chosen one fills the address.
        a.findViewById(R.id.tv_public_titleBar_right).performClick();
        // The form starts the map for a result; that request is captured so the map's answer can
        // be routed back.
        ShadowActivity.IntentForResult forMap = shadowOf(a).getNextStartedActivityForResult();
        BusinessesMapActivity map = start(BusinessesMapActivity.class, forMap.intent).get();
        pickTheListedPlace(a, map, forMap);

        // Even with the form complete, submitting is refused until the salesman phone is verified.
        submitExpecting(a, "请验证业务员手机号");
        verifySalesmanAgreeAndSubmit(a);
        // Reads the stored application back from the server. The chosen tag 小吃快餐 was sent as
        // categoryId2 c102, and the latitude 34.2210 comes back as "34.221".
        JsonObject shop = JsonParser.parseString(post(AppApi.SEARCH_SHOPIN).data).getAsJsonObject()
                .getAsJsonObject("bApplyShop");
        assertEquals("c102", shop.get("categoryId2").getAsString());
        assertEquals("34.221", shop.get("latitude").getAsString());
    }

    @Test
    public void rejectedMerchantSeesTheReasonAndResubmitsThePrefilledForm() throws Exception {
        // Logs in through the API as the user whose application was rejected, with the password
        // MD5-hashed before sending.
        AppUserInfoUtil.setUser(new Gson().fromJson(post(AppApi.LOGIN, "phone", "13900139001", "password",
                Md5.getMd5_32(PASSWORD), "captchaType", "0").data, UserInfoBean.class));
        // The resubmit form is prefilled from the rejected application.
        BusinessesApplyActivity a = openForm("重新申请", true);
        assertEquals("小美甜品屋", text(a, R.id.et_store_name));
        assertEquals("5%", text(a, R.id.tv_quan_ratio));
        assertEquals("雁塔区", text(a, R.id.tv_county));
        verifySalesmanAgreeAndSubmit(a);
        BusinessesActivity state = start(BusinessesActivity.class, null).get();
        // After resubmitting, the merchant screen shows 审核中 with its button disabled.
        waitFor(() -> text(state, R.id.btn_apply).equals("审核中"));
        assertFalse(state.findViewById(R.id.btn_apply).isEnabled());
    }

    @Test
    public void withoutAFixTheShopIsPlacedOnTheMapByHand() throws Exception {
        login();
        BusinessesApplyActivity a = openForm("我要入驻", false);
        // Without a last-known fix, locating times out with this toast, and the title-bar button
        // offers manual placement.
        assertEquals("定位失败", lastToast());
        assertEquals("手动定位", text(a, R.id.tv_public_titleBar_right));

        a.findViewById(R.id.tv_public_titleBar_right).performClick();
        ShadowActivity.IntentForResult forMap = shadowOf(a).getNextStartedActivityForResult();
        // Without a network the map finds no address, so there is nothing to confirm yet.
        TestGeocoder.failing = true;
        // With the geocoder failing, the map lists nothing, so confirming with no place chosen
        // leaves the map open.
        BusinessesMapActivity map = start(BusinessesMapActivity.class, forMap.intent).get();
        settle();
        map.findViewById(R.id.tv_public_titleBar_right).performClick();
        assertFalse(map.isFinishing());

        TestGeocoder.failing = false;
        // The geocoder now answers for the point the camera is moved to next.
        TestGeocoder.place("大雁塔北广场店", "西安市", "雁塔区", 34.2210, 108.9650);
        // The user drags the map to the shop.
        ((MapView) map.findViewById(R.id.map_view)).getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(34.2210, 108.9650), 17, 0, 0)));
        pickTheListedPlace(a, map, forMap);
        // The form's location takes the chosen place's coordinates, within 1e-6.
        assertEquals(34.2210, a.location.getLatitude(), 1e-6);
        assertEquals(108.9650, a.location.getLongitude(), 1e-6);
    }

    /** Picks the one place the map lists, confirms it and hands it back to the form, which shows its address. */
    private static void pickTheListedPlace(BusinessesApplyActivity a, BusinessesMapActivity map,
            ShadowActivity.IntentForResult forMap) throws Exception {
        // Waits for exactly one listed place, the single place TestGeocoder was given.
        ListView places = map.findViewById(R.id.my_listview);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        map.findViewById(R.id.tv_public_titleBar_right).performClick();
        // Delivers the map's result code and intent to the form's onActivityResult by hand,
        // because the two activities were started separately here.
        shadowOf(a).receiveResult(forMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The address joins city, district and place name: 西安市 + 雁塔区 + 大雁塔北广场店.
        assertEquals("西安市雁塔区大雁塔北广场店", text(a, R.id.et_address));
    }

    /**
     * The merchant screen in the given state, its button, and the form it opens: located, or
     * once the device has given no fix in time.
     */
    private static BusinessesApplyActivity openForm(String button, boolean located) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.2210);
        fix.setLongitude(108.9650);
        // GPS is always enabled. Only the located case gets a last-known fix, so the other case
        // must wait for a timeout.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (located) shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        BusinessesActivity b = start(BusinessesActivity.class, null).get();
        // Waits for the server's state to set the button's text, which tells apart a new merchant
        // from a rejected one.
        waitFor(() -> text(b, R.id.btn_apply).equals(button));
        if (button.equals("重新申请")) {
            assertEquals("温馨提示：营业执照照片不清晰，请重新上传。", text(b, R.id.tv_ts));
        }
        b.findViewById(R.id.btn_apply).performClick();
        BusinessesApplyActivity a = start(BusinessesApplyActivity.class, nextStarted(b)).get();
        if (located) {
            waitFor(() -> text(a, R.id.tv_public_titleBar_right).equals("已定位"));
        } else {
            // Advances the main looper by 30 seconds so the form's wait for a fix runs out.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        }
        return a;
    }

    private static void verifySalesmanAgreeAndSubmit(Activity a) throws Exception {
        a.findViewById(R.id.tv_verify_ywy).performClick();
        // Verification succeeded once the tv_verify_cg marker is visible.
        waitFor(() -> a.findViewById(R.id.tv_verify_cg).getVisibility() == View.VISIBLE);
        // Submitting is still refused until the merchant agreement box is ticked.
        submitExpecting(a, "选择同意商家入驻协议");
        a.findViewById(R.id.cb_is_protocol).performClick();
        a.findViewById(R.id.btn_apply).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", lastToast());
        // A successful submit finishes the form and returns to home.
        assertEquals(HomePageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Chooses the item on the wheel dialog now showing and confirms. */
    private static void pick(String item) throws Exception {
        // Waits for the newest dialog to be showing and to contain the wheel, since an earlier
        // dialog may still be the latest when this is called.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wv) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView wheel = d.findViewById(R.id.wv);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            // Items are matched with equals against the adapter's items, so they must be Strings.
            // If nothing matches, no item is clicked and the wheel's current selection is
            // confirmed.
            if (item.equals(wheel.getAdapter().getItem(i))) wheel.performItemClick(null, i, i);
        }
        d.findViewById(R.id.tv_qd).performClick();
    }

    private static void submitExpecting(Activity a, String toast) {
        // Taps submit and checks that the latest toast is the expected refusal or result.
        a.findViewById(R.id.btn_apply).performClick();
        assertEquals(toast, lastToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

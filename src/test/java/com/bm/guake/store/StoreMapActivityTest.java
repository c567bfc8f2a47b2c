/*
 * Tests the store map. Before each test, the device's last GPS fix is set to the coordinates the
 * store tests pass. With one store, the map opens its card at once, showing name, category,
 * rebate, distance, address and travel time. Routing from the card only toasts until the map app's
 * package is installed, and then hands that package a route URI to the store. With several stores,
 * no card shows until a marker is tapped, and the tap is placed by projecting the store's
 * coordinates to screen pixels.
 */
package com.bm.guake.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.ui.activity.home.ClassifyDetailsActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.home.StoreMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stores on the map, the store card, and navigation handed to a map app. */
public class StoreMapActivityTest extends AppTestBase {
    /**
     * Robolectric's application, whose location manager and package manager the tests adjust
     * through shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceIsInTheDefaultCity() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.341568);
        here.setLongitude(108.940174);
        // Registered on the shadow, so a last-known-location query for the GPS provider returns
        // this fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * The store card is a PopupWindow; this returns the latest one shown, or null if none has
     * appeared.
     */
    private PopupWindow card() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Taps the card's route button, then picks the btn_select_gaode option in the dialog that
     * opens.
     */
    private void route() {
        card().getContentView().findViewById(R.id.tv_path).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_gaode).performClick();
    }

    @Test
    public void oneStoreOpensItsCardAndRoutesThroughAnInstalledMapApp() throws Exception {
        StoreDetailActivity_two detail = StoreDetailActivityTest.open("s1");
        detail.findViewById(R.id.tv_store_address).performClick();
        StoreMapActivity map = start(StoreMapActivity.class, nextStarted(detail)).get();
        // The travel time, ending in 分钟, fills in after the card first appears, so the wait covers
        // it too.
        waitFor(() -> card() != null && texts(card().getContentView()).contains("分钟"));
        String s = texts(card().getContentView());
        for (String shown : new String[]{"川味坊老火锅(小寨店)\n", "火锅\n", "5%返券", "13.06km", "小寨东路126号", "26分钟"}) {
            assertTrue(shown, s.contains(shown));
        }

        route();
        // With the package absent, routing only toasts a request to install the app.
        assertEquals("请安装高德地图", ShadowToast.getTextOfLatestToast());
        // Registering a package with that name is enough for the route intent to be sent to it.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        route();
        Intent nav = nextStarted(map);
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // The route's destination in the URI must be the store's coordinates, written to six
        // decimals.
        assertTrue(nav.getDataString().matches("amapuri://route/plan/.*dlat=34.224300&dlon=108.947800.*"));

        card().getContentView().findViewById(R.id.ll_store).performClick();
        Intent store = nextStarted(map);
        assertEquals(StoreDetailActivity_two.class.getName(), store.getComponent().getClassName());
        assertEquals("s1", store.getStringExtra("shopId"));
        // The device latitude is forwarded to the store page along with the shop id.
        assertEquals("34.341568", store.getStringExtra("latitudeApp"));
    }

    @Test
    public void severalStoresWaitForATapOnAMarker() throws Exception {
        // The category bean carries only its id.
        CategorysJSONArrayBean food = new CategorysJSONArrayBean();
        food.setCategoryId("c1");
        Intent i = new Intent().putExtra("CategorysJSONArrayBean", food)
                .putExtra("latitudeApp", "34.341568").putExtra("longitudeApp", "108.940174");
        ClassifyDetailsActivity list = start(ClassifyDetailsActivity.class, i).get();
        waitFor(() -> screen(list).contains("夜猫子烧烤"));
        list.findViewById(R.id.iv_map).performClick();
        Intent toMap = nextStarted(list);
        MapView mapView = start(StoreMapActivity.class, toMap).get().findViewById(R.id.map_view);
        // Markers placed: the camera fits them (its centre is no longer the device's position).
        waitFor(() -> mapView.getMap().getCameraPosition().target.latitude < 34.3);
        settle();
        // With several stores, no card is shown before a marker is tapped.
        assertNull(card());

        // The last marker lies on top: tap just above its anchor point.
        HomeDataBean stores = (HomeDataBean) toMap.getSerializableExtra("storeList");
        // The store list travels in the intent, so the test reads the same coordinates the map
        // plotted.
        ShopJSONArrayBean last = stores.getShopJSONArray().get(stores.getShopJSONArray().size() - 1);
        CameraPosition camera = mapView.getMap().getCameraPosition();
        // In Web Mercator the world is 256·2^zoom pixels wide; for example, zoom 12 gives 256 ×
        // 4096 = 1,048,576 px.
        double scale = 256 * Math.pow(2, camera.zoom);
        // Longitude maps linearly: each degree east of the camera centre lies scale/360 px right
        // of the view centre.
        double x = (Double.valueOf(last.getLongitude()) - camera.target.longitude) / 360 * scale + mapView.getWidth() / 2f;
        // Latitude goes through the Mercator y, which grows southward just as screen y grows
        // downward.
        double y = (y(Double.valueOf(last.getLatitude())) - y(camera.target.latitude)) * scale + mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) x, (float) y - 2, 0));
        waitFor(() -> card() != null);
        assertTrue(texts(card().getContentView()).contains(last.getShopName()));
    }

    @Test
    public void aMapIconThatFailsToLoadLeavesTheDefaultMarker() throws Exception {
        StoreDetailActivity_two detail = StoreDetailActivityTest.open("s1");
        detail.findViewById(R.id.tv_store_address).performClick();
        Intent toMap = nextStarted(detail);
        HomeDataBean stores = (HomeDataBean) toMap.getSerializableExtra("storeList");
        // Points the first store's icon at a path the test server does not serve, so loading it
        // fails.
        stores.getShopJSONArray().get(0).setMapIcon(server.baseIp() + "guake/none.png");
        // The edited list replaces the extra, so the map receives the icon URL that fails to load.
        start(StoreMapActivity.class, toMap.putExtra("storeList", stores));
        waitFor(() -> card() != null);
        assertTrue(texts(card().getContentView()).contains("川味坊老火锅(小寨店)"));
    }

    /** Web Mercator y of a latitude, 0..1 from north to south. */
    private static double y(double latitude) {
        // For example, latitude 0 gives sin 0 and log 1 = 0, so y = 0.5, the middle of the map;
        // northern latitudes give y below 0.5.
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

package com.bm.guake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.guake.app.AppApi;
import com.bm.guake.app.MyApp;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.adapter.common.ViewPageAdapter;
import com.bm.guake.util.file.FileSharedUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The start: the backend stand-in on a free loopback port, its address saved as the "ip" setting
 * that the app reads when it starts, then the manifest's launcher activity, through the splash and
 * the first-launch guide to the home screen. Prints each screen's texts and saves a picture of it
 * under target/screens/. Run alone: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = TestGeocoder.class)
public class AppStartTest {

    @Test
    public void startsAndReachesTheHomeScreenFilledFromTheBackend() throws Exception {
        // Port 0 lets the server pick a free port; the finally block stops it even when an
        // assertion fails.
        BackendServer server = BackendServer.start(0);
        try {
            MyApp app = (MyApp) RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
            // The device stands at the Bell Tower of Xi'an.
            TestGeocoder.place("钟楼", "西安市", "碑林区", 34.2610, 108.9423);
            AppTestBase.locate(34.2610, 108.9423);
            // The setting has to be saved before onCreate runs again, since BASE_URL is built from
            // it as the base ip followed by "guake/api/", as the next assertion checks.
            FileSharedUtil.put(app, "ip", server.baseIp());
            app.onCreate(); // the app starts again, now with the setting
            assertEquals(server.baseIp() + "guake/api/", AppApi.BASE_URL);

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            // Exactly one launcher activity must match; its class is loaded by name, so the test
            // follows whatever the manifest declares.
            assertEquals(1, found.size());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
            Activity welcome = Robolectric.buildActivity(launcher, main).setup().get();
            show("welcome", welcome);

            // Moves the main looper's clock on by three seconds, so tasks the welcome screen
            // posted with delays up to that run before the pager is looked up.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            ViewPager pager = welcome.findViewById(R.id.vp_guide);
            ViewPageAdapter guide = (ViewPageAdapter) pager.getAdapter();
            for (int i = 0; i < guide.getCount(); i++) {
                // Jumps without animation, and the idle lets the page be laid out before its
                // picture is taken.
                pager.setCurrentItem(i, false);
                ShadowLooper.idleMainLooper();
                show("guide" + (i + 1), welcome);
            }
            // Robolectric only records the activity this tap starts, so it is read back with
            // getNextStartedActivity and built by hand.
            guide.getItem(guide.getCount() - 1).getView().findViewById(R.id.tv_welcome).performClick();

            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
            Activity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
            // The store name arrives only through the backend's answer; settle then lets the
            // remaining requests finish before the picture.
            AppTestBase.waitFor(() -> AppTestBase.screen(home).contains("老城根肉夹馍"));
            AppTestBase.settle();
            String texts = show("home", home);
            assertTrue(texts.contains("美食") && texts.contains("西安市"));
        } finally {
            server.stop();
        }
    }

    /** Prints the screen's visible texts and saves its picture. */
    private static String show(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        String texts = AppTestBase.texts(root);
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ")\n" + texts);
        // The picture has the decor view's size, so the activity must already be laid out by
        // setup.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; an existing folder is left as it is.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   picture: " + out.getPath());
        return texts;
    }
}

/*
 * Checks the in-app web page screen, opened from the login screen's agreement link and from a home
 * banner. Robolectric's WebView loads nothing, so page() fetches a URL over HTTP to check its
 * content or to read its title. The tests cover the title rules, where a title passed in by the
 * caller wins and otherwise the page's title is used, along with the WebView settings and the
 * URL-override rule.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.view.BannerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** A web page — the registration agreement under its given title, a banner page under its own. */
public class WebviewActivityTest extends AppTestBase {

    /** The page the WebView would show (Robolectric's WebView fetches nothing). */
    private static String page(String url) throws Exception {
        // Asserts HTTP 200 before reading, so a missing page fails here rather than in a later
        // string check.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        // The \A delimiter matches only at the start of input, so next() returns the whole body.
        // An empty body throws NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Opens the screen through the login screen's protocol link, so the title and URL are those
     * the login screen supplies.
     */
    @Test
    public void theAgreementLoadsUnderItsTitleAndLinksWithoutSchemeAreBlocked() throws Exception {
        LoginActivity login = start(LoginActivity.class, null).get();
        login.findViewById(R.id.tv_protocol).performClick();
        WebviewActivity a = start(WebviewActivity.class, nextStarted(login)).get();
        WebView web = a.findViewById(R.id.web_view);
        assertEquals("注册协议", a.getTitleText());
        assertEquals(AppApi.REG_XY, shadowOf(web).getLastLoadedUrl());
        assertTrue(page(AppApi.REG_XY).contains("欢迎注册成为本平台用户。"));
        // A title reported later by the page does not replace the one the caller gave.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "page title");
        assertEquals("注册协议", a.getTitleText());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());

        // A URL with no scheme is intercepted (true), while the full agreement URL is left for the
        // WebView to load (false).
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "guake/h5/jf.html"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppApi.JF_XY));
    }

    @Test
    public void aHomeBannerPageIsTitledByThePage() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, null).get();
        ViewPager banner = (ViewPager) ((BannerView) home.findViewById(R.id.bannerView)).getChildAt(0);
        waitFor(() -> banner.getChildCount() >= 2);
        banner.getChildAt(1).performClick();
        WebviewActivity a = start(WebviewActivity.class, nextStarted(home)).get();
        // The banner passes no title, so the screen starts with an empty one.
        assertEquals("", a.getTitleText());
        WebView web = a.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(server.baseIp() + "guake/h5/activity.html", shadow.getLastLoadedUrl());
        // The page reports its <title>, as a real WebView does once the page is loaded.
        String html = page(shadow.getLastLoadedUrl());
        // Adding 7, the length of "<title>", skips the opening tag, leaving only the text between
        // the tags.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadow.getWebChromeClient().onReceivedTitle(web, title);
        // Without a given title, the page's own title is shown.
        assertEquals("夏日美食节", a.getTitleText());
    }
}

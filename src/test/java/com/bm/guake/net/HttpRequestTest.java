/*
 * Exercises HttpRequest directly: post and download wrap its callbacks, store whichever response
 * arrives in shared one-slot fields, and wait until one is set. The tests cover a status-1 login
 * reaching success, a rejected login reaching failed with the server's message and code, local
 * failure statuses for an HTTP error, a body that is not the expected envelope and a stopped
 * server, a download with and without a Content-Length, and a request made with no active network.
 */
package com.bm.guake.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bm.guake.AppTestBase;
import com.bm.guake.app.AppApi;
import com.bm.guake.util.Md5;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's HttpRequest against the backend stand-in: the envelope and each way a request fails. */
public class HttpRequestTest extends AppTestBase {

    /**
     * One-element arrays let the anonymous callbacks write results that the test reads afterwards.
     */
    private final BaseResponse[] success = new BaseResponse[1];
    private final BaseResponse[] failed = new BaseResponse[1];

    private void post(String url, Map<String, String> params) throws Exception {
        // Both slots are cleared so a result from an earlier call in the same test cannot end the
        // wait.
        success[0] = failed[0] = null;
        new HttpRequest().post(RuntimeEnvironment.getApplication(), url, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                success[0] = response;
            }

            @Override
            public void failed(BaseResponse response) {
                failed[0] = response;
            }
        });
        // Either callback ends the wait; callers then check which slot was set.
        waitFor(() -> success[0] != null || failed[0] != null);
    }

    /**
     * Filled by download: index 0 from onProgress, index 1 inside success.
     */
    private final long[] sizes = new long[2];

    /** Downloads the url; sizes[0] is the reported total, sizes[1] the file's size when success arrives. */
    private void download(String url) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Set by both outcomes, since the wait must end on failure too.
        final boolean[] done = new boolean[1];
        success[0] = failed[0] = null;
        new HttpRequest().downloadFile(RuntimeEnvironment.getApplication(), url, dir.getPath(), "d.bin",
                new ResultDownloadCallback() {
            @Override
            public void onProgress(int progress, long total) {
                sizes[0] = total;
            }

            @Override
            public void success(BaseResponse response) {
                // The size is read inside success, the moment completion is reported, to show the
                // whole file was written by then.
                sizes[1] = new File(dir, "d.bin").length();
                success[0] = response;
                done[0] = true;
            }

            @Override
            public void failed(BaseResponse response) {
                failed[0] = response;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /**
     * Builds the login parameters with the password passed through Md5.getMd5_32, so tests can
     * send the right or a wrong password.
     */
    private static Map<String, String> login(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", PHONE);
        map.put("password", Md5.getMd5_32(password));
        map.put("captchaType", "0");
        return map;
    }

    @Test
    public void statusOneReachesSuccessWithItsData() throws Exception {
        post(AppApi.LOGIN, login(PASSWORD));
        // Status 1 is the success case; its data is a JSON string holding the user's phone.
        assertEquals(1, success[0].status);
        assertEquals(PHONE, new JSONObject(success[0].data).getString("phone"));
    }

    @Test
    public void otherStatusReachesFailedWithTheServersMessage() throws Exception {
        post(AppApi.LOGIN, login("wrong"));
        // Null here shows success never ran.
        assertEquals(null, success[0]);
        assertTrue(failed[0].status != 1);
        assertTrue(failed[0].errMsg.length() > 0);
        assertTrue(failed[0].errCode.length() > 0);
    }

    @Test
    public void httpErrorsBadBodiesAndNoServerReachFailedWithLocalCodes() throws Exception {
        post("no/such/endpoint", new HashMap<String, String>());
        // An unknown path reports the HTTP status, 404, as the failure status.
        assertEquals(404, failed[0].status);
        // A page is not the envelope.
        post("../h5/reg.html", new HashMap<String, String>());
        // -100 is the status for a body that is not the expected envelope.
        assertEquals(-100, failed[0].status);
        server.stop();
        post(AppApi.LOGIN, login(PASSWORD));
        // With the server stopped the next post cannot connect, giving -101.
        assertEquals(-101, failed[0].status);
    }

    @Test
    public void aDownloadSucceedsWhenTheWholeFileIsWrittenWithOrWithoutItsLength() throws Exception {
        download(server.baseIp() + "guake/download/guake.apk");
        assertNull(failed[0]);
        assertEquals(1, success[0].status);
        assertTrue(sizes[0] > 0);
        // The reported total equals the bytes on disk, so the file was not cut short.
        assertEquals(sizes[0], sizes[1]);

        // A server that sends no Content-Length.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of 0 makes the JDK server use chunked encoding, so no Content-Length is sent;
        // port 0 above lets the system choose a free port.
        plain.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[5000]);
            ex.close();
        });
        plain.start();
        try {
            download("http://127.0.0.1:" + plain.getAddress().getPort() + "/d.bin");
        } finally {
            // Stopping in finally frees the port even when the download throws.
            plain.stop(0);
        }
        assertNull(failed[0]);
        assertEquals(1, success[0].status);
        // With no length to compare, only the written size is checked: all 5000 bytes.
        assertEquals(5000, sizes[1]);
    }

    @Test
    public void noNetworkFailsWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection; -102 is the status for
        // failing before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        post(AppApi.LOGIN, login(PASSWORD));
        assertEquals(-102, failed[0].status);
    }
}

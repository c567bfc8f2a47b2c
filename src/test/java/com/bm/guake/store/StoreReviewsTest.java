/*
 * Drives the store's review list screen and the review thread screen under Robolectric. Each test
 * logs in, then opens a screen with shopId s1 and an optional commentId. It then taps list rows,
 * fills the comment sheet and checks the screen text, the toasts and the fields sent to the
 * server. The helpers run in a set order. tap, or a row's reply button, opens a dialog, and send
 * fills and submits the latest dialog. record replaces the activity's httpRequest with one that
 * notes each post before passing it on, so last can read the newest request to an endpoint.
 */
package com.bm.guake.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.order.EvaluateDetailActivity;
import com.bm.guake.ui.activity.order.UserEvaluationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** All reviews of a store, a review thread, and replying to reviews and to replies. */
public class StoreReviewsTest extends AppTestBase {

    /**
     * Both screens take the same two extras. The wait for one known row's text means the first
     * page has loaded and been drawn before a test touches the list.
     */
    private static <T extends Activity> T open(Class<T> cls, String commentId) throws Exception {
        Intent i = new Intent();
        i.putExtra("shopId", "s1");
        i.putExtra("commentId", commentId);
        T a = start(cls, i).get();
        waitFor(() -> screen(a).contains("推荐鸭肠和手切羊肉"));
        return a;
    }

    /** The list row (review or reply) showing this text. */
    private static View row(Activity a, String text) {
        // Only child views currently attached to the list are searched, so a row scrolled out of
        // view is reported as missing.
        ExpandableListView list = a.findViewById(R.id.detail_page_lv_comment);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps a list row (review or reply) as the list does. */
    private static void tap(Activity a, String text) {
        ExpandableListView list = a.findViewById(R.id.detail_page_lv_comment);
        View row = row(a, text);
        // Passes the list's own flat position and id for the row, so the screen's click handling
        // gets the same arguments as for a real tap. ExpandableListView maps that position to a
        // group or a child.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static Dialog send(String text) {
        // Takes whatever dialog was shown last, so the tap just before must have opened the
        // comment sheet. The sheet is returned so callers can check whether the screen kept it
        // open after refusing the text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        return sheet;
    }

    private static String hint() {
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et)).getHint().toString();
    }

    /** Keeps the fields of each request the screen sends from now on, with its endpoint as "url". */
    private static List<Map<String, String>> record(BaseActivity a) {
        // Only requests that go through this activity's httpRequest after the swap are noted.
        // Requests made while the screen first loaded are not in the list.
        List<Map<String, String>> sent = new ArrayList<>();
        a.httpRequest = new HttpRequest() {
            @Override
            public void post(Context context, String url, Map<String, String> params, ResultCallback callback) {
                // The fields are copied before "url" is added, so the map the screen passed on to
                // the real post is left unchanged.
                Map<String, String> fields = new HashMap<>(params);
                fields.put("url", url);
                sent.add(fields);
                super.post(context, url, params, callback);
            }
        };
        return sent;
    }

    private static Map<String, String> last(List<Map<String, String>> sent, String url) {
        // Walks from the end, so when one endpoint was called several times the newest request is
        // returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (url.equals(sent.get(i).get("url"))) return sent.get(i);
        }
        throw new AssertionError("nothing sent to " + url);
    }

    /** Loads the next page, then has the answers this screen takes fail offline; the next page asked for is still 2. */
    private static void failedAnswerKeepsThePage(EvaluateDetailActivity a, List<Map<String, String>> sent) throws Exception {
        SmartRefreshLayout pull = a.findViewById(R.id.pull_refresh_view);
        // autoLoadMore must start loading the next page, and settle then lets its answer arrive.
        assertTrue(pull.autoLoadMore());
        settle();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app refuses to send and shows its no-connection toast. The
        // original NetworkInfo is kept so it can be put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) a.findViewById(R.id.comment_et)).setText("已收藏");
        // The box under the list is tried first and then the reply sheet, both while offline, so
        // neither failed answer may touch the page the screen keeps.
        a.findViewById(R.id.comment_bt).performClick();
        settle();
        tap(a, "推荐鸭肠和手切羊肉");
        send("好的");
        settle();
        assertEquals("无连接网络，请检查网络后重试", lastToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(pull.autoLoadMore());
        // With the network back, the next load must still send page "2". Any reload or page step
        // caused by the failed answers would show up here.
        assertEquals("2", last(sent, AppApi.COMMENT_LIST_DETAIL).get("page"));
        settle();
    }

    @Test
    public void allReviewsTakeAnswersToAReviewAndToAReply() throws Exception {
        login();
        UserEvaluationActivity a = open(UserEvaluationActivity.class, null);
        List<Map<String, String>> sent = record(a);
        String s = screen(a);
        // The title carries the review count, 3.
        assertTrue(s.contains("用户评价(3)"));
        // The three reviews must appear in this order, checked by comparing where their texts
        // first occur on the screen.
        assertTrue(s.indexOf("四个人吃得很饱") < s.indexOf("味道不错") && s.indexOf("味道不错") < s.indexOf("锅底很香"));
        assertTrue(s.contains("回复呱客小王:"));

        // The lay_reply button on a review row opens the sheet for answering that review. Text
        // made only of spaces is refused, and the sheet stays open.
        row(a, "味道不错").findViewById(R.id.lay_reply).performClick();
        assertTrue(send("  ").isShowing());
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(send("下周约起").isShowing());
        waitFor(() -> screen(a).contains("下周约起"));
        s = screen(a);
        // A sent answer is inserted right under its review, before the next review, and not at the
        // end of the list.
        assertTrue(s.indexOf("味道不错") < s.indexOf("下周约起") && s.indexOf("下周约起") < s.indexOf("锅底很香"));

        // Tapping a reply row answers that reply's author, as the hint shows. An empty text gets a
        // different toast from the review sheet's.
        tap(a, "推荐鸭肠和手切羊肉");
        assertEquals("回复 吃货小美 的评论:", hint());
        assertTrue(send("").isShowing());
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        send("好的，谢谢");
        waitFor(() -> screen(a).contains("好的，谢谢"));
        assertTrue(screen(a).contains("回复吃货小美:"));
        // The reply request must carry orderId o2001.
        assertEquals("o2001", last(sent, AppApi.REPLY_COMMENT).get("orderId"));

        // My own reply takes no answer; a review opens its thread.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(a, "看着就好吃");
        // A tap on the user's own reply must open nothing, which is checked by the latest dialog
        // staying the same object.
        assertSame(last, ShadowDialog.getLatestDialog());
        tap(a, "锅底很香");
        // Tapping a review row starts the thread screen with that review's id, c2001, as
        // commentId.
        Intent thread = nextStarted(a);
        assertEquals(EvaluateDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("c2001", thread.getStringExtra("commentId"));
    }

    @Test
    public void aThreadTakesAnswersFromItsBoxAndToAReply() throws Exception {
        login();
        EvaluateDetailActivity a = open(EvaluateDetailActivity.class, "c2001");
        // With a commentId only that review's thread is listed, so another review's text must be
        // absent.
        assertFalse(screen(a).contains("味道不错"));
        ((EditText) a.findViewById(R.id.comment_et)).setText("已收藏，周末见");
        a.findViewById(R.id.comment_bt).performClick();
        // The box under the list adds its comment to the list itself, so the wait checks the
        // list's text rather than the whole screen.
        waitFor(() -> texts(a.findViewById(R.id.detail_page_lv_comment)).contains("已收藏，周末见"));

        tap(a, "推荐鸭肠和手切羊肉");
        assertEquals("回复 吃货小美 的评论:", hint());
        send("收到");
        waitFor(() -> screen(a).contains("收到"));
        // The answer's row names the author of the reply it answers.
        assertTrue(texts(row(a, "收到")).contains("吃货小美:"));
    }

    @Test
    public void aFailedAnswerKeepsThePageAndAnAnswerGoesUnderTheTappedReview() throws Exception {
        login();
        // Without a commentId the thread screen lists all the store's reviews.
        EvaluateDetailActivity a = open(EvaluateDetailActivity.class, null);
        List<Map<String, String>> sent = record(a);
        // This runs first, so the answer below is sent after a loaded second page and two failed
        // attempts.
        failedAnswerKeepsThePage(a, sent);
        tap(a, "推荐鸭肠和手切羊肉");
        send("周末再约");
        waitFor(() -> screen(a).contains("周末再约"));
        String s = screen(a);
        // Passing s as the message prints the whole screen text if the order check fails.
        assertTrue(s, s.indexOf("锅底很香") < s.indexOf("周末再约"));
        assertEquals("o2001", last(sent, AppApi.REPLY_COMMENT).get("orderId"));
    }
}

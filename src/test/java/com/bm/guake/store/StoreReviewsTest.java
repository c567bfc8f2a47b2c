package com.bm.guake.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.bm.guake.JobTest;
import com.bm.guake.R;
import com.bm.guake.ui.activity.order.EvaluateDetailActivity;
import com.bm.guake.ui.activity.order.UserEvaluationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: all reviews of a store, a review thread, and replying to reviews and to replies. */
public class StoreReviewsTest extends JobTest {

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
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static Dialog send(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        return sheet;
    }

    private static String hint() {
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et)).getHint().toString();
    }

    @Test
    public void allReviewsTakeAnswersToAReviewAndToAReply() throws Exception {
        login();
        UserEvaluationActivity a = open(UserEvaluationActivity.class, null);
        String s = screen(a);
        assertTrue(s.contains("用户评价(3)"));
        assertTrue(s.indexOf("四个人吃得很饱") < s.indexOf("味道不错") && s.indexOf("味道不错") < s.indexOf("锅底很香"));
        assertTrue(s.contains("回复呱客小王:"));

        row(a, "味道不错").findViewById(R.id.lay_reply).performClick();
        assertTrue(send("  ").isShowing());
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(send("下周约起").isShowing());
        waitFor(() -> screen(a).contains("下周约起"));
        s = screen(a);
        assertTrue(s.indexOf("味道不错") < s.indexOf("下周约起") && s.indexOf("下周约起") < s.indexOf("锅底很香"));

        tap(a, "推荐鸭肠和手切羊肉");
        assertEquals("回复 吃货小美 的评论:", hint());
        assertTrue(send("").isShowing());
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        send("好的，谢谢");
        waitFor(() -> screen(a).contains("好的，谢谢"));
        assertTrue(screen(a).contains("回复吃货小美:"));

        // My own reply takes no answer; a review opens its thread.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(a, "看着就好吃");
        assertSame(last, ShadowDialog.getLatestDialog());
        tap(a, "锅底很香");
        Intent thread = nextStarted(a);
        assertEquals(EvaluateDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("c2001", thread.getStringExtra("commentId"));
    }

    @Test
    public void aThreadTakesAnswersFromItsBoxAndToAReply() throws Exception {
        login();
        EvaluateDetailActivity a = open(EvaluateDetailActivity.class, "c2001");
        assertFalse(screen(a).contains("味道不错"));
        ((EditText) a.findViewById(R.id.comment_et)).setText("已收藏，周末见");
        a.findViewById(R.id.comment_bt).performClick();
        waitFor(() -> texts(a.findViewById(R.id.detail_page_lv_comment)).contains("已收藏，周末见"));

        tap(a, "推荐鸭肠和手切羊肉");
        assertEquals("回复 吃货小美 的评论:", hint());
        send("收到");
        waitFor(() -> screen(a).contains("收到"));
        assertTrue(texts(row(a, "收到")).contains("吃货小美:"));
    }
}

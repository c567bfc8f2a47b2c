/*
 * Takes a user who has reached the points threshold through the part-time application. The apply
 * screen shows the reached state, and its button opens the submit form. Submitting the incomplete
 * form repeatedly checks each missing item by its toast, in the order the form validates them.
 * After the server refuses a short ID number and accepts a corrected one, the form finishes toward
 * HomePageActivity, and a fresh apply screen shows the pending state with its button disabled.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.PartTimeApplyActivity;
import com.bm.guake.ui.activity.my.PartTimeSubmitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The part-time (promoter) application — state, form checks, submit with two ID photos. */
public class PartTimeApplyActivityTest extends AppTestBase {
    /**
     * JUnit creates the folder before the test and deletes it after; gallery places the picture in
     * it before login.
     */
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();

    @Test
    public void reachedUserAppliesAndIsThenUnderReview() throws Exception {
        gallery(pictures.getRoot(), "id.png");
        login();
        PartTimeApplyActivity apply = start(PartTimeApplyActivity.class, null).get();
        // The reached state arrives after loading, so it is awaited before the other texts are
        // read.
        waitFor(() -> text(apply, R.id.tv_state).equals("已达成"));
        assertEquals("（累计消费满1000积分）", text(apply, R.id.tv_jifen));
        assertTrue(text(apply, R.id.tv_shouyi_content).startsWith("1. 推广的新用户"));
        apply.findViewById(R.id.btn_apply).performClick();
        assertEquals(PartTimeSubmitActivity.class.getName(), nextStarted(apply).getComponent().getClassName());

        PartTimeSubmitActivity s = start(PartTimeSubmitActivity.class, null).get();
        // Each incomplete submit must toast the first missing item; filling fields in this order
        // moves that toast forward one step at a time.
        submitExpecting(s, "输入姓名");
        ((EditText) s.findViewById(R.id.et_name)).setText("王小明");
        submitExpecting(s, "输入身份证号");
        ((EditText) s.findViewById(R.id.et_id_card)).setText("61010319900101");
        submitExpecting(s, "输入手机号");
        ((EditText) s.findViewById(R.id.et_phone)).setText(PHONE);
        submitExpecting(s, "选择身份证照片");
        // One tap each fills the front photo slot and, below, the hand-held photo slot.
        s.findViewById(R.id.iv_img_zheng).performClick();
        submitExpecting(s, "选择手持身份证照片");
        s.findViewById(R.id.iv_img_fan).performClick();
        submitExpecting(s, "选择同意兼职推广协议");
        s.findViewById(R.id.cb_is_protocol).performClick();
        // The server refuses a malformed ID number; its reason is shown and the form stays.
        s.findViewById(R.id.btn_tj).performClick();
        waitFor(() -> "身份证号格式不正确".equals(lastToast()));
        // After the refusal the form stays open so the ID number can be corrected.
        assertFalse(s.isFinishing());
        ((EditText) s.findViewById(R.id.et_id_card)).setText("610103199001011234");
        // The full 18-character ID number is accepted.
        s.findViewById(R.id.btn_tj).performClick();
        waitFor(s::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals(HomePageActivity.class.getName(), nextStarted(s).getComponent().getClassName());

        PartTimeApplyActivity again = start(PartTimeApplyActivity.class, null).get();
        waitFor(() -> text(again, R.id.tv_state).equals("申请中"));
        // Once applied, the button stays disabled while the application is pending.
        assertFalse(again.findViewById(R.id.btn_apply).isEnabled());
    }

    /**
     * The toast is asserted right after the click, so each of these checks must be decided locally
     * with no request.
     */
    private static void submitExpecting(PartTimeSubmitActivity s, String toast) {
        s.findViewById(R.id.btn_tj).performClick();
        assertEquals(toast, lastToast());
    }

    private static String text(PartTimeApplyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

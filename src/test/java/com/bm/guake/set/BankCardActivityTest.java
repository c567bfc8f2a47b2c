/*
 * Tests the bank card screens. In the first test, BankCardActivity shows the bound card, and its
 * title-bar right text switches between 解绑 and 绑定 to show the card state. Unbinding goes through a
 * confirm dialog. 绑定 starts BindBankActivity for a result; result code 1000, fed back to
 * BankCardActivity, brings the new card up. The second test checks the order of the bind screen's
 * checks: card number, bank recognition, holder name, then the server's refusal.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.set.BankCardActivity;
import com.bm.guake.ui.activity.set.BindBankActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Unbind the bank card, then bind a new one. */
public class BankCardActivityTest extends AppTestBase {

    @Test
    public void unbindsTheCardThenBindsANewOne() throws Exception {
        login();
        BankCardActivity a = start(BankCardActivity.class, null).get();
        TextView right = a.findViewById(R.id.tv_public_titleBar_right);
        TextView bank = a.findViewById(R.id.tv_bank_name);
        // The right title text is the signal that the card data has loaded.
        waitFor(() -> "解绑".equals(right.getText().toString()));
        // The bound number is shown in groups of four separated by double spaces.
        assertEquals("6222  0210  0111  2223  334", ((TextView) a.findViewById(R.id.tv_bank_no)).getText().toString());
        assertEquals("中国工商银行", bank.getText().toString());

        right.performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定解绑银行卡？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_right).performClick();
        waitFor(() -> "绑定".equals(right.getText().toString()));
        assertEquals("未绑定银行卡", bank.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_card).getVisibility());

        right.performClick();
        // The same intent is handed back with the result below, so it is kept here.
        Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
        BindBankActivity b = start(BindBankActivity.class, bind).get();
        EditText code = b.findViewById(R.id.et_bank_code);
        code.requestFocus();
        code.setText("6228480012345678901");
        // Typing groups the number by four with single spaces, with the last group holding the
        // remaining three digits.
        assertEquals("6228 4800 1234 5678 901", code.getText().toString());
        b.findViewById(R.id.et_name).requestFocus();
        // Moving focus to et_name is followed by the bank name appearing in tv_bank_info.
        waitFor(() -> "中国农业银行".equals(((TextView) b.findViewById(R.id.tv_bank_info)).getText().toString()));
        ((EditText) b.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) b.findViewById(R.id.et_id_card)).setText("610113199206180012");
        ((EditText) b.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) b.findViewById(R.id.et_khh)).setText("农业银行西安分行");
        b.findViewById(R.id.btn_bind).performClick();
        waitFor(b::isFinishing);
        assertEquals(1000, shadowOf(b).getResultCode());

        // Returning result 1000 with the original intent is what brings the screen back to 解绑.
        shadowOf(a).receiveResult(bind, 1000, null);
        waitFor(() -> "解绑".equals(right.getText().toString()));
        // The new card shows with double spaces, unlike the single-spaced input field.
        assertEquals("6228  4800  1234  5678  901", ((TextView) a.findViewById(R.id.tv_bank_no)).getText().toString());
        assertEquals("中国农业银行", bank.getText().toString());
    }

    @Test
    public void bindChecksTheCardFirstAndShowsTheServerRefusal() throws Exception {
        login();
        BindBankActivity b = start(BindBankActivity.class, null).get();
        View bindButton = b.findViewById(R.id.btn_bind);
        TextView info = b.findViewById(R.id.tv_bank_info);
        bindButton.performClick();
        assertEquals("输入银行卡号", lastToast());

        // With the bank not yet known, the tap only recognises the card.
        ((EditText) b.findViewById(R.id.et_bank_code)).setText("6222021001112223334");
        // While the bank is unknown, this tap only recognises the card and binds nothing.
        bindButton.performClick();
        waitFor(() -> "中国工商银行".equals(info.getText().toString()));
        // A number changed after that is recognised again before anything is bound.
        ((EditText) b.findViewById(R.id.et_bank_code)).setText("6228480012345678901");
        bindButton.performClick();
        waitFor(() -> "中国农业银行".equals(info.getText().toString()));
        bindButton.performClick();
        // Once the card is recognised, the next check is the holder's name.
        assertEquals("输入持卡人姓名", lastToast());

        // The test user already has a card: the server refuses a second one.
        ((EditText) b.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) b.findViewById(R.id.et_id_card)).setText("610113199206180012");
        ((EditText) b.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) b.findViewById(R.id.et_khh)).setText("工行小寨支行");
        bindButton.performClick();
        waitFor(() -> "已绑定银行卡，请先解绑".equals(lastToast()));
        // After the server refusal the bind screen stays open.
        assertFalse(b.isFinishing());
    }
}

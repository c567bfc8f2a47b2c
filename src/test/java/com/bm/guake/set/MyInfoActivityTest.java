/*
 * Walks the my-info screen through one session. The avatar row uploads a picture from a temporary
 * folder, and the file then served at the new avatar URL must match it byte for byte. The nickname
 * editor rejects an empty name and then saves a new one. The birthday editor saves a date picked
 * from three wheels. Pausing and resuming the info screen must redraw the new values, and the
 * server's user record must hold all three. choose and text are small view helpers.
 */
package com.bm.guake.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.ui.activity.set.MyInfoActivity;
import com.bm.guake.ui.activity.set.MyInfoUpdateBirthdayActivity;
import com.bm.guake.ui.activity.set.MyInfoUpdateNameActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Edit my info — avatar upload, nickname and birthday, saved on the server and redrawn. */
public class MyInfoActivityTest extends AppTestBase {
    /**
     * Holds the source picture and its downloaded copy; JUnit deletes the folder after the test.
     */
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();

    @Test
    public void changesAvatarNicknameAndBirthday() throws Exception {
        // gallery is given the folder and file name, and the same path is read back below as the
        // expected bytes.
        gallery(pictures.getRoot(), "me.png");
        File picture = new File(pictures.getRoot(), "me.png");
        login();
        ActivityController<MyInfoActivity> info = start(MyInfoActivity.class, null);
        MyInfoActivity a = info.get();
        assertEquals("呱客小王", text(a, R.id.tv_username));
        assertEquals("1992-06-18", text(a, R.id.tv_shengri));

        a.findViewById(R.id.rl_tx).performClick();
        waitFor(() -> "头像上传成功".equals(lastToast()));
        String head = AppUserInfoUtil.getUser().getHeadImg();
        File served = new File(pictures.getRoot(), "served");
        // Downloads from the URL the app stored as the new avatar, so the check covers what is
        // actually served, not only what was sent.
        try (InputStream in = new URL(head).openStream()) {
            Files.copy(in, served.toPath());
        }
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(served.toPath()));

        a.findViewById(R.id.rl_username).performClick();
        // The click only records the intent; the editor is then started separately, with no
        // extras, for the test to drive.
        assertEquals(MyInfoUpdateNameActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        MyInfoUpdateNameActivity name = start(MyInfoUpdateNameActivity.class, null).get();
        assertEquals("呱客小王", ((EditText) name.findViewById(R.id.et_name)).getText().toString());
        // Clearing the field first makes the first save hit the empty-name check, which answers
        // with the 输入昵称 toast.
        name.findViewById(R.id.iv_detele).performClick();
        name.findViewById(R.id.tv_public_titleBar_right).performClick();
        assertEquals("输入昵称", lastToast());
        ((EditText) name.findViewById(R.id.et_name)).setText("呱客老王");
        name.findViewById(R.id.tv_public_titleBar_right).performClick();
        // The editor finishing marks the save as done.
        waitFor(name::isFinishing);

        a.findViewById(R.id.rl_shengri).performClick();
        assertEquals(MyInfoUpdateBirthdayActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        MyInfoUpdateBirthdayActivity birthday = start(MyInfoUpdateBirthdayActivity.class, null).get();
        birthday.findViewById(R.id.ll_choose_birthday).performClick();
        // The date picker opens as a dialog whose wheels are ListViews looked up by id.
        Dialog dates = ShadowDialog.getLatestDialog();
        choose(dates, R.id.wv_year, "1990");
        choose(dates, R.id.wv_month, "05");
        choose(dates, R.id.wv_day, "20");
        dates.findViewById(R.id.tv_qd).performClick();
        // Confirming writes the chosen date into the editor as year-month-day with dashes, before
        // it is saved.
        assertEquals("1990-05-20", text(birthday, R.id.tv_birthday));
        birthday.findViewById(R.id.tv_public_titleBar_right).performClick();
        waitFor(birthday::isFinishing);

        // Pause then resume makes the info screen redraw from the updated user, as returning from
        // an editor would.
        info.pause().resume();
        assertEquals("呱客老王", text(a, R.id.tv_username));
        assertEquals("1990-05-20", text(a, R.id.tv_shengri));
        JsonObject me = JsonParser.parseString(post(AppApi.MY_USERINFO).data).getAsJsonObject();
        assertEquals("呱客老王", me.get("nickname").getAsString());
        assertEquals("1990-05-20", me.get("birthday").getAsString());
        // The avatar URL stays as uploaded after the later nickname and birthday edits.
        assertEquals(head, me.get("headImg").getAsString());
    }

    /**
     * Clicks every adapter position whose item equals the given text, compared with String.equals.
     * If nothing matches, the wheel is left as it was.
     */
    private static void choose(Dialog d, int wheelId, String item) {
        ListView wheel = d.findViewById(wheelId);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (item.equals(wheel.getAdapter().getItem(i))) wheel.performItemClick(null, i, i);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

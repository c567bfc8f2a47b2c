/*
 * Tests the feedback list and adding a feedback with photos, against the test server. The list
 * screen starts the add screen; the add screen is then started separately, and the intent it sends
 * back reopens the list. Photos come from a two-picture gallery kept in a temporary folder.
 */
package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.my.FeedbackActivity;
import com.bm.guake.ui.activity.my.FeedbackAddActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Feedback — the list with replies, and a new feedback with two photos. */
public class FeedbackActivityTest extends AppTestBase {
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();

    @Test
    public void addsFeedbackWithPhotosAndListsItFirst() throws Exception {
        gallery(pictures.getRoot(), "a.png", "b.png");
        login();
        FeedbackActivity list = start(FeedbackActivity.class, null).get();
        ListView rows = list.findViewById(R.id.listview);
        // The server starts with two feedbacks: the first is unanswered and the second has a
        // reply.
        waitFor(() -> rows.getCount() == 2);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("暂未回复"));
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("感谢您的建议"));
        list.findViewById(R.id.iv_public_titleBar_right).performClick();
        assertEquals(FeedbackAddActivity.class.getName(), nextStarted(list).getComponent().getClassName());

        FeedbackAddActivity add = start(FeedbackAddActivity.class, null).get();
        add.findViewById(R.id.btn_tj).performClick();
        // Submitting with no text is refused with this toast.
        assertEquals("输入建议内容", lastToast());
        GridView photos = add.findViewById(R.id.my_gridview_img);
        // One tap on the first grid cell brings in both gallery pictures. The grid then has three
        // cells, though the saved feedback shows two pictures.
        photos.performItemClick(null, 0, 0);
        assertEquals(3, photos.getAdapter().getCount());
        ((EditText) add.findViewById(R.id.et_content)).setText("希望支持夜宵外卖");
        add.findViewById(R.id.btn_tj).performClick();
        waitFor(add::isFinishing);
        assertEquals("提交成功", lastToast());
        // A successful submit finishes the add screen and starts the list again.
        Intent back = nextStarted(add);
        assertEquals(FeedbackActivity.class.getName(), back.getComponent().getClassName());

        FeedbackActivity reloaded = start(FeedbackActivity.class, back).get();
        ListView newRows = reloaded.findViewById(R.id.listview);
        waitFor(() -> newRows.getCount() == 3);
        View first = newRows.getAdapter().getView(0, null, newRows);
        assertTrue(texts(first).contains("希望支持夜宵外卖"));
        // The new feedback is listed first, with its two pictures.
        assertEquals(2, ((GridView) first.findViewById(R.id.my_gridview_img)).getAdapter().getCount());
    }
}

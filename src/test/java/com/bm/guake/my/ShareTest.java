package com.bm.guake.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing the invite link from Me and a store from its detail to each of the five targets. */
public class ShareTest extends AppTestBase {

    /** Taps every target of the share sheet on screen; a share that fails would toast its error. */
    private static void shareToEveryTarget() throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        int toasts = ShadowToast.shownToastCount();
        for (int id : new int[]{R.id.ll_wechat, R.id.ll_wechat_friend, R.id.ll_qq, R.id.ll_qzone, R.id.ll_sinaweibo})
            sheet.findViewById(id).performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void meSharesTheInviteLinkAndAStoreSharesItself() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, null).get();
        login();
        home.onTabClicked(home.findViewById(R.id.btn_tab_main_four));
        settle();
        home.findViewById(R.id.tv_share).performClick();
        shareToEveryTarget();

        StoreDetailActivity_two store = start(StoreDetailActivity_two.class, new Intent().putExtra("shopId", "s1")
                .putExtra("latitudeApp", "34.341568").putExtra("longitudeApp", "108.940174")).get();
        waitFor(() -> screen(store).contains("用户评价("));
        store.findViewById(R.id.iv_share).performClick();
        shareToEveryTarget();
    }
}

/*
 * Covers the home red packet for a logged-in user. The packet icon opens a dialog whose claim
 * needs the agreement box checked; claiming then shows the shake panel with its counts. An
 * accelerometer is added to the shadow SensorManager before the home screen starts, and events
 * sent to its listeners stand for a phone at rest or being shaken. Each shake takes one packet;
 * once none is left, the dialog closes and the icon is hidden.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.MyDiscountsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The home red packet — claim the lucky coupon, then shake until no packet is left. */
public class RedPacketDialogTest extends AppTestBase {

    @Test
    public void claimNeedsTheAgreementThenShakingTakesEveryPacket() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity starts, so it is already there when the screen
        // looks for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        login();
        HomePageActivity a = start(HomePageActivity.class, null).get();
        View icon = a.findViewById(R.id.iv_redpacket);
        waitFor(() -> icon.getVisibility() == View.VISIBLE);

        icon.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您有100元幸运券红包", text(d, R.id.tv_quan_content));
        // Claiming without the agreement only gives a toast; the shake panel stays hidden.
        d.findViewById(R.id.tv_lingqu).performClick();
        assertEquals("选择同意呱客幸运免单协议", lastToast());
        assertEquals(View.GONE, d.findViewById(R.id.rl_yaoyiyao).getVisibility());

        d.findViewById(R.id.cb_is_protocol).performClick();
        d.findViewById(R.id.tv_lingqu).performClick();
        waitFor(() -> d.findViewById(R.id.rl_yaoyiyao).getVisibility() == View.VISIBLE);
        // After claiming, the panel shows 100 and three packets left.
        assertEquals("100", text(d, R.id.tv_get_miandan_num));
        assertEquals("3", text(d, R.id.tv_get_hongbao_num));
        d.findViewById(R.id.tv_chakan).performClick();
        assertEquals(MyDiscountsActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // A resting phone (gravity only) takes nothing; each shake takes one packet.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{0, 0, 9.8f}).build());
        settle();
        assertEquals("3", text(d, R.id.tv_get_hongbao_num));
        // Each wait keeps sending a shake until the count drops to the expected value; x=15 is
        // well beyond what gravity alone gives.
        for (String left : new String[]{"2", "1", "0"}) {
            waitFor(() -> {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                        new float[]{15, 3, 9.8f}).build());
                return text(d, R.id.tv_get_hongbao_num).equals(left);
            });
            // Every shake that takes a packet toasts an amount with two decimals.
            assertTrue(lastToast().matches("恭喜您，获得红包金额\\d+\\.\\d\\d元"));
        }
        // After the last packet the dialog is closed and the icon is then hidden.
        assertFalse(d.isShowing());
        waitFor(() -> icon.getVisibility() == View.GONE);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}

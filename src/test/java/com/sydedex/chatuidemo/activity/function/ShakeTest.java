package com.sydedex.chatuidemo.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.account.ReceivingAddressAddActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Shake to win: the accelerometer's shake starts a round; every tenth asks the server. */
@RunWith(AppTestRunner.class)
public class ShakeTest {

    /**
     * Every test starts with served replies and user u1 signed in.
     */
    @Before
    public void signIn() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
    }

    /**
     * Seeds the stored shake count and registers the accelerometer before setup, so the activity
     * reads the count and finds the sensor when it starts. It then feeds two readings to produce
     * one hard shake.
     */
    private ActivityController<ShakeActivity> shake(int earlierShakes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("shake", 0).edit().putInt("shakecount", earlierShakes).commit();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class).setup();
        // two readings far apart: a hard shake
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 9.8f}).build());
        // Keeps the two readings about 100 ms apart in wall-clock time.
        Thread.sleep(100);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30, 30, 40}).build());
        return screen;
    }

    /**
     * Returns null when no dialog has been shown or the latest dialog lacks the view, so a test
     * can assert that nothing appeared.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.findViewById(id) == null ? null
                : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aShakeThatDoesNotWinAsksNothingAndOffersAnother() throws Exception {
        shake(0);
        // Advancing the main looper by 4 seconds runs the round's delayed end, which shows the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("再摇一次", dialogText(R.id.shake_another));
        assertTrue(TestSupport.sent("award/getAward").isEmpty());
        // The stored count went from the seeded 0 to 1, and no award request was made because this
        // was not the tenth shake.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("shake", 0)
                .getInt("shakecount", 0));
    }

    @Test
    public void aShakeLeftBeforeItsRoundEndsShowsNoDialog() throws Exception {
        ActivityController<ShakeActivity> shake = shake(0);
        shake.get().findViewById(R.id.back).performClick();
        // The screen is destroyed before the looper advances, so the delayed end of the round must
        // find no screen to show a dialog on.
        shake.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(dialogText(R.id.shake_another));
    }

    @Test
    public void theTenthShakeWinsWhatTheServerAwards() throws Exception {
        // The key rusult is spelled as the screen reads it.
        TestSupport.reply("http://api.example/award/getAward", "{\"rusult\":1,\"msg\":\"一等奖：手机一部\"}");
        // Nine earlier shakes make this the tenth, which is the one that asks the server.
        ShakeActivity activity = shake(9).get();
        assertTrue(TestSupport.awaitRequest("award/getAward").body.contains("userId=u1"));
        assertTrue(TestSupport.waitUntil(() -> "一等奖：手机一部".equals(dialogText(R.id.gift_info))));
        // The prize dialog's button must open the address entry screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.to_getGift).performClick();
        assertEquals(ReceivingAddressAddActivity.class.getName(),
                TestSupport.started(activity).getComponent().getClassName());
    }
}

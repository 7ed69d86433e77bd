/*
 * Checks the game activity's wiring under Robolectric: that commands reach the components and fall
 * through when none takes them, and that lifecycle calls and activity results arrive in order. It
 * also checks that the rotation-vector sensor is registered only while the activity is resumed and
 * only when the device has one, and that each reading reaches the engine as three keystate updates
 * logged under NativeFunctions. log collects the messages of one tag so assertions can compare
 * them as plain strings.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class JNexusInterfaceTest {
    private final SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);

    /**
     * Collects only the message text of every log line under one tag, in logging order;
     * GoogleGameCenterTest uses it too.
     */
    static List<String> log(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void componentsShareTheGamesLifecycleCommandsAndResults() {
        ActivityController<JNexusInterface> controller = Robolectric.buildActivity(JNexusInterface.class).setup();
        JNexusInterface game = controller.get();

        // GameCenter commands are answered, while an unknown method falls through every component.
        assertEquals("YES", game.CallExtension("GameCenter", "IsAvailable"));
        assertEquals("NOTPROCESSED", game.CallExtension("Unknown", "IsAvailable"));

        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(5533, signIn.requestCode);
        // RESULT_OK with an account extra is expected to log the sign-in success line.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("player")));
        controller.pause().stop().destroy();

        List<String> gameCenter = log("JNexusInterface");
        assertTrue(gameCenter.contains("GoogleGameCenter: Sign-in Success!."));
        // Keeps only the listed lifecycle lines, so other messages such as the success line cannot
        // upset the order check; onPause is not among them.
        List<String> lifecycle = new ArrayList<String>(gameCenter);
        lifecycle.retainAll(Arrays.asList("GoogleGameCenter: onCreate", "GoogleGameCenter: onStart",
                "GoogleGameCenter: onResume", "GoogleGameCenter: onStop", "GoogleGameCenter: onDestroy"));
        assertEquals(Arrays.asList("GoogleGameCenter: onCreate", "GoogleGameCenter: onStart",
                "GoogleGameCenter: onResume", "GoogleGameCenter: onStop", "GoogleGameCenter: onDestroy"), lifecycle);
    }

    @Test
    public void rotationVectorReachesTheEngineAsPitchRollAndAzimuth() {
        // The sensor must be added to the shadow manager before the activity starts, or no
        // listener registers, as the last test shows.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensorManager).addSensor(sensor);
        ActivityController<JNexusInterface> controller = Robolectric.buildActivity(JNexusInterface.class).setup();
        // Pausing unregisters the listener, and resuming registers it again.
        controller.pause();
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
        controller.resume();

        float[] vector = {0.1f, 0.2f, 0.3f};
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(vector).setTimestamp(1).build());

        // The expected values come from the same platform conversion, vector to rotation matrix to
        // orientation, whose three entries are azimuth, pitch and roll.
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, vector);
        SensorManager.getOrientation(rotation, orientation);
        // Pitch goes to 1640, roll to 1641 and azimuth to 1642, in that order.
        assertEquals(Arrays.asList("update_keystate_f(1640, " + orientation[1] + ")",
                "update_keystate_f(1641, " + orientation[2] + ")",
                "update_keystate_f(1642, " + orientation[0] + ")"), log("NativeFunctions"));
    }

    @Test
    public void withoutTheSensorNothingRegisters() {
        Robolectric.buildActivity(JNexusInterface.class).setup();
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }
}

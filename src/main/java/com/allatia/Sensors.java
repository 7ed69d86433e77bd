/*
 * Feeds the device's rotation-vector sensor into native key state, as a component driven by
 * JNexusInterface lifecycle calls. Listening starts in onCreate at the game delay rate, stops in
 * onPause and starts again in onResume. Each reading becomes a rotation matrix and then azimuth,
 * pitch and roll angles, sent to three key codes.
 */
package com.allatia;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Sensors implements SimpleComponent, SensorEventListener {
    /**
     * Key codes for NativeFunctions.update_keystate_f: X receives pitch, Y receives roll and Z
     * receives azimuth.
     */
    public static final int K_ROTATION_X = 1640;
    public static final int K_ROTATION_Y = 1641;
    public static final int K_ROTATION_Z = 1642;

    public JNexusInterface parent;
    public Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Reused on every event: a 3x3 rotation matrix and the three orientation angles.
     */
    public float[] rMat = new float[9];
    public float[] orientation = new float[3];

    public String CallExtension(Object obj, String cmd, String data) {
        return "NOTPROCESSED";
    }

    public void onCreate(JNexusInterface jnexus) {
        parent = jnexus;
        mSensorManager = (SensorManager) parent.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // On devices without a rotation-vector sensor this is null, and no values are ever sent.
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void onDestroy(JNexusInterface jnexus) {

    }

    public void onPause(JNexusInterface jnexus) {
        mSensorManager.unregisterListener(this);
    }

    public void onResume(JNexusInterface jnexus) {
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void onStart(JNexusInterface jnexus) {

    }

    public void onStop(JNexusInterface jnexus) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(
                    rMat, sensorEvent.values);
            // getOrientation gives radians: azimuth and roll in −π..π, pitch in −π/2..π/2. Each of
            // the three calls recomputes the same values into orientation.
            float azimuth = SensorManager.getOrientation(rMat, orientation)[0]; // orientation contains: azimuth, pitch and roll
            float pitch = SensorManager.getOrientation(rMat, orientation)[1];
            float roll = SensorManager.getOrientation(rMat, orientation)[2];
            NativeFunctions.update_keystate_f(K_ROTATION_X, pitch);
            NativeFunctions.update_keystate_f(K_ROTATION_Y, roll);
            NativeFunctions.update_keystate_f(K_ROTATION_Z, azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}

/*
 * Fans the activity's lifecycle callbacks, activity results and engine commands out to a fixed
 * array of components, always in array order. Components see create, start and resume after the
 * platform's own handling, and pause, stop and destroy before it. A command goes to each component
 * in turn until one answers something other than "NOTPROCESSED".
 */
package com.allatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The game's activity. It creates the components, hands them its lifecycle and activity results,
 * and passes them the engine's string commands.
 */
public class JNexusInterface extends Activity {
    private static final String LOG_TAG = "JNexusInterface";

    /**
     * Order matters: GoogleGameCenter gets every call and command before Sensors, so a command
     * both would take is answered by GoogleGameCenter.
     */
    private final SimpleComponent[] components = {new GoogleGameCenter(), new Sensors()};

    /**
     * Logs at info level under one shared tag; the tests read this tag to check the components'
     * messages.
     */
    public static void PrintDebug(String text) {
        Log.i(LOG_TAG, text);
    }

    /**
     * Asks each component in turn; the first answer that is not "NOTPROCESSED" is returned.
     */
    public String CallExtension(String method, String args) {
        for (SimpleComponent component : components) {
            String answer = component.CallExtension(this, method, args);
            if (!"NOTPROCESSED".equals(answer)) {
                return answer;
            }
        }
        // Also the answer when no component takes the command, so callers must compare with this
        // exact string.
        return "NOTPROCESSED";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (SimpleComponent component : components) {
            component.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (SimpleComponent component : components) {
            component.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (SimpleComponent component : components) {
            component.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        for (SimpleComponent component : components) {
            component.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (SimpleComponent component : components) {
            component.onStop(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (SimpleComponent component : components) {
            component.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (SimpleComponent component : components) {
            // Every component gets the result and its answer is dropped; the Intent, which may be
            // null, goes in the activity slot, and args reads e.g. "5533,0" for request code 5533
            // and result code 0.
            component.CallExtension(data, "onActivityResult", requestCode + "," + resultCode);
        }
    }
}

package com.allatia;

import android.util.Log;

/**
 * Stand-in for the game engine's native entry points (the engine is not in this repository): each
 * key state is written to the log.
 */
public class NativeFunctions {
    public static void update_keystate_f(int key, float value) {
        Log.i("NativeFunctions", "update_keystate_f(" + key + ", " + value + ")");
    }
}

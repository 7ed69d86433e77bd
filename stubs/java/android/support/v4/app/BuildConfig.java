package android.support.v4.app;

import android.content.Context;

/**
 * Stand-in for a support-library class whose purpose can't be told from its one caller; its
 * argument is left as it is and nothing is done with it.
 */
public class BuildConfig {
    public static void a(Context context, String value) {
    }
}

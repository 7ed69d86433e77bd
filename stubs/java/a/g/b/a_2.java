package a.g.b;

import android.app.Activity;

/** Stand-in for the support library's activity helper: asks for runtime permissions. */
public class a_2 {
    /** What an activity that asks for permissions gets back. */
    public interface b_2 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void b(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

package b.b.a.c.a.a;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Stand-in for the expansion-file downloader's helpers: file names, the OBB folder, texts. */
public class f {
    private static final int[] STATE_TEXTS = {
            R.string.state_unknown, R.string.state_idle, R.string.state_fetching_url,
            R.string.state_connecting, R.string.state_downloading, R.string.state_completed,
            R.string.state_paused_network_unavailable, R.string.state_paused_by_request,
            R.string.state_paused_wifi_disabled_need_cellular_permission,
            R.string.state_paused_need_cellular_permission, R.string.state_paused_wifi_disabled,
            R.string.state_paused_need_wifi, R.string.state_paused_roaming,
            R.string.state_paused_network_setup_failure, R.string.state_paused_sdcard_unavailable,
            R.string.state_failed_unlicensed, R.string.state_failed_fetching_url,
            R.string.state_failed_sdcard_full, R.string.state_failed_cancelled, R.string.state_failed};

    /** The expansion file's name: main.&lt;version&gt;.&lt;package&gt;.obb, or patch.… */
    public static String f(Context context, boolean main, int version) {
        return (main ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
    }

    /** The app's OBB folder on shared storage. */
    public static String h(Context context) {
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + context.getPackageName();
    }

    public static String b(Context context, String name) {
        return h(context) + File.separator + name;
    }

    /** True when the file is in the OBB folder with exactly the given size. */
    public static boolean a(Context context, String name, long size) {
        File file = new File(b(context, name));
        // No delete-on-mismatch flag, so a wrong-size file stays; the library's doesFileExist can
        // delete it.
        return file.isFile() && file.length() == size;
    }

    /** Time left as minutes and seconds, e.g. 75,000 ms gives "1:15". */
    public static String i(long ms) {
        long seconds = ms / 1000;
        // No hour form: 3,700,000 ms gives "61:40", where the library shows hours and minutes past
        // an hour.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public static String d(long done, long total) {
        return String.format("%.2fMB / %.2fMB", done / 1048576.0, total / 1048576.0);
    }

    /** The text resource of a download state; an unknown state gets the starting text. */
    public static int e(int state) {
        return state >= 0 && state < STATE_TEXTS.length ? STATE_TEXTS[state] : R.string.state_unknown;
    }
}

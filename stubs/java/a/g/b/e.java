package a.g.b;

import android.content.pm.PackageInfo;

/** Stand-in for the support library's package-info helper. */
public class e {
    /** The package's long version code. */
    public static long w(PackageInfo info) {
        return info.getLongVersionCode();
    }
}

package b.b.a.a.c.j.l;

import android.app.Activity;

/** Stand-in for Play services' lifecycle activity wrapper. */
public class f {
    public final Activity a;

    public f(Activity activity) {
        a = activity;
    }
}

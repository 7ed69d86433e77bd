package b.b.a.a.a.a.d;

import android.app.Activity;
import android.content.Context;

import b.b.a.a.c.j.e;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Stand-in for Play services' sign-in client. */
public class b_2 {
    public final Context a;
    public final GoogleSignInOptions c_3;
    public final e g;

    public b_2(Activity activity, GoogleSignInOptions options) {
        a = activity;
        c_3 = options;
        g = new e(activity);
    }

    /**
     * The kind of sign-in the device offers: 1 with Play services, 2 a fallback, 3 none. The
     * stand-in device has Play services.
     */
    public int f() {
        return 1;
    }
}

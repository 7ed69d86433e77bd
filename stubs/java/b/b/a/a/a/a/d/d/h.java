package b.b.a.a.a.a.d.d;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/** Stand-in for Play services' sign-in helpers: its log, the sign-in screen's intent, sign-out. */
public class h {
    public static final h a = new h();

    public void a(String text) {
        Log.d("GoogleSignIn", text);
    }

    /** The sign-in screen's intent, carrying the scopes the options ask for. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        ArrayList<String> scopes = new ArrayList<String>();
        for (Scope scope : options.j) {
            scopes.add(scope.b);
        }
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putStringArrayListExtra("scopes", scopes);
    }

    /** Clears the stored account. */
    public static void b(Context context) {
        b.a.b.a.a.a_2.b(context, null);
    }
}

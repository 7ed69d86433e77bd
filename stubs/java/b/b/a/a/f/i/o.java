package b.b.a.a.f.i;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Stand-in for the games service's options: the signed-in account. */
public class o {
    public final GoogleSignInAccount a;

    public o(GoogleSignInAccount account) {
        a = account;
    }
}

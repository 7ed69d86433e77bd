package b.b.a.a.a.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' sign-in result: its status and the account. */
public class c {
    public final Status b;
    public final GoogleSignInAccount c;

    public c(GoogleSignInAccount account, Status status) {
        b = status;
        c = account;
    }
}

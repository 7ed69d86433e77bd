package b.a.b.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play services' sign-in store: the account signed in on this device, kept in the
 * app's preferences. The sign-in screen is not rebuilt; what it would store goes in with b.
 */
public class a_2 {
    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("b.a.b.a.a.signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount a(Context context) {
        String id = store(context).getString("account", null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    /** Stores the signed-in account; null signs out. */
    public static void b(Context context, GoogleSignInAccount account) {
        // Only the id is kept; Play services' store keeps the whole account and its options.
        store(context).edit().putString("account", account == null ? null : account.b).commit();
    }
}

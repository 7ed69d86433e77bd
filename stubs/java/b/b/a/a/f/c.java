package b.b.a.a.f;

import android.app.Activity;

import b.b.a.a.c.j.d;
import b.b.a.a.f.i.o;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the games service's entry point. The games service is not rebuilt: its stand-in
 * keeps submitted scores and unlocked achievements in memory.
 */
public class c {
    /** Submitted scores by leaderboard id. */
    public static final Map<String, Long> scores = new HashMap<String, Long>();
    /** Unlocked achievement ids. */
    public static final Set<String> unlocked = new HashSet<String>();

    /** The leaderboards client. */
    public static d a(Activity activity, GoogleSignInAccount account) {
        // Ignores the account, even null; Play services' Games rejects null.
        return new d(activity);
    }

    public static o b(GoogleSignInAccount account) {
        return new o(account);
    }
}

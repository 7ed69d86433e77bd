package b.b.a.a.f;

import android.content.Context;
import android.content.Intent;

import b.b.a.a.c.j.d;

/** Stand-in for the games service's call for the all-leaderboards screen's intent. */
public class m extends d.Call<Intent> {
    public Intent a(Context context) {
        return new Intent("games.SHOW_LEADERBOARDS");
    }
}

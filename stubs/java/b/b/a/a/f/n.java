package b.b.a.a.f;

import android.content.Context;
import android.content.Intent;

import b.b.a.a.c.j.d;

/** Stand-in for the games service's call for one leaderboard's screen intent. */
public class n extends d.Call<Intent> {
    private final String id;

    public n(String id) {
        this.id = id;
    }

    public Intent a(Context context) {
        return new Intent("games.SHOW_LEADERBOARD").putExtra("leaderboard_id", id);
    }
}

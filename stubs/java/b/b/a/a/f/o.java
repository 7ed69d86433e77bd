package b.b.a.a.f;

import android.content.Context;

import b.b.a.a.c.j.d;

/** Stand-in for the games service's score submission: records the score under the id. */
public class o extends d.Call<Void> {
    private final String id;
    private final long score;

    public o(String id, long score) {
        this.id = id;
        this.score = score;
    }

    public Void a(Context context) {
        // Last wins; Play Games keeps best scores.
        c.scores.put(id, score);
        return null;
    }
}

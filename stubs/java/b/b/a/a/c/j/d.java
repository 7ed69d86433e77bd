package b.b.a.a.c.j;

import android.app.Activity;
import android.content.Context;

/** Stand-in for a Play services API: runs each call at once and returns its completed task. */
public class d {
    /** A call: what it answers, worked out from the app's context. */
    public abstract static class Call<R> {
        public abstract R a(Context context);
    }

    public final e g;

    public d(Activity activity) {
        g = new e(activity);
    }

    public <R> b.b.a.a.i.d<R> e(int kind, Call<R> call) {
        b.b.a.a.i.e<R> source = new b.b.a.a.i.e<R>();
        source.b(call.a(g.a));
        return source.a;
    }
}

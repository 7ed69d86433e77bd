package b.b.a.a.f;

import android.app.Activity;

import b.b.a.a.c.j.d;
import b.b.a.a.f.i.o;

/** Stand-in for the games service's achievements client. */
public class a_2 extends d {
    public a_2(Activity activity, o options) {
        super(activity);
    }
}

package b.b.a.a.c.j.l;

import b.b.a.a.c.j.e;

import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Play services' pending result whose status is set by hand. */
public class k extends BasePendingResult {
    public k(e client) {
    }
}

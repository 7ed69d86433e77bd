package b.b.a.a.c.j;

import android.content.Context;

import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Play services' API client: runs calls at once. */
public class e {
    public final Context a;

    public e(Context context) {
        a = context;
    }

    public <T extends BasePendingResult> T h(T call) {
        call.a();
        return call;
    }
}

package b.b.a.a.a.a.d.d;

import b.b.a.a.c.j.e;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Play services' sign-out call: clears the stored account and succeeds. */
public class i extends BasePendingResult {
    private final e client;

    public i(e client) {
        this.client = client;
    }

    @Override
    public void a() {
        h.b(client.a);
        h(Status.b_4);
    }
}

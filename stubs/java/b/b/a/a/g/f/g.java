package b.b.a.a.g.f;

import b.b.a.a.c.j.e;
import b.b.a.a.f.c;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for the games service's achievement unlock call: records the id as unlocked. */
public class g extends BasePendingResult {
    private final String id;

    public g(String id, e client, String name) {
        this.id = id;
    }

    @Override
    public void a() {
        c.unlocked.add(id);
        h(Status.b_4);
    }
}

package b.b.a.a.c.l;

import b.b.a.a.i.e;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Play services' listener that completes a task from a call's status. */
public class b0 implements BasePendingResult.StatusListener {
    private final e<Void> source;
    private final q.b_2 converter;

    public b0(BasePendingResult result, e<Void> source, c0 holder, q.b_2 converter) {
        this.source = source;
        this.converter = converter;
    }

    public void a(Status status) {
        if (status.C()) {
            source.b(null);
        } else {
            source.c(converter.a(status));
        }
    }
}

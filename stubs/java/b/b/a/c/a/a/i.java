package b.b.a.c.a.a;

import android.content.Context;
import android.os.Messenger;

/** Stand-in for the expansion-file downloader's client stub: connects a client to the service. */
public interface i {
    void a(Context context);

    Messenger b();

    void c(Context context);
}

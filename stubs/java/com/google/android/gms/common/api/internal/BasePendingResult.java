package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' pending result: a call whose status its listeners are told. */
public class BasePendingResult {
    public interface StatusListener {
        void a(Status status);
    }

    private final List<StatusListener> listeners = new ArrayList<StatusListener>();
    private Status result;

    /** Runs the call; a result set by hand has nothing to run. */
    public void a() {
    }

    public void h(Status status) {
        // A second status overwrites; Play services' BasePendingResult throws
        // IllegalStateException instead.
        result = status;
        for (StatusListener listener : listeners) {
            listener.a(status);
        }
        listeners.clear();
    }

    public void c(StatusListener listener) {
        if (result != null) {
            listener.a(result);
        } else {
            listeners.add(listener);
        }
    }
}

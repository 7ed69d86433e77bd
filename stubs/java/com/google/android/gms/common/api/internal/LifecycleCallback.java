package com.google.android.gms.common.api.internal;

import android.app.Activity;

import b.b.a.a.c.j.l.f;
import b.b.a.a.c.j.l.g;

import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for Play services' lifecycle callbacks: one holder of callbacks per activity. */
public class LifecycleCallback {
    private static final Map<Activity, g> holders = new WeakHashMap<Activity, g>();

    public static synchronized g c(f activity) {
        g holder = holders.get(activity.a);
        if (holder == null) {
            // Plain map; Play services attaches a fragment to the activity.
            holder = new g();
            holders.put(activity.a, holder);
        }
        return holder;
    }
}

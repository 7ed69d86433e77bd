/*
 * Hands the base class a key kept in one static field that every instance shares.
 */
package com.allatia;

import b.b.a.c.a.a.j.e;

/**
 * The expansion-file download service. The launcher sets its licence key before any download
 * starts; the base class runs the licence check with it.
 */
public class GoogleDownloaderService extends e {
    public static String key;

    @Override
    protected String a() {
        return key;
    }
}

package com.google.android.gms.common.api;

/** Stand-in for Play services' sign-in scope: a name, equal to any scope of the same name. */
public class Scope {
    public final String b;

    public Scope(String name) {
        // Empty names pass; Play services' Scope throws.
        b = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && ((Scope) other).b.equals(b);
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }
}

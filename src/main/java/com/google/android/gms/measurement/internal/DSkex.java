/*
 * Singleton supplier whose xdBQ reads the static dDsa.Kna, discards it, and returns HG.ugw(). The
 * read makes the JVM initialize dDsa first.
 */
package com.google.android.gms.measurement.internal;

final class DSkex implements tvxyU {
    static final DSkex xdBQ = new DSkex();

    @Override
    public final Object xdBQ() {
        Di ignored = dDsa.Kna;
        return com.google.android.gms.internal.measurement.HG.ugw();
    }

    private DSkex() {
    }
}

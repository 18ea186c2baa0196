/*
 * Singleton supplier whose xdBQ reads the static dDsa.Kna, discards it, and returns thudq.dLseD().
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.thudq;

final class BxvnN implements tvxyU {
    static final BxvnN xdBQ = new BxvnN();

    @Override
    public final Object xdBQ() {
        // Reading the static field makes the JVM initialize dDsa before the call that follows.
        Di ignored = dDsa.Kna;
        return thudq.dLseD();
    }

    private BxvnN() {
    }
}

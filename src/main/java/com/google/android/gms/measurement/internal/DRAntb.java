/*
 * Callable that first calls wpgQm() on the host's EFjWm() object. It then returns the result of
 * eDnA().cUdG with the stored app id, origin and name, in that order.
 */
package com.google.android.gms.measurement.internal;

import java.util.Objects;
import java.util.concurrent.Callable;

final class DRAntb implements Callable {
    final String xdBQ;
    final String Kna;
    final String JHI;
    final jv dLseD;

    DRAntb(jv host, String appId, String origin, String name) {
        this.xdBQ = appId;
        this.Kna = origin;
        this.JHI = name;
        this.dLseD = Objects.requireNonNull(host);
    }

    @Override
    public final Object call() {
        this.dLseD.EFjWm().wpgQm();
        return this.dLseD.EFjWm().eDnA().cUdG(this.xdBQ, this.Kna, this.JHI);
    }
}

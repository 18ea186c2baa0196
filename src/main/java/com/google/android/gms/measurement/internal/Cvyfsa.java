/*
 * Runnable that calls jrt on the object returned by IJ() of the host's xdBQ. It passes the shared
 * AtomicReference, a null, and the two stored strings, in that order.
 */
package com.google.android.gms.measurement.internal;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

final class Cvyfsa implements Runnable {
    final AtomicReference nVbxTq;
    final String zHghP;
    final String uLKeHc;
    final lSpd wnKY;

    Cvyfsa(lSpd host, AtomicReference holder, String unusedValue, String packageName, String event) {
        this.nVbxTq = holder;
        this.zHghP = packageName;
        this.uLKeHc = event;
        // A null host fails here with NullPointerException, not later when the task runs.
        this.wnKY = Objects.requireNonNull(host);
    }

    @Override
    public final void run() {
        this.wnKY.xdBQ.IJ().jrt(this.nVbxTq, null, this.zHghP, this.uLKeHc);
    }
}

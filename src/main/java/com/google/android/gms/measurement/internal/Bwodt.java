/*
 * Runnable that passes the stored upload callback, together with the boolean from Kna() on the
 * service's xdBQ object, to jrt on the handler returned by bgk(). The flag is read when the task
 * runs, not when it is built.
 */
package com.google.android.gms.measurement.internal;

import java.util.Objects;

final class Bwodt implements Runnable {
    final com.google.android.gms.internal.measurement.YWkUd nVbxTq;
    final AppMeasurementDynamiteService zHghP;

    Bwodt(AppMeasurementDynamiteService appService, com.google.android.gms.internal.measurement.YWkUd uploadCallback) {
        this.nVbxTq = uploadCallback;
        this.zHghP = Objects.requireNonNull(appService);
    }

    @Override
    public final void run() {
        yGX handler = this.zHghP.xdBQ.bgk();
        boolean flag = this.zHghP.xdBQ.Kna();
        handler.jrt(this.nVbxTq, flag);
    }
}

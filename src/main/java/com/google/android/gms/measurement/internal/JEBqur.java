/*
 * Callback that logs the number of upload batches it receives, stores them in the shared
 * AtomicReference, and wakes every thread waiting on that reference.
 */
package com.google.android.gms.measurement.internal;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

final class JEBqur extends remote.UploadBatchesCallback {
    final AtomicReference xdBQ;
    final vH Kna;

    JEBqur(vH client, AtomicReference reference) {
        this.xdBQ = reference;
        this.Kna = Objects.requireNonNull(client);
    }

    @Override
    public final void wbEhA(fYyqoA batches) {
        // notifyAll must be called while holding the reference's monitor, or it throws
        // IllegalMonitorStateException. Setting the value inside the same block lets a waiter
        // woken here see it.
        synchronized (this.xdBQ) {
            this.Kna.xdBQ.JHI().LIiUxd().Kna("[sgtm] Got upload batches from service. count", batches.nVbxTq.size());
            this.xdBQ.set(batches);
            this.xdBQ.notifyAll();
        }
    }
}

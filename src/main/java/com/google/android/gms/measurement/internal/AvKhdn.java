/*
 * Runnable that, while holding the lock on its holder, calls DTgR(false) on it. If the holder's
 * client reports false from QIAmc, it logs a connection message and passes the stored remote
 * service to cVjnZ. After the lock is released, it shuts down whatever GxYiNn returns, if
 * anything, and clears it.
 */
package com.google.android.gms.measurement.internal;

import java.util.Objects;

final class AvKhdn implements Runnable {
    final remote.RemoteService nVbxTq;
    final ysNB zHghP;

    AvKhdn(ysNB holder, remote.RemoteService callback) {
        this.nVbxTq = callback;
        this.zHghP = Objects.requireNonNull(holder);
    }

    @Override
    public final void run() {
        // The flag update and the QIAmc check share one lock, so another thread synchronized on
        // the holder sees them as a single step.
        synchronized (this.zHghP) {
            this.zHghP.DTgR(false);
            vH client = this.zHghP.JHI;
            if (!client.QIAmc()) {
                client.xdBQ.JHI().DbepN().xdBQ("Connected to remote service");
                client.cVjnZ(this.nVbxTq);
            }
        }
        vH client = this.zHghP.JHI;
        // The null check means a later run skips the shutdown, since rldqL(null) clears the value
        // once shutdownNow has been called.
        if (client.GxYiNn() != null) {
            client.GxYiNn().shutdownNow();
            client.rldqL(null);
        }
    }
}

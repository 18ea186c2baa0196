/*
 * Ties one vH client to a connecting flag, which DTgR sets.
 */
package com.google.android.gms.measurement.internal;

/**
 * The connection of a vH to the remote service.
 */
final class ysNB {
    final vH JHI;
    boolean connecting;

    ysNB(vH client) {
        this.JHI = client;
    }

    void DTgR(boolean connecting) {
        this.connecting = connecting;
    }
}

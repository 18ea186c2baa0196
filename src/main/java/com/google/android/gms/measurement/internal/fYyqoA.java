/*
 * Wraps the list it is given, kept by reference rather than copied.
 */
package com.google.android.gms.measurement.internal;

import java.util.List;

/**
 * A set of upload batches.
 */
public final class fYyqoA {
    public final List nVbxTq;

    public fYyqoA(List batches) {
        this.nVbxTq = batches;
    }
}

/*
 * Callback that yGX.jrt calls once with the batches it hands over.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.measurement.internal.fYyqoA;

/**
 * Receives the upload batches that the service holds.
 */
public interface YWkUd {
    void wbEhA(fYyqoA batches);
}

/*
 * Keeps a shared, thread-safe batch list and hands the callback a snapshot of it, or an empty list
 * when uploads are off.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.YWkUd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the batches waiting for upload and hands them to a callback.
 */
final class yGX {
    final List batches = Collections.synchronizedList(new ArrayList());

    /**
     * With uploads disabled the callback gets no batches.
     */
    void jrt(YWkUd callback, boolean uploadsEnabled) {
        // A fresh list, so later changes to batches don't reach what the callback holds.
        List handed = new ArrayList();
        if (uploadsEnabled) {
            handed.addAll(this.batches);
        }
        callback.wbEhA(new fYyqoA(handed));
    }
}

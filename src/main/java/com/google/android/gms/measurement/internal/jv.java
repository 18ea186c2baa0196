/*
 * Owns one EventStore and publishes lookup results into a caller's AtomicReference.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs lookups in the event store for callers that wait on a holder.
 */
final class jv {
    private final EventStore store = new EventStore();

    EventStore EFjWm() {
        return this.store;
    }

    /**
     * Publishes the lookup's result into the holder and wakes the threads that wait on it.
     */
    void jrt(AtomicReference holder, String appId, String origin, String name) {
        // The lookup runs on the calling thread before the lock is taken.
        Object result = new DRAntb(this, appId, origin, name).call();
        // Setting and notifying under the holder's lock lets a thread waiting on that same lock
        // wake up and see the result.
        synchronized (holder) {
            holder.set(result);
            holder.notifyAll();
        }
    }
}

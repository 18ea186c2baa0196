/*
 * Keeps a thread-safe list of entries and answers lookups that match app id, origin and name
 * exactly. wpgQm marks the store open, and eDnA returns it only after that, throwing otherwise.
 */
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The entries that the measurement looks up by app id, origin and name. It must be opened before
 * it is read.
 */
final class EventStore {
    final List<Entry> entries = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile, so a wpgQm on one thread is seen by eDnA on another.
     */
    private volatile boolean open;

    record Entry(String appId, String origin, String name, Object value) {
    }

    void wpgQm() {
        this.open = true;
    }

    EventStore eDnA() {
        if (!this.open) {
            throw new IllegalStateException("The store is not open");
        }
        return this;
    }

    List<Entry> cUdG(String appId, String origin, String name) {
        List<Entry> found = new ArrayList<>();
        // Iterating a synchronized list needs its lock held, or a concurrent add could break the
        // loop.
        synchronized (this.entries) {
            for (Entry entry : this.entries) {
                // Objects.equals lets a null argument match entries whose field is null; no match
                // gives an empty list.
                if (Objects.equals(entry.appId(), appId) && Objects.equals(entry.origin(), origin) && Objects.equals(entry.name(), name)) {
                    found.add(entry);
                }
            }
        }
        return found;
    }
}

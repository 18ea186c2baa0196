/*
 * Keeps one debug and one verbose logger; each writes to the Android log under the tag Measurement
 * at its own priority.
 */
package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * The service context's log, with one logger per level.
 */
final class MeasurementLog {
    private final Level debug = new Level(Log.DEBUG);
    private final Level verbose = new Level(Log.VERBOSE);

    Level DbepN() {
        return this.debug;
    }

    Level LIiUxd() {
        return this.verbose;
    }

    static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        void xdBQ(String message) {
            Log.println(this.priority, "Measurement", message);
        }

        /**
         * For example, Kna("count", 3) logs "count: 3"; the value becomes text through string
         * concatenation, so a null value prints as null.
         */
        void Kna(String message, Object value) {
            Log.println(this.priority, "Measurement", message + ": " + value);
        }
    }
}

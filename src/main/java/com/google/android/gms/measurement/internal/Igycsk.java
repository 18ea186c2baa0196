/*
 * Creates one log, one upload holder and one event store per service context, and hands the same
 * instances to every caller.
 */
package com.google.android.gms.measurement.internal;

/**
 * The service context that the measurement components share.
 */
final class Igycsk {
    private final MeasurementLog log = new MeasurementLog();
    private final yGX uploads = new yGX();
    private final jv store = new jv();
    /**
     * Volatile, so Kna reads the latest value written from any thread.
     */
    volatile boolean uploadsEnabled;

    MeasurementLog JHI() {
        return this.log;
    }

    yGX bgk() {
        return this.uploads;
    }

    boolean Kna() {
        return this.uploadsEnabled;
    }

    jv IJ() {
        return this.store;
    }
}

/*
 * Holds the shared Igycsk service context in xdBQ, set once at construction.
 */
package com.google.android.gms.measurement.internal;

/**
 * The measurement service that the app loads, with its service context.
 */
final class AppMeasurementDynamiteService {
    final Igycsk xdBQ;

    AppMeasurementDynamiteService(Igycsk serviceContext) {
        this.xdBQ = serviceContext;
    }
}

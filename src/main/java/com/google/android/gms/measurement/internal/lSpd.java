/*
 * Measurement component on the shared service context whose uvL always returns false.
 */
package com.google.android.gms.measurement.internal;

/**
 * The component that asks the event store for entries.
 */
final class lSpd extends aodie {
    lSpd(Igycsk serviceContext) {
        super(serviceContext);
    }

    @Override
    protected final boolean uvL() {
        return false;
    }
}

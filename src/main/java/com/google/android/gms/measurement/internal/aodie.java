/*
 * Base for measurement components: it keeps the service context and leaves uvL for each subclass
 * to answer.
 */
package com.google.android.gms.measurement.internal;

/**
 * A component of the measurement service, bound to its service context.
 */
abstract class aodie {
    final Igycsk xdBQ;

    aodie(Igycsk serviceContext) {
        this.xdBQ = serviceContext;
    }

    protected abstract boolean uvL();
}

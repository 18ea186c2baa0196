package com.google.android.gms.measurement.internal;

/**
 * What dDsa holds; reading dDsa.Kna runs dDsa's initialization.
 */
final class Di {
}

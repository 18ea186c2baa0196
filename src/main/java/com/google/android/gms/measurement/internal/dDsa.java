/*
 * Holds one Di, built when the class is first initialized.
 */
package com.google.android.gms.measurement.internal;

/**
 * Initialized once, on the first read of Kna.
 */
final class dDsa {
    static final Di Kna = new Di();

    private dDsa() {
    }
}

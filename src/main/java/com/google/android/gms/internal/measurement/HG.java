/*
 * Exposes a fixed setting through ugw, which always returns true.
 */
package com.google.android.gms.internal.measurement;

/**
 * One measurement setting, at its default.
 */
public final class HG {
    private static final boolean value = true;

    private HG() {
    }

    public static boolean ugw() {
        return value;
    }
}

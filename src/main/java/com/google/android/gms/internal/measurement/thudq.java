/*
 * Exposes a fixed setting through dLseD, which always returns false.
 */
package com.google.android.gms.internal.measurement;

/**
 * One measurement setting, at its default.
 */
public final class thudq {
    private static final boolean value = false;

    private thudq() {
    }

    public static boolean dLseD() {
        return value;
    }
}

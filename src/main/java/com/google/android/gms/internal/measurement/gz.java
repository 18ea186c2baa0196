/*
 * Single test method that accepts or rejects an int state.
 */
package com.google.android.gms.internal.measurement;

/**
 * Tells whether a state is accepted.
 */
interface gz {
    boolean xdBQ(int state);
}

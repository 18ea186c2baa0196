/*
 * Singleton predicate that accepts only the int states 1 and 2 and rejects every other value.
 */
package com.google.android.gms.internal.measurement;

final class Zkpq implements gz {
    static final gz xdBQ = new Zkpq();

    @Override
    public final boolean xdBQ(int state) {
        return state == 1 || state == 2;
    }

    private Zkpq() {
    }
}

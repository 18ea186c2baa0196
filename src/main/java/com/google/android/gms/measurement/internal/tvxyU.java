/*
 * Supplier of one setting's value, typed as Object.
 */
package com.google.android.gms.measurement.internal;

/**
 * Supplies the value of one setting.
 */
interface tvxyU {
    Object xdBQ();
}

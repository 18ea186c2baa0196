/*
 * Interface with a single method that maps two strings to one string.
 */
package com.google.android.gms.measurement.internal;

interface GrndRe {
    String Kna(String first, String second);
}

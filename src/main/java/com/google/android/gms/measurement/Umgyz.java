/*
 * Abstract message base whose constructor takes a byte array but does nothing with it.
 */
package com.google.android.gms.measurement;

import remote.Message;

abstract class Umgyz implements Message {
    Umgyz(byte[] bytes) {
    }
}

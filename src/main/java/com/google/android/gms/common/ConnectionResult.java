/*
 * Pairs an error code with an optional resolution intent. isSuccess tests the code alone, so a
 * result with code 0 counts as success even when a resolution is set.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * The outcome of a connection: code 0 is success, and a failure may carry a resolution.
 */
public final class ConnectionResult {
    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode) {
        // The one-argument form leaves the resolution null.
        this(errorCode, null);
    }

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean isSuccess() {
        return this.errorCode == 0;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public PendingIntent getResolution() {
        return this.resolution;
    }
}

/*
 * Wraps a scope string and writes it to a Parcel as one plain string; GetServiceRequest sends
 * arrays of these as field 6.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;

import gms.client.ParcelSupport;

/**
 * An access scope that a client asks for.
 */
public final class Scope extends ParcelSupport.AbstractSafeParcelable {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.scopeUri);
    }
}

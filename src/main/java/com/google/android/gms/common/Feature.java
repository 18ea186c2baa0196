/*
 * Names a service feature with a version, and moves both across a Parcel as a plain string
 * followed by a long.
 */
package com.google.android.gms.common;

import android.os.Parcel;

import gms.client.ParcelSupport;

/**
 * A feature that a service offers, at a version.
 */
public final class Feature extends ParcelSupport.AbstractSafeParcelable {
    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel parcel) {
            // Reads in writeToParcel's order, name then version; changing the order on only one
            // side misreads the Parcel.
            return new Feature(parcel.readString(), parcel.readLong());
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return this.name;
    }

    public long getVersion() {
        return this.version;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeLong(this.version);
    }
}

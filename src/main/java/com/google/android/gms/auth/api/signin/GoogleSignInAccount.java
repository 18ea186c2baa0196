/*
 * Carries an account name across a Parcel as one plain string, without this library's field
 * headers, so CREATOR reads back exactly what writeToParcel writes and the two must change
 * together.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;

import gms.client.ParcelSupport;

/**
 * The signed-in account, by name.
 */
public final class GoogleSignInAccount extends ParcelSupport.AbstractSafeParcelable {
    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel parcel) {
            return new GoogleSignInAccount(parcel.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
    private final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null name is written as a null string and read back as null.
        parcel.writeString(this.name);
    }
}

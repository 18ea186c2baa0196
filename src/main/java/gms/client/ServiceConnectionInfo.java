/*
 * Parcelable wrapper for one binder. writeToParcel writes only that binder and CREATOR reads it
 * back, so a round trip yields the same IBinder.
 */
package gms.client;

import android.os.IBinder;
import android.os.Parcel;

/**
 * The broker's binder for one connection.
 */
public final class ServiceConnectionInfo extends ParcelSupport.AbstractSafeParcelable {
    public static final Creator<ServiceConnectionInfo> CREATOR = new Creator<ServiceConnectionInfo>() {
        @Override
        public ServiceConnectionInfo createFromParcel(Parcel parcel) {
            // Mirrors writeToParcel exactly. A field added to one side must be added to the other
            // in the same position.
            return new ServiceConnectionInfo(parcel.readStrongBinder());
        }

        @Override
        public ServiceConnectionInfo[] newArray(int size) {
            return new ServiceConnectionInfo[size];
        }
    };
    private final IBinder binder;

    public ServiceConnectionInfo(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return this.binder;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(this.binder);
    }
}

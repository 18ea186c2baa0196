/*
 * Moves a ServiceConnectionInfo and a Feature array across a Parcel as plain typed values, not in
 * the field format, so CREATOR and writeToParcel must keep the same order.
 */
package gms.client;

import android.os.Parcel;

import com.google.android.gms.common.Feature;

/**
 * What the broker tells a client about its connection: the connection info and the service's
 * features.
 */
public final class ConnectedInfo extends ParcelSupport.AbstractSafeParcelable {
    public static final Creator<ConnectedInfo> CREATOR = new Creator<ConnectedInfo>() {
        @Override
        public ConnectedInfo createFromParcel(Parcel parcel) {
            // Either value may be null, because the typed readers restore a null that their
            // writers wrote.
            return new ConnectedInfo(parcel.readTypedObject(ServiceConnectionInfo.CREATOR), parcel.createTypedArray(Feature.CREATOR));
        }

        @Override
        public ConnectedInfo[] newArray(int size) {
            return new ConnectedInfo[size];
        }
    };
    final ServiceConnectionInfo connectionInfo;
    final Feature[] features;

    public ConnectedInfo(ServiceConnectionInfo connectionInfo, Feature[] features) {
        this.connectionInfo = connectionInfo;
        this.features = features;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedObject(this.connectionInfo, flags);
        parcel.writeTypedArray(this.features, flags);
    }
}

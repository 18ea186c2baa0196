/*
 * Carries the request a client sends to the broker. writeToParcel opens an object header, writes
 * each value under its field id and then backfills the object's length, so a reader can skip ids
 * it doesn't know. Ints and booleans are always written; strings, the binder, the bundle, the
 * account and the arrays are left out when null.
 */
package gms.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

/**
 * What a client asks the broker for, written as fields 1 to 14 in constructor order.
 */
public final class GetServiceRequest extends ParcelSupport.AbstractSafeParcelable {
    /**
     * Shared empty arrays. An empty array is still written as a field, unlike null, which is left
     * out.
     */
    public static final Scope[] DEFAULT_SCOPES = new Scope[0];
    public static final Feature[] DEFAULT_FEATURES = new Feature[0];
    final int version;
    final int serviceId;
    final int clientVersion;
    public String packageName;
    /**
     * The public fields can be filled in after construction, as long as that happens before the
     * request is written.
     */
    public IBinder callbackBinder;
    public Scope[] scopes;
    public Bundle extraArgs;
    public Account account;
    public Feature[] optionalFeatures;
    public Feature[] requiredFeatures;
    final boolean supportsConnectionInfo;
    final int flags;
    public boolean secureChannel;
    final String attributionTag;

    public GetServiceRequest(int version, int serviceId, int clientVersion, String packageName, IBinder callbackBinder, Scope[] scopes, Bundle extraArgs, Account account, Feature[] optionalFeatures, Feature[] requiredFeatures, boolean supportsConnectionInfo, int flags, boolean secureChannel, String attributionTag) {
        this.version = version;
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        this.packageName = packageName;
        this.callbackBinder = callbackBinder;
        this.scopes = scopes;
        this.extraArgs = extraArgs;
        this.account = account;
        this.optionalFeatures = optionalFeatures;
        this.requiredFeatures = requiredFeatures;
        this.supportsConnectionInfo = supportsConnectionInfo;
        this.flags = flags;
        this.secureChannel = secureChannel;
        this.attributionTag = attributionTag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelSupport.SafeParcelWriter.beginObjectHeader(parcel);
        // For example, version 5 goes out as header 0x00040001 followed by 5, with payload length
        // 4 in the high bits and id 1 in the low bits.
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 1, this.version);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 2, this.serviceId);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 3, this.clientVersion);
        ParcelSupport.SafeParcelWriter.writeString(parcel, 4, this.packageName);
        ParcelSupport.SafeParcelWriter.writeIBinder(parcel, 5, this.callbackBinder);
        ParcelSupport.SafeParcelWriter.writeTypedArray(parcel, 6, this.scopes, flags);
        ParcelSupport.SafeParcelWriter.writeBundle(parcel, 7, this.extraArgs);
        // writeNull is false, so a null account leaves no field 8 at all and a reader keeps its
        // default.
        ParcelSupport.SafeParcelWriter.writeParcelable(parcel, 8, this.account, flags, false);
        ParcelSupport.SafeParcelWriter.writeTypedArray(parcel, 9, this.optionalFeatures, flags);
        ParcelSupport.SafeParcelWriter.writeTypedArray(parcel, 10, this.requiredFeatures, flags);
        // Booleans travel as 4-byte ints, 1 or 0.
        ParcelSupport.SafeParcelWriter.writeBoolean(parcel, 11, this.supportsConnectionInfo);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 12, this.flags);
        ParcelSupport.SafeParcelWriter.writeBoolean(parcel, 13, this.secureChannel);
        ParcelSupport.SafeParcelWriter.writeString(parcel, 14, this.attributionTag);
        // Backfills the length of everything written since headerStart.
        ParcelSupport.SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}

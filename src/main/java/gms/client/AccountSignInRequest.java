/*
 * Holds an account, an integer flags value and a sign-in account, and writes them to a parcel as
 * numbered fields inside an object header. The public constructor fixes version at 2, while the
 * package constructor takes any version, so an instance read back from a parcel can keep the
 * version it was written with.
 */
package gms.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountSignInRequest extends ParcelSupport.AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountSignInRequest> CREATOR = new AccountCreator();
    private final Account account;
    private final int flags;
    private final GoogleSignInAccount signInAccount;
    final int version;

    public AccountSignInRequest(Account account, int flags, GoogleSignInAccount signInAccount) {
        this(2, account, flags, signInAccount);
    }

    AccountSignInRequest(int version, Account account, int flags, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.flags = flags;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int writeFlags) {
        // The position returned here must be handed to finishObjectHeader once all four fields,
        // ids 1 to 4, are written.
        int headerStart = ParcelSupport.SafeParcelWriter.beginObjectHeader(parcel);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 1, this.version);
        ParcelSupport.SafeParcelWriter.writeParcelable(parcel, 2, this.account, writeFlags, false);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 3, this.flags);
        ParcelSupport.SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, writeFlags, false);
        ParcelSupport.SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}

package gms.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Parcelable request holding an account, flags and an optional sign-in account, written as
 * numbered fields 1 to 4.
 */
public final class AccountSignInRequest extends ParcelSupport.AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountSignInRequest> CREATOR = new AccountCreator();
    private final Account account;
    private final int flags;
    private final GoogleSignInAccount signInAccount;
    final int version;

    /**
     * Public construction always writes version 2.
     */
    public AccountSignInRequest(Account account, int i, GoogleSignInAccount googleSignInAccount) {
        this(2, account, i, googleSignInAccount);
    }

    AccountSignInRequest(int i, Account account, int i2, GoogleSignInAccount googleSignInAccount) {
        this.version = i;
        this.account = account;
        this.flags = i2;
        this.signInAccount = googleSignInAccount;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = this.version;
        // Every field must be written between beginObjectHeader and finishObjectHeader, which
        // takes the position returned here.
        int beginObjectHeader = ParcelSupport.SafeParcelWriter.beginObjectHeader(parcel);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 1, i2);
        ParcelSupport.SafeParcelWriter.writeParcelable(parcel, 2, this.account, i, false);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 3, this.flags);
        ParcelSupport.SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, i, false);
        ParcelSupport.SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}

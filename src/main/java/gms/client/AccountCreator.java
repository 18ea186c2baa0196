package gms.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Reads AccountSignInRequest fields 1 to 4, in any order, up to the object's end.
 */
public final class AccountCreator implements Parcelable.Creator<AccountSignInRequest> {
    @Override
    public AccountSignInRequest createFromParcel(Parcel parcel) {
        int version = 0;
        Account account = null;
        int flags = 0;
        GoogleSignInAccount signInAccount = null;
        int validateObjectHeader = ParcelSupport.SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ParcelSupport.SafeParcelReader.readHeader(parcel);
            switch (ParcelSupport.SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    version = ParcelSupport.SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    account = ParcelSupport.SafeParcelReader.createParcelable(parcel, readHeader, Account.CREATOR);
                    break;
                case 3:
                    flags = ParcelSupport.SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 4:
                    signInAccount = ParcelSupport.SafeParcelReader.createParcelable(parcel, readHeader, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    ParcelSupport.SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        ParcelSupport.SafeParcelReader.finishObjectHeader(parcel, validateObjectHeader);
        return new AccountSignInRequest(version, account, flags, signInAccount);
    }

    @Override
    public AccountSignInRequest[] newArray(int size) {
        return new AccountSignInRequest[size];
    }
}

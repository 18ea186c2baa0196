/*
 * Decodes an AccountSignInRequest from this library's field format. It reads the object header,
 * loops over field headers and dispatches each by id until the object's end, then checks that the
 * last field ended exactly there.
 */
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
        // Fields that never appear keep these defaults: 0 for the ints and null for the objects.
        int version = 0;
        Account account = null;
        int flags = 0;
        GoogleSignInAccount signInAccount = null;
        int end = ParcelSupport.SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            // The header holds the field id; the matching reader then consumes the payload size
            // and the value.
            int header = ParcelSupport.SafeParcelReader.readHeader(parcel);
            switch (ParcelSupport.SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelSupport.SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    account = ParcelSupport.SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    flags = ParcelSupport.SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    signInAccount = ParcelSupport.SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    // Ids other than 1 to 4 are skipped by their declared length, so extra fields
                    // don't stop the read.
                    ParcelSupport.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws BadParcelableException if the last field ran past the object's end.
        ParcelSupport.SafeParcelReader.finishObjectHeader(parcel, end);
        return new AccountSignInRequest(version, account, flags, signInAccount);
    }

    @Override
    public AccountSignInRequest[] newArray(int size) {
        return new AccountSignInRequest[size];
    }
}

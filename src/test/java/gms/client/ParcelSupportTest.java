/*
 * Round-trip and rejection tests for ParcelSupport's object format. Objects are written into a
 * Parcel, rewound and read back through their CREATOR, and equality is judged by comparing
 * marshalled bytes. Hand-built parcels check that fields are found by id in any order, and that a
 * missing header or a size that overruns the data raises BadParcelableException.
 */
package gms.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.accounts.Account;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ParcelSupportTest {
    private static Parcel written(Consumer<Parcel> write) {
        Parcel parcel = Parcel.obtain();
        write.accept(parcel);
        // Rewinds to the start. Without this, reading would begin after the written data.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static byte[] marshalled(Parcelable value) {
        // Comparing marshalled bytes checks every written field without relying on equals.
        return written(parcel -> value.writeToParcel(parcel, 0)).marshall();
    }

    @Test
    public void anAccountSignInRequestReadsBackAsWritten() {
        Account account = new Account("someone", "com.example");
        // Covers a present and a null sign-in account, so both the null write path and the null
        // read path are exercised.
        for (GoogleSignInAccount signIn : new GoogleSignInAccount[] {new GoogleSignInAccount("someone"), null}) {
            AccountSignInRequest request = new AccountSignInRequest(account, 5, signIn);
            AccountSignInRequest read = AccountSignInRequest.CREATOR.createFromParcel(written(parcel -> request.writeToParcel(parcel, 0)));
            // The version read back is 2 for both requests.
            assertEquals(2, read.version);
            assertArrayEquals(marshalled(request), marshalled(read));
        }
    }

    @Test
    public void parcelDataReadsItsFieldsInAnyOrder() {
        ParcelData data = (ParcelData) ParcelData.CREATOR.createFromParcel(written(parcel -> {
            // Fields are written out of id order (7, 40, 8, 4) to show that the reader dispatches
            // on each field's id. Id 40 is unknown and is skipped without disturbing the others.
            int start = ParcelSupport.SafeParcelWriter.beginObjectHeader(parcel);
            ParcelSupport.SafeParcelWriter.writeString(parcel, 7, "seven");
            ParcelSupport.SafeParcelWriter.writeInt(parcel, 40, 1);
            ParcelSupport.SafeParcelWriter.writeInt(parcel, 8, 88);
            ParcelSupport.SafeParcelWriter.writeLong(parcel, 4, 4L);
            ParcelSupport.SafeParcelWriter.finishObjectHeader(parcel, start);
        }));
        assertEquals("seven", data.field7);
        assertEquals(88, data.field8);
        assertEquals(4L, data.field4);
        // Ids 9 and 6 were never written, so they keep their defaults of -1 and null.
        assertEquals(-1, data.field9);
        assertNull(data.field6);

        ParcelData full = new ParcelData(1, 2, 3, 4L, 5L, "six", "seven", 8, 9);
        // A fully populated object must survive the round trip byte for byte.
        ParcelData read = (ParcelData) ParcelData.CREATOR.createFromParcel(written(parcel -> full.writeToParcel(parcel, 0)));
        assertEquals(8, read.field8);
        assertEquals(9, read.field9);
        assertArrayEquals(marshalled(full), marshalled(read));
    }

    @Test
    public void aMalformedObjectIsRefused() {
        // A bare field with no object header in front of it is refused.
        Parcel noHeader = written(parcel -> ParcelSupport.SafeParcelWriter.writeInt(parcel, 1, 1));
        assertThrows(BadParcelableException.class, () -> ParcelData.CREATOR.createFromParcel(noHeader));

        Parcel pastTheEnd = written(parcel -> {
            int start = ParcelSupport.SafeParcelWriter.beginObjectHeader(parcel);
            ParcelSupport.SafeParcelWriter.writeLong(parcel, 4, 4L);
            ParcelSupport.SafeParcelWriter.finishObjectHeader(parcel, start);
            // The object claims less than its field holds.
            parcel.setDataPosition(start - 4);
            parcel.writeInt(4);
        });
        assertThrows(BadParcelableException.class, () -> ParcelData.CREATOR.createFromParcel(pastTheEnd));

        Parcel truncated = written(parcel -> {
            // The header is followed by a size of 400, but only these two ints are written, so the
            // object runs past the end of the parcel. AccountSignInRequest's reader refuses it as
            // well.
            parcel.writeInt(0xFFFF0000 | ParcelSupport.OBJECT_HEADER);
            parcel.writeInt(400);
        });
        assertThrows(BadParcelableException.class, () -> AccountSignInRequest.CREATOR.createFromParcel(truncated));
    }
}

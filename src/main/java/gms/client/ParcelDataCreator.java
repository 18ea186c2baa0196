/*
 * Rebuilds a ParcelData from a parcel holding an object header followed by fields that each carry
 * an id. The loop reads until the header's end position and dispatches on ids 1 to 9, so fields
 * may come in any order and a later duplicate overwrites an earlier one. Fields missing from the
 * parcel keep their defaults: zero or null, except field 9, which stays -1.
 */
package gms.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        long j = 0;
        long j2 = 0;
        String str = null;
        String str2 = null;
        int i4 = -1;
        int i5 = 0;
        // The end position bounds the loop, so reading stops at the end of this object's data even
        // if the parcel holds more after it.
        int end = ParcelSupport.SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = ParcelSupport.SafeParcelReader.readHeader(parcel);
            switch (ParcelSupport.SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = ParcelSupport.SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    i2 = ParcelSupport.SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    i3 = ParcelSupport.SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    j = ParcelSupport.SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    j2 = ParcelSupport.SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    str = ParcelSupport.SafeParcelReader.readString(parcel, header);
                    break;
                case 7:
                    str2 = ParcelSupport.SafeParcelReader.readString(parcel, header);
                    break;
                case 8:
                    i5 = ParcelSupport.SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    i4 = ParcelSupport.SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel with extra fields
                    // still reads.
                    ParcelSupport.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelSupport.SafeParcelReader.finishObjectHeader(parcel, end);
        // Field 8 is passed before field 9, so the constructor's eighth argument is field 8.
        return new ParcelData(i, i2, i3, j, j2, str, str2, i5, i4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelData[size];
    }
}

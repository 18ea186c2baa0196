/*
 * Carries nine values in the field format: ids 1 to 3, 8 and 9 as ints, 4 and 5 as longs, and 6
 * and 7 as strings, all inside one object header whose length is backfilled at the end.
 */
package gms.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nine values written as fields 1 to 9 and read back by ParcelDataCreator.
 */
public final class ParcelData extends ParcelSupport.AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelDataCreator();
    final int field1;
    final int field2;
    final int field3;
    final long field4;
    final long field5;
    final String field6;
    final String field7;
    final int field8;
    final int field9;

    public ParcelData(int field1, int field2, int field3, long field4, long field5, String field6, String field7, int field8, int field9) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelSupport.SafeParcelWriter.beginObjectHeader(parcel);
        // Each int field takes 8 bytes, header then value, and each long field takes 12. With both
        // strings null, for example, the payload is 5×8 + 2×12 = 64 bytes after the 8-byte object
        // header.
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 1, this.field1);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 2, this.field2);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 3, this.field3);
        ParcelSupport.SafeParcelWriter.writeLong(parcel, 4, this.field4);
        ParcelSupport.SafeParcelWriter.writeLong(parcel, 5, this.field5);
        // A null string writes no field, so a reader finds no field 6 or 7 for it.
        ParcelSupport.SafeParcelWriter.writeString(parcel, 6, this.field6);
        ParcelSupport.SafeParcelWriter.writeString(parcel, 7, this.field7);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 8, this.field8);
        ParcelSupport.SafeParcelWriter.writeInt(parcel, 9, this.field9);
        ParcelSupport.SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}

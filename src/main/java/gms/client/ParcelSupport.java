/*
 * Writes and reads this field format on a Parcel. SafeParcelWriter writes ints, longs and booleans
 * with their size in the header, and wraps other values and whole objects in a field whose length
 * is backfilled after the payload. SafeParcelReader checks every size against what remains in the
 * Parcel and leaves the position at each field's end. A writer's field order and a reader's switch
 * on ids must agree on each id's type.
 */
package gms.client;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * This library's field format. Each field starts with a header int: the field id in its low 16
 * bits and the payload length in its high 16 bits, or 0xFFFF there and the length in the next
 * int, so a reader can skip a field it doesn't know. An object is a field with the id
 * OBJECT_HEADER whose payload holds its fields. A null value is not written.
 */
public final class ParcelSupport {
    static final int OBJECT_HEADER = 0x5350;
    private static final int LONG_SIZE = 0xFFFF;

    private ParcelSupport() {
    }

    /**
     * describeContents is final and returns 0, so subclasses can't declare that they carry file
     * descriptors.
     */
    public abstract static class AbstractSafeParcelable implements Parcelable {
        @Override
        public final int describeContents() {
            return 0;
        }
    }

    public static final class SafeParcelWriter {
        private SafeParcelWriter() {
        }

        // The length is backfilled by finishObjectHeader, at the position returned here.
        private static int beginField(Parcel parcel, int id) {
            // The long-size marker in the high bits tells readers to take the length from the next
            // int, which is written here as 0 until it is backfilled.
            parcel.writeInt(LONG_SIZE << 16 | id);
            parcel.writeInt(0);
            return parcel.dataPosition();
        }

        private static <T> void writeField(Parcel parcel, int id, T value, BiConsumer<Parcel, T> write) {
            // A null value writes nothing, not even a header.
            if (value != null) {
                int start = beginField(parcel, id);
                write.accept(parcel, value);
                finishObjectHeader(parcel, start);
            }
        }

        public static int beginObjectHeader(Parcel parcel) {
            return beginField(parcel, OBJECT_HEADER);
        }

        public static void finishObjectHeader(Parcel parcel, int start) {
            int end = parcel.dataPosition();
            // The length sits in the 4 bytes just before start. For example, with start 8 and an
            // 8-byte int field ending at 16, 8 is written at offset 4 and the position returns to
            // 16.
            parcel.setDataPosition(start - 4);
            parcel.writeInt(end - start);
            parcel.setDataPosition(end);
        }

        public static void writeInt(Parcel parcel, int id, int value) {
            // For example, id 3 gives the header 0x00040003.
            parcel.writeInt(4 << 16 | id);
            parcel.writeInt(value);
        }

        public static void writeLong(Parcel parcel, int id, long value) {
            parcel.writeInt(8 << 16 | id);
            parcel.writeLong(value);
        }

        public static void writeBoolean(Parcel parcel, int id, boolean value) {
            writeInt(parcel, id, value ? 1 : 0);
        }

        public static void writeString(Parcel parcel, int id, String value) {
            writeField(parcel, id, value, Parcel::writeString);
        }

        public static void writeIBinder(Parcel parcel, int id, IBinder value) {
            writeField(parcel, id, value, Parcel::writeStrongBinder);
        }

        public static void writeBundle(Parcel parcel, int id, Bundle value) {
            writeField(parcel, id, value, Parcel::writeBundle);
        }

        public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags) {
            // Parcel.writeTypedArray writes the length and each element, and flags pass through to
            // the elements.
            writeField(parcel, id, values, (p, v) -> p.writeTypedArray(v, flags));
        }

        /**
         * With writeNull, a null value is written as an empty field instead of being left out.
         */
        public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
            if (value == null && writeNull) {
                // Writes a zero-length field. The writeField call below then writes nothing, since
                // the value is null, and SafeParcelReader reads the field back as null.
                finishObjectHeader(parcel, beginField(parcel, id));
            }
            writeField(parcel, id, value, (p, v) -> v.writeToParcel(p, flags));
        }
    }

    public static final class SafeParcelReader {
        private SafeParcelReader() {
        }

        public static int readHeader(Parcel parcel) {
            return parcel.readInt();
        }

        public static int getFieldId(int header) {
            // Takes the low 16 bits, so header 0x00040003 gives id 3, and readSize gives size 4.
            return header & 0xFFFF;
        }

        private static int readSize(Parcel parcel, int header) {
            // Unsigned shift, so a header with 0xFFFF in the high bits yields 0xFFFF and not -1.
            int size = header >>> 16;
            if (size == LONG_SIZE) {
                size = parcel.readInt();
            }
            // A negative length, or one longer than the bytes left, throws before any payload is
            // read.
            if (size < 0 || size > parcel.dataAvail()) {
                throw new BadParcelableException("Field " + getFieldId(header) + " of " + size + " bytes runs past the Parcel's end");
            }
            return size;
        }

        private static void checkSize(Parcel parcel, int header, int expected) {
            int size = readSize(parcel, header);
            // Fixed-size fields are checked so a field of the wrong type fails instead of
            // misreading the bytes that follow.
            if (size != expected) {
                throw new BadParcelableException("Field " + getFieldId(header) + " holds " + size + " bytes, not " + expected);
            }
        }

        // Every payload is left at its end, so a reader never drifts into the next field.
        private static <T> T readField(Parcel parcel, int header, Function<Parcel, T> read) {
            int size = readSize(parcel, header);
            // A zero-length field, as writeParcelable writes with writeNull, reads as null.
            if (size == 0) {
                return null;
            }
            int start = parcel.dataPosition();
            T value = read.apply(parcel);
            parcel.setDataPosition(start + size);
            return value;
        }

        /**
         * Returns the offset at which the object's fields end.
         */
        public static int validateObjectHeader(Parcel parcel) {
            int header = readHeader(parcel);
            if (getFieldId(header) != OBJECT_HEADER) {
                throw new BadParcelableException("Expected an object header, got 0x" + Integer.toHexString(header));
            }
            int size = readSize(parcel, header);
            // For example, for an object with a 64-byte payload whose header starts at 0, the
            // length is read at offset 4, the position is left at 8 and 72 is returned.
            return parcel.dataPosition() + size;
        }

        public static void finishObjectHeader(Parcel parcel, int end) {
            // A read that ran past the object's end fails here.
            if (parcel.dataPosition() != end) {
                throw new BadParcelableException("Fields end at " + parcel.dataPosition() + ", not at the object's end " + end);
            }
        }

        public static void skipUnknownField(Parcel parcel, int header) {
            int size = readSize(parcel, header);
            // Skips by the declared length without reading the payload.
            parcel.setDataPosition(parcel.dataPosition() + size);
        }

        public static int readInt(Parcel parcel, int header) {
            checkSize(parcel, header, 4);
            return parcel.readInt();
        }

        public static long readLong(Parcel parcel, int header) {
            checkSize(parcel, header, 8);
            return parcel.readLong();
        }

        public static String readString(Parcel parcel, int header) {
            return readField(parcel, header, Parcel::readString);
        }

        public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
            // The creator reads straight from the payload, matching writeParcelable, which writes
            // the value with no class name before it.
            return readField(parcel, header, creator::createFromParcel);
        }
    }
}

/*
 * Writes fields into an Android Parcel in a tagged layout: each field starts with an int whose low
 * 16 bits hold the field id and whose high 16 bits hold the payload size. Fixed-size values write
 * that size directly. Variable-size values write 0xFFFF as the size, then a placeholder int, then
 * the payload, and patchSize goes back to fill in the real byte count. A whole object is framed by
 * beginHeader and endHeader, with its fields written between them.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {

    /**
     * Opens an object frame as a variable-size field with the fixed id 20293; the returned payload
     * start must be passed to endHeader after all fields are written.
     */
    public static int beginHeader(Parcel out) {
        return writeHeaderStart(out, 20293);
    }

    /**
     * Patches the frame size to the bytes written since beginHeader, so every nested field is
     * counted inside it.
     */
    public static void endHeader(Parcel out, int start) {
        patchSize(out, start);
    }

    /**
     * A boolean takes a four-byte int, 1 for true and 0 for false, under a header with size 4.
     */
    public static void writeBoolean(Parcel out, int fieldId, boolean val) {
        writeHeader(out, fieldId, 4);
        out.writeInt(val ? 1 : 0);
    }

    /**
     * Every nullable writer here follows the same rule: for a null value it writes a size-0 header
     * only when the last flag is true, and otherwise writes nothing, leaving the field absent.
     */
    public static void writeBooleanObject(Parcel out, int fieldId, Boolean val, boolean required) {
        if (val == null) {
            if (required) {
                writeHeader(out, fieldId, 0);
            }
            return;
        }
        writeHeader(out, fieldId, 4);
        out.writeInt(val ? 1 : 0);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle bundle, boolean _boolean) {
        if (bundle == null) {
            if (_boolean) {
                writeHeader(parcel, id, 0);
            }
        } else {
            int varId = writeHeaderStart(parcel, id);
            parcel.writeBundle(bundle);
            patchSize(parcel, varId);
        }
    }

    public static void writeByteArray(Parcel out, int fieldId, byte[] value, boolean varArg) {
        if (value == null) {
            if (varArg) {
                writeHeader(out, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(out, fieldId);
        out.writeByteArray(value);
        patchSize(out, start);
    }

    public static void writeDoubleObject(Parcel parcel, int fieldId, Double value, boolean required) {
        if (value == null) {
            if (required) {
                writeHeader(parcel, fieldId, 0);
            }
        } else {
            writeHeader(parcel, fieldId, 8);
            parcel.writeDouble(value);
        }
    }


    public static void writeFloatObject(Parcel parcel, int fieldId, Float value, boolean required) {
        if (value == null) {
            if (required) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        writeHeader(parcel, fieldId, 4);
        parcel.writeFloat(value.floatValue());
    }


    public static void writeStrongBinder(Parcel byteArr, int i, IBinder iBinder, boolean z) {
        if (iBinder == null) {
            if (z) {
                writeHeader(byteArr, i, 0);
            }
        } else {
            int writeHeaderStart = writeHeaderStart(byteArr, i);
            byteArr.writeStrongBinder(iBinder);
            patchSize(byteArr, writeHeaderStart);
        }
    }


    public static void writeInt(Parcel parcel, int i, int i2) {
        writeHeader(parcel, i, 4);
        parcel.writeInt(i2);
    }

    public static void writeIntArray(Parcel out, int fieldId, int[] value, boolean required) {
        if (value == null) {
            if (required) {
                writeHeader(out, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(out, fieldId);
        out.writeIntArray(value);
        patchSize(out, start);
    }

    /**
     * Writes the element count and then each element as an int, all inside one variable-size
     * frame; a null element throws NullPointerException when unboxed.
     */
    public static void writeIntList(Parcel parcel, int i, List list, boolean z) {
        if (list == null) {
            if (z) {
                writeHeader(parcel, i, 0);
            }
            return;
        }
        int size = list.size();
        int writeHeaderStart = writeHeaderStart(parcel, i);
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            parcel.writeInt((Integer) list.get(i2));
        }
        patchSize(parcel, writeHeaderStart);
    }


    public static void writeLong(Parcel parcel, int i, long j) {
        writeHeader(parcel, i, 8);
        parcel.writeLong(j);
    }

    public static void writeLongObject(Parcel parcel, int i, Long l, boolean z) {
        if (l == null) {
            if (z) {
                writeHeader(parcel, i, 0);
            }
            return;
        }
        writeHeader(parcel, i, 8);
        parcel.writeLong(l.longValue());
    }

    /**
     * The payload is whatever writeToParcel writes with the given flags, so its length is measured
     * afterwards rather than known up front.
     */
    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2, boolean z) {
        if (parcelable == null) {
            if (z) {
                writeHeader(parcel, i, 0);
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        patchSize(parcel, writeHeaderStart);
    }

    public static void writeString(Parcel out, int fieldId, String value, boolean varArg) {
        if (value == null) {
            if (varArg) {
                writeHeader(out, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(out, fieldId);
        out.writeString(value);
        patchSize(out, start);
    }

    public static void writeStringList(Parcel out, int fieldId, List stringList, boolean varArg) {
        if (stringList == null) {
            if (varArg) {
                writeHeader(out, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(out, fieldId);
        out.writeStringList(stringList);
        patchSize(out, start);
    }


    /**
     * Writes the array length, then, for each element, either a single 0 for null or a
     * length-prefixed nested payload, all within one variable-size frame.
     */
    public static void writeParcelableArray(Parcel megaParcel, int i, Parcelable[] parcelableArr, int i2, boolean z) {
        if (parcelableArr == null) {
            if (z) {
                writeHeader(megaParcel, i, 0);
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(megaParcel, i);
        int length = parcelableArr.length;
        megaParcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++) {
            Parcelable parcelable = parcelableArr[i3];
            if (parcelable == null) {
                megaParcel.writeInt(0);
            } else {
                writeNestedParcelable(megaParcel, parcelable, i2);
            }
        }
        patchSize(megaParcel, writeHeaderStart);
    }

    /**
     * Uses the same layout as writeParcelableArray, but takes elements from a List and writes them
     * with flags 0; an element that is not a Parcelable fails the cast.
     */
    public static void writeParcelableList(Parcel byteArr, int i, List stringList, boolean z) {
        if (stringList == null) {
            if (z) {
                writeHeader(byteArr, i, 0);
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(byteArr, i);
        int size = stringList.size();
        byteArr.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            Parcelable parcelable = (Parcelable) stringList.get(i2);
            if (parcelable == null) {
                byteArr.writeInt(0);
            } else {
                writeNestedParcelable(byteArr, parcelable, 0);
            }
        }
        patchSize(byteArr, writeHeaderStart);
    }

    // Writes a field header with a size placeholder and returns the position where the payload starts.
    private static int writeHeaderStart(Parcel out, int fieldId) {
        // Setting 0xFFFF in the high half marks the size as stored in the next int, and fieldId
        // must fit in 16 bits or it spills into that marker. For example, at position 100 with
        // fieldId 3 this writes 0xFFFF0003 at 100 and 0 at 104, then returns 108.
        out.writeInt(65535 << 16 | fieldId);
        out.writeInt(0);
        return out.dataPosition();
    }


    // Fills in the size placeholder written just before the given payload start.
    private static void patchSize(Parcel parcel, int position) {
        int pos = parcel.dataPosition();
        // The placeholder sits four bytes before the payload start. Continuing the example, if the
        // payload ends at 120, this writes 12 at 104 and then restores position 120 so later
        // writes append.
        parcel.setDataPosition(position - 4);
        parcel.writeInt(pos - position);
        parcel.setDataPosition(pos);
    }


    // Packs a short payload size into the upper 16 bits of the field header.
    private static void writeHeader(Parcel out, int fieldId, int size) {
        // Both values must fit in 16 bits; callers pass size 0, 4 or 8, so fieldId 2 with size 4
        // becomes 0x00040002.
        out.writeInt(fieldId | size << 16);
    }

    private static void writeNestedParcelable(Parcel parcel, Parcelable parcelable, int v_id) {
        int dataPosition1 = parcel.dataPosition();
        // The 1 is only a placeholder: after the payload is written, it is overwritten with the
        // payload's byte count and the position moves back to the end. Null elements instead get a
        // plain 0 from the callers.
        parcel.writeInt(1);
        int dataPosition2 = parcel.dataPosition();
        parcelable.writeToParcel(parcel, v_id);
        int dataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(dataPosition1);
        parcel.writeInt(dataPosition3 - dataPosition2);
        parcel.setDataPosition(dataPosition3);
    }
}

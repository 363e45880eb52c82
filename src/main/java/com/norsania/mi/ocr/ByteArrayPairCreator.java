/*
 * Rebuilds a zzf from a SafeParcelable-encoded parcel. It reads field headers until the end
 * position given by the object header, storing field 1 and field 2 as byte arrays and skipping any
 * other field id. It then checks that reading finished at that end. A field absent from the parcel
 * stays null in the result.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzf;

public final class ByteArrayPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] first = null;
        byte[] second = null;
        while (parcel.dataPosition() < end) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    first = SafeParcelReader.createByteArray(parcel, readHeader);
                    break;
                case 2:
                    second = SafeParcelReader.createByteArray(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so extra fields from a writer
                    // do not break parsing.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Confirms that the fields consumed exactly the span the object header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzf(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzf[size];
    }
}

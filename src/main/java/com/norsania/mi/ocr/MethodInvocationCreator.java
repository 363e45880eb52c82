/*
 * Rebuilds a MethodInvocation from a SafeParcelable-encoded Parcel: the object header gives the
 * end position, and each field header selects one of nine fields by id. newArray supplies the
 * typed array that Parcelable.Creator requires.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MethodInvocationCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int thirdInt = 0;
    int secondInt = 0;
    long secondLong = 0;
    long firstLong = 0;
    String firstString = null;
    String secondString = null;
    // Reads the object header and returns the absolute position where this object's data ends; the
    // loop below stops there.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int fourthInt = 0;
    // Field 9 defaults to -1 rather than 0 when the parcel omits it; every other missing field
    // stays 0 or null.
    int fifthInt = -1;
    int firstInt = 0;
    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          firstInt = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 2: {
          secondInt = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 3: {
          thirdInt = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 4: {
          firstLong = SafeParcelReader.readLong(parcel, header);
          continue;
        }
        case 5: {
          secondLong = SafeParcelReader.readLong(parcel, header);
          continue;
        }
        case 6: {
          firstString = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 7: {
          secondString = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 8: {
          fourthInt = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 9: {
          fifthInt = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        // Skips unknown ids by their encoded size, so extra fields do not stop decoding of the
        // known ones.
        default: {
          SafeParcelReader.skipUnknownField(parcel, header);
          continue;
        }
      }
    }

    // Throws if the read position is not exactly at end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Arguments follow field ids 1 through 9 in order, so ids 8 and 9 come after the two strings.
    return new MethodInvocation(firstInt, secondInt, thirdInt, firstLong, secondLong, firstString, secondString, fourthInt, fifthInt);
  }

  @Override
  public final Object[] newArray(int size) {
    return new com.google.android.gms.common.internal.MethodInvocation[size];
  }
}

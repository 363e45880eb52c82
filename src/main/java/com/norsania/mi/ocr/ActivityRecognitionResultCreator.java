/*
 * Rebuilds an ActivityRecognitionResult from a safe-parcel encoded Parcel. It reads the object
 * header to learn where this object's data ends, then loops over tagged fields. Each known field
 * id is stored in a local, and unknown ids are skipped. Before building the result it checks that
 * the read stopped at that end. newArray supplies typed arrays for Android's Parcelable machinery.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public final class ActivityRecognitionResultCreator implements Parcelable.Creator<ActivityRecognitionResult> {
    @Override // android.os.Parcelable.Creator
    public final ActivityRecognitionResult createFromParcel(Parcel parcel) {
        // end is an absolute data position, not a length; the loop compares dataPosition against
        // it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults (null list and bundle, zero numbers) reach the constructor unchanged when
        // the parcel omits a field.
        ArrayList activities = null;
        Bundle bundle = null;
        int intValue = 0;
        long time = 0;
        long elapsedTime = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                activities = SafeParcelReader.createTypedList(parcel, header, DetectedActivity.CREATOR);
            } else if (fieldId == 2) {
                time = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 3) {
                elapsedTime = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 4) {
                intValue = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        // Checks that reading stopped exactly at end, so a field that overruns the object is
        // reported instead of silently accepted.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Field 2 goes in as the first long and field 3 as the second, followed by field 4's int.
        return new ActivityRecognitionResult(activities, time, elapsedTime, intValue, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final ActivityRecognitionResult[] newArray(int size) {
        return new ActivityRecognitionResult[size];
    }
}

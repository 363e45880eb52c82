/*
 * Rebuilds an ActivityTransitionRequest from a Parcel in safe-parcelable form. It reads each field
 * by its id, then passes the collected values to the request's constructor. newArray supplies the
 * typed array that the Parcelable.Creator contract requires.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;

import java.util.ArrayList;

/** Reads an {@link ActivityTransitionRequest} from its safe-parcelable form. */
public final class ActivityTransitionRequestCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // Despite its name, headerStart holds the end offset of this object's data, because the
        // loop below reads fields until the parcel position reaches it.
        int headerStart = SafeParcelReader.validateObjectHeader(in);
        String tag = null;
        String attributionTag = null;
        ArrayList<ActivityTransition> transitions = null;
        ArrayList<ClientIdentity> clients = null;
        // Fields may arrive in any order, and a field id that never appears leaves its variable
        // null, which is then passed to the constructor as null.
        while (in.dataPosition() < headerStart) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    transitions = SafeParcelReader.createTypedList(in, header, ActivityTransition.CREATOR);
                    break;
                case 2:
                    tag = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    clients = SafeParcelReader.createTypedList(in, header, ClientIdentity.CREATOR);
                    break;
                case 4:
                    attributionTag = SafeParcelReader.createString(in, header);
                    break;
                // Ids other than 1 to 4 are skipped by their encoded length, so extra fields do
                // not stop the rest from being read.
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Checks that reading ended exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(in, headerStart);
        return new ActivityTransitionRequest(transitions, tag, clients, attributionTag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActivityTransitionRequest[size];
    }
}

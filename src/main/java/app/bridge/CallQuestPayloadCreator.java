/*
 * Parcelable.Creator that rebuilds CallQuestPayloadData through its Parcel constructor and
 * allocates arrays of the requested size, as Android's unparceling requires.
 */
package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririra.service.callquest.CallQuestPayloadData;

public class CallQuestPayloadCreator implements Parcelable.Creator<CallQuestPayloadData> {

    @Override
    public CallQuestPayloadData createFromParcel(Parcel parcel) {
        return new CallQuestPayloadData(parcel);
    }

    @Override
    public CallQuestPayloadData[] newArray(int size) {
        return new CallQuestPayloadData[size];
    }
}

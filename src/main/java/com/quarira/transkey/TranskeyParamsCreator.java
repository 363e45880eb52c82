package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads TranskeyParams back from a Parcel in the order writeToParcel writes them.
 */
class TranskeyParamsCreator implements Parcelable.Creator<TranskeyParams> {

	@Override
	public TranskeyParams createFromParcel(Parcel in) {
		TranskeyParams params = new TranskeyParams();
		params.keypadType = in.readInt();
		params.inputType = in.readInt();
		params.nameLabel = in.readString();
		params.inputMaxLength = in.readInt();
		params.inputMinLength = in.readInt();
		params.disableSymbol = readBoolean(in);
		params.disableSpace = readBoolean(in);
		params.disableSymbolMessage = in.readString();
		params.hint = in.readString();
		params.maxLengthMessage = in.readString();
		params.minLengthMessage = in.readString();
		params.cancelBtnOption = in.readInt();
		params.completeBtnOption = in.readInt();
		params.popupTitle = in.readString();
		params.useRandomNumpad = readBoolean(in);
		params.useAutoFocusing = readBoolean(in);
		params.useLandscapeScale = readBoolean(in);
		params.useNavibar = readBoolean(in);
		return params;
	}

	private static boolean readBoolean(Parcel in) {
		boolean[] value = new boolean[1];
		in.readBooleanArray(value);
		return value[0];
	}

	@Override
	public TranskeyParams[] newArray(int size) {
		return new TranskeyParams[size];
	}
}

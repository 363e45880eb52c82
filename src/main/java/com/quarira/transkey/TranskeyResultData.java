package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

public class TranskeyResultData implements Parcelable {
	public int resultCode;
	public int error;
	public int dataLength;
	public String errorMessage;
	public String cipherData; // 암호화 된 데이터
	public String cipherDataEx; // 암호화 된 데이터 시작/끝 공백 포함
	public String cipherDataExWithPadding; // 암호화 된 데이터 시작/끝 공백 포함, 앞부분 랜덤패딩 데이터 포함
	public String cipherDataPBKDF; // PBKDF 처리된 cipherData
	public String dummyData; // 더미 데이터
	public byte[] secureKey; // 사용된 키
	public String secureData; // 보안 키패드를 통해 입력된 데이터 (입력개수 노출)
	public String secureDataEx; // 보안 키패드를 통해 입력된 데이터 (입력개수 노출) 끝공백 제거
	public String secureDataWithTimestamp; // 보안 키패드를 통해 입력된 데이터 (입력개수 노출) 끝공백 제거 + 상대적 입력 간격 시간(Timestamp) 값 추가

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cipherData);
		dest.writeString(cipherDataEx);
		dest.writeString(cipherDataExWithPadding);
		dest.writeString(cipherDataPBKDF);
		dest.writeString(dummyData);
		dest.writeByteArray(secureKey);
		dest.writeInt(dataLength);
		dest.writeString(secureData);
		dest.writeString(secureDataEx);
		dest.writeString(secureDataWithTimestamp);
		dest.writeString(errorMessage);
		dest.writeInt(error);
		dest.writeInt(resultCode);
	}

	public static final Creator<TranskeyResultData> CREATOR = new TranskeyResultDataCreator();
}

package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

public class TranskeyParams implements Parcelable {
	/* 보안 입력 유형 */
	public int keypadType = 5;

	/* 입력 화면 기능 모드 */
	public int inputType = 0;

	/* 입력 항목명 */
	public String nameLabel;

	/* 입력 가능한 최대 자릿수 */
	public int inputMaxLength = 16;

	/* 입력 최소 자릿수 */
	public int inputMinLength = 0;

	/* 문자 (기호) 입력 사용 여부 */
	public boolean disableSymbol = false;

	/* 공백 입력 사용여부 */
	public boolean disableSpace = false;

	/* 입력값 기호(문자) 사용불가 Toast 메시지 */
	public String disableSymbolMessage;

	/* 입력 힌트 메시지 */
	public String hint;

	/* 입력 최대값 초과 Toast 메시지 */
	public String maxLengthMessage;

	/* 입력 최소값 미달 Toast 메시지 */
	public String minLengthMessage;

	/* 취소버튼 디자인 종류 */
	public int cancelBtnOption = 0;

	/* 확인버튼 디자인 종류 */
	public int completeBtnOption = 0;

	/* 입력화면 타이틀 */
	public String popupTitle;

	/* 보안입력 버튼 배치를 난수로 사용할 것 인지 여부 */
	public boolean useRandomNumpad = false;

	/* 키 입력 자동 이동 사용 여부 */
	public boolean useAutoFocusing = false;

	/* 입력화면 가로스크린 사용 시, TransKeyActivity 화면크기 조정 여부 */
	public boolean useLandscapeScale = false;

	/* TransKeyActivity 메뉴 사용 시 내비게이션 바 포함할지 여부 */
	public boolean useNavibar = false;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(keypadType);
		dest.writeInt(inputType);
		dest.writeString(nameLabel);
		dest.writeInt(inputMaxLength);
		dest.writeInt(inputMinLength);
		boolean[] arrayBoolean;
		arrayBoolean = new boolean[]{disableSymbol};
		dest.writeBooleanArray(arrayBoolean);
		arrayBoolean = new boolean[]{disableSpace};
		dest.writeBooleanArray(arrayBoolean);
		dest.writeString(disableSymbolMessage);
		dest.writeString(hint);
		dest.writeString(maxLengthMessage);
		dest.writeString(minLengthMessage);
		dest.writeInt(cancelBtnOption);
		dest.writeInt(completeBtnOption);
		dest.writeString(popupTitle);
		arrayBoolean = new boolean[]{useRandomNumpad};
		dest.writeBooleanArray(arrayBoolean);
		arrayBoolean = new boolean[]{useAutoFocusing};
		dest.writeBooleanArray(arrayBoolean);
		arrayBoolean = new boolean[]{useLandscapeScale};
		dest.writeBooleanArray(arrayBoolean);
		arrayBoolean = new boolean[]{useNavibar};
		dest.writeBooleanArray(arrayBoolean);
	}

	public static final Creator<TranskeyParams> CREATOR = new TranskeyParamsCreator();
}

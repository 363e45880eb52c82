package com.norsania.mi.ocr;

public class WCDisplayMessage {

	private WCMessage data = null;

	public WCDisplayMessage() {};
	/**
	 * 데이터 객체 가져오기
	 *
	 * @return WCMessage
	 */
	public WCMessage getData() {
		return data;
	}

	/**
	 * 데이터 객체 입력
	 *
	 * @param data_ 데이터 객체 (null이면 무시)
	 */
	public void setData(WCMessage data_) {
		// Null is ignored, so once set, data cannot be reset to null.
		if (data_ == null) return;
		data = data_;
	}

}

/*
 * Carries an error code and message, given directly or copied from a parsed result's error info.
 */
package com.nhn.android.maps.nmapdata;

import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.ResultBase;

public class DataError {
	public int mErrCode;
	public String mErrMsg;
	
	public DataError(int err, String msg) {
		mErrCode = err;
		mErrMsg = msg;
	}
	
	public DataError(ResultBase base) {
		// base.errInfo must be non-null here.
		NMapError error = base.errInfo;
		mErrCode = error.code;
		mErrMsg = error.message;
	}
}

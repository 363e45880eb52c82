package com.norsania.mi.ocr;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvadex.mobileotp.command.MobileOTP;
import com.lorvadex.mobileotp.constants.MobileOTPError;
import com.lorvadex.secure.data.JsonObjectData;
import com.lorvadex.secure.util.ByteUtils;

public class MobileOtpClient {
    public static final String SITE_CODE = "YOUR_SITE_CODE";
    public static final String SUCCESS_CODE;
    public static final String SUCCESS_MSG;
    static{
        MobileOTPError err = MobileOTPError.COMMON_SUCCESS;
        SUCCESS_CODE = err.getCode();
        SUCCESS_MSG = err.getMsg();
    }

    private MobileOTP mobileOtp;

    public MobileOtpClient() {
        // 모바일 OTP 인스턴스 생성
        if (mobileOtp == null) {
            mobileOtp = MobileOTP.getInstance();
        }
    }

    public Bundle decrypt(String strAlias, String strServiceID, String strData) {
        // 생성된 키로 Data를 복호화 한다. (byte[])
        // Alias : 발급받은 키의 별칭
        // ServiceID : 서비스 식별자
        // Data : 복호화할 데이터(16진수 문자열)
        byte[] binData = ByteUtils.HexStringToBytes(strData);
        Bundle retData = mobileOtp.decrypt(strAlias, strServiceID, binData);

        // Error Code 로 성공여부 확인
        Bundle result = retData;
        String strErrorCode = result.getString("resultCode");
        if (TextUtils.equals(strErrorCode, SUCCESS_CODE)) {
            // 결과 데이터 byte[]를 16진수 문자열로 변환
            byte[] binRealData = result.getByteArray("decData");

            String strHexData = ByteUtils.BytesToHexString(binRealData);
            result.putString("decData", strHexData);
            return result;
        } else {
            result.putString("decData", "");
            return result;
        }
    }

    public Bundle decryptIV(String strAlias, String strServiceID, String strData, String strIV) {
        // 생성된 키로 Data를 복호화 한다. (byte[] + iv)
        // Alias : 발급받은 키의 별칭
        // ServiceID : 서비스 식별자
        // Data : 복호화할 데이터(16진수 문자열)
        // IV : 16진수 문자열로 된 IV 벡터
        byte[] binData = ByteUtils.HexStringToBytes(strData);
        byte[] binIV = ByteUtils.HexStringToBytes(strIV);

        Bundle retData = mobileOtp.decrypt(strAlias, strServiceID, binData, binIV);

        // Error Code 로 성공여부 확인
        Bundle result = retData;
        String strErrorCode = result.getString("resultCode");
        if (TextUtils.equals(strErrorCode, SUCCESS_CODE)) {
            // 결과 데이터 byte[]를 16진수 문자열로 변환
            byte[] binRealData = result.getByteArray("decData");

            String strHexData = ByteUtils.BytesToHexString(binRealData);
            result.putString("decData", strHexData);
            return result;
        } else {
            result.putString("decData", "");
            return result;
        }
    }

    public Bundle disuse(String strAlias) {
        // 생성된 키를 비활성화 한다.
        // Alias : 발급받은 키의 별칭
        return mobileOtp.disuse(strAlias);
    }

    public Bundle encrypt(String strAlias, String strServiceID, String strData) {
        // 생성된 키로 Data를 암호화 한다. (byte[])
        // Alias : 발급받은 키의 별칭
        // ServiceID : 서비스 식별자
        // Data : 암호화 할 데이터
        byte[] binData = strData.getBytes();

        Bundle retData = mobileOtp.encrypt(strAlias, strServiceID, binData);

        // Error Code 로 성공여부 확인
        Bundle result = retData;
        String strErrorCode = result.getString("resultCode");
        if (TextUtils.equals(strErrorCode, SUCCESS_CODE)) {
            // 결과 데이터 byte[]를 16진수 문자열로 변환
            byte[] binRealData = result.getByteArray("encData");

            String strHexData = ByteUtils.BytesToHexString(binRealData);
            result.putString("encData", strHexData);
            return result;
        } else {
            result.putString("encData", "");
            return result;
        }
    }

    public Bundle encryptIV(String strAlias, String strServiceID, String strIV, String strData) {
        // 생성된 키로 Data를 암호화 한다. (byte[] + iv)
        // Alias : 발급받은 키의 별칭
        // ServiceID : 서비스 식별자
        // IV : 16진수 문자열로 된 IV 벡터
        // Data : 암호화 할 데이터
        byte[] binIV = ByteUtils.HexStringToBytes(strIV);
        byte[] binData = strData.getBytes();

        Bundle retData = mobileOtp.encrypt(strAlias, strServiceID, binIV, binData);

        // Error Code 로 성공여부 확인
        Bundle result = retData;
        String strErrorCode = result.getString("resultCode");
        if (TextUtils.equals(strErrorCode, SUCCESS_CODE)) {
            // 결과 데이터 byte[]를 16진수 문자열로 변환
            byte[] binRealData = result.getByteArray("encData");

            String strHexData = ByteUtils.BytesToHexString(binRealData);
            result.putString("encData", strHexData);
            return result;
        } else {
            result.putString("encData", "");
            return result;
        }
    }

    public Bundle existIssuedData(String strAlias) {
        // 생성된 키의 존재여부를 확인한다.
        // Alias : 발급받은 키의 별칭
        return mobileOtp.existIssuedData(strAlias);
    }

    public Bundle generate(String strAlias, String strServiceID, String strUserData, String strWiseSafe,
            boolean isSimpleType) {
        // 일회용키 생성을 요청한다.
        // Alias : 발급받은 키의 별칭
        // ServiceID : 서비스 식별자
        // UserData : 16진수 문자열로 된 인증 정보
        // WiseSafeKeyData : 16진수 문자열로 된 정보
        byte[] binUserData = ByteUtils.HexStringToBytes(strUserData);
        byte[] binWiseSafeKeyData = ByteUtils.HexStringToBytes(strWiseSafe);

        return mobileOtp.generate(strAlias, strServiceID, binUserData, binWiseSafeKeyData, isSimpleType);
    }

    public Bundle getAllInfo() {
        // 엔진의 정보를 얻는다.
        Bundle retData = mobileOtp.getAllInfo();

        // Error Code 로 성공여부 확인
        Bundle result = retData;
        String strErrorCode = result.getString("resultCode");
        if (TextUtils.equals(strErrorCode, SUCCESS_CODE)) {
            // 발급받은 일회용키의 별칭을 얻음

            JsonObjectData objData = (JsonObjectData)result.getSerializable("otpAliasList");
            result.putString("otpAliasList", objData.getJsonObject().toString());
            return result;
        } else {
            result.putString("otpAliasList", "");
            return result;
        }
    }

    public Bundle getInfo() {
        // 엔진 정보를 얻는다.
        Bundle retData = mobileOtp.getInfo();

        // Error Code 로 성공여부 확인
        Bundle result = retData;
        String strErrorCode = result.getString("resultCode");
        if (TextUtils.equals(strErrorCode, SUCCESS_CODE)) {
            // 발급받은 일회용키의 별칭을 얻음

            JsonObjectData objData = (JsonObjectData)result.getSerializable("otpAliasList");
            result.putString("otpAliasList", objData.getJsonObject().toString());
            return result;
        } else {
            result.putString("otpAliasList", "");
            return result;
        }
    }

    public Bundle issue(String strAlias, String strUserData, String strOTPSession) {
        // 일회용키 발급을 요청한다.
        // Alias : 발급받은 키의 별칭
        // UserData : 16진수 문자열로 된 데이터
        // OTPSession : 16진수 문자열로 된 데이터
        byte[] binUserData = ByteUtils.HexStringToBytes(strUserData);
        byte[] binOTPSession = ByteUtils.HexStringToBytes(strOTPSession);

        return mobileOtp.issue(strAlias, binUserData, binOTPSession);
    }
}

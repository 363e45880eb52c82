package com.lorvadex.mobilesafekey.command;

import android.content.Context;
import android.text.TextUtils;

import com.lorvadex.mobileauth.command.MobileAuth;
import com.lorvadex.mobilesafekey.constants.MobileSafeKeyError;
import com.lorvadex.mobilesafekey.secure.AtonPKCS7;
import com.lorvadex.mobilesafekey.secure.KeyStoreCipher;
import com.lorvadex.secure.map.MAPClient;
import com.lorvadex.secure.tlv.AtonTLV;
import com.lorvadex.secure.tlv.bertlv.BerTag;
import com.lorvadex.secure.tlv.bertlv.BerTlv;
import com.lorvadex.secure.tlv.bertlv.BerTlvParser;
import com.lorvadex.secure.util.ByteUtils;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileSafeKeyCommand {

    private static final String TAG = "a";

    protected static KeyStoreCipher atonAES256 = null;
    private static JSONObject atonJsonData = null;

    protected static final String SUCCESS_CODE = MobileSafeKeyError.COMMON_SUCCESS.getCode();
    protected static final String SUCCESS_MSG = MobileSafeKeyError.COMMON_SUCCESS.getMsg();

    protected static MAPClient mMapClient = null;
    protected static MobileAuth mMobileAuth = null;

    protected static AtonPKCS7 mAtonPKCS7;
    protected static AtonTLV mAtonTlv;
    protected static Context mContext;

    protected boolean IS_USE_ATONTLV = false;

    protected final static int     MOBILE_AUTH_COMMAND_ID = 0;
    protected final static int     MOBILE_OTP_COMMAND_ID = 1;
    protected final static int     MOBILE_PKI_COMMAND_ID = 2;
    protected final static int     MOBILE_SAFEKEY_COMMAND_ID = 3;

    protected final static int     DEFAULT_OUTLENGTH = 5*1024;      // 5KB

    protected static final byte[] encrypted = { 0x00 , 0x01 };
    protected static final byte[] forKey = { 0x00 , 0x01 };
    protected static final byte[] acKeyIndex = { 0x00 , 0x01 , 0x02 , 0x03 , 0x04 };
    protected static final byte[] paddingIndex = { 0x00 , 0x01 , 0x02 , 0x03 };

    protected static final byte[] dummy_byte_32 = { 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00
            , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 , 0x00 };

    protected final static int KEYALIAS_SYNC_LENGTH = 12;
    protected final static int KEYALIAS_MAX_LENGTH = 40;
    protected final static int DATAALIAS_MAX_LENGTH = 40;
    protected final static int SIGN_DATA_MAX_LENGTH = 1024 * 30;

    protected final static String SIGN_TIME_FORMAT = "^[0-9]{12}$";
    protected final static int SIGN_TIME_LENGTH = 12;

    protected final static boolean HMACKEY_LENGTH_32 = true;

    protected static final int CERT_VALID_DATE = 0;
    protected static final int CERT_EXPIRED_DATE = 1;
    protected static final int CERT_INVALID_DATE = 2;
    protected static final int CERT_FAIL_DATE = -1;

    protected static final String ACCESS_KEY_ERROR_COUNT_PREFIX = "EC9";
    protected static final String MASTER_KEY_ERROR_COUNT_PREFIX = "EC8";

    public static boolean bHmackeyLength32(){
        return HMACKEY_LENGTH_32;
    }
    protected boolean useATtlv = false;
    protected boolean useCN = false;


    /**
     * PKCS7 format을 byte[]형식으로 입력받아 CertValue 내부 값을 찾아 JSONString 형태로 Return (Not UTF-8)
     * @param pkcsData PKCS7 format을 byte[]형식으로 입력
     * @return Not Null : 해당 데이터를 분석하여 JSON Format 으로 데이터 return \n Null : invalid certificate format
     */
    private String getPKCS7CNs(byte[] pkcsData){
        String returnString = "";
        if( IS_USE_ATONTLV ) returnString = mAtonTlv.getPKCS7CNs(pkcsData);
        else returnString = mAtonPKCS7.getPKCS7CNs(pkcsData);
        return returnString;
    }

    /**
     * PKCS7 format을 byte[]형식으로 입력받아 CertValue 내부 값을 찾아 JSONString 형태로 Return (Not UTF-8)
     * @param pkcsData PKCS7 format을 byte[]형식으로 입력
     * @return Not Null : 해당 데이터를 분석하여 JSON Format 으로 데이터 return \n Null : invalid certificate format
     */
    private String getPKCS7ValidDates(byte[] pkcsData){
        String returnString = "";
        if( IS_USE_ATONTLV ) returnString = mAtonTlv.getPKCS7ValidDates(pkcsData);
        else returnString = mAtonPKCS7.getPKCS7ValidDates(pkcsData);
        return returnString;
    }

    /**
     * UTC 형식 {YYMMDDHHMMSSZ} 중 "YYMMDDHHMMSS" 부분의 포맷 체크
     * @param timeValue yyMMddHHmmss형식 시간값
     * @return 형식에 맞는 경우 true, 형식에 맞지 않는 경우 false 리턴
     */
    public boolean checkUTCDateTime(String timeValue) {
        boolean isValid = true;
        try {
            DateFormat format = new SimpleDateFormat("yyMMddHHmmss");
            format.setLenient(false);
            format.parse(timeValue);
        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }

        return isValid;
    }

    /**
     * 인증서의 유효기간이 현재 시간과 비교하여 Valid 한지 판단
     * @param validInfo 인증서의 유효기간 정보
     * @return 현재시간 기준으로 not_before, not_after 비교하여 결과 Return \n 범위 OK : 0 \n not_after보다 큰 경우 : 1 \n not_before보다 작은 경우 : 2
     * \n 시간값이 비어있는 경우  : -1
     */
    protected int checkValidDate(final JSONObject validInfo)
    {
        String startValid = validInfo.optString("not_before");
        String endValid = validInfo.optString("not_after");

        if( TextUtils.isEmpty(startValid) || TextUtils.isEmpty(endValid) ) return CERT_FAIL_DATE;

        String currentUtc = getUtcDateTime();

        if( startValid.compareTo(currentUtc) <= 0 )
        {
            if( endValid.compareTo(currentUtc) >= 0 )
            {
                return CERT_VALID_DATE;
            }
            return CERT_EXPIRED_DATE;
        }
        return CERT_INVALID_DATE;
    }

    /**
     * 인증서의 유효기간이 현재 시간과 비교하여 Valid 한지 판단
     * @param validInfo 인증서의 유효기간 정보
     * @return 현재시간 기준으로 not_before, not_after 비교하여 result \n 범위 OK : true \n 범위 not OK : false(또는 exception)
     */
    protected boolean compareValidDate(final JSONObject validInfo)
    {
        boolean isValid = false;
        String startValid = validInfo.optString("not_before");
        String endValid = validInfo.optString("not_after");
        if( startValid == null || endValid == null ) return isValid;

        String currentUtc = getUtcDateTime();

        if(( startValid.compareTo(currentUtc) <= 0 ) && ( endValid.compareTo(currentUtc) >= 0 ))
        {
            isValid = true;
        }

        return isValid;
    }

    protected boolean compareValidTime(final String endValid)
    {
        boolean isValid = false;
        if( endValid == null ) return isValid;
        if( endValid.compareTo(getCurrentTime()) >= 0 )
        {
            isValid = true;
        }

        return isValid;
    }

    /**
     * 호출되는 API에 맞는 MAPClient Object를 생성
     * @return MAPClient instance
     */
    protected final MAPClient connect() {
        mMapClient = MobileAuth.getConnect();
        return mMapClient;
    }

    /**
     * Hex String 데이터를 AES 알고리즘을 사용하여 데이터를 복호화 한 결과 return
     * @param keyBytes 복호화를 하는데 사용되는 Symmetric Key
     * @param source 복호화 할 데이터를 hex string 타입으로 전송
     * @return 데이터를 복호화 한 결과를 byte[] 형태로 전송
     * @throws InvalidAlgorithmParameterException - AlgorithmParameterSpec이 사용할 수 없거나 잘못된 경우
     * @throws InvalidKeyException - 키를 초기화 할 수 없는 경우 (안드로이드 생성시, IV Parameter 는 16byte 길이 0으로 채운 IV parameter 를 사용)
     * @throws NoSuchAlgorithmException - 특정 암호화 알고리즘을 사용할 수 없는 경우
     * @throws BadPaddingException - 정렬 바이트가 SecureEngine에서 지정한 패딩 체계와 일치하지 않는 경우
     * @throws IllegalBlockSizeException - 값으로 전달 된 프로 바이더가 데이터이 길이를 지원하지 않는 경우
     * @throws NoSuchPaddingException - 지정된 패딩 메커니즘을 사용할 수 없는 경우
     */
    protected byte[] decryptAESMessage(byte[] keyBytes, String source)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Key key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(ByteUtils.HexStringToBytes(source));
    }

    /**
     * 사용된 MAPClient Object를 해제시킴
     */
    protected void disconnect() {
        if (mMapClient != null) {
            mMapClient.Disconnect();
            mMapClient = null;
        }
    }

    /**
     * 요청한 데이터를 AES 알고리즘을 사용하여 입력받은 키로 데이터를 암호화 시킨 결과 return
     * @param keyBytes 암호화를 하는데 사용되는 Symmetric Key
     * @param source 암호화 할 데이터
     * @return AES 알고리즘을 사용하여 암호화 시킨 결과를 return
     * @throws InvalidAlgorithmParameterException - AlgorithmParameterSpec이 사용할 수 없거나 잘못된 경우
     * @throws InvalidKeyException - 키를 초기화 할 수 없는 경우 (안드로이드 생성시, IV Parameter 는 16byte 길이 0으로 채운 IV parameter 를 사용)
     * @throws NoSuchAlgorithmException - 특정 암호화 알고리즘을 사용할 수 없는 경우
     * @throws BadPaddingException - 정렬 바이트가 SecureEngine에서 지정한 패딩 체계와 일치하지 않는 경우
     * @throws IllegalBlockSizeException - 값으로 전달 된 프로 바이더가 데이터이 길이를 지원하지 않는 경우
     * @throws NoSuchPaddingException - 지정된 패딩 메커니즘을 사용할 수 없는 경우
     */
    protected byte[] encryptAESMessage(byte[] keyBytes, byte[] source)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Key key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        return cipher.doFinal(source);
    }

    /**
     * 암호화 여부와 Key를 생성하는 Type에 따라 맞는 byte값 Return
     * @param index ACKEY type index
     * @return index body
     */
    protected byte getACKeyIndex(final int index) {
        return acKeyIndex[index];
    }

    /**
     * PKCS7 format을 byte[]형식으로 입력받아 CertValue 내부 값을 찾아 JSONObject 형태로 Return (Not UTF-8)
     * @param pkcsData PKCS7 format을 byte[]형식으로 입력
     * @return Not Null : 해당 데이터를 분석하여 JSON Format 으로 데이터 return \n Null : invalid certificate format
     */
    protected JSONObject getCNs(final byte[] pkcsData) {
        String resultString = getPKCS7CNs(pkcsData);
        try {
            return new JSONObject(resultString);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * PKCS7 format을 byte[]형식으로 입력받아 CertValue JSONObject 형태로 Return (Not UTF-8)
     * @param certData PKCS7 format을 byte[]형식으로 입력
     * @return Not Null : 해당 데이터를 분석하여 JSON Format 으로 데이터 return \n Null : invalid certificate format
     */
    protected JSONObject getCertValidDates(byte[] certData) {
        if( IS_USE_ATONTLV ) return getValidDates(certData);

        String start_valid = "";
        String end_valid = "";
        List<BerTlv> list_tag = null;
        List<BerTlv> list_data_tlv = null;
        BerTlv list_tlv_tmp = null;
        BerTlvParser berTlvParser = new BerTlvParser();
        BerTlv parsed = berTlvParser.parseConstructed(certData);
        List<BerTlv> tlvs = parsed.getValues();
        if (tlvs.size() > 0) {
            list_data_tlv = tlvs.get(0).getValues();
            if (list_data_tlv.size() > 4) {
                list_tlv_tmp = list_data_tlv.get(4);
                list_tag = list_tlv_tmp.findAll(new BerTag(0x17));
                if (list_tag.size() > 1) {
                    start_valid = list_tag.get(0).getTextValue();
                    end_valid = list_tag.get(1).getTextValue();
                }
            }
        }

        JSONObject validDate = null;
        try {
            validDate = new JSONObject();
            validDate.put("not_before", start_valid);
            validDate.put("not_after", end_valid);
        } catch (JSONException ex) {
        }

        return validDate;
    }

    /**
     * Context 객체를 호출처에 return
     * @return MobileAuth 인스턴스의 Context 객체 Reference
     */
    protected Context getContext() {
        mMobileAuth = MobileAuth.getInstance();
        return mMobileAuth.getContext();
    }

    protected String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return new SimpleDateFormat("yyMMddHHmmss").format(calendar.getTime());
    }

    /**
     * 현재 시스템의 UTC 시간을 "yyMMddHHmmss"형식에 맞추어 전송
     * @return return "yyMMddHHmmss" UTC 시간
     */
    protected String getCurrentUtcDateTime() {
        DateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    protected JSONObject getDataList(final String sendData) {

        JSONObject jsonDataList = new JSONObject();
        JSONArray dataList = new JSONArray();
        String[] splitDataList = sendData.split(",");
        try {
            for (int i = 0; i < splitDataList.length; i++) {
                dataList.put(String.valueOf(splitDataList[i]));
            }
            jsonDataList.put("dataAlias", dataList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonDataList;
    }

    /**
     * mobile AUTH 모듈로 부터 가져온 device ID 전송
     * @return mobile AUTH 모듈로 부터 가져온 device ID
     */
    protected String getDeviceID() {
        mMobileAuth = MobileAuth.getInstance();
        return mMobileAuth.getDeviceID();
    }

    /**
     * 암호화 여부와 Key를 생성하는 Type에 따라 맞는 byte값 Return
     * @param isEncrypted 암호화 여부
     * @return isEncrypted의 byte body
     */
    protected byte getEncrypted(final boolean isEncrypted) {
        return encrypted[(isEncrypted ? 0x01 : 0x00)];
    }

    /**
     * 암호화 여부와 Key를 생성하는 Type에 따라 맞는 byte값 Return
     * @param isKeyToServer 키 타입(디바이스 생성 또는 서버 생성)
     * @return isKeyToServer의 byte body
     */
    protected byte getForKey(final boolean isKeyToServer) {
        return forKey[(isKeyToServer ? 0x01 : 0x00)];
    }

    protected byte[] getHmacKey(final String deviceID, final String accessKey)
            throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] returnValue = new byte[16];
        Arrays.fill(returnValue, (byte) 0);
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        Key hmacKey = new SecretKeySpec(deviceID.getBytes(), "HmacSHA256");
        sha256_HMAC.init(hmacKey);
        byte[] HmacHash = sha256_HMAC.doFinal(accessKey.getBytes());
        System.arraycopy(HmacHash, 16, returnValue, 0, 16);
        return returnValue;
    }

    protected byte[] getHmacKey32(final String deviceID, final String accessKey)
            throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] returnValue = new byte[32];
        Arrays.fill(returnValue, (byte) 0);
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        Key hmacKey = new SecretKeySpec(deviceID.getBytes(), "HmacSHA256");
        sha256_HMAC.init(hmacKey);
        byte[] HmacHash = sha256_HMAC.doFinal(accessKey.getBytes());
        System.arraycopy(HmacHash, 0, returnValue, 0, 32);
        return returnValue;
    }

    /**
     * content, reducedPub 값을 JSONObject형식으로 작성 후 문자열로 전송<br>
     * {"content" : keyalias, "reducedPub" : reducedPublic}
     *
     * @param keyalias "content"에 저장할 값
     * @param reducedPublic Reduced Public값(Base64)
     * @return JSONObject로 구조화한 문자열
     */
    protected String getMakeLoginContent(final String keyalias, final String reducedPublic)
    {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("content", keyalias);
            sendData.put("reducedPub", reducedPublic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendData.toString();
    }

    protected byte getPadding(final int sizeIndex) {
        return paddingIndex[sizeIndex];
    }

    protected String getResultErrorCode(String errorReason){
	    return MobileSafeKeyError.getByCode(errorReason).getCode();
    }

    protected String getResultErrorMsg(String errorReason){
        return MobileSafeKeyError.getByCode(errorReason).getMsg();
    }

    protected String getResultInvalidErrorCode(String errorReason){
        if( errorReason.startsWith(MASTER_KEY_ERROR_COUNT_PREFIX) || errorReason.startsWith(ACCESS_KEY_ERROR_COUNT_PREFIX) ) {
            MobileSafeKeyError errorObj = errorReason.startsWith(MASTER_KEY_ERROR_COUNT_PREFIX) ? MobileSafeKeyError.ACCESS_SET_FAIL_INVALID_MASTER_KEY : MobileSafeKeyError.ACCESS_SET_FAIL_INVALID_ACCESS_KEY;
            return errorObj.getCode();
        }

        return errorReason;
    }

    /**
     * API 호출시 실패한 횟수를 return
     * @param errorReason resultCode값
     * @return failCount(EC8) or failCount(EC9), 나머지는 모두 ""(empty)값
     */
    protected String getResultInvalidErrorCount(String errorReason){
        String failCount = "";
        if( errorReason.startsWith(MASTER_KEY_ERROR_COUNT_PREFIX) || errorReason.startsWith(ACCESS_KEY_ERROR_COUNT_PREFIX)) {
            failCount = errorReason.substring(errorReason.length()-1);
        }

        return failCount;
    }

    protected String getSignSimpleAccessKey(final String keyAlias, final String accessKey)
    {
        try
        {
            if( TextUtils.isEmpty(accessKey) )
            {
                if( encString == null || atonAES256 == null || !KeyStoreCipher.hasKey(keyAlias) )
                {
                    encString = null;
                    atonAES256 = null;
                    return accessKey;
                }

                //////////////////////////////////////////////////////////////////////////
                // 복호화하여 해당 JSON 객체에 저장된 타임스탬프 값과 유효시간 체크하여
                // 유효한 경우 해당 JSON 객체를 새로운 타임스탬프 값으로 업데이트
                //////////////////////////////////////////////////////////////////////////
                String tempString = atonAES256.decrypt(keyAlias, encString);
                JSONObject tempJsonData = new JSONObject(tempString);
                String tempTime = tempJsonData.optString("timeStamp");
                String tempKey = tempJsonData.optString("accessKey");
                if( useValidMaxTime )
                {

                    if( !compareValidTime(tempTime) )
                    {
                        encString = null;
                        atonAES256 = null;
                        return accessKey;
                    }
                }
                else
                {
                    tempJsonData.put("timeStamp", getValidTime());
                    encString = atonAES256.encrypt(keyAlias,tempJsonData.toString());
                    return tempKey;
                }

                tempJsonData.put("timeStamp", getValidTime());
                encString = atonAES256.encrypt(keyAlias,tempJsonData.toString());
                return tempKey;
            }
            else
            {
                //////////////////////////////////////////////////////////////////////////
                // 신규 JSON 객체를 생성하고 timestamp및 accessKey 값을 저장하고
                // JSON객체를 암호화 하여 사용.
                //////////////////////////////////////////////////////////////////////////
                JSONObject tempJsonData = new JSONObject();
                tempJsonData.put("timeStamp", getValidTime());
                tempJsonData.put("accessKey", accessKey);

                //////////////////////////////////////////////////////////////////////////
                // 데이터 암호화하여 삽입
                //////////////////////////////////////////////////////////////////////////
                atonAES256 = new KeyStoreCipher();
                if( KeyStoreCipher.hasKey(keyAlias) ) KeyStoreCipher.deleteKey(keyAlias);
                KeyStoreCipher.generateKey(keyAlias);
                encString = atonAES256.encrypt(keyAlias,tempJsonData.toString());
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }

        return accessKey;
    }

    protected String getSimpleAccessKey(final String keyAlias, final String accessKey) {

        String returnValue = "";
        if( TextUtils.isEmpty(accessKey) )
        {
            if( atonJsonData == null || atonAES256 == null ) return accessKey;
            //////////////////////////////////////////////////////////////////////////
            // JSON 객체에 저장된 타임스탬프 값의 유효시간 체크 후 accessKey를 복호화하고
            // 유효한 경우 해당 JSON 객체를 새로운 타임스탬프 값으로 업데이트
            //////////////////////////////////////////////////////////////////////////

            String tempTime = atonJsonData.optString("timeStamp");
            String tempString = atonJsonData.optString("accessKey");
            if( !compareValidTime(tempTime) )
            {
                atonJsonData = null;
                atonAES256 = null;
                return accessKey;
            }
            try
            {
                if( KeyStoreCipher.hasKey(keyAlias) )
                {
                    returnValue = atonAES256.decrypt(keyAlias, tempString);
                    atonJsonData.put("timeStamp", getValidTime());
                    return returnValue;
                }
                else
                {
                    atonJsonData = null;
                    atonAES256 = null;
                    return accessKey;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return accessKey;
            }
        }
        else
        {
            //////////////////////////////////////////////////////////////////////////
            // 신규 JSON 객체를 생성하고 accessKey를 암호화 하여
            // timestamp와 함께 JSON 객체에 저장.
            //////////////////////////////////////////////////////////////////////////
            atonJsonData = new JSONObject();
            atonAES256 = new KeyStoreCipher();
            try
            {
                if( KeyStoreCipher.hasKey(keyAlias) ) KeyStoreCipher.deleteKey(keyAlias);
                KeyStoreCipher.generateKey(keyAlias);
                String tempString = atonAES256.encrypt(keyAlias, accessKey);
                atonJsonData.put("timeStamp", getValidTime());
                atonJsonData.put("accessKey", tempString);
            }
            catch( Exception e)
            {
                e.printStackTrace();
            }
        }

        return accessKey;
    }

    /**
     * 16 또는 32byte 대칭키를 생성하여 return
     * @param algorithm "AES128"이면 16byte, 그 외에는 32byte
     * @param hmacKey Null 일때에는 랜덤 키를 생성, Not Null 일때에는 hmacKey 앞부분을 잘라서 사용
     * @return 16 또는 32byte 대칭키
     */
    protected byte[] getSymKey(String algorithm, final byte[] hmacKey) {
        byte[] returnValue = null;
        boolean useAES128 = false;
        if( TextUtils.equals(algorithm, "AES128") ) useAES128 = true;

        if (hmacKey == null) {
            SecureRandom rnd = new SecureRandom();
            returnValue = useAES128 ? new byte[16] : new byte[32];
            rnd.nextBytes(returnValue);
        } else {
            if( useAES128 ){
                returnValue = new byte[16];
                System.arraycopy(hmacKey, 0, returnValue, 0, 16);
            } else {
                returnValue = new byte[32];
                System.arraycopy(hmacKey, 0, returnValue, 0, 32);
            }
        }
        return returnValue;
    }

    /**
     * 현재 시스템의 UTC 값 및 형식을 "yyMMddHHmmss'Z'"으로 전송
     * @return "yyMMddHHmmss'Z'" UTC 시간
     */
    protected String getUtcDateTime() {
        DateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * PKCS7 format을 byte[]형식으로 입력받아 CertValue 내부 값을 찾아 JSONObject 형태로 Return (Not UTF-8)
     * @param pkcsData PKCS7 format을 byte[]형식으로 입력
     * @return Not Null : 해당 데이터를 분석하여 JSON Format 으로 데이터 return \n Null : invalid certificate format
     */
    protected JSONObject getValidDates(final byte[] pkcsData) {
        String resultString = getPKCS7ValidDates(pkcsData);
        try {
            return new JSONObject(resultString);
        } catch (JSONException e) {
            return null;
        }
    }

    protected String getValidTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, validMaxTime);
        return new SimpleDateFormat("yyMMddHHmmss").format(calendar.getTime());

    }

    protected String getValue(final byte[] bytes, final Charset charset) {
        return new String(bytes, charset);
    }

    protected byte[] sha256Hash(final byte[] input) {
        try {
            MessageDigest sha256Digest = MessageDigest.getInstance("SHA-256");
            sha256Digest.update(input);
            return sha256Digest.digest();
        } catch (Exception ex) {
            return null;
        }
    }

    protected byte[] trasmitAPI(final int mapID, final byte[] sendData) {
        return mMapClient.Execute(mapID, sendData, DEFAULT_OUTLENGTH);
    }

    /**
     * 데이터를 AES 알고리즘을 사용하여 복호화 한 결과 return (IV는 16byte 0으로 채운 값 사용)
     * @param keyBytes 복호화를 하는데 사용되는 Symmetric Key
     * @param source 복호화 할 데이터
     * @return 데이터를 복호화 한 결과
     */
    protected byte[] decryptAESMessage(byte[] keyBytes, byte[] source)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Key key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(source);
    }

    protected byte[] trasmitAPI(final byte[] sendData) {
        return mMapClient.Execute(MOBILE_SAFEKEY_COMMAND_ID, sendData, DEFAULT_OUTLENGTH);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////
    // AccessKey 간편사용을 위한 변수
    /////////////////////////////////////////////////////////////////////////////////////////////
    protected static boolean useValidMaxTime = true;
    protected static int validMaxTime = 5;				// validTime 구현을 위함(5분)
    protected static String encString = null;
}

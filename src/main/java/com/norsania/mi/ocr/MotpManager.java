/*
 * Manages an OTP credential on the device: a three-step key exchange with a server, the serial tag
 * and seed key files stored under a PIN, PIN checks and changes, and OTP generation.
 * doExchangeStep1 builds the client hello. doExchangeStep2 decodes the server hello and saves the
 * OTP seed to OtpStateFile. doExchangeStep3 reads that seed back and writes the key files through
 * saveFile, so the steps must run in that order. Construction runs initHwInfo, which caches a
 * per-type hardware value that later feeds the exchange and OTP generation. Most public methods
 * report failure as numeric codes, and the exchange steps also record the code for getErrorCode.
 */
package com.norsania.mi.ocr;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class MotpManager {
	
	/**
	 * Used for every file, preferences and system-service lookup here, although several public
	 * methods take their own Context argument and use that one for the objects they create.
	 */
	private Context context;

    /**
     * Returned unchanged by getOtpApiVersion.
     */
    private final String apiVersion             = "Android-1.0.5-20191004-Sysavex"; // API 버전
    /**
     * Last failure code stored by setError in the exchange steps; success paths do not reset it,
     * so getErrorCode can return a code from an earlier call.
     */
    private String errorCode    = "";
    /**
     * setError stores a detail only when it is non-empty, and every call in this class passes an
     * empty one.
     */
    private String errorDetail  = "";
    
	private String pin          = "";

    /**
     * Created in the constructor; generates OTP values and reports the remaining time and refresh
     * timing.
     */
    private OtpTimer otpTimer;

    private HashMap<String, String> valueMap = new HashMap<String, String>();

	/**
	 * initHwInfo runs inside the constructor, so building a manager may read and migrate stored
	 * key files; after the first pass, the saveHwInfo flag skips that work until deleteOtpFile
	 * clears the preferences.
	 */
	public MotpManager(Context context) {
		this.context = context;
		otpTimer = new OtpTimer(context);
        initHwInfo();
	}

    /**
     * Blanks the detail first, so a null or empty argument leaves it empty instead of keeping an
     * older detail.
     */
    private void setError(String errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = "";
        if (errorDetail != null && !errorDetail.isEmpty())
            this.errorDetail = errorDetail;
    }

    /**
     * 루팅디바이스 판단 - 일반폰에서는 항상 false로 리턴
     */
    private boolean isRooted() {

        return false;
    }

    /**
     * Clears every key in the preferences file, including each HwInfo entry and the saveHwInfo
     * flag, not only the entries for one serial type.
     */
    private void clearPreferences() {
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("NAVERMOTPPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit() ;
        editor.clear() ;
        // apply() writes the change to disk asynchronously and reports no failure.
        editor.apply() ;
    }

    /**
     * hwinfo 를 SharedPreferences에서 가져옴
     */
    private String getHwInfo(String serialType) {
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("NAVERMOTPPreferences", Context.MODE_PRIVATE);
        // Returns null when nothing was stored for this type, which includes a null put, because
        // putString with null removes the key.
        return preferences.getString("HwInfo"+serialType, null);
    }

    /**
     * 디바이스 ID와 고정값을 해시하여 hwinfo 생성
     */
    private String buildHwInfo() {
        // Receives 16 bytes cut from the digest below.
        byte[] trimHwInfo       = new byte[16];
        byte[] defaultValue     = "Sysavex MOTP HWINFO Create".getBytes();
        String deviceId         = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // When the telephony device ID is null, the code falls back to the Android ID from
        // Settings.Secure.
        deviceId  = manager.getDeviceId();

        if(null == deviceId) {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        }

        MotpLog.info("DeviceId = "+ deviceId);

        // device id를 구하지 못했을 경우 에러코드 반환
        if(null == deviceId) {
            // Returns the decimal text of the error code instead of an encoded hash, and
            // initHwInfo stores that text like any other value.
            return Integer.toString(OTPError.GET_HWINFO_FAILED.getCode());
        }

        DigestAccumulator hash = new DigestAccumulator();
        hash.update(defaultValue , 0, defaultValue.length);
        // Digest input is the fixed label bytes followed by the device ID bytes, both encoded in
        // the platform default charset.
        hash.update(deviceId.getBytes(),0,deviceId.getBytes().length);

        byte[] hwInfo = hash.digest();

        // Digest bytes 1 to 10 go to positions 0 to 9, and bytes 13 to 18 go to positions 10 to
        // 15, so the digest must be at least 19 bytes long; bytes 0, 11 and 12 are dropped.
        System.arraycopy(hwInfo, 1, trimHwInfo, 0, 10);
        System.arraycopy(hwInfo, 13, trimHwInfo, 10, 6);

        // The 16 trimmed bytes are encoded with ByteEncoder and turned into a String with the
        // default charset.
        return new String(ByteEncoder.encode(trimHwInfo));
    }

    /**
     * 기존 PIN으로 키파일을 읽은 뒤 새 PIN으로 다시 암호화하여 저장한다.
     */
    private boolean  reEncryptOtpFile(String delPin, String pin, String serialType) {
        SerialTag closingTagForTransform = null;
        SeedData closingTagForMP3Data   = null;

        if(true == isRooted()) {
            try {
                throw new OTPException(OTPError.ROOTED_PHONE);
            } catch (OTPException e) {
                e.printStackTrace();
            }
        }

        SerialTagFile transform   = new SerialTagFile(context);
        SeedKeyFile mp3Data     = new SeedKeyFile(context);

        try {
            // Loads the serial tag with the old PIN and hands its key data to loadKey to recover
            // the seed; any failure returns false before anything is saved.
            closingTagForMP3Data = mp3Data.loadKey(transform.load(delPin, serialType).getKeyData(), serialType);
        } catch (IOException | DecoderException | OTPException e1) {
            e1.printStackTrace();
            return false;
        }

        try {
            // The tag is loaded a second time only to read its serial number for the save below.
            closingTagForTransform = transform.load(delPin, serialType);
        } catch (IOException | DecoderException | OTPException e1) {
            e1.printStackTrace();
            return false;
        }

        try {
            // saveFile rewrites both files under the new PIN with the same serial number and seed,
            // but with a fresh timestamp, counter 0 and the fixed option strings.
            saveFile(closingTagForTransform.getSerialNumber(), pin, closingTagForMP3Data.getOtpSeed(), serialType);
        } catch (IOException | OTPException | DecoderException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * UUID 기반 값을 생성하여 저장한다.
     *
     * @param isExistPin 키파일이 존재하는 경우 true
     */
    private void registerUuid(boolean isExistPin, String serialType) {
        PinTextFile transformFile = new PinTextFile(context);
        // A random UUID in text form is mixed with the fixed label below, so each call produces a
        // different value.
        byte[] registerToStorage = UUID.randomUUID().toString().getBytes();

        byte[] masterId_str = "Sysavex MOTP UUID Create".getBytes();

        UuidDigest hash = new UuidDigest();
        hash.update(masterId_str, 0, masterId_str.length);
        hash.update(registerToStorage, 0, registerToStorage.length );

        // The encoded digest is the value that writeUuid stores.
        String base64Id = new String(ByteEncoder.encode(hash.digest()));

        // Both steps only print their failures and the caller gets no signal; writeUuid still runs
        // when readPin has failed.
        try {
            transformFile.readPin(serialType);
        } catch (IOException | OTPException | DecoderException e2) {
            e2.printStackTrace();
        }

        try {
            transformFile.writeUuid(base64Id, isExistPin, serialType);
        } catch (IOException | OTPException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * One-time setup guarded by the saveHwInfo flag: it caches a hardware value per request type
     * and moves older PIN storage into the text-file form. It indexes RequestTypes.REQTYPE at 0
     * and 1, so that array needs at least two entries.
     */
    private void initHwInfo() {
        SharedPreferences pref = context.getSharedPreferences("NAVERMOTPPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit() ;

        PinTextFile transformFile = new PinTextFile(context);
        String[] serialArray = RequestTypes.REQTYPE;

        // Captured before the loop, because registerUuid inside the loop calls writeUuid on the
        // text file for that type, and the migration steps below need the state from before that.
        boolean[] isExistTxtFile = {transformFile.exists(serialArray[0]), transformFile.exists(serialArray[1])};
        boolean isSaveHwInfo =  pref.getBoolean("saveHwInfo", false);

        if(isSaveHwInfo == false) {
            for(String serialType : serialArray){
                if(transformFile.exists(serialType)) {
                    try {
                        // An existing text file gets a cached value only when it records hardware
                        // info; otherwise the key is removed through a null put.
                        if(transformFile.hasHwInfo(serialType)) {
                            editor.putString("HwInfo"+serialType, buildHwInfo() ) ;
                        }
                        else {
                            editor.putString("HwInfo"+serialType, null ) ;
                        }

                        editor.apply() ;
                    } catch (IOException | DecoderException | OTPException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // With no text file, both key files present means the hardware value is cached
                    // and a new UUID is registered with isExistPin true; with no key files, the
                    // entry is removed.
                    if(isExistOtpFile(serialType)) {
                        editor.putString("HwInfo" + serialType, buildHwInfo()) ;

                        // UUID 설정
                        registerUuid(true, serialType);
                    } else  {
                        editor.putString("HwInfo"+serialType, null ) ;
                    }
                    editor.apply() ;
                }
            }

            // txt 파일에 PIN이 없는데 키파일이 있는 경우,
            // 디바이스ID로 키파일을 읽어 저장된 PIN으로 다시 저장한다
            SerialTagFile trf = new SerialTagFile(context);

            // readPin below reads the text file that the loop may just have written through
            // registerUuid, and the device ID lookup repeats buildHwInfo's fallback to the Android
            // ID.
            if(isExistTxtFile[0] == false && isExistOtpFile(serialArray[0])){

                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = manager.getDeviceId();
                if(deviceId == null){
                    ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                    deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
                }

                try {
                    SerialTag binaryTagForTransform = null;
                        binaryTagForTransform = trf.load((deviceId), serialArray[0]);
                    trf.save(binaryTagForTransform, transformFile.readPin(serialArray[0]), serialArray[0]);
                } catch (IOException | OTPException | DecoderException e) {
                    e.printStackTrace();
                }

            }

            // Second migration: with no text file for the second type and a "0001" PinFile present
            // (code 201), the legacy PIN and key derived from the device ID for that type are
            // passed to migrate.
            if(isExistTxtFile[1] == false && isExistPassword(context) == 201){
                PinFile passwd = new PinFile(context);

                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = manager.getDeviceId();
                if(deviceId == null){
                    ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                    deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
                }

                try
                {
                    String[] serailTypeArray = RequestTypes.REQTYPE;
                    passwd.migrate(passwd.buildLegacyPin(deviceId, serailTypeArray[1]), passwd.buildLegacyKey((deviceId ), serailTypeArray[1]));
                } catch (IOException | DecoderException | OTPException e)
                {
                    e.printStackTrace();
                }
            }

            // Set even when the steps above failed and only printed their exceptions, so this
            // setup is not retried until the preferences are cleared.
            editor.putBoolean("saveHwInfo", true);
            editor.apply();
        }
    }

    /**
     * 비밀번호를 저장한다.
     * 
     * @param password 저장할 패스워드
     * @return 200 비밀번호 저장에 성공했을 경우
     *             999 비밀번호 저장에 실패했을 경우( exception 발생 )
     * 
     */
    public int savePassword(Context context, String password) {
        // Returns 200 only when savePin returns a non-null value; a null return and any exception
        // both give 999. Uses the Context argument, not the field.
        PinFile TransformFile = null;

        TransformFile = new PinFile(context);
        try {
            String pin = TransformFile.savePin(password);
            MotpLog.info("pin = ****");
            if(pin != null)
                return 200;
        } catch (IOException | OTPException e) {
            e.printStackTrace();
        }

        return 999;
    }

    /**
     * 입력한 패스워드가 기존비밀번호와 맞는지 체크한다.
     * 
     * @param password 기사용중인 패스워드
     * 
     * @return 200 기사용중인 패스워드와 일치할 경우
     *             202 패스워드가 저장되어 있지 않을 경우
     *             999 기사용중인 패스워드가 서로 다를경우
     * 
     */
    public int checkPassword(Context context, String password) {
        PinFile TransformFile = null;
        TransformFile = new PinFile(context);

        String pin = "";
        try {
            // Reads the PIN stored for "0001" only; a read failure leaves pin empty, so the result
            // is 202 rather than 999, and the comparison below is an exact, case-sensitive equals.
            pin = TransformFile.readPin("0001");
        } catch (IOException | DecoderException | OTPException e) {
            e.printStackTrace();
        }

        if(pin == null || pin.isEmpty()){
            return 202;
        }

        if(pin.equals(password))
            return 200;
        
        return 999;
    }

    /**
     * 패스워드 변경
     * 기존 패스워드로 키파일을 복호하고 새 패스워드로 재암호화한 뒤 새 패스워드를 저장한다.
     *
     * @param curPassword 기사용중인 패스워드
     * @param newPassword 변경하고자 하는 패스워드
     *
     * @return 200 패스워드 변경에 성공했을 경우
     *             202 패스워드가 저장되어 있지 않을 경우
     *             993 otp 파일(키파일)이 존재하지 않을 경우
     *             994 현재 사용중이던 패스워드가 일치하지 않을 경우
     *             995 패스워드 변경 중 키파일을 복호/(재)암호화하는 과정 실패
     *
     */
    public int modifyPasswordWithOldPassword(Context context, String curPassword ,
                                             String newPassword, String serialType) {
        PinFile transformFile = null;
        transformFile = new PinFile(context);

        String pin = "";
        try {
            pin = transformFile.readPin(serialType);
        } catch (IOException | DecoderException | OTPException e) {
            e.printStackTrace();
        }

        // Checks run in this order: a stored PIN exists (else 202), it matches curPassword (else
        // 994), the key files exist (else 993), then the key files are re-encrypted (995 on
        // failure) before the new PIN is saved.
        if(pin != null && !pin.isEmpty()){
            if(true == pin.equals(curPassword)) {
                if(isExistOtpFile(serialType) == true) {
                    if(reEncryptOtpFile(pin, newPassword, serialType) == true) {
                        try {
                            pin = transformFile.savePin(newPassword);
                        } catch (IOException | OTPException e) {
                            e.printStackTrace();
                            // If saving the new PIN throws, pin still holds the old value because
                            // the assignment never completed, so this call re-encrypts the key
                            // files from the new PIN back to the old one.
                            reEncryptOtpFile(newPassword, pin, serialType);
                            return 995;
                        }

                        return 200;
                    }
                    else return 995;
                }
                else return 993;
            }
            else return 994;
        }
        else {
            return 202;
        }
    }

    /**
	 * OTP 생성을 위한 MOTP Client파일을 삭제한다.
	 */
    public void deleteOtpFile(Context context, String serialType) {

        SerialTagFile transformFile = new SerialTagFile(context);
        SeedKeyFile mp3Data = new SeedKeyFile(context);
        PinFile transformFileForPin = new PinFile(context);

		// Each file is deleted only when present, so a missing file is not an error.
		if(transformFile.exists(serialType)){
			transformFile.delete(serialType);
		}
        if(mp3Data.hasKey(serialType)){
			mp3Data.deleteKey(serialType);
		}
        if(transformFileForPin.exists(serialType)){
			transformFileForPin.delete(serialType);
		}

        // Clearing the preferences also drops the saveHwInfo flag, so the next MotpManager
        // construction runs initHwInfo again.
        clearPreferences();
	}
	
	public String doExchangeStep1( Context context, String client_id, String app_key ) {
        MotpLog.debug("=======================================doExchangeStep1 start =======================================");
        ClientHelloBuilder clientHelloBuilder = null;

        clientHelloBuilder = new ClientHelloBuilder( context, client_id, app_key );

        // The client hello is built from the client id and app key and returned as JSON text.
        String clientHello = clientHelloBuilder.toJson().toString();
        MotpLog.debug("doExchangeStep1 ClientHello Json Data = "+clientHello);
        MotpLog.debug("=======================================doExchangeStep1 end =======================================");

		return clientHello;
	}

	public String doExchangeStep2(Context context, String s_hello, String serialType) {
        MotpLog.debug("=======================================doExchangeStep2 start =======================================");

        OtpStateFile psysicsFile = new OtpStateFile(context);
        
        // Null or empty input returns "998"; a nonzero decode result returns that code, and a
        // DecoderException returns "999". Each code is also stored for getErrorCode.
        if(s_hello == null || s_hello.equals("")) {
            setError(Integer.toString(998), "");
            return errorCode;
        }

        ServerHelloDecoder serverHelloDecoder = new ServerHelloDecoder();
        try {
            int rtnCode = serverHelloDecoder.decode(s_hello);

            if(rtnCode != 0) {
                setError(Integer.toString(rtnCode), "");
                return errorCode;
            }
        } catch (DecoderException e) {
            e.printStackTrace();
            setError(Integer.toString(999), "");
            return errorCode;
        }
         OtpClientNonce serverHello = null;
        try {
            // The nonce combines the session id, exchange keys N and E, the server nonce and the
            // cached hardware value, which is null if nothing is cached for this type.
            serverHello = new OtpClientNonce( serverHelloDecoder.getSessionId(), serverHelloDecoder.getExchangeKeyN(),
                    serverHelloDecoder.getExchangeKeyE(), serverHelloDecoder.getServerNonce(),
                    getHwInfo(serialType), serialType );

        } catch (DecoderException e) {
            e.printStackTrace();
            setError(Integer.toString(999), "");
            return errorCode;
        }
        MotpLog.debug("doExchangeStep2 otpseed= ****");
        // The seed is kept in OtpStateFile, and doExchangeStep3 uses whatever seed the last call
        // of this step saved.
        psysicsFile.saveOtpSeed((serverHello.getOtpSeedString()));
        
        MotpLog.debug("=======================================doExchangeStep2 start =======================================");

        // Success and failure both come back as strings: JSON on success, a numeric code
        // otherwise.
        return serverHello.toJson().toString();
	}
	
	public String doExchangeStep3( Context context, String s_server_data , String serialType) {
		MotpLog.debug("=======================================doExchangeStep3 start =======================================");

        if(s_server_data == null || s_server_data.equals("")) {
            setError(Integer.toString(998), "");
            return errorCode;
        }

        OtpStateFile psysicsFile = new OtpStateFile(context);
        PinFile transformFile = new PinFile(context);
        
        ServerFinishParser serverData = new ServerFinishParser();
        try {
            // This parser signals success with 200, unlike decode in step 2, which uses 0.
            int rtnCode = serverData.parseHashtableResponse(s_server_data);

            if(rtnCode != 200) {
                setError(Integer.toString(rtnCode), "");
                return errorCode;
            }
        } catch (DecoderException e) {
            e.printStackTrace();
            setError(Integer.toString(999), "");
            return errorCode;
        }

        String pin = null;

        try {
        	// Type "0000" reads its PIN from PinTextFile with no empty check; other types read
        	// PinFile and return "202" without calling setError when no PIN is stored.
        	if(serialType.equals("0000")) {
        		PinTextFile closingTag = new PinTextFile(context);
        		pin = closingTag.readPin("0000");
        	}
        	else{
        		pin = transformFile.readPin(serialType);
        		if(pin == null || pin.isEmpty()){
        			return Integer.toString(202);
        		}
        	}
        } catch (OTPException | DecoderException e) {
            e.printStackTrace();
            setError(Integer.toString(999), "");
            return errorCode;
        } catch (IOException e) {
            e.printStackTrace();
            setError(Integer.toString(999), "");
            return errorCode;
        }

        // The expire date is stored only when the server sent one; a failure to save it is printed
        // and the exchange continues.
        if(serverData.getExpireDate() != null) {
            try {
                transformFile.saveExpireDate( serverData.getExpireDate(), serialType );
            } catch (IOException | OTPException e) {
                e.printStackTrace();
            }
        }

        MotpLog.debug("152_s = "+s_server_data);

        String otpSeed = "";

        try {
            otpSeed = psysicsFile.getOtpSeed();
        } catch (DecoderException e1) {
            e1.printStackTrace();
            setError(Integer.toString(999), "");
            return errorCode;
        }
        MotpLog.debug("doExchangeStep3  otpseed =****");
        try {
            // Writes the serial tag and seed files under the PIN, with the serial taken from the
            // server contents and the seed saved in step 2.
            saveFile(serverData.getContents(), pin,  otpSeed, serialType );
        } catch (DecoderException | OTPException | IOException e) {
            e.printStackTrace();
            setError(Integer.toString(999), "");
            return errorCode;
        }
        MotpLog.debug("=======================================doExchangeStep3 start =======================================");

		// Success is the text "0", distinct from every failure code returned above.
		return Integer.toString(0);
	}

	public int getRemainOtpTime() {
		return otpTimer.getRemainTime();
    }

    public boolean isRefreshTiming() {
        return otpTimer.isRefreshTiming();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getExpireDate(Context context, String serialType) {
        PinFile transformFile = new PinFile(context);

        String expireDate = "";
        try {
            // Returns an empty string when reading fails; otherwise returns whatever
            // readExpireDate gives.
            expireDate = transformFile.readExpireDate(serialType);
        } catch (IOException | DecoderException | OTPException e) {
            e.printStackTrace();
        }

        return expireDate;
    }
	
	public String getOtpApiVersion() {
		return apiVersion;
    }

    public String getOtpNumber(String serialType) throws OTPException, DecoderException, IOException {
        // Uses the current time as the time value.
        return getOtpNumber(serialType, TimeUtil.currentTime());
    }

    /**
	 * <pre>
	 * OTP를 생성한다.
	 * 생성된 OTP가 이전 OTP와 같으면 한번 더 생성을 요청한다.
	 * 
	 * @param serialType OTP 인증서 타입
     * @param timeDrift OTP 생성에 사용할 시간 값
	 * @return 생성된 OTP
	 * 
	 */
    public String getOtpNumber(String serialType, String timeDrift) throws OTPException, DecoderException, IOException {

		String oldOtpNumber = null;
		String newOtpNumber = null;

		String result = null;

		String pin = null;
		
		PinTextFile tr = null;
		
        if(true == isRooted()) {
            throw new OTPException(OTPError.ROOTED_PHONE);
        }

        OtpStateFile psysicsFile = new OtpStateFile(context);
        PinFile transformFile = new PinFile(context);

        // Same PIN source rule as doExchangeStep3: "0000" reads from PinTextFile, and other types
        // read from PinFile, returning the text "202" in place of an OTP when no PIN is stored.
        if(serialType.equals("0000")) {
			tr = new PinTextFile(context);
			pin = tr.readPin("0000");
		}
		else {
            pin = transformFile.readPin(serialType);
            if (pin == null || pin.isEmpty()) {
                return Integer.toString(202);
            }
        }

        newOtpNumber = otpTimer.generateOtp(getHwInfo(serialType), pin, serialType, timeDrift);

        oldOtpNumber = psysicsFile.getLastOtp();
		if(newOtpNumber.equals(oldOtpNumber)) {
			// When the new value equals the last one saved, it is generated again with the current
			// time instead of timeDrift, and this second value is returned without being saved as
			// the last OTP.
			newOtpNumber = otpTimer.generateOtp(getHwInfo(serialType), pin, serialType, TimeUtil.currentTime());
			result = newOtpNumber;	
		}
		else {
			// Only a value that differs from the stored one is recorded, and the next call
			// compares against it.
			psysicsFile.saveLastOtp( newOtpNumber);
			result = newOtpNumber;
		}
		
		return result;
	}
	
	public String getSerialNumber( String serialType ) throws OTPException, DecoderException, IOException {
		SerialTag closingTag 			= null;
		PinTextFile tr 		   			= null;
		String serialNumber		= null;
		
		if(true == isRooted()) {
            throw new OTPException(OTPError.ROOTED_PHONE);
        }

        PinFile transformFile = new PinFile(context);


		String pin = "";
        if(serialType.equals("0000")) {
			tr = new PinTextFile(context);
			pin = tr.readPin("0000");
		}
		else {
            pin = transformFile.readPin(serialType);

			MotpLog.info("pin = ****");

			// Returns the text "202" instead of throwing when no PIN is stored for a type other
			// than "0000".
			if(pin == null || pin.isEmpty()){
				return Integer.toString(202);
			}
		}



        SerialTagFile transform 		= new SerialTagFile(context);
		closingTag 			= transform.load(pin, serialType);

		// A null tag is reported as BROKEN_FILE, while read errors propagate as the declared
		// exceptions.
		if(closingTag == null) {
			throw new OTPException(OTPError.BROKEN_FILE);
		}
		
		serialNumber = closingTag.getSerialNumber();
		MotpLog.debug("getSerialNumber = "+serialNumber);
		return serialNumber;
	}

    /**
     * 재사용 시리얼 번호 요청 데이터를 생성한다.
     *
     * @param serialType 요청 시리얼 타입
     *
     * @return 요청으로 보낼 json 형태의 데이터
     */
    public String requestUesdSerialNumber(String deviceid, String phoneNum, String deviceCode, String osVer,
											   String serialType)throws OTPException, DecoderException, IOException {

        ReuseRequestBuilder reuseManager         = new ReuseRequestBuilder();
        Object reuseSerialJson     = null;

        // The reuse request carries the device id, this type's serial number, a fixed "ANDOTP2"
        // label, the phone number, the device code and the OS version, in that argument order.
        reuseSerialJson = reuseManager.build( RequestKind.REQUEST_REUSE_SERIAL,
                                            deviceid,
                                            getSerialNumber(serialType),
                                            "ANDOTP2",
                                            phoneNum,
		                                    deviceCode,
		                                    osVer	);
		
		return reuseSerialJson.toString();
    }

    /**
     * 재사용 시리얼 번호 등록 데이터를 생성한다.
     *
     * @param osType "iOS"인 경우 AIPOTP2, 그 외에는 ANDOTP2
     * @param serialType 요청 시리얼 타입
     *
     * @return 요청으로 보낼 json 형태의 데이터
     */
	public String registerUesdSerialNumber(String deviceid, String userId, String osType,
										   String usedSerial, String deviceCode, String osVer,
										   String serialType)throws OTPException, DecoderException, IOException {

		String myOS 				= "ANDOTP2";
        ReuseRequestBuilder reuseManager         = new ReuseRequestBuilder();
        Object retSerialJson       = null;

        // Any osType other than exactly "Android" or "iOS" keeps the "ANDOTP2" default, because
        // equals is case-sensitive.
        if(osType.equals("Android")){
            myOS = "ANDOTP2";
        } else if(osType.equals("iOS")) {
            myOS = "AIPOTP2";
        }

        // myOS fills one slot, while the literal "ANDOTP2" fills a later slot whatever osType is.
        retSerialJson = reuseManager.build(
									RequestKind.REGISTER_REUSE_SERIAL,
									deviceid,
                                    getSerialNumber(serialType),
                                    myOS,
									userId,
									"ANDOTP2",
									usedSerial,
									deviceCode,
									osVer
        );

        return retSerialJson.toString();
	}

	
	public String syncSystemTime( String serialType )throws OTPException, DecoderException, IOException {


        ReuseRequestBuilder reuseManager         	= new ReuseRequestBuilder();
		Object returnJson       = null;

        // Passes no device id, only the serial number, the fixed label and the current time.
        returnJson = reuseManager.build( RequestKind.SYNC_SYSTEM_TIME,
                null,
                getSerialNumber(serialType),
                "ANDOTP2",
                TimeUtil.currentTime());
		
		return returnJson.toString();
	}
	
	public boolean isCheckData(String usedSerial, String deviceCode) {
		// True only when both arguments equal the fixed literals here.
		if( usedSerial.equals("123456789123") && deviceCode.equals("54837258") )
			return true;
		else
			return false;
	}
	
	/**
	 * OTP 키파일의 존재여부를 리턴
	 * @return boolean OTP 생성가능여부 
	 */
	public boolean isExistOtpFile(String serialType) {
        SerialTagFile transformFile = new SerialTagFile( context );
        SeedKeyFile mp3Data = new SeedKeyFile( context );

        boolean bExistTr		   = transformFile.exists(serialType);
        boolean bExistMp3Data       = mp3Data.hasKey(serialType);

        // Both the serial tag file and the seed key file must exist; either one alone counts as no
        // OTP file.
        return bExistTr && bExistMp3Data;
	}

    /**
     * @return 201 패스워드 파일이 존재할 경우
     *             202 존재하지 않을 경우
     */
    public int isExistPassword(Context context) {
        // Checks only the "0001" PinFile, whatever serial type is in use.
        if (new PinFile(context).exists("0001"))
            return 201;
        return 202;
    }

    public boolean isExistPinFile(String serialType) {
        PinFile transformFile = new PinFile(context);
        PinTextFile pinTextFile = new PinTextFile(context);
        // True only when both the PinFile and the PinTextFile exist for the type.
        return transformFile.exists(serialType) && pinTextFile.exists(serialType);
    }

    /**
     * 서버로부터 받은seed 파일(키파일)를 저장한다.
     * 
     * @param p_serial
     *        								 Serial 번호
     * @param pin
     *        								 암호화시 사용할 키
     * @param otpSeed
     * 										 OTP Seed
     * @param serialType
     * 										 시리얼 타입
     * 
     * @throws IOException
     *  
     */
    public void saveFile(String p_serial, String pin, String otpSeed, String serialType) throws IOException, OTPException, DecoderException {
    	
    	SerialTag binaryTag = new SerialTag();
    	binaryTag.setSerialNumber(p_serial);
    	// Fixed option strings replace any earlier option values on every save.
    	binaryTag.setOption1("option1");
    	binaryTag.setOption2("option2");
    	binaryTag.setOption3("option3");

        SeedData mp3Data = new SeedData();
        mp3Data.setOtpSeed( otpSeed );
        // Each save resets the seed timestamp to now and the counter to 0.
        mp3Data.setTimestamp( TimeUtil.currentTime() );
    	mp3Data.setCounter(0);

        SerialTagFile trf = new SerialTagFile( context );
        SeedKeyFile mp3 = new SeedKeyFile( context );

        // The tag is saved first because saveKey takes what trf.save returns; reEncryptOtpFile
        // reads in the matching order, passing the loaded tag's getKeyData() to loadKey.
        mp3.saveKey( mp3Data, trf.save( binaryTag, pin, serialType ), serialType );
    }
}

/*
 * Exposes a singleton facade over a secure storage client: initialization, version query, data
 * dump, data reset and device-ID change, each returning an Android Bundle with "resultCode" and
 * "resultMsg" taken from MobileAuthError. initialize(appId, deviceId, context) must run first. It
 * checks the license through MCert, derives the key held in mWBDervKey and opens a MAPClient
 * connection under mSyncConnect. It then sends a TLV Initialize command and migrates stored lists
 * when needed. The other operations depend on the inherited fields it fills (mMapClient, mContext,
 * mDeviceId, mWBDervKey and several flags). Each operation also has a callback variant that
 * reports success only when resultCode equals SUCCESS_CODE.
 */
package com.lorvadex.mobileauth.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvadex.cert.MCert;
import com.lorvadex.mobileauth.constants.MobileAuthError;
import com.lorvadex.secure.callbacks.MobileSafeBoxCallback;
import com.lorvadex.secure.map.MAPClient;
import com.lorvadex.secure.tlv.bertlv.BerTag;
import com.lorvadex.secure.tlv.bertlv.BerTlvBuilder;
import com.lorvadex.secure.tlv.bertlv.BerTlvParser;
import com.lorvadex.secure.tlv.bertlv.BerTlvs;
import com.lorvadex.secure.tlv.bertlv.DefaultBerTagFactory;
import com.lorvadex.secure.util.ByteUtils;

import java.nio.charset.Charset;

/**
 * 모바일인증서 업무를 위한 커맨드 클래스
 */
public class MobileAuth extends MobileAuthBaseCommand {
    private static final String TAG = "MobileAuth";
    private static String initDeviceId = null;


    /**
     * Returns the instance held by InstanceHolder, so every caller shares the connection and flags
     * stored in the inherited fields.
     */
    public static MobileAuth getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The nested class is initialized only on the first getInstance call, and JVM class
     * initialization runs once, so the instance is created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final MobileAuth instance = new MobileAuth();
    }

    /**
     * Static route to the inherited connect(); the instance methods treat a null from connect() as
     * "not initialized".
     */
    public static MAPClient getConnect() {
        return MobileAuthBaseCommand.connect();
    }

    /**
     * Sends the TLV Initialize command over an already connected client and maps the reply to a
     * MobileAuthError; it is called only after Connect returned 0. The bundle it returns holds
     * only resultCode and resultMsg, and the public initialize then adds migration and device-ID
     * keys to it.
     */
    private Bundle initialize() {
        byte[] requestBuffer;
        Bundle bundleResult = new Bundle();

        // Initialize 명령
        BerTlvBuilder builder = new BerTlvBuilder();
        // Element tag 0 carries the operation byte from getOperationTag(), and tag 100 carries the
        // derived key.
        builder.addByte(new BerTag(0), getOperationTag());
        // String.getBytes() with no argument encodes with the platform default charset, so the
        // bytes sent depend on that charset.
        builder.addBytes(new BerTag(100), mWBDervKey.getBytes());
        requestBuffer = builder.buildArray();

        byte[] responseBuffer = MobileAuth.getInstance().trasmitAPI(requestBuffer);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        // The whole reply is parsed from offset 0 to its end; the status element is looked up by
        // tag below.
        BerTlvs tlvs = parser.parse(responseBuffer, 0, responseBuffer.length);

        // The element built with tag -56 holds the result code as UTF-8 text; getByCode turns it
        // into the enum whose code and message go into the bundle.
        String sURIResult = MobileAuth.getInstance().getValue(tlvs.find(new BerTag(-56)).getBytesValue(),Charset.forName("UTF-8"));

        MobileAuthError mobileAuthError = MobileAuthError.getByCode(sURIResult);

        bundleResult.putString("resultCode", mobileAuthError.getCode());
        bundleResult.putString("resultMsg", mobileAuthError.getMsg());

        return bundleResult;
    }

    /**
     * 데이터를 추출한다
     * @return 결과
     */
    public Bundle dumpData() {

        byte[] responseBuffer;
        Bundle bundleResult = new Bundle();

        // Only refuses when no client object exists; it does not check whether that client is
        // still connected.
        if(null == mMapClient) {
            MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_INITIALIZE;

            bundleResult.putString("resultCode", mobileAuthError.getCode());
            bundleResult.putString("resultMsg", mobileAuthError.getMsg());
        } else {
            responseBuffer = MobileAuth.getInstance().dumpDataAPI();

            // The status word decides success: only 0x9000 counts. The integer read from the
            // output bytes is examined only on failure.
            int iSW = GetSW(responseBuffer);
            int iOut = ByteUtils.ByteArray2Integer(GetByteOut(responseBuffer));

            if (iSW == 0x9000) {
                MobileAuthError mobileAuthError = MobileAuthError.COMMON_SUCCESS;

                bundleResult.putString("resultCode", mobileAuthError.getCode());
                bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                // The output bytes are returned under "dumpData" only on success; failure bundles
                // carry no payload.
                bundleResult.putByteArray("dumpData", GetByteOut(responseBuffer));
            } else {
                // Failure mapping: -65525 gives NOT_EXIST_PERSO_DATA and -65526 gives
                // NOT_SUPPORTED. Every other value gives COMMON_FAIL_DUMP_DATA.
                if (iOut == -65525) {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_EXIST_PERSO_DATA;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else if (iOut == -65526) {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_SUPPORTED;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_DUMP_DATA;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                }
            }
        }
        return bundleResult;
    }

    /**
     * Returns the context stored by initialize; it is null before the first initialize call.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the device ID stored by the last initialize call, including a call that later failed
     * validation.
     */
    public String getDeviceID() {
        return mDeviceId;
    }

    /**
     * 버전을 추출한다
     * @return 성공(획득한 버전명), 실패
     */
    public Bundle getVersion() {

        byte[] requestBuffer;
        Bundle bundleResult = new Bundle();
        // Unlike dumpData and resetData, this checks connect() rather than mMapClient.
        if(null == connect()) { // check connection
            MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_INITIALIZE;

            bundleResult.putString("resultCode", mobileAuthError.getCode());
            bundleResult.putString("resultMsg", mobileAuthError.getMsg());
        } else {
            BerTlvBuilder builder = new BerTlvBuilder();
            // The version request carries only the operation element (tag 0, byte 0x03) and no
            // key.
            builder.addByte(new BerTag(0), (byte)0x03);
            requestBuffer = builder.buildArray();

            byte[] responseBuffer = MobileAuth.getInstance().trasmitAPI(requestBuffer);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs tlvs = parser.parse(responseBuffer, 0, responseBuffer.length);

            String sURIResult = MobileAuth.getInstance().getValue(tlvs.find(new BerTag(-56)).getBytesValue(),Charset.forName("UTF-8"));

            MobileAuthError mobileAuthError = MobileAuthError.getByCode(sURIResult);
            // The version keys are added only when the mapped code equals SUCCESS_CODE. On any
            // other code the bundle still gets resultCode and resultMsg below, but no version
            // fields.
            if (TextUtils.equals(mobileAuthError.getCode(), SUCCESS_CODE)) {
                // The element built with tag -55 is converted by BytesToHexString and lowercased
                // before being returned as "mSBVersion".
                String mSBVersion = ByteUtils.BytesToHexString(tlvs.find(new BerTag(-55)).getBytesValue()).toLowerCase();
                // The library version is a fixed string and does not depend on the device reply.
                String libVersion = "2.18.7";

                bundleResult.putString("mSBVersion", mSBVersion);
                bundleResult.putString("libVersion", libVersion);
            }

            bundleResult.putString("resultCode", mobileAuthError.getCode());
            bundleResult.putString("resultMsg", mobileAuthError.getMsg());
        }
        return bundleResult;
    }

    /**
     * 인증 등록 정보를 초기화한다
     * @return 성공/실패
     */
    public Bundle resetData() {
        Bundle bundleResult = new Bundle();

        // Refuses only when no client object exists, as dumpData does.
        if(null == mMapClient) {
            MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_INITIALIZE;

            bundleResult.putString("resultCode", mobileAuthError.getCode());
            bundleResult.putString("resultMsg", mobileAuthError.getMsg());
        } else {
            int iOut;

            // Local state is cleared before the device call and whatever its outcome. The
            // device-ID flag is set to 2, both list flags are set to true and the shared
            // preferences file is deleted, so a failed resetDataAPI still leaves local state
            // reset.
            setDeviceIDFlag(2);
            setKeyInfoListFlag(true);
            setDataNameListFlag(true);
            deleteSharedPreferencesFile();

            byte[] responseBuffer = MobileAuth.getInstance().resetDataAPI();

            // Here the whole response is read as an integer, with 0 meaning success. The error
            // values are mapped as in dumpData, but the fallback is COMMON_FAIL_RESET_DATA.
            iOut = ByteUtils.ByteArray2Integer(responseBuffer);

            if (iOut == 0) {
                MobileAuthError mobileAuthError = MobileAuthError.COMMON_SUCCESS;

                bundleResult.putString("resultCode", mobileAuthError.getCode());
                bundleResult.putString("resultMsg", mobileAuthError.getMsg());
            } else {
                if (iOut == -65525) {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_EXIST_PERSO_DATA;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else if (iOut == -65526) {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_SUPPORTED;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_RESET_DATA;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                }
            }
        }
        return bundleResult;
    }

    /**
     * 연결을 끊고 주어진 디바이스 ID로 다시 초기화한다
     * @param aAppId App ID
     * @param aDeviceId 디바이스 고유 구분자
     * @return 결과
     */
    public Bundle setDeviceId(String aAppId, String aDeviceId) {
        Bundle bundle = new Bundle();
        MobileAuthError mobileAuthError;

        // Three guards run in order (connection, then parameters, then a stored context), and each
        // returns before the connection is touched. The context must come from an earlier
        // initialize, because this method takes none.
        if(null == connect()) {
            mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_INITIALIZE;
            bundle.putString("resultCode", mobileAuthError.getCode());
            bundle.putString("resultMsg", mobileAuthError.getMsg());
            return bundle;
        }

        if(TextUtils.isEmpty(aAppId) || TextUtils.isEmpty(aDeviceId)) {
            mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_EXIST_PARAMETER;
            bundle.putString("resultCode", mobileAuthError.getCode());
            bundle.putString("resultMsg", mobileAuthError.getMsg());
            return bundle;
        }

        if(null == mContext) {
            mobileAuthError = MobileAuthError.COMMON_FAIL_INVALID_PARAMETER;
            bundle.putString("resultCode", mobileAuthError.getCode());
            bundle.putString("resultMsg", mobileAuthError.getMsg());
            return bundle;
        }

        // Disconnecting first lets the nested initialize open a new connection instead of
        // returning COMMON_FAIL_ALREADY_INITIALIZE, which it does while connectStatus() is true.
        disconnect();
        // The flag stays true only during the nested initialize, where it suppresses the
        // "changedDeviceID" key.
        setSetDeviceID(true);

        String resultCode;
        Bundle tempBundle = initialize(aAppId, aDeviceId, mContext);
        setSetDeviceID(false);

        resultCode = tempBundle.getString("resultCode");

        // The nested initialize result is returned unchanged, including any migration keys.
        return tempBundle;
    }

    /**
     * dump data 호출하기 위한 api
     * @param mobileSafeBoxCallback dump data mobile safe box callback
     */
    public void dumpData(MobileSafeBoxCallback mobileSafeBoxCallback) {
        Bundle bundle = dumpData();
        // The callback runs on the calling thread after dumpData() returns. Its boolean is TRUE
        // only when resultCode equals SUCCESS_CODE.
        mobileSafeBoxCallback.onResult(bundle, (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * version 추출하기 위한 API
     * @param mobileSafeBoxCallback get version mobile safe box callback
     */
    public void getVersion(MobileSafeBoxCallback mobileSafeBoxCallback) {
        Bundle bundle = getVersion();
        // Same success rule as the other callback variants: TRUE only for SUCCESS_CODE.
        mobileSafeBoxCallback.onResult(bundle, (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * 라이선스를 확인하고 디바이스 ID를 설정하여 연결을 초기화한다 <br>
     * 필요한 경우 저장된 목록의 마이그레이션을 수행한다 <br>
     * @param aAppId App ID
     * @param aDeviceId 디바이스 고유 구분자
     * @param aContext Context
     * @return 결과
     */
    public Bundle initialize(String aAppId, String aDeviceId, Context aContext) {
        // The fields are overwritten before validation, so a call that fails the parameter check
        // still replaces the stored device ID and context.
        mDeviceId = aDeviceId;
        mContext = aContext;

        Bundle bundleResult = new Bundle();

        // An empty or null app ID or device ID, or a null context, returns before any license or
        // connection work.
        if(TextUtils.isEmpty(aAppId) || TextUtils.isEmpty(aDeviceId) || null == mContext)
        {
            MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_NOT_EXIST_PARAMETER;

            bundleResult.putString("resultCode", mobileAuthError.getCode());
            bundleResult.putString("resultMsg", mobileAuthError.getMsg());
            return bundleResult;
        }

        MCert mCert;
        try{
            // Only Error is caught here, not Exception; its message becomes resultMsg, in place of
            // the enum text.
            mCert = MCert.getInstance(mContext, aAppId);
        } catch (Error error){
            MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_INITIALIZE;

            bundleResult.putString("resultCode", mobileAuthError.getCode());
            bundleResult.putString("resultMsg", error.getMessage());
            return bundleResult;
        }
        // The MCert instance is released right after the license check, before the result is
        // examined.
        int result = mCert.validLicense();
        mCert.release();

        // Any negative result stops initialization. -3 maps to MCERT_FAIL_LIBRARY, -2 to
        // MCERT_FAIL_APP_ID and -1 to MCERT_FAIL_LICENSE.
        if(result < 0) {
            if(result == -3){
                MobileAuthError mobileAuthError = MobileAuthError.MCERT_FAIL_LIBRARY;

                bundleResult.putString("resultCode", mobileAuthError.getCode());
                bundleResult.putString("resultMsg", mobileAuthError.getMsg());
            } else if(result == -2){
                MobileAuthError mobileAuthError = MobileAuthError.MCERT_FAIL_APP_ID;

                bundleResult.putString("resultCode", mobileAuthError.getCode());
                bundleResult.putString("resultMsg", mobileAuthError.getMsg());
            } else if (result == -1) {
                MobileAuthError mobileAuthError = MobileAuthError.MCERT_FAIL_LICENSE;

                bundleResult.putString("resultCode", mobileAuthError.getCode());
                bundleResult.putString("resultMsg", mobileAuthError.getMsg());
            }

            return bundleResult;
        }

        // The device-ID comparison runs before key derivation and uses the raw ID.
        bDeviceIDChanged = isDeviceIdChanged(aDeviceId);

        try {
            // With flag 1 the raw device ID is the key; any other flag value derives the key with
            // getWBDervKey. An exception from either call sets the SE-key-not-exist flag and keeps
            // the raw ID as the key, then returns COMMON_FAIL_INITIALIZE.
            mDeviceIDFlag = getDeviceIDFlag();
            if(mDeviceIDFlag == 1) {
                mWBDervKey = mDeviceId;
            } else {
                mWBDervKey = getWBDervKey(mDeviceId);
            }
        } catch(Exception e) {
            setSEKeyNotExistFlag(true);
            mWBDervKey = mDeviceId;

            MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_INITIALIZE;

            bundleResult.putString("resultCode", mobileAuthError.getCode());
            bundleResult.putString("resultMsg", mobileAuthError.getMsg());
            return bundleResult;
        }

        // Must follow the derivation, because the SE comparison uses the derived key rather than
        // the raw ID.
        bSEDeviceIDChanged = isSEDeviceIdChanged(mWBDervKey);

        // The lock serializes concurrent initialize calls around connect and migration. Java
        // monitors are reentrant, so the nested setDeviceId -> initialize retry on migration
        // failure can enter this block again on the same thread.
        synchronized (mSyncConnect) {
            if(mMapClient != null) {
                // A live connection is kept as is and COMMON_FAIL_ALREADY_INITIALIZE is returned.
                // The device ID and context set above are still replaced.
                if(connectStatus() == true) {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_ALREADY_INITIALIZE;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());

                    if (TextUtils.equals("CustomerOne", "CustomerTwo")) {
                        bundleResult.putString("initDeviceId", initDeviceId);
                    }
                    return bundleResult;
                }

                // A client that exists but is not connected is disconnected and replaced by a new
                // MAPClient.
                disconnect();

                try {
                    mMapClient = new MAPClient(mContext);
                } catch (Error error) {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_INITIALIZE;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", error.getMessage());
                    return bundleResult;
                }

                // Connect takes the key chosen above; 0 is success, and listed negative codes
                // select specific errors below.
                int iResult = mMapClient.Connect(mWBDervKey);

                if (iResult == 0) {
                    // The Initialize command's bundle becomes the result, so its resultCode is
                    // what callers see even when migration succeeds.
                    bundleResult = initialize();


                    // Migration of the older storage runs only when the device-ID flag is 1 and
                    // TEE_MAIN.dat exists.
                    isExistTeeMain = isExistFile("TEE_MAIN", "dat");
                    if ((mDeviceIDFlag == 1) && (isExistTeeMain == true)) {
                        // Both migrations run before either result is checked, and TEE_MAIN is
                        // removed whatever they return.
                        int iResultKeyList = mSafeKeyMigrationAPI();
                        int iResultDataList = mOTPMigrationAPI();
                        mSafBoxRemoveTeeMainAPI();

                        // -2 from both means nothing to migrate, and -1 from either means failure.
                        // Any other mix counts as success: for example key -2 with data 0 gives
                        // "success".
                        if ((iResultKeyList == -2) && (iResultDataList == -2)){
                            // Not need migration
                        } else if ((iResultKeyList == -1) || (iResultDataList == -1)) {
                            // migration Fail
                            mSafBoxRemoveAllListAPI();
                            // Failure path: all lists are removed, the flags are set to 2, true
                            // and true, and the reset state is re-initialized through setDeviceId.
                            // That nested result is returned marked "migrationResult"="fail".
                            setDeviceIDFlag(2);
                            setKeyInfoListFlag(true);
                            setDataNameListFlag(true);

                            Bundle tempBundle = setDeviceId(aAppId, aDeviceId);
                            tempBundle.putString("migrationResult", "fail");
                            return tempBundle;
                        } else {
                            bundleResult.putString("migrationResult", "success");
                        }
                    }

                    // Key-info-list migration runs only while its flag is still false and
                    // isExistKeyInfoList is true. "success" is written before the attempt, and a
                    // failure returns the nested retry bundle instead.
                    if ((getKeyInfoListFlag() == false) && (isExistKeyInfoList == true)) {
                        boolean bKeyInfoListResult = false;
                        bundleResult.putString("migrationResult", "success");
                        bKeyInfoListResult = mSafBoxKeyInfoListMigrationAPI();

                        if(bKeyInfoListResult == false) {
                            mSafBoxRemoveAllListAPI();
                            setDeviceIDFlag(2);
                            setKeyInfoListFlag(true);
                            setDataNameListFlag(true);

                            Bundle tempBundle = setDeviceId(aAppId, aDeviceId);
                            tempBundle.putString("migrationResult", "fail");
                            return tempBundle;
                        }
                    }

                    // Same rule for the data-name list, with its own flag and existence field.
                    if ((getDataNameListFlag() == false) && (isExistDataNameList == true)) {
                        boolean bDataNameListResult = false;
                        bundleResult.putString("migrationResult", "success");
                        bDataNameListResult = mSafBoxDataNameListMigrationAPI();

                        if(bDataNameListResult == false) {
                            mSafBoxRemoveAllListAPI();
                            setDeviceIDFlag(2);
                            setKeyInfoListFlag(true);
                            setDataNameListFlag(true);

                            Bundle tempBundle = setDeviceId(aAppId, aDeviceId);
                            tempBundle.putString("migrationResult", "fail");
                            return tempBundle;
                        }
                    }

                    // The flags are stored back after migration: the device-ID flag keeps the
                    // value read at the start, and both list flags become true so later
                    // initializations skip these migrations.
                    setDeviceIDFlag(mDeviceIDFlag);
                    setKeyInfoListFlag(true);
                    setDataNameListFlag(true);

                    // "changedDeviceID" is reported only outside setDeviceId. A changed raw device
                    // ID takes precedence over a changed SE device ID.
                    if(getSetDeviceID() == false) {
                        if(bDeviceIDChanged == true) {
                            bundleResult.putString("changedDeviceID", "deviceID");
                        } else if (bSEDeviceIDChanged == true) {
                            bundleResult.putString("changedDeviceID", "SEDeviceID");
                        }
                    }
                    if (TextUtils.equals("CustomerOne", "CustomerTwo")) {
                        initDeviceId = aDeviceId;
                    }
                    return bundleResult;
                } else if ((iResult == -267386879) || (iResult == -267386878)) {
                    // Personalization Data is corrupted.
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_PERSO_DATA_DAMAGED;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else if ((iResult == -267386877) || (iResult == -267386876)) {
                    // Personalization Data can not be accessed.
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_PERSO_DATA_NOT_ACCESS;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_CONNECTION;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    // Other codes are appended in hex; Integer.toHexString uses two's complement,
                    // so -1 gives "msg (ffffffff)".
                    bundleResult.putString("resultMsg", (mobileAuthError.getMsg() + " (" + Integer.toHexString(iResult) + ")"));
                }
            }
            else
            {
                try {
                    // No earlier client exists, so this branch skips the connectStatus check and
                    // runs the same connect, Initialize and migration sequence.
                    mMapClient = new MAPClient(mContext);
                } catch (Error error) {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_INITIALIZE;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", error.getMessage());
                    return bundleResult;
                }

                int iResult = mMapClient.Connect(mWBDervKey);

                if (iResult == 0) {
                    bundleResult = initialize();
                    isExistTeeMain = isExistFile("TEE_MAIN", "dat");

                    // The migration rules match the existing-client branch: flag 1 plus
                    // TEE_MAIN.dat triggers migration, and a -1 from either migration takes the
                    // failure path.
                    if ((mDeviceIDFlag == 1) && (isExistTeeMain == true)) {
                        int iResultKeyList = mSafeKeyMigrationAPI();
                        int iResultDataList = mOTPMigrationAPI();
                        mSafBoxRemoveTeeMainAPI();

                        if ((iResultKeyList == -2) && (iResultDataList == -2)){
                            // Not need migration
                        } else if ((iResultKeyList == -1) || (iResultDataList == -1)) {
                            // migration Fail
                            mSafBoxRemoveAllListAPI();
                            setDeviceIDFlag(2);
                            setKeyInfoListFlag(true);
                            setDataNameListFlag(true);

                            Bundle tempBundle = setDeviceId(aAppId, aDeviceId);
                            tempBundle.putString("migrationResult", "fail");
                            return tempBundle;
                        } else {
                            bundleResult.putString("migrationResult", "success");
                        }
                    }

                    if ((getKeyInfoListFlag() == false) && (isExistKeyInfoList == true)) {
                        boolean bKeyInfoListResult = false;
                        bundleResult.putString("migrationResult", "success");
                        bKeyInfoListResult = mSafBoxKeyInfoListMigrationAPI();

                        if(bKeyInfoListResult == false) {
                            mSafBoxRemoveAllListAPI();
                            setDeviceIDFlag(2);
                            setKeyInfoListFlag(true);
                            setDataNameListFlag(true);

                            Bundle tempBundle = setDeviceId(aAppId, aDeviceId);
                            tempBundle.putString("migrationResult", "fail");
                            return tempBundle;
                        }
                    }

                    if ((getDataNameListFlag() == false) && (isExistDataNameList == true)) {
                        boolean bDataNameListResult = false;
                        bundleResult.putString("migrationResult", "success");
                        bDataNameListResult = mSafBoxDataNameListMigrationAPI();

                        if(bDataNameListResult == false) {
                            mSafBoxRemoveAllListAPI();
                            setDeviceIDFlag(2);
                            setKeyInfoListFlag(true);
                            setDataNameListFlag(true);

                            Bundle tempBundle = setDeviceId(aAppId, aDeviceId);
                            tempBundle.putString("migrationResult", "fail");
                            return tempBundle;
                        }
                    }

                    // The flags are stored back as in the other branch, so a later initialize does
                    // not migrate again.
                    setDeviceIDFlag(mDeviceIDFlag);
                    setKeyInfoListFlag(true);
                    setDataNameListFlag(true);

                    // This is suppressed during setDeviceId in the same way as in the other
                    // branch.
                    if(getSetDeviceID() == false) {
                        if(bDeviceIDChanged == true) {
                            bundleResult.putString("changedDeviceID", "deviceID");
                        } else if (bSEDeviceIDChanged == true) {
                            bundleResult.putString("changedDeviceID", "SEDeviceID");
                        }
                    }

                    if (TextUtils.equals("CustomerOne", "CustomerTwo")) {
                        initDeviceId = aDeviceId;
                    }

                    return bundleResult;
                } else if ((iResult == -267386879) || (iResult == -267386878)) {
                    // Personalization Data is corrupted.
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_PERSO_DATA_DAMAGED;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else if ((iResult == -267386877) || (iResult == -267386876)) {
                    // Personalization Data can not be accessed.
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_PERSO_DATA_NOT_ACCESS;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    bundleResult.putString("resultMsg", mobileAuthError.getMsg());
                } else {
                    MobileAuthError mobileAuthError = MobileAuthError.COMMON_FAIL_CONNECTION;

                    bundleResult.putString("resultCode", mobileAuthError.getCode());
                    // This branch builds the hex suffix without a space before the parenthesis,
                    // for example "msg(ffffffff)".
                    bundleResult.putString("resultMsg", (mobileAuthError.getMsg() + "(" + Integer.toHexString(iResult) + ")"));
                }
            }
        }
        // Reached only after a failed Connect; the bundle holds the error mapped from the connect
        // result.
        return bundleResult;
    }

    /**
     * resetData 호출하기 위한 api
     * @param mobileSafeBoxCallback reset data api call
     */
    public void resetData(MobileSafeBoxCallback mobileSafeBoxCallback) {
        Bundle bundle = resetData();
        // The callback receives the reset bundle and TRUE only for SUCCESS_CODE; local state was
        // cleared even if it reports FALSE.
        mobileSafeBoxCallback.onResult(bundle, (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * setDeviceId 호출하기 위한 api
     * @param aAppId App ID
     * @param aDeviceId 디바이스 고유 구분자
     * @param mobileSafeBoxCallback set device id mobile safe box callback
     */
    public void setDeviceId(String aAppId, String aDeviceId, MobileSafeBoxCallback mobileSafeBoxCallback) {
        Bundle bundle = setDeviceId(aAppId, aDeviceId);
        // Reports the nested initialize outcome. A migration failure followed by a successful
        // retry still yields TRUE, with "migrationResult"="fail" in the bundle.
        mobileSafeBoxCallback.onResult(bundle, (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * initialize 호출하기 위한 api
     * @param aAppId App ID
     * @param aDeviceId 디바이스 고유 구분자
     * @param aContext Context 
     * @param mobileSafeBoxCallback Mobile Safe Box Callback
     */
    public void initialize(String aAppId, String aDeviceId, Context aContext, MobileSafeBoxCallback mobileSafeBoxCallback) {
        Bundle bundle = initialize(aAppId, aDeviceId, aContext);
        // Runs the full initialize on the calling thread, then invokes the callback with TRUE only
        // when resultCode equals SUCCESS_CODE.
        mobileSafeBoxCallback.onResult(bundle, (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE));
    }

}

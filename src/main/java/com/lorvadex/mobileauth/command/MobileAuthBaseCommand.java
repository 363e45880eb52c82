/*
 * Shared base for the MobileAuth command classes, keeping the application Context and one
 * MAPClient in static fields so that every subclass instance uses the same connection and
 * preferences. Requests pass through trasmitAPI to the client with a 5120-byte output limit, and
 * GetByteOut and GetSW split a reply into its payload and its last two bytes. getWBDervKey mixes a
 * caller key with an Android Keystore public key through SHA-256, and the device ID checks compare
 * hashed IDs kept in preferences. getDeviceIDFlag scans the app files directory for .dat files and
 * renames each match with a backup prefix. mContext must be set before any preference or file
 * method runs.
 */
package com.lorvadex.mobileauth.command;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.lorvadex.mobileauth.constants.MobileAuthError;
import com.lorvadex.secure.map.MAPClient;
import com.lorvadex.secure.util.ByteUtils;
import com.lorvadex.secure.util.MobileAuthPrefUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.Calendar;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * The common info for MobileAuth SDK.
 */
public class MobileAuthBaseCommand {
    /**
     * Shared by all instances and used by every preference helper and directory scan;
     * deleteSharedPreferencesFile is the only method here that checks it for null.
     */
    protected static Context mContext;
    protected static final Object mSyncConnect = new Object();
    protected static boolean bDeviceIDChanged = false;
    protected static boolean bSEDeviceIDChanged = false;
    /**
     * Keystore alias that getWBDervKey both looks up and generates under, on the EC path and on
     * the RSA path alike.
     */
    private static final String mWBDervAliasKey = "WB_aton_key_MobileSolution";
    protected String mWBDervKey;
    protected String mDeviceId;
    private static final String TAG = "a";

    /**
     * Prefix of the backup name given to existing data files.
     */
    private static final String PREFIX_CONTEXT = "00000000_";

    /**
     * Prefix hashed together with the device ID.
     */
    protected static final String PREFIX_DEVICEID = "ATON";

    /**
     * The one client shared by all commands. trasmitAPI, dumpDataAPI and resetDataAPI call it
     * directly, so it must be set first; the migration and removal wrappers fall back to a fixed
     * result or do nothing when it is null.
     */
    protected static MAPClient mMapClient = null;

    /**
     * Sends the raw request with the caller's command ID; GetByteOut and GetSW can split the
     * returned array into payload and its final two bytes.
     */
    protected byte[] trasmitAPI(int cmdID, byte[] inData) {
        return mMapClient.Execute(cmdID, inData, DEFAULT_OUTLENGTH);
    }

    /**
     * Same as the two-argument form with command ID 0, the value of MOBILE_AUTH_COMMAND_ID.
     */
    protected byte[] trasmitAPI(byte[] inData) {
        return mMapClient.Execute(0, inData, DEFAULT_OUTLENGTH);
    }

    /**
     * Uses the same DEFAULT_OUTLENGTH limit as the transmit calls.
     */
    protected byte[] dumpDataAPI() {
        return mMapClient.DumptData(DEFAULT_OUTLENGTH);
    }

    protected byte[] resetDataAPI() {
        return mMapClient.ResetData();
    }

    /**
     * Without a client this returns MIGRATION_RESULT_FAIL (-1) instead of throwing; otherwise the
     * client's own code is passed through for comparison with the MIGRATION_RESULT_* constants.
     */
    protected int mOTPMigrationAPI() {
        if (mMapClient != null) {
            return mMapClient.mOTPMigration();
        } else {
            return MIGRATION_RESULT_FAIL;
        }
    }

    protected int mSafeKeyMigrationAPI() {
        if (mMapClient != null) {
            return mMapClient.mSafeKeyMigration();
        } else {
            return MIGRATION_RESULT_FAIL;
        }
    }

    /**
     * The boolean migration wrappers report false when no client is set, and the removal wrappers
     * below quietly do nothing in that case.
     */
    protected boolean mSafBoxDataNameListMigrationAPI() {
        if (mMapClient != null) {
            return mMapClient.mSafeBoxDataNameListMigration();
        } else {
            return false;
        }
    }

    protected boolean mSafBoxKeyInfoListMigrationAPI() {
        if (mMapClient != null) {
            return mMapClient.mSafeBoxKeyInfoListMigration();
        } else {
            return false;
        }
    }

    protected void mSafBoxRemoveTeeMainAPI() {
        if (mMapClient != null) {
            mMapClient.mSafeBoxRemoveTeeMain();
        }
    }

    protected void mSafBoxRemoveDataNameListAPI() {
        if (mMapClient != null) {
            mMapClient.mSafeBoxRemoveDataNameList();
        }
    }

    protected void mSafBoxRemoveAllListAPI() {
        if (mMapClient != null) {
            mMapClient.mSafeBoxRemoveAllList();
        }
    }


    /**
     * Get connect MAPClient Instance.
     */
    protected static final MAPClient connect() {
        // Never creates a client: it returns the existing one only when IsValid() holds, and
        // returns null both when none is set and when it is no longer valid.
        if (mMapClient == null) return null;
        if (mMapClient.IsValid()) {
            return mMapClient;
        }
        return null;
    }

    protected static final boolean connectStatus() {
        // Like connect(), this reports false when no client is set.
        MAPClient client = mMapClient;
        // The static field is read once into a local, so the null test and IsValid() apply to the
        // same reference even if disconnect() clears the field in between.
        return client != null && client.IsValid();
    }

    /**
     * disconnect connetted object of the MAPClient.
     */
    protected void disconnect() {
        // Clearing the field after Disconnect makes connect() return null and sends the migration
        // wrappers to their fallback path; trasmitAPI must not be used until a client is set
        // again.
        if (mMapClient != null) {
            mMapClient.Disconnect();
            mMapClient = null;
        }
    }


    /**
     * The Command ID for using MobileAuth library.
     */
    protected final static int MOBILE_AUTH_COMMAND_ID = 0;
    /**
     * The Command ID for using OTP function of MobileAuth library.
     */
    protected final static int MOBILE_OTP_COMMAND_ID = 1;
    /**
     * The Command ID for using PKI function of MobileAuth library.
     */
    protected final static int MOBILE_PKI_COMMAND_ID = 2;
    /**
     * The Command ID for user SafeKey function(SE/HSM) of MobileAuth library.
     */
    protected final static int MOBILE_SAFEKEY_COMMAND_ID = 3;

    /**
     * Success Code.
     */
    protected final static String SUCCESS_CODE = MobileAuthError.COMMON_SUCCESS.getCode();

    /**
     * Defined String for Success.
     */
    protected final static String SUCCESS_MSG = MobileAuthError.COMMON_SUCCESS.getMsg();


    /**
     * Result Code of OTP migration when migration failed.
     */
    protected final static int MIGRATION_RESULT_FAIL = -1;

    /**
     * Result Code of OTP migration when not exist file.
     */
    protected final static int MIGRATION_RESULT_NONE = -2; // not exist file

    /**
     * Success is 0, alongside -1 for failure and -2 when the file is absent.
     */
    protected final static int MIGRATION_RESULT_SUCCESS = 0;

    /**
     * Result String for Migration failed.
     */
    protected final static String RESULT_MIGRATION_FAIL = "fail";

    /**
     * Result String for Migration success.
     */
    protected final static String RESULT_MIGRATION_SUCCESS = "success";

    /**
     * Result String for Device ID.
     */
    protected final static String RESULT_DEVICEID = "deviceID";

    /**
     * Result String for SE Device ID.
     */
    protected final static String RESULT_SE_DEVICEID = "SEDeviceID";


    /**
     * The default device ID handling flag.
     */
    protected final static int DEFAULT_DEVICE_ID_FLAG = 0;

    /**
     * The device ID handling flag when migration is required.
     */
    protected final static int MIGRATION_DIVICE_ID_FLAG = 1;

    /**
     * The device ID handling flag for secure device ID.
     */
    protected final static int SECURE_DEVICE_ID_FLAG = 2;

    /**
     * The device ID handling flag when using deviceID is NULL.
     */
    protected final static int NULL_DEVICE_ID_FLAG = 3;

    protected final static boolean DEFAULT_RENAME_KEY_INFO_LIST = false;
    protected final static boolean MIGRATION_RENAME_KEY_INFO_LIST = true;
    protected final static boolean DEFAULT_RENAME_DATA_NAME_LIST = false;
    protected final static boolean MIGRATION_RENAME_DATA_NAME_LIST = true;

    protected final static boolean SE_KEY_NOT_EXIST_FLAG = true;


    /**
     * These are set only as side effects of getDeviceIDFlag and keep their previous values in the
     * branches where that method skips a check.
     */
    protected boolean isExistPersoKeymap = false;
    protected boolean isExistTeeMain = false;
    protected boolean isExistKeyInfoList = false;
    protected boolean isExistDataNameList = false;
    protected int mDeviceIDFlag = 0;
    /**
     * Per-instance choice read by getOperationTag.
     */
    private boolean bSetDeviceID = false;

    /**
     * Creates a P-256 signing key pair in Android Keystore under the given alias, with a
     * self-signed certificate (subject CN=alias, serial 1, valid for one year from now), and
     * returns its public key. KeyGenParameterSpec needs API 23, which the SDK check in
     * getWBDervKey guarantees.
     */
    private PublicKey ECGenKey(String key) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {

        Calendar start = Calendar.getInstance(Locale.ENGLISH);
        Calendar end = Calendar.getInstance(Locale.ENGLISH);
        // The end date is the start plus one calendar year, so a key created today expires on the
        // same date next year.
        end.add(Calendar.YEAR, 1);

        KeyGenParameterSpec keyPairGeneratorSpec = null;
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore");

        keyPairGeneratorSpec =
                new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setCertificateSubject(new X500Principal("CN=" + key))
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384,
                                KeyProperties.DIGEST_SHA512).setUserAuthenticationRequired(false)
                        .setUserAuthenticationValidityDurationSeconds((5 * 60)).build();
        kpg.initialize(keyPairGeneratorSpec);

        // Generation stores the pair under the alias, which is how later lookups by ECGetPublicKey
        // find it.
        KeyPair KP =
                kpg.generateKeyPair();

        if (KP != null) {
            return KP.getPublic();
        }

        return null;
    }

    /**
     * Reads the public key for the alias from Android Keystore. On the default getEntry path it
     * returns null when no private-key entry exists, and getWBDervKey uses that null to decide to
     * generate a new key.
     */
    private PublicKey ECGetPublicKey(String key) throws IOException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance has to be loaded with a null parameter before any entry can
        // be read.
        ks.load(null);

        PublicKey puk = null;
        Certificate cert=null;

        if(mUseKeyEntry) {
            KeyStore.Entry entry = ks.getEntry(key, null);
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }

            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
            cert = privateKeyEntry.getCertificate();

        }else{
            PrivateKey privateKey = (PrivateKey) ks.getKey(key, null);
            cert = ks.getCertificate(key);
        }

        // The public key is taken from the certificate attached to the alias when the pair was
        // generated.
        puk = cert.getPublicKey();

        return puk;
    }

    /**
     * RSA key creation for devices below API 23, using the older KeyPairGeneratorSpec, which needs
     * mContext; subject, serial and one-year validity match the EC path.
     */
    private PublicKey RSAGenKey(String key) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        Calendar start = Calendar.getInstance(Locale.ENGLISH);
        Calendar end = Calendar.getInstance(Locale.ENGLISH);
        end.add(Calendar.YEAR, 1);

        KeyPairGeneratorSpec localKeyPairGeneratorSpec = null;

        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        localKeyPairGeneratorSpec =
                new KeyPairGeneratorSpec.Builder(mContext).setAlias(key)
                        .setSubject(new X500Principal("CN=" + key))
                        .setSerialNumber(BigInteger.ONE).setStartDate(start.getTime())
                        .setEndDate(end.getTime()).build();

        kpg.initialize(localKeyPairGeneratorSpec);
        KeyPair KP = kpg.generateKeyPair();

        if (KP != null) {
            return KP.getPublic();
        }

        return null;
    }

    /**
     * The same lookup as ECGetPublicKey; the key algorithm is not checked, so whatever pair is
     * stored under the alias is returned.
     */
    private PublicKey RSAGetPublicKey(String key) throws IOException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableEntryException, CertificateException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        PublicKey puk = null;

        Certificate cert = null;

        if(mUseKeyEntry) {

            KeyStore.Entry entry = ks.getEntry(key, null);
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }

            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
            cert = privateKeyEntry.getCertificate();
        }else{
            PrivateKey privateKey = (PrivateKey) ks.getKey(key, null);
            cert = ks.getCertificate(key);
        }

        puk = cert.getPublicKey();

        return puk;
    }

    /**
     * Nothing in this class changes it, so both lookups take the getEntry branch.
     */
    private boolean mUseKeyEntry = true;

    /**
     * Returns dervKey unchanged when the persisted SE-key-not-exist flag is set or when no
     * keystore key can be obtained. Otherwise it returns the hex form of SHA-256(hex(encoded
     * public key) + dervKey): for example, the hex text of the key bytes followed by "abc" is
     * hashed, and the 32-byte digest is turned back into hex.
     */
    protected String getWBDervKey(String dervKey) throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableEntryException, CertificateException {

        if (getSEKeyNotExistFlag() == true) return dervKey;


        Key wbKey;
        // API 23 and above uses EC through KeyGenParameterSpec; older releases fall back to RSA.
        // Both paths share one alias.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // ECC
            wbKey = ECGetPublicKey(mWBDervAliasKey);
            if (wbKey == null) { // no create key
                wbKey = ECGenKey(mWBDervAliasKey);
            }
        } else { // RSA
            wbKey = RSAGetPublicKey(mWBDervAliasKey);
            if (wbKey == null) { // no create key
                wbKey = RSAGenKey(mWBDervAliasKey);
            }
        }


        String tmpWbDervKey = null;
        if (wbKey != null) {   // ok key gen .. hash
            tmpWbDervKey = ByteUtils.BytesToHexString(wbKey.getEncoded());
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            tmpWbDervKey = ByteUtils.BytesToHexString(sha256Hash((tmpWbDervKey + dervKey).getBytes()));

        } else { // wbKey null
            // The flag is persisted, so every later call returns dervKey unchanged until
            // removeSEKeyNotExistFlag clears it.
            setSEKeyNotExistFlag(true);
            return dervKey;

        }

        return tmpWbDervKey;
    }

    /**
     * Deletes dir/exeName when it exists; the result of delete() is not checked.
     */
    private void deleteFile(File dir, String exeName) {
       
        String backupName = PREFIX_CONTEXT + exeName;
        File file = new File(dir, exeName);
        File newFile = new File(dir, backupName);
        if(file.exists() == true){
            file.delete();
        }
    }

    /**
     * Moves the file to the backup name in the same directory, e.g. perso_keymap.dat becomes
     * 00000000_perso_keymap.dat; the result of renameTo() is not checked.
     */
    private void renameFile(File dir, String exeName) {
        String backupName = PREFIX_CONTEXT + exeName;
        File file = new File(dir, exeName);
        File newFile = new File(dir, backupName);
        if(file.exists() == true){
           file.renameTo(newFile);
        }
    }

    /**
     * Matches files exactly as isExistFile does, but deletes the first unprefixed match instead of
     * renaming it; a match that already carries the backup prefix is reported as true and left in
     * place.
     */
    private boolean isDeleteExistFile(String name, String exe) {
        String fileDirStr = mContext.getFilesDir().getAbsolutePath();
        File fileDir = new File(fileDirStr);

        if (fileDir.exists()) {
            File files[] = fileDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();

                if (fileName.contains(name)) {
                    int dot = fileName.lastIndexOf('.');
                    if ((dot > 0) && (fileName.substring(dot + 1).equals(exe))) {
                        if(!fileName.contains(PREFIX_CONTEXT)) {
                            deleteFile(fileDir,fileName);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans only the top level of the files directory and stops at the first name that contains
     * `name` and whose text after the last dot equals `exe`. Because it renames an unprefixed
     * match, a repeat call finds the backup: the first call turns TEE_MAIN.dat into
     * 00000000_TEE_MAIN.dat and returns true, and the next call sees the prefixed name and returns
     * true without renaming.
     */
    protected boolean isExistFile(String name, String exe) {
        String fileDirStr = mContext.getFilesDir().getAbsolutePath();
        File fileDir = new File(fileDirStr);
       
        if (fileDir.exists()) {
            File files[] = fileDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
               
                if (fileName.contains(name)) {
                    int dot = fileName.lastIndexOf('.');
                    // dot > 0 rejects names that begin with the dot, such as ".dat". Since the
                    // name test uses contains(), a file like old_TEE_MAIN.dat also matches.
                    if ((dot > 0) && (fileName.substring(dot + 1).equals(exe))) {
                        if(!fileName.contains(PREFIX_CONTEXT)) {
                            renameFile(fileDir,fileName);
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Output buffer length passed to every Execute and DumptData call.
     */
    protected final static int DEFAULT_OUTLENGTH = 5120;

    /**
     * Drops the last two bytes, so {0x01,0x02,0x03,0x04,0x05} becomes {0x01,0x02,0x03}. A null
     * array or one of two bytes or fewer gives an empty array, never null.
     */
    protected static final byte[] GetByteOut(byte[] inData) {
        byte[] outDataByte = null;

        if (inData != null && inData.length > 2) {
            outDataByte = new byte[inData.length - 2];
            System.arraycopy(inData, 0, outDataByte, 0, outDataByte.length);
        } else {
            outDataByte = new byte[0];
        }

        return outDataByte;
    }

    /**
     * Combines the last two bytes with ByteUtils.ByteArray2Short. For null input or input shorter
     * than two bytes it returns 0, which matches a real zero value, so callers cannot tell the two
     * apart.
     */
    protected static final int GetSW(byte[] inData) {
        int sw = 0;

        if (inData != null && inData.length >= 2) {
            sw =
                    ByteUtils.ByteArray2Short(new byte[] {inData[inData.length - 2],
                            inData[inData.length - 1]});
        } else {
            sw = 0;
        }

        return sw;
    }

    /**
     * Decodes with the caller's charset instead of the platform default.
     */
    protected String getValue(byte[] data, Charset ch) {
        return new String(data, ch);
    }



    /**
     * SHA-256 hash function; returns null on failure.
     */
    protected byte[] sha256Hash(byte[] message) {
        byte[] resultHash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(message);
            resultHash = md.digest();

        } catch (Exception e) {
            resultHash = null;
        }
        return resultHash;
    }

    /**
     * When this flag and the data-name-list flag read false, getDeviceIDFlag rescans the files
     * directory for the matching .dat files.
     */
    protected boolean getKeyInfoListFlag() {
        return MobileAuthPrefUtil.getInstance(mContext)
                .getPreferencesBoolean("key_info_list_flag");
    }

    protected void setKeyInfoListFlag(boolean flag) {
        MobileAuthPrefUtil.getInstance(mContext).savePreferences(
                "key_info_list_flag", flag);
    }

    protected boolean getDataNameListFlag() {
        return MobileAuthPrefUtil.getInstance(mContext).getPreferencesBoolean(
                "data_name_list_flag");
    }

    protected void setDataNameListFlag(boolean flag) {
        MobileAuthPrefUtil.getInstance(mContext).savePreferences(
                "data_name_list_flag", flag);
    }

    /**
     * When the stored value is 0, the result is MIGRATION_DIVICE_ID_FLAG (1) only if both a
     * perso_keymap and a TEE_MAIN .dat file are found, and SECURE_DEVICE_ID_FLAG (2) otherwise;
     * for example, perso_keymap.dat alone gives 2. The computed value is not saved here, so a
     * caller must store it with setDeviceIDFlag.
     */
    protected int getDeviceIDFlag() {
        int mDeivceIDFlag =
                MobileAuthPrefUtil.getInstance(mContext).getPreferencesInteger(
                        "device_id_flag");
        if (mDeivceIDFlag == 0) { // get flag not set. check flags
           
            isExistPersoKeymap = isExistFile("perso_keymap", "dat");
            isExistTeeMain = isExistFile("TEE_MAIN", "dat");
          
            if (isExistPersoKeymap == true && isExistTeeMain == true) {
                mDeivceIDFlag = MIGRATION_DIVICE_ID_FLAG;
            } else {
                mDeivceIDFlag = SECURE_DEVICE_ID_FLAG;
            }
        }


        if (getKeyInfoListFlag() == false) {  // check key info list flag
            // Rescanning is harmless after the first scan renamed the files: isExistFile still
            // reports the prefixed backups as present.
            isExistPersoKeymap = isExistFile("perso_keymap", "dat");
            isExistTeeMain = isExistFile("TEE_MAIN", "dat");
            isExistKeyInfoList = isExistFile("key_info_list", "dat");
        }

        if (getDataNameListFlag() == false) { // check data name list flag
            isExistPersoKeymap = isExistFile("perso_keymap", "dat");
            isExistTeeMain = isExistFile("TEE_MAIN", "dat");
            isExistDataNameList = isExistFile("data_name_list", "dat");
        }

        return mDeivceIDFlag;
    }
   
    protected void setDeviceIDFlag(int deviceIDFlag) {
        MobileAuthPrefUtil.getInstance(mContext).savePreferences(
                "device_id_flag", deviceIDFlag);
    }
   
    protected void removeDeviceIDFlag() {
        MobileAuthPrefUtil.getInstance(mContext).removePreference(
                "device_id_flag");
    }

    protected void removeKeyInfoListFlag() {
        MobileAuthPrefUtil.getInstance(mContext).removePreference(
                "key_info_list_flag");
    }

    protected void removeDataNameoListFlag() {
        MobileAuthPrefUtil.getInstance(mContext).removePreference(
                "data_name_list_flag");
    }
   
    /**
     * A null or empty ID is hashed as "ATON" alone. The first call stores the hash and returns
     * false. A different hash overwrites the stored one and returns true, so each change is
     * reported once: with the stored hash for "A1", a call with "B2" returns true, and a second
     * call with "B2" returns false.
     */
    protected boolean isDeviceIdChanged(String deviceId) {
        String storedValue = null;
        String inputDeviceId = "";
        if(TextUtils.isEmpty(deviceId) == false) {
            inputDeviceId = deviceId;
        }
        String hashDeviceId =
                ByteUtils.BytesToHexString(sha256Hash(("ATON" + inputDeviceId).getBytes()));
       
        storedValue =
                MobileAuthPrefUtil.getInstance(mContext)
                        .getPreferences("check_device_id");

        if (TextUtils.isEmpty(storedValue)) { // set saved hash device id
            MobileAuthPrefUtil.getInstance(mContext).savePreferences(
                    "check_device_id", hashDeviceId);
            storedValue =
                    MobileAuthPrefUtil.getInstance(mContext).getPreferences(
                            "check_device_id");
        }

        if (TextUtils.equals(storedValue, hashDeviceId) == false) { // deviceID changed
           
            MobileAuthPrefUtil.getInstance(mContext).savePreferences(
                    "check_device_id", hashDeviceId);
            return true;
        }

        return false;
    }
       
    protected boolean isSEDeviceIdChanged(String seDeviceId) {
        String storedValue = null;
        // No empty check here, so string concatenation turns a null ID into the text "null",
        // unlike isDeviceIdChanged, which maps null to an empty string.
        String hashDeviceId = ByteUtils.BytesToHexString(sha256Hash(("ATON" + seDeviceId).getBytes()));
        storedValue =  MobileAuthPrefUtil.getInstance(mContext).getPreferences("check_se_device_id");
        if(TextUtils.isEmpty(storedValue)){
            MobileAuthPrefUtil.getInstance(mContext).savePreferences("check_se_device_id", hashDeviceId);
            storedValue =  MobileAuthPrefUtil.getInstance(mContext).getPreferences("check_se_device_id");
        }

        if (TextUtils.equals(storedValue, hashDeviceId) == false) { // deviceID changed

            MobileAuthPrefUtil.getInstance(mContext).savePreferences(
                    "check_se_device_id", hashDeviceId);
            return true;
        }

        return false;
    }
       
    /**
     * After removal, the next isDeviceIdChanged call stores a fresh hash and returns false.
     */
    protected void removeSharedPreferencesDeviceID() {
        MobileAuthPrefUtil.getInstance(mContext).removePreference(
                "check_device_id");
    }

    protected void removeSharedPreferencesSEDeviceID() {
        MobileAuthPrefUtil.getInstance(mContext).removePreference(
                "check_se_device_id");
    }

    /**
     * Deletes the XML files of three preference sets from the shared_prefs directory beside the
     * files directory (the files directory's parent); it does nothing when mContext is null.
     */
    public static void deleteSharedPreferencesFile() {
      
        String[] saveFileNames = { "KeyAliasPref", "mobileauth_pref", "mobileafekey_pref",};

        if(mContext != null) {

            String preName = "shared_prefs";
            for (int i = 0; i < saveFileNames.length; i++) {
                String fileName = saveFileNames[i];
                String preAbsPath = mContext.getFilesDir().getParent();
                File preDir = new File(preAbsPath, preName);
                File preFile = new File(preDir, fileName + ".xml");
                if (preFile.exists() == true) {
                    preFile.delete();
                }
            }
        }

    }
   
    protected boolean getSetDeviceID(){    
        return this.bSetDeviceID;
    }      
   
    protected void setSetDeviceID(boolean flag) {  
        this.bSetDeviceID = flag;
    }    
   
   
    /**
     * Returns 0x02 after setSetDeviceID(true) and 0x01 otherwise; the choice belongs to this
     * instance only.
     */
    protected byte getOperationTag() {         
        if( this.getSetDeviceID()) {
            return 0x02;
        } else {
            return 0x01;
        }
    }
   
   
    // for not exist check (getWBDervKey)
    protected boolean getSEKeyNotExistFlag() {
        // Read on every getWBDervKey call; once it is true, that method skips Android Keystore
        // entirely.
        return MobileAuthPrefUtil.getInstance(mContext).getPreferencesBoolean("se_key_not_exist_flag");
    }

    protected void setSEKeyNotExistFlag(boolean flag) {
        MobileAuthPrefUtil.getInstance(mContext).savePreferences("se_key_not_exist_flag", flag);
    }

    /**
     * After removal, the next getWBDervKey call tries the keystore again and can create the key.
     */
    protected void removeSEKeyNotExistFlag() {
        MobileAuthPrefUtil.getInstance(mContext).removePreference("se_key_not_exist_flag");
    }

    protected boolean useATtlv = false;
   
   
}

/*
 * Keeps certificates in an app-private folder, replaces their passwords with a random secret, and
 * requires a fingerprint scan before each use of them. init must run first: it loads the Android
 * keystore and checks for fingerprint hardware and enrolled prints. It then decrypts the stored
 * secret with an AES key held in the keystore, or, if the key or its files are missing, generates
 * a new key, secret, IV file and encrypted-secret file. Each public operation stores its kind and
 * inputs in shared fields and starts a scan; onAuthenticationSucceeded later reads those fields,
 * runs the work and reports through the Callback or a toast. An auto-sign window lets requests
 * within a set number of seconds skip the scan, and the _Auto methods sign synchronously only
 * while that window is open.
 */
package com.dalronia.certmanager;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.widget.Toast;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSMyData;
import com.selvetra.ks.KSSign;
import com.norsania.mi.ocr.KeyGenSpecs;
import com.norsania.mi.ocr.KeyStoreCompat;
import com.dalronia.securedata.ProtectedData;
import com.dalronia.securedata.SecureData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the callback to every authenticate call, so scan results arrive in the
 * overridden on... methods below. Only one pending operation is held in the m-fields: starting
 * another before the scan ends replaces the first.
 */
public class FingerprintCertManager extends FingerprintManager.AuthenticationCallback {
    /**
     * Expects an item shaped like {orgCode, ucpidRequestInfo:{userAgreement,
     * userAgreeInfo:{realName, gender, nationalInfo, birthDate, ci}, ispUrlInfo, ucpidNonce},
     * consentInfo:{...}}. A missing key or a wrong type makes the JSONObject getters throw
     * JSONException, which myDataSign turns into KSException -3905.
     */
    public class UCPIDParser {
        public String orgCode;
        public String userAgreement;
        public boolean realName;
        public boolean gender;
        public boolean nationalInfo;
        public boolean birthDate;
        public boolean ci;
        public String ispUrlInfo;
        public String ucpidNonce;
        public String consentInfo;

        public UCPIDParser(JSONObject jsonObject) throws JSONException {
            parse(jsonObject);
        }

        private void parse(JSONObject jsonObject) throws JSONException {
            JSONObject ucpidRequestInfo = jsonObject.getJSONObject("ucpidRequestInfo");
            orgCode = jsonObject.getString("orgCode");
            userAgreement = ucpidRequestInfo.getString("userAgreement");
            JSONObject userAgreeInfo = ucpidRequestInfo.getJSONObject("userAgreeInfo");
            realName = userAgreeInfo.getBoolean("realName");
            gender = userAgreeInfo.getBoolean("gender");
            nationalInfo = userAgreeInfo.getBoolean("nationalInfo");
            birthDate = userAgreeInfo.getBoolean("birthDate");
            ci = userAgreeInfo.getBoolean("ci");
            ispUrlInfo = ucpidRequestInfo.getString("ispUrlInfo");
            ucpidNonce = ucpidRequestInfo.getString("ucpidNonce");
            // Consent is kept as serialized JSON text because myDataSign signs it as bytes, so the
            // signed form follows JSONObject.toString key order.
            consentInfo = jsonObject.getJSONObject("consentInfo").toString();
        }
    }

    /**
     * Serves both as the folder name under the app data directory and as the label the certificate
     * library uses to save and list certificates.
     */
    private static final String CERT_STORAGE_FOLDER_LABEL = "DalroNiaFingerprint";
    private static final String KEY_STORE_ALIAS = "DalroNiaFingerprint";
    /**
     * The encrypted secret and its IV are stored as files beside the certificate folder in the app
     * data directory.
     */
    private static final String ENCRYPTED_CERT_PASSWORD_FILE_NAME = "DalroNiaFingerprint.key";
    private static final String IV_FILE_NAME = "DalroNiaFingerprint.iv";
    /**
     * Base for ERRORCODE values, keeping them in the -5001 and below range.
     */
    private static final int CLASSCODE = 5000;
    private static final String TAG = "FingerprintCertManager";

    /**
     * 16 bytes is the AES block size; it is used as the IV length and as the unit for the secret's
     * size bounds.
     */
    private static final int AES128_PADDING_LENGTH = 16;
    /**
     * The random secret's length is drawn from 144 inclusive to 272 exclusive, so it is 144..271
     * bytes.
     */
    private static final int FILE_SIZE_MIN = 9 * AES128_PADDING_LENGTH;
    private static final int FILE_SIZE_MAX = 17 * AES128_PADDING_LENGTH;

    /**
     * Empty until init builds them from the app data directory.
     */
    private String mCertFolderPath = "";
    private String mPasswordFilePath = "";
    private String mIVFilePath = "";

    private Context mContext;
    /**
     * Toasts are shown only when no Callback is set and this is true.
     */
    private Boolean mShowToast = true;

    /**
     * Written by failures only; only the constructor resets them, so a later success leaves the
     * previous error readable.
     */
    private String mLastErrorString;
    private int mLastErrorCode;

    /**
     * Inputs of the pending operation, read by onAuthenticationSucceeded after the scan.
     */
    private KSCertificate mKSCertificate = null;
    private byte[] mData = null;
    /**
     * Read only by CMS_SIGN_WITH_SIGNINGTIME and MYDATA_SIGN, which set it; other operations leave
     * the old value in place.
     */
    private byte[] mSigningTime = null;

    private KeyStore mKeyStore = null;
    /**
     * Decryption state set by existFiles; the encrypt cipher and key come from remakeAll or
     * existSecretKeyEntryInKeyStore.
     */
    private IvParameterSpec mIvParameterSpec = null;
    private Cipher mMasterEncryptCipher = null;
    private Cipher mMasterDecryptCipher = null;
    private SecretKey mMasterSecretKey = null;

    private SecureRandom mRandom;

    private FingerprintManager mFingerprintManager = null;
    /**
     * The random secret that becomes each registered certificate's password. init starts it empty;
     * existFiles or remakeAll then fills it.
     */
    private ProtectedData mSecureCertPassword = null;
    /**
     * The user's current certificate password, held only for REGIST_CERT so saveCertAndKey can
     * change it to the secret.
     */
    private ProtectedData mUserInputCertPassword = null;

    /**
     * Replaced on each scan, so cancelFingerprintAuthentication reaches only the latest one.
     */
    private CancellationSignal mCancellationSignal = null;

    private OPERATION mOPERATION;
    private Callback mCallback = null;

    private boolean mAutoSign = false;
    /**
     * Seconds, 0 to 86400; 0 turns the window off.
     */
    private int mAutoSignInterval = 0;
    /**
     * Milliseconds since the epoch of the last successful scan or signing; the window is measured
     * from here, not from the scan alone.
     */
    private long mLastSignTime;
    /**
     * Set by any run of onAuthenticationSucceeded; cleared by the auto-sign setters to force the
     * next scan.
     */
    private boolean mFingerprintAuthenticated = false;

    public enum ERRORCODE {
        ERROR_KEYSTORE_LOADING,
        ERROR_API_LEVEL_UNDER_23,
        ERROR_GET_FINGERPRINT_MANAGER,
        ERROR_NO_HARDWARE,
        ERROR_NO_ENROLLED_FINGERPRINT,
        ERROR_NO_HARDWARE_OR_NO_FINGERPRINT,
        ERROR_SAVECERTANDKEY_TO_APP,
        ERROR_GET_CERTANDKEY_IN_APP,
        ERROR_FINGERPRINT_AUTHENTICATION,
        ERROR_CHANGEPWD_IN_APP,
        ERROR_REGIST_CERTIFICATE,
        ERROR_GET_RANDOM;

        /**
         * Worked values: ERROR_KEYSTORE_LOADING, ordinal 0, gives (0+5000+1)*-1 = -5001;
         * ERROR_GET_RANDOM, ordinal 11, gives -5012. Reordering the constants changes the codes.
         */
        public int getErrorCode() {
            return (ordinal() + CLASSCODE + 1) * -1;
        }
    }

    /**
     * Picks the branch onAuthenticationSucceeded runs after the scan.
     */
    public enum OPERATION {
        KOSCOM_SIGN,
        KOSCOM_BRIEF_SIGN,
        CMS_SIGN,
        CMS_BRIEF_SIGN,
        CMS_SIGN_WITH_SIGNINGTIME,
        MYDATA_SIGN,
        DELETE_CERT,
        REGIST_CERT,
        GET_RANDOM,
    }

    public interface Callback {
        /**
         * errorCode is the byte length of signed for signing operations, a return code for
         * DELETE_CERT and REGIST_CERT, or the KSException code with signed null when the work
         * fails.
         */
        void onAuthenticationSucceeded(OPERATION operation, int errorCode, byte[] signed);

        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationHelp(int helpCode, CharSequence helpString);

        void onAuthenticationFailed();
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. For a plain file only
     * the final delete runs, which is how remakeAll removes the secret and IV files. Delete
     * results are ignored.
     */
    private void clearDirectory(File file) {
        if (file.isDirectory()) {
            for (File childFile : file.listFiles()) {
                if (childFile.isDirectory()) {
                    clearDirectory(childFile);
                } else {
                    childFile.delete();
                }
            }
        }

        file.delete();
    }

    /**
     * Drops '.' and '~', then pads to a multiple of 4: a 6-character input gets "==", a
     * 7-character one gets "=", and lengths of 0 or 1 mod 4 are left as is.
     */
    private byte[] decodeURLSafeBase64(String data) {

        String sourceData = data.replaceAll("\\.", "");
        sourceData = sourceData.replaceAll("~", "");
        StringBuffer sb = new StringBuffer(sourceData);
        int mod4 = sb.length() % 4;
        switch (mod4) {
            case 2:
                sb.append("==");
                break;
            case 3:
                sb.append("=");
                break;
        }

        return Base64.decode(sb.toString().getBytes(), Base64.URL_SAFE);
    }

    /**
     * Prompts for a scan on every call, ignoring the auto-sign window.
     */
    private void doFingerprintAuthenticate() {

        try {
            if (mCallback == null && mShowToast) {
                Toast.makeText(mContext, "Scan fingerprint now!!", Toast.LENGTH_SHORT).show();
            }
            // A fresh signal per scan lets cancelFingerprintAuthentication stop this one.
            mCancellationSignal = new CancellationSignal();
            // With a null CryptoObject the scan is not tied to any key; it only decides whether
            // the stored operation runs, via the callbacks on this object.
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, this, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            mLastErrorString = "지문 검증 작업에 문제가 있습니다 : " + ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.name();
            mLastErrorCode = ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.getErrorCode();
        }
    }

    /**
     * Same as doFingerprintAuthenticate, except that it skips the scan while needFingerprintAuth
     * says the auto-sign window is open.
     */
    private void doFingerprintAuthenticateAuto() {

        try {
            if (needFingerprintAuth()) {
                if (mCallback == null && mShowToast) {
                    Toast.makeText(mContext, "Scan fingerprint now!!", Toast.LENGTH_SHORT).show();
                }
                mCancellationSignal = new CancellationSignal();
                mFingerprintManager.authenticate(null, mCancellationSignal, 0, this, null);
            } else {
                // Runs the stored operation at once on the calling thread with a null result,
                // which also refreshes mLastSignTime.
                onAuthenticationSucceeded(null);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            mLastErrorString = "지문 검증 작업에 문제가 있습니다 : " + ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.name();
            mLastErrorCode = ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.getErrorCode();
        }
    }

    /**
     * Strips padding from the first '=' on: 1 byte encodes to "AA==" and is returned as "AA";
     * NO_WRAP keeps it on one line.
     */
    private String encodeURLSafeBase64(byte[] data) {

        String encoded = new String(Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP));
        int index = encoded.indexOf("=");
        if (index != -1) {
            encoded = encoded.substring(0, index);
        }

        return encoded;
    }

    /**
     * Needs mMasterSecretKey from existSecretKeyEntryInKeyStore first. It decrypts the secret file
     * with the saved IV and loads the result into mSecureCertPassword. A false return makes init
     * rebuild everything.
     */
    private boolean existFiles() {
        try {

            byte[] encryptedPassword = readBinFile(mPasswordFilePath);

            byte[] iv = readBinFile(mIVFilePath);

            mIvParameterSpec = new IvParameterSpec(iv);
            // Transformation must match the one remakeAll encrypted with, or decryption fails.
            mMasterDecryptCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            mMasterDecryptCipher.init(Cipher.DECRYPT_MODE, mMasterSecretKey, mIvParameterSpec);

            byte[] decryptedPassword = mMasterDecryptCipher.doFinal(encryptedPassword);

            mSecureCertPassword = new SecureData(decryptedPassword);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "암호화된 인증서 패스워드 파일과 관련정보 읽어오기에 실패했습니다";
            return false;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            mLastErrorString = "복호화용 Cipher 생성에 실패 했습니다";
            return false;
        }
    }

    private boolean existFingerprintCertFolder() {

        File f = new File(mCertFolderPath);
        return (f.exists() && f.isDirectory());
    }

    /**
     * Caches the alias's key on success. A missing entry or a non-secret entry returns false, as
     * do keystore exceptions, which set only the message and leave mLastErrorCode as it was.
     */
    private boolean existSecretKeyEntryInKeyStore() {
        try {
            KeyStore.Entry entry = mKeyStore.getEntry(KEY_STORE_ALIAS, null);
            if (entry == null) {
                return false;
            } else if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                return false;
            }
            mMasterSecretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();

            return true;
        } catch (KeyStoreException e) {
            mLastErrorString = "키스토어에서 마스터키가 없거나 다른 종류이거나 가져오기에 실패했습니다.";
            return false;
        } catch (NoSuchAlgorithmException e) {
            mLastErrorString = "키스토어에서 마스터키가 없거나 다른 종류이거나 가져오기에 실패했습니다.";

            return false;
        } catch (UnrecoverableEntryException e) {
            mLastErrorString = "키스토어에서 마스터키가 없거나 다른 종류이거나 가져오기에 실패했습니다.";
            return false;
        }
    }

    /**
     * The mkdirs result is ignored; it returns 0 whether or not the folder was made.
     */
    private int makeFingerprintCertFolder() {

        File f = new File(mCertFolderPath);
        f.mkdirs();

        return 0;
    }

    /**
     * For each request item it makes two CMS signatures with the same signing time, one over the
     * built UCPID request info and one over the consent text. It returns
     * {"signedDataList":[{orgCode, signedPersonInfoReq, signedConsent}...], "caOrg": issuer org}
     * as bytes.
     */
    private byte[] myDataSign(KSCertificate ksCertificate, byte[] secureCertPassword) throws KSException {
        try {

            // mData must hold JSON array text in the platform default charset; an empty array
            // yields an empty signedDataList.
            JSONArray requestArray = new JSONArray(new String(mData));
            JSONObject resultObject = new JSONObject();
            JSONArray resultArray = new JSONArray();

            for (int i = 0; i < requestArray.length(); i++) {
                // Each element must be a JSON object for this cast to succeed.
                JSONObject itemObject = (JSONObject) requestArray.get(i);

                UCPIDParser parseInfo = new UCPIDParser(itemObject);

                // The nonce is URL-safe Base64 decoded; the agreement and ISP URL are signed as
                // default-charset bytes.
                byte[] signedUCPIDInfo = KSSign.cmsSignWithSigningTime(ksCertificate, KSMyData.UCPIDRequestInfo(
                        parseInfo.realName, parseInfo.gender, parseInfo.nationalInfo,
                        parseInfo.birthDate, parseInfo.ci, Base64.decode(parseInfo.ucpidNonce, Base64.URL_SAFE),
                        parseInfo.userAgreement.getBytes(), parseInfo.ispUrlInfo.getBytes()), secureCertPassword, mSigningTime);
                byte[] signedConsentInfo = KSSign.cmsSignWithSigningTime(ksCertificate, parseInfo.consentInfo.getBytes(), secureCertPassword, mSigningTime);
                JSONObject signedDataObject = new JSONObject();

                signedDataObject.put("orgCode", parseInfo.orgCode);
                // Signatures are written as unpadded URL-safe Base64.
                signedDataObject.put("signedPersonInfoReq", encodeURLSafeBase64(signedUCPIDInfo));
                signedDataObject.put("signedConsent", encodeURLSafeBase64(signedConsentInfo));
                resultArray.put(signedDataObject);
            }

            resultObject.put("signedDataList", resultArray);
            resultObject.put("caOrg", ksCertificate.getIssuerOrg());

            return resultObject.toString().getBytes();
        } catch (JSONException er) {
            er.printStackTrace();
            throw new KSException(-3905);
        }
    }

    /**
     * A scan is needed unless all hold: a past scan, a nonzero interval, auto-sign on, and less
     * than the interval since mLastSignTime. Example: with 60 s, 59999 ms elapsed skips the scan;
     * 60000 ms needs one.
     */
    private boolean needFingerprintAuth() {

        if (!mFingerprintAuthenticated)
            return true;

        if (mAutoSignInterval == 0)
            return true;

        // Largest product is 86400*1000 = 86,400,000, which fits in int.
        if (!mAutoSign || System.currentTimeMillis() - mLastSignTime >= mAutoSignInterval * 1000)
            return true;

        return false;
    }

    /**
     * Sizes the buffer from the file channel and fills it with a single read call.
     */
    private byte[] readBinFile(String filePath) throws IOException {

        FileInputStream inputStream = new FileInputStream(new File(filePath));
        byte[] binFile;
        try {
            binFile = new byte[(int) inputStream.getChannel().size()];
            inputStream.read(binFile);
        } finally {
            inputStream.close();
        }

        return binFile;
    }

    /**
     * Removes the certificate folder and both files, makes a new keystore key and a new random
     * secret, and writes the IV and encrypted secret. Returns 0, -1 if the entry is missing after
     * generation, -2 if it is not a secret key, or -3 on any exception.
     */
    private int remakeAll() {
        try {

            // Certificates in the old folder had their passwords set to the old secret, which is
            // replaced below, so the folder is emptied together with the two files.
            clearDirectory(new File(mCertFolderPath));
            clearDirectory(new File(mPasswordFilePath));
            clearDirectory(new File(mIVFilePath));

            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
            // This random IV is handed only to the key spec; the IV saved to disk comes from the
            // cipher below.
            byte[] iv = new byte[AES128_PADDING_LENGTH];
            mRandom.nextBytes(iv);

            mIvParameterSpec = new IvParameterSpec(iv);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyStoreCompat.ensureSupported();
            keyGenerator.init(KeyGenSpecs.newBuilder(KEY_STORE_ALIAS, 3)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setAlgorithmParameterSpec(mIvParameterSpec)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(128)
                    .build());
            // Generating under the same alias replaces any earlier key with that alias.
            keyGenerator.generateKey();

            KeyStore.Entry entry = mKeyStore.getEntry(KEY_STORE_ALIAS, null);
            if (entry == null) {
                mLastErrorString = "마스터키 생성 후 키스토어에서 가져오기에 실패했습니다";
                return -1;
            } else if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                mLastErrorString = "읽어온 키가 대칭키 방식이 아닙니다";
                return -2;
            }
            mMasterSecretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();

            mMasterEncryptCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Initialized without an IV, the cipher creates its own, which is read next and saved
            // so existFiles can decrypt later.
            mMasterEncryptCipher.init(Cipher.ENCRYPT_MODE, mMasterSecretKey);

            byte[] newIV = mMasterEncryptCipher.getIV();

            writeBinFile(mIVFilePath, newIV);
            // nextInt(128) gives 0..127, so the length is 144..271.
            int mockPasswordLength = mRandom.nextInt(FILE_SIZE_MAX - FILE_SIZE_MIN) + FILE_SIZE_MIN;
            byte[] fakePassword = new byte[mockPasswordLength];
            mRandom.nextBytes(fakePassword);
            // PKCS7 pads to the next full block: a 150-byte secret gives 160 bytes, and a 160-byte
            // secret gives 176.
            byte[] encryptedPassword = mMasterEncryptCipher.doFinal(fakePassword);

            // The plaintext secret stays in memory, so no decrypt is needed until the next init.
            mSecureCertPassword = new SecureData(fakePassword);

            writeBinFile(mPasswordFilePath, encryptedPassword);
            // Overwrites the in-memory ciphertext with random bytes after it is written; the file
            // keeps the real ciphertext.
            mRandom.nextBytes(encryptedPassword);

            // Recreates the folder emptied at the start.
            makeFingerprintCertFolder();
        } catch (Exception e) {
            e.printStackTrace();
            mLastErrorString = "마스터키 생성 또는 파일 저장에 실패했습니다";
            return -3;
        }

        return 0;
    }

    /**
     * Creates the file or replaces its contents.
     */
    private void writeBinFile(String filePath, byte[] data) throws IOException {

        FileOutputStream outputStream = new FileOutputStream(new File(filePath));
        try {
            outputStream.write(data);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /**
     * Only stores the context; init must succeed before the scan, signing or list methods are
     * used.
     */
    public FingerprintCertManager(Context context) {
        mContext = context;
        mLastErrorString = "";
        mLastErrorCode = 0;
        initialized = false;
    }

    /**
     * Set only at the end of a fully successful init, so a failed init can be retried.
     */
    private boolean initialized;

    /**
     * Like the other non-suffixed operations, it stores inputs and may run at once if the
     * auto-sign window is open; the result comes through the Callback.
     */
    public void CMSBriefSign(KSCertificate ksCertificate, byte[] data) {
        mOPERATION = OPERATION.CMS_BRIEF_SIGN;
        mKSCertificate = ksCertificate;
        mData = data;
        doFingerprintAuthenticateAuto();
    }

    /**
     * Synchronous: it returns null both when a scan is needed, with no error recorded, and when
     * signing fails, with an error recorded.
     */
    public byte[] CMSBriefSign_Auto(KSCertificate ksCertificate, byte[] data) {

        if (needFingerprintAuth())
            return null;

        try {
            // Each signing gets a fresh SecureData copy of the secret's bytes.
            byte[] CMSBrief = KSSign.briefSign(ksCertificate, data, new SecureData(mSecureCertPassword.getData()));
            // A success pushes the auto-sign window forward from this moment.
            mLastSignTime = System.currentTimeMillis();
            return CMSBrief;
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "CMSBriefSign 생성 중 에러 발생 : " + e.errorCode;
        }

        return null;
    }

    /**
     * The _NonAuto variants always scan, even while the window is open.
     */
    public void CMSBriefSign_NonAuto(KSCertificate ksCertificate, byte[] data) {
        mOPERATION = OPERATION.CMS_BRIEF_SIGN;
        mKSCertificate = ksCertificate;
        mData = data;
        doFingerprintAuthenticate();
    }

    public void CMSSign(KSCertificate ksCertificate, byte[] data) {
        mOPERATION = OPERATION.CMS_SIGN;
        mKSCertificate = ksCertificate;
        mData = data;
        doFingerprintAuthenticateAuto();
    }

    /**
     * The signing time is stored too, because the CMS_SIGN_WITH_SIGNINGTIME branch reads
     * mSigningTime.
     */
    public void CMSSignWithSigningTime(KSCertificate ksCertificate, byte[] data, byte[] signingTime) {
        mOPERATION = OPERATION.CMS_SIGN_WITH_SIGNINGTIME;
        mKSCertificate = ksCertificate;
        mData = data;
        mSigningTime = signingTime;
        doFingerprintAuthenticateAuto();
    }

    public byte[] CMSSignWithSigningTime_Auto(KSCertificate ksCertificate, byte[] data, byte[] signingTime) {

        if (needFingerprintAuth()) {
            return null;
        }

        try {
            byte[] CMSSignWithSigningTime = KSSign.cmsSignWithSigningTime(ksCertificate, data, new SecureData(mSecureCertPassword.getData()), signingTime);
            mLastSignTime = System.currentTimeMillis();
            return CMSSignWithSigningTime;
        } catch (KSException e) {

            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "CMSSignWithSigningTime 생성 중 에러 발생 : " + e.errorCode;
        }

        return null;
    }

    public void CMSSignWithSigningTime_NonAuto(KSCertificate ksCertificate, byte[] data, byte[] signingTime) {
        mOPERATION = OPERATION.CMS_SIGN_WITH_SIGNINGTIME;
        mKSCertificate = ksCertificate;
        mData = data;
        mSigningTime = signingTime;
        doFingerprintAuthenticate();
    }

    public byte[] CMSSign_Auto(KSCertificate ksCertificate, byte[] data) {

        if (needFingerprintAuth())
            return null;

        try {
            byte[] CMS = KSSign.cmsSign(ksCertificate, data, new SecureData(mSecureCertPassword.getData()));
            mLastSignTime = System.currentTimeMillis();
            return CMS;
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "CMSSign 생성 중 에러 발생 : " + e.errorCode;
        }

        return null;
    }

    public void CMSSign_NonAuto(KSCertificate ksCertificate, byte[] data) {
        mOPERATION = OPERATION.CMS_SIGN;
        mKSCertificate = ksCertificate;
        mData = data;
        doFingerprintAuthenticate();
    }

    /**
     * mData must hold the JSON array that myDataSign parses.
     */
    public void MydataSign(KSCertificate ksCertificate, byte[] data, byte[] signingTime) {
        mOPERATION = OPERATION.MYDATA_SIGN;
        mKSCertificate = ksCertificate;
        mData = data;
        mSigningTime = signingTime;
        doFingerprintAuthenticateAuto();
    }

    public void MydataSign_NonAuto(KSCertificate ksCertificate, byte[] data, byte[] signingTime) {
        mOPERATION = OPERATION.MYDATA_SIGN;
        mKSCertificate = ksCertificate;
        mData = data;
        mSigningTime = signingTime;
        doFingerprintAuthenticate();
    }

    /**
     * With isFingerPrint, registration waits for a scan and 0 only means the scan was started; the
     * real result comes through the Callback. Otherwise saveCertAndKey's code is returned at once.
     */
    public int addFingerprint(KSCertificate cert, ProtectedData password, boolean isFingerPrint) {

        if (isFingerPrint) {
            saveCertAndKeyWithFingerprint(cert, password);
            return 0;
        } else {
            return saveCertAndKey(cert, password);
        }
    }

    /**
     * Does nothing before the first scan; otherwise cancels the latest one.
     */
    public void cancelFingerprintAuthentication() {

        if (mCancellationSignal != null)
            mCancellationSignal.cancel();
    }

    /**
     * A failed load counts as 0, with the error kept in mLastErrorString.
     */
    public int count() {
        Vector<KSCertificate> certList = getCertifcateList();
        return (certList == null) ? 0 : certList.size();
    }

    /**
     * Deletes at once, with no scan.
     */
    public int deleteCertAndKey(KSCertificate cert) {
        return KSCertificateManager.deleteCertWithoutLegacyCert(cert);
    }

    public void deleteCertAndKeyWithFingerprint(KSCertificate certificate) {

        mOPERATION = OPERATION.DELETE_CERT;
        mKSCertificate = certificate;
        doFingerprintAuthenticate();
    }

    /**
     * Like addFingerprint: true returns 0 after starting the scan, and the deletion code arrives
     * through the Callback.
     */
    public int deleteFingerprint(KSCertificate cert, boolean isFingerPrint) {

        if (isFingerPrint) {
            deleteCertAndKeyWithFingerprint(cert);
            return 0;
        } else {
            return deleteCertAndKey(cert);
        }

    }

    /**
     * Lists certificates under the folder label, filtered by expiry time; returns null on failure
     * after recording the error.
     */
    public Vector<KSCertificate> getCertifcateList() {

        try {
            return  KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL)));
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode;
            mLastErrorCode = e.errorCode;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 파일입출력 문제가 발생했습니다";
            return null;
        }
    }

    public Vector<KSCertificate> getCertificateList() {
        try {

            return KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL)));

        } catch (KSException e) {
            e.printStackTrace();

            mLastErrorString = "인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode;
            mLastErrorCode = e.errorCode;

            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 파일입출력 문제가 발생했습니다";
            return null;
        }
    }

    public int getLastErrorCode() {
        return mLastErrorCode;
    }

    public String getLastErrorString() {
        return mLastErrorString;
    }

    public byte[] getPublicKey(KSCertificate ksCertificate) {
        return ksCertificate.getPublicKey();
    }

    /**
     * mData is cleared because GET_RANDOM uses only the certificate and the secret.
     */
    public void getRandom(KSCertificate ksCertificate) {
        mOPERATION = OPERATION.GET_RANDOM;
        mKSCertificate = ksCertificate;
        mData = null;
        doFingerprintAuthenticateAuto();
    }

    /**
     * Example: with a 60 s interval and the last signing 15000 ms ago, returns 60000-15000 =
     * 45000. Returns -1 when a scan is needed or the clock reads earlier than mLastSignTime.
     */
    public long getRemainTimeOfAutoSignInterval() {
        long interval = System.currentTimeMillis() - mLastSignTime;

        if (needFingerprintAuth() || interval <= 0)
            return -1;

        return mAutoSignInterval * 1000 - interval;
    }

    /**
     * Matches the full subject DN and serial hex, both trimmed and lower-cased. Returns the index
     * in getCertificateList's expiry-filtered order, or -3006 when none matches or the list fails.
     */
    public int getUserCertificate(String cn, String serialNumber) {
        if (cn == null) return -3006;

        Vector certList = getCertificateList();
        if (certList == null) return -3006;

        for (int i = 0; i < certList.size(); i++) {
            KSCertificate cert = (KSCertificate) certList.elementAt(i);
            if ((cert.getSubjectDn().toLowerCase().trim().equals(cn.toLowerCase().trim()))
                    && (cert.getSerialNumberHex().toLowerCase().trim().equals(serialNumber.toLowerCase().trim()))) {
                return i;
            }
        }

        return -3006;
    }

    /**
     * Returns 0 on success or a negative code: an ERRORCODE value, or remakeAll's raw -1..-3.
     */
    public int init() {

        if (initialized)
            return 0;

        // Paths are rebuilt from the app data directory on each call until init succeeds.
        mCertFolderPath = mContext.getApplicationInfo().dataDir + "/" + CERT_STORAGE_FOLDER_LABEL;
        mPasswordFilePath = mContext.getApplicationInfo().dataDir + "/" + ENCRYPTED_CERT_PASSWORD_FILE_NAME;
        mIVFilePath = mContext.getApplicationInfo().dataDir + "/" + IV_FILE_NAME;
        mRandom = new SecureRandom();
        // Empty until existFiles or remakeAll loads the real secret.
        mSecureCertPassword = new SecureData();

        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);

        } catch (Exception e) {
            mLastErrorString = "키스토어 로딩에 실패했습니다 : " + ERRORCODE.ERROR_KEYSTORE_LOADING.name();
            mLastErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING.getErrorCode();
            return mLastErrorCode;
        }

        try {
            // Fingerprint APIs need API 23; this check runs after the keystore has loaded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                mLastErrorString = "API Level 23이상(마쉬멜로우)만 지원합니다 : " + ERRORCODE.ERROR_API_LEVEL_UNDER_23.name();
                mLastErrorCode = ERRORCODE.ERROR_API_LEVEL_UNDER_23.getErrorCode();
                return mLastErrorCode;
            }

            mFingerprintManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);

            if (mFingerprintManager == null) {
                mLastErrorString = "시스템서비스에서 FingerprintManager를 받을 수 없습니다 : " + ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.name();
                mLastErrorCode = ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.getErrorCode();
                return mLastErrorCode;
            }
            if (!mFingerprintManager.isHardwareDetected()) {
                mLastErrorString = "기기에 등록된 지문인식장치가 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE.name();
                mLastErrorCode = ERRORCODE.ERROR_NO_HARDWARE.getErrorCode();
                return mLastErrorCode;
            } else if (!mFingerprintManager.hasEnrolledFingerprints()) {
                mLastErrorString = "기기에 등록된 지문이 없습니다 : " + ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.name();
                mLastErrorCode = ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode();
                return mLastErrorCode;
            } else {
                // Reuses the existing setup only when both the key and the decryptable files are
                // present; any other case rebuilds everything with remakeAll.
                if (existSecretKeyEntryInKeyStore()) {
                    if (existFiles()) {

                        if (!existFingerprintCertFolder())
                            makeFingerprintCertFolder();
                    } else {

                        int remakeResult = remakeAll();
                        if (remakeResult < 0) {
                            // remakeAll's codes are stored as they come and do not map to
                            // ERRORCODE; its message is already set.
                            mLastErrorCode = remakeResult;
                            return mLastErrorCode;
                        }
                    }
                } else {

                    int remakeResult = remakeAll();
                    if (remakeResult < 0) {
                        mLastErrorCode = remakeResult;
                        return mLastErrorCode;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            mLastErrorString = "지문장치가 없거나 등록된 지문이 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE_OR_NO_FINGERPRINT.name();
            mLastErrorCode = ERRORCODE.ERROR_NO_HARDWARE_OR_NO_FINGERPRINT.getErrorCode();
            return mLastErrorCode;
        }
        // Reached only after every check passed and a usable secret is in memory.
        initialized = true;

        return 0;
    }

    public void koscomBriefSign(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticateAuto();
    }

    /**
     * Unlike the other _Auto methods it catches every Exception and records code -1.
     */
    public byte[] koscomBriefSign_Auto(KSCertificate cert, byte[] data) {

        if (needFingerprintAuth())
            return null;

        try {
            byte[] koscomBrief = KSSign.koscomBriefSign(cert, data, new SecureData(mSecureCertPassword.getData()));
            mLastSignTime = System.currentTimeMillis();
            return koscomBrief;
        } catch (Exception e) {

            mLastErrorString = "koscomBriefSign 생성 중 에러발생";
            mLastErrorCode = -1;

            e.printStackTrace();
        }
        return null;
    }

    public void koscomBriefSign_NonAuto(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticate();
    }

    public void koscomSign(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticateAuto();
    }

    public byte[] koscomSign_Auto(KSCertificate cert, byte[] data) {

        if (needFingerprintAuth())
            return null;
        try {
            byte[] koscom = KSSign.koscomSign(cert, data, new SecureData(mSecureCertPassword.getData()));
            mLastSignTime = System.currentTimeMillis();
            return koscom;
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "koscomSign 생성 중 발생한 에러입니다 : " + e.errorCode;
        }
        return null;
    }

    public void koscomSign_NonAuto(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticate();
    }

    /**
     * Passes the error to the Callback, or shows a toast when there is none. The pending operation
     * stays stored, so a later scan runs it.
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), errString, Toast.LENGTH_LONG).show();
            }
        } else {
            mCallback.onAuthenticationError(errorCode, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), "onAuthenticationFailed", Toast.LENGTH_LONG).show();
            }
        } else {
            mCallback.onAuthenticationFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), helpString, Toast.LENGTH_LONG).show();
            }
        } else {
            mCallback.onAuthenticationHelp(helpCode, helpString);
        }
    }

    /**
     * Runs the stored operation with the decrypted secret and reports it, whether it was reached
     * by a real scan or by the auto path with a null result.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        byte[] signed = null;
        int errorCode = 0; //Length of the signed data, or a result/error code.

        // Opens the auto-sign window from now, so later auto requests may skip the scan.
        mFingerprintAuthenticated = true;
        mLastSignTime = System.currentTimeMillis();

        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), "onAuthenticationSucceeded", Toast.LENGTH_LONG).show();
            }
        }

        try {

            switch (mOPERATION) {
                case KOSCOM_SIGN:
                    // This case and the ones below it leave errorCode as 0 when the library
                    // returns null.
                    signed = KSSign.koscomSign(mKSCertificate, mData, new SecureData(mSecureCertPassword.getData()));
                    errorCode = (signed != null) ? signed.length : 0;
                    break;

                case KOSCOM_BRIEF_SIGN:
                    // Output goes into a buffer 4096 bytes larger than the input: for 100 bytes of
                    // data it is 4196 bytes, and a returned length of 1500 gives a 1500-byte
                    // result with errorCode 1500.
                    byte[] temp = new byte[mData.length + 0x1000];
                    int len = KSSign.koscomBriefSign(temp, mData, mKSCertificate.getCertPath(), new SecureData(mSecureCertPassword.getData()));

                    if (len > 0) {
                        signed = new byte[len];
                        System.arraycopy(temp, 0, signed, 0, len);
                        errorCode = signed.length;
                    } else {
                        // A length of 0 or less is reported as -3003 with signed left null.
                        errorCode = -3003;
                    }


                    break;

                case CMS_SIGN:
                    // The CMS_SIGN, CMS_BRIEF_SIGN and CMS_SIGN_WITH_SIGNINGTIME cases pass the
                    // secret's raw bytes instead of a SecureData copy.
                    signed = KSSign.cmsByteSign(mKSCertificate, mData, mSecureCertPassword.getData());
                    errorCode = (signed != null) ? signed.length : 0;
                    break;

                case CMS_BRIEF_SIGN:
                    signed = KSSign.briefByteSign(mKSCertificate, mData, mSecureCertPassword.getData());
                    errorCode = (signed != null) ? signed.length : 0;
                    break;

                case CMS_SIGN_WITH_SIGNINGTIME:
                    signed = KSSign.cmsSignWithSigningTime(mKSCertificate, mData, mSecureCertPassword.getData(), mSigningTime);
                    errorCode = (signed != null) ? signed.length : 0;
                    break;
                case DELETE_CERT:
                    // For deletion, errorCode carries the library's return code and signed stays
                    // null.
                    errorCode = KSCertificateManager.deleteCertWithoutLegacyCert(mKSCertificate);
                    break;
                case REGIST_CERT:
                    // Registration uses the user's password held since
                    // saveCertAndKeyWithFingerprint.
                    errorCode = saveCertAndKey(mKSCertificate, mUserInputCertPassword);
                    break;
                case GET_RANDOM:
                    signed = KSCertificateManager.getRandom(mKSCertificate, mSecureCertPassword.getData());
                    errorCode = (signed != null) ? signed.length : 0;
                    break;
                case MYDATA_SIGN:
                    signed = myDataSign(mKSCertificate, mSecureCertPassword.getData());
                    errorCode = (signed != null) ? signed.length : 0;
                    break;
            }

        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "지문검증 후에 발생하는 에러입니다 : " + e.errorCode;
            if (mCallback != null)
                mCallback.onAuthenticationSucceeded(mOPERATION, e.errorCode, null);
            return;
        }

        if (mCallback == null) {

            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), mOPERATION.name() + " completed.", Toast.LENGTH_LONG).show();
            }
        } else {
            mCallback.onAuthenticationSucceeded(mOPERATION, errorCode, signed);
        }
    }

    /**
     * Saves the certificate and key into the app folder, finds the stored copy by subject DN, and
     * changes its password from the user's to the secret. Returns 0 on success or a negative code
     * with the error recorded.
     */
    public int saveCertAndKey(KSCertificate newCert, ProtectedData password) {
        try {
            if (KSCertificateManager.saveCertAndKeytoApp(CERT_STORAGE_FOLDER_LABEL, newCert.getCertByteArray(), newCert.getKeyByteArray(), mContext)) {
                KSCertificate storedCert = null;
                Iterable certificates = KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL);

                // Keeps the first entry whose subject DN equals the new one exactly, case
                // included; storedCert is null when the loop finds none.
                for (Object ksCert : certificates) {
                    storedCert = (KSCertificate) ksCert;
                    if (storedCert.getSubjectDn().compareTo(newCert.getSubjectDn()) == 0)
                        break;
                    else
                        storedCert = null;
                }

                if (storedCert != null) {
                    // After this change only the secret opens the stored key, which is why the
                    // signing methods pass mSecureCertPassword.
                    int retCode = KSCertificateManager.changePwdWithoutLegacyCert(storedCert, password, new SecureData(mSecureCertPassword.getData()));
                    if (retCode < 0) {
                        mLastErrorString = "인증서와 비밀키 저장 후 패스워드 변경에 실패했습니다 : " + retCode;
                        mLastErrorCode = retCode;

                        // If the password change fails, the stored copy is deleted so no
                        // certificate is left with the user's password.
                        KSCertificateManager.deleteCertWithoutLegacyCert(storedCert);

                        return retCode;
                    }

                } else {
                    ERRORCODE errCode = ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP;
                    mLastErrorString = "saveCertAndKey : 앱 내부에서 인증서와 비밀키 가져오기에 실패했습니다 : " + errCode.name();
                    mLastErrorCode = errCode.getErrorCode();
                    return mLastErrorCode;
                }

            } else {
                ERRORCODE errCode = ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP;
                mLastErrorString = "saveCertAndKey : 인증서와 비밀키 저장에 실패했습니다 : " + errCode.name();
                mLastErrorCode = errCode.getErrorCode();
                return mLastErrorCode;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ERRORCODE errorcode = ERRORCODE.ERROR_CHANGEPWD_IN_APP;
            mLastErrorString = "지문 인증서의 패스워드 변경에 실패했습니다 : " + errorcode.name();
            mLastErrorCode = errorcode.getErrorCode();
            return mLastErrorCode;
        } catch (KSException e) {
            mLastErrorCode = e.errorCode;
            mLastErrorString = "앱 내부에서 인증서 목록을 만드는데 실패했습니다 : " + e.errorCode;
            return mLastErrorCode;
        }

        return 0;
    }

    /**
     * The save waits until the scan succeeds and runs in the REGIST_CERT branch of
     * onAuthenticationSucceeded.
     */
    public void saveCertAndKeyWithFingerprint(KSCertificate cert, ProtectedData userInputCertPassword) {

        mOPERATION = OPERATION.REGIST_CERT;
        mKSCertificate = cert;
        mUserInputCertPassword = userInputCertPassword;
        doFingerprintAuthenticate();
    }

    /**
     * Turning auto-sign on from off forces a fresh scan before the window can open; turning it off
     * clears the scan state and the interval.
     */
    public void setAutoSign(boolean autoSign) {
        if (autoSign) {
            if (!mAutoSign) {
                mAutoSign = true;
                mFingerprintAuthenticated = false;
            } else if (mFingerprintAuthenticated && getRemainTimeOfAutoSignInterval() <= 0) {
                // 자동서명 유효시간이 지났으면 지문 인증 상태와 간격을 초기화
                mFingerprintAuthenticated = false;
                // With the interval at 0, every request needs a scan until setAutoSignInterval
                // sets a new value.
                mAutoSignInterval = 0;
            }
        } else {
            mAutoSign = false;
            mFingerprintAuthenticated = false;
            mAutoSignInterval = 0;
        }
    }

    /**
     * Negative values are ignored, 0 closes the window, and values above 86400 s are capped.
     * Raising the interval (say 60 to 300) forces a new scan; lowering it (300 to 60) keeps the
     * current one.
     */
    public void setAutoSignInterval(int autoSignInterval) {
        if (autoSignInterval < 0)
            return;

        if (autoSignInterval == 0) {
            mAutoSignInterval = 0;
            mFingerprintAuthenticated = false;
            return;
        } else if (autoSignInterval > 24 * 60 * 60)
            autoSignInterval = 24 * 60 * 60;

        if (autoSignInterval > mAutoSignInterval)
            mFingerprintAuthenticated = false;

        mAutoSignInterval = autoSignInterval;
    }

    /**
     * A null Callback sends results to toasts instead, gated by showToast.
     */
    public void setFingerprintCertManagerCallback(Callback callback) {
        mCallback = callback;
    }

    public void showToast(Boolean showToast) {
        mShowToast = showToast;
    }

    /**
     * Like getUserCertificate but matches the subject DN only, returning the first match's index
     * or -3006.
     */
    public int getCertificateList(String cn) {
        if (cn == null) return -3006;

        Vector certList = getCertificateList();
        if (certList == null) return -3006;

        for (int i = 0; i < certList.size(); i++) {
            KSCertificate cert = (KSCertificate) certList.elementAt(i);

            if (cert.getSubjectDn().toLowerCase().trim().equals(cn.toLowerCase().trim()))
                return i;
        }

        return -3006;
    }
}

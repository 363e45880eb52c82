/*
 * Sets up the Android keystore key and the AES cipher that guard biometric authentication, and
 * wraps that cipher in whichever biometric crypto object the device's libraries support.
 * getCryptoObject is the main path: it checks that MobileAuth has a context, asks
 * MobileBioAuthKeyStore whether a key exists, obtains an initialized cipher from it, and wraps
 * that cipher. cipherInit and getSecretKey give subclasses a status-string check of a key and a
 * way to create or load a named AndroidKeyStore key. The MAPClient connection and MobileAuth
 * handle are static, so every instance shares them; the cipher and crypto objects belong to each
 * instance.
 */
package com.lorvadex.mobilebioauth.command;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.lorvadex.mobileauth.command.MobileAuth;
import com.lorvadex.mobilebioauth.constants.MobileBioAuthConstants;
import com.lorvadex.mobilebioauth.constants.MobileBioAuthError;
import com.lorvadex.mobilebioauth.secure.MobileBioAuthKeyStore;
import com.lorvadex.mobilebioauth.util.MobileBioAuthSetUtil;
import com.lorvadex.secure.exception.SecureException;
import com.lorvadex.secure.map.MAPClient;
import com.lorvadex.secure.util.ATLog;
import com.norsania.mi.ocr.BiometricPromptCompat;
import com.norsania.mi.ocr.CryptoObjectFactory;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import com.norsania.mi.ocr.KeyGenSpecs;
import com.norsania.mi.ocr.KeyStoreCompat;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class MobileBioAuthBase {
    private static final String TAG = "MobileBioAuthBase";

    /**
     * Cached from the enum so subclasses can report success without looking it up each time.
     */
    protected static final String SUCCESS_CODE = MobileBioAuthError.COMMON_SUCCESS.getCode();
    protected static final String SUCCESS_MSG = MobileBioAuthError.COMMON_SUCCESS.getMsg();
    /**
     * A single lock shared by every instance and subclass, because it is static.
     */
    protected static final ReentrantLock lock = new ReentrantLock();

    //for Connect And Initialize
    protected static MAPClient mMapClient = null;
    /**
     * Static, so a connect or disconnect through any instance changes the client seen by all of
     * them.
     */
    protected static MobileAuth mMobileAuth = null;

    /**
     * Set by getCryptoObject and cleared by initCipherNCryptoObject; only one of the three
     * wrappers below is filled per call.
     */
    protected Cipher mCipher = null;
    private BiometricPromptCompat.CryptoWrapper mCryptoObjectBioMetric = null;
    private FingerprintManagerCompat.CryptoObject mCryptoObjectCompat = null;
    private FingerprintManager.CryptoObject mCryptoObject = null;

    //fingerprint 등록 유무 확인
    private boolean hasEnrolledFingerprint() {
        // On API 23 and above the platform FingerprintManager is asked; below that the androidx
        // compat class is used. Any exception is logged and the method reports false, so callers
        // treat a failed check as "nothing enrolled".
        Context context = getContext();
        boolean isEnrolled = false;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                isEnrolled = getContext().getSystemService(FingerprintManager.class).hasEnrolledFingerprints();
            } catch (Exception e) {
                ATLog.e(TAG, "hasEnrolledFingerprint exception : " + Log.getStackTraceString(e));
            }
        } else {
            try {
                FingerprintManagerCompat fm = FingerprintManagerCompat.from(context);
                isEnrolled = fm.hasEnrolledFingerprints();
            } catch (Exception e) {
                ATLog.e(TAG, "hasEnrolledFingerprint exception : " + Log.getStackTraceString(e));
            }
        }
        return isEnrolled;
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected String cipherInit(SecretKey key) {
        try {
            // A 16-byte IV matches the AES block size that CBC mode needs. Calling init here makes
            // the keystore reject an invalidated key before the enrollment check runs.
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            byte[] iv = new byte[16];
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            // The key may still be valid while the user has removed every fingerprint; that case
            // is reported as a missing key rather than success.
            if (!hasEnrolledFingerprint()) {
                return MobileBioAuthConstants.FAIL_KEY_NOT_EXIST;
            }

            return MobileBioAuthConstants.SUCCESS;
        } catch (KeyPermanentlyInvalidatedException e) {
            if (!hasEnrolledFingerprint()) {
                return MobileBioAuthConstants.FAIL_KEY_NOT_EXIST;
            }
            return MobileBioAuthConstants.FAIL_KEY_CHANGED;
        } catch (InvalidKeyException e) {
            return MobileBioAuthConstants.FAIL_KEY_INVALID;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException e) {
            return MobileBioAuthConstants.FAIL_EXCEPTION;
        }
    }

    //Connect
    protected final MAPClient connect() {
        // Stores the client in the shared static field, so disconnect on any instance closes this
        // same connection.
        mMapClient = MobileAuth.getConnect();
        return mMapClient;
    }

    //Disconnect
    protected void disconnect() {
        if (mMapClient != null) {
            mMapClient.Disconnect();
            // Clearing the field makes a second disconnect call do nothing.
            mMapClient = null;
        }
    }

    protected Context getContext() {
        // Fetches the MobileAuth singleton again on every call, so the static field always holds
        // the current instance.
        mMobileAuth = MobileAuth.getInstance();
        return mMobileAuth.getContext();
    }

    /**
     * The result is cast without a check, so the caller's T must match the wrapper chosen below.
     * With BiometricPrompt available T is a CryptoWrapper; otherwise, if the compat class is
     * found, T is a FingerprintManagerCompat.CryptoObject; otherwise, on API 23 or above, T is a
     * platform CryptoObject. It returns null when no key exists or when none of these three cases
     * applies.
     */
    public <T> T getCryptoObject(boolean _checkSetting) throws SecureException {
        try {
            if (getContext() == null) {
                throw new SecureException(MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode(), MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            }

            MobileBioAuthKeyStore keyStore = new MobileBioAuthKeyStore(getContext());

            // A missing key is not an error here: the caller receives null and must handle it.
            if (!keyStore.isKey(_checkSetting)) {
                return null;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyStore.CreateKeyStore(_checkSetting);
            }

            mCipher = keyStore.WritePintoKeystoreInit();

            // Checked in order of preference, so the newest available API wins.
            if (MobileBioAuthSetUtil.findBiometricPromptClass()) {
                mCryptoObjectBioMetric = new BiometricPromptCompat.CryptoWrapper(mCipher);
                return (T) mCryptoObjectBioMetric;
            } else if (MobileBioAuthSetUtil.findFingerprintManagerCompatClass()) {
                mCryptoObjectCompat = new FingerprintManagerCompat.CryptoObject(mCipher);
                return (T) mCryptoObjectCompat;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyStoreCompat.ensureSupported();
                mCryptoObject = CryptoObjectFactory.create(mCipher);
                return (T) mCryptoObject;
            }
        } catch (SecureException e) {
            // Rethrown unchanged so that the not-initialized error is not rewrapped as
            // FAIL_EXCEPTION by the catch below.
            throw e;
        } catch (Exception e) {
            ATLog.e(TAG, "getCryptoObject exception : " + Log.getStackTraceString(e));
            // The SDK check comes first because KeyPermanentlyInvalidatedException exists only
            // from API 23. The check lets a changed biometric set reach the caller as
            // FAIL_KEY_CHANGED instead of the generic failure code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && e instanceof KeyPermanentlyInvalidatedException) {
                throw new SecureException(MobileBioAuthConstants.FAIL_KEY_CHANGED, e.getMessage());
            }
            throw new SecureException(MobileBioAuthConstants.FAIL_EXCEPTION, e.getMessage());
        }
        return null;
    }

    //get DeviceID
    protected String getDeviceID() {
        mMobileAuth = MobileAuth.getInstance();
        return mMobileAuth.getDeviceID();
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected SecretKey getSecretKey(String keyName, boolean _isNewKey) throws UnrecoverableKeyException {
        if (_isNewKey) {
            SecretKey key = null;
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                KeyStoreCompat.ensureSupported();
                keyGenerator.init(KeyGenSpecs.newBuilder(
                        keyName,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                key = keyGenerator.generateKey();
            } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
                // key generation failed; null is returned
            }
            return key;
        } else {
            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // AndroidKeyStore keys have no password, so null is passed. A non-secret entry
                // under this name raises ClassCastException, which the generic catch turns into
                // null.
                SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
                if (key == null) return null;
                else return key;
            } catch (UnrecoverableKeyException e) {
                // Only this failure reaches the caller, as a new exception without the original
                // message; it signals a stored key that cannot be used.
                throw new UnrecoverableKeyException();
            } catch (Exception e) {
                // key could not be loaded; null is returned
            }
            return null;
        }

    }

    /**
     * Resets only this instance's crypto state; the shared static connection and MobileAuth handle
     * are left untouched.
     */
    protected void initCipherNCryptoObject() {
        mCipher = null;
        mCryptoObjectBioMetric = null;
        mCryptoObjectCompat = null;
        mCryptoObject = null;
    }
}

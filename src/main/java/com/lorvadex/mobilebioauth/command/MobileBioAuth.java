/*
 * Singleton front end for biometric signatures. checkBioSignature() loads the key named by the
 * stored alias and passes it to cipherInit(). setBioSignature() and verifyBioSignature() then run
 * the inherited mCipher over the device ID bytes and return the hex result as "bioSignature", and
 * discardBioSignature() removes the key. Every operation answers with a Bundle of "resultCode" and
 * "resultMsg" from MobileBioAuthError, and it first returns COMMON_FAIL_NOT_INITIALIZE when
 * connect() or getContext() is null. All methods serialize on the inherited lock, and the callback
 * overloads pass a Boolean that is TRUE only when resultCode equals SUCCESS_CODE.
 */
package com.lorvadex.mobilebioauth.command;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvadex.mobilebioauth.constants.MobileBioAuthError;
import com.lorvadex.mobilebioauth.secure.MobileBioAuthKeyAliasData;
import com.lorvadex.mobilebioauth.secure.MobileBioAuthKeyStore;
import com.lorvadex.secure.callbacks.MobileSafeBoxCallback;
import com.lorvadex.secure.util.ByteUtils;

import java.security.UnrecoverableKeyException;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.SecretKey;

public class MobileBioAuth extends MobileBioAuthBase {

    private static final String TAG = "MobileBioAuth";

    /**
     * The holder class delays creating the instance until getInstance() first touches it, and JVM
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final MobileBioAuth instance = new MobileBioAuth();
    }

    public static MobileBioAuth getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Signature 초기화
     *
     * @return MobileBioAuthError.COMMON_SUCCESS - 성공
     * @return MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE - 초기화 미수행
     */
    public Bundle discardBioSignature(){

        // The lock is taken before the try so that the finally pairs exactly one unlock with it
        // across every early return below; it also keeps the other operations out while the key is
        // being removed.
        lock.lock();
        String resultCode;
        String resultMsg;

        Bundle resultBundle = new Bundle();

        try {

            // Both setup checks come first and report the same not-initialized code, so a caller
            // cannot tell which of the two failed.
            if(connect() == null){
                resultCode =  MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            if(getContext() == null){
                resultCode =  MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            // Stays empty below API 23 (Build.VERSION_CODES.M), where no key removal runs, so the
            // flow falls to the last branch; e.g. on API 22 the alias is renewed and
            // COMMON_SUCCESS is still returned.
            String removeCode = "";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MobileBioAuthKeyStore mobileBioAuthKeyStore = new MobileBioAuthKeyStore(getContext());
                removeCode = mobileBioAuthKeyStore.removeKey();

                // Runs after removeKey() whatever status it returned, and only on API 23 and
                // above.
                initCipherNCryptoObject();
            }

            // Every branch ends in COMMON_SUCCESS; the removeKey() status only decides whether the
            // stored alias name is renewed, which happens for "FAIL_KEYSTORE_EXCEPTION" and for
            // any other non-success string.
            if(TextUtils.equals(removeCode, "SUCCESS")){
                resultCode = MobileBioAuthError.COMMON_SUCCESS.getCode();
                resultMsg = MobileBioAuthError.COMMON_SUCCESS.getMsg();
            } else if (TextUtils.equals(removeCode, "FAIL_KEYSTORE_EXCEPTION")) {
                MobileBioAuthKeyAliasData aliasData = new MobileBioAuthKeyAliasData(getContext());
                aliasData.renewAliasName("");

                resultCode = MobileBioAuthError.COMMON_SUCCESS.getCode();
                resultMsg = MobileBioAuthError.COMMON_SUCCESS.getMsg();
            } else {
                MobileBioAuthKeyAliasData aliasData = new MobileBioAuthKeyAliasData(getContext());
                aliasData.renewAliasName("");

                resultCode = MobileBioAuthError.COMMON_SUCCESS.getCode();
                resultMsg = MobileBioAuthError.COMMON_SUCCESS.getMsg();
            }

            resultBundle.putString("resultCode", resultCode);
            resultBundle.putString("resultMsg", resultMsg);

            return resultBundle;

        } finally {
            lock.unlock();
        }
    }

    /**
     * Signature 등록
     *
     * @return MobileBioAuthError.COMMON_SUCCESS - 성공
     * @return MobileBioAuthError.BIO_FAIL_GENERAL - 등록 실패
     * @return MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE - 초기화 미수행
     */
    public Bundle setBioSignature(){

        lock.lock();
        String resultCode;
        String resultMsg;
        // Starts null so that the catch below and a null hex result take the same failure branch.
        String bioSignature = null;

        Bundle resultBundle = new Bundle();

        try {
            if(connect() == null){
                resultCode = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            if(getContext() == null){
                resultCode = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            try {
                // Runs mCipher over the device ID bytes in the platform default charset and
                // hex-encodes the output. Per verifyBioSignature()'s doc, checkBioSignature() must
                // run first. Any exception, such as a cipher not yet ready or a null device ID,
                // becomes a null signature.
                bioSignature = ByteUtils.BytesToHexString(mCipher.doFinal(getDeviceID().getBytes()));
            } catch (Exception e) {
                bioSignature = null;
            }

            if(bioSignature != null) {
                resultBundle.putString("bioSignature", bioSignature);

                resultCode = MobileBioAuthError.COMMON_SUCCESS.getCode();
                resultMsg = MobileBioAuthError.COMMON_SUCCESS.getMsg();
            } else {
                // A failed signature renews the stored alias name before it reports
                // BIO_FAIL_GENERAL, the same recovery that discardBioSignature() and
                // checkBioSignature() apply.
                MobileBioAuthKeyAliasData aliasData = new MobileBioAuthKeyAliasData(getContext());
                aliasData.renewAliasName("");

                resultCode = MobileBioAuthError.BIO_FAIL_GENERAL.getCode();
                resultMsg = MobileBioAuthError.BIO_FAIL_GENERAL.getMsg();
            }

            resultBundle.putString("resultCode", resultCode);
            resultBundle.putString("resultMsg", resultMsg);

            return resultBundle;

        } finally {
            lock.unlock();
        }

    }

    /**
     * Signature 검증
     * - checkBioSignature() 처리가 된후 호출
     *
     * @return MobileBioAuthError.COMMON_SUCCESS - 성공
     * @return MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED - 인증 실패
     * @return MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE - 초기화 미수행
     */
    public Bundle verifyBioSignature(){

        lock.lock();
        String resultCode;
        String resultMsg;
        String bioSignature = null;

        Bundle resultBundle = new Bundle();

        try {
            if(connect() == null){
                resultCode = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            if(getContext() == null){
                resultCode = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            // Same cipher run as setBioSignature(), but a failure here returns
            // BIO_FAIL_SIGNATURE_VERIFY_FAILED at once and leaves the alias name as it was.
            try {
                bioSignature = ByteUtils.BytesToHexString(mCipher.doFinal(getDeviceID().getBytes()));
            } catch (Exception e) {
                resultCode = MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getCode();
                resultMsg = MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            if(bioSignature != null) {
                resultBundle.putString("bioSignature", bioSignature);

                resultCode = MobileBioAuthError.COMMON_SUCCESS.getCode();
                resultMsg = MobileBioAuthError.COMMON_SUCCESS.getMsg();
            } else {
                // Reached only if the hex conversion itself returns null, since exceptions were
                // already handled above.
                resultCode = MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getCode();
                resultMsg = MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getMsg();
            }

            resultBundle.putString("resultCode", resultCode);
            resultBundle.putString("resultMsg", resultMsg);

            return resultBundle;

        } finally {
            lock.unlock();
        }

    }

    /**
     * Biometric Signature 검증.
     *
     */
    public Bundle checkBioSignature(){

        lock.lock();
        String resultCode;
        String resultMsg;

        Bundle resultBundle = new Bundle();

        try {
            if(connect() == null){
                resultCode = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            if(getContext() == null){
                resultCode = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getCode();
                resultMsg = MobileBioAuthError.COMMON_FAIL_NOT_INITIALIZE.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            // The key is looked up under the alias name held by MobileBioAuthKeyAliasData. An
            // unrecoverable key renews that alias and reports BIO_FAIL_SIGNATURE_NOT_EXIST, while
            // a plain null key reports the same code without renewing.
            MobileBioAuthKeyAliasData aliasData = new MobileBioAuthKeyAliasData(getContext());
            SecretKey key;
            try {
                key = getSecretKey(aliasData.getAliasName(""), false);
            } catch (UnrecoverableKeyException e) {
                aliasData.renewAliasName("");

                resultCode = MobileBioAuthError.BIO_FAIL_SIGNATURE_NOT_EXIST.getCode();
                resultMsg = MobileBioAuthError.BIO_FAIL_SIGNATURE_NOT_EXIST.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            if (key == null) {
                resultCode = MobileBioAuthError.BIO_FAIL_SIGNATURE_NOT_EXIST.getCode();
                resultMsg = MobileBioAuthError.BIO_FAIL_SIGNATURE_NOT_EXIST.getMsg();

                resultBundle.putString("resultCode", resultCode);
                resultBundle.putString("resultMsg", resultMsg);

                return resultBundle;
            }

            // cipherInit() returns a status string that is mapped below, e.g. "FAIL_KEY_CHANGED"
            // becomes BIO_FAIL_SIGNATURE_CHANGED and any unlisted string falls to
            // BIO_FAIL_GENERAL. The result must not be null, since switching on a null String
            // throws NullPointerException.
            String ciperInit = cipherInit(key);

            switch (ciperInit){
                case "SUCCESS":
                    resultCode = MobileBioAuthError.COMMON_SUCCESS.getCode();
                    resultMsg = MobileBioAuthError.COMMON_SUCCESS.getMsg();
                    break;
                case "FAIL_KEY_INVALID":
                    resultCode = MobileBioAuthError.BIO_FAIL_GENERAL.getCode();
                    resultMsg = MobileBioAuthError.BIO_FAIL_GENERAL.getMsg();
                    break;
                case "FAIL_KEY_CHANGED":
                    resultCode = MobileBioAuthError.BIO_FAIL_SIGNATURE_CHANGED.getCode();
                    resultMsg = MobileBioAuthError.BIO_FAIL_SIGNATURE_CHANGED.getMsg();
                    break;
                case "FAIL_KEY_NOT_EXIST":
                    resultCode = MobileBioAuthError.BIO_FAIL_SIGNATURE_NOT_ENROLLED.getCode();
                    resultMsg = MobileBioAuthError.BIO_FAIL_SIGNATURE_NOT_ENROLLED.getMsg();
                    break;
                default:
                    resultCode = MobileBioAuthError.BIO_FAIL_GENERAL.getCode();
                    resultMsg = MobileBioAuthError.BIO_FAIL_GENERAL.getMsg();
                    break;
            }

            resultBundle.putString("resultCode", resultCode);
            resultBundle.putString("resultMsg", resultMsg);

            return resultBundle;

        } finally {
            lock.unlock();
        }

    }

    /**
     * Holds the lock and then calls the Bundle overload, which takes it again on the same thread,
     * so the lock must be reentrant. The callback also runs while the lock is held, and the
     * finally releases the lock even if onResult throws.
     */
    public void checkBioSignature(final MobileSafeBoxCallback callback){
        lock.lock();
        try{
            Bundle result = checkBioSignature();

            callback.onResult(result, TextUtils.equals(result.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The Boolean reflects only the resultCode string; discardBioSignature() reports
     * COMMON_SUCCESS on every path past the setup checks.
     */
    public void discardBioSignature(final MobileSafeBoxCallback callback){
        lock.lock();
        try{
            Bundle result = discardBioSignature();

            callback.onResult(result, TextUtils.equals(result.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The Bundle carries "bioSignature" only when setBioSignature() reported COMMON_SUCCESS.
     */
    public void setBioSignature(final MobileSafeBoxCallback callback){
        lock.lock();
        try{
            Bundle result = setBioSignature();

            callback.onResult(result, TextUtils.equals(result.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Waits on the same lock as the other operations, so a verify cannot interleave with a
     * concurrent discard.
     */
    public void verifyBioSignature(final MobileSafeBoxCallback callback){
        lock.lock();
        try{
            Bundle result = verifyBioSignature();

            callback.onResult(result, TextUtils.equals(result.getString("resultCode"), SUCCESS_CODE) ? Boolean.TRUE : Boolean.FALSE);
        } finally {
            lock.unlock();
        }
    }
}

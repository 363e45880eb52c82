/*
 * Gates saved PIN data for cloud certificates behind a biometric prompt that is tied to an Android
 * Keystore AES key. getSecretKey makes or loads a key pair and encrypts a known check text with
 * it. It returns a cipher, set up to decrypt with the auth-bound copy of the key, which is handed
 * to the prompt. On success, onAuthenticationSucceeded decrypts the check text, then stores the
 * PIN (REGIST) or checks the stored PIN through the manager and hands it to the Callback. Most
 * state is static and shared by every Bio instance, including the prompt, launcher, error code,
 * timeout and auto-auth interval; per-call state (operation, id, PIN) lives on the instance.
 */
package com.dalronia.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.security.keystore.UserNotAuthenticatedException;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.selvetra.ks.KSException;
import com.norsania.mi.ocr.AuthenticateContract;
import com.norsania.mi.ocr.BiometricManagerCompat;
import com.norsania.mi.ocr.BiometricPromptCompat;
import com.norsania.mi.ocr.KeyProtectionFactory;
import com.norsania.mi.ocr.KeyStoreCompat;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.lifecycle.LifecycleOwner;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.IncorrectPasscodeException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class Bio {
    /**
     * Static, so each new Bio replaces it, and the dialogs and prompts of earlier instances then
     * use the newest activity.
     */
    private static FragmentActivity activity;
    private static final String KeyStoreName = "AndroidKeyStore";
    /**
     * Base alias for the two Keystore entries; EncryptKey or DecryptKey is appended, plus the
     * certificate id when modified biometrics are not allowed.
     */
    private static final String KeyStoreAlias = "Bio Cloud NPKI 1";
    private static final String EncryptKey = "Encrypt_key";
    private static final String DecryptKey = "Decrypt_key";
    private static final String AllowModifiedBiometric = "Cloud NPKI Allow Modified Biometric";
    /**
     * AES key length in bits, passed to KeyGenerator.init.
     */
    private static final int KeyStoreKeySize = 128;
    private static final byte[] CipherIV = new byte[16];
    /**
     * Known check text; it is encrypted when the key is prepared and must come back unchanged
     * after the authenticated decrypt, or success is dropped.
     */
    private static String plainText = "FantasticText12!";
    /**
     * Kept only while auto-auth is on, so needFingerprintAuth can skip the prompt and
     * onAuthenticationSucceeded can reuse this result within the interval.
     */
    private BiometricPromptCompat.AuthResult bioResult = null;
    private BiometricPromptCompat.PromptInfo promptInfo = null;
    private static Executor executor;
    private static BiometricPromptCompat biometricPrompt;
    private static BiometricPromptCompat biometricPromptForAuth;
    private Callback callback = null;
    private OPERATION operation = null;
    private String id = null;
    private ProtectedData encryptedPin = null;
    /**
     * Wall-clock milliseconds of the last decrypt that matched plainText; auto-auth intervals are
     * measured from here.
     */
    private long mLastAuthTime;
    /**
     * Auto-auth window in seconds. It is clamped to 0..86400, so mAutoAuthInterval * 1000 is at
     * most 86,400,000 and fits in an int. Zero means every call prompts.
     */
    private static int mAutoAuthInterval;
    private boolean mAutoAuth = false;
    private boolean mFingerprintAuthenticated = false;
    /**
     * Static last-error code, shared across instances. It is 0 when no error is recorded,
     * otherwise a negative ERRORCODE value that callers compare to pick a message.
     */
    private static int mBioErrorCode;
    /**
     * Validity in seconds of the auth-bound decrypt key. It is read only when that key is first
     * created, so changing it does not affect keys that already exist.
     */
    private static int timeout = 86400;
    private static ActivityResultLauncher<Intent> result;
    private static ActivityResultRegistryOwner resultOwner;
    /**
     * Set when the decrypt key needs a fresh device unlock; while true, callers skip showing their
     * own prompt because getUserAuthenticate has already started one.
     */
    private static boolean authenticateRequire;
    private KSCertificateManagerExt manager;
    private static final int CLASSCODE = 9000;
    /**
     * Overridden by the app's manifest meta-data in init; true keeps one shared key that survives
     * biometric enrollment changes, false uses per-id keys that new enrollments invalidate.
     */
    private boolean allowModifiedBiometric = true;

    public enum OPERATION {
        REGIST, CMSSIGN, BRIEFSIGN, KOSCOMCMSSIGN, KOSCOMBRIEFSIGN, CMSSIGNHASH, BRIEFSIGNHASH, KOSCOMCMSSIGNHASH, CMSSIGNHASHWITHSIGNINGTIME, CMSSIGNWITHSIGNINGTIME, MYDATASIGN, GETRANDOM, SELFUSERVERIFY
    }

    /**
     * The order of constants fixes the numeric codes, so inserting or reordering entries changes
     * the values that callers see.
     */
    public enum ERRORCODE {
        ERROR_KEYSTORE_LOADING,
        ERROR_KEYSTORE_LOADING_CERTIFICATE,
        ERROR_KEYSTORE_LOADING_IO,
        ERROR_KEYSTORE_LOADING_NO_SUCH_PROVIDER,
        ERROR_KEYSTORE_LOADING_INVALID_ALGORITHM,
        ERROR_KEYSTORE_LOADING_NO_SUCH_PADDING,
        ERROR_KEYSTORE_LOADING_INVALID_KEY,
        ERROR_KEYSTORE_ILLEGAL_BLOCK_SIZE,
        ERROR_KEYSTORE_BAD_PADDING,
        ERROR_NO_HARDWARE,
        ERROR_NO_ENROLLED_FINGERPRINT,
        ERROR_PERMISSION_DENIED;

        public int getErrorCode() {
            // Maps ordinals to distinct negative codes: ERROR_KEYSTORE_LOADING (ordinal 0) gives
            // -(0+9000+1) = -9001, and ERROR_PERMISSION_DENIED (ordinal 11) gives -9012.
            return ((this.ordinal() + CLASSCODE + 1) * -1);
        }
    }

    /**
     * Receives outcomes on the executor of the shared prompt. As called here, authIndex is always
     * 0, and pdata is null for REGIST and the stored PIN data for other operations.
     */
    public interface Callback {
        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationSucceeded(OPERATION operation, int authIndex, ProtectedData pdata);
    }

    /**
     * Sets up the shared prompt and error state without touching the static launcher, so
     * device-credential confirmation uses whatever launcher an earlier instance registered, if
     * any.
     */
    public Bio(FragmentActivity activity, KSCertificateManagerExt manager) {
        Bio.activity = activity;
        this.manager = manager;
        mBioErrorCode = 0;
        init(this, activity);
    }

    public Bio(FragmentActivity activity, KSCertificateManagerExt manager, LifecycleOwner caller, ActivityResultRegistryOwner owner) {
        Bio.activity = activity;
        this.manager = manager;
        mBioErrorCode = 0;
        init(this, activity);

        // The launcher is static. It is registered again when a new owner comes (the old
        // owner's registration ends with its lifecycle), and its dialogs show on whichever
        // activity was set last.
        if (resultOwner != owner) {
            resultOwner = owner;
            // On RESULT_OK this clears authenticateRequire, so the next request shows the
            // biometric prompt again instead of being held back; either way the user only sees a
            // dialog, and no request is retried.
            result = owner.getActivityResultRegistry().register("authenticate_user", caller, new AuthenticateContract(), r -> {
                if (r.getResultCode() == Activity.RESULT_OK) {
                    authenticateRequire = false;
                    new AlertDialog.Builder(Bio.activity)
                            .setTitle("사용자 인증 성공")
                            .setMessage("생체인증 관련 서비스를 사용 가능합니다.")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(Bio.activity)
                            .setTitle("사용자 인증 실패")
                            .setMessage("사용자 인증에 실패했습니다.")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Returns a cipher in DECRYPT_MODE under the auth-bound key, or null with mBioErrorCode set.
     * As a side effect it stores fresh check ciphertext through BioSharedPreferences on every
     * call, so each call replaces the ciphertext and IV that the next decrypt will use.
     */
    private static Cipher getSecretKey(boolean allowBioModify, String id) {
        Cipher mCipher = null;
        Cipher secretCipher = null;

        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStoreName);
            keyStore.load(null);

            String enc = KeyStoreAlias + EncryptKey;
            String dec = KeyStoreAlias + DecryptKey;

            // Gives per-id aliases when modified biometrics are not allowed; for example id "A"
            // gives the base alias + "Encrypt_key" + "A". removeSecretKey must build the same
            // names.
            if (!allowBioModify) {
                enc += id;
                dec += id;
            }

            // If either alias is missing, both are rewritten from one new key, so the two entries
            // always share the same AES material.
            if (!keyStore.containsAlias(enc) || !keyStore.containsAlias(dec)) {
                KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);

                keyGen.init(KeyStoreKeySize);
                SecretKey mKey = keyGen.generateKey();

                KeyStoreCompat.ensureSupported();

                // One builder serves both entries. The encrypt entry is built before
                // setUserAuthenticationRequired is added, so only the decrypt entry needs user
                // authentication.
                KeyProtection.Builder b = KeyProtectionFactory.createBuilder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

                // Enrollment invalidation is only set on API 24 and up; on older devices keys
                // ignore enrollment changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    b.setInvalidatedByBiometricEnrollment(!allowBioModify);
                keyStore.setEntry(enc, new KeyStore.SecretKeyEntry(mKey), b.build());

                // API 30 and up take the timeout through setUserAuthenticationParameters; older
                // versions use the validity-duration setter with the same timeout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    keyStore.setEntry(dec, new KeyStore.SecretKeyEntry(mKey), b.setUserAuthenticationRequired(true)
                            .setUserAuthenticationParameters(timeout, 2)
                            .build());

                else
                    keyStore.setEntry(dec, new KeyStore.SecretKeyEntry(mKey), b.setUserAuthenticationRequired(true)
                            .setUserAuthenticationValidityDurationSeconds(timeout)
                            .build());
            }

            secretCipher = Cipher.getInstance(
                    "AES/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // Encrypts the check text with the unprotected key, so this step never needs the user
            // to be authenticated.
            secretCipher.init(Cipher.ENCRYPT_MODE, ((KeyStore.SecretKeyEntry) keyStore.getEntry(enc, null)).getSecretKey());
            // The decrypt cipher is set up only when the preferences store reports the write
            // succeeded; otherwise the cipher stays in encrypt mode and is still returned.
            if(BioSharedPreferences.getInstance().setBioCrypto(secretCipher.doFinal(plainText.getBytes()))) {
                // Reuses the IV just produced by encryption, so this cipher can decrypt exactly
                // the ciphertext that was just stored.
                secretCipher.init(Cipher.DECRYPT_MODE, ((KeyStore.SecretKeyEntry) keyStore.getEntry(dec, null)).getSecretKey(), new IvParameterSpec(secretCipher.getIV()));
            }
            mCipher = secretCipher;
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            e.printStackTrace();
            mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING.getErrorCode();
        } catch (CertificateException e) {
            e.printStackTrace();
            mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_CERTIFICATE.getErrorCode();
        } catch (IOException e) {
            e.printStackTrace();
            mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_IO.getErrorCode();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_ALGORITHM.getErrorCode();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_NO_SUCH_PADDING.getErrorCode();
        } catch (InvalidKeyException e) {
            e.printStackTrace();

            // Both non-auth branches record an invalid-key error and delete the key pair, so the
            // next call builds fresh keys; callers check for this code to drop the registration.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode();

                removeSecretKey(allowBioModify, id);
            } else if (e instanceof UserNotAuthenticatedException) {
                // The decrypt key is past its validity window, so a device or biometric
                // confirmation starts here and the partly set-up cipher is returned in place of
                // null.
                authenticateRequire = true;
                mCipher = getUserAuthenticate(secretCipher);
            } else {
                mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode();

                removeSecretKey(allowBioModify, id);
            }
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return mCipher;
    }

    /**
     * Starts a re-authentication for the key and returns the cipher it was given, or null when no
     * prompt has been created yet.
     */
    private static Cipher getUserAuthenticate(Cipher cipher) {
        if (biometricPromptForAuth == null) return null;

        // 15: strong biometric authenticators only
        BiometricPromptCompat.PromptInfo promptInfo = new BiometricPromptCompat.PromptInfo.PromptInfoBuilder()
                .setTitle("클라우드 인증서 생체 인증")
                .setSubtitle("생체 인증")
                .setNegativeButtonText("취소")
                .setAllowedAuthenticators(15)
                .build();

        // With a registered launcher, API 30 and up show the biometric prompt. Lower versions
        // launch the system confirm-credential screen, and its result is handled in the
        // constructor's callback. Without a launcher, the biometric prompt is always used.
        if (result != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                biometricPromptForAuth.authenticate(promptInfo, new BiometricPromptCompat.CryptoWrapper(cipher));
            else {
                KeyguardManager manager = (KeyguardManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().KEYGUARD_SERVICE);

                Intent intent = manager.createConfirmDeviceCredentialIntent("잠금 해제", "디바이스 인증을 선행 해야지만 생체인증 기능을 사용할 수 있습니다.");
                result.launch(intent);
            }
        } else
            biometricPromptForAuth.authenticate(promptInfo, new BiometricPromptCompat.CryptoWrapper(cipher));

        return cipher;
    }

    /**
     * Must run after Bio.activity is set, since it builds the prompt from it. A capability failure
     * returns early, before promptInfo, the manifest flag and BioSharedPreferences are set up,
     * leaving the reason in mBioErrorCode.
     */
    private void init(Bio self, FragmentActivity activity) {
        mBioErrorCode = 0;

        executor = ContextCompat.getMainExecutor(Bio.activity.getApplicationContext());
        // A single prompt object is stored in both static fields, and its callbacks forward to
        // this instance's handlers, so a later Bio takes over every outcome.
        biometricPromptForAuth = biometricPrompt = new BiometricPromptCompat(Bio.activity, executor, new BiometricPromptCompat.AuthCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                self.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                self.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPromptCompat.AuthResult result) {
                super.onAuthenticationSucceeded(result);
                // Stores the result only in auto-auth mode; a later call inside the interval
                // passes it back into onAuthenticationSucceeded without prompting.
                bioResult = mAutoAuth ? result : null;
                self.onAuthenticationSucceeded(result);
            }
        });

        BiometricManagerCompat biometricManager = BiometricManagerCompat.from(Bio.activity);

        // 1: hardware unavailable, 11: none enrolled, 12: no hardware
        switch (biometricManager.canAuthenticate(15)) {
            case 1:
            case 12:
                mBioErrorCode = ERRORCODE.ERROR_NO_HARDWARE.getErrorCode();
                return;
            case 11:
                mBioErrorCode = ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode();
                return;
        }

        promptInfo = new BiometricPromptCompat.PromptInfo.PromptInfoBuilder()
                .setTitle("클라우드 인증서 생체 인증")
                .setSubtitle("생체 인증")
                .setNegativeButtonText("취소")
                .setAllowedAuthenticators(15)
                .build();

        try {
            // Reads the app's own manifest meta-data; the flag is applied only when the key is
            // present, so otherwise the default true stands.
            Bundle bundleData = Bio.activity.getPackageManager().getApplicationInfo(Bio.activity.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (bundleData != null && bundleData.containsKey(AllowModifiedBiometric))
                allowModifiedBiometric = bundleData.getBoolean(AllowModifiedBiometric);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        BioSharedPreferences.init(activity);
    }

    /**
     * Returns false only when all of these hold: a prior decrypt matched, the interval is
     * non-zero, a result is cached, auto-auth is on, and the window has not elapsed. For example,
     * with an interval of 300 s, 120,000 ms after the last auth gives false, and 300,000 ms gives
     * true.
     */
    private boolean needFingerprintAuth() {
        if (mFingerprintAuthenticated == false) {
            return true;
        } else if (mAutoAuthInterval == 0) {
            return true;
        } else {
            if (bioResult == null)
                return true;

            if (mAutoAuth) {
                long now = System.currentTimeMillis();
                if ((now - mLastAuthTime) >= (mAutoAuthInterval * 1000))
                    return true;
                else
                    return false;
            }
        }
        return true;
    }

    /**
     * Error and failure handlers both drop the cached result, so auto-auth cannot reuse an outcome
     * that came after a failed attempt.
     */
    private void onAuthenticationError(int res, CharSequence msg) {
        bioResult = null;
        if (callback != null) {
            callback.onAuthenticationError(res, msg);
        }
    }

    private void onAuthenticationFailed() {
        bioResult = null;
        if (callback != null) {
            callback.onAuthenticationFailed();
        }
    }

    /**
     * Success path for both a live prompt and a cached auto-auth result. The cipher is reset to
     * decrypt with the stored IV, the check text must round-trip, and then the current operation
     * runs. A mismatch returns without calling the callback.
     */
    private void onAuthenticationSucceeded(BiometricPromptCompat.AuthResult result) {
        KeyStore keyStore;

        if (result != null || bioResult != null) {
            // Must pick the same alias rule that getSecretKey used for this id, or the entry
            // lookup fails.
            String dec = (allowModifiedBiometric) ? KeyStoreAlias + DecryptKey : KeyStoreAlias + DecryptKey + id;

            try {
                keyStore = KeyStore.getInstance(KeyStoreName);
                keyStore.load(null);

                // Re-initialising with the cipher's own IV restores decrypt mode for this doFinal;
                // this is the call that needs the authentication that was just granted.
                result.getCryptoObject().getCipher().init(Cipher.DECRYPT_MODE, ((KeyStore.SecretKeyEntry) keyStore.getEntry(dec, null)).getSecretKey()
                        , new IvParameterSpec(result.getCryptoObject().getCipher().getIV()));
            } catch (KeyStoreException | UnrecoverableEntryException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING.getErrorCode(), e.getMessage());
                return;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_ALGORITHM.getErrorCode(), e.getMessage());
                return;
            } catch (CertificateException e) {
                e.printStackTrace();
                this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_CERTIFICATE.getErrorCode(), e.getMessage());
                return;
            } catch (IOException e) {
                e.printStackTrace();
                this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_IO.getErrorCode(), e.getMessage());
                return;
            } catch (InvalidKeyException e) {
                // An expired auth window either fails, when no launcher is registered, or starts a
                // new confirmation; in the second case the operation is not resumed here.
                if (e instanceof UserNotAuthenticatedException) {
                    if (Bio.result == null) {
                        this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode(), e.getMessage());
                        return;
                    }

                    if (getUserAuthenticate(result.getCryptoObject().getCipher()) == null)
                        this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode(), e.getMessage());
                    return;
                } else {
                    this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode(), e.getMessage());
                    removeSecretKey(allowModifiedBiometric, id);
                    return;
                }
            } finally {
                // Runs on every exit from the setup block, including the early returns, so a stale
                // flag never blocks the next prompt.
                authenticateRequire = false;
            }

            String temp = null;

            try {
                // Decrypts the ciphertext that getSecretKey stored; the result is compared with
                // plainText below.
                temp = new String(result.getCryptoObject().getCipher().doFinal(BioSharedPreferences.getInstance().getBioCrypto()));
            } catch (IllegalBlockSizeException e) {
                bioResult = null;
                e.printStackTrace();
                this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_ILLEGAL_BLOCK_SIZE.getErrorCode(), e.getMessage());
            } catch (BadPaddingException e) {
                bioResult = null;
                e.printStackTrace();
                this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_KEYSTORE_BAD_PADDING.getErrorCode(), e.getMessage());
            }

            if (temp == null || !plainText.equals(temp))
                return;

            // Only a matching round-trip marks the user as authenticated and starts the auto-auth
            // window.
            mFingerprintAuthenticated = true;
            mLastAuthTime = System.currentTimeMillis();

            switch (operation) {
                case REGIST:
                    try {
                        // Registration reads the PIN from the ProtectedData given to addBioCloud,
                        // stores it under the id, and flags matching certificates before clearing
                        // the source.
                        byte[] data = encryptedPin.getData();

                        BioSharedPreferences.getInstance().setBio(id, data);
                        for (KSCertificateExt cert : manager.certs) {
                            if (cert.getId() != null && cert.getId().equals(id)) {
                                cert.setIsBio(true);
                            }
                        }

                        // Cleared only after the data has been stored; on KSException this step is
                        // skipped and the error goes to the callback.
                        encryptedPin.clear();

                        if (callback != null)
                            callback.onAuthenticationSucceeded(operation, 0, null);

                    } catch (KSException e) {
                        onAuthenticationError(e.errorCode, e.getMessage());
                    }
                    break;

                case CMSSIGN:
                case BRIEFSIGN:
                case KOSCOMCMSSIGN:
                case KOSCOMBRIEFSIGN:
                case CMSSIGNHASH:
                case BRIEFSIGNHASH:
                case KOSCOMCMSSIGNHASH:
                case CMSSIGNHASHWITHSIGNINGTIME:
                case CMSSIGNWITHSIGNINGTIME:
                case MYDATASIGN:
                case GETRANDOM:
                case SELFUSERVERIFY:
                    // Every signing-type operation first checks the stored PIN with the manager;
                    // the PIN data is handed to the callback only after that check passes.
                    Runnable runnable = () -> {
                        if (callback != null)
                            callback.onAuthenticationSucceeded(operation, 0, BioSharedPreferences.getInstance().getBio(id));
                    };
                    // A wrong passcode here means the stored PIN no longer matches, so the
                    // registration is deleted before -5001 is reported; other failures report
                    // -5002 with the exception's message.
                    Consumer<Exception> errorCallback =
                            (e) -> {
                                if (e instanceof IncorrectPasscodeException) {
                                    removeBioCloud(id);
                                    onAuthenticationError(-5001, "등록된 PIN 번호가 변경되었습니다. 생체인증을 삭제합니다.");
                                } else
                                    onAuthenticationError(-5002, e.getMessage());
                            };

                    manager.checkPwd(id, BioSharedPreferences.getInstance().getBio(id), runnable, errorCallback);
                    break;
            }
        } else
            this.onAuthenticationError(mBioErrorCode = ERRORCODE.ERROR_PERMISSION_DENIED.getErrorCode(), "올바르지 않은 접근 방식입니다.");
    }

    /**
     * Deletes whichever of the two aliases exist, named by the same rule as getSecretKey; failures
     * are only printed, so callers cannot tell whether anything was deleted.
     */
    private static void removeSecretKey(boolean allowBioModify, String id) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStoreName);
            keyStore.load(null);

            String enc = KeyStoreAlias + EncryptKey;
            String dec = KeyStoreAlias + DecryptKey;

            if (!allowBioModify) {
                enc += id;
                dec += id;
            }

            if (keyStore.containsAlias(enc))
                keyStore.deleteEntry(enc);
            if (keyStore.containsAlias(dec))
                keyStore.deleteEntry(dec);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static void setTimeout(int newTimeout) {
        timeout = newTimeout;
    }

    /**
     * Checks the given PIN with the manager first; only on success does the runnable run the
     * biometric flow that leads to REGIST in onAuthenticationSucceeded.
     */
    public void addBioCloud(String id, ProtectedData pin) {
        mBioErrorCode = 0;
        this.operation = OPERATION.REGIST;

        this.id = id;
        this.encryptedPin = pin;

        Bio self = this;
        // Runs as the manager's success continuation, possibly after this method has returned,
        // which is why it reads the operation, id and PIN from fields.
        Runnable runnable = () -> {
            if (self.needFingerprintAuth()) {
                Cipher secretKey = getSecretKey(allowModifiedBiometric, id);

                if (secretKey != null) {
                    if (mBioErrorCode == 0) {
                        // When re-authentication was started inside getSecretKey, that prompt or
                        // credential screen is already showing, so a second prompt is not opened.
                        if (!authenticateRequire)
                            biometricPrompt.authenticate(promptInfo, new BiometricPromptCompat.CryptoWrapper(secretKey));
                    } else {
                        String errorMessage = "생체 정보 초기화에 실패했습니다.";

                        if (mBioErrorCode == ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode())
                            errorMessage = "등록된 생체 인증 정보가 없습니다.";
                        else if (mBioErrorCode == ERRORCODE.ERROR_NO_HARDWARE.getErrorCode())
                            errorMessage = "현재 생체 인증을 사용할 수 없습니다.";

                        self.onAuthenticationError(mBioErrorCode, errorMessage);
                    }
                } else {
                    String errorMessage = "생체 정보 초기화에 실패했습니다.";

                    // An invalid key means enrollment changed or the key was rejected; the
                    // registration is removed so the user must register again.
                    if (mBioErrorCode == ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode()) {
                        self.removeBioCloud(id);
                        errorMessage = "기기 내 생체 정보가 변경되어 등록된 생체 인증이 해제됩니다. 재등록 후 이용해주세요.";
                    }

                    self.onAuthenticationError(mBioErrorCode, errorMessage);
                }
            } else
                self.onAuthenticationSucceeded(bioResult);
        };
        // -5001 means the PIN entered for registration was wrong; any other failure becomes -5002.
        Consumer<Exception> errorCallback =
                (e) -> {
                    if (e instanceof IncorrectPasscodeException)
                        self.onAuthenticationError(-5001, "입력한 PIN 번호가 틀렸습니다.");
                    else
                        self.onAuthenticationError(-5002, e.getMessage());
                };

        manager.checkPwd(this.id, this.encryptedPin, runnable, errorCallback);
    }

    public void cancel() {
        biometricPrompt.cancelAuthentication();
    }

    /**
     * Unlike addBioCloud, this method does not verify a PIN first. It re-checks biometric
     * capability on each call because mBioErrorCode was just reset, and inside the auto-auth
     * window it skips the prompt and reuses the cached result.
     */
    public void getBioCloud(String id, OPERATION operation) {
        mBioErrorCode = 0;
        this.operation = operation;
        this.id = id;

        if (this.needFingerprintAuth()) {
            Cipher secretKey = getSecretKey(allowModifiedBiometric, id);

            if (secretKey != null) {
                BiometricManagerCompat biometricManager = BiometricManagerCompat.from(activity);

                switch (biometricManager.canAuthenticate(15)) {
                    case 1:
                    case 12:
                        mBioErrorCode = ERRORCODE.ERROR_NO_HARDWARE.getErrorCode();
                        break;
                    case 11:
                        mBioErrorCode = ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode();
                        break;
                }

                if (mBioErrorCode == 0) {
                    if (!authenticateRequire)
                        biometricPrompt.authenticate(promptInfo, new BiometricPromptCompat.CryptoWrapper(secretKey));
                } else {
                    String errorMessage = "생체 정보 초기화에 실패했습니다.";

                    if (mBioErrorCode == ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode())
                        errorMessage = "등록된 생체 인증 정보가 없습니다.";
                    else if (mBioErrorCode == ERRORCODE.ERROR_NO_HARDWARE.getErrorCode())
                        errorMessage = "현재 생체 인증을 사용할 수 없습니다.";

                    this.onAuthenticationError(mBioErrorCode, errorMessage);
                }
            } else {
                String errorMessage = "생체 정보 초기화에 실패했습니다.";

                if (mBioErrorCode == ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode()) {
                    this.removeBioCloud(id);
                    errorMessage = "기기 내 생체 정보가 변경되어 등록된 생체 인증이 해제됩니다. 재등록 후 이용해주세요.";
                }

                this.onAuthenticationError(mBioErrorCode, errorMessage);
            }
        } else
            this.onAuthenticationSucceeded(bioResult);
    }

    /**
     * Always prompts, ignoring auto-auth, and does not reset mBioErrorCode, so an error code left
     * by an earlier call or by init sends it down the error branch.
     */
    public void getBioCloudNonAuto(String id, OPERATION operation) {
        this.operation = operation;
        this.id = id;

        Cipher secretKey = getSecretKey(allowModifiedBiometric, id);

        if (secretKey != null) {
            if (mBioErrorCode == 0) {
                if (!authenticateRequire)
                    biometricPrompt.authenticate(promptInfo, new BiometricPromptCompat.CryptoWrapper(secretKey));
            } else {
                String errorMessage = "생체 정보 초기화에 실패했습니다.";

                if (mBioErrorCode == ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode())
                    errorMessage = "등록된 생체 인증 정보가 없습니다.";
                else if (mBioErrorCode == ERRORCODE.ERROR_NO_HARDWARE.getErrorCode())
                    errorMessage = "현재 생체 인증을 사용할 수 없습니다.";

                this.onAuthenticationError(mBioErrorCode, errorMessage);
            }
        } else {
            String errorMessage = "생체 정보 초기화에 실패했습니다.";

            if (mBioErrorCode == ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode()) {
                this.removeBioCloud(id);
                errorMessage = "기기 내 생체 정보가 변경되어 등록된 생체 인증이 해제됩니다. 재등록 후 이용해주세요.";
            }

            this.onAuthenticationError(mBioErrorCode, errorMessage);
        }
    }

    public int getBioErrorCode() {
        return mBioErrorCode;
    }

    /**
     * Milliseconds left in the auto-auth window, or -1 when a prompt is needed or no time has
     * passed. For example, an interval of 300 s with 100,000 ms elapsed gives 300,000 - 100,000 =
     * 200,000.
     */
    public long getRemainTimeOfAutoAuthInterval() {
        long now = System.currentTimeMillis();
        long remain = -1;
        if (!this.needFingerprintAuth()) {
            long diff = now - mLastAuthTime;
            if (diff > 0)
                remain = (mAutoAuthInterval * 1000) - diff;
        }
        return remain;
    }

    public boolean isBio(String id) {
        return BioSharedPreferences.getInstance().hasBio(id);
    }

    /**
     * Deletes the Keystore keys only when the last error was an invalid key. In every case it
     * turns auto-auth off and clears the bio flag on certificates with this id.
     */
    public void removeBioCloud(String id) {
        BioSharedPreferences.getInstance().removeBio(id);

        if (mBioErrorCode == ERRORCODE.ERROR_KEYSTORE_LOADING_INVALID_KEY.getErrorCode())
            removeSecretKey(allowModifiedBiometric, id);

        setAutoAuth(false);

        for (KSCertificateExt cert : manager.certs) {
            if (cert.getId() != null && cert.getId().equals(id)) {
                cert.setIsBio(false);
            }
        }
    }

    /**
     * Enabling while already on resets the window once it has run out, including when no
     * prompt-free time remains (a result of -1). Enabling from off forces the next call to prompt.
     * Disabling clears the cached result and the interval.
     */
    public void setAutoAuth(boolean autoAuth) {
        if (autoAuth) {
            if (mAutoAuth) {
                if (mFingerprintAuthenticated == true) {
                    long remainTime = this.getRemainTimeOfAutoAuthInterval();
                    if (remainTime <= 0) {
                        mFingerprintAuthenticated = false;
                        mAutoAuthInterval = 0;
                    }
                }
            } else {
                mAutoAuth = true;
                mFingerprintAuthenticated = false;
            }
        } else {
            mAutoAuth = false;
            bioResult = null;
            mFingerprintAuthenticated = false;
            mAutoAuthInterval = 0;
        }
    }

    /**
     * Negative values are ignored, and 0 turns auto-auth off and forces a prompt. Values above a
     * day are clamped, so 100000 becomes 86400. Lengthening the window forces a fresh prompt,
     * while shortening it keeps the current authentication.
     */
    public void setAutoAuthInterval(int seconds) {
        if (seconds < 0)
            return;
        if (seconds == 0) {
            mAutoAuthInterval = 0;
            mFingerprintAuthenticated = false;
            return;
        }
        if (seconds > 86400)
            seconds = 86400;
        if (seconds > mAutoAuthInterval)
            mFingerprintAuthenticated = false;
        mAutoAuthInterval = seconds;
    }

    /**
     * Replaces any previous callback; outcomes that arrive while it is null are dropped.
     */
    public void setCallback(Callback cb) {
        this.callback = cb;
    }
}

package com.norsania.mi.ocr;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.lorvadex.mobileauth.command.MobileAuth;
import com.lorvadex.mobilebioauth.command.MobileBioAuth;
import com.lorvadex.mobilebioauth.util.MobileBioAuthSetUtil;
import com.lorvadex.mobilesafekey.command.MobileSafeKey;
import com.lorvadex.secure.data.JsonObjectData;
import com.lorvadex.secure.exception.SecureException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry point for the NH simple-auth libraries: the safe key (sign, certificate, public key),
 * the mobile OTP and the bio signature. Every call returns the library's Bundle, which holds
 * "resultCode" and "resultMsg".
 */
public class NHAuthManager {
    private static NHAuthManager instance;

    private final MobileSafeKeyClient safeKeyClient = new MobileSafeKeyClient();
    private final MobileOtpClient otpClient = new MobileOtpClient();

    /**
     * The safe box (MobileAuth) holds the connection that the safe key, OTP and version calls all
     * use; it is initialised once, with the app's id and the device id, before the first of them.
     * Its licence check decides whether it opens.
     */
    private NHAuthManager() {
        BaseActivity main = ResizeUtil.getMainActivity();
        if (main != null) {
            Context app = main.getApplicationContext();
            MobileAuth.getInstance().initialize(app.getPackageName(), SystemUtil.getDeviceId(), app);
        }
    }

    public static synchronized NHAuthManager getInstance() {
        if (instance == null) {
            instance = new NHAuthManager();
        }
        return instance;
    }

    public Bundle getVersion() {
        return MobileAuth.getInstance().getVersion();
    }

    // Mobile OTP

    public Bundle getInfoOtp() {
        return otpClient.getInfo();
    }

    public Bundle getAllInfoOtp() {
        return otpClient.getAllInfo();
    }

    public Bundle issueOtp(String alias, String otpNumber, String issueData) {
        return otpClient.issue(alias, otpNumber, issueData);
    }

    public Bundle existIssuedDataOtp(String alias) {
        return otpClient.existIssuedData(alias);
    }

    public Bundle generateOtp(String alias, String password, String issuedData, boolean cancelable) {
        return otpClient.generate(alias, MobileOtpClient.SITE_CODE, password, issuedData, cancelable);
    }

    public Bundle disuseOtp(String alias) {
        return otpClient.disuse(alias);
    }

    public Bundle encryptByOtp(String alias, String otpNumber, String issuedData, String dataToEncrypt) {
        return otpClient.encryptIV(alias, otpNumber, issuedData, dataToEncrypt);
    }

    public Bundle decryptByOtp(String alias, String otpNumber, String issuedData, String dataToDecrypt) {
        return otpClient.decryptIV(alias, otpNumber, dataToDecrypt, issuedData);
    }

    // Bio signature

    public Bundle setBioSignature() {
        return MobileBioAuth.getInstance().setBioSignature();
    }

    public Bundle verifyBioSignature() {
        return MobileBioAuth.getInstance().verifyBioSignature();
    }

    public Bundle checkBioSignature() {
        return MobileBioAuth.getInstance().checkBioSignature();
    }

    public Bundle discardBioSignature() {
        return MobileBioAuth.getInstance().discardBioSignature();
    }

    /**
     * Hands the bio key's crypto object to the fingerprint manager and opens its prompt.
     * isSet is true when a new bio signature is stored (the key is made anew), false to verify.
     */
    public void initFingerAgent(Context context, FingerprintAuthManager fingerprintManager, boolean isSet) {
        Object cryptoObject;
        try {
            cryptoObject = MobileBioAuth.getInstance().getCryptoObject(isSet);
        } catch (SecureException e) {
            return;
        }
        if (cryptoObject instanceof BiometricPromptCompat.CryptoWrapper) {
            fingerprintManager.setCryptoObjectBioMetric((BiometricPromptCompat.CryptoWrapper) cryptoObject);
        } else if (cryptoObject instanceof androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject) {
            fingerprintManager.setCryptoObjectCompat((androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject) cryptoObject);
        } else if (cryptoObject instanceof FingerprintManager.CryptoObject) {
            fingerprintManager.setCryptoObject((FingerprintManager.CryptoObject) cryptoObject);
        }
        if (!fingerprintManager.init()) {
            return;
        }
        if (MobileBioAuthSetUtil.findBiometricPromptClass()) {
            fingerprintManager.showAuthBioMetricDialog();
        } else {
            fingerprintManager.showAuthDialog();
        }
    }

    // Safe key

    public Bundle getInfoSafeKey() {
        return safeKeyClient.getInfo();
    }

    public Bundle getAllInfoSafeKey() {
        return safeKeyClient.getAllInfo();
    }

    public Bundle existIssuedDataSafeKey(String alias) {
        return safeKeyClient.existIssuedData(alias);
    }

    public Bundle issueSafeKey(String alias, String password, String issuedData) {
        return safeKeyClient.issue(alias, password, issuedData);
    }

    public Bundle disuseSafeKey(String alias) {
        return safeKeyClient.disuse(alias);
    }

    public Bundle renameAlias(String oldAlias, String newAlias) {
        return safeKeyClient.renameAlias(oldAlias, newAlias);
    }

    public Bundle saveCert(String alias, String cert) {
        return safeKeyClient.saveCert(alias, cert);
    }

    public Bundle getCert(String alias) {
        return safeKeyClient.getCert(alias);
    }

    public Bundle getPublicKey(String alias) {
        return safeKeyClient.getPublicKey(alias);
    }

    public Bundle makeLoginContent(String alias, String content) {
        return safeKeyClient.makeLoginContent(alias, content);
    }

    public Bundle sign(String alias, String accessor, String masterPassword, byte[] dataToSign) {
        return safeKeyClient.sign(alias, accessor, masterPassword, dataToSign);
    }

    public Bundle signature(String alias, String accessor, String masterPassword, byte[] dataToSign) {
        return safeKeyClient.signature(alias, accessor, masterPassword, dataToSign);
    }

    /**
     * The alias of the safe key issued on this device (the first one the library lists), or ""
     * when none is issued.
     */
    public String getAuthKeyAlias() {
        Bundle info = MobileSafeKey.getInstance().getInfo();
        if (!TextUtils.equals(info.getString("resultCode"), MobileSafeKeyClient.SUCCESS_CODE)) {
            return "";
        }
        JsonObjectData data = (JsonObjectData) info.getSerializable("keyAlias");
        JSONArray aliases = data == null ? null : data.getJsonObject().optJSONArray("info");
        if (aliases == null || aliases.length() == 0) {
            return "";
        }
        Object first = aliases.opt(0);
        if (first instanceof JSONObject) {
            return ((JSONObject) first).optString("alias");
        }
        return String.valueOf(first);
    }
}

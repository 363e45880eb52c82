/*
 * Exposes the OTP, bio-signature, safe-key and certificate operations of the NHAuthManager
 * singleton to a form scripting layer. Most script methods make one NHAuthManager call and copy
 * resultCode and resultMsg from the returned bundle into a string map. Some also add fields that
 * are filled only when the result code matches a success code, and are set to empty strings with a
 * native log entry otherwise. initInstance must run before the scripts call anything: it creates
 * the singleton, stores it in NHAUTH and registers the script function table. The fingerprint
 * methods return at once: they capture the current script form in formManager, and their callbacks
 * report the outcome later through fireNHAuthEvent as an "OnNHAuth" form event.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvadex.mobilebioauth.constants.MobileBioAuthError;
import com.lorvadex.secure.util.ByteUtils;
import com.cyvera.corelib.form.FormManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NHAuthScriptManager extends ScriptModule  {
    /**
     * This is the singleton, assigned only by initInstance. getInstance returns null until
     * initInstance has run, and each later initInstance call replaces it.
     */
    private static NHAuthScriptManager instance;
    /**
     * Holds the script form that receives OnNHAuth events. It is captured by the fingerprint
     * methods and RequestNHAuthCommand, and it is cleared by fireNHAuthEventOnActivity and on
     * every initInstance call.
     */
    private FormManager formManager = null;

    /**
     * Holds the context passed to each FingerprintAuthManager and to initFingerAgent.
     */
    public Context _ctx;

    private NHAuthScriptManager(Context ctx) {
        _ctx = ctx;
    }

    public static NHAuthScriptManager getInstance() {
        return instance;
    }

    public static NHAuthScriptManager initInstance(Context ctx) {
        // NHAUTH is assigned first and then cast into instance, so both refer to the same new
        // object. Any form captured by the previous instance is dropped along with it.
        NHAUTH = new NHAuthScriptManager(ctx);
        instance = (NHAuthScriptManager) NHAUTH;
        // The script functions are registered before the instance is returned, so scripts can
        // resolve them as soon as initInstance completes.
        instance.addScriptFunction();
        instance.formManager = null;

        return (NHAuthScriptManager) NHAUTH;
    }

    /**
     * The returned map always holds resultCode, resultMsg, mSBVersion and libVersion. On a
     * non-success code the two versions are empty strings and the result is logged.
     */
    public Object GetVersion() {
        BaseBundle result = NHAuthManager.getInstance().getVersion();

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        // TextUtils.equals is null-tolerant, so a bundle without a resultCode reaches the
        // comparison without throwing.
        if (TextUtils.equals(resultCode, MotpConstants.MOTP_SUCCESS_CODE))
        {
            retMap.put("mSBVersion", result.getString("mSBVersion"));
            retMap.put("libVersion", result.getString("libVersion"));
        }
        else
        {
            retMap.put("mSBVersion", "");
            retMap.put("libVersion", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GetVersion", "resultCode : [" + resultCode + "] resultMsg : [" + resultMsg + "]", 1);
        }

        return retMap;
    }

    /**
     * On success, otpAliasList holds the aliases joined by '^' (see joinOtpAliases). On failure it
     * is empty and the result is logged.
     */
    public Object GetInfoOtp() {
        Bundle result = NHAuthManager.getInstance().getInfoOtp();

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        if (TextUtils.equals(resultCode, MotpConstants.MOTP_SUCCESS_CODE))
        {
            retMap.put("otpAliasList", joinOtpAliases(result));
        }
        else
        {
            retMap.put("otpAliasList", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GetInfoOtp", "resultCode : [" + resultCode + "] resultMsg : [" + resultMsg + "]", 1);
        }

        return retMap;
    }

    /**
     * Combines the GetVersion and GetInfoOtp outputs from a single getAllInfoOtp call. On failure
     * all three extra fields are blanked together.
     */
    public Object GetAllInfoOtp() {
        Bundle result = NHAuthManager.getInstance().getAllInfoOtp();

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        if (TextUtils.equals(resultCode, MotpConstants.MOTP_SUCCESS_CODE))
        {
            retMap.put("mSBVersion", result.getString("mSBVersion"));
            retMap.put("libVersion", result.getString("libVersion"));
            retMap.put("otpAliasList", joinOtpAliases(result));
        }
        else
        {
            retMap.put("mSBVersion", "");
            retMap.put("libVersion", "");
            retMap.put("otpAliasList", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GetAllInfoOtp", "resultCode : [" + resultCode + "] resultMsg : [" + resultMsg + "]", 1);
        }

        return retMap;
    }

    /**
     * Only the code and message are returned. Unlike the query methods, a failure here is not
     * logged.
     */
    public Object IssueOtp(String alias, String otpNumber, String issueData) {
        BaseBundle result = NHAuthManager.getInstance().issueOtp(alias, otpNumber, issueData);

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        return retMap;
    }

    public Object ExistIssuedDataOtp(String alias) {
        BaseBundle result = NHAuthManager.getInstance().existIssuedDataOtp(alias);

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        return retMap;
    }

    /**
     * cancelable is passed through unchanged. On success the bundle key "otp" is exposed to
     * scripts under the name "otpNumber".
     */
    public Object GenerateOtp(String alias, String password, String issuedData, boolean cancelable) {
        BaseBundle result = NHAuthManager.getInstance().generateOtp(alias, password, issuedData, cancelable);

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        if (TextUtils.equals(resultCode, MotpConstants.MOTP_SUCCESS_CODE))
        {
            retMap.put("otpNumber", result.getString("otp"));
        }
        else
        {
            retMap.put("otpNumber", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GenerateOtp", "resultCode : [" + resultCode + "] resultMsg : [" + resultMsg + "]", 1);
        }

        return retMap;
    }

    public Object DisuseOtp(String alias) {
        BaseBundle result = NHAuthManager.getInstance().disuseOtp(alias);

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        return retMap;
    }

    /**
     * encData is copied whatever the result code is. If the bundle lacks the key, Bundle.getString
     * yields null, so the map can hold a null value on failure.
     */
    public Object EncryptByOtp(String alias, String otpNumber, String issuedData, String dataToEncrypt) {
        BaseBundle result = NHAuthManager.getInstance().encryptByOtp(alias, otpNumber, issuedData, dataToEncrypt);

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");
        String encData = result.getString("encData");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);
        retMap.put("encData", encData);

        return retMap;
    }

    /**
     * decData is copied unconditionally, just as encData is in EncryptByOtp, so it can be null
     * when decryption fails.
     */
    public Object DecryptByOtp(String alias, String otpNumber, String issuedData, String dataToDecrypt) {
        BaseBundle result = NHAuthManager.getInstance().decryptByOtp(alias, otpNumber, issuedData, dataToDecrypt);

        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");
        String decData = result.getString("decData");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);
        retMap.put("decData", decData);

        return retMap;
    }

    /**
     * Returns before any result exists. The form is captured first so that the callbacks below can
     * deliver the "SetBioSignature" OnNHAuth event to it.
     */
    public void SetBioSignature() {
        if (instance != null)
            instance.formManager = FormManager.getCurrentScriptForm();

        FingerprintCallback callback = new FingerprintCallback() {
            @Override
            public void onSuccessFinger() {
                // The signature is stored only after the fingerprint check passes, and its
                // resultCode is forwarded as is, even when it is not a success code.
                BaseBundle bundle = NHAuthManager.getInstance().setBioSignature();

                String resultCode = bundle.getString("resultCode");
                String resultMsg = bundle.getString("resultMsg");
                String bioSignature = bundle.getString("bioSignature");

                fireNHAuthEvent("SetBioSignature", resultCode, resultMsg,  bioSignature);
            }

            @Override
            public void onFailFinger() {
                // A failed fingerprint is reported with the BIO_FAIL_SIGNATURE_VERIFY_FAILED code
                // and message and an empty content field.
                fireNHAuthEvent("SetBioSignature", MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getCode(), MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getMsg(), "");
            }

            @Override
            public void onCancelFinger() {
                // Cancellation is reported with code E4105, a fixed message and empty content,
                // without calling NHAuthManager.
                fireNHAuthEvent("SetBioSignature", "E4105", "생체 인증을 취소하였습니다.", "");
            }
        };

        FingerprintAuthManager fingerprintManager = new FingerprintAuthManager(_ctx, true, callback);
        // The last argument is true here and false in VerifyBioSignature. Apart from that flag,
        // the two flows differ only in the NHAuthManager call made on success and in the event
        // name.
        NHAuthManager.getInstance().initFingerAgent(_ctx, fingerprintManager, true);
    }

    /**
     * This is the verification twin of SetBioSignature. It returns immediately and reports the
     * outcome as a "VerifyBioSignature" OnNHAuth event to the captured form.
     */
    public void VerifyBioSignature() {
        if (instance != null)
            instance.formManager = FormManager.getCurrentScriptForm();

        FingerprintCallback callback = new FingerprintCallback() {
            @Override
            public void onSuccessFinger() {
                BaseBundle bundle = NHAuthManager.getInstance().verifyBioSignature();

                String resultCode = bundle.getString("resultCode");
                String resultMsg = bundle.getString("resultMsg");
                String bioSignature = bundle.getString("bioSignature");

                // success
                fireNHAuthEvent("VerifyBioSignature", resultCode, resultMsg,  bioSignature);
            }

            @Override
            public void onFailFinger() {
                fireNHAuthEvent("VerifyBioSignature", MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getCode(), MobileBioAuthError.BIO_FAIL_SIGNATURE_VERIFY_FAILED.getMsg(), "");
            }

            @Override
            public void onCancelFinger() {
                fireNHAuthEvent("VerifyBioSignature", "E4105", "생체 인증을 취소하였습니다.", "");
            }

        };

        FingerprintAuthManager fingerPrintManager = new FingerprintAuthManager(_ctx, true, callback);
        NHAuthManager.getInstance().initFingerAgent(_ctx, fingerPrintManager, false);
    }

    /**
     * Returns only the code and message. Unlike the fingerprint flows, this call is synchronous.
     */
    public Object CheckBioSignature() {
        Bundle result = NHAuthManager.getInstance().checkBioSignature();

        return toResultMap(result);
    }

    public Object DiscardBioSignature() {
        Bundle result = NHAuthManager.getInstance().discardBioSignature();

        return toResultMap(result);
    }

    /**
     * Safe-key methods compare against MSAFEKEY_SUCCESS_CODE rather than MOTP_SUCCESS_CODE. On
     * success keyAliasList is '^'-joined by joinKeyAliases.
     */
    public Object GetInfoSafeKey() {
        Bundle result = NHAuthManager.getInstance().getInfoSafeKey();

        HashMap<String, String> retMap = toResultMap(result);
        if (TextUtils.equals(retMap.get("resultCode"), MotpConstants.MSAFEKEY_SUCCESS_CODE)) {
            retMap.put("keyAliasList", joinKeyAliases(result));
        } else {
            retMap.put("keyAliasList", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GetInfoSafeKey", "resultCode : [" + retMap.get("resultCode") + "] resultMsg : [" + retMap.get("resultMsg") + "]", 1);
        }

        return retMap;
    }

    /**
     * On failure only keyAliasList is blanked. mSBVersion and libVersion are copied from the
     * bundle in both branches, so they can be null when the keys are absent.
     */
    public Object GetAllInfoSafeKey() {
        Bundle result = NHAuthManager.getInstance().getAllInfoSafeKey();

        HashMap<String, String> retMap = toResultMap(result);
        if (TextUtils.equals(retMap.get("resultCode"), MotpConstants.MSAFEKEY_SUCCESS_CODE)) {
            retMap.put("keyAliasList", joinKeyAliases(result));
            retMap.put("mSBVersion", result.getString("mSBVersion"));
            retMap.put("libVersion", result.getString("libVersion"));
        } else {
            retMap.put("keyAliasList", "");
            retMap.put("mSBVersion", result.getString("mSBVersion"));
            retMap.put("libVersion", result.getString("libVersion"));
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GetAllInfoSafeKey", "resultCode : [" + retMap.get("resultCode") + "] resultMsg : [" + retMap.get("resultMsg") + "]", 1);
        }

        return retMap;
    }

    /**
     * keyType is copied regardless of the result code.
     */
    public Object ExistIssuedDataSafeKey(String alias) {
        Bundle result = NHAuthManager.getInstance().existIssuedDataSafeKey(alias);

        String keyType = result.getString("keyType");

        HashMap<String, String> retMap = toResultMap(result);
        retMap.put("keyType", keyType);

        return retMap;
    }

    /**
     * publicKey is read as a String here, while GetPublicKey reads a byte array and hex-encodes
     * it.
     */
    public Object IssueSafeKey(String alias, String password, String issuedData) {
        Bundle result = NHAuthManager.getInstance().issueSafeKey(alias, password, issuedData);

        String publicKey = result.getString("publicKey");

        HashMap<String, String> retMap = toResultMap(result);
        retMap.put("publicKey", publicKey);

        return retMap;
    }

    public Object DisuseSafeKey(String alias) {
        Bundle result = NHAuthManager.getInstance().disuseSafeKey(alias);

        return toResultMap(result);
    }

    /**
     * Returns only the code and message of the rename.
     */
    public Object RenameAlias(String oldAlias, String newAlias) {
        Bundle result = NHAuthManager.getInstance().renameAlias(oldAlias, newAlias);

        return toResultMap(result);
    }

    public Object SaveCert(String keyAlias, String cert) {
        Bundle result = NHAuthManager.getInstance().saveCert(keyAlias, cert);

        return toResultMap(result);
    }

    /**
     * On success cert is copied from the bundle. Otherwise it is empty and the result is logged.
     */
    public Object GetCert(String keyAlias) {
        Bundle result = NHAuthManager.getInstance().getCert(keyAlias);

        HashMap<String, String> retMap = toResultMap(result);
        if (TextUtils.equals(retMap.get("resultCode"), MotpConstants.MSAFEKEY_SUCCESS_CODE)) {
            retMap.put("cert", result.getString("cert"));
        } else {
            retMap.put("cert", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GetCert", "resultCode : [" + retMap.get("resultCode") + "] resultMsg : [" + retMap.get("resultMsg") + "]", 1);
        }

        return retMap;
    }

    /**
     * On success loginContent is copied from the bundle. Otherwise it is empty and the result is
     * logged.
     */
    public Object makeLoginContent(String password, String fidoContent) {
        Bundle result = NHAuthManager.getInstance().makeLoginContent(password, fidoContent);

        HashMap<String, String> retMap = toResultMap(result);
        if (TextUtils.equals(retMap.get("resultCode"), MotpConstants.MSAFEKEY_SUCCESS_CODE)) {
            retMap.put("loginContent", result.getString("loginContent"));
        } else {
            retMap.put("loginContent", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "makeLoginContent", "resultCode : [" + retMap.get("resultCode") + "] resultMsg : [" + retMap.get("resultMsg") + "]", 1);
        }

        return retMap;
    }

    public Object Sign(String keyAlias, String password, String verExt, String data) {
        // String.getBytes() encodes with the platform default charset, which is UTF-8 on Android.
        // A null data argument throws NullPointerException before NHAuthManager is reached.
        Bundle result = NHAuthManager.getInstance().sign(keyAlias,password,verExt,data.getBytes());
        HashMap<String, String> retMap = toResultMap(result);
        if (TextUtils.equals(retMap.get("resultCode"), MotpConstants.MSAFEKEY_SUCCESS_CODE)) {
            byte[] bytePkcs7 = result.getByteArray("pkcs7");

            // Scripts get strings only, so the PKCS#7 bytes are turned into a hex string through
            // ByteUtils.
            retMap.put("pkcs7", ByteUtils.BytesToHexString(bytePkcs7));
        } else {
            retMap.put("pkcs7", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "Sign", "resultCode : [" + retMap.get("resultCode") + "] resultMsg : [" + retMap.get("resultMsg") + "]", 1);
        }
        return retMap;
    }

    /**
     * Same flow as Sign, but it calls signature and hex-encodes the "signature" byte array instead
     * of "pkcs7".
     */
    public Object Signature(String keyAlias, String password, String verExt, String data ) {
            Bundle result = NHAuthManager.getInstance().signature(keyAlias,password,verExt,data.getBytes());
            HashMap<String, String> retMap = toResultMap(result);
            if (TextUtils.equals(retMap.get("resultCode"), MotpConstants.MSAFEKEY_SUCCESS_CODE)) {
                byte[] signature = result.getByteArray("signature");
                retMap.put("signature", ByteUtils.BytesToHexString(signature));
            } else {
                retMap.put("signature", "");
                ResizeUtil.recordLogforNative("NHAuthScriptManager", "Signature", "resultCode : [" + retMap.get("resultCode") + "] resultMsg : [" + retMap.get("resultMsg") + "]", 1);
            }

            return retMap;
    }

    public Object GetPublicKey(String keyAlias) {
        Bundle result = NHAuthManager.getInstance().getPublicKey(keyAlias);

        HashMap<String, String> retMap = toResultMap(result);
        if (TextUtils.equals(retMap.get("resultCode"), MotpConstants.MSAFEKEY_SUCCESS_CODE)) {
            // Here the public key arrives as bytes and is hex-encoded, unlike the String copied in
            // IssueSafeKey.
            byte[] publicKey = result.getByteArray("publicKey");

            retMap.put("publicKey", ByteUtils.BytesToHexString(publicKey));
        } else {
            retMap.put("publicKey", "");
            ResizeUtil.recordLogforNative("NHAuthScriptManager", "GetPublicKey", "resultCode : [" + retMap.get("resultCode") + "] resultMsg : [" + retMap.get("resultMsg") + "]", 1);
        }
        return retMap;
    }

    /**
     * The form is captured before the message goes to the main view. A later
     * fireNHAuthEventOnActivity can then find a target, and that call clears it.
     */
    public void RequestNHAuthCommand(String screenId, String ctlId, String eventName) {
        if (instance != null)
            instance.formManager = FormManager.getCurrentScriptForm();

        ResizeUtil.getIMainView().sendMessage(screenId, ctlId, eventName, null);
    }

    /**
     * Returns the alias string directly instead of a result map.
     */
    public String GetKeyAlias() {
        return NHAuthManager.getInstance().getAuthKeyAlias();
    }

    /**
     * Packs four values into one "SSSS" argument string, for example
     * "<<SetBioSignature>><<E4105>><<msg>><<>>". The event is dropped silently when there is no
     * instance or no captured form. formManager stays set, so later events reach the same form.
     */
    public void fireNHAuthEvent(String method, String resultCode, String resultMsg, String resultContent) {
        if (instance != null) {
            if (instance.formManager != null) {
                instance.formManager.fireEvent("Form", "OnNHAuth", "SSSS", String.format("<<%s>><<%s>><<%s>><<%s>>", method, resultCode, resultMsg, resultContent));
            }
        }
    }

    /**
     * Fires the same event as fireNHAuthEvent, then clears formManager. At most one event reaches
     * the form per capture unless something captures it again.
     */
    public void fireNHAuthEventOnActivity(String method, String resultCode, String resultMsg, String resultContent) {
        if (instance != null) {
            if (instance.formManager != null) {
                instance.formManager.fireEvent("Form", "OnNHAuth", "SSSS", String.format("<<%s>><<%s>><<%s>><<%s>>", method, resultCode, resultMsg, resultContent));
                instance.formManager = null;
            }
        }
    }

    /**
     * Expects otpAliasList to be JSON shaped like {"otpAlias":["a","b"]}, which yields "a^b". A
     * JSONException is swallowed, so parse errors return whatever was joined before the failure,
     * which may be "".
     */
    private String joinOtpAliases(Bundle result) {
        String retVal = "";
        try {
            String otpAliasList = result.getString("otpAliasList");

            JSONArray jsonArray = new JSONObject(otpAliasList).getJSONArray("otpAlias");

            int length = jsonArray.length();

            // The '^' separator goes only between elements, so one alias gives "a" and an empty
            // array gives "".
            for (int i = 0; i < length; i++) {
                retVal += jsonArray.getString(i);
                if (i < length - 1)
                    retVal += "^";
            }
        } catch (JSONException e) {

        }

        return retVal;
    }

    /**
     * Reads the bundle key "keyAlias" as JSON shaped like
     * {"info":[{"keyAlias":"k1"},{"keyAlias":"k2"}]} and returns "k1^k2". Other fields of each
     * entry are ignored, and JSON errors keep the partial result.
     */
    private String joinKeyAliases(Bundle result) {
        String retVal = "";
        try {
            String keyAliasList = result.getString("keyAlias");

            JSONArray jsonArray = new JSONObject(keyAliasList).getJSONArray("info");

            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject subObject = jsonArray.getJSONObject(i);

                String keyAlias = subObject.getString("keyAlias");

                retVal += keyAlias;
                if (i < length - 1) {
                    retVal += "^";
                }
            }
        } catch (JSONException e) {

        }
        return retVal;
    }

    /**
     * Builds the base map shared by most methods. A missing key in the bundle becomes a null
     * value, not an absent entry.
     */
    private HashMap<String, String> toResultMap(Bundle result) {
        String resultCode = result.getString("resultCode");
        String resultMsg = result.getString("resultMsg");

        HashMap<String, String> retMap = new HashMap<String, String>();
        retMap.put("resultCode", resultCode);
        retMap.put("resultMsg", resultMsg);

        return retMap;
    }

    public void addScriptFunction() {
        // Registers each script name against this class under the name "NHAuth".
        ControlDescriptor cdprp = new ControlDescriptor(59, "NHAuth", NHAuthScriptManager.class);
        // The second argument is "T" for methods returning a map, "V" for void methods and "S" for
        // the String-returning GetKeyAlias. The third argument holds one letter per Java
        // parameter.
        cdprp.addFunction("GetVersion", "T", "");
        cdprp.addFunction("GetInfoOtp", "T", "");
        cdprp.addFunction("GetAllInfoOtp", "T", "");
        cdprp.addFunction("IssueOtp", "T", "SSS");
        cdprp.addFunction("ExistIssuedDataOtp", "T", "S");
        // The trailing "B" lines up with GenerateOtp's boolean cancelable parameter, after three
        // "S" letters for the strings.
        cdprp.addFunction("GenerateOtp", "T", "SSSB");
        cdprp.addFunction("DisuseOtp", "T", "S");
        cdprp.addFunction("EncryptByOtp", "T", "SSSS");
        cdprp.addFunction("DecryptByOtp", "T", "SSSS");
        // The two "V" fingerprint functions give scripts nothing back directly. Their results
        // arrive only as OnNHAuth events.
        cdprp.addFunction("SetBioSignature", "V", "" );
        cdprp.addFunction("VerifyBioSignature", "V", "" );
        cdprp.addFunction("CheckBioSignature", "T", "" );
        cdprp.addFunction("DiscardBioSignature","T", "" );
        cdprp.addFunction("GetInfoSafeKey", "T", "" );
        cdprp.addFunction("GetAllInfoSafeKey", "T", "" );
        cdprp.addFunction("ExistIssuedDataSafeKey", "T", "S");
        cdprp.addFunction("IssueSafeKey", "T", "SSS");
        cdprp.addFunction("DisuseSafeKey", "T", "S");
        cdprp.addFunction("RenameAlias", "T", "SS");
        cdprp.addFunction("SaveCert", "T", "SS");
        cdprp.addFunction("GetCert", "T", "S");
        cdprp.addFunction("MakeLoginContent", "T", "SS");
        cdprp.addFunction("Sign", "T", "SSSS");
        cdprp.addFunction("Signature", "T", "SSSS");
        cdprp.addFunction("GetPublicKey", "T", "S");
        // RequestNHAuthCommand takes three strings and returns nothing, so it is declared "V" with
        // "SSS".
        cdprp.addFunction("RequestNHAuthCommand", "V", "SSS");
        // Declares an "S" return with no parameters, matching the Java method, which takes no
        // arguments and returns a String.
        cdprp.addFunction("GetKeyAlias", "S", "");
    }
}

/*
 * Wraps the MobileSafeKey instance and exposes its key, certificate and signing operations, each
 * returning the Bundle produced by the matching MobileSafeKey call. Most methods forward their
 * arguments unchanged. getAllInfo, getInfo, issue and makeLoginContent also check the bundle's
 * "resultCode" against SUCCESS_CODE. Depending on that result, they replace or blank one entry so
 * callers can read it as a String on both outcomes.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvadex.mobilesafekey.command.MobileSafeKey;
import com.lorvadex.mobilesafekey.constants.MobileSafeKeyError;
import com.lorvadex.secure.data.JsonObjectData;
import com.lorvadex.secure.util.ByteUtils;

public class MobileSafeKeyClient {
    /**
     * Set once in the constructor from MobileSafeKey.getInstance() and used by every method, so
     * all calls go to that one instance.
     */
    private MobileSafeKey safeKey;

    public MobileSafeKeyClient () {
        if(null == safeKey) {
            this.safeKey = MobileSafeKey.getInstance();
        }
    }

    public Bundle disuse(String deviceId) {
        return this.safeKey.disuse(deviceId);
    }

    public Bundle existIssuedData(String alias) {
        return this.safeKey.existIssuedData(alias);
    }

    /**
     * On success the "keyAlias" entry arrives as a serialized JsonObjectData and is overwritten
     * with its JSON text; on any other result it becomes "", so getString("keyAlias") never sees
     * the object.
     */
    public Bundle getAllInfo() {
        Bundle bundle = this.safeKey.getAllInfo();
        // TextUtils.equals returns false for a null resultCode, so a bundle without that key takes
        // the else branch.
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE)) {
            JsonObjectData infoData = (JsonObjectData) bundle.getSerializable("keyAlias");
            bundle.putString("keyAlias", infoData.getJsonObject().toString());
        } else {
            bundle.putString("keyAlias", "");
        }

        return bundle;
    }

    public Bundle getCert(String alias) {
        return this.safeKey.getCert(alias);
    }

    /**
     * Applies the same "keyAlias" conversion as getAllInfo to the result of getInfo.
     */
    public Bundle getInfo() {
        Bundle bundle =this.safeKey.getInfo();
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE)) {
            JsonObjectData infoData = (JsonObjectData) bundle.getSerializable("keyAlias");
            bundle.putString("keyAlias", infoData.getJsonObject().toString());
        } else {
            bundle.putString("keyAlias", "");
        }

        return bundle;
    }

    public Bundle getPublicKey(String alias) {
        return this.safeKey.getPublicKey(alias);
    }

    public Bundle importSymmetry(String id, String oldAlias, String newAlias, boolean isSave, String serviceCode) {
        // The service code is accepted as a String and converted with ByteUtils.HexStringToBytes,
        // because importSymmetry takes it as a byte array.
        byte[] serviceCodeBytes = ByteUtils.HexStringToBytes(serviceCode);
        return this.safeKey.importSymmetry(id, oldAlias, newAlias, isSave, serviceCodeBytes);
    }

    public Bundle issue(String id, String subject, String policy) {
        Bundle bundle = safeKey.issue(id, subject, policy);
        String resultCode = bundle.getString("resultCode");
        String resultMsg = bundle.getString("resultMsg");
        // On success the byte-array "publicKey" is replaced under the same key by its
        // ByteUtils.BytesToHexString text; on failure it is set to "".
        if (TextUtils.equals(resultCode, SUCCESS_CODE)) {
            byte[] publicKey = bundle.getByteArray("publicKey");
            String pubKey = ByteUtils.BytesToHexString(publicKey);
            bundle.putString("publicKey", pubKey);
        } else {
            bundle.putString("publicKey", "");
        }

        return bundle;
    }

    public Bundle makeLoginContent(String alias, String challenge) {
        Bundle bundle = safeKey.makeLoginContent(alias, challenge);
        String resultCode = bundle.getString("resultCode");
        String resultMsg = bundle.getString("resultMsg");
        // A successful bundle is returned as MobileSafeKey produced it; only a failure forces
        // "loginContent" to "".
        if (TextUtils.equals(resultCode, SUCCESS_CODE)) {
            bundle.getString("loginContent");
        } else {
            bundle.putString("loginContent", "");
        }

        return bundle;
    }

    public Bundle renameAlias(String oldAlias, String newAlias) {
        return safeKey.renameAlias(oldAlias, newAlias);
    }

    public Bundle saveCert(String alias, String certData) {
        return this.safeKey.saveCert(alias, certData);
    }

    public Bundle sign(String alias, String accessor, String masterPassword, byte[] dataToSign) {
        return this.safeKey.sign(alias, accessor, masterPassword, dataToSign);
    }

    public Bundle signature(String alias, String accessor, String masterPassword, byte[] dataToSign) {
        return this.safeKey.signature(alias, accessor, masterPassword, dataToSign);
    }

    /**
     * Taken from MobileSafeKeyError.COMMON_SUCCESS; these methods compare "resultCode" against it
     * to choose between converting and blanking an entry.
     */
    public static final String SUCCESS_CODE = MobileSafeKeyError.COMMON_SUCCESS.getCode();
    public static final String SUCCESS_MSG = MobileSafeKeyError.COMMON_SUCCESS.getMsg();
}

/*
 * Exposes a device-side secure key store through methods that return an Android Bundle holding
 * resultCode and resultMsg, plus entries that depend on the operation: key issue and import,
 * encryption and decryption, signing into PKCS#7, data storage and certificate bookkeeping. Most
 * operations build a BER-TLV request whose tag 0x00 carries a command byte, send it through
 * trasmitAPI on the shared singleton, and parse the reply. They read the status text under tag
 * 0xC8, map it through MobileSafeKeyError, and read payload tags only when it equals SUCCESS_CODE.
 * The signing paths chain steps: existIssuedData supplies keyType, valideDate checks the
 * certificate kept in preferences, the device signs a digest, and AtonTLV or AtonPKCS7, chosen by
 * IS_USE_ATONTLV, builds the PKCS#7. The relay methods run AES locally with a key derived from the
 * alias suffix and the device ID. Each Bundle method first checks connect(), and callback
 * overloads pass the Bundle and a success flag to a MobileSafeBoxCallback.
 */
package com.lorvadex.mobilesafekey.command;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvadex.mobilesafekey.constants.MobileSafeKeyError;
import com.lorvadex.mobilesafekey.secure.AtonPKCS7;
import com.lorvadex.mobilesafekey.util.MobileSafeKeyPrefUtil;
import com.lorvadex.secure.callbacks.MobileSafeBoxCallback;
import com.lorvadex.secure.data.JsonObjectData;
import com.lorvadex.secure.tlv.AtonTLV;
import com.lorvadex.secure.tlv.bertlv.BerTag;
import com.lorvadex.secure.tlv.bertlv.BerTlvBuilder;
import com.lorvadex.secure.tlv.bertlv.BerTlvParser;
import com.lorvadex.secure.tlv.bertlv.BerTlvs;
import com.lorvadex.secure.tlv.bertlv.DefaultBerTagFactory;
import com.lorvadex.secure.util.ByteUtils;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the superclass chain for connect, trasmitAPI, getValue, sha256Hash, getACKeyIndex,
 * getPadding, getForKey, getEncrypted, the AES and HMAC helpers, SUCCESS_CODE, and fields such as
 * mAtonTlv, mAtonPKCS7, IS_USE_ATONTLV and useCN. This class adds request assembly, result
 * mapping, the relay and certificate flows, and the callback overloads on top of those helpers.
 */
public class MobileSafeKey extends MobileSafeKeyCommand {

    private static final String TAG = "MobileSafeKey";

    /**
     * The constructor is public, so instances other than the singleton can be created. Even so,
     * the device calls below go through InstanceHolder.instance, whichever object they run on.
     */
    public MobileSafeKey() {

        try {

            // Each helper is created only while its field is still null, so a helper that is
            // already set is kept and not replaced.
            if(mAtonPKCS7 == null) {
                mAtonPKCS7 = new AtonPKCS7();
            }

            if(mAtonTlv == null) {
                mAtonTlv = new AtonTLV();
            }

        } catch (Error e) {
            e.getMessage();
        }

    }

    /**
     * Returns the shared instance. The holder class is loaded, and its constructor run, on the
     * first call. JVM class initialization makes that creation happen once, even when several
     * threads make their first call at the same time.
     */
    public static MobileSafeKey getInstance() {
        return MobileSafeKey.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final MobileSafeKey instance = new MobileSafeKey();
    }

    /**
     * Builds a PKCS#7 from the certificate, the raw signature and the data. IS_USE_ATONTLV selects
     * the AtonTLV builder, which also receives keyType, over AtonPKCS7, which does not. sign
     * passes the raw signature in the attr position and the original data in the sig position.
     */
    private byte[] getPKCS7(String keyType, byte[] cert, byte[] attr, byte[] sig){
        if(IS_USE_ATONTLV) {
            return mAtonTlv.getPKCS7(keyType, cert, attr, sig);
        } else {
            return mAtonPKCS7.getPKCS7(cert, attr, sig);
        }
    }

    /**
     * Unlike the neighbouring helpers, this one ignores IS_USE_ATONTLV and goes to mAtonTlv
     * directly. addSignWithAttr passes the raw signature as attr and the unmodified
     * signed-attribute block as sig.
     */
    private byte[] getPKCS7AddSignWithAttr(byte[] pkcs7Msg,String keyType, byte[] cert, byte[] attr, byte[] sig){
        return mAtonTlv.getPKCS7AddSignWithAttr(pkcs7Msg,keyType, cert, attr, sig);
    }

    /**
     * Extracts the message content from an existing PKCS#7 through mAtonTlv, whatever
     * IS_USE_ATONTLV holds. addSignWithAttr then hashes what this returns.
     */
    private byte[] getPKCS7Msg(byte[] t){
        return mAtonTlv.getPKCS7Message(t);
    }

    /**
     * Uses the same selection as getPKCS7, with the signed-attribute block added. signWithAttr
     * calls it with the raw signature as attr, the attribute block as signedAttr and the content
     * bytes as sig.
     */
    private byte[] getPKCS7WithAttr(String keyType, byte[] cert, byte[] attr, byte[] signedAttr, byte[] sig){
        if(IS_USE_ATONTLV) {
            return mAtonTlv.getPKCS7WithAttr(keyType, cert, attr, signedAttr, sig);
        } else {
            return mAtonPKCS7.getPKCS7WithAttr(cert, attr, signedAttr, sig);
        }
    }

    /**
     * Builds the signed-attribute block from the signing-time bytes (t) and a content digest (u).
     * The callers then retag a copy of the result before hashing it for the device.
     */
    private byte[] getSignedAttr(byte[] t, byte[] u){
        if(IS_USE_ATONTLV) {
            return mAtonTlv.getSignedAttr(t, u);
        } else {
            return mAtonPKCS7.getSignedAttr(t, u);
        }
    }

    /**
     * Queries the device version with command byte 0x03. On success the bundle carries mSBVersion,
     * read from the reply, and libVersion, taken from a constant. getAllInfo uses this bundle as
     * its base.
     */
    private Bundle getVersion() {

        Bundle b = new Bundle();

        // A null from connect() means the command layer has no session. The operation then stops
        // with COMMON_FAIL_NOT_INITIALIZE before building any request, and every Bundle method
        // below opens with the same check.
        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        byte[] request = new BerTlvBuilder()
                .addByte(new BerTag(0x00),
                        (byte) 0x03).buildArray();

        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        // Uses the two-argument trasmitAPI overload with 0 as the first argument. The other
        // commands in this class use the single-argument form.
        byteResult = InstanceHolder.instance.trasmitAPI(0, request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        // Tag 0xC8 carries the status text. getValue decodes it as UTF-8 and getByCode turns it
        // into a MobileSafeKeyError. Its getCode is compared with SUCCESS_CODE before any payload
        // tag is read.
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
            // The version bytes under tag 0xC9 are rendered as hex, and toLowerCase makes the text
            // lowercase whatever case BytesToHexString produces.
            b.putString("mSBVersion",ByteUtils.BytesToHexString(tlvs.find(new BerTag((byte) 0xC9)).getBytesValue()).toLowerCase());
            // libVersion is a literal, so it describes this library build and not the device.
            b.putString("libVersion","2.18.7");
        }

        // The result fields are written on success and on failure alike, after any payload, so
        // callers can read them from every bundle this method returns.
        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * Decrypts a relayed payload and then signs it with a signing-time attribute. relayDecrypt
     * recovers the plaintext, which goes to signWithAttr as t_data, while signedBytes becomes
     * r_data. signWithAttr hashes a non-empty t_data, so there r_data serves only as the required
     * non-empty argument and the fallback digest.
     */
    private Bundle signWithAttrRelay(String alias, String accessKeyIndex, String accessCode,
                                     String utcDateTime, byte[] e_dataR, byte[] encryptedRandomKey,
                                     byte[] signedBytes) {

        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        // Any relayDecrypt failure is returned unchanged, including a failed existIssuedData
        // lookup inside it or DATA_FAIL_DECRYPTION.
        b = relayDecrypt(alias, e_dataR, encryptedRandomKey);
        if (TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            byte[] dataR = b.getByteArray("origData");
            // The plaintext bundle is dropped and replaced by the signWithAttr result, so origData
            // never reaches the caller on this path.
            b = signWithAttr(alias, accessKeyIndex, accessCode, utcDateTime, dataR, signedBytes);
            return b;
        } else {
            return b;
        }
    }

    /**
     * Checks that the stored certificate for the alias is within its validity dates. On success
     * the bundle from getCert is returned as is, so callers also receive cert and keyType. On a
     * date problem a fresh bundle holds only the matching CERT_FAIL code.
     */
    private Bundle valideDate(String alias) {
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        // An empty alias is rejected here, before getCert repeats the same check.
        if (TextUtils.isEmpty(alias)) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        // getCert adds an existIssuedData device exchange. Any failure from it, such as
        // CERT_FAIL_NOT_EXIST when no certificate was saved, passes straight back through this
        // method.
        b = getCert(alias);

        if (TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            String cert = b.getString("cert");
            // The certificate is kept as hex text, so it is decoded to bytes before
            // getCertValidDates reads its validity period. checkValidDate then grades that period
            // against the current time.
            int validResult = checkValidDate(getCertValidDates(ByteUtils.HexStringToBytes(cert)));
            // A result of 0 keeps the getCert bundle. A result of 1 becomes CERT_FAIL_EXPIRED and
            // 2 becomes CERT_FAIL_NOT_AVAILABLE; any other non-zero value, for example 3 or -1,
            // becomes CERT_FAIL_VALID_DATE.
            if(validResult != 0) {
                b = new Bundle();
                if (validResult == 1){
                    b.putString("resultCode",MobileSafeKeyError.CERT_FAIL_EXPIRED.getCode());
                    b.putString("resultMsg",MobileSafeKeyError.CERT_FAIL_EXPIRED.getMsg());
                } else if (validResult == 2) {
                    b.putString("resultCode",MobileSafeKeyError.CERT_FAIL_NOT_AVAILABLE.getCode());
                    b.putString("resultMsg",MobileSafeKeyError.CERT_FAIL_NOT_AVAILABLE.getMsg());
                } else {
                    b.putString("resultCode",MobileSafeKeyError.CERT_FAIL_VALID_DATE.getCode());
                    b.putString("resultMsg",MobileSafeKeyError.CERT_FAIL_VALID_DATE.getMsg());
                }
            }

            // getCNs runs whenever useCN is set, even after a date failure has replaced b. Its
            // return value is not kept here.
            if(useCN) {
                getCNs(ByteUtils.HexStringToBytes(cert));
            }
        }

        return b;
    }

    /**
     * Has the device hash t with command 0x19. The data goes under tag 0x76, and on success the
     * reply's tag 0xD3 is returned as SHAData.
     */
    private Bundle wbSha256Data(byte[] t) {

        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        // A null or zero-length input is rejected before any request is built, so the device never
        // receives an empty 0x76 value from this method.
        if(t == null || t.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x19)
                .addBytes(new BerTag(0x76), t)
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
            b.putByteArray("SHAData",tlvs.find(new BerTag((byte) 0xD3)).getBytesValue());
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 개인키로 서명된 PKCS#7 이에 SignerInfo만 추가한다.
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param utcDateTime 서명 시각 (형식이 맞지 않으면 현재 UTC 시각 사용)
     * @param pkcs7Msg 변경할 PKCS#7 Message
     * @return 성공 시 pkcs7 에 변경된 PKCS#7 이 설정됨.
     */
    public Bundle addSignWithAttr(String alias, String accessKeyIndex,
                                   String accessCode, String utcDateTime, byte[] pkcs7Msg) {

        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        // All four strings must be non-empty. utcDateTime is only checked for presence here, and a
        // malformed value is replaced below instead of rejected. pkcs7Msg is passed on as given.
        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(utcDateTime)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        // checkUTCDateTime decides whether the caller's text is usable; when it is not,
        // getCurrentUtcDateTime supplies the signing time, so a time attribute is always present.
        if(!checkUTCDateTime(utcDateTime)) {
            utcDateTime = getCurrentUtcDateTime();
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;
        String errorCode;
        String errTaf;

        // existIssuedData confirms that the alias has an issued key and supplies keyType. Its
        // failure bundle goes back to the caller unchanged.
        Bundle issued = existIssuedData(alias);
        if (!TextUtils.equals(issued.getString("resultCode"),SUCCESS_CODE)) {
            return issued;
        }

        String keyType = issued.getString("keyType");
        // Keys of type SECP256R1 are refused for PKCS#7 signing with COMMON_FAIL_NOT_SUPPORTED.
        // sign and signWithAttr apply the same check.
        if (TextUtils.equals(keyType,"SECP256R1")) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getMsg());
            return b;
        }

        // valideDate runs before any device signing request, so a certificate outside its dates
        // stops the operation before the key is used.
        Bundle validResult = valideDate(alias);
        if (!TextUtils.equals(validResult.getString("resultCode"),SUCCESS_CODE)) {
            return validResult;
        }

        // The Z suffix is appended after validation and after any replacement. checkUTCDateTime
        // and getCurrentUtcDateTime therefore work on the form without it, and the suffixed text
        // is what enters the attributes.
        utcDateTime = utcDateTime+"Z";

        // The content to sign comes from the existing PKCS#7, not from the caller, so the added
        // signer covers the same content as the signers already in the message.
        byte[] msgContent = this.getPKCS7Msg(pkcs7Msg);

        // 30720 is 30 × 1024: content of 30720 bytes passes and content of 30721 bytes fails with
        // SIGN_FAIL_DATA_MAX_LENGTH. The size check is skipped when no content was extracted.
        if (msgContent != null && msgContent.length > 30720){
            b.putString("resultCode",MobileSafeKeyError.SIGN_FAIL_DATA_MAX_LENGTH.getCode());
            b.putString("resultMsg",MobileSafeKeyError.SIGN_FAIL_DATA_MAX_LENGTH.getMsg());
            return b;
        }

        // This content digest becomes the message-digest input for the signed attributes.
        byte[] sha256DataBytes = sha256Hash(msgContent);

        byte[] signedAttr = getSignedAttr(utcDateTime.getBytes(), sha256DataBytes);

        // the signed attributes are hashed as a SET (tag 0x31)
        byte[] realSignedData = Arrays.copyOf(signedAttr,signedAttr.length);
        // Only the copy is retagged. signedAttr keeps its own first byte because the PKCS#7
        // builder below receives that unmodified block.
        realSignedData[0] = 0x31;

        // Command 0x0C is the signing request, shared with sign, signWithAttr, signature and
        // signatureWithSha256. It carries the alias under 0x65, the access key slot under 0x6C,
        // the access code hash under 0x6D and the value to sign under 0x6E. Here that value is the
        // hash of the retagged attributes, not of the content. A non-numeric accessKeyIndex makes
        // Integer.valueOf throw NumberFormatException, which reaches the caller instead of a
        // result code.
        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x0C)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                .addBytes(new BerTag(0x6E), this.sha256Hash(realSignedData))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
        errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        errTaf = errorCode;

        // Status codes starting with EC8 or EC9 skip getByCode. errCount and the result code and
        // message all come from the status text through the inherited getResultInvalidErrorCount
        // and getResultInvalidErrorCode helpers, and the method returns at once.
        if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
            b.putString("errCount",getResultInvalidErrorCount(errTaf));
            b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
            b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
            return b;
        }

        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
            byte[] signatureBytes = null;
            // The node under tag 0xCD carries three leading bytes ahead of the signature, and they
            // are dropped: a 259-byte node yields a 256-byte signature. When there is no 0xCD
            // node, an empty signature is used.
            if(tlvs.find(new BerTag((byte) 0xCD)) != null){
                byte[] sigNode = tlvs.find(new BerTag((byte) 0xCD)).getBytesValue();
                signatureBytes = new byte[sigNode.length - 3];
                System.arraycopy(sigNode, 3, signatureBytes, 0, (sigNode.length - 3));
            } else {
                signatureBytes = new byte[0];
            }
            ByteUtils.BytesToHexString(signatureBytes);

            // The device has already signed by this point, but if no certificate was saved,
            // getCert's failure bundle is returned and no PKCS#7 is built.
            Bundle certResult = getCert(alias);
            if (!TextUtils.equals(certResult.getString("resultCode"),SUCCESS_CODE)) {
                return certResult;
            }

            // The original PKCS#7, key type, decoded certificate, raw signature and unmodified
            // signedAttr go to mAtonTlv. The returned bytes, the PKCS#7 with the additional
            // signer, are stored as pkcs7.
            signatureBytes = getPKCS7AddSignWithAttr(pkcs7Msg,keyType,ByteUtils.HexStringToBytes(certResult.getString("cert")),signatureBytes, signedAttr);
            b.putByteArray("pkcs7",signatureBytes);
        }

        // On a non-success status that is not in the EC8 or EC9 group, the bundle holds only the
        // mapped code and message, with no pkcs7.
        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 저장된 키로 복호화 (Data Type 의 경우)
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param padding Padding 값
     * @param t_encData 복호화 할 Data
     * @return 성공 시 decData 에 복호화된 Data가 설정됨.
     */
    public Bundle decrypt(String alias, String accessKeyIndex, String accessCode,
                          String padding, byte[] t_encData) {

        Bundle b = new Bundle();

        // The try/finally hands t_encData to ByteUtils.resetByteArray on every exit path,
        // including early returns for missing parameters and thrown exceptions.
        try {

            if(connect() == null){
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
                return b;
            }

            // padding, like accessKeyIndex, is a numeric string. Both go through Integer.valueOf
            // below, which accepts "1" but throws NumberFormatException for text with non-digits.
            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex)
                    || TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(padding)
                    || t_encData == null || t_encData.length == 0) {
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
                return b;
            }

            byte[] request;
            byte[] byteResult;
            byte[] rootNode;
            BerTlvs tlvs;
            String errorCode;
            String errTaf;

            // Command 0x0E decrypts with the key stored for the alias. dummy_byte_32 fills tag
            // 0x75, getPadding turns the padding number into the byte under 0x6F, and the
            // ciphertext goes under 0x70.
            request = new BerTlvBuilder()
                    .addByte(new BerTag(0x00), (byte) 0x0E)
                    .addBytes(new BerTag(0x65), alias.getBytes())
                    .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                    .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                    .addBytes(new BerTag(0x75), dummy_byte_32)
                    .addByte(new BerTag(0x6F), getPadding(Integer.valueOf(padding)))
                    .addBytes(new BerTag(0x70), t_encData)
                    .buildArray();

            byteResult = InstanceHolder.instance.trasmitAPI(request);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            tlvs = parser.parse(byteResult, 0, byteResult.length);
            rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
            errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            errTaf = errorCode;

            // The EC8 or EC9 branch returns only errCount and the mapped code and message. The
            // finally block still runs on this return.
            if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
                b.putString("errCount",getResultInvalidErrorCount(errTaf));
                b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
                b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
                return b;
            }

            MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

            if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
                // The plaintext comes back under tag 0xCF.
                b.putByteArray("decData",tlvs.find(new BerTag((byte) 0xCF)).getBytesValue());
            }

            b.putString("resultCode", e.getCode());
            b.putString("resultMsg", e.getMsg());

            // request and byteResult are handed to resetByteArray only on this path, after the
            // plaintext has been copied into the bundle.
            ByteUtils.resetByteArray(request, byteResult);

        } finally {
            // Because this runs in finally, the caller's ciphertext array is passed to
            // resetByteArray even when the call fails before reaching the device.
            ByteUtils.resetByteArray(t_encData);
        }

        return b;
    }

    /**
     * 저장된 키로 복호화 (Data Type 의 경우)
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param paramData 0x75 태그로 전달할 값
     * @param padding Padding 값
     * @param t_encData 복호화 할 Data
     * @return 성공 시 decData 에 복호화된 Data가 설정됨.
     */
    public Bundle decrypt(String alias, String accessKeyIndex, String accessCode,
                          byte[] paramData, String padding, byte[] t_encData) {

        // Follows the same flow as the other decrypt overload, except that the caller's paramData
        // replaces dummy_byte_32 under tag 0x75 and must be non-empty.
        Bundle b = new Bundle();

        try {

            if(connect() == null){
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
                return b;
            }

            // paramData joins the required parameters, so a null or empty array fails with
            // COMMON_FAIL_NOT_EXIST_PARAMETER before any request is built.
            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex)
                    || TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(padding)
                    || paramData == null || paramData.length == 0
                    || t_encData == null || t_encData.length == 0) {
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
                return b;
            }

            byte[] request;
            byte[] byteResult;
            byte[] rootNode;
            BerTlvs tlvs;
            String errorCode;
            String errTaf;

            // The only difference in the request is the 0x75 value; command byte 0x0E and the
            // other tags match the first overload.
            request = new BerTlvBuilder()
                    .addByte(new BerTag(0x00), (byte) 0x0E)
                    .addBytes(new BerTag(0x65), alias.getBytes())
                    .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                    .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                    .addBytes(new BerTag(0x75), paramData)
                    .addByte(new BerTag(0x6F), getPadding(Integer.valueOf(padding)))
                    .addBytes(new BerTag(0x70), t_encData)
                    .buildArray();

            byteResult = InstanceHolder.instance.trasmitAPI(request);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            tlvs = parser.parse(byteResult, 0, byteResult.length);
            rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
            errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            errTaf = errorCode;

            if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
                b.putString("errCount",getResultInvalidErrorCount(errTaf));
                b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
                b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
                return b;
            }

            MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

            if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
                b.putByteArray("decData",tlvs.find(new BerTag((byte) 0xCF)).getBytesValue());
            }

            b.putString("resultCode", e.getCode());
            b.putString("resultMsg", e.getMsg());

            ByteUtils.resetByteArray(request, byteResult);

        } finally {
            // As in the other overload, t_encData is reset on every exit path, but paramData is
            // left as the caller passed it.
            ByteUtils.resetByteArray(t_encData);
        }

        return b;
    }

    /**
     * 폰보관용 임시 개인키로 복호화 (Data Type 의 경우)
     * @param t_encData 복호화 할 Data
     * @return 성공 시 decData 에 복호화된 Data가 설정됨.
     */
    public Bundle decryptFromECKey(byte[] t_encData) {

        // Uses command 0x14 with only the ciphertext under tag 0x72; no alias, access code or
        // padding is sent. The reply is mapped by getByCode alone, without the EC8 or EC9 branch.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if (t_encData == null || t_encData.length == 0) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x14)
                .addBytes(new BerTag(0x72), t_encData)
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
            // On success the plaintext is read from tag 0xCF, the same tag the keyed decrypt uses.
            b.putByteArray("decData",tlvs.find(new BerTag((byte) 0xCF)).getBytesValue());
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 등록된 키의 Aceess Key를 삭제
     * @param alias 키의 ALIAS, User ID
     * @param useDecKey DecKey 사용 여부
     * @param accessKeyIndex Access Key Index
     * @param accessCode 현재 사용 중인 Access Code
     * @return resultCode, resultMsg
     */
    public Bundle delAccessKey(String alias, boolean useDecKey,
                               String accessKeyIndex, String accessCode) {

        // Removes an access key slot with command 0x0B, which needs the current access code to
        // authorize the change.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;
        String errorCode;
        String errTaf;

        // getForKey turns useDecKey into the byte under tag 0x6B. The current access code hash
        // travels under 0x67 here, not under 0x6D as in the signing and encryption requests.
        request = new BerTlvBuilder().addByte(new BerTag(0x00),
                (byte) 0x0B)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addByte(new BerTag(0x6B), getForKey(useDecKey))
                .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                .addBytes(new BerTag(0x67), this.sha256Hash(accessCode.getBytes()))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
        errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        errTaf = errorCode;

        // A wrong access code can come back as an EC8 or EC9 status, and the bundle then also
        // carries errCount.
        if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
            b.putString("errCount",getResultInvalidErrorCount(errTaf));
            b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
            b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
            return b;
        }

        // No payload tag is read on success; the device's status is the whole result.
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 해당 alias 의 키를 더 이상 사용못하게 폐기한다.
     * @param alias 키의 ALIAS, User ID
     * @return resultCode, resultMsg
     */
    public Bundle disuse(String alias) {

        // Retires the key of an alias with command 0x0F and, on success, drops the certificate
        // stored for that alias in preferences.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x0F)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        // The preference is removed only after the device reports success and only when an entry
        // exists. A failed disuse leaves the stored certificate in place.
        if(TextUtils.equals(e.getCode(),SUCCESS_CODE) && !TextUtils.isEmpty(MobileSafeKeyPrefUtil.getInstance(getContext()).getPreferences("MobileSafeKey_KEY_CERT_"+alias))) {
            MobileSafeKeyPrefUtil.getInstance(getContext()).removePreference("MobileSafeKey_KEY_CERT_"+alias);
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 저장된 키로 암호화 (Data Type 의 경우)
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param padding Padding 값
     * @param t_data 암호화 할 Data
     * @return 성공 시 encData 에 암호화된 Data가 설정됨.
     */
    public Bundle encrypt(String alias, String accessKeyIndex, String accessCode,
                          String padding, byte[] t_data) {

        // Mirrors decrypt with command 0x0D: the plaintext goes under tag 0x70 and the ciphertext
        // comes back under 0xCE. t_data is handed to resetByteArray in the finally block.
        Bundle b = new Bundle();

        try {

            if(connect() == null){
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
                return b;
            }

            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex)
                    || TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(padding)
                    || t_data == null || t_data.length == 0) {
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
                return b;
            }

            byte[] request;
            byte[] byteResult;
            byte[] rootNode;
            BerTlvs tlvs;
            String errorCode;
            String errTaf;

            // The request layout matches decrypt, including dummy_byte_32 under tag 0x75 and the
            // padding byte under 0x6F; only the command byte differs.
            request = new BerTlvBuilder()
                    .addByte(new BerTag(0x00), (byte) 0x0D)
                    .addBytes(new BerTag(0x65), alias.getBytes())
                    .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                    .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                    .addBytes(new BerTag(0x75), dummy_byte_32)
                    .addByte(new BerTag(0x6F), getPadding(Integer.valueOf(padding)))
                    .addBytes(new BerTag(0x70), t_data)
                    .buildArray();

            byteResult = InstanceHolder.instance.trasmitAPI(request);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            tlvs = parser.parse(byteResult, 0, byteResult.length);
            rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
            errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            errTaf = errorCode;

            if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
                b.putString("errCount",getResultInvalidErrorCount(errTaf));
                b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
                b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
                return b;
            }

            MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

            if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
                // On success the ciphertext is read from tag 0xCE.
                b.putByteArray("encData",tlvs.find(new BerTag((byte) 0xCE)).getBytesValue());
            }

            b.putString("resultCode", e.getCode());
            b.putString("resultMsg", e.getMsg());

            ByteUtils.resetByteArray(request, byteResult);

        } finally {
            ByteUtils.resetByteArray(t_data);
        }

        return b;
    }

    /**
     * 저장된 키로 암호화 (Data Type 의 경우)
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param paramData 0x75 태그로 전달할 값
     * @param padding Padding 값
     * @param t_data 암호화 할 Data
     * @return 성공 시 encData 에 암호화된 Data가 설정됨.
     */
    public Bundle encrypt(String alias, String accessKeyIndex, String accessCode,
                          byte[] paramData, String padding, byte[] t_data) {

        // Same as the other encrypt overload, except that the caller's paramData goes under tag
        // 0x75 and must be non-empty.
        Bundle b = new Bundle();

        try {

            if(connect() == null){
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
                return b;
            }

            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex)
                    || TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(padding)
                    || paramData == null || paramData.length == 0
                    || t_data == null || t_data.length == 0) {
                b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
                b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
                return b;
            }

            byte[] request;
            byte[] byteResult;
            byte[] rootNode;
            BerTlvs tlvs;
            String errorCode;
            String errTaf;

            request = new BerTlvBuilder()
                    .addByte(new BerTag(0x00), (byte) 0x0D)
                    .addBytes(new BerTag(0x65), alias.getBytes())
                    .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                    .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                    .addBytes(new BerTag(0x75), paramData)
                    .addByte(new BerTag(0x6F), getPadding(Integer.valueOf(padding)))
                    .addBytes(new BerTag(0x70), t_data)
                    .buildArray();

            byteResult = InstanceHolder.instance.trasmitAPI(request);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            tlvs = parser.parse(byteResult, 0, byteResult.length);
            rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
            errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            errTaf = errorCode;

            if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
                b.putString("errCount",getResultInvalidErrorCount(errTaf));
                b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
                b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
                return b;
            }

            MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

            if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
                b.putByteArray("encData",tlvs.find(new BerTag((byte) 0xCE)).getBytesValue());
            }

            b.putString("resultCode", e.getCode());
            b.putString("resultMsg", e.getMsg());

            ByteUtils.resetByteArray(request, byteResult);

        } finally {
            // Only t_data is reset here; paramData is left as the caller passed it.
            ByteUtils.resetByteArray(t_data);
        }

        return b;
    }

    /**
     * 폰보관용 임시 개인키로 암호화 (Data Type 의 경우)
     * @param t_data 암호화 할 Data
     * @return 성공 시 encData 에 암호화된 Data가 설정됨.
     */
    public Bundle encryptFromECKey(byte[] t_data) {

        // Encrypts with command 0x17, sending only the plaintext under tag 0x72 and reading the
        // ciphertext from 0xCE. There is no access code, no EC8 or EC9 branch and no input reset.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if (t_data == null || t_data.length == 0) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x17)
                .addBytes(new BerTag(0x72), t_data)
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
            b.putByteArray("encData",tlvs.find(new BerTag((byte) 0xCE)).getBytesValue());
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * User ID에 대한 사용(발급) 이력 확인
     * @param alias 키의 ALIAS, User ID
     * @return 성공 시 keyType 이 설정됨.
     */
    public Bundle existIssuedData(String alias) {

        // Asks the device with command 0x05 whether the alias has an issued key. On success it
        // returns the key-type text from tag 0xCB as keyType. The signing, certificate, relay and
        // public-key methods use this as their first check.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x05)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
            rootNode = tlvs.find(new BerTag((byte) 0xCB)).getBytesValue();
            // keyType is decoded as UTF-8 text. Callers compare it with the literal SECP256R1 and
            // pass it to the PKCS#7 and public-key encoders.
            b.putString("keyType",InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8")));
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * SDK 버전 및 해당 디바이스의 등록된 키 정보 값을 구조체로 넘겨줌.
     * @return 성공 시 mSBVersion, libVersion, keyAlias 가 설정됨.
     */
    public Bundle getAllInfo() {

        // Combines getVersion and getInfo. The version bundle is the result: keyAlias is copied in
        // when getInfo succeeds, and getInfo's code and message then replace the version ones. If
        // getInfo fails, mSBVersion and libVersion remain under a failing resultCode. If
        // getVersion fails, getInfo is never called.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        Bundle versionResult = getVersion();

        if (TextUtils.equals(versionResult.getString("resultCode"),SUCCESS_CODE)) {
            Bundle resultInfo = getInfo();
            String resultCode = resultInfo.getString("resultCode");
            String resultMsg = resultInfo.getString("resultMsg");

            if(TextUtils.equals(resultCode,SUCCESS_CODE)) {
                // The cast matches what getInfo stores: getInfo puts a JsonObjectData under
                // keyAlias.
                versionResult.putSerializable("keyAlias",
                        (JsonObjectData) resultInfo.getSerializable("keyAlias"));
            }
            versionResult.putString("resultCode", resultCode);
            versionResult.putString("resultMsg", resultMsg);
        }
        return versionResult;
    }

    /**
     * Returns the stored certificate hex text for an issued alias. The existIssuedData bundle is
     * extended with cert, so on success it also holds keyType. An empty preference produces a
     * fresh CERT_FAIL_NOT_EXIST bundle, and an existIssuedData failure is returned as is.
     */
    public Bundle getCert(String alias){
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if (TextUtils.isEmpty(alias)) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        b = existIssuedData(alias);

        if (TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {

            // Certificates are kept in preferences under MobileSafeKey_KEY_CERT_ followed by the
            // alias. saveCert writes them, renameAlias moves them and disuse removes them; the
            // device is not asked for them.
            String result = MobileSafeKeyPrefUtil.getInstance(getContext()).getPreferences("MobileSafeKey_KEY_CERT_"+alias);

            if(!TextUtils.isEmpty(result)) {
                b.putString("cert",result);
                return b;
            }

            b = new Bundle();
            b.putString("resultCode",MobileSafeKeyError.CERT_FAIL_NOT_EXIST.getCode());
            b.putString("resultMsg",MobileSafeKeyError.CERT_FAIL_NOT_EXIST.getMsg());
        }
        return b;
    }

    /**
     * 등록된 모든 Data Type alias들을 구함
     *
     * @return 성공 시 DataAliasList 가 설정됨.
     */
    public Bundle getDataList() {

        // Lists the stored data aliases with command 0x13. The JSON text under tag 0xD1 is
        // converted by the inherited getDataList(String) overload and returned as DataAliasList.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;

        request = new BerTlvBuilder().
                addByte(new BerTag(0x00), (byte) 0x13).
                buildArray();
        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        BerTlvs tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            byte[] rules = tlvs.find(new BerTag((byte) 0xD1)).getBytesValue();
            String jsonStr = InstanceHolder.instance.getValue(rules, Charset.forName("UTF-8"));
            // The String overload called here is a separate helper; this no-argument method does
            // not call itself.
            b.putSerializable("DataAliasList", new JsonObjectData(getDataList(jsonStr)));
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * Lists the registered keys with command 0x04. The JSON array text under tag 0xCA is wrapped
     * in an object under the key info, so it can be carried as JsonObjectData under keyAlias.
     */
    public Bundle getInfo() {

        Bundle b = new Bundle();
        byte[] request;
        byte[] byteResult;
        byte[] rootNode;

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        request = new BerTlvBuilder().
                addByte(new BerTag(0x00), (byte) 0x04).
                buildArray();
        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        BerTlvs tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            byte[] rules = tlvs.find(new BerTag((byte) 0xCA)).getBytesValue();
            String jsonStr = InstanceHolder.instance.getValue(rules, Charset.forName("UTF-8"));
            JSONObject defaultObj = new JSONObject();
            // If the text is not a JSON array, the exception is only printed. keyAlias then holds
            // an object without info, while resultCode still reports the device's success.
            try {
                defaultObj.put("info",new JSONArray(jsonStr));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            b.putSerializable("keyAlias",new JsonObjectData(defaultObj));
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 등록된 키의 공개키 조회
     * @param alias 키의 ALIAS, User ID
     * @return 성공 시 publicKey 가 설정됨.
     */
    public Bundle getPublicKey(String alias) {

        // Reads the public key of an issued alias with command 0x09. The raw bytes under tag 0xCC
        // are returned as publicKey.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x09)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            byteResult = tlvs.find(new BerTag((byte) 0xCC)).getBytesValue();
            ByteUtils.BytesToHexString(byteResult);
            b.putByteArray("publicKey",byteResult);
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 등록된 키의 공개키를 PKCS#1 형식으로 조회
     * @param alias 키의 ALIAS, User ID
     * @return 성공 시 publicKey 가 설정됨.
     */
    public Bundle getPublicKeyPKCS1(String alias){

        // Returns the public key re-encoded as PKCS#1. It checks issue and key type first, then
        // fetches the raw key and converts it.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if (TextUtils.isEmpty(alias)) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        // existIssuedData supplies keyType for the encoder and fails early for an unknown alias,
        // so each call makes two device exchanges when the alias exists.
        Bundle issued = existIssuedData(alias);
        if (!TextUtils.equals(issued.getString("resultCode"),SUCCESS_CODE)) {
            return issued;
        }

        String keyType = issued.getString("keyType");
        // SECP256R1 keys get COMMON_FAIL_NOT_SUPPORTED here; getPublicKeyPKCS8 has no such check.
        if (TextUtils.equals(keyType,"SECP256R1")) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getMsg());
            return b;
        }

        // getPublicKey repeats the connect and alias checks and makes the second device exchange.
        // Its bundle is returned directly on failure.
        b = getPublicKey(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            byte[] pub = b.getByteArray("publicKey");
            ByteUtils.BytesToHexString(pub);
            pub = getPublicKeyPKCS1(keyType,pub);
            if(pub != null) {
                // remove followed by put replaces the raw key bytes with the encoded form under
                // the same publicKey entry.
                b.remove("publicKey");
                b.putByteArray("publicKey",pub);
            } else {
                // A null from the encoder discards the raw key and reports
                // GET_INFO_FAIL_PUBLICKEY_PKCS1 in a fresh bundle.
                b = new Bundle();
                b.putString("resultCode",MobileSafeKeyError.GET_INFO_FAIL_PUBLICKEY_PKCS1.getCode());
                b.putString("resultMsg",MobileSafeKeyError.GET_INFO_FAIL_PUBLICKEY_PKCS1.getMsg());
            }
        }
        return b;
    }

    /**
     * 등록된 키의 공개키를 PKCS#8 형식으로 조회
     * @param alias 키의 ALIAS, User ID
     * @return 성공 시 publicKey 가 설정됨.
     */
    public Bundle getPublicKeyPKCS8(String alias){

        // Same flow as getPublicKeyPKCS1, but no key type is refused: keyType goes to the encoder,
        // and a null result becomes GET_INFO_FAIL_PUBLICKEY_PKCS8.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if (TextUtils.isEmpty(alias)) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        b = existIssuedData(alias);
        if (!TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            return b;
        }

        // keyType is read before b is replaced by the getPublicKey result, which does not carry
        // it.
        String keyType = b.getString("keyType");

        b = getPublicKey(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            byte[] pub = b.getByteArray("publicKey");
            ByteUtils.BytesToHexString(pub);
            pub = getPublicKeyPKCS8(keyType,pub);
            if(pub != null) {
                b.remove("publicKey");
                b.putByteArray("publicKey",pub);
            } else {
                b = new Bundle();
                b.putString("resultCode",MobileSafeKeyError.GET_INFO_FAIL_PUBLICKEY_PKCS8.getCode());
                b.putString("resultMsg",MobileSafeKeyError.GET_INFO_FAIL_PUBLICKEY_PKCS8.getMsg());
            }
        }
        return b;
    }

    /**
     * 비대칭키 up load
     * @param alias 키의 ALIAS, User ID
     * @param emKeyAlias 키의 Alias
     * @param accessCode Access Code
     * @param asymmKeyBytes 비대칭키
     * @return 성공 시 publicKey 가 설정됨.
     */
    public Bundle importASymmetry(String alias, String emKeyAlias, String accessCode, byte[] asymmKeyBytes) {

        // Imports an asymmetric key with command 0x08. The alias goes under 0x65, emKeyAlias under
        // 0x66, the access code hash under 0x67 and the key bytes under 0x6A, and the public key
        // from tag 0xCC is returned.
        Bundle b = new Bundle();
        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(emKeyAlias) || TextUtils.isEmpty(accessCode) || asymmKeyBytes == null || asymmKeyBytes.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x08)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addBytes(new BerTag(0x66), emKeyAlias.getBytes())
                .addBytes(new BerTag(0x67), this.sha256Hash(accessCode.getBytes()))
                .addBytes(new BerTag(0x6A), asymmKeyBytes)
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            // byteResult is reused to hold the public key bytes after the reply has been parsed.
            byteResult = tlvs.find(new BerTag((byte) 0xCC)).getBytesValue();
            ByteUtils.BytesToHexString(byteResult);
            b.putByteArray("publicKey",byteResult);
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 대칭키 down load
     * @param alias 키의 ALIAS, User ID
     * @param emKeyAlias 키의 Alias
     * @param accessCode Access Code
     * @param encrypted 암호화 여부
     * @param symmKeyBytes 대칭키
     * @return resultCode, resultMsg
     */
    public Bundle importSymmetry(String alias, String emKeyAlias, String accessCode, boolean encrypted, byte[] symmKeyBytes){

        // Imports a symmetric key with command 0x07, returning only the status. getEncrypted turns
        // the encrypted flag into the byte under 0x68.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(emKeyAlias) || TextUtils.isEmpty(accessCode) || symmKeyBytes == null || symmKeyBytes.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x07)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addBytes(new BerTag(0x66), emKeyAlias.getBytes())
                .addBytes(new BerTag(0x67), this.sha256Hash(accessCode.getBytes()))
                .addByte(new BerTag(0x68), this.getEncrypted(encrypted))
                .addBytes(new BerTag(0x69), this.getSymKey(emKeyAlias,symmKeyBytes))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 키 발급
     * @param alias 키의 ALIAS, User ID
     * @param emKeyAlias 키의 Alias
     * @param accessCode Access Code
     * @return 성공 시 publicKey 가 설정됨.
     */
    public Bundle issue(String alias, String emKeyAlias, String accessCode) {

        // Issues a new key for the alias with command 0x06. The access code hash goes under 0x67,
        // and the new public key is returned.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(emKeyAlias) || TextUtils.isEmpty(accessCode)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x06)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addBytes(new BerTag(0x66), emKeyAlias.getBytes())
                .addBytes(new BerTag(0x67), this.sha256Hash(accessCode.getBytes()))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            // The key type under tag 0xCB is decoded, but its value is not kept; only the public
            // key enters the bundle.
            rootNode = tlvs.find(new BerTag((byte) 0xCB)).getBytesValue();
            InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            byte[] pub = null;
            // Without a 0xCC node the bundle gets an empty array, so a successful result can carry
            // a zero-length publicKey.
            if(tlvs.find(new BerTag((byte) 0xCC)) != null) {
                pub = tlvs.find(new BerTag((byte) 0xCC)).getBytesValue();
            } else {
                pub = new byte[0];
            }
            ByteUtils.BytesToHexString(pub);

            b.putByteArray("publicKey",pub);
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 로그인 데이터를 만든다.
     * @param alias 키의 ALIAS, User ID
     * @param content 컨텐츠
     * @return 성공 시 loginContent 가 설정됨.
     */
    public Bundle makeLoginContent(String alias, String content) {

        // Builds login content from content and the alias's public key as hex text via
        // getMakeLoginContent. The raw publicKey entry is removed afterwards, so the bundle
        // carries loginContent and the result fields.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(content)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        b = getPublicKey(alias);

        // Any failure from getPublicKey, such as an empty alias or a device error, is returned
        // with its own code and no loginContent.
        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            byte[] pub = b.getByteArray("publicKey");
            b.putString("loginContent",getMakeLoginContent(content,
                    ByteUtils.BytesToHexString(pub)));
            b.remove("publicKey");
        }

        return b;
    }

    /**
     * 로그인 데이터를 만든다.
     * @param hexPubKey 공개키
     * @param content 컨텐츠
     * @return 성공 시 loginContent 가 설정됨.
     */
    public Bundle makeLoginPubContent(byte[] hexPubKey, String content) {

        // Same as makeLoginContent but with the caller's public key bytes, so no device request is
        // made, though connect() must still succeed.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(hexPubKey == null || hexPubKey.length == 0 || TextUtils.isEmpty(content)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        String pub = ByteUtils.BytesToHexString(hexPubKey);
        // An empty hex conversion of a non-empty array counts as COMMON_FAIL_INVALID_PARAMETER
        // rather than a missing parameter.
        if(TextUtils.isEmpty(pub)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_INVALID_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_INVALID_PARAMETER.getMsg());
            return b;
        }

        // The success code is set directly because no device status exists on this path.
        b.putString("resultCode",MobileSafeKeyError.COMMON_SUCCESS.getCode());
        b.putString("resultMsg",MobileSafeKeyError.COMMON_SUCCESS.getMsg());

        b.putString("loginContent",getMakeLoginContent(content,pub));

        return b;
    }

    /**
     * 암호화된 Random Key와 Data를 복호화 한다.
     * @param alias 키의 ALIAS, User ID
     * @param t_encData 암호화된 Data
     * @param encryptedRandomKey 암호화된 Random Key
     * @return 성공 시 origData 가 설정됨.
     */
    public Bundle relayDecrypt(String alias, byte[] t_encData, byte[] encryptedRandomKey) {

        // Decrypts locally in two AES layers; the only device exchange is existIssuedData. A key
        // derived from the alias suffix and the device ID unwraps encryptedRandomKey, and that
        // random key then decrypts t_encData into origData.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || t_encData == null || t_encData.length == 0
                || encryptedRandomKey == null || encryptedRandomKey.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        b = existIssuedData(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            try {
                byte[] randomKey;
                // Only the last 12 characters of the alias feed the derivation: for a 20-character
                // alias, characters 8 to 19. An alias shorter than 12 makes substring throw, and
                // the catch turns that into DATA_FAIL_DECRYPTION.
                String useraliasSuffix = alias.substring(alias.length() - 12, alias.length());
                // bHmackeyLength32 chooses between getHmacKey32 and getHmacKey. relayEncrypt makes
                // the same choice, so its output unwraps here only when both run with the same
                // alias suffix, device ID and choice.
                if(bHmackeyLength32()){
                    randomKey = getHmacKey32(useraliasSuffix,getDeviceID());
                } else {
                    randomKey = getHmacKey(useraliasSuffix,getDeviceID());
                }
                byte[] decryptedRandomKey = decryptAESMessage(randomKey, encryptedRandomKey);
                // The order matters: the random key must be recovered before it can decrypt the
                // data.
                byte[] decryptedData = decryptAESMessage(decryptedRandomKey, t_encData);
                // origData is added to the existIssuedData bundle, which therefore also carries
                // keyType.
                b.putByteArray("origData",decryptedData);
            } catch (Exception e) {
                b = new Bundle();
                b.putString("resultCode",MobileSafeKeyError.DATA_FAIL_DECRYPTION.getCode());
                b.putString("resultMsg",MobileSafeKeyError.DATA_FAIL_DECRYPTION.getMsg());
            }
        }

        return b;
    }

    /**
     * Random Key와 Data를 암호화 한다.
     * @param alias 키의 ALIAS, User ID
     * @param t_data 암호화 할 Data
     * @param ranKey Random Key
     * @return 성공 시 encRanKey, encData 가 설정됨.
     */
    public Bundle relayEncrypt(String alias, byte[] t_data, byte[] ranKey) {

        // The inverse of relayDecrypt. ranKey is wrapped with the derived key into encRanKey, and
        // t_data is encrypted with ranKey into encData. The caller supplies ranKey; restoreEncR
        // passes 32 fresh random bytes.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || t_data == null || t_data.length == 0
                || ranKey == null || ranKey.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        b = existIssuedData(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            try {
                byte[] randomKey;
                // The alias suffix and key selection match relayDecrypt, and an alias shorter than
                // 12 characters ends in DATA_FAIL_ENCRYPTION through the catch.
                String useraliasSuffix = alias.substring(alias.length() - 12, alias.length());
                if(bHmackeyLength32()){
                    randomKey = getHmacKey32(useraliasSuffix,getDeviceID());
                } else {
                    randomKey = getHmacKey(useraliasSuffix,getDeviceID());
                }
                // The random key is wrapped by the derived key, not the reverse; the derived key
                // never encrypts t_data directly.
                byte[] encryptedRandomKey = encryptAESMessage(randomKey, ranKey);
                byte[] encryptedData = encryptAESMessage(ranKey, t_data);
                b.putByteArray("encRanKey",encryptedRandomKey);
                b.putByteArray("encData",encryptedData);
            } catch (Exception e) {
                b = new Bundle();
                b.putString("resultCode",MobileSafeKeyError.DATA_FAIL_ENCRYPTION.getCode());
                b.putString("resultMsg",MobileSafeKeyError.DATA_FAIL_ENCRYPTION.getMsg());
            }
        }

        return b;
    }

    /**
     * Data Type alias에 해당하는 암호화된 데이터를 삭제한다.
     *
     * @param dataAlias Data Alias
     * @return resultCode, resultMsg
     */
    public Bundle removeData(String dataAlias) {

        // Deletes a stored data entry with command 0x12. The data alias goes under the same tag
        // 0x65 used for key aliases.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(dataAlias)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x12)
                .addBytes(new BerTag(0x65), dataAlias.getBytes())
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        BerTlvs tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 저장된 키의 ALIAS 변경
     *
     * @param alias         현재의 키의 ALIAS
     * @param newAlias 새롭게 변경 할 키의 ALIAS
     * @return resultCode, resultMsg
     */
    public Bundle renameAlias(String alias, String newAlias) {

        // Renames a key alias on the device with command 0x16, sending the new alias under tag
        // 0x73, then moves the stored certificate entry.
        Bundle b = new Bundle();
        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(newAlias)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x16)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addBytes(new BerTag(0x73), newAlias.getBytes())
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            // On device success the certificate entry moves to the new alias: it is removed under
            // the old key and saved under the new one. With no stored certificate, preferences are
            // left unchanged.
            String preCert = MobileSafeKeyPrefUtil.getInstance(getContext()).getPreferences("MobileSafeKey_KEY_CERT_"+alias);

            if(!TextUtils.isEmpty(preCert)) {
                MobileSafeKeyPrefUtil.getInstance(getContext()).removePreference("MobileSafeKey_KEY_CERT_"+alias);
                MobileSafeKeyPrefUtil.getInstance(getContext()).savePreferences("MobileSafeKey_KEY_CERT_"+newAlias,preCert);
            }
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 저장된 Data 조회
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @return 성공 시 byteResult 가 설정됨.
     */
    public Bundle restoreData(String alias, String accessKeyIndex, String accessCode) {

        // Reads stored data with command 0x11, authorized by the access key slot and the access
        // code hash. The bytes under tag 0xD0 are returned as byteResult.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x11)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            byteResult = tlvs.find(new BerTag((byte) 0xD0)).getBytesValue();
            ByteUtils.BytesToHexString(byteResult);
            b.putByteArray("byteResult",byteResult);
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * dataR 을 조회한 뒤 임의의 Random Key로 암호화 한다.
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @return 성공 시 encRanKey, encData 가 설정됨.
     */
    public Bundle restoreEncR(String alias, String accessKeyIndex, String accessCode) {

        // Reads dataR with restoreR and wraps it for relay with a random key. Parameter validation
        // is left to restoreR, and the result comes from relayEncrypt.
        Bundle bundle = new Bundle();

        if(connect() == null){
            bundle.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            bundle.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return bundle;
        }

        Bundle b = restoreR(alias, accessKeyIndex, accessCode);
        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            byte[] dataR = b.getByteArray("dataR");
            // A new 32-byte key from SecureRandom is drawn on each call. The key itself is not
            // returned; only its wrapped form, encRanKey, is.
            byte[] randomKey = new byte[32];
            SecureRandom r = new SecureRandom();
            r.nextBytes(randomKey);
            // relayEncrypt replaces the restoreR bundle, so dataR in plain form is not part of the
            // result.
            b = relayEncrypt(alias, dataR, randomKey);
        }

        return b;
    }

    /**
     * dataR 조회
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @return 성공 시 dataR 이 설정됨.
     */
    public Bundle restoreR(String alias, String accessKeyIndex, String accessCode) {

        // Reads dataR with command 0x15. getEncrypted(false) fills tag 0x74, and the value under
        // tag 0xD2 is returned as dataR.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;
        String errorCode;
        String errTaf;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x15)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                .addByte(new BerTag(0x74), getEncrypted(false))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        errTaf = errorCode;

        // A wrong access code here can come back as an EC8 or EC9 status, which restoreEncR then
        // returns as is.
        if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
            b.putString("errCount",getResultInvalidErrorCount(errTaf));
            b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
            b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
            return b;
        }

        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)) {
            byte[] dataR = tlvs.find(new BerTag((byte) 0xD2)).getBytesValue();
            ByteUtils.BytesToHexString(dataR);
            b.putByteArray("dataR",dataR);
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 사용자의 인증서를 저장한다.
     * @param alias 키의 ALIAS, User ID
     * @param cert 사용하고자 하는 Cert, HexString
     * @return resultCode, resultMsg
     */
    public Bundle saveCert(String alias, String cert){

        // Stores certificate hex text for an issued alias in preferences. The text is not parsed
        // here; valideDate decodes it later.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(cert)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        // Saving is allowed only for an issued alias. Otherwise existIssuedData's failure is
        // returned and preferences are left untouched.
        b = existIssuedData(alias);
        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            String preCert = MobileSafeKeyPrefUtil.getInstance(getContext()).getPreferences("MobileSafeKey_KEY_CERT_"+alias);

            // An existing entry is removed before the new one is written, so the key ends up
            // holding only cert.
            if(!TextUtils.isEmpty(preCert)){
                MobileSafeKeyPrefUtil.getInstance(getContext()).removePreference("MobileSafeKey_KEY_CERT_"+alias);
            }

            MobileSafeKeyPrefUtil.getInstance(getContext()).savePreferences("MobileSafeKey_KEY_CERT_"+alias,cert);

            // The value is read back after writing, and an empty read produces CERT_FAIL_SAVE. On
            // success the bundle is the one from existIssuedData, which includes keyType.
            String result = MobileSafeKeyPrefUtil.getInstance(getContext()).getPreferences("MobileSafeKey_KEY_CERT_"+alias);

            if(TextUtils.isEmpty(result)) {
                b = new Bundle();
                b.putString("resultCode",MobileSafeKeyError.CERT_FAIL_SAVE.getCode());
                b.putString("resultMsg",MobileSafeKeyError.CERT_FAIL_SAVE.getMsg());
            }
        }

        return b;
    }

    /**
     * Data Type를 저장
     * @param alias 키의 ALIAS, User ID
     * @param accessCode 접근코드
     * @param t_data 저장할 Data
     * @return resultCode, resultMsg
     */
    public Bundle saveData(String alias, String accessCode, byte[] t_data){

        // Stores data under the alias with command 0x10. The access code hash goes under 0x67 and
        // the data under 0x71, with no access key index, unlike restoreData.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessCode) || t_data == null || t_data.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x10)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addBytes(new BerTag(0x67), this.sha256Hash(accessCode.getBytes()))
                .addBytes(new BerTag(0x71), t_data)
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        BerTlvs tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * Sets the inherited useValidMaxTime flag, and sets validMaxTime only when that flag is true,
     * so turning the flag off keeps the earlier validMaxTime. encString and atonAES256 are set to
     * null on every call.
     */
    public void setSignSimpleConfig(boolean useValidTime, int utcData) {
        useValidMaxTime = useValidTime;

        if(useValidTime) {
            validMaxTime = utcData;
        }

        encString = null;
        atonAES256 = null;
    }

    /**
     * 저장된 개인키로 서명(Data Type 의 경우)
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param t_data 서명할 Data
     * @return 성공 시 pkcs7 이 설정됨.
     */
    public Bundle sign(String alias, String accessKeyIndex, String accessCode, byte[] t_data) {

        // Signs t_data and wraps the signature in PKCS#7 with the stored certificate. The steps
        // run in this order: parameter and size checks, existIssuedData for keyType, the SECP256R1
        // refusal, valideDate, the device signing request, then getCert and getPKCS7.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode) || t_data == null || t_data.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        // 30720 bytes is 30 × 1024; a 30721-byte t_data fails with SIGN_FAIL_DATA_MAX_LENGTH
        // before any device exchange.
        if(t_data.length > 30720){
            b.putString("resultCode",MobileSafeKeyError.SIGN_FAIL_DATA_MAX_LENGTH.getCode());
            b.putString("resultMsg",MobileSafeKeyError.SIGN_FAIL_DATA_MAX_LENGTH.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;
        String errorCode;
        String errTaf;

        Bundle issued = existIssuedData(alias);
        if (!TextUtils.equals(issued.getString("resultCode"),SUCCESS_CODE)) {
            return issued;
        }

        String keyType = issued.getString("keyType");
        if (TextUtils.equals(keyType,"SECP256R1")) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getMsg());
            return b;
        }

        Bundle validResult = valideDate(alias);
        if (!TextUtils.equals(validResult.getString("resultCode"),SUCCESS_CODE)) {
            return validResult;
        }

            // Tag 0x6E carries the SHA-256 of the raw data with no signed attributes; signWithAttr
            // sends the hash of the attribute block instead.
            request = new BerTlvBuilder()
                    .addByte(new BerTag(0x00), (byte) 0x0C)
                    .addBytes(new BerTag(0x65), alias.getBytes())
                    .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                    .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                    .addBytes(new BerTag(0x6E), this.sha256Hash(t_data))
                    .buildArray();

            byteResult = InstanceHolder.instance.trasmitAPI(request);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            tlvs = parser.parse(byteResult, 0, byteResult.length);
            rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
            errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            errTaf = errorCode;

            if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
                b.putString("errCount",getResultInvalidErrorCount(errTaf));
                b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
                b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
                return b;
            }

            MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

            if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
                byte[] signatureBytes = null;
                // The three leading bytes of the 0xCD node are stripped as in addSignWithAttr, so
                // a 259-byte node yields a 256-byte signature.
                if(tlvs.find(new BerTag((byte) 0xCD)) != null){
                    byte[] sigNode = tlvs.find(new BerTag((byte) 0xCD)).getBytesValue();
                    signatureBytes = new byte[sigNode.length - 3];
                    System.arraycopy(sigNode, 3, signatureBytes, 0, (sigNode.length - 3));
                } else {
                    signatureBytes = new byte[0];
                }
                ByteUtils.BytesToHexString(signatureBytes);

                Bundle certResult = getCert(alias);
                if (!TextUtils.equals(certResult.getString("resultCode"),SUCCESS_CODE)) {
                    return certResult;
                }

                // The raw signature is passed in the third position and t_data in the fourth, so
                // the PKCS#7 builder receives the original data alongside the signature.
                signatureBytes = getPKCS7(keyType, ByteUtils.HexStringToBytes(certResult.getString("cert")),signatureBytes, t_data);

                b.putByteArray("pkcs7",signatureBytes);
            }

            b.putString("resultCode", e.getCode());
            b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 암호화되어 전달된 Data를 복호화하여 서명한다.
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param t_encData 암호화된 Data
     * @param encryptedRandomKey 암호화된 Random Key
     * @return 성공 시 pkcs7 이 설정됨.
     */
    public Bundle signRelay(String alias, String accessKeyIndex, String accessCode,
                            byte[] t_encData, byte[] encryptedRandomKey){

        // relayDecrypt recovers the data, which then goes through sign with all of its checks. The
        // decrypted bytes, not the ciphertext, are what gets signed. A relayDecrypt failure is
        // returned as is.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        b = relayDecrypt(alias, t_encData, encryptedRandomKey);
        if (TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            byte[] dataR = b.getByteArray("origData");
            // relayDecrypt and sign each call existIssuedData, so a successful path makes that
            // device check twice.
            b = sign(alias, accessKeyIndex, accessCode, dataR);
            return b;
        } else {
            return b;
        }
    }

    /**
     * Accepts the sign parameters but does not use them. With a connection it reports
     * COMMON_FAIL_NOT_SUPPORTED, and without one COMMON_FAIL_NOT_INITIALIZE.
     */
    public Bundle signSimple(String alias, String accessKeyIndex,
                                         String accessCode, byte[] t_data){

        Bundle b = new Bundle();

        if(connect() == null) {
            b.putString("resultCode", MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg", MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
        } else {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getMsg());
        }
        return b;
    }

    /**
     * Behaves like signSimple: no request is built, and the result is either
     * COMMON_FAIL_NOT_SUPPORTED or COMMON_FAIL_NOT_INITIALIZE.
     */
    public Bundle signSimpleWithAttr(String alias, String accessKeyIndex,
                                              String accessCode, String utcDateTime, byte[] t_data, byte[] r_data){

        Bundle b = new Bundle();

        if(connect() == null) {
            b.putString("resultCode", MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg", MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
        } else {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getMsg());
        }
        return b;
    }

    /**
     * 서명 시각 속성을 포함하여 서명한다.
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param utcDateTime 서명 시각 (형식이 맞지 않으면 현재 UTC 시각 사용)
     * @param t_data 서명할 Data
     * @param r_data t_data 가 없을 때 사용하는 해시 값
     * @return 성공 시 pkcs7 이 설정됨.
     */
    public Bundle signWithAttr(String alias, String accessKeyIndex, String accessCode,
                               String utcDateTime, byte[] t_data, byte[] r_data){

        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        // r_data is required even when t_data is given, while t_data itself may be null or empty.
        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex)
                || TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(utcDateTime)
                || r_data == null || r_data.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        // The 30720-byte limit applies only to a supplied t_data; an r_data digest has no size
        // check here.
        if(t_data != null && t_data.length > 30720){
            b.putString("resultCode",MobileSafeKeyError.SIGN_FAIL_DATA_MAX_LENGTH.getCode());
            b.putString("resultMsg",MobileSafeKeyError.SIGN_FAIL_DATA_MAX_LENGTH.getMsg());
            return b;
        }

        if(!checkUTCDateTime(utcDateTime)) {
            utcDateTime = getCurrentUtcDateTime();
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;
        String errorCode;
        String errTaf;

        Bundle issued = existIssuedData(alias);
        if (!TextUtils.equals(issued.getString("resultCode"),SUCCESS_CODE)) {
            return issued;
        }

        String keyType = issued.getString("keyType");
        if (TextUtils.equals(keyType,"SECP256R1")) {
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_SUPPORTED.getMsg());
            return b;
        }

        Bundle validResult = valideDate(alias);
        if (!TextUtils.equals(validResult.getString("resultCode"),SUCCESS_CODE)) {
            return validResult;
        }

        utcDateTime = utcDateTime+"Z";

        byte[] signedData;
        // A non-empty t_data is hashed to form the message digest. Otherwise r_data is used
        // directly as the digest, so it must already be the digest of the content; a copy keeps
        // the caller's array out of later steps.
        if(t_data != null && t_data.length != 0) {
            signedData = sha256Hash(t_data);
        } else {
            signedData = Arrays.copyOf(r_data,r_data.length);
        }

        // The attribute block binds the signing time and the digest. The device later signs the
        // hash of its retagged copy, not the data digest itself.
        byte[] signedAttr = getSignedAttr(utcDateTime.getBytes(), signedData);

        // the signed attributes are hashed as a SET (tag 0x31)
        byte[] realSignedData = Arrays.copyOf(signedAttr,signedAttr.length);
        realSignedData[0] = 0x31;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x0C)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                .addBytes(new BerTag(0x6E), this.sha256Hash(realSignedData))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
        errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        errTaf = errorCode;

        if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
            b.putString("errCount",getResultInvalidErrorCount(errTaf));
            b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
            b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
            return b;
        }

        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
            byte[] signatureBytes = null;
            if(tlvs.find(new BerTag((byte) 0xCD)) != null){
                byte[] sigNode = tlvs.find(new BerTag((byte) 0xCD)).getBytesValue();
                signatureBytes = new byte[sigNode.length - 3];
                System.arraycopy(sigNode, 3, signatureBytes, 0, (sigNode.length - 3));
            } else {
                signatureBytes = new byte[0];
            }
            ByteUtils.BytesToHexString(signatureBytes);

            Bundle certResult = getCert(alias);
            if (!TextUtils.equals(certResult.getString("resultCode"),SUCCESS_CODE)) {
                return certResult;
            }

            String certStr = certResult.getString("cert");

            // With no t_data, the PKCS#7 content is an empty array; otherwise it is a copy of
            // t_data.
            if(t_data == null || t_data.length == 0) {
                t_data = "".getBytes();
            } else {
                t_data = Arrays.copyOf(t_data, t_data.length);
            }

            // The decoded certificate, the raw signature, the unmodified attribute block and the
            // content go to getPKCS7WithAttr in that order.
            signatureBytes = getPKCS7WithAttr(keyType, ByteUtils.HexStringToBytes(certStr),
                    signatureBytes, signedAttr, t_data);

            b.putByteArray("pkcs7",signatureBytes);
        }

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 저장된 키로 서명(Data Type 의 경우)
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param t_encData 서명할 Data
     * @return 성공 시 signature 가 설정됨.
     */
    public Bundle signature(String alias, String accessKeyIndex,
                            String accessCode, byte[] t_encData) {

        // Returns a raw signature without PKCS#7 wrapping. The device signs the SHA-256 of
        // t_encData, and none of the issue, key-type or certificate-date checks run here. No size
        // limit is applied.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode) || t_encData == null || t_encData.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

            byte[] request;
            byte[] byteResult;
            byte[] rootNode;
            BerTlvs tlvs;
            String errorCode;
            String errTaf;

            request = new BerTlvBuilder()
                    .addByte(new BerTag(0x00), (byte) 0x0C)
                    .addBytes(new BerTag(0x65), alias.getBytes())
                    .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                    .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                    .addBytes(new BerTag(0x6E), this.sha256Hash(t_encData))
                    .buildArray();

            byteResult = InstanceHolder.instance.trasmitAPI(request);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            tlvs = parser.parse(byteResult, 0, byteResult.length);
            rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
            errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            errTaf = errorCode;

            if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
                b.putString("errCount",getResultInvalidErrorCount(errTaf));
                b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
                b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
                return b;
            }

            MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

            if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
                byte[] signatureBytes;
                // The three leading bytes of the 0xCD node are dropped as in the PKCS#7 paths, and
                // the result is returned as signature.
                if(tlvs.find(new BerTag((byte) 0xCD)) != null){
                    byte[] sigNode = tlvs.find(new BerTag((byte) 0xCD)).getBytesValue();
                    byte[] sig = new byte[sigNode.length - 3];
                    System.arraycopy(sigNode, 3, sig, 0, (sigNode.length - 3));
                    signatureBytes = sig;
                } else {
                    signatureBytes = new byte[0];
                }
                ByteUtils.BytesToHexString(signatureBytes);
                b.putByteArray("signature",signatureBytes);
            }

            b.putString("resultCode", e.getCode());
            b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 데이터가 이미 hash 되어 있을 때 서명(Data Type 의 경우)
     * @param alias 키의 ALIAS, User ID
     * @param accessKeyIndex Access Key Index
     * @param accessCode Access Code
     * @param encData 서명 할 hash Data
     * @return 성공 시 signature 가 설정됨.
     */
    public Bundle signatureWithSha256(String alias, String accessKeyIndex,
                                          String accessCode, byte[] encData) {

        // Works like signature, except that encData goes under tag 0x6E as is. It must therefore
        // already be the digest to sign, because no local hashing is applied.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode) || encData == null || encData.length == 0){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

            byte[] request;
            byte[] byteResult;
            byte[] rootNode;
            BerTlvs tlvs;
            String errorCode;
            String errTaf;

            request = new BerTlvBuilder()
                    .addByte(new BerTag(0x00), (byte) 0x0C)
                    .addBytes(new BerTag(0x65), alias.getBytes())
                    .addByte(new BerTag(0x6C),getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                    .addBytes(new BerTag(0x6D), this.sha256Hash(accessCode.getBytes()))
                    .addBytes(new BerTag(0x6E), encData)
                    .buildArray();

            byteResult = InstanceHolder.instance.trasmitAPI(request);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            tlvs = parser.parse(byteResult, 0, byteResult.length);
            rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();
            errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
            errTaf = errorCode;

            if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
                b.putString("errCount",getResultInvalidErrorCount(errTaf));
                b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
                b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
                return b;
            }

            MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

            if(TextUtils.equals(e.getCode(),SUCCESS_CODE)){
                byte[] signatureBytes;
                if(tlvs.find(new BerTag((byte) 0xCD)) != null){
                    byte[] sigNode = tlvs.find(new BerTag((byte) 0xCD)).getBytesValue();
                    byte[] sig = new byte[sigNode.length - 3];
                    System.arraycopy(sigNode, 3, sig, 0, (sigNode.length - 3));
                    signatureBytes = sig;
                } else {
                    signatureBytes = new byte[0];
                }
                ByteUtils.BytesToHexString(signatureBytes);
                b.putByteArray("signature",signatureBytes);
            }

            b.putString("resultCode", e.getCode());
            b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * 등록된 키의 Aceess Key를 변경
     * @param alias 키의 ALIAS, User ID
     * @param useDecKey DecKey 사용 여부
     * @param accessKeyIndex Access Key Index
     * @param accessCode 현재 사용 중인 Access Code
     * @param newAccessCode 변경 시 설정할 Access Code
     * @return resultCode, resultMsg
     */
    public Bundle updateAccessKey(String alias, boolean useDecKey, String accessKeyIndex,
                                  String accessCode, String newAccessCode) {

        // Replaces an access code with command 0x0A. The current code hash goes under 0x67 and the
        // new code hash under 0x6D; in the signing and encryption requests, 0x6D carries the
        // current code instead.
        Bundle b = new Bundle();

        if(connect() == null){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_INITIALIZE.getMsg());
            return b;
        }

        if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(accessKeyIndex) || TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(newAccessCode)){
            b.putString("resultCode",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getCode());
            b.putString("resultMsg",MobileSafeKeyError.COMMON_FAIL_NOT_EXIST_PARAMETER.getMsg());
            return b;
        }

        byte[] request;
        byte[] byteResult;
        byte[] rootNode;
        BerTlvs tlvs;

        request = new BerTlvBuilder()
                .addByte(new BerTag(0x00), (byte) 0x0A)
                .addBytes(new BerTag(0x65), alias.getBytes())
                .addByte(new BerTag(0x6B), getForKey(useDecKey))
                .addByte(new BerTag(0x6C), getACKeyIndex(Integer.valueOf(accessKeyIndex)))
                .addBytes(new BerTag(0x67), this.sha256Hash(accessCode.getBytes()))
                .addBytes(new BerTag(0x6D), this.sha256Hash(newAccessCode.getBytes()))
                .buildArray();

        byteResult = InstanceHolder.instance.trasmitAPI(request);

        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        tlvs = parser.parse(byteResult, 0, byteResult.length);
        rootNode = tlvs.find(new BerTag((byte) 0xC8)).getBytesValue();

        String errorCode = InstanceHolder.instance.getValue(rootNode, Charset.forName("UTF-8"));
        String errTaf = errorCode;

        // An EC8 or EC9 status carries errCount, as in the other access-code-checked commands.
        if (errTaf.startsWith("EC8") || errTaf.startsWith("EC9")) {
            b.putString("errCount",getResultInvalidErrorCount(errTaf));
            b.putString("resultCode",getResultErrorCode(this.getResultInvalidErrorCode(errTaf)));
            b.putString("resultMsg",getResultErrorMsg(this.getResultInvalidErrorCode(errTaf)));
            return b;
        }

        MobileSafeKeyError e = MobileSafeKeyError.getByCode(errorCode);

        b.putString("resultCode", e.getCode());
        b.putString("resultMsg", e.getMsg());

        return b;
    }

    /**
     * Runs getVersion synchronously and reports the bundle with a flag that is true only when
     * resultCode equals SUCCESS_CODE. Every MobileSafeBoxCallback overload below follows this
     * pattern, and the callback runs on the caller's thread before the method returns.
     */
    private void getVersion(MobileSafeBoxCallback callback){

        boolean resultCode = false;
        Bundle b = getVersion();

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The flag reflects the final signWithAttr result, or the relayDecrypt failure when decryption
     * stopped the flow.
     */
    private void signWithAttrRelay(String alias, String accessKeyIndex, String accessCode,
                                    String utcDateTime,
                                    byte[] encData, byte[] encryptedRandomKey, byte[] signedBytes,
                                    MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = signWithAttrRelay(alias, accessKeyIndex, accessCode, utcDateTime,
                encData, encryptedRandomKey, signedBytes);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The flag is true only when the certificate date check passed, in which case the bundle also
     * holds cert and keyType.
     */
    private void valideDate(String alias, MobileSafeBoxCallback callback){

        Bundle b = valideDate(alias);

        boolean resultCode = false;

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The PKCS#7 with the added signer arrives in the bundle's pkcs7 entry when the flag is true.
     */
    public void addSignWithAttr(String alias, String accessKeyIndex, String accessCode,
                                String utcDateTime, byte[] pkcs7Msg, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = addSignWithAttr(alias, accessKeyIndex, accessCode, utcDateTime, pkcs7Msg);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * t_encData has already been handed to resetByteArray by the time the callback runs.
     */
    public void decrypt(String alias, String accessKeyIndex, String accessCode,
                        String padding, byte[] t_encData, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = decrypt(alias, accessKeyIndex, accessCode, padding, t_encData);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * As in the other decrypt wrapper, the ciphertext array has been passed to resetByteArray
     * before onResult is called.
     */
    public void decrypt(String alias, String accessKeyIndex, String accessCode,
                        byte[] paramData, String padding, byte[] t_encData,
                        MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = decrypt(alias,accessKeyIndex,accessCode,paramData,padding,t_encData);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The callback receives decData from tag 0xCF when the flag is true.
     */
    public void decryptFromECKey(byte[] t_encData, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = decryptFromECKey(t_encData);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * An EC8 or EC9 status reaches the callback with errCount and a false flag.
     */
    public void delAccessKey(String alias, boolean useDecKey, String accessKeyIndex, String accessCode,
                             MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = delAccessKey(alias, useDecKey, accessKeyIndex, accessCode);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * When the flag is true, the stored certificate for the alias has already been removed from
     * preferences.
     */
    public void disuse(String alias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = disuse(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * t_data has already been handed to resetByteArray when onResult runs.
     */
    public void encrypt(String alias, String accessKeyIndex, String accessCode,
                        String padding, byte[] t_data, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = encrypt(alias, accessKeyIndex, accessCode, padding, t_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * paramData is not reset; only t_data goes through the finally block of the wrapped call.
     */
    public void encrypt(String alias, String accessKeyIndex, String accessCode,
                        byte[] paramData, String padding, byte[] t_data, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = encrypt(alias,accessKeyIndex,accessCode,paramData,padding,t_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The callback receives encData from tag 0xCE when the flag is true.
     */
    public void encryptFromECKey(byte[] t_data, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = encryptFromECKey(t_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A true flag means the alias has an issued key, and keyType is present in the bundle.
     */
    public void existIssuedData(String alias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = existIssuedData(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The flag follows the final resultCode, which is getInfo's when getVersion succeeded, so a
     * true flag means both calls succeeded.
     */
    public void getAllInfo(MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = getAllInfo();

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A true flag guarantees a non-empty cert entry along with keyType.
     */
    public void getCert(String alias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = getCert(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * DataAliasList is present only when the flag is true.
     */
    public void getDataList(MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = getDataList();

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A true flag can accompany a keyAlias without info when the JSON text could not be parsed.
     */
    public void getInfo(MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = getInfo();

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The raw public key bytes from tag 0xCC arrive under publicKey when the flag is true.
     */
    public void getPublicKey(String alias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = getPublicKey(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A SECP256R1 key yields COMMON_FAIL_NOT_SUPPORTED and a false flag.
     */
    public void getPublicKeyPKCS1(String alias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = getPublicKeyPKCS1(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A null from the PKCS#8 encoder yields GET_INFO_FAIL_PUBLICKEY_PKCS8 and a false flag.
     */
    public void getPublicKeyPKCS8(String alias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = getPublicKeyPKCS8(alias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * On success the bundle carries the imported key's public part from tag 0xCC.
     */
    public void importASymmetry(String alias, String emKeyAlias, String accessCode,
                                byte[] asymmKeyBytes, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = importASymmetry(alias, emKeyAlias, accessCode, asymmKeyBytes);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * Only the status is reported; importSymmetry returns no payload.
     */
    public void importSymmetry(String alias, String emKeyAlias, String accessCode,
                               boolean encrypted, byte[] symmKeyBytes, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = importSymmetry(alias, emKeyAlias, accessCode, encrypted, symmKeyBytes);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A true flag can come with a zero-length publicKey when the reply had no 0xCC node.
     */
    public void issue(String alias, String emKeyAlias, String accessCode,
                      MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = issue(alias,emKeyAlias, accessCode);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The bundle carries loginContent without the raw public key when the flag is true.
     */
    public void makeLoginContent(String alias, String content,
                                 MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = makeLoginContent(alias,content);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * No device exchange happens, so the flag is false only on a missing connection or invalid
     * parameters.
     */
    public void makeLoginPubContent(byte[] hexPubKey, String content,
                                 MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = makeLoginPubContent(hexPubKey,content);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A true flag means origData holds the two-layer decrypted bytes.
     */
    public void relayDecrypt(String alias, byte[] t_encData, byte[] encryptedRandomKey,
                             MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = relayDecrypt(alias,t_encData,encryptedRandomKey);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * encRanKey and encData are both present when the flag is true.
     */
    public void relayEncrypt(String alias, byte[] t_data, byte[] ranKey,
                             MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = relayEncrypt(alias,t_data,ranKey);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * Only the device status is reported for the data removal.
     */
    public void removeData(String dataAlias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = removeData(dataAlias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * When the flag is true, any stored certificate has already moved to the new alias.
     */
    public void renameAlias(String alias, String newAlias, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = renameAlias(alias,newAlias);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }
        callback.onResult(b,resultCode);
    }

    /**
     * byteResult from tag 0xD0 is present only when the flag is true.
     */
    public void restoreData(String alias, String accessKeyIndex, String accessCode,
                            MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = restoreData(alias,accessKeyIndex,accessCode);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The flag reflects relayEncrypt after a successful restoreR, or the restoreR failure
     * otherwise.
     */
    public void restoreEncR(String alias, String accessKeyIndex, String accessCode,
                            MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = restoreEncR(alias,accessKeyIndex,accessCode);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A wrong access code can produce an EC8 or EC9 status with errCount and a false flag.
     */
    public void restoreR(String alias, String accessKeyIndex, String accessCode,
                         MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = restoreR(alias,accessKeyIndex,accessCode);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A true flag means the certificate was written and read back non-empty.
     */
    public void saveCert(String alias, String cert,
                         MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = saveCert(alias,cert);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * Only the device status is reported for the save.
     */
    public void saveData(String alias, String accessCode, byte[] t_data,
                         MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = saveData(alias,accessCode,t_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The pkcs7 entry is present only when the flag is true.
     */
    public void sign(String alias, String accessKeyIndex, String accessCode, byte[] t_data,
                     MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = sign(alias,accessKeyIndex,accessCode,t_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The flag reflects sign's result after a successful relay decryption.
     */
    public void signRelay(String alias, String accessKeyIndex, String accessCode,
                          byte[] t_encData, byte[] encryptedRandomKey,
                          MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = signRelay(alias, accessKeyIndex, accessCode, t_encData, encryptedRandomKey);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b, resultCode);
    }

    /**
     * The flag is always false here, because signSimple returns only failure codes.
     */
    public void signSimple(String alias, String accessKeyIndex, String accessCode, byte[] t_data,
                     MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = signSimple(alias,accessKeyIndex,accessCode,t_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }


    /**
     * As with signSimple, the wrapped method returns only failure codes, so the flag is false.
     */
    public void signSimpleWithAttr(String alias, String accessKeyIndex, String accessCode,
                                    String utcDateTime, byte[] t_data, byte[] r_data,
                                    MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = signSimpleWithAttr(alias, accessKeyIndex, accessCode, utcDateTime,
                t_data, r_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The pkcs7 entry with the signing-time attribute is present when the flag is true.
     */
    public void signWithAttr(String alias, String accessKeyIndex, String accessCode,
                            String utcDateTime, byte[] t_data, byte[] r_data,
                             MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = signWithAttr(alias, accessKeyIndex, accessCode, utcDateTime,
                t_data, r_data);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The raw signature arrives under signature, not as a PKCS#7.
     */
    public void signature(String alias, String accessKeyIndex, String accessCode,
                          byte[] t_encData, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = signature(alias,accessKeyIndex,accessCode,t_encData);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * The caller's value is signed without hashing, and the raw signature arrives under signature.
     */
    public void signatureWithSha256(String alias, String accessKeyIndex, String accessCode,
                                    byte[] t_encData, MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = signatureWithSha256(alias,accessKeyIndex,accessCode,t_encData);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * A true flag means the device accepted the current code and stored the new one.
     */
    public void updateAccessKey(String alias, boolean useDecKey, String accessKeyIndex,
                                String accessCode, String newAccessCode,
                                MobileSafeBoxCallback callback){

        boolean resultCode = false;

        Bundle b = updateAccessKey(alias, useDecKey, accessKeyIndex, accessCode, newAccessCode);

        if(TextUtils.equals(b.getString("resultCode"),SUCCESS_CODE)) {
            resultCode = true;
        }

        callback.onResult(b,resultCode);
    }

    /**
     * Encodes a raw public key as PKCS#1. The AtonTLV path receives keyType, while the AtonPKCS7
     * path works from the key bytes alone, and a null return is treated by
     * getPublicKeyPKCS1(String) as failure.
     */
    private byte[] getPublicKeyPKCS1(String keyType, byte[] pubKey){
        if(IS_USE_ATONTLV) {
            return mAtonTlv.getPublicKeyPKCS1(keyType, pubKey);
        } else {
            return mAtonPKCS7.getPublicKeyPKCS1(pubKey);
        }
    }

    /**
     * Encodes a raw public key as PKCS#8, selected by IS_USE_ATONTLV as in getPublicKeyPKCS1. A
     * null result becomes GET_INFO_FAIL_PUBLICKEY_PKCS8 in the public method.
     */
    private byte[] getPublicKeyPKCS8(String keyType, byte[] pubKey){
        if(IS_USE_ATONTLV) {
            return mAtonTlv.getPublicKeyPKCS8(keyType, pubKey);
        } else {
            return mAtonPKCS7.getPublicKeyPKCS8(pubKey);
        }
    }
}

/*
 * Wraps a request/response exchange with a secure component behind Bundle-returning calls for OTP
 * credentials: issuing, revoking, checking, generating codes, listing stored aliases, and
 * encrypting or decrypting data under a stored key. Each synchronous method first checks connect()
 * and its parameters. It then encodes a BER-TLV request whose tag-0 byte selects the command,
 * sends it through trasmitAPI on the shared instance, parses the reply, and maps the UTF-8 result
 * code under tag 0xFFFFFFC8 to a MobileOTPError. Payload fields are read from the reply only when
 * that code equals SUCCESS_CODE, every returned bundle carries resultCode and resultMsg, and each
 * callback overload runs its synchronous twin and reports the bundle with a success flag derived
 * from resultCode.
 */
package com.lorvadex.mobileotp.command;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvadex.mobileotp.constants.MobileOTPError;
import com.lorvadex.secure.callbacks.MobileSafeBoxCallback;
import com.lorvadex.secure.data.JsonObjectData;
import com.lorvadex.secure.tlv.bertlv.BerTag;
import com.lorvadex.secure.tlv.bertlv.BerTlv;
import com.lorvadex.secure.tlv.bertlv.BerTlvBuilder;
import com.lorvadex.secure.tlv.bertlv.BerTlvParser;
import com.lorvadex.secure.tlv.bertlv.BerTlvs;
import com.lorvadex.secure.tlv.bertlv.DefaultBerTagFactory;
import com.lorvadex.secure.util.ByteUtils;

import java.nio.charset.Charset;

/**
 * Declares no instance fields; connect(), trasmitAPI, getValue, getOTPKeyIndex, getEncrypt,
 * getOTPList, IntToBytesByBidEndian, SUCCESS_CODE and dummy_byte_32 are inherited from
 * MobileOtpBaseCommand or its ancestors.
 */
public class MobileOTP extends MobileOtpBaseCommand {
    private static final String TAG = MobileOTP.class.getSimpleName();
    /**
     * The public constructor lets more than one instance exist, but every trasmitAPI and getValue
     * call below goes through SingletonHolder.instance, so a separately created object runs
     * connect() on itself while sending its requests through the shared one.
     */
    public MobileOTP() {
    }

    /**
     * Returns the lazily created shared instance; the JVM initializes SingletonHolder once on
     * first use, so the object is built a single time even when several threads call this
     * together.
     */
    public static MobileOTP getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the nested class is not initialized until instance is first
     * read, which defers constructing MobileOTP until then.
     */
    private static class SingletonHolder{
        private static final MobileOTP instance = new MobileOTP();
    }

    /**
     * Accepts only strings Integer.parseInt can read as a signed 32-bit decimal: "7", "-3" and
     * "+12" return true, while "7a", " 7", "" and "2147483648" (one past the int maximum) return
     * false; a null also ends in NumberFormatException and so returns false.
     */
    private static boolean isIntegerString(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Asks the component for its version with command byte 0x03. On success it returns the reply's
     * 0xFFFFFFC9 value as lower-case hex under mSBVersion, together with a fixed libVersion
     * string; getAllInfo and the private callback overload both build on this bundle.
     */
    private Bundle getVersion() {
        Bundle resultBundle = new Bundle();
        // Checked before anything is encoded, so an unconnected state returns
        // COMMON_FAIL_NOT_INITIALIZE without building or sending a request.
        if (connect() == null) {
            MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            return resultBundle;
        }
        // The one-byte value under tag 0 is the whole request here; the other commands append
        // their fields after it.
        BerTlvBuilder builder = new BerTlvBuilder();
        builder.addByte(new BerTag(0), (byte) 0x03);
        byte[] in = builder.buildArray();
        byte[] out = null;
        // Unlike every other command in this class, this one uses the two-argument trasmitAPI with
        // a leading 0.
        out = SingletonHolder.instance.trasmitAPI(0, in);

        // The reply is parsed from offset 0 to out.length, so the whole returned array is treated
        // as one sequence of TLVs.
        BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
        BerTlvs resTlvs = parser.parse(out, 0, out.length);

        // The result code travels as text: getValue decodes its bytes as UTF-8, and
        // MobileOTPError.getByCode turns that text into the constant whose code and message are
        // copied into the bundle.
        BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
        byte[] resCodeBytes = resCode.getBytesValue();
        String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
        MobileOTPError error = MobileOTPError.getByCode(resultCodeStr);
        if (TextUtils.equals(error.getCode(), SUCCESS_CODE)) {
            BerTlv tlv = resTlvs.find(new BerTag(0xFFFFFFC9));
            byte[] bytes = tlv.getBytesValue();
            // The raw version bytes are rendered as hex text and then lower-cased, so callers see
            // one letter case whatever ByteUtils emits.
            String sdkVersion = ByteUtils.BytesToHexString(bytes);
            resultBundle.putString("mSBVersion", sdkVersion.toLowerCase());
            resultBundle.putString("libVersion", "2.18.7");
        }
        // Written after the success branch for both outcomes, so a failed reply still yields
        // resultCode and resultMsg but no version fields.
        resultBundle.putString("resultCode", error.getCode());
        resultBundle.putString("resultMsg", error.getMsg());
        return resultBundle;
    }
    /**
     * Never sends a request: after the connect() check it reports COMMON_FAIL_NOT_SUPPORTED when
     * connected and COMMON_FAIL_NOT_INITIALIZE otherwise, and the alias is not examined.
     */
    public Bundle dissue(String alias) {
        Bundle resultBundle = new Bundle();
        MobileOTPError error = null;
        if (connect() == null) {
            error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
        } else {
            error = MobileOTPError.COMMON_FAIL_NOT_SUPPORTED;
        }
        resultBundle.putString("resultCode", error.getCode());
        resultBundle.putString("resultMsg", error.getMsg());
        return resultBundle;
    }

    /**
     * Sends command 0x08 with the alias and returns only the mapped result code. A null or empty
     * alias is rejected locally with COMMON_FAIL_NOT_EXIST_PARAMETER, but only after the
     * connection check, so the connection error wins when both apply.
     */
    public Bundle disuse(String alias) {
        Bundle resultBundle = new Bundle();
        MobileOTPError error = null;
        // Build Error ChecK
        if (connect() == null) {
            error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
        } else if (TextUtils.isEmpty(alias)) {
            error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
        } else {
            BerTlvBuilder builder = new BerTlvBuilder();
            builder.addByte(new BerTag(0), (byte) 0x08);
            // Alias bytes come from String.getBytes() with the platform default charset, whereas
            // the reply is decoded explicitly as UTF-8.
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            byte[] in = builder.buildArray();
            byte[] out = null;
            // Sent with the single-argument trasmitAPI on the shared instance, as are all commands
            // except getVersion.
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            // error is assigned on each of the three branches, so the shared lines below the
            // if-chain never see null.
            error = MobileOTPError.getByCode(resultCodeStr);
        }
        resultBundle.putString("resultCode", error.getCode());
        resultBundle.putString("resultMsg", error.getMsg());
        return resultBundle;
    }

    /**
     * Encrypts data with command 0x09 under the key chosen by alias and the numeric keyType,
     * sending dummy_byte_32 under tag 0x6E; on success it returns the reply's 0xFFFFFFCC bytes as
     * encData. Checks run in a fixed order: connection, then a missing alias, keyType or data,
     * then a keyType that does not parse as an int.
     */
    public Bundle encrypt(String alias, String keyType, byte[] data) {
        // The try/finally passes data to ByteUtils.resetByteArray on every exit, including the
        // early error returns and any exception thrown while encoding, sending or parsing.
        try {
            Bundle resultBundle = new Bundle();
            // Build Error ChecK
            if (connect() == null) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }
            // An empty data array counts as missing, so zero-length input never reaches the
            // component.
            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(keyType) ||
                    data == null || data.length == 0) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            // keyType "3" passes here and goes through getOTPKeyIndex to become the single byte
            // sent under tag 0x6C, while "3x" stops with COMMON_FAIL_INVALID_PARAMETER.
            if (!isIntegerString(keyType)) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_INVALID_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            // Request fields go in this order: command, alias, key index, the 0x6E value, then the
            // payload under 0x6D. The four-argument overload builds the same layout with the
            // caller's CommonIV in place of dummy_byte_32.
            BerTlvBuilder builder = new BerTlvBuilder();
            builder.addByte(new BerTag(0), (byte) 0x09);
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            builder.addByte(new BerTag(0x6C), getOTPKeyIndex(Integer.valueOf(keyType)));
            builder.addBytes(new BerTag(0x6E), dummy_byte_32);
            builder.addBytes(new BerTag(0x6D), data);

            byte[] in = builder.buildArray();
            byte[] out = null;
            // The reply array out is parsed below and later handed to resetByteArray together with
            // in.
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            MobileOTPError error = MobileOTPError.getByCode(resultCodeStr);

            // Only a SUCCESS_CODE reply is searched for the output tag; any other code leaves
            // encData absent from the bundle.
            if (TextUtils.equals(error.getCode(), SUCCESS_CODE)) {
                BerTlv decData = resTlvs.find(new BerTag(0xFFFFFFCC));
                byte[] bytes = decData.getBytesValue();
                resultBundle.putByteArray("encData", bytes);
            }

            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            // Reached only after a reply was parsed, so in and out go to resetByteArray on this
            // path alone; the early returns have no request or reply to pass.
            ByteUtils.resetByteArray(in, out);
            return resultBundle;
        } finally {
            ByteUtils.resetByteArray(data);
        }
    }

    /**
     * Mirrors encrypt with command 0x0A: it uses the same validation order and request layout,
     * with dummy_byte_32 under 0x6E. The result is read from tag 0xFFFFFFCD and returned as
     * decData.
     */
    public Bundle decrypt(String alias, String keyType, byte[] data) {
        try {
            Bundle resultBundle = new Bundle();
            // Build Error ChecK
            if (connect() == null) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }
            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(keyType) ||
                    data == null || data.length == 0) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            if (!isIntegerString(keyType)) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_INVALID_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            BerTlvBuilder builder = new BerTlvBuilder();
            // Only this byte and the output tag distinguish the request from encrypt's; swapping
            // 0x09 and 0x0A would send the data the other way.
            builder.addByte(new BerTag(0), (byte) 0x0A);
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            builder.addByte(new BerTag(0x6C), getOTPKeyIndex(Integer.valueOf(keyType)));
            builder.addBytes(new BerTag(0x6E), dummy_byte_32);
            builder.addBytes(new BerTag(0x6D), data);

            byte[] in = builder.buildArray();
            byte[] out = null;
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            MobileOTPError error = MobileOTPError.getByCode(resultCodeStr);

            if (TextUtils.equals(error.getCode(), SUCCESS_CODE)) {
                BerTlv decData = resTlvs.find(new BerTag(0xFFFFFFCD));
                byte[] bytes = decData.getBytesValue();
                resultBundle.putByteArray("decData", bytes);
            }

            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            ByteUtils.resetByteArray(in, out);
            return resultBundle;
        } finally {
            ByteUtils.resetByteArray(data);
        }
    }

    /**
     * Sends command 0x05 with the alias and reports the answer only through resultCode, since no
     * other reply field is read.
     */
    public Bundle existIssuedData(String alias) {
        Bundle resultBundle = new Bundle();
        MobileOTPError error = null;
        // Build Error ChecK
        if (connect() == null) {
            error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
        } else if (TextUtils.isEmpty(alias)) {
            error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
        } else {
            BerTlvBuilder builder = new BerTlvBuilder();
            builder.addByte(new BerTag(0), (byte) 0x05);
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            byte[] in = builder.buildArray();
            byte[] out = null;
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            error = MobileOTPError.getByCode(resultCodeStr);
        }
        resultBundle.putString("resultCode", error.getCode());
        resultBundle.putString("resultMsg", error.getMsg());
        return resultBundle;
    }

    /**
     * Generates an OTP with command 0x07. The validated keyType is packed into three bytes under
     * 0x68, followed by keyId, token and the getEncrypt flag byte; on success the 0xFFFFFFCB reply
     * bytes are returned as hex under otp. Connection and missing-parameter failures return early,
     * and an unacceptable keyType falls to the else branch with COMMON_FAIL_INVALID_PARAMETER.
     */
    public Bundle generate(String alias, String keyType, byte[] keyId, byte[] token, boolean isEncrypt) {
        Bundle resultBundle = new Bundle();
        MobileOTPError error = null;
        // Build Error ChecK
        if (connect() == null) {
            error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            return resultBundle;
        } else if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(keyType) ||
                keyId == null || keyId.length == 0 ||
                token == null || token.length == 0) {
            error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            return resultBundle;
        } else {
            // keyType must have at least five characters and parse as an int. "12345" and "00123"
            // pass, "1234" fails on length and "12a45" fails on parsing, while "-1234" is five
            // characters and also passes.
            if (keyType.length() >= 5 && isIntegerString(keyType)) {
                int mKeyTpe = Integer.parseInt(keyType);
                byte[] keyTypeBytes = new byte[3];
                // Fills keyTypeBytes from offset 0 for a length of 3 with the parsed value, giving
                // the fixed three-byte field sent under tag 0x68.
                IntToBytesByBidEndian(keyTypeBytes, 0, 3, mKeyTpe);

                BerTlvBuilder builder = new BerTlvBuilder();
                builder.addByte(new BerTag(0), (byte) 0x07);
                builder.addBytes(new BerTag(0x65), alias.getBytes());
                builder.addBytes(new BerTag(0x68), keyTypeBytes);
                builder.addBytes(new BerTag(0x69), keyId);
                builder.addBytes(new BerTag(0x6A), token);
                // getEncrypt turns the boolean into the single byte sent under tag 0x6B.
                byte isEncryptbyte = getEncrypt(isEncrypt);
                builder.addByte(new BerTag(0x6B), isEncryptbyte);

                byte[] in = builder.buildArray();
                byte[] out = null;
                out = SingletonHolder.instance.trasmitAPI(in);

                BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
                BerTlvs resTlvs = parser.parse(out, 0, out.length);

                BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
                byte[] resCodeBytes = resCode.getBytesValue();
                String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
                error = MobileOTPError.getByCode(resultCodeStr);

                if (TextUtils.equals(error.getCode(), SUCCESS_CODE)) {
                    BerTlv otp = resTlvs.find(new BerTag(0xFFFFFFCB));
                    byte[] bytes = otp.getBytesValue();
                    // The OTP is returned as hex text of the reply bytes rather than decoded as
                    // characters.
                    String res = ByteUtils.BytesToHexString(bytes);
                    resultBundle.putString("otp", res);
                }
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());

            } else {
                error = MobileOTPError.COMMON_FAIL_INVALID_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
            }
        }
        return resultBundle;
    }

    /**
     * Combines getVersion and getInfo into one bundle. When the version call succeeds, the info
     * call's resultCode and resultMsg replace the version's, and otpAliasList is added only if
     * info also succeeded. For example, if version succeeds and info fails, the bundle keeps
     * mSBVersion and libVersion but carries info's error code; if version fails, its bundle is
     * returned untouched and getInfo is never called.
     */
    public Bundle getAllInfo() {
        Bundle resultBundle = new Bundle();

        // Returns before getVersion runs; getVersion and getInfo each repeat this check, so
        // connect() is called up to three times per request.
        if (connect() == null) {
            MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            return resultBundle;
        }

        Bundle versionBundle = getVersion();
        if (TextUtils.equals(versionBundle.getString("resultCode"), SUCCESS_CODE)) {
            Bundle infoBundle = getInfo();
            String resultCode = infoBundle.getString("resultCode");
            String resultMsg = infoBundle.getString("resultMsg");
            if (TextUtils.equals(resultCode, SUCCESS_CODE)) {
                JsonObjectData jsonObjectData = (JsonObjectData) infoBundle.getSerializable("otpAliasList");
                versionBundle.putSerializable("otpAliasList", jsonObjectData);
            }
            // Overwriting here makes the final resultCode reflect the last command run, so a
            // SUCCESS_CODE result means both queries succeeded.
            versionBundle.putString("resultCode", resultCode);
            versionBundle.putString("resultMsg", resultMsg);
        }
        return versionBundle;
    }

    /**
     * Lists stored aliases with command 0x04. On success the 0xFFFFFFCA value is decoded as UTF-8
     * text, passed to getOTPList, and wrapped in a JsonObjectData stored as the Serializable
     * otpAliasList.
     */
    public Bundle getInfo() {
        Bundle resultBundle = new Bundle();

        if (connect() == null) {
            MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            return resultBundle;
        } else {
            BerTlvBuilder builder = new BerTlvBuilder();
            builder.addByte(new BerTag(0), (byte) 0x04);
            byte[] in = builder.buildArray();
            byte[] out = null;
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            MobileOTPError error = MobileOTPError.getByCode(resultCodeStr);

            if (TextUtils.equals(error.getCode(), SUCCESS_CODE)) {
                BerTlv list = resTlvs.find(new BerTag(0xFFFFFFCA));
                byte[] bytes = list.getBytesValue();
                String json = SingletonHolder.instance.getValue(bytes, Charset.forName("UTF-8"));
                // getAllInfo reads this entry back under the same otpAliasList key and casts it to
                // JsonObjectData, so the key and type must stay in step with that method.
                JsonObjectData jobj = new JsonObjectData(getOTPList(json));
                resultBundle.putSerializable("otpAliasList", jobj);
            }
            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
        }
        return resultBundle;
    }

    /**
     * Issues credentials for alias with command 0x06, sending KeyId under 0x66 and token under
     * 0x67, and returns only the mapped result code. A null or empty alias, KeyId or token gives
     * COMMON_FAIL_NOT_EXIST_PARAMETER without any request.
     */
    public Bundle issue(String alias, byte[] KeyId, byte[] token) {
        Bundle resultBundle = new Bundle();
        MobileOTPError error = null;
        // Build Error ChecK
        if (connect() == null) {
            error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
        } else if (TextUtils.isEmpty(alias) || KeyId == null || KeyId.length == 0 ||
                token == null || token.length == 0) {
            error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
        } else {
            BerTlvBuilder builder = new BerTlvBuilder();
            builder.addByte(new BerTag(0), (byte) 0x06);
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            builder.addBytes(new BerTag(0x66), KeyId);
            builder.addBytes(new BerTag(0x67), token);
            byte[] in = builder.buildArray();
            byte[] out = null;
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            error = MobileOTPError.getByCode(resultCodeStr);
        }
        resultBundle.putString("resultCode", error.getCode());
        resultBundle.putString("resultMsg", error.getMsg());
        return resultBundle;
    }

    /**
     * Same checks, tags and reply handling as issue; only the command byte differs.
     */
    public Bundle issue256(String alias, byte[] KeyId, byte[] token) {
        Bundle resultBundle = new Bundle();
        MobileOTPError error = null;
        // Build Error ChecK
        if (connect() == null) {
            error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
        } else if (TextUtils.isEmpty(alias) || KeyId == null || KeyId.length == 0 ||
                token == null || token.length == 0) {
            error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
        } else {
            BerTlvBuilder builder = new BerTlvBuilder();
            // 0x0B is the only difference from issue's request; the remaining fields reuse tags
            // 0x65, 0x66 and 0x67.
            builder.addByte(new BerTag(0), (byte) 0x0B);
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            builder.addBytes(new BerTag(0x66), KeyId);
            builder.addBytes(new BerTag(0x67), token);
            byte[] in = builder.buildArray();
            byte[] out = null;
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            error = MobileOTPError.getByCode(resultCodeStr);
        }
        resultBundle.putString("resultCode", error.getCode());
        resultBundle.putString("resultMsg", error.getMsg());
        return resultBundle;
    }




    /**
     * Private callback form of getVersion: it runs getVersion, sets the flag when resultCode
     * equals SUCCESS_CODE, and passes the bundle and flag to onResult.
     */
    private void getVersion(MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = getVersion();
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;
        asyncCallback.onResult(bundle, isSuccess);
    }



    /**
     * Decrypt variant in which the caller supplies the 0x6E value as CommonIV instead of
     * dummy_byte_32. CommonIV must be non-null and non-empty, and only data, not CommonIV, is
     * passed to resetByteArray in the finally block.
     */
    public Bundle decrypt(String alias, String keyType, byte[] CommonIV, byte[] data) {
        try {
            Bundle resultBundle = new Bundle();
            // Build Error ChecK
            if (connect() == null) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }
            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(keyType) ||
                    CommonIV == null || CommonIV.length == 0 ||
                    data == null || data.length == 0) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            if (!isIntegerString(keyType)) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_INVALID_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            BerTlvBuilder builder = new BerTlvBuilder();
            builder.addByte(new BerTag(0), (byte) 0x0A);
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            builder.addByte(new BerTag(0x6C), getOTPKeyIndex(Integer.valueOf(keyType)));
            // The caller's CommonIV is placed in the request as given, with no length check beyond
            // being non-empty.
            builder.addBytes(new BerTag(0x6E), CommonIV);
            builder.addBytes(new BerTag(0x6D), data);

            byte[] in = builder.buildArray();
            byte[] out = null;
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            MobileOTPError error = MobileOTPError.getByCode(resultCodeStr);

            if (TextUtils.equals(error.getCode(), SUCCESS_CODE)) {
                BerTlv decData = resTlvs.find(new BerTag(0xFFFFFFCD));
                byte[] bytes = decData.getBytesValue();
                resultBundle.putByteArray("decData", bytes);
            }

            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            ByteUtils.resetByteArray(in, out);
            return resultBundle;
        } finally {
            ByteUtils.resetByteArray(data);
        }
    }

    /**
     * Encrypt variant that takes the 0x6E value from CommonIV; otherwise it matches the
     * three-argument encrypt, including command 0x09, tag 0xFFFFFFCC and the encData key.
     */
    public Bundle encrypt(String alias, String keyType, byte[] CommonIV, byte[] data) {
        try {
            Bundle resultBundle = new Bundle();
            // Build Error ChecK
            if (connect() == null) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_INITIALIZE;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }
            if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(keyType) ||
                    CommonIV == null || CommonIV.length == 0 ||
                    data == null || data.length == 0) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_NOT_EXIST_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            if (!isIntegerString(keyType)) {
                MobileOTPError error = MobileOTPError.COMMON_FAIL_INVALID_PARAMETER;
                resultBundle.putString("resultCode", error.getCode());
                resultBundle.putString("resultMsg", error.getMsg());
                return resultBundle;
            }

            BerTlvBuilder builder = new BerTlvBuilder();
            builder.addByte(new BerTag(0), (byte) 0x09);
            builder.addBytes(new BerTag(0x65), alias.getBytes());
            builder.addByte(new BerTag(0x6C), getOTPKeyIndex(Integer.valueOf(keyType)));
            // As in the decrypt variant, CommonIV is sent unchanged and is not passed to
            // resetByteArray afterwards.
            builder.addBytes(new BerTag(0x6E), CommonIV);
            builder.addBytes(new BerTag(0x6D), data);

            byte[] in = builder.buildArray();
            byte[] out = null;
            out = SingletonHolder.instance.trasmitAPI(in);

            BerTlvParser parser = new BerTlvParser(new DefaultBerTagFactory());
            BerTlvs resTlvs = parser.parse(out, 0, out.length);

            BerTlv resCode = resTlvs.find(new BerTag(0xFFFFFFC8));
            byte[] resCodeBytes = resCode.getBytesValue();
            String resultCodeStr = SingletonHolder.instance.getValue(resCodeBytes, Charset.forName("UTF-8"));
            MobileOTPError error = MobileOTPError.getByCode(resultCodeStr);

            if (TextUtils.equals(error.getCode(), SUCCESS_CODE)) {
                BerTlv decData = resTlvs.find(new BerTag(0xFFFFFFCC));
                byte[] bytes = decData.getBytesValue();
                resultBundle.putByteArray("encData", bytes);
            }

            resultBundle.putString("resultCode", error.getCode());
            resultBundle.putString("resultMsg", error.getMsg());
            ByteUtils.resetByteArray(in, out);
            return resultBundle;
        } finally {
            ByteUtils.resetByteArray(data);
        }
    }

    /**
     * Each callback overload calls its synchronous twin on the current thread and invokes onResult
     * before returning. isSuccess is true only when resultCode equals SUCCESS_CODE, and the same
     * bundle, error fields included, goes to the callback on both outcomes.
     */
    public void dissue(String alias, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = dissue(alias);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;
        asyncCallback.onResult(bundle, isSuccess);
    }

    public void disuse(String alias, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = disuse(alias);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;
        asyncCallback.onResult(bundle, isSuccess);
    }

    public void existIssuedData(String alias, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = existIssuedData(alias);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;
        asyncCallback.onResult(bundle, isSuccess);
    }

    /**
     * isEncrypt is passed through unchanged, so the callback receives an otp entry only under the
     * same conditions as the synchronous generate.
     */
    public void generate(String alias, String keyType, byte[] keyId, byte[] token, boolean isEncrypt, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = generate(alias, keyType, keyId, token, isEncrypt);
        boolean isSuccess = false;

        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;
        asyncCallback.onResult(bundle, isSuccess);
    }

    /**
     * The flag reflects the merged resultCode, so it is true only when both the version and info
     * queries returned SUCCESS_CODE.
     */
    public void getAllInfo(MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = getAllInfo();
        boolean isSuccess = false;

        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;
        asyncCallback.onResult(bundle, isSuccess);
    }

    public void getInfo(MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = getInfo();
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;
        asyncCallback.onResult(bundle, isSuccess);
    }

    /**
     * Commontoken is forwarded as the token parameter of issue, which fills tag 0x67.
     */
    public void issue(String alias, byte[] KeyId, byte[] Commontoken, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = issue(alias, KeyId, Commontoken);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;

        asyncCallback.onResult(bundle, isSuccess);
    }

    public void issue256(String alias, byte[] KeyId, byte[] Commontoken, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = issue256(alias, KeyId, Commontoken);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;

        asyncCallback.onResult(bundle, isSuccess);
    }

    public void decrypt(String alias, String keyType, byte[] data, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = decrypt(alias, keyType, data);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;

        asyncCallback.onResult(bundle, isSuccess);
    }

    public void encrypt(String alias, String keyType, byte[] data, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = encrypt(alias, keyType, data);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;

        asyncCallback.onResult(bundle, isSuccess);
    }

    /**
     * Forwards commonIV to the four-argument decrypt, so data has already been passed to
     * resetByteArray by that method before the callback runs.
     */
    public void decrypt(String alias, String keyType, byte[] commonIV, byte[] data, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = decrypt(alias, keyType, commonIV, data);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;

        asyncCallback.onResult(bundle, isSuccess);
    }

    public void encrypt(String alias, String keyType, byte[] commonIV, byte[] data, MobileSafeBoxCallback asyncCallback) {
        Bundle bundle = encrypt(alias, keyType, commonIV, data);
        boolean isSuccess = false;
        if (TextUtils.equals(bundle.getString("resultCode"), SUCCESS_CODE))
            isSuccess = true;

        asyncCallback.onResult(bundle, isSuccess);
    }



}

/*
 * Computes SHA-256 digests from default-charset or EUC-KR bytes and returns them raw or
 * hex-encoded through HexUtil. It also PKCS#1-signs EUC-KR text with a key decoded from hex.
 * Failures are printed and turned into null. sha256Impl is the only method that throws.
 */
package com.norsania.mi.ocr;

import com.whykeykey.briefsign.WKKException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FidoHashHelper {
    /**
     * Signs with the key decoded from the hex string NetConstants.getEtcPrivkey; returns null if
     * signing or encoding fails.
     */
    public static byte[] fido_BriefSign(String hashStr) {
        byte[] decodeHex = HexUtil.decodeHex(NetConstants.getEtcPrivkey().toCharArray());
        try {
            return PkcsSigner.getInstance().pkcs1Sign(hashStr.getBytes("euc-kr"), decodeHex);
        } catch (WKKException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String makeFidoHashStr(String hashStr) {
        return HexUtil.encodeStr(sha256Hash(hashStr));
    }

    public static String makeFidoHashStr_euckr(String hashStr) {
        return HexUtil.encodeStr(sha256Hash_euckr(hashStr));
    }

    public static byte[] sha256Hash(String text) {
        try {
            // getBytes() without a charset uses the platform default encoding, so for non-ASCII
            // text this digest can differ from sha256Hash_euckr.
            return sha256Impl(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] sha256Hash_euckr(String text) {
        try {
            return sha256Impl(text.getBytes("euc-kr"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * NoSuchAlgorithmException becomes a plain Exception, which both hash wrappers catch and turn
     * into null.
     */
    public static byte[] sha256Impl(byte[] data) throws Exception {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("SHA-256 Fail");
        }
    }
}

/*
 * Encrypts and decrypts strings with a cipher keyed by a hash of up to three strings. AES_Encode
 * and AES_Decode both get their key bytes from SHA256_Encode, so decoding only works with the same
 * three strings that were used to encode. Algorithm names come from StringTable, and exceptions
 * are caught and returned as null.
 */
package com.norsania.mi.ocr;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {


    /**
     * Blank input returns null, but only after the key and cipher are set up, so key errors are
     * still logged. Otherwise strIn is Base64-decoded without wrapping, decrypted, and read with
     * the platform default charset.
     */
    public static String AES_Decode(String strIn, String d_js_pub, String d_code_id, String d_imei) {

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + strIn);
        try {
            SecretKey secureKey = new SecretKeySpec(SHA256_Encode(d_js_pub, d_code_id, d_imei), StringTable.StringDecoder.decode(""));
            Cipher cipher = Cipher.getInstance(StringTable.StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, secureKey);

            if (!StringUtils2.isBlank(strIn)) {
                String data = new String(cipher.doFinal(Base64.decode(strIn, Base64.NO_WRAP)));
                return data;
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return null;
    }

    public static String AES_Encode(String strIn, String PUB_KEY, String sCode, String imei, boolean isEncode) {
        try {
            SecretKey secureKey = new SecretKeySpec(SHA256_Encode(PUB_KEY, sCode, imei), StringTable.StringDecoder.decode(""));
            Cipher cipher = Cipher.getInstance(StringTable.StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, secureKey);
            // With isEncode false the Base64 text is returned as is; otherwise it is also
            // URL-encoded so '+', '/' and '=' survive in a query string.
            if (!isEncode) {
                return Base64.encodeToString(cipher.doFinal(strIn.getBytes()), Base64.NO_WRAP);
            }
            return URLEncoder.encode(Base64.encodeToString(cipher.doFinal(strIn.getBytes()), Base64.NO_WRAP), StringTable.StringDecoder.decode(""));
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Joins sCode and imei (or PUB_KEY, sCode and imei when PUB_KEY is set) with StringTable
     * separators. It then uppercases the result, hashes it and returns the raw digest bytes, or
     * null if the digest is unavailable.
     */
    public static byte[] SHA256_Encode(String PUB_KEY, String sCode, String imei) {
        String sha = null;
        String sKey;
        if (StringUtils2.isBlank(PUB_KEY)) {
            StringBuilder append = new StringBuilder().insert(0, sCode);
            String decode = StringTable.StringDecoder.decode("");
            // Each insert at length() appends, because the receiver call finishes before the next
            // length() is read.
            sKey = new StringBuilder().insert(0, append.insert(append.length(), decode).insert(append.length(), imei).toString()).toString();
        } else {
            StringBuilder append2 = new StringBuilder().insert(0, PUB_KEY);
            String decode2 = StringTable.StringDecoder.decode("");
            StringBuilder insert = append2.insert(append2.length(), decode2).insert(append2.length(), sCode);
            String decode3 = StringTable.StringDecoder.decode("");
            sKey = new StringBuilder().insert(0, insert.insert(insert.length(), decode3).insert(insert.length(), imei).toString()).toString();
        }
        try {
            String sKey2 = sKey.toUpperCase();
            MessageDigest sh = MessageDigest.getInstance(StringTable.StringDecoder.decode(""));
            sh.update(sKey2.getBytes());
            byte byteData[] = sh.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading
                // zero: 0x0A gives 266, then "10a", then "0a"; byte -1 masks to 255, giving "1ff",
                // then "ff".
                sb.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
            }
            sha = sb.toString();

        } catch (NoSuchAlgorithmException e1) {
            Logger.printStackTrace(e1);
        }

        try {
            if (sha != null) {
                // Parses the hex back at two characters per byte, so an n-byte digest gives 2n
                // characters and an n-byte key again.
                byte[] bytes = new byte[sha.length() / 2];

                String[] sNumArr = new String[sha.length() / 2];
                for (int i = 0, x = 0; i < sha.length(); ) {
                    sNumArr[x] = sha.substring(i, i + 2);
                    int cInt = Integer.parseInt(sNumArr[x], 16);
                    byte cByte = (byte) cInt;
                    bytes[x] = cByte;
                    i += 2;
                    x++;
                }
                return bytes;
            }
        } catch (Exception e) {
            // malformed hex leaves the key as null
        }

        return null;
    }
}

/*
 * Encrypts a key with a Base64-encoded X.509 public key through the BouncyCastle provider, then
 * packs the result and a password into one length-prefixed string. The static block installs the
 * provider when the class loads, before encryptPayload looks up its KeyFactory and Cipher.
 * randomString supplies the filler that pads the encoded key toward 256 characters. Failures do
 * not throw: the caller gets a message string in place of the result.
 */
package com.quarira.transkey.crypto;

import android.util.Base64;

import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.RandomSource;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleEncryptor  {
	private final static String EMPTY = "";

    static
    {
        // Position 1 gives this provider top priority, so even lookups that name no provider
        // prefer it. insertProviderAt does nothing and returns -1 if the provider is already
        // installed.
        Security.insertProviderAt( new BouncyCastleProvider(), 1 );
    }
    
    /**
     * Builds length characters, each chosen by a coin flip as a lowercase letter a to z or a
     * single digit 0 to 9. A zero or negative length yields an empty string.
     */
    private static String randomString(int length) {
		RandomSource random = RandomSource.getInstance();
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < length; i++) {
			if (random.nextBoolean()) {
				sb.append((char) (random.nextInt(26) + 'a'));
			} else {
				sb.append(random.nextInt(10));
			}
		}
		
		return sb.toString();
	}
    
    /**
     * Returns the padded length of the encoded key, the encoded key, random filler, the padded
     * password length, then the password. For example, a 172-character encoded key and password
     * "abc" give the length field for 172, the key, 84 filler characters, the length field for 3,
     * and then abc.
     */
    public static String encryptPayload(String publicKey, String desPassword, byte[] key) {
    	String result;
		try {
			KeyFactory keyFactory = KeyFactory
					.getInstance(PBKDF.getString(EMPTY), PopupWindows.getString(EMPTY));
			PublicKey rsaPublicKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey,Base64.DEFAULT)));
			
			Cipher cipher = Cipher.getInstance(PBKDF.getString(EMPTY),
					PopupWindows.getString(EMPTY));
			cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
			
			byte[] encryptedKey =  cipher.doFinal(key);
			
			// The Base64 of the ciphertext goes through a configured format, and every occurrence
			// of a configured string is then removed, so all lengths below are measured on the
			// trimmed text.
			String encodedKeyStr = String.format(PBKDF.getString(EMPTY), Base64.encodeToString(encryptedKey,Base64.DEFAULT)).replace(
					PopupWindows.getString(EMPTY), "");
			// Key plus filler totals 256 characters when the key is shorter than that. At 256 or
			// more, padding is zero or negative and randomString adds nothing.
			int padding = 256 - encodedKeyStr.length();
			String rand = randomString(padding);
			String tKeyFirstStr = String.valueOf(encodedKeyStr.length());
			String tDesLastStr = String.valueOf(desPassword.length());
			int tempChar=tKeyFirstStr.length();
			int tempChar2 = tDesLastStr.length();
			// Brings each length field up to 4 characters by prefixing copies of a configured
			// string. "172" gets one copy; "3" gets three.
			for (int i = 0; i < (4-tempChar); i++) {
				tKeyFirstStr = PBKDF.getString(EMPTY)+ tKeyFirstStr;
			}
			for (int i = 0; i < (4-tempChar2); i++) {
				tDesLastStr = PopupWindows.getString(EMPTY)+ tDesLastStr;
			}
			result = tKeyFirstStr+encodedKeyStr+rand+tDesLastStr+desPassword;
			return result;
			
		} catch (Exception e) {
			e.printStackTrace();
			DebugLogger.logDebug(EMPTY, PBKDF.getString(EMPTY) + e.getMessage());
			// Any exception becomes a returned string (its message plus a configured suffix), so
			// callers cannot tell failure from success by type.
			return e.getMessage() + PopupWindows.getString(EMPTY) ;
		}
	}
    

}

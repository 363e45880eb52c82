/*
 * Encrypts byte arrays with a Base64 X.509 public key and packs the ciphertext with a password
 * into a length-prefixed string. rsaEncrypt handles key decoding and one-shot encryption for both
 * public methods. encryptWithKey builds the key-and-password block, and encrypt appends a second,
 * separately encrypted payload to that block. Every exception is caught and its message returned
 * in place of the result, so callers always receive a String, possibly null.
 */
package com.quarira.transkey.crypto;

import android.util.Base64;

import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.pattern.zhanghai.ConfigStrings;
import com.quarira.transkey.util.RandomSource;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
	private static String tag ="TransKeyRSA";
	
	/**
	 * No provider is named, so the key factory and cipher come from the default provider order.
	 * The checked exceptions pass up to the public methods, which turn them into message strings.
	 */
	private static byte[] rsaEncrypt(String publicKey, byte[] payload)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		KeyFactory keyFactory = KeyFactory
				.getInstance(ConfigStrings.getString(""));
		PublicKey rsaPublicKey = keyFactory
				.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey,Base64.DEFAULT)));
		
		Cipher cipher = Cipher.getInstance(PopupWindows.getString(""));
		cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
		
		return cipher.doFinal(payload);
	}
		
	/**
	 * Encrypts b and returns the padded encoded-key length, the encoded key, random filler, the
	 * padded password length and the password, in that order. For a 172-character encoded key and
	 * password "abc", the block is the length field for 172, the key, 84 filler characters, the
	 * length field for 3, and abc.
	 */
	public static String encryptWithKey(String publicKey, String desPassword, byte[] b) {

		String result =null;
		try {
			byte[] key = rsaEncrypt(publicKey, b);
			String encodedKeyStr = String.format(
					PopupWindows.getString(""), Base64.encodeToString(key,Base64.DEFAULT)).replace(ConfigStrings.getString(""), "");
			// Filler brings key plus filler to 256 characters: 172 yields 84. A key of 256
			// characters or more gives a zero or negative count, and no filler is added.
			int padding = 256 - encodedKeyStr.length();
			String rand = randomString(padding);
			String tKeyFirstStr = String.valueOf(encodedKeyStr.length());
			String tDesLastStr = String.valueOf(desPassword.length());
			int tempChar=tKeyFirstStr.length();
			int tempChar2 = tDesLastStr.length();
			// Each length field is prefixed with copies of a configured string until it has 4
			// characters. "172" gets one copy; "3" gets three.
			for (int i = 0; i < (4-tempChar); i++) {
				tKeyFirstStr = PopupWindows.getString("")+ tKeyFirstStr;
			}
			for (int i = 0; i < (4-tempChar2); i++) {
				tDesLastStr = ConfigStrings.getString("")+ tDesLastStr;
			}
			// padded key length, encoded key, random filler up to 256 chars, padded password length, password
			result = tKeyFirstStr+encodedKeyStr+rand+tDesLastStr+desPassword;
			
			// This removal runs over the whole assembled block, including the random filler and
			// the password text.
			result = result.replace(PopupWindows.getString(""), "");
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			result=e.getMessage();
		}
		
		
		return result;
	}
	
	/**
	 * Each of the length characters is, by coin flip, a lowercase letter or one decimal digit. A
	 * non-positive length returns an empty string.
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
	 * The first block comes from encryptWithKey using desKey. Then b is encrypted on its own with
	 * the same public key and appended as formatted Base64. A configured string is finally
	 * stripped from the combined text.
	 */
	public static String encrypt(String publicKey, String desPassword, byte[] desKey, byte[] b){
		String result =null;
		try {
			result = encryptWithKey(publicKey, desPassword, desKey);
			byte[] b1 = rsaEncrypt(publicKey, b);
			result = concatEncoded(result,b1);
			result = result.replace(ConfigStrings.getString(""), "");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			result=e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			result=e.getMessage();
		}
		
		return result;
		
	}
	
	/**
	 * Despite the parameter name, callers pass ciphertext here. Its Base64 is run through a
	 * configured format and appended after the key block without a separator.
	 */
	private static String concatEncoded(String encryptedKey, byte[] plaintext) {
		String encodedCiphertext = String.format(PopupWindows.getString(""), Base64.encodeToString(plaintext,
				Base64.DEFAULT));
		return (encryptedKey + encodedCiphertext);
	}

}

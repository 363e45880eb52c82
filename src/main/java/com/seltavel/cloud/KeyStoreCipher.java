/*
 * Wraps one AES key kept in the Android keystore under the alias "Cloud NPKI", creating it on
 * first construction. It encrypts and decrypts byte arrays with AES-GCM using a 128-bit tag and
 * the shared iv. The static instance is assigned outside this class; getInstance only asserts that
 * it is set.
 */
package com.seltavel.cloud;

import android.security.keystore.KeyGenParameterSpec;

import com.norsania.mi.ocr.KeyGenSpecs;
import com.norsania.mi.ocr.KeyStoreCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import lombok.Lombok;

public class KeyStoreCipher {
	/**
	 * The same twelve-byte IV is used by both encrypt and decrypt, so data only decrypts with this
	 * exact value.
	 */
	final static public byte[] iv =
			new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	static public KeyStoreCipher instance;

	final public SecretKey secretKey;

	public KeyStoreCipher() throws InvalidAlgorithmParameterException,
			NoSuchProviderException, NoSuchAlgorithmException,
			UnrecoverableEntryException, KeyStoreException,
			CertificateException, IOException {

		var keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);
		boolean containsCloudNpki = keyStore.containsAlias("Cloud NPKI");
		// The key is generated only when the alias is absent; later constructions load the stored
		// key.
		if (!containsCloudNpki) {
			KeyStoreCompat.ensureSupported();
			// Randomized encryption is disabled so the keystore accepts the caller-supplied IV
			// passed to init.
			KeyGenParameterSpec spec = KeyGenSpecs.newBuilder("Cloud NPKI", 3)
					.setBlockModes("GCM")
					.setEncryptionPaddings("NoPadding")
					.setKeySize(256)
					.setRandomizedEncryptionRequired(false)
					.build();
			var gen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
			gen.init(spec);
			gen.generateKey();
		}

		var entry = keyStore.getEntry("Cloud NPKI", null);
		this.secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
	}

	public static KeyStoreCipher getInstance() {
		assert instance != null;
		return instance;
	}

	public byte[] encrypt(byte[] rawData) {
		try {
			final var spec = new GCMParameterSpec(128, iv);
			final var cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec);
			return cipher.doFinal(rawData);
		} catch (Throwable throwable) {
			// Checked failures are rethrown unchecked through sneakyThrow, so callers get the
			// original exception without a throws clause.
			throw Lombok.sneakyThrow(throwable);
		}
	}

	/**
	 * A key or data mismatch fails the GCM tag check with a BadPaddingException subclass;
	 * readEncrypted turns that into null.
	 */
	public byte[] decrypt(byte[] encrypted)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			BadPaddingException, IllegalBlockSizeException {

		final var spec = new GCMParameterSpec(128, iv);
		final var cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
		return cipher.doFinal(encrypted);
	}
}

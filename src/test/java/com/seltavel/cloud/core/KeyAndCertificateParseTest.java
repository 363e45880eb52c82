package com.seltavel.cloud.core;

import static org.junit.Assert.assertArrayEquals;

import com.selvetra.ks.KSPkcs8Base;

import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.*;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;

/** Standard inputs of the key and certificate parsers: RFC 8018 PBES2 with a PRF, RFC 5280 critical extension. */
public class KeyAndCertificateParseTest {
	/** keytool's self-signed EC certificate for CN=a with a critical subjectAltName dNSName a */
	private static final String CRITICAL_SAN_CERT = "MIIBQjCB6aADAgECAgkA978sNh3RwA8wCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBYTAgFw0yNjEyMjAwMzU5MDdaGA8yMTI2MTEy"
			+ "NjAzNTkwN1owDDEKMAgGA1UEAxMBYTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABGsPE9VSwGGiqf0PulueJNLqedsI8g1IGQaF"
			+ "Bk7C/XKgHB2tnpp90vTPcAAhziE33wi6fCKq30pTKXk4Vj+DRmqjMjAwMB0GA1UdDgQWBBQJcQCqJNFV6mFtyMadWy+QnO5e6zAP"
			+ "BgNVHREBAf8EBTADggFhMAoGCCqGSM49BAMCA0gAMEUCIQDKgvuFEkYLd0x9j9h1eaKFspayadN+FzWo0YM+kAPhAQIgISdkiKEh"
			+ "mek93ljRUvYJGNVL+c/Gwoqd+CtclFMyZZA=";

	@Test
	public void readsACriticalSubjectAltName() throws Exception {
		X509 cert = new X509(Base64.getDecoder().decode(CRITICAL_SAN_CERT));
		assertArrayEquals(new byte[] {0x30, 0x03, (byte) 0x82, 0x01, 'a'}, cert.extensions.subjectAltName);
	}

	@Test
	public void decryptsAPbes2KeyWithAnHmacSha256Prf() throws Exception {
		byte[] pki = KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate().getEncoded();
		byte[] pwd = "pass1234!".getBytes(), salt = new byte[8], iv = new byte[16];
		PKCS5S2ParametersGenerator kdf = new PKCS5S2ParametersGenerator(new SHA256Digest());
		kdf.init(pwd, salt, 2048);
		PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		seed.init(true, new ParametersWithIV(kdf.generateDerivedParameters(128), iv));
		byte[] enc = new byte[seed.getOutputSize(pki.length)];
		int n = seed.processBytes(pki, 0, pki.length, enc, 0);
		n += seed.doFinal(enc, n);
		AlgorithmIdentifier pbes2 = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, new PBES2Parameters(
				new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, new PBKDF2Params(salt, 2048,
						new AlgorithmIdentifier(PKCSObjectIdentifiers.id_hmacWithSHA256, DERNull.INSTANCE))),
				new EncryptionScheme(new ASN1ObjectIdentifier("1.2.410.200004.1.4"), new DEROctetString(iv))));
		byte[] epki = new EncryptedPrivateKeyInfo(pbes2, Arrays.copyOf(enc, n)).getEncoded();
		byte[] key = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(pki).getPrivateKey().getOctets();
		assertArrayEquals(key, new Pkcs8().dEncryptedPrivateKeyInfo(epki, pwd).derPrivateKey);
		assertArrayEquals(key, new KSPkcs8Base().dEncryptedPrivateKeyInfo(epki, pwd).getPrivateKeyBytes());
	}
}

package com.norsania.mi.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Mobile OTP registration, step 2: the client nonce goes to the server RSA-OAEP encrypted under the
 * server's exchange key, and the OTP seed kept on the phone is the one the server derives from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotpKeyExchangeTest {
	private static byte[] sm3(byte[]... parts) {
		SM3Digest d = new SM3Digest();
		for (byte[] p : parts) d.update(p, 0, p.length);
		byte[] out = new byte[d.getDigestSize()];
		d.doFinal(out, 0);
		return out;
	}

	private static byte[] unsigned(BigInteger v) {
		byte[] b = v.toByteArray();
		return b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
	}

	@Test
	public void clientNonceDecryptsWithTheServerKeyAndGivesTheStoredSeed() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		java.security.KeyPair pair = gen.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
		RSAPrivateCrtKey priv = (RSAPrivateCrtKey) pair.getPrivate();
		byte[] n = unsigned(pub.getModulus());
		byte[] e = unsigned(pub.getPublicExponent());
		byte[] serverNonce = Hex.decode("00112233445566778899aabbccddeeff01234567");
		String serverHello = "StatusCode=0&ProtocolVersion=2_0&MessageCode=ServerHello&SessionID=S-1"
				+ "&ExchangeKey.N=" + Hex.toHexString(n) + "&ExchangeKey.E=" + Hex.toHexString(e)
				+ "&ServerNonce=" + Hex.toHexString(serverNonce);

		Application app = RuntimeEnvironment.getApplication();
		JSONObject clientNonce = new JSONObject(new MotpManager(app).doExchangeStep2(app, serverHello, "0000"));

		assertEquals("ClientNonce", clientNonce.getString("MessageCode"));
		assertEquals("S-1", clientNonce.getString("SessionID"));
		OAEPEncoding oaep = new OAEPEncoding(new RSAEngine());
		oaep.init(false, new RSAKeyParameters(true, priv.getModulus(), priv.getPrivateExponent()));
		byte[] sealed = Base64.getDecoder().decode(clientNonce.getString("EncryptedClientNonce"));
		byte[] cn = oaep.processBlock(sealed, 0, sealed.length);
		assertEquals(20, cn.length);

		byte[] seed = sm3("Sysavex GODQHRGKSTPTKDEHLQTLEK MOTP2 OTPSeed Generation Computation".getBytes(), serverNonce, cn, n, e);
		assertEquals(Hex.toHexString(seed), new OtpStateFile(app).getOtpSeed());
		byte[] mac = sm3("SYSAVEX DLRJSDJSWPEHEKAKCLFRK MOTP2 OTPKeyVerificationMAC Computation".getBytes(), seed);
		assertArrayEquals(mac, Base64.getDecoder().decode(clientNonce.getString("OTPKeyVerificationMAC")));
	}

	@Test
	public void refusedServerHelloGivesItsErrorAndStoresNoSeed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String refused = "StatusCode=1&ProtocolVersion=2_0&MessageCode=ServerHello&SessionID=S-1"
				+ "&ExchangeKey.N=c3&ExchangeKey.E=03&ServerNonce=00";

		assertEquals("803", new MotpManager(app).doExchangeStep2(app, refused, "0000"));
		assertEquals("", new OtpStateFile(app).getOtpSeed());
	}

	@Test
	public void exchangeKeyTooShortForTheNonceGivesAnErrorAndStoresNoSeed() throws Exception {
		java.util.Random rnd = new java.util.Random(1);
		BigInteger n = BigInteger.probablePrime(128, rnd).multiply(BigInteger.probablePrime(128, rnd));
		Application app = RuntimeEnvironment.getApplication();
		String serverHello = "StatusCode=0&ProtocolVersion=2_0&MessageCode=ServerHello&SessionID=S-1"
				+ "&ExchangeKey.N=" + Hex.toHexString(unsigned(n)) + "&ExchangeKey.E=010001"
				+ "&ServerNonce=00112233445566778899aabbccddeeff01234567";

		assertEquals("999", new MotpManager(app).doExchangeStep2(app, serverHello, "0000"));
		assertEquals("", new OtpStateFile(app).getOtpSeed());
	}

	@Test
	public void aCodeAskedTwiceInOneStepComesBackTheSame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new PinTextFile(app).writeUuid("U-1", true, "0000");
		MotpManager motp = new MotpManager(app);
		motp.saveFile("S-1", "U-1", "00112233445566778899aabbccddeeff01234567", "0000");

		String code = motp.getOtpNumber("0000");
		assertEquals(code, motp.getOtpNumber("0000"));
	}

	@Test
	public void aSavedTokenComesBack() throws Exception {
		MotpManager2 motp = new MotpManager2(RuntimeEnvironment.getApplication());
		motp.setToken("T-1");

		assertEquals("T-1", new MotpManager2(RuntimeEnvironment.getApplication()).getToken());
	}
}

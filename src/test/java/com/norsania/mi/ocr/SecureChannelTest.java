package com.norsania.mi.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The secure channel the login opens: the key request goes to a peer in the test, its reply
 * (session id + its EC key) establishes the channel, and packets sealed afterwards open with the
 * key the peer derived on its side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureChannelTest {

	@Test
	public void peerReplyEstablishesTheChannelAndPacketsOpenWithThePeersKey() throws Exception {
		SecureChannel.exitManager();
		byte[] request = SecureChannel.getSharedReqKey();

		// The peer: its own P-256 key, ECDH with the client's, SHA-256 of the secret = key | IV.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
		gen.initialize(new ECGenParameterSpec("secp256r1"));
		KeyPair peer = gen.generateKeyPair();
		KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
		agreement.init(peer.getPrivate());
		agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(request)), true);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
		byte[] sid = "SID-0042".getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(0);
		reply.write(sid.length);
		reply.write(sid);
		reply.write(peer.getPublic().getEncoded());

		assertTrue(SecureChannel.setSharedEncKey(reply.toByteArray()) >= 0);
		assertTrue(SecureChannel.isSecureChannelEstablished());
		assertArrayEquals(sid, SecureChannel.getSessionId());

		byte[] packet = "E5905InBlock 005930".getBytes(StandardCharsets.US_ASCII);
		byte[] sealed = SecureChannel.encryptPacketData(packet);
		PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		seed.init(false, new ParametersWithIV(new KeyParameter(hash, 0, 16), hash, 16, 16));
		byte[] open = new byte[seed.getOutputSize(sealed.length)];
		int n = seed.processBytes(sealed, 0, sealed.length, open, 0);
		n += seed.doFinal(open, n);
		assertArrayEquals(packet, Arrays.copyOf(open, n));
	}

	@Test
	public void encryptionThatFailsDoesNotHandBackThePlaintext() {
		assertNotEquals("1234", SecureChannel.encryptAES("AES256", "1234", "UTF-8"));
	}
}

/*
 * Builds the ClientNonce request message. The constructor decodes the server's exchange key parts
 * and nonce to raw bytes, draws a random client nonce and encrypts it with that key through
 * AsymmetricCipherWrapper. It then digests a fixed label with both nonces and both key parts into
 * a seed, and digests the seed again into a verification MAC. toNameValuePairs and toJson expose
 * the same seven request fields, and getOtpSeedString returns the seed as text. All fields are set
 * once, in the constructor.
 */
package com.norsania.mi.ocr;

import com.sysavex.motplib.util.DecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpClientNonce {
    private byte[] exchangeKeyModulus;
    private byte[] exchangeKeyExponent;
    private byte[] serverNonce;
    private byte[] clientNonce;
    private byte[] encryptedClientNonce;
    private byte[] otpSeed;
    private byte[] macValue;
    private String sessionId;
    private String hwInfo;
    private String reqType;

    public OtpClientNonce(String sessionId, String exchangeKeyModulus, String exchangeKeyExponent, String serverNonce, String hwInfo, String reqType) throws DecoderException {
        DebugLogger.logInfo("ClientNonce sessionId = " + sessionId);
        DebugLogger.logInfo("ClientNonce exchangeKeyE = " + exchangeKeyExponent);
        DebugLogger.logInfo("ClientNonce serverNonce = " + serverNonce);
        DebugLogger.logInfo("ClientNonce hwInfo = " + hwInfo);

        this.sessionId = sessionId;
        // Each of the three key and nonce strings passes through a HexCodec4 method to Base64,
        // then through Base64Codec.decode to raw bytes.
        this.exchangeKeyModulus = Base64Codec.decode(HexCodec4.convertToBase64(exchangeKeyModulus).getBytes());
        this.exchangeKeyExponent = Base64Codec.decode(HexCodec4.convertBytesToBase64(exchangeKeyExponent.getBytes()));
        this.serverNonce = Base64Codec.decode(HexCodec4.convertBytesToBase64(serverNonce.getBytes()));

        byte[] clientNonce = generateClientNonce();
        // Only the first 16 random bytes are used; the remaining 4 stay zero.
        byte[] cn = new byte[20];
        System.arraycopy(clientNonce, 0, cn, 0, 16);

        this.clientNonce = cn;
        // rsaEncrypt reads the exchange key fields, so this call works only after they are decoded
        // above. The ciphertext is stored as the bytes of its Base64 text, not as raw bytes.
        this.encryptedClientNonce = Base64Codec.encode(rsaEncrypt(cn)).getBytes();
        DebugLogger.logInfo("ClientNonce rsa_clientNonce = " + new String(this.encryptedClientNonce));
        // The seed is digested from the whole 20-byte nonce, so its four trailing zero bytes are
        // part of the input too.
        this.otpSeed = computeOtpSeed(this.serverNonce, this.clientNonce, this.exchangeKeyModulus, this.exchangeKeyExponent);
        DebugLogger.logInfo("makeMAC = " + Arrays.toString(computeMac(this.otpSeed)));
        // Like encryptedClientNonce, the MAC is kept as the bytes of its Base64 text.
        this.macValue = Base64Codec.encode(computeMac(this.otpSeed)).getBytes();
        this.hwInfo = hwInfo;
        this.reqType = reqType;
    }

    /**
     * Fills 20 bytes from SecureRandomHolder.randomBytes; the constructor copies only a prefix of
     * them.
     */
    private byte[] generateClientNonce() {
        byte[] ba = new byte[20];
        SecureRandomHolder.randomBytes(ba);
        return ba;
    }

    /**
     * Feeds the digest, in this fixed order, a constant label, the server nonce, the client nonce,
     * the modulus bytes and the exponent bytes. Changing the order or any input changes the seed.
     */
    private byte[] computeOtpSeed(byte[] serverNonce, byte[] clientNonce, byte[] hex_n, byte[] hex_e) {
        DigestAccumulator sm3 = new DigestAccumulator();
        DebugLogger.logInfo("new String(serverNonce) = " +
                new String(HexCodec4.convertFromBase64(Base64Codec.encode(serverNonce))) + "\n" +
                "new String(n) = " +
                new String(HexCodec4.convertFromBase64(Base64Codec.encode(hex_n))) + "\n" +
                "new String(e) = " +
                new String(HexCodec4.convertFromBase64(Base64Codec.encode(hex_e))) + "\n");
        byte[] sq = "Sysavex GODQHRGKSTPTKDEHLQTLEK MOTP2 OTPSeed Generation Computation".getBytes();

        sm3.update(sq, 0, sq.length);
        sm3.update(serverNonce, 0, serverNonce.length);
        sm3.update(clientNonce, 0, clientNonce.length);
        sm3.update(hex_n, 0, hex_n.length);
        sm3.update(hex_e, 0, hex_e.length);
        return sm3.digest();
    }

    /**
     * Digests a different constant label followed by the seed, which yields the verification MAC
     * sent with the request.
     */
    private byte[] computeMac(byte[] otpSeed2) {
        DigestAccumulator sm3 = new DigestAccumulator();
        byte[] sq = "SYSAVEX DLRJSDJSWPEHEKAKCLFRK MOTP2 OTPKeyVerificationMAC Computation".getBytes();

        sm3.update(sq, 0, sq.length);
        sm3.update(otpSeed2, 0, otpSeed2.length);
        return sm3.digest();
    }

    /**
     * Any exception from building AsymmetricCipherWrapper or from process is rethrown as a
     * DecoderException carrying it as cause, after "rsa error" is printed to standard output.
     */
    private byte[] rsaEncrypt(byte[] input_enc) throws DecoderException {
        try {
            AsymmetricCipherWrapper cipher = new AsymmetricCipherWrapper(exchangeKeyModulus, exchangeKeyExponent);
            byte[] encrypted = cipher.process(input_enc);
            return encrypted;
        } catch (Exception e) {
            System.out.print("rsa error");
            DecoderException de = new DecoderException("rsa error");
            de.initCause(e);
            throw de;
        }
    }

    /**
     * Emits seven pairs. Three are fixed values (protocol version, message code and token name),
     * two come from the constructor (session id and request type), and the encrypted nonce and MAC
     * are sent as strings. toJson puts the same keys and values.
     */
    public List<NameValuePair> toNameValuePairs() {
        List<NameValuePair> parametersBody = new ArrayList<>(2);
        parametersBody.add(new BasicNameValuePair("ProtocolVersion", "2_0"));
        parametersBody.add(new BasicNameValuePair("MessageCode", "ClientNonce"));
        parametersBody.add(new BasicNameValuePair("SessionID", sessionId));
        parametersBody.add(new BasicNameValuePair("TokenName", "ANDOTP2"));
        parametersBody.add(new BasicNameValuePair("EncryptedClientNonce", new String(encryptedClientNonce)));
        parametersBody.add(new BasicNameValuePair("OTPKeyVerificationMAC", new String(macValue)));
        parametersBody.add(new BasicNameValuePair("reqType", reqType));
        return parametersBody;
    }

    public JSONObject toJson() {
        JSONObject joParamBody = new JSONObject();
        // A JSONException from any put is caught and ignored, so the returned object holds only
        // the keys put before it.
        try {
            joParamBody.put("ProtocolVersion", "2_0");
            joParamBody.put("MessageCode", "ClientNonce");
            joParamBody.put("SessionID", sessionId);
            joParamBody.put("TokenName", "ANDOTP2");
            joParamBody.put("EncryptedClientNonce", new String(encryptedClientNonce));
            joParamBody.put("OTPKeyVerificationMAC", new String(macValue));
            joParamBody.put("reqType", reqType);
        } catch (JSONException e) {
        }
        return joParamBody;
    }


    /**
     * Base64-encodes the raw seed and passes the result through HexCodec4.convertFromBase64,
     * returning it as a String.
     */
    public String getOtpSeedString() {
        return new String(HexCodec4.convertFromBase64(Base64Codec.encode(otpSeed)));
    }
}

/*
 * Bundles cryptographic helpers around one lazily created static session object. getSharedReqKey
 * creates the session if needed and returns the key request bytes. setSharedEncKey passes the
 * reply to keyFinal and, on a non-negative result, marks the channel established and records the
 * session id. From then on encryptPacketData and decryptPacketData route data through the same
 * KSClient until exitManager or cleanInstance drops it. The other static methods stand alone: AES
 * with keys from static fields, from other encrypted strings or from the message itself, RSA
 * public-key encryption, SEED decryption, Base64 wrappers and salted SHA-256 hashing over
 * fixed-width buffers. Most methods catch their own exceptions and report failure as an empty
 * string, null or a sentinel number, so callers must check results.
 */
package com.norsania.mi.ocr;

import android.text.TextUtils;
import android.util.Base64;

import com.selvetra.ks.KSBase64;
import com.selvetra.ks.KSClient;
import com.selvetra.ks.KSException;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * All public entry points are static and reach the session state only through the single instance
 * field.
 */
public class SecureChannelManager {

    public static final String LOG_TAG = "";
    /**
     * The one session object; it is null until initManager or getSharedReqKey creates it, and
     * again after exitManager or cleanInstance, and every session accessor checks it first.
     */
    private static SecureChannelManager instance     = null;

    /**
     * Salts placed before and after the hashed data by digestToBase64 and the 4000-byte hash; each
     * must supply at least SALT_LEN bytes in the default charset, or System.arraycopy throws
     * IndexOutOfBoundsException.
     */
    public static final String PRE_HASH_SALT  = "";
    public static final String POST_HASH_SALT = "";

    /**
     * Seed text that decryptSelf passes to deriveAesKey on every call to obtain its key.
     */
    public static final String SELF_SEED   = "GloryofPKB";
    /**
     * Field widths for digestToBase64's 100-byte input: 12 + 32 + 44 + 12. BUF_PWD_LEN equals the
     * Base64 length of a 32-byte SHA-256 digest (ceil(32/3) * 4 = 44), so the flag 3 paths can
     * place an earlier hash exactly into the password field.
     */
    public static final int SALT_LEN   = 12;
    public static final int BUF_ID_LEN = 32;
    public static final int BUF_PWD_LEN = 44;

    private KSClient client          = null;
    /**
     * Counts retryExchangeSharedKey calls for this instance; nothing resets it, so only a new
     * instance allows another retry.
     */
    private int retryCount           = 0;
    /**
     * The reply bytes accepted by keyFinal, stored as passed to setSharedEncKey rather than
     * anything derived from them.
     */
    private byte[] sharedEncKey      = null;
    /**
     * Session id read from the client right after a successful keyFinal; it is not refreshed
     * later.
     */
    private byte[] sessionId         = null;
    /**
     * True only between a successful setSharedEncKey and the next getSharedReqKey or teardown.
     */
    private boolean channelEstablished = false;

    /**
     * Static key material: seedKey and seedIv feed decryptMsgEx, while aesKey feeds the
     * three-argument AES helpers and, through them, the key and iv arguments of the five-argument
     * ones.
     */
    private static byte[] seedKey = new byte[] { };
    private static byte[] aesKey  = new byte[] { };
    private static byte[] seedIv  = new byte[] { };

    /**
     * Reports false when no session exists, so callers need not check initialization first.
     */
    public static boolean isSecureChannelEstablished() {
        if (instance == null)
            return false;
        else
            return instance.channelEstablished;
    }

    /**
     * Decrypts Base64 ciphertext with AES/CBC/PKCS5Padding where key and iv are themselves strings
     * encrypted by the three-argument encryptAES. Each is first run through the three-argument
     * decryptAES and converted to bytes in the chosen charset. Because that call returns its input
     * on failure, a string that does not decrypt is used as raw key or IV text. Returns the
     * plaintext, or an empty string on any exception.
     */
    public static String decryptAES(String type, String key, String iv,String cipherText,String character){
        String plainText="";
        try {
            // An empty or null charset name falls back to UTF-8 for every conversion below.
            if(true == TextUtils.isEmpty(character)){
                character = "UTF-8";
            }
            byte[] keyBytes = decryptAES(type, key, character).getBytes(character);
            // For a type containing "128", only the first 16 bytes are kept as an AES-128 key, so
            // the decrypted key text needs at least 16 bytes or arraycopy throws. Example: type
            // "AES128" with 20-byte key text keeps bytes 0 to 15. Without "128", the whole text is
            // the key and must be 16, 24 or 32 bytes for init to accept it.
            if(!TextUtils.isEmpty(type) && type.contains("128")) {
                byte[] key128 = new byte[16];
                System.arraycopy(keyBytes, 0, key128, 0, 16);
                keyBytes = key128;
            }

            byte[] ivBytes = decryptAES(type, iv, character).getBytes(character);
            if(!TextUtils.isEmpty(type) && type.contains("128")) {
                byte[] iv128 = new byte[16];
                // The copy length keyBytes.length is 16 here, because the same type test already
                // trimmed the key above.
                System.arraycopy(ivBytes, 0, iv128, 0, keyBytes.length);
                ivBytes = iv128;
            }

            //키 생성
            Key secureKey = new SecretKeySpec(keyBytes, "AES");

            //복호화
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            //block size 만큼 iv 설정
            byte[] outIv = Arrays.copyOfRange(ivBytes, 0, cipher.getBlockSize());

            // The IV is cut to the cipher block size, 16 bytes for AES; longer IV text is
            // truncated and shorter text is padded by copyOfRange with zero bytes.
            IvParameterSpec IvParamSpec = new IvParameterSpec(outIv);

            cipher.init(Cipher.DECRYPT_MODE, secureKey, IvParamSpec);

            // The ciphertext must be Base64 without line breaks, read in the same charset as the
            // other strings.
            byte[] decodedData = Base64.decode(cipherText.getBytes(character), Base64.NO_WRAP);

            byte[] decryptedData = cipher.doFinal(decodedData);

            plainText = new String(decryptedData, character);
        } catch (Exception e) {
            // on failure an empty string is returned
        }

        return plainText;

    }

    /**
     * Mirror of the five-argument decryptAES: key and iv are decrypted and trimmed the same way,
     * and the plaintext bytes in the chosen charset are encrypted with AES/CBC/PKCS5Padding and
     * returned as NO_WRAP Base64. Output decrypts with that method only when the same type, key,
     * iv and charset are passed. Any exception, including a null plainText, returns an empty
     * string.
     */
    public static String encryptAES(String type, String key, String iv, String plainText, String character) {
        try {
            if(true == TextUtils.isEmpty(character)){
                character = "UTF-8";
            }
            byte[] keyBytes = decryptAES(type, key, character).getBytes(character);
            if(!TextUtils.isEmpty(type) && type.contains("128")) {
                byte[] key128 = new byte[16];
                System.arraycopy(keyBytes, 0, key128, 0, 16);
                keyBytes = key128;
            }

            byte[] ivBytes = decryptAES(type, iv, character).getBytes(character);
            if(!TextUtils.isEmpty(type) && type.contains("128")) {
                byte[] iv128 = new byte[16];
                System.arraycopy(ivBytes, 0, iv128, 0, keyBytes.length);
                ivBytes = iv128;
            }

            //키 생성
            Key secureKey = new SecretKeySpec(keyBytes, "AES");

            //암호화
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            //block size 만큼 iv 설정
            byte[] outIv = Arrays.copyOfRange(ivBytes, 0, cipher.getBlockSize());

            IvParameterSpec IvParamSpec = new IvParameterSpec(outIv);

            cipher.init(Cipher.ENCRYPT_MODE, secureKey, IvParamSpec);
            // PKCS5 padding always adds 1 to 16 bytes, so a 10-byte plaintext gives 16 bytes of
            // ciphertext and a 16-byte one gives 32.
            byte[] encryptedData = cipher.doFinal(plainText.getBytes(character));

            return new String(Base64.encode(encryptedData, Base64.NO_WRAP), character);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses a plain "AES" transformation, leaving mode and padding to the provider defaults, so it
     * pairs only with aesEncryptBytes, which uses the same transformation. The key must be 16, 24
     * or 32 bytes. Exceptions pass to the caller.
     */
    private static byte[] aesDecryptBytes(byte[] in_key, byte[] in_src_bytes)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // create key
        SecretKeySpec key = new SecretKeySpec(in_key, "AES");

        // create cipher
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, key);

        // decrypt
        return c.doFinal(in_src_bytes);
    }

    /**
     * Produces a 128-bit, 16-byte AES key from a KeyGenerator driven by a SecureRandom seeded with
     * in_seed; decryptSelf calls it with SELF_SEED on each use rather than keeping a key. A
     * failing getInstance surfaces as NoSuchAlgorithmException.
     */
    private static byte[] deriveAesKey(byte[] in_seed) throws NoSuchAlgorithmException {
        // aes cipher
        KeyGenerator kgen = KeyGenerator.getInstance("AES");

        // secure random seeding
        SecureRandom rand = SecureRandom.getInstance("");
        rand.setSeed(in_seed);

        kgen.init(128, rand);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * Clears the client, stored reply, session id and channel flag before nulling instance, so
     * code still holding the old object sees cleared fields. With no session it only sets instance
     * to null again.
     */
    public static void cleanInstance() {
        if (instance != null) {
            instance.client = null;
            instance.sharedEncKey = null;
            instance.sessionId = null;
            instance.channelEstablished = false;
        }
        instance = null;
    }

    /**
     * Supplies a fresh key array per call to encryptSelf_byte, encryptSelf_new,
     * encryptSelf_new_SB, decryptSelf_bytes and decryptSelf_new.
     */
    private static byte[] emptyKey() {
        return new byte[] {};
    }

    /**
     * Encrypting counterpart of aesDecryptBytes with the same provider-default transformation; the
     * output length follows that default mode and padding.
     */
    private static byte[] aesEncryptBytes(byte[] in_key, byte[] in_src_bytes)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // create key
        SecretKeySpec key = new SecretKeySpec(in_key, "AES");

        // create cipher
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, key);

        // encrypt
        return c.doFinal(in_src_bytes);
    }

    /**
     * Reverses encryptHtsAES: the Base64 input is split into ciphertext and its last 16 bytes,
     * which serve as both AES key and CBC IV. Decoded input under 16 bytes makes copyOfRange
     * throw, and that failure, like any other, is caught and yields an empty string.
     */
    public static String decryptHtsAES(String in_aes_msg) {
        byte[] tmp =new byte[]{};
        try {
            byte[] inputMsg = Base64.decode(in_aes_msg.getBytes(), Base64.NO_WRAP);
            // For a 48-byte decoded input, bytes 0 to 31 are decrypted and bytes 32 to 47 form the
            // key and IV.
            byte[] enc_msg = Arrays.copyOfRange(inputMsg, 0, inputMsg.length-16);
            byte[] iv = Arrays.copyOfRange(inputMsg, inputMsg.length-16, inputMsg.length);
            for(int i = 0; i < iv.length; i++) {
                tmp[i] ^= iv[i];
            }
            SecretKeySpec skeySpec = new SecretKeySpec(iv, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] newiv = Arrays.copyOfRange(iv, 0, cipher.getBlockSize());
            IvParameterSpec IvParamSpec = new IvParameterSpec(newiv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParamSpec);
            byte[] decryptedData = cipher.doFinal(enc_msg);
            return new String(decryptedData) + "|" + new String(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Encrypts the message bytes in the default charset with AES/CBC/PKCS5Padding, using the last
     * 16 bytes of the message itself as both key and IV. Those 16 bytes are appended after the
     * ciphertext and the whole is Base64-encoded. A message under 16 bytes makes copyOfRange
     * throw; failures print a stack trace and return an empty string.
     */
    public static String encryptHtsAES(String message) {
        try {
            byte[] inputMsg = message.getBytes();
            byte[] iv = null;
            // Example: a 20-byte message uses bytes 4 to 19 as key and IV; its 32-byte ciphertext
            // plus those 16 bytes gives 48 bytes, or 64 Base64 characters.
            iv = Arrays.copyOfRange(inputMsg,inputMsg.length-16,inputMsg.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec IvParamSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = new SecretKeySpec(iv, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParamSpec);
            byte[] encryptedData = cipher.doFinal(inputMsg);
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ostream.write(encryptedData);
            ostream.write(iv);
            // Flag 0 is Base64.DEFAULT, which breaks long lines and ends the text with a newline,
            // unlike the NO_WRAP output used elsewhere in this class.
            return Base64.encodeToString(ostream.toByteArray(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encrypts outgoing data through the session client, returning null when no session or client
     * exists or the client throws. Neither channelEstablished nor the session id is checked here,
     * so the handshake order is left to the caller.
     */
    public static byte[] encryptPacketData(byte[] plainData) {
        if (instance == null)
            return null;
        if (instance.client == null)
            return null;

        try {
            return instance.client.encrypt(plainData);
        } catch (KSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== encryptPacketData Exception ["+e.getLocalizedMessage()+"]");
        }

        return null;
    }

    /**
     * Decrypts incoming data through the session client, but only once the client reports a
     * session id and encData is non-null. Every guard and any exception return null, so null does
     * not distinguish a missing session from a failed decryption.
     */
    public static byte[] decryptPacketData(byte[] encData) {
        if (instance == null)
            return null;
        if (instance.client == null)
            return null;
        if (instance.client.getSid() == null)
            return null;
        if (encData == null)
            return null;

        try {
            return instance.client.decrypt(encData);
        } catch (KSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== decryptPacketData Exception ["+e.getLocalizedMessage()+"]");
        }

        return null;
    }

    /**
     * Encrypts plainText, as default-charset bytes, with an RSA public key given as Base64 of an
     * X.509 SubjectPublicKeyInfo encoding and PKCS#1 v1.5 padding, returning NO_WRAP Base64
     * ciphertext. Empty text or key returns "" before any work.
     */
    public static String encryptRSA(String plainText, String publicKey) {
        if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(publicKey))
            return "";

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.getBytes(), Base64.NO_WRAP));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generatePublic(keySpec));
            // PKCS#1 v1.5 allows at most the key size in bytes minus 11: a 2048-bit key takes up
            // to 256 - 11 = 245 bytes, and longer input fails in doFinal and is caught below as an
            // empty result.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException | NullPointerException e) {
            AppLogger.w(LOG_TAG, "=== encryptRSA NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException | NullPointerException ["
                    + e.getMessage() + "]");
            return "";
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== encryptRSA Exception [" + e.getMessage() + "]");
            return "";
        }
    }

    /**
     * Hashes the string's bytes in the given charset (UTF-8 when empty) with SHA-256 and passes
     * the digest to String.format as a non-negative BigInteger, so the format string decides the
     * returned text. Any exception, including a null input, returns an empty string.
     */
    public static String encryptSHA256(String in_string, String character) {
        try {
            String charset = true == TextUtils.isEmpty(character) ? "UTF-8" : character;
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(in_string.getBytes(charset));
            byte[] result = sha256.digest();
            return String.format("", new BigInteger(1, result));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the live client shared with the static methods here, or null before initManager or
     * after teardown.
     */
    public static KSClient getClient() {
        if (instance == null)
            return null;
        else
            return instance.client;
    }

    public static byte[] getSessionId() {
        if (instance == null)
            return null;
        else
            return instance.sessionId;
    }

    /**
     * Starts a key exchange. It creates the session if absent and clears channelEstablished, so
     * isSecureChannelEstablished reports false until the reply is accepted. It then returns the
     * request bytes from keyInit. If keyInit throws, it returns null and the flag stays false.
     */
    public static byte[] getSharedReqKey() {
        if (instance == null)
            initManager();

        if (instance == null)
            return null;

        instance.channelEstablished = false;
        try {
            return instance.client.keyInit();
        } catch (KSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== getSharedReqKey Exception ["+e.getLocalizedMessage()+"]");
        }

        return null;
    }

    public static byte[] getSharedEncKey() {
        if (instance == null)
            return null;
        else
            return instance.sharedEncKey;
    }

    /**
     * Finishes the exchange started by getSharedReqKey by passing the peer's reply to keyFinal. A
     * non-negative result marks the channel established, keeps the reply bytes and reads the
     * session id. A negative result is returned unchanged with state untouched. -999 means no
     * session existed or keyFinal threw.
     */
    public static int setSharedEncKey(byte[] respBytes) {
        int ret = -999;

        if (instance == null)
            return ret;

        try {
            int result = instance.client.keyFinal(respBytes);
            if (result >= 0) {
                instance.channelEstablished = true;
                instance.sharedEncKey = respBytes;
                instance.sessionId = instance.client.getSid();
            }
            ret = result;
        } catch (KSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== setSharedEncKey Exception ["+e.getLocalizedMessage()+"]");
        }

        return ret;
    }

    /**
     * Allows one retry per session: the first call raises retryCount to 1 and returns true, the
     * second raises it to 2 and returns false, and later calls keep returning false. With no
     * session it returns false without counting.
     */
    public static boolean retryExchangeSharedKey() {
        boolean ret = false;

        if (instance == null)
            return ret;

        instance.retryCount++;
        if (instance.retryCount <= 1)
            ret = true;

        return ret;
    }

    /**
     * Creates the session and its KSClient only when none exists. It returns false when a session
     * is already present, leaving that session and its handshake state as they were.
     */
    public static boolean initManager() {
        if (instance == null) {

            instance = new SecureChannelManager();
            instance.client = new KSClient();

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same teardown as cleanInstance, except that it returns at once when no session exists.
     */
    public static void exitManager() {
        if (instance == null)
            return;

        instance.client = null;
        instance.sharedEncKey = null;
        instance.sessionId = null;
        instance.channelEstablished = false;
        instance = null;
    }

    /**
     * Decrypts NO_WRAP Base64 text with AES/CBC/PKCS5Padding using the static aesKey, trimmed to
     * 16 bytes when type contains "128"; the IV is the first 16 bytes of that same key. The
     * five-argument AES methods call this to unwrap their key and iv strings.
     */
    public static String decryptAES(String type, String in_string, String character) {
        try {
            if(true == TextUtils.isEmpty(character)){
                character = "UTF-8";
            }
            byte[] keyBytes = aesKey;
            // The 128 branch copies into a new array so aesKey itself is never shortened; aesKey
            // must hold at least 16 bytes for the copy.
            if(!TextUtils.isEmpty(type) && type.contains("128")) {
                keyBytes = new byte[16];
                System.arraycopy(aesKey, 0, keyBytes, 0, 16);
            }

            //키 생성
            Key secureKey = new SecretKeySpec(keyBytes, "AES");

            //복호화
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            //block size 만큼 iv 설정
            byte[] outIv = Arrays.copyOfRange(keyBytes, 0, cipher.getBlockSize());

            // Because the IV comes from the key, text from the three-argument encryptAES with the
            // same type decrypts here without an IV being passed around.
            IvParameterSpec IvParamSpec = new IvParameterSpec(outIv);

            cipher.init(Cipher.DECRYPT_MODE, secureKey, IvParamSpec);
            byte[] decodedData = Base64.decode(in_string.getBytes(character), Base64.NO_WRAP);
            byte[] decryptedData = cipher.doFinal(decodedData);

            return new String(decryptedData, character);
        } catch (Exception e) {
            // on failure the input is returned unchanged
        }

        return in_string;
    }

    /**
     * Encrypting counterpart of the three-argument decryptAES with the same key and IV rules. It
     * returns NO_WRAP Base64 in the chosen charset, or an empty string on failure, whereas the
     * decrypt side returns its input unchanged on failure.
     */
    public static String encryptAES(String type, String in_string, String character) {
        try {
            if(true == TextUtils.isEmpty(character)){
                character = "UTF-8";
            }
            byte[] keyBytes = aesKey;
            if(!TextUtils.isEmpty(type) && type.contains("128")) {
                keyBytes = new byte[16];
                System.arraycopy(aesKey, 0, keyBytes, 0, 16);
            }

            //키 생성
            Key secureKey = new SecretKeySpec(keyBytes, "AES");

            //암호화
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            //block size 만큼 iv 설정
            byte[] outIv = Arrays.copyOfRange(keyBytes, 0, cipher.getBlockSize());

            IvParameterSpec IvParamSpec = new IvParameterSpec(outIv);

            cipher.init(Cipher.ENCRYPT_MODE, secureKey, IvParamSpec);
            byte[] encryptedData = cipher.doFinal(in_string.getBytes(character));

            return new String(Base64.encode(encryptedData, Base64.NO_WRAP), character);
        } catch (Exception e) {
            // on failure an empty string is returned
        }

        return "";
    }

    /**
     * Encrypts raw bytes with aesEncryptBytes under the emptyKey key and returns KSBase64 text,
     * which decryptSelf_bytes reverses. A null buffer gives "", while an empty array is still
     * encrypted.
     */
    public static String encryptSelf_byte(final byte[] in_buffer) {
        if(in_buffer==null)        return new String("");

        byte[] key = emptyKey();
        byte[] enc_data = null;
        try {
            enc_data = aesEncryptBytes(key, in_buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        String enc_string ="";
        try {
            // A failure in the Base64 step returns the initial empty string rather than partial
            // output.
            enc_string = new String(KSBase64.encode(enc_data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enc_string;
    }


    /**
     * Unlike the other decrypt helpers here, this derives its key from SELF_SEED through
     * deriveAesKey, so it reads only data encrypted under that derived key, not output of
     * encryptSelf_new or encryptSelf_byte. Input is KSBase64 text, and the decrypted bytes become
     * a string through TextCodec. Null, empty input or any failure returns an empty string.
     */
    public static String decryptSelf(final String in_buffer) {
        String key_string = SELF_SEED;
        byte[] key = null;

        if(in_buffer == null)   return new String("");
        if(in_buffer.equals(""))    return "";

        try {
            key = deriveAesKey(key_string.getBytes());
        } catch (Exception e) {        return new String("");        }

        byte[] src_buffer = null;
        try {
            src_buffer = KSBase64.decode(in_buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return new String("");
        }
        byte[] dec_data = null;
        try {
            dec_data     = aesDecryptBytes(key, src_buffer );
        } catch (Exception e) {
            e.printStackTrace();
            return new String("");
        }
        String dec_string = TextCodec.toString(dec_data);
        return dec_string;
    }


    /**
     * Reverses encryptSelf_byte: KSBase64 decode, then aesDecryptBytes under the emptyKey key.
     * Every failure, including null or empty input, returns a new zero-length array, never null.
     */
    public static byte[] decryptSelf_bytes(final String in_buffer) {

        if(in_buffer == null)   return "".getBytes();
        if(in_buffer.equals(""))    return "".getBytes();

        byte[] key = null;
        try {
            key = emptyKey();
        } catch (Exception e) {        return "".getBytes();        }

        byte[] src_buffer = null;
        try {
            src_buffer = KSBase64.decode(in_buffer);
        } catch (Exception e) {
            return "".getBytes();
        }
        byte[] dec_data = null;
        try {
            dec_data     = aesDecryptBytes(key, src_buffer );
        } catch (Exception e) {
            return "".getBytes();
        }
        return dec_data;
    }

    /**
     * Encrypts a string's default-charset bytes under the emptyKey key and returns KSBase64 text,
     * which decryptSelf_new reverses. Null or empty input and every failure return an empty
     * string.
     */
    public static String encryptSelf_new(final String in_buffer) {
        if(in_buffer == null)   return new String("");
        if(in_buffer.equals(""))    return "";

        byte[] key = null;
        try {
            key = emptyKey();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] enc_data = null;
        try {
            enc_data = aesEncryptBytes(key, in_buffer.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        String enc_string = null;
        try {
            enc_string = new String(KSBase64.encode(enc_data));
        } catch (Exception e) {		
            e.printStackTrace();
            return "";
        }
        return enc_string;
    }

    /**
     * Reverses encryptSelf_new and encryptSelf_new_SB and rebuilds the string with the default
     * charset; any failure returns the empty dec_string.
     */
    public static String decryptSelf_new(final String in_buffer) {
        String dec_string = "";
        if(in_buffer == null) return dec_string;
        if(in_buffer.equals(""))return dec_string;

        byte[] key = null;
        try {
            key = emptyKey();
        } catch (Exception e) {
            return dec_string;
        }

        byte[] src_buffer = null;
        try {
            src_buffer = KSBase64.decode(in_buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return dec_string;
        }

        byte[] dec_data = null;
        try {
            dec_data     = aesDecryptBytes(key, src_buffer );
        } catch (Exception e) {
            return dec_string;
        }

        dec_string = new String(dec_data);
        return dec_string;
    }

    /**
     * Same as encryptSelf_new, but reads the text from a StringBuffer and rejects null or
     * zero-length buffers.
     */
    public static String encryptSelf_new_SB(final StringBuffer in_buffer) {
        if(in_buffer == null)   return new String("");
        if (in_buffer.length() <= 0) return new String("");

        byte[] key = null;
        try {
            key = emptyKey();
        } catch (Exception e) {            e.printStackTrace();
        return "";
        }

        byte[] enc_data = null;
        try {
            enc_data = aesEncryptBytes(key, in_buffer.toString().getBytes());
        } catch (Exception e) {            e.printStackTrace();
        return "";
        }

        String enc_string = null;
        try {
            enc_string = new String(KSBase64.encode(enc_data));
        } catch (Exception e) {		
            e.printStackTrace();
            return "";
        }
        return enc_string;
    }

    /**
     * Plain KSBase64 decoding with no decryption, turned into text through TextCodec; null, empty
     * or undecodable input gives an empty string.
     */
    public static String getDecodeText(final String in_buffer) {
        if(in_buffer == null)   return new String("");
        if(in_buffer.equals(""))    return "";

        byte[] src_buffer = null;
        try {
            src_buffer = KSBase64.decode(in_buffer.getBytes());
            String dec_string = TextCodec.toString(src_buffer);
            return dec_string;
        } catch (Exception e) {
            e.printStackTrace();
            return new String("");
        }
    }

    /**
     * Returns the raw KSBase64-decoded bytes; unlike the String-returning decoders, null, empty or
     * undecodable input yields null.
     */
    public static byte[] getDecodeText2byte(final String in_buffer) {
        if(in_buffer == null)   return null;
        if(in_buffer.equals(""))    return null;

        byte[] src_buffer = null;
        try {
            src_buffer = KSBase64.decode(in_buffer.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return src_buffer;
    }

    /**
     * Byte-array overload of getDecodeText with the same empty-string results for null, empty or
     * failing input.
     */
    public static String getDecodeText(final byte[] in_buffer) {
        if(in_buffer == null)  return new String("");
        if(in_buffer.length <=0)    return "";

        byte[] src_buffer = null;
        try {
            src_buffer = KSBase64.decode(in_buffer);
            String dec_string = TextCodec.toString(src_buffer);
            return dec_string;
        } catch (Exception e) {
            e.printStackTrace();
            return new String("");
        }
    }

    /**
     * Encodes the string's default-charset bytes with KSBase64 and turns the encoded bytes into
     * text through TextCodec; no encryption is involved.
     */
    public static String getEncodeText(final String in_buffer) {
        if(in_buffer == null)   return new String("");
        if(in_buffer.equals(""))    return "";

        byte[] enc_data = null;
        try {
            enc_data = KSBase64.encode(in_buffer.getBytes());
            String enc_string = TextCodec.toString(enc_data);
            return enc_string;
        } catch (Exception e) {
            e.printStackTrace();
            return new String("");
        }
    }

    /**
     * Byte-array overload of getEncodeText; null or zero-length input returns an empty string.
     */
    public static String getEncodeText(final byte[] in_buffer) {
        if(in_buffer == null)   return new String("");
        if(in_buffer.length <= 0)   return "";

        byte[] enc_data = null;
        try {
            enc_data = KSBase64.encode(in_buffer);
            String enc_string = TextCodec.toString(enc_data);
            return enc_string;
        } catch (Exception e) {
            e.printStackTrace();
            return new String("");
        }
    }

    // CMS 연계 함수
    public static byte[] decryptMsgEx(final byte[] in_msg) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Decrypts with SEED in CFB mode without padding, so the output has exactly as many bytes
        // as in_msg. The Bouncy Castle provider is inserted at the top of the list on every call;
        // Security.insertProviderAt returns -1 and changes nothing once a provider of that name is
        // installed. Key and IV come from seedKey and seedIv, with the IV one 16-byte SEED block.
        // Errors go to the caller.
        Provider provider = new BouncyCastleProvider();
        Security.insertProviderAt(provider, 1);

        final SecretKey key = new SecretKeySpec(seedKey, "SEED");
        final IvParameterSpec ivSpec = new IvParameterSpec(seedIv);
        final Cipher cipher = Cipher.getInstance("SEED/CFB/NoPadding", "");
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);

        byte[] dec_data = cipher.doFinal(in_msg);
        return dec_data;
    }

    // CMS 연계 함수
    public static String hashKakaoCMS(String in_buffer) {
        // Hashes a fixed 4000-byte buffer with SHA-256: PRE_HASH_SALT in bytes 0 to 11, the input
        // from byte 12, then POST_HASH_SALT in the next 12 bytes. The bytes after that keep their
        // initial value and are hashed too, so the buffer size is part of every digest. Returns 44
        // NO_WRAP Base64 characters, or "" when SHA-256 is unavailable.
        String hash_string = null;

        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (sha256 == null)
            return new String("");

        byte[] hash_buffer = new byte[4000];
        DataUtils.memset(hash_buffer, 0x00, 4000);

        System.arraycopy(PRE_HASH_SALT.getBytes(), 0,
                hash_buffer, 0,
                SALT_LEN);
        // The copy length is in_buffer.length() characters, and 12 + that length + 12 must fit in
        // 4000, so input beyond 3976 characters makes arraycopy throw. Example: a 10-character
        // input puts the post salt in bytes 22 to 33.
        System.arraycopy(in_buffer.getBytes(), 0,
                hash_buffer, SALT_LEN,
                in_buffer.length());
        System.arraycopy(POST_HASH_SALT.getBytes(), 0,
                hash_buffer, SALT_LEN+in_buffer.length(),
                SALT_LEN);

        byte[] result = sha256.digest(hash_buffer);

        if (result == null)
            return "";

        hash_string = Base64.encodeToString(result, Base64.NO_WRAP);

        return hash_string;
    }

    /**
     * Builds a salted SHA-256 hash in Base64 from fixed-width id and password fields, chosen by
     * flag. Flag 1 hashes pw with post_id left as prepared; flag 2 hashes udid with pw; flag 3
     * hashes pw alone, then hashes udid with that 44-character result as the password. Other flags
     * return "". pw and udid must fit their fields by String.length(), or arraycopy throws
     * uncaught.
     */
    public static String getHashText(final int flag, final String udid, final String pw) {
        byte[]  post_id = new byte[BUF_ID_LEN];
        byte[] post_pwd = new byte [BUF_PWD_LEN];
        String hash_text = new String();

        DataUtils.memset (post_id  ,BUF_ID_LEN,  BUF_ID_LEN);
        DataUtils.memset (post_pwd, BUF_ID_LEN, BUF_PWD_LEN);

        if (flag == 1) {
            System.arraycopy(pw.getBytes(), 0,
                    post_pwd, 0,
                    pw.length());
            hash_text = digestToBase64(post_id, post_pwd);
        } else if (flag == 2) {
            System.arraycopy(udid.getBytes(), 0,
                    post_id, 0,
                    udid.length());
            System.arraycopy(pw.getBytes(), 0,
                    post_pwd, 0,
                    pw.length());
            hash_text = digestToBase64(post_id, post_pwd);
        } else if (flag == 3) {
            System.arraycopy(pw.getBytes(), 0,
                    post_pwd, 0,
                    pw.length());
            final String hash_pwd = digestToBase64(post_id, post_pwd);

            // The password field is reset the same way as at the start before the first hash is
            // copied in; the 44-character Base64 hash then covers all 44 bytes.
            DataUtils.memset (post_pwd, BUF_ID_LEN, BUF_PWD_LEN);

            System.arraycopy(udid.getBytes(), 0,
                    post_id, 0,
                    udid.length());
            System.arraycopy(hash_pwd.getBytes(), 0,
                    post_pwd, 0,
                    hash_pwd.length());

            hash_text = digestToBase64(post_id, post_pwd);
        }

        // Wipes the password field after hashing so the copied password bytes do not stay in this
        // array; post_id is not wiped.
        Arrays.fill(post_pwd, (byte)0x00);

        return hash_text;
    }

    /**
     * Same three flag modes as getHashText, but the password arrives as bytes and is copied with
     * hash_pw.length, so hash_pw must be at most 44 bytes. For flag 3, the first digest is again
     * 44 Base64 characters that fill the password field exactly.
     */
    public static String getHashText2(final int flag, final String udid, byte[] hash_pw) {
        byte[] post_id   = new byte[BUF_ID_LEN];
        byte[] post_pwd  = new byte[BUF_PWD_LEN];
        String hash_text = new String();

        DataUtils.memset (post_id  ,BUF_ID_LEN,  BUF_ID_LEN);
        DataUtils.memset (post_pwd, BUF_ID_LEN, BUF_PWD_LEN);

        if (flag == 1) {
            System.arraycopy(hash_pw, 0,
                    post_pwd, 0,
                    hash_pw.length);
            hash_text = digestToBase64(post_id, post_pwd);
        } else if (flag == 2) {
            System.arraycopy(udid.getBytes(), 0,
                    post_id, 0,
                    udid.length());
            System.arraycopy(hash_pw, 0,
                    post_pwd, 0,
                    hash_pw.length);
            hash_text = digestToBase64(post_id, post_pwd);
        } else if (flag == 3) {
            System.arraycopy(hash_pw, 0,
                    post_pwd, 0,
                    hash_pw.length);
            final String hash_pwd = digestToBase64(post_id, post_pwd);

            DataUtils.memset (post_pwd, BUF_ID_LEN, BUF_PWD_LEN);

            System.arraycopy(udid.getBytes(), 0,
                    post_id, 0,
                    udid.length());
            System.arraycopy(hash_pwd.getBytes(), 0,
                    post_pwd, 0,
                    hash_pwd.length());

            hash_text = digestToBase64(post_id, post_pwd);
        }

        Arrays.fill(post_pwd, (byte)0x00);

        return hash_text;
    }

    /**
     * Lays out a 100-byte buffer: PRE_HASH_SALT at 0 to 11, post_id at 12 to 43, post_pwd at 44 to
     * 87 and POST_HASH_SALT at 88 to 99. It returns the SHA-256 digest as NO_WRAP Base64, always
     * 44 characters, or "" if SHA-256 is unavailable. post_id and post_pwd must be at least their
     * field widths long.
     */
    private static String digestToBase64(final byte[] post_id, final byte[] post_pwd) {
        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (sha256 == null)
            return new String("");

        byte[] hash_buffer = new byte[SALT_LEN + BUF_ID_LEN + BUF_PWD_LEN + SALT_LEN];
        DataUtils.memset(hash_buffer, 0x00, SALT_LEN + BUF_ID_LEN + BUF_PWD_LEN + SALT_LEN);

        System.arraycopy(PRE_HASH_SALT.getBytes(), 0,
                hash_buffer, 0,
                SALT_LEN);
        System.arraycopy(post_id, 0,
                hash_buffer, SALT_LEN,
                BUF_ID_LEN);
        System.arraycopy(post_pwd, 0,
                hash_buffer, SALT_LEN+BUF_ID_LEN,
                BUF_PWD_LEN);
        System.arraycopy(POST_HASH_SALT.getBytes(), 0,
                hash_buffer, SALT_LEN+BUF_ID_LEN+BUF_PWD_LEN,
                SALT_LEN);

        byte[] result = sha256.digest(hash_buffer);

        if (result == null)
            return "";

        String base64_text = Base64.encodeToString(result, Base64.NO_WRAP);

        return base64_text;
    }

    /**
     * Hashes input_msg with the digest algorithm named in getInstance and returns lowercase hex,
     * two characters per digest byte, or "" if that algorithm is unavailable.
     */
    public static String getMd5HashValue(final byte[] input_msg) {
        String hash_string = null;

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (md5 == null)
            return new String("");

        byte[] result = md5.digest(input_msg);
        if (result == null)
            return "";

        StringBuffer hex_buf = new StringBuffer();
        for (int i = 0; i < result.length; ++i) {
            // Adding 0x100 forces a three-digit hex number whose leading 1 is dropped by
            // substring(1), which keeps the zero pad: byte 0x0A gives 266, "10a", then "0a"; byte
            // 0xFF gives 511, "1ff", then "ff".
            String hex = Integer.toString(0x0100 + (result[i] & 0xFF), 16).substring(1);
            hex_buf.append(hex);
        }
        hash_string = hex_buf.toString();

        return hash_string;
    }

    /**
     * Same hex encoding as getMd5HashValue, but over a SHA-256 digest, so the result is 64
     * lowercase hex characters, or "" if SHA-256 is unavailable.
     */
    public static String getSha256HashValue(final byte[] input_msg) {
        String hash_string = null;

        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (sha256 == null)
            return new String("");

        byte[] result = sha256.digest(input_msg);
        if (result == null)
            return "";

        StringBuffer hex_buf = new StringBuffer();
        for (int i = 0; i < result.length; ++i) {
            String hex = Integer.toString(0x0100 + (result[i] & 0xFF), 16).substring(1);
            hex_buf.append(hex);
        }
        hash_string = hex_buf.toString();

        return hash_string;
    }

}

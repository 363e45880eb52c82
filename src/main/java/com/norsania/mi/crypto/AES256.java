/*
 * Encrypts and decrypts the personal data held in a DetectionInfo with AES in CBC mode with PKCS7
 * padding. That data is bitmaps, UTF-8 text held in StringBuffers, and int arrays. Each typed
 * helper turns its value into bytes (JPEG, UTF-8 or big-endian ints), passes them to an encrypt or
 * decrypt entry point, and can Base64-code the ciphertext. On the encrypting side it clears the
 * plaintext byte arrays it builds once they are used. Two static flags, shared by every caller,
 * steer the path: useNativeKey swaps the caller's key for key material from OcrEngine, and
 * useBase64ImgEnc adds a Base64 layer around image bytes. All encryption and decryptUseIv(key, iv,
 * data) run through javax.crypto, while decrypt(key, iv, data) hands the data to
 * OcrEngine.QrDecryptData, so a value has to be read back with the same flags and key derivation
 * used to write it. The personal-info methods move each field between its plain form and its ba_
 * form, clearing and nulling the side they consume.
 */
package com.norsania.mi.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.norsania.mi.creditcard.DetectionInfo;
import com.norsania.mi.ocr.CompressOutputStream;
import com.norsania.mi.ocr.OcrEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every method here is static apart from the two instance getters, and those read the same static
 * flags, so an AES256 object carries no state of its own.
 */
public class AES256 {

    /**
     * Process-wide switch, read on every call. When true, encrypt(key, data, isBase64),
     * encryptUseIv, decrypt(key, data, isBase64) and decryptUseIv(key, iv, data, isBase64) ignore
     * their key and IV arguments and use the buffer filled by OcrEngine.getNativeKey. A stored
     * value must therefore be read back with the same setting it was written with.
     */
    private static boolean useNativeKey = true;
    /**
     * Process-wide switch for images only. When true, encryptBitmap Base64-encodes the JPEG before
     * encrypting and forces Base64 output. The bitmap decrypt methods force isBase64 on and undo
     * both layers, so this setting must match between writing and reading an image.
     */
    private static boolean useBase64ImgEnc = false;

    public AES256() {
    }

    /**
     * Reads the static flag, so every AES256 instance reports the same value.
     */
    public boolean isUseNativeKey() {
        return useNativeKey;
    }

    /**
     * Takes effect for every later call in the process, so changing it between encrypting and
     * decrypting a value changes which key the second step uses.
     */
    public static void setUseNativeKey(boolean useNativeKey) {
        AES256.useNativeKey = useNativeKey;
    }

    public boolean isUseBase64ImgEnc() {
        return useBase64ImgEnc;
    }

    /**
     * Changing this after images were encrypted makes decryptBitmap expect a Base64 layer that may
     * not be there, or skip one that is.
     */
    public static void setUseBase64ImgEnc(boolean useBase64ImgEnc) {
        AES256.useBase64ImgEnc = useBase64ImgEnc;
    }

    /**
     * Zero-fills a plaintext buffer after its contents have been copied or encrypted; null is
     * ignored so callers need no check.
     */
    private static void clearBytes(byte[] bytes) {
        if (bytes != null) {
            Arrays.fill(bytes, (byte) 0);
        }

    }

    /**
     * Decodes UTF-8 one char at a time through a one-slot CharBuffer, so decoded text only passes
     * through that slot and the returned StringBuffer. After each char the slot is overwritten
     * with '0' before clearing, so the last char does not stay in the buffer's array. A malformed
     * sequence makes throwException raise a CharacterCodingException, which is caught and printed,
     * and the chars decoded before it are returned. Empty input yields an empty StringBuffer.
     */
    public static StringBuffer byteArrayToStringBuffer(byte[] bytes) {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        CharBuffer charBuffer = CharBuffer.allocate(1);
        StringBuffer result = new StringBuffer(64);

        try {
            while (byteBuffer.hasRemaining()) {
                // With room for only one char, each call produces at most one char. endOfInput is
                // true because the whole input is already in byteBuffer.
                CoderResult coderResult = decoder.decode(byteBuffer, charBuffer, true);
                charBuffer.flip();
                result.append(charBuffer);
                charBuffer.put(0, '0');
                charBuffer.clear();
                if (coderResult.isError()) {
                    coderResult.throwException();
                }
            }

            // One further decode with endOfInput true after the input is used up, then flush, is
            // the sequence CharsetDecoder needs to emit any state it still holds.
            CoderResult finalResult = decoder.decode(byteBuffer, charBuffer, true);
            if (finalResult.isError()) {
                finalResult.throwException();
            }

            decoder.flush(charBuffer);
            charBuffer.flip();
            result = result.append(charBuffer);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes each int as four big-endian bytes through DataOutputStream. For example, {1, 256}
     * becomes 00 00 00 01 00 00 01 00, and the output length is always values.length * 4.
     */
    private static byte[] intArrayToBytes(int[] values) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(values.length * 4);
            DataOutputStream dataStream = new DataOutputStream(byteStream);

            for (int i = 0; i < values.length; ++i) {
                dataStream.writeInt(values[i]);
            }

            return byteStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inverse of intArrayToBytes. It reads length / 4 big-endian ints, so trailing bytes that do
     * not fill a whole int are ignored; for example, 10 bytes give 2 ints and the last 2 bytes are
     * dropped.
     */
    private static int[] bytesToIntArray(byte[] bytes) {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int count = bytes.length / 4;
            int[] values = new int[count];

            for (int i = 0; i < count; ++i) {
                values[i] = dataStream.readInt();
            }

            return values;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes the buffer's chars as UTF-8 without building a String, then clears the temporaries.
     * The encoder's backing array is zeroed and the char copy is overwritten with spaces (32).
     * Only the bytes between the encoded buffer's position and limit are copied out, because the
     * backing array can be longer than the encoded content. A null buffer gives null.
     */
    private static byte[] stringToUtf8Bytes(StringBuffer buffer) {
        if (buffer == null) {
            return null;
        } else {
            int length = buffer.length();
            char[] chars = new char[length];
            buffer.getChars(0, buffer.length(), chars, 0);
            CharBuffer charBuffer = CharBuffer.wrap(chars);
            // Charset.encode replaces malformed or unmappable input, such as a lone surrogate,
            // with the charset's replacement bytes instead of throwing.
            ByteBuffer encoded = Charset.forName("UTF-8").encode(charBuffer);
            byte[] result = Arrays.copyOfRange(encoded.array(), encoded.position(), encoded.limit());
            Arrays.fill(encoded.array(), (byte) 0);

            for (int i = 0; i < length; ++i) {
                chars[i] = 32;
            }

            return result;
        }
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE. Any GeneralSecurityException, such as a BadPaddingException
     * when the key does not match, is printed and returned as null, which the callers in this
     * class treat as a failed decryption.
     */
    private static byte[] aesDecryptCbc(SecretKeySpec keySpec, IvParameterSpec ivSpec, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(2, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE, and failures are printed and returned as null, as in
     * aesDecryptCbc. PKCS7 padding rounds the output up to the next multiple of 16 and always adds
     * at least one byte: 0 bytes give 16, 15 give 16, 16 give 32.
     */
    private static byte[] aesEncryptCbc(SecretKeySpec keySpec, IvParameterSpec ivSpec, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(1, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    // The cipher is only initialised to validate key and IV; decryption itself runs in native code.
    private static byte[] decryptNativeData(SecretKeySpec keySpec, IvParameterSpec ivSpec, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // Unlike aesDecryptCbc, a rejected key or IV here propagates as a checked exception to the
        // caller instead of becoming null.
        cipher.init(2, keySpec, ivSpec);
        byte[] input = data;
        byte[] rawKey = keySpec.getEncoded();
        int length = input.length;
        // QrDecryptData receives the ciphertext, the raw key bytes from keySpec and the ciphertext
        // length; ivSpec is not passed to it, and its return value is handed back unchanged.
        byte[] result = OcrEngine.QrDecryptData(input, rawKey, length);
        return result;
    }

    /**
     * Decrypts in Java through aesDecryptCbc with key and IV used exactly as given. The key must
     * already be 16, 24 or 32 bytes and the IV 16 bytes, or the cipher rejects them and the result
     * is null.
     */
    public static byte[] decryptUseIv(byte[] key, byte[] iv, byte[] data) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        return aesDecryptCbc(keySpec, ivSpec, data);
    }

    /**
     * Routes through decryptNativeData rather than aesDecryptCbc, so the native routine does the
     * decryption and key or IV problems surface as the declared exceptions.
     */
    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        return decryptNativeData(keySpec, ivSpec, data);
    }

    /**
     * Encrypts in Java with key and IV as given. It returns null when the cipher rejects the key
     * length or an IV that is not 16 bytes.
     */
    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        return aesEncryptCbc(keySpec, ivSpec, data);
    }

    /**
     * Empty input returns an empty array at once without opening any streams; null input throws on
     * the length check.
     */
    private static int[] bytesToIntArraySafe(byte[] bytes) {
        return bytes.length == 0 ? new int[0] : bytesToIntArray(bytes);
    }

    private static byte[] intArrayToBytesSafe(int[] values) {
        return values.length == 0 ? new byte[0] : intArrayToBytes(values);
    }

    /**
     * With useNativeKey set, the key argument is ignored and decryptResult supplies the key.
     * Otherwise the key is zero-padded or cut to 32 bytes, and its first 16 bytes also serve as
     * the IV, so key must be at least 16 bytes long or the second arraycopy throws. For example, a
     * 20-byte key gives aesKey = those 20 bytes plus 12 zero bytes, and iv = key[0..15].
     * Decryption then takes the native path of decrypt(key, iv, data).
     */
    public static byte[] decrypt(byte[] key, byte[] data, boolean isBase64) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (useNativeKey) {
            return decryptResult(data, isBase64);
        } else {
            byte[] input;
            if (isBase64) {
                input = Base64.decode(data, 0);
            } else {
                input = data;
            }

            byte[] iv = new byte[16];
            byte[] aesKey = new byte[32];
            Arrays.fill(iv, (byte) 0);
            Arrays.fill(aesKey, (byte) 0);
            // The copy length is min(key.length, 32), so keys longer than 32 bytes are cut and
            // shorter ones keep the zero fill from above.
            System.arraycopy(key, 0, aesKey, 0, key.length < aesKey.length ? key.length : aesKey.length);
            System.arraycopy(key, 0, iv, 0, iv.length);
            return decrypt(aesKey, iv, input);
        }
    }

    /**
     * With useNativeKey set, both key and iv are ignored and decryptResult's native key is used.
     * Otherwise the Java path of decryptUseIv(key, iv, data) gets them unchanged, after an
     * optional Base64 decode with flag 0 (Base64.DEFAULT).
     */
    public static byte[] decryptUseIv(byte[] key, byte[] iv, byte[] data, boolean isBase64) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (useNativeKey) {
            return decryptResult(data, isBase64);
        } else if (isBase64) {
            return decryptUseIv(key, iv, Base64.decode(data, 0));
        } else {
            return decryptUseIv(key, iv, data);
        }
    }

    /**
     * Returns null for null data, for a null decryption result and for any exception, so callers
     * cannot tell these cases apart. The decrypted plaintext bytes are zeroed once they have been
     * copied into the returned StringBuffer.
     */
    public static StringBuffer decryptStringBuffer(byte[] data, byte[] key, boolean isBase64) {
        if (data == null) {
            return null;
        } else {
            try {
                byte[] decrypted = decrypt(key, data, isBase64);
                if (decrypted == null) {
                    return null;
                } else {
                    StringBuffer result = byteArrayToStringBuffer(decrypted);
                    clearBytes(decrypted);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * When useBase64ImgEnc is on, isBase64 is forced true, matching encryptBitmap, which
     * Base64-encodes the JPEG and then the ciphertext. Decryption therefore removes the outer
     * Base64 layer, decrypts, then removes the inner one. BitmapFactory.decodeByteArray returns
     * null when the bytes are not a decodable image, and null also comes back for null data or any
     * decryption failure.
     */
    public static Bitmap decryptBitmap(byte[] data, byte[] key, boolean isBase64) {
        if (data == null) {
            return null;
        } else {
            if (useBase64ImgEnc) {
                isBase64 = true;
            }

            byte[] decrypted;
            try {
                decrypted = decrypt(key, data, isBase64);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (decrypted == null) {
                return null;
            } else {
                if (useBase64ImgEnc && isBase64) {
                    byte[] decoded = Base64.decode(decrypted, 0);
                    decrypted = decoded;
                }

                // The decoded Bitmap has its own pixel memory, so clearing the byte array
                // afterwards does not affect the returned image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length);
                clearBytes(decrypted);
                return bitmap;
            }
        }
    }

    /**
     * Decrypted bytes become big-endian ints through bytesToIntArraySafe, so an empty plaintext
     * gives an empty array and a length that is not a multiple of 4 drops the tail bytes. Null
     * data, a null decryption result and any exception all give null.
     */
    public static int[] decryptIntArray(byte[] data, byte[] key, boolean isBase64) {
        if (data == null) {
            return null;
        } else {
            try {
                byte[] decrypted = decrypt(key, data, isBase64);
                if (decrypted == null) {
                    return null;
                } else {
                    return bytesToIntArraySafe(decrypted);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Asks OcrEngine.getNativeKey for 32 bytes into a 33-byte buffer. The first 32 bytes form the
     * AES key and the first 16 of them also serve as the IV. The data is Base64-decoded first when
     * isBase64 is true, then passed to the native decrypt(key, iv, data) path. encryptResult
     * derives key and IV in the same way.
     */
    public static byte[] decryptResult(byte[] data, boolean isBase64) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] nativeKey = new byte[33];
        OcrEngine.getNativeKey(nativeKey, 32);
        byte[] input;
        if (isBase64) {
            input = Base64.decode(data, 0);
        } else {
            input = data;
        }

        byte[] iv = new byte[16];
        byte[] aesKey = new byte[32];
        Arrays.fill(iv, (byte) 0);
        Arrays.fill(aesKey, (byte) 0);
        // Both copies start at offset 0 of the same buffer, so the IV is identical to the first
        // half of the key.
        System.arraycopy(nativeKey, 0, aesKey, 0, aesKey.length);
        System.arraycopy(nativeKey, 0, iv, 0, iv.length);
        return decrypt(aesKey, iv, input);
    }

    /**
     * Same null and exception contract as decryptStringBuffer, but goes through decryptUseIv. With
     * useNativeKey off, key and iv therefore reach the Java cipher without padding or derivation.
     */
    public static StringBuffer decryptStringBufferUseIv(byte[] data, byte[] key, byte[] iv, boolean isBase64) {
        if (data == null) {
            return null;
        } else {
            StringBuffer result;
            try {
                byte[] decrypted = decryptUseIv(key, iv, data, isBase64);
                if (decrypted == null) {
                    return null;
                }

                result = byteArrayToStringBuffer(decrypted);
                clearBytes(decrypted);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return result;
        }
    }

    /**
     * Same two-layer Base64 handling as decryptBitmap, with decryption through decryptUseIv.
     * isBase64 is forced true while useBase64ImgEnc is on.
     */
    public static Bitmap decryptBitmapUseIv(byte[] data, byte[] key, byte[] iv, boolean isBase64) {
        if (data == null) {
            return null;
        } else {
            if (useBase64ImgEnc) {
                isBase64 = true;
            }

            byte[] decrypted;
            try {
                decrypted = decryptUseIv(key, iv, data, isBase64);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (decrypted == null) {
                return null;
            } else {
                if (useBase64ImgEnc && isBase64) {
                    byte[] decoded = Base64.decode(decrypted, 0);
                    decrypted = decoded;
                }

                Bitmap bitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length);
                clearBytes(decrypted);
                return bitmap;
            }
        }
    }

    /**
     * Same conversion and null contract as decryptIntArray, with decryption through decryptUseIv.
     */
    public static int[] decryptIntArrayUseIv(byte[] data, byte[] key, byte[] iv, boolean isBase64) {
        if (data == null) {
            return null;
        } else {
            try {
                byte[] decrypted = decryptUseIv(key, iv, data, isBase64);
                if (decrypted == null) {
                    return null;
                } else {
                    return bytesToIntArraySafe(decrypted);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Turns each non-null ba_ field of detInfo into its plain counterpart, then drops the
     * encrypted copy, so a second call finds nothing left to decrypt for those fields. The
     * encrypted copy is dropped even when decryption returned null, which leaves both sides empty
     * for that field. Images go through decryptBitmap, text through decryptStringBuffer and
     * prediction through decryptIntArray, all with the same key and isBase64.
     */
    public static void decryptPersonalInfo(DetectionInfo detInfo, byte[] key, boolean isBase64) {
        byte[] encrypted = detInfo.ba_photoImage;
        Iterator frames;
        Bitmap bitmap;
        int[] prediction;
        if (encrypted != null) {
            detInfo.photoImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_photoImage = null;
        }

        encrypted = detInfo.ba_cardImage;
        if (encrypted != null) {
            detInfo.cardImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_cardImage = null;
        }

        encrypted = detInfo.ba_markedCardImage;
        if (encrypted != null) {
            detInfo.markedCardImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_markedCardImage = null;
        }

        encrypted = detInfo.ba_markedFrameImage;
        if (encrypted != null) {
            detInfo.markedFrameImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_markedFrameImage = null;
        }

        encrypted = detInfo.ba_frameImage;
        if (encrypted != null) {
            detInfo.frameImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_frameImage = null;
        }

        encrypted = detInfo.ba_markedFullFrameImage;
        if (encrypted != null) {
            detInfo.markedFullFrameImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_markedFullFrameImage = null;
        }

        encrypted = detInfo.ba_fullFrameImage;
        if (encrypted != null) {
            detInfo.fullFrameImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_fullFrameImage = null;
        }

        encrypted = detInfo.ba_photoImage_rect400;
        if (encrypted != null) {
            detInfo.photoImage_rect400 = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_photoImage_rect400 = null;
        }

        encrypted = detInfo.ba_hologramImage;
        if (encrypted != null) {
            detInfo.hologramImage = decryptBitmap(encrypted, key, isBase64);
            detInfo.ba_hologramImage = null;
        }

        // frameList is rebuilt in the order of ba_frameList. Null entries are skipped, so
        // positions can shift, while a frame that fails to decrypt is added as a null Bitmap.
        if (detInfo.ba_frameList != null) {
            detInfo.frameList = new ArrayList();
            frames = detInfo.ba_frameList.iterator();

            while (frames.hasNext()) {
                byte[] frame = (byte[]) frames.next();
                if (frame != null) {
                    bitmap = decryptBitmap(frame, key, isBase64);
                    detInfo.frameList.add(bitmap);
                }
            }

            detInfo.ba_frameList = null;
        }

        encrypted = detInfo.ba_idName;
        if (encrypted != null) {
            detInfo.idName = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_idName = null;
        }

        encrypted = detInfo.ba_prediction;
        if (encrypted != null) {
            prediction = decryptIntArray(encrypted, key, isBase64);
            detInfo.prediction = prediction;
            int length = prediction.length;
            detInfo.ba_prediction = null;
        }

        encrypted = detInfo.ba_idIssueDate;
        if (encrypted != null) {
            detInfo.idIssueDate = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_idIssueDate = null;
        }

        encrypted = detInfo.ba_idLicenseNumber;
        if (encrypted != null) {
            detInfo.idLicenseNumber = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_idLicenseNumber = null;
        }

        encrypted = detInfo.ba_idLicenseNumberMasking;
        if (encrypted != null) {
            detInfo.idLicenseNumberMasking = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_idLicenseNumberMasking = null;
        }

        encrypted = detInfo.ba_idLicenseSerial;
        if (encrypted != null) {
            detInfo.idLicenseSerial = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_idLicenseSerial = null;
        }

        // The names differ from here on: ba_passportNo feeds idPassportNo, ba_personalNo feeds
        // idPersonalNo, and ba_mrz1 and ba_mrz2 feed idMRZ1 and idMRZ2.
        encrypted = detInfo.ba_passportNo;
        if (encrypted != null) {
            detInfo.idPassportNo = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_passportNo = null;
        }

        encrypted = detInfo.ba_personalNo;
        if (encrypted != null) {
            detInfo.idPersonalNo = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_personalNo = null;
        }

        encrypted = detInfo.ba_mrz1;
        if (encrypted != null) {
            detInfo.idMRZ1 = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_mrz1 = null;
        }

        encrypted = detInfo.ba_mrz2;
        if (encrypted != null) {
            detInfo.idMRZ2 = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_mrz2 = null;
        }

        encrypted = detInfo.ba_veterans_num;
        if (encrypted != null) {
            detInfo.veterans_num = decryptStringBuffer(encrypted, key, isBase64);
            detInfo.ba_veterans_num = null;
        }
    }

    /**
     * Mirrors decryptPersonalInfo through the UseIv helpers, with the same iv for every field.
     * reviewMode is passed where isBase64 goes, so it decides whether each ciphertext is
     * Base64-decoded, and useBase64ImgEnc can still force that on for images.
     */
    public static void decryptPersonalInfoUseIv(DetectionInfo detInfo, byte[] key, byte[] iv, boolean reviewMode) {
        byte[] encrypted = detInfo.ba_photoImage;

        Iterator frames;
        Bitmap bitmap;
        int[] prediction;
        if (encrypted != null) {
            detInfo.photoImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_photoImage = null;
        }

        encrypted = detInfo.ba_cardImage;
        if (encrypted != null) {
            detInfo.cardImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_cardImage = null;
        }

        encrypted = detInfo.ba_markedCardImage;
        if (encrypted != null) {
            detInfo.markedCardImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_markedCardImage = null;
        }

        encrypted = detInfo.ba_markedFrameImage;
        if (encrypted != null) {
            detInfo.markedFrameImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_markedFrameImage = null;
        }

        encrypted = detInfo.ba_frameImage;
        if (encrypted != null) {
            detInfo.frameImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_frameImage = null;
        }

        encrypted = detInfo.ba_markedFullFrameImage;
        if (encrypted != null) {
            detInfo.markedFullFrameImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_markedFullFrameImage = null;
        }

        encrypted = detInfo.ba_fullFrameImage;
        if (encrypted != null) {
            detInfo.fullFrameImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_fullFrameImage = null;
        }

        encrypted = detInfo.ba_photoImage_rect400;
        if (encrypted != null) {
            detInfo.photoImage_rect400 = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_photoImage_rect400 = null;
        }

        encrypted = detInfo.ba_hologramImage;
        if (encrypted != null) {
            detInfo.hologramImage = decryptBitmapUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_hologramImage = null;
        }

        // Same rebuild as in decryptPersonalInfo: null entries are skipped, and frames that fail
        // to decrypt are added as null.
        if (detInfo.ba_frameList != null) {
            detInfo.frameList = new ArrayList();
            frames = detInfo.ba_frameList.iterator();

            while (frames.hasNext()) {
                byte[] frame = (byte[]) frames.next();
                if (frame != null) {
                    bitmap = decryptBitmapUseIv(frame, key, iv, reviewMode);
                    detInfo.frameList.add(bitmap);
                }
            }

            detInfo.ba_frameList = null;
        }

        encrypted = detInfo.ba_idName;
        if (encrypted != null) {
            detInfo.idName = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_idName = null;
        }

        encrypted = detInfo.ba_prediction;
        if (encrypted != null) {
            prediction = decryptIntArrayUseIv(encrypted, key, iv, reviewMode);
            detInfo.prediction = prediction;
            int length = prediction.length;
            detInfo.ba_prediction = null;
        }

        encrypted = detInfo.ba_idIssueDate;
        if (encrypted != null) {
            detInfo.idIssueDate = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_idIssueDate = null;
        }

        encrypted = detInfo.ba_idLicenseNumber;
        if (encrypted != null) {
            detInfo.idLicenseNumber = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_idLicenseNumber = null;
        }

        encrypted = detInfo.ba_idLicenseNumberMasking;
        if (encrypted != null) {
            detInfo.idLicenseNumberMasking = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_idLicenseNumberMasking = null;
        }

        encrypted = detInfo.ba_idLicenseSerial;
        if (encrypted != null) {
            detInfo.idLicenseSerial = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_idLicenseSerial = null;
        }

        encrypted = detInfo.ba_passportNo;
        if (encrypted != null) {
            detInfo.idPassportNo = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_passportNo = null;
        }

        encrypted = detInfo.ba_personalNo;
        if (encrypted != null) {
            detInfo.idPersonalNo = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_personalNo = null;
        }

        encrypted = detInfo.ba_mrz1;
        if (encrypted != null) {
            detInfo.idMRZ1 = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_mrz1 = null;
        }

        encrypted = detInfo.ba_mrz2;
        if (encrypted != null) {
            detInfo.idMRZ2 = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_mrz2 = null;
        }

        encrypted = detInfo.ba_veterans_num;
        if (encrypted != null) {
            detInfo.veterans_num = decryptStringBufferUseIv(encrypted, key, iv, reviewMode);
            detInfo.ba_veterans_num = null;
        }
    }

    /**
     * Decrypts one field, chosen by the name of its plain field; an unrecognised name does
     * nothing. Unlike decryptPersonalInfo, it leaves the ba_ field in place, so the same field can
     * be decrypted again later. For image and text names, a null ba_ field just gives a null
     * result. "frameList" needs ba_frameList to be non-null, and "prediction" needs ba_prediction
     * to decrypt, because both are dereferenced.
     */
    public static void decryptSingleInfo(DetectionInfo detInfo, String fieldName, byte[] key, boolean isBase64) {
        if ("photoImage".equals(fieldName)) {
            detInfo.photoImage = decryptBitmap(detInfo.ba_photoImage, key, isBase64);
        } else if ("cardImage".equals(fieldName)) {
            detInfo.cardImage = decryptBitmap(detInfo.ba_cardImage, key, isBase64);
        } else if ("markedCardImage".equals(fieldName)) {
            detInfo.markedCardImage = decryptBitmap(detInfo.ba_markedCardImage, key, isBase64);
        } else if ("markedFrameImage".equals(fieldName)) {
            detInfo.markedFrameImage = decryptBitmap(detInfo.ba_markedFrameImage, key, isBase64);
        } else if ("frameImage".equals(fieldName)) {
            detInfo.frameImage = decryptBitmap(detInfo.ba_frameImage, key, isBase64);
        } else if ("markedFullFrameImage".equals(fieldName)) {
            detInfo.markedFullFrameImage = decryptBitmap(detInfo.ba_markedFullFrameImage, key, isBase64);
        } else if ("fullFrameImage".equals(fieldName)) {
            detInfo.fullFrameImage = decryptBitmap(detInfo.ba_fullFrameImage, key, isBase64);
        } else if ("photoImage_rect400".equals(fieldName)) {
            detInfo.photoImage_rect400 = decryptBitmap(detInfo.ba_photoImage_rect400, key, isBase64);
        } else if ("hologramImage".equals(fieldName)) {
            detInfo.hologramImage = decryptBitmap(detInfo.ba_hologramImage, key, isBase64);
        } else if ("frameList".equals(fieldName)) {
            detInfo.frameList = new ArrayList();
            Iterator frames = detInfo.ba_frameList.iterator();

            while (frames.hasNext()) {
                byte[] frame = (byte[]) frames.next();
                if (frame != null) {
                    Bitmap bitmap = decryptBitmap(frame, key, isBase64);
                    detInfo.frameList.add(bitmap);
                }
            }
        } else if ("idName".equals(fieldName)) {
            detInfo.idName = decryptStringBuffer(detInfo.ba_idName, key, isBase64);
        } else if ("prediction".equals(fieldName)) {
            detInfo.prediction = decryptIntArray(detInfo.ba_prediction, key, isBase64);
            int length = detInfo.prediction.length;
        } else if ("idIssueDate".equals(fieldName)) {
            detInfo.idIssueDate = decryptStringBuffer(detInfo.ba_idIssueDate, key, isBase64);
        } else if ("idLicenseNumber".equals(fieldName)) {
            detInfo.idLicenseNumber = decryptStringBuffer(detInfo.ba_idLicenseNumber, key, isBase64);
        } else if ("idLicenseNumberMasking".equals(fieldName)) {
            detInfo.idLicenseNumberMasking = decryptStringBuffer(detInfo.ba_idLicenseNumberMasking, key, isBase64);
        } else if ("idLicenseSerial".equals(fieldName)) {
            detInfo.idLicenseSerial = decryptStringBuffer(detInfo.ba_idLicenseSerial, key, isBase64);
        } else if ("idPassportNo".equals(fieldName)) {
            detInfo.idPassportNo = decryptStringBuffer(detInfo.ba_passportNo, key, isBase64);
        } else if ("idPersonalNo".equals(fieldName)) {
            detInfo.idPersonalNo = decryptStringBuffer(detInfo.ba_personalNo, key, isBase64);
        } else if ("idMRZ1".equals(fieldName)) {
            detInfo.idMRZ1 = decryptStringBuffer(detInfo.ba_mrz1, key, isBase64);
        } else if ("idMRZ2".equals(fieldName)) {
            detInfo.idMRZ2 = decryptStringBuffer(detInfo.ba_mrz2, key, isBase64);
        } else if ("veterans_num".equals(fieldName)) {
            detInfo.veterans_num = decryptStringBuffer(detInfo.ba_veterans_num, key, isBase64);
        }
    }

    // The iv is not used; decryption is the same as in decryptSingleInfo.
    public static void decryptSingleInfoUseIv(DetectionInfo detInfo, String fieldName, byte[] key, byte[] iv, boolean isBase64) {
        decryptSingleInfo(detInfo, fieldName, key, isBase64);
    }

    /**
     * Encryption counterpart of decrypt(key, data, isBase64). It derives the same 32-byte key and
     * 16-byte IV from key, or from the native key when useNativeKey is set, but always encrypts in
     * Java through aesEncryptCbc. With isBase64, the raw ciphertext is zeroed and its Base64 form
     * is returned. For example, 20 plaintext bytes give 32 ciphertext bytes, which Base64.DEFAULT
     * turns into 44 characters plus a trailing newline.
     */
    public static byte[] encrypt(byte[] key, byte[] data, boolean isBase64) {
        if (useNativeKey) {
            return encryptResult(data, isBase64);
        } else {
            byte[] iv = new byte[16];
            byte[] aesKey = new byte[32];
            Arrays.fill(iv, (byte) 0);
            Arrays.fill(aesKey, (byte) 0);
            System.arraycopy(key, 0, aesKey, 0, key.length < aesKey.length ? key.length : aesKey.length);
            System.arraycopy(key, 0, iv, 0, iv.length);
            byte[] encrypted = encrypt(aesKey, iv, data);
            if (isBase64) {
                byte[] encoded = Base64.encode(encrypted, 0);
                Arrays.fill(encrypted, (byte) 0);
                return encoded;
            } else {
                return encrypted;
            }
        }
    }

    /**
     * With useNativeKey off, key and iv go to the cipher unchanged, so key must already be 16, 24
     * or 32 bytes and iv 16 bytes. Unlike encrypt(key, data, isBase64), no padding to 32 bytes
     * happens here.
     */
    public static byte[] encryptUseIv(byte[] key, byte[] iv, byte[] data, boolean isBase64) {
        if (useNativeKey) {
            return encryptResult(data, isBase64);
        } else {
            byte[] encrypted = encrypt(key, iv, data);
            if (isBase64) {
                byte[] encoded = Base64.encode(encrypted, 0);
                Arrays.fill(encrypted, (byte) 0);
                return encoded;
            } else {
                return encrypted;
            }
        }
    }

    /**
     * Encryption twin of decryptResult. It fills the same 33-byte buffer from
     * OcrEngine.getNativeKey, uses the first 32 bytes as key and the first 16 as IV, then encrypts
     * with the Java cipher and optionally Base64-encodes the ciphertext.
     */
    public static byte[] encryptResult(byte[] data, boolean isBase64) {
        byte[] nativeKey = new byte[33];
        OcrEngine.getNativeKey(nativeKey, 32);
        byte[] iv = new byte[16];
        byte[] aesKey = new byte[32];
        Arrays.fill(iv, (byte) 0);
        Arrays.fill(aesKey, (byte) 0);
        System.arraycopy(nativeKey, 0, aesKey, 0, aesKey.length);
        System.arraycopy(nativeKey, 0, iv, 0, iv.length);
        byte[] encrypted = encrypt(aesKey, iv, data);
        if (isBase64) {
            byte[] encoded = Base64.encode(encrypted, 0);
            Arrays.fill(encrypted, (byte) 0);
            return encoded;
        } else {
            return encrypted;
        }
    }

    /**
     * The UTF-8 bytes of the text are encrypted with encrypt(key, data, isBase64) and then zeroed,
     * on the failure path too. Any exception becomes a null return, and the StringBuffer itself is
     * left unchanged.
     */
    public static byte[] encryptStringBuffer(StringBuffer buffer, byte[] key, boolean isBase64) {
        byte[] src = stringToUtf8Bytes(buffer);
        byte[] encBuf;

        try {
            encBuf = encrypt(key, src, isBase64);
        } catch (Exception e) {
            e.printStackTrace();
            clearBytes(src);
            return null;
        }

        clearBytes(src);
        return encBuf;
    }

    /**
     * Same as encryptStringBuffer, but through encryptUseIv, so the iv argument reaches the cipher
     * when useNativeKey is off.
     */
    public static byte[] encryptStringBufferUseIv(StringBuffer buffer, byte[] key, byte[] iv, boolean isBase64) {
        byte[] src = stringToUtf8Bytes(buffer);
        byte[] encBuf;
        try {
            encBuf = encryptUseIv(key, iv, src, isBase64);
        } catch (Exception e) {
            e.printStackTrace();
            clearBytes(src);
            return null;
        }

        clearBytes(src);
        return encBuf;
    }

    /**
     * Builds a 256-bit AES key with KeyGenerator, feeding it a SHA1PRNG instance that is seeded
     * with the given bytes before any output is drawn. The returned encoding is 32 bytes.
     */
    public static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(seed);
        keyGenerator.init(256, random);
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into a CompressOutputStream constructed with
     * half of bitmap.getByteCount(). For example, a 100x100 ARGB_8888 bitmap has 40000 bytes,
     * giving 20000. The bitmap's pixels are not modified here. A null bitmap returns null.
     */
    public static byte[] encryptBitmap(Bitmap bitmap, byte[] key, boolean isBase64) {

        if (bitmap == null) {
            return null;
        }

        CompressOutputStream cos = new CompressOutputStream(bitmap.getByteCount() / 2);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, cos);
        byte[] jpegBuffer = cos.toByteArray();

        // With useBase64ImgEnc on, the JPEG is Base64-encoded, the raw JPEG bytes are zeroed, and
        // isBase64 is forced true so the ciphertext is Base64 as well. decryptBitmap undoes these
        // layers in reverse order.
        if (useBase64ImgEnc) {
            byte[] base64Buffer = Base64.encode(jpegBuffer, 0);
            Arrays.fill(jpegBuffer, (byte) 0x00);
            jpegBuffer = base64Buffer;
            isBase64 = true;
        }

        byte[] encBuf;
        try {
            // This is the key-only encrypt, so with useNativeKey set the key argument is ignored
            // here too.
            encBuf = encrypt(key, jpegBuffer, isBase64);
        } catch (Exception e) {
            e.printStackTrace();
            clearBytes(jpegBuffer);
            return null;
        }

        cos.clearBuffer();

        clearBytes(jpegBuffer);

        return encBuf;
    }

    /**
     * Same steps as encryptBitmap, but encryption goes through encryptUseIv with the given iv.
     */
    public static byte[] encryptBitmapUseIv(Bitmap bitmap, byte[] key, byte[] iv, boolean isBase64) {
        if (bitmap == null) {
            return null;
        } else {
            CompressOutputStream cos = new CompressOutputStream(bitmap.getByteCount() / 2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, cos);
            byte[] jpegBuffer = cos.toByteArray();
            if (useBase64ImgEnc) {
                byte[] base64Buffer = Base64.encode(jpegBuffer, 0);
                Arrays.fill(jpegBuffer, (byte) 0);
                jpegBuffer = base64Buffer;
                isBase64 = true;
            }

            byte[] encBuf;
            try {
                encBuf = encryptUseIv(key, iv, jpegBuffer, isBase64);
            } catch (Exception e) {
                e.printStackTrace();
                clearBytes(jpegBuffer);
                return null;
            }

            cos.clearBuffer();

            clearBytes(jpegBuffer);
            return encBuf;
        }
    }

    /**
     * Takes over the caller's array: buffer is zeroed after encryption, whether encryption
     * succeeded or threw, so callers must not reuse it. A null buffer returns null.
     */
    public static byte[] encryptByteArray(byte[] buffer, byte[] key, boolean isBase64) {
        byte[] encryptBuf;
        if (buffer == null) {
            return null;
        } else {
            try {
                encryptBuf = encrypt(key, buffer, isBase64);
            } catch (Exception e) {
                e.printStackTrace();
                clearBytes(buffer);
                return null;
            }

            clearBytes(buffer);
            return encryptBuf;
        }
    }

    /**
     * Converts the ints to big-endian bytes, four per int, encrypts them, and zeroes that byte
     * copy; the int array itself is left unchanged. An empty array gives an empty byte array,
     * which PKCS7 padding still turns into a 16-byte ciphertext.
     */
    public static byte[] encryptIntArray(int[] array, byte[] key, boolean isBase64) {
        byte[] src = intArrayToBytesSafe(array);
        if (src == null) {
            return null;
        } else {
            byte[] encBuf;
            try {
                encBuf = encrypt(key, src, isBase64);
            } catch (Exception e) {
                e.printStackTrace();
                clearBytes(src);
                return null;
            }

            clearBytes(src);
            return encBuf;
        }
    }

    /**
     * Same conversion and clearing as encryptIntArray, with encryption through encryptUseIv.
     */
    public static byte[] encryptIntArrayUseIv(int[] array, byte[] key, byte[] iv, boolean isBase64) {
        byte[] src = intArrayToBytesSafe(array);

        if (src == null) {
            return null;
        } else {
            byte[] encBuf;
            try {
                encBuf = encryptUseIv(key, iv, src, isBase64);
            } catch (Exception e) {
                e.printStackTrace();
                clearBytes(src);
                return null;
            }

            clearBytes(src);
            return encBuf;
        }
    }

    /**
     * Counterpart of decryptPersonalInfo. For each plain field that is set, it stores the
     * ciphertext in the matching ba_ field and nulls the plain field. It clears most plain values
     * first: eraseColor(0) on bitmaps, DetectionInfo.clearPrivacyData on StringBuffers, and a zero
     * fill on prediction. A field whose encryption fails ends with a null ba_ value, while its
     * plain value is still cleared and dropped.
     */
    public static void encryptPersonalInfo(DetectionInfo detInfo, byte[] key, boolean isBase64) {
        Bitmap bitmap;
        if (detInfo.photoImage != null) {
            detInfo.ba_photoImage = encryptBitmap(detInfo.photoImage, key, isBase64);
            detInfo.photoImage.eraseColor(0);
            detInfo.photoImage = null;
        }

        if (detInfo.cardImage != null) {
            detInfo.ba_cardImage = encryptBitmap(detInfo.cardImage, key, isBase64);
            detInfo.cardImage.eraseColor(0);
            detInfo.cardImage = null;
        }

        if (detInfo.markedCardImage != null) {
            detInfo.ba_markedCardImage = encryptBitmap(detInfo.markedCardImage, key, isBase64);
            detInfo.markedCardImage.eraseColor(0);
            detInfo.markedCardImage = null;
        }

        if (detInfo.markedFrameImage != null) {
            detInfo.ba_markedFrameImage = encryptBitmap(detInfo.markedFrameImage, key, isBase64);
            detInfo.markedFrameImage.eraseColor(0);
            detInfo.markedFrameImage = null;
        }

        if (detInfo.frameImage != null) {
            detInfo.ba_frameImage = encryptBitmap(detInfo.frameImage, key, isBase64);
            detInfo.frameImage.eraseColor(0);
            detInfo.frameImage = null;
        }

        if (detInfo.markedFullFrameImage != null) {
            detInfo.ba_markedFullFrameImage = encryptBitmap(detInfo.markedFullFrameImage, key, isBase64);
            detInfo.markedFullFrameImage.eraseColor(0);
            detInfo.markedFullFrameImage = null;
        }

        if (detInfo.fullFrameImage != null) {
            detInfo.ba_fullFrameImage = encryptBitmap(detInfo.fullFrameImage, key, isBase64);
            detInfo.fullFrameImage.eraseColor(0);
            detInfo.fullFrameImage = null;
        }

        if (detInfo.photoImage_rect400 != null) {
            detInfo.ba_photoImage_rect400 = encryptBitmap(detInfo.photoImage_rect400, key, isBase64);
            detInfo.photoImage_rect400.eraseColor(0);
            detInfo.photoImage_rect400 = null;
        }

        if (detInfo.hologramImage != null) {
            detInfo.ba_hologramImage = encryptBitmap(detInfo.hologramImage, key, isBase64);
            detInfo.hologramImage = null;
        }

        Iterator frames;
        if (detInfo.frameList != null) {
            detInfo.ba_frameList = new ArrayList();
            frames = detInfo.frameList.iterator();

            while (frames.hasNext()) {
                bitmap = (Bitmap) frames.next();
                if (bitmap != null) {
                    byte[] buffer = encryptBitmap(bitmap, key, isBase64);
                    detInfo.ba_frameList.add(buffer);
                    // Each frame is erased after its ciphertext is added. Null frames are skipped,
                    // so ba_frameList can be shorter than frameList.
                    bitmap.eraseColor(0);
                }
            }

            detInfo.frameList = null;
        }

        if (detInfo.idName != null) {
            detInfo.ba_idName = encryptStringBuffer(detInfo.idName, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idName);
            detInfo.idName = null;
        }

        if (detInfo.prediction != null) {
            detInfo.ba_prediction = encryptIntArray(detInfo.prediction, key, isBase64);

            // ba_korIdNum is only written when idNumber is not already set. getIDNumber runs
            // before prediction is zeroed below. If its result is longer than 6 chars, the char at
            // index 6 is removed; for example, "abcdefgh" becomes "abcdefh". The temporary
            // StringBuffer is cleared after encryption.
            if (detInfo.idNumber == null) {
                StringBuffer idNum = detInfo.getIDNumber();
                if (idNum.length() > 6) {
                    idNum.deleteCharAt(6);
                }
                detInfo.ba_korIdNum = encryptStringBuffer(idNum, key, isBase64);
                DetectionInfo.clearPrivacyData(idNum);
            }

            // idNumber and idNumberMasking are cleared and nulled together with prediction, so
            // none of them stays in plain form once prediction is encrypted.
            DetectionInfo.clearPrivacyData(detInfo.idNumber);
            DetectionInfo.clearPrivacyData(detInfo.idNumberMasking);
            Arrays.fill(detInfo.prediction, 0);
            detInfo.prediction = null;
            detInfo.idNumber = null;
            detInfo.idNumberMasking = null;
        }

        if (detInfo.idIssueDate != null) {
            detInfo.ba_idIssueDate = encryptStringBuffer(detInfo.idIssueDate, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idIssueDate);
            detInfo.idIssueDate = null;
        }

        if (detInfo.idLicenseNumber != null) {
            detInfo.ba_idLicenseNumber = encryptStringBuffer(detInfo.idLicenseNumber, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idLicenseNumber);
            detInfo.idLicenseNumber = null;
        }

        if (detInfo.idLicenseNumberMasking != null) {
            detInfo.ba_idLicenseNumberMasking = encryptStringBuffer(detInfo.idLicenseNumberMasking, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idLicenseNumberMasking);
            detInfo.idLicenseNumberMasking = null;
        }

        if (detInfo.idLicenseSerial != null) {
            detInfo.ba_idLicenseSerial = encryptStringBuffer(detInfo.idLicenseSerial, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idLicenseSerial);
            detInfo.idLicenseSerial = null;
        }

        // ba_passportNo and ba_personalNo hold the ciphertexts of idPassportNo and idPersonalNo,
        // the names decryptPersonalInfo reads back from.
        if (detInfo.idPassportNo != null) {
            detInfo.ba_passportNo = encryptStringBuffer(detInfo.idPassportNo, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idPassportNo);
            detInfo.idPassportNo = null;
        }

        if (detInfo.idPersonalNo != null) {
            detInfo.ba_personalNo = encryptStringBuffer(detInfo.idPersonalNo, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idPersonalNo);
            detInfo.idPersonalNo = null;
        }

        if (detInfo.idMRZ1 != null) {
            detInfo.ba_mrz1 = encryptStringBuffer(detInfo.idMRZ1, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idMRZ1);
            detInfo.idMRZ1 = null;
        }

        if (detInfo.idMRZ2 != null) {
            detInfo.ba_mrz2 = encryptStringBuffer(detInfo.idMRZ2, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idMRZ2);
            detInfo.idMRZ2 = null;

        }

        if (detInfo.veterans_num != null) {
            detInfo.ba_veterans_num = encryptStringBuffer(detInfo.veterans_num, key, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.veterans_num);
            detInfo.veterans_num = null;

        }
    }

    /**
     * Mirrors encryptPersonalInfo through the UseIv helpers, using the same iv for every field. It
     * writes the same set of ba_ fields, which decryptPersonalInfoUseIv reads back field by field.
     */
    public static void encryptPersonalInfoUseIv(DetectionInfo detInfo, byte[] key, byte[] iv, boolean isBase64) {
        Bitmap bitmap;
        if (detInfo.photoImage != null) {
            detInfo.ba_photoImage = encryptBitmapUseIv(detInfo.photoImage, key, iv, isBase64);
            detInfo.photoImage.eraseColor(0);
            detInfo.photoImage = null;
        }

        if (detInfo.cardImage != null) {
            detInfo.ba_cardImage = encryptBitmapUseIv(detInfo.cardImage, key, iv, isBase64);
            detInfo.cardImage.eraseColor(0);
            detInfo.cardImage = null;
        }

        if (detInfo.markedCardImage != null) {
            detInfo.ba_markedCardImage = encryptBitmapUseIv(detInfo.markedCardImage, key, iv, isBase64);
            detInfo.markedCardImage.eraseColor(0);
            detInfo.markedCardImage = null;
        }

        if (detInfo.markedFrameImage != null) {
            detInfo.ba_markedFrameImage = encryptBitmapUseIv(detInfo.markedFrameImage, key, iv, isBase64);
            detInfo.markedFrameImage.eraseColor(0);
            detInfo.markedFrameImage = null;
        }

        if (detInfo.frameImage != null) {
            detInfo.ba_frameImage = encryptBitmapUseIv(detInfo.frameImage, key, iv, isBase64);
            detInfo.frameImage.eraseColor(0);
            detInfo.frameImage = null;
        }

        if (detInfo.markedFullFrameImage != null) {
            detInfo.ba_markedFullFrameImage = encryptBitmapUseIv(detInfo.markedFullFrameImage, key, iv, isBase64);
            detInfo.markedFullFrameImage.eraseColor(0);
            detInfo.markedFullFrameImage = null;
        }

        if (detInfo.fullFrameImage != null) {
            detInfo.ba_fullFrameImage = encryptBitmapUseIv(detInfo.fullFrameImage, key, iv, isBase64);
            detInfo.fullFrameImage.eraseColor(0);
            detInfo.fullFrameImage = null;
        }

        if (detInfo.photoImage_rect400 != null) {
            detInfo.ba_photoImage_rect400 = encryptBitmapUseIv(detInfo.photoImage_rect400, key, iv, isBase64);
            detInfo.photoImage_rect400.eraseColor(0);
            detInfo.photoImage_rect400 = null;
        }

        if (detInfo.hologramImage != null) {
            detInfo.ba_hologramImage = encryptBitmapUseIv(detInfo.hologramImage, key, iv, isBase64);
            detInfo.hologramImage = null;
        }

        // As in encryptPersonalInfo, frames are erased after encryption, null frames are skipped,
        // and the plain list is dropped.
        if (detInfo.frameList != null) {
            detInfo.ba_frameList = new ArrayList();
            Iterator frames = detInfo.frameList.iterator();

            while (frames.hasNext()) {
                bitmap = (Bitmap) frames.next();
                if (bitmap != null) {
                    byte[] tmpBuffer = encryptBitmapUseIv(bitmap, key, iv, isBase64);
                    detInfo.ba_frameList.add(tmpBuffer);
                    bitmap.eraseColor(0);
                }
            }

            detInfo.frameList = null;
        }

        if (detInfo.idName != null) {
            detInfo.ba_idName = encryptStringBufferUseIv(detInfo.idName, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idName);
            detInfo.idName = null;
        }

        if (detInfo.prediction != null) {
            detInfo.ba_prediction = encryptIntArrayUseIv(detInfo.prediction, key, iv, isBase64);

            // As in encryptPersonalInfo, the derived ID number is written only when idNumber is
            // null, with the char at index 6 removed when the text is longer than 6 chars.
            if (detInfo.idNumber == null) {
                StringBuffer idNum = detInfo.getIDNumber();
                if (idNum.length() > 6) {
                    idNum.deleteCharAt(6);
                }
                detInfo.ba_korIdNum = encryptStringBufferUseIv(idNum, key, iv, isBase64);
                DetectionInfo.clearPrivacyData(idNum);
            }

            DetectionInfo.clearPrivacyData(detInfo.idNumber);
            DetectionInfo.clearPrivacyData(detInfo.idNumberMasking);
            Arrays.fill(detInfo.prediction, 0);
            detInfo.prediction = null;
            detInfo.idNumber = null;
            detInfo.idNumberMasking = null;
        }

        if (detInfo.idIssueDate != null) {
            detInfo.ba_idIssueDate = encryptStringBufferUseIv(detInfo.idIssueDate, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idIssueDate);

            detInfo.idIssueDate = null;
        }

        if (detInfo.idLicenseNumber != null) {
            detInfo.ba_idLicenseNumber = encryptStringBufferUseIv(detInfo.idLicenseNumber, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idLicenseNumber);
            detInfo.idLicenseNumber = null;
        }

        if (detInfo.idLicenseNumberMasking != null) {
            detInfo.ba_idLicenseNumberMasking = encryptStringBufferUseIv(detInfo.idLicenseNumberMasking, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idLicenseNumberMasking);
            detInfo.idLicenseNumberMasking = null;
        }


        if (detInfo.idLicenseSerial != null) {
            detInfo.ba_idLicenseSerial = encryptStringBufferUseIv(detInfo.idLicenseSerial, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idLicenseSerial);
            detInfo.idLicenseSerial = null;
        }

        if (detInfo.idPassportNo != null) {
            detInfo.ba_passportNo = encryptStringBufferUseIv(detInfo.idPassportNo, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idPassportNo);
            detInfo.idPassportNo = null;
        }

        if (detInfo.idPersonalNo != null) {
            detInfo.ba_personalNo = encryptStringBufferUseIv(detInfo.idPersonalNo, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idPersonalNo);
            detInfo.idPersonalNo = null;
        }

        if (detInfo.idMRZ1 != null) {
            detInfo.ba_mrz1 = encryptStringBufferUseIv(detInfo.idMRZ1, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idMRZ1);
            detInfo.idMRZ1 = null;
        }

        if (detInfo.idMRZ2 != null) {
            detInfo.ba_mrz2 = encryptStringBufferUseIv(detInfo.idMRZ2, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.idMRZ2);
            detInfo.idMRZ2 = null;
        }

        // veterans_num is the last field handled. A field added to DetectionInfo needs matching
        // steps here, in encryptPersonalInfo, in both decryptPersonalInfo variants and in
        // decryptSingleInfo.
        if (detInfo.veterans_num != null) {
            detInfo.ba_veterans_num = encryptStringBufferUseIv(detInfo.veterans_num, key, iv, isBase64);
            DetectionInfo.clearPrivacyData(detInfo.veterans_num);
            detInfo.veterans_num = null;
        }
    }

}

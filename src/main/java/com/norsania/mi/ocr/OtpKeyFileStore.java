/*
 * Saves a KeyInfo (key, key id, counter) to a file under an encrypted, MAC-checked format and
 * reads it back. saveKey encodes each field, joins the fields with '&', encrypts them with a key
 * derived from the nonce, adds a MAC of the ciphertext and writes the result through the inherited
 * output methods. loadKey reverses these steps: it splits the ciphertext from the MAC, checks the
 * MAC, decrypts and splits the three fields. Both calls must get the same nonce for a load to
 * succeed.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

public class OtpKeyFileStore extends OtpFileStoreBase {

    // #region member variables

    public final String fileName = "OTP_KFILE.MOB";

    // #endregion member variables

    // #region constructor methods

    public OtpKeyFileStore(Context context) {
        super(context);
    }

    // #endregion constructor methods

    // #region get / set methods

    public String getFileName() {
        return this.fileName;
    }

    // #endregion get / set methods

    // #region public methods

    public void saveKey(KeyInfo keyInfo, String nonce, String infofilePathName) throws IOException {

        String encryptionFileInfo;
        String orgFileInfo;

        byte[] keyEncryption;
        byte[] kMacEncryption;

        byte[] keySecretKey;
        byte[] keyEncryptedData;
        byte[] keyMacHasBytes;

        // The plaintext is encoded key, '&', encoded key id, '&', encoded counter as decimal text
        // (counter 7 becomes "7" before encoding). loadKey splits on '&', so it needs encoded
        // fields that contain no '&'.
        orgFileInfo = new String(ByteEncoding.toBytes(Codec.encode(keyInfo.getKey().getBytes()))) +
                '&' +
                new String(ByteEncoding.toBytes(Codec.encode(keyInfo.getKeyId().getBytes()))) +
                '&' +
                new String(ByteEncoding.toBytes(Codec.encode((Integer.toString(keyInfo.getCounter()).getBytes()))));

        // The nonce and iteration count 1 must match loadKey, or decryption runs under a different
        // key.
        keySecretKey = this.deriveKey(nonce, 1);
        keyEncryptedData = this.crypt(orgFileInfo.getBytes(), keySecretKey, true);

        // The MAC covers the ciphertext, not the plaintext, so loadKey can check it before
        // decrypting.
        keyMacHasBytes = this.computeMac(keyEncryptedData);

        keyEncryption = ByteEncoding.toBytes(Codec.encode(keyEncryptedData));
        kMacEncryption = ByteEncoding.toBytes(Codec.encode(keyMacHasBytes));

        // The file body is the encoded ciphertext and the encoded MAC, separated by '&'.
        encryptionFileInfo = new String(keyEncryption) + '&' + new String(kMacEncryption);

        SdkLogger.logInfo("KeyInfo saveKey File result = " + encryptionFileInfo);

        try {
            // A FileNotFoundException closes the output and is rethrown unchanged; any other open
            // failure releases the store and is wrapped in an IOException.
            openOutputFile(this.fileName, infofilePathName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            closeOutput();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            throw new IOException(e);
        }

        try {
            this.writeBytes(encryptionFileInfo.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            // The output is closed whether the write succeeded or failed.
            closeOutput();
        }
    }

    public boolean hasKey(String infofilePathName) {

        // Checks only that the file exists, not that it can be decrypted.
        return exists(this.fileName, infofilePathName);
    }

    /**
     * Returns null when the file cannot be opened. Throws OTPException BROKEN_FILE when the file
     * is empty, when the MAC does not match, or when decryption or field parsing fails.
     */
    public KeyInfo loadKey(String nonce, String infofilePathName) throws OTPException, DecoderException, IOException {
        String fileData = null;

        try {
            openInputFile(this.fileName, infofilePathName);
        } catch( FileNotFoundException e) {
            // Every open failure returns null rather than throwing, so a caller can tell a missing
            // file (null) from a damaged one (exception).
            release();
            return null;
        } catch (Exception e) {
            release();
            return null;
        }

        try {
            // Read errors are only printed; fileData stays null and the check below turns that
            // into BROKEN_FILE.
            fileData = readString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release();
        }

        if (fileData == null || TextUtils.isEmpty(fileData)) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }

        fileData = fileData.trim();

        int nFlag;
        String strFileInfo;

        // The first token is the ciphertext. If the data has no '&', the whole string becomes that
        // token and the missing MAC token raises BROKEN_FILE.
        StringTokenizer st = new StringTokenizer(fileData, "&");
        strFileInfo = st.nextToken();

        byte[] decodeEncryptedFileData = Codec.decode(ByteEncoding.fromString(strFileInfo));
        if (!st.hasMoreTokens()) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        byte[] decodeEncryptedFileDataHmac = Codec.decode(ByteEncoding.fromString(st.nextToken()));

        byte[] finalDataHmacBytes = this.computeMac(decodeEncryptedFileData);

        // Both MACs are compared after being turned into Strings with the default charset.
        if (!(new String(decodeEncryptedFileDataHmac).equals(new String(finalDataHmacBytes)))) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }

        try {

            // From here on any failure, such as a missing token or a counter that is not a number,
            // is reported as BROKEN_FILE.
            byte[] keySecretKey = this.deriveKey(nonce, 1);
            byte[] keyDecryptedData = this.crypt(decodeEncryptedFileData, keySecretKey, false);

            if (keyDecryptedData == null || keyDecryptedData.length == 0)
                throw new OTPException(OTPError.BROKEN_FILE);

            fileData = new String(keyDecryptedData);
            fileData = fileData.trim();

            st = new StringTokenizer(fileData, "&");

            strFileInfo = st.nextToken();

            byte[] orgFileInfo1A = Codec.decode(ByteEncoding.fromString(strFileInfo));
            String orgFileInfo1B = new String(orgFileInfo1A);

            strFileInfo = st.nextToken();

            byte[] orgFileInfo2A = Codec.decode(ByteEncoding.fromString(strFileInfo));
            String orgFileInfo2B = new String(orgFileInfo2A);

            strFileInfo = st.nextToken();

            byte[] orgFileInfo3A = Codec.decode(ByteEncoding.fromString(strFileInfo));
            String orgFileInfo3B = new String(orgFileInfo3A);
            // The counter is parsed from decimal text, so "7" becomes 7.
            nFlag = Integer.parseInt(orgFileInfo3B);

            KeyInfo keyInfo = new KeyInfo();
            keyInfo.setKey(orgFileInfo1B);
            keyInfo.setKeyId(orgFileInfo2B);
            keyInfo.setCounter(nFlag);

            return keyInfo;

        } catch (Exception e) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
    }

    public void deleteKey(String infofilePathName) {
        this.deleteFile(this.fileName, infofilePathName);
    }

    // #endregion public methods

    // #region private methods

    private byte[] deriveKey(String sharedSecret, int pbkdf2Count) {
        byte[] salt;
        Pbkdf pbkdf;

        pbkdf = new Pbkdf();
        // The salt is computed from the shared secret and never stored in the file, so a load can
        // only recover the key if this step yields the same salt on each call.
        salt = pbkdf.makeSalt(sharedSecret.getBytes());
        // Passes an iteration count of pbkdf2Count and a length argument of 16.
        pbkdf.init(sharedSecret.getBytes(), salt, pbkdf2Count, 16);
        return pbkdf.generateKey();
    }

    private byte[] crypt(byte[] plain, byte[] key, boolean b_crypt) {
        CipherHelper cipherHelper = new CipherHelper();
        // When b_crypt is true this encrypts; when it is false it decrypts.
        return b_crypt ? cipherHelper.encrypt(key, plain) : cipherHelper.decrypt(key, plain);
    }

    public byte[] computeMac(byte[] fileInfo) {
        final HmacEngine hmac = new HmacEngine(new DigestAlgorithm());
        // The output buffer is sized to the engine's MAC size, and doFinal fills it from offset 0.
        byte[] mac = new byte[hmac.getMacSize()];

        hmac.update(fileInfo, 0, fileInfo.length);
        hmac.doFinal(mac, 0);

        return mac;
    }

    // #endregion private methods
}

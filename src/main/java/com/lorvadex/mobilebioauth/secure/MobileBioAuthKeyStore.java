/*
 * Manages one AES key in the Android Keystore under the alias from MobileBioAuthKeyAliasData, and
 * hands out ciphers that use it for the PIN. CreateKeyStore(true) deletes and regenerates the key.
 * WritePintoKeystoreInit returns an encrypting cipher and saves its fresh random IV under the app
 * data directory, and ReadPinFromKeystoreInit reads that IV back for a decrypting cipher. State is
 * static: the Context from the last constructor call, the last cipher and an inquiry code. An
 * instance must be constructed before the static methods run, and each encrypt init overwrites the
 * stored IV, so data must be decrypted with the IV from the init that encrypted it.
 */
package com.lorvadex.mobilebioauth.secure;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.norsania.mi.ocr.KeyGenSpecs;
import com.norsania.mi.ocr.KeyStoreCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@TargetApi(Build.VERSION_CODES.M)
public class MobileBioAuthKeyStore {
    private static final String TAG = "MobileBioAuthKeyStore";

    public static final String BIO_ANDROID_KEYSTORE = "AndroidKeyStore";

    private static final String FILE_NAME_CIPHER = "FILE_NAME_CIPHER";
    private static final String FILE_NAME_IV = "FILE_NAME_IV";

    /**
     * Set by each constructor call; the alias, keystore and IV file helpers all read it.
     */
    private static Context mContext;
    private static Cipher mCipher;
    private static String mInquiryCode;

    public MobileBioAuthKeyStore(Context context){
        mContext = context;
    }

    public static void CreateKeyStore(boolean renew) {
        createKeyStore(renew);
    }

    public static Cipher WritePintoKeystoreInit() {
        boolean encrypt = true;
        return cipherInit(encrypt);
    }

    public static Cipher ReadPinFromKeystoreInit() {
        boolean encrypt = false;
        return cipherInit(encrypt);
    }

    //check the android keystore
    private static boolean checkKeyStore() {
        boolean bFlag = false;
        MobileBioAuthKeyAliasData keyalias = new MobileBioAuthKeyAliasData(mContext);
        try {
            KeyStore keyStore = KeyStore.getInstance(BIO_ANDROID_KEYSTORE);
            keyStore.load(null);
            // True only if an entry exists under the current alias; any failure loading the
            // keystore counts as no key.
            bFlag = keyStore.containsAlias(keyalias.getAliasName(""));

            if(!bFlag) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static Cipher cipherInit(boolean forEncyrption){
        MobileBioAuthKeyAliasData keyalias = new MobileBioAuthKeyAliasData(mContext);
        try{
            //load the keystore
            KeyStore keyStore = KeyStore.getInstance(BIO_ANDROID_KEYSTORE);
            keyStore.load(null);

            //get the key from keystore
            SecretKey key = (SecretKey)keyStore.getKey(keyalias.getAliasName(""), null);

            //init cipher
            String transformation = KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7;

            mCipher = Cipher.getInstance(transformation);

            //init IV; it is stored in the app data dir for decryption
            if (forEncyrption) { //encryption...
                // A fresh 16-byte IV, the AES block size, is made for each encrypt init. The key
                // is built with randomized encryption off so the keystore accepts this
                // caller-chosen IV.
                byte[] dataIv = new byte[16];
                new SecureRandom().nextBytes(dataIv);
                IvParameterSpec iv = new IvParameterSpec(dataIv);
                mCipher.init(Cipher.ENCRYPT_MODE, key, iv);
                // Saved before returning so ReadPinFromKeystoreInit can rebuild the same IV; a
                // later encrypt init replaces it.
                saveDataInApp(iv.getIV());
            } else {
                // With no IV file this is null, the IvParameterSpec constructor throws, and the
                // catch returns null.
                byte[] dataIv= readDataInApp();
                IvParameterSpec iv = new IvParameterSpec(dataIv);
                mCipher.init(Cipher.DECRYPT_MODE, key, iv);
            }
            return mCipher;
        }catch (Exception e){
            return null;
        }
    }

    private static void createKeyStore(boolean renew) {
        // With renew false nothing happens and any existing key stays in place.
        if(renew) {
            MobileBioAuthKeyAliasData keyalias = new MobileBioAuthKeyAliasData(mContext);
            try {

                KeyStore keyStore = KeyStore.getInstance(BIO_ANDROID_KEYSTORE);
                keyStore.load(null);
                // The old entry is removed first so generation under the same alias yields a new
                // key.
                keyStore.deleteEntry(keyalias.getAliasName(""));

                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, BIO_ANDROID_KEYSTORE);

                KeyStoreCompat.ensureSupported();
                KeyGenParameterSpec.Builder builder = KeyGenSpecs.newBuilder(keyalias.getAliasName(""), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

                // CBC with PKCS7 padding matches the transformation in cipherInit. The key can be
                // used only after the user authenticates, and randomized encryption is off so
                // cipherInit may supply its own IV.
                KeyGenParameterSpec pars = builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setRandomizedEncryptionRequired(false)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build();
                keyGenerator.init(pars);
                keyGenerator.generateKey().getEncoded();

            } catch (KeyStoreException e) {
                // retry with a new alias name
                keyalias.renewAliasName("");
                // On a KeyStoreException the alias is replaced with a random UUID and the key is
                // generated once more under it, without deleting anything; failures of this second
                // attempt are ignored.
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, BIO_ANDROID_KEYSTORE);

                    KeyStoreCompat.ensureSupported();
                    KeyGenParameterSpec.Builder builder = KeyGenSpecs.newBuilder(keyalias.getAliasName(""), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

                    KeyGenParameterSpec pars = builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setRandomizedEncryptionRequired(false)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build();
                    keyGenerator.init(pars);
                    keyGenerator.generateKey();
                } catch (Exception e1) {
                }

            } catch (Exception e) {
            }
        }
    }


    /**
     * Static holder only; no method of this class reads it.
     */
    public static String getInquiryCode() {
        return mInquiryCode;
    }

    public static void setInquiryCode(String mInquiryCode) {
        MobileBioAuthKeyStore.mInquiryCode = mInquiryCode;
    }

    /**
     * force skips the keystore check and reports a key as present.
     */
    public static boolean isKey(boolean force) {
        if(force){
            return true;
        } else {
            if(checkKeyStore()) {
                return true;
            }
        }

        return false;
    }

    private static byte[] readDataInApp() {
        // Same path that saveDataInApp writes: the app data directory, then
        // encryptedPin/FILE_NAME_IV.
        String filename = mContext.getApplicationInfo().dataDir + "/encryptedPin/" + FILE_NAME_IV;
        File file = new File(filename);
        if(!file.exists()) {
            /* no file */
            return null;
        }
        FileInputStream fis = null;

        byte[] read_string = null;
        try {
            // The buffer is sized from the file length and filled by a single read call.
            read_string = new byte[(int)file.length()];
            fis = new FileInputStream(filename);
            fis.read(read_string);
            fis.close();
        } catch (Exception e) {
        }

        return read_string;
    }

    /**
     * Reports the outcome as a status string instead of throwing: SUCCESS, FAIL_KEYSTORE_EXCEPTION
     * or FAIL_EXCEPTION.
     */
    public static String removeKey() {
        MobileBioAuthKeyAliasData keyalias = new MobileBioAuthKeyAliasData(mContext);

        try {
            KeyStore keyStore = KeyStore.getInstance(BIO_ANDROID_KEYSTORE);
            keyStore.load(null);
            keyStore.deleteEntry(keyalias.getAliasName(""));

            return "SUCCESS";
        } catch (KeyStoreException e) {
            return "FAIL_KEYSTORE_EXCEPTION";
        } catch (Exception e) {
            return "FAIL_EXCEPTION";
        }
    }

    private static void saveDataInApp(byte[] data) {
        String path = mContext.getApplicationInfo().dataDir + "/encryptedPin/";
        File folder = new File(path);
        if(!folder.exists()) {
            // mkdir creates only the last folder; one level is enough because the app data
            // directory already exists.
            folder.mkdir();
        }

        String filename = path + FILE_NAME_IV;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            // Writes only the raw IV bytes and replaces any earlier file; write errors are
            // ignored.
            fos.write(data);
            fos.close();
        } catch (Exception e) {

        }
    }
}

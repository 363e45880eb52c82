/*
 * Creates P-256 EC key pairs, exports public keys, and signs and checks data with SHA256withECDSA;
 * key generation and signing are pinned to the AndroidOpenSSL provider. A caller can use isSupport
 * beforehand to see whether that provider offers EC key generation. generateKey, sign and
 * getPublicKey then work on the returned KeyPair. verify asks for SHA256withECDSA without naming a
 * provider, so the platform's default choice checks the signature. The casts to EC key types are
 * not caught, so a non-EC key raises ClassCastException to the caller.
 */
package com.norsania.mi.ocr;

import static com.norsania.mi.ocr.Trace2.TraceStr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Iterator;
import java.util.Set;

/**
 * Key engine using EC keys from the AndroidOpenSSL provider and SHA256withECDSA. Caught failures are
 * logged and reported as null or false rather than thrown.
 */
public class EcdsaSecureEngine implements SecureKeyEngine {
    private static String keyAlgorithm = "EC";
    private static String providerName = "AndroidOpenSSL";
    private static String signatureAlgorithm = "SHA256withECDSA";

    /**
     * Scans every service of every installed provider and returns true once one is a
     * KeyPairGenerator for EC from the AndroidOpenSSL provider. The break leaves only the inner
     * loop, so later providers are still scanned, but result cannot go back to false.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public static boolean isSupport() {
        boolean result = false;
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            Set<Provider.Service> providerService = provider.getServices();
            Iterator<Provider.Service> iterator = providerService.iterator();
            while (iterator.hasNext()) {
                Provider.Service pSetService = iterator.next();
                String serviceName = pSetService.getType();
                String serviceAlgorithm = pSetService.getAlgorithm();
                String name = provider.getName();
                if (serviceName.equals("KeyPairGenerator") && serviceAlgorithm.equals(keyAlgorithm) && name.equals(providerName)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    @SuppressLint("TrulyRandom")
    public KeyPair generateKey(String alias){
        KeyPair keyPair = null;

        try {
            // prime256v1 names the NIST P-256 curve, giving 256-bit keys.
            ECGenParameterSpec parameterSpec = new ECGenParameterSpec("prime256v1");

            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(keyAlgorithm, providerName);
            keyPairGen.initialize(parameterSpec);

            keyPair = keyPairGen.generateKeyPair();

        } catch (NoSuchAlgorithmException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "NoSuchAlgorithmException Error");
        }catch (NoSuchProviderException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "NoSuchProviderException Error");
        }catch (InvalidAlgorithmParameterException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "InvalidAlgorithmParameterExceptoin Error");
        }

        return keyPair;
    }

    @Override
    public byte[] getPublicKey(KeyPair keyPair) {
        // Throws ClassCastException for a non-EC key; getEncoded on a public key returns its X.509
        // SubjectPublicKeyInfo encoding.
        ECPublicKey ecPublicKey = (ECPublicKey)keyPair.getPublic();
        return ecPublicKey.getEncoded();
    }

    @Override
    public byte[] sign(KeyPair keyPair, byte[] digest) {
        Signature signature = null;
        byte[] bSignature = null;

        try {
            ECPrivateKey privateKey = (ECPrivateKey)keyPair.getPrivate();
            signature = Signature.getInstance(signatureAlgorithm, providerName);
            signature.initSign(privateKey);
            // digest is fed to update, so SHA256withECDSA hashes it again: the signature covers
            // SHA-256 of these bytes, not the bytes treated as a ready hash.
            signature.update(digest);
            // Returns the DER-encoded signature, whose length can vary by a few bytes between
            // calls with the same key.
            bSignature = signature.sign();

            if(bSignature == null){
                TraceStr("NSecureECDSA", Trace2.LogLevel.ERR, "Signature NULL!!!");
                return null;
            }

            // BigInteger reads the bytes as signed two's complement, so the hex starts with a
            // minus sign when the first byte is 0x80 or above; an empty digest makes it throw
            // NumberFormatException, which none of the catch blocks handle.
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "Digest   [%d][%s]", digest.length, new BigInteger(digest).toString(16));
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "Signature[%d][%s]", bSignature.length, new BigInteger(bSignature).toString(16));
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "Signature Success!");
        } catch (NoSuchAlgorithmException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "NoSuchAlgorithmException Error");
        } catch (InvalidKeyException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "InvalidKeyException Error");
        } catch (SignatureException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "SignatureException Error");
        } catch (NoSuchProviderException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "NoSuchProviderException Error");
        }

        // Still null when signature.sign or an earlier step threw, since the assignment never
        // happened.
        return bSignature;
    }

    @Override
    public boolean verify(PublicKey publicKey, byte[] buf, byte[] signature) {
        ECPublicKey ecPublicKey = (ECPublicKey)publicKey;

        try {
            // Unlike sign, no provider is named here, so the highest-priority provider offering
            // SHA256withECDSA does the check.
            Signature dsa = Signature.getInstance(signatureAlgorithm);
            dsa.initVerify(ecPublicKey);
            dsa.update(buf);
            if (!dsa.verify(signature)) {
                TraceStr("NSecureECDSA", Trace2.LogLevel.ERR, "Verify failed!!!");
                return false;
            }
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "Verify Success!");
            return true;
        } catch (NoSuchAlgorithmException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "NoSuchAlgorithmException Error");
        } catch (InvalidKeyException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "InvalidKeyException Error");
        } catch (SignatureException e) {
            TraceStr("NSecureECDSA", Trace2.LogLevel.DBG, "SignatureException Error");
        }
        return false;
    }
}

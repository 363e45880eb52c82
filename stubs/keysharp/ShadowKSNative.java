/*
 * Stand-in for the certificate library's native core "KeySharp_Android_Core"
 * (libKeySharp_Android_Core.so), which com.selvetra.ks.KSNative declares its natives against. It
 * is a Robolectric shadow of KSNative (registered with shadows= in robolectric.properties, so the
 * class is instrumented and its System.loadLibrary passes) with the one native the MyData signing
 * path reaches (CERT.reqMyDataSign -> KSSign.cmsSignWithSigningTime): CmsSignWithSigningTime, a
 * CMS SignedData built with the served SpongyCastle's ASN.1 classes and signed with the JDK's RSA.
 * The private key reaches it already opened with its password (KSPkcs8Util, in Java); a wrong
 * password stops there with KSException -1001. It runs only under Robolectric.
 */
package keysharp;

import com.selvetra.ks.KSNative;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Encoding;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.cms.Attribute;
import org.spongycastle.asn1.cms.CMSAttributes;
import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.IssuerAndSerialNumber;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.asn1.cms.SignerIdentifier;
import org.spongycastle.asn1.cms.SignerInfo;
import org.spongycastle.asn1.cms.Time;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.oiw.OIWObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.pkcs.RSAPrivateKey;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.Certificate;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@Implements(KSNative.class)
public class ShadowKSNative {

    /** The library's code for an algorithm it doesn't sign with (KSNative.getSignAlg gives it too). */
    private static final int UNSUPPORTED = -1102;
    /** A failed signing. */
    private static final int FAILED = -1;

    /**
     * Signs tbs as CMS SignedData (content attached, the signer's certificate, signed attributes content type,
     * signing time and message digest) into cms; the length written, or a negative code. key is the opened
     * RSAPrivateKey, algorithm 2 sha1RSA or 20 sha256RSA (KSNative.getSignAlg), time "yyyyMMddHHmmss" (UTC) or
     * empty for now.
     */
    @Implementation
    protected int CmsSignWithSigningTime(byte[] tbs, byte[] cms, byte[] cert, byte[] key, byte[] time, int algorithm) {
        if (algorithm != 2 && algorithm != 20)
            return UNSUPPORTED;
        try {
            boolean sha256 = algorithm == 20;
            AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(sha256 ? NISTObjectIdentifiers.id_sha256 : OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE);
            byte[] digest = MessageDigest.getInstance(sha256 ? "SHA-256" : "SHA-1").digest(tbs);
            Date when = new Date();
            if (time != null && time.length > 0) {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                when = f.parse(new String(time, StandardCharsets.US_ASCII));
            }
            DERSet attributes = new DERSet(new ASN1Encodable[] {
                    attribute(CMSAttributes.contentType, CMSObjectIdentifiers.data),
                    attribute(CMSAttributes.signingTime, new Time(when)),
                    attribute(CMSAttributes.messageDigest, new DEROctetString(digest)) });

            AlgorithmIdentifier rsa = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
            byte[] pkcs8 = new PrivateKeyInfo(rsa, RSAPrivateKey.getInstance(key)).getEncoded(ASN1Encoding.DER);
            Signature signer = Signature.getInstance(sha256 ? "SHA256withRSA" : "SHA1withRSA");
            signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8)));
            signer.update(attributes.getEncoded(ASN1Encoding.DER));

            Certificate certificate = Certificate.getInstance(cert);
            SignerInfo info = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(certificate)), digestAlg, attributes, rsa,
                    new DEROctetString(signer.sign()), null);
            SignedData signed = new SignedData(new DERSet(digestAlg), new ContentInfo(CMSObjectIdentifiers.data, new DEROctetString(tbs)),
                    new DERSet(certificate), null, new DERSet(info));
            byte[] out = new ContentInfo(CMSObjectIdentifiers.signedData, signed).getEncoded(ASN1Encoding.DER);
            if (out.length > cms.length)
                return FAILED;
            System.arraycopy(out, 0, cms, 0, out.length);
            return out.length;
        } catch (Exception e) {
            return FAILED;
        }
    }

    private static Attribute attribute(ASN1ObjectIdentifier type, ASN1Encodable value) {
        return new Attribute(type, new DERSet(value));
    }
}

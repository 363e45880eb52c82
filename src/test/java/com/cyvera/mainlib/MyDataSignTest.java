package com.cyvera.mainlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cyvera.mugsmart.ScriptForm;
import com.cyvera.mugsmart.StandIn;
import com.selvetra.ks.KSCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.spongycastle.asn1.ASN1Encoding;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.cms.AttributeTable;
import org.spongycastle.asn1.cms.CMSAttributes;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.asn1.cms.SignerInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * A form's CERT:reqMyDataSign from the program's start with a stored NPKI certificate: its password opens the key and
 * the signature that comes back verifies against the certificate; a wrong password gets success N, the library's password
 * error (-1001) and no signature. A key sealed with PBES2 opens and signs as well.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataSignTest {

    @Test
    public void signsWithTheCertificateAndRefusesAWrongPassword() throws Exception {
        File npki = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "NPKI");
        // Kim's key is sealed with pbeWithSHA1AndSEED-CBC, Hong's with PBES2 (PBKDF2, SEED-CBC)
        String dn = store(npki, "cn=Kim Mydata", "mydata.der", "mydata.key");
        String pbes2Dn = store(npki, "cn=Hong", "valid.der", "signPri.key");
        String text = "{\"consent\":\"mydata\",\"nonce\":\"12345\"}";

        ScriptForm f = ScriptForm.open("T9404", "function Go_OnClick()\n"
                + "  local ok = CERT:reqMyDataSign('" + dn + "^SEPARATOR^abc12345!', '" + text + "', false)\n"
                + "  local bad = CERT:reqMyDataSign('" + dn + "^SEPARATOR^abc12345?', '" + text + "', false)\n"
                + "  local pbes2 = CERT:reqMyDataSign('" + pbes2Dn + "^SEPARATOR^abc12345!', '" + text + "', false)\n"
                + "  Msg.caption = ok.success .. ' ' .. ok.result .. ' ' .. tostring(bad.success) .. ' ' .. tostring(bad.result) .. ' ' .. pbes2.success\n"
                + "end");
        f.tap();
        String[] answer = f.msgAfter("-", 10).split(" ");
        assertEquals("Y", answer[0]);
        assertEquals("N nil", answer[2] + " " + answer[3]);
        assertEquals("Y", answer[4]);
        assertTrue(ShadowLog.getLogsForTag("CERTScriptManager").get(0).msg.endsWith("[-1001]]"));

        SignedData signed = SignedData.getInstance(ContentInfo.getInstance(ASN1Primitive.fromByteArray(Base64.decode(answer[1], Base64.URL_SAFE))).getContent());
        SignerInfo signer = SignerInfo.getInstance(signed.getSignerInfos().getObjectAt(0));
        X509Certificate cert;
        try (InputStream in = getClass().getResourceAsStream("/certs/mydata.der")) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert.getPublicKey());
        verifier.update(signer.getAuthenticatedAttributes().getEncoded(ASN1Encoding.DER));
        assertTrue(verifier.verify(signer.getEncryptedDigest().getOctets()));
        ASN1OctetString digest = (ASN1OctetString) new AttributeTable(signer.getAuthenticatedAttributes()).get(CMSAttributes.messageDigest).getAttrValues().getObjectAt(0);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)), digest.getOctets());
    }

    /** Stores a certificate and its key in the device's NPKI folder as user; the certificate's subject DN. */
    private static String store(File npki, String user, String cert, String key) throws Exception {
        File dir = StandIn.storeCertificate(npki, user, cert, key);
        return new KSCertificate(Files.readAllBytes(new File(dir, "signCert.der").toPath()), dir.getPath()).getSubjectDn();
    }
}

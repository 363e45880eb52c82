package com.norsania.mi.ocr;

import android.os.Environment;

import com.obvatra.IFTCrypto.InfoTecJni;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the NPKI certificates under a folder (by default the NPKI folder of the external storage):
 * every folder that holds signCert.der and signPri.key is one certificate, read with
 * java.security; the engine's jni is not needed for it.
 */
public class CertFinder {
    private static final String CERT_FILE = "signCert.der";
    private static final String KEY_FILE = "signPri.key";

    private final ArrayList<CertInfo> certList = new ArrayList<CertInfo>();

    public void resetCertList() {
        certList.clear();
    }

    /** The certificates under path, or under &lt;external storage&gt;/NPKI when path is empty. */
    public ArrayList<CertInfo> getCertList(InfoTecJni jni, String path) {
        File root = (path == null || path.length() == 0)
                ? new File(Environment.getExternalStorageDirectory(), "NPKI") : new File(path);
        scan(root);
        return certList;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        File cert = new File(dir, CERT_FILE);
        File key = new File(dir, KEY_FILE);
        if (cert.isFile() && key.isFile()) {
            CertInfo info = read(cert, key, dir.getName());
            if (info != null)
                certList.add(info);
        }
        for (File f : files) {
            if (f.isDirectory())
                scan(f);
        }
    }

    private static CertInfo read(File cert, File key, String folderName) {
        try {
            InputStream is = new FileInputStream(cert);
            X509Certificate x509;
            try {
                x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(is);
            } finally {
                is.close();
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            CertInfo info = new CertInfo();
            info.certPath = cert.getAbsolutePath();
            info.keyPath = key.getAbsolutePath();
            info.subjectDN = x509.getSubjectX500Principal().getName();
            info.subjectName = rdnValue(info.subjectDN, "CN");
            info.issuerDN = x509.getIssuerX500Principal().getName();
            info.issuerName = rdnValue(info.issuerDN, "O");
            info.notBefore = format.format(x509.getNotBefore());
            info.notAfter = format.format(x509.getNotAfter());
            info.serialNumber = x509.getSerialNumber().toString();
            info.oid = firstPolicyOid(x509.getExtensionValue("2.5.29.32"));
            info.certName = folderName;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The value of the first "type=value" part of an RFC 2253 name (parts split at unescaped commas). */
    private static String rdnValue(String dn, String type) {
        for (String part : dn.split("(?<!\\\\),")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(type))
                return part.substring(eq + 1).trim().replace("\\", "");
        }
        return "";
    }

    /**
     * The first policy OID of a certificatePolicies extension value: OCTET STRING { SEQUENCE {
     * SEQUENCE { OID ... } ... } }; "" when there is none.
     */
    private static String firstPolicyOid(byte[] ext) {
        if (ext == null)
            return "";
        int[] pos = {0};
        if (!enter(ext, pos, 0x04) || !enter(ext, pos, 0x30) || !enter(ext, pos, 0x30) || ext[pos[0]] != 0x06)
            return "";
        pos[0]++;
        int len = length(ext, pos);
        StringBuilder sb = new StringBuilder();
        long value = 0;
        for (int i = pos[0]; i < pos[0] + len; i++) {
            int b = ext[i] & 0xff;
            value = (value << 7) | (b & 0x7f);
            if ((b & 0x80) == 0) {
                if (sb.length() == 0)
                    sb.append(value < 80 ? value / 40 : 2).append('.').append(value < 80 ? value % 40 : value - 80);
                else
                    sb.append('.').append(value);
                value = 0;
            }
        }
        return sb.toString();
    }

    /** Steps over the tag and length of the expected element, to its content. */
    private static boolean enter(byte[] der, int[] pos, int tag) {
        if (pos[0] >= der.length || (der[pos[0]] & 0xff) != tag)
            return false;
        pos[0]++;
        length(der, pos);
        return pos[0] < der.length;
    }

    private static int length(byte[] der, int[] pos) {
        int b = der[pos[0]++] & 0xff;
        if (b < 0x80)
            return b;
        int len = 0;
        for (int i = 0; i < (b & 0x7f); i++)
            len = (len << 8) | (der[pos[0]++] & 0xff);
        return len;
    }
}

/*
 * Wraps one certificate from either of two sources, cloud metadata in certInfo or a locally loaded
 * KSCertificate in cert, and exposes uniform getters over both. Most getters read certInfo first,
 * fall back to cert, and return null when neither answers. Key material comes only from cert,
 * while error count, status, lock and acceptance flags come only from certInfo. Subject and issuer
 * parts are cut from the DN text by dnParser, and isExpiredTime places the remaining validity
 * against a renewal window.
 */
package com.dalronia.cloud;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSUtil;
import com.selvetra.ks.KSX509Util;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.NotCachedCertificateException;
import com.seltavel.cloud.models.CertificateInfo;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class KSCertificateExt {
    /**
     * Set only by the three-argument constructor; whether it is present is exactly what isCloud
     * reports.
     */
    private CertificateInfo certInfo;
    private boolean isCache = false;
    private boolean isBio = false;
    /**
     * Set only by the single-argument constructor, and public, so callers may also assign it
     * directly.
     */
    public KSCertificate cert = null;

    public KSCertificateExt(com.seltavel.cloud.models.CertificateInfo certInfo, boolean isCache, boolean isBio) {
        this.certInfo = certInfo;
        this.isCache = isCache;
        this.isBio = isBio;
    }

    public KSCertificateExt(KSCertificate cert) { this.cert = cert; }

    /**
     * Splits the DN on commas and collects the text after '=' from every component whose name
     * matches dnName, ignoring case. Appending '=' to the name keeps 'c' from matching 'CN=...'.
     * For 'cn=Kim,ou=a,ou=b' and 'ou' it returns ['a','b']. Only the text up to a second '=' is
     * kept, a component with an empty value is skipped, and an empty vector means no match.
     */
    private Vector<String> dnParser(String dn, String dnName) {
        Vector<String> result = new Vector<String>();
        String[] dns = dn.split("\\,");
        if (dns.length > 0) {
            for (String subDn : dns) {
                if (subDn.toUpperCase().startsWith(dnName.toUpperCase()+"=")) {
                    String[] split = subDn.split("\\=");
                    if( split.length > 1) {
                        result.add(split[1]);
                    }
                }
            }
        }

        return result;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //                                     Getter                                    //
    ///////////////////////////////////////////////////////////////////////////////////
    public String getAccExpireDate() { return (certInfo == null) ? null : certInfo.getAccExpireDate(); }
    // Cert 정보
    public CertificateInfo getCertInfo() {
        return this.certInfo;
    }
    /**
     * A cloud certificate has no local bytes, so its binary is fetched from the client cache by
     * id; a cache miss returns null instead of throwing.
     */
    public byte[] getCertificate() {
        if (cert == null) {
            try {
                return new Client().getCachedCertBinary(new String[]{certInfo.getId()});
            } catch (NotCachedCertificateException e) {
                return null;
            }
        }
        return cert.getCertByteArray();
    }
    /**
     * Local certificates have no failure counter, so zero is returned for them.
     */
    public int getErrorCount() { return (certInfo == null) ? 0 : certInfo.getPinFailedCount(); }
    public String getId() {
        return (certInfo != null) ? certInfo.getId() : null;
    }
    public String getIssuer() {
        if (certInfo != null) {
            return certInfo.getIssuer();
        } else if (cert != null) {
            return cert.getIssuerDn();
        }
        return null;
    }
    public String getIssuerC() {
        String issuer = getIssuer();
        if (issuer != null) {
            Vector<String> vec = dnParser(issuer, "c");
            if (vec.size() > 0) {
                return vec.elementAt(0);
            }
        }
        return null;
    }
    public String getIssuerCn() {
        String issuer = getIssuer();
        if (issuer != null) {
            Vector<String> vec = dnParser(issuer, "cn");
            if (vec.size() > 0) {
                return vec.elementAt(0);
            }
        }
        return null;
    }
    public String getIssuerOrg() {
        String issuer = getIssuer();
        if (issuer != null) {
            Vector<String> vec = dnParser(issuer, "o");
            if (vec.size() > 0) {
                return vec.elementAt(0);
            }
        }
        return null;
    }
    public String[] getIssuerOu() {
        String issuer = getIssuer();
        if (issuer != null) {
            Vector<String> vec = dnParser(issuer, "ou");
            if (vec.size() > 0) {
                return vec.toArray(new String[vec.size()]);
            }
        }
        return null;
    }
    public byte[] getKey() { return (cert == null) ? null : cert.getKeyByteArray(); }
    public byte[] getKmCertificate() { return (cert == null) ? null : cert.getKmCertByteArray(); }
    public byte[] getKmKey() { return (cert == null) ? null : cert.getKmKeyByteArray(); }
    public Date getNotAfter() {
        if (certInfo != null) {
            return certInfo.getNotAfter();
        }
        if (cert != null) {
            // Local certificates give their dates as text, which is parsed with this fixed pattern
            // in the default time zone; text that does not match yields null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
            try {
                return sdf.parse(cert.getNotAfter());
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }
    public Date getNotBefore() {
        if (certInfo != null) {
            return certInfo.getNotBefore();
        }
        if (cert != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
            try {
                return sdf.parse(cert.getNotBefore());
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }
    public String getObjectId() {
        if (certInfo != null) {
            return certInfo.getObjectId();
        }
        if (cert != null) {
            return cert.getOID();
        }
        return null;
    }
    /**
     * Cloud certificates get their policy text by translating the object id, local ones take it
     * straight from cert, and with neither source the translator receives an empty id.
     */
    public String getPolicy() {
        if (certInfo == null) {
            if (cert == null) {
                return KSUtil.getTranslator().TranslateStringPolicy("");
            } else {
                return cert.getPolicy();
            }
        }
        return KSUtil.getTranslator().TranslateStringPolicy(certInfo.getObjectId());
    }
    /**
     * For a cloud certificate the public key is extracted from the cached binary with KSX509Util;
     * a cache miss or a parse failure yields null.
     */
    public byte[] getPublicKey() {
        if (cert == null) {
            byte[] cert = getCertificate();
            if (cert == null) {
                return null;
            } else {
                try {
                    KSX509Util x509Util = new KSX509Util(cert);
                    return x509Util.getSubjectPublicKey_ByteArray();
                } catch (KSException e) {
                    return null;
                }
            }
        }
        return cert.getPublicKey();
    }
    public String getSerial() {
        if (certInfo != null) {
            return certInfo.getSerial();
        }
        if (cert != null) {
            // Spaces are stripped from the local hex serial so that getSerialInt can parse it: '01
            // 2A' becomes '012A'.
            return cert.getSerialNumberHex().replaceAll(" ", "");
        }
        return null;
    }
    public String getSerialInt() {
        String serialHex = getSerial();
        if (serialHex != null) {
            // Hex is parsed as an arbitrary-length integer, so "012A" gives "298".
            return new BigInteger(serialHex, 16).toString();
        }
        return serialHex;
    }
    // 인증서 상태값
    public int getStatus() { return (certInfo == null) ? 2 : certInfo.getStatus();}
    // Subject
    public String getSubject() {
        if (certInfo != null) {
            return certInfo.getSubject();
        }
        if (cert != null) {
            return cert.getSubjectDn();
        }
        return null;
    }
    public String getSubjectC() {
        String subject = getSubject();
        if (subject != null) {
            Vector<String> vec = dnParser(subject, "c");
            if (vec.size() > 0) {
                return vec.elementAt(0);
            }
        }
        return null;
    }
    public String getSubjectCn() {
        String subject = getSubject();
        if (subject != null) {
            Vector<String> vec = dnParser(subject, "cn");
            if (vec.size() > 0) {
                return vec.elementAt(0);
            }
        }
        return null;
    }
    public String getSubjectOrg() {
        String subject = getSubject();
        if (subject != null) {
            Vector<String> vec = dnParser(subject, "o");
            if (vec.size() > 0) {
                return vec.elementAt(0);
            }
        }
        return null;
    }
    public String[] getSubjectOu() {
        String subject = getSubject();
        if (subject != null) {
            Vector<String> vec = dnParser(subject, "ou");
            if (vec.size() > 0) {
                return vec.toArray(new String[vec.size()]);
            }
        }
        return null;
    }

    public boolean isAccExpired() { return (certInfo != null) && certInfo.isAccExpired(); }
    public boolean isAcceptance() { return (certInfo == null) ? false : certInfo.isAcceptance(); }
    public boolean isBio() {
        return isBio;
    }
    public boolean isCache() {
        return isCache;
    }
    public boolean isCloud() { return (certInfo != null); }
    public boolean isCloudOnly() { return (certInfo != null) && certInfo.isCloudOnly(); }
    /**
     * True when notAfter is at or before the current time; an unknown notAfter counts as not
     * expired.
     */
    public boolean isExpired() {
        Date notAfter = getNotAfter();
        if (notAfter != null) {
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            cal.setTime(notAfter);
            return !cal.after(Calendar.getInstance(TimeZone.getDefault()));
        }
        return false;
    }

    /**
     * Returns -1 once notAfter has passed, 0 while the time left is within the renewal window, and
     * 1 when more time remains. For example, 45 days left gives 1 under the 30-day window of
     * 2,592,000,000 ms. The same 45 days gives 0 for a subject whose organization matches the
     * listed name, because that subject gets the 60-day window.
     */
    public int isExpiredTime() {

        Calendar expiredTime =  Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        expiredTime.setTime(getNotAfter());

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        long diff = expiredTime.getTimeInMillis()-now.getTimeInMillis();


        if(diff < 0){
            return -1;
        }
        // Default window is 30 days; DalroNia certificates get 60 days unless the OID and OU pair
        // matches one of the two listed cases.
        long limit = 30l * 24l * 60l * 60l * 1000l; //1달
        if ("DalroNia".equals(getSubjectOrg())) {
            if (getSubjectOu() != null) {
                String[] ouList = getSubjectOu();
                // Zero records that no OU has matched yet, so the 60-day window below applies only
                // when the loop ends without a break.
                limit = 0;
                for (String ou : ouList) {
                    // Because && binds tighter than ||, each OID is tested together with its own
                    // OU substring: OID ...5.1.1.5 with an OU containing 'personal', or OID
                    // ...5.1.1.7 with one containing 'corporation4EC'.
                    if ("1.2.410.200004.5.1.1.5".equals(getObjectId()) && ou.contains("personal")
                            || "1.2.410.200004.5.1.1.7".equals(getObjectId()) && ou.contains("corporation4EC")) {
                        limit = 30l * 24l * 60l * 60l * 1000l; //1달
                        System.out.println("diff is " + diff);
                        System.out.println("limit is " + limit);
                        break;
                    }
                }
                if (limit == 0) {
                    limit = 60l * 24l * 60l * 60l * 1000l; //2달
                }
            } else {
                // A subject with the matching organization but no OU at all always gets the 60-day
                // window.
                limit = 60l * 24l * 60l * 60l * 1000l; //2달
            }
        }
        // A diff exactly equal to the limit still counts as within the window and returns 0.
        if(diff > limit){ return 1;}//남은 기간이 기준보다 길면 1
        else{return 0;}

    }
    public boolean isLock() { return (certInfo == null) ? false : certInfo.isLocked();}

    public void setIsBio(boolean isBio) {
        this.isBio = isBio;
    }
}

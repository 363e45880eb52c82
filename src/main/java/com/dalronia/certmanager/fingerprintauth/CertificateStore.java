/*
 * Keeps fingerprint-protected certificates in an app-internal store under LABEL. Adding a
 * certificate saves it with its key, looks up the saved copy by subject DN, then changes its
 * password from the user's to a new one. A failed password change removes the saved copy. Library
 * failures are rethrown as KoscomFingerprintAuthException with a code, so callers handle one
 * exception type.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.dalronia.securedata.SecureData;

import java.io.File;
import java.io.IOException;
import java.util.List;

class CertificateStore {

    private static final String LABEL = "DalroNiaFingerprint";

    private Context context;

    CertificateStore(Context context) {
        this.context = context;
        // Creates the store directory under the app data directory as soon as the instance is
        // built.
        makeStoreDir(context.getApplicationInfo().dataDir);
    }

    private void changePwd(KSCertificate cert, SecureData currentPwd, SecureData newPwd) {
        int pwdChangeError = KSCertificateManager.changePwd(cert, currentPwd, newPwd);
        if (pwdChangeError < 0) {
            // Removes the copy saved moments earlier, which is still protected by currentPwd.
            this.deleteCertificate(cert);

            throw new KoscomFingerprintAuthException("인증서와 비밀키 저장 후 패스워드 변경에 실패했습니다 : " + pwdChangeError, pwdChangeError);
        }
    }

    private KSCertificate findCertificate(KSCertificate ksCertificate) throws KSException, IOException {
        // Returns the first stored entry whose subject DN equals the argument's; entries that
        // share a DN are not told apart.
        for (KSCertificate certificate: (Iterable<KSCertificate>) KSCertificateLoader.getCertificateListfromAppWithGpki(context, LABEL))
        {
            if (certificate.getSubjectDn().equals(ksCertificate.getSubjectDn()))
                return certificate;
        }

        throw new KoscomFingerprintAuthException("saveCertAndKey : 앱 내부에서 인증서와 비밀키 가져오기에 실패했습니다 : "
                + FingerprintCertManager.ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.name(), FingerprintCertManager.ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.getErrorCode());
    }

    private void makeStoreDir(String dataPath) {

        String mStorePath = dataPath + "/" + LABEL;

        File storeDir = new File(mStorePath);
        if (!storeDir.exists() || !storeDir.isDirectory())
            storeDir.mkdir();
    }

    private void saveCertificateInApp(KSCertificate ksCertificate) {
        boolean bSaveCert = KSCertificateManager.saveCertAndKeytoApp(LABEL, ksCertificate.getCertByteArray(), ksCertificate.getKeyByteArray(), context);
        if (!bSaveCert)
            throw new KoscomFingerprintAuthException("saveCertAndKey : 인증서와 비밀키 저장에 실패했습니다 : "
                    + FingerprintCertManager.ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.name(), FingerprintCertManager.ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.getErrorCode());
    }

    /**
     * The order matters: save, then find, then changePwd. An IOException maps to
     * ERROR_CHANGEPWD_IN_APP, and a KSException keeps its own code. A
     * KoscomFingerprintAuthException thrown by the helpers is unchecked and passes through
     * unchanged.
     */
    void addCertificate(KSCertificate certificate, SecureData currentPwd, SecureData newPwd) {
        try {
            this.saveCertificateInApp(certificate);
            KSCertificate appCert = this.findCertificate(certificate);
            this.changePwd(appCert, currentPwd, newPwd);
        } catch (IOException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("지문 인증서의 패스워드 변경에 실패했습니다 : "
                    + FingerprintCertManager.ERRORCODE.ERROR_CHANGEPWD_IN_APP.name(), FingerprintCertManager.ERRORCODE.ERROR_CHANGEPWD_IN_APP.getErrorCode());
        } catch (KSException e) {
            throw new KoscomFingerprintAuthException("앱 내부에서 인증서 목록을 만드는데 실패했습니다 : " + e.errorCode, e.errorCode);
        }
    }

    /**
     * changePwd also calls this to roll back a failed add.
     */
    void deleteCertificate(KSCertificate cert) {
        KSCertificateManager.deleteCert(cert);
    }

    List<KSCertificate> getCertificateList() {
        try {
            // Loads the stored entries, copies them into a Vector and passes them through
            // FilterByExpiredTime. An IOException is reported with code 0.
            return KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(KSCertificateLoader.getCertificateListfromAppWithGpki(context, LABEL)));
        } catch (KSException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode, e.errorCode);
        } catch (IOException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("인증서 목록 추출중에 파일입출력 문제가 발생했습니다", 0);
        }
    }
}

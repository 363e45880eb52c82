package com.dalronia.certmanager.fingerprintauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;

import com.cyvera.mugsmart.StandIn;
import com.dalronia.securedata.SecureData;
import com.selvetra.ks.KSCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The fingerprint certificate store: its own password opens the stored key for each operation, one after another. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintCertManagerTest {

    @Test
    public void aBriefSigningLeavesThePasswordForTheNextOperation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        File dir = StandIn.storeCertificate(new File(app.getApplicationInfo().dataDir, "NPKI"), "cn=Kim Mydata", "mydata.der", "mydata.key");
        KSCertificate cert = new KSCertificate(Files.readAllBytes(new File(dir, "signCert.der").toPath()), dir.getPath());

        FingerprintCertManager manager = new FingerprintCertManager(app);
        manager.addCertificate(cert, new SecureData("abc12345!".getBytes()), null);
        KSCertificate stored = manager.getCertifcateList().get(0);
        final List<FingerprintCertManager.ExecutionResult> results = new ArrayList<>();
        FingerprintCertManager.Callback callback = new FingerprintCertManager.Callback() {
            public void onAuthenticationError(int errMsgId, CharSequence errString) {}
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {}
            public void onAuthenticationSucceeded(FingerprintCertManager.ExecutionResult executionResult) { results.add(executionResult); }
            public void onAuthenticationFailed() {}
        };

        manager.sign(FingerprintCertManager.SignatureAlgorithm.KOSCOM_BRIEF, stored, "text".getBytes(), callback);
        finger.authenticationSucceeds();
        manager.sign(FingerprintCertManager.SignatureAlgorithm.KOSCOM, stored, "text".getBytes(), callback);
        finger.authenticationSucceeds();

        // the second signing opens the stored key with the store's password (a wrong one gives no result)
        assertEquals(2, results.size());
        assertNotNull(results.get(1));
        assertNotNull(results.get(1).getBytes());
    }
}

package com.cyvera.mainlib.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.cyvera.mugsmart.MugSmartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Fingerprint login: with the permissions the manifest asks for granted, FidoActivity goes on to the bio-auth link app. */
@RunWith(RobolectricTestRunner.class)
public class FidoActivityTest {

    @Test
    public void fingerprintLoginReachesTheLinkApp() throws Exception {
        MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        // the installer and the user grant what the manifest asks for; the phone has an enrolled finger and the link app
        PackageManager pm = main.getPackageManager();
        shadowOf(main.getApplication()).grantPermissions(pm.getPackageInfo(main.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowFingerprintManager finger = Shadow.extract(main.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        PackageInfo linkApp = new PackageInfo();
        linkApp.packageName = "org.kftc.fido.lnk.lnk_app";
        shadowOf(pm).installPackage(linkApp);

        // as FormLoginView.startFidoLogin starts it
        Intent intent = new Intent(main, FidoActivity.class).putExtra("FIDO_PROCESS", 14);
        FidoActivity fido = Robolectric.buildActivity(FidoActivity.class, intent).create().get();

        assertFalse(fido.isFinishing());
        assertEquals("lnkApp://LnkAppStart/", shadowOf(fido).getNextStartedActivity().getDataString());
        Intent bound = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals("org.kftc.fido.finance.service", bound.getAction());
        assertEquals("org.kftc.fido.lnk.lnk_app", bound.getPackage());
    }
}

package com.cyvera.mainlib.view.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvera.mainlib.WMCertManageActivity;
import com.norsania.mi.ocr.CertificateHelper;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import certrelay.CertRelayServer;

/**
 * Import from PC on the certificate screen, behind the resident number that the secure keypad
 * gives (its reader is hidden): the relay's auth code shows, the relayed certificate is listed,
 * and a refused request ends with its error.
 */
@RunWith(RobolectricTestRunner.class)
public class CertImportTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = CertImportTest.class.getResourceAsStream("/certs/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void importShowsAuthCodeListsTheCertificateAndReportsRefusal() throws Exception {
        try (CertRelayServer relay = new CertRelayServer(CertificateHelper.SERVER_CERT_RELAY_PORT)) {
            WMCertManageActivity screen = Robolectric.buildActivity(WMCertManageActivity.class).setup().get();
            FrameLayout content = screen.findViewById(ViewIds2.view_cert_manage_content);
            CertManagePage0 page = (CertManagePage0) content.getChildAt(0);
            Field f = CertManagePage0.class.getDeclaredField("messageHandler");
            f.setAccessible(true);
            Handler pageHandler = (Handler) f.get(page);
            TextView authCode = page.findViewById(ViewIds2.view_cert_import_authcode);

            CertificateHelper.getCertImportAuthCode("9001011234567", screen, pageHandler);
            await(() -> relay.waitingCodes().contains(authCode.getText().toString()));
            relay.export(authCode.getText().toString(), resource("valid.der"), resource("signPri.key"));
            await(() -> "인증서 가져오기가 완료되었습니다".equals(ShadowToast.getTextOfLatestToast()));
            ListView list = screen.findViewById(ViewIds2.view_cert_manage_list);
            assertEquals(1, list.getAdapter().getCount());

            screen.findViewById(ViewIds2.view_cert_manage_tab1).performClick();
            page = (CertManagePage0) content.getChildAt(0);
            CertificateHelper.getCertImportAuthCode("12", screen, (Handler) f.get(page));
            await(() -> "인증서 가져오기에 실패하였습니다.(-3207)".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}

package com.cyvera.mainlib.view.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.cyvera.mainlib.WMCertManageActivity;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
import com.norsania.mi.ocr.ViewIds;
import com.norsania.mi.ocr.ViewIds2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tradeserver.TradeServer;

import java.io.File;

/** Certificate management, opened from the main view: the stored certificates are listed and one is deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertManageTest {

    @Test
    public void listsStoredCertificatesAndDeletesOne() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> main.getMainView() != null, 120);
        server.close();
        File dataDir = new File(main.getApplicationInfo().dataDir);
        StandIn.storeCertificate(new File(dataDir, "NPKI"), "cn=Hong", "valid.der", "signPri.key");
        StandIn.storeCertificate(new File(dataDir, "NPKI"), "cn=Kim", "expired.der", "signPri.key");

        main.getMainView().runCertManager();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WMCertManageActivity screen = Robolectric.buildActivity(WMCertManageActivity.class, intent).setup().get();

        screen.findViewById(ViewIds2.view_cert_manage_tab2).performClick();
        ListView list = screen.findViewById(ViewIds2.view_cert_manage_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String name = ((TextView) row.findViewById(ViewIds2.view_cert_list_username)).getText().toString();
        ShadowLooper.idleMainLooper();
        StandIn.shot(screen.getWindow().getDecorView(), "target/cert-manage.png");

        shadowOf(list).performItemClick(0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(ViewIds2.view_cert_info_content)).getText().toString().contains(name));
        info.findViewById(ViewIds2.view_cert_info_delete).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        TextView title = StandIn.find(question.getWindow().getDecorView(), TextView.class, t -> "인증서 삭제".contentEquals(t.getText()));
        assertTrue("title unreadable on its header", ColorUtils.calculateContrast(title.getCurrentTextColor(),
                ((ColorDrawable) title.getBackground()).getColor()) >= 4.5);
        question.findViewById(ViewIds.dialog_message_button_yes).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getAdapter().getCount());
        assertFalse(info.isShowing());
        row = list.getAdapter().getView(0, null, list);
        assertFalse(name.equals(((TextView) row.findViewById(ViewIds2.view_cert_list_username)).getText().toString()));
        assertFalse(new File(dataDir, "NPKI/yessign/USER/" + (name.contains("Hong") ? "cn=Hong" : "cn=Kim") + "/signCert.der").exists());
    }
}

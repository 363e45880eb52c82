package com.cyvera.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.cyvera.mugsmart.ScriptForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import mobileidserver.MobileIdServer;

/**
 * A form's GM:RequestMobileIDApp from the program's start against the Mobile ID server's stand-in: OPEN gets a
 * transaction, APP2APP hands it to the wallet app (installed on the device here), the wallet's answer brings the
 * transaction code back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileIdTest {

    @Test
    public void theTransactionCodeReachesTheForm() throws Exception {
        MobileIdServer server = new MobileIdServer(443);
        try {
            ScriptForm f = ScriptForm.open("T9403", "function Go_OnClick()\n"
                    + "  GM:RequestMobileIDApp('OPEN', '', '', '', '', '')\n"
                    + "end\n"
                    + "function _REQUEST_MOBILEID_APP_OPEN_SUCCESS(v)\n"
                    + "  Msg.caption = 'opened'\n"
                    + "  GM:RequestMobileIDApp('APP2APP', 'N', '', '', '', '')\n"
                    + "end\n"
                    + "function _REQUEST_MOBILEID_APP_APP2APP_SUCCESS(code)\n"
                    + "  Msg.caption = code\n"
                    + "end\n"
                    + "function _REQUEST_MOBILEID_APP_OPEN_FAIL(v) Msg.caption = 'open failed ' .. v end\n"
                    + "function _REQUEST_MOBILEID_APP_APP2APP_FAIL(v) Msg.caption = 'app2app failed ' .. v end");
            // the device has the wallet app
            ComponentName wallet = new ComponentName("com.samsung.android.ssiframework", "com.samsung.android.ssiframework.Verify");
            ShadowPackageManager pm = shadowOf(f.activity.getPackageManager());
            pm.addActivityIfNotPresent(wallet);
            IntentFilter filter = new IntentFilter("verify");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("mobileidfw");
            pm.addIntentFilterForActivity(wallet, filter);

            f.tap();
            assertEquals("opened", f.msgAfter("-", 20));
            ShadowActivity.IntentForResult started = shadowOf(f.activity).getNextStartedActivityForResult();
            assertEquals(wallet.getPackageName(), started.intent.getPackage());
            assertFalse(started.intent.getDataString(), started.intent.getDataString().contains("\n"));
            shadowOf(f.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("success", true));

            // the transaction code comes back: the one the wallet was handed (the OPEN's message, in its URI)
            String code = f.msgAfter("opened", 10);
            String handed = new String(Base64.decode(started.intent.getData().getQueryParameter("data"), Base64.URL_SAFE));
            assertTrue(handed, !code.isEmpty() && handed.contains(code));
        } finally {
            server.stop();
        }
    }
}

package com.cyvera.corelib.security.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.cyvera.mainlib.WMLoginActivity;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
import com.norsania.mi.ocr.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import tradeserver.TradeServer;

/**
 * The PIN login over the session to the stand-in trading server. The PIN auto login
 * opens the login screen, whose form's script, showing the login type, starts the PIN login: its
 * first step (E9280) for a device the server has no PIN registration of ends with the server's
 * refusal in the login screen's alert. (NHAuth's E9852: LoginScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PinLoginTest {

    @Test
    public void loginsReachTheServerAndComeBackWithItsAnswer() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        assertTrue("no main screen", StandIn.runUntil(() -> main.getMainView() != null, 120));

        AppConfig.setLoginMethod("login.pin");
        main.startPinLoginAuto("encrypted-pin");
        WMLoginActivity login = Robolectric.buildActivity(WMLoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity loginShadow = shadowOf(login);
        ShadowActivity.IntentForResult pin = loginShadow.getNextStartedActivityForResult();
        assertEquals(PinActivity.class.getName(), pin.intent.getComponent().getClassName());
        ShadowActivity pinResult = finish(Robolectric.buildActivity(PinActivity.class, pin.intent).setup().get());
        loginShadow.receiveResult(pin.intent, pinResult.getResultCode(), pinResult.getResultIntent());
        assertTrue("no alert", StandIn.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 5));
        assertEquals("등록된 간편인증번호 단말이 아닙니다.",
                ((TextView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getText().toString().trim());
        server.close();
    }

    private static ShadowActivity finish(Activity activity) throws InterruptedException {
        assertTrue("no answer", StandIn.runUntil(activity::isFinishing, 30));
        return shadowOf(activity);
    }
}

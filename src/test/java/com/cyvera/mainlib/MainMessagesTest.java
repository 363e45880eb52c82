package com.cyvera.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
import com.norsania.mi.ocr.MainPopupBase;
import com.norsania.mi.ocr.CertPasswordDialog;
import com.norsania.mi.ocr.MessageHelper;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.PopupRegistry;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.ViewIds2;
import com.quarira.transkey.TransKeyActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tradeserver.TradeServer;

/**
 * Messages that the app's parts post to the main activity reach their receivers there, and a
 * secure keypad result comes back to the dialog that asked for it; all from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMessagesTest {

	@Test
	public void multiLoginEndsTheSessionAndTickerLinkOpensTheScreenInTheApp() {
		MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
		NetConstants.setLoginUser(true);

		// The multi-login check (TransactionHandler, RealDataProcessor): another device took the login.
		MessageHelper.sendMessage(activity.getMsgHandler(), 88);
		// A ticker item in the pension build hands its popup to the main app (TickerItem.procOpenScreen).
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("SCREENNO", "");
		map.put("OPENDATA", "code=005930");
		map.put("FILENAME", "X21p0101");
		WMSmartBaseActivity.getInstance().sendMessage(92, 2, 0, map);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(NetConstants.isLoginUser());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertNotNull(StandIn.find(alert.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().contains("다른 단말기에서 고객님의 접속 정보가 발생했습니다.")));

		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(4, link.getIntExtra("RUNMODE", 0));
		assertEquals("X21p0101", link.getStringExtra("RUNFILENAME"));
		assertEquals("code=005930", link.getStringExtra("RUNOPENDATA"));
	}

	@Test
	public void closingTheInfoPopupGivesTheScreenItsOrientationBack() throws Exception {
		TradeServer server = StandIn.start(new File("src/main/assets"));
		MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
		StandIn.runUntil(() -> activity.getMainView() != null, 120);
		server.close();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// The main menu's INFO opens the main view's popup, which frees the orientation while it shows.
		activity.getMainView().runPopupWindow(1);
		MainPopupBase popup = PopupRegistry.ms_popupEvent;
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		popup.dismiss(); // it tells the main view (40), which sets the start screen's orientation again
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void certificatePasswordFromTheKeypadReachesItsDialog() {
		MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
		SecureKeypad.setSecureKey("0123456789abcdefSESSIONID".getBytes(StandardCharsets.US_ASCII));
		CertPasswordDialog dialog = new CertPasswordDialog(activity, null, "CERTPWD", "cn=tester");
		dialog.show();
		EditText field = (EditText) dialog.findViewById(ViewIds2.view_cert_checkpwd_pwd);
		field.setText("****"); // an earlier entry, which the new one replaces
		field.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The dialog opens the keypad from the main activity; the user types six digits there.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		TransKeyActivity keypad = Robolectric.buildActivity(TransKeyActivity.class, request).setup().get();
		View keys = keypad.getWindow().getDecorView();
		for (char c : "482193".toCharArray()) StandIn.find(keys, Button.class, b -> String.valueOf(c).contentEquals(b.getText())).performClick();
		StandIn.find(keys, Button.class, b -> "OK".contentEquals(b.getText())).performClick();
		Intent result = shadowOf(keypad).getResultIntent();
		shadowOf(activity).receiveResult(request, shadowOf(keypad).getResultCode(), result);

		// The dialog shows a mask as long as what the keypad's result decodes to.
		assertEquals(SecureKeypad.makePassword(SecureKeypad.getPlainTransKey(result).length()), field.getText().toString());
		assertFalse("****".equals(field.getText().toString()));
	}
}

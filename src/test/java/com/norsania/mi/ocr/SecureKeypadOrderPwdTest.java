package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.quarira.transkey.TransKeyActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The order password through the secure keypad: the keypad the order asks for takes at most eight
 * digits, and the result gives the caller the count and one block per digit under the session key.
 * The keypad asks that its screen not be captured, and its window is secure. A closed order
 * password dialog no longer listens for configuration changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureKeypadOrderPwdTest {

	private static Button key(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = key(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void orderPasswordTakesEightDigitsUnderTheSessionKey() {
		SecureKeypad.setSecureKey("0123456789abcdefSESSIONID".getBytes(StandardCharsets.US_ASCII));
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		SecureKeypad.showTranKeyOrderPWD(caller);
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;

		TransKeyActivity keypad = Robolectric.buildActivity(TransKeyActivity.class, request).setup().get();
		View root = keypad.getWindow().getDecorView();
		for (char digit : "135792468".toCharArray()) {
			key(root, String.valueOf(digit)).performClick();
		}
		key(root, "OK").performClick();

		Intent result = shadowOf(keypad).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
		assertEquals(8, result.getIntExtra("mTK_dataLength", 0));
		assertEquals("13579246", SecureKeypad.getPlainTransKey(SecureKeypad.getSecureDataWithNoKey(result)));
	}

	@Test
	public void theKeypadWindowIsNotCaptured() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		SecureKeypad.showTranKeyOrderPWD(caller);
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;

		TransKeyActivity keypad = Robolectric.buildActivity(TransKeyActivity.class, request).setup().get();
		assertEquals(WindowManager.LayoutParams.FLAG_SECURE,
				keypad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
	}

	@Test
	public void aClosedOrderPasswordDialogStopsListening() throws Exception {
		WatchListManager.initInstance(RuntimeEnvironment.getApplication());
		LinkData.initLinkData();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Field channels = NotificationCenter.class.getDeclaredField("channels");
		channels.setAccessible(true);
		Map<?, ?> byKey = (Map<?, ?>) channels.get(NotificationCenter.getInstance());

		OrderPasswordDialog dialog = new OrderPasswordDialog(activity, new FormManager(), true);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((Observable) byKey.get("CHANGED_CONFIGURATION")).countObservers());
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, ((Observable) byKey.get("CHANGED_CONFIGURATION")).countObservers());
	}
}

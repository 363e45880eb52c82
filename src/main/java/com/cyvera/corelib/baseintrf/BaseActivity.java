package com.cyvera.corelib.baseintrf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.DialogManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.sns.pdf.PdfViewActivity;

/**
 * Base of the app's activities. Work reaches an activity as numbered messages posted to the
 * handler that getMsgHandler gives. The main activity, which ResizeUtil and AppUtil2 hand out as a
 * BaseActivity, overrides the app-wide commands (logout, exit, extra form commands); here they do
 * what any screen can do on its own.
 */
public class BaseActivity extends AppCompatActivity {

	private FirebaseAnalytics firebaseAnalytics = null;

	/** The handler that takes this activity's messages; null when it takes none. */
	public Handler getMsgHandler() {
		return null;
	}

	public void sendMessage(int what, int arg1, int arg2) {
		sendMessage(what, arg1, arg2, null);
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		Handler handler = getMsgHandler();
		if (handler == null)
			return;
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	public void sendDelayedMessage(int what, int arg1, int arg2, long delayMillis) {
		Handler handler = getMsgHandler();
		if (handler == null)
			return;
		handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2), delayMillis);
	}

	/**
	 * Colours the status bar and picks dark icons on a light colour and light icons on a dark one.
	 */
	public void setStatusColor(int color) {
		Window window = getWindow();
		if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);

		int flags = window.getDecorView().getSystemUiVisibility();
		if (ChartDrawUtils.isColorDark(color)) {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		window.getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * Gives the status bar the colour that the view shows at row y: its background colour, or the
	 * pixel in the middle of that row of what it draws.
	 */
	public void setStatusBarColorFromView(FrameLayout view, int y) {
		if (view == null)
			return;
		Drawable background = view.getBackground();
		if (background instanceof ColorDrawable) {
			setStatusColor(((ColorDrawable) background).getColor());
			return;
		}
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0 || y < 0 || y >= height)
			return;
		Bitmap bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(0, -y);
		view.draw(canvas);
		int color = bitmap.getPixel(width / 2, 0);
		bitmap.recycle();
		setStatusColor(color);
	}

	public FirebaseAnalytics getFirebaseAnalytics() {
		if (firebaseAnalytics == null)
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		return firebaseAnalytics;
	}

	/** A form's common dialog (login, certificate, keypad, move popups) goes to the DialogManager. */
	public void openCommonDialog(String code, String key, String data, FormManager formManager) {
		DialogManager.getInstance(this).OpenDialog(formManager, code, key, data);
	}

	/**
	 * Opens the url outside the app, in the browser or the app that takes it; a PDF link (type 9,
	 * as the web screen sends it) is downloaded and handed to a PDF viewer by PdfViewActivity.
	 */
	public void openExternalLink(int linkType, String title, String url, Activity activity) {
		if (url == null || url.length() == 0)
			return;
		Activity owner = (activity != null) ? activity : this;
		Intent intent = (linkType == 9) ? PdfViewActivity.getViewFileIntent(owner, url) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			owner.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** A command that a form hands to the app; the main activity of an app takes the ones it knows. */
	public void executeExtraCommand(String type, String name, String params, String extra, FormManager formManager) {
	}

	/** Logging out belongs to the main activity; a screen of its own has no session to end. */
	public void startLogout(boolean userLogout, boolean showLogin) {
	}

	/** Ends the app's task. */
	public void terminateApp() {
		finishAffinity();
	}
}

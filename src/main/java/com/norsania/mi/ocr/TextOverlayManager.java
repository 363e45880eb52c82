/*
 * Shows recognized text as a full-screen caption window over other apps during a phone call, with
 * optional top and bottom bar windows. The constructor stores the context, payload and listener in
 * static fields, builds the window flag sets, decides debug mode from the configured server URL,
 * and starts a TVSocketInterface that shares the static varsHandler. enableView takes each result:
 * the first non-blank one builds the windows through createViews, and later ones restyle once
 * through applyStyle and replace the text through updateText, while disableView removes the
 * windows. All view state is static, so every instance shares one overlay, and a constructor must
 * run before any static method because those methods dereference context and localData.
 */
package com.norsania.mi.ocr;

import app.bridge.StringDecoder;
import app.bridge.ViewMessageHandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherApiData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.visualars.textview.TVBottomLayout;
import com.pririra.service.visualars.textview.TVPayloadData;
import com.pririra.service.visualars.textview.TVTopLayout;
import com.pririra.util.PririraTextView;

@SuppressLint({ "NewApi" })
public class TextOverlayManager {

	// Static so the static entry points can reach it; each constructor call overwrites it, and the
	// last instance wins.
	@SuppressLint("StaticFieldLeak")
	private static Context context;
	@SuppressLint("StaticFieldLeak")
	private static TVTopLayout topLayout;
	@SuppressLint("StaticFieldLeak")
	private static TVBottomLayout bottomLayout;
	private static TelephonyManager telephonyManager;

	private static final String decodedText = StringDecoder.decode("");

	// When true, createViews adds the top and bottom bar windows and gives the container extra top
	// padding, and disableView removes those bars.
	private static boolean hasTopBottomLayers;

	// Only the accessors and disableView read or write it; no method here checks it before
	// drawing.
	private static Boolean viewEnabled = true;
	@SuppressLint("StaticFieldLeak")
	private static ViewGroup overlayRoot = null;
	// Used only to add topLayout; disableView removes that window through windowManager instead.
	private static WindowManager topWindowManager = null;

	// Set whenever a window is added or relaid out, and cleared by disableView together with
	// overlayRoot.
	private static WindowManager windowManager = null;

	@SuppressLint("StaticFieldLeak")
	private static LinearLayout container = null;

	@SuppressLint("StaticFieldLeak")
	private static TextView headerView = null;
	private static PririraTextView bodyView = null;
	private static TVPayloadData payload = null;
	private static String captureYN = null;

	// Makes applyStyle run only on the first result after the overlay exists; no method in this
	// class resets it.
	private static boolean textShown = false;
	private static boolean topLayoutShown;

	private static final ViewMessageHandler varsHandler = new ViewMessageHandler();
	// Last window alpha applied. At 0, applyStyle falls back to the config transparency.
	// createViews seeds it from the config, and applyAlpha stores it clamped to at least 0.1.
	private static float alphaValue = 0.0f;

	private static OverlayListener overlayListener = null;
	private static boolean debugMode = false;

	private static LauncherLocalData localData = null;

	// The base set makes the caption window non-focusable and non-touchable, so input passes to
	// the app below. The top set swaps NOT_TOUCHABLE for NOT_TOUCH_MODAL, so the top bar takes
	// touches inside its own bounds. The bottom set stays non-touchable and leaves out
	// layout-in-screen and outside-touch.
	private static int baseWindowFlags = 0;
	private static int topLayerFlags = 0;
	private static int bottomLayerFlags = 0;

	// The only per-instance field, so terminateService stops this instance's socket even though
	// the views are shared.
	private TVSocketInterface socketInterface = null;

	public TextOverlayManager(Context context, TVPayloadData payload, OverlayListener listener) {
		// Assigning statics through this replaces the state of any earlier instance.
		this.context = context;
		overlayListener = listener;
		this.payload = payload;
		captureYN = payload.getCaptureYN();

		baseWindowFlags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		| WindowManager.LayoutParams.FLAG_SECURE
		| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
		);

		topLayerFlags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		| WindowManager.LayoutParams.FLAG_SECURE
		| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
		);

		bottomLayerFlags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		| WindowManager.LayoutParams.FLAG_SECURE
		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
		);

		// Must be set before any createViews call, because it decides whether the bar windows are
		// built.
		hasTopBottomLayers = true;
		// fetchServerUrl reads context, so context has to be assigned first.
		String serverUrl = fetchServerUrl(LauncherServiceType.NONE);
		String fallbackMode = StringDecoder.decode("");
		// Debug mode turns on when the server URL equals the chosen mode string, and debug mode
		// later drops FLAG_SECURE from every window.
		String mode = !StringUtils2.isBlank(serverUrl) && serverUrl.startsWith(StringDecoder.decode("")) ?
			StringDecoder.decode("") : fallbackMode;
		if (serverUrl.equals(mode)) {
			debugMode = true;
		}
		// Initialised here because the window-building methods call getProductionCapture on it
		// without a null check.
		localData = LauncherLocalData.getInstance();
		localData.init(TextOverlayManager.context);
		// Runs last, after the flags, debug mode and localData that the window methods read are in
		// place.
		startSocket();
	}

	public static ViewGroup getOverlayRoot() {
		return overlayRoot;
	}

	// Returns 0 on extra-large screens or when the dimension is not found.
	private static int getStatusBarHeight() {
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			!= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			int id = context.getResources().getIdentifier(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""));
			// getIdentifier returns 0 when no such resource exists, so only a positive id is
			// looked up.
			if (id > 0) {
				return context.getResources().getDimensionPixelSize(id);
			}
		}
		return 0;
	}

	// Reads the call-quest API data from the service config and asks LauncherApiData for the
	// server URL of the given service type. A missing context, blank config data or blank URL each
	// returns a decoded fallback string instead.
	private String fetchServerUrl(LauncherServiceType serviceType) {
		if (context == null)
			return StringDecoder.decode("");

		Logger.d(StringDecoder.decode(""),
			StringDecoder.decode(""));
		LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
		configData.init(context);
		String callquestData = configData.getCallQuestAPIData();
		if (!StringUtils2.isBlank(callquestData)) {
			LauncherApiData apiData = LauncherApiData.getInstance();
			apiData.init(context, callquestData);
			String apiUrl = apiData.getCallQuestServerUrl(serviceType);
			return StringUtils2.isBlank(apiUrl) ? StringDecoder.decode("") : apiUrl;
		}
		return StringDecoder.decode("");
	}

	// Returns null for a null or empty array; otherwise returns the item texts in order, joined by
	// a decoded separator, and a single item gives its text alone. A null first text throws from
	// the StringBuilder constructor, while a null later text is appended as "null".
	private static String joinItemTexts(ResultItem[] items) {
		if (items == null || items.length == 0)
			return null;

		ResultItem first = items[0];
		StringBuilder builder = new StringBuilder(first.getText());
		for (int i = 1; i < items.length; i++) {
			ResultItem item = items[i];
			builder.append(StringDecoder.decode(""));
			builder.append(item.getText());
		}
		return builder.toString();
	}

	// Hands the shared varsHandler and the listener to the socket, so the socket and the top bar
	// use the same handler.
	private void startSocket() {
		socketInterface = new TVSocketInterface(context, payload, varsHandler, overlayListener);
		socketInterface.socketConnectStart();
	}

	// Removes the bar windows first, then the caption window, and clears the view fields so the
	// next enableView rebuilds through createViews. Nothing happens unless both overlayRoot and
	// windowManager are set. On any exception the error is logged and the listener is still told,
	// but fields not yet cleared stay set.
	public static void disableView() {
		try {
			viewEnabled = true;

			debugMode = false;

			if (overlayRoot != null) {

				if (windowManager != null) {

					// A bar that is null here throws, and the catch reports onDisableView while
					// overlayRoot stays set.
					if (hasTopBottomLayers) {
						windowManager.removeView(topLayout);
						topLayout.remove();
						topLayout = null;
						windowManager.removeView(bottomLayout);
						bottomLayout.remove();
						bottomLayout = null;
					}

					windowManager.removeView(overlayRoot);
					overlayRoot = null;
					windowManager = null;

					headerView = null;
					bodyView = null;

					if (overlayListener != null)
						overlayListener.onDisableView();
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
			if (overlayListener != null)
				overlayListener.onDisableView();
		}
	}

	// Does nothing until createViews has built bodyView, and advances the bottom bar for each new
	// text.
	private static void updateText(String text) {
		if (bodyView != null) {
			bodyView.setText(text);
			if (bottomLayout != null) {
				bottomLayout.showNextText();
			}
		}
	}

	// Sends feedback and stops on a null payload or when the phone reports an idle call state, so
	// text is shown only during a call or when no TelephonyManager can be obtained. Missing data
	// or config, or a blank joined text, is ignored without feedback.
	public static void enableView(ResultPayload payload) {
		if (payload == null) {
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), TextOverlayManager.payload);
			return;
		}
		// Tries the manager tied to the payload's user MDN first, then falls back to the system
		// service.
		telephonyManager = SimUtils.getSimManager(context, payload.getData() == null ? null : payload.getData().getUserMDN());
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
		}
		if (telephonyManager != null) {
			if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), TextOverlayManager.payload);
				return;
			}
		}

		ResultData data = payload.getData();
		CaptionConfig config = payload.getConfig();

		if (data != null && config != null) {
			String text = joinItemTexts(data.getItems());
			if (!StringUtils2.isBlank(text)) {
				// The first usable result builds the windows with the text already set, so it
				// skips applyStyle and updateText.
				if (overlayRoot == null) {
					createViews(text, config);
				} else {
					if (!textShown) {
						textShown = true;
						applyStyle(text, config);
					}
					updateText(text);
				}
			}
		}
	}

	// Relays out the caption window with fresh params and restyles the header, body and bars from
	// config. Alpha prefers the value kept in alphaValue over the config transparency. A layout
	// failure is logged and reported, but the restyling below still runs.
	private static void applyStyle(String text, CaptionConfig config) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.flags |= baseWindowFlags;

		// Screen capture is allowed when production capture is on, in debug mode, or when
		// captureYN equals the decoded flag string; every window build repeats this test.
		if (localData.getProductionCapture() || debugMode || StringDecoder.decode("").equals(captureYN)) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_SECURE; // allow screen capture
		}

		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		if (alphaValue > 0.0f)
			params.alpha = alphaValue;
		else
			params.alpha = config.getTransparency();
		params.x = 0;
		params.y = 0;

		try {
			windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
			windowManager.updateViewLayout(overlayRoot, params);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), payload);
		}

		String headerTitle = config.getHeaderTitle();
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(headerTitle);
			headerView.setTypeface(config.getFontType());
			headerView.setTextColor(config.getFontColor());
			headerView.setPadding(20, 0, 20, 0);
		}

		if (bodyView != null) {
			bodyView.setVisibility(View.VISIBLE);
			bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getFontSize());
			bodyView.setTypeface(config.getFontType());
			bodyView.setTextColor(config.getFontColor());
			bodyView.setAutoPageScroll(true, config.getAutoScrollTime());
			bodyView.setPadding(20, 0, 20, 0);
		}

		if (hasTopBottomLayers) {
			if (topLayout != null) {
				topLayout.setVisibility(View.VISIBLE);
				if (alphaValue > 0.0f)
					topLayout.changeAlpha(alphaValue);
				else
					topLayout.changeAlpha(config.getTransparency());
			}

			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.VISIBLE);
				bottomLayout.showNextText();
			}
		}
	}

	// Clamps alpha to at least 0.1, so 0.05 becomes 0.1, and stores it so later applyStyle calls
	// keep it. It returns before storing when no overlay exists, so an alpha set before
	// createViews is dropped and createViews uses the config value.
	private static void applyAlpha(float alpha) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.flags |= baseWindowFlags;

		if (localData.getProductionCapture() || debugMode || StringDecoder.decode("").equals(captureYN)) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_SECURE; // allow screen capture
		}

		if (overlayRoot == null) return;

		if (alpha < 0.1) alpha = 0.1f;

		alphaValue = alpha;

		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		params.alpha = alpha;
		params.x = 0;
		params.y = 0;

		try {
			windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
			windowManager.updateViewLayout(overlayRoot, params);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), payload);
		}
	}

	// Returns the one handler shared by the socket and the top bar.
	public static Handler getVARSHandler() {
		return varsHandler;
	}

	@SuppressLint("NewApi")
	private static void createViews(String text, CaptionConfig config) {
		// Returns without feedback when no constructor has run.
		if (context == null)
			return;

		container = new LinearLayout(context);
		LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
		configData.init(context);

		if (configData.getVVKeepScreenUse())
			container.setKeepScreenOn(true);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if (hasTopBottomLayers) {
			container.setPadding(0, getStatusBarHeight() + 100, // The value of 100 leaves a height for the top bar.
				0, 20);
		} else {
			container.setPadding(0, 20, 0, 20);
		}
		container.setLayoutParams(lp);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));

		String headerTitle = config.getHeaderTitle();
		// A header view is created only for a non-empty title, so headerView can stay null and
		// applyStyle then skips it.
		if (headerTitle != null && headerTitle.length() > 0) {

			LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerLp.setMargins(2, 2, 2, 2);

			headerView = new TextView(context);
			headerView.setLayoutParams(headerLp);
			headerView.setText(headerTitle);
			headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
			int sysTextColor = config.getFontColor();
			headerView.setTextColor(sysTextColor);
			headerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			headerView.setSingleLine();
			// -1 repeats the marquee without limit.
			headerView.setMarqueeRepeatLimit(-1);
			headerView.setTypeface(config.getFontType());
			headerView.setPadding(20, 0, 20, 0);

			container.addView(headerView);
		}

		LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bodyLp.setMargins(2, 2, 2, 2);

		bodyView = new PririraTextView(context);
		bodyView.setLayoutParams(bodyLp);
		bodyView.setText(text);
		bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getFontSize());
		bodyView.setTypeface(config.getFontType());
		bodyView.setTextColor(config.getFontColor());
		bodyView.setLineSpacing(1.1f, 1.1f);
		// Pages scroll on their own at the config's scroll time.
		bodyView.setAutoPageScroll(true, config.getAutoScrollTime());
		bodyView.setPadding(20, 0, 20, 0);

		container.addView(bodyView);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.alpha = config.getTransparency();
		// for keep transparency.
		alphaValue = params.alpha;
		params.flags |= baseWindowFlags;

		if (localData.getProductionCapture() || debugMode || StringDecoder.decode("").equals(captureYN)) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_SECURE; // allow screen capture
		}

		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.x = 0;
		params.y = 0;

		windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		try {
			windowManager.addView(container, params);
			// Set only after a successful add, so disableView never removes a window that was not
			// attached.
			overlayRoot = container;
		} catch (WindowManager.BadTokenException e) {
			Logger.printStackTrace(e);
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), null, payload);
			return;
		} catch (WindowManager.InvalidDisplayException e) {
			Logger.printStackTrace(e);
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), null, payload);
			return;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), payload);
			return;
		}

		if (hasTopBottomLayers) {
			// Marked as shown before the top bar is actually added, so a failed add below leaves
			// it true.
			topLayoutShown = true;
			topLayout = new TVTopLayout(context);
			topLayout.setHandler(varsHandler);

			// The TYPE_TOAST passed here is replaced by TYPE_APPLICATION_OVERLAY below; the
			// constructor supplies the size, flags and translucent format.
			params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_TOAST,
				topLayerFlags,
				PixelFormat.TRANSLUCENT);

			if (localData.getProductionCapture() || debugMode || StringDecoder.decode("").equals(captureYN)) {
				params.flags &= ~WindowManager.LayoutParams.FLAG_SECURE; // allow screen capture
			}

			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

			params.x = 0;
			// Offset by the status bar height so the bar sits just beneath it, which lines up with
			// the container's top padding.
			params.y = getStatusBarHeight();

			topWindowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
			try {
				topWindowManager.addView(topLayout, params);
			} catch (WindowManager.BadTokenException e) {
				Logger.printStackTrace(e);
				FeedbackSender.sendFeedback(context, StringDecoder.decode(""), null, payload);
				return;
			} catch (WindowManager.InvalidDisplayException e) {
				Logger.printStackTrace(e);
				FeedbackSender.sendFeedback(context, StringDecoder.decode(""), null, payload);
				return;
			} catch (Exception e) {
				Logger.printStackTrace(e);
				FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), payload);
				return;
			}

			// The bar's alpha follows the config even if applyAlpha set a different value, until
			// applyStyle runs.
			topLayout.changeAlpha(config.getTransparency());

			// Added through a local manager, and later removed through windowManager in
			// disableView.
			bottomLayout = new TVBottomLayout(context);

			params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_TOAST,
				bottomLayerFlags,
				PixelFormat.TRANSLUCENT);

			if (localData.getProductionCapture() || debugMode || StringDecoder.decode("").equals(captureYN)) {
				params.flags &= ~WindowManager.LayoutParams.FLAG_SECURE; // allow screen capture
			}

			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			params.x = 0;
			params.y = 0;

			WindowManager bottonWindowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
			try {
				bottonWindowManager.addView(bottomLayout, params);
			} catch (WindowManager.BadTokenException e) {
				Logger.printStackTrace(e);
				FeedbackSender.sendFeedback(context, StringDecoder.decode(""), null, payload);
				return;
			} catch (WindowManager.InvalidDisplayException e) {
				Logger.printStackTrace(e);
				FeedbackSender.sendFeedback(context, StringDecoder.decode(""), null, payload);
				return;
			} catch (Exception e) {
				Logger.printStackTrace(e);
				FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), payload);
				return;
			}
		}

	}

	// Stops only this instance's socket; the windows stay until disableView runs.
	public void terminateService() {
		if (socketInterface == null) return;

		socketInterface.terminateService();
	}

	public static TVBottomLayout getBottomLayout() {
		return bottomLayout;
	}

	public static TVTopLayout getTopLayout() {
		return topLayout;
	}

	public static Boolean getViewEnabled() {
		return viewEnabled;
	}

	public static Boolean setViewEnabled(Boolean enabled) {
		viewEnabled = enabled;
		return viewEnabled;
	}

	// Public entry to applyAlpha, with no effect before the caption window exists.
	public static void setOverlayAlpha(float alpha) {
		applyAlpha(alpha);
	}

	public static boolean isTopLayoutShown() {
		return topLayoutShown;
	}

	// Changes only the flag; the top bar's visibility is not touched here.
	public static boolean setTopLayoutShown(boolean toggle) {
		topLayoutShown = toggle;
		return topLayoutShown;
	}
}

/*
 * Shows a web page full-screen inside an activity. onCreate reads the URL, user-agent suffix,
 * auto-close delay, client type, view type, title and an optional parcelable payload from the
 * launching intent, then buildLayout assembles a RelativeLayout with a thin top progress bar, the
 * WebView, an optional bottom title bar with a close button and a hidden centred loading bar, and
 * starts the load. Back walks the WebView history before closing, a long press on an image offers
 * a download dialog, and page downloads go to FileDownloader. Static accessors at the end let
 * other classes read and change the same private fields.
 */
package com.pririra.service.callquest.visualLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.callquest.CallQuestPayloadData;
import com.norsania.mi.ocr.FeedbackSender;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.ResourceUtils;
import com.norsania.mi.ocr.StringUtils2;

import java.io.File;

import app.bridge.DismissDialogListener;
import app.bridge.DownloadClickListener;
import app.bridge.FileDownloader;
import app.bridge.StringDecoder;
import app.bridge.VLChromeClient;
import app.bridge.VLWebViewClient;
import app.bridge.VLWebViewFileHandler;
import app.bridge.WebViewTimeout;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class VLWebView extends Activity implements View.OnClickListener, DownloadListener {
	public static final String KEY_URL = StringDecoder.decode("");

	public static final String KEY_PARAM = StringDecoder.decode("");

	public static final String KEY_POP_DELAY = StringDecoder.decode("");

	public static final String KEY_VIEW_TYPE = StringDecoder.decode("");

	public static final String KEY_SERVICE_TYPE = StringDecoder.decode("");

	public static final String KEY_IS_IPE_SERVICE = StringDecoder.decode("");

	public static final String KEY_SERVICE_CLASS = StringDecoder.decode("");

	public static final String KEY_SERVICE_REFUSAL_INFO = StringDecoder.decode("");

	public static final String CQ_WEB_SERVICE = StringDecoder.decode("");

	public static final String CQ_VARS_SERVICE = StringDecoder.decode("");

	public static final String CQ_WEB_VOICE_SERVICE = StringDecoder.decode("");

	public static final String CQ_SERVICE_AGREE = StringDecoder.decode("");

	public static final String KEY_AGREE_PARAMS_RXMDN = StringDecoder.decode("");

	public static final String KEY_PARAMS_PAYLOAD_DATA = StringDecoder.decode("");

	public static final String KEY_ETC_ORDER = StringDecoder.decode("");

	public static final String VIEW_TYPE_DEFAULT = StringDecoder.decode("");

	public static final String VIEW_TYPE_WEB_BROWSER = StringDecoder.decode("");

	public static final String VIEW_TYPE_BOTH = StringDecoder.decode("");

	private RelativeLayout rootLayout;

	private WebView webView;

	private Button closeButton;

	private ProgressBar progressBar;

	private String url;
	
	/**
	 * Auto-close delay handed to WebViewTimeout; Bundle.getInt yields 0 when the extra is absent,
	 * and then no timeout is started.
	 */
	private int popDelay;

	private boolean extraFlag;

	/**
	 * Read from the intent and only exposed through getExtraString.
	 */
	private String extraString;

	/**
	 * Set from the hit-test result when an image is long-pressed, before the download dialog
	 * opens, and readable or replaceable through the static accessors.
	 */
	private String linkUrl;

	/**
	 * buildLayout calls trim() on this value, so the launching intent has to supply it.
	 */
	private String clientType;

	/**
	 * Appended to the user agent only when non-null and non-empty.
	 */
	private String userAgentSuffix;

	private String titleText;

	private final String defaultString = StringDecoder.decode("");
	/**
	 * Starts true and changes only through setActive.
	 */
	private boolean active = true;
	
	private ProgressBar loadingBar;

	/**
	 * Stays null when the intent carries no payload; buildLayout then keeps the default
	 * acceleration value and skips the preset lookup.
	 */
	private CallQuestPayloadData payloadData = null;
	
	private int viewType;
	
	private int dpToPx(final int dp) {
		// Rounds to the nearest pixel, e.g. 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, cast
		// to 14.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private void finishSafely() {
		// Back, the close button and the timeout can all request closing; this keeps finish() from
		// being called again once the activity is already finishing.
		if (isFinishing()) {
			return;
		}
		finish();
	}

	private void updateProgress(int progress) {
		// The bar's maximum is 100, so progress is a percentage.
		progressBar.setProgress(progress);
	}

	/**
	 * Turns on overview mode and wide viewport only when rxmdn appears in the launcher config's
	 * preset list. A blank rxmdn, a missing preset, a missing key or no match leave the settings
	 * untouched, and JSON errors are only logged.
	 */
	private void applyWebviewPreset(String rxmdn) {
		if (StringUtils2.isBlank(rxmdn)) {
			return;
		}

		LauncherServiceConfigData config = LauncherServiceConfigData.getInstance();
		config.init(this);
		JSONObject preset = config.getWebviewPreset();
		if (preset == null) {
			return;
		}

		try {
			if (!preset.has(StringDecoder.decode(""))) {
				return;
			}
			// One string field is split into entries and compared case-insensitively; the loop
			// returns on the first match.
			String[] rxmdnList = preset.getString(StringDecoder.decode("")).split(StringDecoder.decode(""));
			for (String rxMDN : rxmdnList) {
				if (rxmdn.equalsIgnoreCase(rxMDN)) {
					if (webView != null) {
						webView.getSettings().setLoadWithOverviewMode(true);
						webView.getSettings().setUseWideViewPort(true);
						Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(rxmdn).toString());
					}
					return;
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	private void setProgressBarVisible(boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the whole view tree and starts loading; it has to run after onCreate has filled url,
	 * clientType, payloadData, userAgentSuffix, titleText and popDelay.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
	private void buildLayout() {
		rootLayout = new RelativeLayout(this);
		// Fixed ids let the RelativeLayout rules name siblings; 1003 is given to the title bar
		// only when its layout resource exists.
		rootLayout.setId(1000);
		rootLayout.setBackgroundColor(Color.BLACK);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(1001);
		progressBar.setMax(100);
		// Plain ViewGroup params carry no RelativeLayout rules, so the 5 dp bar sits at the
		// top-left, and the WebView is placed below it.
		ViewGroup.LayoutParams progressBarParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(5));
		progressBar.setLayoutParams(progressBarParam);
		webView = new WebView(this);
		webView.setId(1002);
		RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webViewParam.addRule(RelativeLayout.BELOW, progressBar.getId());
		webViewParam.addRule(RelativeLayout.ABOVE, 1003); 
		webView.setLayoutParams(webViewParam);
		webView.setWebChromeClient(new VLChromeClient(this));
		// The custom client is installed only for a matching client type; otherwise the WebView
		// keeps its default client behaviour.
		if (clientType.trim().equals(StringDecoder.decode(""))) {
			webView.setWebViewClient(new VLWebViewClient(this));
		}
		webView.setVerticalScrollbarOverlay(true);
		// Page scripts get this handler under a fixed name, and JavaScript is enabled on the next
		// line so pages can call it.
		webView.addJavascriptInterface(new VLWebViewFileHandler(this), StringDecoder.decode(""));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		// No cache means every load goes to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// An HTTPS page will not load HTTP subresources.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webView.getSettings().setDomStorageEnabled(true);

		String hwAccelerate = StringDecoder.decode("");
		if (payloadData != null) {
			hwAccelerate = payloadData.getHwAccelerate();
		} 
	    Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(hwAccelerate).toString());
		// Hardware layer only for an exact match; any other value, including null from the
		// payload, selects a software layer.
		if (StringDecoder.decode("").equals(hwAccelerate)) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The user agent grows in three steps, each rereading the current string: base plus two
		// fixed parts, then the optional suffix, then a final fixed part, so reordering these
		// blocks changes the result.
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(new StringBuilder().insert(0, ua).append(StringDecoder.decode("")).append(StringDecoder.decode("")).toString());
		webView.setDownloadListener(this);
		this.registerForContextMenu(webView);
		if (userAgentSuffix != null && !userAgentSuffix.isEmpty()){
			ua = webView.getSettings().getUserAgentString();
			webView.getSettings().setUserAgentString(new StringBuilder().insert(0, ua).append(userAgentSuffix).toString());
		}
		ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(new StringBuilder().insert(0, ua).append(StringDecoder.decode("")).toString());
		// Applied after the default settings and before loadUrl, so the first load already uses
		// the preset.
		if (payloadData != null) {
			applyWebviewPreset(payloadData.getRxMDN());
		}
		// WebView timers are process-wide, so they are resumed here in case another WebView paused
		// them.
		webView.resumeTimers();
		webView.loadUrl(url);
		// A placeholder keeps addView below valid when no title layout resource is found.
		View layout = new View(this);		
		// Resources are looked up by name at runtime; 0 means not found.
		int titleViewId = ResourceUtils.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode(""));
		if (titleViewId > 0) {
			layout = getLayoutInflater().inflate(titleViewId, null);
			layout.setId(1003);
			RelativeLayout.LayoutParams titleViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			titleViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.setLayoutParams(titleViewParam);
			int textViewId = ResourceUtils.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode(""));
			TextView title = (TextView) layout.findViewById(textViewId);
			if (!StringUtils2.isBlank(titleText)) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				title.setText(titleText);
				title.setTextColor(Color.WHITE);
				title.setSingleLine(true);
				// The measured width is compared with a fixed 900 pixels, e.g. a 1000-pixel title
				// scrolls endlessly (repeat limit -1), while a 600-pixel one stays still;
				// setSelected is needed because a marquee runs only on a selected or focused view.
				float textLength = title.getPaint().measureText(titleText);
				float screenWidth = 900;
				if (textLength > screenWidth) {
					title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					title.setMarqueeRepeatLimit(-1);
					title.setSelected(true);
				}
			}
			int buttonId = ResourceUtils.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode(""));
			closeButton = (Button) layout.findViewById(buttonId);
			closeButton.setOnClickListener(this);
		}
		// Centred, 200 dp wide, 10 dp padding and GONE at first; other classes reach it through
		// getLoadingBar to show or hide it.
		loadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		loadingBar.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, turning the rule on.
		loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		loadingBar.setPadding(padding, padding, padding, padding);
		loadingBar.setLayoutParams(loadingParam);
		loadingBar.setVisibility(View.GONE);

		// Children draw in the order they are added, so the loading bar, added last, appears above
		// the WebView.
		rootLayout.addView(progressBar);
		rootLayout.addView(layout);
		rootLayout.addView(webView);
		rootLayout.addView(loadingBar);
		// Started only for a positive delay, after the page load has begun.
		if (popDelay > 0) {
			WebViewTimeout webViewTimeout = new WebViewTimeout(this, popDelay, 1L);
			webViewTimeout.start();
		}
	}

	@Override
	public void onBackPressed() {
		Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
		// webView is null after onDestroy, so back just closes.
		if (webView == null) {
			finishSafely();
			return;
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finishSafely();
		}
	}

	@Override
	public void onClick(View v) {
		// closeButton exists only when the title bar was inflated.
		if (v == closeButton) {
			finishSafely();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras no layout is built and nothing is loaded.
		if (bundle == null) {
			return;
		}
		int version = Build.VERSION.SDK_INT;
		try {
			// API 34 and later use the typed getParcelableExtra; older levels use the untyped
			// call.
			if (version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				payloadData = intent.getParcelableExtra(StringDecoder.decode(""), CallQuestPayloadData.class);
			} else if (version == Build.VERSION_CODES.TIRAMISU) {
				payloadData = intent.getParcelableExtra(StringDecoder.decode(""));
			} else {
				payloadData = intent.getParcelableExtra(StringDecoder.decode(""));
			}
		} catch(Exception e) {
			FeedbackSender.sendFeedback(this, StringDecoder.decode(""),
					StringDecoder.decode(""), StringDecoder.decode(""));
			this.finish();
		}
		String param = bundle.getString(StringDecoder.decode(""));
		Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(param).toString());
		url = bundle.getString(StringDecoder.decode(""));
		userAgentSuffix = bundle.getString(StringDecoder.decode(""));
		popDelay = bundle.getInt(StringDecoder.decode(""));
		clientType = bundle.getString(StringDecoder.decode(""));
		extraFlag = bundle.getBoolean(StringDecoder.decode(""));
		extraString = bundle.getString(StringDecoder.decode(""));
		viewType = bundle.getInt(StringDecoder.decode(""));
		titleText = bundle.getString(StringDecoder.decode(""));
		Logger.i(StringDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(clientType).toString());
		// setContentView follows buildLayout because rootLayout is created there.
		buildLayout();
		setContentView(rootLayout);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only image and image-link hits get the download dialog; other hit types add nothing
		// beyond the default menu.
		final WebView.HitTestResult result = webView.getHitTestResult();
		int type = result.getType();
		switch (type) {
		case WebView.HitTestResult.IMAGE_TYPE:
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			linkUrl = result.getExtra();
			new AlertDialog.Builder(this).setMessage(StringDecoder.decode("")).setPositiveButton(StringDecoder.decode(""), new DownloadClickListener(this)).setNegativeButton(StringDecoder.decode(""), new DismissDialogListener(this)).show();
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// The WebView is detached from its parent before destroy() and then nulled so later
			// callbacks see it gone.
			rootLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		String fileName = new File(url).getName();
		new FileDownloader(this, null).downloadAsync(url, fileName);
	}

	// Accessors used by the helper classes in the ocs package.

	public static int getViewType(VLWebView view) {
		return view.viewType;
	}

	public static String getLinkUrl(VLWebView view) {
		return view.linkUrl;
	}

	public static ProgressBar getLoadingBar(VLWebView view) {
		return view.loadingBar;
	}

	public static CallQuestPayloadData getPayloadData(VLWebView view) {
		return view.payloadData;
	}

	public static String getExtraString(VLWebView view) {
		return view.extraString;
	}

	/**
	 * Returns the value it stored.
	 */
	public static String setLinkUrl(VLWebView view, String linkUrl) {
		view.linkUrl = linkUrl;
		return linkUrl;
	}

	public static void closeActivity(VLWebView view) {
		view.finishSafely();
	}

	/**
	 * Forwards to the top progress bar, whose maximum is 100.
	 */
	public static void showProgress(VLWebView view, int progress) {
		view.updateProgress(progress);
	}

	public static void showProgressBar(VLWebView view, boolean show) {
		view.setProgressBarVisible(show);
	}

	public static boolean isActive(VLWebView view) {
		return view.active;
	}

	/**
	 * Returns the value it stored; isActive reads it back.
	 */
	public static boolean setActive(VLWebView view, boolean active) {
		view.active = active;
		return active;
	}
}

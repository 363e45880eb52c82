/*
 * Hosts a WebView plus three clickable bars inside one inflated root layout, and sizes the WebView
 * as a percentage of the screen height. The constructor builds and configures the views, registers
 * a broadcast receiver for home-key events, and stores the Handler used to report button clicks.
 * Callers then use enableWVView to validate a WCDisplayMessage URL, size the view and POST to it,
 * or use adjustView and changeUIHeight to resize later. adjustView can lock the height, and the
 * other two resize methods skip their sizing work while it is locked. remove() must be called when
 * done: it unregisters the receiver, destroys the WebView and nulls the shared fields, after which
 * most methods would fail.
 */
package com.pririra.service.visualars.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pririra.launcher.data.LauncherServiceConfigData;
import com.norsania.mi.ocr.WVClient;
import com.norsania.mi.ocr.WVWebChromeClient;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.FeedbackSender;
import com.norsania.mi.ocr.WebViewInitializer;
import com.norsania.mi.ocr.ResourceUtils;
import com.norsania.mi.ocr.HomeKeyListener;
import com.norsania.mi.ocr.WVJsInterface;
import com.norsania.mi.ocr.StringUtils2;
import com.norsania.mi.ocr.WCDisplayMessage;

import app.bridge.StringDecoder;
import app.bridge.WVLayoutHomeKeyReceiver;
import app.bridge.AppWebViewClient;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ViewConstructor" })
public class WVLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener, HomeKeyListener { 
	
	private static final String tag = StringDecoder.decode("");
	
	private Context context;
	
	private FrameLayout rootLayout;
	
	private WebView webView;
	private RelativeLayout buttonPrimary;
	private RelativeLayout buttonSecondary;
	private RelativeLayout buttonTertiary;
	
	private Handler handler;
	
	// height of the button bar in dp
	private final int barHeightDp = 46;
	private final String sessionTag = StringDecoder.decode("");
	private final String moduleName = StringDecoder.decode("");
	
	private HomeKeyListener listener;
	private WVLayoutHomeKeyReceiver receiver;
	
	private WCDisplayMessage wvBackupData = null;
	
	/** WebView Payload Data */
	private WVPayloadData payload;
	
	private boolean heightLocked = false;
	
	private int contentHeight;
	
	// Exposes the private context to code that holds an instance; it returns null after remove()
	// or when the constructor got a null context.
	public static Context contextOf(WVLayout target) {
		return target.context;
	}
	
	/**
	 * Constructor
	 */
	@SuppressLint({ "ClickableViewAccessibility", "SetJavaScriptEnabled" })
	public WVLayout(Context context, WVWebChromeClient wvChrome, WVPayloadData payload, Handler handler) {
		// super must run first even for a null context, so a null context leaves a view with every
		// field unset.
		super(context);
		
		if (context == null) {
			return;
		}

		this.context = context;
		
		this.payload = payload;
		// Any exception from here on is logged and swallowed, so construction can finish with some
		// views or the handler still null.
		try {
			rootLayout = (FrameLayout) LayoutInflater.from(context).inflate(
					ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode("")), this, false);
			addView(rootLayout);
			
			// Each of the three bars routes clicks to onClick, which turns them into the same
			// handler event.
			buttonPrimary = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode("")));
			buttonPrimary.setClickable(true);
			buttonPrimary.setOnClickListener(this);
			
			buttonSecondary = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode("")));
			buttonSecondary.setClickable(true);
			buttonSecondary.setOnClickListener(this);
			
			buttonTertiary = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode("")));
			buttonTertiary.setClickable(true);
			buttonTertiary.setOnClickListener(this);
			
			webView = (WebView) findViewById(ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode("")));

			// Webview Client (override method)
			webView.setWebViewClient(new AppWebViewClient(this));
			
			if(wvChrome != null) {
				webView.setWebChromeClient(wvChrome);
			}

			WebViewInitializer.init();
			
			webView.setVerticalScrollbarOverlay(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// usage "window.open" on JS
			
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setLightTouchEnabled(true);
			webView.getSettings().setSupportMultipleWindows(false);
			
			// LOAD_NO_CACHE makes each load go to the network instead of using cached copies.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);// default MEDIUM(GENERAL)
			
			webView.addJavascriptInterface(new WVJsInterface(this.context), StringDecoder.decode(""));

			webView.getSettings().setDomStorageEnabled(true);
			
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(webView, true);
					
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +this.payload.getHwAccelerate());
			// Hardware layering is used only when the payload value matches the decoded string;
			// any other value, including null, falls back to software rendering.
			if (StringDecoder.decode("").equals(this.payload.getHwAccelerate())) {
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			} else{
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			
			// Pins text scaling at 100 percent so the page layout does not follow the system font
			// size.
			webView.getSettings().setTextZoom(100);
			
			// The extra text is appended, so the platform's default user agent stays at the front
			// of the string.
			String UAstring_before = webView.getSettings().getUserAgentString();
			String UAstring_after = UAstring_before + StringDecoder.decode("")
					+ StringDecoder.decode("");
			webView.getSettings().setUserAgentString(UAstring_after);
			
			// Runs after the general settings so a matching preset's overview and wide-viewport
			// values take effect last.
			applyWebviewPreset(this.payload.getRxMdn());
			
			webView.requestFocus(View.FOCUS_DOWN);
			// Touches go through onTouch first; it only adjusts focus and returns false, so the
			// WebView still handles them.
			webView.setOnTouchListener(this); 
			
			// A null handler is ignored, leaving events dropped until setHandler supplies one.
			if (handler != null) {
				this.handler = handler; 
			}
			
			listener = (HomeKeyListener)this;
			
			// HOME key event catch
			receiver = new WVLayoutHomeKeyReceiver(this);
			
			// The receiver is created with this instance and is paired with the unregisterReceiver
			// call in remove().
			this.context.registerReceiver(receiver, new IntentFilter(StringDecoder.decode("")),
					Context.RECEIVER_EXPORTED);

		} catch (Exception e) {
			Logger.printStackTrace(e);
			return;
		}
	}

	/**
	 * Send Event Just
	 */
	private void sendEvent(int eventCode) {
		sendEventWithData(eventCode, null);
	}

	/*
	 * Send Event
	 */
	private void sendEventWithData(int eventCode, Object data) {
		// Events are silently dropped when no handler is set, which includes any time after
		// remove().
		if (handler == null) {
			return;
		}
		
		// Message.obtain reuses a pooled message whose what is the event code and whose obj is the
		// data; delivery runs on the handler's thread.
		Message msg = Message.obtain(handler, eventCode, data);
		handler.sendMessage(msg);
	}
	
	/** Apply WebViewPreset */
	private void applyWebviewPreset(String selfMdn) {
		// A blank number skips the preset lookup, so the default WebView settings stay.
		if (!StringUtils2.isBlank(selfMdn)) {
			LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
			configData.init(context);
			JSONObject preset = configData.getWebviewPreset();
			if (preset != null) {
				try {
					if (preset.has(StringDecoder.decode(""))) {
						// The preset string is split into a list of numbers; the first one equal
						// to selfMdn, ignoring case, turns on wide viewport and ends the search.
						String[] presetMdns = preset.getString(StringDecoder.decode("")).split(StringDecoder.decode(""));
						
						for(String mdn : presetMdns)
						{
							if(selfMdn.equalsIgnoreCase(mdn))
							{
								if (webView != null) {
									webView.getSettings().setLoadWithOverviewMode(true);
									webView.getSettings().setUseWideViewPort(true);
									Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +selfMdn);
								}
								return;
							}
						}
					}
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}
			}
		}
	}
	
	/**
	 * Get Navigation Bar Height
	 * 
	 * @return
	 */
	private int getNavigationBarHeight() {
		if (context == null) {
			return 0;
		}
		// Masking screenLayout keeps only the size bits, one of the SCREENLAYOUT_SIZE constants.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Extra-large screens (tablets) report no height
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return 0;
		}
		int result = 0;
		int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), 
				StringDecoder.decode(""), StringDecoder.decode(""));
		// getIdentifier returns 0 when the resource is not found, so the height stays 0 in that
		// case.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/** get status bar height */
	private int getStatusBarHeight() {
		if (context == null) {
			return 0;
		}
		
		// Same size check as getNavigationBarHeight: extra-large screens give 0 before any
		// resource lookup.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		// XLARGE: 4, LARGE: 3, NORMAL: 2, SMALL: 1, UNDEFINED:0
		
		// Extra-large screens (tablets) report no height
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return 0;
		}
		int result = 0;
		int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), 
				StringDecoder.decode(""), StringDecoder.decode(""));
		
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		
		return result;
	}
	
	/** Adjust UI Height */
	public void adjustView(String heightValue, boolean flag) {
		
		// The flag is stored before sizing, so passing true makes later changeUIHeight and
		// enableWVView calls keep this height.
		heightLocked = flag;
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +heightValue);
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) this.context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(outMetrics);
		
		int totalHeight = outMetrics.heightPixels;
		int barHeight = (int) (this.context.getResources().getDisplayMetrics().density * barHeightDp);
		// Content height is the screen height less the button bar and the status bar; for example
		// 2000 px at density 3.0 with a 72 px status bar gives 2000 - 138 - 72 = 1790.
		contentHeight = totalHeight - barHeight - getStatusBarHeight();
		int uiScale = 0;
				
		// A blank value takes a decoded default; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		if (StringUtils2.isBlank(heightValue)) {
			uiScale = Integer.parseInt(StringDecoder.decode(""));
		} else {
			uiScale = Integer.parseInt(heightValue);
		}
		
		// Clamps the scale to a decoded maximum, and any zero or negative value is replaced by a
		// decoded fallback.
		if (uiScale > Integer.parseInt(StringDecoder.decode(""))) {
			uiScale = Integer.parseInt(StringDecoder.decode(""));
		} else if (uiScale <= 0) {
			uiScale = Integer.parseInt(StringDecoder.decode(""));
		}
		
		float fScale = (float) (uiScale / 100.0);
		// The scale is a percentage of content height: 50 on a 1790 px content height gives
		// (int)(1790 * 0.5) = 895 px.
		int webViewHeight = (int) (contentHeight * fScale);
		
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +totalHeight);
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +contentHeight);
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +webViewHeight);
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + getNavigationBarHeight() );

		// Below 100 the root wraps its content and the WebView gets the exact pixel height; at
		// exactly 100 both fill their parent; above 100 neither branch runs and the layout is left
		// unchanged.
		if(uiScale < 100) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			rootLayout.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			params1.height = webViewHeight;
			webView.setLayoutParams(params1);
		}
		else if(uiScale == 100) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			rootLayout.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			params1.height = FrameLayout.LayoutParams.MATCH_PARENT;
			webView.setLayoutParams(params1);
		}
	}
	
	/**
	 * Adjust UI Height
	 * 
	 * @param heightValue
	 */
	public void changeUIHeight(String heightValue) {
		// Does nothing while adjustView has locked the height; otherwise it resizes exactly as
		// adjustView does, without changing the lock.
		if(!heightLocked) {
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +heightValue);
			DisplayMetrics outMetrics = new DisplayMetrics();
			((WindowManager) this.context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(outMetrics);
			
			int totalHeight = outMetrics.heightPixels;
			int barHeight = (int) (this.context.getResources().getDisplayMetrics().density * barHeightDp);
			contentHeight = totalHeight - barHeight - getStatusBarHeight();
			int uiScale = 0;
					
			if (StringUtils2.isBlank(heightValue)) {
				uiScale = Integer.parseInt(StringDecoder.decode(""));
			} else {
				uiScale = Integer.parseInt(heightValue);
			}
			
			if (uiScale > Integer.parseInt(StringDecoder.decode(""))) {
				uiScale = Integer.parseInt(StringDecoder.decode(""));
			} else if (uiScale <= 0) {
				uiScale = Integer.parseInt(StringDecoder.decode(""));
			}
			
			float fScale = (float) (uiScale / 100.0);
			int webViewHeight = (int) (contentHeight * fScale);
			
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +totalHeight);
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +contentHeight);
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +webViewHeight);
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + getNavigationBarHeight() );

			if(uiScale < 100) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
				params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				rootLayout.setLayoutParams(params);
				
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				params1.height = webViewHeight;
				webView.setLayoutParams(params1);
			}else if(uiScale == 100) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
				params.height = FrameLayout.LayoutParams.MATCH_PARENT;
				rootLayout.setLayoutParams(params);
				
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				params1.height = FrameLayout.LayoutParams.MATCH_PARENT ; 
				webView.setLayoutParams(params1);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public void enableWVView(WCDisplayMessage data) {
		// Each rejected input sends feedback with the payload and returns before any layout or
		// load; getData() is assumed non-null once data is.
		if (data == null) {
			FeedbackSender.sendFeedback(this.context, StringDecoder.decode(""),
					StringDecoder.decode(""), this.payload);
			return;
		}
		
		String url = data.getData().getUrl();
		if (StringUtils2.isBlank(url)) {
			FeedbackSender.sendFeedback(this.context, StringDecoder.decode(""),
					StringDecoder.decode(""), this.payload);
			return;
		}
		
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +data.getData().toString());
		// Invalid URL
		if (!url.startsWith(StringDecoder.decode("")) && !url.startsWith(StringDecoder.decode(""))) {
			FeedbackSender.sendFeedback(this.context, StringDecoder.decode(""),
					StringDecoder.decode(""), this.payload);
			return;
		}
		
		// The height comes from the message's own UI height value and uses the same clamp and
		// percentage rules as adjustView, unless the height is locked.
		if(! heightLocked) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			((WindowManager) this.context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(outMetrics);
			
			int totalHeight = outMetrics.heightPixels;
			int barHeight = (int) (this.context.getResources().getDisplayMetrics().density * barHeightDp);
			contentHeight = totalHeight - barHeight - getStatusBarHeight();
			
			String uiHeight = data.getData().getUIHeight();
			int uiScale = 0;
			if (StringUtils2.isBlank(uiHeight)) {
				uiScale = Integer.parseInt(StringDecoder.decode(""));
			} else {
				uiScale = Integer.parseInt(uiHeight);
			}
			
			if (uiScale > Integer.parseInt(StringDecoder.decode(""))) {
				uiScale = Integer.parseInt(StringDecoder.decode(""));
			} else if (uiScale <= 0) {
				uiScale = Integer.parseInt(StringDecoder.decode(""));
			}
			
			float fScale = (float) (uiScale / 100.0);
			int webViewHeight = (int) (contentHeight * fScale);
			
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +totalHeight);
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +contentHeight);
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") +webViewHeight);
			Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + getNavigationBarHeight() );

			if(uiScale < 100) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
				params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				rootLayout.setLayoutParams(params);
				
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				params1.height = webViewHeight;
				webView.setLayoutParams(params1);
			}else if(uiScale == 100) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
				params.height = FrameLayout.LayoutParams.MATCH_PARENT;
				rootLayout.setLayoutParams(params);
				
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				params1.height = FrameLayout.LayoutParams.MATCH_PARENT;
				webView.setLayoutParams(params1);
			}
		}
		
		// The touch listener is set again here so focus handling applies to each new page shown.
		webView.setOnTouchListener(this);
    	
		// Timers must be resumed before the load so page JavaScript runs.
		webView.resumeTimers();	//activating the JS process of the view
		
    	// Splits at the first separator: if it sits at index 10, characters 0 to 9 form the URL
    	// and the text from index 11 becomes the POST body, since substring skips exactly one
    	// character.
    	int index = url.indexOf(StringDecoder.decode(""));
    	if (index < 0) { // no separator: post without a body
    		webView.postUrl(url, null);
    	} else { // post the part after the separator as the body
    		String urlTemp = url.substring(0, index);
    		String paramTemp = url.substring(index + 1);
    		// The body is encoded with the platform default charset by getBytes().
    		webView.postUrl(urlTemp, paramTemp.getBytes());
    	}
	}
	
	// Returns null once remove() has run.
	public WebView getWebview() {
		return this.webView;
	}
	
	public static WebView webViewOf (WVLayout target) {
		return target.webView;
	}

	@Override
	public void onClick(View view) {
		int resourceId = view.getId();
		
		// Any of the three resource IDs produces the same event code 1000, so the handler cannot
		// tell which bar was pressed.
		if (resourceId == ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode("")) ||
				resourceId == ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode("")) ||
				resourceId == ResourceUtils.getIdentifier(this.context, StringDecoder.decode(""), StringDecoder.decode(""))) {
			
			sendEvent(1000);		
		}
	}
	
	// Returns this instance while the receiver is registered; remove() clears it.
	public static HomeKeyListener listenerOf (WVLayout target) {
		return target.listener;
	}

	/** HomeKeyListener 의 callback method 상속 정의 구현부분 */
	@Override
	public void onHomePressed() {
		// 하드키로 중단
		Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
		// Hides using the message stored by setWVBackupServiceData, which is null if none was
		// stored or it was cleared.
		WVClient.hideView(wvBackupData); 
	}

	@Override
	public void onHomeLongPressed() {
		// view 중단
		Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
		// A long press takes the same path as a short press.
		WVClient.hideView(wvBackupData); 
	}
	
	// Replaces the handler, including with null, which turns event sending off.
	public void setHandler(Handler inputHandler) { 
		this.handler = inputHandler; 
	}
	
	/**
	 * Remove non-necessary Views/Values 
	 */
	public void remove() {
		// The listener is cleared only when a receiver was registered, so a failed constructor can
		// leave it set.
		if (receiver != null) {
			// HOME Key Broadcast Receiver Unregister
			context.unregisterReceiver(receiver);
			listener = null;	
		}
		handler = null;
		// Clearing the context means any later resize, load or click lookup on this instance will
		// throw.
		context = null;
		
		if (webView != null) {
			// destroy() releases the WebView's resources before the reference is dropped; the
			// WebView must not be used afterwards.
			webView.destroy();
		}
		
		webView = null;
		buttonPrimary = null;
		buttonSecondary = null;
		buttonTertiary = null;
		rootLayout = null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:

			// Focus is requested on both press and release so the touched view can take keyboard
			// input.
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so scrolling and clicks in the page still
		// work.
		return false;
	}
	
	// Gives code holding an instance access to the payload passed to the constructor.
	public static WVPayloadData payloadOf(WVLayout target)
	{
		return target.payload;
	}
	
	public void setWVBackupServiceData(WCDisplayMessage data) {
		// A null message clears the stored one, so home-key handling then hides with null.
		if(data == null) {
			Logger.d(StringDecoder.decode(""),  StringDecoder.decode(""));
			wvBackupData = null;
		}else {
			Logger.d(StringDecoder.decode(""),  StringDecoder.decode("") +data.getData().toString());
			wvBackupData = data;
		}
	}
	
	// INVISIBLE hides the root but keeps its space in the layout; this throws after remove() nulls
	// rootLayout.
	public void showUI(boolean flag) {
		if(flag) {
			rootLayout.setVisibility(View.VISIBLE);
		}
		else {
			rootLayout.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * Shows a pushed message as a dialog-styled activity. onCreate prepares the window and views, then
 * applyDialogData styles them from PushConfig and fills them from a DialogData built from the
 * launch extras. Depending on the message type and fields, the dialog shows a Volley-loaded image,
 * a WebView page or inline HTML, or text alone. Button taps broadcast the launch extras to a
 * configured receiver class and close the dialog. A new intent replaces the running dialog with a
 * fresh instance, and the lifecycle methods pause, resume and finally destroy the WebView.
 */
package com.tms.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norsania.mi.ocr.AnimIds;
import com.norsania.mi.ocr.DialogData;
import com.norsania.mi.ocr.BitmapLruCache;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.NotificationBuilderHelper;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.ResourceIds3;
import com.norsania.mi.ocr.VolleyErrorHelper;
import com.norsania.mi.ocr.VolleyQueueHolder;
import com.norsania.mi.ocr.ViewIds2;
import com.norsania.mi.ocr.Logger3;
import com.tms.sdk.view.RoundedImageView;
import com.tms.sdk.view.RoundedLinearLayout;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;

public class DefaultDialog extends AppCompatActivity {

	/**
	 * Compared with PushConfig.getCornerStyle. The value 2 selects the rounded style, and any
	 * other value stops applyDialogData early.
	 */
	public final static int CORNER_STYLE_RECTANGLE = 1;


	/**
	 * These view fields are all assigned in onCreate before applyDialogData reads them. webView is
	 * set to null in onDestroy.
	 */
	private RelativeLayout viewContainer;
	private LinearLayout dialogContainer;
	private RoundedLinearLayout subContainer;
	private RelativeLayout mediaContainer;
	private TextView titleView;
	private TextView contentView;
	private Button leftButton;
	private Button rightButton;
	private WebView webView;
	private RoundedImageView imageView;
	private ProgressBar progressBar;

	
	/*
	 * Removes the target-densitydpi entry from the viewport content.
	 * */
	private String removeTargetDensity(final String htmlText) {
		// Only the exact text ", target-densitydpi=device-dpi" is removed. For example,
		// "width=device-width, target-densitydpi=device-dpi" becomes "width=device-width", while
		// the entry written without the leading comma and space is left in place.
		String result = htmlText;
		if (htmlText.indexOf("target-densitydpi") != -1) {
			result = htmlText.replace(", target-densitydpi=device-dpi", "");
		}

		return result;
	}

	/**
	 * Styling comes first, then buttons, dismissal and window effects, text, and corner shape. The
	 * media area is chosen last, so an unknown corner style returns before any image or web
	 * content is set up.
	 */
	private void applyDialogData(DialogData dialogData) {

		titleView.setTextSize(PushConfig.getTitleTextSize(getApplicationContext()));
		titleView.setTextColor(PushConfig.getTitleTextColor(getApplicationContext()));
		contentView.setTextSize(PushConfig.getContentTextSize(getApplicationContext()));
		contentView.setTextColor(PushConfig.getContentTextColor(getApplicationContext()));

		if (TextUtils.isEmpty(PushConfig.getLeftButtonText(getApplicationContext()))) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(PushConfig.getLeftButtonText(getApplicationContext()));
			leftButton.setTextColor(PushConfig.getLeftButtonTextColor(getApplicationContext()));
			leftButton.getBackground().setColorFilter(PushConfig.getLeftButtonBackgroundColor(getApplicationContext()),
					PorterDuff.Mode.MULTIPLY);
			// Sends the activity's launch extras to the receiver class with the configured action,
			// but only when a receiver name is configured. The dialog closes whether or not the
			// broadcast happened.
			leftButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					final String leftButtonClickListenerAction = PushConfig
							.getLeftButtonClickListenerAction(getApplicationContext());
					final String leftButtonClickListenerReceiver = PushConfig
							.getLeftButtonClickListenerReceiver(getApplicationContext());

					if (!TextUtils.isEmpty(leftButtonClickListenerReceiver)) {
						Class<?> cls;
						try {
							cls = Class.forName(leftButtonClickListenerReceiver);

							final Intent intent = new Intent(getApplicationContext(), cls)
									.putExtras(getIntent().getExtras());
							intent.setAction(leftButtonClickListenerAction);
							sendBroadcast(intent);
						} catch (final ClassNotFoundException e) {
							Logger3.info("DefaultDialg left button click listener is not set or cannot found ("
									+ leftButtonClickListenerReceiver + ")");
						}
					}

					finish();
				}
			});
		}

		if (TextUtils.isEmpty(PushConfig.getRightButtonText(getApplicationContext()))) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(PushConfig.getRightButtonText(getApplicationContext()));
			rightButton.setTextColor(PushConfig.getRightButtonTextColor(getApplicationContext()));
			rightButton.getBackground().setColorFilter(PushConfig.getRightButtonBackgroundColor(getApplicationContext()),
					PorterDuff.Mode.MULTIPLY);
			// Unlike the left button, this listener does not check for an empty receiver name
			// before calling Class.forName. A missing class is logged, and the dialog still
			// closes.
			rightButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					final String rightButtonClickListenerAction = PushConfig
							.getRightButtonClickListenerAction(getApplicationContext());
					final String rightButtonClickListenerReceiver = PushConfig
							.getRightButtonClickListenerReceiver(getApplicationContext());

					Class<?> cls;
					try {
						cls = Class.forName(rightButtonClickListenerReceiver);

						Intent intent = new Intent(
								getApplicationContext(), cls).putExtras(
								getIntent().getExtras());
						intent.setAction(rightButtonClickListenerAction);

						sendBroadcast(intent);
					} catch (ClassNotFoundException e) {
						Logger3.info("DefaultDialg right button click listener is not set or cannot found ("
								+ rightButtonClickListenerReceiver + ")");
					}

					finish();
				}
			});
		}

		if (PushConfig.isCancellable(getApplicationContext()) == true) {
			// A tap on the backdrop dismisses the dialog.
			viewContainer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					finish();
				}
			});

			// A clickable dialog body consumes its own taps, so a touch inside the dialog never
			// reaches the backdrop listener and does not dismiss it.
			dialogContainer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// do nothing
				}
			});
		} else {
			viewContainer.setOnClickListener(null);
		}

		if (PushConfig.isDimOnOutside(getApplicationContext()) == false) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			viewContainer.setBackgroundColor(Color.parseColor(""));
		}

		if (PushConfig.hasShadow(getApplicationContext()) == true) {
			// Lifts the dialog 16 pixels on the Z axis so the platform draws an elevation shadow.
			dialogContainer.setTranslationZ(16);
		}


		titleView.setText(NotificationBuilderHelper.getInstance().fromHtmlText(dialogData.notiTitle));
		contentView.setText(NotificationBuilderHelper.getInstance().fromHtmlText(dialogData.notiMsg));

		subContainer.setBackgroundColor(PushConfig.getBackgroundColor(getApplicationContext()));

		// Rectangle style has square corners everywhere. Rounded style uses a 16 radius on the
		// container and rounds only the image's top two corners, so it sits flush above the text.
		if (CORNER_STYLE_RECTANGLE == PushConfig.getCornerStyle(getApplicationContext())) {
			dialogContainer.setBackgroundResource(ResourceIds3.defaultdialog_shape_rectangle);
			subContainer.setCornerRadius(getApplicationContext(), 0F);
			imageView.setCornerRadii(0,0,0,0);
		} else if (2 == PushConfig.getCornerStyle(getApplicationContext())) {
			dialogContainer.setBackgroundResource(ResourceIds3.defaultdialog_shape_rounded);
			subContainer.setCornerRadius(getApplicationContext(), 16F);
			imageView.setCornerRadii(16F, 16F, 0F, 0F);
		} else {
			Logger3.warn("unKnown CornerStyle..");
			return;
		}


		// Both tests are the same: this branch runs whenever msgType is anything other than the
		// empty string, null included. Only the image path, or no media at all, is possible here.
		if (!"".equals(dialogData.msgType) && !"".equals(dialogData.msgType)) {
			mediaContainer.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(dialogData.notiImg) == false) {
				imageView.setVisibility(View.VISIBLE);

				// message is an image
				RequestQueue requestQueue = VolleyQueueHolder.getInstance().getRequestQueueForApplication();
				// Clearing the shared Volley cache before each load makes the image request fetch
				// again rather than reuse an earlier response.
				requestQueue.getCache().clear();
				ImageLoader imageLoader = new ImageLoader(requestQueue,
						new BitmapLruCache());
				imageLoader.get(dialogData.notiImg, new ImageLoader.ImageListener() {
					
					public void onErrorResponse(VolleyError error) {
						Logger3.error("onErrorResponse:"+ VolleyErrorHelper.getInstance(getApplicationContext()).getVolleyErrorMessage(error));
						progressBar.setVisibility(View.GONE);
					}
					
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						// An immediate callback can arrive with no bitmap yet, so it is ignored
						// and the spinner keeps showing until the real response or an error
						// arrives.
						if (response == null || response.getBitmap() == null) {
							return;
						}
						imageView.setImageBitmap(response.getBitmap());
						imageView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					}
				});
			} else {

			    imageView.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				mediaContainer.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		} else {

			if (TextUtils.isEmpty(dialogData.message) == false) {
				imageView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				mediaContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);

				// Clears anything left from an earlier load, and LOAD_NO_CACHE below keeps the new
				// page from being served from cache either.
				webView.clearCache(true);
				webView.clearHistory();
				webView.clearFormData();
				webView.clearView();

				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setVerticalScrollBarEnabled(false);

				webView.getSettings().setSupportZoom(false); // 줌 지원 유무 Default : true
				webView.getSettings().setBuiltInZoomControls(true); // 줌 컨트롤 사용 유무
				webView.getSettings().setDisplayZoomControls(false); // 줌 컨트롤 보이기 유/무
				webView.getSettings().setUseWideViewPort(true);

				// JavaScript stays off, so only static HTML and CSS of the message render.
				webView.getSettings().setJavaScriptEnabled(false);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setSupportMultipleWindows(true);

				webView.getSettings().setLoadsImagesAutomatically(true);
				webView.getSettings().setAppCacheEnabled(false); // 웹뷰 캐싱처리 유무
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setGeolocationEnabled(true);

				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					webView.getSettings().setSafeBrowsingEnabled(true);
				}

				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


				// 웹뷰 가속 처리
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


				webView.setWebViewClient(new WebViewClient() {
					// Reveals the page and hides the spinner, then flushes cookies to persistent
					// storage once loading ends.
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);

						DefaultDialog.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								webView.setVisibility(View.VISIBLE);
							}
						});

						final CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.flush();
					}

					@Override
					public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
						super.onReceivedError(view, request, error);
						Logger3.info("webView onReceivedError()");
					}

					@Override
					public void onReceivedHttpError(WebView view, WebResourceRequest request,
							WebResourceResponse errorResponse) {
						super.onReceivedHttpError(view, request, errorResponse);
						Logger3.info("webView onReceivedHttpError()");
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Logger3.info("webview shouldOverrideUrlLoading() url : " + url);

						// Returning true cancels every navigation the page starts. Links tapped
						// inside the dialog are only logged and never loaded.
						return true;
					}
				});

				webView.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int progress) {
						super.onProgressChanged(view, progress);
						// Does the same reveal as onPageFinished, so whichever of the two
						// callbacks reports completion first hides the spinner.
						if (progress >= 100) {
							DefaultDialog.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
									webView.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				});

				final String url = dialogData.message;

				if ("".equals(dialogData.msgType) && url.startsWith("http")) {
					titleView.setVisibility(View.GONE);
					contentView.setVisibility(View.GONE);

					webView.loadUrl(url);
				} else {
					titleView.setVisibility(View.GONE);
					contentView.setVisibility(View.GONE);
					String s = removeTargetDensity(dialogData.message);
					webView.loadDataWithBaseURL("", s, "text/html", "utf-8", null);
				}
			} else {
				imageView.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				mediaContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void finish() {
		// The fade-out transition is set right after super.finish so it applies to this closing.
		// It pairs with the fade-in chosen in onCreate.
		super.finish();
		if (PushConfig.hasTransition(getApplicationContext()) == true) {
			overridePendingTransition(AnimIds.defaultdialog_hold, AnimIds.defaultdialog_fadeout);
		}
	}

	public String getEscapeHtml(String data) {
		// 단일 % 입력은 치환해야함.  예 30%, 40% 의 %
		String html = data.replaceAll("", "%25").replaceAll("\\+", "");


		try {
			html = URLDecoder.decode(html, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger3.error(e.getMessage());
		}
		return html;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The entry animation is set immediately after super.onCreate so it applies to this
		// opening.
		if (PushConfig.hasTransition(getApplicationContext()) == true) {
			overridePendingTransition(AnimIds.defaultdialog_fadein, AnimIds.defaultdialog_hold);
		}

		if (getActionBar() != null) {
			getActionBar().hide();
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}


		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		// Lets the dialog appear over the lock screen and keeps the display on while it is shown.
		if (PushConfig.isShowOnLockScreen(getApplicationContext())) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		setContentView(LayoutIds.defaultdialog_activity);

		viewContainer = (RelativeLayout) findViewById(ViewIds2.dialog_relativelayout_viewContainer);
		dialogContainer = (LinearLayout) findViewById(ViewIds2.dialog_linearlayout_dialogContainer);
		subContainer = (RoundedLinearLayout) findViewById(ViewIds2.dialog_linearlayout_dialogSubContainer);
		mediaContainer = (RelativeLayout) findViewById(ViewIds2.dialog_relativelayout_mediaContainer);
		titleView = (TextView) findViewById(ViewIds2.dialog_textview_title);
		contentView = (TextView) findViewById(ViewIds2.dialog_textview_content);
		leftButton = (Button) findViewById(ViewIds2.dialog_button_left);
		rightButton = (Button) findViewById(ViewIds2.dialog_button_right);
		webView = (WebView) findViewById(ViewIds2.dialog_webView);
		imageView = (RoundedImageView) findViewById(ViewIds2.dialog_imageView);
		progressBar = (ProgressBar) findViewById(ViewIds2.dialog_progressBar);


		// All view fields must be assigned before this call, because applyDialogData uses every
		// one of them.
		applyDialogData(new DialogData(getIntent().getExtras()));

		CookieSyncManager.createInstance(this);

		// Default policy
		final CookieManager cookieManager = CookieManager.getInstance();
		// Accepts cookies, including third-party cookies, for this dialog's WebView.
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);

	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The WebView is cleared and destroyed once the activity is gone, and the field is nulled
		// so it holds no reference after destroy.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearView();
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This instance closes, and a fresh dialog starts with the new intent's extras. A second
		// push therefore replaces the dialog instead of updating it in place.
		finish();
		
		final Intent broatdcastIntent = new Intent(getApplicationContext(), DefaultDialog.class);
		broatdcastIntent.putExtras(intent);
		startActivity(broatdcastIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers affects every WebView in the process, not only this one, and onResume
		// restarts them.
		webView.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Calls WebView.onResume through reflection. If the lookup or call fails, the trace is
			// printed and the timers are still resumed.
			WebView.class.getMethod("onResume", (Class[])null)
                    .invoke(webView, (Object[])null);
	    } catch(IllegalAccessException | InvocationTargetException | NoSuchMethodException e) { e.printStackTrace(); }
		webView.resumeTimers();
		
	}

}

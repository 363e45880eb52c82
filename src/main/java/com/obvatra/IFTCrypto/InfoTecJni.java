/*
 * Connects a native engine, loaded in the static block, to Android through static String-in,
 * String-out helpers and two blocking dialogs. init must run first: it stores the Context and
 * progress listener and builds the shared HttpClient that httpRequest falls back to when no
 * registered IftEngine matches the session ID. Scripts are kept in an in-memory map and in
 * app-private files, with the stored form read back by getScript and optionally decrypted through
 * the native iftDecrypt. userAction and InputBox hand work to the UI thread and then poll the
 * static dialogResult until a dialog writes a value, returning "TIMEOUT" after about 160
 * one-second checks. The static dialog field holds the one dialog that the bridge, the key
 * listeners and the pollers dismiss.
 */
package com.obvatra.IFTCrypto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.HexUtil;
import com.norsania.mi.ocr.CookieStore;
import com.norsania.mi.ocr.ItemSet;
import com.norsania.mi.ocr.HttpClient;
import com.norsania.mi.ocr.ContextCookieStorage;
import com.norsania.mi.ocr.RequestCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.security.cert.X509Certificate;

public class InfoTecJni {
	public static int MAX_CONNECT_COUNT = 40;
	static HttpClient httpClient;
	private static CookieStore httpFactory;	
	public static String[] scriptArray = new String[999];
	/**
	 * Filled by SaveScript and writeToLog and read by LoadScript; it holds entries only for the
	 * life of the process, and clearScriptCache does not touch it.
	 */
	static HashMap<String,String> scriptCache = new HashMap<String,String>();
	/**
	 * Set by init and read again by onProgress when its UI runnable runs, so a later init changes
	 * which listener receives pending messages.
	 */
	private static RequestCallback progressListener = null;
	/**
	 * Set by init; most helpers return a fallback value when it is null, and the dialog code casts
	 * it to Activity.
	 */
	private static Context context = null;
	/**
	 * Overwritten by every httpRequest call, either with the matched session's status or with ""
	 * when no session matches; checkStopEngine returns it.
	 */
	public static String iftStatus = "";
	/**
	 * Only the exact value "DEB" turns on printLog and displayLog; the empty default keeps both
	 * silent.
	 */
	static String logLevel = "";
	/**
	 * Within this class it is only changed by setTimeout and read by getSocektTimeout; the shared
	 * client keeps the timeout given to init.
	 */
	private static int socketTimeout = 180;
	private static boolean enabled = false;


	static {		
		// The session list is created only after the native library has loaded; every session
		// method below synchronizes on it.
		try {
			System.loadLibrary("iftCoreEngine");
			sessions = new ArrayList<IftEngine>();
		}catch(Exception e) {
			
		}
	}

	public native String crashService(String version, String str1, String reportName);

	/**
	 * Later calls replace the context and listener but keep the first shared client, so the
	 * timeout passed here only takes effect on the first call. Any exception is swallowed, which
	 * can leave httpClient null.
	 */
	public void init(Context context, RequestCallback listener, int timeout) {
		try {
			// permitAll lets network and disk work run on whatever thread calls in, including the
			// main thread, without StrictMode penalties.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			InfoTecJni.context = context;
			InfoTecJni.progressListener = listener;
			// Building the cookie store and client only once means cookies stored through
			// ContextCookieStorage are shared by every request that has no session of its own.
			if(InfoTecJni.httpClient == null) {
				InfoTecJni.httpFactory = new CookieStore(new ItemSet(), new ContextCookieStorage(context));
				InfoTecJni.httpClient = HttpClient.getHttpClient(timeout,"",context,InfoTecJni.httpFactory);
			}
		}catch(Exception e) {			
		}	    
	}
	
	public void setTimeout(int timeout) {
		socketTimeout = timeout;
	}

	/**
	 * The argument is ignored; the value is the decimal form of socketTimeout, for example 180
	 * becomes "180".
	 */
	public static String getSocektTimeout(String str1) {
		try {
			return Integer.toString(socketTimeout);
		}catch(Exception e) {
			return "180";
		}
	}

	/**
	 * The argument is ignored; the result is whatever status the most recent httpRequest copied
	 * into iftStatus.
	 */
	public static String checkStopEngine(String str1) {
		try {
			return iftStatus;
		}catch(Exception e) {
			return "";
		}
	}
	
	
	
	/**
	 * Reports itself as a text editor so the input method framework will attach the soft keyboard
	 * to form fields inside the HTML dialog.
	 */
	public static class LocalWebView extends WebView  {
		
	  public LocalWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
	    super(context, attrs, defStyle,  privateBrowsing);
	  }

	  /**
	   * The constructor taking a style resource exists only from API 21, hence the target
	   * annotation.
	   */
	  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	  public LocalWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	    super(context, attrs, defStyleAttr, defStyleRes);
	  }

	  public LocalWebView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	  }

	  public LocalWebView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	  }

	  public LocalWebView(Context context) {
	    super(context);
	  }
	
		@Override
		public boolean onCheckIsTextEditor() {
			
			return true;
		}
		  
	} 

	/**
	 * Injected into the HTML dialog's page under the name "infotech"; calling uriAction from
	 * script is how the page returns a value to userAction.
	 */
	public static class JsBridge {
		
		  final Handler handler = new Handler();
	
		  Context context;	  
		  JsBridge(Context context) {
			  this.context = context;
		  }
	
		  /**
		   * From API 17 only methods carrying this annotation are visible to page script.
		   */
		  @JavascriptInterface
		  public void uriAction(String result) {
			  // Any non-empty result ends the polling loop in userAction within about a second;
			  // dismissing here closes the dialog on the bridge's calling thread.
			  InfoTecJni.dialogResult = result;
			  dialog.dismiss();
		  }
	} 
	
	/**
	 * Runs on the UI thread, reached through UserActionTask and UserActionUiTask.
	 */
	static void showHtmlDialog(String html, String baseUrl, String sessionID) {
		buildHtmlDialog(html, baseUrl, sessionID);
	}

	/**
	 * Precondition: context must be an Activity, because it is cast without a check to get the
	 * builder and the display metrics.
	 */
	@SuppressLint("JavascriptInterface")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void buildHtmlDialog(String html, String baseUrl, String sessionID)  	  {

		AlertDialog.Builder builder = new AlertDialog.Builder((Activity)context);
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		// The dialog and its WebView take 90 percent of the screen in each direction; a 1080 by
		// 2340 pixel display gives 972 by 2106.
		int dialogWidth = (int)(width*0.9f);
		int dialogHeight = (int)(height*0.9f);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 10;
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setVisibility(View.VISIBLE);
		linearLayout.setBackgroundColor(Color.WHITE);

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.setLayoutParams(layoutParams);
		
		LocalWebView localWebView = new LocalWebView(context);

		localWebView.setBackgroundColor(Color.WHITE);


		// The WebView gets the same size as its container plus a 10 pixel top margin.
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);

		webViewParams.gravity = Gravity.CENTER_HORIZONTAL;

		webViewParams.topMargin = 10;
		
		localWebView.setLayoutParams(webViewParams);

		linearLayout.addView(localWebView);
		
		localWebView.getSettings().setLightTouchEnabled(true);
		// JavaScript must be on for the page to reach the infotech bridge added below.
		localWebView.getSettings().setJavaScriptEnabled(true);

		localWebView.setWebChromeClient(new WebChromeClient());
		localWebView.setWebViewClient(new WebViewClient());
		
		// Both anonymous clients only delegate to super, so alerts, navigation and errors behave
		// as with the plain clients set just above, which they replace.
		WebChromeClient webChromeClient = new WebChromeClient() {

	        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
	                {

	            return super.onJsAlert(view, url, message, result);
	        }
	    };

            localWebView.setWebChromeClient(webChromeClient);

            WebViewClient webViewClient = new WebViewClient() {

	        public void onPageStarted(WebView view, String url, Bitmap favicon)
	                {

	            super.onPageStarted(view, url, favicon);
	        }

	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	                {

	            return super.shouldOverrideUrlLoading(view, url);
	        }

	        public void onPageFinished(WebView view, String url)
	                {

	            super.onPageFinished(view, url);
	        }

	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	                {

	            super.onReceivedError(view, errorCode, description, failingUrl);
	        }
	    };

            localWebView.setWebViewClient(webViewClient);
		
	    // The page is loaded from the given HTML string with a null base URL, so relative
	    // references have no base to resolve against.
	    localWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		localWebView.addJavascriptInterface(new JsBridge(context), "infotech");    
					
		builder.setView(linearLayout);
		// Kept in the static field so the bridge, the back-key listener and the polling methods
		// can all dismiss it.
		dialog = builder.create();

		// Removing the dim and making the window background transparent leaves only the white
		// layout visible over the screen.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// A touch outside does not close it; it ends through the back key, the page bridge, or the
		// poller's own dismiss after a timeout.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		// The listener fires for key down and key up alike and both write "CANCEL"; returning
		// false lets the dialog's default back handling run as well.
		dialog.setOnKeyListener( new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,	KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK){
							dialogResult = "CANCEL";
							InfoTecJni.dialog.dismiss();
						}
						return false;
			}
		});
	    
	}

	/**
	 * Only one dialog reference is kept, so showing a new dialog replaces the one the pollers and
	 * listeners dismiss.
	 */
	static AlertDialog dialog = null;
	/**
	 * Handshake value: the UI tasks reset it to "", a dialog action writes the typed text, the
	 * bridge value or "CANCEL", and the pollers wait for it to become non-empty.
	 */
	static String dialogResult = "";
	
	/**
	 * Runs on the UI thread, reached from InputBoxUiTask directly or through a main-looper
	 * Handler.
	 */
	static void showImageDialog(byte[] img, String text, String url, String sessionId) {
		buildImageDialog(img, text, url, sessionId);
	}
	
	/**
	 * Without an Activity context it returns at once, and any exception while building is
	 * swallowed; in both cases no dialog appears and InputBox waits until it times out.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void buildImageDialog(final byte[] img, String text, final String url, final String sessionId) {
		try {
			if((context == null) || !(context instanceof Activity)) {
				return;
			}
			
    		AlertDialog.Builder builder = new AlertDialog.Builder((Activity)context);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

			layoutParams.topMargin = 10;
			layoutParams.bottomMargin = 10;
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;

			LinearLayout linearLayout = new LinearLayout(context);

			linearLayout.setVisibility(View.VISIBLE);
			linearLayout.setBackgroundColor(Color.WHITE);
			
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			linearLayout.setLayoutParams(layoutParams);
			
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.WHITE);
			background.setCornerRadius(30);
			linearLayout.setBackground(background);
			
			// When the marker is present, the part after it becomes a 16sp heading placed above
			// and the part before it stays as the main text; "Enter code[IFT_DIV]Check" shows
			// "Check" first, then "Enter code".
			if(text.indexOf("[IFT_DIV]") > -1) {			
				String btext = text.split("\\[IFT_DIV]")[1];
				text = text.split("\\[IFT_DIV]")[0];

				TextView messageView = new TextView(context);
				messageView.setBackgroundColor(Color.WHITE);				
				
				LinearLayout.LayoutParams layoutParamsd = new LinearLayout.LayoutParams(
						800,
						200);

				layoutParamsd.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParamsd.topMargin = 30;
				
				messageView.setLayoutParams(layoutParamsd);

				messageView.setTextColor(Color.DKGRAY);
				messageView.setTypeface(null, Typeface.BOLD);

				messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	
				messageView.setText(btext);
				
				linearLayout.addView(messageView);
			}
		
			// Sizes given as plain numbers here, such as 800 by 100, are pixels, so the boxes keep
			// the same pixel size on every screen density.
			TextView messageView2 = new TextView(context);
			messageView2.setBackgroundColor(Color.WHITE);				
			
			LinearLayout.LayoutParams layoutParamsd2 = new LinearLayout.LayoutParams(
					800,
					100);

			layoutParamsd2.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParamsd2.topMargin = 30;
			
			messageView2.setLayoutParams(layoutParamsd2);

			messageView2.setTextColor(Color.DKGRAY);
			messageView2.setTypeface(null, Typeface.BOLD);

			messageView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			messageView2.setText(text);
			
			linearLayout.addView(messageView2);
			
			ImageView imageView = new ImageView(context);
        
			// An empty array means no image and, further down, no refresh button; bytes that
			// BitmapFactory cannot decode give a null bitmap, leaving only the red background.
			if(img.length > 0) {
				imageView.setBackgroundColor(Color.RED);

				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(800, 200);

				imageParams.gravity = Gravity.CENTER_HORIZONTAL;

				imageParams.topMargin = 20;

				imageView.setLayoutParams(imageParams);

				imageView.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				linearLayout.addView(imageView);
			}
			
			
			// The hint repeats the main text, and the length filter stops the field at 10
			// characters.
			final EditText editText = new EditText(context);
			editText.setHint(text);
			editText.setHintTextColor(Color.LTGRAY);
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(10);
			editText.setFilters(FilterArray);

			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

			LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
					800,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			editTextParams.gravity = Gravity.CENTER_HORIZONTAL;

			editTextParams.topMargin = 10;
			editTextParams.bottomMargin = 10;
			editTextParams.leftMargin = 10;
			editTextParams.rightMargin = 10;

			editText.setLayoutParams(editTextParams);

			editText.setGravity(Gravity.CENTER);

			linearLayout.addView(editText);
			
			// Horizontal row that holds the confirm button and, when an image is shown, the
			// refresh button.
			LinearLayout innerwrapper = new LinearLayout(context);

			innerwrapper.setVisibility(View.VISIBLE);
			innerwrapper.setBackgroundColor(Color.WHITE);
			innerwrapper.setOrientation(LinearLayout.HORIZONTAL);

			innerwrapper.setGravity(Gravity.CENTER);
			
			linearLayout.addView(innerwrapper);
			

			
			AutoFitBtn button = new AutoFitBtn(context);
			
			button.setText("확  인");
			
			GradientDrawable button_background = new GradientDrawable();
			button_background.setColor(Color.BLACK);
			button_background.setCornerRadius(30);
			button.setBackground(button_background);

			button.setTextColor(Color.WHITE);

			button.setTypeface(null, Typeface.BOLD);

			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

			LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 160);

			okButtonParams.gravity = Gravity.CENTER_VERTICAL;

			okButtonParams.topMargin = 10;
			okButtonParams.bottomMargin = 10;
			okButtonParams.leftMargin = 10;
			okButtonParams.rightMargin = 10;

			button.setLayoutParams(okButtonParams);

			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Except in "noInput" mode, empty or all-space input only shows a toast and
					// keeps the dialog open; otherwise the dialog closes and the typed text
					// becomes dialogResult.
					if(!url.equals("noInput") && (editText.getText().toString() == null || "".equals(editText.getText().toString().trim()))) {
						Toast.makeText(getContext(),"이미지의 텍스트를 입력하여 주십시오.",Toast.LENGTH_SHORT).show();
					}else {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialogResult = editText.getText().toString();
					}		
				}});

			innerwrapper.addView(button);

			
			// Refreshing only makes sense when an image was shown, so the second button is added
			// under the same condition.
			if(img.length > 0) {
				
				AutoFitBtn button2 = new AutoFitBtn(context);

				button2.setText("새로고침");

				GradientDrawable button_background2 = new GradientDrawable();
				button_background2.setColor(Color.BLACK);
				button_background2.setCornerRadius(30);
				button2.setBackground(button_background2);

				button2.setTextColor(Color.WHITE);

				button2.setTypeface(null, Typeface.BOLD);

				button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

				LinearLayout.LayoutParams refreshButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 160);

				refreshButtonParams.gravity = Gravity.CENTER_VERTICAL;

				refreshButtonParams.topMargin = 10;
				refreshButtonParams.bottomMargin = 10;
				refreshButtonParams.leftMargin = 10;
				refreshButtonParams.rightMargin = 10;

				button2.setLayoutParams(refreshButtonParams);

				innerwrapper.addView(button2);

				button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Refreshing needs a URL containing "http" and a registered session for
						// sessionId; with no matching session the click does nothing. It uses the
						// session's own client, while the first image came from the shared client
						// in InputBoxUiTask.
						if(!url.equals("") && url.indexOf("http") > -1 ) {

							final IftEngine iftEngine = getIftCoreEnV2(sessionId);

							if(iftEngine != null) {
							
								new Thread(new Runnable() {
									public void run() {
										// The download runs on a worker thread, and the bitmap is
										// handed back through post because views may only be
										// changed on the UI thread.
										final byte[] img2 = iftEngine.httpClient.getImage(url, "","utf-8", "Content-Type: application/x-www-form-urlencoded; charset=UTF-8");

										imageView.post(new Runnable() {
											public void run() {
												Bitmap bm2 = BitmapFactory.decodeByteArray(img2, 0, img2.length);

												imageView.setImageBitmap(bm2);
												imageView.setScaleType(ImageView.ScaleType.FIT_XY);
											}
										});
									}
								}).start();

							}
						}
					}
				});
			}

			// In "noInput" mode the field is prefilled and hidden, so pressing confirm returns the
			// preset value without the user typing anything.
			if(url.equals("noInput")) {
				editText.setText("123456");

				editText.setVisibility(View.INVISIBLE);
			}

			builder.setView(linearLayout);
			dialog = builder.create();

			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			dialog.setOnKeyListener( new OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,	KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK){
						dialogResult = "CANCEL";
						InfoTecJni.dialog.dismiss();
					}
					return false;
				}
			});
			
		} catch (Exception e) {
		}

	}

		
	/**
	 * Blocks the calling thread for up to about 160 seconds, so it must not run on the UI thread:
	 * the dialog is posted there and could not appear while the thread sleeps. Following
	 * UserActionTask's parameter order, url becomes the dialog's HTML and sessionId its base URL.
	 */
	public static String userAction(String url, String json, String format1, String sessionId, String format2) {	
		try {
			if(context != null) {
				Thread action = new Thread(new UserActionTask(url, sessionId, format2));
				action.start();
			}
		}catch(Exception e) {
		}
		for (int checkCnt = 0; checkCnt < 160; checkCnt++) {
			try {
				Thread.sleep(1000);
				if (dialogResult != null && !dialogResult.equals(""))
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// If 160 checks pass with no value, the caller gets "TIMEOUT".
		if(dialogResult.equals("")) {
			dialogResult = "TIMEOUT";
		}
		
 		// Closes a dialog still open after a timeout; in the other cases it has already been
 		// dismissed and this call has nothing left to close.
 		if (dialog != null) 
 			dialog.dismiss();
 		
		return dialogResult;		
	}
		
	/**
	 * Same blocking pattern as userAction, but with the image-and-input dialog. If context is null
	 * or not an Activity nothing is shown, and the loop runs its full length and returns "TIMEOUT"
	 * unless dialogResult already holds a value.
	 */
	public static String InputBox(String url, String text, String sessionID) {
        try {
			if((context != null) && (context instanceof Activity)) {
			    Thread action = new Thread(new InputBoxTask(url, text, sessionID));
			    action.start();
			}
		}
		catch(Exception e){
			return "";
		}	

		for (int checkCnt = 0; checkCnt < 160; checkCnt++) {
			try {
				Thread.sleep(1000);
				if (dialogResult != null && !dialogResult.equals(""))
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (dialogResult.equals("")) {
			dialogResult = "TIMEOUT";
		}

		if (dialog != null) {
			dialog.dismiss();
		}

		return dialogResult;
	}		
	
	/**
	 * Hex in, hex out: "ZIP" deflates and "UNZIP" inflates the decoded bytes, and any other
	 * command or any failure gives "". Zipping the hex "414243" gives hex of a zlib stream, which
	 * the default Deflater starts with "789C".
	 */
	public static String Compress(String iCmd, String hexData) {
		try {
			if("ZIP".equals(iCmd)) {
				return bytesToHex(compress(hexToByte(hexData)));
			}else if("UNZIP".equals(iCmd)) {
				return bytesToHex(decompress(hexToByte(hexData)));
			}else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}	
	}	
	
	/**
	 * Used by the task classes to reach the stored Activity.
	 */
	static Context getContext() {
		return context;
	}

	static RequestCallback getProgressListener() {
		return progressListener;
	}
 
	/**
	 * Drains the deflater in 1024-byte chunks until finished; end in the finally block frees the
	 * deflater's native memory even when writing fails.
	 */
	public static byte[] compress(byte[] data) throws IOException {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(data);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
			deflater.finish();
			byte[] buffer = new byte[1024];
			while (!deflater.finished()) {
				int count = deflater.deflate(buffer);
				outputStream.write(buffer, 0, count);
			}
			outputStream.close();
			return outputStream.toByteArray();
		} finally {
			deflater.end();
		}
	}

	/**
	 * A zero-byte inflate while the inflater needs more input or a dictionary means the stream is
	 * cut short or needs a preset dictionary; throwing then keeps the loop from spinning forever.
	 */
	public static byte[] decompress(byte[] data) throws IOException, DataFormatException {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(data);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
			byte[] buffer = new byte[1024];
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("incomplete data");
				}
				outputStream.write(buffer, 0, count);
			}
			outputStream.close();
			return outputStream.toByteArray();
		} finally {
			inflater.end();
		}
	}
	
	/**
	 * Upper-case digits, so bytesToHex output is always upper case.
	 */
	private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

	/**
	 * Each pair of characters becomes one byte: "0A1F" gives 0 shifted left 4 plus 10 = 10, then
	 * 16 plus 15 = 31. The length must be even, because an odd length makes the last pair read
	 * past the end and throw.
	 */
	public static byte[] hexToByte(String hexString) {
		int len = hexString.length();
		byte[] ba = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			ba[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
		}
		return ba;
	}
	    
	/**
	 * Masking with 0xFF stops sign extension, so the byte -1 becomes 255 and is written as "FF"
	 * rather than failing on a negative index.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
		    int v = bytes[j] & 0xFF;
		    hexChars[j * 2] = hexDigits[v >>> 4];
		    hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
		}
		return new String(hexChars);
	 }
    
	/**
	 * Writes to a file under download on external storage named with the command and the current
	 * epoch second; two calls with the same command in the same second write to the same file, and
	 * the second write replaces the first.
	 */
	public static void writeToFile(String command, String body) {
	    try {
	    	
		    File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/");
		    if(!path.exists()) {
		            if(!path.mkdirs()) {
		                Log.e("ALERT","could not create the directories");
		            }
		    }
		
		    long timestamp = System.currentTimeMillis() / 1000;
		    String ts = Long.valueOf(timestamp).toString();
		    File logFile = new File(path, command + "_" + ts + ".txt");
		    if (!logFile.exists())
		       logFile.createNewFile();
		    FileOutputStream fos = new FileOutputStream(logFile);
		    fos.write(body.getBytes());
		    fos.close();
	    }catch(IOException e){
	        e.printStackTrace();
	    } 
	}	
		
	
	/**
	 * Returns "" both for a missing key and for any failure.
	 */
	public static String LoadScript(String scriptKey) {		
		try {
			String script = scriptCache.get(scriptKey);
			if(script == null) {
				return "";
			}else {
				return script;
			}
		}catch(Exception e) {
			return "";
		}	    
	}

	/**
	 * Reads the whole asset using available as its size. Read errors give "", and any other
	 * failure, such as a null context, gives the fixed path string.
	 */
	public static String JniTest(String str1) {
		try {
			InputStream is = context.getAssets().open("wetest1.txt");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			return new String(buffer);
		}catch(IOException e) {
			e.printStackTrace();
			return "";
		}catch(Exception e) {
			return "/sdcard/infotech";
		}
	}


	/**
	 * The argument is ignored; with a null context the fixed path string is returned.
	 */
	public static String getAppDataPath(String str1) {
		try {
			return context.getApplicationInfo().dataDir + "/cache";
		}catch(Exception e) {
			return "/sdcard/infotech";
		}
	}
	
	/**
	 * Despite its name, it stores into scriptCache exactly as SaveScript does, and nothing is
	 * written to a log.
	 */
	public static void writeToLog(String scriptKey, String script) {		
		try {
			scriptCache.put(scriptKey, script);
		}catch(Exception e) {
			
		}
		
	}
	
	public static void SaveScript(String scriptKey, String script) {
		try {
				scriptCache.put(scriptKey, script);
		}catch(Exception e) {
		}
	}

	/**
	 * Appends one line per call: the message with a 17-digit millisecond timestamp in front,
	 * passed through the native iftEncParam64, and ending in CRLF. The path is built by plain
	 * string joining, so fileName needs a leading separator: "/logs/a.txt" lands in logs under the
	 * external path.
	 */
	public static void DebugLog(String fileName, String message) {
		try {			
			FileOutputStream fos = null;
			OutputStreamWriter osw= null;
			try {
				File path = new File(GetExtPath().getAbsolutePath());
				File debugFile = new File(path + fileName);
				File etcDir = new File(debugFile.getParent());
				if (!etcDir.exists()) {
					etcDir.mkdirs();
				}		
				if (!debugFile.exists())
					debugFile.createNewFile();
				fos = new FileOutputStream(debugFile, true);
				osw = new OutputStreamWriter(fos);
				Date nd = Calendar.getInstance().getTime();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");	
				osw.write(iftEncParam64("99999", format.format(nd) + ":" + message) + "\r\n");
				osw.flush();
				osw.close();
			}catch(IOException e) {
				return;
			}
			return;
		}catch(Exception e) {
			return;
		}
	}

	/**
	 * The argument is ignored; files in the app's files directory whose names contain any of the
	 * four listed fragments are deleted, and the in-memory script map is left as it is.
	 */
	public static void clearScriptCache(String str1) {		
		try {
		    if(getContext() != null) {
			    File file = getContext().getFilesDir();
			    if(file != null){
			        File[] files = file.listFiles();
			        for(int i = 0; i < files.length; i++) {
			            if(files[i].getName().indexOf("index.js") > -1 || files[i].getName().indexOf("ift.") > -1 || files[i].getName().indexOf("jquery-1.11.2.min.js") > -1 || files[i].getName().indexOf("env.js") > -1 ) {
			                context.deleteFile(files[i].getName());
			            }
			        }
			    }
		    }
		}catch(Exception e) {
			return ;
		}
	}
	
	/**
	 * Prints only when logLevel is "DEB".
	 */
	public static void printLog(String message) {
		try {
			if(logLevel.equals("DEB")) {
				System.out.println("[LOG:" + message);
			}

		}catch(Exception e) { 
			return;
		}
	}

	/**
	 * Like printLog but adds a millisecond timestamp and a closing bracket.
	 */
	public static void displayLog(String message) {
		try {
			if(logLevel.equals("DEB")) {
				Date nd = Calendar.getInstance().getTime();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");	
				System.out.println("[LOG-" + format.format(nd) + ":" + message + "]");
			}
		}catch(Exception e) { 
			return;
		}
	}
	
    public static String getDomainName2(String url) {
    	try {
			if(!url.startsWith("http") && !url.startsWith("https")) {
				url = "http://" + url;
			}		
	        return new URL(url).getHost();
    	}catch(Exception e) {
    		return "";
    	}
    }
	
	public static String getDomainName(String url) {
		try {
			if(!url.startsWith("http") && !url.startsWith("https")) {
				url = "http://" + url;
			}
			String domain = new URL(url).getHost();
			return domain.startsWith("www") ? domain.substring(4) : domain;
		}catch(Exception e) {
			return "";
		}
	}

	/**
	 * Opens a TLS connection to port 443 with the default factory; getSession performs the
	 * handshake, and the text form of the first peer certificate is returned. Any failure, such as
	 * an unreachable host or a failed handshake, returns "ERROR".
	 */
	public static String CheckHttps(String host) {
		SSLSocket sock = null;
		try {
			SSLSocketFactory sockFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            sock = (SSLSocket) sockFactory.createSocket(host, 443);

            //호스트를 검증하기 위해 확인해야 할 정보를 담는객체
            HostnameVerifier hv;

            hv = HttpsURLConnection.getDefaultHostnameVerifier();

            //서버 인증서 획득
            X509Certificate[] certs = sock.getSession().getPeerCertificateChain();

            X509Certificate  x;

            x = certs[0];

            sock.close();

            return x.toString();
		}catch(Exception e) {
			return "ERROR";
		}finally {
			if (sock != null) {
				try {
					sock.close();
				} catch (IOException e) {
				}
			}
		}	
	}
    
    /**
     * Uses the external storage root when it is mounted and the system root directory otherwise.
     */
    public static File GetExtPath() {
    	File curPath = null;
   	
    	try {
    		String state = Environment.getExternalStorageState();  
    		if (!state.equals(Environment.MEDIA_MOUNTED))  { 
    			curPath = Environment.getRootDirectory();
    		}else{
    			curPath = Environment.getExternalStorageDirectory();
    		}
    	}catch(Exception e) {
    		curPath = Environment.getExternalStorageDirectory();  
    	}   	
    	return curPath;    	
     }
	
	/**
	 * Reads the app-private file whose name is the path with "/" turned into ".", so
	 * "js/ift/index.js" is read from "js.ift.index.js". A missing file or a null context gives "".
	 */
	public static String getScript(String scriptPath) {
		try {
			Context context = getContext();
			if(context == null) {
				return "";
			}				
			String fileName = scriptPath.replaceAll("/", ".");
			String s = "";
			String versionCh = "";
			String returnCn = "";
			
		    FileInputStream fis = null;		
		    InputStreamReader is = null;
		    BufferedReader reader = null;
		    try {
		        fis = context.openFileInput(fileName);
		        is = new InputStreamReader(fis);
				reader = new BufferedReader(is);
		        StringBuilder sb = new StringBuilder();
	
		        while((s = reader.readLine()) != null) {		     
		        	// Lines containing "iftVer" are kept out of the body and only the last one is
		        	// remembered; it is put back in front of the result without a line break,
		        	// matching the version-then-body layout storeScript receives from httpRequest.
		        	if(s.contains("iftVer")){
		        		versionCh = s;
		        	    continue;
		            }
		            sb.append(s + "\r\n");
		        }	        
		        returnCn = sb.toString();
		        
		        //function 이나 .js 가 없으면 암호화된 스크립트로 보고 복호화한다.
		        if(returnCn.indexOf("function") <= -1 && returnCn.indexOf(".js") <= -1) {
		        	returnCn = iftDecrypt("9999", returnCn, "");
		        }
		        
		        fis.close();
		    } catch (FileNotFoundException e) {
		        return "";
		    } catch (IOException e) {
		        
		    }
		    
		    // On a read error after opening, the text gathered so far is still returned.
		    return versionCh + returnCn;
		    
		}catch(Exception e) {
			return "";
		}
	
	}
	
	
	
	/**
	 * Replaces the file's contents each time; the directory is not created here, so the call does
	 * nothing when it is missing.
	 */
	public static void WriteSD(String oCmd, String logCn) {
	    try {
	        File file = new File("/sdcard/infotech/" + oCmd + ".txt");
	        file.createNewFile();
	 
	        FileOutputStream fos = null;
	        OutputStreamWriter osw= null;
	 
	        fos = new FileOutputStream(file);
	        osw = new OutputStreamWriter(fos);
	        osw.append(logCn);
	        osw.close();
	        fos.close();   
	 
	    } catch(Exception e) {
	    }
	}

	/**
	 * Line breaks are dropped while reading, so a stored "a\nb" comes back as "ab"; a missing file
	 * gives "".
	 */
	public static String LoadLocalStorage(String storeId) {
		try {
			Context context = getContext();
			if(context == null) {
				return "";
			}				
			String storeValue = "";
			
		    FileInputStream fis = null;		
		    InputStreamReader is = null;
		    BufferedReader reader = null;
		    try {
		        fis = context.openFileInput(storeId);
		        is = new InputStreamReader(fis);
				reader = new BufferedReader(is);
		        StringBuilder sb = new StringBuilder();

		        String s = "";
		        while((s = reader.readLine()) != null) {		     
		        	sb.append(s);
		        }	        
		        storeValue = sb.toString();		        
		        fis.close();
		    } catch (FileNotFoundException e) {
		        return "";
		    } catch (IOException e) {
		        
		    }
		    
		    return storeValue;
		}catch(Exception e) {
			return "";
		}
	}
	
	/**
	 * Deletes the old file first, then writes the new value with the platform default charset into
	 * a private file.
	 */
	public static void SaveLocalStorage(String storeId, String storeValue) {
		try {	
			Context context = getContext();	
			
			if(context != null) {
				FileOutputStream outputStream;
			
				context.deleteFile(storeId);
				
				outputStream = context.openFileOutput(storeId, Context.MODE_PRIVATE);
				outputStream.write(storeValue.getBytes());
				outputStream.close();
			}
			
		}catch(Exception e) {
			
		}
	}

	
	/**
	 * Reads the file the same way as LoadLocalStorage, with line breaks dropped, but maps "/" to
	 * "." first and does no decryption.
	 */
	public static String loadVerScript(String scriptPath) {
		try {
			Context context = getContext();
			if(context == null) {
				return "";
			}				
			String fileName = scriptPath.replaceAll("/", ".");
			String s = "";
			String versionCh = null;
			
		    FileInputStream fis = null;		

		    InputStreamReader inputStreamReader = null;
		    BufferedReader reader = null;
		    try {
		        fis = context.openFileInput(fileName);
				inputStreamReader = new InputStreamReader(fis);
				reader = new BufferedReader(inputStreamReader);
		        StringBuilder sb = new StringBuilder();
	
		        while((s = reader.readLine()) != null) {		     
		            sb.append(s);
		        }	        
		        versionCh = sb.toString();
		        fis.close();
		    } catch (FileNotFoundException e) {
		        return "";
		    } catch (IOException e) {
		        
		    }
		    return versionCh;
		}catch(Exception e) {
			return "";
		}
	}
	
	/**
	 * Bytes decoded from Base64 are read as EUC-KR; invalid Base64 returns the input unchanged.
	 */
	public static String toEUCKR(String base64) {
		try {
			byte[] result = Base64.decode(base64, (Base64.DEFAULT));
			return new String(result, "EUC-KR");
		}catch(Exception e) {
			return base64;
		}
	}
	
	public static String toUTF8(String base64) {
		try {
			byte[] result = Base64.decode(base64, (Base64.DEFAULT));
			return new String(result, "UTF-8");
		}catch(Exception e) {
			return base64;
		}
	}
	
	/**
	 * Despite its name it decodes the bytes as EUC-KR, then URL-decodes with the default charset,
	 * so "%41" becomes "A" and "+" becomes a space. If the Base64 step fails, decoded is still
	 * null and null is returned.
	 */
	public static String toUTF8Unescape(String base64) {		
		String decoded = null;
		try {
			byte[] result = Base64.decode(base64, (Base64.DEFAULT));
			decoded =  new String(result, "EUC-KR");
			return URLDecoder.decode(decoded);
		}catch(Exception e) {
			return decoded;
		}
	}

	/**
	 * Returns null instead of throwing on failure, and decodeKR does the same.
	 */
	public static String encodeKR(String url) {
		try {
			return URLEncoder.encode(url, "euc-kr");			
		}catch (Exception e) {
			return null;
		}
	}
	
	public static String decodeKR(String url) {
		try {
			return URLDecoder.decode(url, "euc-kr");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A short-lived thread is used only to reach runOnUiThread; the listener is then called on the
	 * UI thread with code 0 and the message. A null context, listener or message sends nothing.
	 */
	public static void onProgress(final String msg) {
		final RequestCallback listener = progressListener;
		try {
			if((context == null) || !(context instanceof Activity)) {
				return;
			}

			if (listener == null)
				return;

			if (msg == null)
				return;

			Thread action = new Thread(new Runnable() {
				public void run() {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						public void run() {
							try {
								getProgressListener().onRequestProgress(0, msg);
							} catch (Exception e) {
							}
						}
					});
				}
			});
			action.start();
		}catch(Exception e) {
			return;
		}
	}

	public static void onPageData(final String msg) {
		try {
			if((context == null) || !(context instanceof Activity)) {
				return;
			}
			final RequestCallback listener = progressListener;
			if (listener == null)
				return;

			if (msg == null)
				return;

			Thread action = new Thread(new Runnable() {
				public void run() {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
			});
			action.start();
		}catch(Exception e) {
			
		}
	}	
	
	/**
	 * Sends one request and returns its result as text. The client comes from the session
	 * registered under sessionID, or from the shared one when none matches. The mode chooses the
	 * verb and the output form: plain text, bytes read as UTF-8 or EUC-KR, hex, response header
	 * plus body, decrypted script, cookie work or unpacked zip. An unknown mode returns "", and an
	 * exception returns "OPEN_URL_ERROR:" followed by its message.
	 */
	public static String httpRequest(String url, String mode, String data, String encode, String header, String sessionID) {
		try {
			displayLog("연결시작:" + url);
			IftEngine ift = getIftCoreEnV2(sessionID);

			HttpClient pclient = null;
			if(ift == null) {
				pclient = httpClient;
				iftStatus = "";
			}else {
				pclient = ift.httpClient;
				iftStatus = ift.iftStatus;
			}

			String rtnval = "";
			
			// A cancelled session gets the cancel marker back without any network call.
			if(iftStatus.equals("[IFT_THREAD_CANCLE]")) {
				return "[IFT_USER_CANCLE]";
			}
			
			// Everything from the proxy marker on is cut from the header text, so "A:
			// b[IFT_PROXY]x" is sent as "A: b".
			if(header.indexOf("[IFT_PROXY]") > -1) {
				header = header.substring(0, header.indexOf("[IFT_PROXY]"));
			}
			
			
			try {
				if("POST".equals(mode)) {
					rtnval =  pclient.post(url, data, encode, header);
				}else if("GET".equals(mode)) {
					// Header lines are separated by CRLF, so the no-cache directive is appended as
					// an extra line; the GET, DELETE, OPTIONS and PUT text modes do this, while
					// POST does not.
					rtnval =  pclient.get(url, data, encode, header + "\r\nCache-Control: no-cache");
				}else if("GET_UTF8".equals(mode)) {
				    byte[] bytes = pclient.getImage(url, data, encode, header);
				    rtnval = new String(bytes, "UTF-8");
				}else if("GET_EUCKR".equals(mode)) {
				    byte[] bytes = pclient.getImage(url, data, encode, header);
				    rtnval = new String(bytes, "EUC-KR");
				}else if("GET_HEX".equals(mode)) {
				    byte[] bytes = pclient.getImage(url, data, encode, header);
				    rtnval = HexUtil.encodeStr(bytes);
				}else if("GET_HEADER".equals(mode)) {
					// The two strings from getH are joined with the marker; true follows
					// redirects, and the NO_REDIRECT variants pass false.
					String[] reHeader = pclient.getH(url, data, encode, header, true);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
				}else if("GET_HEADER_NO_REDIRECT".equals(mode)) {
					String[] reHeader = pclient.getH(url, data, encode, header, false);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];

				}else if("DELETE".equals(mode)) {
					rtnval =  pclient.delete(url, data, encode, header + "\r\nCache-Control: no-cache");
				}else if("DELETE_UTF8".equals(mode)) {
				    byte[] bytes = pclient.deleteImage(url, data, encode, header);
				    rtnval = new String(bytes, "UTF-8");
				}else if("DELETE_EUCKR".equals(mode)) {
				    byte[] bytes = pclient.deleteImage(url, data, encode, header);
				    rtnval = new String(bytes, "EUC-KR");
				}else if("DELETE_HEX".equals(mode)) {
				    byte[] bytes = pclient.deleteImage(url, data, encode, header);
				    rtnval = HexUtil.encodeStr(bytes);
				}else if("DELETE_HEADER".equals(mode)) {
					String[] reHeader = pclient.deleteH(url, data, encode, header, true);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
				}else if("DELETE_HEADER_NO_REDIRECT".equals(mode)) {
					String[] reHeader = pclient.deleteH(url, data, encode, header, false);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
					
				}else if("OPTIONS".equals(mode)) {
					rtnval =  pclient.options(url, data, encode, header + "\r\nCache-Control: no-cache");
				}else if("OPTIONS_UTF8".equals(mode)) {
				    byte[] bytes = pclient.optionsImage(url, data, encode, header);
				    rtnval = new String(bytes, "UTF-8");
				}else if("OPTIONS_EUCKR".equals(mode)) {
				    byte[] bytes = pclient.optionsImage(url, data, encode, header);
				    rtnval = new String(bytes, "EUC-KR");
				}else if("OPTIONS_HEX".equals(mode)) {
				    byte[] bytes = pclient.optionsImage(url, data, encode, header);
				    rtnval = HexUtil.encodeStr(bytes);
				}else if("OPTIONS_HEADER".equals(mode)) {
					String[] reHeader = pclient.optionsH(url, data, encode, header, true);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
				}else if("OPTIONS_HEADER_NO_REDIRECT".equals(mode)) {
					String[] reHeader = pclient.optionsH(url, data, encode, header, false);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
					
					
				}else if("POST_UTF8".equals(mode)) {
				    byte[] bytes = pclient.postImage(url, data, encode, header);
				    rtnval = new String(bytes, "UTF-8");
				}else if("POST_EUCKR".equals(mode)) {
				    byte[] bytes = pclient.postImage(url, data, encode, header);
				    rtnval = new String(bytes, "EUC-KR");
				}else if("POST_HEX".equals(mode)) {
				    byte[] bytes = pclient.postImage(url, data, encode, header);
				    rtnval = HexUtil.encodeStr(bytes);
	            }else if("POSTHEX".equals(mode)) {
	                byte[] bytes = pclient.postHex(url, data, encode, header);
	                rtnval = new String(bytes);
	            }else if("POSTHEX_HEX".equals(mode)) {
	                byte[] bytes = pclient.postHex(url, data, encode, header);
	                rtnval = HexUtil.encodeStr(bytes);
	            }else if("PUT".equals(mode)) {
	            	rtnval =  pclient.put(url, data, encode, header + "\r\nCache-Control: no-cache");
				}else if("PUT_UTF8".equals(mode)) {
				    byte[] bytes = pclient.putImage(url, data, encode, header);
				    rtnval = new String(bytes, "UTF-8");
				}else if("PUT_EUCKR".equals(mode)) {
				    byte[] bytes = pclient.putImage(url, data, encode, header);
				    rtnval = new String(bytes, "EUC-KR");
				}else if("PUT_HEX".equals(mode)) {
				    byte[] bytes = pclient.putImage(url, data, encode, header);
				    rtnval = HexUtil.encodeStr(bytes);
	            }else if("PUTHEX".equals(mode)) {
	                byte[] bytes = pclient.putHex(url, data, encode, header);
	                rtnval = new String(bytes);
				}else if("PUTHEX_HEX".equals(mode)) {
				    byte[] bytes = pclient.putHex(url, data, encode, header);
				    rtnval = HexUtil.encodeStr(bytes);				    
				}else if("PUT_HEADER".equals(mode)) {
					String[] reHeader = pclient.putH(url, data, encode, header, true);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
				}else if("PUT_HEADER_NO_REDIRECT".equals(mode)) {
					String[] reHeader = pclient.putH(url, data, encode, header, false);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];

				}else if("GET_DEC".equals(mode)) {
					String verScriptCn = "";	
					String verR = null;
					// Fetches the version text published next to the script at the same URL plus
					// ".ift".
					verR = pclient.get(url + ".ift", data, encode, header+ "\r\nCache-Control: no-cache");


					// The local copy is named after the last URL segment, which the storeScript
					// call below uses as well.
					String oldVerR = getScript(url.substring(url.lastIndexOf('/')+1));
					
					// The script is fetched again when the local copy has no "function" in it,
					// does not contain the current version text, the version response lacks "var
					// iftVer", or the caller's header contains "iftCache".
					if(oldVerR.indexOf("function") == -1 || oldVerR.indexOf(verR) == -1 || verR.indexOf("var iftVer") == -1 || header.indexOf("iftCache") > -1) {
						// Fetched with a fixed UTF-8 form header instead of the caller's header
						// and encoding.
						String encScriptCn = pclient.get(url, data, "utf-8", "Content-Type: application/x-www-form-urlencoded; charset=UTF-8\r\nCache-Control: no-cache");
					
						if(encScriptCn.indexOf("function") == -1) {
							verScriptCn = iftDecrypt("9999", encScriptCn, "");
						}
						
						if(verScriptCn.indexOf("function") > -1) {
							// 저장은 받은 원문 그대로 한다.
							if(verR.indexOf("var iftVer") > -1) {
								// Stored as the version line, CRLF and the body as received, which
								// getScript later splits apart and decrypts.
								storeScript(verR + "\r\n" + encScriptCn, url.substring(url.lastIndexOf('/')+1));
							}
							oldVerR = verScriptCn;
						}
					}
					rtnval = oldVerR;
				}else if("POST_DEC".equals(mode)) {
					// The response is read as UTF-8 and decrypted when it contains no "function".
					rtnval =  pclient.post(url, data, "utf-8", header);
					
					if(rtnval.indexOf("function") == -1) {
						rtnval = iftDecrypt("9999", rtnval, "");
					}					
				}else if("POST_HEADER".equals(mode)) {
					String[] reHeader = pclient.postH(url, data, encode, header, true);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
				}else if("POST_HEADER_NO_REDIRECT".equals(mode)) {
					String[] reHeader = pclient.postH(url, data, encode, header, false);
					rtnval = reHeader[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + reHeader[1];
				}else if("SET_COOKIE".equals(mode)) {
					pclient.setCookie(url,data,header);
				}else if("DEL_COOKIE".equals(mode)) {
					pclient.delCookie(url);
				}else if("CLS_CACHE".equals(mode)) {
					pclient.delCookie(url);
				}else if("GET_COOKIE".equals(mode)) {
					rtnval = pclient.getCookie(url);

				}else if("GET_UNZIP".equals(mode)) {
					byte[] bytes = pclient.getImage(url, data, encode, header);

					ByteArrayInputStream fis = new ByteArrayInputStream(bytes);
					ZipInputStream zis = new ZipInputStream(fis);
					ZipEntry ze = null;

					try {
						while((ze = zis.getNextEntry()) != null) {
							ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
							try {
								while(true) {
									int val = zis.read();
									if(val == -1) {
										break;
									}
								byteArrayOutputStream.write(val);
								}
								zis.closeEntry();
								rtnval += ze.getName() + "[IFT_POST_UNZIP]" + byteArrayOutputStream.toString("utf-8") + "[IFT_POST_UNZIP]";

							}finally {
								byteArrayOutputStream.close();
							}
						}
					}finally {
						zis.close();
					}

				}else if("POST_UNZIP".equals(mode)) {
					// Same unpacking as GET_UNZIP, for a POST response.
					byte[] bytes = pclient.postImage(url, data, encode, header);

					ByteArrayInputStream fis2 = new ByteArrayInputStream(bytes);
					ZipInputStream zis2 = new ZipInputStream(fis2);
					ZipEntry ze2 = null;

					try {
						while((ze2 = zis2.getNextEntry()) != null) {
							ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
							try {
								while(true) {
									int val = zis2.read();
									if(val == -1) {
										break;
									}
								byteArrayOutputStream.write(val);

								}
								zis2.closeEntry();
								rtnval += ze2.getName() + "[IFT_POST_UNZIP]" + byteArrayOutputStream.toString("utf-8") + "[IFT_POST_UNZIP]";

							}finally {
								byteArrayOutputStream.close();
							}
						}
					}finally {
						zis2.close();
					}

				}
				displayLog("연결완료");
				return rtnval;
			}catch(Exception e) {
				return "OPEN_URL_ERROR:" + e.getMessage();	
			}
		}catch(Exception e) {
			return "OPEN_URL_ERROR:" + e.getMessage();	
		}		
	}
	
	/**
	 * The argument is ignored; the first 12 characters of the device ID are split into six
	 * colon-separated pairs, so "123456789012345" gives "12:34:56:78:90:12". A missing permission,
	 * a null ID or an ID shorter than 12 characters falls back to the fixed value.
	 */
	public static String getSystemInfo(String localKey) {	
		try {
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
			String deivceId = tManager.getDeviceId();		
				
			return deivceId.substring(0, 2) + ":" +deivceId.substring(2, 4) + ":" +deivceId.substring(4, 6) + ":" +deivceId.substring(6, 8) + ":" +deivceId.substring(8, 10) + ":" +deivceId.substring(10, 12);
		}catch(Exception e) {
			return "02:00:00:00:00:00";
		}		
	}

	/**
	 * Returns the EUC-KR bytes as upper-case hex, so "A" gives "41"; null on failure.
	 */
	public static String U2E(String text) {
		try {
			return bytesToHex(text.getBytes("EUC-KR"));
		}catch(Exception e) {
			return null;
		}	
	}

	// \\uXXXX 형태의 이스케이프를 문자로 바꾼다.
	public static String unescapeJava(String text) {
		String buffer = "";
		try {
			if(text.indexOf("\\u") == -1) {
				return text;
			}
			for(int idx = text.indexOf("\\u"); idx != -1; idx = text.indexOf("\\u")) {
				int start = idx + 2;
				char ch = (char) Integer.parseInt(text.substring(start, idx + 6), 16);
				if(idx != 0) {
					buffer = buffer + text.substring(0, idx);
				}
				idx += 6;
				text = text.substring(idx);
				buffer = buffer + ch;
			}
			text = buffer + text;
		}catch(Exception e) {
			text = buffer + text;
		}
		return text;
	}
	
	/**
	 * Compares the stored ".ift" version file with infMm; a missing file reads as "". On a
	 * mismatch the new version text is saved only when it contains "var iftVer", and false is
	 * returned either way.
	 */
	public static boolean checkScript(String fileInfo, String infMm){
		try {
			String sHash = loadVerScript(fileInfo + ".ift");
			if(sHash.equals(infMm)){
				return true;
			}else {
				if (infMm.contains("var iftVer"))
					storeScript(infMm, fileInfo + ".ift");
				return false;
			}
		}catch(Exception e) {
			return false;
		}
	
	}
	
	
	/**
	 * Ignores its argument and always returns 0.
	 */
	public static int NativeCrashCallback(String dateTime) {
		return 0;
	}
	
	/**
	 * Toggles the soft keyboard after 100 ms on a Timer thread, so it hides the keyboard if it is
	 * already showing.
	 */
	public static void showVirtualKeyboard() {

		try {
		new Timer().schedule(new TimerTask(){
			public void run(){
				InputMethodManager imm = (InputMethodManager) InfoTecJni.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 100);
		}catch(Exception e) {
			
		}
	
	}



	/**
	 * Deletes any old file before writing a new private one, named with "/" replaced by ".", using
	 * the platform default charset.
	 */
	public static void storeScript(String script, String scriptPath) {
		try {
			Context context = getContext();
			if(context == null) {
				return;
			}

			String fileName = scriptPath.replaceAll("/", ".");
			FileOutputStream outputStream;

			context.deleteFile(fileName);
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);

			outputStream.write(script.getBytes());
			outputStream.close();

		}catch(Exception e) {

		}
	}

	public static native String iftEncParam64(String oKu, String iftEnc);

	public static native String iftDecParam64(String tUrB, String iftEnc, String oOf64);

	public static native String iftEncrypt(String tUrB, String mstrKey);

	public static native String iftDecrypt(String tUrB, String mstrKey, String oOf64);

	public static native String iftDecryptExt(String idx, String mstrKey, String muduleName);

	public native String iftEncParam(String iFtV, String oEuhexfN);

	public native String iftDecParam(String tUrB, String mstrKey, String oOf64);

	public native String iftDecParamT(String tUrB, String mstrKey, String oOf64);

	public native String iftDecryptEx(String idx, String mstrKey, String muduleName);

	public native String iftEncParamByte(String bEIex, byte[] oPne64);

	public native String iftSEED(String idx, String iOpt, String key);

	public native String cryptoGate(String idx, String iOpt1, String iOpt2, String iOpt3, String iOpt4, String iOpt5, String iOpt6);

	public native String initCrash(String str1, String str2, String str3);
	
	public static native String xml2json(String xml);
	
    public static native String initEngine(String apiVer, String insHash, String instId, String nKey);
	
	public static native String startEngine(String module, String sCin, String iDex, String uException, String em1, String em2);
	
	/**
	 * Guarded by its own monitor in AttachProcess, DetechProcess and getIftCoreEnV2.
	 */
	private static ArrayList<IftEngine> sessions;

	/**
	 * Duplicates are not checked; when two engines share a session ID, the lookup returns the one
	 * added first.
	 */
	public void AttachProcess(IftEngine engine) {
		try {
			synchronized(sessions) {
				 sessions.add(engine);
			}	
		}catch(Exception e) {
			
		}
	}
		
	/**
	 * Removes the first list element equal to engine.
	 */
	public void DetechProcess(IftEngine engine) {

		try {
			synchronized(sessions) {
				 sessions.remove(engine);
			}	
			}catch(Exception e) {
		}
		return;
	}
	
	/**
	 * Linear search by iftSessionID; null when no engine matches, and callers then fall back to
	 * the shared client or skip the action.
	 */
	public static IftEngine getIftCoreEnV2(String key) {
		synchronized(sessions) {
			
		   for(int i = 0; i < sessions.size() ; i++) {
			   IftEngine x = sessions.get(i);
			   if( x.iftSessionID.equals(key)) {
				   return x;
			   }
		   }
		   return null;
		}
	}
	
}

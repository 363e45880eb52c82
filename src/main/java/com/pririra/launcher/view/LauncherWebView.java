/*
 * Activity that shows one web page in a WebView set up from intent extras: URL, user-agent suffix,
 * countdown seconds, launch mode and bottom-bar title. onCreate reads the extras and then
 * initViews builds the RelativeLayout, with the progress bar at the top, an optional bottom bar
 * and the WebView between them. Back steps through page history before finishing. A long press on
 * an image opens a dialog, and downloads are handed to FileDownloadTask. The activity is its own
 * click and download listener.
 */
package com.pririra.launcher.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.pririra.launcher.CallQuestServiceInfo;
import com.norsania.mi.ocr.Logger;
import com.pririra.util.ResourceUtil;

import java.io.File;

import ocs.DialogNegativeListener;
import ocs.DialogPositiveListener;
import ocs.EnterType;
import ocs.FileDownloadTask;
import ocs.InteractionInfo;
import ocs.LauncherChromeClient;
import ocs.LauncherCountDownTimer;
import ocs.LauncherWebViewClient;
import ocs.ServiceIntentInfo;
import ocs.StringUtil;
import ocs.WebJavascriptInterface;
import ocs.WebViewStrings;

@SuppressLint({"NewApi"})
public class LauncherWebView
  extends Activity
  implements View.OnClickListener, DownloadListener
{
  // These ids let RelativeLayout rules anchor the WebView below the progress bar and above the
  // bottom bar.
  private static final int progressBarId = 1001;
  private static final int rootLayoutId = 1000;
  private static final int webViewId = 1002;
  private static final int bottomBarId = 1003;
  private RelativeLayout rootLayout;
  private String url;
  private WebView webView;
  private Button closeButton;
  private View bottomBar;
  private TextView bottomText;
  private String appTitle;
  private String userAgentSuffix;
  private LauncherCountDownTimer countDownTimer;
  // getInt returns 0 when the extra is missing, and then no countdown timer is started.
  private int countdownSeconds;
  private ProgressBar progressBar;
  private String launchMode;
  private boolean fullscreen;
  
  public static final String EXTRA_RETURN_INTENT = WebViewStrings.decode("");
  public static final String EXTRA_APP_TITLE = CallQuestServiceInfo.decode("");
  public static final String EXTRA_URL = WebViewStrings.decode("");
  public static final String EXTRA_USER_AGENT = CallQuestServiceInfo.decode("");
  public static final String EXTRA_TIMEOUT = WebViewStrings.decode("");
  public static final String EXTRA_LAUNCH_MODE = CallQuestServiceInfo.decode("");
  public static final String EXTRA_FULLSCREEN = WebViewStrings.decode("");
  public static final String EXTRA_APP_NAME = CallQuestServiceInfo.decode("");
  public static final String EXTRA_FLAGS = WebViewStrings.decode("");
  public static final String EXTRA_TITLE = CallQuestServiceInfo.decode("");
  public static final String EXTRA_PACKAGE_NAME = WebViewStrings.decode("");
  public static final String EXTRA_CLASS_NAME = CallQuestServiceInfo.decode("");
  public static final String EXTRA_DATA = WebViewStrings.decode("");
  public static final String EXTRA_REMOVE_VIEW = CallQuestServiceInfo.decode("");
  public static final String EXTRA_LINKED_KEYPAD = WebViewStrings.decode("");
  public static final String EXTRA_ENTER_TYPE = CallQuestServiceInfo.decode("");
  public static final String EXTRA_SERVICE_CODE = WebViewStrings.decode("");
  public static final String EXTRA_CALLBACK_URL = CallQuestServiceInfo.decode("");
  private final String logTag = WebViewStrings.decode("");
  
  private String contextLinkUrl;
  private boolean enabled = true;
  private String appName;
  // May stay null when the launch intent has no such parcelable; it is passed on to
  // ServiceIntentInfo as is.
  private Intent returnIntent = null;
  private int flags;
  private String title;
  private boolean firstLoad = true;
  private boolean pageLoaded = false;
  



  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Intent launchIntent = getIntent();
    Bundle bundle = launchIntent.getExtras();
    
    // Without extras the activity returns before initViews and setContentView, so it shows nothing
    // and webView stays null. onDestroy and onBackPressed handle that case.
    if (bundle == null) {
      return;
    }
    returnIntent = ((Intent) launchIntent.getParcelableExtra(WebViewStrings.decode("")));
    appTitle = bundle.getString(CallQuestServiceInfo.decode(""));
    Logger.d(WebViewStrings.decode(""), CallQuestServiceInfo.decode("") + appTitle);
    
    url = bundle.getString(WebViewStrings.decode(""));
    userAgentSuffix = bundle.getString(CallQuestServiceInfo.decode(""));
    countdownSeconds = bundle.getInt(WebViewStrings.decode(""));
    launchMode = bundle.getString(CallQuestServiceInfo.decode(""));
    fullscreen = bundle.getBoolean(WebViewStrings.decode(""));
    
    appName = bundle.getString(CallQuestServiceInfo.decode(""));
    flags = bundle.getInt(WebViewStrings.decode(""));
    title = bundle.getString(CallQuestServiceInfo.decode(""));
    
    Logger.i(WebViewStrings.decode(""), CallQuestServiceInfo.decode("") + launchMode);
    



    // initViews must run first because it creates rootLayout. It also calls trim on launchMode, so
    // that extra must be present.
    initViews();
    setContentView(rootLayout);
  }
  
  public void onClick(View v)
  {
    // Only the bottom bar's close button is handled; clicks on other views are ignored.
    if (v == closeButton) {
      finishSafely();
    }
  }
  
  public void onDestroy() {
    // The WebView is detached from its parent before destroy, and the field is nulled so later
    // callbacks see it as gone.
    if (webView != null) {
      rootLayout.removeView(webView);
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }
  
  public void onBackPressed()
  {
    Logger.d(WebViewStrings.decode(""), CallQuestServiceInfo.decode(""));
    
    // With no WebView, or no history left, back closes the activity; otherwise it only goes back
    // one page.
    if (webView == null) {
      finishSafely();
    } else if (webView.canGoBack()) {
      webView.goBack();
    }
    else {
      finishSafely();
    }
  }
  
  @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
  private void initViews() {
    rootLayout = new RelativeLayout(this);
    rootLayout.setId(rootLayoutId);
    // Opaque black behind everything the WebView does not cover.
    rootLayout.setBackgroundColor(-16777216);
    





    progressBar = new ProgressBar(this, null, 16842872);
    progressBar.setId(progressBarId);
    progressBar.setMax(100);
    // Full width and 5dp tall, using dpToPx.
    progressBar.setLayoutParams(new ViewGroup.LayoutParams(-1, dpToPx(5)));
    
    webView = new WebView(this);
    webView.setId(webViewId);
    
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
    // RelativeLayout rules BELOW (3) the progress bar and ABOVE (2) the bottom bar.
    params.addRule(3, progressBarId);
    params.addRule(2, bottomBarId);
    webView.setLayoutParams(params);
    
    webView.setWebChromeClient(new LauncherChromeClient(this));
    
    // The custom WebViewClient is set only when launchMode matches. Without a client, the WebView
    // hands link navigation to the system instead of loading it in place.
    if (launchMode.trim().equals(CallQuestServiceInfo.decode(""))) {
      webView.setWebViewClient(new LauncherWebViewClient(this));
    }
    webView.setVerticalScrollbarOverlay(true);
    
    webView.addJavascriptInterface(new WebJavascriptInterface(this), WebViewStrings.decode(""));
    
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setLoadWithOverviewMode(true);
    
    webView.getSettings().setLightTouchEnabled(true);
    // window.open calls go to the chrome client's onCreateWindow, while scripts cannot open
    // windows on their own.
    webView.getSettings().setSupportMultipleWindows(true);
    // Cache mode 2 is LOAD_NO_CACHE, so every load goes to the network.
    webView.getSettings().setCacheMode(2);
    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    
    if (Build.VERSION.SDK_INT >= 21) {
      // Mode 1 is MIXED_CONTENT_NEVER_ALLOW, which blocks plain HTTP resources on HTTPS pages from
      // API 21.
      webView.getSettings().setMixedContentMode(1);
    }
    webView.getSettings().setDomStorageEnabled(true);
    

    ServiceIntentInfo callQuestServiceInfo = new ServiceIntentInfo(returnIntent);
    String linkedKeypad = null;
    EnterType enterType = callQuestServiceInfo.getEnterType();
    InteractionInfo caInteractionJavascriptInterface = callQuestServiceInfo.getInteraction();
    
    // A default value is used unless the enter type is INTERACTION, in which case the interaction
    // info supplies it. Calling equals on the constant keeps a null result from throwing.
    linkedKeypad = CallQuestServiceInfo.decode("");
    if (enterType == EnterType.INTERACTION) {
      linkedKeypad = caInteractionJavascriptInterface.getLinkedKeypad();
    }
    Logger.d(WebViewStrings.decode(""), CallQuestServiceInfo.decode("") + linkedKeypad);
    




    // A match gets a hardware layer (2) and anything else a software layer (1), both only above
    // API 11.
    if (WebViewStrings.decode("").equals(linkedKeypad)) {
      if (Build.VERSION.SDK_INT > 11) {
        webView.setLayerType(2, null);
      }
    }
    else if (Build.VERSION.SDK_INT > 11) {
      webView.setLayerType(1, null);
    }
    





    String userAgent = webView.getSettings().getUserAgentString();
    // The user agent grows in three appends: two fixed parts, then the caller's suffix if
    // non-empty, then one more fixed part. For base U, fixed A B C and suffix S, the result is U A
    // B S C.
    webView.getSettings().setUserAgentString(userAgent + CallQuestServiceInfo.decode("") + WebViewStrings.decode(""));
    
    webView.setDownloadListener(this);
    registerForContextMenu(webView);
    
    if ((userAgentSuffix != null) && (userAgentSuffix.length() > 0)) {
      userAgent = webView.getSettings().getUserAgentString();
      webView.getSettings().setUserAgentString(userAgent + userAgentSuffix);
    }
    
    userAgent = webView.getSettings().getUserAgentString();
    webView.getSettings().setUserAgentString(userAgent + CallQuestServiceInfo.decode(""));
    
    // The load starts before the bottom bar exists; the view tree is attached later in onCreate.
    webView.loadUrl(url);
    
    // Placeholder so addView below still gets a view when the layout resource is missing. In that
    // case closeButton stays null and onClick never matches.
    bottomBar = new View(this);
    
    int bottombarResId = ResourceUtil.getIdentifier(this, WebViewStrings.decode(""), CallQuestServiceInfo.decode(""));
    // A positive id means the layout resource was found; only then do the bottom bar's id, the
    // title and the close button get set up.
    if (bottombarResId > 0) {
      bottomBar = getLayoutInflater().inflate(bottombarResId, null);
      bottomBar.setId(bottomBarId);
      
      params = new RelativeLayout.LayoutParams(-1, -2);
      // Rule 12 is ALIGN_PARENT_BOTTOM with wrap-content height.
      params.addRule(12);
      
      bottomBar.setLayoutParams(params);
      

      bottomText = ((TextView)bottomBar.findViewById(ResourceUtil.getIdentifier(this, WebViewStrings.decode(""), CallQuestServiceInfo.decode(""))));
      if (!StringUtil.isEmpty(title)) {
        // Unit 2 is SP, and -1 is opaque white.
        bottomText.setTextSize(2, 12.0F);
        bottomText.setText(title);
        bottomText.setTextColor(-1);
        
        bottomText.setSingleLine(true);
        
        float textWidth = bottomText.getPaint().measureText(title);
        // Marquee scrolling needs single-line text and a selected view. -1 repeats it forever once
        // the measured width passes 900 px.
        if (textWidth > 900.0F) {
          bottomText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
          bottomText.setMarqueeRepeatLimit(-1);
          bottomText.setSelected(true);
        }
      }
      



      closeButton = ((Button)bottomBar.findViewById(ResourceUtil.getIdentifier(this, WebViewStrings.decode(""), CallQuestServiceInfo.decode(""))));
      closeButton.setOnClickListener(this);
    }
    
    rootLayout.addView(progressBar);
    rootLayout.addView(bottomBar);
    // Added last, so the WebView is drawn above its siblings where they overlap.
    rootLayout.addView(webView);
    
    if (countdownSeconds > 0) {
      // Started only for a positive number of seconds.
      countDownTimer = new LauncherCountDownTimer(this, countdownSeconds, 1L);
      countDownTimer.start();
    }
  }
  
  private void finishSafely() {
    // Skips finish when one is already in progress, such as when the close button and back are
    // both pressed.
    if (isFinishing()) {
      return;
    }
    finish();
  }
  
  private void updateProgress(int newProgress) {
    progressBar.setProgress(newProgress);
  }
  
  private void setLoadingVisible(boolean visible) {
    if (visible) {
      progressBar.setVisibility(0);
    } else {
      // Visibility 8 is GONE, which frees the bar's layout space rather than just hiding it.
      progressBar.setVisibility(8);
    }
  }
  
  private int getBottomBarHeight() {
    // For example, density 2.0 gives 48 * 2.0 / 2 = 48 px.
    return (int)(48.0F * getResources().getDisplayMetrics().density / 2.0F);
  }
  
  private int dpToPx(int dp) {
    // Adding 0.5 rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5, which
    // truncates to 14.
    return (int)(dp * getResources().getDisplayMetrics().density + 0.5F);
  }
  
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    WebView.HitTestResult result = webView.getHitTestResult();
    
    int type = result.getType();
    // Types 5 and 8 are IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE. The URL is stored in contextLinkUrl
    // before dialog 0 is shown; other long presses show no dialog.
    if ((type == 5) || (type == 8)) {
      contextLinkUrl = result.getExtra();
      showDialog(0);
    }
  }
  
  public Dialog onCreateDialog(int id) {
    // Builds the same confirm dialog for every id. The activity caches managed dialogs per id, so
    // this runs once per id.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(WebViewStrings.decode(""));
    
    builder.setPositiveButton(CallQuestServiceInfo.decode(""), new DialogPositiveListener(this));
    
    builder.setNegativeButton(WebViewStrings.decode(""), new DialogNegativeListener(this));
    
    AlertDialog dialog = builder.create();
    return dialog;
  }
  
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
    new FileDownloadTask(this).execute(new String[] { url, new File(url).getName() });
  }
}

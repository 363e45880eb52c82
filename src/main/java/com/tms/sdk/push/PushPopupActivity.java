/*
 * Shows a push message as a centered popup, either a plain-text body or a WebView with rich HTML
 * or a link, above a row of bottom buttons whose clicks go to listeners held by the shared
 * PopupSettings object. onCreate sizes the popup, reads the auto-close time and registers a
 * receiver. settingPopupUI then builds the content, either from an XML layout or from views
 * created in code, depending on a settings flag. Every build restarts a one-second countdown timer
 * that finishes the activity, and touching the WebView pushes that countdown back to its full
 * length. Later pushes arrive through onNewIntent, which rebuilds the whole popup, or through the
 * broadcast receiver, which only swaps the content of views already built.
 */
package com.tms.sdk.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConfigReader;
import com.norsania.mi.ocr.DeviceInfo;
import com.norsania.mi.ocr.JsonUtils;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PopupSettings;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.PushMessage;
import com.norsania.mi.ocr.RichPushBridge;
import com.norsania.mi.ocr.TmsPopup;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 푸쉬 메시지를 팝업으로 보여주는 Activity 입니다.
 *   Activity가 열려 있을때 새로 push가 왔을 경우에는 Custom BroadCast를 통해서 onReceive Method에서 데이터를 수신하고,
 * PopUp으로 보여줍니다.
 *
 */
@Deprecated
public class PushPopupActivity extends Activity{

    /**
     * Inflater used only for the XML-based layouts.
     */
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Button labels indexed by button position; a missing entry becomes an empty label in
     * createBottomBar.
     */
    private String buttonNames[] = null;

    private RelativeLayout rootLayout = null;
    /**
     * Scratch holder reused by every builder method: each one assigns a fresh params object here
     * before configuring it, so its value only matters right after that assignment.
     */
    private LinearLayout.LayoutParams contentLayoutParams = null;
    /**
     * Null until a rich popup is built; onResume, onDestroy and the receiver all work on whichever
     * view was assigned last.
     */
    private WebView webView = null;
    /**
     * Set only when a text popup is built; the receiver writes new text into it.
     */
    private TextView contentTextView = null;

    /**
     * The message currently shown, replaced by settingPopupUI and by the receiver, and read by the
     * button and WebView builders to choose rich or text handling.
     */
    private PushMessage pushMessage = null;
    /**
     * Replaced with a new Timer on every build, because a cancelled Timer cannot schedule further
     * tasks.
     */
    private Timer timer = null;

    /**
     * Background resources for image buttons, indexed by button number, so it needs at least as
     * many entries as the button count in use.
     */
    private int[] buttonImageResIds = null;
    private int textButtonCount = 0;
    private int richButtonCount = 0;
    private int popupWidth = 0;
    /**
     * Auto-close time in milliseconds, read from the config key; it stays 0 when the key is empty.
     */
    private int showingTime = 0;
    /**
     * Countdown shared by the timer thread and the UI thread's touch listener, so every access
     * locks on the activity.
     */
    private int remainingTime = 0;

    private PopupSettings popupUtil = null;
    /**
     * Latest created popup instance, handed to the shared settings.
     */
    private static Activity currentActivity = null;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which runs at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the popup appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = this;
        // Settings come from a shared singleton, so colors, buttons and listeners are the same for
        // every popup instance.
        popupUtil = TmsPopup.getInstance(this).mTmsPopUtil;

        currentActivity = this;
        popupUtil.setActivity(currentActivity);
        int[] widthHeight = DeviceInfo.getScreenSize(this);
        int densityWidth = widthHeight[0];
        int densityHeight = widthHeight[1];
        
        //The display popup 80%
        if(densityWidth >= densityHeight){
        	popupWidth = (int) Math.round(densityHeight*0.8);	
        } else {
        	popupWidth = (int) Math.round(densityWidth*0.8);
        }
        
        rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setPadding(50, 50, 50, 50);
        // Created here so the first settingPopupUI call has a timer to cancel.
        timer = new Timer();

        // Integer.valueOf throws NumberFormatException if the configured value is not a whole
        // number.
        if(!JsonUtils.isEmpty(ConfigReader.getValue(context,"push_popup_showing_time"))){
        	showingTime = Integer.valueOf(ConfigReader.getValue(context,"push_popup_showing_time"));
        }


        // Register the BroadcastReceiver at runtime.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(popupChangeReceiver, new IntentFilter("receiver_popup_change"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(popupChangeReceiver, new IntentFilter("receiver_popup_change"));
        }
        // Builds the popup into rootLayout before setContentView shows it.
        settingPopupUI(getIntent());

		setContentView(rootLayout);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Loading empty data clears the page the WebView was showing; the receiver registered in
		// onCreate is unregistered next.
		if(webView != null) webView.loadData("","Text/html", "UTF8");

		// close the BroadcastReceiver
		context.unregisterReceiver(popupChangeReceiver);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is already open, a new push intent arrives here and rebuilds the whole
		// popup, including a fresh countdown.
		settingPopupUI(intent);
	}

	@Override
	protected void onResume() {
		// Resumes the WebView and its JavaScript timers through reflection; for a text popup
		// webView is null, the invoke fails, resumeTimers is skipped and the exception is ignored.
		try {
			Class.forName("android.webkit.WebView")
			.getMethod("onResume", (Class[]) null)
			.invoke(webView, (Object[]) null);
			webView.resumeTimers();
		}
		catch(Exception x) {}

		super.onResume(); 
		// Zero resources turn off the transition animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * Rebuilds the popup from an intent's extras and restarts the auto-close countdown. A null
	 * intent is logged and leaves the current content as it is. Types "H" and "L" get the rich
	 * WebView popup built from message; any other type gets the text popup built from notiMsg.
	 */
	public void settingPopupUI(Intent intent){
        LinearLayout childLayout = null;
        View childView = null;

        if(intent != null) {
            pushMessage = new PushMessage(intent.getExtras());
            Logger3.i(pushMessage + "");
            // Records the message id on the shared settings before any button can be pressed.
            popupUtil.setMsgId(pushMessage.msgId);
        } else {
            Logger3.e("PushPopupActivity : getIntent is null!");
            return;
        }

       // Boolean.TRUE.equals treats a null flag as false, so the code-built layout is the default.
       if (Boolean.TRUE.equals(popupUtil.getXmlAndDefaultFlag())) {
           // XML 기반 팝업창!!!
           if ("H".equals(pushMessage.msgType) || "L".equals(pushMessage.msgType)) {
               childView = inflater.inflate(popupUtil.getLayoutXMLRichResId(), null);
               bindXmlRichPopup(childView, pushMessage.message); // xml 설정.
           } else {
               childView = inflater.inflate(popupUtil.getLayoutXMLTextResId(), null);
               bindXmlTextPopup(childView, pushMessage.notiMsg); // xml 설정.
           }
       } else {
           // 기본 레이이웃 구성
           loadButtonConfig();

           childLayout = new LinearLayout(context);
           childLayout.setOrientation(LinearLayout.VERTICAL);
           childLayout.setLayoutParams(contentLayoutParams = new LinearLayout.LayoutParams(popupWidth, LayoutParams.WRAP_CONTENT));
           contentLayoutParams.gravity = Gravity.CENTER;

           // A background color takes precedence over a background resource when both keys are
           // present.
           if (popupUtil.mResData.containsKey("popup_background_color")) {
               childLayout.setBackgroundColor(Color.parseColor(popupUtil.getPopUpBackColor()));
           } else if (popupUtil.mResData.containsKey("popup_background_res_id")) {
               childLayout.setBackgroundResource(popupUtil.getPopupBackImgResource());
           }

           // 팝업창을 설정.
           if ("H".equals(pushMessage.msgType) || "L".equals(pushMessage.msgType)) {
               childLayout.addView(createRichPopup(pushMessage.message));
           } else {
               childLayout.addView(createTextPopup(pushMessage.notiMsg));
           }
           childView = childLayout;
       }

       // 팝업창을 메인 화면에 삽입.
       rootLayout.removeAllViews();
       rootLayout.addView(childView);

       // Cancel, replacement and reset happen under the same lock the timer task uses, so a tick
       // from the old timer cannot interleave with the reset.
       synchronized (PushPopupActivity.this) {
           timer.cancel();
           timer = new Timer();
           remainingTime = showingTime;
       }
       // Runs at once and then every second. Each tick takes 1000 off while the count is above -1,
       // and the first tick where it is not closes the activity. With showingTime 3000 the ticks
       // at 0, 1, 2 and 3 seconds leave 2000, 1000, 0 and -1000, and the tick at 4 seconds
       // finishes. With showingTime 0 the popup finishes after one second.
       timer.schedule(new TimerTask() {
           public void run() {
               synchronized (PushPopupActivity.this) {
                   if (remainingTime > -1) {
                       remainingTime -= 1000;
                   } else {
                       timer.cancel();
                       finish();
                   }
               }
           }
       }, 0, 1000);
   }

    /**
     * Builds the text content as a vertical stack: an optional title, the message text, then the
     * bottom bar.
     */
    private View createTextPopup(final String pushMessage){
        Logger3.i("getTextPopup");

        int textColor = Color.BLACK;
        LinearLayout textPopup = new LinearLayout(context);
        // The second setLayoutParams call below replaces these weighted params with MATCH_PARENT
        // in both directions, and that is what the view keeps.
        textPopup.setLayoutParams(contentLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        contentLayoutParams.weight = 1f;
        textPopup.setOrientation(LinearLayout.VERTICAL);
        textPopup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if(popupUtil.mResData.containsKey("content_background_color")){
            textPopup.setBackgroundColor(Color.parseColor(popupUtil.getContentBackColor()));
        }else if(popupUtil.mResData.containsKey("content_background_res_id")) {
            textPopup.setBackgroundResource(popupUtil.getContentBackImgResource());
        }

        // content text 설정
        contentTextView = new TextView(context);
        contentTextView.setLayoutParams(contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayoutParams.setMargins(15, 15, 15, 15);

        //content color
        if(popupUtil.getContentTextColor() != null) textColor = Color.parseColor(popupUtil.getContentTextColor());
        // Black is kept when no text color is configured.
        contentTextView.setTextColor(textColor);

        //content text size
        contentTextView.setTextSize(popupUtil.getContentTextSize());
        contentTextView.setText(pushMessage);

        // Boolean.TRUE.equals leaves out the title when the flag is null or false.
        if(Boolean.TRUE.equals(popupUtil.getTopLayoutFlag())) textPopup.addView(createTopTitle());

        textPopup.addView(contentTextView);
        textPopup.addView(createBottomBar());

        return textPopup;
    }

    /**
     * Builds the rich content: an optional title, a WebView that takes the remaining height
     * through weight 1, a horizontal progress bar, then the bottom bar.
     */
    private View createRichPopup(final String pushMessage){
        Logger3.i("getRichPopup");
        LinearLayout richPopup = new LinearLayout(context);
        richPopup.setOrientation(LinearLayout.VERTICAL);
        richPopup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if(popupUtil.mResData.containsKey("content_background_color")){
            richPopup.setBackgroundColor(Color.parseColor(popupUtil.getContentBackColor()));
        }else if(popupUtil.mResData.containsKey("content_background_res_id")) {
            richPopup.setBackgroundResource(popupUtil.getContentBackImgResource());
        }

        // Stored in the field so onResume, onDestroy and the receiver can reach it.
        webView = new WebView(context);
        webView.setLayoutParams(contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayoutParams.weight = 1f;

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(50);
		// Shares the WebView's params object, weight 1 included.
		progressBar.setLayoutParams(contentLayoutParams);
        // Page load progress drives this bar, which hides itself at 100.
        setupWebView(progressBar, pushMessage);

        if(popupUtil.getTopLayoutFlag()) richPopup.addView(createTopTitle());

        richPopup.addView(webView);
        richPopup.addView(progressBar);

        richPopup.addView(createBottomBar());

        return richPopup;
    }

    /**
     * Builds the title strip. The "text" type gives a centered TextView and the "image" type a
     * FIT_CENTER ImageView; any other value returns an empty strip that still carries the
     * configured background.
     */
    private View createTopTitle() {
        LinearLayout topTitleLayout = new LinearLayout(context);
        topTitleLayout.setLayoutParams(contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayoutParams.gravity = Gravity.CENTER;
        topTitleLayout.setOrientation(LinearLayout.VERTICAL);
        // Applies again the same params object already set above.
        topTitleLayout.setLayoutParams(contentLayoutParams);
        topTitleLayout.setPadding(15, 15, 15, 15);

        if(popupUtil.mResData.containsKey("top_background_color")){
            topTitleLayout.setBackgroundColor(Color.parseColor(popupUtil.getTopBackColor()));
        }else if(popupUtil.mResData.containsKey("top_background_res_id")) {
            topTitleLayout.setBackgroundResource(popupUtil.getTopBackImgResource());
        }

        View titleTopView = null;

        // Fresh params for the child, so the strip's own params stay unchanged.
        contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        if("text".equals(popupUtil.getTopTitleType())){
            TextView titleText = new TextView(context);
            titleTopView = titleText;
            titleTopView.setLayoutParams(contentLayoutParams);
            titleText.setGravity(Gravity.CENTER);
            titleText.setTextColor(Color.parseColor(popupUtil.getTopTitleTextColor()));
            titleText.setTextSize(popupUtil.getTopTitleTextSize());
            titleText.setText(popupUtil.getTopTitleName());

        } else if("image".equals(popupUtil.getTopTitleType())){
            ImageView titleImage = new ImageView(context);
            titleTopView = titleImage;
            titleTopView.setLayoutParams(contentLayoutParams);
            titleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            titleImage.setImageResource(popupUtil.getTopTitleImgResource());
        } else {
            return topTitleLayout;
        }
        topTitleLayout.addView(titleTopView);
        return topTitleLayout;
    }

    /**
     * Builds the horizontal button row. Rich messages use the rich button count and text messages
     * the text count, so a count of 0 gives an empty row showing only its background.
     */
    private View createBottomBar(){
        LinearLayout bottomLayout = new LinearLayout(context);
        contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        bottomLayout.setLayoutParams(contentLayoutParams);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);

        if(popupUtil.mResData.containsKey("bottom_Background_color")){
            bottomLayout.setBackgroundColor(Color.parseColor(popupUtil.getBottomBackColor()));
        }else if(popupUtil.mResData.containsKey("bottom_Background_res_id")) {
            bottomLayout.setBackgroundResource(popupUtil.getBottomBackImgResource());
        }

        int buttonCount = ("H".equals(pushMessage.msgType) || "L".equals(pushMessage.msgType)) ? richButtonCount : textButtonCount;
        LinearLayout[] child = new LinearLayout[buttonCount];

        if(buttonCount != 0){
            for(int j=0; j< buttonCount; j++){
                String buttonName = "";
                try{
                    // A null names array, or fewer names than buttons, leaves the label empty
                    // instead of failing the build.
                    buttonName = buttonNames[j];
                } catch (NullPointerException | IndexOutOfBoundsException e){
                    Logger3.e(e.getMessage());
                }
                child[j] = (LinearLayout)createBottomButton(buttonName, j, buttonCount);
                bottomLayout.addView(child[j]);
            }
        }
        return bottomLayout;
    }

    /**
     * Wraps one button in a LinearLayout. With exactly two buttons each gets width 0 and weight
     * 50, so they split the row equally; with any other count each is fixed at half the popup
     * width, for example 432 pixels for an 864-pixel popup.
     */
    private View createBottomButton(String buttonName, final int buttonNo, int buttonCount){
        View buttonLayout;
        LinearLayout childLayout = new LinearLayout(context);
        if (buttonCount == 2) {
            childLayout.setLayoutParams(contentLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            contentLayoutParams.weight = 50f;
        } else {
            childLayout.setLayoutParams(contentLayoutParams = new LinearLayout.LayoutParams(popupWidth/2, LayoutParams.WRAP_CONTENT));
        }

        contentLayoutParams.setMargins(15, 15, 15, 15);
        childLayout.setLayoutParams(contentLayoutParams);

        // With image buttons the click listener goes on the wrapper itself, whose background is
        // the image for this button number; otherwise a platform Button is added inside and takes
        // the listener.
        if(popupUtil.mResData.containsKey("bottom_btn_res_id")){
            childLayout.setBackgroundResource(buttonImageResIds[buttonNo]);

            if(popupUtil.getBottomTextViewFlag()){
                childLayout.addView(createBottomTextView(buttonName));
            }
            buttonLayout = childLayout;
        } else {
            Button button = new Button(context);
            buttonLayout = button;
            button.setText(buttonName);
            childLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The listener is fetched by button number at click time, not at build time, so it is
        // whatever the shared settings return when pressed.
        buttonLayout.setOnClickListener(("H".equals(pushMessage.msgType) || "L".equals(pushMessage.msgType)) ?
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Rich Popup의 하단버튼
                        popupUtil.getRichBottomBtnClickListener(buttonNo).onClick();
                    }
                } : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //TEXT Popup의 하단버튼
                        popupUtil.getTextBottomBtnClickListener(buttonNo).onClick();
                    }
                });
        //Bottom button click
        return childLayout;
    }

    /**
     * Label shown over an image button, using the configured text color and size.
     */
    private View createBottomTextView(String buttonName){
        TextView bottomButtonTextView = new TextView(context);
        bottomButtonTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomButtonTextView.setText(buttonName);
        bottomButtonTextView.setTextColor(Color.parseColor(popupUtil.getBottomBtnTextColor()));
        bottomButtonTextView.setGravity(Gravity.CENTER);
        bottomButtonTextView.setPadding(10, 10, 10, 10);
        bottomButtonTextView.setTextSize(popupUtil.getBottomBtnTextSize());
        return bottomButtonTextView;
    }

    //Bottom button count
    private void loadButtonConfig(){
        // Copies the button settings into fields; only the code-built layout calls this.
        textButtonCount = popupUtil.getBottomTextBtnCount();
        richButtonCount = popupUtil.getBottomRichBtnCount();
        buttonImageResIds = popupUtil.getBottomBtnImageResource();
        buttonNames = popupUtil.getBottomBtnTextName();
    }

    /**
     * Binds an inflated text layout: it finds the content TextView by tag and wires each
     * configured button view to the text listener of the same index. The type and tag arrays are
     * read in parallel, so the tag array needs at least as many entries as the type array.
     */
    private void bindXmlTextPopup(View childView, String pushMessage){
        Logger3.i("getXMLTextPopup");
        // content view 설정
        contentTextView = (TextView)popupUtil.getSerachView(childView,1,"ContentTextView");
        contentTextView.setText(pushMessage);

        String[] buttonTypes = popupUtil.getXMLTextButtonType();
        String[] buttonTags = popupUtil.getXMLTextButtonTagName();
        for(int i=0; i < buttonTypes.length; i++ ){
            final int buttonIndex = i;
            View view = popupUtil.getSerachView(childView
                    ,popupUtil.getViewType(buttonTypes[i])
                    ,buttonTags[buttonIndex]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupUtil.getTextBottomBtnClickListener(buttonIndex).onClick();
                }
            });
        }
    }

    /**
     * Works like the text binding, but finds the progress bar and WebView by tag, configures the
     * WebView through setupWebView and wires the buttons to the rich listeners.
     */
    private void bindXmlRichPopup(View childView, final String pushMessage){
        Logger3.i("getXMLRichPopup");
        // content view 설정
        ProgressBar progressBar = (ProgressBar)popupUtil.getSerachView(childView,4,"ContentProgressBar");
        webView = (WebView)popupUtil.getSerachView(childView,3,"ContentWebView");

        setupWebView(progressBar, pushMessage);

        String[] buttonTypes = popupUtil.getXMLRichButtonType();
        String[] buttonTags = popupUtil.getXMLRichButtonTagName();
        for(int i=0; i < buttonTypes.length; i++ ){
            final int buttonIndex = i;
            View view = popupUtil.getSerachView(childView
                    ,popupUtil.getViewType(buttonTypes[i])
                    ,buttonTags[buttonIndex]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupUtil.getRichBottomBtnClickListener(buttonIndex).onClick();
                }
            });
        }
    }

    /**
     * Configures the WebView currently in the field, so it must run after webView is assigned,
     * then loads the message. Type "L" with an "http" prefix loads as a URL; everything else is
     * treated as HTML, gets the SDK script asset appended and is loaded with a custom-scheme base
     * URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(final ProgressBar progressBar, final String pushMessage) {
        // Clears cache, history and form data so nothing from an earlier message carries over into
        // this one.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        // Returns the platform WebView scrollbars to off and sets background colour; the argument
        // is a transparent colour value.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Setting Bar (horizontal/vertical)
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        ws.setSupportMultipleWindows(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Together with clearCache, this makes every page load fresh from the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //자동 GeoLocation
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) ws.setSafeBrowsingEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Initial client: URLs with the custom scheme prefix are consumed and not loaded, and any
        // other URL is left to the WebView. Touching the view later replaces this client.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger3.e("webViewClient:url="+url);
                if(url.startsWith("tms:")) {
                    return true;
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);

                // Hides the bar once loading reaches 100.
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Exposes the bridge object to page scripts under a fixed name.
        webView.addJavascriptInterface(new RichPushBridge(context), "tms");

        // Posts the load to the UI thread, where WebView calls must run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pushMessage here is the method parameter, while the message type is read from
                // the activity field.
                if ("L".equals(PushPopupActivity.this.pushMessage.msgType) && pushMessage.startsWith("http")) {
                    webView.loadUrl(pushMessage);
                } else {
                    String sdkScript = PushConfig.readSdkScriptAsset(context);
                    // Appends the script asset after the message HTML, so it follows the message's
                    // own markup.
                    String html = pushMessage + sdkScript;
                    // Disable density meta from the content
                    html = stripDensityMeta(html);
                    webView.loadDataWithBaseURL("tms://popup.example/", html , "text/html", "utf-8", null);
                }
            }
        });

        // Touching the webview resets the countdown and routes link clicks to the listener
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Each touch raises the countdown back to the full showing time, keeping the popup
            // open while the user reads. Any event other than a move swaps the WebView client for
            // one that hands every URL to the shared link listener and loads nothing itself.
            // Returning false lets the WebView still handle the touch normally.
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                synchronized (PushPopupActivity.this) {
                    if(remainingTime < showingTime) remainingTime = showingTime;
                }
                if (event.getAction() != MotionEvent.ACTION_MOVE ) {
                    WebView webView = (WebView) v;
                    //외부링크 클릭시 호출 된다.
                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Logger3.e("webViewClient:url="+url);
                            popupUtil.setWebLinkUrl(url);
                            popupUtil.getRichLinkTouchListener().onTouch();
                            return true;
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Removes only the exact text ", target-densitydpi=device-dpi"; for example
     * "width=device-width, target-densitydpi=device-dpi" becomes "width=device-width", while the
     * same setting written without the leading comma and space is left in place.
     */
    private String stripDensityMeta(String html) {
        if (html.indexOf("target-densitydpi") != -1) {
            html = html.replace(", target-densitydpi=device-dpi","");
        }
        return html;
    }

    /** Refreshes the popup content when a new push arrives */
    BroadcastReceiver popupChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the current message, then posts the update to a Handler on the receiving
            // thread's looper. It changes only views already built: type "T" sets the text view,
            // and "H" and "L" reload the WebView, either as a URL or as raw HTML without the
            // script asset or base URL that setupWebView adds. Any other type changes nothing, and
            // the countdown is not restarted here.
            pushMessage = new PushMessage(intent.getExtras());
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Logger3.e("Push Popup Receiver!!!");
                    if("T".equals(pushMessage.msgType)){
                        contentTextView.setText(pushMessage.notiMsg);
                    } else {
                        if("H".equals(pushMessage.msgType) || "L".equals(pushMessage.msgType)){
                            // Clear the previous content first
                            webView.loadData("","Text/html", "UTF8");
                            String notiMsg = pushMessage.message;

                            if ("L".equals(pushMessage.msgType) && pushMessage.message.startsWith("http")) {
                                webView.loadUrl(notiMsg);
                            } else {
                                webView.loadDataWithBaseURL(null, notiMsg, "text/html", "utf-8", null);
                            }
                        }
                    }
                }
            });
        }
    };
}

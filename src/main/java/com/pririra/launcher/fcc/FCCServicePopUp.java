/*
 * Shows a popup activity over the lock screen, built from a PopupInfo carried in the starting
 * intent: a title, a detail message that may hold colored segments, and two buttons. onCreate
 * finishes any popup already held by PopupTracker, styles the views from payload fields with
 * fallbacks, registers a PopupEventReceiver and then records itself as the current popup. The
 * primary button launches the payload's target through ServiceLauncher, or under the keyguard
 * first registers a KeyguardReceiver and leaves the popup open. Other ways out send a PopupResult
 * through ResultSender and finish, and on API 30+ a tag on primaryButton lets onDismissed and
 * onTimeoutExpired skip one report after a button-started unlock.
 */
package com.pririra.launcher.fcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.Logger;
import com.pririra.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ocs.CallInfo;
import ocs.KeyguardReceiver;
import ocs.PopupController;
import ocs.PopupEventReceiver;
import ocs.PopupFlags;
import ocs.PopupInfo;
import ocs.PopupListener;
import ocs.PopupResult;
import ocs.PopupTracker;
import ocs.ProfileScript;
import ocs.ResultSender;
import ocs.ScriptStore;
import ocs.ServiceLauncher;
import ocs.ServiceStatus;
import ocs.StringDecoder;
import ocs.StringUtil;
import ocs.TextDecoder;

/**
 * The activity is its own PopupListener. listener is set to this at the end of onCreate and
 * cleared in onDestroy, so getListener returns null before setup finishes and after teardown.
 */
@SuppressLint("NewApi") 
public class FCCServicePopUp extends Activity implements View.OnClickListener, PopupListener {
	
	private static final String serviceKey = TextDecoder.decode("");
	
	/**
	 * Built only after onCreate has confirmed that payload is non-null.
	 */
	private PopupController controller = null;
	private PopupEventReceiver eventReceiver;

	private TextView titleView;
	private TextView detailView;
	
	/**
	 * Null until onCreate reads it from the intent. The handlers below read it directly, so they
	 * rely on onCreate having got past its early finish.
	 */
	private PopupInfo payload = null;
	/**
	 * Taken from a parcelable extra and replaceable through setLaunchIntent. It is handed to
	 * ServiceLauncher and ResultSender, and isExpired reads a start-time string from it.
	 */
	private Intent launchIntent = null;
	
	private final int initialFlag = 0;
	
	private Button primaryButton = null;
	private Button secondaryButton = null;
	
	private LinearLayout rootLayout = null;
	
	/**
	 * Parallel lists filled by parseSegments: the same index pairs a segment's text with its
	 * six-character color code.
	 */
	private ArrayList<String> segmentTexts = null;
	private ArrayList<String> segmentColors = null;
	
	/**
	 * Trailing text after the last marked segment. parseSegments sets it only when more than one
	 * character remains.
	 */
	private String remainderText;
	
	private String statusText;
	
	private PopupListener listener = null;
	
	/**
	 * Read from an intent extra with default 0. isExpired skips its check whenever this is 0 or
	 * less.
	 */
	private long startTime;
	
	private static final String logTag = StringDecoder.decode("");
    
	/**
	 * True when any of the C, A or SC bits is set in the payload flags. Every
	 * ServiceLauncher.launch call receives it.
	 */
	private boolean hasFlagBits = false;
	
	private static final String logTagSecondary = StringDecoder.decode("");
	
	/**
	 * Set only while the primary button was pressed under the keyguard. Each such press
	 * unregisters the old instance and replaces it.
	 */
	private KeyguardReceiver receiver = null;
	
	private final String prefKeyTwo = StringDecoder.decode("");
	private static final String prefKeyOne = TextDecoder.decode("");
	private final String prefKeyThree = TextDecoder.decode("");
	private final String prefKeyFour = StringDecoder.decode("");
	private final String prefKeyFive = TextDecoder.decode("");
	private final String prefKeySix = StringDecoder.decode("");
	private final String prefKeySeven = TextDecoder.decode("");
	
	/**
	 * Back reports a result and closes without calling super. When the payload has no service id,
	 * a fallback id is sent in its place.
	 */
	@Override
	public void onBackPressed() {
		
		PopupResult dlg = new PopupResult(this);
		dlg.setResultCode(StringDecoder.decode(""));
		
		if(StringUtil.isEmpty(this.payload.getServiceId())){
			
			dlg.setServiceId(TextDecoder.decode(""));
		}
		else{
			
			dlg.setServiceId(this.payload.getServiceId());
		}
		
		showDialog(dlg);
		finish();
	}
	/**
	 * Static accessor for another popup instance's keyguard receiver. It is null unless the
	 * primary button was pressed while locked.
	 */
	public static KeyguardReceiver getReceiver(FCCServicePopUp originator)
	{
			return originator.receiver;
	}

	/**
	 * Picks a ServiceLauncher.launch overload by launch type. The first type uses the action
	 * target, param and extra. The second type chooses between the two link overloads by link
	 * mode. Any other launch type launches nothing.
	 */
	private void dispatchResult(){
    	
		Logger.d(TextDecoder.decode(""), StringDecoder.decode(""));
		
		ServiceLauncher launcher = new ServiceLauncher(this, this.launchIntent, payload.getServiceId());
    	    	
    	if(payload.getLaunchType().equalsIgnoreCase(TextDecoder.decode(""))){
    		
            launcher.launch(payload.getActionTarget(), payload.getActionParam(), payload.getActionExtra(), null, this.hasFlagBits, payload.getLaunchData());
    	}
    	else if(payload.getLaunchType().equalsIgnoreCase(StringDecoder.decode(""))){
    		
    		if(payload.getLinkMode().equalsIgnoreCase(TextDecoder.decode(""))){

    			launcher.launch(payload.getLinkTarget(), payload.getLinkParam(), this.hasFlagBits, null, payload.getLaunchData());
    		}
    		else{

    			launcher.launch(payload.getLinkTarget(), this.hasFlagBits, null, payload.getLaunchData());
    		}
    	}
    }
    
    /**
     * Both button ids are looked up by resource name on each click and compared with the clicked
     * view's id.
     */
    @Override
    public void onClick(View view) {
    	
    	if(view.getId() == ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode(""))){
    		
    		// The locked branch neither dispatches nor finishes, so the popup stays up while the
    		// unlock proceeds.
    		if(((KeyguardManager)getSystemService(StringDecoder.decode(""))).inKeyguardRestrictedInputMode()){
            	    
            	// Marks the press as a button-started unlock. onDismissed and onTimeoutExpired
            	// read this tag to suppress one report.
            	if (Build.VERSION.SDK_INT >= 30)
        		{
            		primaryButton.setTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")), true);
        		}
            	
            	Logger.d(TextDecoder.decode(""), StringDecoder.decode(""));
            	
            	// Unregistering the previous receiver first keeps at most one KeyguardReceiver
            	// registered from repeated presses.
            	if(this.receiver!=null)
            	{
                	unregisterReceiver(this.receiver);
            		receiver = null;
            	}
            	
                receiver = new KeyguardReceiver(this, null);
                
                // The receiver is registered before startActivity so it is in place by the time
                // the started activity runs. A failure in either step is only logged, and the
                // receiver field stays set.
                try{
                
                    registerReceiver(receiver, new IntentFilter(TextDecoder.decode("")));
                    
                    // 다른 액티비티를 시작합니다. 
                    Intent nextIntent = new Intent(); 
                    nextIntent.setAction(StringDecoder.decode("")); 
                    nextIntent.addCategory(TextDecoder.decode("")); 
                    startActivity(nextIntent);
                }
                catch(Exception e){
                
                    Logger.printStackTrace(e);
                }
                
            	
            }
            else{
            
                // Unlocked path: dispatchResult and finish run even if starting the activity
                // threw.
                try{
                    
                    // 다른 액티비티를 시작합니다. 
                    Intent nextIntent = new Intent(); 
                    nextIntent.setAction(StringDecoder.decode("")); 
                    nextIntent.addCategory(TextDecoder.decode("")); 
                    startActivity(nextIntent);
                }
                catch(Exception e){
                    
                    Logger.printStackTrace(e);
                }
                
                
                dispatchResult();
            	finish();
            }
    		
    	}
    	else if(view.getId() == ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode(""))){
    		
    		
    		PopupResult dlg = new PopupResult(this);
    		dlg.setResultCode(StringDecoder.decode(""));
    		
    		if(StringUtil.isEmpty(this.payload.getServiceId())){
    			
    			dlg.setServiceId(TextDecoder.decode(""));
    		}
    		else{
    			
    			dlg.setServiceId(this.payload.getServiceId());
    		}
    		
    		showDialog(dlg);
    		
    		finish();
    	}
    }
    
	@SuppressWarnings("deprecation")
	private boolean isScreenOn2() {

		boolean isScreenOn = false;

		if (Build.VERSION.SDK_INT < 20) {
			PowerManager pm = (PowerManager) this.getSystemService(TextDecoder.decode(""));
			isScreenOn = pm.isScreenOn();
		} else {

			DisplayManager dm = (DisplayManager) this.getSystemService(StringDecoder.decode(""));
			boolean screenOn = false;
			for (Display display : dm.getDisplays()) {
				if (display.getState() == Display.STATE_ON) {
					screenOn = true;
				}
			}

			isScreenOn = screenOn;
		}

		return isScreenOn;
	}

    /**
     * The order matters: retire the old popup, inflate and style, validate the intent, then
     * register the receiver and become the current popup last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        
    	super.onCreate(savedInstanceState);
    	
    	Logger.d(TextDecoder.decode(""), StringDecoder.decode(""));
    	
    	// Only one popup is kept alive; a new one finishes the previous instance before inflating
    	// its own layout.
    	if( PopupTracker.getCurrentActivity()!=null)
    	{
    		Logger.d(TextDecoder.decode(""), StringDecoder.decode(""));
    		PopupTracker.getCurrentActivity().finish();
    		PopupTracker.setCurrentActivity((Activity)null);
    	}
    	
        setContentView(ResourceUtil.getIdentifier(this,  TextDecoder.decode(""), StringDecoder.decode("")));
        // Keeps the screen on, turns it on, and shows the window above the lock screen.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		rootLayout = (LinearLayout)this.findViewById(ResourceUtil.getIdentifier(this,  TextDecoder.decode(""), StringDecoder.decode("")));
		
		titleView = (TextView) this.findViewById(ResourceUtil.getIdentifier(this,  TextDecoder.decode(""), StringDecoder.decode("")));
		detailView = (TextView) this.findViewById(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")));
		
		primaryButton = (Button)this.findViewById(ResourceUtil.getIdentifier(this,  TextDecoder.decode(""), StringDecoder.decode("")));
		primaryButton.setOnClickListener(this);
		
		secondaryButton = (Button)this.findViewById(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")));
		secondaryButton.setOnClickListener(this);
		
        // Opaque black when the screen is off or the keyguard is up; otherwise color int 0, which
        // is fully transparent.
        if(!isScreenOn2() || isKeyguardLocked()){

			rootLayout.setBackgroundColor(Color.rgb(0, 0, 0));
        }
        else{
        	
			rootLayout.setBackgroundColor(0);
        }

		Intent intent = this.getIntent();
		
		
		if(intent == null){
			
			finish();
			return;
		}
		
		launchIntent = (Intent)intent.getParcelableExtra(TextDecoder.decode(""));
		payload = (PopupInfo)intent.getSerializableExtra(StringDecoder.decode(""));
		startTime = intent.getLongExtra(TextDecoder.decode(""), 0);
		
		
		// An early finish here happens before eventReceiver is created, which is why onDestroy
		// checks it for null.
		if(this.payload == null){
			
			finish();
			return;
		}
		
		controller = new PopupController(this);
		
		byte flag = payload.getFlags();
		
		if( (flag & PopupFlags.C) != 0 ||
				( (flag & PopupFlags.A) != 0 ) ||
				( (flag & PopupFlags.SC) != 0 )
				){
			
			this.hasFlagBits = true;
		}
		
		Logger.i(StringDecoder.decode(""), new StringBuilder().insert(0, TextDecoder.decode("")).append(this.hasFlagBits).toString());
		
		String title = payload.getTitle();
		
		// Empty or null title and message fall back to string resources.
		if(StringUtil.isEmpty(title) || title == null){
			
			title = (String)this.getText(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));
		}
		
		String message = payload.getMessage();
		
		if(StringUtil.isEmpty(message) || message==null){
			
			message = (String)this.getText(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));
		}

		String titleColor = payload.getTitleColor();
		
		// The color prefix is prepended only when it is missing. Color.parseColor below throws
		// IllegalArgumentException for a string it cannot parse.
		if(StringUtil.isEmpty(titleColor) || titleColor==null){
			
			titleColor = StringDecoder.decode("");
		}
		else if(!titleColor.startsWith(TextDecoder.decode(""))){
			
			titleColor = new StringBuilder().insert(0, StringDecoder.decode("")).append(titleColor).toString();
		}
		
		String titleFontSize = payload.getTitleFontSize();
		
		if(StringUtil.isEmpty(titleFontSize) || titleFontSize == null){
			
			titleFontSize = TextDecoder.decode("");
		}
		
		String titleFontStyle = payload.getTitleFontStyle();
		
		if(StringUtil.isEmpty(titleFontStyle) || titleFontStyle==null){
			
			titleFontStyle = StringDecoder.decode("");
		}
		
		String detailColor = payload.getDetailColor();
		
		if(StringUtil.isEmpty(detailColor) || detailColor==null){
			
			detailColor = TextDecoder.decode("");
		}
		else if(!detailColor.startsWith(StringDecoder.decode(""))){
			
			detailColor = new StringBuilder().insert(0, TextDecoder.decode("")).append(detailColor).toString();
		}
		
		String detailFontSize = payload.getDetailFontSize();
		
		if(StringUtil.isEmpty(detailFontSize) || detailFontSize==null){
			
			detailFontSize = StringDecoder.decode("");
		}
		
		String detailFontStyle = payload.getDetailFontStyle();
		
		if(StringUtil.isEmpty(detailFontStyle) || detailFontStyle==null){
			
			detailFontStyle = TextDecoder.decode("");
		}
		
		if(titleFontStyle.equalsIgnoreCase(StringDecoder.decode(""))){
			
			titleView.setPaintFlags(titleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
		
		// Three named sizes map to 16, 18 and 20 sp. Any other value keeps the size from the
		// layout.
		if(titleFontSize.equalsIgnoreCase(TextDecoder.decode(""))){
			
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		else if(titleFontSize.equalsIgnoreCase(StringDecoder.decode(""))){
			
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		else if(titleFontSize.equalsIgnoreCase(TextDecoder.decode(""))){
			
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		titleView.setTextColor(Color.parseColor(titleColor));
		titleView.setText(title);
		
		if(detailFontStyle.equalsIgnoreCase(StringDecoder.decode(""))){
			
			detailView.setPaintFlags(detailView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
		
		// Detail sizes map to 12, 14 and 16 sp, and unmatched values keep the layout size.
		if(detailFontSize.equalsIgnoreCase(TextDecoder.decode(""))){
			
			detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		else if(detailFontSize.equalsIgnoreCase(StringDecoder.decode(""))){
			
			detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		else if(detailFontSize.equalsIgnoreCase(TextDecoder.decode(""))){
			
			detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}		
		
		// Fresh lists on every onCreate, so parseSegments always appends to empty lists.
		segmentTexts = new ArrayList<String>();
		segmentColors = new ArrayList<String>();
		
		this.parseSegments(message);
		
		
		// The styled path needs equal, nonzero counts of texts and colors; otherwise the raw
		// message is shown in one color.
		if(segmentTexts.size()>0 && segmentColors.size()>0 && segmentTexts.size()==segmentColors.size()){
			
			detailView.setTextColor(Color.parseColor(detailColor));
			
			// Formatted text
			String s = "";
			// Joins the non-empty texts, each followed by the separator constant, then appends any
			// remainder.
			for(int i=0; i<segmentTexts.size(); i++){
				
				String text = segmentTexts.get(i);
				
				if(!StringUtil.isEmpty(text)){
					
					s = new StringBuilder().insert(0, s).append(text).append(StringDecoder.decode("")).toString();
				}
			}
			
			if(!StringUtil.isEmpty(remainderText)){
				
				s = new StringBuilder().insert(0, s).append(remainderText).toString();
			}
			
			SpannableStringBuilder styledText = new SpannableStringBuilder(s);
			int startPos = 0;
			int endPos = 0;
			
			for(int i=0; i<segmentColors.size(); i++){
				
				String text = segmentTexts.get(i);
				String color = new StringBuilder().insert(0, TextDecoder.decode("")).append(segmentColors.get(i)).toString();
				
				if(!StringUtil.isEmpty(text)){
					
					// Each span starts one character past the previous end to skip the separator.
					// For texts "Hi" and "You", spans are 0–2 and 3–6. This holds only while the
					// appended separator is one character long.
					endPos = startPos + text.length();
					styledText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					startPos = endPos+1;
				}
			}
			
			detailView.setText(styledText);
		}
		else{
			detailView.setTextColor(Color.parseColor(detailColor));
			detailView.setText(message);
		}
        
        this.listener = this;
        
        eventReceiver = new PopupEventReceiver(FCCServicePopUp.this);
        
        // The receiver is registered for the decoded action; onDestroy unregisters it.
        registerReceiver(eventReceiver, new IntentFilter(StringDecoder.decode("")));
        
        PopupTracker.setCurrentActivity(FCCServicePopUp.this);
    }
    
    /**
     * Unregisters eventReceiver only if onCreate got far enough to create it, and clears listener
     * in the same step.
     */
    @Override
	public void onDestroy() {
		
		// Receiver 해제
		
		if(eventReceiver != null){

			unregisterReceiver(eventReceiver);
			listener = null;
		}
		
		super.onDestroy();
	}
    
    @Override
    public void onUserLeaveHint()
    {
        // Home button, Recent button
        super.onUserLeaveHint();
    }
    
    public static PopupListener getListener(FCCServicePopUp originator) {

		return originator.listener;
	}
    
    /**
     * Static entry that lets other classes trigger the launch for a given popup instance.
     */
    public static void dispatchFrom(FCCServicePopUp originator){
    	
    	originator.dispatchResult();
    }
    
    public Intent getLaunchIntent() {

		return launchIntent;
	}
	
    
    /**
     * Needs launchIntent and startTime > 0, plus non-empty start, end and seconds strings;
     * otherwise it returns false. Parse failures are logged and also give false.
     */
    private boolean isExpired(){
    	
    	if(this.launchIntent != null && startTime > 0){
    		
    		String s_start = this.launchIntent.getStringExtra(StringDecoder.decode(""));
    		String s_end = this.payload.getEndTime();
    		String s_time = this.payload.getExpireSeconds();
    		
    		Logger.d(TextDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(s_start).toString());
    		Logger.d(TextDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(s_end).toString());
    		Logger.d(TextDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(s_time).toString());
    		
    		
    		if(!StringUtil.isEmpty(s_start) && !StringUtil.isEmpty(s_end) && !StringUtil.isEmpty(s_time)){
    			
    			SimpleDateFormat fm = new SimpleDateFormat(TextDecoder.decode(""));

    			try {
    				
    				long start = fm.parse(s_start).getTime();
    				long end = fm.parse(s_end).getTime();
    				// A non-positive seconds value means the popup never expires.
    				long time = Long.parseLong(s_time) * 1000;
    				
    				if(time <= 0){
    					
    					// INFINITE
    					return false;
    				}
    				
    				Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, TextDecoder.decode("")).append(start).toString());
    				Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, TextDecoder.decode("")).append(end).toString());
    				Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, TextDecoder.decode("")).append(time).toString());
    				
    				// The budget is the seconds limit minus the gap between start and end. For
    				// example, 60 s gives 60000 ms; with end − start = 10000 ms, 50000 ms remain.
    				time = ((time) - (end - start));
    				
    				Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, TextDecoder.decode("")).append(time).toString());
    				Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, TextDecoder.decode("")).append(System.currentTimeMillis() - startTime).toString());
    				
    				// Expired once the time since startTime reaches the budget. This path sends
    				// the result but leaves finishing to the caller.
    				if(System.currentTimeMillis() - startTime >= time){
    					
    					// expired
    					
						PopupResult dlg = new PopupResult(this);
						
						if(StringUtil.isEmpty(payload.getServiceId())){
							
							dlg.setServiceId(StringDecoder.decode(""));
						}
						else{
							
							dlg.setServiceId(payload.getServiceId());
						}
						
						dlg.setResultCode(TextDecoder.decode(""));
						
						showDialog(dlg);
    					
    					return true;
    				}
    				else{
    					
    					return false;
    				}
    				
    			} catch (Exception e) {
    				
    				Logger.printStackTrace(e);
    			}
    		}
    	}
    	
    	return false;
    }
    
    /**
     * On API 30+ with the keyguard locked and the tag true, the tag is reset and nothing is
     * reported. This one-shot skip follows a button-started unlock. Otherwise the dismissal is
     * reported and the activity finishes.
     */
    @Override
    public void onDismissed(){

		Logger.d(StringDecoder.decode(""), TextDecoder.decode(""));
    	if (Build.VERSION.SDK_INT >= 30)
		{
        	if(this.isKeyguardLocked()) 
	        {
	        	Object canceledByButton = primaryButton.getTag(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));
	        	if(canceledByButton != null)
	        	{
		        	if((boolean)canceledByButton)
		        	{

						primaryButton.setTag(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")), false);
						return;
		        	}
	        	}
	        }
		}
    	
		PopupResult dlg = new PopupResult(this);
		dlg.setResultCode(StringDecoder.decode(""));
		
		if(StringUtil.isEmpty(this.payload.getServiceId())){
			
			dlg.setServiceId(TextDecoder.decode(""));
		}
		else{
			
			dlg.setServiceId(this.payload.getServiceId());
		}
		
		showDialog(dlg);
        
		finish();
    }
    /**
     * Uses inKeyguardRestrictedInputMode; onCreate, onDismissed and onTimeoutExpired all rely on
     * this test.
     */
    private boolean isKeyguardLocked() {
        return ((KeyguardManager) this.getSystemService(StringDecoder.decode("")))
                .inKeyguardRestrictedInputMode();
    }
    
    /**
     * Same one-shot skip as onDismissed, but this path reports with a different result code.
     */
    @Override
    public void onTimeoutExpired(){

    	Logger.d(TextDecoder.decode(""), StringDecoder.decode(""));
    	if (Build.VERSION.SDK_INT >= 30)
    	{
    		if(this.isKeyguardLocked()) 
    		{
    			Object canceledByButton = primaryButton.getTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")));
    			if(canceledByButton != null)
    			{
    				if((boolean)canceledByButton)
    				{

    					primaryButton.setTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")), false);
    					return;
    				}
    			}
    		}
    	}
    	
		PopupResult dlg = new PopupResult(this);
		dlg.setResultCode(TextDecoder.decode(""));
		
		if(StringUtil.isEmpty(this.payload.getServiceId())){
			
			dlg.setServiceId(StringDecoder.decode(""));
		}
		else{
			
			dlg.setServiceId(this.payload.getServiceId());
		}
		
		showDialog(dlg);
		finish();
    }
    
    /**
     * A stored, non-empty script wins: ProfileScript resolves callInfo, and an empty answer
     * becomes a fallback constant. Without a script, ServiceStatus.isEnabled picks one of two
     * constants. The local ServiceStatus variable shadows the controller field.
     */
    public String resolveProfile(CallInfo callInfo){
    	
    	Logger.d(TextDecoder.decode(""), StringDecoder.decode(""));
    	
    	String jsonScript = new ScriptStore(this).getScript();
    	
		if(!StringUtil.isEmpty(jsonScript)){
			
			ProfileScript profile = new ProfileScript(jsonScript);
			
			String ars = profile.resolve(callInfo);
			
			if(StringUtil.isEmpty(ars)){
				
				ars = TextDecoder.decode("");
			}
			
			return ars;
		}
		
		ServiceStatus controller = new ServiceStatus(this);
		
		Logger.d(StringDecoder.decode(""), new StringBuilder().insert(0, TextDecoder.decode("")).append(controller.toString()).toString());
		
		if(controller.isEnabled()){
			
			return StringDecoder.decode("");
		}
		else{
			
			return TextDecoder.decode("");
		}
    }
	
	
	/**
	 * Replaces the intent that dispatchResult, isExpired and showDialog use after this call.
	 */
	public void setLaunchIntent(Intent launchIntent) {

		this.launchIntent = launchIntent;
	}
	
	/**
	 * Walks s from marker to marker. Each slice [prevPos, pos) ends with the marker. With L =
	 * LF.length(), the color is the six characters from 1+L, and the text runs from 8+L to the
	 * marker. A slice shorter than that makes substring throw. The loop ends when indexOf returns
	 * -1.
	 */
	private void parseSegments(String s){
		
		String LF = StringDecoder.decode("");
 		  
		  String regex = TextDecoder.decode("");
		  
		  int prevPos = 0;
		  int pos = 0;
		  
		  String segment;
		  String text;
		  String color;
		  
		  do{
			  
			  pos = s.indexOf(regex, prevPos);
			  
			  if(pos >= 0){
				 
				  pos += regex.length();
				  segment = s.substring(prevPos, pos);
				  
				  
				  // segment.indexOf(regex) finds the first marker inside the slice, which is its
				  // closing marker.
				  text = segment.substring(8 + LF.length(), segment.indexOf(regex));
				  color = segment.substring(1 + LF.length(), (1 + LF.length()) + 6);
				  
				  prevPos = pos;
				  
				  segmentTexts.add(text);
				  segmentColors.add(color);
			  }
			  
		  }while(pos >= 0);
		  
		  // A remainder of exactly one character is dropped. In that case remainderText keeps its
		  // earlier value.
		  if(s.length() > (prevPos + 1)){
			  
			  this.remainderText = s.substring(prevPos, s.length());
		  }
	}
	
	/**
	 * Shows nothing itself: it hands the result and the current launchIntent to ResultSender and
	 * sends it.
	 */
	private void showDialog(PopupResult info){
	    
	    
	    ResultSender dlg = new ResultSender(this, info, this.launchIntent);
	    
	    dlg.send();
	}
}

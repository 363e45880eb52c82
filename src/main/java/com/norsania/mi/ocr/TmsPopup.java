/*
 * Wraps a PopupSettings object in one lazily created shared instance and forwards each styling,
 * layout and button setter to it. The class also supplies a built-in default layout and the
 * handlers behind its buttons: closing the activity, recording a read receipt, broadcasting a
 * notification intent and opening a web link. Package name, title and default flag live in static
 * fields, and construction reads them once, so they must be set before the first getInstance call.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

@Deprecated
public class TmsPopup implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private static TmsPopup instance = null;
	/**
	 * Read only by initPopup at construction; the four-argument getInstance overwrites them before
	 * its null check, so the first construction sees them.
	 */
	private static Boolean defaultPopupFlag = false;
	private static String packageName = "";
	private static String titleName = "";
	public PopupSettings mTmsPopUtil = null; 
	
	public TmsPopup(Context context){
		initPopup(context);
	}
	
	public static TmsPopup getInstance(Context context, String packageName, Boolean defaultPopupFlag, String titleName){
		
		TmsPopup.defaultPopupFlag = defaultPopupFlag;
		TmsPopup.packageName = packageName;
		TmsPopup.titleName = titleName;
		
		// Once an instance exists, the values just stored are not reapplied to it, so a later call
		// with a new title leaves the popup as it was.
		if(instance == null) {
			instance = new TmsPopup(context);
		}
		
		return instance;
	}
	
	public static TmsPopup getInstance(Context context){
		if(instance == null){
			instance = new TmsPopup(context);
		}
		return instance;
	}
	
	private void initPopup(Context context){

		mTmsPopUtil = new PopupSettings();
		mTmsPopUtil.setParmSetting(context);

		mTmsPopUtil.setPackageName(packageName);
		// With the default flag on, the XML flag is passed as its negation (false), and the
		// built-in layout is applied and committed; with it off, layout and commit are left to the
		// caller.
		if(defaultPopupFlag){
			setXmlAndDefaultFlag(!defaultPopupFlag);
			setDefaultPopup();//Default Popup without using XML
		}
	}
	
	public void commit() {

		// Passes everything the setters have set to saveMapData; setDefaultPopup ends with this
		// call.
		mTmsPopUtil.saveMapData();
	}
	
	public Activity getActivity() {
		return mTmsPopUtil.getActivity();
	}
	
//배경색 지정
	public void setPopUpBackColor(int r, int g, int b, int alpha) {
		mTmsPopUtil.setPopUpBackColor(r, g, b, alpha);
	}
	
//컨텐츠 영역
	public void setContentTextSize(int size) {
		mTmsPopUtil.setContentTextSize(size);
	}

	public void setContentTextColor(int r, int g, int b) {
		mTmsPopUtil.setContentTextColor(r, g, b);
	}

	public void setContentBackColor(int r, int g, int b, int alpha) {
		mTmsPopUtil.setContentBackColor(r, g, b, alpha);
	}

	public void setContentBackImgResource(String str) {
		mTmsPopUtil.setContentBackImgResource(str);
	}
	
//상단 영역
	public void setTopLayoutFlag(Boolean flag) {
		mTmsPopUtil.setTopLayoutFlag(flag);
	}

	public void setTopTitleName(String str) {
		mTmsPopUtil.setTopTitleName(str);
	}

	public void setTopTitleType(String type) {
		mTmsPopUtil.setTopTitleType(type);
	}

	public void setTopTitleTextSize(int size) {
		mTmsPopUtil.setTopTitleTextSize(size);
	}

	public void setTopTitleTextColor(int r, int g, int b) {
		mTmsPopUtil.setTopTitleTextColor(r, g, b);
	}

	public void setTopTitleImgResource(String str) {
		mTmsPopUtil.setTopTitleImgResource(str);
	}

	public void setTopBackColor(int r, int g, int b, int alpha) {
		mTmsPopUtil.setTopBackColor(r, g, b, alpha);
	}

	public void setTopBackImgResource(String str) {
		mTmsPopUtil.setTopBackImgResource(str);
	}
	
// xml 버튼 type 설정(Text)
	public void setXMLTextButtonType(String... type) {
		mTmsPopUtil.setXMLTextButtonType(type);
	}
		
		
// xml 버튼 type 설정(Rich)	
	public void setXMLRichButtonType(String... type) {
		mTmsPopUtil.setXMLRichButtonType(type);
	}
		
	public void setLayoutXMLTextResId(String str) {
		mTmsPopUtil.setLayoutXMLTextResId(str);
	}
	
	public void setLayoutXMLRichResId(String str) {
		mTmsPopUtil.setLayoutXMLRichResId(str);
	}
	
	public void setXmlAndDefaultFlag(Boolean flag) {
		mTmsPopUtil.setXmlAndDefaultFlag(flag);
	}
	
	public void setXMLTextButtonTagName(String... tagName) {
		mTmsPopUtil.setXMLTextButtonTagName(tagName);
	}
	
	public void setXMLRichButtonTagName(String... tagName) {
		mTmsPopUtil.setXMLRichButtonTagName(tagName);
	}
	
	public void setPopupBackImgResource(String str) {
		mTmsPopUtil.setPopupBackImgResource(str);
	}
	
	public void setBottomTextViewFlag(Boolean flag) {
		mTmsPopUtil.setBottomTextViewFlag(flag);
	}
	
	public void setBottomTextBtnCount(int count) {
		mTmsPopUtil.setBottomTextBtnCount(count);
	}
	
	public void setBottomBtnTextName(String... btnText) {
		mTmsPopUtil.setBottomBtnTextName(btnText);
	}
	
	public void setBottomBtnTextSize(int size) {
		mTmsPopUtil.setBottomBtnTextSize(size);
	}
	
	public void setBottomBtnTextColor(int r, int g, int b) {
		mTmsPopUtil.setBottomBtnTextColor(r, g, b);
	}
	
	public void setBottomBackColor(int r, int g, int b, int alpha) {
		mTmsPopUtil.setBottomBackColor(r, g, b, alpha);
	}
	
	public void setBottomBackImgResource(String str) {
		mTmsPopUtil.setBottomBackImgResource(str);
	}
	
	public void setBottomBtnImageResource(String... str) {
		mTmsPopUtil.setBottomBtnImageResource(str);
	}

	public void setTextBottomBtnClickListener(PopupSettings.ButtonClickListener... btnClickListener) {
		mTmsPopUtil.setTextBottomBtnClickListener(btnClickListener);
	}
	
	public void setBottomRichBtnCount(int count) {
		mTmsPopUtil.setBottomRichBtnCount(count);
	}

	public void setRichBottomBtnClickListener(PopupSettings.ButtonClickListener... btnClickListener) {
		mTmsPopUtil.setRichBottomBtnClickListener(btnClickListener);
	}

	public void setRichLinkTouchListener(PopupSettings.TouchListener richLinkTouchListener) {
		mTmsPopUtil.setRichLinkTouchListener(richLinkTouchListener);
	}
	
	public void setDefaultPopup(){
		
		// Grey translucent popup (alpha 200) with a text title bar showing the stored title, white
		// title and content text, two text buttons and one rich button.
		setPopUpBackColor(128,128,128,200);    // 팝업 전체
		setTopLayoutFlag(true);
		setTopTitleType("text");
		
		setTopTitleTextColor(255,255,255);     // 제목
		setTopTitleName(titleName);       // 제목
		setContentTextColor(255,255,255);      // 내용

		setBottomTextBtnCount(2);
		setBottomRichBtnCount(1);
		setBottomTextViewFlag(false);
		setBottomBtnTextName("닫기", "자세히 보기");
		// Listener order matches the button names: the first text button closes, the second
		// broadcasts the notification and then closes, and the single rich button closes.
		setTextBottomBtnClickListener(closeListener, notiListener);
		setRichBottomBtnClickListener(closeListener);
		setRichLinkTouchListener(linkTouchListener);			
		commit();
		
	}

	public void startClickEvent() {
		
		// Appends a read entry built from the current message id to the "read_list" JSON array
		// preference, using the popup's activity as context.
		Logger3.debug(String.format("msgId:%s", mTmsPopUtil.getMsgId()));
		
		Context context = getActivity();
		PushConfig.appendToJsonArrayPref(context,
				"read_list",
				PushConfig.getReadParam(mTmsPopUtil.getMsgId()));
	}
	
	public void startNotiReceiver() {
		
		Logger3.debug(String.format("msgId:%s", mTmsPopUtil.getMsgId()));
		
		Context context = getActivity();
		PushConfig.appendToJsonArrayPref(context,
				"read_list",
				PushConfig.getReadParam(mTmsPopUtil.getMsgId()));

		Intent innerIntent = null;
		
		// An explicit intent to the configured receiver class, carrying the activity intent's
		// extras, is tried first. If no class is configured, or loading it or building the intent
		// throws, the error is logged and an action broadcast is used instead.
		String receiverClass = ConfigReader.getConfig(getActivity(), "noti_receiver_class");
		String action = null;
		
		if(receiverClass != null) {
			try {
				Class clazz = Class.forName(receiverClass);
				innerIntent = new Intent(getActivity(), clazz).putExtras(getActivity().getIntent().getExtras());
			} catch (Exception e) {
				Logger3.error(e.getMessage());
			}
		}
		
		if(innerIntent == null) {
			Logger3.debug("innerIntent == null");
			action = ConfigReader.getConfig(getActivity(), "noti_receiver_action");
			// Without a configured action, the fixed "com.tms.sdk.notification" action is used;
			// the launching intent's extras are copied in either case.
			if(action == null) {
				action = "com.tms.sdk.notification";
			}
			
			innerIntent = new Intent(action).putExtras(getActivity().getIntent().getExtras());
		}
		
		getActivity().sendBroadcast(innerIntent);
	}

	public String getWebLinkUrl() {
		return mTmsPopUtil.getWebLinkUrl();
	}

	/**
	 * Field initializers run before the constructor body, so these listeners are already set when
	 * initPopup calls setDefaultPopup.
	 */
	private final PopupSettings.ButtonClickListener closeListener = new PopupSettings.ButtonClickListener() {
		@Override
		public void onClick() {
			getActivity().finish();
		}
	};

	private final PopupSettings.ButtonClickListener notiListener = new PopupSettings.ButtonClickListener() {
		@Override
		public void onClick() {
			startNotiReceiver();
            getActivity().finish();
		}
	};

	private final PopupSettings.TouchListener linkTouchListener = new PopupSettings.TouchListener() {
		@Override
		public void onTouch() {

			// Records the click as read, then opens the message's web link URL in a viewing
			// activity.
			startClickEvent();
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			
            intent.setData(Uri.parse(getWebLinkUrl()));
            intent.setFlags(2013331456); // 브라우저 실행
            getActivity().startActivity(intent);
            
		}
	};
}

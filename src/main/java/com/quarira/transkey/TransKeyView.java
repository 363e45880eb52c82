/*
 * Hosts an on-screen keypad that turns each key press into an encrypted 16-byte block and shows
 * only placeholders (key images, mask images or blank text views) in a scrolling input strip. init
 * inflates the layout, builds or selects a keypad, restores earlier input and wires the Done,
 * Cancel and clear buttons; keypads then report presses through onDrawPopup and onKey.
 * TransKeyViewData is the shared state: encryptedInput holds inputLength concatenated blocks and
 * maskedValue holds one dummy character per key. handleCharacter, handleBackspace and the clear
 * paths change both together. setIntentData packs ciphertext, HMACs and key material into an
 * Intent for the listener set by setTransKeyListener, and setWindow must run before popups are
 * drawn.
 */
package com.quarira.transkey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.sha.HmacSelector;
import com.quarira.transkey.sha.Sha1;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.crypto.BouncyCastleEncryptor;
import com.quarira.transkey.crypto.RsaEncryptor;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Keypad host view; it acts as click listener for its own buttons and as action listener for every
 * keypad it creates, so all key events return here.
 */
public class TransKeyView extends LinearLayout implements OnClickListener,  IKeypadActionListener {
	/**
	 * Shared input state; it is mutated in place, so the caller that passed it in sees every
	 * change to input, keypad type and night mode.
	 */
	TransKeyViewData transKeyViewData;
	/**
	 * TransKey Cipher
	 */
	TransKeyCipher transKeyCipher;
	/**
	 * Receives done and cancel Intents; while it is null, onClick ignores every click and
	 * handleClose and handleCancel send nothing.
	 */
	ITransKeyActionListener listener;
	private ImageButton m_btnClearAll = null;
	/**
	 * Looked up in init; it stays null when the layout has no matching view id.
	 */
	ImageButton m_buttonDone = null;
	ImageButton m_buttonCancel = null;
	/**
	 * Set through setWindow; getStatusBarHeight and getLeftSoftBarSize dereference it, so
	 * onDrawPopup needs it set first.
	 */
	Window kWindow = null;
	/**
	 * Top edge of the window's visible frame; popup Y positions subtract it because key positions
	 * are measured in screen coordinates.
	 */
	int m_iStatusBarHeight = 0;
	boolean m_isGetStatusBar = false;
	/**
	 * Drawable name for the custom cursor used by addCursorView.
	 */
	static String COMMON_INPUT_CURSOR = "";
	/**
	 * Prepended to image names when the large last-input preview is looked up; empty means the
	 * plain key image name is used.
	 */
	String m_CustomNaviLastInputImage_Prefix = "";
	
	/**
	 * Caps-lock state; while true, handleCharacter does not drop back from the shifted keypads
	 * after one character.
	 */
	public boolean m_isUpperFixMode = false;
	boolean m_useClearButton = true;
	protected String lastImageStr=null;
	/**
	 * Seconds before threadTask runs after a key press; postDelayed receives it times 1000, so 2
	 * becomes 2000 ms.
	 */
	protected int m_hideTimerDelay = 2;
	/**
	 * When true, bytes 2 to 15 of each plaintext block are random, so two presses of the same key
	 * give different plaintext blocks.
	 */
	boolean m_SameKeyEncryptEnable = true;
	boolean m_UseNumpadCancelBtn = false;
	/**
	 * When non-empty, dialogs use it as their title and carry the actual text as the message body.
	 */
	String popupTitleMsg = "";
	boolean bDisableButtonEffect = false;
	private boolean m_useCustomCursor = false;
	private String cipherPadding = "";
	/**
	 * Only the first custom cursor gets WRAP_CONTENT width; cleared after the first addCursorView
	 * call.
	 */
	private boolean bFirstCursor = true;
	/**
	 * A non-empty value makes setIntentData add an RSA-wrapped copy of the result.
	 */
	private String rsaPubKey = "";
	/**
	 * A non-empty value makes setIntentData add a copy wrapped by BouncyCastleEncryptor.
	 */
	private String eccPubKey = "";
	/**
	 * The three paddings below are stored in pixels, scaled from the configured values by m_iScale
	 * in init.
	 */
	private int m_line3Padding = 0;
	int m_topPadding = 0;
	int m_highestTopPadding =0;
	/**
	 * Reused by the min and max messages; cancelled when input is cleared or results are built.
	 */
	Toast m_toast = null;
	/**
	 * Created on the constructing thread; it runs threadTask after the hide delay.
	 */
	private Handler handler = new Handler();
	/**
	 * 1.0 until showKeypad applies landscape shrinking, after which it stays 0.7; TouchZoomDown
	 * also scales popup height by it.
	 */
	private float landKeypadScale = 1.0f;
	
	/**
	 * Drawable name of the mask image shown in place of a hidden character.
	 */
	static String KEY_PRE_STRING_INPUT_PASSWORD = "";
	private final String passwordChar = "";

	/**
	 * Resource name prefixes of the input images
	 */
	static String[] KEY_PRE_STRING_INPUT = {
		Sha1.unscramble(""),
		AltStringTable.decode(""),
		Sha1.unscramble(""),
		AltStringTable.decode(""),
		Sha1.unscramble("")
	};

	/**
	 * Set from getContext() in init; used for every resource lookup.
	 */
	Context context;
	Resources resources;

	/**
	 * Copies keypadType into currentKeypadType before init, so init opens the keypad the data asks
	 * for; no key buffer is supplied.
	 */
	TransKeyView(Context context, 
			TransKeyCipher transKeyCipher, TransKeyViewData transKeyViewData) {
		super(context);
		transKeyViewData.currentKeypadType = transKeyViewData.keypadType;
		init(transKeyCipher, transKeyViewData, null);
	}

	/**
	 * scaledDensity of the display; multiplies configured sizes into pixels, so line3Padding 10 at
	 * 2.0 becomes 20.
	 */
	private float m_iScale;

	/**
	 * Holds the popup buttons; the outer magnifier is tagged 0 and the inner key glyph is tagged
	 * 1, so TouchZoomDown can find and reuse them.
	 */
	private RelativeLayout m_containerZoom;
	private Drawable m_dNumberPopup;
	private Drawable m_dLeftQuertyPopup;
	private Drawable m_dMidQuertyPopup;
	private Drawable m_dRightQuertyPopup;

	/**
	 * Builds the whole view in order: background and layout, scaled paddings, keypad, title,
	 * themed Done and Cancel buttons, info area, clear button, input strip, restored input and
	 * cursor. The key buffer is passed only when the number pad is built directly. Everything
	 * after the keypad step reads curKeyPad, so it must be set by then.
	 */
	private void init(TransKeyCipher transKeyCipher, final TransKeyViewData transKeyViewData, StringBuffer key) {
		
		this.transKeyViewData = transKeyViewData;
		this.transKeyCipher = transKeyCipher;
		this.m_isUpperFixMode = transKeyViewData.upperFixMode;
		this.m_hideTimerDelay = transKeyViewData.hideTimerDelay;
		context = this.getContext();
		// load view
		resources = getResources();
		String pkgname = context.getPackageName();
		int id;

		// set TransKeyView background
		id = resources.getIdentifier(AltStringTable.decode(""), Sha1
				.unscramble(""), pkgname);
		// getIdentifier returns 0 for a missing resource, so the background is applied only when
		// it exists.
		if (id > 0) {
			this.setBackgroundResource(id);
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(AltStringTable.decode(""));

		// 레이아웃 
		AltStringTable loadView = new AltStringTable();
		loadView.setContext(context);
		int resId = 0;
		
		// Tablets and phones inflate different layout resources; every later findViewById searches
		// the inflated tree.
		if(loadView.useTabletLayout()) {
			resId = resources
				.getIdentifier(Sha1.unscramble(""), AltStringTable
						.decode(""),
						pkgname);  			
		} else {
			resId = resources
					.getIdentifier(Sha1.unscramble(""), AltStringTable
						.decode(""),
					pkgname);  			
		}
		
		// 여기서 화면에 그려준다.
		this.addView(inflater.inflate(resId, null));

		m_useClearButton = this.transKeyViewData.useClearButton;
		
		// For example, line3Padding 5 at scaledDensity 3.0 gives 15 pixels.
		m_iScale = getContext().getResources().getDisplayMetrics().scaledDensity ;
		m_line3Padding = (int)(this.transKeyViewData.line3Padding * m_iScale);
		m_topPadding = (int)(this.transKeyViewData.topPadding * m_iScale);
		m_highestTopPadding = (int)(this.transKeyViewData.highestTopPadding * m_iScale);

		m_UseNumpadCancelBtn = transKeyViewData.useNumpadCancelButton;
		m_SameKeyEncryptEnable = transKeyViewData.sameKeyEncryptEnable;

		// The keypad currently shown is the only child of this container; showKeypad replaces it
		// on each switch.
		keypadContainer = (FrameLayout) findViewById(resources.getIdentifier(Sha1.unscramble(""),
				AltStringTable.decode(""),
				pkgname));

		// One slot per keypad type 5 to 9, at index keypadType minus 5; showKeypad fills a slot on
		// first use and reuses it after that.
		normalKeypad = KeypadFactory.createAll(this.transKeyViewData.keypadStyle);		

		popupTitleMsg = transKeyViewData.popupTitleMessage;
		bDisableButtonEffect = transKeyViewData.disableButtonEffect;

		m_useCustomCursor = transKeyViewData.useCustomCursor;
		rsaPubKey = transKeyViewData.rsaPublicKey;
		eccPubKey = transKeyViewData.eccPublicKey;
		// Read through reflection; any of the five fullscreen platform themes forces fullScreen on
		// in the shared data.
		int themeId = getThemeId();
		if(themeId == android.R.style.Theme_Black_NoTitleBar_Fullscreen ||
				themeId == android.R.style.Theme_NoTitleBar_Fullscreen ||
				themeId == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen ||
				themeId == android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen ||
				themeId == android.R.style.Theme_Light_NoTitleBar_Fullscreen) {
			this.transKeyViewData.fullScreen = true;
		}
		
		// Type 4 is the number pad, created directly with the supplied key; its key buffer goes to
		// keypadBuffers[0]. Every other type goes through showKeypad and its cache.
		if(this.transKeyViewData.keypadType == 4)
		{
			getPopupRes();
			curKeyPad = KeypadFactory.create(this.transKeyViewData.keypadStyle, context, this.transKeyViewData, false, key);
			// Portrait mode stretches the number pad horizontally by portraitScaleX.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				 curKeyPad.setScaleX(this.transKeyViewData.portraitScaleX);
			}
			curKeyPad.setKeypadActionListener(this);
			this.transKeyViewData.keypadBuffers[0] = curKeyPad.keyBuffer;
			keypadContainer.addView(curKeyPad);
		}
		else
		{
			this.showKeypad(this.transKeyViewData.currentKeypadType);
		}
		// Landscape keypads reload the popup drawables through the landscape variant, replacing
		// those getPopupRes just loaded.
		if (curKeyPad.isLandscapeKeypad()) {
			getPopupRes_land();
		}
		 
		//화면 상단 중앙텍스트
		TextView view1 = (TextView) findViewById(resources.getIdentifier(
				Sha1.unscramble(""), AltStringTable.decode(""),
				pkgname));
		view1.setText(this.transKeyViewData.titleText);
		// done button
		id = resources.getIdentifier(Sha1.unscramble(""), AltStringTable.decode(""), pkgname);
		if (id != 0) {
			m_buttonDone = (ImageButton) findViewById(id);
			String addName = Sha1.unscramble("");
			switch(this.transKeyViewData.buttonTheme)
			{
				case 1:
					addName += AltStringTable.decode("");
					break;
				case 2:
					addName += Sha1.unscramble("");
					break;
				case 3:
					addName += AltStringTable.decode("");
					break;
				case 4:
					addName += AltStringTable.decode("");
					break;
				case 5:
					addName += Sha1.unscramble("");
					break;
				case 6:
					addName += AltStringTable.decode("");
					break;
				case 7:
					addName += Sha1.unscramble("");
					break;
				case 8:
					addName += Sha1.unscramble("");
					break;
				case 9:
					addName += AltStringTable.decode("");
					break;
				case 10:
					addName += Sha1.unscramble("");
					break;
				case 11:
					addName += AltStringTable.decode("");
					break;
				case 12:
					addName += Sha1.unscramble("");
					break;
				case 13:
					addName += AltStringTable.decode("");
					break;
				case 14:
					addName += Sha1.unscramble("");
					break;
				default:
					break;
			}
			int img_id = resources.getIdentifier(addName, AltStringTable.decode(""), pkgname);
			// Falls back to the default image when the themed drawable is not packaged.
			if(img_id == 0) {
				img_id = resources.getIdentifier(Sha1.unscramble(""), AltStringTable.decode(""), pkgname);
			}
			if (m_buttonDone != null) {
				m_buttonDone.setBackgroundResource(img_id);
				m_buttonDone.setOnClickListener(this);
			}
		}
		// cancel button
		id = resources.getIdentifier(Sha1.unscramble(""), AltStringTable.decode(""), pkgname);
		if (id != 0) {
			m_buttonCancel = (ImageButton) findViewById(id);
			String addName = Sha1.unscramble("");
			switch(this.transKeyViewData.buttonTheme)
			{
				case 1:
					addName += AltStringTable.decode("");
					break;
				case 2:
					addName += Sha1.unscramble("");
					break;
				case 3:
					addName += AltStringTable.decode("");
					break;
				case 4:
					addName += AltStringTable.decode("");
					break;
				case 5:
					addName += Sha1.unscramble("");
					break;
				case 6:
					addName += AltStringTable.decode("");
					break;
				case 7:
					addName += Sha1.unscramble("");
					break;
				case 8:
					addName += Sha1.unscramble("");
					break;
				case 9:
					addName += AltStringTable.decode("");
					break;
				case 10:
					addName += Sha1.unscramble("");
					break;
				case 11:
					addName += AltStringTable.decode("");
					break;
				case 12:
					addName += Sha1.unscramble("");
					break;
				case 13:
					addName += AltStringTable.decode("");
					break;
				case 14:
					addName += Sha1.unscramble("");
					break;
				default:
					break;
			}
			int img_id = resources.getIdentifier(addName, AltStringTable.decode(""), pkgname);
			if(img_id == 0) {
				img_id = resources.getIdentifier(Sha1.unscramble(""), AltStringTable.decode(""), pkgname);
			}
			if (m_buttonCancel != null) {
				m_buttonCancel.setBackgroundResource(img_id);
				m_buttonCancel.setOnClickListener(this);
			}
		}

		// A non-empty info message is shown as text; otherwise an image fills the display width.
		if (this.transKeyViewData.infoMessage != null && !this.transKeyViewData.infoMessage.equals("")) {
			TextView textInfoMessage = (TextView) findViewById(resources.getIdentifier(
							Sha1.unscramble(""), AltStringTable.decode(""),
							pkgname));
			textInfoMessage.setText(this.transKeyViewData.infoMessage);
		} else {
			int img_id = resources.getIdentifier(
					Sha1.unscramble(""), 
					AltStringTable.decode(""),
							pkgname);

			String imginfoname = Sha1.unscramble("");
			// Any non-zero theme selects the themed variant of the info image.
			if (this.transKeyViewData.buttonTheme != 0) {
				imginfoname += AltStringTable.decode("");
			}

			int info_id = resources.getIdentifier(imginfoname,
							Sha1.unscramble(""), pkgname);

			ImageView imgInfoMessage = (ImageView) findViewById(img_id);
			if (imgInfoMessage != null) {
				imgInfoMessage.setBackgroundResource(info_id);
				
				WindowManager wm = (WindowManager)  
				context.getSystemService(AltStringTable.decode(""));
				Display disp = wm.getDefaultDisplay();
					
				int width =  disp.getWidth();  
				int height = 0;
				// The width is divided by 100 before the multiply, so 1080 gives 10*7 = 70 in
				// landscape and 10*12 = 120 in portrait.
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					 height = width/100*7;  
				} else 	{
					 height = width/100*12;  
				}
				 
				FrameLayout.LayoutParams lLayout = new FrameLayout.LayoutParams(width, height);  								
				imgInfoMessage.setLayoutParams(lLayout);
			}
		}
		// When disabled, the clear button is removed from layout with GONE and gets no listener.
		id = resources
				.getIdentifier(Sha1.unscramble(""),
						AltStringTable.decode(""),
						pkgname);
				m_btnClearAll = (ImageButton) findViewById(id);
				if (id != 0) {
					if (m_useClearButton)
						m_btnClearAll.setOnClickListener(this);
					else {
						m_btnClearAll.setVisibility(View.GONE);
					}
				}

		// editText 셋팅
		editText = (EditText) findViewById(resources.getIdentifier(Sha1.unscramble(""), AltStringTable.decode(""), pkgname));
		// The edit text's pixel size, taken before any custom font size applies; placeholder text
		// views are sized from it.
		inputTextSize = editText.getTextSize();
		//사용자 정의 폰트 사이즈
		int fontSize = this.transKeyViewData.inputFontSize;
		if(fontSize > 0)
			editText.setTextSize(fontSize);
		editText.setHintTextColor(0xFF888888);

		// Large preview of the most recent key, refreshed by DisplayImage, addImage and
		// reloadLastInput and emptied on clear, backspace and finish.
		m_lastInputView = (ImageView) findViewById(resources
				.getIdentifier(Sha1.unscramble(""),
						AltStringTable.decode(""), pkgname));
		// Holds one child view per entered character plus any cursor views, always in input order.
		imageKeyContainer = (LinearLayout) findViewById(
				resources.getIdentifier(Sha1.unscramble(""), AltStringTable
						.decode(""), pkgname));
		
		keyscrollView = (HorizontalScrollView) findViewById(resources.getIdentifier(Sha1.unscramble(""), AltStringTable.decode(""), pkgname));
		
		// Without the clear button the scroll view gets 8 dp side margins, e.g. 16 px at density
		// 2.
		if(!m_useClearButton)	{
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) keyscrollView.getLayoutParams();
			int px = (int) (TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP,
			        8, getResources().getDisplayMetrics()
			));
			p.setMargins(px, 0, px, 0);
		}
		
		DebugLogger.logDebug(TAG, Sha1.unscramble("") + this.transKeyViewData.inputDisplayType);
		//기존데이터 화면에 Display

		if(this.transKeyViewData.maskedValue.length() > 0) {
			// If night mode changed since the input was stored, the stored input is discarded and
			// the current mode recorded instead of being redrawn.
			if(this.transKeyViewData.uiMode != TransKeyView.getUIMode(this.context)) {
				if(this.transKeyViewData.uiMode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
					DebugLogger.logDebug(TAG, AltStringTable.decode(""));
				}
				DebugLogger.logDebug(TAG, Sha1.unscramble("") + this.transKeyViewData.uiMode + AltStringTable.decode("") + TransKeyView.getUIMode(this.context));
				this.transKeyViewData.uiMode = TransKeyView.getUIMode(this.context);
				this.transKeyViewData.encryptedInput = null;
				this.transKeyViewData.inputLength = 0;
				this.transKeyViewData.maskedValue = "";
			} else {
				// Display types 0, 2, 3 and 4 redraw images from the encrypted blocks; any other
				// type redraws blank text views.
				int displayType = this.transKeyViewData.inputDisplayType;
				if(displayType == 0 || displayType == 2 ||
						displayType == 3 || displayType == 4)
					DisplayImage();
				else	{
					displayText();
				}
			}
		}

		// Removes a leftover cursor before adding a new one, then FetchComplete sets the hint and
		// clear-button state for the restored length. When useSound is set, the sound is loaded
		// last.
		removeCursorView(imageKeyContainer);
		resumeCursor();
		FetchComplete();

		// sound load
		if (this.transKeyViewData.useSound)
			loadSound(context);
	}

	/**
	 * Removes the first CursorSpacerView and the child right after it, which in the non-custom
	 * mode is its invisible sizing image; returns whether a spacer was found.
	 */
	private boolean removeCursorView(LinearLayout target) {
		int childCount = target.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = target.getChildAt(i);
			// getChildAt returns null past the last child, so a spacer at the end is removed
			// alone.
			View view2 = target.getChildAt(i + 1);
			if (view instanceof CursorSpacerView) {
				target.removeView(view);
				if (view2 != null) {
					target.removeView(view2);
				}
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * Reports whether any child is a cursor spacer; a null container gives false.
	 */
	private boolean existCursorView(LinearLayout target) {
		if(target != null) {
			int childCount = target.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = target.getChildAt(i);
				if (view instanceof CursorSpacerView) {
					return true;
				}
			}
		}	
		return false;
	}

	/**
	 * Appends a cursor at the end of the container. A custom cursor is the spacer with a drawable
	 * background; otherwise the spacer is 2 px wide and is followed by an invisible mask image.
	 */
	private void addCursorView(LinearLayout target) {
		CursorSpacerView cursorView = new CursorSpacerView(context);
		ImageView cursorImage = new ImageView(context);

		// A custom cursor after the first keeps default layout params unless the shrink branch
		// below sets them.
		if (bFirstCursor && m_useCustomCursor) {
			cursorView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		} else if (!m_useCustomCursor) {
			cursorView.setLayoutParams(new LayoutParams(2,
					LayoutParams.FILL_PARENT));
		}
		if (m_useCustomCursor) {
			cursorView.customCursor = true;
			int cursorID = context.getResources().getIdentifier(
					COMMON_INPUT_CURSOR, Sha1.unscramble(""),
					context.getPackageName());
			Drawable cursorDrawable = context.getResources().getDrawable(
					cursorID);
			cursorView.setBackgroundDrawable(cursorDrawable);
			if(transKeyViewData.inputImageShrinkRate > 0)	{

				// Size is intrinsic * (100 - rate) / 100 * keypad scale; 40x60 with rate 20 and
				// scale 1.5 gives 48x72.
				int cursorWidth = (int) ((cursorDrawable.getIntrinsicWidth()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
				int cursorHeight = (int) ((cursorDrawable.getIntrinsicHeight()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
				
				float inputTextHeight = editText.getHeight();
				float reviseRate = 0f;
				// Edit text height is 0 before layout, so no revision happens then. With height
				// 64, 72 exceeds it and the rate 48/72 brings the cursor to about 32x48.
				if (cursorHeight > inputTextHeight && inputTextHeight != 0)	{
					reviseRate = (float)((inputTextHeight *0.75)/cursorHeight);
					cursorWidth = (int) (cursorWidth * reviseRate);
					cursorHeight = (int) (cursorHeight * reviseRate);
				}

				LinearLayout.LayoutParams cursorLp = new LinearLayout.LayoutParams(
								cursorWidth,  
								cursorHeight);
				cursorView.setLayoutParams(cursorLp);
			}			
			
		} else {
			cursorView.customCursor = false;
			int noInputID = context.getResources().getIdentifier(
					KEY_PRE_STRING_INPUT_PASSWORD,
					AltStringTable.decode(""),
					context.getPackageName());
			Drawable cursorDrawable = context.getResources().getDrawable(
					noInputID);
			cursorImage.setImageDrawable(cursorDrawable);

			if(transKeyViewData.inputImageShrinkRate > 0)	{
				int cursorWidth = (int) ((cursorDrawable.getIntrinsicWidth()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
				int cursorHeight = (int) ((cursorDrawable.getIntrinsicHeight()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
				 
				float inputTextHeight = editText.getHeight();
				float reviseRate = 0f;
				if (cursorHeight > inputTextHeight && inputTextHeight != 0)	{
					reviseRate = (float)((inputTextHeight *0.75)/cursorHeight);
					cursorHeight = (int) (cursorHeight * reviseRate);
				}

				// The non-custom cursor keeps its 2 px width; only its height follows the shrink
				// and height revision.
				LinearLayout.LayoutParams cursorLp = new LinearLayout.LayoutParams(
														2,  
														 cursorHeight);
				cursorView.setLayoutParams(cursorLp);
				cursorImage.setLayoutParams(cursorLp);
			}
			// The mask image stays invisible, so the cursor line is only the spacer.
			cursorImage.setVisibility(View.INVISIBLE);
		}

		target.addView(cursorView);
		if (!m_useCustomCursor) {
			target.addView(cursorImage);
		}
		// From here on, custom cursors no longer use the WRAP_CONTENT width branch.
		bFirstCursor = false;
	}

	/**
	 * Appends a cursor only when useCursor is set; callers remove any existing cursor first so
	 * only one remains.
	 */
	public void resumeCursor() {
		if(transKeyViewData.useCursor)
			addCursorView(imageKeyContainer);
	}

	/**
	 * Rebuilds blank text views, one per character of maskedValue, and restores the cursor after
	 * them.
	 */
	private void displayText() {
		if (transKeyViewData.maskedValue.length() > 0) {
			for (int i = 0; i < transKeyViewData.maskedValue.length(); i++) {
				RestoredTextView textView = new RestoredTextView(this, this.getContext());
				textView.setText("");
				textView.setTextColor(Color.BLACK);
				float sysTextSize = inputTextSize;

				// With shrink, text size is base * (100 - rate) / 100 * scale * 0.75; base 48,
				// rate 25 and scale 1.0 give 27.
				if(transKeyViewData.inputImageShrinkRate > 0)	{
					textView.setTextSize((float)((sysTextSize * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f) * curKeyPad.getScaleRate() * 0.75));
				} else {
					textView.setTextSize(sysTextSize);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.rightMargin = (int) (m_iScale * 2);
				lp.leftMargin = (int) (m_iScale * 2);
				textView.setLayoutParams(lp);
				imageKeyContainer.addView(textView);
				
				// The preview receives the same drawable on every pass, so only the final
				// assignment matters.
				int img_id = context.getResources().getIdentifier("", Sha1.unscramble(""), context.getPackageName());
				Drawable image = context.getResources().getDrawable(img_id);
				if (m_lastInputView != null) {
					m_lastInputView.setImageDrawable(image);
				}
			}
			resumeCursor();
		}
	}
	
	/**
	 * Redraws the input strip from encryptedInput, decrypting blocks where a real key image must
	 * be shown.
	 */
	private void DisplayImage() {
		int img_id=0;

		Drawable image;

		byte[] buffer = new byte[16];

		// Nothing is drawn and no cursor is added when the stored length is zero or negative.
		if(transKeyViewData.inputLength <= 0)
			return;
		String str = null;
		// Types 2 and 3 show only masks; type 4 masks all but the last character; other types
		// decrypt every block.
		for (int i = 0; i < transKeyViewData.inputLength; i++) {
			int displayType = transKeyViewData.inputDisplayType;
			if (displayType == 2 || displayType == 3) {
				img_id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, AltStringTable.decode(""), this.getContext().getPackageName());
				image = resources.getDrawable(img_id);
			} else if (displayType == 4 && i != transKeyViewData.inputLength - 1) {
				// only the last character stays visible
				img_id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, Sha1.unscramble(""), this.getContext().getPackageName());
				image = resources.getDrawable(img_id);
			} else {
				// Block i is bytes i*16 to i*16+15; the third block starts at byte 32.
				System.arraycopy(transKeyViewData.encryptedInput, i * 16, buffer, 0, 16);

				byte[] decryptBuffer = transKeyCipher.decryptData(buffer, 16);
				// Byte 0 stores keypad type + 1 and byte 1 stores key index + 1, as written by
				// handleCharacter. The fixed space block [6, 37] maps to lowerKeys[36].
				int keypadIndex = decryptBuffer[0] - 1;
				int keyByte = decryptBuffer[1];
				int keyIndex = keyByte - 1;
				int code;
				switch (keypadIndex) {
				case 4:
					code = TransKeyActivity.numberPadKeys[keyIndex];
					break;
				case 5:
					code = TransKeyActivity.lowerKeys[keyIndex];
					break;
				case 6:
					code = TransKeyActivity.upperKeys[keyIndex];
					break;
				case 7:
					code = TransKeyActivity.symbolKeys[keyIndex];
					break;
				case 8:
					code = TransKeyActivity.shiftedSymbolKeys[keyIndex];
					break;
				case 9:
					code = TransKeyActivity.specialKeys[keyIndex];
					break;
				default:
					code = 0;
					break;
				}
				// The character chosen here only selects the image name prefix and number.
				char result = (char) TransKeyCipher.DEC_WORD(code);

				// Letters use their alphabet offset, so 'c' gives prefix 0 followed by 2; digits
				// use the key index instead.
				if (Character.isLowerCase(result)) {
					str = KEY_PRE_STRING_INPUT[0];
					int resIndex = result - 'a';
					str += resIndex;
				} else if (Character.isUpperCase(result)) {
					str = KEY_PRE_STRING_INPUT[1];
					int resIndex = result - 'A';
					str += resIndex;
				} else if (Character.isDigit(result)) {
					str = KEY_PRE_STRING_INPUT[2];
					str += keyIndex;
				} else if (Character.isWhitespace(result)) {
					str = AltStringTable.decode("");
				} else if (keyIndex >= 10 && keyIndex < 21) {
					str = KEY_PRE_STRING_INPUT[2];
					str += keyIndex;
				} else {
					// Key indices from 21 up become keyByte - 12; key byte 25 (index 24) gives 13.
					if (keyIndex >= 21) {
						keyIndex = keyByte - 12;
					}
					str = KEY_PRE_STRING_INPUT[3];
					str += keyIndex;
				}
				img_id = resources.getIdentifier(str, Sha1.unscramble(""), context.getPackageName());
				image = resources.getDrawable(img_id);
			}
			// Remembers the name of the last drawn image.
			lastImageStr = str;

			RestoredImageView imageView = new RestoredImageView(this, this.getContext());
			// Same shrink formula as addCursorView; without shrink the image keeps its intrinsic
			// size.
			if(transKeyViewData.inputImageShrinkRate > 0)
			{
				int imageWidth = (int) ((image.getIntrinsicWidth()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
				int imageHeight = (int) ((image.getIntrinsicHeight()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
				imageView.setLayoutParams(lp);
			}
			imageView.setImageDrawable(image);
			imageKeyContainer.addView(imageView);

			if (m_lastInputView != null) {
				String resName = m_CustomNaviLastInputImage_Prefix + str;
				img_id = resources.getIdentifier(resName, AltStringTable.decode(""), context.getPackageName());
				// str stays null until a block has been decrypted, so display types 2 and 3 never
				// update the preview here.
				if(str != null)	{
					image = resources.getDrawable(img_id);
					m_lastInputView.setImageDrawable(image);
				}
			}
		}
		// Cursor goes after the last restored character.
		resumeCursor();
	}

	/**
	 * Loads the four popup drawables for the current keypad style and clears the zoom container's
	 * background.
	 */
	private void getPopupRes() {
		String pkgname = context.getPackageName();

		int id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
		m_containerZoom = (RelativeLayout) findViewById(id);
		if(m_containerZoom != null) {
			m_containerZoom.setBackground(null);
		}
		// Styles 0, 1 and 2 each select their own number-pad popup drawable.
		switch(transKeyViewData.keypadStyle) {
		case 0:
			id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
			break;
		case 1:
			id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
			break;
		case 2:
			id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
			break;
		}
		m_dNumberPopup = resources.getDrawable(id);

		// Outside landscape, a non-zero height ratio replaces the number popup with a vertically
		// rescaled copy.
		if (this.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if(transKeyViewData.numberPopupHeightRatio != 0.0f){
				m_dNumberPopup = resize(m_dNumberPopup);
			}
		}

		id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
		m_dLeftQuertyPopup = resources.getDrawable(id);

		id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
		// The middle QWERTY popup falls back to a second name when the first is not packaged.
		if (id == 0) {
			id = resources.getIdentifier(
					AltStringTable.decode(""),
					Sha1.unscramble(""), pkgname);
		}
		m_dMidQuertyPopup = resources.getDrawable(id);

		id = resources.getIdentifier(
				AltStringTable.decode(""), Sha1.unscramble(""),
				pkgname);
		m_dRightQuertyPopup = resources.getDrawable(id);
		return;

	}

	/**
	 * Same steps as getPopupRes, including the orientation check on the resize, with its own
	 * resource names; init calls it only for landscape keypads.
	 */
	private void getPopupRes_land() {
		String pkgname = context.getPackageName();

		int id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
		m_containerZoom = (RelativeLayout) findViewById(id);
		if(m_containerZoom != null) {
			m_containerZoom.setBackground(null);
		}
		switch(transKeyViewData.keypadStyle) {
		case 0:
			id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
			break;
		case 1:
			id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
			break;
		case 2:
			id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
			break;
		}
		m_dNumberPopup = resources.getDrawable(id);

		if (this.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if(transKeyViewData.numberPopupHeightRatio != 0.0f){
				m_dNumberPopup = resize(m_dNumberPopup);
			}
		}

		id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
		m_dLeftQuertyPopup = resources.getDrawable(id);

		id = resources.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), pkgname);
		if (id == 0) {
			id = resources.getIdentifier(
					AltStringTable.decode(""),
					Sha1.unscramble(""), pkgname);
		}
		m_dMidQuertyPopup = resources.getDrawable(id);

		id = resources.getIdentifier(
				AltStringTable.decode(""), Sha1.unscramble(""),
				pkgname);
		m_dRightQuertyPopup = resources.getDrawable(id);
		return;

	}

	/**
	 * Shows the magnified popup for a pressed key. The number pad gets one button at the key;
	 * QWERTY keys get an outer popup 1.625 key-widths wide plus an inner button holding the glyph
	 * resource given as background.
	 */
	public void TouchZoomDown(int background, KeyButton key) {
		Drawable popupImage = null;

		int[] XY = new int[2];
		key.getLocationOnScreen(XY);
		int posX = (int) XY[0];

		int posY = 0;

		// The Y position comes from the visible rectangle, the X position from the screen
		// location.
		Rect rect = new Rect();
		key.getGlobalVisibleRect(rect);
		posY = rect.top;

		// Column index; 0 is the leftmost key and 10 the rightmost, and other columns use the
		// middle popup.
		int currentRow = key.column;
		
		if(curKeyPad.keyPadType == 4)
		{
			popupImage = m_dNumberPopup;
		}
		else
		{
			if (currentRow == 0)
				popupImage = m_dLeftQuertyPopup;
			else if (currentRow == 10)
				popupImage = m_dRightQuertyPopup;
			else
				popupImage = m_dMidQuertyPopup;			
		}

		// Without the zoom container nothing is drawn; popup drawables may still have been
		// selected.
		if (m_containerZoom == null) {
			return;
		}
		// Reuses the outer button tagged 0 if one exists; untagged children count as tag -1.
		int count = m_containerZoom.getChildCount();
		Button btn = null;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View tempBtn = (View) m_containerZoom.getChildAt(i);
				int tag = -1;
				Object obj = tempBtn.getTag();
				if(obj != null)
					tag = (Integer)obj;

				if (tag == 0) {
					btn = (Button) tempBtn;
					btn.setVisibility(View.VISIBLE);
				}
			}
		}

		if (btn == null) {
			btn = new Button(context);
			btn.setTag(0);
		}

		if (popupImage != null) {

			btn.setBackgroundDrawable(popupImage);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			int imageWidth = popupImage.getIntrinsicWidth();
			int imageHeight = popupImage.getIntrinsicHeight();

			imageWidth = (int) (imageWidth * curKeyPad.getScaleRate());
			imageHeight = (int) (imageHeight * curKeyPad.getScaleRate());
			
			// The number-pad popup is placed at the key's positionX and its status-bar-corrected
			// top, sized to the scaled drawable.
			if (curKeyPad.keyPadType == 4) {
				int keyX = key.positionX;

				posY = posY - m_iStatusBarHeight;
				lp.width = imageWidth;
				lp.height = imageHeight;
				lp.setMargins(keyX, posY, 0, 0);

				// An empty container means this is the first popup, so the button is added;
				// otherwise only its position changes.
				if (count == 0)
					m_containerZoom.addView(btn, lp);
				else 
					btn.setLayoutParams(lp);
				
			} else {
				int keyWidth = (int) (key.getWidth() * curKeyPad.getScaleX());

				// A key 80 px wide gives a popup 80 + 50 = 130 px wide.
				imageWidth = keyWidth + (int)(keyWidth * 0.625);
				imageHeight = (int) (imageHeight * landKeypadScale);

				// Raises the popup by 70% of its height above the key, after removing the status
				// bar offset.
				posY = (int) (posY - (imageHeight * 0.7 + m_iStatusBarHeight));

				// Leftmost keys are not shifted, rightmost keys shift left by 50 px for that 80 px
				// key, and middle keys by 25 px, keeping the popup on screen.
				if (currentRow == 0)
					posX = posX ;
				else if (currentRow == 10)
					posX = posX - (int)(keyWidth * 0.625);
				else
					posX = posX - (int)(keyWidth * 0.625)/2;

				lp.width = imageWidth;
				lp.height = imageHeight;

				// A soft bar on the left shifts window coordinates, so its width comes off the X
				// margin.
				posX = posX - getLeftSoftBarSize();

				lp.setMargins(posX, posY, 0, 0);

				if (count == 0)
					m_containerZoom.addView(btn, lp);
				else 
					btn.setLayoutParams(lp);
				
				// The search is repeated for the inner glyph button, tagged 1.
				btn = null;
				
				count = m_containerZoom.getChildCount();
				
				if (count > 0) {
					
					for (int i = 0; i < count; i++) {
						View btnone = (View) m_containerZoom.getChildAt(i);
						int tag = -1;
						Object obj = btnone.getTag();
						if(obj != null)
							tag = (Integer)obj;
						
						if (tag == 1) {
							btn = (Button) btnone;
							btn.setVisibility(View.VISIBLE);
						}
					}
				} 
				
				if (btn == null) {
					btn = new Button(context);
					btn.setTag(1);
				}
								
				lp = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				// The inner button shows the glyph drawable resolved by onDrawPopup, scaled like
				// the keypad.
				Drawable inPopup = resources.getDrawable(background);
				btn.setBackgroundDrawable(inPopup);
				imageWidth = (int) (inPopup.getIntrinsicWidth() * 1.0);
				imageHeight = (int) (inPopup.getIntrinsicHeight() * 1.0);				
				
				imageWidth = (int) (imageWidth * curKeyPad.getScaleRate());
				imageHeight = (int) (imageHeight * curKeyPad.getScaleRate());

				lp.width = imageWidth;
				lp.height = imageHeight;
				// Centres the glyph inside the popup: a 130 px popup with a 90 px glyph gives 20
				// px on each side.
				int widthThin = (keyWidth  + (int) (keyWidth * 0.625) - imageWidth)/2  ;
				int heightThin = 0;

				// Landscape moves down 1.1 times that inset (22 px here) and nudges edge columns
				// by a quarter of the 0.625 widening; portrait moves down 1.5 times (30 px).
				if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					heightThin = (int) (widthThin * 1.1);
					if (currentRow == 0)
						posX = posX - (int)(keyWidth * 0.625)/4;
					else if (currentRow == 10)
						posX = posX  + (int)(keyWidth * 0.625)/4 ;
				} else {
					heightThin = (int) (widthThin * 1.5);
				}
				posX = posX + widthThin ;
				posY = posY +  heightThin  ;				

				lp.setMargins(posX, posY, 0, 0);

				// A child count of 1 means only the outer popup exists, so the inner button is
				// added now.
				if (count == 1)
					m_containerZoom.addView(btn, lp);
				else {
					btn.setLayoutParams(lp);
				}
			}
		}
	}
	/**
	 * Scrolls the strip to its right end so the newest character is visible.
	 */
	final void setScroll() {
		keyscrollView.fullScroll(View.FOCUS_RIGHT);
	}

	/**
	 * Hides every popup child instead of removing it, so TouchZoomDown can find it again by tag.
	 */
	public void TouchZoomUp() {
		int size = 0;
		if (m_containerZoom == null) {
			return;
		}
		else {
			size = m_containerZoom.getChildCount();
			
			for (int i = 0; i < size; i++) {
				m_containerZoom.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Keeps the width and scales the height by numberPopupHeightRatio, so 200 px with ratio 0.8
	 * becomes 160; the cast needs a BitmapDrawable.
	 */
	private Drawable resize(Drawable image) {
		Bitmap d = ((BitmapDrawable) image).getBitmap();
		Bitmap bitmapOrigin = d;

		int widthOrigin = bitmapOrigin.getWidth();
		int heightOrigin = bitmapOrigin.getHeight();
		int newHeight = Math.round(heightOrigin * transKeyViewData.numberPopupHeightRatio);
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrigin, widthOrigin, newHeight, false);
		BitmapDrawable scaledBitmap = new BitmapDrawable(getResources(), resizedBitmap);
		return scaledBitmap;
	}

	/**
	 * Vibrates only when enabled, with the configured duration and strength.
	 */
	private void vibrate() {
		if (transKeyViewData.useVibrate) {
			Utils.vibrate(context, transKeyViewData.vibrateDuration,
					transKeyViewData.vibrateStrength);
		}
	}

	private static final String TAG = "";
	private static final String LOG_TAG = "";
	private EditText editText;
	private float inputTextSize;

	/**
	 * Keypad currently shown; either the directly built number pad or one of the normalKeypad
	 * entries.
	 */
	private BaseKeypadView curKeyPad;

	private ImageView m_lastInputView;

	private LinearLayout imageKeyContainer;
	private HorizontalScrollView keyscrollView;

	private SoundPool sound_pool;
	/**
	 * Stays 0 when no sound resource was found, which makes playback a no-op.
	 */
	private int soundid;

	private FrameLayout keypadContainer;

	private BaseKeypadView[] normalKeypad;

	/**
	 * Casts the Serializable to TransKeyViewData; any other type throws ClassCastException.
	 */
	public static TransKeyView copyFromData(Context context,
			TransKeyCipher transKeyCipher,
			Serializable transKeyViewData) {
		return new TransKeyView(context, transKeyCipher,
				(TransKeyViewData) transKeyViewData);
	}

	/**
	 * Encrypts one character or space press and appends it. The input is refused at maximum
	 * length, and shift drops back to the lower level afterwards when shiftOnce applies.
	 */
	private void handleCharacter(KeyButton keyButton) {
		DebugLogger.logDebug(TAG, AltStringTable.decode(""));
		int primaryCode = keyButton.keyCode;

		// Only non-negative codes and the space code -4 are characters; other negative codes reach
		// only the shift-once step.
		if (primaryCode >= 0 || primaryCode == -4) {
			// At or past the limit the press is dropped, silently when no max message is
			// configured.
			if(transKeyViewData.maxLength <= transKeyViewData.inputLength) {	
				if(transKeyViewData.maxLengthMessage == null || transKeyViewData.maxLengthMessage.length() == 0) {
					return;				
				} else {						
					showMaxMessage();
					TouchZoomUp();
					return;
				}
			}
			
			// 키조합
			byte[] secBuffer = new byte[16];
			// Plaintext block: byte 0 is keypad type + 1 and byte 1 is key code + 1, so lowercase
			// type 5 key 2 gives [6, 3].
			secBuffer[0] = (byte) (curKeyPad.keyPadType + 1);
			secBuffer[1] = (byte) (primaryCode + 1);
			// Without random fill, bytes 2 to 15 stay zero.
			if(m_SameKeyEncryptEnable) {
				RandomSource rand = RandomSource.getInstance();
				byte[] randData = new byte[14];
				rand.fill(randData);
				System.arraycopy(randData, 0, secBuffer, 2, 14);
			}

			// Space is always stored as the pair [6, 37], whatever keypad it was typed on.
			if(keyButton.keyCode == -4) {
				// the space key is recorded as a fixed keypad/key pair
				secBuffer[0] = 6;			
				secBuffer[1] = 37;
			}

			try {
				// The new block goes after the existing ones, so the array length stays
				// inputLength * 16.
				byte[] encBytes = transKeyCipher.encryptData(secBuffer, 16);
				if(transKeyViewData.inputLength > 0) {
					// With two stored blocks, a 48-byte array receives the old 32 bytes and the
					// new block at offset 32.
					byte[] userbuff = new byte[(transKeyViewData.inputLength + 1) * 16];
					byte[] tempbuff = transKeyViewData.encryptedInput;
					System.arraycopy(tempbuff, 0, userbuff, 0, tempbuff.length);
					System.arraycopy(encBytes, 0, userbuff, transKeyViewData.encryptedInput.length, encBytes.length);
					transKeyViewData.encryptedInput = userbuff;
				} else {
					transKeyViewData.encryptedInput = encBytes;
				}
				transKeyViewData.inputLength = transKeyViewData.inputLength + 1;
			} catch (Exception e) {
				// On failure the view finishes with the error message, and the press is neither
				// counted nor shown.
				handleClose(e.getMessage());
				DebugLogger.logDebug(Sha1.unscramble(""), e.getStackTrace().toString());
				return;
			}

			// 소리 실행
			DebugLogger.logDebug(TAG, AltStringTable.decode(""));
			
			// Space presses skip the per-key sound step.
			if (keyButton.keyCode != -4) {
				playBtnEffectOnlyInternalSound(keyButton);
			}
			
			// maskedValue gets a random printable character, so its length tracks inputLength
			// without holding the real key.
			char ntemppassword = createDummy();
			transKeyViewData.maskedValue += ntemppassword;

			int displayType = transKeyViewData.inputDisplayType;
			if(displayType == 0 || displayType == 2 ||
					displayType == 3 || displayType == 4)
				addImage(keyButton);
			else {
				addText();
			}
		}
		// A one-shot shift returns uppercase (6) to lowercase (5) and shifted symbols (8) to
		// symbols (7) unless caps lock is on.
		if(transKeyViewData.shiftOnce && !m_isUpperFixMode) {
			if(curKeyPad.keyPadType == 6)
				showKeypad(5);
			else if(curKeyPad.keyPadType == 8)
				showKeypad(7);
		}
	}
	
	/**
	 * Returns a dummy character from 33 to 125 (nextInt(93) gives 0 to 92, plus 33), or char 0
	 * when the random algorithm is unavailable.
	 */
	private char createDummy() {
		int keyCode;
		try {
			keyCode = SecureRandom.getInstance(Sha1.unscramble("")).nextInt(93);
		} catch (NoSuchAlgorithmException e) {
			DebugLogger.logDebug(AltStringTable.decode(""), e.getStackTrace().toString());
			return 0;
		}
		// dummy characters are printable ASCII from 33 to 125
		return (char)(keyCode + 33);
	}

	/**
	 * Appends a masked text placeholder to the input area
	 */
	private void addText() {
		DebugLogger.logDebug(TAG, AltStringTable.decode(""));

		// The cursor is removed so the new view goes before it, and resumeCursor re-adds it at the
		// end.
		if (transKeyViewData.useCursor)
			removeCursorView(imageKeyContainer);
		InputTextView textView = new InputTextView(this, this.getContext());
		textView.setText("");
		textView.setTextColor(Color.BLACK);

		float sysTextSize = inputTextSize;

		// Same text size formula as displayText.
		if(transKeyViewData.inputImageShrinkRate > 0)	{
			textView.setTextSize((float)((sysTextSize * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f) * curKeyPad.getScaleRate() * 0.75));
		} else {
			textView.setTextSize(sysTextSize);
		}
		 
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int)(m_iScale * 2); 
		lp.leftMargin = (int)(m_iScale * 2);   
		textView.setLayoutParams(lp);

		imageKeyContainer.addView(textView);
		int id = context.getResources().getIdentifier("", Sha1.unscramble(""), context.getPackageName());
		Drawable image = context.getResources().getDrawable(id);
		if (m_lastInputView != null) {
			m_lastInputView.setImageDrawable(image);
		}
		
		resumeCursor();
		TouchZoomUp();
	
		// Without immediate masking, any pending hide task is cancelled and a new one scheduled
		// after m_hideTimerDelay seconds; display type 4 schedules none.
		if(!transKeyViewData.maskImmediately){
			handler.removeCallbacks(threadTask);
			if(transKeyViewData.inputDisplayType != 4)
				handler.postDelayed(threadTask, m_hideTimerDelay* 1000);
		}
	}

	/**
	 * Appends the image of the pressed key to the input area
	 */
	private void addImage(KeyButton keyButton) {

		// Masks the previous last character first (display types 2 to 4), so at most the newest
		// key stays readable.
		ReplaceLastCharToAsterisk();

		int keyIndex = keyButton.keyCode;
		// Image name for this keypad type and key code; the preview is looked up with the same
		// name behind the custom prefix.
		String picName = ITranskeyCommon.keyLabel(curKeyPad.keyPadType, keyIndex);
		int id = resources.getIdentifier(picName, Sha1.unscramble(""), this.getContext().getPackageName());
		Drawable image = resources.getDrawable(id);
		// Display type 3 never shows the key image; the mask image is added directly.
		if(transKeyViewData.inputDisplayType == 3) {
			id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, AltStringTable.decode(""), this.getContext().getPackageName());
			image = resources.getDrawable(id);
		}

		if (transKeyViewData.useCursor)
			removeCursorView(imageKeyContainer);

		KeyImageView imageView = new KeyImageView(this, this.getContext());
		if(transKeyViewData.inputImageShrinkRate > 0)
		{
			int imageWidth = (int)((image.getIntrinsicWidth()) * (100 -  transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
			int imageHeight = (int)((image.getIntrinsicHeight()) * (100 -  transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			imageView.setLayoutParams(lp);
		}
		imageView.setImageDrawable(image);

		imageKeyContainer.addView(imageView);
		lastImageStr=  picName;
		// The preview changes only when the prefixed image exists; otherwise it keeps its previous
		// drawable.
		if (m_lastInputView != null) {
			String imageSource = m_CustomNaviLastInputImage_Prefix + picName;

			int img_id = resources.getIdentifier(imageSource, Sha1.unscramble(""), this.getContext().getPackageName());
			image = null;

			if (img_id != 0) {
				image = resources.getDrawable(img_id);
			}

			if (image != null) {
				m_lastInputView.setImageDrawable(image);
			}
		}
		// Immediate masking replaces the just-added image at once; otherwise the delayed hide task
		// does it later.
		if(transKeyViewData.maskImmediately){
			ReplaceLastCharToAsterisk();
		}else
		{
			handler.removeCallbacks(threadTask);
			if(transKeyViewData.inputDisplayType != 4)
				handler.postDelayed(threadTask, m_hideTimerDelay* 1000);
		}
		resumeCursor();
	}

	/**
	 * Stores the top of the window's visible frame in m_iStatusBarHeight; kWindow must be set.
	 */
	public void getStatusBarHeight()
	{
	    Rect frame = new Rect();
	    this.kWindow.getDecorView().getWindowVisibleDisplayFrame(frame);
	    m_iStatusBarHeight = frame.top ;
	}
	
	 /**
	  * Returns the window frame's left offset when the named dimension resource exists, else 0;
	  * the logged dimension size is not returned.
	  */
	 private int getLeftSoftBarSize()
	 {
		Rect frame = new Rect();
		this.kWindow.getDecorView().getWindowVisibleDisplayFrame(frame);
		Resources res = context.getResources();
		int resourceId = res.getIdentifier(AltStringTable.decode(""), Sha1.unscramble(""), AltStringTable.decode(""));
		DebugLogger.logDebug(TAG, Sha1.unscramble("") + (resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0) + AltStringTable.decode("") + frame.left);
		if (resourceId > 0) {
			return frame.left;
		}
		return 0;
	 }	    

	 /**
	  * Keeps only the night-mode bits, so the value is one of UI_MODE_NIGHT_UNDEFINED, NO or YES.
	  */
	 public static int getUIMode(Context context) {
		return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
	}
	 
	/**
	 * Called when a key is touched: refreshes the status bar height, hides old popups, and shows a
	 * new popup unless the key is null or input is full.
	 */
	@Override
	public void onDrawPopup(KeyButton keyButton) {
		getStatusBarHeight();
		DebugLogger.logDebug(TAG, Sha1.unscramble("") + m_iStatusBarHeight);

		TouchZoomUp();

		if (keyButton == null) {
			return;
		}

		if (transKeyViewData.maxLength <= transKeyViewData.inputLength) {
			return;
		}
		int primaryCode = keyButton.keyCode;
		
		String picName = ITranskeyCommon.keyLabel(curKeyPad.keyPadType, primaryCode);
		int id = resources.getIdentifier(picName, AltStringTable.decode(""),
				this.getContext().getPackageName());
		this.TouchZoomDown(id,keyButton);
	}

	/**
	 * Dispatches key codes: -9 is ignored, -8 backspace, -6 shift, -5 finish, -10 cancel, -1
	 * keypad toggle, -2 special keypad, -3 back from special; anything else is a character. Only
	 * codes that fall through reach FetchComplete and the auto-finish check.
	 */
	@Override
	public void onKey(KeyButton keyButton) {

		// Code -9 returns before sound and vibration.
		if(keyButton.keyCode == -9)
			return;

		playBtnEffectOnlyResSound();
		vibrate();

		int primaryCode = keyButton.keyCode;
		
		if (primaryCode == -8) {
			handleBackspace();
		} else if (primaryCode == -6) {		
			handleShift();
		} else if (primaryCode == -5) {
			// With autoFinish on, the finish key clears all input instead of finishing, since
			// finishing then happens on reaching maxLength.
			if(transKeyViewData.autoFinish) {
				ImageView last = m_lastInputView;
				if (last != null) {
					last.setImageDrawable(null);
				}
				imageKeyContainer.removeAllViews();
				transKeyViewData.encryptedInput = null;
				transKeyViewData.inputLength = 0;
				transKeyViewData.maskedValue  = "";
				if(m_toast!=null)
					m_toast.cancel();
				handler.removeCallbacks(threadTask);
				resumeCursor();
				FetchComplete();
				return;

			}			

			// A positive minimum that is not reached shows the minimum message instead of closing.
			if(transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength ) {
				showMinMessageDialog();					
			} else {
				handleClose(null);
			}
			DebugLogger.logDebug(LOG_TAG, Sha1.unscramble(""));
			return;
		} else if (primaryCode == -10) {	
			handleCancel(null);
			return;
		} else if (primaryCode == -1) {
			// Without toggleNumberKeypad the current keypad is shown again through showKeypad;
			// with it, letter pads (5, 6) switch to symbols (7) and symbol pads (7, 8) to
			// lowercase (5).
			if(!transKeyViewData.toggleNumberKeypad) {
				showKeypad(curKeyPad.keyPadType);
			} else {
				if(curKeyPad.keyPadType == 5 || curKeyPad.keyPadType == 6) {
					showKeypad(7);
				}
				else if(curKeyPad.keyPadType == 7 || curKeyPad.keyPadType == 8) {
					showKeypad(5);
				}
			}
		} else if (primaryCode == -2) {
			
			// Records the keypad to return to before opening the special keypad (9); when
			// disabled, a dialog with the configured or default message is shown.
			if(!transKeyViewData.disableSpecialKeypad)
			{
			DebugLogger.logDebug(TAG,AltStringTable.decode("")+ transKeyViewData.disableSpecialKeypad);
			if(curKeyPad.keyPadType != 9)
			{
				transKeyViewData.previousKeypadType = curKeyPad.keyPadType;
				showKeypad(9);				
			}
			}
			else
			{
				String btnInfo = Sha1.unscramble("");
				if(this.transKeyViewData.buttonTheme == 0) {
					btnInfo = Sha1.unscramble("");
				} else if(this.transKeyViewData.buttonTheme == 2) {
					btnInfo = AltStringTable.decode("");
				}
				
				String localErrorMessage = AltStringTable.decode("");
				
				if(this.transKeyViewData.specialKeypadDisabledMessage != null && this.transKeyViewData.specialKeypadDisabledMessage.length() >0 )
					localErrorMessage = this.transKeyViewData.specialKeypadDisabledMessage;

				if(this.popupTitleMsg != null && this.popupTitleMsg.length() > 0)
				{
					AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
					ab.setTitle(this.popupTitleMsg)
					.setMessage(localErrorMessage)
					.setPositiveButton(btnInfo, new InfoTitleListener(TransKeyView.this))
					.show();
				}
				else
				{
					AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
					ab.setTitle(localErrorMessage)
					.setPositiveButton(btnInfo, new InfoListener(TransKeyView.this))
					.show();
				}
			}
			
		} else if (primaryCode == -3) {
			if(!this.transKeyViewData.disableSpecialKeypad)
			{
			// No recorded keypad (0) returns to lowercase (5).
			if(transKeyViewData.previousKeypadType == 0)
				transKeyViewData.previousKeypadType = 5;
			showKeypad(transKeyViewData.previousKeypadType);
			}
		} else {			
			// With the space key disabled, -4 returns before FetchComplete.
			if(transKeyViewData.disableSpaceKey && primaryCode == -4) {
				return;
			}
			handleCharacter(keyButton);			
		}

		DebugLogger.logDebug(TAG, Sha1.unscramble(""));
		FetchComplete();
		// Finishes only when inputLength equals maxLength exactly, still subject to the minimum
		// check.
		if(transKeyViewData.autoFinish){
				if (transKeyViewData.maxLength == transKeyViewData.inputLength) {
					if(transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength ) {
						showMinMessageDialog();					
					} else {
						handleClose(null);
					}
					DebugLogger.logDebug(LOG_TAG, AltStringTable.decode(""));
				}			
		}
	}

	private void loadSound(Context context) {
		// Pool of 5 streams on the music stream; soundid stays 0 if the sound resource is missing.
		sound_pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		String soundUri = Sha1.unscramble("");
		int sId = resources.getIdentifier(soundUri, AltStringTable.decode(""), context.getPackageName());
		if (sId != 0) {
			soundid = sound_pool.load(context, sId, 1);
		}
	}

	/**
	 * Plays the loaded sound only when sound is on and the ringer is in normal mode.
	 */
	public void playBtnEffectOnlyResSound() {
		if (transKeyViewData.useSound) {
			AudioManager volManager = (AudioManager) context.getSystemService(Sha1.unscramble(""));
			if (volManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				DebugLogger.logDebug(TAG, AltStringTable.decode(""));
				if (soundid != 0)
					sound_pool.play(soundid, 1, 1, 0, 0, 1);
			}
		}
	}

	/**
	 * Produces no sound; it only logs when sound is disabled.
	 */
	private void playBtnEffectOnlyInternalSound(KeyButton keyButton) {
		if(!transKeyViewData.useSound)
			DebugLogger.logDebug(TAG, Sha1.unscramble(""));
	}

	/**
	 * Handles the clear, Done and Cancel buttons; nothing happens while no listener is set.
	 */
	@Override
	public void onClick(View v) {
		if(this.listener!=null){
			// Clear resets both the encrypted and masked input, cancels the toast and hide task,
			// and restores the empty cursor and hint.
			if (m_btnClearAll != null && v.getId() == m_btnClearAll.getId()) {
				ImageView last = m_lastInputView;
				if (last != null) {
					last.setImageDrawable(null);
				}
				imageKeyContainer.removeAllViews();				
				transKeyViewData.encryptedInput = null;
				transKeyViewData.inputLength = 0;
				transKeyViewData.maskedValue  = "";	
				if(m_toast!=null)
					m_toast.cancel();
				handler.removeCallbacks(threadTask);
				resumeCursor();
				FetchComplete();
			}		
			else if(v.getId() == m_buttonDone.getId())	{
				// Done enforces the minimum length; Cancel below does not.
				if(transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength ) {
					showMinMessageDialog();					
				} else {
					ImageView last = m_lastInputView;
					if (last != null) {
						last.setImageDrawable(null);
					}
					Intent intent = new Intent (); 
					setIntentData(intent);
					this.listener.done(intent);
				}
			} else if(v.getId() == m_buttonCancel.getId()) {
				ImageView last = m_lastInputView;
				if (last != null) {
					last.setImageDrawable(null);
				}
				Intent intent = new Intent (); 
				setIntentData(intent);
				this.listener.cancel(intent);
			} 
		}
	}
	
	/**
	 * Fills the result Intent. With input it adds ciphertext hex, HMAC-prefixed variants, optional
	 * public-key wraps, a copy padded to maxLength, the secure key, length and check values;
	 * without input it adds empty values, length 0 and the secure key.
	 */
	public void setIntentData(Intent intent) {
		if(m_toast!=null)
			m_toast.cancel();

		// maskedValue decides the branch; its length always equals inputLength on the paths that
		// change input.
		if(transKeyViewData.maskedValue.length() > 0) {
			String resultImgActivityData = null;
			String encHexData = TransKeyCipher.asHexString(transKeyViewData.encryptedInput);

			intent.putExtra("", encHexData);
			byte[] secVal = transKeyCipher.getSecureKey();

			String secureKeyUpper = encHexData.toLowerCase();
			// The HMAC runs over lowercase hex with the cipher's secure key, and its hex goes in
			// front of the ciphertext hex.
			String encKeyHmacDataHash = TransKeyCipher.asHexString(HmacSelector.hmac(secureKeyUpper, secVal, 16));

			resultImgActivityData = encKeyHmacDataHash + encHexData;
			intent.putExtra("", resultImgActivityData);

			// Each public key, when set, adds a wrapped copy of the HMAC-prefixed result.
			if(rsaPubKey != null && !rsaPubKey.equals(""))
				intent.putExtra("", RsaEncryptor.encryptWithKey(rsaPubKey, resultImgActivityData, secVal));

			if(eccPubKey != null && !eccPubKey.equals(""))
				intent.putExtra("", BouncyCastleEncryptor.encryptPayload(eccPubKey, resultImgActivityData, secVal));

			// pad the encrypted input with dummy blocks up to the maximum length
			if(transKeyViewData.inputLength > 0 && transKeyViewData.maxLength > transKeyViewData.inputLength) {
				// Pads with blocks whose first two bytes are 0, so maxLength 8 with 5 entered adds
				// 3 blocks; an empty or full input adds none.
				for(int i = 0 ; i < (transKeyViewData.maxLength - transKeyViewData.inputLength) ; i++ ) {
					byte[] secBuffer = new byte[16];
					secBuffer[0] = (byte) 0x00;
					secBuffer[1] = (byte) 0x00;
					
					if(m_SameKeyEncryptEnable) {
						RandomSource rand = RandomSource.getInstance();
						byte[] randData = new byte[14];
						rand.fill(randData);
						System.arraycopy(randData, 0, secBuffer, 2, 14);
					} else {
						System.arraycopy(new byte[14], 0, secBuffer, 2, 14);
					}

					byte[] encBytes = transKeyCipher.encryptData(secBuffer, 16);
					encHexData += Utils.byteArrayToHex(encBytes);
				}
			}

			// The HMAC is recomputed over the padded hex, so this extra authenticates the padded
			// form.
			encKeyHmacDataHash = TransKeyCipher.asHexString(HmacSelector.hmac(encHexData.toLowerCase(), secVal, 16));
			intent.putExtra("", encKeyHmacDataHash + encHexData);

			// One unit per masked character, so the string length follows the entered count.
			StringBuffer masterDataBuffer = new StringBuffer();
			for (int masterValueIndex = 0; masterValueIndex < transKeyViewData.maskedValue.length(); masterValueIndex++) {
				masterDataBuffer.append(Sha1.unscramble(""));
			}
			
			intent.putExtra("", (masterDataBuffer.length() == 0 ? "" : masterDataBuffer.toString()));

			intent.putExtra("", transKeyCipher.getSecureKey());
			intent.putExtra("",transKeyViewData.inputLength);

			// Check value: a prefix, then the secure key hex, then the unpadded ciphertext hex.
			String enc_checkValue = AltStringTable.decode("");
			String secValueStr = TransKeyCipher.asHexString(transKeyCipher.getSecureKey());
			String enCannotoValStr = TransKeyCipher.asHexString(transKeyViewData.encryptedInput);

			enc_checkValue += secValueStr;
			enc_checkValue += enCannotoValStr;			
			intent.putExtra("", enc_checkValue);

			// The second variant puts the cipher's encrypted timestamp hex in front of the check
			// value.
			enc_checkValue = transKeyCipher.getEncHexTimestamp() + enc_checkValue;						
			intent.putExtra("", enc_checkValue);
			
			// UniqueID INFO
			if(transKeyViewData.uniqueIdMode == 1) {
				// uniqueIdMode 1 adds the device identifier and an HMAC-prefixed copy keyed with
				// the same secure key.
				String uniqDeviceStr = getUniqueID();
				String uniqKeyHmacDataHash = TransKeyCipher.asHexString(HmacSelector.hmac(uniqDeviceStr.toLowerCase(), secVal, 16));
	
				intent.putExtra("", uniqDeviceStr);
				intent.putExtra("", uniqKeyHmacDataHash + uniqDeviceStr);
			}

		} else {
			// With no input the same extras are still present but empty, with length 0.
			intent.putExtra("", "");
			byte[] secureKey = transKeyCipher.getSecureKey();
			intent.putExtra("", secureKey);
			intent.putExtra("", "");
			intent.putExtra("",0);

			intent.putExtra("", "");
			intent.putExtra("", "");
			intent.putExtra("", "");

			//UniqueID INFO
			if(transKeyViewData.uniqueIdMode == 1) {			
				secureKey = transKeyCipher.getSecureKey();
				String encKeypadValue = getUniqueID();				
				String HmacDataHash = TransKeyCipher.asHexString(HmacSelector.hmac(encKeypadValue.toLowerCase(), secureKey, 16));
				
				intent.putExtra("", encKeypadValue);
				intent.putExtra("", HmacDataHash + encKeypadValue);
			}
		}
	}
	
	public void setTransKeyListener(ITransKeyActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Switches to keypad 5 to 9: reloads popup drawables, creates the keypad on first use or
	 * rearranges the cached one, swaps it into the container and applies orientation scaling.
	 * Other ids return after only recording keypadType.
	 */
	private void showKeypad(int keypadID) {
		DebugLogger.logDebug(TAG, AltStringTable.decode("") + keypadID);
		getPopupRes();
		
		int resKeypadID = transKeyViewData.keypadStyle;
		transKeyViewData.keypadType = keypadID;

		// Only the lowercase keypad stores its key buffer in keypadBuffers[0].
		if(keypadID == 5) {
			if(normalKeypad[0] == null) {
				normalKeypad[0] = KeypadFactory.create(resKeypadID, this.context, transKeyViewData, false, null); 
				normalKeypad[0].setKeypadActionListener(this);
				transKeyViewData.keypadBuffers[0] = normalKeypad[0].keyBuffer;
			}else
				normalKeypad[0].reArrangeKey();
			
			keypadContainer.removeAllViews();
			keypadContainer.addView(normalKeypad[0]);
		}else if(keypadID == 6) {
			if(normalKeypad[1] == null) {
				normalKeypad[1] = KeypadFactory.create(resKeypadID, this.context, transKeyViewData, false, null);
				normalKeypad[1].setKeypadActionListener(this);
			}else
				normalKeypad[1].reArrangeKey();
			
			keypadContainer.removeAllViews();
			keypadContainer.addView(normalKeypad[1]);
		}else if(keypadID == 7) {
			if(normalKeypad[2] == null) {
				normalKeypad[2] = KeypadFactory.create(resKeypadID, this.context, transKeyViewData, false, null);
				normalKeypad[2].setKeypadActionListener(this);
			}else
				normalKeypad[2].reArrangeKey();
			keypadContainer.removeAllViews();
			keypadContainer.addView(normalKeypad[2]);
		}else if(keypadID == 8) {
			if(normalKeypad[3] == null) {
				normalKeypad[3] = KeypadFactory.create(resKeypadID, this.context, transKeyViewData, false, null);
				normalKeypad[3].setKeypadActionListener(this);
			}else
				normalKeypad[3].reArrangeKey();
			keypadContainer.removeAllViews();
			keypadContainer.addView(normalKeypad[3]);
		}else if(keypadID == 9) {
			if(normalKeypad[4] == null) {
				normalKeypad[4] = KeypadFactory.create(resKeypadID, this.context, transKeyViewData, false, null);
				normalKeypad[4].setKeypadActionListener(this);
			}else {
				normalKeypad[4].reArrangeKey();
			}
			// The special keypad's key 33 gets its accessibility description on every show.
			normalKeypad[4].keys[33].setContentDescription(Sha1.unscramble(""));
			keypadContainer.removeAllViews();
			keypadContainer.addView(normalKeypad[4]);
		} else
			return;
	
		if(curKeyPad != null)
			curKeyPad.setVisibility(View.INVISIBLE);
		// Slot index is id minus 5, so keypad 7 is normalKeypad[2].
		curKeyPad = normalKeypad[keypadID-5];
		curKeyPad.setVisibility(View.VISIBLE);
		
		// Landscape shrinking sets the scale to 0.7; nothing in this view sets it back to 1.0.
		if(transKeyViewData.shrinkLandscapeKeypad && this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)	{
			landKeypadScale = 0.7f;
			setKeypadScale();
		}
		
		// Portrait stretches the keypad, and optionally its container, by portraitScaleX and
		// aligns the container with the keypad.
		if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			curKeyPad.setScaleX(transKeyViewData.portraitScaleX);
			if(transKeyViewData.scaleKeyboardContainer)	{
				View keyboardContainer = findViewById(
						getResources().getIdentifier(AltStringTable.decode(""),
								Sha1.unscramble(""), this.context.getPackageName()));

				keyboardContainer.setScaleX(transKeyViewData.portraitScaleX);
				keyboardContainer.setX(curKeyPad.getX());
			}
		}

		// Records the type actually shown, which init uses when the view is rebuilt.
		transKeyViewData.currentKeypadType = curKeyPad.keyPadType;
		FetchComplete();
	}

	public String getUniqueID(){
		return ITranskeyCommon.uniqueId(context);
	}
	
	/**
	 * Posted on handler by addImage and addText to hide the last shown character later; removed on
	 * backspace and clear.
	 */
	private Runnable threadTask = new HideInputTask(this);

	/**
	 * Error extras go in before setIntentData adds the rest; nothing is sent without a listener.
	 */
	private void handleCancel(String error) {
		if(listener != null) {
			Intent result = new Intent();		
			if(error != null && error.length() > 0) {
		    	result.putExtra("", 0); 
		    	result.putExtra("", error);
			}
			setIntentData(result);
			listener.cancel(result);
		}
	}

	/**
	 * Same as handleCancel but reports through done; handleCharacter and handleBackspace use it to
	 * report failures.
	 */
	private void handleClose(String error) {
		if(listener != null) {
			Intent result = new Intent();
			if (error != null && error.length() > 0) {
		    	result.putExtra("", 0); 
		    	result.putExtra("", error);
			}
			setIntentData(result);
			listener.done(result);
		}
	}

	/**
	 * Restores the preview from an image name; null is ignored and the custom prefix is applied.
	 */
	public void reloadLastInput(String lastInputImg)	{

		if(lastInputImg == null )
			return;
		lastImageStr = lastInputImg;
		int id = resources.getIdentifier(
				m_CustomNaviLastInputImage_Prefix + lastImageStr,
				Sha1.unscramble(""), context.getPackageName());
		Drawable image = null;
		if(lastImageStr != null)	{
		image = resources.getDrawable(id);
		m_lastInputView.setImageDrawable(image);
		}
	}

	/**
	 * Same as setCustomNaviImagePrefix.
	 */
	public void setCustumNaviImagePrefix(String header)	{
		setCustomNaviImagePrefix(header);
	}

	/**
	 * A non-empty header is stored with a fixed separator appended; null or empty clears the
	 * prefix.
	 */
	public void setCustomNaviImagePrefix(String header)	{
		if (header != null && header.length() != 0)	{
			m_CustomNaviLastInputImage_Prefix = header + AltStringTable.decode("");
		} else {
			m_CustomNaviLastInputImage_Prefix = "";
		}
	}
	/**
	 * Sets text on the notice view; no-op when the layout lacks it.
	 */
	public void setNoticeMessage(String msg)	{
		String pkgname = context.getPackageName();

		int id = resources.getIdentifier( Sha1.unscramble(""), AltStringTable
				.decode(""),
				pkgname);
		TextView view = (TextView) findViewById(id);
		if (view != null)	{
			view.setText(msg);
		}
	}
	/**
	 * Sets text on the info view; no-op when the layout lacks it.
	 */
	public void setInfoMessage(String msg)	{
		String pkgname = context.getPackageName();

		int id = resources.getIdentifier( AltStringTable.decode(""),
				Sha1.unscramble(""), pkgname);
		TextView view = (TextView) findViewById(id);
		if (view != null)	{
			view.setText(msg);
		}
	}

	/**
	 * Programmatic finish; unlike the Cancel button, both done and cancel here are blocked by an
	 * unmet minimum length.
	 */
	public void finishTransKey(boolean isDoneBtn) {
		if(isDoneBtn) {
			if(transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength ) {
				showMinMessageDialog();					
			} else {
				handleClose(null);
			}
			
		} else {
			if(transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength ) {
				showMinMessageDialog();					
			} else {
				handleCancel(null);
			}
		}
		FetchComplete();
	}
	
	/**
	 * Empty input shows the hint and hides the clear button; otherwise the hint is blanked and the
	 * button shown.
	 */
	public void FetchComplete()	{
		if(transKeyViewData.inputLength == 0)
		{
			if (editText != null) {
				int fontSize = transKeyViewData.inputFontSize;
				if(fontSize > 0)
					editText.setTextSize(fontSize);
				editText.setHintTextColor(0xFF888888);
				editText.setHint(transKeyViewData.hintText);
			}
			if(m_btnClearAll != null && m_useClearButton)
			{
				m_btnClearAll.setVisibility(View.INVISIBLE);
			}
		} else {
			if (editText != null) {
				editText.setHint("");
			}
			if(m_btnClearAll != null && m_useClearButton) {
				m_btnClearAll.setVisibility(View.VISIBLE);
			}
		}
		
		// At or past maxLength it returns here; below it, space is made clickable again.
		if(transKeyViewData.maxLength <= transKeyViewData.inputLength) {
			return;
		}
		setSpaceKeyClickable();
	}

	/**
	 * Shows a toast or a dialog; the default text is minLength plus a fixed suffix unless
	 * minLengthMessage is set.
	 */
	private void showMinMessageDialog() {
		if(transKeyViewData.showMinMessageToast) {
			String titleInfo = transKeyViewData.minLength +
							AltStringTable.decode("");
			String localMin = transKeyViewData.minLengthMessage;
			if(localMin != null && localMin.length() > 0)
				titleInfo = transKeyViewData.minLengthMessage;
			
			if(m_toast != null) 
				m_toast.setText(titleInfo);
			else
				m_toast = Toast.makeText(this.context, titleInfo, Toast.LENGTH_LONG);

			// The toast sits above centre by a tenth of the keypad height, so a 600 px keypad
			// gives -60.
			int fontHeight = 0 - this.curKeyPad.keypadMetrics.height / 10;
			m_toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, fontHeight);
			m_toast.show();
		} else {
			String titleInfo = transKeyViewData.minLength +
							Sha1.unscramble("");
			String localMin = transKeyViewData.minLengthMessage;
			if(localMin != null && localMin.length() > 0)
				titleInfo = transKeyViewData.minLengthMessage;
			
			String btnInfo = AltStringTable.decode("");
			if(this.transKeyViewData.buttonTheme == 0) {
				btnInfo = AltStringTable.decode("");
			} else if(this.transKeyViewData.buttonTheme == 2) {
				btnInfo = Sha1.unscramble("");
			}
			if(this.popupTitleMsg != null && this.popupTitleMsg.length() > 0)
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
				ab.setTitle(this.popupTitleMsg)
				.setMessage(titleInfo)
				.setPositiveButton(btnInfo, new MinMessageTitleListener(TransKeyView.this))
				.show();
			}
			else
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
				ab.setTitle(titleInfo)
				.setPositiveButton(btnInfo, new MinMessageListener(TransKeyView.this))
				.show();
			}
		}
	}

	/**
	 * Same toast or dialog choice as the minimum message; handleCharacter calls it only when
	 * maxLengthMessage is non-empty.
	 */
	private void showMaxMessage() {
		if(transKeyViewData.showMaxMessageToast) {
			String titleInfo = transKeyViewData.minLength +
							AltStringTable.decode("");
			String lMax = transKeyViewData.maxLengthMessage;
			if(lMax != null && lMax.length() > 0)
				titleInfo = transKeyViewData.maxLengthMessage;
			
			if(m_toast != null) 
				m_toast.setText(titleInfo);
			else
				m_toast = Toast.makeText(this.context, titleInfo, Toast.LENGTH_LONG);

			int fontHeight = 0 - this.curKeyPad.keypadMetrics.height / 10;
			m_toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, fontHeight);
			m_toast.show();
		} else {
			String titleInfo = transKeyViewData.minLength +
							Sha1.unscramble("");
			String lMax = transKeyViewData.maxLengthMessage;
			// Unlike the minimum dialog, any non-null message replaces the default here, even an
			// empty one.
			if(lMax != null)
				titleInfo = lMax;
			
			String btnInfo = AltStringTable.decode("");
			if(this.transKeyViewData.buttonTheme == 0) {
				btnInfo = AltStringTable.decode("");
			} else if(this.transKeyViewData.buttonTheme == 2) {
				btnInfo = Sha1.unscramble("");
			}
			if(this.popupTitleMsg != null && this.popupTitleMsg.length() > 0)
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
				ab.setTitle(this.popupTitleMsg)
				.setMessage(titleInfo)
				.setPositiveButton(btnInfo, new MaxMessageTitleListener(TransKeyView.this))
				.show();
			}
			else
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
				ab.setTitle(titleInfo)
				.setPositiveButton(btnInfo, new MaxMessageListener(TransKeyView.this))
				.show();
			}
		}
	}

	/**
	 * In display types 2 to 4, replaces the last strip child with the mask image and restores the
	 * cursor; popups are always hidden.
	 */
	final void ReplaceLastCharToAsterisk() {
		int displayType = transKeyViewData.inputDisplayType;
		if(displayType == 2 || displayType == 3 || displayType == 4) {

			if(transKeyViewData.useCursor)
				removeCursorView(imageKeyContainer);

			// Counted after cursor removal, so the last child is the newest character view.
			int last = imageKeyContainer.getChildCount();
			if(last > 0) {
				
				// Type 4 inserts the mask at the removed child's index and the others append it;
				// both put the mask last.
				if(transKeyViewData.inputDisplayType == 4) {
					if(last >= 1) {
						imageKeyContainer.removeViewAt(last-1);
					}					
				} else {
					imageKeyContainer.removeViewAt(last-1);
				}

				int id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, Sha1
						.unscramble(""),
						getContext().getPackageName());
				Drawable image = resources.getDrawable(id);
				MaskImageView imageView = new MaskImageView(this, this.getContext());
				DebugLogger.logDebug(LOG_TAG, AltStringTable.decode("") + transKeyViewData.inputImageShrinkRate);
				if(transKeyViewData.inputImageShrinkRate > 0) {
					int imageWidth = (int) ((image.getIntrinsicWidth()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
					int imageHeight = (int) ((image.getIntrinsicHeight()) * (100 - transKeyViewData.inputImageShrinkRate) / 100.0f * curKeyPad.getScaleRate());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					imageView.setLayoutParams(lp);
				}
				imageView.setImageDrawable(image);
				
				if(transKeyViewData.inputDisplayType == 4) {
					if(last >= 1) {
						imageKeyContainer.addView(imageView, last-1);
					}
				} else {
					imageKeyContainer.addView(imageView);
				}
				
				resumeCursor();
			}
		}
		TouchZoomUp();
		DebugLogger.logDebug(LOG_TAG, Sha1.unscramble(""));
	}

	/**
	 * Removes the last strip view and the last encrypted block and dummy character, then clears
	 * the preview.
	 */
	private void handleBackspace() {
		int parlam = transKeyViewData.inputDisplayType;

		if(parlam == 0 || parlam == 2 ||
				parlam == 3 || parlam == 4) {

			// Cancels any pending hide task before the view it would mask is removed.
			handler.removeCallbacks(threadTask);
			if(transKeyViewData.useCursor)
				removeCursorView(imageKeyContainer);

			int last = imageKeyContainer.getChildCount();
			if(last > 0) {
				imageKeyContainer.removeViewAt(last-1);
				resumeCursor();
				setScroll();
			} else if(last == 0) {
				resumeCursor();
			}
			
		} else {
			
			handler.removeCallbacks(threadTask);
			if (transKeyViewData.useCursor)
				removeCursorView(imageKeyContainer);
			int last = imageKeyContainer.getChildCount();

			if (last > 0) {
				imageKeyContainer.removeViewAt(last - 1);

				if (transKeyViewData.useCursor)
					addCursorView(imageKeyContainer);
				setScroll();
			} else if (last == 0) {
				resumeCursor();
			}
		}

		if(transKeyViewData.maskedValue.length() > 0) {
			try {
				int finSize = transKeyViewData.inputLength;
				// Keeps the first n-1 blocks, so 3 blocks become 32 bytes; a single block leaves
				// encryptedInput null and length 0.
				if(finSize > 1) {
					byte[] finData = new byte[(transKeyViewData.inputLength-1)*16];
					System.arraycopy(transKeyViewData.encryptedInput, 0, finData, 0, (transKeyViewData.inputLength-1) * 16);
					transKeyViewData.encryptedInput = finData;
					transKeyViewData.inputLength = finSize-1;
				} else {
					transKeyViewData.encryptedInput = null;
					transKeyViewData.inputLength = 0;
				}
			} catch (Exception e) {
				handleClose(e.getMessage());
				DebugLogger.logDebug(Sha1.unscramble(""), e.getStackTrace().toString());
				return;
			}
			String test = transKeyViewData.maskedValue;
			// maskedValue drops its last dummy character, keeping its length equal to inputLength.
			transKeyViewData.maskedValue = test.substring(0, test.length() - 1);
		}

		ImageView last = m_lastInputView;
		if (last != null) {
			last.setImageDrawable(null);
		}
		
	}

	/**
	 * Shift cycles keypads: 5 goes to 6 and 7 goes to 8. On 6 or 8 with shiftOnce, the first press
	 * turns caps lock on and stays; the next turns it off and returns to 5 or 7.
	 */
	private void handleShift() {
		DebugLogger.logDebug(TAG, AltStringTable.decode(""));			
		
		switch(this.curKeyPad.keyPadType)
		{
		case 5:
			this.showKeypad(6);
			break;
		case 6:
			// Key 33 is the shift key; its image and description change to show caps-lock state
			// before the keypad is re-shown.
			if(this.transKeyViewData.shiftOnce)
			{
				if(!m_isUpperFixMode)
				{
					this.m_isUpperFixMode =true;
					this.transKeyViewData.upperFixMode = true;
					String picName = Sha1.unscramble("");
					curKeyPad.keys[33].setContentDescription(AltStringTable.decode(""));
					DebugLogger.logDebug(TAG, Sha1.unscramble(""));
					
					curKeyPad.setKeyImage(curKeyPad.keys[33], picName, picName + AltStringTable.decode(""));

					this.showKeypad(6);
				}
				else
				{
					m_isUpperFixMode =false;
					this.transKeyViewData.upperFixMode = false;
					String picName = Sha1.unscramble("");
					curKeyPad.keys[33].setContentDescription(AltStringTable.decode(""));
					DebugLogger.logDebug(TAG, Sha1.unscramble(""));
					curKeyPad.setKeyImage(curKeyPad.keys[33], picName, picName + AltStringTable.decode(""));
					
					this.showKeypad(5);
				}
			}
			else {
				// Without shiftOnce, shift on the upper pad always returns to lowercase.
				curKeyPad.keys[33].setContentDescription(Sha1.unscramble(""));

				this.showKeypad(5);
			}
			break;
		case 7:
			this.showKeypad(8);
			break;
		case 8:
			if(this.transKeyViewData.shiftOnce)
			{
				if(!m_isUpperFixMode)
				{
					this.m_isUpperFixMode =true;
					this.transKeyViewData.upperFixMode = true;
					String picName = AltStringTable.decode("");
					curKeyPad.keys[33].setContentDescription(Sha1.unscramble(""));
					DebugLogger.logDebug(TAG, AltStringTable.decode(""));
					
					curKeyPad.setKeyImage(curKeyPad.keys[33], picName, picName + Sha1.unscramble(""));

					this.showKeypad(8);
				}
				else
				{
					m_isUpperFixMode =false;
					this.transKeyViewData.upperFixMode = false;
					String picName = AltStringTable.decode("");
					curKeyPad.keys[33].setContentDescription(Sha1.unscramble(""));
					DebugLogger.logDebug(TAG, AltStringTable.decode(""));
					curKeyPad.setKeyImage(curKeyPad.keys[33], picName, picName + Sha1.unscramble(""));
					
					this.showKeypad(7);
				}
			}
			else {
				curKeyPad.keys[33].setContentDescription(AltStringTable.decode(""));

				this.showKeypad(7);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Scales the keypad by landKeypadScale on both axes and, the first time only, moves it down by
	 * half the height it lost.
	 */
	private void setKeypadScale()	{
		curKeyPad.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		float height = curKeyPad.getMeasuredHeight();

		curKeyPad.setScaleX(landKeypadScale);
		curKeyPad.setScaleY(landKeypadScale);

		// A Y of 0 means no offset has been applied yet; after the first move this block is
		// skipped.
		if(curKeyPad.getY() == 0)
		{
			// A measured height of 800 at scale 0.7 loses 240, so the keypad moves down 120.
			height = height * (float)(1.0f - landKeypadScale);
			
			curKeyPad.setY(curKeyPad.getY() + (height / 2.0f));

			if(transKeyViewData.scaleKeyboardContainer)	{
				

			View keyboardContainer = findViewById(
					getResources().getIdentifier(AltStringTable.decode(""),
							Sha1.unscramble(""), this.context.getPackageName()));

			keyboardContainer.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			float pHeight = keyboardContainer.getMeasuredHeight();

			keyboardContainer.setScaleX(landKeypadScale);
			keyboardContainer.setScaleY(landKeypadScale);

			// The container is placed at the keypad's lost height plus half of its own; 240 plus a
			// 200 px container gives 240 + 30 = 270.
			pHeight = (height + (pHeight * (1.0f - landKeypadScale)) / 2.0f);
			
			keyboardContainer.setY(pHeight);
			keyboardContainer.setX(curKeyPad.getX());
			
			}
		}
	}

	/**
	 * Disables the space key on any non-number pad when input is exactly full; otherwise enables
	 * it.
	 */
	private void setSpaceKeyClickable() {
		
		if(curKeyPad == null || transKeyViewData == null)
			return;
		
		if((curKeyPad.keyPadType != 4) && (transKeyViewData.maxLength == transKeyViewData.inputLength))
		{
			View spaceView = curKeyPad.getSpaceKey();
			if(spaceView != null) {
				spaceView.setClickable(false);
			}
		}
		else
		{
			View spaceView = curKeyPad.getSpaceKey();
			if(spaceView != null) {
				spaceView.setClickable(true);
			}
		}
	}

	/**
	 * Reads the context's theme resource id through a reflected no-argument method.
	 */
	private int getThemeId() {
		try {
			Method method = Context.class.getMethod(Sha1.unscramble(""), null);
			method.setAccessible(true);
			return (Integer) method.invoke(context, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any reflection failure returns 0, which matches none of the fullscreen themes.
			return 0;
		}
	}

	/**
	 * Number of encrypted blocks currently stored.
	 */
	public int getInputLength() {
		return transKeyViewData.inputLength;
	}

	/**
	 * Must be called before popups are drawn, since the status bar and left soft bar lookups read
	 * this window.
	 */
	public void setWindow(Window kWindow) {
		this.kWindow = kWindow;
	}
	
}

/*
 * Draws one securities item as an Android View: a name row, a lower row with market text and code,
 * and optionally a small candle, status images and a memo icon. XML and script properties arrive
 * as key/value strings through initProperty and are sent by key to setter methods found by
 * reflection. Candle price keys instead become TRInfo bindings, which initAfterCreate connects to
 * the DataManager. setCodeData turns a code into name, code and market texts, and updateOutputData
 * and updateRealData feed setCandle. initLayout divides the control's size into the TextLayout
 * boxes that onDraw paints; setType re-runs it only after initAfterCreate has set TYPE_END.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.MemoRepository;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CtlItemLabel extends View implements ConnectionControl {
    private final String LOG_TAG = "CtlItemLabel";

    /**
     * Item kind passed to the ItemMaster.getCodeItem lookups that take a type; setItemType changes
     * it, and the default is 1.
     */
    int m_nItemType = 1;
    /**
     * Market hint stored by the dataEx message; setCodeData reads it only when the master lookup
     * finds no item.
     */
    String m_sMarket = "";
    /**
     * Rectangle plus texts for one drawn area. For overseas (GTS) items, textNation keeps the raw
     * market string and textCode keeps the full code, while text holds the getGtsNationKor value
     * or the symbol. mTextSize reads the outer m_oFormMgr and m_nFontSize when the object is
     * built, so instances can only be made after the constructor has set m_oFormMgr. initLayout
     * overwrites the size anyway.
     */
    public class TextLayout{
        private int mLeft = 0;
        private int mTop = 0;
        private int mWidth = 0;
        private int mHeight = 0;
        private String text = "";
        private float mTextSize = m_oFormMgr.getFontSize(m_nFontSize);
        private String textNation = "";
        private String textCode = "";

        public void setLayout(int l, int t, int w, int h){
            mLeft = l;
            mTop = t;
            mWidth = w;
            mHeight = h;
        }

    }

	/**
	 * Key-to-method tables used by setPropMethod and getPropMethod. Every setter takes one String;
	 * every getter takes no argument and its result is turned into a String. HashMap lookups are
	 * case-sensitive, while initProperty compares its price keys ignoring case.
	 */
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	static {
		// A single try covers every registration, so if any getMethod lookup throws, the entries
		// after it are not added and the failure is only printed.
		try {
            m_SetFuncMap.put("name", CtlItemLabel.class.getMethod("setCtlName", new Class<?>[] { String.class }));
			m_SetFuncMap.put("caption", CtlItemLabel.class.getMethod("setCaption", new Class<?>[] { String.class }));
			m_SetFuncMap.put("bgcolor", CtlItemLabel.class.getMethod("setBgColor", new Class<?>[] { String.class }));
			m_SetFuncMap.put("fgcolor", CtlItemLabel.class.getMethod("setFgColor", new Class<?>[] { String.class }));
			
			m_SetFuncMap.put("left", CtlItemLabel.class.getMethod("setLeftPos", new Class<?>[] { String.class }));
			m_SetFuncMap.put("top", CtlItemLabel.class.getMethod("setTopPos", new Class<?>[] { String.class }));
			m_SetFuncMap.put("width", CtlItemLabel.class.getMethod("setWidthVal", new Class<?>[] { String.class }));
			m_SetFuncMap.put("height", CtlItemLabel.class.getMethod("setHeightVal", new Class<?>[] { String.class }));
			
			m_SetFuncMap.put("visible", CtlItemLabel.class.getMethod("setVisible", new Class<?>[] { String.class }));
			m_SetFuncMap.put("ly_vert", CtlItemLabel.class.getMethod("setLayoutVert", new Class<?>[] { String.class }));
			m_SetFuncMap.put("ly_horz", CtlItemLabel.class.getMethod("setLayoutHorz", new Class<?>[] { String.class }));
			m_SetFuncMap.put("fontsize", CtlItemLabel.class.getMethod("setFontSize", new Class<?>[] { String.class }));
            m_SetFuncMap.put("fontbold", CtlItemLabel.class.getMethod("setFontBold", new Class<?>[] { String.class }));
			m_SetFuncMap.put("bongdisp", CtlItemLabel.class.getMethod("setBongDisp", new Class<?>[] { String.class }));

			m_SetFuncMap.put("typedisp", CtlItemLabel.class.getMethod("setMarketDisp", new Class<?>[] { String.class }));
			m_SetFuncMap.put("codedisp", CtlItemLabel.class.getMethod("setCodeDisp", new Class<?>[] { String.class }));
            m_SetFuncMap.put("cdns", CtlItemLabel.class.getMethod("setCDNS", new Class<?>[] { String.class }));
			m_SetFuncMap.put("memodisp", CtlItemLabel.class.getMethod("setMemoDisp", new Class<?>[] { String.class }));


            m_GetFuncMap.put("name", CtlItemLabel.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", CtlItemLabel.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", CtlItemLabel.class.getMethod("getTopPos"));
			
			m_GetFuncMap.put("width", CtlItemLabel.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height", CtlItemLabel.class.getMethod("getHeightVal"));
			
			m_GetFuncMap.put("visible", CtlItemLabel.class.getMethod("getVisible"));

            m_GetFuncMap.put("linecount", CtlItemLabel.class.getMethod("getLineCount"));
			
		}
		catch(Exception e) { e.printStackTrace(); }
	}
    /*****************************************
     * Data Member
     *****************************************/
	
	ViewGroup.MarginLayoutParams	m_oParam;
	/**
	 * Source of colors, font sizes, resize factors, screen type and the DataManager. Nearly every
	 * method dereferences it, and TextLayout needs it at construction.
	 */
	FormManager					m_oFormMgr;
	ControlManager				m_oCtrlMgr;
    String                      m_sCtlName;
	
	private StyledTextPaint 	m_oPaint;
	/**
	 * Holds design and current positions per screen type; index 0 is left, 1 top, 2 width and 3
	 * height, as the position setters and getParams use them.
	 */
	LAYOUT 						m_oLayout;

    /**
     * Shown in place of everything else while both the name and code texts are empty.
     */
    String                      m_sHintText;
	

    /**
     * Main text color. m_nFgSubColor is used for market, code and hint text; when set through
     * setFgColor or setIsItemCode it is the same RGB at alpha 0x7F.
     */
    int m_nFgColor;
	int m_nFgSubColor;
	/**
	 * Font size index passed to m_oFormMgr.getFontSize. initLayout derives the market and code
	 * sizes by subtracting from it.
	 */
	private int m_nFontSize = 0;

	
	//Candle Data
	private float m_nStart = 0;
	/**
	 * Candle prices stored together by setCandle. A zero in open, high, low or close, which is
	 * their starting value, keeps the candle from being drawn.
	 */
	private float m_nHigh = 0;
	private float m_nLow = 0;
	private float m_nEnd = 0;
    private float m_nBase = 0;
	
	private CodeItem 			m_ItemInfo;
	private TextLayout 			m_NameLayout;		//종목명
	private TextLayout 			m_CodeLayout;		//종목코드
	private TextLayout 			m_MarketLayout;		//시장

    boolean m_isCDNS = false;
	
	private TextLayout 			m_CandleLayout;
	
	/**
	 * Bit set of TYPE_* flags that chooses which parts are laid out and drawn; it starts with
	 * market and code shown.
	 */
	private byte				m_Type = TYPE_MARKET|TYPE_CODE;
	
	/**
	 * Pixel sizes scaled from design units in calcConstSize; initLayout recomputes several of
	 * them.
	 */
	int CANDLE_WIDTH = 0;			//Candle 막대 영역 너비
	int CANDLE_WPADDING = 0;		//Candle 막대 가로 여백
	int CANDLE_HPADDING = 0;		//Candle 막대 세로 여백

	int MARGIN = 0;			// Name과 막대 영역 사이의 간격

    int IMG_WIDTH = 0;          //New 이미지 크기
    int IMG_HEIGHT = 0;         //New 이미지 크기
    int IMG_MARGIN = 0;         //New 이미지 여백

	/**
	 * Flag bits for m_Type. TYPE_END is not a display part: it marks that initAfterCreate has run,
	 * which lets setType relayout at once.
	 */
	public static final byte TYPE_MARKET    = 0x01;
	public static final byte TYPE_CODE      = 0x02;
	public static final byte TYPE_CANDLE    = 0x04;
    public static final byte TYPE_MEMO = 0x08;
	public static final byte TYPE_END       = 0x40;
	
	/**
	 * Candle body area and a wider area passed with it to ChartDrawUtils.drawCandleWithBaseLine;
	 * initLayout recomputes both when the candle bit is set.
	 */
	RectF m_candleRect;
	RectF m_baseLineRect;

    /**
     * Image slots rebuilt in onDraw from the market row position.
     */
    Rect m_rect_news;
    Rect m_rect_gongsi;
    Rect m_rect_foreign_enter;
    Rect m_rect_delay;

    /**
     * m_isNewImg, m_isGonsiImg and m_isForeignEnterImg come from setNewImage, setGonsiImage and
     * setForeignEnterImage, and choose the images onDraw puts in the market row.
     */
    boolean m_isNewImg = false;
    boolean m_isGonsiImg = false;
    boolean m_isForeignEnterImg = false;
    boolean m_isDelayImg = false;

    /**
     * Images loaded the first time they are needed and reused after that.
     */
    BitmapDrawable bd;
    BitmapDrawable bd2;
    BitmapDrawable m_bdDelay;
    BitmapDrawable m_gts_off_Image;
    BitmapDrawable m_gts_on_Image;
    BitmapDrawable bd3;

    /**
     * Overseas quote state chosen in setCodeData: 0 none, 1 delay image, 2 off image, 3 on image.
     * onDraw picks the bitmap from this number.
     */
    int m_nGtsReal = 0;
    BitmapDrawable m_bd_foreign_enter = null;

    /**
     * When set, setCodeData shows ETF as the market text instead of the master's market text.
     */
    private boolean m_isCtlETF = false;

    /**
     * Makes the name bold in onDraw when item-code mode is off; item-code mode is bold regardless.
     */
    boolean m_isFontBold = false;

	
	
	
	
	/**
	 * Declares the scriptable properties for control id 12, type ITEMNAME, matching getControlID
	 * and getControlType. A null getter or setter name makes the property one-way: linecount can
	 * only be read, and caption and the display flags can only be written.
	 */
	public static void createScriptMap(){
		ControlDescriptor oDescriptor = new ControlDescriptor(12, "ITEMNAME", CtlItemLabel.class);		
		oDescriptor.addProperty("left",		"getLeftPos", 	"setLeftPos");
		oDescriptor.addProperty("top", 		"getTopPos", 	"setTopPos");
		oDescriptor.addProperty("width", 	"getWidthVal", 	"setWidthVal");
		oDescriptor.addProperty("height", 	"getHeightVal", "setHeightVal");
		oDescriptor.addProperty("visible", 	"getVisible",	"setVisible");
        oDescriptor.addProperty("caption", 	null, "setCaption");		
		oDescriptor.addProperty("ly_vert", 	null, "setLayoutVert");
		oDescriptor.addProperty("ly_horz", 	null, "setLayoutHorz");
		oDescriptor.addProperty("bgcolor", 	null, "setBgColor");
		oDescriptor.addProperty("fgcolor", 	null, "setFgColor");
		oDescriptor.addProperty("fontsize", null, "setFontSize");
        oDescriptor.addProperty("fontbold", null, "setFontBold");
		oDescriptor.addProperty("bongdisp", null, "setBongDisp");
		oDescriptor.addProperty("typedisp", null, "setMarketDisp");
		oDescriptor.addProperty("codedisp", null, "setCodeDisp");
        oDescriptor.addProperty("linecount", "getLineCount", null);
        oDescriptor.addProperty("memodisp", null, "setMemoDisp");
	}

    /**
     * Set through setDesignType. setIsItemCode uses value 1 to choose form color 95 instead of
     * color 19.
     */
    private int m_nDesignType = 0;

    /**
     * Takes the layout manager from the control manager, starts with form colors 95 and 96 on a
     * transparent background, and scales the fixed sizes once. The TextLayout boxes are created
     * later, by initLayout.
     */
    public CtlItemLabel(Context context, FormManager oFormMgr, ControlManager oCtrlMgr) {
		super(context);

		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;
		m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);
		m_oPaint = new StyledTextPaint(context);

        m_nFgColor = m_oFormMgr.getColor(95);
		m_nFgSubColor = m_oFormMgr.getColor(96);
        m_nGtsReal = 0;

		setBackgroundColor(Color.TRANSPARENT);
		calcConstSize();
	}

	/**
	 * Routes initial XML and script values. The price keys, compared ignoring case, only record
	 * TRInfo bindings. base, open, high, low and close fill arrImport slots 0 to 4 in the order
	 * setCandle takes them; realhigh, reallow and realclose fill arrRealImport 0 to 2. A null
	 * value leaves the slot empty. Every other key goes to setProperty.
	 */
	public void initProperty(String strKey, String strVal){
		if(strKey == null)
			return;
		
		// This test stands apart from the else-if chain below. A base key therefore also falls
		// into the final else and reaches setProperty, where no set entry named base exists, so
		// nothing more happens.
		if(strKey.equalsIgnoreCase("base")) {
			if(strVal != null)
				arrImport[0] = new TRInfo(strVal, false);	// 기준가
		}		
		if(strKey.equalsIgnoreCase("open")) {
			if(strVal != null)
				arrImport[1] = new TRInfo(strVal, false);	// 시가
		}
		else if(strKey.equalsIgnoreCase("high")) {
			if(strVal != null)
				arrImport[2] = new TRInfo(strVal, false);	// 고가
		}
		else if(strKey.equalsIgnoreCase("low")) {
			if(strVal != null)
				arrImport[3] = new TRInfo(strVal, false);		// 저가
		}
		else if(strKey.equalsIgnoreCase("close")) {
			if(strVal != null)
				arrImport[4] = new TRInfo(strVal, false);
		}
		else if(strKey.equalsIgnoreCase("realhigh")) {
			if(strVal != null)
				arrRealImport[0] = new TRInfo(strVal, true);	// 고가
		}
		else if(strKey.equalsIgnoreCase("reallow")) {
			if(strVal != null)
				arrRealImport[1] = new TRInfo(strVal, true);	// 저가
		}
		else if(strKey.equalsIgnoreCase("realclose")) {
			if(strVal != null)
				arrRealImport[2] = new TRInfo(strVal, true);			// 종가			
		}
		else {  
			setProperty(strKey, strVal);
		}
	}
	
	@Override
    public void reloaded(){
    }

    /**
     * Recomputes the current position through the layout manager, then rebuilds the inner boxes
     * from it.
     */
    public void recalcLayout(){
        m_oLayout.recalcLayout(this);
        initLayout();
    }
	
    /**
     * Must stay equal to the id given to the ControlDescriptor in createScriptMap.
     */
    public int getControlID(){
            return 12;
    }
    public String getControlType(){ return "ITEMNAME"; }

    public void setOwnerDelegate(OwnerDelegate oAnchor){
    	
    }

    /**
     * Passes the value on as the single argument of the mapped setter; an unknown key is ignored
     * without logging.
     */
    public void setProperty(String strKey, String strValue){
    	if(strKey != null){
    		//노멀 속성값/메서드 실행 방식
    		setPropMethod(strKey, strValue);
    	}
    }    
    public String getProperty(String strKey){
    	return getPropMethod(strKey);
    }
    /**
     * Returns the getter's result as a String. It returns an empty string when the key is null or
     * empty, has no getter, the call throws, or the getter returns null. Exceptions are logged and
     * do not leave this method.
     */
    private String getPropMethod(String strKey, Object...values) {    	

		if ((strKey != null) && (!strKey.isEmpty()) && (m_GetFuncMap != null)) {

			Method oMethod = m_GetFuncMap.get(strKey);
			if (oMethod != null) {
				try {
					Object objResult = null;

					// getProperty passes no extra values, so the getter is called with no
					// arguments.
					if ((values == null) || (values.length == 0)) {
						objResult = oMethod.invoke(this);
					} else {
						objResult = oMethod.invoke(this, values);
					}

					if (objResult != null) {
						return objResult.toString();
					}
				} catch (Exception e) {
					// An exception thrown inside the getter arrives wrapped, and the wrapped cause
					// is logged rather than the wrapper.
					if (e instanceof InvocationTargetException) {
						Throwable oInternalTE = ((InvocationTargetException) e)
								.getTargetException();

						if (oInternalTE != null) {
							AppLogger
									.w(LOG_TAG,
											"=== getPropMethod Exception : ["
													+ strKey
													+ "] Cause ["
													+ oInternalTE
															.getClass()
															.getSimpleName()
													+ "] > "
													+ oInternalTE.getMessage());

						} else {
							AppLogger
									.w(LOG_TAG,
											"=== getPropMethod Exception : ["
													+ strKey
													+ "] Internal Cause is NULL > "
													+ e.getMessage());
						}
					} else {
						AppLogger
								.w(LOG_TAG,
										"=== getPropMethod Exception : No Get Method ["
												+ strKey
												+ "] - Reflection API Error ["
												+ e.getClass().getSimpleName()
												+ "] > " + e.getMessage());
					}
				}
			}
		}

		return "";
	}

    /**
     * Calls the mapped setter with values as its argument list; setProperty passes one String,
     * possibly null, which fits the one-String setters. Reflection errors and exceptions from the
     * setter are logged and swallowed. A bad value, such as a non-numeric fontsize, therefore
     * leaves the old state in place.
     */
    private void setPropMethod(String strKey, Object...values) {

    	if ((strKey != null) && (!strKey.isEmpty()) && (m_SetFuncMap != null)) {
    		Method oMethod = m_SetFuncMap.get(strKey);

    		if (oMethod != null) {

    			try {
    				oMethod.invoke(this, values);
    			} catch (Exception ex) {

    				if (ex instanceof InvocationTargetException) {
    					Throwable oInternalTE = ((InvocationTargetException) ex)
    							.getTargetException();

    					if (oInternalTE != null) {
    						AppLogger
    								.w(LOG_TAG,
    										"=== setPropMethod Exception : ["
    												+ strKey
    												+ "] Cause ["
    												+ oInternalTE.getClass()
    														.getSimpleName()
    												+ "] > " + oInternalTE);

    					} else {
    						AppLogger
    								.w(LOG_TAG,
    										"=== setPropMethod Exception : ["
    												+ strKey
    												+ "] Internal Cause is NULL > "
    												+ ex);
    					}
    				} else {
    					AppLogger
    							.w(LOG_TAG,
    									"=== setPropMethod Exception : No Set Method ["
    											+ strKey
    											+ "] - Reflection API Error ["
    											+ ex.getClass().getSimpleName()
    											+ "] > " + ex);
    				}
    			}
    		}

    	}
    }
    
    /////////////////////////////////////////////////////////////////////////
	//
	//				- Common Procedure.
	//
	////////////////////////////////////////////////////////////////////////
	
  public void changeLayoutMode(int nMode){
      // Applies the stored layout for the given mode; setLayoutVert uses 0 and setLayoutHorz uses
      // 1.
      setLayout(nMode);
  }

  public boolean isVisible(){
      return m_oLayout.isVisible();
  }

  public String getCtlName(){
      return m_sCtlName;
  }

  public String getCaption(){
      return null;
  }

  public String getDisplayCaption(){
      return null;
  }

  public void onChangeParentSize(int par_Width, int par_Height,
                  int cur_Width, int cur_Height){
          //Do Nothing.
  }

	public void setCtlName(String strCtlName){
      m_sCtlName = strCtlName;
	}
	
	/**
	 * Creates the FixedLayout params once, with the width and height current at that moment. Later
	 * calls refresh only the left and top margins, so a later size change does not reach the
	 * returned params.
	 */
	public ViewGroup.MarginLayoutParams getParams(){
		if( m_oParam == null)
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
    m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
		return m_oParam;
	}
	
	/**
	 * Binds the price fields first, then sets TYPE_END. From then on, setType calls re-run
	 * initLayout; before this, type changes only flip bits.
	 */
	public void initAfterCreate(){
		this.connectDataInfo();
		m_Type |= TYPE_END;
	}
	public void initDone(){
	}

	/**
	 * Applies every attribute of the element in document order through initProperty, then lays out
	 * once. That single layout is when fontsize, cdns and the display flags, which only set state,
	 * take effect.
	 */
	public Boolean initWithXMLAttribute(TBXML oXMLDoc, TBXML.TBXMLElement pElement){
		TBXML.TBXMLAttribute a = pElement.firstAttribute;
		while(a != null){
			String sKey = oXMLDoc.attributeName(a);
			String sValue = oXMLDoc.attributeValue(a);
			initProperty(sKey, sValue);
			a = a.next;
		}
		initLayout();
		return true;
	}
	

	/////////////////////////////////////////////////////////////////////////
	//
	//				- Property Procedure.
	//
	////////////////////////////////////////////////////////////////////////
    boolean b_isItemCode = false;

    /**
     * Returns the shown name, or an empty string before initLayout has created the box.
     */
    public String getNameData() {
        if (m_NameLayout != null)
            return m_NameLayout.text;
        return "";
    }

    /**
     * For overseas items the shown code text is the symbol, so the full code kept in textCode is
     * returned instead.
     */
    public String getCodeData() {
        if (m_CodeLayout != null && m_ItemInfo != null) {
            if (isGTSCode())
                return m_CodeLayout.textCode;
            else
                return m_CodeLayout.text;
        }
        return "";
    }


    /**
     * Turns item-code styling on or off. On: the main color becomes form color 95 for design type
     * 1 or color 19 otherwise, the sub color is that color at alpha 0x7F, the name becomes bold
     * and the view becomes clickable. Off: only the flag and clickability change, while colors and
     * bold stay. The flag also moves the lower rows in initLayout, which this method does not
     * call.
     */
    public void setIsItemCode(boolean isItemCode){
        b_isItemCode = isItemCode;
        if( isItemCode ){
            if( m_nDesignType == 1 ){
                m_nFgColor = m_oFormMgr.getColor(95);
            }else{
                m_nFgColor = m_oFormMgr.getColor(19);
            }
            m_nFgSubColor = Color.argb( 0x7F, Color.red( m_nFgColor ), Color.green( m_nFgColor ), Color.blue( m_nFgColor ));
            m_isFontBold = true;

            setClickable(true);
        }else{
            setClickable(false);
        }
    }
		
    /**
     * For overseas items returns the market string as given to setMarketData, not the nation text
     * that is displayed.
     */
    public String getMarketData() {
        String szMarket = m_MarketLayout.text;
        if (isGTSCode())
            szMarket = m_MarketLayout.textNation;
        return szMarket;
    }

    public String getLeftPos(){
        return m_oLayout.getDesignStrPos(0);
    }

    /**
     * Each position setter stores the design value and relayouts at once for the form's current
     * screen type, unlike setType.
     */
    public void setLeftPos(String leftVal){
    	m_oLayout.setDesignPos(0, leftVal);
    	setLayout(m_oFormMgr.getScreenType());
    }

    public String getTopPos(){
    	return m_oLayout.getDesignStrPos(1);
    }
    public void setTopPos(String topVal){
    	m_oLayout.setDesignPos(1, topVal);
    	setLayout(m_oFormMgr.getScreenType());
    }
    public String getWidthVal(){
    	return m_oLayout.getDesignStrPos(2);
    }
    public void setWidthVal(String widthVal){
    	m_oLayout.setDesignPos(2, widthVal);
    	setLayout(m_oFormMgr.getScreenType());
    }
    public String getHeightVal(){
    	return m_oLayout.getDesignStrPos(3);
    }
    
    public void setHeightVal(String heightVal){
    	m_oLayout.setDesignPos(3, heightVal);
    	setLayout(m_oFormMgr.getScreenType());
    }

	/**
	 * Reports "1" or "0" for script use.
	 */
	public String getVisible(){
    	if( m_oLayout.isVisible() )
    			return "1";
    	return "0";
	}
    public void setVisible(String strVal){
    	m_oLayout.setVisible(strVal);
    	setLayout(m_oFormMgr.getScreenType());
    }

    /**
     * Stores the layout properties for mode 1 and applies that mode. When that mode is marked
     * invisible the view is set to GONE; this method only hides the view and never shows it.
     */
    public void setLayoutHorz(String strVal){
        m_oLayout.setLayoutProps(strVal, 1);
        setLayout(1);
        if( !m_oLayout.m_isVisible[1] )
            setVisibility(View.GONE);
    }

    public void setLayoutVert(String strVal){
        m_oLayout.setLayoutProps(strVal, 0);
        setLayout(0);
        if( !m_oLayout.m_isVisible[0] )
            setVisibility(View.GONE);
    }
    
    /**
     * Predicts how many lines drawCDNSName uses. The name is wrapped to the control width, and the
     * code plus two spaces either fits after the last name line or takes one more line. Example: a
     * name wrapping into 2 blocks, the last 120 px wide, with a 70 px code in a 180 px control
     * gives 190 > 180, so the result is 3. It changes the typeface and size of the shared paint.
     */
    public String getLineCount(){
        if( m_NameLayout == null || m_CodeLayout == null) {
            return "0";
        }else {
            String szName = m_NameLayout.text == null ? "" : m_NameLayout.text;
            String szCode = m_CodeLayout.text == null ? "" : m_CodeLayout.text;
            // With nothing to show, the count is zero rather than one.
            if( szName.isEmpty()&& szCode.isEmpty()) return "0";

            m_oPaint.setTypeface(ResourceManager.getFont());
            m_oPaint.setTextSize(m_NameLayout.mTextSize);
            int textW = m_oLayout.getPos(2);

            StyledTextPaint.TextLayoutInfo textInfo = m_oPaint.getTextPaintInfo(szName, textW, 0, 0);
            float fCodeWidth = m_oPaint.getTextWidth(szCode + "  ");

            //한줄에 표시 가능 여부 판단
            boolean isOneLine = textInfo.arrTextBlock.get(textInfo.arrTextBlock.size() - 1).width + fCodeWidth <= textW ? true : false;

            int nLineCnt = isOneLine ? textInfo.arrTextBlock.size() : textInfo.arrTextBlock.size() + 1;
            return String.format("%d", nLineCnt );
        }

    }
		
	/**
	 * Both read the name box, so initLayout must have run first.
	 */
	public float getTextSize(){
		return m_NameLayout.mTextSize;
	}
    public float getFontSize(){
        return m_NameLayout.mTextSize;
    }
	
	/////////////////////////////////////////////////////////////////////////
	//
	//				- Action Procedure.
	//
	////////////////////////////////////////////////////////////////////////
    public void destroy(){
    }
	
	/**
	 * Converts design-unit sizes to screen pixels. It runs in the constructor and on every
	 * screen-type change, and initLayout then overrides the candle width and vertical padding.
	 */
	public void calcConstSize(){

		MARGIN = m_oFormMgr.calcHResize(7);
		CANDLE_WIDTH = m_oFormMgr.calcHResize(25);
		CANDLE_WPADDING = m_oFormMgr.calcHResize(6);
		CANDLE_HPADDING = m_oFormMgr.calcVResize(8);

		IMG_WIDTH = m_oFormMgr.calcHResize(18);
		IMG_HEIGHT = m_oFormMgr.calcVResize(18);
		IMG_MARGIN = m_oFormMgr.calcVResize(0);

	}

    /**
     * Any orientation value other than 0 counts as landscape.
     */
    public boolean isLandscape(){
        return AppUtil2.getOrientationEx()==0 ? false : true;
    }
	/**
	 * Divides the control's width and height into the candle, name, market and code boxes and sets
	 * their font sizes. Example without a candle, width 200, height 60, MARGIN 7, item-code mode
	 * off: the market and code rows start at y 39 (0.65 of the height), each 21 high and 93 wide.
	 * The name then gets y 6 (10 percent) and height 60 − 21 − 6 = 33, with width 193. Changes to
	 * m_Type, b_isItemCode, m_isCDNS or m_nFontSize show only after this runs again.
	 */
	public void initLayout(){
		int nWidth = m_oLayout.getPos(2);
		int nHeight = m_oLayout.getPos(3);

		int nCandleW = 0;

		MARGIN = m_oFormMgr.calcHResize(7);
        CANDLE_WIDTH = 0;
		CANDLE_WPADDING = m_oFormMgr.calcHResize(6);
		// The vertical candle padding becomes 22 percent of the height here, replacing the value
		// calcConstSize set.
		CANDLE_HPADDING = (int) ( nHeight * 0.22);
	
		if((m_Type & TYPE_CANDLE) != 0){
			
			CANDLE_WIDTH = m_oFormMgr.calcHResize(24);

			// The body is the candle column minus padding on both sides; with 24 and 6 pixels that
			// leaves 12. With height 60 the padding is 13, so the body spans y 13 to 47.
			nCandleW = CANDLE_WIDTH - CANDLE_WPADDING*2;

			int nTop = CANDLE_HPADDING;
			int nH = nHeight - nTop*2;

			if(m_CandleLayout == null){
				m_CandleLayout = new TextLayout();
			}
			m_CandleLayout.setLayout(0,CANDLE_HPADDING, CANDLE_WIDTH, nH);

			if(m_candleRect == null){
				m_candleRect = new RectF();
			}
			m_candleRect.set(CANDLE_WPADDING, nTop, CANDLE_WPADDING+nCandleW, nTop+nH);

			if(m_baseLineRect == null){
				m_baseLineRect = new RectF();
			}
			// This rectangle spans the column less half the padding on each side, so it is wider
			// than the body; with 24 and 6 it runs from x 3 to 21.
			m_baseLineRect.set(CANDLE_WPADDING/2, m_CandleLayout.mTop, CANDLE_WIDTH-CANDLE_WPADDING/2, m_CandleLayout.mTop+m_CandleLayout.mHeight);

		}

		// These stay 0 for a hidden row, so the name takes the whole height when both lower rows
		// are hidden.
		int nMarketH = 0, nCodeH = 0;
		if( (m_Type & TYPE_MARKET) != 0 ){

            int nMarketY = 0;
            // Item-code mode starts the row at 7/12 of the height (35 for 60) instead of 0.65
            // (39).
            if( b_isItemCode ) nMarketY = nHeight*7/12;
            else                nMarketY = (int)(nHeight*0.65f);

			// Half of the width left after the candle body, less MARGIN.
			int nMarketW = (nWidth - nCandleW) / 2 - MARGIN;

			nMarketH = (int) (nHeight * 0.35f);


			if(m_MarketLayout == null)
				m_MarketLayout = new TextLayout();

			if( (m_Type & TYPE_CANDLE) != 0 )
				m_MarketLayout.setLayout(CANDLE_WIDTH, nMarketY, nMarketW, nMarketH );
			else
				m_MarketLayout.setLayout( 0, nMarketY, nMarketW, nMarketH);

            if( b_isItemCode ){
                m_MarketLayout.mTextSize = m_oFormMgr.getFontSize(m_nFontSize-7);
                if( isLandscape() )
                    m_MarketLayout.mTextSize = m_oFormMgr.getFontSize(m_nFontSize-7);
            }else
                m_MarketLayout.mTextSize = m_oFormMgr.getFontSize(m_nFontSize-8);

		}

		if( (m_Type & TYPE_CODE) != 0 ){

            // The code box starts at the right edge of the text area. onDraw does not use mLeft
            // and right-aligns the code against the view width instead.
            int nCodeX = nWidth - nCandleW;

            int nCodeY = 0;

            if( b_isItemCode ) nCodeY = nHeight*7/12;
            else                nCodeY = (int)(nHeight*0.65f);

            int nCodeW = 0;

            if( nCandleW > 0 )   nCodeW = (nCodeX - MARGIN) / 2;
            else                nCodeW = nWidth/2 - MARGIN;

			nCodeH = (int) (nHeight * 0.35f);

            // In CDNS mode drawCDNSName draws the code inline, so the code row takes no height and
            // its box is zeroed.
            if( m_isCDNS ) { nCodeH = 0; }

			if(m_CodeLayout == null)
				m_CodeLayout = new TextLayout();

            if( !m_isCDNS ) {
                if ((m_Type & TYPE_CANDLE) != 0)
                    m_CodeLayout.setLayout(nCodeX + CANDLE_WIDTH, nCodeY, nCodeW, nCodeH);
                else
                    m_CodeLayout.setLayout(nCodeX, nCodeY, nCodeW, nCodeH);
            }else{
                m_CodeLayout.setLayout(0,0,0,0);
            }

            if( b_isItemCode ) {
                m_CodeLayout.mTextSize = m_oFormMgr.getFontSize(m_nFontSize-7);
                if( isLandscape() )
                    m_CodeLayout.mTextSize = m_oFormMgr.getFontSize(m_nFontSize-7);
            }else
                m_CodeLayout.mTextSize = m_oFormMgr.getFontSize(m_nFontSize-6);

		}

		if(m_NameLayout == null)
			m_NameLayout = new TextLayout();

		// The name gets the height above the taller lower row. When any lower row exists, the name
		// is also moved down by 10 percent of the height and shrunk by the same amount.
		int nNameH = nHeight - Math.max(nMarketH, nCodeH);
		int nNameY = 0;
		if( nNameH != nHeight ){
			nNameY = (int)((float)nHeight*0.1);
			nNameH = nNameH - nNameY;
		}
		if( (m_Type & TYPE_CANDLE) != 0 )
			m_NameLayout.setLayout(CANDLE_WIDTH, nNameY, nWidth - nCandleW - MARGIN, nNameH);
		else
			m_NameLayout.setLayout(0, nNameY, nWidth - nCandleW - MARGIN, nNameH);

		// The name starts at the unreduced font size; onDraw may shrink it further while drawing.
		m_NameLayout.mTextSize = m_oFormMgr.getFontSize(m_nFontSize);

	}
	

    /**
     * This control takes no input data.
     */
    public boolean updateInputData(ControlData oData){
		return false;
	}

    /**
     * Collects base, open, high, low and close for a TR output from every record, so a later
     * record overwrites an earlier one. The candle is set only when all five strings are non-empty
     * and bResult is still true. bResult holds the outcome of the most recent getFieldData call,
     * and the check loop can only clear it; that flag is returned.
     */
    public boolean updateOutputData(ControlData oData){
    	DataManager oDataMgr = m_oFormMgr.getDataManager();
    	
    	int nTR = oData.nTranIndex;
    	int nBlock = oData.nBlockIndex;
    	
    	boolean bResult = false;
    	FieldDataHolder oFieldHolder = new FieldDataHolder();     	
    	
        // One empty string per arrImport slot, so an unbound or unfilled slot fails the
        // completeness check.
        String[] strValue = new String[]{"","","","",""};
    	
    	for(int j=0; j<oData.nCount; j++ ){
            for(int i=0; i<TRAN_CNT; i++ ){
                TRInfo trinfo = arrImport[i];
                if( trinfo == null ) continue;

                // A binding that yields no field for this TR and block is skipped.
                TRInfo.TRBlockField oField = trinfo.findIndex(nTR, nBlock);
                if(oField==null) continue;

                bResult = oDataMgr.getFieldData(false, j, oField.m_nTRIndex, oField.m_nBlockIndex, oField.m_nFieldIndex, oFieldHolder);
                if(bResult) {
                    strValue[i] = oFieldHolder.strData.trim();
                }

            }
        }

        for(int i=0; i<TRAN_CNT; i++ ){
        	if(strValue[i] == null || strValue[i].equals("")){
        		bResult = false;
        		break;
        	}
        }

    	// Float.parseFloat throws NumberFormatException for non-numeric strings, and that
    	// exception leaves this method.
    	if(bResult)
    		setCandle(Float.parseFloat(strValue[0]), Float.parseFloat(strValue[1]), Float.parseFloat(strValue[2]), Float.parseFloat(strValue[3]) , Float.parseFloat(strValue[4]));
    		
    	
    	return bResult;

    }

    /**
     * Slot order follows setCandle's parameters: base, open, high, low, close for TR data, and
     * high, low, close for real-time data.
     */
    TRInfo[] arrImport = new TRInfo[TRAN_CNT];
    TRInfo[] arrRealImport = new TRInfo[REAL_CNT];

    public static final int REAL_CNT = 3;
    public static final int TRAN_CNT = 5;

    /**
     * Real-time updates supply only high, low and close; base and open are kept from the last
     * setCandle call. All three values must be present, as in updateOutputData.
     */
    public void updateRealData(ControlData oData){
    	DataManager oDataMgr = m_oFormMgr.getDataManager();
    	
    	int nTR = oData.nTranIndex;
    	int nBlock = oData.nBlockIndex;
    	
    	boolean bResult = false;
    	FieldDataHolder oFieldHolder = new FieldDataHolder();     	
    	
        // Unlike updateOutputData, this array starts with nulls, and the null test below covers
        // unbound slots.
        String[] strValue = new String[REAL_CNT];

    	
    	for(int j=0; j<oData.nCount; j++ ){
            for(int i=0; i<REAL_CNT; i++ ){
                TRInfo trinfo = arrRealImport[i];
                if( trinfo == null ) continue;

                TRInfo.TRBlockField oField = trinfo.findIndex(nTR, nBlock);
                if(oField==null) continue;

                bResult = oDataMgr.getFieldData(true, j, oField.m_nTRIndex, oField.m_nBlockIndex, oField.m_nFieldIndex, oFieldHolder);
                if(bResult) {
                    strValue[i] = oFieldHolder.strData.trim();
                }

            }
        }

        for(int i=0; i<REAL_CNT; i++ ){
        	if(strValue[i] == null || strValue[i].equals("")){
        		bResult = false;
        		break;
        	}
        }

    	if(bResult)
            setCandle(/*Base*/ m_nBase, m_nStart, Float.parseFloat(strValue[0]), Float.parseFloat(strValue[1]), Float.parseFloat(strValue[2]));


    }
    
    /**
     * Draws the name and code as one flowing text from the view's top-left, without using the box
     * positions. The name is wrapped to the control width in the main color. The code, in the sub
     * color and code size, follows the last line when it fits there with two spaces, or goes on a
     * new line below.
     */
    private void drawCDNSName(Canvas canvas) {

        // Needs both boxes from initLayout; when both texts are empty nothing is drawn.
        if( m_NameLayout == null || m_CodeLayout == null) {
            return;
        }
        else {
            String szName = m_NameLayout.text == null ? "" : m_NameLayout.text;
            String szCode = m_CodeLayout.text == null ? "" : m_CodeLayout.text;
            if( szName.isEmpty()&& szCode.isEmpty()) return;

            m_oPaint.setTextSize(m_NameLayout.mTextSize);
            m_oPaint.setColor( this.m_nFgColor);

            int textW = m_oLayout.getPos(2);

            float fCodeWidth = m_oPaint.getTextWidth(szCode + "  ");
            StyledTextPaint.TextLayoutInfo textInfo = m_oPaint.getTextPaintInfo(szName, textW, 0, 0);
            StyledTextPaint.TextBlock TB = textInfo.arrTextBlock.get(textInfo.arrTextBlock.size() - 1);

            //한줄에 표시 가능 여부 판단
            boolean isOneLine = true;
            // Uses the same fit test as getLineCount, so the two agree on the line count.
            if( TB.width + fCodeWidth > textW ) {
                m_oPaint.getLineHeight(0);
                isOneLine = false;
            }

            // The first baseline sits one ascent below the top, and each later line moves down by
            // the line height.
            float fAscent = -m_oPaint.getFontMetrics().ascent;
            int nLineHeight = m_oPaint.getLineHeight(0);
            float fSY = fAscent + 0;  //첫 줄의 기준선 Y 좌표

            //문자열 그리기
            for (int nLine = 0; nLine < textInfo.arrTextBlock.size(); nLine++) {
                TB = textInfo.arrTextBlock.get(nLine);
                canvas.drawText(TB.text, TB.start, TB.start + TB.length, 0, fSY , m_oPaint);
                fSY += nLineHeight;
            }

            m_oPaint.setTextSize(m_CodeLayout.mTextSize);
            m_oPaint.setColor( m_nFgSubColor );
            int nCodeLineHeight = m_oPaint.getLineHeight(0);

            Paint.FontMetrics fm1 = m_oPaint.getFontMetrics();

            //마지막 Line 과 한줄에 표시가 가능하면
            if( isOneLine ) {
                // The code starts right after the width of the last name line; the two leading
                // spaces give the gap.
                float fX = TB.width + 0;
                // fSY is now the baseline of the line after the last name line. Subtracting the
                // line height and ascent gives the top of the last line, and adding the height
                // difference bottom-aligns a code-size line within it. Adding the code ascent then
                // gives the code baseline, and one scaled pixel lifts it slightly.
                float fY = fSY - (nLineHeight + fAscent) + (nLineHeight - nCodeLineHeight) - fm1.ascent - m_oFormMgr.calcHResize(1);
                canvas.drawText( "  " + szCode, fX, fY, m_oPaint);
            }else {
                // 두줄에 표시
                canvas.drawText(szCode, 0, fSY - fAscent - fm1.ascent + m_oFormMgr.calcHResize(1), m_oPaint );
            }

        }

    }


    /**
     * Paints in this order: the hint (alone), the name, the market row with its images, the code,
     * the candle and the memo icon. Each text part sets its own size, color and typeface on the
     * shared paint, because earlier parts and reduceTextSize leave it changed.
     */
    @Override
    protected void onDraw(Canvas canvas){
    	super.onDraw(canvas);
        m_oPaint.setTextAlign(Paint.Align.LEFT);
        m_oPaint.setTypeface(ResourceManager.getFont());

        // The hint replaces all other drawing while neither the name nor the code has text.
        if( m_sHintText != null && m_sHintText.length() != 0 &&
                (m_NameLayout == null || m_NameLayout.text.length() == 0 ) &&
                (m_CodeLayout == null || m_CodeLayout.text.length() == 0 )){
            canvas.save();
            int Y = (m_oLayout.getPos(3));

            if( b_isItemCode)
                m_oPaint.setColor( m_nFgSubColor );
            else
                m_oPaint.setColor(m_oFormMgr.getColor(96));
            m_oPaint.setTextSize(m_oFormMgr.getFontSize(1));
            m_oPaint.setTypeface(ResourceManager.getFont());

            canvas.drawText( m_sHintText,
                            0,
                            0 + m_oPaint.getTextAlignPos(4, 1, Y),
                            m_oPaint);
            canvas.restore();
            return ;
        }

		// Set when the name wraps; the market and code rows are then lowered by 15 percent of
		// their height.
		boolean bIsMultiLineName  = false;

		//종목명 표시
		if( m_NameLayout != null ){
			canvas.save();

            // CDNS mode replaces the boxed name drawing entirely.
            if( m_isCDNS ){
                drawCDNSName(canvas);
            }
            else {

                m_oPaint.setTextSize(m_NameLayout.mTextSize);

                // When enabled, item-code mode forces bold and other modes use bold only with
                // m_isFontBold. When disabled, the name uses form color 96 and the regular
                // typeface set at the top.
                if (isEnabled()) {
                    if (b_isItemCode == true) {
                        m_oPaint.setColor(this.m_nFgColor);
                        m_oPaint.setTypeface(ResourceManager.getFontBold());
                    } else {
                        m_oPaint.setColor(this.m_nFgColor);
                        if (this.m_isFontBold) {
                            m_oPaint.setTypeface(ResourceManager.getFontBold());
                        }

                    }
                    // ELW items with code type '3' override the name color with form color 3.
                    if (isELW() && m_ItemInfo.getCodeType() == '3') {
                        m_oPaint.setColor(m_oFormMgr.getColor(3));
                    }

                } else {
                    m_oPaint.setColor(m_oFormMgr.getColor(96));
                }

                int X = m_NameLayout.mLeft;
                int Y = m_NameLayout.mTop;
                int H = m_NameLayout.mHeight;


                int nX = X + MARGIN;
                int nY = Y;

                // Clipping keeps the name inside its box.
                canvas.clipRect(m_NameLayout.mLeft, m_NameLayout.mTop, m_NameLayout.mLeft + m_NameLayout.mWidth, m_NameLayout.mTop + m_NameLayout.mHeight);

                float fMinSize = m_oFormMgr.getFontSize(-3);

                // First tries one line, shrinking toward size index -3 until the text fits the box
                // width less two margins. If that fails, it allows size index -10 and twice the
                // box width less three margins, then lets drawTextSimple wrap. A return value
                // above 1 is treated as a wrapped name.
                if (reduceTextSize(m_NameLayout.text, m_NameLayout.mWidth - MARGIN * 2, fMinSize) == false) {

                    fMinSize = m_oFormMgr.getFontSize(-10);
                    reduceTextSize(m_NameLayout.text, (m_NameLayout.mWidth - MARGIN*3) * 2, fMinSize );

                    int nRet = m_oPaint.drawTextSimple(true, canvas,  m_NameLayout.text, nX, nY, m_NameLayout.mWidth - MARGIN * 2, m_NameLayout.mHeight, Paint.Align.LEFT, 4, 0.0f, 2);
                    if (nRet > 1) bIsMultiLineName = true;
                } else {
                    // A name that fits is drawn on one line, placed vertically within the box
                    // height by getTextAlignPos.
                    canvas.drawText(m_NameLayout.text, nX, nY + m_oPaint.getTextAlignPos(4, 1, H), m_oPaint);
                }
            }
			canvas.restore();
		}

		if( m_MarketLayout != null && (m_Type & TYPE_MARKET) != 0 ){

			canvas.save();

			m_oPaint.setTextSize(m_MarketLayout.mTextSize);
            m_oPaint.setColor( m_nFgSubColor );
            m_oPaint.setTypeface(ResourceManager.getFont());

            int X = m_MarketLayout.mLeft;
			// The market text and the status images share this row.
			int Y = m_MarketLayout.mTop + (bIsMultiLineName==true ? (int)(m_MarketLayout.mHeight*0.15):0);
			int H = m_MarketLayout.mHeight;


			int nX = X + MARGIN;
			int nY = Y;

            // 종목 이미지 표시
            if (m_isNewImg == true || m_isGonsiImg == true || m_isForeignEnterImg == true) {
                // Three IMG_WIDTH slots sit side by side from the row's left edge: m_rect_news,
                // m_rect_gongsi, then m_rect_foreign_enter. Their positions stay fixed whether or
                // not the earlier images are shown.
                int nImgY = Y - IMG_MARGIN;
                m_rect_news = new Rect(nX , nImgY , nX + IMG_WIDTH, nImgY + IMG_HEIGHT);
                m_rect_gongsi = new Rect(m_rect_news.right, nImgY , m_rect_news.right + IMG_WIDTH, nImgY + IMG_HEIGHT);
                m_rect_foreign_enter = new Rect(m_rect_gongsi.right, nImgY, m_rect_gongsi.right + IMG_WIDTH, nImgY + IMG_HEIGHT);
            }

            if( m_isNewImg ) {
                if( bd == null ) {
                    bd = (BitmapDrawable)ResourceManager.getSingleImage("ss_img_news2", m_oFormMgr.getThemeMode());
                }
                if( bd != null ) {
                    Rect src = new Rect(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
                    canvas.drawBitmap(bd.getBitmap(), src, m_rect_news, m_oPaint);
                }
            }
            if( m_isGonsiImg ) {
                if( bd2 == null ) {
                    bd2 = (BitmapDrawable)ResourceManager.getSingleImage("ss_img_gong2", m_oFormMgr.getThemeMode());
                }
                if( bd2 != null ) {
                    Rect src = new Rect(0, 0, bd2.getIntrinsicWidth(), bd2.getIntrinsicHeight());
                    canvas.drawBitmap(bd2.getBitmap(), src, m_rect_gongsi, m_oPaint);
                }
            }

            if( m_nGtsReal > 0 ){
                // The overseas status icon sits at the row start with a fixed scaled size of 19 by
                // 18.
                m_rect_delay = new Rect(nX , nY - IMG_MARGIN , nX + m_oFormMgr.calcHResize(19), nY - IMG_MARGIN + m_oFormMgr.calcVResize(18) );

                BitmapDrawable bdDelay = null;
                if( m_nGtsReal ==  1)  bdDelay = m_bdDelay;
                else if( m_nGtsReal == 2 ) bdDelay = m_gts_off_Image;
                else if( m_nGtsReal == 3 ) bdDelay = m_gts_on_Image;
                if( bdDelay != null ) {
                    m_oPaint.setAlpha(255);
                    Rect src = new Rect(0, 0, bdDelay.getIntrinsicWidth(), bdDelay.getIntrinsicHeight() );

                    Rect rcTemp = m_rect_delay;
                    // v and h are the source's height and width surplus over the target, divided
                    // by 100. The larger one stretches the target: if v is larger the width grows
                    // by a factor of 1 + v, otherwise the height grows by 1 + h. Example: a 40 by
                    // 36 image into 19 by 18 gives v 0.18 and h 0.21, so the height becomes 18 +
                    // 18 × 0.21 = 21.78, truncated to 21.
                    double v = src.height() - m_rect_delay.height();
                        v /= 100;
                    double h = src.width() - m_rect_delay.width();
                        h /= 100;

                    if( v > h ) {
                        // rcTemp is the same object as m_rect_delay, so widening it here also
                        // widens the offset the market text uses below.
                        rcTemp.right =  rcTemp.left + (int)((double)m_rect_delay.width() + m_rect_delay.width() * v );
                        canvas.drawBitmap(bdDelay.getBitmap(), src, rcTemp, m_oPaint);
                    }else if( v < h ) {
                        rcTemp.bottom = rcTemp.top + (int)((double)m_rect_delay.height() + m_rect_delay.height() * h );
                        canvas.drawBitmap(bdDelay.getBitmap(), src, rcTemp, m_oPaint);
                    }else{
                        canvas.drawBitmap(bdDelay.getBitmap(), src, m_rect_delay, m_oPaint);
                    }
                }
            }

            if( m_isForeignEnterImg ){
                if( m_bd_foreign_enter!=null){
                    Rect src = new Rect(0,0,m_bd_foreign_enter.getIntrinsicWidth(),m_bd_foreign_enter.getIntrinsicHeight());
                    canvas.drawBitmap(m_bd_foreign_enter.getBitmap(), src, m_rect_foreign_enter, m_oPaint);
                }
            }

            // Market text is drawn only when none of the three images is shown. With an overseas
            // status icon, the text starts after the icon plus 4 scaled pixels.
            if(m_isNewImg== false && m_isGonsiImg == false &&
                    m_isForeignEnterImg == false ) {
                if(m_nGtsReal> 0 ) {
                    canvas.drawText(m_MarketLayout.text, nX + m_rect_delay.width() + m_oFormMgr.calcHResize(4)
                            , nY + m_oPaint.getTextAlignPos(1, 1, H) + DisplayInfo.INLINE_WIDTH, m_oPaint);
                }
                else {
                    canvas.drawText(m_MarketLayout.text, nX , nY + m_oPaint.getTextAlignPos(1, 1, H) + DisplayInfo.INLINE_WIDTH, m_oPaint);
                }
            }
			canvas.restore();
		}
		if( m_CodeLayout != null && (m_Type & TYPE_CODE) != 0 && !m_isCDNS){
			canvas.save();
			m_oPaint.setTextSize(m_CodeLayout.mTextSize);
            m_oPaint.setColor( m_nFgSubColor );
            m_oPaint.setTypeface(ResourceManager.getFont());

            if( !TextUtils.isEmpty(m_CodeLayout.text)) {

                // The code is right-aligned against the view width, one pixel in from the edge.
                int nCodeW = (int) m_oPaint.getTextWidth(m_CodeLayout.text);

                int X = getWidth() - nCodeW - 1;

                //종목 코드 글자 사이즈 감소
                if( m_MarketLayout != null ){
                    // When the space right of the market box is narrower than the code, the code
                    // starts there instead and the box width is set to that space. The font then
                    // shrinks toward size index m_nFontSize - 15, and the code is drawn at the
                    // smallest size reached even if it still does not fit.
                    int nRealWidth = getWidth() - (m_MarketLayout.mLeft +  m_MarketLayout.mWidth + MARGIN);

                    if ( nRealWidth < nCodeW ){
                        X = m_MarketLayout.mLeft +  m_MarketLayout.mWidth + MARGIN;
                        m_CodeLayout.mWidth = nRealWidth;
                        reduceTextSize(m_CodeLayout.text, nRealWidth, m_oFormMgr.getFontSize(m_nFontSize-15) );

                    }
                }

                // Lowered like the market row when the name wraps.
                int Y = m_CodeLayout.mTop + (bIsMultiLineName == true ? (int) (m_CodeLayout.mHeight * 0.15) : 0);
                int H = m_CodeLayout.mHeight;

                int nX = X;
                int nY = Y;

                m_oPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(m_CodeLayout.text, nX, nY + m_oPaint.getTextAlignPos(1, 1, H), m_oPaint);
                canvas.restore();
            }
		}

		// The candle is shown only for stocks, overseas items, isOSFOMarket types, or when no item
		// is known.
		if( m_CandleLayout != null && (m_Type & TYPE_CANDLE) != 0  &&
                (isStock() || isGTSCode() || isOSFOMarket()  || m_ItemInfo == null ) ){

			// Any price still at 0 makes the product 0, so the candle appears only after all four
			// prices have been set.
			if( m_nStart * m_nHigh * m_nLow * m_nEnd != 0)
				ChartDrawUtils.drawCandleWithBaseLine(1, canvas,  m_oPaint, true, m_candleRect, m_baseLineRect, m_nBase, m_nStart, m_nHigh, m_nLow, m_nEnd, m_oFormMgr.getThemeMode());
		}
        // The memo icon is drawn at its natural size in the bottom-right corner, raised by
        // INLINE_WIDTH. This happens when memo display is on and MemoRepository has a memo for the
        // item code.
        if( (m_Type & TYPE_MEMO) != 0 && m_ItemInfo != null && !TextUtils.isEmpty(m_ItemInfo.getCode())){
            if( MemoRepository.get().isMemoExist(m_ItemInfo.getCode())) {
                BitmapDrawable bd = ChartDrawUtils.getMemoIcon(m_oFormMgr.getThemeMode());
                if (bd != null) {
                    m_oPaint.setAlpha(255);
                    Rect src = new Rect(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
                    Rect rcPos = new Rect( getWidth() - src.width(), getHeight() - src.height() -
                                DisplayInfo.INLINE_WIDTH, getWidth(), getHeight() - DisplayInfo.INLINE_WIDTH);
                    canvas.drawBitmap(bd.getBitmap(), src, rcPos, m_oPaint);

                }
            }

        }

    	super.onDraw(canvas);
		
		
	}
	/**
	 * Sets or clears the given bits. After initAfterCreate the boxes are rebuilt at once; before
	 * it, the change waits for the initLayout call in initWithXMLAttribute.
	 */
	public void setType(int nType, boolean bSet){
		
		if(bSet){
			if((m_Type & nType) == 0)
				m_Type |= nType;
		}
		else{
			if((m_Type & nType) != 0)
				m_Type &= ~nType;
		}
		
		if((m_Type & TYPE_END) != 0 )
			initLayout();
	}
	
	/**
	 * Shrinks the paint's text size step by step. It returns true once szText measures at most cx
	 * pixels, or false once the size is no longer above fMin. Each step is 1 when the overshoot is
	 * at most 20 px and 1.5 otherwise, and the paint keeps the last size. Example: size 30, text
	 * 220 px, cx 200 gives a gap of 20, so the next size is 29. A step can land below fMin: 14.5
	 * becomes 13 when fMin is 14.
	 */
	private boolean reduceTextSize(String szText, int cx, float fMin){
    	int w;
    	boolean bRet = true;

    	float fSize = m_oPaint.getTextSize();
        while (true) {
        	w = (int)(m_oPaint.measureText(szText));
        	if(w <= cx)
        		break;
        	
        	if(!(m_oPaint.getTextSize() > fMin)){
        		bRet = false;
        		break;
        	}
        	
			float fGap = w-cx;
			float fNewSize = fSize;
			if( fGap <= 20 )
				fNewSize = fSize-1.0f;
			else
				fNewSize = fSize-1.5f;
			m_oPaint.setTextSize(fNewSize);
			fSize = fNewSize;
        }
        
        
    	return bRet;
		
	}
	
	/**
	 * These tests read the market type character of the current item, and each returns false when
	 * there is no item.
	 */
	private boolean isFuture(){
		if (m_ItemInfo==null) return false;
		return (m_ItemInfo.getMarketType()=='F') ? true : false;
	}
	private boolean isOption(){
		if (m_ItemInfo==null) return false;
		return (m_ItemInfo.getMarketType()=='O') ? true : false;
	}
	private boolean isELW(){
		if (m_ItemInfo==null) return false;
		return (m_ItemInfo.getMarketType()=='W') ? true : false;
	}
	private boolean isStock(){
		if (m_ItemInfo==null) return false;
		return (m_ItemInfo.getMarketType()=='J' || m_ItemInfo.getMarketType()=='Q')? true : false;
	}

    /**
     * Market types S, T, G and N count as overseas items. This choice decides between symbol and
     * code text and whether the status icon appears.
     */
    public boolean isGTSCode(){
        if (m_ItemInfo==null) return false;
        return (m_ItemInfo.getMarketType()=='S' || m_ItemInfo.getMarketType()=='T'  || m_ItemInfo.getMarketType()=='G'|| m_ItemInfo.getMarketType()=='N')? true : false;
    }
    public boolean isOSFOMarket() {
        if (m_ItemInfo==null) return false;
        return (m_ItemInfo.getMarketType()=='4' ||
                m_ItemInfo.getMarketType()=='5' ||
                m_ItemInfo.getMarketType()=='6' )? true : false;
    }

    /**
     * Sets an explicit position for the current screen type, then rebuilds the inner boxes.
     */
    public void setLayout(int nX, int nY, int nW, int nH){
		m_oLayout.setLayoutProps(nX, nY, nW, nH, true, m_oFormMgr.getScreenType());
		initLayout();			
	}

	/**
	 * Applies the stored position for the screen type, then rescales the fixed sizes and rebuilds
	 * the boxes.
	 */
	public void setLayout( int nScreenType ){
		m_oLayout.changeLayout(this, nScreenType);
        calcConstSize();//Layout 변경 이므로 대응 되는 값으로 변경 해야함.
		initLayout();		
	}

	/**
	 * Ignores calls where open, high, low and close are unchanged, so a change in base alone is
	 * neither stored nor redrawn. Otherwise it stores all five and requests a redraw.
	 */
	public void setCandle(float base, float start, float H, float L, float C ){
		if(m_nStart == start && m_nHigh == H && m_nLow == L && m_nEnd == C  )
			return;
        m_nBase = base;
		m_nStart = start;
		m_nHigh = H;
		m_nLow = L;
		m_nEnd = C;

		invalidate();
	}
	
    /**
     * Registers every bound price field, TR and real-time, with the DataManager, passing this
     * control; initAfterCreate calls it.
     */
    public void connectDataInfo(){
    	DataManager oDataMgr = m_oFormMgr.getDataManager();
    	
    	for(int i=0; i<TRAN_CNT; i++){
            TRInfo trinfo = arrImport[i];
            if( trinfo != null )
                trinfo.connectDataInfo(oDataMgr, this);
        }

    	
    	for(int i=0; i<REAL_CNT; i++){
            TRInfo trinfo = arrRealImport[i];
            if( trinfo != null )
                trinfo.connectDataInfo(oDataMgr, this);
        }
    }

	
	/**
	 * Null or empty is ignored, the literal "empty" clears the display, and anything else is
	 * treated as a code.
	 */
	public void setCaption(String szCaption){
		if(szCaption == null || szCaption.equals(""))
			return;
		else if(szCaption.equals("empty"))
			setCodeData("");
		else
			setCodeData(szCaption);
	
	}

    /**
     * Handles the code, data and dataEx messages, each of which sets the code and redraws; the
     * response is always null. data takes the code from a FieldDataHolder when one is given,
     * otherwise from szParam. dataEx also stores objData as the market hint used when the code is
     * not in the master.
     */
    public String procMessage(String szMessage, String szParam, Object objData){
        String szResponse = null;
        if (szMessage.equals("code")){
        	setCodeData(szParam);
        	invalidate();
        }
        else if (szMessage.equals("data")) {
        	if (objData!=null) {
        		FieldDataHolder holder = (FieldDataHolder)objData;        		
        		String strCode = holder.strData;
        		// A holder without data is ignored, with no redraw.
        		if (strCode==null) return null;
        		
				setCodeData(strCode);
				invalidate();
        	}
        	else if (szParam!=null) {
        		setCodeData(szParam);
        		invalidate();        		
        	}
        }
        else if (szMessage.equals("dataEx")) {
        	if (szParam!=null && objData!=null) {
        		m_sMarket  = (String)objData;

        		setCodeData(szParam);
        		invalidate();
        	}
        }
        return szResponse;
    }


    public void setCtlETF(boolean bCtlETF){
        m_isCtlETF = bCtlETF;
    }
    public void setHintText(String strHint){
        m_sHintText = strHint;
    }
    /**
     * These string setters treat exactly "1" as on.
     */
    public void setDelay(String str){
        m_isDelayImg = "1".equals(str);
    }
    public void setEnable(String str){
        setEnabled(str.equals("1"));
    }
    public void setNewImage(String str){
        m_isNewImg = "1".equals(str);
    }
    public void setGonsiImage(String str){
        m_isGonsiImg = "1".equals(str);
    }
    /**
     * The string names the image to load. The flag ends up true exactly when ResourceManager
     * returns an image for that name.
     */
    public void setForeignEnterImage(String str){
        if (str.equals("0")) m_isForeignEnterImg = false;
        m_isForeignEnterImg = (m_bd_foreign_enter = (BitmapDrawable)ResourceManager.getSingleImage(str, m_oFormMgr.getThemeMode())) != null ? true : false;
    }

    /**
     * Fills the code, name and market texts and the overseas status from a value; an empty value
     * clears everything. A value containing ~ is split into the code before it and the name after
     * it. Otherwise the master is searched, first with the value as given, then for 4- or
     * 8-character values as expanded full codes. A found item supplies all texts. An unknown one
     * is shown as its code, possibly expanded, with market text from m_sMarket.
     */
    public void setCodeData(String szValue) {
        if (szValue == null || szValue.length() == 0) {
            if (m_CodeLayout != null)
                m_CodeLayout.text = "";
            m_ItemInfo = null;
            setNameData("");
            setMarketData("");
            m_nGtsReal = 0;
            return;
        }

        // "코드~이름" 형식이면 코드와 이름을 나누어 표시
        int pos = szValue.indexOf("~");
        // In "code~name" form the text is shown as given and no master lookup happens, so
        // m_ItemInfo, the market text and the GTS state are cleared.
        if (pos >= 0) {
            // m_ItemInfo must be cleared first because setMarketData calls isGTSCode, which reads
            // it.
            m_ItemInfo = null;
            setMarketData("");
            m_nGtsReal = 0;
            if (m_CodeLayout != null)
                m_CodeLayout.text = szValue.substring(0, pos);
            if (m_NameLayout != null)
                m_NameLayout.text = szValue.substring(pos + 1);
        } else {
            m_isDelayImg = false;
            // Each new code resets the delay flag before the lookup.
            m_ItemInfo = ItemMaster.getCodeItem( m_nItemType, szValue );

            if( m_ItemInfo == null ){
                // A 4-character value is retried as a full code built with 'F'. An 8-character
                // value tries 'O' with the item type, then a fixed series of other characters
                // without it, stopping at the first hit.
                if(szValue.length() == 4 ){
                    m_ItemInfo = ItemMaster.getCodeItem(m_nItemType,ItemMaster.getFullCode(szValue, 'F'));
                }else if( szValue.length() == 8) {
                    m_ItemInfo = ItemMaster.getCodeItem( m_nItemType,ItemMaster.getFullCode(szValue, 'O'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, 'F'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, 'H'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, 'Y'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, 'A'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, '9'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, '7'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, '1'));
                    if( m_ItemInfo  == null )    m_ItemInfo = ItemMaster.getCodeItem( ItemMaster.getFullCode(szValue, '2'));
                }

            }

            // m_ItemInfo is assigned before setMarketData runs, which relies on it to choose the
            // nation text.
            if (m_ItemInfo != null) {
                if (m_CodeLayout != null){

                    if( isGTSCode() ) {
                        m_CodeLayout.text = m_ItemInfo.getSymbol();
                        m_CodeLayout.textCode = m_ItemInfo.getCode();
                    }else
                        m_CodeLayout.text = m_ItemInfo.getCode();
                }
                setNameData(m_ItemInfo.getDivName());
                if(m_isCtlETF){
                    setMarketData("ETF");
                }else{
                    setMarketData(m_ItemInfo.getMarketTypeText());
                }

                if( isGTSCode() ) {

                    // The nation is the first three characters of the code. A real-time level of 0
                    // or less gives state 1, or 2 for USA codes; a positive level gives state 3.
                    // Only the image for the chosen state is loaded, and only once.
                    int nReal = LinkData.getRealGBL( m_ItemInfo.getCode() );
                    String szNation = m_ItemInfo.getCode().substring(0,3);

                    m_isDelayImg = false;
                    if( nReal <= 0){
                        m_isDelayImg = true;
                        m_nGtsReal = 1;
                        if( "USA".equalsIgnoreCase( szNation ) )
                            m_nGtsReal = 2;
                    }
                    else {
                        m_isDelayImg = false;
                        m_nGtsReal = 3;
                    }
                    if( m_nGtsReal == 1 ) {
                        if( m_bdDelay == null ) m_bdDelay = (BitmapDrawable) ResourceManager.getSingleImage("ss_img_gts_watch_delay", m_oFormMgr.getThemeMode());
                    }else if( m_nGtsReal == 2 ){
                        if( m_gts_off_Image == null ) m_gts_off_Image = (BitmapDrawable) ResourceManager.getSingleImage("ss_img_gts_watch_off", m_oFormMgr.getThemeMode());
                    }else if( m_nGtsReal == 3 ){
                        if( m_gts_on_Image == null ) m_gts_on_Image = (BitmapDrawable) ResourceManager.getSingleImage("ss_img_gts_watch_on", m_oFormMgr.getThemeMode());
                    }
                }else{
                    m_nGtsReal = 0;
                }
            } else {
                setNameData("");
                m_nGtsReal = 0;
                // Without a market hint the market text is cleared.
                if (m_sMarket == null || m_sMarket.equals(""))
                    setMarketData("");
                else {
                    // For hints R and 9 the value is first expanded to a full code, and the code
                    // text then shows that expanded value.
                    if( "R".equals(m_sMarket) ){
                        szValue = ItemMaster.getFullCode(szValue, 'R');
                    }else if( "9".equals(m_sMarket)){
                        szValue = ItemMaster.getFullCode(szValue, '9');
                    }

                    // Hint Z picks one of two fixed labels, depending on whether the code starts
                    // with J.
                    if( m_sMarket.equals("Z")){

                        if( szValue.charAt(0) == 'J')
                            setMarketData("신주인수");
                        else
                            setMarketData("수익증권");

                    }
                    else {
                        // m_ItemInfo is null on this path, and the hint's first character is
                        // passed along with it.
                        setMarketData(ItemMaster.getMarketTextFromType(m_ItemInfo, m_sMarket.charAt(0)));
                    }
                }
                if (m_CodeLayout != null)
                    m_CodeLayout.text = szValue;

            }
        }
    }

        /**
         * makeColor sets the main color, and the sub color is derived from it at alpha 0x7F; for
         * example, 0xFF336699 gives 0x7F336699.
         */
        public void setFgColor(String Value){
            int nFgColor = m_oFormMgr.makeColor(Value);
            m_nFgColor = nFgColor;

            m_nFgSubColor = Color.argb( 0x7F, Color.red( nFgColor ), Color.green( nFgColor ), Color.blue( nFgColor ));
        }
        public void setBgColor(String Value){
            setBackgroundColor(m_oFormMgr.makeColor(Value));
        }
        /**
         * Does nothing until initLayout has created the market box. For overseas items it displays
         * the getGtsNationKor value and keeps the raw string in textNation for getMarketData.
         */
        public void setMarketData(String str){
            if( m_MarketLayout != null ){

                //해외거래소 한글 표시
                if(  isGTSCode() ){
                    m_MarketLayout.text = ItemMaster.getGtsNationKor( str);
                    m_MarketLayout.textNation = str;
                }else {
                    m_MarketLayout.text = str;
                    m_MarketLayout.textNation = "";
                }
            }
        }
        /**
         * Trims before storing, and is ignored before initLayout has created the box.
         */
        public void setNameData(String str){
            if (m_NameLayout != null){
                m_NameLayout.text = str.trim();
            }
        }
        /**
         * Display flags go through setType, so they take effect at once only after
         * initAfterCreate.
         */
        public void setCodeDisp(String str){
            setType(TYPE_CODE, "1".equals(str));
        }
        public void setMarketDisp(String str){
            setType(TYPE_MARKET, "1".equals(str));
        }
        /**
         * Only initLayout and onDraw read this flag, so it needs a relayout to change the box
         * sizes.
         */
        public void setCDNS(String str){
            m_isCDNS = "1".equals(str);
        }
        public void setMemoDisp(String str) {
            setType(TYPE_MEMO, "1".equals(str));
        }

        public void setBongDisp(String str){
        	setType(TYPE_CANDLE, "1".equals(str));
        }
        /**
         * Only stores the index; the box font sizes change at the next initLayout.
         */
        public void setFontSize(String str){
            m_nFontSize = Integer.parseInt(str);
        }
        public void setFontBold(String str) {
            m_isFontBold = "1".equals(str);
        }

    /**
     * Indexes as in m_oLayout: 0 left, 1 top, 2 width, 3 height.
     */
    public int getDesignPos( int nIndex ){ return m_oLayout.getDesignPos(nIndex); }
	public byte getType(){ return m_Type; }

    public void setItemType( int nItemType){ m_nItemType = nItemType; }

    /**
     * Only setIsItemCode reads this, so it must be set before that call to have any effect.
     */
    public void setDesignType(int nDesignType){  m_nDesignType = nDesignType; }

}

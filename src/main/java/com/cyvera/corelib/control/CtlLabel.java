/*
 * Shows one text value on a form screen as an Android text view, configured by string properties
 * from a template or a script and filled from bound transaction data. Property keys resolve
 * through two static maps to reflected setter and getter methods; template attributes go through
 * initProperty, where import, export, realrec and mask build binding or mask objects instead. Most
 * setters only store values until initAfterCreate binds data, applies the font, picks the
 * background, sets m_isInit and renders the stored caption. Data arrives through updateOutputData,
 * updateRealData and procMessage, and each path ends in setCaption. setCaption applies the mask
 * and then styled spans, HTML or plain text. onDraw picks a sign image, custom painting with
 * m_oPaint, or the text view's own drawing, and dispatchDraw paints any skeleton overlay on top.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ArrowDirection;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.DateFormatUtils;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SearchResult;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.KeypadUtils;
import com.cyvera.corelib.control.common.IconAdapter;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.control.common.TypingEffect;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.util.skeleton.SkeletonConfig;
import com.cyvera.corelib.util.skeleton.SkeletonDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A form control built on the AppCompat text view. Every property value arrives as a string and is
 * parsed by the matching setter, and data arrives as FieldDataHolder values.
 */
public class CtlLabel extends AppCompatTextView implements ConnectionControl {
    /**
     * Maps property keys to public one-String setters. setPropMethod looks keys up here, so
     * setting a key that is not in this map is silently ignored. The map is shared by every
     * instance and filled once when the class loads.
     */
    protected static Map<String, Method> m_SetFuncMap = new HashMap();
    /**
     * Maps keys to no-argument getters. getPropMethod calls them and turns the result into text
     * with toString, so a key absent here always reads back as an empty string.
     */
    protected static Map<String, Method> m_GetFuncMap = new HashMap();
    static {
        // All lookups run in order inside one try block. If one getMethod call throws, every entry
        // after it is missing from both maps, and only the printed stack trace records the
        // failure.
        try {
            m_SetFuncMap.clear();
            m_SetFuncMap.put("name"	, CtlLabel.class.getMethod("setCtlName",      String.class));
            m_SetFuncMap.put("left"	, CtlLabel.class.getMethod("setLeftPos",      String.class));
            m_SetFuncMap.put("top"	, CtlLabel.class.getMethod("setTopPos",       String.class));
            m_SetFuncMap.put("width"	, CtlLabel.class.getMethod("setWidthVal",     String.class));
            m_SetFuncMap.put("height", CtlLabel.class.getMethod("setHeightVal",    String.class));
            m_SetFuncMap.put("visible"   , CtlLabel.class.getMethod("setVisible",String.class));
            m_SetFuncMap.put("ly_vert"	, CtlLabel.class.getMethod("setLayoutVert",String.class));
            m_SetFuncMap.put("ly_horz"   , CtlLabel.class.getMethod("setLayoutHorz",String.class));
            m_SetFuncMap.put("fgalpha"	, CtlLabel.class.getMethod("setFgAlpha",		String.class));
            m_SetFuncMap.put("fgcolor"	, CtlLabel.class.getMethod("setFgColor",		String.class));
            m_SetFuncMap.put("fontsize"	, CtlLabel.class.getMethod("setFontSize",	String.class));
            m_SetFuncMap.put("fontstyle" , CtlLabel.class.getMethod("setFontStyle",	String.class));
            m_SetFuncMap.put("fontbold"	, CtlLabel.class.getMethod("setFontBold",	String.class));
            m_SetFuncMap.put("enable"	, CtlLabel.class.getMethod("setEnable",String.class));
            m_SetFuncMap.put("plusminuscolor", CtlLabel.class.getMethod("setPlusMinusColor",String.class));
            m_SetFuncMap.put("attrcolor" , CtlLabel.class.getMethod("setAttribute",String.class));
            m_SetFuncMap.put("caption"	, CtlLabel.class.getMethod("setCaption",String.class));
            m_SetFuncMap.put("mask"		, CtlLabel.class.getMethod("setMaskFormat",String.class));
            m_SetFuncMap.put("bgalpha"   , CtlLabel.class.getMethod("setBgAlpha",String.class));
            m_SetFuncMap.put("bgcolor"   , CtlLabel.class.getMethod("setBgColor",String.class));
            m_SetFuncMap.put("transmode", CtlLabel.class.getMethod("setTransMode",String.class));
            m_SetFuncMap.put("valign", CtlLabel.class.getMethod("setVertAlign",String.class));
            m_SetFuncMap.put("halign", CtlLabel.class.getMethod("setHorzAlign",String.class));
            m_SetFuncMap.put("multiline", CtlLabel.class.getMethod("setMultiLine",String.class));
            m_SetFuncMap.put("border"    , CtlLabel.class.getMethod("setBorder",String.class));
            m_SetFuncMap.put("bordercolor"    , CtlLabel.class.getMethod("setBorderColor",String.class));
            m_SetFuncMap.put("usesign"   , CtlLabel.class.getMethod("setFluctuation",String.class));
            m_SetFuncMap.put("margin"   , CtlLabel.class.getMethod("setMarginData",String.class));
            
            m_SetFuncMap.put("paddinginfo"   , CtlLabel.class.getMethod("setPaddingInfo",String.class));
            m_SetFuncMap.put("fonttype"      , CtlLabel.class.getMethod("setFontType",String.class));
            m_SetFuncMap.put("maxlines"      , CtlLabel.class.getMethod("setMaxLinesCount",String.class));
            m_SetFuncMap.put("autofontsize"  , CtlLabel.class.getMethod("setAutoFontSize",String.class));
            m_SetFuncMap.put("resize"  , CtlLabel.class.getMethod("setAutoResize",String.class));
            m_SetFuncMap.put("resizerate", CtlLabel.class.getMethod("setResizeRate",String.class));
            m_SetFuncMap.put("textdot", CtlLabel.class.getMethod("setTextDot",String.class));
            m_SetFuncMap.put("decimallen", CtlEditText.class.getMethod("setDecimalLen",String.class));
            m_SetFuncMap.put("borderthickness", CtlLabel.class.getMethod("setBorderThickness",String.class));

            m_SetFuncMap.put("style_add", CtlLabel.class.getMethod("addStyle",String.class));
            m_SetFuncMap.put("style_clear", CtlLabel.class.getMethod("clearStyle",String.class));
            m_SetFuncMap.put("attrtype"      , CtlLabel.class.getMethod("setAttrType",String.class));

            m_SetFuncMap.put("useaction"      , CtlLabel.class.getMethod("setUseAction",String.class));

            m_SetFuncMap.put("linespace"      , CtlLabel.class.getMethod("setLineSpace",String.class));

            m_SetFuncMap.put("iconinfo"      , CtlLabel.class.getMethod("setIconInfo",String.class));
            m_SetFuncMap.put("iconimage"      , CtlLabel.class.getMethod("setIconImage",String.class));

            m_SetFuncMap.put("shapeinfo"      , CtlLabel.class.getMethod("setShapeInfo",String.class));

            m_SetFuncMap.put("htmltype"      , CtlLabel.class.getMethod("setHtmlType",String.class));
            m_SetFuncMap.put("styledtype"      , CtlLabel.class.getMethod("setStyledType",String.class));
            m_SetFuncMap.put("htmltext"      , CtlLabel.class.getMethod("setHtmlText", String.class));

            m_SetFuncMap.put("bringchildtofront"      , CtlLabel.class.getMethod("bringChildToFront", String.class));

            m_SetFuncMap.put("fontpadding"      , CtlLabel.class.getMethod("setFontPadding", String.class));

            m_SetFuncMap.put("attrreverse"      , CtlLabel.class.getMethod("setAttrReverse", String.class));
            m_SetFuncMap.put("minfontsize"      , CtlLabel.class.getMethod("setMinFontSize", String.class));

            m_SetFuncMap.put("cancelline"      , CtlLabel.class.getMethod("setCancleLine", String.class));

            // Getter registration comes after the setters in the same try block, so a failure in
            // any setter lookup also leaves this whole map empty.
            m_GetFuncMap.put("name"      , CtlLabel.class.getMethod("getCtlName"));
            m_GetFuncMap.put("left"		, CtlLabel.class.getMethod("getLeftPos"));
            m_GetFuncMap.put("top"		, CtlLabel.class.getMethod("getTopPos"));
            m_GetFuncMap.put("width"     , CtlLabel.class.getMethod("getWidthVal"));
            m_GetFuncMap.put("height"    , CtlLabel.class.getMethod("getHeightVal"));
            m_GetFuncMap.put("visible"   , CtlLabel.class.getMethod("getVisible"));
            m_GetFuncMap.put("enable"	, CtlLabel.class.getMethod("getEnable"));
            m_GetFuncMap.put("fgcolor"   , CtlLabel.class.getMethod("getFgColor"));
            m_GetFuncMap.put("bgalpha"   , CtlLabel.class.getMethod("getBgAlpha"));
            m_GetFuncMap.put("bgcolor"   , CtlLabel.class.getMethod("getBgColor"));
            m_GetFuncMap.put("caption"   , CtlLabel.class.getMethod("getCaption"));
            m_GetFuncMap.put("dispcaption" , CtlLabel.class.getMethod("getDisplayCaption"));
            m_GetFuncMap.put("linecnt"     , CtlLabel.class.getMethod("getCurLineCount"));
            m_GetFuncMap.put("attrcolor" , CtlLabel.class.getMethod("getAttribute"));
            m_GetFuncMap.put("cancelline" , CtlLabel.class.getMethod("getCancleLine"));
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Builds the script description of this control type with id 3 and type "LABEL", the same
     * values that getControlID and getControlType return. Each addProperty names a getter and a
     * setter by method name, and null means scripts cannot read or cannot write that side.
     */
    public static void createScriptMap() {
        ControlDescriptor desc ;
        desc  = new ControlDescriptor(3, "LABEL", CtlLabel.class);
        desc.addProperty("left"      , "getLeftPos"     ,"setLeftPos"     );
        desc.addProperty("top"       , "getTopPos"      ,"setTopPos"      );
        desc.addProperty("width"     , "getWidthVal"    ,"setWidthVal"    );
        desc.addProperty("height"    , "getHeightVal"   ,"setHeightVal"   );

        desc.addProperty("visible"  , "getVisible"      ,"setVisible"      );
        
        desc.addProperty("caption"   , "getCaption"     , "setCaption");
        // dispcaption and linecnt have a null setter, so scripts can only read them.
        desc.addProperty("dispcaption"   , "getDisplayCaption"     , null);
        desc.addProperty("linecnt"   , "getCurLineCount"     , null);
        desc.addProperty("ly_vert"   , null             , "setLayoutVert");
        desc.addProperty("ly_horz"   , null             , "setLayoutHorz");
        desc.addProperty("fgalpha"   , null             , "setFgAlpha");
        desc.addProperty("bgalpha"   , "getBgAlpha"           , "setBgAlpha");
        desc.addProperty("bgcolor"   , "getBgColor"           , "setBgColor");
        desc.addProperty("fgcolor"   , "getFgColor"          , "setFgColor");
        desc.addProperty("fontsize"  , null              , "setFontSize");
        desc.addProperty("fontstyle" , null              , "setFontStyle");
        desc.addProperty("fontbold"  , null              , "setFontBold");
        desc.addProperty("enable"    , "getEnable"             , "setEnable");
        desc.addProperty("plusminuscolor" , null         , "setPlusMinusColor");
        desc.addProperty("attrcolor" , "getAttribute"             , "setAttribute");
        
        desc.addProperty("mask"      , null         , "setMaskFormat");
        desc.addProperty("transmode" , null         , "setTransMode");
        desc.addProperty("valign"    , null         , "setVertAlign");
        desc.addProperty("halign"    , null         , "setHorzAlign");
        desc.addProperty("multiline"    , null         , "setMultiLine");
        desc.addProperty("border"    , null             , "setBorder");
        desc.addProperty("bordercolor"   , null         , "setBorderColor");
        desc.addProperty("usesign"   , null         , "setFluctuation");
        desc.addProperty("margin"   , null         , "setMarginData");
        
        
        desc.addProperty("paddinginfo"   , null         , "setPaddingInfo");
        desc.addProperty("fonttype"   , null         , "setFontType");
        desc.addProperty("maxlines"   , null         , "setMaxLinesCount");
        desc.addProperty("autofontsize"   , null         , "setAutoFontSize");
        
        desc.addProperty("resize"   , null         , "setAutoResize");
        
        desc.addProperty("textdot", null         , "setTextDot");
        desc.addProperty("decimallen", null         , "setDecimalLen");
        desc.addProperty("borderthickness", null         , "setBorderThickness");
        
        desc.addProperty("style_add", null         , "addStyle");
        desc.addProperty("style_clear", null         , "clearStyle");

        desc.addProperty("attrtype", null         , "setAttrType");
        desc.addProperty("attrreverse", null         , "setAttrReverse");

        desc.addProperty("iconinfo", null         , "setIconInfo");
        desc.addProperty("iconimage", null         , "setIconImage");
        
        desc.addProperty("htmltype", null         , "setHtmlType");
        desc.addProperty("styledtype", null         , "setStyledType");
        desc.addProperty("htmltext", null         , "setHtmlText");

        desc.addProperty("shapeinfo", null         , "setShapeInfo");
        
        desc.addProperty("bringchildtofront", null         , "bringChildToFront");

        desc.addProperty("linespace", null         , "setLineSpace");
        desc.addProperty("cancelline", "getCancleLine"         , "setCancleLine");

        // The strings name methods of this class (resizeAutoWidth, getTextHeight, setUniCode,
        // setMarquee, the skeleton methods, the typing methods and runShapeAnimation), so renaming
        // one of those methods means changing its string here too.
        desc.addFunction("resizeAutoWidth",   "I"             , "V");
        desc.addFunction("getTextHeight",   "I"             , "V");

        desc.addFunction("setUniCode"   , "V"      , "S");
        desc.addFunction("setMarquee"   , "V"      , "BI");
        
        desc.addFunction("applySkeleton"   , "V"      , "T");
        desc.addFunction("showSkeleton"   , "V"      , "B");
        desc.addFunction("hideSkeleton", "V", "V");

        // 타이핑효과
        desc.addFunction("runTypingEffect", "V", "SP");

        desc.addFunction("stopTypingEffect", "V", "V");

        desc.addFunction("runShapeAnimation", "V", "SI");
    }

    private final String LOG_TAG = "CtlLabel";
    
    protected FormManager m_oFormMgr;
    protected ControlManager m_oCtrlMgr;
    /**
     * Used for custom text and background drawing, for measuring in getTextHeight and
     * resizeAutoWidth, and as the layer paint for skeletons. Each routine resets its size, colour
     * and style before use, so no routine can rely on values left by another.
     */
    protected StyledTextPaint m_oPaint;
    /**
     * Holds design and screen positions, visibility per screen type and auto-resize settings. The
     * position accessors index it as 0 left, 1 top, 2 width and 3 height.
     */
    protected LAYOUT m_oLayout;
    /**
     * Created lazily by getParams and then reused. Its margins are overwritten on every getParams
     * call.
     */
    protected ViewGroup.MarginLayoutParams m_oParam;
    
    protected String m_sCtlName = "";
    
    /**
     * A design font size, not pixels. m_oFormMgr.getFontSize converts it whenever the font is
     * applied or drawn.
     */
    protected int m_nFontSize = 0;
    protected boolean m_isTransparent = true;
    private boolean m_isFontBold = false;
    protected boolean m_isUnderLine = false;
    protected boolean m_isEnable = true;
    protected int m_nFontType = 0;
    /**
     * The two gravity fields are joined with | for setGravity, and drawText and
     * applyDefaultPadding also compare them directly against single constants. Each field
     * therefore holds exactly one of the values that the align setters assign.
     */
    protected int m_nValign = Gravity.CENTER_VERTICAL;
    protected int m_nHalign = Gravity.LEFT;
    protected boolean m_isMultiLine = false;
    protected int  m_nLineSpace = 0;
    private boolean m_isAutoFontSize = false;
    /**
     * 0 means no border, 1 a rectangle outline and 2 a small rounded rectangle. 4 together with a
     * shape adapter lets the shape supply the background. Every other value, including 4 without a
     * shape, draws a half-height-radius pill or a circle in drawBackground.
     */
    protected int m_nBorderType = 0;
    protected boolean m_isPlusMinusColor = false;
    protected boolean m_isTextDot = false;
    /**
     * An offset added to m_nFontSize to get the smallest auto-size font. With the default -6, a
     * design size of 12 shrinks no lower than the converted size of 6.
     */
    protected int  m_nMinFontSize = -6;
    /**
     * 0 means no explicit limit; multi-line setup then allows 100 lines.
     */
    protected int m_nMaxLineCount = 0;
    protected boolean m_isCancelLine = false;
    
    protected boolean m_isHtmlType = false;
    protected boolean m_isStyledType = false;
    /**
     * When set, setCaption and setCaptionData parse the text as HTML and enable link clicks.
     * m_isStyledType is checked first in both methods and wins when both flags are on.
     */
    protected boolean m_useHtmlText = false;
    
    /**
     * Edge thickness in pixels for the strips drawn by drawBoarder.
     */
    protected int  m_borderThickness = 1;
    
    protected int m_nFgColor;
    protected int m_nFgAlpha = 255;
    /**
     * m_nBgColor is the colour actually painted, and it may carry baked-in alpha or an attribute
     * reverse colour. m_nBasicBgColor keeps the configured colour so that applyAttrBgColor can
     * return to it.
     */
    protected int m_nBgColor;
    protected int m_nBasicBgColor;
    protected int m_nBgAlpha = 255;
    protected int m_nBorderColor;
    /**
     * When true, onDraw paints only the sign image from drawFluctuation, with no text or
     * background.
     */
    protected boolean m_isFluct;
    /**
     * Created by the first mask property. While it is null, captions are shown unchanged.
     */
    protected MaskInfo m_oMaskInfo = null;
    
    protected TRInfo m_oImport;        // 입력 TR Index
    protected TRInfo m_oRealImport;    // 실시간 TR Index
    protected TRInfo m_oExport;        // 출력 TR Index
    
    /**
     * Holds the current raw caption, before masking, and the attribute byte. Display, colour,
     * export and styling code all read this one object.
     */
    protected FieldDataHolder m_oData;

    /**
     * Global margins in design units, set by setMarginData. setMargin adjusts each ly_vert and
     * ly_horz value by them.
     */
    int m_nLmargin=0, m_nTmargin=0, m_nRmargin=0, m_nBmargin=0;
    /**
     * Set only by setMarginData. It switches setLayoutVert and setLayoutHorz to parsing their
     * values as margin lists.
     */
    boolean m_isMargin = false;
    protected FontUtil _resMgr;
    
    /**
     * The raw padding string is kept so that recalcLayout can parse it again at the new scale
     * after a resize.
     */
    protected String m_sPaddingInfo = "";
    /**
     * Pixel padding in left, top, right, bottom order. It stays null until padding is configured
     * or applyDefaultPadding runs.
     */
    protected int[] m_arrPadding = null;
    /**
     * A scratch rectangle reused by drawBackground on every frame.
     */
    protected RectF m_oRect = new RectF();
    
    protected int m_nStateFluct = 0;
    
    /**
     * When a delegate is set, click events go to it with the plain control name, and
     * applyDefaultPadding does nothing.
     */
    private OwnerDelegate m_oOwnerDelegate;
    
    private IconAdapter m_oIconAdapter = null;
    
    private ShapeAdapter m_oShape = null;

    // styledtype
    protected boolean m_isInit = false;
    /**
     * Parses one style_add entry of the form "color,start,end[,flag...]". An entry with fewer than
     * three fields keeps every default, so it adds no span. Start and end are inclusive character
     * positions. The flags b, u and i, in either case, turn on bold, underline and italic, and any
     * other flag is ignored. An empty first field means no colour span, so ",2,4,b,x" gives bold
     * over positions 2 to 4 with no colour.
     */
    protected class StyleItem {
    	public int nStart = 0;
    	public int nEnd = 0;
    	public int fcolor = 0;
    	public boolean isUsefcolor = false;
    	public boolean isBold = false;
    	public boolean isItalic = false;
    	public boolean isUnderline = false;
    	public StyleItem(String style) {
    	    String [] arrInfo = style.split(",");
    	    if(arrInfo == null || arrInfo.length < 3) return;
    	    if(TextUtils.isEmpty(arrInfo[0])) isUsefcolor = false;
    	    else {
    	        isUsefcolor = true;
    	        // Uses the outer control's form manager, so items can only be built before destroy
    	        // clears it.
    	        fcolor = m_oFormMgr.makeColor(arrInfo[0]);
    	    }
    	    nStart = Integer.valueOf(ResizeUtil.getSafeInt(arrInfo[1]));
    	    nEnd = Integer.valueOf(ResizeUtil.getSafeInt(arrInfo[2]));
            for(int i = 3; i < arrInfo.length; ++i) {
                if("b".equalsIgnoreCase(arrInfo[i])) isBold = true;
                else if("u".equalsIgnoreCase(arrInfo[i])) isUnderline = true;
                else if("i".equalsIgnoreCase(arrInfo[i])) isItalic = true;
            }
    	}
    }
    /**
     * Null until the first style_add, and emptied by style_clear.
     */
    protected ArrayList<StyleItem> m_arrStyles = null;

    /**
     * Passed to the attribute colour and sign helpers. A value of 0 also makes data updates zero
     * the attribute byte.
     */
    protected int m_attrType = 1;
    protected boolean m_useAttrReverse = false;

    // 스켈레톤
    private SkeletonDrawable m_oDrawableSkeleton = new SkeletonDrawable();
    /**
     * The builders are kept between applySkeleton calls and reused, so an optional setting from an
     * earlier call stays in place unless a later call supplies that key again.
     */
    private SkeletonConfig.ColorSkeletonBuilder colorBuilder = null;
    private SkeletonConfig.AlphaSkeletonBuilder alphaBuilder = null;
    /**
     * mShowSkeleton decides whether dispatchDraw paints the skeleton.
     * mStoppedSkeletonBecauseVisibility remembers that hiding the view stopped the animation, so
     * it can restart when the view becomes visible again.
     */
    private boolean mShowSkeleton = false;
    private boolean mStoppedSkeletonBecauseVisibility = false;

    // 타이핑효과
    private TypingEffect _typingEffect;

    /**
     * Creates the helper objects and applies the defaults. Nothing from the form definition is
     * applied until the properties arrive and initAfterCreate runs.
     */
    public CtlLabel(Context context, FormManager oFormMgr, ControlManager oCtrlMgr){
        super(context);
        m_oFormMgr = oFormMgr;
        m_oCtrlMgr = oCtrlMgr; 
        m_oPaint = new StyledTextPaint(context);
        m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);
        m_oData = new FieldDataHolder();
        _resMgr = FontUtil.getInstance(context);
        _typingEffect = new TypingEffect(m_oFormMgr, this);

        CtlDefaultSetting();
    }
    
    public CtlLabel(Context context, FormManager oFormMgr, ControlManager oCtrlMgr, boolean isLightTheme){
        this(context, oFormMgr, oCtrlMgr);
        _resMgr = FontUtil.getInstance(context);
    }
    
    /**
     * Takes the initial colours from the form manager's colour table. It copies the background
     * into m_nBasicBgColor so that attribute reverse mode can restore it later.
     */
    private void CtlDefaultSetting()
    {
        m_nFgColor = m_oFormMgr.getColor(4);
        m_nBgColor = m_oFormMgr.getColor(28);
        m_nBasicBgColor = m_nBgColor;
        m_nBorderColor = m_oFormMgr.getColor(17);
        setSingleLine();
        setGravity(m_nValign | m_nHalign);
        
        setTextColor(m_nFgColor);
        setClickable(false);
    }

    /**
     * The background that initAfterCreate installs for the non-custom drawing path. Its draw call
     * delegates to drawBackground, so fill, border and rounded shapes look the same whichever path
     * paints the text. setAlpha and setColorFilter do nothing, so background alpha reaches the
     * screen only through m_nBgColor.
     */
    class BackgroundDrawable extends Drawable {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mPaddingLeft = 0;
        private float mDensity;
        public BackgroundDrawable(Context context) {
            mPaint.setColor(0xFF000000);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            mDensity = displayMetrics.density;
        }

        @Override
        public void draw(Canvas canvas) {
            CtlLabel.this.drawBackground(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because drawBackground may draw nothing, or may draw rounded
            // shapes that leave the corners empty.
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void setProperty(String sKey, String sVal){
        if(sKey == null) return;
        
        setPropMethod(sKey, sVal);
    }

    /**
     * Looks up the setter for sKey and invokes it reflectively; null, empty or unknown keys are
     * ignored. Failures are logged and swallowed. An exception thrown inside the setter is
     * reported by its cause, and a reflection failure is reported as a missing method. Parsing
     * errors in property values therefore never reach the caller.
     */
    private void setPropMethod(String sKey, Object... args) {
        if (sKey == null || sKey.isEmpty()) return;
        Map<String, Method> funcMap = m_SetFuncMap;
        if (funcMap == null) return;
        Method method = funcMap.get(sKey);
        if (method == null) return;
        try {
            method.invoke(this, args);
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if (cause != null) {
                    AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + sKey + "] Cause ["
                            + cause.getClass().getSimpleName() + "] > " + cause);
                    return;
                }
                AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + sKey + "] Internal Cause is NULL > " + e);
                return;
            }
            AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + sKey + "] - Reflection API Error ["
                    + e.getClass().getSimpleName() + "] > " + e);
        }
    }

    /**
     * Returns the getter's result as text. It returns "" for an unknown key, a null result or any
     * failure, so callers cannot tell an empty value from an error.
     */
    private String getPropMethod(String sKey, Object... args) {
        if (sKey == null || sKey.isEmpty()) return "";
        Map<String, Method> funcMap = m_GetFuncMap;
        if (funcMap == null) return "";
        Method method = funcMap.get(sKey);
        if (method == null) return "";
        try {
            Object result;
            if (args != null && args.length != 0) {
                result = method.invoke(this, args);
            } else {
                // Passing null cast to Object[] supplies no arguments, which matches the
                // no-argument getters.
                result = method.invoke(this, (Object[]) null);
            }
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if (cause != null) {
                    AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + sKey + "] Cause ["
                            + cause.getClass().getSimpleName() + "] > " + cause.getMessage());
                } else {
                    AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + sKey + "] Internal Cause is NULL > "
                            + e.getMessage());
                }
            } else {
                AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + sKey + "] - Reflection API Error ["
                        + e.getClass().getSimpleName() + "] > " + e.getMessage());
            }
        }
        return "";
    }
    
    /**
     * Handles one template attribute. import, export and realrec build TRInfo bindings from the
     * raw template characters, with realrec marked as real-time, and mask is parsed here directly.
     * Every other attribute goes through the setter map by name. Attributes arrive in document
     * order, so setters that depend on order, such as margin before ly_vert and ly_horz, rely on
     * the template's attribute order.
     */
    public void initProperty(TBXML aTemplate, TBXML.TBXMLAttribute attr){
        if(aTemplate.isAttributeName(attr, "import")) {
            m_oImport = new TRInfo(aTemplate.chars, attr.value, false);
        } else if(aTemplate.isAttributeName(attr, "export")) {
            m_oExport = new TRInfo(aTemplate.chars, attr.value, false);
        } else if(aTemplate.isAttributeName(attr, "realrec")) {
            m_oRealImport = new TRInfo(aTemplate.chars, attr.value, true);
        } else if(aTemplate.isAttributeName(attr, "mask")) {
            if(m_oMaskInfo == null) m_oMaskInfo = new MaskInfo();
            m_oMaskInfo.setMaskInfo(aTemplate.chars, attr.value);
        } else {
            setPropMethod(aTemplate.attributeName(attr), aTemplate.attributeValue(attr));
        }
    }
    
    /**
     * The string-based form of initProperty. Binding keys are matched ignoring case and ignored
     * when the value is null. Every other key, mask included, goes to setProperty, where the map
     * lookup is case-sensitive.
     */
    @Override
    public void initProperty(String propName, String propVal) {
    	if(propName == null) {
    		return;
    	}
        if (propName.equalsIgnoreCase("import")) {
            if(propVal == null) return;
            m_oImport = new TRInfo(propVal, false);
            return;
        }

        if (propName.equalsIgnoreCase("export")) {
            if(propVal == null) return;
            m_oExport = new TRInfo(propVal, false);
            return;
        }

        if (propName.equalsIgnoreCase("realrec")) {
            if(propVal == null) return;
            m_oRealImport = new TRInfo(propVal, true);
            return;
        }
        setProperty(propName, propVal);
	}

    /**
     * Always returns true. Exceptions thrown inside setters are logged by setPropMethod, so they
     * do not stop the loop.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML aTemplate, TBXML.TBXMLElement xmlEle) {
        TBXML.TBXMLAttribute sAttr = xmlEle.firstAttribute;
        while (null != sAttr) {
            initProperty(aTemplate, sAttr);
            sAttr = sAttr.next;            
        }
        return true;
    }

    @Override
    public void initDone() {
        
    }

    @Override
    public void reloaded() {
        
    }

    /**
     * Drops all references. Most methods, including onDraw, dereference these fields afterwards,
     * so the control must receive no further property, data or draw calls after this.
     */
    @Override
    public void destroy() {
        m_oFormMgr = null;
        m_oCtrlMgr = null;
        m_oPaint = null;
        m_oLayout = null;
        m_oData = null;
        m_oMaskInfo = null;
        m_oImport = null;
        m_oRealImport=null;
        m_oExport = null;
        m_oRect = null;

        m_sCtlName = null;
        if(null != m_arrStyles) {
        	m_arrStyles.clear();
        	m_arrStyles = null;
        }
    }

    /**
     * Acts only when auto-resize was configured through the resize property.
     */
    @Override
    public void onChangeParentSize(int w, int h, int oldw, int oldh) {
        if(!m_oLayout.isAutoResize()) return;
        m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), oldw, oldh);
    }
    
    @Override
    public void setOwnerDelegate(OwnerDelegate delegate) {
        m_oOwnerDelegate = delegate;
    }
    
    /**
     * Decides whether onDraw paints the text itself with m_oPaint or leaves it to the text view.
     * Icon, text-dot, auto-size multi-line and marquee modes return false and use the standard
     * text view drawing. initAfterCreate also checks this once to decide whether to install
     * BackgroundDrawable.
     */
    protected boolean isCustomDraw() {
        if ((m_oIconAdapter != null) || m_isTextDot) {
            return false;
        }
        
        // 자동글짜크기 + 여러줄표시
        if (m_isAutoFontSize && m_isMultiLine) {
            return false;
        }
        
        // 마퀴일 경우
        if (TextUtils.TruncateAt.MARQUEE == getEllipsize()) {
            return false;
        }
        
        return true;
    }

    @Override
    public void setCtlName(String sName) {
        m_sCtlName = sName;
    }

    @Override
    public void changeLayoutMode(int nMode) {
        setLayout(nMode);
    }

    /**
     * Gives the skeleton drawable a chance to start once the view is attached;
     * onDetachedFromWindow stops it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (m_oDrawableSkeleton != null) {
            m_oDrawableSkeleton.maybeStartSkeleton();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSkeleton();
    }

    /**
     * Fluctuation mode draws only the sign image. Custom mode paints the background, unless a type
     * 4 shape already supplies it, and then the text with m_oPaint, without calling super, so the
     * text view's own text is never drawn. Otherwise the line spacing and the attribute-dependent
     * colour are pushed into the text view before super draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isFluctuation()) {
            drawFluctuation(canvas);
            return;
        }

        if (isCustomDraw()) {
            // 백그라운드 커스텀 그림
            if ((4 != m_nBorderType) || (m_oShape == null)) {
                drawBackground(canvas);
            }
            
            // 글자 커스텀 그림
            drawText(canvas);
        } else {
            // Line spacing is reapplied on every draw, with a multiplier of 1, so changes made by
            // setLineSpace show on this path.
            setLineSpacing(m_nLineSpace, 1.0f);
            // 전경색 설정
            setFgColor(getDispForeColor());
            super.onDraw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing super first lets the skeleton cover the text.
        super.dispatchDraw(canvas);

        // 스켈레톤
        if (mShowSkeleton) {
            m_oDrawableSkeleton.draw(canvas);
        }
    }
    
    /**
     * Needed so that invalidations requested by the skeleton drawable are accepted; applySkeleton
     * registers this view as its callback.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == m_oDrawableSkeleton;
    }

    /**
     * Skeleton bounds follow the view size on every layout. The icon layout is recomputed only
     * when the bounds changed.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
        if (m_oDrawableSkeleton != null) {
            // 스켈레톤 바운드 설정
            m_oDrawableSkeleton.setBounds(0, 0, width, height);
        }
        if (changed && m_oIconAdapter != null) {
            m_oIconAdapter.applyLayout(this, m_nHalign);
        }
    }

    /**
     * Stops a running skeleton while the view is hidden and records that fact, so the skeleton
     * restarts when the view becomes visible. The flag is set after stopSkeleton because
     * stopSkeleton clears it.
     */
    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);

        // 스켈레톤
        if (m_oDrawableSkeleton != null) {
            if (visibility != VISIBLE) {
                if (isSkeletonStarted()) {
                    stopSkeleton();
                    mStoppedSkeletonBecauseVisibility = true;
                }
            } else if (mStoppedSkeletonBecauseVisibility) {
                if (m_oDrawableSkeleton != null) {
                    m_oDrawableSkeleton.maybeStartSkeleton();
                }
                mStoppedSkeletonBecauseVisibility = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A GestureDetector stored under the long-click tag sees every touch before normal
        // dispatch. Its result does not change the return value.
        Object oGestureDetector = getTag(IdRes.control_long_click_detector);
        if (oGestureDetector instanceof GestureDetector) {
            ((GestureDetector)oGestureDetector).onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Visibility is stored per screen type in the layout object, which then applies it for the
     * current screen type.
     */
    @Override
    public void setVisible(String sVisible) {
        m_oLayout.setVisible(sVisible);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }
    
    /**
     * "1" enables the label. Any other value, including null, disables it, and getDispForeColor
     * then dims the text to alpha 120.
     */
    public void setEnable(String sEnable) {
    	setEnabled(m_isEnable = ("1".equals(sEnable)));
    }
    
    /**
     * Only a one-character value changes the underline flag: "1" turns it on and any other single
     * character turns it off. Longer values leave the flag as it is, but the paint flags are
     * applied again either way.
     */
    public void setFontStyle(String sAttr) {
    	if(sAttr.length() == 1){
    		m_isUnderLine = (sAttr.charAt(0) == '1');
    	}
    	setFontStyle();
    }
    
    /**
     * "1" sets strike-through on the view's paint. m_isCancelLine also drives m_oPaint in drawText
     * and is passed into styled strings.
     */
    public void setCancleLine(String s) {
        m_isCancelLine = "1".equals(s);
        if (m_isCancelLine) {
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }
    
    /**
     * Returns "true" or "false", unlike the other flag getters, which return "1" or "0".
     */
    public String getCancleLine() {
        return String.valueOf(m_isCancelLine);
    }

    /**
     * Parses with Integer.valueOf, so non-numeric text throws; setPropMethod logs the error and
     * the previous type stays.
     */
    public void setAttrType(String sAttr) {
        m_attrType = Integer.valueOf(sAttr);
    }

    /**
     * An empty value leaves the current mode. procMessage and filterRange can also switch styled
     * mode on.
     */
    public void setStyledType(String sType)
    {
        if(!TextUtils.isEmpty(sType)){
            m_isStyledType = "1".equals(sType);
        }
    }

    public void setAttrReverse(String s) {
        m_useAttrReverse = "1".equals(s);
    }

    /**
     * When true, attribute colours appear as a reversed background with a matching text colour,
     * instead of as text colour only.
     */
    public boolean useAttrBgColor() {
        return m_useAttrReverse;
    }

    /**
     * Stores the attribute byte derived from the number and redraws. A value that cannot be parsed
     * keeps the previous byte but still triggers a redraw.
     */
    public void setAttribute(String sAttr) {
        try {
            byte attrByte = ResizeUtil.getAttrByte(Integer.parseInt(sAttr));
            m_oData.bAttrValue = attrByte;
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== setAttribute Exception [" + e.getLocalizedMessage() + "]");
        }
        invalidate();
    }

    /**
     * Acts only in reverse mode. Non-empty text whose attribute carries a colour gets the reverse
     * background; otherwise the background goes back to 0 when transparent, or to the configured
     * basic colour. It runs after each data update, so the background follows the latest
     * attribute.
     */
    private void applyAttrBgColor() {
        if(useAttrBgColor()) {
            if(!getDisplayText().isEmpty() && KeypadUtils.isAttrColor(m_oData.bAttrValue)) {
                setBgColor(KeypadUtils.getAttrReverseBackColor(m_oData.bAttrValue, m_nBasicBgColor, m_oFormMgr.getThemeMode()));
            } else {
                if(m_isTransparent) {
                    setBgColor(0);
                } else {
                    setBgColor(m_nBasicBgColor);
                }
            }
        }
    }

    /**
     * Each call appends one item and restyles at once. Items accumulate until style_clear, and
     * later spans are laid over earlier ones.
     */
    public void addStyle(String sStyle) {
        if (m_arrStyles == null) {
            m_arrStyles = new ArrayList<>();
        }
        m_arrStyles.add(new StyleItem(sStyle));
        DrawStyledString();
    }

    /**
     * Removes all styles and re-renders the stored raw caption as plain text through setCaption.
     * The argument is not used.
     */
    public void clearStyle(String sVal) {
        if (m_arrStyles != null) {
            m_arrStyles.clear();
        }
        String sData = m_oData.strData;
        if (sData != null) {
            setCaption(sData);
        }
    }

    /**
     * Builds spans over the displayed, possibly masked, text, so style positions count masked
     * characters. An item whose start is past its clipped end adds nothing. The text is set in the
     * finally block, so if a span call throws, the text is still shown with the spans added before
     * the failure.
     */
    public void DrawStyledString() {
        if (m_arrStyles == null || m_arrStyles.size() == 0) return;

        String displayText = getDisplayText();
        SpannableString styledText = new SpannableString(displayText);
        try {
            for (int i = 0; i < m_arrStyles.size(); i++) {
                StyleItem item = m_arrStyles.get(i);
                if (item != null) {
                    int start = Math.max(0, item.nStart);
                    // Converts the inclusive style range to the exclusive end that setSpan
                    // expects, capped at text length. For example, on "ABCDE" an item
                    // 1..2 gives start 1 and end 3 and styles "BC"; an item 0..9 gives end 5.
                    int end = Math.min(displayText.length(), item.nEnd + 1);
                    if (start <= end) {
                        if (item.isUsefcolor) {
                            styledText.setSpan(new ForegroundColorSpan(item.fcolor), start, end, 0);
                        }
                        if (item.isBold) {
                            if (item.isItalic) {
                                styledText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, 0);
                            } else {
                                styledText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                            }
                        } else if (item.isItalic) {
                            styledText.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 0);
                        }
                        if (item.isUnderline) {
                            styledText.setSpan(new UnderlineSpan(), start, end, 0);
                        }
                    }
                }
                Thread.yield();
            }
        } catch (RuntimeException e) {
            AppLogger.w(LOG_TAG, "=== DrawStyledString RuntimeException [" + e.getMessage() + "]");
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== DrawStyledString Exception [" + e.getMessage() + "]");
        } finally {
            setText(styledText);
        }
    }
    
    /**
     * Turns single-line mode off and caps the line count at m_nMaxLineCount, or at 100 when that
     * is 0. After init, the caption is applied again so that existing text goes through the CRLF
     * conversion.
     */
    public void setMultiLine(String sType){
        m_isMultiLine = "1".equals(sType);
        
        setSingleLine(!m_isMultiLine);
        if(m_isMultiLine){
            setMaxLines(m_nMaxLineCount == 0 ? 100 : m_nMaxLineCount);
            if(m_isInit) {
	            String sData = m_oData.strData;
	            if (sData != null) {
	                setCaption(sData);
	            }
            }
        }
    }
    
    /**
     * Ellipsize END is set for any value. The flag itself controls isCustomDraw and the ellipsize
     * that setMarquee restores when it stops.
     */
    public void setTextDot(String sType)
    {
        m_isTextDot = "1".equals(sType);
        setEllipsize(TextUtils.TruncateAt.END);
    }
    
    public void setBorder(boolean bBorder){
        m_nBorderType = (byte) ((bBorder) ? 1 : 0);
    }
    
    /**
     * Parses with Integer.valueOf; see m_nBorderType for what each value draws.
     */
    public void setBorder(String sBorder){
        m_nBorderType = Integer.valueOf(sBorder);
    }

    public void setBorderColor(String sColor){
        m_nBorderColor = m_oFormMgr.makeColor(sColor);
        invalidate();
    }

    public void setBorderThickness(String sThickness){
        m_borderThickness = ResizeUtil.getSafeInt(sThickness);
    }

    public void setFluctuation(boolean isFluct) {
        m_isFluct = isFluct;
    }
    
    public void setFluctuation(String sFluct){
        m_isFluct = "1".equals(sFluct);
    }

    /**
     * When set, getDispForeColor passes this flag, along with the text, to
     * ChartDrawUtils.getAttributeColor.
     */
    public void setPlusMinusColor(String sVal) {
    	m_isPlusMinusColor = "1".equals(sVal);
    }

    /**
     * "1" clears the view's background colour, and drawBackground then skips the fill. Any other
     * value only pushes an alpha below 255 to the existing background drawable.
     */
    public void setTransMode(String sMode){
        if(m_isTransparent = "1".equals(sMode)) {
            setBackgroundColor(Color.TRANSPARENT);
        } else if(m_nBgAlpha != 0xff) {
            getBackground().setAlpha(m_nBgAlpha);
        }        
    }

    /**
     * Alpha outside 0 to 255 falls back to 255, so 300 and -1 both become opaque. The text colour
     * is rebuilt from the current RGB with the new alpha.
     */
    private void setFgAlpha(int nAlpha){
        if ((nAlpha > 0xff) || (nAlpha < 0)) nAlpha = 0xff;
        m_nFgAlpha = nAlpha;
        
        setTextColor(Color.argb(m_nFgAlpha, Color.red(m_nFgColor), Color.green(m_nFgColor), Color.blue(m_nFgColor)));    
    }

    /**
     * Keeps the stored foreground alpha: with alpha 128 and opaque red, the text is drawn red at
     * alpha 128.
     */
    private void setFgColor(int nColor){
        m_nFgColor = nColor;
        if(m_nFgAlpha != 0xff) {
            setTextColor(Color.argb(m_nFgAlpha, Color.red(m_nFgColor), Color.green(m_nFgColor), Color.blue(m_nFgColor)));
        }else{
            setTextColor(nColor);    
        }
        
        invalidate();
    }
    
    /**
     * An empty value is ignored; ResizeUtil.getSafeInt converts the text.
     */
    public void setBgAlpha(String sAlpha){
        if (TextUtils.isEmpty(sAlpha)) return;
        int nAlpha;
        nAlpha = ResizeUtil.getSafeInt(sAlpha);
        setBgAlpha(nAlpha);
    }

    public void setFgAlpha(String sAlpha){
        if (TextUtils.isEmpty(sAlpha)) return;
        int nAlpha;
        nAlpha = ResizeUtil.getSafeInt(sAlpha);
        setFgAlpha(nAlpha);
    }
    
    /**
     * Remembers the original string for getFgColor. An empty value reapplies the current colour.
     */
    public void setFgColor(String sColor){
        _fgColor = sColor;        
        if (TextUtils.isEmpty(sColor)){
            setFgColor(m_nFgColor);    
        }else {
            setFgColor(m_oFormMgr.makeColor(sColor));
        }
    }
    
    protected String _bgColor;
    protected String _fgColor;
    /**
     * Returns the string set last, or builds one from the current colour on the first call. Once
     * cached, that string is returned as is until setFgColor stores a new one.
     */
    public String getFgColor() {
        if(_fgColor == null || _fgColor.isEmpty()) _fgColor = _resMgr.makeStringKeyfromColor(m_nFgColor);
        return _fgColor;
    }
    public String getBgColor() {
        if(_bgColor == null || _bgColor.isEmpty()) _bgColor = _resMgr.makeStringKeyfromColor(m_nBasicBgColor);
        return _bgColor;
    }
    
    /**
     * When alpha is below 255, it goes to the background drawable if one exists, and is otherwise
     * baked into the colour. For example, alpha 128 with opaque grey and no drawable stores grey
     * at alpha 128. The shape colour is then synced to match.
     */
    private void setBgColor(int nColor){
        m_nBgColor = nColor;        
        if(m_nBgAlpha != 0xff) {
        	Drawable oBgDrawable = getBackground(); 
        	if( oBgDrawable != null ){
        	   	oBgDrawable.setAlpha(m_nBgAlpha);
            }else{
            	m_nBgColor = Color.argb(m_nBgAlpha, Color.red(m_nBgColor), Color.green(m_nBgColor), Color.blue(m_nBgColor));
            }
        }
        
        applyShapeColor(m_nBgColor);
        invalidate();
    }

    /**
     * Applies only to shape-backed border type 4. The shape is reapplied only when the colour
     * actually changed.
     */
    private void applyShapeColor(int color) {
        if ((4 == m_nBorderType) && (m_oShape != null)) {
            if(color != m_oShape.getBackColor()){
                m_oShape.setBackColor(color);
                applyUserShape(this);
            }
        }
    }
    
    /**
     * Uses the same 0 to 255 range rule as the foreground alpha.
     */
    private void setBgAlpha(int nAlpha) {
        if ((nAlpha > 0xff) || (nAlpha < 0)) nAlpha = 0xff;
        m_nBgAlpha = nAlpha;
        Drawable oBgDrawable = getBackground(); 
    	if( oBgDrawable != null ){
    	   	oBgDrawable.setAlpha(m_nBgAlpha);
        }else{
        	m_nBgColor = Color.argb(m_nBgAlpha, Color.red(m_nBgColor), Color.green(m_nBgColor), Color.blue(m_nBgColor));
        }
    	invalidate();
    }
    
    /**
     * An empty value keeps the previous basic colour but still repaints with it, which also
     * replaces any reverse attribute background.
     */
    public void setBgColor(String sColor){
        _bgColor = sColor;
        if (!TextUtils.isEmpty(sColor)){
            m_nBasicBgColor = m_oFormMgr.makeColor(sColor);
        }
        setBgColor(m_nBasicBgColor);
    }
    
    /**
     * Requires m_oShape to be non-null; every caller checks border type 4 and the shape first.
     */
    public void applyUserShape(View view) {
        if (m_oShape.isUseSelColor()) {
            m_oShape.applyButtonShape(view);
        } else {
            m_oShape.applyShape(view);
        }
    }
    
    /**
     * Before init, only the number is stored, and initDispType applies it later. After init, both
     * the fixed size and the auto-size range are refreshed.
     */
    public void setFontSize(String sSize){
        m_nFontSize = ResizeUtil.getSafeInt(sSize);

        if(!m_isInit) {
            return;
        }

        applyFontSize();
        applyAutoFontSize();
    }
    
    /**
     * Pushes the display size in pixels into both m_oPaint and the text view. Styled text is
     * rebuilt because the styled string carries the font size inside it.
     */
    private void applyFontSize(){
        float dispFontSize = getDispFontSize();
        m_oPaint.setTextSize(dispFontSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dispFontSize);
        
        if (m_oIconAdapter != null) {
            m_oIconAdapter.applyLayout(this, m_nHalign);
        }

        if(m_isStyledType){
            setText(DateFormatUtils.getStyledAttributedString(getDisplayText(), getTypeface(),
            m_nFontSize, m_nFgColor, m_isUnderLine, m_isCancelLine));
        }
    }
    
    /**
     * Before init, only the flag is stored; initDispType applies the typeface later.
     */
    public void setFontBold(String sBold){
        m_isFontBold = sBold.equals("1");
        
        if(m_isInit) {
            Typeface oFont;
            oFont = FontUtil.getFont(m_isFontBold, isNumericFont());
            
            setTypeface(oFont);
            m_oPaint.setTypeface(oFont);
            invalidate();
        }
    }

    /**
     * An empty value keeps the current setting. "1" includes font padding and any other value
     * removes it.
     */
    public void setFontPadding(String sPadding) {
        if (TextUtils.isEmpty(sPadding)) return;

        if ("1".equals(sPadding)) {
            setIncludeFontPadding(true);
        } else {
            setIncludeFontPadding(false);
        }
    }
    
    /**
     * Font type 1 forces the normal font and 2 the numeric font. Any other type uses the numeric
     * font only when a number mask is set.
     */
    protected boolean isNumericFont() {
        if (m_nFontType == 1) return false;
        if (m_nFontType == 2) return true;
        
        if (m_oMaskInfo != null && m_oMaskInfo.isNumberMasked()) return true;

        return false;
    }
    
    private void setFontStyle(){
        if(m_isUnderLine){
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }else{
            setPaintFlags(getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }
    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public int getControlID() {
        return 3;
    }

    @Override
    public String getControlType() {
        return "LABEL";
    }

    public String getVisible() {
        if (m_oLayout.isVisible()) {
            return "1";
        }
        return "0";
    }

    /**
     * Each position getter returns the design position from the layout object at index 0 to 3.
     */
    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public int getDesignPos(int nPos) {
        return m_oLayout.getDesignPos(nPos);
    }

    /**
     * Width and height are read from the layout only when the params are first created. The left
     * and top margins are refreshed on every call.
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        if (m_oParam == null) {
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }
        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    public String getEnable()
    {
        if (m_isEnable)
            return "1";
        return "0";
    }
    
    /**
     * Masks with 0xFF so the byte reads as unsigned: a byte of -1 gives "255".
     */
    public String getAttribute() {
    	return String.valueOf(m_oData.bAttrValue & 0xFF);
    }
    
    public String getBgAlpha(){
        return String.valueOf(m_nBgAlpha);
    }

    public String getCurLineCount() {
        return String.valueOf(getLineCount());
    }
    
    /**
     * Measures the height of the wrapped text at the current display font size within the text
     * bounds, then adds top and bottom padding. The result is converted back to design units, 1 is
     * added and the value is truncated, so both 23.2 and 23.0 become 24.
     */
    public int getTextHeight() {
        RectF rectf = getValidTextBounds();
        m_oPaint.setTextSize(getDispFontSize());
        m_oPaint.setUnderlineText(m_isUnderLine);
        m_oPaint.setStrikeThruText(m_isCancelLine);
        int height;

        // Plain text is measured by the custom paint. HTML or spanned text needs a StaticLayout so
        // the span metrics are counted. The layout uses a line spacing multiplier of 1.
        if (!m_useHtmlText && !(getText() instanceof SpannedString)) {
            height = m_oPaint.getTextPaintInfo(getText(), (int)rectf.width(), m_nLineSpace, m_nMaxLineCount).height;
        } else {
            StaticLayout staticLayout = new StaticLayout(getText(), m_oPaint, (int)rectf.width(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, m_nLineSpace, false);

            height = staticLayout.getHeight();
        }

        int paddedHeight = height;
        if (m_arrPadding != null) {
            paddedHeight += m_arrPadding[1] + m_arrPadding[3];
        }

        return (int)(m_oFormMgr.calcUnResizeV(paddedHeight) + 1.0F);
    }

    /**
     * Returns the raw stored text without the mask, or "" when nothing is stored.
     */
    @Override
    public String getCaption(){
        if(m_oData.strData != null) return m_oData.strData;
        
        return "";
    }

    @Override
    public String getDisplayCaption() {
        return getDisplayText();
    }
    
    /**
     * Returns the masked text when a mask is active, and otherwise the raw text or "".
     */
    public String getDisplayText() {
        if(m_oMaskInfo != null && m_oMaskInfo.isMasked()) {
            return getCaptionMasked();
        }
        
        if (m_oData != null && m_oData.strData != null) {
            return m_oData.strData;
        }
        
        return "";
    }

    protected String getCaptionMasked() {
        if (m_oData == null || m_oData.strData == null) return "";
        
        if(m_oMaskInfo != null && m_oMaskInfo.isMasked()) {
            return m_oMaskInfo.getMaskData(m_oData.strData);
        } else {
            return m_oData.strData;
        }
        
    }
    
    
    /**
     * Truncates to the params width minus padding, measuring with the design font size rather than
     * the display size.
     */
    protected String getDisplayTextDot() {
        int width =  getParams().width - getPaddingLeft() - getPaddingRight();
        return FontUtil.getTextDot(getDisplayText(), width, m_nFontSize);
    }

    /**
     * Finds where the styled text would overflow and replaces the rest with "...". If pos is 8 in
     * a 12-character string, the result is the first 8 characters plus "...". A negative position
     * means the text fits, and the builder is returned unchanged.
     */
    protected SpannableStringBuilder getStyledAttributedTextDot() {
        int width = getParams().width - getPaddingLeft() - getPaddingRight();
        SpannableStringBuilder builder = DateFormatUtils.getStyledAttributedString(getDisplayText(),
                getTypeface(), m_nFontSize, m_nFgColor, m_isUnderLine, m_isCancelLine);
        int pos = FontUtil.getInsertTextDotIndex(builder.toString(), width, m_nFontSize);
        if(pos < 0) {
            return builder;
        }
        builder.replace(pos, builder.length(), "...");

        return builder;
    }

    /**
     * Applies the stored caption again so the new mask shows at once. Before init, setCaption only
     * stores the value.
     */
    public void setMaskFormat(String sMask){
        if (m_oMaskInfo == null) m_oMaskInfo = new MaskInfo();
        
        m_oMaskInfo.setMaskInfo(sMask);
        setCaption(m_oData.strData);
    }

    /**
     * Only numeric masks use a decimal length; any other mask ignores it.
     */
    public void setDecimalLen(String sLen) {
        if (m_oMaskInfo != null && m_oMaskInfo.isNumberMasked()) {
            m_oMaskInfo.m_nFixedPoint = ResizeUtil.getSafeInt(sLen);
            setCaption(getCaption());
        }
    }
    
    public void setFontType(String sType){
        m_nFontType = ResizeUtil.getSafeInt(sType);
    }
    
    /**
     * Null or empty values are ignored, and 0 maps to 100 lines. After init, the caption is
     * applied again so the new limit takes effect.
     */
    public void setMaxLinesCount(String sType){
    	if(sType != null && sType.length() > 0){
    	    try
    	    {
    	        m_nMaxLineCount = ResizeUtil.getSafeInt(sType);
    	        setMaxLines(m_nMaxLineCount == 0 ? 100 : m_nMaxLineCount);
    	        if(m_isInit) {
	    	        String sData = m_oData.strData;
	    	        if (sData != null) {
	    	            setCaption(sData);
	    	        }
    	        }
    	    } catch(NumberFormatException ne) {
    	        // Do nothing.
    	    }
    	}
    }
    
    /**
     * Stores the raw value, with null becoming "". After init it renders the masked display text:
     * styled first, then HTML with link clicks, otherwise plain text. Before init nothing is
     * rendered, and initAfterCreate calls this again later.
     */
    @Override
    public void setCaption(String sVal) {
        
        if(sVal == null){
            sVal = "";
        }
        m_oData.strData = sVal;
        
        if(m_isInit == false) return;
        
        // \r\n -> \n
        if(m_isMultiLine && sVal.contains("\r\n")){
            // The conversion also changes the stored value, so "A\r\nB" becomes "A\nB" and
            // getCaption returns the converted text afterwards.
            m_oData.strData = m_oData.strData.replace("\r\n", "\n");
        }
        
        String displayText = getDisplayText();
        if (displayText != null) {
            if(m_isStyledType){
                setText(DateFormatUtils.getStyledAttributedString(displayText,
                        getTypeface(), m_nFontSize, m_nFgColor, m_isUnderLine, m_isCancelLine));
            } else if(m_useHtmlText) {
                setMovementMethod(LinkMovementMethod.getInstance());
                // API level N and later take a flags argument, and 0 selects legacy parsing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    setText(Html.fromHtml(displayText, 0));
                else
                    setText(Html.fromHtml(displayText));
            } else {
                setText(displayText);
            }
        }
        
        if(m_oIconAdapter!=null){
            m_oIconAdapter.applyLayout(this, m_nHalign);
        }
    }
    
    public void setResizeRate(String sRates){
        m_oLayout.setResizeRates(sRates);
    }
    
    public void setAutoResize(String sResize){
        m_oLayout.setResizeProps(sResize);
    }
    
    public void setAutoFontSize(String sAuto){
        m_isAutoFontSize = "1".equals(sAuto);
        if(m_isInit) {
            applyAutoFontSize();    
        }
    }
    /**
     * With auto-size on, sets uniform auto-sizing between the converted minimum and maximum font
     * sizes in 1-pixel steps. If the maximum converts to 16 and the minimum to 10, the range is 10
     * to 16. If the minimum is not below the maximum, for example both 16, the minimum becomes 15.
     * A minimum of 0 or less leaves auto-sizing as it was.
     */
    void applyAutoFontSize(){
        if(m_isAutoFontSize) {
            int maxSize = (int)m_oFormMgr.getFontSize(m_nFontSize);
            int minSize = (int)m_oFormMgr.getFontSize(m_nFontSize + m_nMinFontSize);
            int minSizeVal = (minSize < maxSize) ? minSize : maxSize -1;
            if(minSizeVal <= 0) return;

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSizeVal, maxSize, 1, 0);
        }
    }
    
    /**
     * Integer.valueOf throws on bad text, and setPropMethod logs the error.
     */
    public void setMinFontSize(String sSize){
        m_nMinFontSize = Integer.valueOf(sSize);
        
        if(m_isInit) {
            applyAutoFontSize();
        }
    }
    
    /**
     * Each position setter updates one design index and lays the view out again for the current
     * screen type.
     */
    @Override
    public void setLeftPos(String sVal) {
        m_oLayout.setDesignPos(0, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }
    
    @Override
    public void setTopPos(String sVal) {
        m_oLayout.setDesignPos(1, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }
    
    @Override
    public void setWidthVal(String sVal) {
        m_oLayout.setDesignPos(2, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }
    
    @Override
    public void setHeightVal(String sVal) {
        m_oLayout.setDesignPos(3, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setLayout(int nScreenType) {
        m_oLayout.changeLayout(this, nScreenType);
        invalidate();
    }

    /**
     * After setMarginData, the value is parsed as a margin list; otherwise the layout object
     * parses it. The view is set to GONE when the layout marks it invisible at index 0 and the
     * current screen type is 0.
     */
    @Override
    public void setLayoutVert(String sVal) {
        if (m_isMargin) {
            setMargin(sVal, 0);
        } else {
            m_oLayout.setLayoutProps(sVal, 0);
        }
        
        if (!m_oLayout.m_isVisible[0] && (m_oFormMgr.getScreenType() == 0)) {
            setVisibility(View.GONE);
        }
    }
    
    /**
     * The horizontal counterpart of setLayoutVert. It uses index 1 and hides the view when screen
     * type 1 is current.
     */
    @Override
    public void setLayoutHorz(String sVal) {
        if (m_isMargin) {
            setMargin(sVal, 1);
        } else {
            m_oLayout.setLayoutProps(sVal, 1);
        }
        
        if (!m_oLayout.m_isVisible[1] && (m_oFormMgr.getScreenType() == 1)) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 0 selects left, 1 centre and 2 right; any other number keeps the current value, and
     * non-numeric text is logged. Gravity is applied immediately only after init. drawText reads
     * the field directly, so custom drawing follows the change either way.
     */
    public void setHorzAlign(String sAlign) {
        try {
            int nAlign = Integer.parseInt(sAlign);
            if (nAlign == 0) {
                m_nHalign = Gravity.LEFT;
            } else if (nAlign == 1) {
                m_nHalign = Gravity.CENTER_HORIZONTAL;
            } else if (nAlign == 2) {
                m_nHalign = Gravity.RIGHT;
            }
            if (m_isInit) {
                setGravity(m_nValign | m_nHalign);
            }
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== setHorzAlign Exception [" + e.getLocalizedMessage() + "]");
        }
    }

    /**
     * 0 selects top, 1 centre and 2 bottom, following the same rules as setHorzAlign.
     */
    public void setVertAlign(String sAlign) {
        try {
            int nAlign = Integer.parseInt(sAlign);
            if (nAlign == 0) {
                m_nValign = Gravity.TOP;
            } else if (nAlign == 1) {
                m_nValign = Gravity.CENTER_VERTICAL;
            } else if (nAlign == 2) {
                m_nValign = Gravity.BOTTOM;
            }
            if (m_isInit) {
                setGravity(m_nValign | m_nHalign);
            }
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== setVertAlign Exception [" + e.getLocalizedMessage() + "]");
        }
    }
    
    /**
     * Needs at least four comma-separated fields, left, top, right and bottom, in design units,
     * and empty fields count as 0. Left and right are scaled horizontally and top and bottom
     * vertically. "5,,5,2" pads 5, 0, 5, 2 before scaling, and "5,5" is ignored.
     */
    public void setPaddingInfo(String sVal)
    {
        String[] sArr = sVal.split(",");
        if (sArr.length >= 4) {
            m_sPaddingInfo = sVal;
            m_arrPadding = new int[4];
            m_arrPadding[0] = m_oFormMgr.calcHResize(TextUtils.isEmpty(sArr[0]) ? 0.0F : ResizeUtil.getSafeInt(sArr[0]));
            m_arrPadding[1] = m_oFormMgr.calcVResize(TextUtils.isEmpty(sArr[1]) ? 0.0F : ResizeUtil.getSafeInt(sArr[1]));
            m_arrPadding[2] = m_oFormMgr.calcHResize(TextUtils.isEmpty(sArr[2]) ? 0.0F : ResizeUtil.getSafeInt(sArr[2]));
            m_arrPadding[3] = m_oFormMgr.calcVResize(TextUtils.isEmpty(sArr[3]) ? 0.0F : ResizeUtil.getSafeInt(sArr[3]));
            
            setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
        }
    }
    
    /**
     * Runs before each data message. When no padding was configured, left-aligned labels get 10
     * design units on the left and right-aligned labels get 10 on the right, while centred labels
     * get none. A side that already has non-zero padding keeps it. Controls with an owner delegate
     * skip this entirely.
     */
    public void applyDefaultPadding() {
        if (m_oOwnerDelegate != null) return;
        
        if (m_arrPadding == null) {
            m_arrPadding = new int[4];
            m_arrPadding[0] = 0;
            m_arrPadding[1] = 0;
            m_arrPadding[2] = 0;
            m_arrPadding[3] = 0;
        }
        
        if (m_nHalign == Gravity.LEFT && m_arrPadding[0] == 0) {
            m_arrPadding[0] = m_oFormMgr.calcHResize(10.0F);
        } else if (m_nHalign == Gravity.RIGHT && m_arrPadding[2] == 0) {
            m_arrPadding[2] = m_oFormMgr.calcHResize(10.0F);
        }
        
        setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
    }
    
    private boolean isFluctuation(){
        return m_isFluct;
    }
    
    protected int getStateFluct(){
        return m_nStateFluct; 
    }
    
    protected void setStateFluct(byte bAttr){
        m_nStateFluct = KeypadUtils.getStateFluct(bAttr);
    }
    
    /**
     * In auto-size mode, computes a size that fits the current text inside the text bounds;
     * otherwise returns the converted design size.
     */
    protected float getDispFontSize(){
        if(m_isAutoFontSize) {
            RectF rectf = getValidTextBounds();
            return FontUtil.getAutoFontSizeWithUnit(getText().toString(), rectf.width(), rectf.height(),
                    m_nFontSize, m_isFontBold, isNumericFont(), m_isMultiLine);
        } else {
            return m_oFormMgr.getFontSize(m_nFontSize);
        }
    }

    /**
     * Uses the layout params width and height rather than the measured view size, so the bounds
     * can be computed before layout.
     */
    protected RectF getValidTextBounds() {
        RectF rectf = new RectF();
        rectf.left = getPaddingLeft();
        rectf.top = getPaddingTop();
        rectf.right = getParams().width - getPaddingRight();
        rectf.bottom = getParams().height - getPaddingBottom();
        
        return rectf;
    }
    
    /**
     * Called after a form resize. It recomputes the layout, parses the padding again at the new
     * scale and applies the font size again.
     */
    @Override
    public void recalcLayout() {
        m_oLayout.recalcLayout(this);
        if (!TextUtils.isEmpty(m_sPaddingInfo)) {
            setPaddingInfo(m_sPaddingInfo);
        }
        applyFontSize();
        postInvalidate();
    }
    
    /**
     * Applies the typeface and the fixed font size during initAfterCreate, and sets the auto-size
     * range last.
     */
    public void initDispType(){
        Typeface oFont;
        oFont = FontUtil.getFont(m_isFontBold, isNumericFont());
        
        setTypeface(oFont);
        m_oPaint.setTypeface(oFont);
        
        float fontSize = m_oFormMgr.getFontSize(m_nFontSize);
        m_oPaint.setTextSize(fontSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        applyAutoFontSize();

    }
    
    /**
     * The sign code is derived from the caption on every draw. The sign image is then drawn at x 0
     * using the full view height, the attribute type and the current theme.
     */
    protected void drawFluctuation(Canvas canvas){
        getWidth();
        float h = getHeight();
        
        m_nStateFluct = KeypadUtils.getStateFluct(getCaption());
        int nCode = getStateFluct();
        
        m_oPaint.setTextSize(m_oFormMgr.getFontSize(m_nFontSize));
        m_oPaint.getTextAlignPos(4, 1, h);
        
        ChartDrawUtils.drawSignImage(canvas, nCode, m_attrType, 0, h, m_oFormMgr.getThemeMode());
    }
    
    /**
     * Converts the gravity fields to the paint helper's vertical codes (1 for top, 3 for bottom, 4
     * otherwise) and to a Paint.Align, then draws inside the padded bounds. Any horizontal value
     * other than centre or right is drawn left-aligned.
     */
    protected void drawText(Canvas canvas){
        canvas.save();
        
        RectF rectf = getValidTextBounds();
        m_oPaint.setTextSize(getDispFontSize());
        m_oPaint.setColor(getDispForeColor());
        if(m_isUnderLine){
            m_oPaint.setUnderlineText(true);
        }else{
            m_oPaint.setUnderlineText(false);
        }
        if(m_isCancelLine){
            m_oPaint.setStrikeThruText(true);
        }else{
            m_oPaint.setStrikeThruText(false);
        }
        CharSequence sText = getText();
        
        int verticalAlign = 0;
        if (m_nValign == Gravity.TOP) {
            verticalAlign = 1;
        } else if (m_nValign == Gravity.BOTTOM) {
            verticalAlign = 3;
        } else {
            verticalAlign = 4;
        }

        
        Paint.Align horizontalAlign = Paint.Align.LEFT;
        if (m_nHalign == Gravity.CENTER_HORIZONTAL) {
            horizontalAlign = Paint.Align.CENTER;
        } else if (m_nHalign == Gravity.RIGHT) {
            horizontalAlign = Paint.Align.RIGHT;
        }
        
        m_oPaint.drawText(canvas, m_isMultiLine, sText, rectf, horizontalAlign, verticalAlign, m_nLineSpace);
        
        canvas.restore();
    }
    
    // 기본 배경 그리기
    protected void drawBackground(Canvas canvas) {
        // Nothing is drawn when the label is transparent and has no border. When a border is
        // drawn, the rectangle is inset by half the line width so the stroke stays inside the
        // view.
        if (isTransparent() && (m_nBorderType == 0)) {
            return;
        }

        canvas.save();

        float w = getWidth();
        float h = getHeight();
        
        if (m_nBorderType != 0){
            m_oPaint.setStrokeWidth(GraphConstants.LINE_WIDTH);
            float nLineGap = GraphConstants.LINE_WIDTH / 2;
            m_oRect.set(0 + nLineGap, 0 + nLineGap, w + 0 - nLineGap, h + 0 - nLineGap);
        } else {
            m_oRect.set(0, 0, w + 0, h + 0);
        }
        
        // Types 0 and 1 fill a plain rectangle, and type 1 then strokes the border over the fill.
        if ((m_nBorderType == 0) || (m_nBorderType == 1)) {
            if (!isTransparent()) {
                m_oPaint.setStyle(Paint.Style.FILL);
                m_oPaint.setColor(m_nBgColor);
                canvas.drawRect(m_oRect, m_oPaint);
            }
            if (m_nBorderType == 1) {
                m_oPaint.setColor(m_nBorderColor);
                m_oPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(m_oRect, m_oPaint);
            }
        } else {
            // 2: 작은 모서리 둥근 사각형, 그 외: 높이 절반 반경 (가로세로 같으면 원)
            boolean unionAxis = true;
            int borderCornerSize;
            if (m_nBorderType == 2) {
                borderCornerSize = m_oFormMgr.calcResize(6.0F, 0);
                unionAxis = false;
            } else {
                // The radius is half the view height. A circle is drawn instead when the design
                // width equals the design height, with a radius of half the shorter side of the
                // inset rectangle. An 80x40 view therefore gets a pill with radius 20, and a 40x40
                // view gets a circle.
                borderCornerSize = this.getHeight() / 2;
                unionAxis = (m_oLayout.getDesignPos(2) == m_oLayout.getDesignPos(3));
            }

            if (!isTransparent()) {
                m_oPaint.setStyle(Paint.Style.FILL);
                m_oPaint.setColor(m_nBgColor);
                if (unionAxis) {
                    float r = Math.min(m_oRect.width(), m_oRect.height()) / 2;
                    float cx = m_oRect.centerX();
                    float cy = m_oRect.centerY();
                    canvas.drawCircle(cx, cy, r, m_oPaint);
                } else {
                    canvas.drawRoundRect(m_oRect, borderCornerSize, borderCornerSize, m_oPaint);
                }
            }
            
            m_oPaint.setColor(m_nBorderColor);
            m_oPaint.setStyle(Paint.Style.STROKE);
            if (unionAxis) {
                float r = Math.min(m_oRect.width(), m_oRect.height()) / 2;
                float cx = m_oRect.centerX();
                float cy = m_oRect.centerY();
                canvas.drawCircle(cx, cy, r, m_oPaint);
            } else {
                canvas.drawRoundRect(m_oRect, borderCornerSize, borderCornerSize, m_oPaint);
            }
        }


        // Leaves the shared paint in fill style for whichever routine uses it next.
        m_oPaint.setStyle(Paint.Style.FILL);
        canvas.restore();
    }
    
    /**
     * Draws four strips, each m_borderThickness pixels thick. For a 100x40 view with thickness 2,
     * the left strip spans x 0 to 2, the top strip y 0 to 2, the right strip x 98 to 100 and the
     * bottom strip y 38 to 40.
     */
    protected void drawBoarder(Canvas canvas) {
        if (m_nBorderType == 1) {
            canvas.save();

            m_oPaint.setColor(m_nBorderColor);
            int w = getWidth();
            int w1 = w - 1;
            int h = getHeight();
            int h1 = h - 1;
            canvas.drawRect(0, 0, m_borderThickness, h1, m_oPaint);
            canvas.drawRect(0, 0, w1, m_borderThickness, m_oPaint);
            canvas.drawRect(w1 - m_borderThickness + 1, 0, w, h1, m_oPaint);
            canvas.drawRect(0, h1 - m_borderThickness + 1, w1, h, m_oPaint);
            
            canvas.restore();
        }
    }
    
    /**
     * Empty text keeps the base colour. Reverse mode uses the reverse text colour; otherwise the
     * colour depends on the attribute type, the sign flag, the trimmed text and the attribute
     * byte. A disabled label then gets alpha 120, which replaces any existing alpha.
     */
    protected int getDispForeColor() {
        String strData = (m_oData.strData == null ? null : m_oData.strData.trim());
        int color = m_nFgColor;
        if (m_oData.strData != null && !m_oData.strData.isEmpty()) {
            if (useAttrBgColor()) {
                color = KeypadUtils.getAttrReverseTextColor(m_oData.bAttrValue, m_nFgColor, m_oFormMgr.getThemeMode());
            } else {
                color = ChartDrawUtils.getAttributeColor(m_attrType, m_isPlusMinusColor, strData, m_oData.bAttrValue, m_nFgColor, m_oFormMgr.getThemeMode());
            }
        }

        if (!m_isEnable) {
            color = Color.argb(120, Color.red(color), Color.green(color), Color.blue(color));
        }
        return color;
    }
    
    /**
     * A transparent label still counts as opaque in reverse mode when its attribute carries a
     * colour, so drawBackground fills it with the reverse colour.
     */
    private boolean isTransparent(){
        boolean isTransparent = m_isTransparent;
        
        if (isTransparent) {
            if (useAttrBgColor() && KeypadUtils.isAttrColor(m_oData.bAttrValue)) {
                isTransparent = false;
            }
        }
          
        return isTransparent;
    }
    
    @Override
    public String procMessage(String sReason, String sVal, Object oVal)
    {
        if(sReason.equals("data") && oVal != null) {
            FieldDataHolder oData = (FieldDataHolder)oVal;
            
            if(oData.strData == null) return null;
            
            applyDefaultPadding();
            
            m_oData.bAttrValue = oData.bAttrValue;
            if(oData.strData.indexOf("@MENU@") != -1) {
                String [] arrData = oData.strData.split("@MENU@");
                m_oData.strData = arrData[0];
                if(arrData.length >= 2) setIconInfo(arrData[1]);
                m_isStyledType = true;
            } else {
                m_oData.strData = oData.strData;
            }
            setCaption(m_oData.strData);
            applyAttrBgColor();
        } else if(sReason.equals("filterrange")) {
            filterRange((SearchResult)oVal);
        }
        return null;
    }

    /**
     * A start of -1 means there is no hit. The hit is coloured over [start, start+length), so
     * start 2 and length 3 on "ABCDEFG" colour "CDE", because endIndex 4 is below length 7. The
     * foreground falls back to a fixed colour string, and a background span is added only when the
     * result supplies a background colour. Styled mode stays on for later captions.
     */
    private void filterRange(SearchResult searchRes) {
        if(searchRes == null || (searchRes.getStart() == -1)) {
            return;
        }

        if(!m_isStyledType) {
            m_isStyledType = true;
        }

        int length = m_oData.strData.length();


        int endIndex = searchRes.getStart() + searchRes.getLength() - 1;
        if(length > 0 && endIndex < length) {
            int fgcolor = m_oFormMgr.makeColor("116:025196134"); //형광펜 색 기본 규칙
            if (!TextUtils.isEmpty(searchRes.getColorFg())) {
                fgcolor = m_oFormMgr.makeColor(searchRes.getColorFg());
            }
            String displayText = getDisplayText();

            SpannableString styledText = new SpannableString(displayText);
            styledText.setSpan(new ForegroundColorSpan(fgcolor),
                    searchRes.getStart(), searchRes.getStart() + searchRes.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(searchRes.getColorBg())) {
                int bgcolor = m_oFormMgr.makeColor(searchRes.getColorBg());
                styledText.setSpan(new BackgroundColorSpan(bgcolor),
                        searchRes.getStart(), searchRes.getStart() + searchRes.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(styledText);
        }
    }

    /**
     * Starting switches to a single scrolling line that repeats nRepeat times, or indefinitely
     * (-1) when nRepeat is 0 or less. It takes focus because marquee text scrolls only while the
     * view is focused or selected. Stopping restores the single-line or multi-line state, the
     * text-dot ellipsis and the non-focusable state.
     */
    public void setMarquee(boolean bStart, int nRepeat) {
        if (bStart) {
            setSingleLine(true);
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(nRepeat <= 0 ? -1 : nRepeat);
            setGravity(m_nValign | m_nHalign);
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        } else {
            setSingleLine(!m_isMultiLine);
            if(m_isMultiLine){
                setMaxLines(m_nMaxLineCount == 0 ? 100 : m_nMaxLineCount);
            }
            setEllipsize(m_isTextDot ? TextUtils.TruncateAt.END : null);
            setMarqueeRepeatLimit(0);
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
    }

    @Override
    public String getProperty(String propName){
        return getPropMethod(propName);
    }
    
    /**
     * "1" makes the label clickable. A click fires "OnClick" to the owner delegate with the plain
     * name, or else to the form manager with the full event name. Any other value removes the
     * listener.
     */
    public void setUseAction(String sVal) {
        setClickable(sVal.equals("1"));
        if (isClickable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_oOwnerDelegate != null) {
                        m_oOwnerDelegate.fireEvent(m_sCtlName, "OnClick", "", "");
                    } else if (m_oFormMgr != null) {
                        m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");
                    }
                }
            });
        } else {
            setOnClickListener(null);        
        }
    }

    /**
     * Creates the icon adapter on first use. Once an adapter exists, isCustomDraw returns false,
     * so the text view draws the text.
     */
    public void setIconInfo(String sValue) {
        if(m_oIconAdapter == null) m_oIconAdapter = new IconAdapter();
        m_oIconAdapter.setIconInfo(sValue, this, m_oFormMgr);
    }

    /**
     * Ignored until iconinfo has created the adapter.
     */
    public void setIconImage(String sValue) {
        if (m_oIconAdapter != null) {
            m_oIconAdapter.setIconImage(sValue, this);
            m_oIconAdapter.applyLayout(this, m_nHalign);
        }
    }
    
    /**
     * An empty value means 0; otherwise the value is scaled vertically into pixels. Non-numeric
     * text throws, and setPropMethod logs it.
     */
    public void setLineSpace(String sValue) {
        m_nLineSpace = (sValue.isEmpty()) ? 0 : m_oFormMgr.calcVResize(Integer.valueOf(sValue));

        invalidate();
    }
    
    /**
     * Passes the shape the current fill colour, or 0 when the label is transparent. The shape is
     * applied only when the border type is 4, and the configured padding is then set again.
     */
    public void setShapeInfo(String sValue){
        if (m_oShape == null) {
            m_oShape = new ShapeAdapter(m_oFormMgr);
        }

        int nBgColor = isTransparent() ? 0 : m_nBgColor;
        m_oShape.setShapeAttribute(sValue, nBgColor);

        if ((4 == m_nBorderType) && (m_oShape != null)) {
            applyUserShape(this);
        }
        if(m_arrPadding != null)
            setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
    }
    
    /**
     * Order matters here. Data binding and the font come first, then gravity and the background
     * for the text view drawing path, then m_isInit, and finally setCaption renders the caption
     * stored while properties were parsed. Setters that check m_isInit take effect immediately
     * only after this point.
     */
    @Override
    public void initAfterCreate(){
        connectDataInfo();
        initDispType();
        
        if (!isCustomDraw()){
            setGravity(m_nValign | m_nHalign);
            if ((4 == m_nBorderType) && (m_oShape != null)) {
                applyUserShape(this);
            } else {
                setBackground(new BackgroundDrawable(getContext()));
            }
        } 
        
        m_isInit = true;
        String sData = m_oData.strData;
        if (sData != null) {
            setCaption(sData);
        }
    }

    /**
     * TR Index를 Data Manager에 연결한다.
     */
    public void connectDataInfo() {
        // Registers each binding that exists with the data manager and skips any that are absent.
        DataManager oDataMgr = m_oFormMgr.getDataManager();
        
        if(m_oImport != null)
            m_oImport.connectDataInfo(oDataMgr, this);
        if(m_oExport != null)
            m_oExport.connectDataInfo(oDataMgr, this);
        if(m_oRealImport != null)
            m_oRealImport.connectDataInfo(oDataMgr, this);
    }
    
   
    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    /**
     * Data Manager에서 Data를 복사해온다.
     */
    @Override
    public boolean updateOutputData(ControlData oInput) {
        // Returns false when there is no import binding or the input's transaction and block are
        // not bound here. A clear request empties the caption and counts as handled. After a
        // successful read, the attribute byte is zeroed when the attribute type is 0, and then the
        // caption and the reverse background are refreshed.
        if (m_oImport == null) return false;
        TRInfo.TRBlockField oCtlIndex = m_oImport.findIndex(oInput.nTranIndex, oInput.nBlockIndex);
        if (oCtlIndex != null) {
            if(m_oData == null) m_oData = new FieldDataHolder();
            if(oInput.bClear) {
                setCaption("");
                return true;
            }
            
            DataManager dataMgr = m_oFormMgr.getDataManager();
            if(dataMgr.getFieldData(false, 0, oCtlIndex.m_nTRIndex, oCtlIndex.m_nBlockIndex, oCtlIndex.m_nFieldIndex, m_oData)){
                if(m_attrType == 0) m_oData.bAttrValue = 0;
                setCaption(m_oData.strData);
                applyAttrBgColor();
                return true;
            }
        }
        return false;
    }
    
    /**
     * 실시간 Data Manager에서 Data를 가져온다.
     */
    @Override
    public void updateRealData(ControlData oInput) {
        // Works like updateOutputData, but reads the real-time data (flag true), has no clear step
        // and returns nothing.
        if (m_oRealImport == null) return;
        TRInfo.TRBlockField oCtlIndex = m_oRealImport.findIndex(oInput.nTranIndex, oInput.nBlockIndex);
        if (oCtlIndex != null) {
            if(m_oData == null) m_oData = new FieldDataHolder();

            DataManager dataMgr = m_oFormMgr.getDataManager();
            if(dataMgr.getFieldData(true, 0, oCtlIndex.m_nTRIndex, oCtlIndex.m_nBlockIndex, oCtlIndex.m_nFieldIndex, m_oData)){
                if(m_attrType == 0) m_oData.bAttrValue = 0;
                setCaption(m_oData.strData);
                applyAttrBgColor();
            }
        }
    }
    
    /**
     * Data Manager에 Data를 Update한다.
     */
    @Override
    public boolean updateInputData(ControlData oInput) {
        // Writes the raw caption, without the mask, to the bound export field, and returns false
        // when the input is not bound.
        TRInfo.TRBlockField oCtlIndex = m_oExport.findIndex(oInput.nTranIndex, oInput.nBlockIndex);
        if (oCtlIndex != null) {
            DataManager oDataMgr = m_oFormMgr.getDataManager();
            String sData = getCaption();
            oDataMgr.setFieldData(false, 0,
                   oCtlIndex.m_nTRIndex, oCtlIndex.m_nBlockIndex, oCtlIndex.m_nFieldIndex, sData);
            return true;
        }
        return false;
    }
    
    public void setHtmlType(String strType) {
        if(!TextUtils.isEmpty(strType)) m_isHtmlType = "1".equals(strType);
    }

    /**
     * An empty value keeps the current mode; "1" turns HTML rendering on.
     */
    public void setHtmlText(String strText) {
        if(!TextUtils.isEmpty(strText)) m_useHtmlText = "1".equals(strText);
    }

    /**
     * Parses "l,t,r,b[,fixed]" in design units, applies the global margins, scales the values and
     * stores them for direction nPos; a fifth field of "1" marks them fixed. With global margins
     * L=10 and R=10 and input "5,0,20,0", l becomes 15 and r becomes 20-(10+10)=0. With only R=8
     * set, l becomes 5-8=-3.
     */
    public void setMargin(String sVal, int nPos)
    {
        if (TextUtils.isEmpty(sVal)) return;
        String[] arrMargin = sVal.split(",");
        int l = 0, t= 0, r = 0, b = 0;
        if (arrMargin!=null && arrMargin.length >= 1) { 
            l = ResizeUtil.getSafeInt(arrMargin[0]);
        }   
        if (arrMargin!=null && arrMargin.length >= 2) { 
            t = ResizeUtil.getSafeInt(arrMargin[1]);
        }   
        if (arrMargin!=null && arrMargin.length >= 3) { 
            r = ResizeUtil.getSafeInt(arrMargin[2]);
        }   
        if (arrMargin!=null && arrMargin.length >= 4) { 
            b = ResizeUtil.getSafeInt(arrMargin[3]);
        }   
        
        // 전역 Margin 적용
        if (m_nLmargin != 0) l += m_nLmargin;
        if (m_nTmargin != 0) t += m_nTmargin;
        if (m_nLmargin == 0 && m_nRmargin != 0) l -= m_nRmargin;
        if (m_nTmargin == 0 && m_nBmargin != 0) t -= m_nBmargin;
        if (m_nLmargin != 0 && m_nRmargin != 0) r -= m_nLmargin+m_nRmargin;
        if (m_nTmargin != 0 && m_nBmargin != 0) b -= m_nTmargin+m_nBmargin;

        boolean isfixed = false;
        if (arrMargin!=null && arrMargin.length > 4) { 
            isfixed = "1".equals(arrMargin[4]);
        }   
       
        l = m_oFormMgr.calcResize(l, 1, nPos);
        t = m_oFormMgr.calcResize(t, 0, nPos);
        r = m_oFormMgr.calcResize(r, 1, nPos);
        b = m_oFormMgr.calcResize(b, 0, nPos);
        
        m_oLayout.setLayoutProps(l, t, r, b, isfixed, nPos);        
    }

    /**
     * Sets the global margins and turns on margin mode for later ly_vert and ly_horz values, with
     * missing fields set to 0. It must come before those properties to affect them.
     */
    public void setMarginData(String sVal)
    {
        if (TextUtils.isEmpty(sVal)) return;
        String[] arrMargin = sVal.split(",");
        m_isMargin = true;
        m_nLmargin = (arrMargin!=null && arrMargin.length >= 1) ? ResizeUtil.getSafeInt(arrMargin[0]) : 0;
        m_nTmargin = (arrMargin!=null && arrMargin.length >= 2) ? ResizeUtil.getSafeInt(arrMargin[1]) : 0;
        m_nRmargin = (arrMargin!=null && arrMargin.length >= 3) ? ResizeUtil.getSafeInt(arrMargin[2]) : 0;
        m_nBmargin = (arrMargin!=null && arrMargin.length >= 4) ? ResizeUtil.getSafeInt(arrMargin[3]) : 0;
    }

    /**
     * Renders like setCaption, with the same masking and styled or HTML order, but skips the init
     * check, the CRLF conversion and the icon layout refresh.
     */
    public void setCaptionData(String sValue) {
        m_oData.strData = sValue;
        
        if(m_isStyledType){
            MaskInfo maskInfo = m_oMaskInfo;
            String sData = (maskInfo != null && maskInfo.isMasked() ? getCaptionMasked() : m_oData.strData);
            setText(DateFormatUtils.getStyledAttributedString(sData,
                    getTypeface(), m_nFontSize, m_nFgColor, m_isUnderLine, m_isCancelLine));
            return;
        } else if (m_useHtmlText) {
            setMovementMethod(LinkMovementMethod.getInstance());
            if (m_oMaskInfo != null && m_oMaskInfo.isMasked()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    setText(Html.fromHtml(getCaptionMasked(), 0));
                else
                    setText(Html.fromHtml(getCaptionMasked()));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    setText(Html.fromHtml(m_oData.strData, 0));
                else
                    setText(Html.fromHtml(m_oData.strData));
            }
            return;
        }

        if(m_oMaskInfo != null && m_oMaskInfo.isMasked()) {
            setText(getCaptionMasked());
            return;
        }
        setText(m_oData.strData);
    }

    /**
     * Converts the argument with DateFormatUtils.unicodeToString before storing it as the caption.
     */
    public void setUniCode(String sCaption) {    	
    	setCaption(DateFormatUtils.unicodeToString(sCaption));
    }

    /**
     * Measures the text with m_oPaint at whatever size it was last given: the styled string's text
     * in styled text-dot mode, otherwise the current text. It adds padding and the icon width,
     * then converts to design units rounding half up, so 90.4 gives 90 and 90.5 gives 91. It
     * stores the result as the design width, lays the view out again and returns it.
     */
    public int resizeAutoWidth() {
        StringBuilder textWidth = new StringBuilder();

        if (m_isStyledType && m_isTextDot) {
            SpannableStringBuilder ssb = DateFormatUtils.getStyledAttributedString(getDisplayText(),
                    getTypeface(), m_nFontSize, m_nFgColor, m_isUnderLine, m_isCancelLine);
            textWidth.append(ssb.toString());
        } else {
            textWidth.append(getText().toString());
        }

        float totalWidth = (float) (getPaddingLeft() + getPaddingRight());

        if (m_oIconAdapter != null) {
            totalWidth += m_oIconAdapter.totalWidthWithTitleWidth(m_oPaint.getTextWidth(textWidth.toString()));
        } else {
            totalWidth += m_oPaint.getTextWidth(textWidth.toString());
        }

        int width = (int)(m_oFormMgr.calcUnResizeH(totalWidth) + 0.5);
        m_oLayout.setDesignPos(2, width);
        setLayout(m_oFormMgr.getScreenType());

        return width;
    }

    /**
     * Uses a hardware layer with m_oPaint when the config clips to children, and no layer
     * otherwise. Returns this so calls can be chained.
     */
    public CtlLabel setSkeleton(SkeletonConfig skeleton) {
        // Drawable에 설정
        if (m_oDrawableSkeleton != null) {
            m_oDrawableSkeleton.setSkeleton(skeleton);
        }

        // View의 레이어 타입 설정 (필요한 경우 하드웨어 레이어 사용)
        if (skeleton != null && skeleton.clipToChildren) {
            setLayerType(View.LAYER_TYPE_HARDWARE, m_oPaint);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        return this;
    }

    private boolean isSkeletonStarted() {
        if (m_oDrawableSkeleton == null) {
            return false;
        }
        return m_oDrawableSkeleton.isSkeletonStarted();
    }

    private void startSkeleton() {
        if (m_oDrawableSkeleton != null) {
            m_oDrawableSkeleton.startSkeleton();
        }
    }

    /**
     * Clears the visibility flag first, so onVisibilityChanged has to set it after calling this.
     */
    private void stopSkeleton() {
        mStoppedSkeletonBecauseVisibility = false;
        if (m_oDrawableSkeleton != null) {
            m_oDrawableSkeleton.stopSkeleton();
        }
    }
    private boolean isSkeletonRunning() {
        if (m_oDrawableSkeleton == null) {
            return false;
        }
        return m_oDrawableSkeleton.isSkeletonRunning();
    }

    private boolean isSkeletonVisible() {
        return mShowSkeleton;
    }

    /**
     * Registers this view as the drawable callback, then builds a config only from a HashMap. Type
     * 1 uses the alpha builder. Any other type uses the colour builder, with colours from the form
     * colour table that default to FontUtil colours 101 and 87. Alphas default to 1 and 0.7, and
     * the size comes from the layout. Unless autostart is "true", the skeleton is hidden after
     * setup.
     */
    public void applySkeleton(Object obj) {
        if (m_oDrawableSkeleton != null) {
            m_oDrawableSkeleton.setCallback(this);
        }

        // Compares the simple class name, so only a plain HashMap is accepted, not subclasses or
        // other map types.
        if (obj != null && obj.getClass().getSimpleName().equalsIgnoreCase("HashMap")) {
            HashMap<String, String> info = (HashMap<String, String>) obj;
            int type = info.containsKey("type") ? ResizeUtil.getSafeInt(info.get("type")) : 0;

            SkeletonConfig.SkeletonBuilder builder = null;

            float baseValue = 1f;
            float highlightValue = 0.7f;

            if (type == 1) {
                if (alphaBuilder == null) {
                    alphaBuilder = new SkeletonConfig.AlphaSkeletonBuilder();
                }

                if (info.containsKey("basealpha")) {
                    baseValue = ResizeUtil.getSafeFloat(info.get("basealpha"));
                }

                if (info.containsKey("highlightalpha")) {
                    highlightValue = ResizeUtil.getSafeFloat(info.get("highlightalpha"));
                }

                builder = alphaBuilder;
            } else {
                int basecolor = FontUtil.getColor(101);
                int highlighter = FontUtil.getColor(87);

                if (colorBuilder == null) {
                    colorBuilder = new SkeletonConfig.ColorSkeletonBuilder();
                }

                if (info.containsKey("basealpha")) {
                    baseValue = ResizeUtil.getSafeFloat(info.get("basealpha"));
                }

                // getSafeInt runs even when the key is missing, but its result is used only when
                // the key exists.
                int baseColor = ResizeUtil.getSafeInt(info.get("basecolor"));
                if (info.containsKey("basecolor")) {
                    if (m_oFormMgr != null) {
                        basecolor = m_oFormMgr.getColor(baseColor);
                    } else {
                        basecolor = FontUtil.getColor(baseColor);
                    }
                }

                if (info.containsKey("highlightalpha")) {
                    highlightValue = ResizeUtil.getSafeFloat(info.get("highlightalpha"));
                }

                int highlightColor = ResizeUtil.getSafeInt(info.get("highlightcolor"));
                if (info.containsKey("highlightcolor")) {
                    if (m_oFormMgr != null) {
                        highlighter = m_oFormMgr.getColor(highlightColor);
                    } else {
                        highlighter = FontUtil.getColor(highlightColor);
                    }
                }

                colorBuilder.setBaseColor(basecolor);
                colorBuilder.setHighlightColor(highlighter);
                builder = colorBuilder;
            }

            if (builder != null) {
                boolean autoStart = info.containsKey("autostart") && ("true".equals(info.get("autostart")) || "true".equals(info.get("autostart")));
                builder.setAutoStart(autoStart);
                builder.setBaseAlpha(baseValue);
                builder.setHighlightAlpha(highlightValue);

                if (info.containsKey("direction")) {
                    builder.setDirection(ResizeUtil.getSafeInt(info.get("direction")));
                }
                if (info.containsKey("duration")) {
                    builder.setDuration(ResizeUtil.getSafeLong(info.get("duration")));
                }
                if (info.containsKey("repeatmode")) {
                    builder.setRepeatMode(ResizeUtil.getSafeInt(info.get("repeatmode")));
                }
                if (info.containsKey("repeatcount")) {
                    builder.setRepeatCount(ResizeUtil.getSafeInt(info.get("repeatcount")));
                }
                if (info.containsKey("shape")) {
                    builder.setShape(ResizeUtil.getSafeInt(info.get("shape")));
                }
                if (info.containsKey("tilt")) {
                    builder.setTilt(ResizeUtil.getSafeFloat(info.get("tilt")));
                }

                builder.setFixedHeight(m_oLayout.getHeight());
                builder.setFixedWidth(m_oLayout.getWidth());

                setSkeleton(builder.build());

                if (!autoStart) {
                    hideSkeleton();
                }
            }
        }
    }

    /**
     * Marks the skeleton to be drawn. With needToStart, the view is allowed to draw and the
     * animation starts; without it, the skeleton is drawn but not started.
     */
    public void showSkeleton(boolean needToStart) {
        mShowSkeleton = true;
        if (needToStart) {
            setWillNotDraw(false);
            startSkeleton();
        }
        invalidate();
    }

    public void hideSkeleton() {
        stopSkeleton();
        mShowSkeleton = false;
        invalidate();
    }

    /**
     * In styled mode, the text is typed as a styled builder so it looks the same as a styled
     * caption. The helper is created if it is missing.
     */
    public void runTypingEffect(String text, int delay) {
        if (_typingEffect == null) {
            _typingEffect = new TypingEffect(m_oFormMgr, this);
        }

        if (m_isStyledType) {
            SpannableStringBuilder builder = DateFormatUtils.getStyledAttributedString(text, getTypeface(),
                    m_nFontSize, m_nFgColor, m_isUnderLine, m_isCancelLine);
            _typingEffect.startTypingEffect(builder, 30L, 80L, delay);
        } else {
            _typingEffect.startTypingEffect(text, 30L, 80L, delay);
        }
    }

    /**
     * Creates the helper if it is missing, so stop can be called before any run, and passes the
     * styled flag through.
     */
    public void stopTypingEffect() {
        if (_typingEffect == null) {
            _typingEffect = new TypingEffect(m_oFormMgr, this);
        }

        _typingEffect.stopTyping(m_isStyledType);
    }

    /**
     * The direction match ignores case, and any string other than top, bottom or right animates
     * from the left. Nothing runs unless the shape adapter exists and uses a shape.
     */
    public void runShapeAnimation(String direction, int delay) {
        if(!TextUtils.isEmpty(direction)) direction = direction.toLowerCase();
        if (m_oShape != null && m_oShape.isUseShape()) {
            ArrowDirection eDirection = ArrowDirection.LEFT;

            switch (direction) {
                case "top":
                    eDirection = ArrowDirection.TOP;
                    break;
                case "bottom":
                    eDirection = ArrowDirection.BOTTOM;
                    break;
                case "right":
                    eDirection = ArrowDirection.RIGHT;
                    break;
            }

            m_oShape.applySelectRevelAnimation(this, eDirection, delay);
        }
    }

    /**
     * Only "1" raises the view within its parent; any other value does nothing.
     */
    public void bringChildToFront(String sVisible) {
        if(TextUtils.isEmpty(sVisible)) {
            return;
        }

        if("1".equals(sVisible)) {
            bringToFront();
        }
    }
}

/*
 * Implements a form control that holds child controls built from an XML description and can scroll
 * them vertically, horizontally or both. Script property names become calls to public String
 * setters and getters through two static reflection maps, while createScriptMap describes the same
 * properties and extra functions to the script layer. initWithXMLAttribute applies attributes
 * first, then creates a child ControlManager over this view or an inner FixedLayout, builds the
 * children, sizes the scroll area and nests the views. Sizes are kept per screen type (0 vertical,
 * 1 horizontal) in design units and in pixels converted by FormManager, and gestures, scrolls and
 * clicks reach scripts through fireEvent in design units.
 */
package com.cyvera.corelib.control;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.lanvatix.engine.control.MVScrollView;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CtlContainer extends FixedLayout implements ConnectionControl {
    /**
     * Null unless setEnableGesture(true) is in effect; while set, every touch is fed to
     * MyGestureListener and onTouchEvent consumes the events that reach this view.
     */
    private GestureDetector mDetector;
    private static final String LOG_TAG = "CtlContainer";
    /**
     * Inner view that holds the children when a scroll view exists; it stays null otherwise, and
     * this view itself is then the children's parent.
     */
    private FixedLayout m_Container;
    private MVScrollView m_VScrollView;
    private boolean m_isCenter;
    private android.widget.HorizontalScrollView m_HScrollView;
    private FormManager m_oFormMgr;
    private LAYOUT m_oLayout;
    private String m_sCtlName;
    private boolean m_isEnable;
    private android.view.ViewGroup.MarginLayoutParams m_oParam;
    private ControlManager m_oCtrlMgr;
    private ControlManager m_oContCtrlMgr;
    /**
     * All four arrays are indexed by screen type, 0 for the vertical layout and 1 for the
     * horizontal one. The Dev arrays hold design-unit sizes from scroll_ly_vert, scroll_ly_horz or
     * setScrollHeight; the m_n arrays hold pixel sizes and are overwritten by calculateScrollSize.
     */
    private int[] m_DevScrollWidth;
    private int[] m_DevScrollHeight;
    private int[] m_nScrollWidth;
    private int[] m_nScrollHeight;
    private String m_sScrollPos;
    private String m_sBackGroungImgFilePath;
    /**
     * Last scroll positions sent to scripts, in design units; starting at -1 means the first
     * scroll callback always sends an event, even at offset 0.
     */
    private int m_lastScrollY = -1;
    private int m_lastScrollX = -1;

    protected int m_nBgAlpha = 255;
    /**
     * Kept so applyUserShape and setShapeInfo can reapply the color after a shape change.
     */
    protected int m_nBgColor;
    protected ShapeAdapter m_oShape = null;
    private boolean mInterceptTouchEvent = false;
    private boolean mUseAnimatedChangePos = false;

    public CtlContainer(final Context oContext, final FormManager formManager, final ControlManager controlManager) {
        super(oContext);
        this.m_isCenter = false;
        this.m_VScrollView = null;
        this.m_HScrollView = null;
        this.m_sCtlName = "";
        this.m_isEnable = true;
        this.m_DevScrollWidth = new int[2];
        this.m_DevScrollHeight = new int[2];
        this.m_nScrollWidth = new int[2];
        this.m_nScrollHeight = new int[2];
        this.m_sBackGroungImgFilePath = "";
        this.m_oFormMgr = formManager;
        this.m_oCtrlMgr = controlManager;
        this.m_oLayout = new LAYOUT(controlManager.layoutManager);
        // The default background comes from the form manager's color table until a bgcolor
        // property replaces it.
        this.m_nBgColor = this.m_oFormMgr.getColor(28);
        // Stays non-clickable until useaction is "1"; clickability also gates the long-click
        // detector in dispatchTouchEvent.
        this.setClickable(false);
    }

    /**
     * Returns the farthest right and bottom child edges in design units, because it parses each
     * child's design position strings. For a child at left 10 with width 100 and another at left
     * 50 with width 40, x is 110. A non-integer string throws NumberFormatException, and
     * m_oContCtrlMgr must already exist.
     */
    private Point caculateControlMaxSize() {
        int maxRight = 0;
        int maxBottom = 0;
        for (ConnectionControl control : this.m_oContCtrlMgr.getControlMap().values()) {
            int bottom = Integer.parseInt(control.getTopPos()) + Integer.parseInt(control.getHeightVal());
            int right = Integer.parseInt(control.getLeftPos()) + Integer.parseInt(control.getWidthVal());
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
            if (right > maxRight) {
                maxRight = right;
            }
        }
        return new Point(maxRight, maxBottom);
    }

    /**
     * Computes the scrollable content size for screenType (index 0 is the vertical layout, 1
     * the horizontal one, matching setScrollSizeLayoutVert/Horz). The result is the largest of
     * three things: the farthest right or bottom edge of any child, this control's own width or
     * height, and the resized design scroll size. For example, children reaching 300 px wide
     * inside a 200 px control with a design scroll width resized to 250 give 300. With no
     * children, the result is the larger of the control size and the design scroll size.
     */
    private void calculateScrollSize(final int screenType) {
        int maxBottom = 0;
        int maxRight = 0;
        for (ConnectionControl control : this.m_oContCtrlMgr.getControlMap().values()) {
            // Edges here come from each child's layout params and are compared below with the
            // resized design scroll size.
            final ViewGroup.MarginLayoutParams params = control.getParams();
            final int bottom = params.topMargin + params.height;
            final int right = params.leftMargin + params.width;
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
            if (right > maxRight) {
                maxRight = right;
            }
        }
        final int designScrollWidth = this.m_oFormMgr.calcHResize(this.m_DevScrollWidth[screenType]);
        final int designScrollHeight = this.m_oFormMgr.calcVResize(this.m_DevScrollHeight[screenType]);
        final int minScrollWidth = Math.max(this.m_oLayout.getPos(2), designScrollWidth);
        final int minScrollHeight = Math.max(this.m_oLayout.getPos(3), designScrollHeight);
        int nScrollWidth = maxRight;
        if (maxRight < minScrollWidth) {
            nScrollWidth = minScrollWidth;
        }
        int nScrollHeight = maxBottom;
        if (maxBottom < minScrollHeight) {
            nScrollHeight = minScrollHeight;
        }
        this.m_nScrollWidth[screenType] = nScrollWidth;
        this.m_nScrollHeight[screenType] = nScrollHeight;
    }

    public static void createScriptMap() {
        ControlDescriptor registControl = new ControlDescriptor(26, "CONTAINER", CtlContainer.class);
        registControl.addProperty("left", "getLeftPos", "setLeftPos");
        registControl.addProperty("top", "getTopPos", "setTopPos");
        registControl.addProperty("width", "getWidthVal", "setWidthVal");
        registControl.addProperty("height", "getHeightVal", "setHeightVal");
        registControl.addProperty("visible", "getVisible", "setVisible");
        registControl.addProperty("ly_vert", null, "setLayoutVert");
        registControl.addProperty("ly_horz", null, "setLayoutHorz");
        registControl.addProperty("bgcolor", null, "setBgColor");
        registControl.addProperty("fgcolor", null, "setFgColor");
        registControl.addProperty("enable", null, "setEnable");
        registControl.addProperty("containerimage", null, "setBgImage");
        registControl.addProperty("vscroll", null, "setVScroll");
        registControl.addProperty("hscroll", null, "setHScroll");
        registControl.addProperty("scroll_ly_vert", null, "setScrollSizeLayoutVert");
        registControl.addProperty("scroll_ly_horz", null, "setScrollSizeLayoutHorz");
        registControl.addProperty("scroll_pos", "getScrollPos", "setScrollPos");
        registControl.addProperty("resize", null, "setAutoResize");
        registControl.addProperty("center", null, "setMakeCenter");
        registControl.addProperty("shapeinfo", null, "setShapeInfo");
        registControl.addProperty("alpha", null, "setAlphaValue");
        registControl.addProperty("useaction", null, "setUseAction");
        registControl.addFunction("setScrollEnable", "V", "B");
        registControl.addFunction("setScrollHeight", "V", "I");
        registControl.addFunction("setInterceptScroll", "V", "B");
        registControl.addFunction("setEnableGesture", "V", "B");
        registControl.addFunction("setInterceptTouchEvent", "V", "B");
        registControl.addFunction("useAnimatedChangePos", "V", "B");
        registControl.addFunction("setShowScrollBar", "V", "BB");
    }

    /**
     * Keys are the lower-case names used by setProperty and getProperty; HashMap lookups are
     * case-sensitive, so any other spelling is ignored.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

    static {
        Class<CtlContainer> cls = CtlContainer.class;
        // getMethod finds only public methods, and each setter listed must take exactly one
        // String. If any lookup throws, the catch ends the block, so that entry and every one
        // after it stay missing.
        try {
            CtlContainer.m_SetFuncMap.put("name", cls.getMethod("setCtlName", String.class));
            CtlContainer.m_SetFuncMap.put("left", cls.getMethod("setLeftPos", String.class));
            CtlContainer.m_SetFuncMap.put("top", cls.getMethod("setTopPos", String.class));
            CtlContainer.m_SetFuncMap.put("width", cls.getMethod("setWidthVal", String.class));
            CtlContainer.m_SetFuncMap.put("height", cls.getMethod("setHeightVal", String.class));
            CtlContainer.m_SetFuncMap.put("visible", cls.getMethod("setVisible", String.class));
            CtlContainer.m_SetFuncMap.put("ly_vert", cls.getMethod("setLayoutVert", String.class));
            CtlContainer.m_SetFuncMap.put("ly_horz", cls.getMethod("setLayoutHorz", String.class));
            CtlContainer.m_SetFuncMap.put("bgcolor", cls.getMethod("setBgColor", String.class));
            CtlContainer.m_SetFuncMap.put("enable", cls.getMethod("setEnable", String.class));
            CtlContainer.m_SetFuncMap.put("containerimage", cls.getMethod("setBgImage", String.class));
            CtlContainer.m_SetFuncMap.put("vscroll", cls.getMethod("setVScroll", String.class));
            CtlContainer.m_SetFuncMap.put("hscroll", cls.getMethod("setHScroll", String.class));
            CtlContainer.m_SetFuncMap.put("scroll_ly_vert", cls.getMethod("setScrollSizeLayoutVert", String.class));
            CtlContainer.m_SetFuncMap.put("scroll_ly_horz", cls.getMethod("setScrollSizeLayoutHorz", String.class));
            CtlContainer.m_SetFuncMap.put("scroll_pos", cls.getMethod("setScrollPos", String.class));
            CtlContainer.m_SetFuncMap.put("resize", cls.getMethod("setAutoResize", String.class));
            CtlContainer.m_SetFuncMap.put("resizerate", cls.getMethod("setResizeRate", String.class));
            CtlContainer.m_SetFuncMap.put("center", cls.getMethod("setMakeCenter", String.class));
            CtlContainer.m_SetFuncMap.put("shapeinfo", cls.getMethod("setShapeInfo", String.class));
            CtlContainer.m_SetFuncMap.put("alpha", cls.getMethod("setAlphaValue", String.class));
            CtlContainer.m_SetFuncMap.put("useaction", cls.getMethod("setUseAction", String.class));
            CtlContainer.m_GetFuncMap.put("name", cls.getMethod("getCtlName"));
            CtlContainer.m_GetFuncMap.put("left", cls.getMethod("getLeftPos"));
            CtlContainer.m_GetFuncMap.put("top", cls.getMethod("getTopPos"));
            CtlContainer.m_GetFuncMap.put("width", cls.getMethod("getWidthVal"));
            CtlContainer.m_GetFuncMap.put("height", cls.getMethod("getHeightVal"));
            CtlContainer.m_GetFuncMap.put("visible", cls.getMethod("getVisible"));
            CtlContainer.m_GetFuncMap.put("scroll_pos", cls.getMethod("getScrollPos"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns "" for a null or empty name, an unknown name, a null result or any exception, so
     * callers cannot tell a failure from an empty value. Exceptions thrown inside the getter
     * arrive wrapped in InvocationTargetException and are logged with their cause; other
     * reflection errors are logged as a missing method.
     */
    private String getPropMethod(String method, Object... args) {
        if( method == null || method.isEmpty() || m_GetFuncMap == null )
            return "";
        Method oMethod = m_GetFuncMap.get(method);
        if( oMethod == null )
            return "";
        try {
            if( args == null || args.length == 0 ) {
                Object res = oMethod.invoke(this, null);
                if (res != null)
                    return res.toString();
            }else{
                Object res = oMethod.invoke(this, args);
                if (res != null)
                    return res.toString();
            }
        } catch (Exception e) {
            if( e instanceof InvocationTargetException) {
                InvocationTargetException innerException = (InvocationTargetException)e;
                Throwable cause = innerException.getTargetException();
                if( cause != null ) {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + method + "] Cause [" + cause.getClass().getSimpleName() + "] > " + cause.getMessage());
                }else{
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + method + "] Internal Cause is NULL > " + e.getMessage());
                }
            }else{
                AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + method + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Centers this control in its parent by setting the left and top margins from both layout
     * params. Example: parent 800x600 and control 300x200 give left 250 and top 200. The flag is
     * set even when it returns early; a parent width of zero or below, such as MATCH_PARENT or
     * WRAP_CONTENT, makes it do nothing, and the parent height is not checked.
     */
    private void setCenterLayout() {
        m_isCenter = true;
        ViewGroup.MarginLayoutParams ctlParam = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        ViewGroup.MarginLayoutParams parent = (ViewGroup.MarginLayoutParams) ((View) getParent()).getLayoutParams();
        if( ctlParam == null || parent == null || parent.width <= 0 )
            return;
        int left = (parent.width - ctlParam.width) / 2;
        int top = (parent.height - ctlParam.height) / 2;
        ctlParam.leftMargin = left;
        ctlParam.topMargin = top;
        this.setLayoutParams(ctlParam);
    }

    /**
     * Unknown or empty names are ignored without a log. args holds the single value passed by
     * setProperty, matching the one-String setters in m_SetFuncMap; an exception thrown by the
     * setter, such as NumberFormatException, is caught and logged here.
     */
    private void setPropMethod(String method, Object... args){
        if( method == null || method.isEmpty() || m_SetFuncMap == null )
            return;
        Method oMethod = m_SetFuncMap.get(method);
        if( oMethod == null )
            return;
        try {
            oMethod.invoke(this, args);
        } catch (Exception e) {
            if( e instanceof InvocationTargetException) {
                InvocationTargetException innerException = (InvocationTargetException)e;
                Throwable cause = innerException.getTargetException();
                if( cause != null ) {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + method + "] Cause [" + cause.getClass().getSimpleName() + "] > " + cause);
                }else
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + method + "] Internal Cause is NULL > " + e);
            }else{
                AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + method + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
            }
        }
    }

    public void applyUserShape(View target){
        // Does nothing while a background image path is set, so an image keeps priority over color
        // and shape. Otherwise it paints the stored color, or lets the ShapeAdapter style target,
        // using the button variant when the shape has a selection color.
        if( TextUtils.isEmpty(m_sBackGroungImgFilePath) ) {
            if (m_oShape == null || !m_oShape.isUseShape()) {
                super.setBackgroundColor(m_nBgColor);
            } else {
                if (m_oShape.isUseSelColor())
                    m_oShape.applyButtonShape(target);
                else
                    m_oShape.applyShape(target);
            }
        }
    }

    @Override
    public void changeLayoutMode(int layoutMode) {
        this.setLayout(layoutMode);
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event goes first to a GestureDetector stored as a view tag (only while clickable),
        // then to mDetector, and only then through normal dispatch, so gesture events fire even
        // when a child consumes the touch.
        if(isClickable()){
            Object tag = getTag(IdRes.control_long_click_detector);
            if(tag instanceof GestureDetector ){
                ((GestureDetector) tag).onTouchEvent(event);
            }
        }
        if( mDetector != null ) {
            mDetector.onTouchEvent(event);
            // On release, the view coordinates are converted back to design units and sent as
            // OnGestureUp with two integer arguments, formatted as <<x>><<y>>.
            if( event.getAction() == MotionEvent.ACTION_UP){
                int x = (int)m_oFormMgr.calcUnResizeH(event.getX());
                int y = (int)m_oFormMgr.calcUnResizeV(event.getY());
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnGestureUp", "II", String.format("<<%d>><<%d>>", x, y));
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void doAnimatedChangePos(FrameLayout frameLayout, String pos, int val) {
        // ObjectAnimator calls the setter matching the property name, so "scrollY" drives
        // setScrollY, over 500 ms. HorizontalScrollView and NestedScrollView both extend
        // FrameLayout, which is why either scroll view can be passed.
        ObjectAnimator animator = ObjectAnimator.ofInt(frameLayout, pos, val);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public int getControlID() {
        // Same id as the ControlDescriptor built in createScriptMap.
        return 26;
    }

    @Override
    public String getControlType() {
        return "CONTAINER";
    }

    @Override
    public String getCtlName() {
        return this.m_sCtlName;
    }

    @Override
    public int getDesignPos(int index) {
        return this.m_oLayout.getDesignPos(index);
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    @Override
    public String getHeightVal() {
        return this.m_oLayout.getDesignStrPos(3);
    }

    @Override
    public String getLeftPos() {
        return this.m_oLayout.getDesignStrPos(0);
    }

    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        // The params object is created once from the layout's pixel width and height at that time
        // and then reused; each call sets only the left and top margins from the layout's current
        // positions.
        if (this.m_oParam == null) {
            this.m_oParam = new FixedLayoutParams(this.m_oLayout.getPos(2),
                    this.m_oLayout.getPos(3));
        }
        this.m_oParam.setMargins(this.m_oLayout.getPos(0), this.m_oLayout.getPos(1), 0, 0);
        return this.m_oParam;
    }

    @Override
    public String getProperty(final String property) {
        return this.getPropMethod(property);
    }

    /**
     * Reads the layout params height of the scrolling content when it exists, else of this view;
     * getLayoutParams must not be null, and the value is negative if it holds MATCH_PARENT or
     * WRAP_CONTENT.
     */
    public int getScrollPixelHeight() {
        View layoutTo;
        if (this.m_Container != null) {
            layoutTo = this.m_Container;
        } else {
            layoutTo = this;
        }
        return ((ViewGroup.MarginLayoutParams) layoutTo.getLayoutParams()).height;
    }

    public String getScrollPos() {
        String str;
        // The vertical position wins when both scroll views exist; the pixel offset is converted
        // back to design units and rounded, and "0" is returned when there is no scroll view.
        if( this.m_VScrollView != null ) {
            str = String.valueOf(Math.round(this.m_oFormMgr.calcUnResizeV(this.m_VScrollView.getScrollY())));
        }else{
            if( this.m_HScrollView != null )
                str = String.valueOf(Math.round(this.m_oFormMgr.calcUnResizeH(this.m_HScrollView.getScrollX())));
            else
                str = String.valueOf(0);
        }
        return str;
    }

    @Override
    public String getTopPos() {
        return this.m_oLayout.getDesignStrPos(1);
    }

    public NestedScrollView getVerticalScrollView(){
        return m_VScrollView;
    }

    public String getVisible() {
        if (this.m_oLayout.isVisible()) {
            return "1";
        }
        return "0";
    }

    @Override
    public String getWidthVal() {
        return this.m_oLayout.getDesignStrPos(2);
    }

    @Override
    public void initAfterCreate() {
        // Must run after initWithXMLAttribute: children finish first, then any stored scroll_pos
        // is posted, then the shape or color is applied.
        this.m_oContCtrlMgr.initAfterCreate();
        this.setScrollPos(m_sScrollPos);
        applyUserShape(this);
    }

    @Override
    public void initDone() {
        this.m_oContCtrlMgr.initDone();
    }

    @Override
    public void initProperty(String name, String value) {
        if (name != null)
            this.setProperty(name, value);
    }

    @Override
    public Boolean initWithXMLAttribute(final TBXML tbxml, final TBXML.TBXMLElement tbxmlElement) {
        // Attributes come first so that vscroll and hscroll have created their scroll views before
        // the next step decides whether an inner container is needed. The name attribute also sets
        // m_sCtlName here, before setName reads it. During this loop enable only changes this
        // view, since the child manager does not exist yet, and scroll sizes are only stored
        // because m_Container is still null.
        for (TBXML.TBXMLAttribute tbxmlAttribute = tbxmlElement.firstAttribute; tbxmlAttribute != null; tbxmlAttribute = tbxmlAttribute.next) {
            this.initProperty(tbxml.attributeName(tbxmlAttribute), tbxml.attributeValue(tbxmlAttribute));
        }
        if (this.m_HScrollView != null || m_VScrollView != null) {
            this.m_Container = new FixedLayout(this.getContext());
        }
        // Children go into m_Container when scrolling is on, else straight into this view.
        ViewGroup container = m_Container == null ? this : m_Container;
        this.m_oContCtrlMgr = new ControlManager(this.m_oFormMgr.getActivity(), container, this.m_oFormMgr, this.m_oCtrlMgr);
        this.m_oContCtrlMgr.setOwnerCtl(this);
        this.m_oContCtrlMgr.setContainerLayout(this.m_oLayout);
        this.m_oContCtrlMgr.setName(this.getCtlName());

        TBXML.TBXMLElement control = tbxmlElement.firstChild;
        // Only a first child element named CONTROL_INFO, in any case, yields children; otherwise
        // false is returned and no scroll view is attached, although the child manager already
        // exists.
        if (tbxml.elementName(control).equalsIgnoreCase("CONTROL_INFO")) {
            for (TBXML.TBXMLElement firstControl = control.firstChild; firstControl != null; firstControl = firstControl.nextSibling) {
                this.m_oContCtrlMgr.makeControl(tbxml, tbxml.elementName(firstControl), firstControl);
            }
            this.m_oContCtrlMgr.addScriptControls();
            // The scroll size is computed for the current screen type only, after every child
            // exists, because it reads each child's layout params.
            int screenType = this.m_oFormMgr.getScreenType();
            calculateScrollSize(screenType);
            int width = m_nScrollWidth[screenType];
            // Nesting order when both directions scroll: this -> vertical scroll view ->
            // horizontal scroll view -> LinearLayout -> m_Container. The horizontal view is given
            // the vertical view's full width and a height of MATCH_PARENT.
            if (this.m_HScrollView != null && this.m_VScrollView != null) {
                LinearLayout linearLayout = new LinearLayout(this.getContext());
                linearLayout.addView(this.m_Container, width, width);
                this.m_HScrollView.addView(linearLayout, this.m_oLayout.getPos(2), this.m_oLayout.getPos(3));
                this.m_VScrollView.addView(m_HScrollView, this.m_oLayout.getPos(2), ViewGroup.LayoutParams.MATCH_PARENT);
                this.addView(m_VScrollView);
            } else if (this.m_HScrollView != null && this.m_VScrollView == null) {
                LinearLayout linearLayout = new LinearLayout(this.getContext());
                linearLayout.addView(this.m_Container, width, width);
                m_HScrollView.addView(linearLayout, this.m_oLayout.getPos(2), this.m_oLayout.getPos(3));
                this.addView(m_HScrollView);
            } else if (this.m_HScrollView == null && this.m_VScrollView != null) {
                LinearLayout linearLayout = new LinearLayout(this.getContext());
                linearLayout.addView(this.m_Container, width, width);
                m_VScrollView.addView(linearLayout, this.m_oLayout.getPos(2), this.m_oLayout.getPos(3));
                this.addView(m_VScrollView);
            }
            // Sizes the scroll views to the control and m_Container to at least the scroll size.
            this.setLayout(screenType);
            return true;
        } else
            return false;
    }

    @Override
    public boolean isVisible() {
        return this.m_oLayout.isVisible();
    }

    @Override
    public void onChangeParentSize(int newHeight, int oldHeight, int newWidth, int oldWidth) {
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // With an active shape that has corner radii, drawing is clipped to a rounded rectangle
        // inset on every side by the border width. Example: a 200x100 view with border 2 clips to
        // (2,2)-(198,98).
        if( m_oShape != null && m_oShape.isUseShape() ) {
            float[] radius = m_oShape.getRadii();
            if (radius != null) {
                Path clipPath = new Path();
                float inset = m_oShape.getBorderWidth();
                RectF rect = new RectF(inset, inset, getWidth()-inset, getHeight()-inset);
                clipPath.addRoundRect(rect, radius, Path.Direction.CW);
                canvas.clipPath(clipPath);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while mDetector is set claims the gesture at ACTION_DOWN, so this view
        // keeps receiving the rest of it when no child takes the events.
        if(mDetector != null) {
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    @Override
    public String procMessage(final String message, final String viewName, final Object value) {
        return null;
    }

    @Override
    public void recalcLayout() {
        // Order matters: the control's own position is recomputed, children are resized to the new
        // width and height, and only then is the scroll size recalculated from their updated
        // params. m_oContCtrlMgr must already exist.
        this.m_oLayout.recalcLayout(this);
        this.m_oContCtrlMgr.resetLayout(this.m_oLayout.getPos(2), this.m_oLayout.getPos(3));
        recalcScrollSize();
    }

    public void recalcScrollSize()
    {
        // Each scroll view gets the control's size and its first child gets the scroll size. When
        // both exist, the vertical view's first child is the horizontal view, so it first receives
        // the scroll size and the second block then sets it back to the control's size.
        int screenType = this.m_oFormMgr.getScreenType();
        calculateScrollSize(screenType);
        int width = m_nScrollWidth[screenType];
        int height = m_nScrollHeight[screenType];
        if( this.m_VScrollView != null ) {
            LAYOUT.setLayoutSize(this.m_VScrollView, this.m_oLayout.m_nWidth[screenType], this.m_oLayout.m_nHeight[screenType]);
            LAYOUT.setLayoutSize(m_VScrollView.getChildAt(0), width, height);
        }
        if( this.m_HScrollView != null ) {
            LAYOUT.setLayoutSize(this.m_HScrollView, this.m_oLayout.m_nWidth[screenType], this.m_oLayout.m_nHeight[screenType]);
            LAYOUT.setLayoutSize(this.m_HScrollView.getChildAt(0), width, height);
        }
        if( this.m_Container != null )
            LAYOUT.setLayoutSize(m_Container, width, height);

        invalidate();
    }

    @Override
    public void reloaded() {
        this.m_oContCtrlMgr.reloaded();
    }

    public void setAlphaValue(final String val) {
        // Clamps to the range 0 to 1, so "1.5" gives 1 and "-0.2" gives 0; null or empty leaves
        // alpha unchanged, and a non-numeric string throws NumberFormatException, which
        // setPropMethod catches and logs.
        if (val != null && !val.isEmpty()) {
            float alpha = Float.valueOf(val);
            if (alpha < 0) {
                alpha = 0;
            }else 
            if (alpha > 1) {
                alpha = 1;
            }
            setAlpha(alpha);
        }
    }

    public void setAutoResize(final String props) {
        this.m_oLayout.setResizeProps(props);
    }

    public void setBackColor(final int nBgColor) {
        // The plain color is applied first; if a shape exists, its color is updated and
        // applyUserShape may then replace that background with the shape.
        this.m_nBgColor = nBgColor;
        this.setBackgroundColor(nBgColor);
        if( m_oShape != null ) {
            m_oShape.setBackColor(m_nBgColor);
            applyUserShape(this);
        }
    }

    public void setBgColor(final String val) {
        if (val != null) {
            this.setBackColor(this.m_oFormMgr.makeColor(val));
        }
    }

    public void setBgImage(final String m_sBackGroungImgFilePath) {
        // A path containing ".9" anywhere is loaded as a nine-patch, any other as a plain image,
        // both for the form's theme mode. Once a non-empty path is stored, applyUserShape and
        // setShapeInfo do nothing.
        this.m_sBackGroungImgFilePath = m_sBackGroungImgFilePath;
        if ( m_sBackGroungImgFilePath.contains(".9")) {
            this.setBackgroundDrawable(FontUtil.getSingleNineImage(
                    m_sBackGroungImgFilePath, m_oFormMgr.getThemeMode()));
        } else {
            this.setBackgroundDrawable(FontUtil.getSingleImage(
                    m_sBackGroungImgFilePath, m_oFormMgr.getThemeMode()));
        }
    }

    @Override
    public void setCaption(final String caption) {
    }

    @Override
    public void setCtlName(final String m_sCtlName) {
        this.m_sCtlName = m_sCtlName;
    }

    public void setEnable(final String val) {
        // Only "1" enables; any other value, null included, disables. The same raw value goes to
        // every child through setCtlPropAll, but only once the child manager exists.
        this.setEnabled(this.m_isEnable = "1".equals(val));
        if( m_oContCtrlMgr != null )
            m_oContCtrlMgr.setCtlPropAll("enable", val);
    }

    public void setEnableGesture(boolean use) {
        // Each true call builds a fresh detector; false removes it, which stops gesture events and
        // returns onTouchEvent to its default handling.
        if( use )
            mDetector = new GestureDetector(this.getContext(), new MyGestureListener());
        else
            mDetector = null;
    }

    public void setHScroll(final String val) {
        // With "1", a new HorizontalScrollView is made on every call and replaces any earlier one,
        // with its scroll bar starting hidden. Any other value only hides an existing one with
        // GONE, without detaching it.
        if ("1".equals(val)) {
            if (this.m_HScrollView != null) {
                this.m_HScrollView = null;
            }
            this.m_HScrollView = new HorizontalScrollView(this.getContext());
            this.m_HScrollView.setHorizontalFadingEdgeEnabled(false);
            this.m_HScrollView.setHorizontalScrollBarEnabled(false);
            this.m_HScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The callback can run without this view's X changing, so an event is sent
                    // only when the design-unit X differs from the last one sent.
                    int scrollX = (int) m_oFormMgr.calcUnResizeH(m_HScrollView.getScrollX());
                    if( m_lastScrollX != scrollX ) {
                        if (m_oFormMgr != null && m_oCtrlMgr != null)
                            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnHorzScroll", "I", "<<" + scrollX + ">>");
                        m_lastScrollX = scrollX;
                    }
                }
            });
        } else if (this.m_HScrollView != null) {
            this.m_HScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHeightVal(final String heightVal) {
        this.m_oLayout.setDesignPos(3, heightVal);
        this.setLayout(this.m_oFormMgr.getScreenType());
    }

    public void setInterceptScroll(final boolean intercept) {
        if(m_VScrollView != null)
            m_VScrollView.setIntercept(intercept);
    }

    public void setInterceptTouchEvent(boolean mInterceptTouchEvent) {
        this.mInterceptTouchEvent = mInterceptTouchEvent;
    }

    @Override
    public void setLayout(final int layout) {
        // layout is a screen type index; both scroll views get the control's pixel size for that
        // index.
        this.m_oLayout.changeLayout(this, layout);
        if (this.m_VScrollView != null) {
            LAYOUT.setLayoutSize(this.m_VScrollView, this.m_oLayout.m_nWidth[layout], this.m_oLayout.m_nHeight[layout]);
        }
        if (this.m_HScrollView != null) {
            LAYOUT.setLayoutSize(this.m_HScrollView, this.m_oLayout.m_nWidth[layout], this.m_oLayout.m_nHeight[layout]);
        }
        if (this.m_Container != null) {
            // m_Container is never sized smaller than the visible area, so the scroll view always
            // fills it. The scroll size uses the current screen type, while the control size uses
            // layout; the two differ only if layout is not the current screen type.
            final int width = Math.max(this.m_oLayout.m_nWidth[layout], this.m_nScrollWidth[CtlContainer.this.m_oFormMgr.getScreenType()]);
            final int height = Math.max(this.m_oLayout.m_nHeight[layout], this.m_nScrollHeight[CtlContainer.this.m_oFormMgr.getScreenType()]);
            LAYOUT.setLayoutSize(this.m_Container, width, height);
        }
        this.invalidate();
    }

    @Override
    public void setLayoutHorz(final String layout) {
        // Applies the horizontal layout's props; this can only hide the control, and only when the
        // horizontal layout is current, never make it visible.
        this.m_oLayout.setLayoutProps(layout, 1);
        if (!this.m_oLayout.m_isVisible[1] && this.m_oFormMgr.getScreenType() == 1) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLayoutVert(final String layout) {
        // Same as setLayoutHorz for the vertical layout at index 0.
        this.m_oLayout.setLayoutProps(layout, 0);
        if (!this.m_oLayout.m_isVisible[0] && this.m_oFormMgr.getScreenType() == 0) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLeftPos(final String leftPos) {
        this.m_oLayout.setDesignPos(0, leftPos);
        this.setLayout(this.m_oFormMgr.getScreenType());
    }

    public void setMakeCenter(final String val) {
        // Centering happens once, from the params as they are at the time of the call; any other
        // value only clears the flag and leaves the control where it is.
        if ("1".equals(val)) {
            setCenterLayout();
        } else {
            m_isCenter = false;
        }
    }

    @Override
    public void setOwnerDelegate(final OwnerDelegate ownerDelegate) {
    }

    @Override
    public void setProperty(final String property, final String value) {
        if (property == null) {
            return;
        }
        this.setPropMethod(property, value);
    }

    public void setResizeRate(final String rates) {
        this.m_oLayout.setResizeRates(rates);
    }

    public void setScrollEnable(final boolean enable) {
        // Disabling installs a touch listener that consumes every touch, so the scroll views' own
        // touch handling never runs and the user cannot drag them; scrollTo and setScrollPos still
        // move them. Enabling removes the listener.
        if (this.m_VScrollView != null) {
            if (enable) {
                m_VScrollView.setOnTouchListener(null);
            } else {
                this.m_VScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }
        }
        if (this.m_HScrollView != null) {
            if (enable) {
                this.m_HScrollView.setOnTouchListener(null);
            } else {
                this.m_HScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * height is in design units. It is stored as the design scroll height only when an inner
     * container exists, but it is applied in pixels either way.
     */
    public void setScrollHeight(final int height) {
        if ( this.m_Container != null) {
            this.m_DevScrollHeight[CtlContainer.this.m_oFormMgr.getScreenType()] = height;
        }
        this.setScrollPixelHeight(CtlContainer.this.m_oFormMgr.calcVResize(height));
    }

    public void setScrollPixelHeight(final int nScrollHeight) {
        // With an inner container, the pixel height is also stored as the current screen type's
        // scroll height, until calculateScrollSize recomputes it, for example in recalcLayout.
        // Without one, the control's own height changes.
        if ( this.m_Container != null) {
            this.m_nScrollHeight[CtlContainer.this.m_oFormMgr.getScreenType()] = nScrollHeight;
            LAYOUT.setLayoutHeight(this.m_Container, nScrollHeight);
        } else {
            LAYOUT.setLayoutHeight(this, nScrollHeight);
        }
    }

    public void setScrollPos(final String sScrollPos) {
        // Each posted runnable reads m_sScrollPos when it runs, not the argument, so a later call
        // before it runs changes what both apply. Keywords for one direction are ignored by the
        // other runnable, while a plain digit string scrolls both axes; signed numbers fail
        // isDigitsOnly and are ignored.
        this.m_sScrollPos = sScrollPos;
        if ( this.m_sScrollPos != null ) {
            // Applied after layout via post()
            if (this.m_VScrollView != null) {
                this.m_VScrollView.post(new Runnable() {
                    public void run() {
                        if (CtlContainer.this.m_sScrollPos.equalsIgnoreCase("top")) {
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_VScrollView, "scrollY", 0);
                            } else {
                                // fullScroll also moves focus to the top child.
                                CtlContainer.this.m_VScrollView.fullScroll(View.FOCUS_UP);
                            }
                        } else if (CtlContainer.this.m_sScrollPos.equalsIgnoreCase("vcenter")) {
                            final int height = CtlContainer.this.getHeight();
                            // Example: a scroll height of 1000 and a control height of 400 give an
                            // offset of 300.
                            final int centerOffset = (CtlContainer.this.m_nScrollHeight[CtlContainer.this.m_oFormMgr.getScreenType()]
                                    - height) / 2;
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_VScrollView, "scrollY", centerOffset);
                            } else {
                                CtlContainer.this.m_VScrollView.scrollTo(0, centerOffset);
                            }
                        } else if (CtlContainer.this.m_sScrollPos.equalsIgnoreCase("bottom")) {
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_VScrollView, "scrollY", CtlContainer.this.getHeight());
                            } else {
                                CtlContainer.this.m_VScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        } else if ( !TextUtils.isEmpty(CtlContainer.this.m_sScrollPos)
                                && TextUtils.isDigitsOnly(CtlContainer.this.m_sScrollPos)) {

                            // The number is in design units and is resized to pixels before
                            // scrolling.
                            final int offset = Math.round(CtlContainer.this.m_oFormMgr.calcVResize(ResizeUtil.getSafeInt(CtlContainer.this.m_sScrollPos)));
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_VScrollView, "scrollY", offset);
                            } else {
                                CtlContainer.this.m_VScrollView.scrollTo(0, offset);
                            }
                        }
                    }
                });
            }
            if (this.m_HScrollView != null) {
                this.m_HScrollView.post(new Runnable() {
                    public void run() {
                        if (CtlContainer.this.m_sScrollPos.equalsIgnoreCase("left")) {
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_HScrollView, "scrollX", 0);
                            } else {
                                CtlContainer.this.m_HScrollView.fullScroll(View.FOCUS_LEFT);
                            }
                        } else if (CtlContainer.this.m_sScrollPos.equalsIgnoreCase("hcenter")) {
                            final int width = CtlContainer.this.getWidth();
                            final int centerOffset = (CtlContainer.this.m_nScrollWidth[CtlContainer.this.m_oFormMgr.getScreenType()] - width) / 2;
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_HScrollView, "scrollX", centerOffset);
                            } else {
                                CtlContainer.this.m_HScrollView.scrollTo(centerOffset, 0);
                            }
                        } else if (CtlContainer.this.m_sScrollPos.equalsIgnoreCase("right")) {
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_HScrollView, "scrollX", CtlContainer.this.getWidth());
                            } else {
                                CtlContainer.this.m_HScrollView.fullScroll(View.FOCUS_RIGHT);
                            }
                        } else if ( !TextUtils.isEmpty(CtlContainer.this.m_sScrollPos)
                                && TextUtils.isDigitsOnly(CtlContainer.this.m_sScrollPos)) {

                            final int offset = Math.round(CtlContainer.this.m_oFormMgr.calcHResize(ResizeUtil.getSafeInt(CtlContainer.this.m_sScrollPos)));
                            if( mUseAnimatedChangePos == true ) {
                                doAnimatedChangePos(m_HScrollView, "scrollX", offset);
                            } else {
                                CtlContainer.this.m_HScrollView.scrollTo(offset, 0);
                            }
                        }
                    }
                });
            }
        }
    }

    public void setScrollSizeLayoutHorz(final String sizes) {
        // Takes "width,height" in design units for the horizontal layout, such as "640,1200";
        // extra entries are ignored, fewer than two change nothing, and a non-integer throws
        // NumberFormatException. The inner container is resized at once only if it exists and the
        // value is positive, even when the horizontal layout is not current.
        final String[] split = sizes.split(",");
        if (split.length >= 2) {
            m_DevScrollWidth[1] = Integer.parseInt(split[0]);
            m_DevScrollHeight[1] = Integer.parseInt(split[1]);
            m_nScrollWidth[1] = this.m_oFormMgr.calcHResize(this.m_DevScrollWidth[1]);
            m_nScrollHeight[1] = this.m_oFormMgr.calcVResize(this.m_DevScrollHeight[1]);
            if ( this.m_Container != null) {
                if (this.m_nScrollHeight[1] > 0) {
                    LAYOUT.setLayoutHeight(this.m_Container, this.m_nScrollHeight[1]);
                }
                if (this.m_nScrollWidth[1] > 0) {
                    LAYOUT.setLayoutWidth(this.m_Container, this.m_nScrollWidth[1]);
                }
            }
        }
    }

    public void setScrollSizeLayoutVert(final String sizes) {
        // Same as setScrollSizeLayoutHorz for the vertical layout at index 0.
        final String[] split = sizes.split(",");
        if (split.length >= 2) {
            m_DevScrollWidth[0] = Integer.parseInt(split[0]);
            m_DevScrollHeight[0] = Integer.parseInt(split[1]);
            m_nScrollWidth[0] = this.m_oFormMgr.calcHResize(this.m_DevScrollWidth[0]);
            m_nScrollHeight[0] = this.m_oFormMgr.calcVResize(this.m_DevScrollHeight[0]);
            if ( this.m_Container != null) {
                if (this.m_nScrollHeight[0] > 0) {
                    LAYOUT.setLayoutHeight(this.m_Container, this.m_nScrollHeight[0]);
                }
                if (this.m_nScrollWidth[0] > 0) {
                    LAYOUT.setLayoutWidth(this.m_Container, this.m_nScrollWidth[0]);
                }
            }
        }
    }

    public void setShapeInfo(String info){
        // Ignored while a background image is set; the adapter is created on first use and
        // receives the current background color along with the attributes.
        if( TextUtils.isEmpty(m_sBackGroungImgFilePath) ) {
            if (m_oShape == null)
                m_oShape = new ShapeAdapter(m_oFormMgr);
            m_oShape.setShapeAttribute(info, m_nBgColor);
            applyUserShape(this);
        }
    }

    public void setShowScrollBar(boolean vertical, boolean show){
        // true targets the vertical scroll view's bar, false the horizontal one; a missing view is
        // skipped.
        if( vertical == true ) {
            if (m_VScrollView != null)
                this.m_VScrollView.setVerticalScrollBarEnabled(show);
        }else{
            if (m_HScrollView != null)
                this.m_HScrollView.setHorizontalScrollBarEnabled(show);
        }
    }

    @Override
    public void setTopPos(final String topPos) {
        this.m_oLayout.setDesignPos(1, topPos);
        this.setLayout(this.m_oFormMgr.getScreenType());
    }

    public void setUseAction(String useAction) {
        // With "1", the control becomes clickable and its listener fires OnClick with no
        // arguments; any other value clears the listener.
        this.setClickable("1".equals(useAction));
        if( isClickable() ) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( m_oFormMgr != null )
                        m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");
                }
            });
        }else {
            this.setOnClickListener(null);
        }
    }

    public void setVScroll(final String val) {
        // Unlike setHScroll, the vertical view is created only once and repeated "1" calls keep
        // it. Smooth scrolling is off, so fullScroll in setScrollPos moves in one step.
        if ("1".equals(val)) {
            if (this.m_VScrollView == null) {
                this.m_VScrollView = new MVScrollView(this.getContext());
                this.m_VScrollView.setVerticalFadingEdgeEnabled(false);
                this.m_VScrollView.setSmoothScrollingEnabled(false);
                this.m_VScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = (int) m_oFormMgr.calcUnResizeV(m_VScrollView.getScrollY());
                        if (m_lastScrollY != scrollY) {
                            if (m_oFormMgr != null && m_oCtrlMgr != null)
                                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnVertScroll", "I", "<<" + scrollY + ">>");
                            m_lastScrollY = scrollY;
                        }
                    }
                });
            }
        } else if (this.m_VScrollView != null) {
            this.m_VScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisible(final String visible) {
        // Visibility is decided by the layout for the current screen type; a redraw is requested
        // only when the result is visible.
        this.m_oLayout.setVisible(visible);
        this.m_oLayout.changeVisible(this, this.m_oFormMgr.getScreenType());
        if (this.m_oLayout.isVisible()) {
            this.invalidate();
        }
    }

    @Override
    public void setWidthVal(final String widthVal) {
        this.m_oLayout.setDesignPos(2, widthVal);
        this.setLayout(this.m_oFormMgr.getScreenType());
    }

    @Override
    public boolean updateInputData(final ControlData controlData) {
        return false;
    }

    @Override
    public boolean updateOutputData(final ControlData controlData) {
        return false;
    }

    @Override
    public void updateRealData(final ControlData controlData) {
    }

    public void useAnimatedChangePos(boolean use) {
        // Read when the runnables posted by setScrollPos run, not when they are posted.
        this.mUseAnimatedChangePos = use;
    }

    /**
     * Turns gestures on this control into script events with design-unit coordinates; it exists
     * only while setEnableGesture(true) is in effect.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            // Reports the touch-down point, converted back to design units, as OnGestureDown.
            if (event != null && m_oFormMgr != null) {
                int downX = (int) m_oFormMgr.calcUnResizeH(event.getX());
                int downY = (int) m_oFormMgr.calcUnResizeV(event.getY());
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnGestureDown", "II", String.format("<<%d>><<%d>>", downX, downY));
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                float velocityX, float velocityY) {
            // Flings are consumed without sending an event.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            // Sends the total displacement since the first down event, e2 minus e1, not the step
            // distances given by the detector. Example: down at x 100 and now at x 160 gives 60
            // pixels before conversion to design units.
            if( e1 != null && e2 != null && m_oFormMgr != null ) {
                int moveX = (int) m_oFormMgr.calcUnResizeH(e2.getX() - e1.getX());
                int moveY = (int) m_oFormMgr.calcUnResizeV(e2.getY() - e1.getY());
                String params = String.format("<<%d>><<%d>>", moveX, moveY);
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnGestureScroll", "II", params);
            }
            return true;
        }
    }
}

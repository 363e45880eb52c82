/*
 * Turns touches on a form control into named gesture events. Two-finger pinches become ZOOM_IN or
 * ZOOM_OUT. Horizontal flings seen by a GestureDetector become RtoL or LtoR. In magnet mode,
 * horizontal drags slide a body container, with optional left and right side containers, and send
 * MtoL or MtoR on release. Properties arrive as string name/value pairs from XML attributes or
 * script and reach the setters through static reflection maps. sendEvent routes every event either
 * to the main view or to the form's OnGestureEvent handler. Magnet dragging does nothing until
 * setMagnetInfo has found a body container.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CtlGesture extends View implements ConnectionControl, GestureDetector.OnGestureListener {
	/**
	 * Pixel thresholds are computed once through ResizeUtil.calcResize from the values 50, 80, 100
	 * and 20. FLING_MAX_OFF_Y and FLING_VELOCITY_THRESHOLD apply only to onFling.
	 * FLING_MIN_DISTANCE applies to both onFling and the magnet release. MAGNET_MIN_DISTANCE
	 * decides the axis lock in checkScrolMode.
	 */
	private static final int FLING_MAX_OFF_Y;
	private static final int FLING_MIN_DISTANCE;
	private static final int FLING_VELOCITY_THRESHOLD;
	private static final int MAGNET_MIN_DISTANCE;
	private final String LOG_TAG = CtlGesture.class.getSimpleName();
	static {
		FLING_MAX_OFF_Y = ResizeUtil.calcResize(50, 1);
		FLING_MIN_DISTANCE = ResizeUtil.calcResize(80, 1);
		FLING_VELOCITY_THRESHOLD = ResizeUtil.calcResize(100, 1);
		MAGNET_MIN_DISTANCE = ResizeUtil.calcResize(20, 1);
	}
	String m_sCtlName;
	/**
	 * Holds the design position (index 0 left, 1 top, 2 width, 3 height) and a visibility flag per
	 * orientation, as used by the getters and setters below.
	 */
	LAYOUT m_oLayout;
	
	private ViewGroup.MarginLayoutParams m_oParam;
	
	/**
	 * True while a magnet drag is showing the containers. showSwiprePopup sets it and releasePopup
	 * clears it, and while it is true each horizontal move goes to movePopup.
	 */
	boolean m_isUseMove;
	boolean m_isEnable;
	
	private FormManager m_oFormMgr;
	private ControlManager m_oCtrlMgr;
	
    private GestureDetector m_detectorGesture = null;
    /**
     * Pointer spacing used as the pinch reference; it is reset on a second finger down and
     * replaced on most two-finger moves.
     */
    private float touchDownDistance = 0;
    
    // >>> Magnet
    String  m_sActionType;   //wontype이 2일때 action
    /**
     * setWonType and setMagnetInfo both write this, so whichever runs last decides the value.
     */
    int    m_oGestureType;		// 0:Side Containers, 1:Body Only,  2:Action Execute
    String m_strMagnetScreen;
    CtlContainer m_oBodyContainer, m_oLeftContainer, m_oRightContainer;
    /**
     * Chooses processMagnetEvent instead of the GestureDetector in the touch listener.
     */
    boolean m_bUseTabMagnet;
    
    /**
     * Body leftMargin at drag start; movePopup adds the drag offset to it and releasePopup
     * measures the displacement from it.
     */
    int m_orinalBodyLeftMargin;
    /**
     * Captured when setMagnetInfo finds a body and refreshed in recalcLayout; resetLayout restores
     * the body's params from it.
     */
    Rect m_oOrigianlBodyRect;

    /**
     * Set just before MagnetStart is sent; if setMagnetInvalid clears it before sendEvent returns,
     * startMagnetShow does not open the containers.
     */
    boolean m_bMagnetStartValid;
    
    String mExcludeCtrls;	// , 로 분리된 컨트롤 이름
    final int EVENT_THREE_SLIDE = 0;
    final int EVENT_OVERLAP_SLIDE = 1;
    final int EVENT_MAIN = 2;
    
    final int DIR_NONE = 0;
    final int DIR_LEFT = 1;
    final int DIR_RIGHT = 2;
    /**
     * Chosen on ACTION_UP. DIR_NONE makes the release animations slide back by the dragged
     * distance, while a direction makes them continue by the rest of the container width.
     */
    int m_nActionDir = DIR_NONE;
    /**
     * Exclusion rectangles in this view's coordinates. They are built lazily whenever the list is
     * empty and rebuilt by recalcLayout.
     */
    ArrayList<Rect> mExcludeRects = new ArrayList<Rect>();
    
    // Scroll Mode
    boolean mValidDown = false;
    final int NONE_MODE = 0;
    final int HORZ_MODE = 1;
    final int VERT_MODE = 2;
    /**
     * Axis lock for a magnet drag. It stays NONE_MODE until movement passes MAGNET_MIN_DISTANCE
     * and is reset on ACTION_UP and after a vertical cancel.
     */
    int mScrollMode = 0;
    
    /**
     * mStartPoint is fixed on ACTION_DOWN. mCurrentPoint is updated at the end of each handled
     * move, so checks within a move see the previous event's position.
     */
    PointF mStartPoint = new PointF();
	PointF mCurrentPoint = new PointF();


	/**
	 * A vertical lock can only occur while this is set.
	 */
	NestedScrollView mVertScrollDelegate;
    
    /**
     * Builds the layout helper from the control manager's layoutManager and installs the touch
     * listener that drives every gesture path.
     */
    public CtlGesture(Context context, FormManager oFormMgr, ControlManager oCtrlMgr) {
        super(context);
        m_oFormMgr = oFormMgr;
        m_oCtrlMgr = oCtrlMgr;
        m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);
        m_detectorGesture = new GestureDetector(context, this);
        
        setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event){
        		// Exclusion is tested only on ACTION_DOWN; returning false leaves the touch
        		// unconsumed for views underneath.
        		if(event.getAction() == MotionEvent.ACTION_DOWN){
        			if(isExcludePosition((int)event.getX(), (int)event.getY())){
        				mValidDown = false;
        				return false;
        			}
					mValidDown = true;
        		}
				if (!mValidDown) {
					return false;
				}
				// Zoom Out & Zoom In
				if(event.getPointerCount() > 1){
					// Pinch example: fingers 200 apart at the second down, then a move to 185
					// gives 200-185=15>10 and sends ZOOM_OUT with 185 as the new reference. A
					// later move to 190 differs by -5 and sends nothing, but 190 still becomes the
					// reference because it is over 10.
					if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
						float x = event.getX(1) - event.getX(0);
						float y = event.getY(1) - event.getY(0);
						touchDownDistance = (float)Math.sqrt(x*x + y*y);
					}else if(event.getAction() == MotionEvent.ACTION_MOVE){
						float x = event.getX(1) - event.getX(0);
						float y = event.getY(1) - event.getY(0);
						float touchMoveDistance = (float)Math.sqrt(x*x + y*y);
						
						if(touchDownDistance - touchMoveDistance > 10.0f){
							sendEvent("ZOOM_OUT");
						}
						else if(touchDownDistance - touchMoveDistance < -10.0f){
							sendEvent("ZOOM_IN");
						}
						
						if(touchMoveDistance > 10.0f)
							touchDownDistance = touchMoveDistance;
					}
				}

				// Pinch handling above does not stop the event; it still reaches the magnet logic
				// or the detector. The detector path always consumes the event.
				if(m_bUseTabMagnet){	// Swipe
        			return processMagnetEvent(event);
        		}else{
					if(m_detectorGesture != null){
		        		m_detectorGesture.onTouchEvent(event);
						return true;
					}else
						return false;
        		}
        	}
        });
    }

    /**
     * Static reflection tables keyed by property name. Getters exist only for the six basic
     * properties, so getProperty returns "" for the rest. If any lookup throws, the remaining
     * entries are never added.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
    static {
    	try {
    		m_SetFuncMap.put("name", CtlGesture.class.getMethod("setCtlName", String.class));
    		m_SetFuncMap.put("left", CtlGesture.class.getMethod("setLeftPos", String.class));
    		m_SetFuncMap.put("top", CtlGesture.class.getMethod("setTopPos", String.class));
    		m_SetFuncMap.put("width", CtlGesture.class.getMethod("setWidthVal", String.class));
    		m_SetFuncMap.put("height", CtlGesture.class.getMethod("setHeightVal", String.class));
    		m_SetFuncMap.put("visible", CtlGesture.class.getMethod("setVisible", String.class));
    		m_SetFuncMap.put("ly_vert", CtlGesture.class.getMethod("setLayoutVert", String.class));
    		m_SetFuncMap.put("ly_horz", CtlGesture.class.getMethod("setLayoutHorz", String.class));
    		m_SetFuncMap.put("wontype", CtlGesture.class.getMethod("setWonType", String.class));
    		m_SetFuncMap.put("action", CtlGesture.class.getMethod("setActionType", String.class));
    		m_GetFuncMap.put("name", CtlGesture.class.getMethod("getCtlName"));
    		m_GetFuncMap.put("left", CtlGesture.class.getMethod("getLeftPos"));
    		m_GetFuncMap.put("top", CtlGesture.class.getMethod("getTopPos"));
    		m_GetFuncMap.put("width", CtlGesture.class.getMethod("getWidthVal"));
    		m_GetFuncMap.put("height", CtlGesture.class.getMethod("getHeightVal"));
    		m_GetFuncMap.put("visible", CtlGesture.class.getMethod("getVisible"));
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    /**
     * Returns the getter's result via toString. It returns "" for an empty or unknown name, a null
     * result, or any exception, and logs the cause of a failing getter.
     */
    private String getPropMethod(String sPropName, Object... args) {
    	
    	if(sPropName == null || sPropName.isEmpty()) return "";
    	
    	if(m_GetFuncMap == null) return "";
    	
    	Method m = m_GetFuncMap.get(sPropName);
    	if(m == null)
    		return "";
    	
        try {
        	Object o = null;
        	
        	if(args == null || args.length == 0)
        		o = m.invoke(this);
        	else
        		o = m.invoke(this, args);
        	
        	if(o != null)
        		return o.toString();
        }
        catch(Exception e) {
        	if(e instanceof InvocationTargetException) {
        		Throwable targetErr = ((InvocationTargetException)e).getTargetException();
        		if(targetErr != null)
        			AppLogger.w("CtlGesture", "=== getPropMethod Exception : [" + sPropName + "] Cause [" + targetErr.getClass().getSimpleName() + "] > " + targetErr.getMessage());
        		else
        			AppLogger.w("CtlGesture", "=== getPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e.getMessage());
        	}
        	else {
        		AppLogger.w("CtlGesture", "=== getPropMethod Exception : No Get Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
        	}
        }
    	return "";
    }

    /**
     * Passes the varargs through as the method's arguments. setProperty supplies exactly one
     * String, which matches every mapped setter; unknown names are ignored without logging.
     */
    private void setPropMethod(String sPropName, Object... args) {
    	
    	if(sPropName == null || sPropName.isEmpty()) return;
    	
    	if(m_SetFuncMap == null) return;
    	
		Method m = m_SetFuncMap.get(sPropName);
		if(m == null)
    		return;
		
        try {
			m.invoke(this, args);
        }
        catch(Exception e) {
        	if(e instanceof InvocationTargetException) {
        		Throwable targetErr = ((InvocationTargetException)e).getTargetException();
        		if(targetErr != null)
        			AppLogger.w("CtlGesture", "=== setPropMethod Exception : [" + sPropName + "] Cause [" + targetErr.getClass().getSimpleName() + "] > " + targetErr);
        		else
        			AppLogger.w("CtlGesture", "=== setPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e);
        	}
        	else {
        		AppLogger.w("CtlGesture", "=== setPropMethod Exception : No Set Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
        	}
        }
    }

	@Override
	public void updateRealData(ControlData prop) {
		
	}

	@Override
	public void reloaded() {
		
	}

	@Override
	public void changeLayoutMode(int layoutMode) {
    	setLayout(layoutMode);
	}

	@Override
	public int getControlID() {
		// Must match the ID given to the ControlDescriptor in createScriptMap.
		return 36;
	}

	@Override
	public String getControlType() {
		return "GESTURE";
	}

	@Override
	public String procMessage(String recvID, String recvCode, Object moreInfo) {
		// no-op
		return null;
	}

	@Override
	public boolean updateInputData(ControlData prop) {
		// no-op
		return false;
	}

	@Override
	public boolean updateOutputData(ControlData prop) {
		// no-op
		return false;
	}

	@Override
	public void setCaption(String sValue) {
		// no-op
	}

	@Override
	public String getCaption() {
		// no-op
		return null;
	}

	@Override
	public int getDesignPos(int nType) {
		return m_oLayout.getDesignPos(nType);
	}

	@Override
	public void setHeightVal(String sValue) {
    	// Each position setter stores one design slot, then relayouts for the current screen type
    	// so the change shows at once.
    	m_oLayout.setDesignPos(3, sValue);
    	setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setWidthVal(String sValue) {
    	m_oLayout.setDesignPos(2, sValue);
    	setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setTopPos(String sValue) {
    	m_oLayout.setDesignPos(1, sValue);
    	setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setLeftPos(String sValue) {
    	m_oLayout.setDesignPos(0, sValue);
    	setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}

	@Override
	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}
	
	@Override
	public void setVisible(String sVal) {
    	m_oLayout.setVisible(sVal);
    	m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}
	
	public String getVisible() {
		return m_oLayout.isVisible() ? "1" : "0";
	}
	
	public void setEnable(String sVal) {
    	// Any value other than "1", including null, disables clicking.
    	m_isEnable = "1".equals(sVal);
    	setClickable(m_isEnable);
	}

	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	@Override
	public void setCtlName(String sName) {
		m_sCtlName = sName;
	}
	
	public void setFgColor(String sColor) {
    	// no operation
	}

	@Override
	public void setLayout(int nMode) {
		m_oLayout.changeLayout(this, nMode);
	}

	@Override
	public void setLayoutVert(String sStrVal) {
		m_oLayout.setLayoutProps(sStrVal, 0);

        // Hides the view at once only when the current screen type is the one this vertical
        // setting belongs to.
        if(!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0) {
            setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void setLayoutHorz(String sStrVal) {
		m_oLayout.setLayoutProps(sStrVal, 1);

        // Same rule as setLayoutVert, for slot and screen type 1.
        if(!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1) {
            setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void destroy() {
	}

	@Override
	public void initProperty(String sName, String sVal) {
		if(sName != null)
			setProperty(sName, sVal);
	}

	@Override
	public void initDone() {
		
	}
	
	@Override
	public String getProperty(String sName) {
		return getPropMethod(sName);
	}

	@Override
	public void setProperty(String sName, String sVal) {
		if(sName == null) return;
		
		setPropMethod(sName, sVal);
	}

	@Override
	public String getDisplayCaption() {
		// no-op
		return null;
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML xmlRoot, TBXML.TBXMLElement xmlElement) {

		// Attributes are applied in document order, so a later attribute overrides the effect of
		// an earlier one, for example action type versus wontype. Child elements are walked but
		// ignored, and the result is always true.
		TBXML.TBXMLAttribute attr = xmlElement.firstAttribute;
		while (attr != null) {
			initProperty(xmlRoot.attributeName(attr), xmlRoot.attributeValue(attr));
			attr = attr.next;
		}
		
		for (TBXML.TBXMLElement subElement = xmlElement.firstChild; subElement != null; subElement = subElement.nextSibling) 
		{		
		}
		
		return true;
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) {

	}

	@Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

	@Override
	public void initAfterCreate() {

	}

	@Override
    public void onChangeParentSize(int left, int top, int width, int height) {
    	// Does nothing unless auto-resize is enabled in the layout.
    	if( ! m_oLayout.isAutoResize() ) return;

        m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), width, height);
    }
    
    public static void createScriptMap() {
    
    	// Registers the script-visible properties and functions by method name, so these strings
    	// must match the public methods of this class. ly_vert, ly_horz, wontype and action are
    	// registered as write-only.
    	ControlDescriptor oDesc = new ControlDescriptor(36, "GESTURE", CtlGesture.class);
		
		oDesc.addProperty("left", "getLeftPos", "setLeftPos");
		oDesc.addProperty("top", "getTopPos", "setTopPos");
		oDesc.addProperty("width", "getWidthVal", "setWidthVal");
		oDesc.addProperty("height", "getHeightVal", "setHeightVal");
		
		oDesc.addProperty("visible", "getVisible", "setVisible");
		
		oDesc.addProperty("ly_vert", null, "setLayoutVert");
		oDesc.addProperty("ly_horz", null, "setLayoutHorz");

		oDesc.addProperty("wontype", null, "setWonType");
		oDesc.addProperty("action", null, "setActionType");

    	oDesc.addFunction("setUseMagnet", "V", "B");
    	oDesc.addFunction("setMagnetInfo", "V", "SSS");
    	oDesc.addFunction("setMagnetInvalid", "V", "V");
    	oDesc.addFunction("setExcludeControls", "V", "S");
    	oDesc.addFunction("setVertScrollDelegate", "V", "S");
		
    }


	/**
	 *  Section - Implementation Interface OnGestureListener
	 *
	 *
	 */
    
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		float oldP = 0, newP = 0;
        
		// Fling example, assuming unscaled thresholds of 50, 80 and 100: x from 300 to 200 with 20
		// px vertical drift and velocityX -500 passes all checks and sends RtoL. A 60 px drift
		// would reject it.
		if (Math.abs(e1.getY() - e2.getY()) > FLING_MAX_OFF_Y)
            return false;
		
		oldP = e1.getX();
		newP = e2.getX();

        if(Math.abs(velocityX) > FLING_VELOCITY_THRESHOLD) {	// Filtered by Velocity
        	// right to left swipe
            if(oldP - newP > FLING_MIN_DISTANCE) {
            	sendEvent("RtoL");
            	return true;
            }
            // left to right swipe
            if(newP - oldP > FLING_MIN_DISTANCE) {
            	sendEvent("LtoR");
            	return true;
            }
        }
        
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	
	/**
	 *  Section - Event Send
	 *
	 *
	 */
	public void sendEvent(String eventName) {
		
		String strParam = null;
		if(m_oGestureType == 2) {	// Execute Action
			ResizeUtil.getIMainView().sendMessage("GESTURE", eventName, m_sActionType, null);
		}
		else {
	    	strParam = "<<" + eventName + ">>";
	    	m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnGestureEvent", "S", strParam);
		}
	}
	
	/**
	 * Opens the containers for dragging. Clearing the valid flag here and setting m_isUseMove
	 * sends later horizontal moves to movePopup.
	 */
	private void showSwiprePopup() {
		m_bMagnetStartValid = false;
		calcInitLayout();
		m_isUseMove = true;
	}
	
	/**
	 * Restores the body from m_oOrigianlBodyRect, so both it and the body must be set. With type 1
	 * the body is hidden again at full alpha, and both side containers are hidden.
	 */
	private void resetLayout() {
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)m_oBodyContainer.getLayoutParams();
		param.leftMargin = m_oOrigianlBodyRect.left;
		param.topMargin = m_oOrigianlBodyRect.top;
		param.width = m_oOrigianlBodyRect.width();
		param.height = m_oOrigianlBodyRect.height();
		m_oBodyContainer.setLayoutParams(param);
		
		if(m_oGestureType == 1) {
			m_oBodyContainer.setVisibility(View.GONE);
			m_oBodyContainer.setAlpha(1.0f);
		}
		
		if(m_oLeftContainer != null)
			m_oLeftContainer.setVisibility(View.GONE);
		
		if(m_oRightContainer != null)
			m_oRightContainer.setVisibility(View.GONE);
	}
	
	private void calcInitLayout() {
		
		if(m_oBodyContainer == null) return;
		
		ViewGroup.MarginLayoutParams bodyParam = (ViewGroup.MarginLayoutParams)m_oBodyContainer.getLayoutParams();
		if(m_oGestureType == 0)
			m_orinalBodyLeftMargin = bodyParam.leftMargin;
		else {
			m_oBodyContainer.setVisibility(View.VISIBLE);
			m_orinalBodyLeftMargin = bodyParam.leftMargin = m_oLayout.getPos(0);
			m_oBodyContainer.setLayoutParams(bodyParam);
		}
		
		if(m_oLeftContainer != null) {
			ViewGroup.MarginLayoutParams leftParam = (ViewGroup.MarginLayoutParams)m_oLeftContainer.getLayoutParams();
			leftParam.leftMargin = -leftParam.width;
			leftParam.topMargin = bodyParam.topMargin;
			m_oLeftContainer.setVisibility(View.VISIBLE);
			m_oLeftContainer.setLayoutParams(leftParam);
		}
		
		if(m_oRightContainer != null) {
			ViewGroup.MarginLayoutParams rightParam = (ViewGroup.MarginLayoutParams)m_oRightContainer.getLayoutParams();
			rightParam.leftMargin = bodyParam.width;
			rightParam.topMargin = bodyParam.topMargin;
			m_oRightContainer.setVisibility(View.VISIBLE);
			m_oRightContainer.setLayoutParams(rightParam);
		}
	}
	
	/**
	 * Returns true for every action except a move that locks vertically, which leaves that move
	 * unconsumed.
	 */
	private boolean processMagnetEvent(MotionEvent ev) {
		boolean bRet = true;

		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
                sendEvent("TouchDown");
                mStartPoint.x = mCurrentPoint.x = ev.getX();
				mStartPoint.y = mCurrentPoint.y = ev.getY();
                break;
				
			case MotionEvent.ACTION_MOVE :
				Log.e("Gesture", "ACTION_MOVE");
				// The first move that locks horizontally starts the magnet; later moves drag the
				// containers.
				checkScrolMode();
				if(mScrollMode == HORZ_MODE){
					if(!m_isUseMove)
						startMagnetShow();
					else
						movePopup((int)mCurrentPoint.x);
				}else if(mScrollMode == VERT_MODE){
					// The return skips the point update below. Later moves therefore re-test the
					// same stored point, land here again, and leave the rest of the gesture
					// unconsumed.
					Log.e("Gesture", "VERT_MODE Move Cancel");
					mScrollMode = NONE_MODE;
					return false;
				}
                mCurrentPoint.x = ev.getX();
				mCurrentPoint.x = ev.getX();
				mCurrentPoint.y = ev.getY();
                break;

			case MotionEvent.ACTION_UP :
				// Release example, assuming a threshold of 80: start x 500 and last recorded x 380
				// give 120>80, so the direction is DIR_LEFT and MtoL is sent. A 60 px drag gives
				// DIR_NONE and the containers slide back.
				mScrollMode = NONE_MODE;
				if(m_isUseMove) {
					// Fling
					if(mStartPoint.x - mCurrentPoint.x > FLING_MIN_DISTANCE){
						m_nActionDir = DIR_LEFT;
						sendEvent("MtoL");
					}
					else if(mCurrentPoint.x - mStartPoint.x > FLING_MIN_DISTANCE){
						m_nActionDir = DIR_RIGHT;
						sendEvent("MtoR");
					}
					else
						m_nActionDir = DIR_NONE;

				}
				// Runs even when no drag was open, so MagnetEnd is sent on every release.
				releasePopup();
				break;
				
			case MotionEvent.ACTION_CANCEL :
				// Cancel always animates back to the origin without a direction event.
				m_nActionDir = DIR_NONE;
				releasePopup();
				break;
				
			default :
				break;
		}
		
		return bRet;
	}
	/**
	 * Horizontal movement is tested first and wins. Once a mode is chosen it stays until
	 * processMagnetEvent resets it.
	 */
	private void checkScrolMode(){
		if(mScrollMode == NONE_MODE){
			float diffHorz = Math.abs(mCurrentPoint.x - mStartPoint.x);
			if(diffHorz > MAGNET_MIN_DISTANCE){
				mScrollMode = HORZ_MODE;
			}else{
                if(mVertScrollDelegate != null){
                    float diffVert = Math.abs(mCurrentPoint.y - mStartPoint.y);
					if(diffVert > MAGNET_MIN_DISTANCE)
						mScrollMode = VERT_MODE;
                }
            }
		}
	}

	/**
	 * releasePopup first closes any drag still open and sends MagnetEnd. If MagnetStart's handling
	 * invalidates the start, m_isUseMove stays false and the next horizontal move tries again,
	 * sending both events again.
	 */
	private boolean startMagnetShow() {
    	releasePopup();
    	m_bMagnetStartValid = true;
    	sendEvent("MagnetStart");
    	
    	if(!m_bMagnetStartValid) return false;
    	
    	showSwiprePopup();
    	return true;
    }
    
    /**
     * The body follows the finger: its margin is the origin plus the offset from the start point.
     * Example with side width 300 and body width 720: a +120 drag puts the left side at -180 so
     * its edge meets the body, and a -120 drag puts the right side at 600.
     */
    private void movePopup(int nPos) {
		if(!m_isUseMove) return;
		
	    if(m_oBodyContainer == null) return;
	    
	    int nMoveLen = (int)(nPos - mStartPoint.x);
	    
	    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)m_oBodyContainer.getLayoutParams();
	    param.leftMargin = nMoveLen + m_orinalBodyLeftMargin;

	    m_oBodyContainer.setLayoutParams(param);
	    
	    if(m_oLeftContainer != null) {
	    	ViewGroup.MarginLayoutParams lparam = (ViewGroup.MarginLayoutParams)m_oLeftContainer.getLayoutParams();
			if(nMoveLen > 0) {
				lparam.leftMargin = nMoveLen - lparam.width;
			} else {
				lparam.leftMargin = -lparam.width;
			}
			
			m_oLeftContainer.setLayoutParams(lparam);
	    }
	    
	    if(m_oRightContainer != null) {
	    	ViewGroup.MarginLayoutParams rparam = (ViewGroup.MarginLayoutParams)m_oRightContainer.getLayoutParams();
			if(nMoveLen < 0) {
				rparam.leftMargin = nMoveLen + param.width;
			} else {
				rparam.leftMargin = param.width;
			}
			
			m_oRightContainer.setLayoutParams(rparam);
	    }
    }
    
    /**
     * Duration is the fraction of body width still to travel times 300 ms. Example: 180 of 720
     * gives (1-0.25)*300 = 225 ms. A drag longer than the width gives a negative value, which the
     * animation methods clamp to 0.
     */
    private void releasePopup() {
        sendEvent("MagnetEnd");
    	if(!m_isUseMove) return;
    	m_isUseMove = false;
    	
		if(m_oBodyContainer == null) return;
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)m_oBodyContainer.getLayoutParams();
	    int nMoveLen = param.leftMargin - m_orinalBodyLeftMargin;
	    long duration = (long)((1.0f - (Math.abs(nMoveLen) * 1f / param.width)) * 300);
    	
    	startBodyAnimation(nMoveLen, duration);
    	
    	// Only the side that was revealed, chosen by the sign of the displacement, is animated.
    	if(m_oLeftContainer != null && nMoveLen > 0) {
    		startSideAnimation(m_oLeftContainer, nMoveLen, duration);
    	}

    	if(m_oRightContainer != null && nMoveLen < 0) {
    		startSideAnimation(m_oRightContainer, nMoveLen, duration);
    	}
    }
	/*
	 * Animation
	 */
	private void startBodyAnimation(int nMoveLen, long duration) {
    	if(duration < 0) duration = 0;
    	
    	ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)m_oBodyContainer.getLayoutParams();
    	int nPos = nMoveLen < 0 ? -(param.width + nMoveLen) : (param.width - nMoveLen);
    	final int toPos = m_nActionDir == DIR_NONE ? -nMoveLen : nPos;
    	
    	AnimationSet set = new AnimationSet(true); 
    	Animation anim = new TranslateAnimation(0, toPos, 0, 0); 
    	anim.setFillAfter(false);
    	anim.setDuration(duration);
    	set.addAnimation(anim);
    	
    	// Type 1 also fades the body out over the same duration.
    	if(m_oGestureType == 1) {	// alpha animation
    		m_oBodyContainer.animate().alpha(0f).setDuration(duration);
    	}
    	
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// Fill-after is off, so the translation is dropped here and resetLayout moves the body
			// back to its original rectangle. Alpha is restored first for types other than 0.
			@Override
			public void onAnimationEnd(Animation animation) {
				m_oBodyContainer.clearAnimation();
				
				if(m_oGestureType == 0)
					resetLayout();
				else {
					m_oBodyContainer.setAlpha(1.0f);
					resetLayout();
				}
			}
		});
		
		m_oBodyContainer.startAnimation(set);
    }
    
    /**
     * Uses the same target calculation as the body, but with the side container's own width.
     */
    private void startSideAnimation(final CtlContainer container, int nMoveLen, long duration) {
    	
    	if(duration < 0) duration = 0;
    	
    	ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
    	int nPos = 0;
    	
    	if(nMoveLen < 0) {
    		nPos = -(param.width + nMoveLen);
    	} else {
    		nPos = param.width - nMoveLen;
    	}
    	
    	final int toPos = m_nActionDir == DIR_NONE ? -nMoveLen : nPos;
    	Animation anim = new TranslateAnimation(0, toPos, 0, 0); 
    	anim.setFillAfter(false);
    	anim.setDuration(duration);
    	anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				container.clearAnimation();
			}
		});
    	
		container.startAnimation(anim);
    }

	/**
	 * Width and height are read from the layout only on the first call; later calls refresh only
	 * the margins.
	 */
	@Override
	public ViewGroup.MarginLayoutParams getParams() {
    	if(m_oParam == null) {
    		m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), 
    				m_oLayout.getPos(3));
    	}

    	m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
    	return m_oParam;
	}

	/*
	 * ================= Magnet Info =================
	 */
	public void setMagnetInvalid() {
		m_bMagnetStartValid = false;
	}
		
	public void setActionType(String str) {
		m_sActionType = str;
	}
	/**
	 * If the body lookup fails, an earlier body is kept. Only controls reporting ID 26 are
	 * accepted and cast to CtlContainer.
	 */
	public void setMagnetInfo(String bodyKey, String sideleftKattr, String sideRightKattr) {
		
		ConnectionControl ctl = m_oFormMgr.getControlObject(bodyKey);
		if(ctl != null && ctl.getControlID() == 26)
			m_oBodyContainer = (CtlContainer)ctl;
				
        if(m_oBodyContainer == null) {
        	return; 
        }
        
        ViewGroup.MarginLayoutParams bodyParam = (ViewGroup.MarginLayoutParams)m_oBodyContainer.getLayoutParams();
        m_oOrigianlBodyRect = new Rect(bodyParam.leftMargin, bodyParam.topMargin, bodyParam.leftMargin + bodyParam.width
        		, bodyParam.topMargin + bodyParam.height);
	
		// Naming no side container selects type 1, a body-only slide.
		if((sideleftKattr == null || sideleftKattr.isEmpty()) && (sideRightKattr == null || sideRightKattr.isEmpty())) {
			m_oGestureType = 1;
			return;
		}
		
		m_oGestureType = 0;
		
		ConnectionControl control = m_oFormMgr.getControlObject(sideleftKattr);
		if(control != null && control.getControlID() == 26) 
			m_oLeftContainer = (CtlContainer)control;
		
		control = m_oFormMgr.getControlObject(sideRightKattr);
		if(control != null && control.getControlID() == 26) 
			m_oRightContainer = (CtlContainer)control;
		
		// Both sides are required; if either is missing, both are dropped and only the body moves,
		// with type staying 0.
		if(m_oLeftContainer == null || m_oRightContainer == null) {
			m_oLeftContainer = m_oRightContainer = null;
			return;
		}

		// The sides stay hidden until calcInitLayout shows them at drag start.
		m_oLeftContainer.setVisibility(View.GONE);
		m_oRightContainer.setVisibility(View.GONE);
	}
	
	public void setUseMagnet(boolean bVal) {
		m_bUseTabMagnet = bVal;
	}
	public void setWonType(String s){
		// A non-numeric value throws NumberFormatException, which setPropMethod catches and logs.
		m_oGestureType = Integer.parseInt(s);
	}
	
	public void setExcludeControls(String value){
		// The new list only affects hit tests once the rectangle cache is empty, for example after
		// recalcLayout rebuilds it.
		mExcludeCtrls = value;
	}

	public void setVertScrollDelegate(String name){
		// "Form" in any case uses the form's scroll view. Any other name must resolve to a
		// CtlContainer, or the earlier delegate stays. A null name throws NullPointerException.
		if(name.equalsIgnoreCase("Form")){
			mVertScrollDelegate = m_oFormMgr.getLayout().getScrollView();
		}else{
		    ConnectionControl control = m_oFormMgr.getControlObject(name);
		    if(control != null && control instanceof CtlContainer)
		        mVertScrollDelegate = ((CtlContainer)control).getVerticalScrollView();
		}
	}

	private boolean isExcludePosition(int x, int y){
		// The cache is rebuilt on any down while it is empty; with no exclude controls this
		// returns at once every time.
		if(mExcludeRects == null || mExcludeRects.isEmpty())
			calculateExcludeRange();
		else if(mExcludeRects.size() <= 0)
			calculateExcludeRange();

		for(Rect rt : mExcludeRects){
			if(rt.contains(x,y))
				return true;
		}
		return false;
	}

	private void calculateExcludeRange(){
		// Appends to the list without clearing it; recalcLayout clears it first.
		if(mExcludeCtrls == null || mExcludeCtrls.isEmpty()) return;
		if(mExcludeRects == null) mExcludeRects = new ArrayList<>();

		mExcludeCtrls.split(",");
		String[] names = mExcludeCtrls.split(",");

		int[] gesturePos = new int[2];
		int[] ctlPos = new int[2];
		getLocationOnScreen(gesturePos);
		for(String name : names){
			name = name.trim();
			ConnectionControl ctl = m_oFormMgr.getControlObject(name);

			if(ctl != null) {
				View v = (View)ctl;
				v.getLocationOnScreen(ctlPos);
				// Example: this view at screen (0,200) and a 100x50 control at (40,260) give the
				// rectangle (40,60)-(140,110) in this view's coordinates.
				int left = ctlPos[0] - gesturePos[0];
				int top = ctlPos[1] - gesturePos[1];
				ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
				mExcludeRects.add(new Rect(left, top, left + param.width, top + param.height));
			}
		}
	}

	@Override
	public void recalcLayout() {
		m_oLayout.recalcLayout(this);

		if(m_oBodyContainer != null)
			m_oBodyContainer.post(new Runnable(){
				@Override
				public void run(){
					if(mExcludeRects != null)
						mExcludeRects.clear();
					calculateExcludeRange();
					ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)m_oBodyContainer.getLayoutParams();
					if(param != null){
						m_oOrigianlBodyRect.setEmpty(); // 기존 Rect 정보 제거
						m_oOrigianlBodyRect.set(param.leftMargin, param.topMargin, param.leftMargin + param.width
							, param.topMargin + param.height);
					}
				}
			});
	}
}

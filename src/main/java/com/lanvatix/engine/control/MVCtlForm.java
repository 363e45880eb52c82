/*
 * Acts as a form-level container control: a FixedLayout that answers the ConnectionControl calls
 * mostly with fixed or empty results and keeps its sizes in two-slot arrays indexed by the screen
 * type mFormMngr reports. initWithXMLAttribute passes each XML attribute to setProperty (empty in
 * this class). If m_isScrollable is then set, it builds a scroll view around an inner container
 * view. initAfterCreate applies the sizes through getParams, and changeFormSize, setLayout and
 * changeLayoutMode later rewrite the layout params of the form and its container. Property reads
 * resolve a name through a static name-to-Method map and invoke it reflectively, and
 * m_isBlockEvent lets the form swallow touches for a while; mFormMngr must be set before any call
 * that reads the screen type.
 */
package com.lanvatix.engine.control;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.FormManager2;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlContainerBase;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.OwnerDelegate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MVCtlForm extends FixedLayout implements ConnectionControl
{
	protected String m_sName;
	protected FormManager2 mFormMngr;
	protected final String LOG_TAG = "MVCtlForm";
	/**
	 * Two slots per value, chosen by mFormMngr.getScreenType() or by setLayout's layoutMode, so
	 * only 0 and 1 are valid indexes; getParams reads the margins from slot 0 whatever the screen
	 * type.
	 */
	protected int [] m_nW = new int[2], m_nH = new int[2], m_nL = new int[2], m_nT=new int[2];
	/**
	 * Only slot 0 of the design sizes is read, by getDesignPos, getWidthVal and getHeightVal.
	 */
	protected int [] m_nDesignW = new int[2], m_nDesignH = new int[2], m_nDesignL = new int[2], m_nDesignT=new int[2];
	protected boolean []m_isV = new boolean[2];
	protected int mW,mH,mL,mR,mT,mB;
	/**
	 * Created once by getParams and reused on every call, so callers share one object whose width
	 * and height are reloaded each time.
	 */
	protected MarginLayoutParams params;
	/**
	 * Set by setDim, with its top already moved into this view's coordinates.
	 */
	protected RectF m_oRect;
	protected boolean m_isDim = false;
	/**
	 * While true, onInterceptTouchEvent takes touches away from child views; delayed runnables
	 * clear it again.
	 */
	protected boolean m_isBlockEvent = false;
	protected String m_sBgColor = "042:198198198";
	protected boolean m_hasChildPopup =false;
	protected int m_nTransMode = 0;
	protected boolean m_isFirstSizeChange = true;
	/**
	 * Read at the end of initWithXMLAttribute to decide whether to build the scroll view.
	 */
	protected boolean m_isScrollable = false;
	protected ControlContainerBase mCtrlMngr;
	/**
	 * Holds the child content when the form is scrollable; stays null otherwise, and
	 * getContainerView then returns the form itself.
	 */
	protected FixedLayout 	mContainerView;
	protected MVScrollView 	mScrollView;

	public MVCtlForm(Context context)
	{
		super(context);
	}

	/**
	 * 이곳에 getter함수들을 넣는다.
	 */
	static protected Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	/**
	 * Both maps are static, so all instances share one name-to-Method table; getPropMethod looks
	 * names up in m_GetFuncMap and setPropMethod in m_SetFuncMap.
	 */
	static protected Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

	@Override
	public String getProperty(String key) {
		// Unknown names and failed calls come back as an empty string.
		return getPropMethod(key);
    }
	@Override
	public void setProperty(String key, String value) {
    }

	//sub class에서 구현한다.
	@Override
	public void initProperty(String key, String value){
	}

	/**
	 * The size goes into the cached params and into the view's current layout params; without
	 * current params it returns before onChangeFormSize runs. The cached width and height last
	 * only until the next getParams, which reloads them from m_nW and m_nH.
	 */
	public void changeFormSize(int w, int h){

		MarginLayoutParams param = getParams();
		param.width = w;
		param.height = h;

		// The view's layout params must be MarginLayoutParams or this cast throws.
		MarginLayoutParams layoutParam =(MarginLayoutParams)  getLayoutParams();
		if( layoutParam == null)
			return;
		layoutParam.width = w;
		layoutParam.height = h;
		this.setLayoutParams(layoutParam);

		onChangeFormSize(w,h);
	}

	/**
	 * Only a scroll view that already has layout params is resized, to the same size as the form,
	 * before setNestedScrollingState runs; otherwise nothing happens.
	 */
	public void onChangeFormSize(int w, int h){
		if( mScrollView != null ) {
			MarginLayoutParams marginParams = (MarginLayoutParams) mScrollView.getLayoutParams();
			if( marginParams != null ) {
				marginParams.width = w;
				marginParams.height = h;
				mScrollView.setLayoutParams(marginParams);

				setNestedScrollingState();
			}
		}
	}

	@Override
	public void onChangeParentSize(int w, int h, int l, int t) {

	}

	@Override
	public String procMessage(String srcCtl, String message, Object param){
		return null;
	}

	@Override
	public void destroy() { }

	/**
	 * Any exception thrown while dispatching is printed, and the event is reported as unhandled
	 * instead of propagating.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			return super.dispatchTouchEvent(event);
		} catch( Exception e ) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String getControlType() { return "FORM"; }

	@Override
	public int getControlID() { return 0; }

	@Override
	public String getCtlName() { return m_sName; }

	// 2: 너비, 3: 높이
	@Override
	public int getDesignPos(int dir) {
		// Any dir other than 2 or 3 gives 0.
		if(dir == 3){
			return m_nDesignH[0];
		}

		if(dir == 2){
			return m_nDesignW[0];
		}
		return 0;
	}

	@Override
	public String getHeightVal() {
		return String.valueOf(m_nDesignH[0]);
	}

	@Override
	public String getWidthVal() {
		return String.valueOf(m_nDesignW[0]);
	}

	@Override
	public String getLeftPos() {
		return String.valueOf("0");
	}

	@Override
	public String getTopPos() {
		return String.valueOf("0");
	}

	@Override
	public String getCaption(){ return ""; }

	@Override
	public void setCaption(String strVal) { }


	@Override
	public void setTopPos(String strVal) { }

	@Override
	public void setLeftPos(String strVal) { }

	@Override
	public boolean isVisible() { return false; }

	@Override
	public void setVisible(String strVal) { }

	@Override
	public void setWidthVal(String strVal) { }

	@Override
	public void setHeightVal(String strVal) { }

	@Override
	public void recalcLayout() { }

	@Override
	public boolean updateInputData(ControlData data) { return false; }

	@Override
	public boolean updateOutputData(ControlData data) { return false; }


	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) { return ; }

	public void setCtlName(String name){
		m_sName = name;
	}

	/**
	 * layoutMode 0 sizes the form from the manager's original vertical rect and any other value
	 * from the horizontal one, truncating to int. A present container then takes m_nW and m_nH at
	 * layoutMode, so values other than 0 and 1 go out of the arrays' bounds there. The form must
	 * already have layout params.
	 */
	public void setLayout(int layoutMode){
		MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
		if(layoutMode==0){
			params.width = (int) mFormMngr.m_rectOrgVertForm.width();
			params.height = (int) mFormMngr.m_rectOrgVertForm.height();
		} else {
			params.width = (int) mFormMngr.m_rectOrgHorzForm.width();
			params.height = (int) mFormMngr.m_rectOrgHorzForm.height();
		}
		this.setLayoutParams(params);

		if(mContainerView != null){
			MarginLayoutParams containerParams = (MarginLayoutParams) mContainerView.getLayoutParams();
			containerParams.width = m_nW[layoutMode];
			containerParams.height = m_nH[layoutMode];

			mContainerView.setLayoutParams(containerParams);
		}

		setNestedScrollingState();
	}

	public void changeLayoutMode(int m){
		setLayout(m);
	}
	/**
	 * With a rect, the form takes the rect's truncated size and m is ignored. The container is
	 * placed with layout() at that size, which sets its bounds directly and leaves its layout
	 * params as they were. A null rect falls back to setLayout(m).
	 */
	public void changeLayoutMode(int m, RectF rect){

		if( rect == null){
			setLayout(m);
			return;
		}

		MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();

		params.width  = (int) rect.width();
		params.height = (int) rect.height();

		this.setLayoutParams(params);


		if(mContainerView != null){
			mContainerView.layout(0,0, params.width, params.height);
		}
	}



	@Override
	public void initDone() { }

	/**
	 * A null isDim changes nothing. Otherwise the caller's rect is changed in place: its top moves
	 * from screen to view coordinates, e.g. top 300 with the form at screen y 100 becomes 200,
	 * while left, right and bottom stay as given. Only "1" turns dimming on, and invalidate asks
	 * for a redraw.
	 */
	public void setDim(RectF rect, String isDim){

		if( isDim != null){
			int location[] = new int[2];
			this.getLocationOnScreen(location);
			rect.top -= location[1];
			m_oRect = rect;

			if(isDim.equals("1")){
				m_isDim = true;
			} else {
				m_isDim = false;
			}

			invalidate();
		}

	}

	@Override public String getDisplayCaption() { return null; }
	@Override public void updateRealData(ControlData realData){}

	/**
	 * Both form-size getters pick the slot for the current screen type.
	 */
	public int getFormWidth(){
		int nFormType = mFormMngr.getScreenType();
		return m_nW[nFormType];
	}

	public int getFormHeight(){
		int nFormType = mFormMngr.getScreenType();
		return m_nH[nFormType];
	}

	/**
	 * Stores the height for the current screen type and applies it to the view's layout params
	 * when they exist.
	 */
	public void setFormHeight(int val){

		int nFormType = mFormMngr.getScreenType();
		m_nH[nFormType] = val;

		MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();

		if( params != null){
			params.height = val;
			this.setLayoutParams(params);
		}
	}

	/**
	 * Looks the name up in m_GetFuncMap and invokes the Method on this; an empty or unregistered
	 * name, a null result or any exception gives "". An InvocationTargetException means the getter
	 * itself threw, so the class of its cause is logged; other exceptions come from the reflection
	 * call, such as wrong arguments or access.
	 */
	protected String getPropMethod(String strPropName, Object... args) {
		if( strPropName == null || strPropName.isEmpty() )
			return "";

		Map<String, Method> funcMap = m_GetFuncMap;
		if( funcMap == null )
			return "";

		Method mtd = funcMap.get(strPropName);
		if( mtd == null )
			return "";

		try {
			Object val = null;
			// A null array invokes a method that takes no parameters.
			if( args == null || args.length == 0 )
				val = mtd.invoke(this,(Object[])null);
			else
				val = mtd.invoke(this,args);

			if( val == null )
				return "";
			else
				return val.toString();
		} catch( Exception e ) {
			if( e instanceof InvocationTargetException ) {
				Throwable t = ((InvocationTargetException)e).getTargetException();
				if( t != null )
					Log.w(LOG_TAG, "=== getPropMethod Exception : [" + strPropName + "] Cause [" + t.getClass().getSimpleName() + "] > " + t.getMessage());
				else
					Log.w(LOG_TAG, "=== getPropMethod Exception : [" + strPropName + "] Internal Cause is NULL > " + e.getMessage());
			} else
				Log.w(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + strPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
		}

		return "";
	}

	/**
	 * Uses the same lookup in m_SetFuncMap, but args go to invoke unchanged. Failures are logged
	 * with the same split and otherwise ignored, so callers cannot tell a failed set from a
	 * successful one.
	 */
	protected void setPropMethod(String strPropName, Object... args) {
		if( strPropName == null || strPropName.isEmpty() )
			return;

		Map<String, Method> funcMap = m_SetFuncMap;
		if( funcMap == null )
			return;

		Method mtd = funcMap.get(strPropName);
		if( mtd == null )
			return;

		try {
			mtd.invoke(this,args);
		} catch( Exception e ) {
			if( e instanceof InvocationTargetException ) {
				Throwable t = ((InvocationTargetException)e).getTargetException();
				if( t != null )
					Log.w(LOG_TAG, "=== setPropMethod Exception : [" + strPropName + "] Cause [" + t.getClass().getSimpleName() + "] > " + t);
				else
					Log.w(LOG_TAG, "=== setPropMethod Exception : [" + strPropName + "] Internal Cause is NULL > " + e);
			} else
				Log.w(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + strPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
		}
	}

	protected void setNestedScrollingState() { }

	/**
	 * A null or non-numeric mode throws NumberFormatException, which is not caught here.
	 */
	public void setTransMode(String mode){
		m_nTransMode = Integer.parseInt(mode);
	}

	/**
	 * Builds the chain form, MVScrollView, LinearLayout wrapper, container, sizing the scroll view
	 * and the container to m_nW and m_nH for the current screen type. It then registers the
	 * container as layer view and this form as owner with the manager's control manager.
	 */
	protected void createScrollView() {
		mContainerView = new FixedLayout(getContext());

		mScrollView = new MVScrollView(getContext());

		int screenType  = mFormMngr.getScreenType();
		LinearLayout wrapper = new LinearLayout(getContext());
		wrapper.addView(mContainerView, m_nW[screenType], m_nH[screenType]);
		wrapper.setFocusableInTouchMode(true);

		mScrollView.addView(wrapper);

		addView(mScrollView, m_nW[screenType], m_nH[screenType]);

		mFormMngr.getMVControlManager().setLayerView(mContainerView);
		mFormMngr.getMVControlManager().setOwnerCtl(this);


		mScrollView.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View view, MotionEvent event)
			{
				// Each touch on the scroll view lets its parent intercept again, cancelling an
				// earlier disallow request. Returning false leaves the scroll view to handle the
				// event normally.
				view.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

	}

	public void setScrollHeight(int val){

	}

	/**
	 * Returns the height that setFormHeight and setDevScrollHeight write for the current screen
	 * type.
	 */
	public int getScrollHeight(){
		int nFormType = mFormMngr.getScreenType();
		return m_nH[nFormType];
	}

	//개발가능영역입니다.
	public void setDevScrollHeight(int val){

		// Without a container, as in a non-scrollable form, nothing changes. Otherwise the height
		// goes into m_nH for the current screen type and onto the container inside the scroll
		// view, while the form's own layout params keep their height.
		if( mContainerView == null)
			return ;

		int nFormType = mFormMngr.getScreenType();
		m_nH[nFormType] = val;

		MarginLayoutParams params = (MarginLayoutParams) mContainerView.getLayoutParams();

		params.height = val;
		mContainerView.setLayoutParams(params);

		mContainerView.requestLayout();


		setNestedScrollingState();
	}

	public ViewGroup getContainerView(){
			if( mContainerView != null)
				return mContainerView;

			return this;
	}

	@Override
	public void reloaded() { }

	public boolean isScrollable(){
		return m_isScrollable;
	}

	/**
	 * A null element gives false. Attributes are walked as a linked list through next, each handed
	 * to setProperty. The scroll view is built once, after all of them, so it uses the flag and
	 * sizes as they stand at the end.
	 */
	@Override
	public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element) {
		if (element == null) return false;
		else {
			TBXML.TBXMLAttribute attribute = element.firstAttribute;
			while (attribute != null) {

				String attr_name = tbxml.attributeName(attribute);
				String attr_value = tbxml.attributeValue(attribute);
				setProperty(attr_name, attr_value);


				attribute = attribute.next;
			}

			if( m_isScrollable ){
				createScrollView();
			}

		}
		return true;
	}

	public void setChildPopup(boolean hasChildPopup) {
		m_hasChildPopup = hasChildPopup;
	}

	/**
	 * 이벤트를 차단하고, 3초 뒤에 차단을 해제한다.
	 * @param isMenu
	 */
	public void setBlockEvent(boolean isMenu) {


		// Passing false clears the block at once. Each true call posts its own 3000 ms reset, and
		// resets still pending from earlier calls or from onInterceptTouchEvent are not cancelled,
		// so a block can end in less than 3 seconds.
		m_isBlockEvent = isMenu;

		if( isMenu ){
			this.postDelayed(new Runnable() {

				@Override
				public void run() {
					m_isBlockEvent = false;
				}
			}, 3000);
		}

	}

	//이벤트 차단 중이면 터치를 가로채고, 1초 뒤에 차단을 해제한다.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){

		event.getAction();

		final boolean isBounding = this.m_isBlockEvent;

		if( isBounding ){
			// Every event intercepted while blocked posts another 1000 ms reset, so the first
			// touch can shorten the block: with setBlockEvent(true) at 0 ms and a touch at 200 ms,
			// the block ends at 1200 ms.
			postDelayed(new Runnable() {
				public void run() {
					m_isBlockEvent = false;
				}
			}, 1000);

		}

		// Returning true sends child views a cancel and routes the rest of the gesture to this
		// form's onTouchEvent.
		return isBounding;

	}


	/**
	 * Always reports the event as consumed, so touches that reach the form are not handed to its
	 * parent.
	 */
	public boolean onTouchEvent(MotionEvent event){

		super.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);


		// Ignores the parent's measure specs and takes the layout params' width and height as the
		// measured size, so the form must have layout params by the time it is measured.
		this.setMeasuredDimension(getLayoutParams().width, getLayoutParams().height);
	}

	/**
	 * Installs the shared params from getParams, sizing the form for the current screen type.
	 */
	@Override
	public void initAfterCreate() {

		this.setLayoutParams(getParams());
	}

	/**
	 * Creates the FixedLayoutParams once, then on every call reloads width and height for the
	 * current screen type and sets the left and top margins from slot 0, with right and bottom at
	 * zero. E.g. screen type 1 with m_nW {720,1280}, m_nH {1280,720} and m_nL[0] 10 gives 1280 by
	 * 720 with a left margin of 10.
	 */
	public MarginLayoutParams getParams(){

		int screenType = mFormMngr.getScreenType();

		if( this.params == null ){
			this.params = new FixedLayoutParams(m_nW[screenType],m_nH[screenType]);
		}
		this.params.width = m_nW[screenType];
		this.params.height = m_nH[screenType];

		this.params.setMargins(m_nL[0],m_nT[0], 0,0);

		return this.params;
	}

	@Override
	public void setLayoutVert(String vert) {
	}

	@Override
	public void setLayoutHorz(String horz) {
	}
}

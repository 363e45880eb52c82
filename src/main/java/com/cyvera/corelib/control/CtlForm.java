/*
 * Implements the root form view. It registers string-keyed property setters in a shared static map
 * and parses portrait and landscape layout strings into design coordinates and resized
 * coordinates. It then pushes those sizes into its own layout params and into an optional scroll
 * view and its container. The form manager given to the constructor is the shared state: it
 * supplies colors, resize math and the screen type, and it receives the original form rectangles
 * and the layout mode. Layout properties should arrive through setProperty before recalcLayout,
 * because _recalcLayout reads the design arrays. Drawing adds a dim overlay, and touch handling
 * feeds a tagged gesture detector and fires click events.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.lanvatix.engine.control.MVCtlForm;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.FormManager2;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.form.FormManager;

/**
 * Root form control. Holds the form layout and handles form-level sizing,
 * scrolling and background settings.
 */
public class CtlForm extends MVCtlForm implements ConnectionControl {
	/**
	 * Created only by makeLayout; setProperty, _recalcLayout, setDevSize and initWithXMLAttribute
	 * all dereference it, so makeLayout has to run first.
	 */
	private LAYOUT m_oLayout;
	 
	Paint paint = new Paint();
	

	// //////////////////////////////////////////////////////////////////////
	// Function Map 초기화
	// //////////////////////////////////////////////////////////////////////
	static {
		// Each entry maps a property key to a public one-String setter found by reflection; if any
		// getMethod lookup throws, the remaining puts are skipped and only the stack trace is
		// printed.
		try {
			// SetFuncMap
			m_SetFuncMap.put("name", CtlForm.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("bgcolor", CtlForm.class.getMethod("setBackgroundColor", String.class));
			m_SetFuncMap.put("transmode", CtlForm.class.getMethod("setTransMode", String.class));
			m_SetFuncMap.put("vscroll", CtlForm.class.getMethod("setScrollMode", String.class));
			m_SetFuncMap.put("alphavalue", CtlForm.class.getMethod("setAlphaValue", String.class));
			m_SetFuncMap.put("blacktheme", CtlForm.class.getMethod("setUseBlackTheme", String.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Method to make Script Maps for dynamic bindings
	 */
	public static void createScriptMap() {
	}
	
	
	
	/**
	 * Constructor
	 */
	public CtlForm(Context context, FormManager mFormMngr) {
		super(context);
		this.mFormMngr = mFormMngr;
		// The initial background comes from the manager's color table, until a bgcolor property
		// replaces it.
		this.setBackgroundColor(getFormManager().getColor(42));

		// Fires "Click" with this control's name; because the listener makes the view clickable, a
		// tap can also reach the separate "OnClick" raised in onTouchEvent.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CtlForm.this.mFormMngr != null)
				{
					CtlForm.this.mFormMngr.fireEvent(m_sName, "Click", "", "");
				}
			}
		});
	}
	
	/**
	 * Converts one orientation's left/top/width/height into edges, e.g. L=10, T=20, W=300, H=400
	 * gives left 10, top 20, right 310, bottom 420.
	 */
	private void setRectLayoutInfo(RectF rect, int nPos) {
		rect.left = m_nL[nPos];
		rect.top = m_nT[nPos];
		rect.right = m_nL[nPos] + m_nW[nPos];
		rect.bottom = m_nT[nPos] + m_nH[nPos];
	}
	
	void _recalcLayout() {
		m_oLayout.recalcLayout(null);
		FormManager m_MainFrm = getFormManager();

		// Index 0 is portrait and 1 is landscape; calcResize gets 1 for horizontal values (left,
		// width), 0 for vertical ones (top, height), and the orientation index last.
		for(int nCount = 0; nCount < 2; nCount++) {
			m_nL[nCount] = m_MainFrm.calcResize(m_nDesignL[nCount], 1, nCount);
			m_nT[nCount] = m_MainFrm.calcResize(m_nDesignT[nCount], 0, nCount);
			m_nW[nCount] = m_MainFrm.calcResize(m_nDesignW[nCount], 1, nCount);
			m_nH[nCount] = m_MainFrm.calcResize(m_nDesignH[nCount], 0, nCount);
		}
		
		// The manager's original rectangles are refreshed only after resizing, so they hold pixel
		// values rather than design values.
		setRectLayoutInfo(mFormMngr.m_rectOrgVertForm, 0);
		setRectLayoutInfo(mFormMngr.m_rectOrgHorzForm, 1);
		
		// The screen type selects the current rectangle and also indexes m_nH, so it has to be 0
		// or 1.
		int nScrInfo = m_MainFrm.getScreenType();
		if(nScrInfo == 0) {
			m_MainFrm.getFormRect().set(m_MainFrm.m_rectOrgVertForm);
		} else {
			m_MainFrm.getFormRect().set(m_MainFrm.m_rectOrgHorzForm);
		}
		setScrollHeight(m_nH[nScrInfo]);
	}

	/**
	 * The container gets only the new width; its height is left to setScrollHeight so the content
	 * can be taller than the scroll viewport.
	 */
	void _setFormLayout(int nScrWidth, int nScrHeight) {
		MarginLayoutParams xLayout = (MarginLayoutParams)getLayoutParams();
		if( xLayout == null ) {
			xLayout = new MarginLayoutParams(nScrWidth, nScrHeight);
		} else {
			xLayout.width = nScrWidth;
			xLayout.height = nScrHeight;
		}
		this.setLayoutParams(xLayout);
		if(mScrollView != null) {
			
			MarginLayoutParams xLayoutScroll = (MarginLayoutParams) mScrollView
					.getLayoutParams();
			xLayoutScroll.width = nScrWidth;
			xLayoutScroll.height = nScrHeight;
			mScrollView.setLayoutParams(xLayoutScroll);
			
			xLayoutScroll = (MarginLayoutParams) mContainerView.getLayoutParams();
			xLayoutScroll.width = nScrWidth;
			mContainerView.setLayoutParams(xLayoutScroll);
		}
	}

	/**
	 * dispatchDraw
	 * 
	 * <p>
	 * 자식 뷰를 그린 후, dim 상태이면 반투명 검정 영역을 덧그림
	 * </p>
	 * 
	 * <hr noshade="noshade">
	 * 
	 * @param canvas
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			// A failure while drawing children is swallowed so the dim overlay is still painted.
			super.dispatchDraw(canvas);
		} catch (Exception e) {
		};
		
		if (m_isDim) {
			Paint paint = new Paint();
			canvas.save();
			// Alpha 128 of 255 gives a roughly half-transparent black over m_oRect.
			paint.setARGB(128, Color.red( Color.BLACK ), Color.green( Color.BLACK ), Color.blue( Color.BLACK ));
			canvas.drawRect(m_oRect, paint);
			canvas.restore();			
		}	
	}

	/**
	 * dispatchTouchEvent
	 * 
	 * <p>
	 * 태그로 지정된 long click 제스처 감지기에 touch 이벤트를 전달함
	 * </p>
	 * 
	 * <hr noshade="noshade">
	 * 
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The detector sees every event but its result is ignored; normal dispatch always
		// continues.
		Object oGD = getTag(ViewIds.control_long_click_detector);
		if( oGD instanceof GestureDetector ) {
			((GestureDetector)oGD).onTouchEvent(ev);
		}
		
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * getBackgroundColor
	 * 
	 * <p>
	 * 현재 폼의 백그라운드 색상값을 반환함
	 * </p>
	 * 
	 * <hr noshade="noshade">
	 * 
	 * @return 색상값
	 */
	public int getBackgroundColor() {
		// Recomputed from the stored token, so it returns the configured color even after trans
		// mode has zeroed the drawable's alpha.
		return getFormManager().makeColor(m_sBgColor);
	}

	@Override
	public int getControlID() {
		return 0;
	}

	@Override
	public String getControlType() {
		return "Form";
	}

	public Point getCurrentSize()
	{
		return new Point( mW, mH );
	}

	/**
	 * getFormManager
	 * 
	 * <p>
	 * 폼매니저를 반환함
	 * </p>
	 * 
	 * <hr noshade="noshade">
	 * 
	 * @return
	 */
	public FormManager getFormManager() {
		return (FormManager) mFormMngr;
	}

	@Override
	public MarginLayoutParams getParams()
	{
		// Width and height follow the current orientation, but the margins always use the portrait
		// values at index 0; the params object is reused across calls.
		int nSceenType = mFormMngr.getScreenType();
		if (params == null)
		{
			params = new FixedLayout.FixedLayoutParams(m_nW[nSceenType], m_nH[nSceenType]);	
		}

		params.width = m_nW[nSceenType];
		params.height = m_nH[nSceenType];
		params.setMargins(m_nL[0], m_nT[0], 0, 0);
		
		return params;
	}
	
	public NestedScrollView getScrollView() {
		return mScrollView;
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement eItem) {
		Boolean ret = super.initWithXMLAttribute(xml, eItem);
		
		// Without vertical scrolling, each orientation's device size is capped at its design
		// constant.
		if(!m_isScrollable) {
			m_oLayout.m_nDevWidth[0] = (int) Math.min(m_oLayout.m_nDevWidth[0],DisplayInfo.FORM_DESIGN_PORTRAIT_WIDTH);
			m_oLayout.m_nDevHeight[0] = (int) Math.min(m_oLayout.m_nDevHeight[0],DisplayInfo.FORM_DESIGN_PORTRAIT_HEIGHT);
			
			m_oLayout.m_nDevWidth[1] = (int) Math.min(m_oLayout.m_nDevWidth[1],DisplayInfo.FORM_DESIGN_LANDSCAPE_WIDTH);
			m_oLayout.m_nDevHeight[1] = (int) Math.min(m_oLayout.m_nDevHeight[1],DisplayInfo.FORM_DESIGN_LANDSCAPE_HEIGHT);
		}
		
		// 해당 코드는 변경하지 말것..
		((FormManager) mFormMngr).getControlManager().setContainerLayout(m_oLayout);
		
		return ret;
	}

	public void makeLayout( ControlManager oQB) {
		m_oLayout = new LAYOUT( oQB.layoutManager );
	}

	@Override
	public void onChangeFormSize(int width, int height) {
		super.onChangeFormSize(width, height);
		
		mW = width;
		mH = height;
		
		RectF m_rectOrg = null;
		if(mFormMngr.getScreenType() == 1) 
			m_rectOrg = mFormMngr.m_rectOrgHorzForm;
		else 
			m_rectOrg = mFormMngr.m_rectOrgVertForm;
		
		// Difference from the original rectangle of the current orientation.
		int nFormWidthDiff = (int) (width - m_rectOrg.width());
		int nFormHeightDiff = (int) (height - m_rectOrg.height());
		
		// On the first change, a size within 2 px of the original in both directions returns with
		// the flag still set, e.g. 720x1280 against 721x1279; 720x1200 (diff -80) clears it.
		if (m_isFirstSizeChange) {	// 최초에는 사이즈 변경하지 않음		
			if ((Math.abs(nFormWidthDiff) <= 2) && (Math.abs(nFormHeightDiff) <= 2)) 
				return;
		}
		m_isFirstSizeChange = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		// While blocked, this and any event before the posted reset runs are intercepted; the
		// return value is read before the runnable executes, so it is still true.
		if(m_isBlockEvent) {
			post(new Runnable() {
				@Override
				public void run() {
					m_isBlockEvent = false;
				}
			});
		}
		
		return m_isBlockEvent;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Reacts only to bounds that differ from the last recorded ones and only once an MV
		// control manager exists; sizes above 10000 px are ignored.
		if(changed && 
				( mL != left || mT != top || mR != right || mB != bottom  )
				&& mFormMngr.getMVControlManager() != null) {
			mL = left;
			mT = top;
			mR = right;
			mB = bottom;
			
			int w = right - left;
			int h = bottom - top;
			if((mW != w || mH != h) && w<=10000 && h<=10000) {
				onChangeFormSize(w, h);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Always consumes the event, so parents never see it; "OnClick" is fired on every
		// ACTION_UP.
		super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			FormManager2 oFormMngr = mFormMngr;
			if (oFormMngr != null) {
				oFormMngr.fireEvent("Form", "OnClick", "", "");
			}
		}
		return true;
	}

	/**
	 * procMessage
	 * 
	 * <p>
	 * 폼에서는 처리하는 메시지가 없으므로 null을 반환
	 * </p>
	 * 
	 * <hr noshade="noshade">
	 * 
	 * @param sParam
	 *            메시지 헤더
	 * @param sAttrs
	 *            메시지 바디
	 * @param oData
	 *            뷰컨트롤의 오브젝트
	 * @return null
	 */
	@Override
	public String procMessage(String sParam, String sAttrs, Object oData) {
		return null;
	}

	/**
	 * Uses the resized size of the current orientation, while the two-argument overload takes
	 * caller-given sizes.
	 */
	@Override
	public void recalcLayout() {
		_recalcLayout();
		int nInfo = mFormMngr.getScreenType();
		_setFormLayout(m_nW[nInfo], m_nH[nInfo]);
	}
	
	
	
	public void recalcLayout(int nWidthPlus, int nHeightPlus) {
		_recalcLayout();
		_setFormLayout(nWidthPlus, nHeightPlus);
	}
	
	
	public void resetBackgroundColor() {
		setBackgroundColor( getFormManager().makeColor( m_sBgColor ) );
	}
	
	public void setAlphaValue(String sAlphaValue) {
		// A non-numeric value throws; Drawable alpha runs 0 to 255.
		int nAlphaValue = Integer.parseInt(sAlphaValue);
		Drawable oBackground = getBackground();
		oBackground.setAlpha(nAlphaValue);
	}
	
	public void setBackgroundColor( String sToken ) {
		// The token is kept so resetBackgroundColor, setTransMode and setUseBlackTheme can
		// recompute the color.
		m_sBgColor = sToken;
		setBackgroundColor( getFormManager().makeColor( m_sBgColor ) );
	}

	/**
	 * Only the current orientation's design size and resized size are updated; the layout receives
	 * w and h at design positions 2 and 3.
	 */
	public void setDevSize(int w, int h) {
		int nScrInfo = mFormMngr.getScreenType();
		
		m_oLayout.setDesignPos(2, w);
		m_oLayout.setDesignPos(3, h);
		m_nDesignW[nScrInfo] = w;
		m_nDesignH[nScrInfo] = h;

		m_nW[nScrInfo] = getFormManager().calcHResize(m_nDesignW[nScrInfo]);
		m_nH[nScrInfo] = getFormManager().calcVResize(m_nDesignH[nScrInfo]);
	}
	
	@Override
	public void setDim(RectF rect, String sVal)
	{
		// A null value leaves the current dim state untouched.
		if (sVal == null) {
			return;
		}
		
		int[] currentViewSizeArray = new int[2];
		getLocationOnScreen(currentViewSizeArray);
		
		// Converts only the top edge from screen coordinates into view coordinates; the caller's
		// rect is modified and kept by reference.
		rect.top = rect.top - currentViewSizeArray[1];
		
		m_oRect = rect;
		
		// Only "1" enables dimming; any other non-null value clears it.
		m_isDim = "1".equals( sVal );
		this.invalidate();
	}
	
	@Override
	public void setOwnerDelegate( OwnerDelegate oOwnerDelegate )
	{
	}

	@Override
	public void setProperty( String sProp, String sVal )
	{
		if (sProp == null || sVal == null) {
			return;
		}
		
		// Expects at least five comma fields: left, top, width, height, visibility, e.g.
		// "0,0,720,1280,1"; fewer fields throw.
		if (sProp.equalsIgnoreCase( "ly_vert" )) { // 세로형(PORTRAIT)

			String[] sLayout = sVal.split( "," );
			m_oLayout.setLayoutProps(sVal, 0);
			
			m_nDesignL[0] = Integer.parseInt( sLayout[0] );
			m_nDesignT[0] = Integer.parseInt( sLayout[1] );
			m_nDesignW[0] = Integer.parseInt( sLayout[2] );
			m_nDesignH[0] = Integer.parseInt( sLayout[3] );
			m_nL[0] = getFormManager().calcResize(m_nDesignL[0], 1, 0);
			m_nT[0] = getFormManager().calcResize(m_nDesignT[0], 0, 0);
			m_nW[0] = getFormManager().calcResize(m_nDesignW[0], 1, 0);
			m_nH[0] = getFormManager().calcResize(m_nDesignH[0], 0, 0);	
			
			m_isV[0] = sLayout[4].equals("1");
			// Only the portrait entry changes the view's visibility; the landscape entry merely
			// stores its flag.
			setVisibility(m_isV[0] ? View.VISIBLE : View.GONE);

			setRectLayoutInfo(mFormMngr.m_rectOrgVertForm, 0);

			return;

		} else if (sProp.equalsIgnoreCase("ly_horz")) { // 가로형

			String[] sLayout = sVal.split( "," );
			m_oLayout.setLayoutProps(sVal, 1);
			
			m_nDesignL[1] = Integer.parseInt( sLayout[0] );
			m_nDesignT[1] = Integer.parseInt( sLayout[1] );
			m_nDesignW[1] = Integer.parseInt( sLayout[2] );
			m_nDesignH[1] = Integer.parseInt( sLayout[3] );
			m_nL[1] = getFormManager().calcResize( m_nDesignL[1], 1, 1);
			m_nT[1] = getFormManager().calcResize( m_nDesignT[1], 0, 1);
			m_nW[1] = getFormManager().calcResize( m_nDesignW[1], 1, 1);
			m_nH[1] = getFormManager().calcResize( m_nDesignH[1], 0, 1);

			m_isV[1] = sLayout[4].equals("1");

			setRectLayoutInfo(mFormMngr.m_rectOrgHorzForm, 1);

			return;
			
		} else if (sProp.equalsIgnoreCase("lyinfo")) {
			
			// String.split drops trailing empty strings, so length 0 occurs only for input made of
			// commas alone; an empty string yields one empty field and is ignored below.
			String[] sLayoutInfo = sVal.split(",");
			if(sLayoutInfo.length == 0)		// 예외 처리 lyinfo는 항상 값이 있다고 가정했음
				return;
			else if(sLayoutInfo.length == 1) {
				// "0" fixes portrait with layout mode 1 and "1" fixes landscape with mode 2; any
				// other single value changes nothing.
				if(sLayoutInfo[0].equalsIgnoreCase("0")) {
					mFormMngr.setLayoutMode(1);
					mFormMngr.setScreenType(0);
					return; 
				} else if(sLayoutInfo[0].equalsIgnoreCase("1")) { 
					mFormMngr.setLayoutMode(2);
					mFormMngr.setScreenType(1);
					return;
				}
				return;
			} 
			// Two or more fields select mode 3, with the screen type taken from the device's
			// current orientation.
			mFormMngr.setLayoutMode(3);		
			if(AppUtil2.isLandscape()) 
				mFormMngr.setScreenType(1);
			else 
				mFormMngr.setScreenType(0);
			return;

		} else {
			// Any other property is routed to the reflection-based setter map.
			setPropMethod( sProp, sVal );	
		}
	}
	
	public void setScrollBarEnabled(boolean enabled) {
		// The scroll bar is toggled only in scroll mode and only when a scroll view exists.
		if(m_isScrollable) { // scrollable할 때 만 동작하도록
			if(this.mScrollView != null) {
				mScrollView.setVerticalScrollBarEnabled(enabled);
			}
		}
	}

	@Override
	public void setScrollHeight( int value ) {
		if(mContainerView == null) return;
		int nInfo = mFormMngr.getScreenType();
		// Also overwrites the stored height of the current orientation, which getParams and
		// recalcLayout read later.
		m_nH[nInfo] = value;
		MarginLayoutParams xParamsContainer = (MarginLayoutParams) mContainerView.getLayoutParams();
		xParamsContainer.height = value;
		mContainerView.setLayoutParams(xParamsContainer);
		mContainerView.requestLayout();
		setNestedScrollingState();
	}
	
	public void setScrollMode(String sStandby) {
		m_isScrollable = "1".equals(sStandby); 
	}

	public void setScrollPos(final String pos) { 
		// 레이아웃이 잡힌 후 스크롤 위치를 지정하도록 지연 실행
		this.postDelayed(new Runnable() {
			public void run() {
				if(mScrollView != null && mContainerView != null) {
					MarginLayoutParams xLayoutChild = (ViewGroup.MarginLayoutParams)mContainerView.getLayoutParams();
					int nMove = 0;
					if(pos.equalsIgnoreCase("top")) {
						mScrollView.fullScroll(FOCUS_UP);
					} else if(pos.equalsIgnoreCase("vcenter")) {		//form vscroll position center
							MarginLayoutParams xLayout = (MarginLayoutParams)getLayoutParams();
							// Centers the view, e.g. container 2000 and form 1200 scroll to (2000
							// - 1200) / 2 = 400.
							nMove = (xLayoutChild.height - xLayout.height)/2;
							mScrollView.scrollTo(0, nMove);
					} else if(pos.equalsIgnoreCase("bottom")) {		//form vscroll position bottom
							mScrollView.fullScroll(FOCUS_DOWN);
					} else {
						// A digits-only value is a design coordinate that is resized vertically
						// before scrolling; other text is ignored.
						if (!TextUtils.isEmpty(pos) && TextUtils.isDigitsOnly(pos)) {		//form vscroll position absolute point
							nMove = getFormManager().calcVResize(Integer.valueOf(pos));
							mScrollView.scrollTo(0, nMove);
						}
					}
				}
			}
		}, 100);
	}
	
	@Override
	public void setTransMode(String sTransMode) {
		m_nTransMode = Integer.parseInt( sTransMode );
		// 0 makes the background fully transparent; other values reapply the stored color.
		if(m_nTransMode == 0) {
			this.getBackground().setAlpha(0);
		}
		else {
			setBackgroundColor( getFormManager().makeColor( m_sBgColor ) );
		}
	}
	public void setUseBlackTheme(String sVal) {
		FormManager oMngr = (FormManager)mFormMngr;
		boolean isUseTheme = "1".equals( sVal );
		oMngr.setUseBlackTheme( isUseTheme );
		
		// The background is recomputed for the new theme only when trans mode is not 0, so a
		// transparent form stays transparent.
		if( m_nTransMode != 0 ) {
			setBackgroundColor( getFormManager().makeColor( m_sBgColor ) );
		}
	}
}

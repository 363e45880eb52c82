/*
 * Shows a row of tab buttons inside a horizontal scroller, one TabHeaderTextView per caption, and
 * keeps their selection, colours, widths and edge arrows in step with a TabControl host that
 * supplies sizes, fonts and colours through getFormManager. Clicking a tab calls ChangeSelect and
 * then the host's setCurrentTab. The scroll that brings the selected tab into view is put off
 * until the next dispatchDraw. When config use is on, the order, titles and shown flags live in a
 * TabHeaderItemList. That list is loaded from and saved to a per-screen file under "user/",
 * rebuilt by reOrderHeader, and edited through a popup whose result events come back to this view.
 * setUseConfig has to come before initTabHeaderInfo, and the type list filled by addHeaderType
 * needs an entry for every tab before setTabHeader runs in config mode.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsania.mi.ocr.TabColorHelper;
import com.norsania.mi.ocr.TabControl;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StateDrawable;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.control.common.TabHeaderTextView;
import com.cyvera.corelib.dialog.tabheader.TabHeaderDialog.TabHeaderItem;
import com.cyvera.corelib.dialog.tabheader.TabHeaderDialog.TabHeaderItemList;
import com.cyvera.corelib.view.FormPopupEx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CtlTabHeader extends LinearLayout {

	private final String LOG_TAG = "CtlTabHeader";
	/**
	 * Separates lines both in a tab caption, where a caption containing it is not forced to a
	 * single line, and in the data strings exchanged with the config popup.
	 */
	private static final String LINE_SYMBOL = "\r\n";
	/**
	 * Separates fields within one line of the popup data, for example "pageid`title".
	 */
	private static final String DIV_SYMBOL = "`";
	// TabWidth
	private final byte WTYPE_FIXED = 0;		// 0:고정  - 설정 W / T - 설정 W / T 전체 W 합이 화면보다 클 경우 스크롤
	private final byte WTYPE_EVENSPLIT = 1;	// 1:균등분할 - 설정 W / T - 균등분할 / 전체 W 합이 화면보다 클 경우 스크롤
	/**
	 * Each visible tab gets its bold text width plus padding on both sides. When the total is
	 * narrower than the available width, each tab also gets an equal share of what is left.
	 */
	private final byte WTYPE_FONTSIZE = 2; // 2:글자크기에 따른
	
	// 화살표 위치 정의
	private final int ARROW_LEFT = 0 ;
	private final int ARROW_BOTH = 1 ;
	private final int ARROW_RIGHT = 2 ;

	private final int SHADOW_COLOR = 0xFF666666;
	
	/**
	 * The head style chooses the tab backgrounds, the arrow images and the text colours. Value 2
	 * is the tablet style, declared separately below.
	 */
	public static final int HEAD_STYLE_DEFAULT = 0;
	public static final int HEAD_STYLE_PENSION_EX = 1;
	public static final int HEAD_STYLE_TRANSPARENT_YELLOW = 3;
	public static final int HEAD_STYLE_TRANSPARENT_BLUE = 4;
	public static final int HEAD_STYLE_TRANSPARENT_BLACK = 5;
	
	/**
	 * In the tablet style no scroll arrows are drawn, the tablet background image is used, and the
	 * text colours are the style's own.
	 */
	public static final int HEAD_STYLE_TABLET = 2;
	
	/**
	 * Both colours are read from the form manager in initLayout. They are used as they are only
	 * for the default and pension styles.
	 */
	private int		m_ActiveTextColor;
	private int		m_InactiveTextColor;

	/**
	 * Only initTabHeaderInfo sets this, from the host. addTabView compares it with each new tab's
	 * position to decide which tab starts checked, and ChangeSelect leaves it unchanged.
	 */
	int m_nPos = -1;			// 선택된 tab position
	int	m_nTabCnt = 0;			// tab count
	/**
	 * m_nHeadHeight is the full strip height used for the tab height and the arrow placement.
	 * m_nHeadWidth is the width of every tab in fixed mode, and even-split mode overwrites it.
	 */
	int	m_nHeadHeight, m_nHeadWidth;
	/**
	 * One of the WTYPE_ values, copied from the host by initTabHeaderInfo. It stays 0 (fixed)
	 * until then.
	 */
	byte m_bWidthType;
	int m_nHeadStyle	= HEAD_STYLE_DEFAULT;
	/**
	 * This is a font-size setting, not pixels; getFontSize on the form manager turns it into the
	 * pixel size applied to each tab.
	 */
	int m_nFontSize;
	
	/**
	 * Shared by every tab view through setDrawPaint, and used to measure captions in font-size
	 * mode. Its size and bold face are set before measuring.
	 */
	StyledTextPaint m_oPaint;

	/**
	 * destroy clears this. Of the methods here, only reScrollPos and getThemeMode check it for
	 * null.
	 */
	TabControl	m_ifParent;
	/**
	 * The scroller's width compared with the header row's width decides whether arrows are drawn
	 * and which ones.
	 */
	private HorizontalScrollView	m_oHorzScroll;
	/**
	 * Stays -1 until dispatchDraw first finds the row wider than the scroller. After that, 0 draws
	 * the right arrow, 1 draws both and 2 draws the left one.
	 */
	int	m_nState = -1;		// 화살표 상태 정보

	/**
	 * Both arrows are loaded on first need in drawArrow and then reused.
	 */
	Drawable m_oLeftArrow = null;
	Drawable m_oRightArrow = null;
	
	FormPopupEx m_configPopup;
	
	/**
	 * Type strings kept parallel to the header children by index. "1", "2" and "3" pick special
	 * backgrounds, and any value but "0" switches the active text colour in the default and
	 * pension styles.
	 */
	private ArrayList<String> m_arrType = null;
	/**
	 * Holds the width of each visible tab from the last adjustTabWidth. Hidden tabs get no entry,
	 * so its indices line up with the children only when every tab is visible.
	 */
	private ArrayList<Integer> m_arrWidth = null;
	/**
	 * The row of tab views. A child's index, its view id and its tab position are kept equal,
	 * because addTabView sets the id and deleteHeader renumbers.
	 */
	private LinearLayout m_oLayoutHeader;
	private FrameLayout m_oLayoutHeaderBottom; 
	private ShapeAdapter m_oShape;
	
	private ImageView m_oLayoutHeaderBottomAnimationView;

	/**
	 * Sits under the header row with zero height. adjustTabWidth subtracts its layout height from
	 * m_nHeadHeight to get the tab height.
	 */
	private View m_oLineLayout;

	public static final int TOP_LINE_HEIGHT = 4;
	
	/**
	 * Any value above zero turns on the saved item list and the config button, and turns off the
	 * scroll arrows. The value is also passed into the popup data.
	 */
	private int m_nUseConfig = 0; //0 : 미사용
	/**
	 * Ordered items for config mode, whose order drives reOrderHeader. It is null until loaded
	 * from the file or built in setTabHeader.
	 */
	private TabHeaderItemList m_oListTabHeader;
	
	public static final int ANI_DUERATION = 150; // TabView 애니메이션 듀레이션
	/**
	 * Holds the config button and is added as the last child of this view. Whenever the layout is
	 * recomputed it is removed and built again.
	 */
	private FrameLayout m_oConfigLaytout;
	
	/**
	 * These sizes are design units passed through calcHResize. Before resizing, the button is
	 * 30+18=48 wide, overlaps the scroller by 18 through a negative margin, and keeps 15 free on
	 * its right.
	 */
	public int CONFIG_WIDTH = 30;
	public int CONFIG_DIM_WIDTH = 18;
	public int CONFIG_MARGIN = 15;
	/**
	 * ChangeSelect sets this. The next dispatchDraw that finds the row scrollable calls
	 * reScrollPos, which clears it.
	 */
	private boolean m_isPosChange = false;
	

	/**
	 * Init Layout
	 * @param context
	 */
	public void initLayout(Context context)
	{
		// Colours are read through m_ifParent here, so both constructors assign the host before
		// calling this.
		m_ActiveTextColor	= m_ifParent.getFormManager().getColor(61);
		m_InactiveTextColor = m_ifParent.getFormManager().getColor(49);
		setOrientation(LinearLayout.HORIZONTAL);
		setVerticalFadingEdgeEnabled(false);
		
		m_oPaint = new StyledTextPaint(context);	
		
		// The view tree is: this, then m_oHorzScroll, then oLayout, then the vertical oWrapper
		// holding m_oLayoutHeader above m_oLineLayout.
		LinearLayout oWrapper = new LinearLayout(context);
		oWrapper.setOrientation(LinearLayout.VERTICAL);
		oWrapper.setGravity(Gravity.CENTER);
		
		LinearLayout oLayout = new LinearLayout(context);
		oLayout.setGravity(Gravity.CENTER);
		
		m_oLayoutHeader = new LinearLayout(context);
		m_oLayoutHeader.setGravity(Gravity.CENTER);
		// adjustTabWidth subtracts this left and right padding from the host width before sizing
		// tabs.
		m_oLayoutHeader.setPadding(ResizeUtil.calcHResize(16), 0, ResizeUtil.calcHResize(16), 0);
		oWrapper.addView(m_oLayoutHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));	
		
		m_oHorzScroll = new HorizontalScrollView(context);
		m_oHorzScroll.setHorizontalScrollBarEnabled(false);
		m_oHorzScroll.setHorizontalFadingEdgeEnabled(false);
		// Starts at the default style. setHeadStyle and setTabHeadShapeInfo can replace it before
		// tabs are built.
		m_nHeadStyle = HEAD_STYLE_DEFAULT;
		m_oLineLayout = new View(context);
		m_oLineLayout.setBackgroundColor(m_ifParent.getFormManager().getColor(27));
		oWrapper.addView(m_oLineLayout, 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		
		oLayout.addView(oWrapper);	
		m_oHorzScroll.addView(oLayout);

		// Weight 1 lets the scroller take all width left over after the config frame that
		// addUseConfig may append.
		LinearLayout.LayoutParams oWidthParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		oWidthParam.weight= 1.0f;
		
		addView(m_oHorzScroll, oWidthParam);
	}

	/**
	 * @param context
	 * @param tabHost
	 */
	public CtlTabHeader(Context context, TabControl tabHost) {
		super(context);
		m_ifParent = tabHost;
		
		initLayout(context);
	}

	/**
	 * Same set-up for a CtlFormTab host. Assigning it to m_ifParent compiles, so it is a
	 * TabControl.
	 */
	public CtlTabHeader(Context context, CtlFormTab tabForm) {
		super(context);
		m_ifParent = tabForm;
		
		initLayout(context);
	}
	
	/** Lets go of the host and of the tab views when the tab control is destroyed. */
	public void destroy() {
		if (m_oLayoutHeader != null)
			m_oLayoutHeader.removeAllViews();
		m_configPopup = null;
		m_ifParent = null;
	}

	@Override	
	protected void dispatchDraw(Canvas canvas)
	{				
		// Children are drawn first so the arrows paint over the tabs.
		super.dispatchDraw(canvas);		
		
		// No arrow state is computed and no pending scroll runs unless the row is more than 5 px
		// wider than the scroller.
		int nTabWidth = m_oLayoutHeader.getWidth();
		if ( m_oHorzScroll.getWidth() >= nTabWidth - 5)
			return;

		// nRight is the right edge of the visible window in row coordinates. With a 400 px
		// scroller over a 1000 px row: scrollX 0 gives 400, which equals the width, so state 0.
		// scrollX 300 gives 700, so state 1. scrollX 600 gives 1000, so state 2.
		int nRight = (m_oHorzScroll.getScrollX() + m_oHorzScroll.getMeasuredWidth());
		if ( nRight == m_oHorzScroll.getWidth() )
			m_nState = 0;			// 오른쪽 화살표 표시
		else if ( nRight > 0 && nRight < nTabWidth )
			m_nState = 1;
		else if ( nRight >= nTabWidth )
			m_nState = 2;
			
		drawArrow(canvas);
		
		// The scroll runs after drawing, so the host's current tab is read only once the click
		// handler has called setCurrentTab.
		if (m_isPosChange)
		{
			reScrollPos();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	public void recalcTabHeaderWidth(int newWidth){
		if ( newWidth > 0){
			// A width of zero or less does nothing. Otherwise the value is resized, and only a
			// changed result rebuilds the config frame and replaces m_nHeadWidth. Both paths
			// reapply font size and widths through adjustTabWidth(true).
			int calcWidth = m_ifParent.getFormManager().calcResize(newWidth, 1);

			if(calcWidth != m_nHeadWidth){

				if(m_oConfigLaytout != null){
					//기존 config오버랩핑 데이터 존재시 제거//
					m_oConfigLaytout.removeAllViews();
					removeView(m_oConfigLaytout);
					m_oConfigLaytout = null;

					// addUseConfig builds the frame again because the frame exists only when
					// config use is on.
					addUseConfig();
				}

				m_nHeadWidth = calcWidth;
				adjustTabWidth(true);	

			}else{
				adjustTabWidth(true);
			}
		}
	}
	
	public void ChangeSelect(int nPos)
	{
		// Every child is cast to TabHeaderTextView, so only tab views may be added to the row. An
		// out-of-range nPos leaves every tab unchecked.
		if ( m_oLayoutHeader == null || m_oLayoutHeader.getChildCount() == 0 )
			return;

		// 현재 선택된 데이타로 변경한다.
		for ( int i = 0; i < m_oLayoutHeader.getChildCount(); i++)
		{			
			TabHeaderTextView oButton = (TabHeaderTextView)m_oLayoutHeader.getChildAt(i);				
			
			// Selection here is only visual; the host's page changes only through setCurrentTab,
			// which the callers make themselves.
			oButton.setChecked(i == nPos);
			oButton.setTextColor(i == nPos ? getTextActiveColor(i) : getTextInactiveColor());	
			oButton.setTypeface(i == nPos ? FontUtil.getFontBold() : getInActiveFontBold());
		}

		// invalidate leads to dispatchDraw, which does the deferred scroll to the selected tab.
		m_isPosChange = true;		
		invalidate();
	}
	
	public void addTabView (String sCaption, int nPos)
	{
		// nPos is both the view id the click handler reads and the insert index for addView, so it
		// must not be larger than the current child count.
		Typeface oTypeFace = FontUtil.getFont();
		float fFontSize = m_ifParent.getFormManager().getFontSize(m_nFontSize);
		int padding = m_ifParent.getFormManager().calcHResize(12.0F);
		TabHeaderTextView oButton = new TabHeaderTextView(getContext());
		oButton.setPadding(padding, 0, padding, 0);
		oButton.setHeadStyle(m_nHeadStyle);
		oButton.setDrawPaint(m_oPaint);
		
		oButton.setId(nPos);
		oButton.setTypeface(oTypeFace);
		oButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fFontSize);
		// When the type list exists, setBackgroundImage reads the type at nPos, so addHeaderType
		// must have added that many entries.
		setBackgroundImage(oButton, nPos);
		oButton.setGravity(Gravity.CENTER);
		oButton.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);		
		// Bold is applied last; unselected tabs are switched back to the regular face below.
		oButton.setTypeface(FontUtil.getFontBold());
		
		if (sCaption.split(LINE_SYMBOL).length == 1) {
			oButton.setSingleLine(true);
		}
		oButton.setText(sCaption);
		// The tab matching m_nPos starts checked with the active colour, and the others get the
		// inactive colour and face.
		if (m_nPos == nPos) 
		{
			oButton.setChecked(true);
			oButton.setTextColor(getTextActiveColor(nPos));
		}
		else 
		{
			oButton.setTextColor(getTextInactiveColor());
			oButton.setTypeface(getInActiveFontBold());
		}

		// The click listener is attached only if the host is enabled when the tab is created.
		if (m_ifParent.isEnable()) 
			oButton.setOnClickListener(m_oClickListener);

		m_oLayoutHeader.addView(oButton, nPos);
	}

	public void deleteAll()
	{
		// Types and widths are cleared along with the views, so addHeaderType has to be called
		// again before typed tabs are added.
		if ( m_arrType != null )
			m_arrType.clear();
		if ( m_arrWidth != null )
			m_arrWidth.clear();

		if ( m_oLayoutHeader != null )
			m_oLayoutHeader.removeAllViews();				
	}

	/**
	 * Out-of-range positions are ignored. The type and width entries at nPos are removed when
	 * present, so the lists stay parallel to the views.
	 */
	public void deleteHeader(int nPos)
	{
		if (nPos < 0 || nPos >= m_oLayoutHeader.getChildCount())
			return;

		m_oLayoutHeader.removeViewAt(nPos);
		if ( m_arrType != null && m_arrType.size() > nPos )
			m_arrType.remove(nPos);
		if ( m_arrWidth != null && m_arrWidth.size() > nPos )
			m_arrWidth.remove(nPos);
   
		// Ids are renumbered so the click handler's positions match again. Removing tab 1 of 0..3
		// turns the old ids 2 and 3 into 1 and 2.
		int cnt = m_oLayoutHeader.getChildCount();
		for (int i = 0; i < cnt; i++) {
			View aView = m_oLayoutHeader.getChildAt(i);
			aView.setId(i);
		}
	}

	/**
	 * getChildAt gives null for an index outside the row, so such an index yields an empty
	 * caption.
	 */
	public String getCaption(int index)
	{
		TabHeaderTextView oBtn = (TabHeaderTextView)m_oLayoutHeader.getChildAt(index);
		if (oBtn != null) {
			return oBtn.getText().toString();
		}
		else {
			return "";
		}
	}

	/**
	 * The text changes but widths are not recomputed; adjustTabWidth does that.
	 */
	public void setCaption(int index, String strText)
	{
		TabHeaderTextView oBtn = (TabHeaderTextView)m_oLayoutHeader.getChildAt(index);
		if (oBtn != null) 
			oBtn.setText(strText);
	}

	public boolean isLandscape()
	{
		// Any nonzero value from getOrientationEx counts as landscape.
		return (ResizeUtil.getOrientationEx() != 0);
	}

	/**
	 * Only the tabs present now are affected. addTabView's setOnClickListener makes any tab added
	 * later clickable.
	 */
	public void setTabHeaderUnable() {
		for ( int i = 0; i < m_oLayoutHeader.getChildCount(); i++)
		{
			View oButton = m_oLayoutHeader.getChildAt(i);
			oButton.setClickable(false);
		}
	}	

	public void setHeadHeight(int nHeight)
	{
		m_nHeadHeight = nHeight;
	}

	public void setHeadStyle(String sStyle)
	{
		// Text that is not a number keeps the previous style and prints the stack trace.
		try 
		{
			m_nHeadStyle = Integer.parseInt(sStyle);		
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Merges the saved list with the current pages. Items whose page id is gone are removed, new
	 * pages are inserted shown at their index, and titles of kept pages are updated. Saved [A,B,C]
	 * with keys [A,C,D] becomes [A,C,D]. Only additions and removals trigger a save.
	 */
	private void adjustSavedTabHeader(String[] arrTitle, String[] arrKey)
	{
		boolean isModify = false;
		// The list is walked backwards so removing an item does not skip the one after it.
		for(int i = m_oListTabHeader.m_arrItemList.size() - 1; i >= 0; i--)
		{
			if(findPageString(arrKey, m_oListTabHeader.m_arrItemList.get(i).m_pageid) == false)//pageid가 존재하지 않는경우 삭제
			{
				m_oListTabHeader.m_arrItemList.remove(i);
				isModify = true;
			}
		}

		for(int i = 0; i < arrKey.length; i++)
		{
			TabHeaderItem findItem = findPageItem(m_oListTabHeader.m_arrItemList, arrKey[i]);

			if(findItem == null)//page가 신규인경우
			{
				// A new page takes its type from m_arrType at the same index, so the type list
				// must cover arrKey.
				m_oListTabHeader.m_arrItemList.add(i, new TabHeaderItem(true, arrTitle[i], i, m_arrType.get(i), arrKey[i]));
				isModify = true;
			}
			else//탭이름 변경된 경우
			{
				findItem.m_strTitle = arrTitle[i];
			}
		}

		//list변경시 configfile저장처리
		if(isModify)
		{
			saveConfigFile();
		}
	}

	/**
	 * Linear search by page id; returns the first match, or null when absent.
	 */
	private TabHeaderItem findPageItem(ArrayList<TabHeaderItem> arrList, String pageid)
	{
		for(TabHeaderItem item : arrList)
		{
			if(pageid.equals(item.m_pageid))
				return item;
		}
		return null;
	}

	/**
	 * Linear search returning whether pageid is in the array.
	 */
	private boolean findPageString(String[] arrPageID, String pageid)
	{
		for(String strpageid : arrPageID)
		{
			if(pageid.equals(strpageid)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds every tab view in the order of oItemList. It tells the host the new page order,
	 * rebuilds the type list from the items, applies the shown flags and sizes, then reselects the
	 * page that was current.
	 */
	public void reOrderHeader(TabHeaderItemList oItemList)//config 팝업 확인 이벤트 콜백처리
	{
		// The selected page id is read before changeListTabPage reorders the host's pages.
		String selectedPageID = m_ifParent.getCurrentTabPageID();
		ArrayList<TabHeaderItem> oArrItemlist = oItemList.getList();

		//초기화
		m_oLayoutHeader.removeAllViews();

		int nSize = oArrItemlist.size();
		
		String[] arrTitle = new String[nSize];
		String[] arrKey = new String[nSize];

		for (int i = 0; i < oArrItemlist.size(); i++)
		{
			arrTitle[i] = oArrItemlist.get(i).m_strTitle;
			arrKey[i] = oArrItemlist.get(i).m_pageid;
		}

		//화면 데이터 설정처리
		m_ifParent.changeListTabPage(arrKey);

		// The types are rebuilt in the new order so backgrounds and colours index the right items.
		// adjustTabWidth refills the widths.
		if (m_arrType != null) {
			m_arrType.clear();
		}

		if (m_arrWidth != null) {
			m_arrWidth.clear();
		}

		for(int i = 0; i < oArrItemlist.size(); i++)
			addHeaderType(oArrItemlist.get(i).m_sType);

		setTabHeaderSecond(arrTitle);

		boolean bFind = false;
		for ( int i = 0; i < nSize; i++) {
			
			TabHeaderItem oItem = oArrItemlist.get(i);	

			// setTabHeaderSecond created one child per item, so the child at i exists.
			m_oLayoutHeader.getChildAt(i).setVisibility(oItem.m_isShow? View.VISIBLE : View.GONE);
			
			if (!oItem.m_isShow)
				continue;
			
			if(oItem.m_pageid.equals(selectedPageID))
			{
				m_ifParent.setCurrentTab(i);
				ChangeSelect(i);
				bFind = true;
			}
		}

		// Sizing runs after visibility is set, so hidden tabs take no width.
		adjustTabWidth();

		// When the old page is hidden or gone, the first shown item is selected. If none is shown,
		// nothing is selected.
		if(bFind == false)
		{
			for ( int i = 0; i < nSize; i++) {

				TabHeaderItem oItem = oArrItemlist.get(i);	
				
				if (oItem.m_isShow) {			
					m_ifParent.setCurrentTab(i);
					ChangeSelect(i);
					break;
				}				
				
			}
		}
	}

	public void setTabHeader(String[] arrTitle, String[] arrKey)
	{	
		// Without config use the views are created straight from arrTitle, and arrKey is not used.
		if(m_nUseConfig == 0) //use config사용안할경우
		{
			setTabHeaderSecond(arrTitle);
		}
		else
		{
			// m_oListTabHeader is null when loadConfigFile found no file; then a list is built
			// with every page shown, in the given order.
			if(m_oListTabHeader != null)
			{
				adjustSavedTabHeader(arrTitle, arrKey);
			}
			else
			{
				m_oListTabHeader = new TabHeaderItemList();
				for(int i = 0; i < arrTitle.length; i++)
				{
					m_oListTabHeader.getList().add(new TabHeaderItem(true, arrTitle[i], i, m_arrType.get(i), arrKey[i]));
				}
			}

			// In config mode the views come from reOrderHeader, which uses the list's order and
			// shown flags.
			reOrderHeader(m_oListTabHeader);
		}
	}

	public void setTabHeaderSecond(String[] arrTitle)
	{				
		// The paint gets the current font size and bold face before the views are created, because
		// each view shares it.
		int cnt = arrTitle.length;
		Typeface oTypeFace = FontUtil.getFont();
		float fFontSize = m_ifParent.getFormManager().getFontSize(m_nFontSize);
		m_oPaint.setTypeface(oTypeFace);
		m_oPaint.setTextSize(fFontSize);
		m_oPaint.setTypeface(FontUtil.getFontBold());
		
		for (int i = 0; i < cnt; i++) {			
			addTabView(arrTitle[i], i);
		}
	}

	public void addHeaderType(String sType)
	{
		// Types are appended in tab order, and the list is created on first use.
		if ( m_arrType == null )
			m_arrType = new ArrayList<String>();
		
		m_arrType.add(sType);
	}

	private void applyHeadShape()
	{
		// Nothing happens until a shape is set and at least one tab exists. Each tab gets the line
		// shape, and then so does the row itself.
		if ( m_oShape == null || m_oLayoutHeader == null || m_oLayoutHeader.getChildCount() <= 0 )
			return;

		for ( int i = 0; i < m_oLayoutHeader.getChildCount(); i++)
			m_oShape.applyTabHeaderLineShape(m_oLayoutHeader.getChildAt(i));

		m_oShape.applyTabHeaderLineShape(m_oLayoutHeader);
	}
	
	public void setTabHeadShapeInfo(int headType, int nState, String strShape, String shapeLine)
	{
		try
		{
			// The style is replaced here, but existing tab backgrounds keep the images chosen when
			// they were built.
			m_nHeadStyle = headType;
			
			if ( m_oShape == null )
				m_oShape = new ShapeAdapter(m_ifParent.getFormManager());
			
			// strShape goes to attribute slot 0 and shapeLine to slot 3. An empty string leaves
			// that slot as it was.
			if ( !TextUtils.isEmpty(strShape) )
				m_oShape.setShapeAttribute(0, strShape, nState);
			
			if ( !TextUtils.isEmpty(shapeLine) )
				m_oShape.setShapeAttribute(3, shapeLine, nState);
			
			applyHeadShape();
		}
		catch(Exception e)
		{
			// Errors are logged and not rethrown.
			AppLogger.w(LOG_TAG, "=== setTabHeadShapeInfo Exception\n" + e.getMessage());
		}
	}

	public void setBackgroundImage(View view, int nIndex)
	{
		// Without a type list, a plain image is set directly and the method returns. Otherwise the
		// chosen image, which may be null for the transparent black style, is handed to
		// StateDrawable.setCheckDrawable as its first of four drawables.
		StateDrawable stateDrawable = new StateDrawable();
		
		Drawable imgBg = null;
		int nTheme = m_ifParent.getFormManager().getThemeMode();
		if ( m_nHeadStyle == HEAD_STYLE_TABLET )
		{
			if ( m_arrType == null )
			{
				imgBg = FontUtil.getAutoImage("ms_img_tablet_tab_hdr.9", true, nTheme);
				view.setBackgroundDrawable(imgBg);				
				return;
			}
						
			// nIndex must be within the type list.
			String imageName = m_arrType.get(nIndex);
			
			if ( imageName.equals("1") )
				imgBg = FontUtil.getSingleNineImage("ctl_tab_hdr_buy_o", true, nTheme);
			else if ( imageName.equals("2") )
				imgBg = FontUtil.getSingleNineImage("ctl_tab_hdr_sell_o", true, nTheme);
			else if ( imageName.equals("3") )
				imgBg = FontUtil.getSingleNineImage("ctl_tab_hdr_mod_o", true, nTheme);
			else
				imgBg = FontUtil.getAutoImage("ms_img_tablet_tab_hdr.9", true, nTheme);
		}
		else
		{			
			if ( m_arrType == null )
			{
				imgBg = FontUtil.getAutoImage("ms_img_tabline3.9", true, nTheme);
				view.setBackgroundDrawable(imgBg);				
				return;
			}
			
			String imageName = m_arrType.get(nIndex);
			
			// Types "1", "2" and "3" win over the style. Only other types fall through to the
			// style-based image.
			if ( imageName.equals("1") )
				imgBg = FontUtil.getSingleNineImage("ctl_tab_hdr_buy_o", true, nTheme);
			else if ( imageName.equals("2") )
				imgBg = FontUtil.getSingleNineImage("ctl_tab_hdr_sell_o", true, nTheme);
			else if ( imageName.equals("3") )
				imgBg = FontUtil.getSingleNineImage("ctl_tab_hdr_mod_o", true, nTheme);
			else if ( m_nHeadStyle == HEAD_STYLE_TRANSPARENT_BLUE )
				imgBg = FontUtil.getAutoImage("ms_img_tabline4.9", true, nTheme);
			else if ( m_nHeadStyle == HEAD_STYLE_TRANSPARENT_BLACK )
				imgBg = null;
			else
				imgBg = FontUtil.getAutoImage("ms_img_tabline3.9", true, nTheme);
		}
		
		stateDrawable.setCheckDrawable(imgBg, null, null, null);
		
		view.setBackgroundDrawable(stateDrawable);
	}

	public void adjustTabWidth()
	{
		// For the transparent black style, the fixed shape specs are applied again after every
		// resize.
		adjustTabWidth(false);	
		
		if(m_nHeadStyle == HEAD_STYLE_TRANSPARENT_BLACK){
			
			setTabHeadShapeInfo(m_nHeadStyle, 0, "1,2.0,017,10,0,0,0,1,1", "1,2.0,004,10,0,0,0,1,1");
		}
	}

	/**
	 * 탭버튼 사이즈 재설정
	 * @param bForce
	 */
	public void adjustTabWidth(boolean bForce)
	{	
		// nWidth is the host width after resizing, minus the row's padding. It is the space that
		// even-split and font-size modes divide.
		int nVisibleCount = getShowTabCount();
		int nChCnt = m_oLayoutHeader.getChildCount();
		int nPadding = m_oLayoutHeader.getPaddingLeft() + m_oLayoutHeader.getPaddingRight();
		int padding = m_ifParent.getFormManager().calcHResize(12.0F);
		
		int nWidth = m_ifParent.getFormManager().calcResize(ResizeUtil.getSafeFloat(m_ifParent.getWidthVal()), 1) - nPadding ;

		FontUtil.getFont();
		float fFontSz = m_ifParent.getFormManager().getFontSize(m_nFontSize);
		
		// With no children, the method returns before the paint or m_arrWidth is touched.
		if ( nChCnt <= 0 )
			return;

		m_oPaint.setTextSize(fFontSz);
		m_oPaint.setTypeface(FontUtil.getFontBold());
		
		int nBtnWidth = 0;		
		int nTotalW = 0;
		// This matches the left and right padding set on each tab below, so the measured width
		// includes it.
		int horizontalWidth = padding * 2;
		int offsetTabWidth = 0;
		if ( m_bWidthType == WTYPE_FONTSIZE ) {

			for ( int i = 0; i < nChCnt; i++) {
				TabHeaderTextView oButton = (TabHeaderTextView)m_oLayoutHeader.getChildAt(i);
				if ( oButton.getVisibility() != View.VISIBLE )
					continue;
				
				nTotalW += m_oPaint.getTextWidth(oButton.getText().toString()) + horizontalWidth;
			}			
			
			// The spare width is divided by the visible children only. For example, 1000
			// px free, text total 700 and 4 children (one hidden) gives 100 px added to each
			// visible tab. If the text is wider than the space the share is negative and is not
			// applied.
			if ( nVisibleCount > 0 )
				offsetTabWidth = (nWidth - nTotalW) / nVisibleCount;
		}

		// Even split overwrites m_nHeadWidth, the same field fixed mode uses and
		// recalcTabHeaderWidth compares against.
		if ( m_bWidthType == WTYPE_EVENSPLIT )
		{
			if ( nVisibleCount > 0 )
				m_nHeadWidth = nWidth / nVisibleCount;			
		}

		// In fixed mode every visible tab gets m_nHeadWidth.
		nBtnWidth = m_nHeadWidth;	
		if ( m_arrWidth == null )
			m_arrWidth = new ArrayList<Integer>();

		// Only visible tabs add entries.
		m_arrWidth.clear();
		for ( int i = 0; i < nChCnt; i++)
		{
			TabHeaderTextView oButton = (TabHeaderTextView)m_oLayoutHeader.getChildAt(i);
			if ( oButton.getVisibility() != View.VISIBLE )
				continue;
			
			// A forced pass also reapplies the current font size, for example after the size
			// setting changed.
			if ( bForce )
				oButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fFontSz);

			if ( m_bWidthType == WTYPE_FONTSIZE ) {

				nBtnWidth = (int) m_oPaint.getTextWidth(oButton.getText().toString()) + horizontalWidth;
				if ( offsetTabWidth > 0 )
					nBtnWidth += offsetTabWidth;
			}
			else if (m_bWidthType == WTYPE_EVENSPLIT && i == nChCnt - 1)
				nBtnWidth = nWidth - nTotalW;

			nTotalW += nBtnWidth;

			// The tab height is the strip height minus the line view's height, which initLayout
			// sets to 0.
			int nTabHeight = m_nHeadHeight - (m_oLineLayout != null && m_oLineLayout.getLayoutParams() != null ? m_oLineLayout.getLayoutParams().height : 0);
			LinearLayout.LayoutParams oParam = new LinearLayout.LayoutParams(nBtnWidth, nTabHeight);
			oButton.setPadding(padding, 0, padding, 0);
			
			oButton.setLayoutParams(oParam);

			m_arrWidth.add(nBtnWidth);
		}		
	}

	// 현재 오픈된 화면 tabtype이 수정된 경우 tab_head m_nHeadHeight를 변경해 준다.
	void recalcLayout()
	{
		// Reads the head sizes from the host again, rebuilds the config frame if there is one, and
		// reapplies font size and widths.
		m_nHeadWidth = m_ifParent.getTabHeadWidth();		
		m_nHeadHeight = m_ifParent.getTabHeadHeight();

		if(m_oConfigLaytout != null){
			//기존 config오버랩핑 데이터 존재시 제거//
			m_oConfigLaytout.removeAllViews();
			removeView(m_oConfigLaytout);
			m_oConfigLaytout = null;

			addUseConfig();
		}

		adjustTabWidth(true);	

		int nChCnt = m_oLayoutHeader.getChildCount();
		for(int i = 0; i < nChCnt; i++)
		{
			View v = m_oLayoutHeader.getChildAt(i);	
			v.setBackground(v.getBackground());
		}
	}

	public void drawArrow(Canvas oCanvas)
	{
		// Returns before any drawing in config mode, in the tablet style, or before dispatchDraw
		// has set a state.
		if ( m_nUseConfig > 0 || m_nHeadStyle == HEAD_STYLE_TABLET ||  m_nState == -1 ) 
			return;
		
		oCanvas.save();

		int nTheme = m_ifParent.getFormManager().getThemeMode();
		// An empty image name, as for the pension style, leaves the arrow null, so the load is
		// tried again on the next draw.
		if ( m_oLeftArrow == null)	
		{
			String sImage = getArrowImage(true);

			if ( !TextUtils.isEmpty(sImage) )
				m_oLeftArrow = FontUtil.getSingleImage(sImage, nTheme);
		}

		if ( m_oRightArrow == null)	{
			String sImage = getArrowImage(false);

			if ( !TextUtils.isEmpty(sImage) )
				m_oRightArrow = FontUtil.getSingleImage(sImage, nTheme);
		}

		int width = getWidth();
		int rightWidth = 0;
		if(m_nUseConfig > 0){
			rightWidth = m_ifParent.getFormManager().calcHResize(CONFIG_WIDTH)
					+ m_ifParent.getFormManager().calcHResize(CONFIG_MARGIN);
		}

    	int nPosRight = width - rightWidth;
    	// Centres a 40-unit band vertically. If the strip is 100 high and calcVResize(40) gives
    	// 40, the arrow spans 30 to 70.
    	int yTop = (m_nHeadHeight - ResizeUtil.calcVResize(40)) / 2;
    	
		// The right arrow is 70 units wide and ends at the right edge. The left arrow starts at x
		// 0. Both are placed in this view's coordinates, so they stay fixed while the row scrolls.
		if ( m_nState == 0 ) 
		{
			if ( m_oRightArrow != null ) 
				drawArrowDrawable(oCanvas, m_oRightArrow,
		    			nPosRight-ResizeUtil.calcHResize(70), yTop,  m_nHeadHeight - yTop);
		}	
		else if ( m_nState == 1 ) {
			if ( m_oLeftArrow != null ) 
				drawArrowDrawable(oCanvas, m_oLeftArrow,
		    			0, yTop,  m_nHeadHeight - yTop);
			
			if ( m_oRightArrow != null ) 
				drawArrowDrawable(oCanvas, m_oRightArrow,
		    			nPosRight-ResizeUtil.calcHResize(70), yTop,  m_nHeadHeight - yTop);
		}
		else if ( m_nState == 2 )
		{
			if ( m_oLeftArrow != null ) 
				drawArrowDrawable(oCanvas, m_oLeftArrow,
		    			0, yTop,  m_nHeadHeight - yTop);
		}
		    		
		oCanvas.restore();
	}

	private void drawArrowDrawable(Canvas oCanvas, Drawable imgBg, int left, int top, int bottom)
	{    	
		// Only a drawable with positive intrinsic size is drawn. It is stretched to 70 resized
		// units wide and top to bottom, whatever its own size.
		if ( imgBg == null )
			return;

    	int w = imgBg.getIntrinsicWidth();
    	int h = imgBg.getIntrinsicHeight();
    			
		if ( w > 0 && h > 0 )
		{		
		    imgBg.setBounds(left, top, ResizeUtil.calcHResize(70) + left, bottom);
		    imgBg.draw(oCanvas);
		}
	}

	public String getArrowImage(boolean bLeft)
	{
		// When SystemUtil.isTx() is true, the same image pair is used for every style.
		if(SystemUtil.isTx())
			return String.format("nds_img_tab_gradation%s", bLeft ? "08" : "07");
		
		String sImage = "";
		// The default style uses one pair and the pension and tablet styles get an empty name,
		// meaning no arrow. Every other style uses the same pair as the isTx case.
		switch(m_nHeadStyle)
		{
			case HEAD_STYLE_DEFAULT :
				sImage = String.format("nds_img_tab_gradation%s", bLeft ? "10" : "09");
				break;
			case HEAD_STYLE_PENSION_EX :
				break;
	        case HEAD_STYLE_TABLET :
				break;
			default :
				sImage = String.format("nds_img_tab_gradation%s", bLeft ? "08" : "07");
				break;
		}

		return sImage;
	}

	private TabHeaderItem getTabHeaderItem(String pageid)
	{
		// Finds the first config item with this page id, or null when the list is absent or has no
		// match.
		if(m_oListTabHeader == null)
				return null;

		ArrayList<TabHeaderItem> oItemList = m_oListTabHeader.getList();

		for(TabHeaderItem item : oItemList)
		{
			if(item.m_pageid.equals(pageid)){
				return item;
			}
		}
		return null;
	}

	private TabHeaderItem getTabHeaderItem(int idx)
	{
		// The index is into the config list, not into the visible views; null when out of range or
		// no list exists.
		if(m_oListTabHeader == null)
			return null;

		if(idx >= 0 && idx < m_oListTabHeader.getList().size())
		{
			return m_oListTabHeader.getList().get(idx);
		}

		return null;
	}

	/**
	 * GONE takes the tab out of the layout, but widths are not recomputed and the file is not
	 * saved here. The config item at the same index gets the same shown flag.
	 */
	public void setVisibleTabButton(boolean isShow, int idx)
	{
		TabHeaderTextView oBtn = (TabHeaderTextView)m_oLayoutHeader.getChildAt(idx);
		if(isShow)
		{
			oBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			oBtn.setVisibility(View.GONE);
		}

		TabHeaderItem item = getTabHeaderItem(idx);
		if(item != null)
		{
			item.m_isShow = isShow;
		}
	}

	public boolean isVisibleTabButton(int nPos)
	{
		TabHeaderTextView oButton = (TabHeaderTextView)m_oLayoutHeader.getChildAt(nPos);
		
		if(oButton.getVisibility() == View.VISIBLE )
			return true;

		return false;
	}
	
	public void setEnableTabButton(int idx, boolean isEnable)
	{
		// An enabled tab passes both active and inactive colours to TabColorHelper. A disabled tab
		// gets one fixed colour whatever its selection.
		int textColor;
		TabHeaderTextView oBtn = (TabHeaderTextView)m_oLayoutHeader.getChildAt(idx);
		
		oBtn.setEnabled(isEnable);
		
		if(isEnable){
			TabColorHelper oTabHelper = new TabColorHelper();
			oTabHelper.setColorWithView(oBtn, getTextActiveColor(idx), getTextInactiveColor());
		}else{
			textColor = m_ifParent.getFormManager().getColor(65);
			oBtn.setTextColor(textColor);
		}
	}

	public void redrawHeader()
	{
		// Rebuilds the tabs from the current config list, which must exist.
		reOrderHeader(m_oListTabHeader);
	}

	public int getFirstShowTabIndex()
	{
		// Returns -1 when no child is VISIBLE.
		for(int i = 0; i < m_oLayoutHeader.getChildCount(); i++)
		{
			TabHeaderTextView oChild = (TabHeaderTextView)m_oLayoutHeader.getChildAt(i);
			if(oChild.getVisibility() == View.VISIBLE){
				return i;
			}
		}
		return -1;
	}

	public void reScrollPos(){
		if ( m_ifParent == null || m_oLayoutHeader == null )
			return;
		
		// Uses the host's current tab, not the position last passed to ChangeSelect.
		View oView = m_oLayoutHeader.getChildAt(m_ifParent.getCurrentTab());
		
		if ( oView == null )
			return;
		
		int scrollX = oView.getLeft();
		int tabRight = oView.getRight();
		
		// If the selected tab is already fully inside the visible range no scroll is done and
		// m_isPosChange is cleared, so later draws leave the user's scroll position alone.
		if(m_oHorzScroll.getScrollX() < scrollX && scrollX <= (m_oHorzScroll.getScrollX() + m_oHorzScroll.getMeasuredWidth())
				&& m_oHorzScroll.getScrollX() < tabRight&& tabRight <= (m_oHorzScroll.getScrollX() + m_oHorzScroll.getMeasuredWidth())){
			m_isPosChange = false;
		}else{
			// Otherwise the tab's left edge is scrolled to the scroller's left. With scrollX 0,
			// width 400 and a tab spanning 350 to 500, this scrolls to 350.
			m_oHorzScroll.scrollTo(scrollX, 0);

			m_isPosChange = false;
		}
	}

	public int getTextInactiveColor()
	{
		// The default and pension styles keep the stored inactive colour, and the other styles use
		// fixed colours of their own.
		int nColor = m_InactiveTextColor;
		switch(m_nHeadStyle)
		{
			case HEAD_STYLE_PENSION_EX :
				break;
	        case HEAD_STYLE_TABLET :
	            nColor = m_ifParent.getFormManager().getColor(142);
	            break;
			case HEAD_STYLE_TRANSPARENT_YELLOW :
			case HEAD_STYLE_TRANSPARENT_BLUE :
				nColor = m_ifParent.getFormManager().getColor(8);
				break;
			case HEAD_STYLE_TRANSPARENT_BLACK :
				nColor = m_ifParent.getFormManager().getColor(24);
				break;
		}
		return nColor;
	}
	
	public int getTextActiveColor(int nIndex)
	{
		// The tablet and transparent styles return their fixed colour at once, whatever nIndex is.
		int nColor =  m_ActiveTextColor;			
		switch(m_nHeadStyle)
		{
			case HEAD_STYLE_PENSION_EX :
				break;
	        case HEAD_STYLE_TABLET :
				return m_ifParent.getFormManager().getColor(4);
			case HEAD_STYLE_TRANSPARENT_YELLOW :
				return m_ifParent.getFormManager().getColor(22);
			case HEAD_STYLE_TRANSPARENT_BLUE :
				return m_ifParent.getFormManager().getColor(131);
			case HEAD_STYLE_TRANSPARENT_BLACK :
				return m_ifParent.getFormManager().getColor(4);
		}
		// Reached only for the default and pension styles. A type other than "0" uses the
		// alternate active colour; without an entry for nIndex the default active colour is kept.
		if (m_arrType != null && nIndex < m_arrType.size() && !m_arrType.get(nIndex).equals("0"))
			nColor = m_ifParent.getFormManager().getColor(63);

		return nColor;
	}

	public void setUseConfig(int nFlag){
		// initTabHeaderInfo tests this value, so it has to be set first.
		m_nUseConfig = nFlag;
	}
	
	public boolean isUseConfig(){
		return m_nUseConfig > 0;
	}
	
	/**
	 * config 사용시 호출되어야 함 
	 */
	public void initTabHeaderInfo()
	{
		// Copies position, count, sizes, width type and font size from the host; fields it does
		// not set keep their defaults. In config mode it also loads the saved list, which is null
		// when no file exists, and adds the config button.
		m_nPos = m_ifParent.getCurrentTab();
		m_nTabCnt = m_ifParent.getTabCount();
		m_nHeadWidth = m_ifParent.getTabHeadWidth();		
		m_nHeadHeight = m_ifParent.getTabHeadHeight();
		m_bWidthType = m_ifParent.getTabWidthType();
		m_nFontSize = m_ifParent.getFontSize();
		
		if(m_nUseConfig > 0)
		{
			m_oListTabHeader = loadConfigFile();
			
			addUseConfig();
		}
		
	}
	
	public TabHeaderItemList getHeaderItemList() {
		return m_oListTabHeader;
	}	
	
	public void removeHeaderConfig(String pageid)
	{
		// The name is built from the page id, the control name and ".tabheader", which is not the
		// pattern getConfigFileName uses for the file saveConfigFile writes.
		String filePath = "user/" + pageid + "_" + ((ConnectionControl)m_ifParent).getCtlName() + ".tabheader";
		StorageManager.getInstance().removeFileFromSD(filePath);
	}
	
	public boolean resetConfigFile(){
		
		String filePath = "user/"  + getConfigFileName();
		
		// Returns the storage manager's result, which the reset handler uses to choose between
		// success and failure.
		return StorageManager.getInstance().removeFileFromSD(filePath);
	}
	
	public String getConfigFileName()
	{
		// The host must be a ConnectionControl. Screen file "S1" and control "tab1" give
		// "S1_tab1.dat", stored at "user/S1_tab1.dat".
		ConnectionControl oControl = (ConnectionControl)m_ifParent;
		String fileName = m_ifParent.getFormManager().getScreenFile();
		
		fileName  = fileName + "_" + oControl.getCtlName() + ".dat";
		return fileName;
	}
	
	public boolean saveConfigFile(){
		String fileName = getConfigFileName();
		String filePath = "user/"  + fileName;
		OutputStream oos = StorageManager.getInstance().getOutputStreamFromSD(filePath);
		// Returns false when no output stream is available or a write fails. m_oListTabHeader must
		// not be null.
		if(oos == null)
			return false;
		
		try (BufferedWriter oWriter = new BufferedWriter(new OutputStreamWriter(oos, StandardCharsets.UTF_8))) {
			
			for(int i = 0; i < m_oListTabHeader.getList().size(); i++)
			{
				TabHeaderItem oItem = m_oListTabHeader.getList().get(i);
				// Each tab is written as one line of five ':'-separated fields (show flag as 1/0,
				// title, header index, type, page id); loadConfigFile splits on ':' and skips
				// lines with fewer than five fields; the title is read as everything between the
				// show flag and the last three fields, so a page id holding ':' shifts the fields.
				oWriter.write(String.format("%s:%s:%s:%s:%s", oItem.m_isShow ? "1" : "0", oItem.m_strTitle, oItem.m_headerIdx, oItem.m_sType, oItem.m_pageid));
				oWriter.newLine();
			}
		} catch (IOException ex)
		{
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public TabHeaderItemList loadConfigFile(){
		TabHeaderItemList oList = new TabHeaderItemList();
		String fileName = getConfigFileName();
		String filePath = "user/"  + fileName;
		InputStream fin = StorageManager.getInstance().getInputStreamFromSD(filePath);

		// Returns null when no file exists or reading fails. An existing empty file gives an empty
		// list.
		if(fin == null)
		{
			return null;
		}

		try (BufferedReader oReader = new BufferedReader(new InputStreamReader(fin, StandardCharsets.UTF_8))) {
			String line;
			while((line = oReader.readLine()) != null){
				line = line.trim();
				if(line.length() > 0){
					// Fields follow the saveConfigFile order: show flag, title, header index,
					// type, page id. The last three fields are index, type and page id; the title
					// is everything between the flag and them, so a title holding ':' is kept whole.
					String[] arrValues = line.split(":");
					// String.split drops trailing empty fields, so a line ending in an empty page
					// id, such as "1:T:0:0:", has four fields and is skipped.
					if(arrValues.length < 5)
						continue;
					
					int nLast = arrValues.length - 1;
					// "1:A:B:2:0:p1" splits into six fields with nLast 5: the title is fields 1
					// and 2 joined, giving "A:B", the index is "2", the type "0" and the page id
					// "p1".
					String sTitle = TextUtils.join(":", Arrays.copyOfRange(arrValues, 1, nLast - 2));
					oList.getList().add(new TabHeaderItem(
							arrValues[0].equals("1") ? true : false, sTitle, ResizeUtil.getSafeInt(arrValues[nLast - 2]), arrValues[nLast - 1], arrValues[nLast]));
					
				}
			}
		}catch (IOException e){
			e.printStackTrace();
			return null;
		}

		return oList;
	}
	
	public int getHeadStyle()
	{
		return m_nHeadStyle;
	}
	
	public Typeface getInActiveFontBold()
	{
		// Returns the regular face, used for unselected tabs.
		return FontUtil.getFont();
	}
	
	public int getThemeMode()
	{
		// Returns 0 when there is no host or form manager.
		if (m_ifParent != null && m_ifParent.getFormManager() != null) {
			return m_ifParent.getFormManager().getThemeMode();
		}
		else {
			return 0;
		}
	}

	public int getShowTabCount()
	{
		// Counts only VISIBLE children; INVISIBLE and GONE tabs are left out.
		int count = 0;
		for(int i = 0; i < m_oLayoutHeader.getChildCount(); i++)
		{
			TabHeaderTextView child = (TabHeaderTextView)m_oLayoutHeader.getChildAt(i);
			if(child.getVisibility() == View.VISIBLE)
				count += 1;
		}
		return count;
	}

	// 탭 설정 버튼을 헤더 오른쪽에 추가
	public void addUseConfig(){
		// Each call appends a new frame, so callers remove the old one first. The frame goes to
		// the right of the scroller.
		if(m_nUseConfig > 0){
			m_oConfigLaytout = new FrameLayout(getContext()); 
			
			Button configButton = new Button(getContext());
			int nTheme = m_ifParent.getFormManager().getThemeMode();
			if (m_nHeadStyle == HEAD_STYLE_TABLET){
				configButton.setBackgroundDrawable(FontUtil.getAutoImage("ss_btn_interest03", true, nTheme));
			}
			else{
				configButton.setBackgroundDrawable(FontUtil.getAutoImage("ss_btn_interest03", true, nTheme));
			}
			
			configButton.setContentDescription("탭 설정");
			configButton.setOnClickListener(m_oConfigClick);
			
			FrameLayout.LayoutParams oParam = new FrameLayout.LayoutParams(
					m_ifParent.getFormManager().calcHResize(CONFIG_WIDTH + CONFIG_DIM_WIDTH), 
					m_ifParent.getFormManager().calcHResize(CONFIG_WIDTH),Gravity.CENTER);
			
			m_oConfigLaytout.addView(configButton, oParam);
			
			
			LinearLayout.LayoutParams oParam2 = new LinearLayout.LayoutParams( 
					m_ifParent.getFormManager().calcHResize(CONFIG_WIDTH + CONFIG_DIM_WIDTH),
					LinearLayout.LayoutParams.MATCH_PARENT);
			
			oParam2.gravity = Gravity.CENTER_VERTICAL; 
			// The negative left margin pulls the frame CONFIG_DIM_WIDTH over the end of the
			// scroller. The right margin keeps CONFIG_MARGIN free at the edge.
			oParam2.leftMargin = -m_ifParent.getFormManager().calcHResize(CONFIG_DIM_WIDTH); 
			oParam2.rightMargin = m_ifParent.getFormManager().calcHResize(CONFIG_MARGIN);
			
			addView(m_oConfigLaytout, oParam2);
		}
	}
	
	View.OnClickListener m_oClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{		
			// The view id is the tab position. ChangeSelect updates the visuals before the host
			// switches pages.
			TabHeaderTextView gdv = (TabHeaderTextView)v;
			int pos = gdv.getId();
			v.invalidate();			
			
			ChangeSelect(pos);
			
			// tab 선택시 페이지 이동			
			m_ifParent.setCurrentTab(gdv.getId());
		}
	};
	
	View.OnClickListener m_oConfigClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{		
			// The popup data has a header line of 3 and a label, then a line of handset height,
			// config flag and current page id, then one "pageid`title" line per visible item.
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("%d%s%s", 3, DIV_SYMBOL, "탭 메뉴 전체"));
			sb.append(LINE_SYMBOL);
			sb.append(String.format("%d%s%d%s%s", ResizeUtil.GetHandsetHeight(), DIV_SYMBOL, m_nUseConfig, DIV_SYMBOL, m_ifParent.getCurrentTabPageID()));
			
			int cnt = m_oListTabHeader.getVisibleItemCount();
			for(int i = 0; i < cnt; i++){
				if(sb.length() != 0){
					sb.append(LINE_SYMBOL);
				}
				
				TabHeaderItem oItem = m_oListTabHeader.getVisibleItem(i);
				sb.append(String.format("%s%s%s", oItem.m_pageid, DIV_SYMBOL, oItem.m_strTitle));
			}
			
			// The popup opened here reports its results through the listener below.
			m_configPopup = FormPopupEx.openPopup(getContext(), "X92m011y", sb.toString(), FormPopupEx.POPUP_NORMAL);
			m_configPopup.setOnResultListener(new FormPopupEx.ResultListener() {
				
				@Override
				public void onResult(String strKey, String strValue) {
					
					// The value lists the shown items in their new order, one "pageid`..." line
					// each, and each id is mapped back to its config item. Hidden items are then
					// inserted at their old indices: [A, B hidden, C] with result C, A becomes [C,
					// B, A]. The result is rebuilt and saved.
					if(strKey.equalsIgnoreCase("CHANGE_EVENT")){
						String[] strItems = strValue.split(LINE_SYMBOL);
						ArrayList<TabHeaderItem> oShowItems = new ArrayList<TabHeaderItem>();

						int cnt = 0;
						if(strItems != null){
							cnt = strItems.length; 
							if(cnt > 0){
								for(int i = 0; i < cnt; i++){
									String[] itm = strItems[i].split(DIV_SYMBOL);
									
									oShowItems.add(getTabHeaderItem(itm[0]));
								}
							}
						}
						
						//visible 처리된 리스트에 비visible 아이템을 원래 위치에 끼워 넣는다.
						if(m_oListTabHeader != null && m_oListTabHeader.getList() != null && m_oListTabHeader.getList().size() > 0){
							for(int i = 0; i < m_oListTabHeader.getList().size(); i++){
								TabHeaderItem item = m_oListTabHeader.getList().get(i);
								if(!item.m_isShow){
									oShowItems.add(i, item);
								}
							}	
						}
						
						if(m_oListTabHeader != null){
							m_oListTabHeader.setList(oShowItems);
							reOrderHeader(m_oListTabHeader);
						}
						
						saveConfigFile();
						
					}else if(strKey.equalsIgnoreCase("SELECT_EVENT")){//전체보기화면에서 아이템 선택 이벤트처리
						// The value is split on '^' and its second part is a page id. Because
						// reOrderHeader makes one child per item, the matching item's index is
						// also its tab index.
						String[] param = strValue.split("\\^");
						
						if(param != null){
							if(m_oListTabHeader != null){
								if(m_oListTabHeader.getList() != null){
									
									ArrayList<TabHeaderItem> oArrItemList = m_oListTabHeader.getList();
									for(int i = 0; i < oArrItemList.size(); i++){
										TabHeaderItem oItem = oArrItemList.get(i);
										if(param.length > 1 && oItem.m_pageid.equals(param[1])){//param[1]에 매칭되는 페이지아이디 선택처리
											m_ifParent.setCurrentTab(i);
											ChangeSelect(i);
										}
									}
									
								}
							}
						}

					}else if (strKey.equalsIgnoreCase("RESET_EVENT")) {//RESET설정처리
						// The file is deleted first. Only if that succeeds is the host's original
						// list restored, and the popup is told "N" otherwise.
						if(resetConfigFile() == true){
							
							List<TabHeaderItem> orderItemList = m_ifParent.getOrginalHeaderItemList();
							
							ArrayList<TabHeaderItem> arrFindItems = new ArrayList<TabHeaderItem>();
							if(orderItemList != null)
							{
								for(int j = 0; j < orderItemList.size(); j++){
									// The instanceof test also drops null entries.
									if(orderItemList.get(j) instanceof TabHeaderItem)
										arrFindItems.add(orderItemList.get(j));
								}
							}
							
							//기존 config정보 is_show 유지처리
							ArrayList<TabHeaderItem> arrListItems = m_oListTabHeader.m_arrItemList;
							// Restored items keep the shown flag their page id had in the current
							// list. Pages not found there keep their original flag.
							for(int i = 0; i < arrListItems.size(); i++)
							{
								String curPageID = arrListItems.get(i).m_pageid;
								boolean isShow = arrListItems.get(i).m_isShow;
								
								for(int j = 0; j < arrFindItems.size(); j++)
								{
									String initPageID = arrFindItems.get(j).m_pageid;
									
									if(curPageID.equals(initPageID)){
										arrFindItems.get(j).m_isShow = isShow;
									}
								}
							}
							
							if(m_oListTabHeader != null){
								m_oListTabHeader.setList(arrFindItems);
								reOrderHeader(m_oListTabHeader);
								
							// The rebuilt visible list goes back to the popup in the same
							// "pageid`title" line form, and completion is then posted as "Y".
							StringBuffer sb = new StringBuffer();
							sb.append(String.format("%d%s%s", 3, DIV_SYMBOL, "탭 메뉴 전체"));
							sb.append(LINE_SYMBOL);
							
							int cnt = m_oListTabHeader.getVisibleItemCount();
							for(int i = 0; i < cnt; i++){
								if(sb.length() != 0){
									sb.append(LINE_SYMBOL);
								}
								
								TabHeaderItem oItem = m_oListTabHeader.getVisibleItem(i);
								sb.append(String.format("%s%s%s", oItem.m_pageid, DIV_SYMBOL, oItem.m_strTitle));
							}
							
							m_configPopup.triggerEvent("Form", "isTileReset", sb.toString());
							
							if(m_ifParent.getFormManager() != null){
								m_configPopup.postLinkData("isTileResetComplete", "Y", m_ifParent.getFormManager());
							}
								
							}else{
								m_configPopup.triggerEvent("Form", "isTileReset", "N");
								
								if(m_ifParent.getFormManager() != null){
									m_configPopup.postLinkData("isTileResetComplete", "N", m_ifParent.getFormManager());
								}
								
							}
							
						}else{
							m_configPopup.triggerEvent("Form", "isTileReset", "N");
								
							if(m_ifParent.getFormManager() != null){
								m_configPopup.postLinkData("isTileResetComplete", "N", m_ifParent.getFormManager());
							}
						}
					}
				}
				
				@Override
				public void onClose() {
					// The reference is dropped on close, so it is not null only while the popup is
					// open.
					m_configPopup = null;	
				}
			});
			
		}
	};
}

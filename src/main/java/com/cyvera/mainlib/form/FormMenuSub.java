/*
 * Builds a two-pane menu: a grid of second-level group menus on the left, and a list of deeper
 * menu entries, built in code, placed to its right. selectFirstMenu fills both panes from one
 * child of the root menu. Scrolling the list then highlights the matching grid row and section
 * title, and tapping a grid row scrolls the list to that section. Tapping a leaf entry opens its
 * screen. Call order matters: onCreateControl fetches the grid, onInitialUpdate loads the root
 * menu and builds the right pane, and only then can selectFirstMenu run.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.AppUtil2;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.form.SubClasses.FormMenuPopup.LastMenuListAdapter;
import com.cyvera.mainlib.view.MainView;

import java.util.ArrayList;

public class FormMenuSub extends FormManager
{
	/**
	 * Appended after the styled name in every grid cell that setSecondMenuData writes.
	 */
	public static final String MENU_SEPARATOR = "@MENU@";
	
	// 전체메뉴
    /** CtlGrid 1개 (서브메뉴) */
	private CtlGrid 		mSecondMenuCtl;
	/** 로그인 버튼 */
	private CtlButton 		mLoginBtn;
	
	/** 제목 Text */
    private TextView mSectionView;
    
	/** 구분선 Layout */
	private LinearLayout mSectionLayout;
	
	/**
	 * Right-hand pane; holds the list with the section header layered above it.
	 */
	private FrameLayout mLastMenuLayout;
	private ListView mLastMenuListView;
    private LastMenuListAdapter mLastMenuListAdapter;
    
    /**
     * Node whose children are the first-level menus; stays null when MenuManager returns no tree.
     */
    private MenuNode mRootMenu;
    
    /**
     * Static, so the remembered positions are shared by every instance of this form; valid
     * first-menu positions are 0 to 8.
     */
    private static int[] mSelectedLastMenu = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1 }; // 각 1차메뉴에 선택된 3차 메뉴의 index 기억

    /**
     * Index into mRootMenu's children; -1 until selectFirstMenu runs.
     */
    int mSelectedFirstMenu = -1;
    /**
     * Grid row currently drawn in the selected style, or -1 when none is.
     */
    int mSelectedSecondMenu = -1;
    
    private ArrayList<String> mSecondMenuNameList = new ArrayList<String>();
    /**
     * Flattened descendants of the current first menu, in list order; its indexes match list
     * positions.
     */
    private ArrayList<MenuNode> mArrFlattenedMenuTree = null;

    /**
     * Constructor
     * @param a_formParent Form를 열 Parent
     * @param a_pManager Form 정보를 가지는 Parent Manager(InOut 처리를 위하여 필요함)
     * @param a_xmlCurrent Parent에세 현재의 Form 정보
     */
    public FormMenuSub(Activity a_formParent, FormManager a_pManager, TBXML a_xmlCurrent)
    {
    	super(a_formParent, a_pManager, a_xmlCurrent);
    }
    
    private void createLastMenuLayout()
    {
		// The list must be created before the section view, because a FrameLayout draws later
		// children on top, so the header overlays the list.
		mLastMenuLayout = new FrameLayout(getActivity());

    	createLastMenuListView();

    	createSectionView();
		
		int nTop = calcVResize(Integer.valueOf(this.mSecondMenuCtl.getTopPos()));
		int nSecondHeight = calcVResize(Integer.valueOf(this.mSecondMenuCtl.getHeightVal()));
		int nSecondWidth = calcHResize(Integer.valueOf(this.mSecondMenuCtl.getWidthVal()));
		// The pane takes the form width left over after the grid, measured in design units and
		// then scaled; e.g. form 720 and grid 200 gives calcHResize(520).
		int nLastWidth = calcHResize(Integer.valueOf(getLayout().getWidthVal()) - Integer.valueOf(this.mSecondMenuCtl.getWidthVal()));
		getLayout().addView(mLastMenuLayout, nLastWidth, nSecondHeight);
		
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mLastMenuLayout.getLayoutParams();
		// Offsets the pane right of the grid and aligns its top with the grid; the pane shares the
		// grid's height.
		layoutParams.setMargins(nSecondWidth, nTop, 0, 0);
    }
    
    private void createLastMenuListView()
    {
		mLastMenuListView = new ListView(getActivity());
		
		mLastMenuListAdapter = new LastMenuListAdapter();
		mLastMenuListView.setAdapter(mLastMenuListAdapter);
		
		mLastMenuListView.setVerticalFadingEdgeEnabled(false);

		mLastMenuListView.setCacheColorHint(0);
		mLastMenuListView.setDivider(new ColorDrawable(ResourceManager.getColor(25)));
		mLastMenuListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mLastMenuListView.setDrawSelectorOnTop(false);
		mLastMenuListView.setDividerHeight(0);
		mLastMenuListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Horizontal padding of 25 matches the section title's margins so entries and header line
		// up.
		mLastMenuListView.setPadding(calcHResize(25.0F), 0, calcHResize(25.0F), 0);

		mLastMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> a_listView, View a_view, int a_nPosition, long a_id)
			{
				Object objTag = a_view.getTag();
				// Rows without a MenuNode tag are ignored.
				if (objTag != null && objTag instanceof MenuNode)
				{
					MenuNode menuInfo = (MenuNode)a_view.getTag();

					MainMenuItem infoMenu = menuInfo.m_infoMenu;
					// Group entries act as section headings and are not clickable; only leaf
					// entries select and open a screen.
					if (infoMenu != null && infoMenu.isGroupMenu() == false)
					{
						// Marks the tapped row and redraws so the adapter can show it as selected.
						mLastMenuListAdapter.setSelectedItemPos(a_nPosition);
						mLastMenuListAdapter.notifyDataSetChanged();

						// Sends an analytics event with the entry's hierarchy path before the
						// screen opens.
						AppUtil2.sendEventToGA("\uba54\ub274", "\uc804\uccb4\uba54\ub274", menuInfo.toStringHierachy(""), null);

						MainView.getInstance().openScreen(infoMenu.m_strScreenNo);
					}
				}
			}
		});
		
		mLastMenuListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView a_view, int scrollState) { }
			
			@Override
			public void onScroll(AbsListView a_view, int a_nFirstVisibleItem, int a_nVisibleItemCount, int a_nTotalItemCount)
			{
				// The header casts a shadow only while the list is scrolled away from its very
				// top, i.e. first item visible with top offset 0.
				if (mSectionLayout != null && a_view != null && a_view.getChildAt(0) != null)
				{
					if (a_nFirstVisibleItem == 0 && a_view.getChildAt(0).getTop() == 0)
					{
						mSectionLayout.setElevation(0.0F);
					}
					else
					{
						mSectionLayout.setElevation(calcVResize(10.0F));
					}
				}

				// Stores the first visible position under the current first menu, so
				// selectFirstMenu can restore it later.
				if(mSelectedFirstMenu >= 0) // 1차메뉴 선택상태 - 마지막 스크롤위치 기억
					mSelectedLastMenu[mSelectedFirstMenu] = a_nFirstVisibleItem;
				
				ArrayList<MenuNode> arrMenuInfo = mLastMenuListAdapter.getArrMenuInfo();
				// The first visible entry decides which grid row and title are highlighted, so the
				// grid follows the scroll.
				if(arrMenuInfo != null && arrMenuInfo.size() > a_nFirstVisibleItem)
				{
					MenuNode menuInfo = arrMenuInfo.get(a_nFirstVisibleItem);
					if(menuInfo != null)
						indicateOnSecondMenuList(menuInfo);
				}
			}
		});
		
		mLastMenuLayout.addView(mLastMenuListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    private void createSectionView()
    {
		mSectionLayout = new LinearLayout(getActivity());
		// The white background keeps list rows from showing through, since the header sits above
		// the list.
		mSectionLayout.setBackgroundColor(Color.WHITE);

		mSectionView = new TextView(getActivity());
		mSectionView.setBackgroundColor(Color.TRANSPARENT);
		mSectionView.setPadding(0, calcVResize(23.0F), 0, calcVResize(18.0F));
		mSectionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(0));
		mSectionView.setEllipsize(TextUtils.TruncateAt.END);
		mSectionView.setSingleLine(true);
		mSectionView.setTypeface(ResourceManager.getFontBold());
		mSectionView.setTextColor(ResourceManager.getColor(4));
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(calcHResize(25.0F), 0, calcHResize(25.0F), 0);

		mSectionLayout.addView(mSectionView, layoutParams);

		mLastMenuLayout.addView(mSectionLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
	/**
	 * Maps a list entry to its second-level ancestor and selects that grid row. Depth 3 is the
	 * group itself, depth 4 uses the parent and depth 5 the grandparent; any other depth leaves
	 * the name empty, so no row matches.
	 */
	private void indicateOnSecondMenuList(MenuNode a_objFlattenedMenuTree)
	{
		MainMenuItem info = a_objFlattenedMenuTree.m_infoMenu;

		String strSecondMenuName = "";
		switch(info.m_nDepth)
		{
			case 3: strSecondMenuName = info.m_strScreenName;						break;	// 2차메뉴
			case 4: strSecondMenuName = a_objFlattenedMenuTree.m_infoParent.m_infoMenu.m_strScreenName;			break;	// 3차메뉴
			case 5: strSecondMenuName = a_objFlattenedMenuTree.m_infoParent.m_infoParent.m_infoMenu.m_strScreenName;	break;	// 4depth 메뉴인 경우
		}
		
		int nSize = Integer.valueOf(mSecondMenuCtl.getRowCount());
		for(int nSecondMenuPos=0; nSecondMenuPos<nSize; ++nSecondMenuPos)
		{
			String strValue = mSecondMenuCtl.getCellValue("name", nSecondMenuPos);
			// Rows with no cell value are skipped even if a name exists at that index.
			if(strValue == null) continue;

			// Matches against mSecondMenuNameList, not the cell text, because the cell text
			// carries style tags and the separator.
			if(mSecondMenuNameList.get(nSecondMenuPos).equals(strSecondMenuName))
			{
				// Puts the previously selected row back into its unselected tag before styling the
				// new one.
				if(mSelectedSecondMenu >= 0)
				{
					String strSelValue = mSecondMenuCtl.getCellValue("name", mSelectedSecondMenu);
					strSelValue = strSelValue.replace("{b=1;c=4}", "{b=0;c=13}");
					mSecondMenuCtl.setCellValue("name", mSelectedSecondMenu, strSelValue);
				}
				mSecondMenuCtl.setSelectRow(String.valueOf(nSecondMenuPos));
				strValue = strValue.replace("{b=0;c=13}", "{b=1;c=4}");
				mSecondMenuCtl.setCellValue("name", nSecondMenuPos, strValue);
				mSelectedSecondMenu = nSecondMenuPos;
				
				// The header title always shows the second menu the list is scrolled into.
				mSectionView.setText(strSecondMenuName);
					
				break;
			}
		}
	}
	
	/**
	 * Scrolls the list to the depth-3 entry whose name matches grid row a_nPosition. It reads the
	 * old row's text first so it can restore that row's unselected tag once a match is found.
	 * Styling the new row is left to indicateOnSecondMenuList, which the scroll listener calls.
	 */
	private void selectSecondMenu(int a_nPosition)
	{
		String strValue = mSecondMenuCtl.getCellValue("name", mSelectedSecondMenu);
		
		// 특정 Pos를 받아서 해당 섹션으로 이동
		ArrayList<MenuNode> arrMenuInfo = mLastMenuListAdapter.getArrMenuInfo();
		int nSize = arrMenuInfo.size();
		for(int i=0; i<nSize; ++i)
		{
			MenuNode menuInfo = arrMenuInfo.get(i);
			if(menuInfo == null || menuInfo.m_infoMenu.m_nDepth != 3) continue; // 2차 메뉴 찾기
			if(mSecondMenuNameList.get(a_nPosition).equals(menuInfo.m_infoMenu.m_strScreenName)) // 해당 섹션 찾으면
			{
				mLastMenuListView.setSelection(i);
				if(mSelectedSecondMenu >= 0)
					mSecondMenuCtl.setCellValue("name", mSelectedSecondMenu, strValue.replace("{b=1;c=4}", "{b=0;c=13}"));
				mSelectedSecondMenu = a_nPosition;
				// Stops at the first matching section; if no entry matches, nothing changes.
				return;
			}
		}
	}
    
    /**
     * Does nothing when the first-menu position has no child, so the adapter keeps its previous
     * data.
     */
    private void setLastMenuData(int a_nFirstMenuPos)
    {
    	MenuNode menuNode = mRootMenu.getChild(a_nFirstMenuPos);
    	if(menuNode == null)
    		return;

    	mArrFlattenedMenuTree = new ArrayList<MenuNode>();
    	// The flattened list holds all descendants of the first menu, so group headings and leaves
    	// share one list.
    	MenuManager.flattenMenuTree(menuNode.m_arrChildren, mArrFlattenedMenuTree, true);
		mLastMenuListAdapter.setArrMenuInfo(mArrFlattenedMenuTree);
    }
    
    private void setSecondMenuData(int a_nFirstMenuPos)
    {
    	MenuNode menuNode = mRootMenu.getChild(a_nFirstMenuPos);
    	if(menuNode == null)
    		return;

    	// 이름 목록의 index는 Grid의 row와 일치해야 함
    	mSecondMenuNameList.clear();
    	// Clears the selection because row indexes are rebuilt for the new first menu.
    	mSelectedSecondMenu = -1;

    	int nSize = menuNode.getChildCount();
    	
    	// 그룹메뉴의 갯수
    	int nGroupMenuCount = 0;
    	// First pass counts the group children so the grid row count is set before any cell is
    	// written.
    	for(int nMenuPos=0; nMenuPos<nSize; ++nMenuPos)
    	{
    		MenuNode menuNodeChild = menuNode.getChild(nMenuPos);
    		if(menuNodeChild != null)
    			if(menuNodeChild.m_infoMenu.isGroupMenu() == true)
    				nGroupMenuCount++;
    	}
    	
    	mSecondMenuCtl.setRowCount(String.valueOf(nGroupMenuCount));
    	
    	// 그룹메뉴를 한줄씩 설정
    	int nSetPos = 0;
    	// Second pass writes only group children into consecutive rows; nSetPos runs apart from
    	// nMenuPos because non-group children are skipped.
    	for(int nMenuPos=0; nMenuPos<nSize; ++nMenuPos)
		{
			MenuNode menuNodeChild = menuNode.getChild(nMenuPos);
			if(menuNodeChild == null)
				continue;

			MainMenuItem menuInfo = menuNodeChild.m_infoMenu;
			if(menuInfo.isGroupMenu() == false)
				continue;
			
			mSecondMenuNameList.add(menuInfo.m_strScreenName);
			// 그룹메뉴 표시 형식 : "{b=0;c=13}$name{}@MENU@", $name은 메뉴이름
			String strValue = String.format("{b=0;c=13}%s{}%s", menuNodeChild.m_infoMenu.m_strScreenName, MENU_SEPARATOR);
			if (menuInfo.m_nIsSpecialMenu)// 특별메뉴 표시
				strValue += "ss_img_new01,2,7";
			mSecondMenuCtl.setCellValue("name", nSetPos++, strValue);
		}
    }
    
    /**
     * Redraws the list so the adapter reapplies its row styles.
     */
    public void clearListStyle()
    {
    	if(mLastMenuListAdapter != null)
    		mLastMenuListAdapter.notifyDataSetChanged();
    }
	@Override
	public void fireEvent(String a_strSourceName, String a_strEvent, String a_strCtlType, String a_strParam)
	{
		super.fireEvent(a_strSourceName, a_strEvent, a_strCtlType, a_strParam);

		String[] arrParam = null;
		try
		{
			arrParam = AppUtil2.getScriptParamList(a_strParam);

			// The first script parameter of a grid click is the row index.
			if(a_strSourceName.equalsIgnoreCase("GridSecond") && a_strEvent.equals("OnClickUp"))
			{
				selectSecondMenu(Integer.valueOf(arrParam[0]));
			}
			else if(a_strSourceName.equals("Form") && a_strEvent.equals("OnFormInit"))
			{
				// On form init the grid is scrolled back to its first row.
				mSecondMenuCtl.setTopRow("0");
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing parameter or unparsable index, is logged and the
			// event is dropped.
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}

	@Override
	public void onCreateControl()
	{
		super.onCreateControl();

		// Both controls come from the form definition; later methods use mSecondMenuCtl without a
		// null check, so this must run first.
		mSecondMenuCtl = (CtlGrid)getControlObject("GridSecond");
		mLoginBtn = (CtlButton)getControlObject("BtnLogin");
	}
	
	@Override
	public void onFormClose()
	{
		super.onFormClose();
	}
	
	@Override
	public void onInitialUpdate()
	{
		super.onInitialUpdate();
		
		MenuNode treeMenu = MenuManager.getInstance().getScreenMenuInfoV2();
		// The first child of the screen menu tree becomes the root whose children are the
		// first-level menus.
		if(treeMenu != null)
			mRootMenu = treeMenu.getChild(0);
		createLastMenuLayout();
	}
	
	@Override
	public void onPopupReturn(String a_strPopupName, String a_strReturn)
	{
		super.onPopupReturn(a_strPopupName, a_strReturn);
	}
	
	@Override
	public void onTriggerEvent(String a_strFromForm, String a_strToForm)
	{
		super.onTriggerEvent(a_strFromForm, a_strToForm);
	}
	
	@Override
	public void resetLayout()
	{
		super.resetLayout();
		
		// Recomputes the same geometry as createLastMenuLayout after the form is resized.
		if(mSecondMenuCtl != null)
		{
			int nTop = calcVResize(Integer.valueOf(mSecondMenuCtl.getTopPos()));
			int nSecondHeight = calcVResize(Integer.valueOf(mSecondMenuCtl.getHeightVal()));
			int nSecondWidth = calcHResize(Integer.valueOf(mSecondMenuCtl.getWidthVal()));
			int nLastWidth = calcHResize(Integer.valueOf(getLayout().getWidthVal()) - Integer.valueOf(mSecondMenuCtl.getWidthVal()));
			
			if(mLastMenuLayout != null)
			{
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mLastMenuLayout.getLayoutParams();
				layoutParams.setMargins(nSecondWidth, nTop, 0, 0);
	
				layoutParams.width = nLastWidth;
				layoutParams.height = nSecondHeight;
				
				mLastMenuLayout.setLayoutParams(layoutParams);
			}
		}
	}
	
	@Override
	public void resetLayout(int a_nContentHeight, int a_nAlign, int a_nBoxSize)
	{
		// Beyond the geometry update, this overload also rescales the title font and redraws the
		// rows for the new size.
		super.resetLayout(a_nContentHeight, a_nAlign, a_nBoxSize);
		if(mSecondMenuCtl != null)
		{
			int nTop = calcVResize(Integer.valueOf(mSecondMenuCtl.getTopPos()));
			int nSecondHeight = calcVResize(Integer.valueOf(mSecondMenuCtl.getHeightVal()));
			int nSecondWidth = calcHResize(Integer.valueOf(mSecondMenuCtl.getWidthVal()));
			int nLastWidth = calcHResize(Integer.valueOf(getLayout().getWidthVal()) - Integer.valueOf(mSecondMenuCtl.getWidthVal()));
			
			if(mLastMenuLayout != null)
			{
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mLastMenuLayout.getLayoutParams();
				layoutParams.setMargins(nSecondWidth, nTop, 0, 0);
	
				layoutParams.width = nLastWidth;
				layoutParams.height = nSecondHeight;
				
				mLastMenuLayout.setLayoutParams(layoutParams);
			}
			
			if(mSectionView != null)
				mSectionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(0));
			if(mLastMenuListAdapter != null)
				mLastMenuListAdapter.notifyDataSetChanged();
		}
	}
	
    /**
     * Finds the flattened entry for a_menuInfo: a match on owner screen number when that is
     * non-empty, otherwise on screen number; the last match wins. It records the index for the
     * current first menu.
     */
    protected void selectCurrSubMenu(MainMenuItem a_menuInfo)
    {
    	int nSize = mArrFlattenedMenuTree.size();
    	for(int i=0; i<nSize; i++)
    	{
    		MenuNode menuNode = mArrFlattenedMenuTree.get(i);
    		if(a_menuInfo.m_strOwnerScrNo.isEmpty() == false && menuNode.m_infoMenu.m_strOwnerScrNo.equals(a_menuInfo.m_strOwnerScrNo))
    			mSelectedLastMenu[mSelectedFirstMenu] = i;
    		else if(menuNode.m_infoMenu.m_strScreenNo.equals(a_menuInfo.m_strScreenNo))
    			mSelectedLastMenu[mSelectedFirstMenu] = i;
    	}

    	// Compared against the array length of 9: e.g. index 15 scrolls to position 6, and any
    	// index up to 9 scrolls to the top. The highlight itself always uses the full index.
    	if(mSelectedLastMenu[mSelectedFirstMenu] > mSelectedLastMenu.length)
    		mLastMenuListView.setSelection(mSelectedLastMenu[mSelectedFirstMenu] - mSelectedLastMenu.length);
    	else
    		mLastMenuListView.setSelection(0);
    	mLastMenuListAdapter.setHilightItemPos(mSelectedLastMenu[mSelectedFirstMenu]);
    	mLastMenuListAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Only a change of first menu rebuilds both panes; selecting the current one again keeps the
	 * scroll and highlights.
	 */
	protected void selectFirstMenu(int a_nPosition)
	{
		if (mSelectedFirstMenu != a_nPosition)
		{
			mSelectedFirstMenu = a_nPosition;
			setSecondMenuData(mSelectedFirstMenu);
			setLastMenuData(mSelectedFirstMenu);
			mSecondMenuCtl.setTopRow("0");
			// Resets to the top first, then jumps to the position last stored for this first menu,
			// which is -1 if nothing was stored yet.
			mLastMenuListView.setSelection(0);
			
			// 이전에 마지막으로 스크롤한 위치 기억해 놓고 그 위치로 넘어가기.
			if(mSelectedFirstMenu >= 0)
				mLastMenuListView.setSelection(mSelectedLastMenu[mSelectedFirstMenu]);
		}
	}
}

/*
 * Drives a form for editing the user's quick menus. A table of top-level menu categories picks
 * which subtree of the screen menu is flattened into a ListView, and tapping a non-group entry
 * there adds it to the quick-menu grid. The grid is filled from MenuManager's user menus at
 * initial update, checked rows can be deleted, and the confirm button rebuilds MenuEntry objects
 * from the grid's screen numbers and saves them. onCreateControl must run before onInitialUpdate,
 * which uses the controls it looks up, and the list view must exist before selectFirstMenu scrolls
 * it.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.MenuEntry;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.ResourceManager;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.form.SubClasses.FormQuickMenuSetup.LastMenuListAdapter;
import com.cyvera.mainlib.view.MainView;

import java.util.ArrayList;

public class FormQuickMenuSetup extends FormManager{

	private CtlTable mFirstMenuCtl;
	private CtlGrid mQuickMenuListCtl;
	private CtlLabel mQuickMenuCounting;
	
	private CtlImage mImage0;
	
	/**
	 * Child 0 of the screen menu root, set in onInitialUpdate; its children are the categories
	 * indexed by the first-menu table's rows, and it stays null if getScreenMenuInfo returns null.
	 */
	private MenuNode mRootMenu;
	/**
	 * Highlighted row of the first-menu table; -1 until the first selection, so
	 * changeFirstMenuSelect has no old row to restyle the first time.
	 */
	int mSelectedFirstMenu = -1; 
	
	private ListView mLastMenuListView;
	private LastMenuListAdapter mLastMenuListAdapter;
	
	
	public FormQuickMenuSetup(Activity own,FormManager formParent,TBXML xml)
	{
		super(own, formParent, xml);
	}

	/**
	 * Adds a screen after three checks in order: the menu is allowed as a quick menu, the grid is
	 * below MAX_QUICK_MENU_COUNT, and its screen number is not already listed. Example: with 5
	 * rows and row 2 selected, a row is inserted at index 3 and filled; with no selection (-1) the
	 * row count becomes 6 and the item goes to index 5.
	 */
	private void addScreenMenuItem(MenuNode menuNode)
	{
		if(menuNode == null || !MenuManager.isAvailableQuickMenu(menuNode.m_infoMenu))
			return;
		
		// The grid reports its row count as text, so it is parsed before comparing; non-numeric
		// text would throw NumberFormatException.
		String rowCount = mQuickMenuListCtl.getRowCount();
		int nTotlRow = Integer.valueOf(rowCount);
		
		if(MenuManager.MAX_QUICK_MENU_COUNT <= nTotlRow){
			
			showWarningMax20();
			
			return;
		}
		
		if(canAddQuickMenu(menuNode.m_infoMenu) == false){
			AppUtil.showAlert(getActivity(),"","이미 추가되어 있는 메뉴입니다.");
			return;
		}
		
		String curRow = mQuickMenuListCtl.getSelectRow();
		int nCurRow = Integer.valueOf(curRow);
		
		if(nCurRow < 0){
			mQuickMenuListCtl.setRowCount(String.valueOf(nTotlRow+1));
			nCurRow = nTotlRow;
		}
		else{
			mQuickMenuListCtl.insertRow(String.valueOf(nCurRow+1));
			nCurRow ++;
		}
		
		mQuickMenuListCtl.setCellValue("bd_ScreenName", nCurRow, menuNode.m_infoMenu.m_strScreenName);
		mQuickMenuListCtl.setCellValue("bd_ScreenNo", nCurRow, menuNode.m_infoMenu.m_strScreenNo);
		
		// Scrolling to and selecting the new row means the next addition is inserted right after
		// it, keeping picks in the order they were made.
		mQuickMenuListCtl.setVisibleRow(String.valueOf(nCurRow));
		mQuickMenuListCtl.setSelectRow(String.valueOf(nCurRow));
		
		calcQuickMenuCount();
	}
	
	/**
	 * Caption is the current row count, a slash, the maximum and a unit suffix; e.g. 3 rows gives
	 * "3/" followed by the maximum.
	 */
	private void calcQuickMenuCount(){
		String row = mQuickMenuListCtl.getRowCount();
		mQuickMenuCounting.setCaption(row + "/" + MenuManager.MAX_QUICK_MENU_COUNT+"개");
	}
	
	/**
	 * Linear scan of the bd_ScreenNo column that returns false at the first row matching the
	 * item's screen number; bResult is never changed, so an empty grid gives true.
	 */
	private boolean canAddQuickMenu(MainMenuItem itemInfo) 
	{
		boolean bResult = true;
		
		String sCellValue;
		String sRowCount;
		int nRows;

		sRowCount = mQuickMenuListCtl.getRowCount();
		nRows = Integer.valueOf(sRowCount);

		for(int i=0; i < nRows; i++)
		{
			sCellValue = mQuickMenuListCtl.getCellValue("bd_ScreenNo", i);   

			if(itemInfo.m_strScreenNo.equals(sCellValue))
			{
				return false;
			}
		}
		

		return bResult;
	}
	
	/**
	 * The old row, if any, gets the plain bold, size and colour values and the new row gets the
	 * bold, larger ones; returns quietly if the table control was not found.
	 */
	private void changeFirstMenuSelect(int nOldSelected , int nNewSelected){
		
		if(mFirstMenuCtl  == null){
			return;
		}
		
		if(nOldSelected >= 0){
			
			mFirstMenuCtl.getCell(nOldSelected, 0).setFontBold("0");
			mFirstMenuCtl.getCell(nOldSelected, 0).setTextSize(ResourceManager.getFontSize(3));
			mFirstMenuCtl.getCell(nOldSelected, 0).initFontType();
			mFirstMenuCtl.setPropTable("fgcolor", 0 ,nOldSelected , "123");
		}
		
		mFirstMenuCtl.getCell(nNewSelected, 0).setFontBold("1");
		mFirstMenuCtl.getCell(nNewSelected, 0).setTextSize(ResourceManager.getFontSize(4));
		mFirstMenuCtl.getCell(nNewSelected, 0).initFontType();
		mFirstMenuCtl.setPropTable("fgcolor", 0 ,nNewSelected , "22");
	}
		
	
	//리스트뷰 생성
	private void createLastMenuListView(){
		// The list is built in code rather than from the form XML; its adapter is filled later by
		// setLastMenuData.
		mLastMenuListView = new ListView(getActivity());
		
		mLastMenuListAdapter = new LastMenuListAdapter();
		mLastMenuListView.setAdapter(mLastMenuListAdapter);
		
		mLastMenuListView.setVerticalFadingEdgeEnabled(false); 
        mLastMenuListView.setCacheColorHint(0x00000000);
		mLastMenuListView.setDivider(new ColorDrawable(ResourceManager.getColor(25)));
        mLastMenuListView.setDividerHeight(0);
        mLastMenuListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        
		mLastMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View view, int nPosition, long lId) {
				// Adapter rows carry their MenuNode as the view tag; only entries with menu info
				// that are not group menus are passed on, so group headers do nothing on click.
				Object objTag = view.getTag();
				
				if(objTag != null && (objTag instanceof MenuNode)){				
					MenuNode menuNode = (MenuNode)view.getTag();
					if(menuNode.m_infoMenu != null && !menuNode.m_infoMenu.isGroupMenu()){
						addScreenMenuItem(menuNode);
					}
				}
			}			
		});
        
		// The list sits below the first-menu table and fills the space left of the quick menu grid
		int nY = Integer.valueOf(mFirstMenuCtl.getTopPos()) + Integer.valueOf(mFirstMenuCtl.getHeightVal());
		
		// Position and height are computed in design units and then scaled; height is grid bottom
		// minus table bottom, e.g. grid top 100 and height 500 with table top 100 and height 80
		// gives 420 before scaling.
		nY= AppUtil.calcVResize(nY);
		int nHeiht = Integer.valueOf(mQuickMenuListCtl.getTopPos()) + Integer.valueOf(mQuickMenuListCtl.getHeightVal())-Integer.valueOf(mFirstMenuCtl.getTopPos()) - Integer.valueOf(mFirstMenuCtl.getHeightVal()) ;
		
		nHeiht = AppUtil.calcVResize(nHeiht);
		
		int nX = Integer.valueOf(getLayout().getLeftPos());
		nX = AppUtil.calcHResize(nX);
		
		// Width is the form width minus the grid width, so the list fills the space beside the
		// grid.
		int nWidth = Integer.valueOf(getLayout().getWidthVal()) - Integer.valueOf(mQuickMenuListCtl.getWidthVal());
		
		nWidth = AppUtil.calcHResize(nWidth);
		getLayout().addView(mLastMenuListView,nWidth,nHeiht);
		
		// Margins are set after addView because the layout params exist only once the view is
		// attached; the cast relies on the layout handing out MarginLayoutParams.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mLastMenuListView.getLayoutParams();
		params.setMargins(nX, nY,0,0);
		
	}
	
	/**
	 * Deletes each row whose bd_Check cell is "1". Deleting shifts later rows up, so i and
	 * nTotalRow are stepped back to re-examine the same index; e.g. with rows 1 and 2 checked,
	 * removing row 1 moves the old row 2 to index 1, which is checked next.
	 */
	private void deleteSelectedRow(){
		String curRow;
		int nTotalRow;
		int removedRow = 0;
		
		String rowCount = mQuickMenuListCtl.getRowCount();
		nTotalRow = Integer.valueOf(rowCount);
		
		for (int i = 0; i < nTotalRow; i++) {
			curRow = mQuickMenuListCtl.getCellValue("bd_Check", i);

			if ("1".equals(curRow)) {
				mQuickMenuListCtl.deleteRow(i);
				i--;nTotalRow--; removedRow++;
			}
		}
		
		calcQuickMenuCount();
		
		if (removedRow <= 0){
			showWarningEmptyChecked();
		}
	}
	
	/**
	 * Builds the list in grid order, which row moves can change, by looking up each screen number
	 * in MenuManager; each MenuEntry is created with the flag true.
	 */
	private ArrayList<MenuEntry> makeUserMenuList(){
		
		ArrayList<MenuEntry> userMenuList = new ArrayList<MenuEntry>();
		
		String curRow;
		String rowCount;
		int nTotalRow;

		rowCount = mQuickMenuListCtl.getRowCount();
		nTotalRow = Integer.valueOf(rowCount);
		
		for (int i = 0; i < nTotalRow; i++){
			curRow = mQuickMenuListCtl.getCellValue("bd_ScreenNo", i); // m_strScreenNo
			
			MainMenuItem item = MenuManager.getInstance().getMainMenuItem(curRow);
			MenuEntry entry = new MenuEntry(true,item);
			userMenuList.add(entry);
		}
		
		return userMenuList;
	}
	
	/**
	 * Order matters: the old index is restyled before the field is overwritten, then the list is
	 * reloaded and scrolled to its top.
	 */
	private void selectFirstMenu(int nIndex){
		changeFirstMenuSelect(mSelectedFirstMenu,nIndex);		
		mSelectedFirstMenu = nIndex;
		setLastMenuData(mSelectedFirstMenu);
		mLastMenuListView.setSelection(0);
	}
	
	/**
	 * Flattens every descendant of the chosen category into one list for the adapter; an index
	 * with no child leaves the list unchanged.
	 */
	private void setLastMenuData(int nSelectFirstIndex)
	{
		MenuNode firstMenuNode = mRootMenu.getChild(nSelectFirstIndex);
		
		if(firstMenuNode == null)
			return;
		
		ArrayList<MenuNode> menuInfoArray = new ArrayList<MenuNode>();
		MenuManager.flattenMenuTree(firstMenuNode.m_arrChildren,menuInfoArray,true);
		
		mLastMenuListAdapter.setArrMenuInfo(menuInfoArray);
	}
	
	/**
	 * Two passes with the same isAvailableQuickMenu filter: the first counts entries to size the
	 * grid in one setRowCount call, the second fills rows so indexes line up. Reaching the maximum
	 * only shows a warning; all counted entries are still loaded.
	 */
	private void setQuickMenuList(){
				
		MenuManager menuMgr = MenuManager.getInstance();
		ArrayList<MenuEntry> aryUserMenuList = menuMgr.getUserMenus(); 
		int nLength = aryUserMenuList.size();
		int nCount = 0;
		for(int i = 0; i < nLength ; i++)
		{
			MenuEntry userMenuEntry = aryUserMenuList.get(i);
		
			if(MenuManager.isAvailableQuickMenu(userMenuEntry.m_infoMenu) == false)
				continue;
			
			nCount ++;
		}
		mQuickMenuListCtl.setRowCount(String.valueOf(nCount));
		
		if(MenuManager.MAX_QUICK_MENU_COUNT <= nCount){
			
			showWarningMax20();
		}
		
		nCount = 0;
		for(int i = 0; i < nLength ; i++)
		{
			MenuEntry userMenuEntry =  aryUserMenuList.get(i);
		
			if(MenuManager.isAvailableQuickMenu(userMenuEntry.m_infoMenu) == false)
				continue;
						
			mQuickMenuListCtl.setCellValue("bd_ScreenName", nCount, userMenuEntry.m_infoMenu.m_strScreenName);
			mQuickMenuListCtl.setCellValue("bd_ScreenNo", nCount, userMenuEntry.m_infoMenu.m_strScreenNo);
			
			nCount ++;
		}
		
		calcQuickMenuCount();
		
	}

	private void showWarningEmptyChecked(){
		String sMessage = "삭제할 항목을 선택하여 주십시오.";
		Toast.makeText(getLayout().getContext(), sMessage, Toast.LENGTH_LONG).show();
	}
	
	private void showWarningMax20(){
		String sMessage = "퀵 메뉴는 " + MenuManager.MAX_QUICK_MENU_COUNT + "개까지만 추가 가능합니다.";
		Toast.makeText(getLayout().getContext(), sMessage, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The parent handles the event first; any exception afterwards is logged and shown as a short
	 * toast instead of propagating.
	 */
	@Override
	public void fireEvent(String controlName, String strEventName,
			String strScriptName, String strParam) {
		
		super.fireEvent(controlName, strEventName, strScriptName, strParam);
		
		try {
			String arrParams[] = AppUtil.getScriptParamList(strParam);
					
			if(controlName.equalsIgnoreCase("FirstMenu") && strEventName.equals("OnClick")){
				// For first-menu clicks the clicked row index is the second script parameter.
				selectFirstMenu(Integer.valueOf(arrParams[1]));
			}
			
			else if(controlName.equalsIgnoreCase("QuickMenuList") && strEventName.equals("OnClickUp")){
			
			}
			
			else if(controlName.equalsIgnoreCase("QuickMenuList") && strEventName.equals("CellDataChanged")){
				calcQuickMenuCount();
			}
			
			else if(controlName.equalsIgnoreCase("BtnCancel") && strEventName.equals("OnClick")){
			}
			
			else if(controlName.equalsIgnoreCase("BtnConfirm") && strEventName.equals("OnClick")){
				
				// Saves the grid, closes the form, then refreshes the bottom menu and notifies the
				// cloud config manager so they reflect the new list.
				ArrayList<MenuEntry> arrUserList = makeUserMenuList();
				
				MenuManager.getInstance().setUserMenuList(getLayout().getContext(), arrUserList);
				AppUtil.sendEventToGA("퀵메뉴","편집 버튼","편집",null);
				
				closeForm();
				
				MainView.getInstance().getViewManager().getBottomMenuView().refreshMenuList();
				
				CloudConfigManager.getInstance(getLayout().getContext()).onChangedQuickMenu();
			}
			
			else if(controlName.equalsIgnoreCase("ContToolbar_BtnDelete") && strEventName.equals("OnClick")){
				deleteSelectedRow();
				triggerEvent("","CheckContToolbar","");		
			}
			
		} catch (Exception e) {
			
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
			Toast.makeText(getActivity(), "처리 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onCreateControl() {
		super.onCreateControl();
		
		// Control names must match the form XML; a control of another type makes the cast throw.
		mFirstMenuCtl = (CtlTable)getControlObject("FirstMenu");
		mQuickMenuListCtl = (CtlGrid)getControlObject("QuickMenuList");
		
		mQuickMenuCounting = (CtlLabel)getControlObject("QuickMenuCounting");
		mImage0 = (CtlImage)getControlObject("Image0");
	}
	
	@Override
	public void onFormClose() {
		super.onFormClose();
	}
	
	@Override
	public void onInitialUpdate() {
		
		super.onInitialUpdate();
		
		// Row moving is enabled so the user can reorder the grid; makeUserMenuList saves that
		// order.
		mQuickMenuListCtl.setRowMove("1");
		
		MenuNode rootMenu = MenuManager.getInstance().getScreenMenuInfo();
		
		if(rootMenu != null){
			mRootMenu = rootMenu.getChild(0);
		}
		
		createLastMenuListView();
		
		selectFirstMenu(0);
		
		setQuickMenuList();
		
	}
	
	@Override
	public void onPopupReturn(String sPopupFormName, String sResultCode) {
		super.onPopupReturn(sPopupFormName, sResultCode);
	}
	
	/**
	 * ChangeCtrlSize sets the list's height to the scaled height of Image0; ResetQuickMenu resets
	 * the stored user menus, refreshes and notifies as confirm does, then reloads the grid from
	 * the reset list.
	 */
	@Override
	public void onTriggerEvent(String fromScriptName, String strParam) {
		if(fromScriptName != null)
		{
			if(fromScriptName.equals("ChangeCtrlSize")){
				
				if(mImage0 != null){
					int listHeight = AppUtil.calcResize(mImage0.getHeightVal(),0);
					
					
					ViewGroup.LayoutParams params = mLastMenuListView.getLayoutParams();
					params.height = listHeight;
					
					mLastMenuListView.setLayoutParams(params);
				}
				
			}else if (fromScriptName.equals("ResetQuickMenu")) {
				MenuManager.getInstance().resetUserMenu(getActivity(),true);
				MainView.getInstance().getViewManager().getBottomMenuView().refreshMenuList();
				Toast.makeText(getActivity(), "My 메뉴가 초기화 되었습니다.", Toast.LENGTH_SHORT).show();
				CloudConfigManager.getInstance(getLayout().getContext()).onChangedQuickMenu();
				
				setQuickMenuList();
				
				triggerEvent("", "CheckContToolbar","");
			}
		}
	}
	
	
}

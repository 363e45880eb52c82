/*
 * Keeps a named set of form controls in controlMap, shows their views in layerView and links to
 * child containers in children, so that together they form a tree of managers. Controls are built
 * from type strings by a factory method. Property reads and writes go by name: the manager first
 * looks in its own map, and if the name is not there it hands the request to the child that
 * getFindChildManager picks, passing childPath as the name. Account, item-code, master-load,
 * message and bulk-property updates go first to this manager's own controls and then to each child
 * in turn. Resizing goes through a ContainerLayoutManager, which holds the design size and the
 * current size.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatix.engine.form.FormManager2;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.CtlAccount;
import com.cyvera.corelib.control.CtlAccountLabel;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlCalendar;
import com.cyvera.corelib.control.CtlCandle;
import com.cyvera.corelib.control.CtlCellBong;
import com.cyvera.corelib.control.CtlChange;
import com.cyvera.corelib.control.CtlChart;
import com.cyvera.corelib.control.CtlChartEx;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlCombo;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlDataCard;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlFormTab;
import com.cyvera.corelib.control.CtlGesture;
import com.cyvera.corelib.control.CtlGraph;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlGridIntr;
import com.cyvera.corelib.control.CtlHogaTable;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.control.CtlItemCode;
import com.cyvera.corelib.control.CtlItemLabel;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.CtlLayoutTbl;
import com.cyvera.corelib.control.CtlLinkForm;
import com.cyvera.corelib.control.CtlLottie;
import com.cyvera.corelib.control.CtlMultiBong;
import com.cyvera.corelib.control.CtlRadioGroup;
import com.cyvera.corelib.control.CtlSlider;
import com.cyvera.corelib.control.CtlStockFind;
import com.cyvera.corelib.control.CtlTab;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.control.CtlTradingView;
import com.cyvera.corelib.control.CtlWebView;
import com.cyvera.corelib.control.LAYOUT;
import com.cyvera.corelib.control.common.RecyclerItemLongClickListener;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public class ControlManager extends ControlContainerBase
{
	/**
	 * Tag for the warnings that makeControl and setControlInfo log when they swallow an exception.
	 */
	private final String logTag = "ControlManager";

	/**
	 * Bound to this manager when it is built. setContainerLayout gives it the design size,
	 * resetLayout(int, int) gives it the live size, and changeLayoutMode forwards mode changes to
	 * it.
	 */
	public ContainerLayoutManager layoutManager;

	public ControlManager(Context context, ViewGroup viewGroup, FormManager2 formMgr, ControlContainerBase parent)
	{
		super(context, viewGroup, formMgr, parent);
		// Created after the base constructor has stored the context, view group, form manager and
		// parent, so the layout helper is given a container whose base state is already set.
		layoutManager = new ContainerLayoutManager(this);
	}

	/**
	 * 목록의 행 롱 클릭 리스너 등록
	 */
	private void addRowLongClickListener(RecyclerView listView, ConnectionControl ctl)
	{
		// A null list, such as a grid with no body list, simply gets no listener. For a long press
		// on row 3 the control is reported with the suffix " (Row: 3)".
		if (listView != null)
		{
			listView.addOnItemTouchListener(new RecyclerItemLongClickListener(listView.getContext(), listView,
					(view, position) -> reportLongClick(ctl, " (Row: " + position + ")")));
		}
	}

	/**
	 * The map is keyed by control name, so adding a second control with the same name replaces the
	 * first one's map entry, while the earlier view stays in layerView. When layerView is null the
	 * control is only registered in the map.
	 */
	public void addControl(ConnectionControl ctl)
	{
		controlMap.put(ctl.getCtlName(), ctl);
		if (layerView != null)
			layerView.addView((View) ctl, ctl.getParams());
	}

	/**
	 * 전체 Control 에 계좌 변경을 알린다.
	 *
	 * @param accnt 계좌번호
	 */
	public void changeAccountCode(String accnt)
	{
		// Only ACCOUNT controls whose account-linkage flag is set take the new account. The
		// caption is set through setCaptionWithEvent rather than a plain setter.
		for (ConnectionControl connectionControl : controlMap.values())
		{
			String ctlType = connectionControl.getControlType();
			if (ctlType.equals("ACCOUNT"))
			{
				CtlAccount accountControl = (CtlAccount) connectionControl;
				if (accountControl.getAccountLinkage())
					accountControl.setCaptionWithEvent(accnt);
			}
		}

		int childCount = children.size();
		for (int i = 0; i < childCount; i++)
		{
			// Every child is cast to ControlManager here. changeItemCodeInForms calls children
			// through ControlContainerBase instead.
			ControlManager control = (ControlManager) children.get(i);
			control.changeAccountCode(accnt);
		}
	}

	/**
	 * 전체 Control 에 종목코드 변경을 알린다.
	 *
	 * @param code 종목코드
	 */
	@Override
	public void changeItemCodeInForms(String code)
	{
		for (ConnectionControl connectionControl : controlMap.values())
		{
			String ctlType = connectionControl.getControlType();
			if (ctlType.equals("ITEMCODE"))
			{
				CtlItemCode itemControl = (CtlItemCode) connectionControl;
				// Unlike the account update, every ITEMCODE control is updated, with no linkage
				// check.
				itemControl.setViewText(code, true, true);
			}
		}

		int childCount = children.size();
		for (int i = 0; i < childCount; i++)
		{
			ControlContainerBase control = children.get(i);
			control.changeItemCodeInForms(code);
		}
	}

	@Override
	public void changeLayoutMode(int layout)
	{
		// The layout helper learns the new mode before the base class handles the change.
		layoutManager.changeLayoutMode(layout);

		super.changeLayoutMode(layout);
	}

	@Override
	public boolean checkHorzScrollClick(int px, int py)
	{
		// Hidden controls are skipped, and only the seven listed types are asked. The method
		// returns true at the first control that claims the point, so which control answers
		// depends on the order in which controlMap is iterated.
		boolean isFind = false;

		for (ConnectionControl connectionControl : controlMap.values())
		{
			String ctlType = connectionControl.getControlType();
			if (((View) connectionControl).getVisibility() != View.VISIBLE)
				continue;

			if (ctlType.equals("GRID") || ctlType.equals("GRIDINTR"))
			{
				CtlGrid grid = (CtlGrid) connectionControl;
				isFind = grid.checkHorzScrollClick(px, py);
				if (isFind)
					return true;
			}
			else if (ctlType.equals("TAB"))
			{
				CtlTab tab = (CtlTab) connectionControl;
				isFind = tab.checkHorzScrollClick(px, py);
				if (isFind)
					return true;
			}
			else if (ctlType.equals("FORMTAB"))
			{
				CtlFormTab formTab = (CtlFormTab) connectionControl;
				isFind = formTab.checkHorzScrollClick(px, py);
				if (isFind)
					return true;
			}
			else if (ctlType.equals("CHART"))
			{
				CtlChart chart = (CtlChart) connectionControl;
				isFind = chart.checkHorzScrollClick(px, py);
				if (isFind)
					return true;
			}
			else if (ctlType.equals("CHARTEX"))
			{
				CtlChartEx chartEx = (CtlChartEx) connectionControl;
				isFind = chartEx.checkHorzScrollClick(px, py);
				if (isFind)
					return true;
			}
			else if (ctlType.equals("WEBVIEW"))
			{
				CtlWebView webView = (CtlWebView) connectionControl;
				isFind = webView.checkHorzScrollClick(px, py);
				if (isFind)
					return true;
			}
			else if (ctlType.equals("TRADINGVIEW"))
			{
				CtlTradingView tradingView = (CtlTradingView) connectionControl;
				isFind = tradingView.checkHorzScrollClick(px, py);
				if (isFind)
					return true;
			}
		}

		// px and py are compared with getLocationOnScreen, so they are screen coordinates. A child
		// is searched only when the point lies strictly inside its bounds. For example, with a
		// child at x=100 and width 200, px=150 is searched, but px=100 and px=300 are not.
		int[] locationInView = new int[2];
		int childCount = children.size();
		for (int i = 0; i < childCount; i++)
		{
			ControlManager control = (ControlManager) children.get(i);
			View layout = control.getViewLayout();
			if (layout != null && layout.getVisibility() == View.VISIBLE)
			{
				layout.getLocationOnScreen(locationInView);
				if (px > locationInView[0] && px < (locationInView[0] + layout.getWidth()))
				{
					if (py > locationInView[1] && py < (locationInView[1] + layout.getHeight()))
					{
						isFind = control.checkHorzScrollClick(px, py);
						if (isFind)
							return true;
					}
				}

			}
		}

		// Reached only when no own control and no child claimed the point.
		return false;
	}

	@Override
	public ConnectionControl createICtlBase(String classType)
	{
		// The type match uses equals, so it is case-sensitive, and an unknown type string returns
		// null. The stored form manager is cast to FormManager, and each new control gets this
		// manager as its parent.
		ConnectionControl ctl = null;
		FormManager formMgr = (FormManager) formManager;

		if (classType.equals("BUTTON"))
			ctl = new CtlButton(context, formMgr, this);
		else if (classType.equals("EDIT"))
			ctl = new CtlEditText(context, formMgr, this);
		else if (classType.equals("LABEL"))
			ctl = new CtlLabel(context, formMgr, this);
		else if (classType.equals("CHKBUTTON"))
			ctl = new CtlChkButton(context, formMgr, this);
		else if (classType.equals("COMBO"))
			ctl = new CtlCombo(context, formMgr, this);
		else if (classType.equals("TABLE"))
			ctl = new CtlTable(context, formMgr, this);
		else if (classType.equals("HOGATABLE"))
			ctl = new CtlHogaTable(context, formMgr, this);
		else if (classType.equals("GRID"))
			ctl = new CtlGrid(context, formMgr, this);
		else if (classType.equals("GRIDINTR"))
			ctl = new CtlGridIntr(context, formMgr, this);
		else if (classType.equals("TAB"))
			ctl = new CtlTab(context, formMgr, this);
		else if (classType.equals("FORMTAB"))
			ctl = new CtlFormTab(context, formMgr, this);
		else if (classType.equals("ITEMCODE"))
			ctl = new CtlItemCode(context, formMgr, this);
		else if (classType.equals("ITEMNAME"))
			ctl = new CtlItemLabel(context, formMgr, this);
		else if (classType.equals("CHART"))
			ctl = new CtlChart(context, formMgr, this);
		else if (classType.equals("CHARTEX"))
			ctl = new CtlChartEx(context, formMgr, this);
		else if (classType.equals("IMAGE"))
			ctl = new CtlImage(context, formMgr, this);
		else if (classType.equals("WEBVIEW"))
			ctl = new CtlWebView(context, formMgr, this);
		else if (classType.equals("CALENDAR"))
			ctl = new CtlCalendar(context, formMgr, this);
		else if (classType.equals("LINKFORM"))
			ctl = new CtlLinkForm(context, formMgr, this);
		else if (classType.equals("ACCOUNT"))
			ctl = new CtlAccount(context, formMgr, this);
		else if (classType.equals("ACCTNAME"))
			ctl = new CtlAccountLabel(context, formMgr, this);
		else if (classType.equals("RADIOGROUP"))
			ctl = new CtlRadioGroup(context, formMgr, this);
		else if (classType.equals("CANDLE"))
			ctl = new CtlCandle(context, formMgr, this);
		else if (classType.equals("CHANGE"))
			ctl = new CtlChange(context, formMgr, this);
		else if (classType.equals("CONTAINER"))
			ctl = new CtlContainer(context, formMgr, this);
		else if (classType.equals("MULTIBONG"))
			ctl = new CtlMultiBong(context, formMgr, this);
		else if (classType.equals("CELLBONG"))
			ctl = new CtlCellBong(context, formMgr, this);
		else if (classType.equals("GRAPH"))
			ctl = new CtlGraph(context, formMgr, this);
		else if (classType.equals("HORZLIST"))
			ctl = new CtlHorzList(context, formMgr, this);
		else if (classType.equals("LAYOUTTBL"))
			ctl = new CtlLayoutTbl(context, formMgr, this);
		else if (classType.equals("DATACARD"))
			ctl = new CtlDataCard(context, formMgr, this);
		else if (classType.equals("GESTURE"))
			ctl = new CtlGesture(context, formMgr, this);
		else if (classType.equals("STOCKFIND"))
			ctl = new CtlStockFind(context, formMgr, this);
		else if (classType.equals("LOTTIE"))
			ctl = new CtlLottie(context, formMgr, this);
		else if (classType.equals("SLIDER"))
			ctl = new CtlSlider(context, formMgr, this);
		else if (classType.equals("TRADINGVIEW"))
			ctl = new CtlTradingView(context, formMgr, this);

		return ctl;
	}

	public void deleteControl(ConnectionControl ctl)
	{
		// Removes the entry by name and detaches the view. When layerView is null only the map
		// changes.
		controlMap.remove(ctl.getCtlName());
		if (layerView != null)
			layerView.removeView((View) ctl);
	}

	@Override
	public void destroy()
	{
		super.destroy();
	}

	/**
	 * 롱 클릭 리스너 등록
	 */
	public void enableLongClickDetection()
	{
		// Grids and data cards get row-level listeners on their inner lists. The seven types in
		// the middle branch go through attachLongClickAndTouch, and every other View control goes
		// through attachLongClickDetector. Controls that are not Views are skipped. Children that
		// are not ControlManagers are not visited.
		if (controlMap != null && !controlMap.isEmpty())
		{
			for (ConnectionControl l_ctl : controlMap.values())
			{
				if (!(l_ctl instanceof View))
					continue;

				if (l_ctl instanceof CtlGrid)
				{
					CtlGrid l_Grid = (CtlGrid) l_ctl;
					addRowLongClickListener(l_Grid.getBodyList(), l_Grid);
				}
				else if (l_ctl instanceof CtlDataCard)
				{
					CtlDataCard l_DataCard = (CtlDataCard) l_ctl;
					addRowLongClickListener(l_DataCard.getCardListView(), l_DataCard);
				}
				else if (l_ctl instanceof CtlEditText || l_ctl instanceof CtlButton || l_ctl instanceof CtlWebView || l_ctl instanceof CtlGesture
						|| l_ctl instanceof CtlSlider || l_ctl instanceof CtlChart || l_ctl instanceof CtlChartEx)
					attachLongClickAndTouch((View) l_ctl, l_ctl);
				else
					attachLongClickDetector((View) l_ctl, l_ctl);
			}
		}

		if (children != null && !children.isEmpty())
		{
			for (ControlContainerBase base : children)
			{
				if (base instanceof ControlManager)
					((ControlManager) base).enableLongClickDetection();
			}
		}
	}

	@Override
	public String getCtlProp(String ctlName, String propName)
	{
		return super.getCtlProp(ctlName, propName);
	}

	@Override
	public String getCtlPropEx(String ctlName, String propName, String index)
	{
		return super.getCtlPropEx(ctlName, propName, index);
	}

	/**
	 * The stored form manager must be a FormManager for this cast to succeed.
	 */
	public FormManager getFormManager()
	{
		return (FormManager) formManager;
	}

	public ControlManager getParentControlManager() {
		// parentManager must be a ControlManager or null for this cast to succeed.
		return (ControlManager) parentManager;
	}

	@Override
	public String getPropGraph(String ctlName, String rowIdx, String colIdx)
	{
		// Stays empty when the named control exists but is not a GRAPH; the type check ignores
		// case.
		String retValue = "";

		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("GRAPH"))
			{
				CtlGraph ctlGraph = (CtlGraph) ctl;
				retValue = ctlGraph.getPropGraph(rowIdx, colIdx);
			}
		}
		else
		{
			// A name not found among this manager's own controls is searched in the child
			// managers, and the found child is then asked about the rest of the dotted name (childPath) rather than the
			// original name. If no child matches, the empty string is returned.
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retValue = retControlMgr.getPropGraph(childPath, rowIdx, colIdx);
		}

		return retValue;
	}

	@Override
	public String getPropGridCell(String ctlName, String propName, String rowIdx, int idLevel)
	{
		// Only a control whose type is exactly GRID, ignoring case, is read here. A GRIDINTR
		// control with this name returns the empty string.
		String retValue = "";

		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("GRID"))
			{
				CtlGrid ctlGrid = (CtlGrid) ctl;
				retValue = ctlGrid.getPropGridCell(propName, rowIdx, idLevel);
			}
		}
		else
		{
			// The same name delegation as getPropGraph: the child is given childPath, not ctlName.
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retValue = retControlMgr.getPropGridCell(childPath, propName, rowIdx, idLevel);
		}

		return retValue;
	}

	@Override
	public String getPropGridCol(String ctlName, String propName, int colIdx)
	{
		// Same pattern as getPropGridCell, but for a column property addressed by an int index.
		String retValue = "";

		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("GRID"))
			{
				CtlGrid ctlGrid = (CtlGrid) ctl;
				retValue = ctlGrid.getPropGridCol(propName, colIdx);
			}
		}
		else
		{
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retValue = retControlMgr.getPropGridCol(childPath, propName, colIdx);
		}

		return retValue;
	}

	@Override
	public String getPropTable(String ctlName, String propName, int rowIdx, int colIdx)
	{
		String retValue = "";

		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			// TABLE and HOGATABLE controls are both handled through CtlTable.
			if (ctlType.equalsIgnoreCase("TABLE") || ctlType.equalsIgnoreCase("HOGATABLE"))
			{
				CtlTable ctlTable = (CtlTable) ctl;
				retValue = ctlTable.getPropTable(propName, rowIdx, colIdx);
			}
		}
		else
		{
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retValue = retControlMgr.getPropTable(childPath, propName, rowIdx, colIdx);
		}

		return retValue;
	}

	@Override
	public void initAfterCreate()
	{
		// The other controls are initialized in controlMap's iteration order, and the held-back
		// controls then run in the order they were collected.
		ArrayList<ConnectionControl> tempList = new ArrayList<>();

		//Control ID 가 38 인 Control 은 따로 모아 둔다.
		for (ConnectionControl connectionControl : controlMap.values())
		{
			if (connectionControl.getControlID() == 38)
				tempList.add(connectionControl);
			else
				connectionControl.initAfterCreate();
		}

		//모아 둔 Control 을 가장 나중에 초기화하도록 한다.
		for (ConnectionControl parent : tempList)
			parent.initAfterCreate();

		// Long-press detection is enabled only when the NetSession test flag is set and the
		// "test.debugmode" setting parses to 1. A missing setting defaults to "0", so it stays
		// off.
		if (NetSession.ms_isFormdeTest && ResizeUtil.getSafeInt(AppConfig.getEnvData("test.debugmode", "0")) == 1)
		{
			//롱 클릭 리스너 등록
			enableLongClickDetection();
		}
	}

	@Override
	public void initDone()
	{
		super.initDone();
	}

	@Override
	public void makeControl(TBXML tbxml, String ctlName, TBXML.TBXMLElement element)
	{
		try
		{
			// Any exception from the base method is logged as a warning and swallowed, so the
			// caller sees a normal return.
			super.makeControl(tbxml, ctlName, element);
		}
		catch (Exception e)
		{
			AppLogger.w(logTag, "=== makeControl Exception [" + e + "]");
		}
	}

	/**
	 * Master 종목명 정보 로딩이 끝났음을 알린다.
	 */
	public void onFinishMasterLoad()
	{
		// Only ITEMCODE controls are notified, and each child manager is then notified in turn.
		for (ConnectionControl connectionControl : controlMap.values())
		{
			String ctlType = connectionControl.getControlType();
			if (ctlType.equals("ITEMCODE"))
			{
				CtlItemCode ctlItem = (CtlItemCode) connectionControl;
				ctlItem.onFinishMasterLoad();
			}
		}

		int childCount = children.size();
		for (int i = 0; i < childCount; i++)
		{
			ControlManager control = (ControlManager) children.get(i);
			control.onFinishMasterLoad();
		}
	}

	@Override
	public void openConfigDialog(String ctlName)
	{
		// Only CHART and CHARTEX controls open a dialog. A found control of any other type, or a
		// name that no child resolves, does nothing.
		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("CHART"))
			{
				CtlChart ctlChart = (CtlChart) ctl;
				ctlChart.openConfigDialog();
			}
			else if (ctlType.equalsIgnoreCase("CHARTEX"))
			{
				CtlChartEx ctlChartEx = (CtlChartEx) ctl;
				ctlChartEx.openConfigDialog();
			}
		}
		else
		{
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retControlMgr.openConfigDialog(childPath);
		}
	}

	@Override
	public void reloaded()
	{
		super.reloaded();
	}

	public void removeControlAll()
	{
		// Views are detached before the map is cleared. Child managers and their controls are left
		// as they are.
		for (ConnectionControl ctl : controlMap.values())
		{
			if (layerView != null)
				layerView.removeView((View) ctl);
		}
		controlMap.clear();
	}

	public void removeFromTabAndLinkForm()
	{
		String ctlType;
		ConnectionControl ctl;

		// The matches are collected first because deleteControl removes entries from controlMap.
		// Deleting inside this loop would change the map while its values are being iterated.
		ArrayList<ConnectionControl> ctlList = new ArrayList<>();
		for (Object o : controlMap.values())
		{
			ctl = (ConnectionControl) o;
			ctlType = ctl.getControlType();
			if ("FORMTAB".equals(ctlType) || "LINKFORM".equals(ctlType))
			{
				ctlList.add(ctl);
			}
		}

		for (int i = 0; i < ctlList.size(); i++)
		{
			ctl = ctlList.get(i);
			deleteControl(ctl);
		}
	}

	public void resetLayout()
	{
		// A View control is recalculated only when its layout params are
		// FixedLayout.FixedLayoutParams. Controls that are not Views are always recalculated.
		for (ConnectionControl connectionControl : controlMap.values())
		{
			if (connectionControl instanceof View)
			{
				View view = (View) connectionControl;
				if (view.getLayoutParams() instanceof FixedLayout.FixedLayoutParams)
					connectionControl.recalcLayout();
			}
			else
				connectionControl.recalcLayout();
		}
	}

	/**
	 * 모든 Control 에게 메시지를 전송한다.
	 * 해당 Control 에서 메시지를 처리하도록 한다.
	 *
	 * @param message 메시지
	 * @param key     키
	 * @param value   값
	 */
	public void sendMessageToAllControls(String message, String key, String value)
	{
		// The message goes to this manager's controls first and then down each child's tree.
		for (ConnectionControl connectionControl : controlMap.values())
		{
			connectionControl.procMessage(message, key, value);
		}

		int childCount = children.size();
		for (int i = 0; i < childCount; i++)
		{
			ControlManager control = (ControlManager) children.get(i);
			control.sendMessageToAllControls(message, key, value);
		}
	}

	public void setContainerLayout(LAYOUT layout)
	{
		// Only the device width and height are taken from the layout.
		layoutManager.setOriginalDevSize(layout.m_nDevWidth, layout.m_nDevHeight);
	}

	@Override
	public void setControlInfo(TBXML tbxml, TBXML.TBXMLElement element)
	{
		try
		{
			// Exceptions are swallowed and logged the same way as in makeControl, with the same
			// message text.
			super.setControlInfo(tbxml, element);
		}
		catch (Exception e)
		{
			AppLogger.w(logTag, "=== makeControl Exception [" + e + "]");
		}
	}

	@Override
	public void setCtlProp(String ctlName, String propName, String propValue)
	{
		super.setCtlProp(ctlName, propName, propValue);
	}

	public void setCtlPropAll(String propName, String value)
	{
		// Sets the same property on every control in this manager and in every descendant manager.
		for (ConnectionControl connectionControl : controlMap.values())
		{
			connectionControl.setProperty(propName, value);
		}

		int childCount = children.size();
		for (int i = 0; i < childCount; i++)
		{
			ControlManager control = (ControlManager) children.get(i);
			control.setCtlPropAll(propName, value);
		}
	}

	@Override
	public void setCtlPropEx(String ctlName, String propName, String index, String propValue)
	{
		super.setCtlPropEx(ctlName, propName, index, propValue);
	}

	@Override
	public void setPropGraph(String ctlName, String propName, String rowIdx, String value)
	{
		// Nothing happens when the control is not a GRAPH or when no child resolves the name.
		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("GRAPH"))
			{
				CtlGraph ctlGraph = (CtlGraph) ctl;
				ctlGraph.setPropGraph(propName, rowIdx, value);
			}
		}
		else
		{
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retControlMgr.setPropGraph(childPath, propName, rowIdx, value);
		}
	}

	@Override
	public void setPropGridCell(String ctlName, String propName, String rowIdx, int idLevel, String value)
	{
		// A write to a GRIDINTR control is ignored here, just as the matching read returns the
		// empty string.
		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("GRID"))
			{
				CtlGrid ctlGrid = (CtlGrid) ctl;
				ctlGrid.setPropGridCell(propName, rowIdx, idLevel, value);
			}
		}
		else
		{
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retControlMgr.setPropGridCell(childPath, propName, rowIdx, idLevel, value);
		}
	}

	@Override
	public void setPropGridCol(String ctlName, String propName, int colIdx, String value)
	{
		// Same routing as setPropGridCell, with the value applied to a column index.
		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("GRID"))
			{
				CtlGrid ctlGrid = (CtlGrid) ctl;
				ctlGrid.setPropGridCol(propName, colIdx, value);
			}
		}
		else
		{
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retControlMgr.setPropGridCol(childPath, propName, colIdx, value);
		}
	}

	@Override
	public void setPropTable(String ctlName, String propName, int rowIdx, int colIdx, String value)
	{
		// As with the read, TABLE and HOGATABLE controls are both written through CtlTable.
		ConnectionControl ctl = controlMap.get(ctlName);
		if (ctl != null)
		{
			String ctlType = ctl.getControlType();
			if (ctlType.equalsIgnoreCase("TABLE") || ctlType.equalsIgnoreCase("HOGATABLE"))
			{
				CtlTable ctlTable = (CtlTable) ctl;
				ctlTable.setPropTable(propName, rowIdx, colIdx, value);
			}
		}
		else
		{
			ControlManager retControlMgr = (ControlManager) getFindChildManager(ctlName);
			if (retControlMgr != null)
				retControlMgr.setPropTable(childPath, propName, rowIdx, colIdx, value);
		}
	}

	public void resetLayout(int viewWidth, int viewHeight)
	{
		// The original size is recomputed on every call. The controls are laid out again only when
		// setCurrentSize returns true.
		layoutManager.caluateOriginalSize();
		if (layoutManager.setCurrentSize(viewWidth, viewHeight))
			resetLayout();
	}
}

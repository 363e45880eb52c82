/*
 * Binds a grid to one watch group and keeps per-row profit figures and colours in step with
 * incoming data. setIntrGroup builds one row per group item: memo rows carry their text, and other
 * rows get the item code plus average price and balance quantity for markets J, Q and W. m_arrMemo
 * records which memo row each list position falls under, and doIntrScrollEvent uses it to show
 * that memo in a floating top TextView. Logical slots (CELLID_*) must be mapped to body cells
 * through setCellId before data arrives, because every calculation finds its cells through
 * getCell. Full updates go through updateOutputData, which recomputes every row and both totals
 * and then recolours names; real-time updates recalculate only the touched row.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanvatix.engine.form.FixedLayout;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.WatchItem;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.KeypadUtils;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataRow;
import com.cyvera.corelib.control.intr.IntrAdapter;
import com.cyvera.corelib.form.FormManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CtlGridIntr extends CtlGrid {

	/**
	 * Slot indices for setCellId, getCell and getCellid; any value from 0 to CELLID_LEN - 1 fits
	 * the two mapping arrays.
	 */
	public static final int CELLID_UPDATEKEY	= 0;
	public static final int CELLID_ITEMNAME		= 1;
	public static final int CELLID_CURPRICE		= 2;
	public static final int CELLID_SELLPRICE	= 3;
	public static final int CELLID_SELLVOLUMN 	= 4;
	public static final int CELLID_GAINLOSS		= 5;
	public static final int CELLID_EARNRATIO	= 6;
	public static final int CELLID_ALERT		= 7;
	public static final int CELLID_MANAGE		= 8;
	public static final int CELLID_CHANGESIGN	= 10;
	public static final int CELLID_CHANGERATE	= 11;
	public static final int CELLID_BUYMONEY		= 12;
	public static final int CELLID_REALKEY		= 50;
	public static final int CELLID_LEN			= 60;
	
	/**
	 * Running totals rebuilt by calcBalanceData() and adjusted row by row by the four-argument
	 * calcBalanceData; read back as text through getSumProfit and getSumAmount.
	 */
	private double sumGainLoss	= 0;
	private double sumAmount	= 0;
	
	private final String GROUPKEY_HIS					= "H0";
	/**
	 * Category type stored by setCurGroupKeyWithType; -1 until that is called.
	 */
	int curCType = -1;
	/**
	 * Parallel arrays indexed by slot. setCellId resolves the grid cell once, when the slot is
	 * mapped, and getCell only returns that stored cell.
	 */
	String[] m_arrMappingCellId = new String[CELLID_LEN];
	GridCell[] m_arrMappingCell = new GridCell[CELLID_LEN];
	/**
	 * m_isCalcPriceAttr gates calcPriceAttr on real-time updates; m_isWarning chooses which
	 * colouring branch updateWarningItem takes.
	 */
	public boolean	m_isCalcPriceAttr = false;
	public boolean	m_isWarning = false;
	
	// for each list row, the index of the memo row it belongs to (-1 if none)
	ArrayList<Integer> m_arrMemo = new ArrayList<Integer>();
	/**
	 * Group currently shown; while it is null, setKeyData and doIntrScrollEvent do nothing beyond
	 * hiding the top memo.
	 */
	public WatchGroup m_IntrInfo = null;
	
	public CtlGridIntr( Context context, FormManager controlMgr, ControlManager geneManager) {
		super( context, controlMgr, geneManager );
		m_isGridIntr = true;
	}
	
	public static void createScriptMap(){
		// Registers control type 8 under the script name GRIDINTR, with the warning property
		// routed to setWarning and five callable functions.
		ControlDescriptor ctOld = new ControlDescriptor(8, "GRIDINTR", CtlGridIntr.class);
		createGridScriptMap(ctOld);
		
		ctOld.addProperty("warning", null, "setWarning");
		
		ctOld.addFunction( "setCellId", "V", "IS" );
		ctOld.addFunction( "setIntrGroup", "V", "S" );
		ctOld.addFunction("setCalcPriceAttr", "V", "B");
		ctOld.addFunction("getSumProfit", "S", "V");
		ctOld.addFunction("getSumAmount", "S", "V");		
	}
	
	static{
		// Maps the warning property to setWarning(String) by reflection; a lookup failure is only
		// printed.
		try{
   			m_SetFuncMap.put("warning", 	   	    	  CtlGridIntr.class.getMethod("setWarning", 			new Class[]{String.class}));
   		}catch (Exception e) { e.printStackTrace(); 	} 
	}
	
	@Override
	public int getControlID() {
		return 8;
	}
	
	@Override
	public void createAdapter() {
		m_oAdapter = new IntrAdapter( this, m_oDataMgr, m_iScrollListener );
	}
	
	public IntrAdapter getAdapter() {
		return (IntrAdapter) m_oAdapter;
	}
	
	@Override
	public void initAfterCreate() {
		// The base class runs first so layout params and header info exist; updateTopMemoLayout
		// does nothing until the top memo has been created.
		super.initAfterCreate();
		updateTopMemoLayout();
	}
	
	public int getCurCategoryType() {
		return curCType;
	}
	
	public void setCurGroupKeyWithType(int type, String groupKey) 
	{
		// Only the type is kept. Clearing the memo map makes every later scroll index fall out of
		// range, which hides the top memo.
		curCType = type;
		try {
			m_arrMemo.clear();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For a non-memo item with the key slot mapped, writes the item code into the key cell, flags
	 * it as changed and returns. When the group reports empty names, each blank item name is
	 * filled from the name cell whose data equals that item's code. Memo rows and rows whose key
	 * slot is unmapped fall through and create the top memo lazily.
	 */
	public void setKeyData(GridDataRow datas, int index) {
		// An index past the group's item count is ignored.
		if(m_IntrInfo==null || index>= m_IntrInfo.getItems().size()) return;
		WatchItem item = m_IntrInfo.getItems().get(index);
		if(item==null)	return;
		boolean memo = item.isMemo();
		datas.setMemo(memo);
		if(memo)	
			datas.setMemoData(item.getMemo());

		if( !memo ) {
			if(getCellid(CtlGridIntr.CELLID_UPDATEKEY) != null){
				GridDataCell codeCell = datas.getDataCell(getCell(CtlGridIntr.CELLID_UPDATEKEY));
				if(codeCell != null){
					codeCell.setChangedData(true);
					codeCell.setData(item.getCode());
					if(getCellid(CtlGridIntr.CELLID_ITEMNAME) != null){
						GridDataCell nameCell = datas.getDataCell(getCell(CtlGridIntr.CELLID_ITEMNAME));
						if(nameCell != null){
							if(m_IntrInfo != null && m_IntrInfo.getNameEmpty()){
								ArrayList<WatchItem> items = m_IntrInfo.getItems();
								for(WatchItem stItz : items){
									if(!stItz.isMemo()){
										if(stItz.getName().trim().isEmpty()){
											if(nameCell.getData().equals(stItz.getCode())){
												stItz.setName(nameCell.getName());
											}
										}
									}
								}
							}
						}				
					}
				}
				return;
			}
		}
		if(m_oTopMemo==null){
			createTopMemo();
		}
	}
	
	@Override
	public void setUpdateOutputData(GridDataRow datas, int idx) {
		setKeyData(datas, idx);
	}
	
	public void calcRealBalance(GridDataRow datas){
		// Needs both volume and sell price to be non-empty. The current price may be empty, in
		// which case the four-argument call only blanks the gain and ratio cells.
		GridCell gridCell = getCell( CtlGridIntr.CELLID_SELLVOLUMN );
		GridCell priceCell = getCell( CtlGridIntr.CELLID_SELLPRICE );
		GridCell curwonCell = getCell( CtlGridIntr.CELLID_CURPRICE );
		if ( gridCell != null && priceCell != null && curwonCell != null ) {
			String strBuyCount = datas.getData(gridCell);
			if ( strBuyCount == null || strBuyCount.length() == 0 ) return;
			String strBuyCost = datas.getData(priceCell);
			if ( strBuyCost == null || strBuyCost.length() == 0 ) return;
			String strCurStockCost = datas.getData(curwonCell);
			
			calcBalanceData(strCurStockCost, strBuyCount, strBuyCost, datas);
		}
	}
	
	@Override
	public boolean updateOutputData(ControlData control) {
		// Returns false and touches nothing while data is ignored. Order matters: the base loads
		// the rows, the names flag is cleared so setKeyData stops rewriting names, the totals are
		// rebuilt, and then the names are recoloured.
		if( m_isIgnoreData ) return false;
		super.updateOutputData(control);
		if(m_IntrInfo!=null)	m_IntrInfo.setNameEmpty( false );
		calcBalanceData();	
		updateWarningItem();
		
		return true;
	}
	
	@Override
	public void setUpdateRealData(GridDataRow datas){
		calcRealBalance(datas);
		if(m_isCalcPriceAttr){
			calcPriceAttr(datas);
		}
	}
	
	public void calcPriceAttr(GridDataRow datas){
    	int iAttr;
    	GridCell signCell = getCell(CELLID_CHANGESIGN);
    	GridCell curPriceCell = getCell(CELLID_CURPRICE);
    	GridCell rateCell = getCell(CELLID_CHANGERATE);
    	if(signCell==null)	return;
		GridDataCell dcChange = datas.getDataCell(signCell);
		if( dcChange == null )
			return;
		// colour attribute of the change sign, also applied to price and rate cells
		switch(KeypadUtils.getStateFluct(dcChange.getSign()))
		{
			case 1 :
			case 2 : iAttr = 51; break;			
			case 4 : 
			case 5 :  iAttr = 50; break;			
			case 3 : 
			default : iAttr = 52;
					  
		}
		dcChange.setAttrData((byte)iAttr);
		
		// The same local is reused, so the price and rate cells get exactly the attribute chosen
		// for the sign.
		dcChange = datas.getDataCell(curPriceCell);
		if( dcChange != null )
			dcChange.setAttrData((byte)iAttr);
		dcChange = datas.getDataCell(rateCell);
		if( dcChange != null )
			dcChange.setAttrData((byte)iAttr);
	}
	
	public void setCalcPriceAttr(boolean flag){
		m_isCalcPriceAttr = flag;
	}

	@Override
	public void destroy() {
		super.destroy();
		m_arrMappingCellId = null;
		m_arrMappingCell = null;
		if(m_arrMemo != null){
			m_arrMemo.clear();
			m_arrMemo = null;
		}	
		
		m_IntrInfo = null;
	}
	
	public void setCellId(int nCellIndex, String sCellId) {
		// No range check: an index outside 0..59 throws ArrayIndexOutOfBoundsException.
		m_arrMappingCellId[nCellIndex] = sCellId;
		m_arrMappingCell[nCellIndex] = getBodyCellFromID(sCellId); 
	}

	public GridCell getCell(int nCellIndex){
		return m_arrMappingCell[nCellIndex];
	}
	
	public String getCellData(GridCell cell, int nRow){
		int iCount = m_oDataMgr.getSize();
		// Rows outside 0..size-1 yield an empty string instead of throwing.
		if( nRow >= 0 && nRow < iCount )
			return m_oDataMgr.getData(nRow).getData(cell);
		return "";
	}
	
	public String getCellid(int nCellIndex){
		return m_arrMappingCellId[nCellIndex];
	}
	
	private void createTopMemo() {
		// Created hidden and added as a child; the freeze layout is then brought to the front so
		// it still draws above the memo.
		m_oTopMemo = new TextView(getContext());

		m_oTopMemo.setPadding(m_oFormMgr.calcResize(17, 1), 
						m_oFormMgr.calcResize(7, 0), 0, 
						m_oFormMgr.calcResize(7, 0) );
		
		m_oTopMemo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		m_oTopMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize( GraphConstants.TABLET_MODE ? -3 : 1 ));
		m_oTopMemo.setTypeface(FontUtil.getFont());
		m_oTopMemo.setBackgroundColor(m_oFormMgr.getColor(40));
		m_oTopMemo.setTextColor(m_oFormMgr.getColor(63));
		m_oTopMemo.setVisibility(View.GONE);
		addView(m_oTopMemo);
		
		if (m_oFreezeLayout != null)
			m_oFreezeLayout.bringToFront();
		
		updateTopMemoLayout();		
	}
	
	private void updateTopMemoLayout() {
		if (m_oTopMemo != null) {
			int nWidth = getLayoutParams().width;
			int nHeiht = 0;
			
			// With a top header, the memo takes the header's height and is pushed down by that
			// same amount; without one, it gets a fixed scaled height (33 on tablet, 47 otherwise)
			// at the very top.
			if(m_oInfoDefault.isUseTopHeader())
			{
				nHeiht = m_oInfoCol.getSumHeight(0);
			}
			else
			{
				nHeiht = m_oFormMgr.calcResize(GraphConstants.TABLET_MODE ? 33 : 47, 0);
			}
				
			FixedLayout.FixedLayoutParams a_oLayoutParams = new FixedLayout.FixedLayoutParams(nWidth, nHeiht);			
			if(m_oInfoDefault.isUseTopHeader())
			{
				a_oLayoutParams.setMargins(0, nHeiht, 0, 0);
			}
			else
			{
				a_oLayoutParams.setMargins(0, 0, 0, 0);
			}
			
			m_oTopMemo.setLayoutParams(a_oLayoutParams);
		}
	}
	
	// shows the memo of the group the first visible row belongs to
	@Override
	public void doIntrScrollEvent(int oFirstVisisableItem) {
		// m_arrMemo maps the first visible position to its memo row; a negative entry means no
		// memo, so the overlay is hidden. At position 0 the overlay also stays hidden while the
		// first row sits at top 0. When the item is not a memo, the overlay's current state is
		// left unchanged.
		if (m_oTopMemo != null && oFirstVisisableItem>=0 && oFirstVisisableItem<m_arrMemo.size() && m_IntrInfo!=null){
			int dataIdx = m_arrMemo.get(oFirstVisisableItem);
			if (dataIdx<0) {				
				if (m_oTopMemo != null)
					m_oTopMemo.setVisibility(View.GONE);
				return;
			}
			if(m_IntrInfo.getItems().size()>dataIdx)
			{
				WatchItem item=m_IntrInfo.getItems().get(dataIdx);
				if (oFirstVisisableItem==0) {
					View view0 = getLayoutRow(0);
					if (view0==null || view0.getTop()==0) {
						m_oTopMemo.setVisibility(View.GONE);
						return;
					}
				}
				if (item.isMemo() && m_arrMappingCellId[CELLID_UPDATEKEY]!=null) {
					m_oTopMemo.setVisibility(View.VISIBLE);
					m_oTopMemo.setText(item.getMemo());
				}
			}

		}
		else {
			if (m_oTopMemo != null)
				m_oTopMemo.setVisibility(View.GONE);
		}
	}
	
	public String getSumProfit(){
		// new BigDecimal(double) prints the exact binary value, so new BigDecimal(0.1) gives
		// 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
		return new BigDecimal(sumGainLoss).toString();
	}
	public String getSumAmount(){
		return new BigDecimal(sumAmount).toString();
	}	
	
	public void calcBalanceData()
	{
		GridCell volCell = getCell(CELLID_SELLVOLUMN);
		GridCell priceCell = getCell(CELLID_SELLPRICE);
		GridCell curPriceCell = getCell(CELLID_CURPRICE);
		// Without volume, sell price and current price cells, the totals are left untouched.
		if( volCell == null || priceCell == null || curPriceCell == null )
			return;		
		
		sumGainLoss = 0;
		sumAmount = 0;

		GridCell gainCell = getCell(CELLID_GAINLOSS);
		GridDataRow row = null;
		int iCount = m_oDataMgr.getSize();
		for( int i=0; i < iCount; i++ ) {
			row = m_oDataMgr.getData(i);
			String volCellData = row.getData(volCell);
			String sellPriceCellData = row.getData(priceCell);
			String oldGainLoss = row.getData(gainCell);
			
			calcBalanceData(row.getData(curPriceCell), volCellData, sellPriceCellData, row);
			// Each row's call adds its new yield minus its old gain, and this line adds the old
			// gain back, so the total ends as the sum of new yields. For example, an old gain of
			// 100 and a new yield of 150 give +50 here plus 100, for 150 in total. When the old
			// gain is empty, the call alone adds 150.
			if( oldGainLoss.length() > 0 && row.getData(gainCell).length() > 0 )
				sumGainLoss += Double.valueOf(oldGainLoss);
		}
	}
	
	public void calcBalanceData(String akdata, String maedaroldata, String cerdata, GridDataRow datas){
		double dCurStockCost = 0;
		String strCurBalance = datas.getData(getCell(CELLID_GAINLOSS));
		double dCurBalance = 0;
		// Gain and ratio are blanked first, so a row with a missing or zero input ends up blank,
		// not stale.
		datas.setData( getCell(CELLID_GAINLOSS), "", true);
		datas.setData( getCell(CELLID_EARNRATIO), "", true);
		if( akdata != null && akdata.equals("") == false && 
			maedaroldata != null && maedaroldata.equals("") == false &&
			cerdata != null && cerdata.equals("") == false )	{
			if ( strCurBalance.equals("") == false ) {
				dCurBalance = Double.valueOf(strCurBalance);
			}
			// Inputs are current price, quantity and buy price; non-numeric text throws
			// NumberFormatException. Example: price 12000, buy 10000, quantity 5 gives yield
			// 10000, ratio 20 and buy money 50000. A quantity of -5 gives yield -10000 and ratio
			// -20.
			dCurStockCost = Double.valueOf(akdata).doubleValue();
			double dBuyPrice = Double.valueOf(cerdata).doubleValue();
			double dBuyCount = Double.valueOf(maedaroldata).doubleValue();
			if( dCurStockCost != 0 && dBuyCount != 0 && dBuyPrice != 0 ) {
				double dYield = (dCurStockCost - dBuyPrice) * dBuyCount;
				// Subtracting the row's previous gain lets repeated real-time updates replace that
				// row's share of the total instead of adding to it again.
				sumGainLoss = sumGainLoss + dYield - dCurBalance;
				
				BigDecimal inputVal = new BigDecimal(dYield);
				datas.setData( getCell(CELLID_GAINLOSS), inputVal.toString(), true);
				double dEarnRatio = (dCurStockCost - dBuyPrice)/dBuyPrice*100;
				if(dBuyCount<0)     dEarnRatio = dEarnRatio * (-1);
				datas.setData( getCell(CELLID_EARNRATIO), String.valueOf(dEarnRatio), true);
				
				double dBuyMoney = dBuyPrice * dBuyCount;
				inputVal = new BigDecimal(dBuyMoney);
				datas.setData( getCell(CELLID_BUYMONEY), inputVal.toString(), true);
				// With a previous gain G, this adds yield - G; with no previous gain, avgBuyPrice
				// is 0 and the line adds current price times quantity. Example: price 12000,
				// quantity 5 and G = 0 add 60000, while G = 10000 gives an average of 12000 and
				// adds 0.
				double avgBuyPrice = dCurBalance != 0 ? (dBuyPrice + dCurBalance / dBuyCount) : 0;
				sumAmount = sumAmount + (dCurStockCost-avgBuyPrice)*dBuyCount;
			}
		}
	}
	
	public void preUpdateTablet(int updateCount)
	{
		// The memo map is cleared before rows are resized, so scroll events cannot read stale
		// group indices.
		m_arrMemo.clear();
		m_oDataMgr.setClearRowCount(updateCount, false);
		setFreezeData();
		m_oBodyList.setSelectionAfterHeaderView();
		m_oAdapter.notifyItemChanged();
	}
	
	public void setDataClear(){
		// Does nothing while data is ignored. The list is refreshed only when rows actually
		// existed.
		if( m_isIgnoreData ) return;
		m_IntrInfo = null;
		
		if(m_arrMemo != null)
			m_arrMemo.clear();
		if(m_oDataMgr != null && m_oDataMgr.getSize() >0){
			m_oDataMgr.setRowCount(0);
			thinNotifyBodyList();
		}
	}
	
	public void updateWarningItem(){
		GridCell nameCell = getCell(CELLID_ITEMNAME);
		if(nameCell==null)	return;
		
		int size = m_oDataMgr.getSize();
		// With warnings off, every row's name colour is reset to the name cell's default.
		if(m_isWarning==false){		
			for(int i=0; i<size; i++){
    			GridDataRow  dataRow = m_oDataMgr.getData(i);
    			GridDataCell dataCell = dataRow.getDataCell(nameCell);
    			dataCell.setFgColor(nameCell.getFgColor());
    		}
		}
		else{			
			GridCell warnCell = getCell(CELLID_MANAGE);	
			GridCell alertCell = getCell(CELLID_ALERT);			
			// Colour precedence: a manage flag of "1" gives 77; otherwise status 1 or 3 gives 78,
			// status 2, 4 or 5 gives 79, and anything else keeps the default.
			if(alertCell==null)	return;
			for(int i=0; i<size; i++){
    			GridDataRow  dataRow = m_oDataMgr.getData(i);
    			String strManage = dataRow.getData(warnCell);
    			String strStatus = dataRow.getData(alertCell);
    			
    			GridDataCell dataCell = dataRow.getDataCell(nameCell);
    			if(strManage.equals("1")){
    				dataCell.setFgColor("77");
    			}
    			else{
    				if(strStatus.equals("1")||strStatus.equals("3")){
    					dataCell.setFgColor("78");
    				}
    				else{
    					if(strStatus.equals("2")||strStatus.equals("4")||strStatus.equals("5")){
        					dataCell.setFgColor("79");
        				}
    					else
    						dataCell.setFgColor(nameCell.getFgColor());
    				}    				
    			}
    		}
		}
	}
	
	@Override
	public void updateGridLayouts() 
	{
		super.updateGridLayouts();
		updateTopMemoLayout();
	}
	
	public void setWarning(String strWrng){
		// Only "1" turns warnings on. Rows are recoloured and the list is notified immediately.
		m_isWarning = strWrng.equals("1");
		updateWarningItem();
		thinNotifyDataSetChanged();
	}
	
    public void setIntrGroup(String intrGroup) {
    	// Rebuilds all rows from the named group; a group the manager does not know leaves the
    	// grid empty.
    	m_IntrInfo = WatchListManager.get().getGroup(intrGroup);
    	// An unknown group empties the grid and refreshes the list.
    	if(m_IntrInfo == null){
    		m_arrMemo.clear();
    		m_oDataMgr.setRowCount(0);
    		thinNotifyBodyList();
    		return;
    	}
		ArrayList<WatchItem> items = m_IntrInfo.getItems();
		int itemCnt = items.size();
		// Rows are resized and cleared to the item count before the memo map is rebuilt.
		m_oDataMgr.setClearRowCount(itemCnt, false);
		m_arrMemo.clear();

		if ( itemCnt == 0) {
			thinNotifyBodyList();
			return;
		}
    	WatchItem item;
    	GridDataRow gridDataRow;
    	int lastMemo = -1;
		for(int i=0; i<itemCnt; i++){
			gridDataRow = m_oDataMgr.getData(i);
			item = items.get(i);
			boolean memo = item.isMemo();
			gridDataRow.setMemo(memo);
			if(memo) {
				gridDataRow.setMemoData(item.getMemo());
				// Memo rows before the first map entry are not recorded. Example: items [memo,
				// stock, stock, memo, stock] give m_arrMemo [0, 0, 3, 3].
				if (m_arrMemo.size()>0)   m_arrMemo.add(i);
				lastMemo = i;
			}
			else{
				m_arrMemo.add(lastMemo);
				
				String strCurCode = item.getMarket();
				String strAvgPrice = "";
				String strBalanceQty = "";
				// Only markets J, Q and W load average price and balance quantity, with commas
				// stripped ("1,234" becomes "1234"). Other markets get empty strings, so the
				// balance calculation skips them.
				if(strCurCode.equals("J") || strCurCode.equals("Q") || strCurCode.equals("W")){
					strAvgPrice = item.getAvgPrice()!=null ? item.getAvgPrice().replaceAll(",", "").trim() : "";
					strBalanceQty = item.getBalanceQty()!=null ? item.getBalanceQty().replaceAll(",", "").trim() : "";
				}
				
				gridDataRow.setData(m_arrMappingCell[CtlGridIntr.CELLID_UPDATEKEY] , item.getCode().trim(), true);
				gridDataRow.setData(m_arrMappingCell[CtlGridIntr.CELLID_SELLPRICE]  ,  strAvgPrice, true);
				gridDataRow.setData(m_arrMappingCell[CtlGridIntr.CELLID_SELLVOLUMN] , strBalanceQty, true);
				gridDataRow.setMarketData(m_arrMappingCell[CtlGridIntr.CELLID_ITEMNAME], strCurCode);						
			}
		}
		setFreezeData();
		m_oBodyList.setSelectionAfterHeaderView();
		thinNotifyBodyList();
    }    
}

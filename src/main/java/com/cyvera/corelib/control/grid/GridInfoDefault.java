/*
 * Default settings of a CtlGrid: colours, borders, frozen rows and columns, row counts, padding
 * and feature flags, each read back through a getter. setXMLAttribute maps one XML attribute name
 * to its string setter; string setters parse numbers with Integer.parseInt or valueOf, turn flags
 * on only for the exact string "1", and turn colour strings into ints through the form manager of
 * the grid. Typed setters store values directly. The constructor needs a grid whose form manager
 * is already set, since it reads three colours from it.
 */
package com.cyvera.corelib.control.grid;

import com.cyvera.corelib.control.CtlGrid;

public class GridInfoDefault
{
	private int			m_nBlockClr;
	private int			m_nBlockCnt						= 1;
	private String		m_sBorder						= "1";
	/**
	 * Kept as the raw string; no parsing happens in this class.
	 */
	private String		m_sCellBg						= "038:255255255";
	private int			m_nCursorColor;
	private int			m_nInlineColor;
	private int			m_nUseCursor;
	private String		m_sFirstSortCellId 				= "";
	private int			m_nFrozenRow 					= 0;
	private int			m_nFrozenCol 					= 0;
	private int			m_nMaxDataCount 				= 0;
	private boolean		m_isUseBlockClr 				= false;
	private int			m_nInitRowSel 					= 0;
	private boolean		m_isUseCustSave 				= false;
	private boolean		m_isUseRowDrag 					= false;
	private boolean		m_isUseColDrag 					= false;
	private boolean		m_isUseDataGroup 				= false;
	private boolean		m_isUseTopHeader 				= true;
	private boolean		m_isUseFootHeader 				= false;
	private int			m_nInitRowCount 				= 1;
	private String		m_sNextEventTR 					= "";
	private boolean		m_isInlineColor					= false;
	private int			m_nPaddingLeft					= 0;
	private int			m_nPaddingRight					= 0;
	private boolean		m_isUseColumnOrder				= false;
	private boolean		m_isFooterLastRow				= false;
	private int			m_nOutBorderColor;
	/**
	 * Public and read directly; set from the useemptymsg and emptytext attributes.
	 */
	public boolean		m_bEmptyMsgShow					= true;
	public String		m_sEmptyMsgText					= "";

	private CtlGrid m_oCtlGrid;

	/**
	 * The border, cursor and block colours start from the form manager's colour table; the other
	 * colours stay 0 until set.
	 */
	public GridInfoDefault( CtlGrid oParent )
	{
		m_oCtlGrid = oParent;
		m_nOutBorderColor = m_oCtlGrid.m_oFormMgr.getColor(17);
		m_nCursorColor = m_oCtlGrid.m_oFormMgr.getColor(87);
		m_nBlockClr = m_oCtlGrid.m_oFormMgr.getColor(51);
	}

	/**
	 * Clears only the string fields; after this the string getters return null.
	 */
	public void destroy(){
		m_sFirstSortCellId					= null;
		m_sNextEventTR						= null;
		m_sCellBg							= null;
		m_sBorder							= null;
	}

	public int getBlockClrInt()
	{
		return m_nBlockClr;
	}

	public int getBlockCnt()
	{
		return m_nBlockCnt;
	}

	public String getBorder()
	{
		return m_sBorder;
	}

	public String getCellBg()
	{
		return m_sCellBg;
	}

	public int getCursorColor()
	{
		return m_nCursorColor;
	}

	public int getCursorStyle()
	{
		return m_nUseCursor;
	}

	public String getFirstSortCellId(){
		return m_sFirstSortCellId;
	}

	public int getFrozenCol(){
		return m_nFrozenCol;
	}

	public int getFrozenRow(){
		return m_nFrozenRow;
	}

	public int getInitRowCount()
	{
		return m_nInitRowCount;
	}

	public int getInitRowSel()
	{
		return m_nInitRowSel;
	}

	public int getInlineColor()
	{
		return m_nInlineColor;
	}

	public int getMaxDataCount()
	{
		return m_nMaxDataCount;
	}


	public String getNextEventTR()
	{
		return m_sNextEventTR;
	}

	public int getOutBorderColor()
	{
		return m_nOutBorderColor;
	}

	public int getPaddingLeft()
	{
		return m_nPaddingLeft;
	}

	public int getPaddingRight()
	{
		return m_nPaddingRight;
	}

	public boolean isFooterLastRow(){
		return m_isFooterLastRow;
	}

	public boolean isInlineColor()
	{
		return m_isInlineColor;
	}

	public boolean isUseBlockClr()
	{
		return m_isUseBlockClr;
	}

	public boolean isUseColDrag(){
		return m_isUseColDrag;
	}

	public boolean isUseColumnOrder(){
		return m_isUseColumnOrder;
	}

	public boolean isUseCustSave(){

		return m_isUseCustSave;
	}

	public boolean isUseDataGroup(){
		return m_isUseDataGroup;
	}

	public boolean isUseFootHeader(){
		return m_isUseFootHeader;
	}

	public boolean isUseRowDrag(){
		return m_isUseRowDrag;
	}

	public boolean isUseTopHeader(){
		return m_isUseTopHeader;
	}

	/**
	 * Unlike the other colour setters, this one has no null or empty check.
	 */
	public void setBlockClr( String sClr )
	{
		m_nBlockClr = m_oCtlGrid.m_oFormMgr.makeColor( sClr );
	}

	/**
	 * Non-numeric text throws NumberFormatException, as in every setter that uses Integer.parseInt
	 * or Integer.valueOf.
	 */
	public void setBlockCnt( String sCnt )
	{
		m_nBlockCnt = Integer.parseInt( sCnt );
	}

	/**
	 * Null or empty input keeps the current border, which starts as "1".
	 */
	public void setBorder(String sValues){
		if( sValues != null )
		{
			if( !sValues.equals("") ) m_sBorder = sValues;
		}
	}

	public void setCellBg( String sBg )
	{
		m_sCellBg = sBg;
	}

	/**
	 * Only the exact string "1" gives true; "true" or "01" give false, and null throws.
	 */
	public void setColumnOrder( String sValue )
	{
		m_isUseColumnOrder = sValue.equals("1") ? true : false;
	}

	public void setCursorColor(String sValues){
		if( sValues != null )
		{
			if( !sValues.equals("") ) m_nCursorColor = m_oCtlGrid.m_oFormMgr.makeColor(sValues);
		}
	}

	/**
	 * An empty or null value keeps the previous style, which starts at 0.
	 */
	public void setCursorStyle( String sUse )
	{
		if( sUse != null )
		{
			if( !sUse.equals("") ) m_nUseCursor = Integer.valueOf(sUse);
		}
	}

	public void setEmptyMsgShow( String sUse )
	{
		m_bEmptyMsgShow = sUse.equals("1") ? true : false;
	}

	/**
	 * Turns each literal backslash followed by n into a real line break, so "Line1\nLine2" as
	 * typed in the XML shows on two lines.
	 */
	public void setEmptyMsgText( String sValues )
	{
		m_sEmptyMsgText = sValues.replace("\\n", "\n");
	}

	public void setFirstSortCellId(String sId){
		m_sFirstSortCellId = sId;
	}

	public void setFooterLastRow( String sValue )
	{
		m_isFooterLastRow = sValue.equals("1") ? true : false;
	}

	public void setFrozenCol( String sCol )
	{
		m_nFrozenCol = Integer.parseInt( sCol );
	}

	public void setFrozenRow( String sRow )
	{
		m_nFrozenRow = Integer.parseInt( sRow );
	}

	public void setInitRowCount( String sValue )
	{
		m_nInitRowCount = Integer.parseInt( sValue );
	}

	public void setInitRowSel( String sValue )
	{
		m_nInitRowSel = Integer.parseInt( sValue );
	}

	/**
	 * Goes through setInlineColor(int), so a non-empty value also switches isInlineColor on.
	 */
	public void setInlineColor(String sValues){
		if( sValues != null )
		{
			if( !sValues.equals("") ) setInlineColor(m_oCtlGrid.m_oFormMgr.makeColor(sValues));
		}
	}

	public void setMaxDataCount( String sValue )
	{
		m_nMaxDataCount = Integer.parseInt( sValue );
	}

	public void setNextEventTR(String sNextTR){
		m_sNextEventTR = sNextTR;
	}

	public void setOutBorderColor( String sValues )
	{
		if( sValues != null )
		{
			if( !sValues.equals("") ) m_nOutBorderColor = m_oCtlGrid.m_oFormMgr.makeColor(sValues);
		}
	}

	/**
	 * Needs exactly two comma-separated numbers, e.g. "4,8" sets left 4 and right 8; any other
	 * count of parts leaves both paddings unchanged.
	 */
	public void setPadding( String sPadding )
	{
		String[] sArr = sPadding.split(",");
		if( sArr.length == 2 )
		{
			m_nPaddingLeft = Integer.valueOf(sArr[0]);
			m_nPaddingRight = Integer.valueOf(sArr[1]);
		}
	}

	public void setUseBlockClr( String sUse )
	{
		m_isUseBlockClr = sUse.equals("1") ? true : false;
	}

	public void setUseColDrag( String sUse )
	{
		m_isUseColDrag = sUse.equals("1") ? true : false;
	}

	public void setUseCustSave( String sUse ){
		m_isUseCustSave = sUse.equals("1") ? true : false;
	}

	public void setUseDataGroup( String sUse )
	{
		m_isUseDataGroup = sUse.equals("1") ? true : false;
	}

	public void setUseFootHeader( String sUse )
	{
		m_isUseFootHeader = sUse.equals("1") ? true : false;
	}

	public void setUseRowDrag( String sUse )
	{
		m_isUseRowDrag = sUse.equals("1") ? true : false;
	}

	public void setUseTopHeader( String sUse ){
		m_isUseTopHeader = sUse.equals("1") ? true : false;
	}

	/**
	 * Each known name calls one setter and returns; a name not listed, or a null name, changes
	 * nothing. Matching is case-sensitive.
	 */
	public void setXMLAttribute( String attr, String value )
	{
		if( attr != null )
		{
			if( attr.equals("firstsortcellid")) 		{ setFirstSortCellId(value);	return;	}
			if( attr.equals("useemptymsg")) 			{ setEmptyMsgShow(value);		return;	}
			if( attr.equals("emptytext")) 				{ setEmptyMsgText(value);		return;	}
			if( attr.equals("frozenrow")) 				{ setFrozenRow(value);			return;	}
			if( attr.equals("frozencol")) 				{ setFrozenCol(value);			return;	}
			if( attr.equals("maxdatacount")) 			{ setMaxDataCount(value);		return;	}
			if( attr.equals("useblockclr")) 			{ setUseBlockClr(value);		return;	}
			if( attr.equals("blockclr")) 				{ setBlockClr(value);			return;	}
			if( attr.equals("blockcnt")) 				{ setBlockCnt(value);			return;	}
			if( attr.equals("initrowsel")) 				{ setInitRowSel(value);			return;	}
			if( attr.equals("usecustsave")) 			{ setUseCustSave(value);		return;	}
			if( attr.equals("userowdrag")) 				{ setUseRowDrag(value);			return;	}
			if( attr.equals("usecoldrag")) 				{ setUseColDrag(value);			return;	}
			if( attr.equals("usedatagroup")) 			{ setUseDataGroup(value);		return;	}
			if( attr.equals("usetopheader")) 			{ setUseTopHeader(value);		return;	}
			if( attr.equals("usefootheader")) 			{ setUseFootHeader(value);		return;	}
			if( attr.equals("initrowcount")) 			{ setInitRowCount(value);		return;	}
			if( attr.equals("nexteventtr")) 			{ setNextEventTR(value);		return;	}
			if( attr.equals("cellbg") ) 				{ setCellBg( value );			return; }
			if( attr.equals("cursorstyle") ) 			{ setCursorStyle( value );		return; }
			if( attr.equals("cursorcolor") ) 			{ setCursorColor( value );		return; }
			if( attr.equals("border")) 					{ setBorder(value);				return;	}
			// The value goes to setPadding, which expects "left,right".
			if( attr.equals("paddinginfo")) 			{ setPadding(value);			return;	}
			if( attr.equals("columnorder") ) 			{ setColumnOrder( value );		return; }
			if( attr.equals("usefootlastrow")) 			{ setFooterLastRow( value );	return;	}
			if( attr.equals("bordercolor")) 			{ setOutBorderColor( value );	return;	}
			if( attr.equals("inlinecolor") ) 			{ setInlineColor( value );		return; }
		}
	}

	/**
	 * The typed setters below store values without parsing or range checks.
	 */
	public void setBlockCnt(int nBlockCnt) {
		this.m_nBlockCnt = nBlockCnt;
	}

	public void setFrozenCol(int nFrozenCol) {
		this.m_nFrozenCol = nFrozenCol;
	}

	public void setFrozenRow(int nFrozenRow) {
		this.m_nFrozenRow = nFrozenRow;
	}

	public void setInitRowCount(int nInitRowCount) {
		this.m_nInitRowCount = nInitRowCount;
	}

	public void setInitRowSel(int nInitRowSel) {
		this.m_nInitRowSel = nInitRowSel;
	}

	public void setMaxDataCount(int nMaxDataCount) {
		this.m_nMaxDataCount = nMaxDataCount;
	}

	public void setUseBlockClr(boolean isUseBlockClr) {
		this.m_isUseBlockClr = isUseBlockClr;
	}

	public void setUseColDrag(boolean isUseColDrag) {
		this.m_isUseColDrag = isUseColDrag;
	}

	public void setUseCustSave(boolean isUseCustSave) {
		this.m_isUseCustSave = isUseCustSave;
	}

	public void setUseDataGroup(boolean isUseDataGroup) {
		this.m_isUseDataGroup = isUseDataGroup;
	}

	public void setUseFootHeader(boolean isUseFootHeader) {
		this.m_isUseFootHeader = isUseFootHeader;
	}

	public void setUseRowDrag(boolean isUseRowDrag) {
		this.m_isUseRowDrag = isUseRowDrag;
	}

	public void setUseTopHeader(boolean isUseTopHeader) {
		this.m_isUseTopHeader = isUseTopHeader;
	}

	/**
	 * Storing a colour here also marks the inline colour as in use; no setter turns the flag off
	 * again.
	 */
	public void setInlineColor(int inlineColor) {
		m_nInlineColor = inlineColor;
		m_isInlineColor = true;
	}
}

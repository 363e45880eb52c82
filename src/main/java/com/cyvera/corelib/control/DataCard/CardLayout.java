/*
 * Renders one card of a data card control as a layout whose child controls are built from the
 * card's control XML and kept by name, and links them back to the owning card through the
 * OwnerDelegate callbacks. createCells must run before the name-based methods, because it fills
 * m_dicCtlViews. setIndex sets the row this view currently shows, and that index is what
 * changeValue, fireEvent and touch clicks report to the owner. Row data comes in through
 * applyPropAt and reloadDataAt, which hand the control map to the card's data manager.
 * applyShapeInfo picks the row's or the card's ShapeAdapter and keeps it so onDraw can clip to
 * rounded corners.
 */
package com.cyvera.corelib.control.DataCard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlContainerBase;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.IDataCard;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.form.FormManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CardLayout extends FixedLayout implements OwnerDelegate {

	IDataCard m_pIDataCard;
	/**
	 * Row position shown by this view; it stays 0 until setIndex is called and is sent with every
	 * value change, event and click.
	 */
	int m_nIndex;
	/**
	 * Controls by name, copied from the control manager in createCells; null before that.
	 */
	HashMap<String,ConnectionControl> m_dicCtlViews;
	/**
	 * Shape last chosen by applyShapeInfo and read by onDraw; null means no clipping.
	 */
	ShapeAdapter _shapeAdapter;

	public CardLayout(Context context, IDataCard pIDataCard) {
		super(context);	
		m_pIDataCard = pIDataCard;
		setShapeAttribute();
	}

	public void applyPropAt(int nRowIndex)
	{		
		m_pIDataCard.getCardDataMngr().applyPropAt(nRowIndex,m_dicCtlViews);
	}

	/**
	 * A row with its own shape overrides the card's default shape; a missing row keeps the current
	 * background and falls back to the card shape. Unlike setShapeAttribute, isUseShape is not
	 * checked here, only later in onDraw.
	 */
	public void applyShapeInfo(int nRowIndex) 
	{
		CardRowData pRowData = m_pIDataCard.getCardDataMngr().getRowDataAt(nRowIndex);
		if(pRowData != null) 
		{
			this.setBackgroundColor(pRowData.getBackColor());
		}

		ShapeAdapter pShapeInfo = null;
		if(pRowData == null || pRowData.getShape() == null) {
			pShapeInfo = m_pIDataCard.getCardInfo().getShapeAdapter();
		}
		else {
			pShapeInfo = pRowData.getShape();
		}

		if(pShapeInfo != null) 
		{
			if(pShapeInfo.isUseSelColor())
				pShapeInfo.applyButtonShape(this);
			else
				pShapeInfo.applyShape(this);
			this._shapeAdapter =  pShapeInfo;
		}
		else {
			this._shapeAdapter = null;
		}
	}

	public void applySkeleton(Object lockSkeleton) {

		// Only CtlLabel controls take part in skeleton display; other controls are skipped, and
		// nothing happens before createCells has run.
		if(m_dicCtlViews == null || m_dicCtlViews.isEmpty()) return;

		Collection<ConnectionControl> vals = m_dicCtlViews.values();		
		Iterator<ConnectionControl> iterator = vals.iterator();
		while(iterator.hasNext()) {
			ConnectionControl con = iterator.next();			
			if(con instanceof CtlLabel){			
				((CtlLabel)con).applySkeleton(lockSkeleton);
			}
		}
	}

	public void changeValue(String strValue,String strCtlName)
	{
		// Selects this view's row before storing the value, so the owner applies the change to
		// that row.
		m_pIDataCard.setSelectRow(m_nIndex);
		m_pIDataCard.getCardDataMngr().setValue(strCtlName, strValue, m_nIndex);		
	}

	public void createCells()
	{
		if(m_pIDataCard==null) return;		
		ControlManager pCardCtlMngr = m_pIDataCard.getCardCtlMngr();
		if(pCardCtlMngr==null) return;		
		// Registers this view as the manager's layer before any control is made, so controls are
		// created into it.
		pCardCtlMngr.setLayerView(this);

		TBXML pControlXML = m_pIDataCard.getControlXML();
		// each controls
		TBXML.TBXMLElement pCtlEle = pControlXML.rootXMLElement().firstChild;

		while( pCtlEle != null ) {
			// Only elements whose first attribute is called name become controls; the rest are
			// skipped.
			if( pControlXML.attributeName(pCtlEle.firstAttribute).equals("name") ) {
				pCardCtlMngr.makeControl(pControlXML, pControlXML.elementName(pCtlEle), pCtlEle);
			}
			pCtlEle = pCtlEle.nextSibling;
		}

		// Copies the manager's map as it is now, so controls the manager adds later are not seen
		// here.
		m_dicCtlViews = new HashMap<>(pCardCtlMngr.getControlMap());		
		Collection<ConnectionControl> vals = m_dicCtlViews.values();		
		Iterator<ConnectionControl> iterator = vals.iterator();
		while(iterator.hasNext())
		{
			ConnectionControl con = iterator.next();				
			// The owner delegate is set before initAfterCreate, so init code can already reach
			// this view.
			con.setOwnerDelegate(this);
			con.initAfterCreate();
		}
	}

	public void fireEvent(String strEventCtl, String strEventType, String strEventArgType,String strEvntArgStr)
	{
		m_pIDataCard.setSelectRow(m_nIndex);
		ControlContainerBase pCardCtlMngr = m_pIDataCard.getCardCtlMngr();
		FormManager pFormMngr = m_pIDataCard.getFormMngr();
		
		// Type and argument are both marked with the row; for example index 3, type T and argument
		// abc give IT and <<3>>abc.
		String strNewArgType = "I" + strEventArgType;
		String strNewArgStr = String.format("<<%d>>%s", m_nIndex, strEvntArgStr);
		// With an empty control name the row is still selected but no event is fired.
		if(!TextUtils.isEmpty(strEventCtl)) {						
			pFormMngr.fireEvent(pCardCtlMngr.getFullEventCtlName(strEventCtl), strEventType, strNewArgType, strNewArgStr);
		}
	}

	public ConnectionControl getControl(String ctrlName) {

		return m_dicCtlViews.get(ctrlName);
	}


	/**
	 * Adds this view's screen position to the control's margins; for example margins 10,20, size
	 * 100x30 and the view at 5,200 give 15,220 to 115,250. An unknown name gives an empty rect at
	 * 0,0. Expects createCells to have run.
	 */
	public Rect getCtlLocation(String ctrlName)
	{	
		ConnectionControl pControl = m_dicCtlViews.get(ctrlName);
		if(pControl!=null)
		{
			ViewGroup.MarginLayoutParams params1= pControl.getParams();
			
			Rect rect = new Rect(params1.leftMargin,params1.topMargin,params1.leftMargin +params1.width, params1.topMargin +params1.height);			
			int[] loc = new int[2]; 
			this.getLocationOnScreen(loc);
			int left = loc[0] +rect.left;
			int top = loc[1]+rect.top;
			int right= left + rect.width();
			int bottom = top+ rect.height();
			rect = new Rect(left,top,right,bottom);			
			return rect;
		}
		return new Rect(0,0,0,0);

	}

	public String getCtlProp(String ctlName, String propName) {

		ConnectionControl con = m_dicCtlViews.get(ctlName);
		// Returns an empty string for an unknown control.
		if(con == null) return "";
		return con.getProperty(propName);

	}

	public int getIndex() {

		return m_nIndex;
	}

	public void hideSkeleton() {

		if(m_dicCtlViews == null || m_dicCtlViews.isEmpty()) return;

		Collection<ConnectionControl> vals = m_dicCtlViews.values();		
		Iterator<ConnectionControl> iterator = vals.iterator();
		while(iterator.hasNext()) {
			ConnectionControl con = iterator.next();
			if(con instanceof CtlLabel){			
				((CtlLabel) con).hideSkeleton();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clips to a rounded rectangle inset by the border width on each side before the parent
		// draws, so content stays inside the border; for example width 200 with border 2 keeps x
		// from 2 to 198.
		if(_shapeAdapter != null && _shapeAdapter.isUseShape() ) {
			float[] r = _shapeAdapter.getRadii();
			if(r != null) {
				Path mPath = new Path();
				float strokew = _shapeAdapter.getBorderWidth(); 
				mPath.addRoundRect(new RectF(strokew, strokew, this.getWidth() - strokew, this.getHeight() - strokew), r, Path.Direction.CW );
				canvas.clipPath(mPath);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so this view keeps receiving the gesture through ACTION_UP.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP :
			//클릭 위치 재계산하자
			int curPos[] = new int[2];
			Rect rect = new Rect();
			DisplayInfo.getLocationOnMain(this, curPos);
			rect.left = curPos[0] ;
			rect.top = curPos[1];
			rect.right = rect.left + this.getWidth();
			rect.bottom = curPos[1] + this.getHeight();
			// Stores the card's rectangle in main-screen coordinates from DisplayInfo, not from
			// getLocationOnScreen.
			m_pIDataCard.setCardRealLocation(rect);

			//클릭을 주자
			
			String strMngName = m_pIDataCard.getCtlBase().getCtlName();
			String strFullCtlName = "";
			// The click is sent only when the card control has a name; its argument holds just the
			// row, such as <<2>>.
			if(!TextUtils.isEmpty(strMngName))
			{
				ControlManager pMngr = m_pIDataCard.getControlMngr();
				strFullCtlName	= pMngr.getFullEventCtlName(strMngName);

				m_pIDataCard.setSelectRow(m_nIndex);
				FormManager pFormMngr = m_pIDataCard.getFormMngr();
				pFormMngr.fireEvent(strFullCtlName, "OnClick", "I", String.format("<<%d>>", m_nIndex));
			}
			break;
		}
		return true;
	}

	public void refreshRowAt(int nPostion) 
	{
		if(m_pIDataCard != null)
			m_pIDataCard.refreshRowAt(nPostion);        
	}

	public void reloadDataAt(int nRowIndex)
	{
		m_pIDataCard.getCardDataMngr().reloadDataAt(nRowIndex,m_dicCtlViews);			
	}

	public void setCtlProp(String ctlName, String propName,
			String propValue) {

		ConnectionControl con = m_dicCtlViews.get(ctlName);
		// Unknown control names are ignored.
		if(con == null) return;
		con.setProperty(propName, propValue);
	}

	public void setIndex(int nIndex) {

		m_nIndex = nIndex;
	}

	/**
	 * Applies the card's default shape at construction; needs getCardInfo to be non-null and skips
	 * shapes whose isUseShape is false.
	 */
	public void setShapeAttribute() {

		CardInfo pCardInfo = m_pIDataCard.getCardInfo();
		ShapeAdapter pShapeInfo = pCardInfo.getShapeAdapter();
		if(pShapeInfo == null || !pShapeInfo.isUseShape()) return;

		if(pShapeInfo.isUseSelColor())
			pShapeInfo.applyButtonShape(this);
		else
			pShapeInfo.applyShape(this);
	}

	public void showSkeleton() {

		if(m_dicCtlViews == null || m_dicCtlViews.isEmpty()) return;

		Collection<ConnectionControl> vals = m_dicCtlViews.values();		
		Iterator<ConnectionControl> iterator = vals.iterator();
		while(iterator.hasNext()) {
			ConnectionControl con = iterator.next();
			if(con instanceof CtlLabel){			
				((CtlLabel) con).showSkeleton(true);
			}
		}
	}
}

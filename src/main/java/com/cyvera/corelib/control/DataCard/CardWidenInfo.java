/*
 * Keeps one expanded panel that opens under a chosen row of a card list: either a form loaded by
 * name or an existing control of the parent form. A caller first picks the row and name with
 * setWidenFormAt or setWidenControlAt, which load the view through loadWidenOjbect. Then, while
 * laying out rows, it calls attachRowIf for each row view. That call places the panel in the
 * current row and takes it out of any other row view that still holds it. The current and previous
 * row numbers are kept so the caller can tell which rows changed height.
 */
package com.cyvera.corelib.control.DataCard;

import android.view.View;
import android.view.ViewGroup;

import com.norsania.mi.ocr.ConnectionControl;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;

public class CardWidenInfo{
	/**
	 * Values for _type; they choose whether loadWidenOjbect loads a form or a control.
	 */
	public static int FORM = 0;
	public static int CONTROL = 1;
	int _type = FORM;
	/**
	 * Row numbers, where -1 means no row; the old value is the row that was open before the latest
	 * set call.
	 */
	int m_nOldWidenRow = -1;
	int m_nCurWidenRow = -1;

	int m_nWidenWidth;
	int m_nWidenHeight;
	String m_sName;
	String m_sInitParams;
	
	/**
	 * The panel's view, taken from the loaded form's layout or from the control itself; null while
	 * nothing is loaded.
	 */
	View m_oAttachView;
	FormManager m_oRowWidenForm;
	ViewGroup m_oParentRowView;
	FormManager m_oParentForm;
	public CardWidenInfo(FormManager oParent){
		m_oParentForm = oParent;
	}
	/**
	 * Returns the extra height for row nRow: the panel height if nRow is the open row, else 0. A
	 * row view that still holds the panel while showing another row, as after view reuse, has the
	 * panel removed.
	 */
	public int attachRowIf(ViewGroup pRowView,int nRow,int nStartX,int nStartY)
	{
		int nHeight = 0;
		if (pRowView != null && m_oAttachView != null)
		{
			if (nRow == m_nCurWidenRow){
				attachRowView(pRowView,nStartX,nStartY);
				nHeight = m_nWidenHeight;
			}
			else if((ViewGroup)m_oAttachView.getParent()==pRowView)
			{
				removeViewFromParent();
			}
			
		}
		return nHeight;
	}
	
	public void attachRowView(ViewGroup pRowView, int nStartX,int nStartY )
	{
		if (pRowView != null && m_oAttachView != null )
		{
			// When the view is already in this row it is not removed and re-added on each layout;
			// the margins below still move it.
			if (m_oParentRowView != pRowView){
				removeViewFromParent();
				pRowView.addView(m_oAttachView,m_nWidenWidth,m_nWidenHeight);
			}
			if(m_oRowWidenForm != null){
				m_oRowWidenForm.getFormRect().top = nStartY;
			}
			// The cast requires the row view to give its children margin layout params.
			ViewGroup.MarginLayoutParams oLayoutParams = (ViewGroup.MarginLayoutParams)m_oAttachView.getLayoutParams();
			oLayoutParams.topMargin = nStartY;
			oLayoutParams.leftMargin = nStartX;
			m_oAttachView.setLayoutParams(oLayoutParams);
			m_oParentRowView = pRowView;
		}
	}
	
	public void clearOldWidenRow()
	{
		m_nOldWidenRow = -1;
	}
	public void closeLoadWidenForm()
	{
		removeViewFromParent();
		m_oAttachView = null;
		if(m_oRowWidenForm != null)
		{
			// Pending requests are cleared before destroy, and the form reference is dropped so
			// the next load creates a new one.
			m_oRowWidenForm.clearAllRequest(true);
			m_oRowWidenForm.destroy(); 
			m_oRowWidenForm = null;
		}
	}
	
	
	public View getAttachView() {
		return m_oAttachView;
	}

	public int getCurWidenRow() {
		return m_nCurWidenRow;
	}

	public int getOldWidenRow() {
		return m_nOldWidenRow;
	}

	public int getWidenHeight() {
		return m_nWidenHeight;
	}

	public void loadWidenControl()
	{
		if(m_oAttachView == null)
		{
			ConnectionControl oControl = m_oParentForm.getControlObject(m_sName);
			if(oControl != null)
			{
				// The control's height goes through the parent form's vertical resize before it
				// becomes the panel height.
				m_nWidenHeight = m_oParentForm.calcVResize(Integer.valueOf(oControl.getHeightVal()));
				m_oAttachView = (View)oControl;
			}
			else
			{
				// A name with no matching control leaves no row open.
				m_nCurWidenRow = -1;
			}
		}
		else
			m_nWidenHeight = m_oParentForm.calcVResize(Integer.valueOf(((ConnectionControl)m_oAttachView).getHeightVal()));
	}
	
	public void loadWidenForm(){
		if(m_oRowWidenForm == null)
		{
			m_oRowWidenForm = FormLoader.getFormManager(m_oParentForm.getActivity(), null, null, m_sName);
			if(m_oRowWidenForm !=null)
			{
				m_oRowWidenForm.setScreenNo(m_oParentForm.getScreenNo());
				m_oRowWidenForm.loadForm(null);
				m_oAttachView = m_oRowWidenForm.getLayout();
			}else
			{
				m_nCurWidenRow = -1;
			}
		}
		if(m_oRowWidenForm != null){
			// Runs on every load, even when the form already existed, passing the latest init
			// parameters.
			m_oRowWidenForm.gridRowWidenInitEvent(m_sInitParams);
		}
	}
	
	public void loadWidenOjbect(String sName)
	{
		// Loading is skipped once the parent form state reaches 3; the row numbers set by the
		// caller stay as they are.
		if(m_oParentForm != null && (m_oParentForm.getFormState()<3))
		{
			
			if(m_oAttachView != null)
			{
				// The same name with a view already loaded returns at once, so nothing is rebuilt
				// and the init event does not run; a different name closes the old panel first.
				if(sName.equals(m_sName))
				{
				    return;
				}else
				    closeLoadWidenForm();
			}
			m_sName = sName;
			if (_type == FORM){
				loadWidenForm();
			}else
				loadWidenControl();
		}
	}
	
	public void removeViewFromParent()
	{
		if(m_oAttachView != null)
		{
			ViewGroup oParent = (ViewGroup)m_oAttachView.getParent();
			if(oParent != null)
				oParent.removeView(m_oAttachView);
		}
		// Cleared even when there was no view, so the next attachRowView always adds the view
		// again.
		m_oParentRowView = null;
	}
	
	public void setWidenControlAt(int nRow,String sName,int nWidenWidth)
	{
		_type = CONTROL;
		// Unlike the form variant, choosing the row that is already open does not close it.
		m_nOldWidenRow = m_nCurWidenRow;
		m_nCurWidenRow = nRow;
		m_nWidenWidth = nWidenWidth;
		loadWidenOjbect(sName);
	}
	public void setWidenFormAt(int nRow,String sName,int nWidenWidth,int nWidenHeight,String sInitParams)
	{
		_type = FORM;
		m_nOldWidenRow = m_nCurWidenRow;
		// Choosing the row that is already open closes it: the current row becomes -1 and the view
		// is detached but stays loaded.
		if(nRow==m_nOldWidenRow)
		{
			m_nCurWidenRow = -1;
			removeViewFromParent();
		}else{
		    m_nCurWidenRow = nRow;
		    m_nWidenWidth = nWidenWidth;
		    m_nWidenHeight = nWidenHeight;
		    m_sInitParams = sInitParams;
		    loadWidenOjbect(sName);
		}
	}
}

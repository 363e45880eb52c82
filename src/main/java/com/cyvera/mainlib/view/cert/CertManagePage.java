/*
 * Base class for the pages of a certificate management view, each one a LinearLayout that fills
 * its parent. newInstance picks a page class at runtime from a type number. The constructor only
 * stores the layout id and sets the colours. onCreate then sets the page size and background,
 * inflates the layout into the page and calls registEvent. initPage, releasePage, onClick and
 * onActivityResult_2 are empty hooks for subclasses.
 */
package com.cyvera.mainlib.view.cert;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norsania.mi.ocr.FontUtil;

public class CertManagePage extends LinearLayout implements View.OnClickListener {

	/**
	 * Joined with the simple class name and the page number to form the class newInstance loads,
	 * so page 0 resolves to com.cyvera.mainlib.view.cert.CertManagePage0.
	 */
	public static final String PREFIX_PAGECLASS_PACKAGE = "com.cyvera.mainlib.view.cert.";
	
	protected int m_nLayoutId;
	protected FontUtil m_mgrRes = null;
	
	/**
	 * Defaults only: the constructor replaces all four with FontUtil colours, and subclasses read
	 * them when styling views.
	 */
	protected int m_colorButtonText = 0xFFFFFFFF;		
	protected int m_colorItemText = 0xFF000000;
	protected int m_colorSubTitleText = 0xFFFFFFFF;
	protected int m_colorSubTitleBack = 0xFFCCCCCC;
	
	private CertManageView parentView;
	
	/**
	 * Needs a subclass with a declared (Context, CertManageView) constructor. A missing class, a
	 * non-subclass or a missing constructor makes it print the exception and return null, so
	 * callers must check for null.
	 */
	public static CertManagePage newInstance(int nPageType, Context context, CertManageView parentView){
		CertManagePage page = null;
		Class<?> pageClass;
		try {
			pageClass = Class.forName(PREFIX_PAGECLASS_PACKAGE + CertManagePage.class.getSimpleName() + nPageType);
			page = pageClass.asSubclass(CertManagePage.class).getDeclaredConstructor(new Class[]{Context.class, CertManageView.class}).newInstance(context, parentView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
		
	}
	
	public CertManagePage(Context context, int nLayoutId, CertManageView parentView)
	{
		super(context);
		 
		// Only stored here; inflation waits for onCreate, so a new page has no child views yet.
		m_nLayoutId = nLayoutId;
		this.parentView = parentView;
		
		m_colorButtonText = FontUtil.getColor(4);
		m_colorItemText = FontUtil.getColor(4);

		m_colorSubTitleText = FontUtil.getColor(4);
		m_colorSubTitleBack = FontUtil.getColor(39);

	}
	
	protected CertManageView getParentView(){
		return parentView;
	}


	/**
	 *			Subclasses override onCreate and registEvent.
	 *			{super.onCreate(context)} should be called first.
	 */
	protected void onCreate(Context context)
	{
		// PageView Setting
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setBackgroundColor(FontUtil.getColor(42));		// BackColor

		// Inflate Page-View
		if (m_nLayoutId > 0)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Attaches the inflated views straight to this page. An id of zero or less skips this
			// and leaves the page empty.
			inflater.inflate(m_nLayoutId, this, true);
		}

		// Set after inflation and before registEvent, so listeners registered there can use it.
		m_mgrRes = FontUtil.getInstance(context);				// for getting Font and Color in tabbed Pages

		// Add Event Lister to internal components
		registEvent(context);
	}

	protected void registEvent(Context context)
	{
		// Add Event Lister to internal components
	}
	
	@Override
	public void onClick(View v){
		
	}

	
	/**
	 * Returns true when the page has consumed the result; the base page consumes none.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent intent){
		return false;
	}
	
	public void initPage(){
		
	}

	public void releasePage(){
		
	}
}

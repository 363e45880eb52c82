/*
 * Opens a cloud-sync notice popup whose screen depends on the key (watchlist or account cloud) and
 * on the direction type. For the cancel type, it first switches off the matching cloud setting and
 * pushes the change through cloudHelper.setCloudInfo. The popup's form manager reports back to
 * this view, but OnFormFireEvent does nothing with the events.
 */
package com.cyvera.mainlib.view.config;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.CloudHelper;
import com.norsania.mi.ocr.ScreenInfo;
import com.norsania.mi.ocr.ScreenNavigator;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopup;
import com.cyvera.mainlib.view.MainView;

import java.util.ArrayList;

public class CCloudInfoView   extends LinearLayout implements FormManager.OnFormFireEventListener {
	private FormManager formManager;
	private CtlForm ctlForm;
	
	private Context context;
	private ScreenNavigator viewManager; 
	private FormPopup formPopup = null;
	private CloudHelper cloudHelper;
	
	/**
	 * Direction codes accepted by initView and openDialog as the type argument.
	 */
	public static final int TYPE_TOCLOUD	= 1;
	public static final int TYPE_TOPHONE	= 2;
	public static final int TYPE_CLOUDCANCEL = 3;

	public CCloudInfoView(Context context) {
		super(context);
		
		this.context = context;
		// Takes the navigator from the MainView singleton, which must already exist when this view
		// is built.
		viewManager = MainView.getInstance().getViewManager();
		cloudHelper = new CloudHelper(context);
	}
	
	public View initView(String pKy, int type)
	{
		ctlForm = null;
		formManager = null;
		
		ScreenInfo scrInfo = new ScreenInfo();
		scrInfo.m_strScreenNo = "0000"; 
		scrInfo.m_strScreenName = "클라우드 안내";
		// An unknown key or type leaves m_strScreenFile unset, and it is still passed to
		// openFramePopup below.
		if (type ==  TYPE_TOCLOUD)
		{
			if (pKy.equals( "common.cloud.interest") )
			{
				scrInfo.m_strScreenFile = "X03m0008";
			}else if (pKy.equals( "common.cloud.account.use") )
			{
				scrInfo.m_strScreenFile = "X03m0013";
			}
		}else if (type ==  TYPE_TOPHONE)
		{
			if (pKy.equals( "common.cloud.interest") )
			{
				scrInfo.m_strScreenFile = "X03m0009";
			}else if (pKy.equals( "common.cloud.account.use") )
			{
				scrInfo.m_strScreenFile = "X03m0014";
			}
		}else if (type ==  TYPE_CLOUDCANCEL)
		{
			if (pKy.equals( "common.cloud.interest") )
			{
				// The setting is turned off before setCloudInfo at the end of this branch, so that
				// call sees the new value.
				AppConfig.setInterestCloudUse(false);
				scrInfo.m_strScreenFile = "X03m0010";
			}else if (pKy.equals( "common.cloud.account.use") )
			{
				AppConfig.setAccountCloudUse(false);
				scrInfo.m_strScreenFile = "X03m0015";
			}
			
			cloudHelper.setCloudInfo();
		}
		
		formPopup = null;
		// The listener is attached only when the navigator returns a popup.
		formPopup = viewManager.openFramePopup(scrInfo.m_strScreenFile, "", null);
		if (formPopup != null) {
			formManager = formPopup.getFormManager();
			formManager.setOnFormFireEventListener(this);
		}
        // Always returns null; the popup is shown by the navigator, not added to this view.
        return null;
	}
	
	public void openDialog(String pKy, int type)
	{
		initView(pKy, type); 
	}

	@Override
	public void OnFormFireEvent(ArrayList<String> pList) {
	}
}

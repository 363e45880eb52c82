/*
 * Runs the app's form screen and answers the forms' extra commands. executeExtraCommand chooses
 * what to do from the command type: branch search, branch map, input lock, messages and links are
 * handled here, and every other type goes on to OCRManager. A branch search runs in stages. First
 * the branch list is requested. When it has loaded, the device position is read, either at once or
 * later through the location callbacks. findNearbyBranch then reports the result to the form
 * manager that was stored for the search. onActivityResult offers each result to three handlers in
 * turn before it falls back to the base class.
 */
package com.cyvera.mugsmart;

import android.content.Intent;
import android.os.Bundle;

import com.fenvevia.ocrlib.OCRManager;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.norsania.mi.ocr.ActivityResultDispatcher;
import com.norsania.mi.ocr.AnalyticsTracker;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.MessageHelper;
import com.norsania.mi.ocr.MessagePopup;
import com.norsania.mi.ocr.MobileIdAppManager;
import com.norsania.mi.ocr.ProgressDialogHelper;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.util.AppUtil;
import com.cyvera.mainlib.WMBranchMapActivity;
import com.cyvera.mainlib.WMSmartActivity;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.branch.BranchManager;

/**
 * Extra form commands from the base activity arrive here; FIND_BRANCH answers through an
 * OnOCRComplete event carrying "<<FIND_BRANCH>><<OK>>" or "<<FIND_BRANCH>><<FAIL>>", and the
 * ID-card module's commands go on to OCRManager, which answers the same way.
 */
public class MugSmartActivity extends WMSmartActivity
		implements NMapLocationManager.OnLocationChangeListener 
	{
	/**
	 * Form manager of the latest FIND_BRANCH command. The location and branch callbacks fire their
	 * result events on it, and they send no event while it is null.
	 */
	private FormManager m_formMgr2 = null;
	
	private NMapLocationManager m_locationMgr = null;
	private BranchManager m_branchMgr = null;
	/**
	 * Wait dialog of the latest FIND_BRANCH. Every path that fires a FIND_BRANCH result event
	 * sends 9002 to its handler just before.
	 */
	private ProgressDialogHelper m_progressDlg = null;
	/**
	 * LOCK_INPUT sets this and UNLOCK_INPUT reads and clears it, so UNLOCK_INPUT depends on an
	 * earlier LOCK_INPUT.
	 */
	private ProgressDialogHelper m_lockDlg = null;
	
	public MugSmartActivity()
	{
		super();
		
		// Registers this object as the base class's shared instance as soon as it is built.
		WMSmartBaseActivity.ms_instance = this;
		AppUtil.initAppInfo(MugSmartActivity.class.getName());
	}
	
	private boolean findNearbyBranch(NGeoPoint point)
	{
		boolean bFound = false;
		
		if (m_branchMgr == null) m_branchMgr = BranchManager.getInstance(this, null);
		
		BranchManager.BranchInfo branch = m_branchMgr.getNearbyBranch(point);
		if (branch == null)
		{
			if (m_formMgr2 != null)
			{
				MessageHelper.sendMessage(m_progressDlg.getHandler(), 9002);
				m_formMgr2.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "FIND_BRANCH", "FAIL"));
			}
		}
		else 
		{
			if (m_formMgr2 != null)
			{
				// The branch's code, name, distance and address are stored under ACC_BRANCH_* keys
				// before the OK event fires, and only when a form manager is set.
				LinkData.setDataEnc("ACC_BRANCH_CODE", branch.m_strBranchCode);
				LinkData.setDataEnc("ACC_BRANCH_NAME", branch.m_strName);
				// The distance is cut to a whole number before it is stored, e.g. 1234.9 becomes
				// "1234".
				LinkData.setDataEnc("ACC_BRANCH_DISTANCE", String.valueOf((int)branch.m_fDistance));
				LinkData.setDataEnc("ACC_BRANCH_ADDRESS", branch.m_strAddress);
				MessageHelper.sendMessage(m_progressDlg.getHandler(), 9002);
				m_formMgr2.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "FIND_BRANCH", "OK"));
			}				
		}
	
		return bFound;
	}
	
	@Override
	public void executeExtraCommand(String type, String name, String params, String unused1, FormManager activity)
	{
		if (type.equalsIgnoreCase("FIND_BRANCH"))
		{
			m_formMgr2 = activity;
			
			if (activity != null)
			{
				// 위치유추 프로그레스창 표시
				m_progressDlg = ProgressDialogHelper.MakeWaitProgressDialog(this, "가까운 영업점을 찾는 중입니다...", true, true);
				MessageHelper.sendMessage(m_progressDlg.getHandler(), 9001);
				
				// The branch list comes through the session first; the position is asked for once
				// it is in.
				if (m_branchMgr == null) m_branchMgr = BranchManager.getInstance(this, null);
				// The listener removes itself first, so it runs once for each load; a new
				// FIND_BRANCH installs a fresh one.
				m_branchMgr.setOnLoadCompletedListener(nBranches -> {
					m_branchMgr.setOnLoadCompletedListener(null);
					
				if (m_locationMgr == null) m_locationMgr = new NMapLocationManager(this);
				m_locationMgr.setOnLocationChangeListener(this);
				
				// If location is already on, the current position is used at once. If enabling it
				// succeeds, the answer arrives later through onLocationChanged,
				// onLocationUnavailableArea or onLocationUpdateTimeout. If enabling fails, FAIL is
				// reported right here.
				if (m_locationMgr.isMyLocationEnabled())
				{
					findNearbyBranch(m_locationMgr.getMyLocation());
				}
				else if (m_locationMgr.enableMyLocation(true))
				{	//위치정보 서비스 사용가능
				}
				else
				{
					if (m_formMgr2 != null)
					{
						MessageHelper.sendMessage(m_progressDlg.getHandler(), 9002);
						m_formMgr2.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "FIND_BRANCH", "FAIL"));
					}
				}		
				});
				// The request starts only after the listener is installed; the lambda above
				// carries the search on from there.
				m_branchMgr.startBranchRequest(false);
			}
		}
		else if (type.equalsIgnoreCase("BRANCH_MAP"))
		{
			// The branch map, at the position the form names ("longitude,latitude"), or following
			// the device's position.
			String[] pos = name == null ? new String[0] : name.split(",");
			// Only exactly two comma-separated parts give a fixed position. For example
			// "127.0,37.5" is parsed into two doubles, while null, "" or a single number opens the
			// map following the device. A non-numeric part throws NumberFormatException.
			if (pos.length == 2)
				WMBranchMapActivity.startMapActivity(this, -1, params, Double.parseDouble(pos[0]), Double.parseDouble(pos[1]));
			else
				WMBranchMapActivity.startMapActivity(this);
		}
		else if (type.equalsIgnoreCase("LOCK_INPUT"))
		{
			m_lockDlg = ProgressDialogHelper.MakeWaitProgressDialog(this, name, true, false);
			MessageHelper.sendMessage(m_lockDlg.getHandler(), 9001);
		}
		else if (type.equalsIgnoreCase("UNLOCK_INPUT"))
		{
			MessageHelper.sendMessage(m_lockDlg.getHandler(), 9002);
			m_lockDlg = null;
		}
		else if (type.equalsIgnoreCase("DATA_MESSAGE") || type.equalsIgnoreCase("SYSTEM_ERROR"))
		{
			// a server's or a form's message, shown in the message bar over the bottom menu
			MessagePopup.getInstance(this, false).showMessage(getMainView(), name);
		}
		else if (type.equalsIgnoreCase("OPEN_URL"))
		{
			openExternalLink(0, "", name, this);
		}
		else
		{
			// the ID-card module's commands (CALL_CAMERA, UPLOAD_IMAGE, IDAUTH_CONFIRM, ...)
			OCRManager.getInstance().executeExtraCommand(this, type, name, params, unused1, activity);
		}
	}
	
	@Override
	public AnalyticsTracker getGATracker() 
	{
		// instanceof is false for a null application, so any application of another type yields
		// null.
		if (getApplication() instanceof MugSmartApplication)
		{
			MugSmartApplication app = (MugSmartApplication)getApplication();
			if (app != null) return app.getDefaultTracker();
		}
		
        return null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Each handler is offered the result in turn, and the first one that returns true consumes
		// it. MobileIdAppManager is used only when getInstance returns non-null, and the base
		// class gets the result only if no handler claims it.
		if (ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data))
		{
		}
		else if (OCRManager.getInstance().onActivityResult(this, requestCode, resultCode, data))
		{
		}
		else if (MobileIdAppManager.getInstance() != null && MobileIdAppManager.getInstance().onActivityResult(requestCode, resultCode, data))
		{
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() 
	{
		// Location updates are turned off before the base class tears the activity down.
		if (m_locationMgr != null) m_locationMgr.disableMyLocation();
		super.onDestroy();
	}
	
	@Override
	public boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint myLocation) 
	{
		// 거리 가까운 지점 계산
		return findNearbyBranch(myLocation);
    }
    
	@Override
    public void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint myLocation) 
	{
    	// The dialog is closed here, and a FAIL event reaches the form; location stops, so the
    	// pending timeout sends no second FAIL.
    	locationManager.disableMyLocation();
    	MessageHelper.sendMessage(m_progressDlg.getHandler(), 9002);
    	if (m_formMgr2 != null)
    	{
    		m_formMgr2.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "FIND_BRANCH", "FAIL"));
    	}
    }
	
	@Override
    public void onLocationUpdateTimeout(NMapLocationManager locationManager) 
	{
        // A timeout reports FAIL only when a form manager is set, with 9002 sent first.
        if (m_formMgr2 != null)
        {
        	MessageHelper.sendMessage(m_progressDlg.getHandler(), 9002);
        	m_formMgr2.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "FIND_BRANCH", "FAIL"));
        }
    }
    
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void startMain()
	{
		super.startMain();
	}
}

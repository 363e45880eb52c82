/*
 * Handles the cloud-sync settings dialog for the watchlist ("interest") key and the account key.
 * openDialog stores the key in screenType, reloads the saved sync direction and, for the interest
 * key, opens its popup. OnFormFireEvent then reacts to the form's click events. On the interest
 * screen, a radio sets syncChoice and the confirm button enables cloud use, saves the direction,
 * and uploads or downloads the watchlist behind a waiting popup. For other keys, the close buttons
 * turn the keyed setting off, Button0 sends data to the server and Button1 fetches it. initView
 * loads the same screens and registers the listener, but it does not set screenType.
 */
package com.cyvera.mainlib.view.config;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CloudHelper;
import com.norsania.mi.ocr.ScreenInfo;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.StringResources;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.form.WaittingPopup;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.view.FormPopup;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.MainView;

import java.util.ArrayList;

public class CCloudOnView   extends LinearLayout implements FormManager.OnFormFireEventListener {
	private FormManager formManager;
	private CtlForm ctlForm;
	private WaittingPopup waitingPopup;
	
	/**
	 * -1 means no direction chosen. openDialog loads it from "common.interest.sync", and the
	 * confirm button writes the chosen value back there.
	 */
	private int syncChoice = -1; // 0 : 휴대폰->클라우드  1 : 클라우드->휴대폰 
	private Context context;
	private ScreenNavigator viewManager; 
	private FormPopup formPopup = null;
	/**
	 * Set only by openDialog. Events from screens opened through initView are routed by whatever
	 * key openDialog stored last, which is "" (the else branch) if openDialog was never called.
	 */
	private String screenType;
	CloudHelper cloudHelper;

	public CCloudOnView(Context context) {
		super(context);
		
		this.context = context;
		viewManager = MainView.getInstance().getViewManager();
		screenType = "";
		cloudHelper = new CloudHelper(context);
	}

	private void showWaitingPopup() {
		waitingPopup = new WaittingPopup(AppUtil2.getMainActivity(), WMSmartBaseActivity.getInstance().getBaseView());
		waitingPopup.start();
	}
	
	final void dismissWaitingPopup() {
		// Clearing the field makes a second call a no-op. That matters because after an error both
		// onErrorReturn and subscribe call this method.
		if (waitingPopup != null) {
			waitingPopup.dismiss();
			waitingPopup = null;
		}
	}
	
	@Override
	public void OnFormFireEvent(ArrayList<String> eventData) {
		// Reads indexes 0 to 3, so the form must send at least four entries: control name at 0,
		// event name at 1, and value at 3.
		Log.e("CCloudOnView_FireEvent",eventData.get(0) + " 222  " + eventData.get(2) + "  1111 " + eventData.get(3));

		if (screenType.equals("common.cloud.interest"))
		{
			if (eventData.get(0).equals("RdCloudTp")) {
				if (eventData.get(1).equals("OnClick")) {
					// The radio's value arrives wrapped, as "<<0>>" or "<<1>>".
					if (eventData.get(3).equals("<<0>>")) {
						syncChoice = 0;
						Log.e("CCloudOnView_FireEvent1",eventData.get(0) + "   " + eventData.get(2) + "   " + eventData.get(3));
					} else if (eventData.get(3).equals("<<1>>")) {
						syncChoice = 1;
						Log.e("CCloudOnView_FireEvent2",eventData.get(0) + "   " + eventData.get(2) + "   " + eventData.get(3));
					}
				}
			} else if (eventData.get(0).equals("BtnCancel")) {
			
				if (eventData.get(1).equals("OnClick")) {
				}
			} else if (eventData.get(0).equals("BtnInterestSyncComfirm")) {
			
				if (eventData.get(1).equals("OnClick")) {
					if (syncChoice == 0) {
						// Cloud use is enabled and published before the empty-group check, so the
						// setting stays on even when the alert stops the upload.
						AppConfig.setInterestCloudUse(true);
						cloudHelper.setCloudInfo();
						AppConfig.setString("common.interest.sync", "0");
							
						// 그룹이 존재하지 않으면 동기화 안한다
						if (WatchListManager.get().getWatchList().size() == 0) {
							AppUtil2.showAlert(context,
									WatchListManager.get().message(StringResources.ALERT_TITLE),
									WatchListManager.get().message(StringResources.err_empty_group));
							return;
						}
							
						showWaitingPopup();
						// The upload starts 100 ms after the waiting popup, on a Handler bound to
						// the calling thread's looper.
						new Handler().postDelayed( new Runnable() {
							@Override
								public void run() {
								// The error is turned into the value -1, so subscribe still runs
								// and calls dismiss a second time.
								cloudHelper.SendIntrCloudToServer().onErrorReturn( t -> {
									dismissWaitingPopup();
									return -1;
								}).subscribe(true1 -> {
									dismissWaitingPopup();
								});
							}
						} , 100) ;
					} else if (syncChoice == 1){
						AppConfig.setInterestCloudUse(true);
						AppConfig.setString("common.interest.sync", "1");
							
						// Local cloud info is cleared right away, before the delayed download
						// starts.
						WatchListManager.get().clearCloudInfo();
							
						showWaitingPopup();
						new Handler().postDelayed( new Runnable() {
							@Override
								public void run() {
								cloudHelper.UpdateIntrCloudFromServer().onErrorReturn( t -> {
									dismissWaitingPopup();
									return t.getMessage();
								}).subscribe(true1 -> {
									dismissWaitingPopup();
								});
							}
						} , 100) ;
						// Runs immediately, before the delayed download has started or finished.
						cloudHelper.setCloudInfo();
					}
				}

			} 
			
		} else {
			if (eventData.get(0).equals("ButtonClose") || eventData.get(0).equals("Button2")) {
				if (eventData.get(1).equals("OnClick")) {
					// Turns off the boolean stored under the current key, for example
					// "common.cloud.account.use".
					AppConfig.setBoolean(screenType, false);
				}
			} else if (eventData.get(0).equals("Button0")) {
				if (eventData.get(1).equals("OnClick")) {
						
					if (screenType.equals("common.cloud.interest"))
					{
						AppConfig.setInterestCloudUse(true);
						cloudHelper.setCloudInfo();
						if(WatchListManager.get().isEmpty()) {
							AppUtil2.showAlert(context,
									WatchListManager.get().message(StringResources.ALERT_TITLE),
									WatchListManager.get().message(StringResources.err_empty_group));
							return;
						}
						showWaitingPopup();
						new Handler().postDelayed( new Runnable() {
							@Override
								public void run() {
								cloudHelper.SendIntrCloudToServer().onErrorReturn( t -> {
									dismissWaitingPopup();
									return -1;
								}).subscribe(true1 -> {
									dismissWaitingPopup();
								});
							}
						} , 100);
						return;
					}
					else if (screenType.equals("common.cloud.account.use"))
					{
						// The account flag is stored as "1" before the send, so it is set whatever
						// the send does.
						AppConfig.setAccountCloud("1");
						cloudHelper.SendAccountCloudToServer();
					}
					cloudHelper.setCloudInfo();
				}
			} else if (eventData.get(0).equals("Button1")) {
				if (eventData.get(1).equals("OnClick")) {
					if (screenType.equals("common.cloud.interest"))
					{
						AppConfig.setInterestCloudUse(true);
						showWaitingPopup();
						new Handler().postDelayed( new Runnable() {
							@Override
								public void run() {
									// Unlike the confirm path, clearing happens inside the delayed
									// runnable, 200 ms after the popup starts.
									WatchListManager.get().clearCloudInfo();
									cloudHelper.UpdateIntrCloudFromServer().onErrorReturn( t -> {
										dismissWaitingPopup();
										return t.getMessage();
									}).subscribe(true1 -> {
										dismissWaitingPopup();
									});
								}
						}, 200);
					}
					else if (screenType.equals("common.cloud.account.use"))
					{
						AppConfig.setAccountCloud("1");
						cloudHelper.ReceiveAccountCloudFromServer();
					}
					// Called for both keys right after the download is scheduled, not after it
					// completes.
					cloudHelper.setCloudInfo();
				}
			}
		}
	}

	public View initView(String pKy)
	{
		ctlForm = null;
		formManager = null;
		
		ScreenInfo scrInfo = new ScreenInfo();
		scrInfo.m_strScreenNo = "0000"; 
		scrInfo.m_strScreenName = "클라우드 설정";
		if (pKy.equals( "common.cloud.interest") )
		{
			scrInfo.m_strScreenFile = "X04m112s";
			formPopup = null;
			// If no popup comes back, control falls through to loadScreen below with this screen
			// file already set.
			formPopup = viewManager.openFramePopup(scrInfo.m_strScreenFile, "", null);
			if (formPopup != null) {
				formManager = formPopup.getFormManager();
				formManager.setOnFormFireEventListener(this);
				return formPopup;
			}
		}else if (pKy.equals( "common.cloud.account.use") )
		{
			// "_" is the default, so it marks an account-cloud value that was never stored.
			if (AppConfig.getString("common.cloud.account", "_").equals("_"))
			{
				scrInfo.m_strScreenFile = "X03m0011";
			}else
			{
				scrInfo.m_strScreenFile = "X03m0012";
			}
		}
		scrInfo.m_infoMenu = null;
		scrInfo.m_strOpenData = "";
		scrInfo.m_formParent = null;
		scrInfo.m_isForceRefresh = true;
		ctlForm = viewManager.loadScreen(scrInfo, true, null);
		if (ctlForm != null) {
			formManager = ctlForm.getFormManager();
			
			formManager.setOnFormFireEventListener(this);
	 		return ctlForm;
		}
        return null;
	}
	
	// pKy : common.cloud.interest : 관심종목클라우드  common.cloud.account.use : 계좌클라우드
	public void openDialog(String pKy)
	{
		// Integer.parseInt throws NumberFormatException if the stored value is not a plain
		// integer. The "-1" default gives syncChoice -1 (no direction).
		syncChoice = Integer.parseInt(AppConfig.getString("common.interest.sync", "-1")) ;
		screenType = pKy;
		ctlForm = null;
		formManager = null;
		
		ScreenInfo scrInfo = new ScreenInfo();
		scrInfo.m_strScreenNo = "0000"; 
		scrInfo.m_strScreenName = "클라우드 설정";
		// Only the interest key opens a popup here; any other key just records screenType and
		// syncChoice.
		if (pKy.equals( "common.cloud.interest") ) // 관심종목 클라우드 
		{
			scrInfo.m_strScreenFile = "X04m112s";
			formPopup = null;
			formPopup = viewManager.openFramePopup(scrInfo.m_strScreenFile, "", null);
			if (formPopup != null) {
				formManager = formPopup.getFormManager();
				formManager.setOnFormFireEventListener(this);
			}
		}
	}
}

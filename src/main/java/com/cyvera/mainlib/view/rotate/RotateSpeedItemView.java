/*
 * Panel built from a form with start, stop and close buttons and a three-column speed table. It
 * keeps no timer and instead sends "&SPEED" commands (START, RESTART, PAUSE, STOP, CHANGESPEED)
 * through the main view's postLinkData. The chosen column is saved as a string in AppConfig and
 * highlighted on init and on each click. The start and stop buttons swap visibility so only one
 * shows, and, as in RotateItemView, the button methods need a loaded form.
 */
package com.cyvera.mainlib.view.rotate;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public class RotateSpeedItemView extends FrameLayout {
	CtlButton startButton;
	CtlButton stopButton;
	CtlButton closeButton;
	CtlTable speedTable;

	public FormManager m_oForm = null;

	public final String ROTATE_SPEED = "rotate_speed";

	public RotateSpeedItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Parses the column index, so non-numeric text throws; for "1", columns 0 and 2 get the normal
	 * style and column 1 is highlighted.
	 */
	private void applySpeed(String speed){
		int sel = Integer.parseInt(speed);
		for(int i = 0; i < 3; i++){
			if(sel != i){
				speedTable.setPropTable("bgcolor", 0, i, "4");
				speedTable.setPropTable("fgcolor", 0, i, "24");
			}
		}

		speedTable.setPropTable("bgcolor", 0, sel, "0:068068068");
		speedTable.setPropTable("fgcolor", 0, sel, "63");
	}

	/**
	 * Returns the buttons to the stopped state and sends STOP before hiding the panel.
	 */
	public void closeThis(){
    	startButton.setVisible("1");
    	stopButton.setVisible("0");
    	
    	ResizeUtil.getIMainView().postLinkData("&SPEED", "STOP", null);

		this.setVisibility(GONE);
	}

	private void onSpeedClicked(String[] params){
		// params[1] holds the clicked column index as text; it is saved so the next init
		// highlights it again.
		String sel = params[1];
		applySpeed(sel);
		AppConfig.setString(ROTATE_SPEED, sel);

		ResizeUtil.getIMainView().postLinkData("&SPEED", "CHANGESPEED", null);
	}

	private void handleEvent(String name, String event, String[] params){
		if(name.equalsIgnoreCase("BtnStart")){
			restartRotate();
		}
		else if(name.equalsIgnoreCase("BtnStop")){
			stopRotate();
		}
		else if(name.equalsIgnoreCase("BtnClose")){
			closeThis();
		}
		else if(name.equalsIgnoreCase("TblSpeed")){
			// Unlike RotateItemView, speed clicks are applied whether or not rotation is running.
			if(event.equalsIgnoreCase("OnClick"))
				onSpeedClicked(params);
		}
	}

	public void init(Context context)
    {
		if(loadForm()){
			startButton = (CtlButton) m_oForm.getControlObject("BtnStart");
			stopButton = (CtlButton) m_oForm.getControlObject("BtnStop");
			closeButton = (CtlButton) m_oForm.getControlObject("BtnClose");
			speedTable = (CtlTable) m_oForm.getControlObject("TblSpeed");
			closeButton.setBackgroundColor(Color.argb(0x26, 255, 255, 255));
			// Default "1" selects the middle column when nothing has been saved.
			applySpeed(AppConfig.getString(ROTATE_SPEED, "1"));
		}
  	}

	public boolean loadForm(){
		m_oForm = FormLoader.getFormManager(ResizeUtil.getMainActivity(), null, null, "X92m0004");
		if(m_oForm != null){
			m_oForm.loadForm("");

			addView(m_oForm.getLayout(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			m_oForm.setOnFormFireEventListener(new FormManager.OnFormFireEventListener() {
				public void OnFormFireEvent(ArrayList<String> arrParam){
					// Same event layout as RotateItemView: entries 0, 1 and 3 give the control
					// name, event name and parameter string.
					String[] aParameters = ResizeUtil.getScriptParamList(arrParam.get(3));

					handleEvent(arrParam.get(0),  arrParam.get(1), aParameters);
				}
			});
		}

		return m_oForm != null;
	}

    /**
     * Differs from startRotate only in sending RESTART instead of START.
     */
    public void restartRotate(){
    	startButton.setVisible("0");
    	stopButton.setVisible("1");

    	ResizeUtil.getIMainView().postLinkData("&SPEED", "RESTART", null);
    }

    public void startRotate(){
    	startButton.setVisible("0");
    	stopButton.setVisible("1");

    	ResizeUtil.getIMainView().postLinkData("&SPEED", "START", null);
    }

    /**
     * Sends PAUSE and keeps the panel visible, whereas closeThis sends STOP and hides it.
     */
    public void stopRotate(){
    	startButton.setVisible("1");
    	stopButton.setVisible("0");

    	ResizeUtil.getIMainView().postLinkData("&SPEED", "PAUSE", null);
    }
}

/*
 * Panel built from a form with start, stop and close buttons and a three-column table of rotation
 * periods, driving the shared CategoryManager that moves through categories at the chosen
 * interval. Form events reach handleEvent, which starts, stops or closes rotation or applies a
 * period; the chosen column is saved in AppConfig and its seconds are pushed to CategoryManager.
 * While rotation runs, a Timer ticks every OverlapView.ANI_DUERATION milliseconds, moves
 * lastTickTime on the UI thread and redraws a progress bar along the top edge. CategoryManager's
 * post-action callback resets the times so the bar restarts each cycle. The timer stops on detach
 * and resumes on reattach if it was running, and the button methods need init to have loaded the
 * form.
 */
package com.cyvera.mainlib.view.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.CategoryManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.overlap.OverlapView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RotateItemView extends FrameLayout{
	CtlButton startButton;
	CtlButton stopButton;
	CtlButton closeButton;
	CtlTable timeTable;

	public FormManager m_oForm = null;

	/**
	 * Created lazily by startTimer; cancelled and cleared by stopTimer.
	 */
	Timer timer;
	/**
	 * Set when the view is detached while ticking, so onAttachedToWindow restarts the timer.
	 */
	boolean resumeTimerOnAttach;
	Paint barPaint = new Paint();

	/**
	 * Non-null while the tick timer runs; handleEvent uses it to refuse period changes during
	 * rotation.
	 */
	TimerTask tickTask;
	/**
	 * Start of the current cycle in milliseconds; 0 means rotation has never started and no bar is
	 * drawn.
	 */
	long startTime;
	/**
	 * Latest tick time; its difference from startTime is the elapsed time the bar shows.
	 */
	long lastTickTime;
	int periodSeconds;

	public final String ROTATE_PERIOD = "rotate_period";
	public RotateItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Resets the other two cells of row 0 to the normal style, then highlights the chosen one;
	 * period must be a column index from 0 to 2.
	 */
	private void applyPeriod(int period){
		for(int i = 0; i < 3; i++){
			if(period != i){
				timeTable.setPropTable("bgcolor", 0, i, "4");
				timeTable.setPropTable("fgcolor", 0, i, "24");
			}
		}

		timeTable.setPropTable("bgcolor", 0, period, "0:068068068");
		timeTable.setPropTable("fgcolor", 0, period, "63");
		
		String tValue = timeTable.getCellValue(0, period);
		// Removes that one unit character before parsing; any other non-digit text in the cell
		// makes Integer.valueOf throw.
		tValue = tValue.replace("\ucd08", "");
		
		periodSeconds = Integer.valueOf(tValue);

		CategoryManager cm = CategoryManager.instance();
		// The interval is passed in seconds, as read from the cell.
		cm.setTimeInterval(periodSeconds);
	}

	private void stopAndHide(){
		stopRotate();
		this.setVisibility(GONE);
	}

	private void onPeriodClicked(String[] params){
		// params[1] holds the clicked column index; it is saved so the next init reselects the
		// same column.
		int sel = Integer.valueOf(params[1]);
		applyPeriod(sel);
		AppConfig.setInt(ROTATE_PERIOD, sel);
	}

	private void handleEvent(String name, String event, String[] params){
		if(name.equalsIgnoreCase("BtnStart")){
			restartRotate();
		}
		else if(name.equalsIgnoreCase("BtnStop")){
			stopRotate();
		}
		else if(name.equalsIgnoreCase("BtnClose")){
			stopAndHide();
		}
		else if(name.equalsIgnoreCase("TblTime")){
			if(event.equalsIgnoreCase("OnClick")){
				// Period clicks are ignored while the timer runs, so periodSeconds cannot change
				// during a cycle the bar is drawing.
				if(tickTask == null)
					onPeriodClicked(params);
			}
		}
	}

	protected void dispatchDraw(Canvas canvas){
		// Drawing after the children puts the bar on top of the form.
		super.dispatchDraw(canvas);

		if(startTime > 0){
			if(SystemUtil.isTx())
				barPaint.setColor(Color.rgb(0, 211, 174));
			else
				barPaint.setColor(Color.rgb(255, 171, 23));

			barPaint.setStyle(Paint.Style.FILL);

			int w = this.getWidth();
			// Elapsed time as a fraction of the period, scaled to the width; with w = 1000, 2500
			// ms elapsed and a 10-second period the bar is 1000 * 2500 / 10000 = 250 pixels.
			float barWidth = (int)(w * (lastTickTime - startTime) / (periodSeconds * 1000.0));
			// Ticks set lastTickTime 200 ms ahead of the clock, so elapsed time can pass the
			// period; the clamp keeps the bar within the view.
			barWidth = Math.min(w, barWidth);

			canvas.drawRect(0, 0,
					barWidth, ResizeUtil.calcVResize(3), barPaint);

			barPaint.setColor(Color.BLACK);
			// The rest of the strip, up to the right edge, is painted black.
			canvas.drawRect(barWidth, 0,
					w, ResizeUtil.calcVResize(3), barPaint);
		}
	}

	public void init(Context context)
    {
		if(loadForm()){
			startButton = (CtlButton) m_oForm.getControlObject("BtnStart");
			stopButton = (CtlButton) m_oForm.getControlObject("BtnStop");
			closeButton = (CtlButton) m_oForm.getControlObject("BtnClose");
			timeTable = (CtlTable) m_oForm.getControlObject("TblTime");
			closeButton.setBackgroundColor(Color.argb(0x26, 255, 255, 255));
			// Restores the saved column, defaulting to the first one.
			applyPeriod(AppConfig.getInt(ROTATE_PERIOD, 0));

			CategoryManager cm = CategoryManager.instance();
			// On each category change the cycle restarts: both times are reset and the bar redraws
			// from zero; the next category number is not used.
			cm.setListener(new CategoryManager.PostActionListener() {
				@Override
				public void onPostAction(String nextCategoryNo) {
					startTime = System.currentTimeMillis();
					lastTickTime = System.currentTimeMillis();
					invalidate();
				}
			});
		}
  	}

	public boolean loadForm(){
		// When no form manager is returned, init skips its setup and every control stays null.
		m_oForm = FormLoader.getFormManager(ResizeUtil.getMainActivity(), null, null, "X92m0003");
		if(m_oForm != null){
			m_oForm.loadForm("");

			addView(m_oForm.getLayout(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			m_oForm.setOnFormFireEventListener(new FormManager.OnFormFireEventListener() {
				public void OnFormFireEvent(ArrayList<String> arrParam){
					// Entry 0 is the control name, 1 the event name and 3 a script parameter
					// string split into params.
					String[] aParameters = ResizeUtil.getScriptParamList(arrParam.get(3));

					handleEvent(arrParam.get(0),  arrParam.get(1), aParameters);
				}
			});
		}

		return m_oForm != null;
	}

    /**
     * Resumes after a stop using the time left in the cycle; with a 10-second period and 3000 ms
     * elapsed, CategoryManager restarts with 7000 ms, and a negative remainder becomes 0.
     */
    public void restartRotate(){
    	startButton.setVisible("0");
    	stopButton.setVisible("1");

    	long diffTime = periodSeconds * 1000 - (lastTickTime - startTime);
    	if(diffTime < 0)
    		diffTime = 0;

		CategoryManager cm = CategoryManager.instance();		
		cm.restart(diffTime);

		// Shifts startTime forward by the paused time so the bar keeps its elapsed value; with
		// startTime 1000, lastTickTime 4000 and now 9000, startTime becomes 6000 and elapsed stays
		// 3000.
		diffTime = System.currentTimeMillis() - lastTickTime;
		startTime += diffTime;
		lastTickTime = System.currentTimeMillis();

		startTimer();
    }

    public void startRotate(String category){
    	startButton.setVisible("0");
    	stopButton.setVisible("1");

		CategoryManager cm = CategoryManager.instance();		
		cm.start(category);

		// A fresh start resets the cycle so the bar starts empty.
		startTime = lastTickTime = System.currentTimeMillis();

		startTimer();
    }

    public void startTimer(){
		// Timer runs this task on its own thread; the field update and invalidate are posted to
		// the UI thread, and a tick does nothing while no main activity exists.
		tickTask = new TimerTask(){
			@Override
			public void run() {
				if(ResizeUtil.getMainActivity() != null){
					ResizeUtil.getMainActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// Places each tick two animation durations (200 ms) ahead of the
							// clock.
							lastTickTime = System.currentTimeMillis() + OverlapView.ANI_DUERATION * 2;
							invalidate();
						}
					});
				}
			}
		};

		if (timer == null)
			timer = new Timer();
		// First run is immediate, then one every 100 ms.
		timer.schedule(tickTask, 0, OverlapView.ANI_DUERATION);
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes a timer that onDetachedFromWindow stopped.
		if (resumeTimerOnAttach) {
			resumeTimerOnAttach = false;
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (tickTask != null) {
			// The flag is set after stopTimer because stopTimer clears it.
			stopTimer();
			resumeTimerOnAttach = true;
		}
		super.onDetachedFromWindow();
	}

    /**
     * startTime and lastTickTime are kept, so the bar stays frozen and restartRotate can resume
     * the cycle.
     */
    public void stopRotate(){
    	stopTimer();
    	
    	startButton.setVisible("1");
    	stopButton.setVisible("0");

		CategoryManager cm = CategoryManager.instance();
		cm.stop();
    }
    
    public void stopTimer() {
		// An explicit stop cancels any pending resume on reattach.
		resumeTimerOnAttach = false;
		if (tickTask != null) {
			// The task and the Timer thread are cancelled; startTimer creates a new Timer.
			tickTask.cancel();
			tickTask = null;
		}	
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}

/*
 * Shows alarms as a one-strip PopupWindow just above the bottom menu, through a shared instance
 * that getInstance creates and releaseAlarmPopup clears. The first showAlarm inflates the layout,
 * colours it, sizes it and shows it; later calls while it is visible only recolour it and swap its
 * content. A Timer checks once a second and hides the popup once 4000 ms have passed since the
 * last showAlarm. Tapping the content opens a screen chosen from the alarm data. Dismissing drops
 * the view, the timer and the shared instance, so the next alarm builds a new popup.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvera.mainlib.view.BottomMenuView;
import com.cyvera.mainlib.view.MainView;
import com.cyvera.mainlib.view.alarm.AlarmContentView;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{

	private FrameLayout 	alarmView = null;

	/**
	 * Replaced by BottomMenuView.LAYOUT_HEIGHT in initAlarmPopup; createPopupRect uses it both as
	 * the popup height and as the offset up from the full height.
	 */
	private int				bottomMenuHeight = 30;

	/**
	 * Uptime in ms of the last showAlarm; the timer task measures idle time from here.
	 */
	private long lastInteractionTime = 0;

	/**
	 * Orientation the popup was last sized for, so resetPopupSize only resizes on a change.
	 */
	private boolean			isLandscape = false;

	/**
	 * Set only after a successful showAlarm and cleared in onDismiss; picks between a full setup
	 * and a content refresh.
	 */
	private boolean 		isAlarmShowing = false;

	private Timer			hideTimer = null;

	private int 			checkDelay = CHECK_TIME_DELAY;

	private int 			checkInterval = CHECK_TIME_INTERVAL;

	public static final String LOG_TAG = "알람팝업";

	public static final int CHECK_TIME_DELAY = 4000; //화면 삭제 지연시간

	public static final int CHECK_TIME_INTERVAL = 1000; //지연시간을 체크할 간격

	/**
	 * Market types whose order-execution taps open screen 7550 or 7330 rather than the other order
	 * screens.
	 */
	private static final Set<String> marketTypeCodes = CollectionUtils.of(new String[]{"F", "O", "H", "Y", "L", "M", "A", "R", "9", "P", "1", "2", "7"});

	private static AlarmPopup instance;

	/**
	 * In landscape this never creates an instance and returns null if none exists; otherwise it
	 * creates one lazily.
	 */
	public static AlarmPopup getInstance(Context context, boolean isLandscape){
		if(isLandscape){
			return instance;
		}else{
			if(instance == null){
				instance = new AlarmPopup(context);
			}
			return instance;
		}
	}

	private AlarmPopup(Context context){
		super(context);
	}


	/**
	 * Inflates a new layout on each call and replaces alarmView; it also sets the font and text
	 * size shared by all AlarmContentView instances.
	 */
	public void initAlarmPopup(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.alarmView = (FrameLayout)inflater.inflate(LayoutIds.popup_main_alarm , null);
		AlarmContentView.ms_typefaceTicker = FontUtil.getFontBold();
		context.getResources();
		this.bottomMenuHeight = BottomMenuView.LAYOUT_HEIGHT;
		AlarmContentView.ms_fTextSize = FontUtil.getFontSize(-2);

		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(false);
		this.setContentView(this.alarmView);
		this.setAnimationStyle(ResourceIds2.Animation_AlarmPopup);
		// Any dismissal, including one not made by hideAlarm, then runs the cleanup in onDismiss.
		setOnDismissListener(this);
		this.alarmView.setVisibility(View.VISIBLE);
		isLandscape = ResizeUtil.g_isDisplayLandscape;

		//close button
		ImageButton imgbtnClose = (ImageButton)alarmView.findViewById(ViewIds2.popup_main_alarm_close);
		if(imgbtnClose != null){
			imgbtnClose.setImageDrawable(FontUtil.getAutoImage("ss_btn_whiteclose", true));

			//중앙에 정렬
			imgbtnClose.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgbtnClose.setOnClickListener(this);
			imgbtnClose.setPadding(ResizeUtil.calcHResize(5), ResizeUtil.calcVResize(5), ResizeUtil.calcHResize(5), ResizeUtil.calcVResize(5));

			// Assumes the close button sits in a LinearLayout; the 31 by 31 size and 23 margin are
			// scaled by calcResize.
			LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams)imgbtnClose.getLayoutParams();
			btnLp.width = ResizeUtil.calcResize(31, 1);
			btnLp.height = ResizeUtil.calcResize(31, 1);
			btnLp.rightMargin = ResizeUtil.calcResize(23, 1);
			imgbtnClose.setLayoutParams(btnLp);
		}
	}


	public void hideAlarm(){
		if(isAlarmShowing){
			dismiss();
		}
	}

	@Override
	public void onDismiss() {
		isAlarmShowing = false;
		releaseAlarmPopup();
	};

	/**
	 * Clearing instance means getInstance(context, false) returns a new popup next time; callers
	 * still holding this object keep it.
	 */
	public void releaseAlarmPopup(){
		if(this.alarmView != null){
			this.alarmView = null;
		}
		cancelHideTimer();
		instance = null;
	}

	/**
	 * Acts only on a change: a landscape request while isLandscape is already true does nothing.
	 */
	public void resetPopupSize(int orientation){
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(!isLandscape){
				Rect pos = createPopupRect(true);
				setWindowLayoutMode(pos.width(), pos.height());
				update(pos.left, pos.top, pos.width(), pos.height());
				isLandscape = true;
			}
		}else{
			if(isLandscape){
				Rect pos = createPopupRect(false);
				setWindowLayoutMode(pos.width(), pos.height());
				update(pos.left, pos.top, pos.width(), pos.height());
				isLandscape = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == ViewIds2.popup_main_alarm_close){
			hideAlarm();
		}else if(viewId == ViewIds2.popup_main_alarm_content){
			// In landscape, taps on the content are ignored.
			if(ResizeUtil.isLandscape()) return;
			AlarmContentView contentView = (AlarmContentView)alarmView.findViewById(ViewIds2.popup_main_alarm_content);
			if(contentView != null){
				// Stores the account in LinkData before the screen is chosen. A GTS flag of "1"
				// wins first, then the code set, then types 4 to 6, else 4320; e.g. type "O" with
				// night flag "1" opens 7550. This branch leaves the alarm showing.
				if(contentView.m_isChegyulPopup){
					LinkData.setData("&ACCOUNT", contentView.m_strChegyulAccountNo);
					if(contentView.m_strGTSChegyul.equals("1")){
						MainView.getInstance().openScreen("3560", "");
					}else if(marketTypeCodes.contains(contentView.m_strMarketType)){
						if("1".equals(contentView.m_strNightFoChegyul)){
							MainView.getInstance().openScreen("7550", "");
						}else{
							MainView.getInstance().openScreen("7330", "");
						}
					}else if(contentView.m_strMarketType.equals("4") || contentView.m_strMarketType.equals("5") || contentView.m_strMarketType.equals("6")){
						MainView.getInstance().openScreen("7832", "");
					}else{
						MainView.getInstance().openScreen("4320", "");
					}
				}else{
					// The tag is the AlarmInfo set in showAlarm; only an AlarmMessage opens a
					// screen, a screen number winning over a file name, and only then is the alarm
					// hidden.
					if(contentView.getTag() instanceof AlarmInfo){
						AlarmInfo item = (AlarmInfo)contentView.getTag();
						if( item instanceof AlarmMessage){
							AlarmMessage message = (AlarmMessage)item;
							if(!TextUtils.isEmpty(message.m_sScreeNo)){
								MainView.getInstance().openScreen(message.m_sScreeNo, message.m_sOpenData);
								hideAlarm();
							}else if(!TextUtils.isEmpty(message.m_sFileName)){
								MainView.getInstance().openScreenPopupWithFileName(message.m_sFileName, message.m_sOpenData);
								hideAlarm();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 화면크기에 맞추어 PopupWindow의 크기를 조절할때
	 * 사용한다.
	 */
	private Rect createPopupRect(boolean isLandscape){
		// Full-width strip ending at the full popup height; e.g. full height 1000 and menu height
		// 30 give top 970, bottom 1000, left 0.
		Rect alarmRect = new Rect(0, 0, 0, 0);
		alarmRect.top = (ResizeUtil.GetPopupFullHeight(isLandscape) - this.bottomMenuHeight);
		alarmRect.right = ResizeUtil.GetHandsetWidth(isLandscape);
		alarmRect.bottom = alarmRect.top + this.bottomMenuHeight;

		return alarmRect;
	}

	public boolean showAlarm(View parent, AlarmInfo info){

		// When isRealVip holds, nothing is shown and the call still reports true.
		if(NetConstants.isRealVip()) return true;

		if(!isAlarmShowing && parent != null){
			//aleady showing 이면 refresh 만 하도록...
			try{
				initAlarmPopup(parent.getContext());
				// Alarms of item type 6 get no auto-hide timer, and any earlier one is cancelled.
				scheduleAutoHide(info.getItemType() != 6);
				applyItemBackground(info);
				Rect alarmRect = createPopupRect(ResizeUtil.g_isDisplayLandscape);
				setWindowLayoutMode(alarmRect.width(), alarmRect.height());
				update(alarmRect.left, alarmRect.top, alarmRect.width(), alarmRect.height());


				AlarmContentView contentView = (AlarmContentView)alarmView.findViewById(ViewIds2.popup_main_alarm_content);
				if(contentView != null){
					contentView.setTag(info);
					contentView.setOnClickListener(this);
					// If the content rejects the alarm, the popup is released and the call fails.
					if (!contentView.setAlarmInfo(info, false)){
						releaseAlarmPopup();
						return false;
					}
				}

				//	setAlarmInfo 다음에 설정한다.
				contentView.setPadding(ResizeUtil.calcHResize( 24 ),0,0,0);


				showAtLocation(parent, Gravity.TOP | Gravity.LEFT, alarmRect.left, alarmRect.top);

				lastInteractionTime = SystemClock.uptimeMillis();
			}catch(WindowManager.BadTokenException e){
				AppLogger.warn(LOG_TAG, "=== showAlarm WindowManager.BadTokenException [" + e + "]");
				releaseAlarmPopup();
				return false;
			}catch(Exception e){
				AppLogger.warn(LOG_TAG, "=== showAlarm Exception [" + e + "]");
				releaseAlarmPopup();
				return false;
			}
		}
		else {
			// The timer is rescheduled before the null check, so a refresh with no view can still
			// leave a timer running.
			scheduleAutoHide(info.getItemType() != 6);
			if(alarmView == null) return false;

			applyItemBackground(info);
				// update the contents only
				AlarmContentView contentView = (AlarmContentView)alarmView.findViewById(ViewIds2.popup_main_alarm_content);
				if(contentView != null){
					//setting to get click
					contentView.setOnClickListener(this);
					if (!contentView.setAlarmInfo(info, false)){
						return false;
					}
				}
			// Resetting the clock pushes the auto-hide back by the full delay.
			lastInteractionTime = SystemClock.uptimeMillis();
		}

		isAlarmShowing = true;
		return true;
	}

	/**
	 * Cancelling first keeps at most one timer; the first check runs after checkDelay and then
	 * every checkInterval.
	 */
	private void scheduleAutoHide(boolean sourceIsExternal){
		cancelHideTimer();
		if(sourceIsExternal){
			hideTimer = new Timer();
			hideTimer.schedule(getTimerTask(), checkDelay, checkInterval);
		}
	}

	// 알람 종류에 따라 배경색을 칠한다.
	private void applyItemBackground(AlarmInfo info){

		Color.argb(242, 102, 102, 102);
		int bgColor = 0;

		// Only item type 1 is cast to OrderExecutionRecord; the checks run in order, so a modified
		// order gets its colour even if it is also a sell. Alpha 242 is about 95 percent opaque
		// and 204 about 80 percent.
		if(info.getItemType() == 1){
			OrderExecutionRecord orderItem = (OrderExecutionRecord) info;
			if(orderItem.isModifiedOrder()){
				bgColor = Color.argb(242, 0, 195, 166);
			}else if(orderItem.isCancelledOrder()){
				bgColor = Color.argb(242, 141,60,253);
			}else{
				if(orderItem.isMaedo()){
					bgColor = Color.argb(255, 33,135,255);
				}else if(orderItem.isMaesu()){
					bgColor = Color.argb(255, 255, 47, 47);
				}else{
					bgColor = Color.argb(204,0, 0, 0);
				}
			}
		}	else{
			bgColor = Color.argb(204, 0, 0, 0);
		}

		if(alarmView != null)
			alarmView.setBackgroundColor(bgColor);
	}


	/**
	 * Runs on the Timer thread and hides through the main activity's UI thread; e.g. shown at
	 * 10000 and refreshed at 12000, the check at 14000 sees 2000 ms and the one at 16000 hides.
	 */
	public TimerTask getTimerTask(){

		return new TimerTask() {
			@Override
			public void run() {

				if(SystemClock.uptimeMillis() - lastInteractionTime >= checkDelay){
					// With no main activity the check does nothing and the timer keeps firing.
					if(ResizeUtil.getMainActivity() != null){
						ResizeUtil.getMainActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideAlarm();
							}
						});
					}
				}
			}
		};
	}


	private void cancelHideTimer() {

		// Does nothing but clear the field when no timer exists.
		if (hideTimer != null) {
			hideTimer.cancel();
		}

		hideTimer = null;
	}

}

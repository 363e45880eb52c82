package com.norsania.mi.ocr;

import android.os.CountDownTimer;

import app.bridge.CountdownForwarder;

public class IndexCountdownTimer {

	/**
	 * CountDownTimer를 감싸 인덱스값을 추가한 타이머.
	 * CountDownTimer는 ms단위로 동작하며 매 tick 사이의 간격 및 전체 딜레이 간격을 파라미터로 입력받음. 
	 */
	private CountDownTimer timer = null;
	
	// 임의 번호 입력을 위한 변수
	private int timerIndex;
	
	// 타이머 종료 여부 
	private boolean cancelled = false;
	
	/**
	 * CountDownTimer callback
	 */
	public TimerCallback callback = null;
	
	public IndexCountdownTimer(long millisInFuture, long countDownInterval) {
        setTimer(millisInFuture, countDownInterval);
	}
	
	public interface TimerCallback {
		void onTick(long millisUntilFinished);
		void onFinish();
	}
	
	/**
	 * 현재 타이머 종료
	 */
	public void Cancel() {
		if (timer == null) {
			return;
		}		
		timer.cancel();
		cancelled = true;
	}
	
	/**
	 * 현재 타이머 시작
	 */
	public void Start() {
		if (timer == null) {
			return;
		}
		timer.start();
		cancelled = false;
	}
	
	public boolean getIsCancelled() {
		return cancelled;
	}
	
	public int getTimerIndex() {
		return timerIndex;
	}
	
	public void setIndexCountdownTimerCallback(TimerCallback cb) {
		this.callback = cb;
	}
	
	public void setTimer(long millisInFuture, long countDownInterval) {
		timer = new CountdownForwarder(this, millisInFuture, countDownInterval);
	}

	public static boolean setIsCancelled(IndexCountdownTimer countdownTimer, boolean flag) {
		return countdownTimer.cancelled = flag;
	}
	
	public void setTimerIndex(int index) {
		timerIndex = index;
	}
}

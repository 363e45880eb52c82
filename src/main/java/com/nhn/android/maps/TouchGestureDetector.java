/*
 * Classifies single-pointer touch events into movement, tap, double tap and long press. Each
 * handleTouchEvent call clears moved, tapped and doubleTapped, then sets them from the current
 * action, so isTapped and isMoving describe only the latest event. A down posts a long-press
 * runnable on the supplied handler, due 1500 ms after the down time. Moving more than 5 pixels,
 * lifting or cancelling removes it; when it runs, it marks the press as fired.
 */
package com.nhn.android.maps;

import android.os.Handler;
import android.view.MotionEvent;

/**
 * 단일 터치 기준으로 이동 / 탭 / 더블탭 / 롱프레스를 판별함
 *
 * 롱프레스 발동은 Handler 로 관리하며, 판별 결과는 이벤트마다 초기화됨
 */
public class TouchGestureDetector {
	private final Handler handler;
	private final Runnable longPressRunnable;
	private Runnable longPressAction;

	private boolean longPressFired;
	private boolean tapCandidate;

	private float prevDownX, prevDownY;
	private long prevDownTime;
	private float lastX, lastY;
	private float downX, downY;
	private long downTime;

	private float deltaX, deltaY;
	private boolean moved, tapped, doubleTapped;

	protected TouchGestureDetector(Handler handler) {
		this.handler = handler;
		this.longPressRunnable = new Runnable() {
			@Override
			public void run() {
				firePendingLongPress();
			}
		};
	}

	private void firePendingLongPress() {
		longPressFired = true;

		if (longPressAction != null) {
			longPressAction.run();
		}
	}

	public void handleTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final float x = event.getX();

		// 기본 설정
		moved = false;
		tapped = false;
		doubleTapped = false;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;

			prevDownX = downX;
			prevDownY = downY;

			downX = x;
			downY = y;

			prevDownTime = downTime;
			downTime = event.getDownTime();

			tapCandidate = true;
			longPressFired = false;

			handler.removeCallbacks(longPressRunnable);
			// Removing any earlier post first keeps at most one long-press runnable pending.
			handler.postAtTime(longPressRunnable, downTime + 1500L);
			break;
		case MotionEvent.ACTION_MOVE:
			// 이동 거리가 일정 이상 초과되면 취소
			if (!longPressFired) {
				deltaX = lastX - x;
				deltaY = lastY - y;

				lastX = x;
				lastY = y;

				// Manhattan distance from the down point; for example, moving 3 right and 3 down
				// gives 6, which is over 5, so tap candidacy ends and the pending long press is
				// cancelled.
				final int dist = (int)(Math.abs(x - downX) + Math.abs(y - downY));
				if (dist > 5) {
					tapCandidate = false;
					handler.removeCallbacks(longPressRunnable);
				}

				moved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 이미 롱프레스가 발동된 상태면 Flag 만 초기화
			if (longPressFired) {
				longPressFired = false;
				break;
			}

			if (tapCandidate) {
				final long eventTime = event.getEventTime();
				// Measured from the previous down, so an up within 600 ms of the earlier down
				// counts as a double tap before the 300 ms single-tap check. On the first touch
				// prevDownTime is still 0, so this branch does not fire.
				if (eventTime - prevDownTime < 600) {
					doubleTapped = true;
				} else {
					if (eventTime - downTime < 300) {
						tapped = true;
					}
				}
			}

			handler.removeCallbacks(longPressRunnable);
			break;
		case MotionEvent.ACTION_CANCEL:
			tapCandidate = false;
			handler.removeCallbacks(longPressRunnable);
		}
	}

	public boolean isTapped() {
		return tapped;
	}

	public boolean isMoving() {
		return moved;
	}
}

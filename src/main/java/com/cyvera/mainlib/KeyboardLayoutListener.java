/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame
 * after each layout pass. Only a change between open and closed does anything: it schedules a
 * KeyboardStateNotifier 200 ms later, which measures again and reports the change.
 */
package com.cyvera.mainlib;

import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

	class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final WMSmartBaseActivity activity;
		final View view; 
		private final int minKeyboardDp;
		private final int keyboardThresholdDp;
	    final Rect visibleFrame;
	    private final int keyboardThresholdPx;
	    private boolean keyboardShown;
	    private int keyboardHeight; 
	    
	    KeyboardLayoutListener(WMSmartBaseActivity activity, View view) {
	        this.activity = activity;
	        this.view = view;
	        this.minKeyboardDp = 100;
	        this.keyboardThresholdDp = 148;
	        this.visibleFrame = new Rect();
	        // The threshold is converted to pixels for the screen density, so at density 3.0, 148
	        // dp becomes 444 px.
	        this.keyboardThresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                keyboardThresholdDp, view.getResources().getDisplayMetrics());
	        this.keyboardHeight = 0;
	    }
	    
	    @Override
	    public void onGlobalLayout() {
	        view.getWindowVisibleDisplayFrame(visibleFrame);
	        keyboardHeight = view.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
	        // Example: a root of 2400 px with 1600 px visible hides 800 px, which counts as shown.
	        boolean showing = keyboardHeight >= keyboardThresholdPx;
	        if (showing == keyboardShown) {
	            return;
	        }
	        keyboardShown = showing;
	        Handler handler = new Handler();
			handler.postDelayed(new KeyboardStateNotifier(this, keyboardShown), 200);
	    }
		
	}

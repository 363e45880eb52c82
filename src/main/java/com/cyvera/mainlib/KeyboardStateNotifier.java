/*
 * Runs on the main looper after the keyboard state flips, measures the hidden height at that
 * moment, and passes the state and height to the activity's view manager.
 */
package com.cyvera.mainlib;

import com.norsania.mi.ocr.DisplayInfo;

class KeyboardStateNotifier implements Runnable {
	    final KeyboardLayoutListener listener;
	    final boolean keyboardShown;
	    
	    KeyboardStateNotifier(KeyboardLayoutListener listener, boolean keyboardShown) {
	        this.listener = listener;
	        this.keyboardShown = keyboardShown;
	    }
	    
	    @Override
	    public void run() {
	        listener.view.getWindowVisibleDisplayFrame(listener.visibleFrame);
	        // The navigation bar height is subtracted so that only the keyboard's own height is
	        // reported.
	        int keyboardHeight = listener.view.getRootView().getHeight() - (listener.visibleFrame.bottom - listener.visibleFrame.top) 
	        		- DisplayInfo.getNavigationBarHeight(listener.activity);
	        if (listener.activity.mainView != null) {
	        	listener.activity.mainView.getViewManager().onKeyboardVisibilityChanged(keyboardShown, keyboardHeight);
	        } 
	    }
	}

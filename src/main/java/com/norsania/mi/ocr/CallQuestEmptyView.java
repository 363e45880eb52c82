package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.bridge.CallQuestLayoutListener;

/**
 * An empty 1x1 overlay window shown while a call is waited for. Once the window is laid out,
 * CallQuestLayoutListener starts the call quest service from it.
 */
public class CallQuestEmptyView {
    private final Context appContext;
    private WindowManager windowManager;
    private View view;
    private boolean showing = false;

    public CallQuestEmptyView(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static View getObservedView(CallQuestEmptyView emptyView) {
        return emptyView.view;
    }

    public static Context getAppContext(CallQuestEmptyView emptyView) {
        return emptyView.appContext;
    }

    public void show() {
        if (showing) {
            return;
        }
        view = new View(appContext);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(1, 1,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (Settings.canDrawOverlays(appContext)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new CallQuestLayoutListener(this));
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(view, layoutParams);
            showing = true;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            view = null;
        }
    }

    public void stop() {
        try {
            if (showing && windowManager != null && view != null) {
                windowManager.removeView(view);
            }
        } catch (IllegalArgumentException e) {
            Logger.printStackTrace(e);
        }
        showing = false;
        view = null;
    }
}

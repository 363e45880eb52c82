package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.bridge.ServiceStarter;

/**
 * An empty 1x1 overlay window that carries the intent of a visual ARS service (web voice, text
 * view or wave caption). Once the window is laid out, ServiceStarter starts the service of its
 * type with the intent's extras.
 */
public class VisualArsEmptyView {
    private final Context context;
    private final Intent intent;
    private final String serviceType;
    private WindowManager windowManager;
    private View view;
    private boolean showing = false;

    public VisualArsEmptyView(Context context, Intent intent, String serviceType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.intent = intent;
        this.serviceType = serviceType;
    }

    public static View getView(VisualArsEmptyView emptyView) {
        return emptyView.view;
    }

    public static Context getContext(VisualArsEmptyView emptyView) {
        return emptyView.context;
    }

    public static Intent getIntent(VisualArsEmptyView emptyView) {
        return emptyView.intent;
    }

    public static String getServiceType(VisualArsEmptyView emptyView) {
        return emptyView.serviceType;
    }

    public void show() {
        if (showing) {
            return;
        }
        view = new View(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(1, 1,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (Settings.canDrawOverlays(context)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ServiceStarter(this));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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

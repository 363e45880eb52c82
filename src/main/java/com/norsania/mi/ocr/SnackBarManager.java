package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.MainView;

import java.util.HashMap;

/**
 * The snack bar of a form's script (GMManager.ShowSnackBar/HideSnackBar): a bar with the text of
 * the table's "msg" at the bottom of the main view, for the duration given at init in
 * milliseconds; a new text replaces the one on show.
 */
public class SnackBarManager {

    private static SnackBarManager instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::HideSnackBar;
    private boolean initialized = false;
    private MainView mainView = null;
    private int duration = 0;
    private TextView barView = null;

    public static synchronized SnackBarManager getInstance() {
        if (instance == null)
            instance = new SnackBarManager();
        return instance;
    }

    public boolean isInit() {
        return initialized;
    }

    public void init(Context context, MainView mainView, FormManager formManager, int duration) {
        this.mainView = mainView;
        this.duration = duration;
        barView = new TextView(context);
        barView.setBackgroundColor(Color.argb(0xE6, 0x32, 0x32, 0x32));
        barView.setTextColor(Color.WHITE);
        barView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        barView.setPadding(padding, padding, padding, padding);
        initialized = true;
    }

    public void ShowSnackBar(HashMap<String, String> map) {
        if (!initialized || mainView == null || map == null)
            return;
        handler.removeCallbacks(hideRunnable);
        String msg = map.get("msg");
        barView.setText(msg == null ? "" : msg);
        if (barView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            mainView.addView(barView, params);
        }
        barView.bringToFront();
        if (duration > 0)
            handler.postDelayed(hideRunnable, duration);
    }

    public void HideSnackBar() {
        handler.removeCallbacks(hideRunnable);
        if (barView != null && mainView != null && barView.getParent() == mainView)
            mainView.removeView(barView);
    }
}

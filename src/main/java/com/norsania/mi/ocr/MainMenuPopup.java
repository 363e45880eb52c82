/*
 * Shows one shared popup window whose content is a form loaded through FormLoader, sized to the
 * main view's visible rectangle. showPopup creates the popup on first use and reuses it while the
 * static reference is set. Dismissal runs through onDismiss, which releases the form, resets the
 * status-bar colour and clears the reference, so the next showPopup builds a fresh popup.
 * resetLayout and recalcLayout refit the form and window to the current handset size and
 * orientation.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.MainView;

public class MainMenuPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Set by the constructor and cleared by hidePopup or onDismiss; every static entry point acts
     * on it.
     */
    private static MainMenuPopup instance = null;
    private FormManager formManager = null;

    private MainMenuPopup(Context context) {
        super(context);
        instance = this;
        initLayout();
    }

    private void initLayout() {
        // The loaded form manager supplies the content view here and is destroyed again in
        // releaseResources.
        formManager = FormLoader.getFormManagerWithLoad(ResizeUtil.getMainActivity(), null, null, "X92m001m", null);

        setContentView(formManager.getLayout());

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this);
        // Focusable so the popup receives touches and key input; INPUT_METHOD_NEEDED lets the soft
        // keyboard appear over it.
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        setAnimationStyle(ResourceIds2.Animation_MainMenuPopup);
    }

    private void releaseResources() {
        formManager.destroy();
        WMSmartBaseActivity.getInstance().getMainView().getViewManager().resetStatusBarColor();
    }

    public static void hidePopup() {
        if (instance == null) {
            return;
        }
        // The reference is cleared right after dismiss, including when dismiss only closes the
        // menu search and the window stays up.
        instance.dismiss();
        instance = null;
    }

    public static void resetLayout() {
        if (instance == null) {
            return;
        }
        instance.recalcLayout();
    }

    public static void showPopup(MainView parent) {
        if (parent == null) {
            return;
        }
        if (instance == null) {
            instance = new MainMenuPopup(parent.getContext());
        }
        // Window size and position follow the main view's visible rectangle, whose left and top
        // are the offset from the top-left corner.
        final Rect globalVisibleRect = ResizeUtil.getMainGlobalVisibleRect();

        try {
            if (ResizeUtil.isLandscape()) {
                instance.setWindowLayoutMode(globalVisibleRect.width(), globalVisibleRect.height());
                instance.update(globalVisibleRect.left, globalVisibleRect.top, globalVisibleRect.height(), globalVisibleRect.width());
                instance.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, globalVisibleRect.left, globalVisibleRect.top);
            } else {
                instance.setWindowLayoutMode(globalVisibleRect.height(), globalVisibleRect.width());
                instance.update(globalVisibleRect.left, globalVisibleRect.top, globalVisibleRect.width(), globalVisibleRect.height());
                instance.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, globalVisibleRect.left, globalVisibleRect.top);
            }

            // The status-bar colour is applied 10 ms later through a posted runnable rather than
            // immediately.
            WMSmartBaseActivity.getInstance().getMainView().postDelayed(new Runnable() {
                public void run() {
                    WMSmartBaseActivity.getInstance().setStatusColor(FontUtil.getColor(18));
                }
            }, 10);

            ResizeUtil.sendScreenToGA("메인메뉴", "MainMenu", "MainMenuPopup", null);
        } catch (WindowManager.BadTokenException e) {
            AppLogger.warn("MenuPopup", "=== showPopup WindowManager.BadTokenException [" + e + "]");
        } catch (Exception e) {
            AppLogger.warn("MenuPopup", "=== showPopup Exception [" + e + "]");
        }
    }

    public void dismiss() {
        // While the form reports MENU_SEARCH as "1", a dismiss request closes the search through a
        // form event and the window stays open; otherwise the window closes and onDismiss follows.
        if (formManager.getFormSharedData("MENU_SEARCH").equals("1")) {
            formManager.onTriggerEvent("MENU_SEARCH", "close");
        } else {
            super.dismiss();
        }
    }

    public void onDismiss() {
        releaseResources();
        // Clears the static reference only when it still points at this popup, so a newer instance
        // is left in place.
        if (this == instance) {
            instance = null;
        }
    }

    public void recalcLayout() {
        // Returns early when no form is loaded. Otherwise the form is reset and resized to the
        // handset width and height for the current orientation before the window is refitted.
        if (formManager == null) {
            return;
        }
        formManager.resetLayout();
        int w = ResizeUtil.GetHandsetWidth(ResizeUtil.isLandscape());
        int h = ResizeUtil.GetHandsetHeight(ResizeUtil.isLandscape());

        formManager.getLayout().changeFormSize(w, h);


        final Rect globalVisibleRect = ResizeUtil.getMainGlobalVisibleRect();

        if (ResizeUtil.isLandscape()) {
            instance.setWindowLayoutMode(globalVisibleRect.width(), globalVisibleRect.height());
            instance.update(globalVisibleRect.left, globalVisibleRect.top, globalVisibleRect.height(), globalVisibleRect.width());
        } else {
            instance.setWindowLayoutMode(globalVisibleRect.height(), globalVisibleRect.width());
            instance.update(globalVisibleRect.left, globalVisibleRect.top, globalVisibleRect.width(), globalVisibleRect.height());
        }
    }
}

package com.norsania.mi.ocr;

import android.content.Context;

import com.cyvera.mainlib.view.MainView;

/**
 * Opens and closes the main view's popup windows (MainPopupBase) for the screen navigator; the
 * open ones are kept in PopupRegistry.
 */
public final class PopupCenter {

    private PopupCenter() {
    }

    /** Shows the main view's popup window with the option (guid), over the main view. */
    public static void showPopup(Context context, MainView mainView, int guid) {
        MainPopupBase popup = new MainPopupBase(context);
        popup.setOption(guid);
        popup.showPopup(mainView);
        if (guid == -1) PopupRegistry.ms_popupCurrent = popup; else PopupRegistry.ms_popupEvent = popup;
    }

    /** Closes the current and the event popup; each clears its slot when it closes. */
    public static void closeAllPopup() {
        if (PopupRegistry.ms_popupCurrent != null)
            PopupRegistry.ms_popupCurrent.hidePopup();
        if (PopupRegistry.ms_popupEvent != null)
            PopupRegistry.ms_popupEvent.hidePopup();
    }
}

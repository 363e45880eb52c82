package com.norsania.mi.ocr;

/**
 * Offers the back key to the popups the app has open, the current one first, then the event
 * popup; a popup that is showing closes and takes the key.
 */
public final class BackPressDispatcher {

    private BackPressDispatcher() {
    }

    /** True when an open popup took the back key. */
    public static boolean onBackPressed() {
        MainPopupBase current = PopupRegistry.ms_popupCurrent;
        if (current != null && current.onBackPressed()) {
            return true;
        }
        MainPopupBase event = PopupRegistry.ms_popupEvent;
        return event != null && event.onBackPressed();
    }
}

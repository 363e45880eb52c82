package com.norsania.mi.ocr;

/**
 * The main view's open popups: the current one (option -1) and the event popup (any other
 * option). MainPopupBase clears its slot when it closes; BackPressDispatcher offers them the
 * back key.
 */
public final class PopupRegistry {
    public static MainPopupBase ms_popupCurrent = null;
    public static MainPopupBase ms_popupEvent = null;

    private PopupRegistry() {
    }
}

package com.norsania.mi.ocr;

/**
 * The name that the screen navigator uses for the main menu popup's static controls; the popup is
 * MainMenuPopup.
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    public static void hidePopup() {
        MainMenuPopup.hidePopup();
    }

    public static void resetLayout() {
        MainMenuPopup.resetLayout();
    }
}

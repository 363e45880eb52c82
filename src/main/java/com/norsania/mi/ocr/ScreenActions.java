/*
 * Holds one static process method that takes an action request and a callback.
 */
package com.norsania.mi.ocr;

public final class ScreenActions {

    public static void process(
        ActionRequest request,
        final ActionCallback callback
    ) {
    }

}

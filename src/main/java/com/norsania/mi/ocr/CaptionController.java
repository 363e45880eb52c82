package com.norsania.mi.ocr;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The base of the main screen's caption bar controller (SubMenuController); the bar itself is
 * CaptionView.
 */
public class CaptionController extends CaptionManager {

    public CaptionController(Context context, ViewGroup captionView) {
        super(context, captionView);
    }
}

package com.norsania.mi.ocr;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvera.corelib.form.FormManager;

/**
 * The caption bar of a screen under the name the screen classes use; the bar itself is
 * CaptionView.
 */
public class CaptionManager extends CaptionView {

    public CaptionManager(Context context, ViewGroup captionView) {
        super(context, captionView);
    }

    public CaptionManager(Context context, ViewGroup captionView, FormManager form) {
        super(context, captionView, form);
    }
}

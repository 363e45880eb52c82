package com.norsania.mi.ocr;

import android.content.Context;

/**
 * The alert dialog of the condition search screens under the name the strategy save screen uses;
 * the dialog is MessageDialog2.
 */
public class CustomAlertDialog extends MessageDialog2 {
    public CustomAlertDialog(Context context) {
        super(context);
    }
}

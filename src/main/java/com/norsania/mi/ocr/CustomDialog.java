package com.norsania.mi.ocr;

import android.content.Context;

/**
 * The dialog assembled in code by AlertDialogBuilderHelper, under the name its callers use:
 * CustomDialog.Builder is that dialog's builder.
 */
public final class CustomDialog {
    private CustomDialog() {
    }

    public static class Builder extends AlertDialogBuilderHelper.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

package com.norsania.mi.ocr;

import android.content.Context;

/**
 * The dialog assembled in code by AlertDialogBuilderHelper, under the name the item code control
 * uses: MsgDialog.Builder is that dialog's builder.
 */
public final class MsgDialog {
    private MsgDialog() {
    }

    public static class Builder extends AlertDialogBuilderHelper.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

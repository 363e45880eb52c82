package com.norsania.mi.ocr;

import android.content.Context;

/**
 * The dialog assembled in code by AlertDialogBuilderHelper, under the name the watch list
 * registration view uses: CommonDialog.Builder is that dialog's builder.
 */
public final class CommonDialog {
    private CommonDialog() {
    }

    public static class Builder extends AlertDialogBuilderHelper.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

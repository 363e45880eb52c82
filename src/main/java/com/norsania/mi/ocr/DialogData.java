package com.norsania.mi.ocr;

import android.os.Bundle;

/**
 * The push message that DefaultDialog shows, read from its intent's extras, under the name the
 * dialog uses; the fields and keys are {@link PushMessage}'s.
 */
public class DialogData extends PushMessage {

    public DialogData(Bundle data) {
        super(data);
    }
}

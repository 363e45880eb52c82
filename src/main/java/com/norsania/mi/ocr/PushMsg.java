package com.norsania.mi.ocr;

import android.os.Bundle;

/**
 * The name that the notification services use for a received push message; the message itself is
 * PushMessage.
 */
public class PushMsg extends PushMessage {
    public PushMsg(Bundle data) {
        super(data);
    }
}

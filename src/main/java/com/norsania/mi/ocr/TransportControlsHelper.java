/*
 * Forwards a play-from-URI request to a platform TransportControls passed in as an untyped Object.
 */
package com.norsania.mi.ocr;

import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;

public class TransportControlsHelper {
    /**
     * A transportControls argument of any other type fails the cast at run time.
     */
    public static void playFromUri(Object transportControls, Uri uri, Bundle bundle) {
        ((MediaController.TransportControls) transportControls).playFromUri(uri, bundle);
    }
}

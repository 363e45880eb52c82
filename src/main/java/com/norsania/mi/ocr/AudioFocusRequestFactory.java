/*
 * Creates an AudioFocusRequest.Builder that starts from the given focus gain value.
 */
package com.norsania.mi.ocr;

import android.media.AudioFocusRequest;

public final class AudioFocusRequestFactory {
    public static AudioFocusRequest.Builder newBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}

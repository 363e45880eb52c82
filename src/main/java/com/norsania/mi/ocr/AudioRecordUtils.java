/*
 * Static pass-throughs: one returns a recording configuration's client audio session id, the other
 * fills an AudioTimestamp from an AudioRecord in the given timebase and returns the status code.
 */
package com.norsania.mi.ocr;

import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.AudioTimestamp;

public final class AudioRecordUtils {

    public static int getClientAudioSessionId(AudioRecordingConfiguration audioRecordingConfiguration) {
        return audioRecordingConfiguration.getClientAudioSessionId();
    }

    public static int getTimestamp(AudioRecord audioRecord, AudioTimestamp audioTimestamp, int timebase) {
        return audioRecord.getTimestamp(audioTimestamp, timebase);
    }
}

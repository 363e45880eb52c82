package e.d.a.e;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Stand-in for the recognition SDK's capture beep (of the vendor's native recognition SDK, which
 * is not here): a short system tone.
 */
public class BeepSoundManager {
    private static final BeepSoundManager INSTANCE = new BeepSoundManager();
    private ToneGenerator tone;

    public static BeepSoundManager getInstance() {
        return INSTANCE;
    }

    public boolean createSoundPool(Context context) {
        try {
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void play() {
        if (tone != null)
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void releaseSoundPool() {
        if (tone != null)
            tone.release();
        tone = null;
    }
}

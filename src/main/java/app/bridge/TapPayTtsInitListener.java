/*
 * Marks the TapPayActivity's text-to-speech as ready only when init succeeded (status 0,
 * TextToSpeech.SUCCESS) and setLanguage(Locale.KOREAN) returned 0 (LANG_AVAILABLE). Otherwise the
 * ready flag is left untouched.
 */
package app.bridge;

import android.speech.tts.TextToSpeech;

import com.pririra.service.tappay.view.TapPayActivity;

import java.util.Locale;

public class TapPayTtsInitListener implements TextToSpeech.OnInitListener {
    public final TapPayActivity activity;

    public TapPayTtsInitListener(TapPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == 0 && TapPayActivity.getTts(this.activity).setLanguage(Locale.KOREAN) == 0) {
            TapPayActivity.setTtsReady(this.activity, true);
        }
    }
}

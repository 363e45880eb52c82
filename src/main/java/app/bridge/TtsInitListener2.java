/*
 * Applies the TapPayTtsInitListener check to WVClient's static engine: successful init plus an
 * available Korean language sets the ready flag.
 */
package app.bridge;

import android.speech.tts.TextToSpeech;

import com.norsania.mi.ocr.WVClient;

import java.util.Locale;

public class TtsInitListener2 implements TextToSpeech.OnInitListener {
    @Override
    public void onInit(int status) {
        if (status == 0 && WVClient.getTts().setLanguage(Locale.KOREAN) == 0) {
            WVClient.setTtsReady(true);
        }
    }
}

/*
 * Wraps one Android TextToSpeech engine behind a lazily created shared instance. init creates the
 * engine once, and its callback sets Korean with a lower pitch when that language is available.
 * play speaks unless speech is already running, stop halts current speech, and unload releases the
 * engine so that a later init can create a new one.
 */
package com.norsania.mi.ocr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SpeechPlayer {
    private static SpeechPlayer instance;

    private TextToSpeech tts = null;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakText(String text) {
        // The utterance id comes from this object's hash code, so every utterance from one player
        // shares the same id.
        String requestId = "" + this.hashCode();
        // QUEUE_FLUSH drops any queued speech before speaking this text.
        tts.speak(	text,
                TextToSpeech.QUEUE_FLUSH,
                null,
                requestId);
    }

    public static SpeechPlayer getInstance(){
        if(instance != null) return  instance;
        instance = new SpeechPlayer();

        return instance;
    }
    public SpeechPlayer(){}


    public void init(Context context) {
        // A repeated init while an engine exists is ignored, even if it passes a different
        // context.
        if(tts == null){
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // If Korean is not available, the engine keeps its default language. A failure
                    // while configuring discards the engine, which turns play and stop into no-ops
                    // until init runs again.
                    if(status != TextToSpeech.ERROR) {
                        // Only an exact LANG_AVAILABLE result matches. Country- or variant-level
                        // results leave the defaults in place.
                        if(tts.isLanguageAvailable(Locale.KOREAN) == TextToSpeech.LANG_AVAILABLE){
                            try {
                                tts.setLanguage( Locale.KOREAN );
                                tts.setPitch(0.85f);
                                tts.setSpeechRate(1.0f);
                            } catch (Exception e){
                                tts = null;
                            }
                        }
                    }
                }
            });
        }
    }

   public void play(String text){
        if( tts == null)
            return;

        // A request that arrives during speech is dropped rather than queued.
        if( tts.isSpeaking() )
            return;

            speakText(text);


    }

    public void stop() {
        if( tts == null)
            return;

        if( !tts.isSpeaking() )
            return;
        tts.stop();
    }

    public void unload() {
        if( tts != null ) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

}

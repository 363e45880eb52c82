package com.norsania.mi.ocr;

import android.content.Context;

import com.cyvera.corelib.form.FormManager;

import java.util.Collection;
import java.util.Map;

/**
 * Reads text aloud for a screen script through {@link SpeechPlayer}: the script hands a string, or
 * a table (map or list) of strings that are read one after another.
 */
public class SpeechRunner {

    public static final SpeechRunner INSTANCE = new SpeechRunner();

    private SpeechRunner() {
    }

    /** Starts reading the script's text; nothing happens while something is being read. */
    public void runSpeak(Context context, FormManager form, Object data) {
        String text = toText(data);
        if (context == null || text.isEmpty()) {
            return;
        }
        SpeechPlayer player = SpeechPlayer.getInstance();
        player.init(context);
        player.play(text);
    }

    /** Stops reading and frees the speech engine. */
    public void release() {
        SpeechPlayer.getInstance().unload();
    }

    private static String toText(Object data) {
        if (data == null) {
            return "";
        }
        Collection<?> parts;
        if (data instanceof Map) {
            parts = ((Map<?, ?>) data).values();
        } else if (data instanceof Collection) {
            parts = (Collection<?>) data;
        } else {
            return String.valueOf(data).trim();
        }
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString().trim();
    }
}

/*
 * Holds one CallQuestPhoneListener, created when the class loads and shared by the whole process.
 * The private constructor prevents instances, so getInstance returns the same object to every
 * caller.
 */
package app.bridge;

import android.annotation.SuppressLint;

import com.norsania.mi.ocr.CallQuestPhoneListener;

public class CallQuestListenerHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static final CallQuestPhoneListener instance = new CallQuestPhoneListener();

    private CallQuestListenerHolder() {
    }

    public static CallQuestPhoneListener getInstance() {
        return instance;
    }
}

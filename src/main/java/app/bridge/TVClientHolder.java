/*
 * Keeps one TVClientManager built when the class loads. The private constructor blocks
 * instantiation, and getInstance always returns that object.
 */
package app.bridge;

import android.annotation.SuppressLint;

import com.norsania.mi.ocr.TVClientManager;

public class TVClientHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static final TVClientManager instance = new TVClientManager();

    private TVClientHolder() {
    }

    public static TVClientManager getInstance() {
        return instance;
    }
}

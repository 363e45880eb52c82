/*
 * Keeps one WCClientManager built when the class loads. The private constructor blocks
 * instantiation, and getInstance always returns that object.
 */
package app.bridge;

import android.annotation.SuppressLint;

import com.norsania.mi.ocr.WCClientManager;

public class WCClientHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static final WCClientManager instance = new WCClientManager();

    private WCClientHolder() {
    }

    public static WCClientManager getInstance() {
        return instance;
    }
}

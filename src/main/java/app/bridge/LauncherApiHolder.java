/*
 * Keeps one LauncherApiData built when the class loads. The private constructor blocks
 * instantiation, and getInstance always returns that object.
 */
package app.bridge;

import android.annotation.SuppressLint;

import com.pririra.launcher.data.LauncherApiData;

public class LauncherApiHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static final LauncherApiData instance = new LauncherApiData();

    private LauncherApiHolder() {
    }

    public static LauncherApiData getInstance() {
        return instance;
    }
}

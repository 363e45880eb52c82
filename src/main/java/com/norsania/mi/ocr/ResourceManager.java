package com.norsania.mi.ocr;

import android.content.Context;

/**
 * The name that most screens and controls use for the app's resource manager, FontUtil: colours
 * by index, fonts, font sizes and the theme's images all come from FontUtil's static members.
 */
public class ResourceManager extends FontUtil {
    private static ResourceManager instance;

    protected ResourceManager() {
        super();
    }

    /**
     * Loads the resources through FontUtil on first use, like FontUtil.getInstance.
     */
    public static synchronized ResourceManager getInstance(Context context) {
        FontUtil.getInstance(context);
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }
}

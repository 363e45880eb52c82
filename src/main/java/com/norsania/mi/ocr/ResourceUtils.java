package com.norsania.mi.ocr;

import android.content.Context;

/**
 * Looks up the app's resources by name, for the views and services that find their layouts, ids
 * and strings that way.
 */
public class ResourceUtils {

    /**
     * The id of the resource named name of the type defType ("layout", "id", "string", ...) in the
     * app's package, or 0 when there is none.
     */
    public static int getIdentifier(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}

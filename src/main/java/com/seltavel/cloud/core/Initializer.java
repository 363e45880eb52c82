/*
 * Records the native library's path under the app data lib directory if the file exists. Native
 * reads it on its first load, so init must run first.
 */
package com.seltavel.cloud.core;

import android.content.Context;

import java.io.File;

public class Initializer
{
    public static String  InnerNativeLibraryPath;

    public static void init( Context context )
    {
        String path = context.getApplicationInfo().dataDir + "/lib/" + "libCloud_Android_Core.so";

        if ( ( new File(path) ).exists() )
        {
            InnerNativeLibraryPath = path;
        }
    }
}

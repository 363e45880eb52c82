package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's web pages by name (APPPAGE, MOBILENEWS, the link keys of web menus and caption
 * buttons): each name is a key=value line of system/appconfig.dat.
 */
public class WebUrlProvider {

    /** The url that system/appconfig.dat gives for the name, or an empty string. */
    public static String getWebURL(Context context, String name) {
        if (context == null || name == null)
            return "";
        return ResizeUtil.getAppConfig(context, name.trim());
    }

    /** Opens the page of the name in the browser; a name without a url opens nothing. */
    public static void openWebBrowser(Context context, String name) {
        String url = getWebURL(context, name);
        if (url == null || url.length() == 0)
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

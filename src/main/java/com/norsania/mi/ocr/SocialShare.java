/*
 * Sends text and/or a PNG file to one app's share activity, chosen by package-name prefix among
 * the activities that accept ACTION_SEND. If none matches, that app's store page opens instead.
 * The Twitter and Facebook helpers only fix the package name.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class SocialShare {
    public static final String FACEBOOK_PKG_NAME	= "com.facebook.katana";
    public static final String TWITTER_PKG_NAME		= "com.twitter.android";
    public static final String PLAYSTORE_URL = "market://details?id=";

    public static boolean postSNS(Context context, String PKG_NAME, String strContent, String strPhotoPath)
    {
        boolean bShared = false;

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (strContent != null && strContent.length() > 0)
        {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, strContent);
        }

        // With both text and a photo, image/png replaces text/plain but the text extra stays; with
        // neither, the intent has no type.
        if (strPhotoPath != null && strPhotoPath.length() > 0)
        {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(strPhotoPath)));	// the attachment
        }

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Only the first match is launched; because of startsWith, any package beginning with the
        // given name also matches.
        for (final ResolveInfo app : list) {
            if (app.activityInfo.packageName.startsWith(PKG_NAME))
            {
                final ActivityInfo activity = app.activityInfo;
                intent.setClassName( activity.packageName, activity.name );
                context.startActivity(intent);

                bShared = true;

                break;
            }
        }

        // The store intent carries NEW_TASK, which starting from a non-activity context requires.
        if (!bShared)
        {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW);
            intentPlayStore.setData(Uri.parse(PLAYSTORE_URL + PKG_NAME));
            intentPlayStore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentPlayStore);
        }

        // True only when a matching app's activity was launched; false means the store page was
        // opened.
        return bShared;
    }

    public static boolean postTweet(Context context, String strContent, String strPhotoPath)
    {
        return postSNS(context, TWITTER_PKG_NAME, strContent, strPhotoPath);
    }

    public static boolean postFaceBook(Context context, String strContent, String strPhotoPath)
    {
        return postSNS(context, FACEBOOK_PKG_NAME, strContent, strPhotoPath);
    }
}

package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

/**
 * Holds the call-quest service's empty view (CallQuestService shows it, IPPService stops it);
 * the call-quest counterpart of {@link EmptyWebViewHolder}. All access locks the class.
 */
public class EmptyViewHolder
{
    @SuppressLint("StaticFieldLeak")
    private static CallQuestEmptyView emptyWebView = null;

    public static synchronized CallQuestEmptyView getEmptyWebView()
    {
        return emptyWebView;
    }

    public static synchronized void setEmptyWebView(CallQuestEmptyView emptyWebView)
    {
        EmptyViewHolder.emptyWebView = emptyWebView;
    }
}

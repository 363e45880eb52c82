/*
 * Process-wide holder for one VisualArsEmptyView, with every access synchronized on the class.
 * init stops any held view before clearing the reference.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

public class EmptyWebViewHolder
{
    @SuppressLint("StaticFieldLeak")
    private static VisualArsEmptyView emptyWebView = null;
    public static synchronized VisualArsEmptyView getEmptyWebView()
    {
        return emptyWebView;
    }

    public static synchronized void init()
    {
        if (emptyWebView != null) emptyWebView.stop();
        setEmptyWebView(null);
    }

    public static synchronized void setEmptyWebView(VisualArsEmptyView emptyWebView)
    {
        EmptyWebViewHolder.emptyWebView = emptyWebView;
    }
}

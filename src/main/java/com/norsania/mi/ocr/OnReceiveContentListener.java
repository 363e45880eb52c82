/*
 * Single-method callback taking a View and a ContentInfo, returning a ContentInfo.
 */
package com.norsania.mi.ocr;

import android.view.View;

public interface OnReceiveContentListener {
    ContentInfo onReceiveContent(View view, ContentInfo contentInfo);
}

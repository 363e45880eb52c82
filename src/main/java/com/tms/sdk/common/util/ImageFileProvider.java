/*
 * Wraps FileProvider setup so that an IllegalArgumentException thrown by attachInfo is logged as a
 * warning instead of being thrown.
 */
package com.tms.sdk.common.util;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import com.norsania.mi.ocr.Logger3;

public class ImageFileProvider extends FileProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (IllegalArgumentException e) {
            Logger3.w( e.toString());
        }
    }
}

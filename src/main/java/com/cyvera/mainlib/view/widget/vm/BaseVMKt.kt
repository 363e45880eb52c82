/*
 * Extension helpers that style widget RemoteViews. The JvmName puts them on a class named BaseVMKt
 * for Java callers.
 */
@file:JvmName("BaseVMKt")

package com.cyvera.mainlib.view.widget.vm

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.RemoteViews
import com.norsania.mi.ocr.DrawableLoader

/**
 * Calls the target view's setBackgroundColor by method name; RemoteViews runs it when the widget
 * is drawn.
 */
fun RemoteViews.setBackground(viewId: Int, color: Int) {
    setInt(viewId, "setBackgroundColor", color)
}

/**
 * Expects a drawable resource id, which is passed to setBackgroundResource.
 */
fun RemoteViews.setBackgroundDrawable(viewId: Int, drawable: Int) {
    setInt(viewId, "setBackgroundResource", drawable)
}

/**
 * Returns Unit after setting the bitmap, or null when the loader finds nothing, so callers can
 * test the result with ?:.
 */
fun RemoteViews.setDrawable(ctx: Context, viewId: Int, drawable: Int): Unit? {
    DrawableLoader.getDrawable(ctx, drawable)?.let {
        val img = (it as BitmapDrawable).bitmap
        setImageViewBitmap(viewId, img)
        return Unit
    }
    return null
}

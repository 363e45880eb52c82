package com.norsania.mi.ocr

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Loads a drawable resource of the app for the widgets.
 */
object DrawableLoader {
    /** The drawable, or null when the resource cannot be loaded. */
    fun getDrawable(ctx: Context, id: Int): Drawable? {
        return try {
            ContextCompat.getDrawable(ctx, id)
        } catch (e: Exception) {
            null
        }
    }
}

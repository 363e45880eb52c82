/*
 * Sizes an emoji so it fills the paint's text height while keeping the rasterizer's aspect ratio.
 * getWidth and getHeight stay -1 until getSize first runs. Each getSize call recomputes scale,
 * width and height from the current paint and copies its vertical metrics into the caller's
 * FontMetricsInt.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

public abstract class EmojiSpan extends ReplacementSpan {
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private short width = -1;
    private short height = -1;
    private float scale = 1.0F;
    private final TypefaceEmojiRasterizer rasterizer;

    EmojiSpan(TypefaceEmojiRasterizer rasterizer) {
        Preconditions.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getId() {
        return this.getTypefaceRasterizer().getId();
    }

    public final TypefaceEmojiRasterizer getTypefaceRasterizer() {
        return this.rasterizer;
    }

    @Override
    public int getSize(Paint paint, @SuppressLint("UnknownNullness") CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(this.fontMetrics);
        // Scale is text height over glyph height: ascent -40 and descent 10 give 50, so a glyph
        // 100 high and 120 wide gets scale 0.5, height 50 and width 60; the casts drop fractions.
        this.scale = (float) Math.abs(this.fontMetrics.descent - this.fontMetrics.ascent) * 1.0F / (float) this.rasterizer.getHeight();
        this.height = (short) ((int) (this.scale * (float) this.rasterizer.getHeight()));
        this.width = (short) ((int) (this.scale * (float) this.rasterizer.getWidth()));
        if (fm != null) {
            fm.ascent = this.fontMetrics.ascent;
            fm.descent = this.fontMetrics.descent;
            fm.top = this.fontMetrics.top;
            fm.bottom = this.fontMetrics.bottom;
        }

        return this.width;
    }
}

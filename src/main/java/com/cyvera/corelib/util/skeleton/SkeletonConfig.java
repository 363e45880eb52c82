package com.cyvera.corelib.util.skeleton;

import android.animation.ValueAnimator;
import android.graphics.Color;

/**
 * The look of a loading skeleton: a base fill with a highlight band that sweeps across it.
 * Built by {@link AlphaSkeletonBuilder} (the highlight changes the alpha of what is drawn) or
 * {@link ColorSkeletonBuilder} (base and highlight colours).
 */
public class SkeletonConfig
{
    public static final int DIRECTION_LEFT_TO_RIGHT = 0;
    public static final int DIRECTION_TOP_TO_BOTTOM = 1;
    public static final int DIRECTION_RIGHT_TO_LEFT = 2;
    public static final int DIRECTION_BOTTOM_TO_TOP = 3;

    public static final int SHAPE_LINEAR = 0;
    public static final int SHAPE_RADIAL = 1;

    public int     baseColor       = 0x4CFFFFFF;
    public int     highlightColor  = Color.WHITE;
    public int     direction       = DIRECTION_LEFT_TO_RIGHT;
    public int     shape           = SHAPE_LINEAR;
    public int     fixedWidth      = 0;
    public int     fixedHeight     = 0;
    public float   tilt            = 20f;
    public boolean clipToChildren  = true;
    public boolean autoStart       = true;
    public int     repeatCount     = ValueAnimator.INFINITE;
    public int     repeatMode      = ValueAnimator.RESTART;
    public long    duration        = 1000L;

    public abstract static class SkeletonBuilder
    {
        protected final SkeletonConfig config = new SkeletonConfig();

        public SkeletonBuilder setAutoStart(boolean autoStart) {
            config.autoStart = autoStart;
            return this;
        }

        public SkeletonBuilder setBaseAlpha(float alpha) {
            config.baseColor = (clampAlpha(alpha) << 24) | (config.baseColor & 0x00FFFFFF);
            return this;
        }

        public SkeletonBuilder setHighlightAlpha(float alpha) {
            config.highlightColor = (clampAlpha(alpha) << 24) | (config.highlightColor & 0x00FFFFFF);
            return this;
        }

        public SkeletonBuilder setDirection(int direction) {
            config.direction = direction;
            return this;
        }

        public SkeletonBuilder setDuration(long duration) {
            config.duration = duration;
            return this;
        }

        public SkeletonBuilder setRepeatMode(int repeatMode) {
            config.repeatMode = repeatMode;
            return this;
        }

        public SkeletonBuilder setRepeatCount(int repeatCount) {
            config.repeatCount = repeatCount;
            return this;
        }

        public SkeletonBuilder setShape(int shape) {
            config.shape = shape;
            return this;
        }

        public SkeletonBuilder setTilt(float tilt) {
            config.tilt = tilt;
            return this;
        }

        public SkeletonBuilder setFixedWidth(int width) {
            config.fixedWidth = width;
            return this;
        }

        public SkeletonBuilder setFixedHeight(int height) {
            config.fixedHeight = height;
            return this;
        }

        public SkeletonConfig build() {
            SkeletonConfig out = new SkeletonConfig();
            out.baseColor = config.baseColor;
            out.highlightColor = config.highlightColor;
            out.direction = config.direction;
            out.shape = config.shape;
            out.fixedWidth = config.fixedWidth;
            out.fixedHeight = config.fixedHeight;
            out.tilt = config.tilt;
            out.clipToChildren = config.clipToChildren;
            out.autoStart = config.autoStart;
            out.repeatCount = config.repeatCount;
            out.repeatMode = config.repeatMode;
            out.duration = config.duration;
            return out;
        }

        static int clampAlpha(float alpha) {
            return (int) (Math.min(1f, Math.max(0f, alpha)) * 255f);
        }
    }

    /** Highlight by alpha: base and highlight are white, seen through their alpha. */
    public static class AlphaSkeletonBuilder extends SkeletonBuilder
    {
        public AlphaSkeletonBuilder() {
            config.clipToChildren = true;
        }
    }

    /** Highlight by colour: the base colour with a band of the highlight colour. */
    public static class ColorSkeletonBuilder extends SkeletonBuilder
    {
        public ColorSkeletonBuilder() {
            config.clipToChildren = false;
        }

        public ColorSkeletonBuilder setBaseColor(int color) {
            config.baseColor = (config.baseColor & 0xFF000000) | (color & 0x00FFFFFF);
            return this;
        }

        public ColorSkeletonBuilder setHighlightColor(int color) {
            config.highlightColor = (config.highlightColor & 0xFF000000) | (color & 0x00FFFFFF);
            return this;
        }
    }
}

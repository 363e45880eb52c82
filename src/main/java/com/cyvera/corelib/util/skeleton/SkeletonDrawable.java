package com.cyvera.corelib.util.skeleton;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a {@link SkeletonConfig}: its base fill over the bounds and a highlight band moved
 * across them by an animator while the skeleton runs.
 */
public class SkeletonDrawable extends Drawable
{
    private final Paint  paint       = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect   drawRect    = new Rect();
    private SkeletonConfig skeleton  = null;
    private ValueAnimator  animator  = null;
    private float          progress  = 0f;

    public SkeletonDrawable() {
    }

    public void setSkeleton(SkeletonConfig skeleton) {
        this.skeleton = skeleton;
        updateShader();
        updateAnimator();
        invalidateSelf();
    }

    public void startSkeleton() {
        if (animator != null && !isSkeletonStarted() && getCallback() != null) {
            animator.start();
        }
    }

    public void stopSkeleton() {
        if (animator != null && isSkeletonStarted()) {
            animator.cancel();
        }
    }

    public boolean isSkeletonStarted() {
        return animator != null && animator.isStarted();
    }

    public boolean isSkeletonRunning() {
        return animator != null && animator.isRunning();
    }

    /** Starts the animation when the skeleton asks for auto start. */
    public void maybeStartSkeleton() {
        if (animator != null && !animator.isStarted() && skeleton != null && skeleton.autoStart
                && getCallback() != null) {
            animator.start();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        updateShader();
        maybeStartSkeleton();
    }

    @Override
    public void draw(Canvas canvas) {
        if (skeleton == null || paint.getShader() == null) {
            return;
        }
        int width = drawRect.width();
        int height = drawRect.height();
        boolean vertical = skeleton.direction == SkeletonConfig.DIRECTION_TOP_TO_BOTTOM
                || skeleton.direction == SkeletonConfig.DIRECTION_BOTTOM_TO_TOP;
        boolean reverse = skeleton.direction == SkeletonConfig.DIRECTION_RIGHT_TO_LEFT
                || skeleton.direction == SkeletonConfig.DIRECTION_BOTTOM_TO_TOP;
        int span = vertical ? height : width;
        // The band travels from one band width before the start to one after the end.
        float offset = (reverse ? 1f - progress : progress) * (span * 2) - span;

        int save = canvas.save();
        canvas.clipRect(drawRect);
        canvas.drawColor(skeleton.baseColor);
        if (vertical) {
            canvas.translate(0, offset);
        } else {
            canvas.translate(offset, 0);
        }
        canvas.rotate(skeleton.tilt, width / 2f, height / 2f);
        canvas.drawRect(-span, -span, width + span, height + span, paint);
        canvas.restoreToCount(save);
    }

    private void updateShader() {
        if (skeleton == null) {
            paint.setShader(null);
            return;
        }
        int width = skeleton.fixedWidth > 0 ? skeleton.fixedWidth : drawRect.width();
        int height = skeleton.fixedHeight > 0 ? skeleton.fixedHeight : drawRect.height();
        if (width <= 0 || height <= 0) {
            paint.setShader(null);
            return;
        }
        int[] colors = new int[] {skeleton.baseColor & 0x00FFFFFF, skeleton.highlightColor,
                skeleton.highlightColor, skeleton.baseColor & 0x00FFFFFF};
        float[] positions = new float[] {0.3f, 0.45f, 0.55f, 0.7f};
        Shader shader;
        if (skeleton.shape == SkeletonConfig.SHAPE_RADIAL) {
            shader = new RadialGradient(width / 2f, height / 2f, Math.max(width, height) / 2f,
                    colors, positions, Shader.TileMode.CLAMP);
        } else {
            boolean vertical = skeleton.direction == SkeletonConfig.DIRECTION_TOP_TO_BOTTOM
                    || skeleton.direction == SkeletonConfig.DIRECTION_BOTTOM_TO_TOP;
            shader = new LinearGradient(0, 0, vertical ? 0 : width, vertical ? height : 0,
                    colors, positions, Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
    }

    private void updateAnimator() {
        boolean started = isSkeletonStarted();
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        if (skeleton == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatMode(skeleton.repeatMode);
        animator.setRepeatCount(skeleton.repeatCount);
        animator.setDuration(skeleton.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        if (started) {
            animator.start();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

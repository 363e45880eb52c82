/*
 * Stand-in for the drfn chart engine's colour gradient picker, which this tree does not hold. It
 * keeps the colour it is given and shows it as one solid rectangle; it draws no gradient and
 * takes no drag. The colour picker dialog sets its colour and listens to it.
 */
package drfn.chart.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class DRGradientView extends View {

    /** Told of each colour change. */
    public interface b {
        void onColorChanged(DRGradientView picker, int color);
    }

    private b listener;
    private Drawable pointerDrawable;
    private boolean lockPointerInBounds;
    private DRGradientView brightnessView;
    private int color;

    public DRGradientView(Context context) {
        super(context);
    }

    public DRGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(b listener) {
        this.listener = listener;
    }

    public void setPointerDrawable(Drawable pointerDrawable) {
        this.pointerDrawable = pointerDrawable;
    }

    public void setLockPointerInBounds(boolean lockPointerInBounds) {
        this.lockPointerInBounds = lockPointerInBounds;
    }

    /** The brightness bar that follows this picker's colour. */
    public void setBrightnessGradientView(DRGradientView brightnessView) {
        this.brightnessView = brightnessView;
    }

    public void setColor(int color) {
        this.color = color;
        if (brightnessView != null) {
            brightnessView.color = color;
            brightnessView.invalidate();
        }
        if (listener != null) {
            listener.onColorChanged(this, color);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
    }
}

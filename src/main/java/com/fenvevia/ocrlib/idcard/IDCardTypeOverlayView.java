package com.fenvevia.ocrlib.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.view.a.OverlayView;

/**
 * The ID-card camera overlay: the card guide, drawn green while auto capture is on and white when
 * it is off, redrawn without a found edge on a retry. The back side of a resident card
 * (frontIsResident) shows the same guide.
 */
public class IDCardTypeOverlayView extends OverlayView {
    private final Paint m_paintState = new Paint();
    private boolean m_bAutoCapture;

    public IDCardTypeOverlayView(Context context, boolean autoCapture) {
        super(context, MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT);
        m_paintState.setStyle(Paint.Style.STROKE);
        m_paintState.setStrokeWidth(6);
        setAutoCaptureEnabled(autoCapture);
    }

    public IDCardTypeOverlayView(Context context, boolean autoCapture, boolean frontIsResident) {
        this(context, autoCapture);
    }

    public void setAutoCaptureEnabled(boolean enabled) {
        m_bAutoCapture = enabled;
        m_paintState.setColor(enabled ? Color.GREEN : Color.WHITE);
        invalidate();
    }

    public void clearDrawEdge() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(getGuideRect(), m_paintState);
    }
}

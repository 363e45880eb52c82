/*
 * Renders the camera-scan overlay for a card scanner. While the scanner is initializing, it washes
 * the view in translucent white and draws a looping green progress ring with a loading label. Once
 * the scanner is ready, it darkens everything outside a rounded guide box and prints a guidance
 * message above it. The init and ready callbacks flip the initializing flag that picks the branch
 * each frame, and setRetry stores a face score and a specular value that the next detecting frame
 * compares against config thresholds to choose the message. A guide-box tilt animation steps
 * through a fixed state sequence when its flags allow.
 */
package com.cyvera.mainlib.ocr.appview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.norsania.mi.creditcard.Util;
import com.norsania.mi.ocr.OcrConfig;
import com.norsania.mi.ocr.OverlayView;

import java.util.Arrays;

public class CustomOverlayView extends OverlayView {
    /**
     * Each moving state tilts the guide bitmap up to 10 degrees around one axis, either away from
     * center or back toward it; STOP applies no new rotation.
     */
    private enum GuideBoxState
    {
        GUIDE_BOX_STATE_STOP,
        GUIDE_BOX_STATE_CENTER_TO_RIGHT,
        GUIDE_BOX_STATE_RIGHT_TO_CENTER,
        GUIDE_BOX_STATE_CENTER_TO_LEFT,
        GUIDE_BOX_STATE_LEFT_TO_CENTER,
        GUIDE_BOX_STATE_CENTER_TO_TOP,
        GUIDE_BOX_STATE_TOP_TO_CENTER,
        GUIDE_BOX_STATE_CENTER_TO_BOTTOM,
        GUIDE_BOX_STATE_BOTTOM_TO_CENTER,
    }

    private double faceScore = 0.0;
    private double specularValue = 0.0;

    /**
     * Order the animation walks through, wrapping back to the start. STOP entries reuse the last
     * computed matrix, so the box pauses at its current tilt for one step between moves.
     */
    private static final GuideBoxState[] stateSequence = new GuideBoxState[]
    {
        GuideBoxState.GUIDE_BOX_STATE_STOP,
        GuideBoxState.GUIDE_BOX_STATE_CENTER_TO_RIGHT,
        GuideBoxState.GUIDE_BOX_STATE_STOP,
        GuideBoxState.GUIDE_BOX_STATE_RIGHT_TO_CENTER,
        GuideBoxState.GUIDE_BOX_STATE_CENTER_TO_LEFT,
        GuideBoxState.GUIDE_BOX_STATE_STOP,
        GuideBoxState.GUIDE_BOX_STATE_LEFT_TO_CENTER,
        GuideBoxState.GUIDE_BOX_STATE_STOP,
        GuideBoxState.GUIDE_BOX_STATE_CENTER_TO_TOP,
        GuideBoxState.GUIDE_BOX_STATE_STOP,
        GuideBoxState.GUIDE_BOX_STATE_TOP_TO_CENTER,
        GuideBoxState.GUIDE_BOX_STATE_CENTER_TO_BOTTOM,
        GuideBoxState.GUIDE_BOX_STATE_STOP,
        GuideBoxState.GUIDE_BOX_STATE_BOTTOM_TO_CENTER,
        GuideBoxState.GUIDE_BOX_STATE_STOP
    };

    /**
     * Index into stateSequence; guideState, stateStartTime and stateProgress track the current
     * step and how far through its 800 ms it is.
     */
    private int stateIndex;
    private GuideBoxState guideState;
    private long stateStartTime;
    private float stateProgress;

    private Bitmap overlayBitmap;
    private Matrix cachedMatrix;
    private Matrix animMatrix;
    private Camera camera;

    private int guideLeft;
    private int guideTop;
    private int guideWidth, guideHeight;
    private int guideCenterX, guideCenterY;

    private Path clipPath;
    private Paint clipPaint;
    private Paint bitmapPaint;
    private Paint textPaint;

    private Context context;

    public CustomOverlayView(Context context, AttributeSet attrs, OcrConfig ocrConfig) {
        super(context, attrs, ocrConfig);
        initTextPaint();

        this.context = context;
    }

    private int textColor = Color.WHITE;
    /**
     * Starts at 34, but every ready frame resets it to 30 and pendingTextSize to 32, so 34 only
     * affects the text margin of the first such frame.
     */
    private float scanTextSize = 34f;
    private float pendingTextSize = 26f;

    /**
     * These paints are created lazily by createPaints on the first initializing frame. arcProgress
     * is the ring's filled fraction from 0 to 1, and arcBounds is cached after it is first
     * computed.
     */
    private Paint progressPaint = null;
    private Paint trackPaint = null;
    private Paint loadingTextPaint = null;
    private float arcProgress = 0f;
    private RectF arcBounds = null;

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Both ring paints use a 40 px stroke, so the green progress arc and the dark track line up as
     * one ring. The label paint is also stroked, which draws outlined text.
     */
    private void createPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(40f);
        progressPaint.setColor(Color.parseColor("#22ff22"));

        loadingTextPaint = new Paint();
        loadingTextPaint.setAntiAlias(true);
        loadingTextPaint.setStyle(Paint.Style.STROKE);
        loadingTextPaint.setTextSize(40f);
        loadingTextPaint.setColor(Color.parseColor("#22ff22"));

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(40f);
        trackPaint.setColor(Color.parseColor("#222222"));
    }

    @Override
    protected void initOverlayView(Rect guide, Rect guideBlur, int densityDpi) {
        // Even-odd fill makes the rounded guide rectangle a hole in the preview rectangle, so
        // filling this path shades only the area outside the guide. All eight radius values (x and
        // y for each corner) are 50 px.
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        clipPath.addRect(new RectF(getCameraPreviewRect()), Path.Direction.CW);

        float[] radii = new float[8];
        Arrays.fill(radii, 50.0f);
        clipPath.addRoundRect(new RectF(guide), radii, Path.Direction.CW);
        clipPath.close();

        // Its color is set in onDrawCanvas before the path is drawn each frame.
        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.clearShadowLayer();
        clipPaint.setStyle(Paint.Style.FILL);

    }

    private boolean initializing = false;
    private boolean animating = false;

    @Override
    public void onCardScannerInit() {
        // From here, every draw shows the progress ring until onCardScannerReady clears the flag.
        initializing = true;
    }

    @Override
    public void onCardScannerReady() {
        initializing = false;
    }

    @Override
    protected void onDrawCanvas(Canvas canvas, Rect blur, Rect guide, boolean isDetecting, boolean animItem) {
        // Balanced by the restore at the end, which undoes the translate applied before the text
        // is drawn.
        canvas.save();

        if (initializing) {
            // drawARGB receives alpha 79 of 255, about 31 percent opacity.
            int alpha = 80;
            int r = 255, g = 255, b = 255;
            canvas.drawARGB(alpha - 1, r, g, b);
            drawInitializing(canvas);
        } else {
            textPaint.clearShadowLayer();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(40f); // 기본 텍스트 크기 설정


            // The 0xBB alpha byte is 187 of 255, giving a dark gray that dims the preview outside
            // the guide without hiding it.
            clipPaint.setColor(0xBB222222);
            canvas.drawPath(clipPath, clipPaint);

            if(animItem && animating) {
                long currentTime = System.currentTimeMillis();
                long stateElapsed = currentTime - stateStartTime;
                long animationDuration = 800;
                // Progress is linear in elapsed time over 800 ms and is clamped to 1. For example,
                // 400 ms gives 0.5, which a CENTER_TO_RIGHT step turns into a 5 degree Y rotation.
                stateProgress = (float)stateElapsed / animationDuration;
                if (stateProgress >= 1.0f) {
                    stateProgress = 1.0f;
                }

                if (guideState == GuideBoxState.GUIDE_BOX_STATE_STOP && cachedMatrix != null) {
                    animMatrix = cachedMatrix;
                } else {
                    guideLeft = canvas.getWidth() / 2 - guideWidth / 2;
                    guideTop = canvas.getHeight() / 5 - guideHeight / 2;
                    guideCenterX = guideLeft + guideWidth / 2;
                    guideCenterY = guideTop + guideHeight / 2;

                    camera.save();
                    switch (guideState) {
                        case GUIDE_BOX_STATE_CENTER_TO_RIGHT:
                            camera.rotateY(10.0f * stateProgress);
                            break;
                        case GUIDE_BOX_STATE_RIGHT_TO_CENTER:
                            camera.rotateY(10.0f * (1.0f - stateProgress));
                            break;
                        case GUIDE_BOX_STATE_CENTER_TO_LEFT:
                            camera.rotateY(-10.0f * stateProgress);
                            break;
                        case GUIDE_BOX_STATE_LEFT_TO_CENTER:
                            camera.rotateY(-10.0f * (1.0f - stateProgress));
                            break;
                        case GUIDE_BOX_STATE_CENTER_TO_TOP:
                            camera.rotateX(10.0f * stateProgress);
                            break;
                        case GUIDE_BOX_STATE_TOP_TO_CENTER:
                            camera.rotateX(10.0f * (1.0f - stateProgress));
                            break;
                        case GUIDE_BOX_STATE_CENTER_TO_BOTTOM:
                            camera.rotateX(-10.0f * stateProgress);
                            break;
                        case GUIDE_BOX_STATE_BOTTOM_TO_CENTER:
                            camera.rotateX(-10.0f * (1.0f - stateProgress));
                            break;
                        case GUIDE_BOX_STATE_STOP:
                            break;
                    }
                    camera.translate(guideLeft, -guideTop, 0.0f);
                    camera.getMatrix(animMatrix);
                    camera.restore();
                    // Pre- and post-translating by the guide center makes the rotation pivot
                    // around the box's center rather than the canvas origin.
                    animMatrix.preTranslate(-guideCenterX, -guideCenterY);
                    animMatrix.postTranslate(guideCenterX, guideCenterY);

                    camera.save();

                    postInvalidate();

                    cachedMatrix = animMatrix;
                }

                // When a step completes, the clock restarts and the index wraps modulo the
                // sequence length, so after the final STOP the sequence returns to its first
                // entry.
                if (stateProgress >= 1.0f) {
                    stateStartTime = currentTime;
                    stateIndex = (stateIndex + 1) % stateSequence.length;
                    guideState = stateSequence[stateIndex];
                }

                canvas.drawBitmap(overlayBitmap, animMatrix, bitmapPaint);
            }
            // Computed before scanTextSize is reassigned below, so it uses the value left by the
            // previous frame.
            float textMarginTop = scanTextSize * mScale;
            Util.setupTextPaintStyle(textPaint);
            // Runs after the shared Util styling, so this class's white fill and sans-serif
            // typeface take precedence and replace the stroke style set above.
            setupTextPaintStyle();
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Moves the origin to the horizontal center of the guide, textMarginTop plus 60 px
            // above its top edge. The text baselines below are relative to this point.
            canvas.translate(mGuide.left + (mGuide.width() / 2),
                    mGuide.top - textMarginTop - (60));


            scanTextSize = 30f;
            pendingTextSize = 32f;

            if(isDetecting) {
                // The glare message wins when both checks fail. If the face score passes and the
                // specular value equals the threshold exactly, no branch runs and the previous
                // message stays.
                if(faceScore < mOcrconfig.faceScoreThreshold && specularValue >= mOcrconfig.specularThreshold) {
                    scanInstructions = "빛이 반사되지 않게 해주세요.";
                } else if(faceScore < mOcrconfig.faceScoreThreshold) {
                    scanInstructions = "신분증 상태나 촬영 위치를 확인해주세요.";
                } else if(specularValue > mOcrconfig.specularThreshold) {
                    scanInstructions = "빛이 반사되지 않게 해주세요.";
                }
            } else {
                // When not detecting, the message is cleared so no text is drawn.
                scanInstructions ="";
            }

            float textSize = scanTextSize * mScale;
            float pendingSize = pendingTextSize * mScale;
            textPaint.setTextSize(pendingSize);
            if(scanInstructions != null && scanInstructions !="") {
                String lines[] = scanInstructions.split("\n");
                float xOffset = 0;
                // Centers the block of lines on the origin using line spacing textSize and the
                // larger pendingSize. With mScale 1 (textSize 30, pendingSize 32), one line gets a
                // baseline of 32/2 - 3 = 13, and two lines are drawn at -2 and 28.
                float yOffset = -(((lines.length - 1) * textSize) - pendingSize) / 2.0f - 3;

                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], xOffset, yOffset, textPaint);
                    yOffset += textSize;
                }
            }
        }
        canvas.restore();
    }

    /**
     * Draws one frame of the loading ring and schedules the next, so the ring keeps spinning for
     * as long as initializing stays true.
     */
    private void drawInitializing(Canvas canvas) {
        if (progressPaint == null || trackPaint == null) {
            createPaints();
        }

        // The ring is a centered square whose side is 30 percent of the canvas width. On a 1080 by
        // 1920 canvas that is 324 px, spanning x 378 to 702 and y 798 to 1122.
        int padding = (int) (canvas.getWidth() * 0.3f);

        int left = (int) ((canvas.getWidth() - padding) / 2f);
        int top = (int) ((canvas.getHeight() - padding) / 2f);

        // Bounds are fixed at the first call, so later size changes keep the original square.
        if (arcBounds == null) {
            arcBounds = new RectF(
                    left,
                    top,
                    canvas.getWidth() - left,
                    canvas.getHeight() - top
            );
        }

        // The green arc starts at 12 o'clock (-90 degrees) and sweeps clockwise by the filled
        // fraction; the dark track below covers the rest of the circle.
        canvas.drawArc(
                arcBounds,
                -90,
                arcProgress * 360f,
                false,
                progressPaint
        );

        canvas.drawArc(
                arcBounds,
                -90 + (arcProgress * 360f),
                (1f - arcProgress) * 360f,
                false,
                trackPaint
        );

        // At 0.01 per frame, a full sweep takes about 100 frames, after which the fill resets to
        // empty.
        arcProgress += 0.01f;

        if (arcProgress > 1f) {
            arcProgress = 0f;
        }

        String text = "Init CardScanner...";
        Rect bounds = new Rect();
        loadingTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centered horizontally using the measured text width, with the baseline at mid-height of
        // the canvas.
        canvas.drawText(
                "Init CardScanner...",
                canvas.getWidth() / 2f - bounds.width() / 2f,
                canvas.getHeight() / 2f,
                loadingTextPaint
        );

        invalidate();
    }

    /**
     * The values are only stored here; they take effect when the next detecting frame chooses its
     * message.
     */
    public void setRetry(double faceScore, double specularValue) {
        this.faceScore = faceScore;
        this.specularValue = specularValue;
    }

    /**
     * Forces white, filled, anti-aliased sans-serif text on textPaint, overriding whatever was set
     * before the call.
     */
    public void setupTextPaintStyle()
    {
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textPaint.setAntiAlias(true);
    }
}

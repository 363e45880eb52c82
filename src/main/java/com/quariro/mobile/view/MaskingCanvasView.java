/*
 * Lets the user mark rectangular areas over an image by dragging: each single-finger drag shows
 * its path live and, on lift, becomes a filled rectangle spanning the drag's start and end points.
 * The rectangles, widened to at least the stroke width and clamped to the image size, accumulate
 * in maskedList, which callers read through getMaskedList. paintList and pathList hold one paint
 * and path per stroke plus the starting one, and undoPath steps both lists and maskedList back
 * together.
 */
package com.quariro.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class MaskingCanvasView extends ImageView {
    private Paint currentPaint;
    private Path currentPath;
    private Paint shadePaint;
    /**
     * Pixel width derived from defaultRectWidthDp; it sets the pen width and the minimum side of
     * each rectangle.
     */
    private int strokeWidth;
    private int defaultRectWidthDp = 15;
    private int currentColor;
    private int shadeColor = 0xFF444444;
    private int rectColor = 0xFF000000;
    private float lastX;
    private float lastY;
    private int imageWidth;
    private int imageHeight;
    private ArrayList<Paint> paintList = new ArrayList();
    private ArrayList<Path> pathList = new ArrayList();
    private ArrayList<MaskRegion> maskedList = new ArrayList();

    public MaskingCanvasView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    /**
     * Limits a coordinate to the range 0 to the bound, e.g. -5 becomes 0 and 700 with a bound of
     * 640 becomes 640.
     */
    private float clamp(float imageWidth, int width, int paramIndex) {
        if (imageWidth < 0.0f) {
            return 0.0f;
        }

        return imageWidth > width ? width : imageWidth;
    }

    private void initPaints() {
        strokeWidth = (int) dpToPx(defaultRectWidthDp, getContext());
        currentColor = shadeColor;
        startNewPath(currentColor);

        shadePaint = new Paint();
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(rectColor);
        shadePaint.setStrokeWidth(strokeWidth);
    }

    // 현재 swipe된 그렸던 선의 좌표를 이용해,
    // startX, startY 부터 endX, endY까지의 정확한 MaskRegion 좌표를 만들고
    // MaskRegion을 maskedList에 추가.
    private void addMaskRegion(float endX, float endY) {
        // A thin rectangle is widened to strokeWidth, split evenly on both sides: with strokeWidth
        // 30, start y 100 and end y 110, the gap is 10, giving 90 and 120.
        if(Math.abs(lastY - endY) < strokeWidth){
            float gap = (strokeWidth - Math.abs(lastY - endY))/2;
            if(lastY > endY){
                lastY = lastY+gap;
                endY = endY-gap;
            }
            else{
                lastY = lastY-gap;
                endY = endY+gap;
            }
        }
        if(Math.abs(lastX - endX) < strokeWidth){
            float gap = (strokeWidth - Math.abs(lastX - endX))/2;
            if(lastX > endX){
                lastX = lastX+gap;
                endX = endX-gap;
            }
            else{
                lastX = lastX-gap;
                endX = endX+gap;
            }
        }

        // Clamping comes after widening, so a region at the image edge can end up thinner than
        // strokeWidth.
        lastX = clamp(lastX, imageWidth, 1);
        lastY = clamp(lastY, imageHeight, 2);
        float clampX2 = clamp(endX, imageWidth, 3);
        float clampY2 = clamp(endY, imageHeight, 4);

        MaskRegion maskRegion = new MaskRegion(lastX, lastY, clampX2, clampY2);
        maskedList.add(maskRegion);
        // The live path is cleared once its rectangle is stored, so only rectangles stay on
        // screen.
        currentPath.reset();
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        return paint;
    }

    private void startNewPath(int col) {
        currentPaint = createPaint(col);
        currentPath = getNewPathPen();
        paintList.add(currentPaint);
        pathList.add(currentPath);
    }

    /**
     * Each down adds a new paint and path to the lists and records the rectangle's start corner.
     */
    private void startStroke(float touchx, float touchy) {
        startNewPath(currentColor);
        currentPath.moveTo(touchx, touchy);
        lastX = touchx;
        lastY = touchy;
    }

    private Path getNewPathPen() {
        return new Path();
    }

    private void continueStroke(float touchx, float touchy) {
        currentPath.lineTo(touchx, touchy);
    }

    // MaskedList getter
    public ArrayList<MaskRegion> getMaskedList(){
        return maskedList;
    }

    // 뷰 크기 getter
    public Point getScreenSize(){
        return new Point(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        c.drawPath(currentPath, currentPaint);

        // MaskRegion들에 Rect그림.
        for (MaskRegion mr : maskedList){
            // The Rect is rebuilt on every draw by truncating the float corners.
            mr.maskedRect = new Rect((int)mr.left, (int)mr.top, (int)mr.right, (int)mr.bottom);
            c.drawRect(mr.maskedRect, shadePaint);
        }
    }

    // 드래그 이벤트 리스너. 터치 버튼을 누르는 순간, 그자리에서 스트로크 시작.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        int actionCode = event.getAction();
        // The whole action value is compared, so secondary-pointer events match no branch and only
        // redraw; returning true keeps the gesture coming to this view.
        if (actionCode == MotionEvent.ACTION_DOWN) {
            startStroke(eventX, eventY);
        } else if (actionCode == MotionEvent.ACTION_MOVE) {
            continueStroke(eventX, eventY);
        } else if (actionCode == MotionEvent.ACTION_UP) {
            addMaskRegion(eventX, eventY);
        }
        invalidate();
        return true;
    }

    /**
     * Clears all strokes and regions and restarts with one fresh path in shadeColor, the state
     * undoPath treats as empty.
     */
    public void resetView() {
        currentColor = shadeColor;
        currentPath.reset();
        currentPaint.reset();
        pathList.clear();
        paintList.clear();
        maskedList.clear();
        strokeWidth = (int) dpToPx(defaultRectWidthDp, getContext());
        startNewPath(currentColor);
        invalidate();
    }

    // dp 값을 px로 변환
    private float dpToPx(float dpi, Context context) {
        // Pixels per dp is densityDpi / 160, so 15 dp at 480 dpi gives 45 pixels.
        float one_dp = (float)context.getResources().getDisplayMetrics().densityDpi / (float)160;
        return dpi * one_dp;
    }

    /**
     * The new width reaches the shade paint and paints created for later strokes; existing stroke
     * paints keep theirs.
     */
    public void setDefaultRectWidthDp(int width) {
        defaultRectWidthDp = width;
        strokeWidth = (int) dpToPx(width, getContext());
        shadePaint.setStrokeWidth(strokeWidth);
    }

    public void setImageBitmap(Bitmap bm, int width, int height) {
        // 비율 유지하며 width에 맞춰서 resize
        // 일단 width는 fit살리고 height를 계산
        double ratio = (double)bm.getHeight() / (double)bm.getWidth();
        int newHeight = (int)((double)width * ratio);
        bm = Bitmap.createScaledBitmap(bm, width, newHeight, false);
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if(bm != null && (!bm.isRecycled())) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
            super.setImageBitmap(bm);
        }
    }

    public void setRectColor(int col) {
        rectColor = col;
        shadePaint.setColor(col);
    }

    public void setShadeColor(int col){
        // Only stored; it becomes the stroke color at the next resetView.
        shadeColor = col;
    }

    public void undoPath() {
        // Undo 작업시 두번째 항목부터 가능하도록 함.
        // paint가 1개일 경우, 가장 최신변경이 자기 자신
        if (paintList.size() > 1) {
            currentPaint = paintList.get(paintList.size() - 2);
            currentPath = pathList.get(pathList.size() - 2);
            paintList.remove(paintList.size() - 1);
            pathList.remove(pathList.size() - 1);
            currentColor = currentPaint.getColor();
            strokeWidth = (int) currentPaint.getStrokeWidth();
        // paint가 1개 또는 0개인 경우 => 초기상태
        } else {
            resetView();
        }
        // Each undo also drops the newest rectangle, and with none left the view is reset.
        if (maskedList.size() > 0){
            maskedList.remove(maskedList.size() -1);
        }
        else{
            resetView();
        }
        invalidate();
    }

    /**
     * Corners of one masked area in touch coordinates, in drag order, so left can exceed right
     * after a leftward drag; maskedRect is refreshed on every draw.
     */
    public class MaskRegion {
        private float left;
        private float top;
        private float right;
        private float bottom;
        public Rect maskedRect;

        private MaskRegion(float left, float top, float right, float bottom){
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}

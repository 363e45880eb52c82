/*
 * Draws a candlestick-style chart of barCount randomly generated bars into an off-screen bitmap.
 * It lets the user tap a bar and drag to select a run of up to maxRange bars. Bars are numbered
 * from the right: the rightmost column is labelled baseIndex and each column to the left adds one.
 * Touch handling updates currentIndex and rangeSize, echoes them into two optional numeric edits
 * and invalidates. onDraw then highlights the start bar and the range extending left of it.
 * Lifting the finger notifies the change listener, and setBaseIndex and setRange drive the same
 * state from outside.
 */
package kr.co.velrorel.conds.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ViewUtils;

import java.util.ArrayList;

public class RangeChart extends View
{
    Context context = null;

    private Bitmap drawingCache;

    private Paint fillPaint;
    private Paint labelPaint;
    private Paint highlightTextPaint;

    private Paint backPaint;

    /**
     * RGB triples read by index 0 to 2 in the draw helpers. They are public static arrays, so
     * changing an entry recolors every chart on its next draw.
     */
    public static int[] BACK_COLOR = new int[] { 255, 255, 255 };
    public static int[] RED_COLOR = new int[] { 255, 0, 0 };
    public static int[] BLUE_COLOR = new int[] { 53, 133, 221 };
    public static int[] LINE_COLOR = new int[] { 180, 180, 180 };
    public static int[] RANGE_COLOR = new int[] { 255, 206, 211 };

    /**
     * Column count; onDraw also creates this many PriceBar entries.
     */
    int barCount = 30;

    /**
     * Off-screen bitmap and its canvas, created in onDraw at the view's size on the first draw
     * while bitmap is null and reused afterwards.
     */
    private Bitmap bitmap = null;
    private Canvas canvas = null;

    /**
     * Holds four random values that onDraw reads as open, high, low and close. Each is drawn
     * independently from the same band, so onDraw draws a wick only where high or low reaches past
     * the body.
     */
    class PriceBar
    {
        public int[] m_nPrice = new int[4];
        Rect bounds;

        PriceBar(int nBaseY)
        {
            int value;
            for (int i = 0; i < 4; i++)
            {
                Math.random();
                // The modulus and offset simplify to the band from nBaseY - getPixel(17) to nBaseY
                // + getPixel(16). For example, with getPixel(16)=32, getPixel(17)=34 and
                // nBaseY=75, the modulus is 67 and values fall between 41 and 107.
                value = (int) (Math.random() * 1000000);
                value = value % ((int) ViewUtils.getPixel(16) + nBaseY - (nBaseY - (int) ViewUtils.getPixel(17))
                        + 1) + (nBaseY - (int) ViewUtils.getPixel(17));
                m_nPrice[i] = value;
            }
            bounds = new Rect(0, 0, 0, 0);
        }
    };

    /**
     * PriceBar objects stored as Object and cast back in onDraw; filled in the same branch that
     * creates the bitmap.
     */
    ArrayList<Object> bars = new ArrayList<Object>();

    /**
     * baseIndex is the label of the rightmost column, currentIndex is the absolute index where the
     * selection starts, and rangeSize is the number of selected bars.
     */
    int baseIndex;
    int currentIndex;
    int rangeSize;

    /**
     * Set in onDraw; onTouchEvent divides by it to find the touched column, so hit-testing relies
     * on a prior draw.
     */
    float barWidth = 0;

    int leftPadding = (int) ViewUtils.getPixel(10);

    public RangeChart(Context context)
    {
        super(context);

        this.rangeEdit = null;
        this.baseIndexEdit = null;

        this.baseIndex = 0;
        this.currentIndex = 0;
        this.rangeSize = 1;
        this.selectedIndex = -1;

        // This constructor creates the paints through release(); the other constructor calls
        // initPaints() directly.
        release();
    }

    DRNumericEditText baseIndexEdit;
    DRNumericEditText rangeEdit;

    /**
     * Column offset from the right touched on ACTION_DOWN; -1 until the first touch.
     */
    int selectedIndex = -1;
    Point touchPoint = new Point();

    /**
     * Drag cap: a move that would select more bars than this is ignored and the previous range
     * stays.
     */
    int maxRange = 10;

    public RangeChart(Context context, RelativeLayout parentLayout)
    {

        super(context);

        this.rangeEdit = null;
        this.baseIndexEdit = null;
        this.baseIndex = 0;
        this.currentIndex = 0;
        this.rangeSize = 1;
        this.selectedIndex = -1;

        this.context = context;

        this.parentLayout = parentLayout;

        initPaints();
    }

    /**
     * Only the first edit passed in is kept; later calls are ignored while one is held.
     */
    public void setBaseIndexEdit(DRNumericEditText edit)
    {
        if (baseIndexEdit == null)
        {
            baseIndexEdit = edit;
        }
    }

    public void setRangeEdit(DRNumericEditText edit)
    {
        if (rangeEdit == null)
        {
            rangeEdit = edit;
        }
    }

    /**
     * Recycling the bitmap and dropping the canvas make the next onDraw allocate fresh ones.
     */
    private void release()
    {
        initPaints();

        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }

        if (canvas != null)
        {
            canvas = null;
        }

    }

    private void initPaints()
    {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(255);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setAntiAlias(true);

        labelPaint.setColor(Color.rgb(60, 60, 60));

        labelPaint.setTextSize(ViewUtils.getPixel(10));

        highlightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        highlightTextPaint.setColor(Color.RED);

        highlightTextPaint.setTextSize(ViewUtils.getPixel(13));

        backPaint = new Paint();
        backPaint.setColor(Color.WHITE);
    }

    /**
     * Alpha is a 0 to 1 fraction scaled to 0 to 255 and reset to 255 afterwards. Every helper sets
     * color and style on the shared fillPaint before drawing, so calls can come in any order.
     */
    public void drawFillRect(Canvas canvas, float l, float t, float w, float h, int[] rgb, float alpha)
    {
        fillPaint.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        fillPaint.setAlpha((int) (alpha * 255));
        fillPaint.setStyle(Style.FILL);

        canvas.drawRect(l, t, l + w, t + h, fillPaint);

        fillPaint.setAlpha(255);
    }

    public void drawLine(Canvas canvas, float xs, float ys, float xe, float ye, int[] rgb, float alpha)
    {
        fillPaint.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        fillPaint.setAlpha((int) (alpha * 255));
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(ViewUtils.getPixel(1));
        fillPaint.setStyle(Style.STROKE);

        canvas.drawLine(xs, ys, xe, ye, fillPaint);
        fillPaint.setAlpha(255);
    }

    public void drawRect(Canvas canvas, float l, float t, float w, float h, int[] rgb)
    {
        fillPaint.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        fillPaint.setStyle(Style.STROKE);

        canvas.drawRect(l, t, l + w, t + h, fillPaint);
    }

    @Override
    public Bitmap getDrawingCache()
    {
        return drawingCache;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        // Nothing is drawn while the view has no size or is taller than
        // ViewUtils.DISPLAY_PORTRAIT_HEIGHT.
        if (getWidth() < 1 || getHeight() < 1 || getHeight() > ViewUtils.DISPLAY_PORTRAIT_HEIGHT)
        {
            return;
        }

        super.onDraw(canvas);

        int idealHeight = (int) ViewUtils.getPixel(150);
        // Chart height is 150 scaled units, or the view height minus 30 units if that is smaller;
        // the 30 leaves room for the index labels. For example, a 160-unit view gets 130 and a
        // 200-unit view gets 150.
        int height = (getHeight() - (int) ViewUtils.getPixel(30) < idealHeight) ? getHeight()
                - (int) ViewUtils.getPixel(30) : idealHeight;

        if (bitmap == null)
        {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);

            for (int i = 0; i < barCount; i++)
            {
                // Each bar's band is centered on half the chart height.
                PriceBar bar = new PriceBar((height / 2));
                bars.add(bar);
            }
        }

        // The whole bitmap is repainted with the background each frame, so old highlights
        // disappear.
        drawFillRect(this.canvas, 0, 0, getWidth(), getHeight(), BACK_COLOR, 1);

        drawLine(this.canvas, 0, ViewUtils.getPixel(1), getWidth(), ViewUtils.getPixel(1), LINE_COLOR, 1);

        // Width minus 17 units is split evenly into columns. For example, 317 px with
        // getPixel(17)=17 gives barWidth 10, and cx leaves a 7 px body after a 3 px gap.
        barWidth = (getWidth() - ViewUtils.getPixel(17)) / barCount;

        float cx = barWidth - (int) ViewUtils.getPixel(3);

        float x = leftPadding;

        int low;
        int high;
        int open;
        int close;
        int temp;

        for (int i = 0; i < barCount; i++)
        {
            PriceBar bar = (PriceBar) bars.get(i);
            open = bar.m_nPrice[0];
            high = bar.m_nPrice[1];
            low = bar.m_nPrice[2];
            close = bar.m_nPrice[3];

            RectF rect;

            int[] color;
            // afterwards "close" holds the upper body edge and "open" the lower one
            if (open > close)
            {
                // Y is flipped with height - value because canvas y grows downward, so larger
                // values sit higher. A falling bar (open > close) is blue and a rising or flat one
                // is red.
                rect = new RectF(x, height - open, x + cx, height - close);
                color = BLUE_COLOR;

                temp = close;
                close = open;
                open = temp;
            } else
            {
                rect = new RectF(x, height - close, x + cx, height - open);
                color = RED_COLOR;
            }

            // Column offset from the right: 0 for the rightmost bar, barCount - 1 for the
            // leftmost.
            int curNum = barCount - i - 1;
            String Title = currentIndex + "봉전";

            // The start bar is at offset currentIndex - baseIndex and the range covers the next
            // rangeSize - 1 offsets to its left. For example, baseIndex 0, currentIndex 3 and
            // rangeSize 4 mark offset 3 as the start and offsets 4, 5 and 6 as the range.
            if (curNum == (currentIndex - baseIndex))
            {
                drawFillRect(this.canvas, rect.left, ViewUtils.getPixel(15), barWidth - ViewUtils.getPixel(3), height
                        - ViewUtils.getPixel(30), RANGE_COLOR, 1);

                this.canvas.drawText(Title,
                        rect.left - ViewUtils.getPixel(5),
                        ViewUtils.getPixel(15) + height - ViewUtils.getPixel(20),
                        highlightTextPaint);

            } else if (curNum > (currentIndex - baseIndex) && curNum < (currentIndex - baseIndex + rangeSize))
            {
                // The range fill is wider than the bar by 1 unit, reaching into the next column to
                // the right, so consecutive fills join into one band up to the start bar.
                drawFillRect(this.canvas, rect.left, ViewUtils.getPixel(15), barWidth + ViewUtils.getPixel(1), height
                        - ViewUtils.getPixel(30), RANGE_COLOR, 1);
            }

            // A flat bar with open equal to close still gets a 1-unit body.
            if (rect.height() < 1)
            {
                drawFillRect(this.canvas, rect.left, rect.top, rect.width(), ViewUtils.getPixel(1), color, 1);
            } else
            {
                drawFillRect(this.canvas, rect.left, rect.top, rect.width(), rect.height(), color, 1);
            }

            x = x + barWidth;

            // After the swap above, close is the upper body edge and open the lower one, so each
            // wick starts at the body.
            if (high > close)
            {
                drawLine(this.canvas,
                        rect.left + ((int) (cx / 2)),
                        height - high,
                        rect.left + ((int) (cx / 2)),
                        height - close,
                        color,
                        1);
            }

            if (low < open)
            {
                drawLine(this.canvas,
                        rect.left + ((int) (cx / 2)),
                        height - low,
                        rect.left + ((int) (cx / 2)),
                        height - open,
                        color,
                        1);
            }

            // 하단에 index 수
            String label = "" + (baseIndex + (barCount - 1 - i));

            // One-digit labels shift left 2 units and longer ones 4 units to sit roughly centered
            // under the wick.
            if (label.length() == 1)
            {
                this.canvas.drawText(label, rect.left + (int) (cx / 2) - (int) ViewUtils.getPixel(2), height
                        + ViewUtils.getPixel(15), labelPaint);
            } else
            {
                this.canvas.drawText(label, rect.left + (int) (cx / 2) - (int) ViewUtils.getPixel(4), height
                        + ViewUtils.getPixel(15), labelPaint);
            }
        }

        drawLine(this.canvas, 0, height, getWidth(), height, LINE_COLOR, 1);

        // The composed bitmap is copied onto the screen canvas in one call.
        canvas.drawBitmap(bitmap, 0, 0, null);

    }

    RelativeLayout parentLayout;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                int nX = (int) event.getX();
                // Maps x to a column offset from the right. For example, with leftPadding 10 and
                // barWidth 10, x=35 gives (25/10)=2 and index 30-1-2=27. A touch right of the last
                // bar gives a negative index, which the clamp below limits through currentIndex.
                int nIndex = barCount - 1 - ((int) ((nX - leftPadding) / barWidth));

                selectedIndex = nIndex;
                currentIndex = selectedIndex + baseIndex;
                rangeSize = 1;

                if (currentIndex < 0)
                    currentIndex = 0;

                touchPoint.set((int) event.getX(), (int) event.getY());

                if (baseIndexEdit != null)
                {
                    baseIndexEdit.setText(String.format("%d", currentIndex));
                }

                if (rangeEdit != null)
                {
                    rangeEdit.setText(String.format("%d", rangeSize));
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                int nCurrentX = (int) event.getX();
                int nCurrentIndex = barCount - 1 - ((int) ((nCurrentX - leftPadding) / barWidth));

                // Moves act once the finger leaves the first column or a range already exists;
                // returning to the start column brings the size back to 1.
                if (selectedIndex != nCurrentIndex || rangeSize != 1)
                {
                    // For example, a drag from offset 27 to offset 24 gives size 4 and a start of
                    // min(27,24)=24 plus baseIndex.
                    int nRangeSize = Math.abs(selectedIndex - nCurrentIndex) + 1;

                    if (nRangeSize <= maxRange)
                    {
                        rangeSize = nRangeSize;
                        if (rangeEdit != null)
                            rangeEdit.setText(String.format("%d", rangeSize));

                        // The start is the dragged end with the lower offset, so dragging right
                        // moves it to the new bar and dragging back left returns it to the first
                        // touched bar.
                        currentIndex = Math.min(selectedIndex, nCurrentIndex) + baseIndex;

                        if (currentIndex < 0)
                        {
                            currentIndex = 0;
                        }

                        if (baseIndexEdit != null)
                            baseIndexEdit.setText(String.format("%d", currentIndex));

                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // The edits update live during the drag, but the listener fires only once when the
                // finger lifts.
                if (changeListener != null)
                    changeListener.onChange();
                break;
        }
        // Returning true for every event keeps the move and up events coming after the down event.
        return true;
    }

    public interface OnChangeListener
    {
        public void onChange();
    }

    private OnChangeListener changeListener;

    public void setOnChangeListener(OnChangeListener listener)
    {
        changeListener = listener;
    }

    /**
     * Renumbers the labels and moves the selection start to the rightmost column, offset 0.
     */
    public void setBaseIndex(int nBaseIndex)
    {
        currentIndex = nBaseIndex;
        baseIndex = nBaseIndex;
        invalidate();
    }

    /**
     * Unlike dragging, any size is accepted here; offsets past the leftmost column match no bar
     * and are not drawn.
     */
    public void setRange(int nRangeSize)
    {
        rangeSize = nRangeSize;
        invalidate();
    }
}

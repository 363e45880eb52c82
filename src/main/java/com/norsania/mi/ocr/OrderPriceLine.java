/*
 * Chart indicator that draws one horizontal order-price line. addAnalInfo parses a record into the
 * order type, status and data fields, and stores the price as the single data point. draw picks
 * colors and a label from the status, then draws the line across the plot. When the line lies
 * inside the plot vertically, draw also adds a price tag to the right of the plot and a rounded
 * label, with optional bracketed text. isSelected hit-tests a band around the line. Capacity is
 * one, so only the first addAnalInfo call stores anything.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class OrderPriceLine extends BaseIndicator {
    public static final int ORDER_DATA_ACCOUNT_INDEX = 0;
    /**
     * orderData[1] is the slot that addAnalInfo reads as the price.
     */
    public static final int ORDER_DATA_PRICE_INDEX = 1;
    String askPrice;
    String bidPrice;
    int[] borderColor;
    int[] fillColor;
    private int[] lineColor;
    String[] orderData;
    /**
     * Defaults to 1, so a record whose type is not an integer keeps the index-1 colors and label.
     */
    private int orderStatus = 1;
    String orderType;
    /**
     * Index 0 goes with status 0 and ask prices; index 1 goes with status and type 1 and bid
     * prices.
     */
    String[] titleLabels = {"", ""};
    int[] textColor;
    String title;

    public OrderPriceLine(ChartContext chartContext) {
        super(chartContext);
        this.capacity = 1;
        this.data = new DataPoint[this.capacity];
        this.altDataPoints = new DataPoint[this.capacity];
        this.orderData = new String[5];
    }

    // Input is '^'-separated: order type first, followed by the order data fields.
    public void addAnalInfo(String str) {
        double d = 0.0d;
        // The point is stored only while curr is below capacity 1, so any later call is ignored.
        if (this.curr < this.capacity) {
            // With fewer than five parts, every slot stays empty because none are copied.
            this.orderData[0] = "";
            this.orderData[1] = "";
            this.orderData[2] = "";
            this.orderData[3] = "";
            this.orderData[4] = "";
            // A limit of -1 keeps trailing empty fields. For example, "1^A^100.5^^" gives five
            // parts: type "1", then "A", "100.5", "" and "".
            String[] split = str.split("\\^", -1);
            if (split.length >= 5) {
                this.orderType = split[0];
                try {
                    // A non-numeric type leaves orderStatus at its earlier value.
                    this.orderStatus = Integer.parseInt(this.orderType);
                } catch (Exception unused) {
                }
                for (int i = 1; i < split.length; i++) {
                    this.orderData[i - 1] = split[i];
                }
                // Type "1" is the bid side; in the example above, bidPrice is "100.5" and d
                // becomes 100.5. Any other type takes the ask branch.
                if (this.orderType.equals("1")) {
                    this.bidPrice = this.orderData[1];
                    this.title = this.titleLabels[1];
                    try {
                        d = Double.parseDouble(this.bidPrice);
                    } catch (Exception unused2) {
                    }
                } else {
                    this.askPrice = this.orderData[1];
                    this.title = this.titleLabels[0];
                    try {
                        d = Double.parseDouble(this.askPrice);
                    } catch (Exception unused3) {
                    }
                }
            }
            // The point is stored even when the record was too short or the price did not parse,
            // in which case y is 0.0; x is always 1.0.
            double j = 1.0d;
            this.data[this.curr] = new DataPoint(j, d);
            this.altDataPoints[this.curr] = new DataPoint(j, d);
            this.curr++;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are read again on each draw, so layout changes are picked up.
        this.outBounds = this._ac.getOutBounds();
        this.overlappedItemHolder = this._ac._cvm.getBounds();
        this._ac._cvm.setLineWidth(this.lineWidth);
        int i = this.orderStatus;
        // Statuses of 2 or more draw nothing, and negative statuses are clamped to 0.
        if (i < 2) {
            if (i < 0) {
                i = 0;
            }
            String str = "";
            if (i == 0) {
                this.fillColor = this._ac._cvm.orderLineColorMasu;
                this.borderColor = this._ac._cvm.orderLineColorMasu;
                this.textColor = this._ac._cvm.orderLineColorMasu;
                this.lineColor = this._ac._cvm.orderLineColorMasu;
                str = this.titleLabels[0];
            } else if (i == 1) {
                this.fillColor = this._ac._cvm.orderLineColorMado;
                this.borderColor = this._ac._cvm.orderLineColorMado;
                this.textColor = this._ac._cvm.orderLineColorMado;
                this.lineColor = this._ac._cvm.orderLineColorMado;
                str = this.titleLabels[1];
            }
            // Nothing is drawn until addAnalInfo has stored a point.
            if (this.data[0] != null) {
                int priceToY = priceToY(this.data[0].y);
                String formatedData = FormatUtil.getFormatedData("" + this.data[0].y, this._ac._cdm.getPriceFormat());
                canvas.save();
                // The clip keeps the line inside the plot area.
                canvas.clipRect(this.outBounds.left, this.outBounds.top, this.outBounds.left + this.outBounds.width(), this.outBounds.top + this.outBounds.height());
                this._ac._cvm.GetTextLength(formatedData);
                ChartUtils.getPixel(7.0f);
                ChartUtils.getPixel(8.0f);
                int pixel3 = this.overlappedItemSource.left;
                ChartUtils.getPixel(2.0f);
                this._ac._cvm.drawLine(canvas, this.outBounds.left, (float) priceToY, this.outBounds.left + this.outBounds.right, (float) priceToY, this.lineColor, 1.0f);
                // The clip is removed before the labels because the price text is drawn to the
                // right of outBounds.right, outside the clipped region.
                canvas.restore();
                // Labels are drawn only when the line lies strictly between the top and bottom of
                // the plot.
                if (priceToY > this.outBounds.top && priceToY < this.outBounds.bottom) {
                    int width = this.outBounds.left + this.outBounds.width() + ((int) ChartUtils.getPixel(1.0f));
                    int pixel4 = (int) ChartUtils.getPixel(21.0f);
                    this._ac._cvm.drawFillRect(canvas, (float) width, (float) (priceToY - ((int) ChartUtils.getPixel(11.0f))), (float) ((this.overlappedItemHolder.right - this.outBounds.right) - ((int) ChartUtils.getPixel(8.0f))), (float) pixel4, this.lineColor, 1.0f);
                    this._ac._cvm.GetTextLength(formatedData);
                    this._ac._cvm.drawString(canvas, ChartColors.WHITE, ((int) ChartUtils.getPixel(5.0f)) + this.outBounds.right, priceToY + ((int) ChartUtils.getPixel(0.0f)), formatedData);
                    float pixel5 = (float) pixel3;
                    // The rounded label's width is the title's text width plus 14 units, and it
                    // starts 2 units left of overlappedItemSource.left.
                    this._ac._cvm.drawFillRoundRect(canvas, pixel5 - ChartUtils.getPixel(2.0f), ((float) priceToY) - ChartUtils.getPixel(10.0f), ((float) this._ac._cvm.GetTextLengthWithSize(str, ChartUtils.nFontSize_paint)) + ChartUtils.getPixel(14.0f), (float) pixel4, this.lineColor, 1.0f, (int) ChartUtils.getPixel(11.0f));
                    this._ac._cvm.drawString(canvas, ChartColors.WHITE, this.overlappedItemSource.left + ((int) ChartUtils.getPixel(5.0f)), (float) priceToY, str);
                    // Drawn 18 units below the line, only when orderData[2] is not empty; for
                    // example, data fields "A", "100.5", "5", "10" produce "(5/10)".
                    if (this.orderData != null && this.orderData.length > 2 && !this.orderData[2].equals("")) {
                        String str2 = "(" + this.orderData[2] + "/" + this.orderData[3] + ")";
                        this._ac._cvm.drawString(canvas, this.lineColor, this.overlappedItemSource.left + ((int) ChartUtils.getPixel(1.0f)), priceToY + ((int) ChartUtils.getPixel(18.0f)), str2);
                    }
                }
            }
        }
    }

    /**
     * Returns the array itself, so callers see later updates and any change they make affects
     * drawing.
     */
    public String[] getOrderData() {
        return this.orderData;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * The hit band is 40 units tall, centred on the line, and spans the plot width; for a line at
     * y = 200 and 40 px units it covers 180 to 220. A hit sets selectedIndex to 0, and any
     * exception counts as a miss.
     */
    @Override
    public boolean isSelected(Point point) {
        if (this.data[0] == null) {
            return false;
        }
        try {
            int priceToY = priceToY(this.data[0].y);
            int pixel = (int) ChartUtils.getPixel(40.0f);
            boolean contains = new RectF(this.outBounds.left, priceToY - (pixel / 2), this.outBounds.left + this.outBounds.width(), priceToY + (pixel / 2)).contains(point.x, point.y);
            if (contains) {
                this.selectedIndex = 0;
            }
            return contains;
        } catch (Exception unused) {
            return false;
        }
    }
}

/*
 * Draws and hit-tests a two-point trend line. draw maps both stored points to pixels, clips to the
 * chart bounds and draws a dotted line with two arcs at its end, adding endpoint boxes when the
 * line is selected. isSelected records in Asn1Util which endpoint or whether the line itself was
 * touched.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class TrendLineGraph extends AnalTool {
	public TrendLineGraph(ChartBlock cb) {
		super(cb);
		CertReqResult = 2;

		// Holds two stored points; the line is only drawn or hit-tested once the second one is
		// set.
		data = new DataPoint[2];
		smallTextSize = new DataPoint[2];
	}
	
	private void drawTrendLine(Canvas c, int startX, int startY, int endX, int endY) {
		drawDotLine(c, startX, startY, endX, endY, false);
		
		int tempX = Math.abs(startY - endY);
		int tempY = Math.abs(startX - endX);
		// length is the pixel distance between the endpoints; for example (0,0) to (30,40) gives
		// 50, so the arcs centered on the end have radii 16 and 33.
		int length = (int) Math.sqrt(tempX * tempX + tempY * tempY);
		Point center = new Point(endX, endY);
		
		// The radius sign flips depending on whether the end lies above the start on screen; in
		// the example endY 40 > 0, so -16 and -33 are passed.
		if(endY < startY){
			_ac._cvm.drawArc(c, length / 3, center, false, grayColor);
			_ac._cvm.drawArc(c, length * 2 / 3, center, false, grayColor);
		} else {
			_ac._cvm.drawArc(c, (length /3) * -1, center, false, grayColor);
			_ac._cvm.drawArc(c, (length * 2 / 3) * -1, center, false, grayColor);
		}
	}

	@Override
	public void draw(Canvas c) {
		accentColor = _ac.getOutBounds();
		OverlappedItemHolder = _ac._cvm.getBounds();
		
		loadLastState();

		_ac._cvm.setLineWidth(whiteColor);
		
		if(data[1] == null) return;
		
		int x1 = getDateToX(getIndexWithDate(data[0].x));
		int y1 = priceToY(data[0].y);
		int x2 = getDateToX(getIndexWithDate(data[1].x));
		int y2 = priceToY(data[1].y);
		
		c.save();
		c.clipRect(accentColor.left, accentColor.top, accentColor.left + accentColor.width(), accentColor.top + accentColor.height());
		drawTrendLine(c, x1, y1, x2, y2);
		if(isSelect){
			_ac._cvm.setLineWidth(backgroundColor);
			drawSelectedPointRect(c, x1, y1); 
			drawSelectedPointRect(c, x2, y2); 
		}
		c.restore();
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public boolean isSelected(Point touchPt) {
		if(data[1] == null) return false;
		int x1 = dateToX(data[0].x);
		int x2 = dateToX(data[1].x);
		int y1 = priceToY(data[0].y);
		int y2 = priceToY(data[1].y);
		Rect rect1 = new Rect(x1 - selectAreaWidth / 2, y1 - selectAreaWidth / 2, x1 - selectAreaWidth / 2 + selectAreaWidth, y1 - selectAreaWidth / 2 + selectAreaWidth);
		Rect rect2 = new Rect(x2 - 2 - selectAreaWidth / 2, y2 - selectAreaWidth / 2, x2 - 2 - selectAreaWidth / 2 + selectAreaWidth, y2 - selectAreaWidth / 2 + selectAreaWidth);
		// Endpoints are tested before the line, so a touch inside an endpoint box selects that
		// endpoint; the second box sits 2 pixels further left.
		if(rect1.contains(touchPt.x, touchPt.y)) {
			Asn1Util = 1;
		} else if(rect2.contains(touchPt.x, touchPt.y)) {
			Asn1Util = 2;
		} else if(isSelectedLine(touchPt, x1, y1, x2, y2, false)){
			Asn1Util = 0;
		} else {
			return false;
		}
		return true;
	}
}

/*
 * Draws a chart annotation from two anchor points, each a date x and a price y, as a triangle
 * spanning them, with small squares and value labels at each point. It also hit-tests touches
 * against the annotation. draw converts the points to pixels, clips to the chart's outer bounds,
 * and adds selection markers when selected. isSelected records which part was hit in
 * selectedIndex.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class TrianglePriceLine  extends BaseIndicator {
	public TrianglePriceLine(ChartContext chart) {
		super(chart);
		// Both draw and isSelected do nothing while data[1] is null.
		pointCount = 2;
		data = new DataPoint[pointCount];
		savedData = new DataPoint[pointCount];
	}
	
	private void drawTriangleLine(Canvas canvas, int startX, 
						int startY, int endX, int endY) {
		// The left edge is the smaller x so the width is positive, but the height endY - startY
		// keeps its sign.
		if(startX>endX) {
			_ac._cvm.drawTriangle(canvas, endX, startY, startX-endX, endY-startY, lineColor);
		} else {
			_ac._cvm.drawTriangle(canvas, startX, startY, endX-startX, endY-startY, lineColor);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		outBounds = _ac.getOutBounds();
		bounds = _ac._cvm.getBounds();
		loadLastState();
		
		_ac._cvm.setLineWidth(lineWidth);
		if(data[1] == null) {
			return;
		}

		// Dates are mapped first to a data index and then to an x pixel; the index is also passed
		// to drawValueLabel.
		int sx = getIndexWithDate(data[0].x);
		int startX = getDateToX(sx);
		int startY = priceToY(data[0].y);
		
		int ex = getIndexWithDate(data[1].x);
		int endX = getDateToX(ex);
		int endY = priceToY(data[1].y);
		
		// save and restore bracket the clip so it does not affect later drawing on this canvas.
		canvas.save();
		Rect area = this.outBounds;
		int left = area.left;
		int top = area.top;
		int right = area.left+area.width();
		int bottom = area.top+area.height();
		
		canvas.clipRect(left, top, right, bottom);
		drawTriangleLine(canvas, startX, startY, endX, endY);
		// Each 5x5 square spans x-2 to x+2, centring it on the anchor.
		_ac._cvm.drawRect(canvas, startX-2, startY-2, 5, 5, lineColor);
		_ac._cvm.drawRect(canvas, endX-2, endY-2, 5, 5, lineColor);
		drawValueLabel(canvas, startX, startY, sx, data[0].y+"");
		drawValueLabel(canvas, endX, endY, ex, data[1].y+"");
		if(isSelect) {
			_ac._cvm.setLineWidth(selectedLineWidth);
			drawSelectedPointRect(canvas, startX, startY);
			drawSelectedPointRect(canvas, endX, endY);
		}
		
		canvas.restore();
	}
	
	@Override
	public String getTitle() {
		return "삼각";
	}
	
	@Override
	public boolean isSelected(Point p) {
		if(data[1] == null) {
			return false;
		}
		
		int startX = dateToX(data[0].x);
		int endX = dateToX(data[1].x);
		int startY = priceToY(data[0].y);
		int endY = priceToY(data[1].y);

		Rect pointRect;
		// Each hit square is selectAreaWidth wide, e.g. startX 100 and selectAreaWidth 20 give 88
		// to 108, so it is centred 2 px left of the anchor.
		pointRect = new Rect(startX-2-selectAreaWidth/2, startY-2-selectAreaWidth/2, 
						(startX-2-selectAreaWidth/2)+selectAreaWidth, (startY-2-selectAreaWidth/2)+selectAreaWidth);
		
		Rect pointRect2 = new Rect(endX-2-selectAreaWidth/2, endY-2-selectAreaWidth/2, 
						(endX-2-selectAreaWidth/2)+selectAreaWidth, (endY-2-selectAreaWidth/2)+selectAreaWidth);
		
		// The body is hit anywhere inside the bounding box of the two anchors.
		Rect lineRect = new Rect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY));
		
		// The order sets priority: start point (1), then end point (2), then body (0), so
		// overlapping areas resolve to the start point.
		if(pointRect.contains(p.x, p.y)) {
			this.selectedIndex = 1;
			return true;
		} else if(pointRect2.contains(p.x, p.y)) {
			this.selectedIndex = 2;
			return true;
		} else if(lineRect.contains(p.x, p.y)) {
			this.selectedIndex = 0;
			return true;
		}
		
		return false;
	}
}

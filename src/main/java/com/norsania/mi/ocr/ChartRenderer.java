/*
 * An IndicatorSeries subclass built from a ChartDrawer and a ChartDataManager, which it passes to
 * the superclass constructor; it overrides the parent's drawing methods and keeps an index field
 * starting at zero.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class ChartRenderer extends IndicatorSeries {
    int index = 0;

    public ChartRenderer(ChartDrawer seriesDrawer, ChartDataManager chartDataManager) {
        super(seriesDrawer, chartDataManager);
        // Sets the inherited searchButton field to 1 after the superclass constructor has run, so
        // this value replaces whatever that constructor stored.
        searchButton = 1;
    }

    @Override
    public void draw(Canvas canvas, double currentPosX) {

    }

    @Override
    public void drawVolumeForSale(Canvas canvas, double[] values) {
    }


    @Override
    public void draw(Canvas canvas, double[][] values) {
    }

    @Override
    public void drawDefault(Canvas canvas, double[] values) {
    }

    public void setIndex(int index) {
    }

    @Override
    public void draw(Canvas canvas, double[] values, double[] extraValues) {
    }

    @Override
    public void draw(Canvas canvas, double[][] values, double[] extraValues) {
    }

    @Override
    public void draw(Canvas canvas, double[] values) {
    }


}

/*
 * Computes a force-index indicator from the closing-price and volume packets, smooths it into a
 * second average series, stores both back into packets named by the draw tools, and plots them.
 * FormulateData must fill the packets before drawing, and drawGraph runs it lazily while the
 * formulated flag is unset. The first draw tool carries the raw series and the sign marking, and
 * every later tool carries the average.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class ForceIndexIndicator extends BaseIndicator {
   double[] forceIndexAverage;
   double[] forceIndexRaw;
   /**
    * Captured once at construction from the base class; index 0 is the raw series' tool and all
    * others receive the smoothed series.
    */
   Vector<DrawTool> drawTools = this.getDrawTool();

   public ForceIndexIndicator(ChartContext chartContext, IndicatorParams params) {
      super(chartContext, params);
      this.definition = "Force Index";
   }

   // Price change times volume, smoothed with an exponential average.
   private double[] computeForceIndex(int period) {
      double[] closes = this._cdm.getSubPacketData("종가");
      double[] volumes = this._cdm.getSubPacketData("기본거래량");
      if(closes != null && volumes != null) {
         double[] values = new double[closes.length];

         // Index 0 stays 0 because it has no previous close. For closes 10 then 12 with volume 5
         // at index 1, the value is (12 - 10) * 5 = 10. Volumes must be at least as long as
         // closes.
         for(int i = 1; i < values.length; ++i) {
            values[i] = (closes[i] - closes[i - 1]) * volumes[i];
         }

         return this.exponentialAverage(values, period);
      } else {
         return null;
      }
   }

   @Override
   public void FormulateData() {
      int[] intervals = this.interval;
      // interval[0] is the smoothing period of the force index itself, and interval[1] is the
      // period of its second average.
      this.forceIndexRaw = this.computeForceIndex(intervals[0]);
      double[] raw = this.forceIndexRaw;
      // When either input packet is missing, nothing is stored and the formulated flag is left
      // unchanged, so drawGraph tries again on its next call.
      if(raw != null) {
         this.forceIndexAverage = this.exponentialAverage(raw, this.interval[1]);

         for(int index = 0; index < this.drawTools.size(); index += 1) {
            DrawTool tool = this.drawTools.elementAt(index);
            if(index == 0) {
               this._cdm.setSubPacketData(tool.getPacketTitle(), this.forceIndexRaw);
            } else {
               this._cdm.setSubPacketData(tool.getPacketTitle(), this.forceIndexAverage);
            }

            this._cdm.setPacketFormat(tool.getPacketTitle(), "× 0.01");
         }

         this.formulated = true;
      }
   }

   @Override
   public void drawGraph(Canvas canvas) {
      if(!this.formulated) {
         this.FormulateData();
      }

      for(int index = 0; index < this.drawTools.size(); index += 1) {
         DrawTool tool = this.drawTools.elementAt(index);

         double[] data;
         // A lookup that throws stops drawing altogether, so the baseline and signal are skipped
         // too.
         try {
            data = this._cdm.getSubPacketData(tool.getPacketTitle());
         } catch (ArrayIndexOutOfBoundsException e) {
            return;
         }

         // Only the raw series' tool is drawn with the sign flag set on the shared view model.
         if(index == 0) {
            this._cvm.useJipyoSign = true;
         } else {
            this._cvm.useJipyoSign = false;
         }

         tool.plot(canvas, data);
      }

      this.drawBaseLine(canvas);
      DrawTool signalTool = this.drawTools.elementAt(0);
      // The signal reads both stored series, so it relies on FormulateData having produced them.
      if(this.showSignal) {
         signalTool.drawSignal(canvas, this.forceIndexRaw, this.forceIndexAverage);
      }

   }

   @Override
   public void drawGraph_withSellPoint(Canvas canvas) {
   }

   @Override
   public String getName() {
      return "Force Index";
   }

   @Override
   public void reFormulateData() {
      this.FormulateData();
      // Unlike FormulateData alone, this clears the flag when the inputs are missing.
      this.formulated = this.forceIndexRaw != null;
   }
}

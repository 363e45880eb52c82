/*
 * Animates between two matrices by linearly interpolating each of their nine values for the given
 * fraction.
 */
package com.norsania.mi.ocr;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator<Matrix> {
   /**
    * Every call returns this same instance, so a caller that keeps a result must copy it before
    * the next evaluate.
    */
   private final Matrix resultMatrix = new Matrix();
   private final float[] startValues = new float[9];
   private final float[] endValues = new float[9];

   @Override
   public Matrix evaluate(float fraction, Matrix startMatrix, Matrix endMatrix) {
      startMatrix.getValues(this.startValues);
      endMatrix.getValues(this.endValues);

      for(int i = 0; i < 9; ++i) {
         float endValue = this.endValues[i];
         float[] start = this.startValues;
         float[] end = this.endValues;
         // The result overwrites the end buffer in place; fraction 0.25 from 0 to 8 gives 2.
         end[i] = start[i] + fraction * (endValue - start[i]);
      }

      this.resultMatrix.setValues(this.endValues);
      return this.resultMatrix;
   }
}

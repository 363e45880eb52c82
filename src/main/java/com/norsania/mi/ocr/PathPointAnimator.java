/*
 * Turns a keyframe's Path and a progress fraction into a point on that path. When the keyframe has
 * an endFrame, the value callback held in accentColor is tried first, and a non-null result wins.
 * Otherwise PathMeasure finds the point, being rebound only when the keyframe changes, and
 * progress outside 0..1 is extended along the tangent. Every path-based call returns the same
 * PointF instance, so callers must copy it to keep a value.
 */
package com.norsania.mi.ocr;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathPointAnimator extends AbstractCompositeList<PointF> {
   private final PointF point = new PointF();
   private final float[] pos = new float[2];
   private final float[] tangent = new float[2];
   private final PathMeasure pathMeasure = new PathMeasure();
   private PathKeyframe lastKeyframe;

   public PathPointAnimator(List<? extends Keyframe<PointF>> keyframes) {
      super(keyframes);
   }

   @Override
   public PointF getValue(Keyframe<PointF> keyframe, float progress) {
      PathKeyframe pathKeyframe = (PathKeyframe)keyframe;
      Path path = pathKeyframe.getPath();
      ValueCallback<PointF> valueCallback = this.accentColor;
      PointF value;
      if (valueCallback != null && keyframe.endFrame != null) {
         value = valueCallback.getValueInternal(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue, this.getLinearProgress(), progress, this.getProgress());
         if (value != null) {
            return value;
         }
      }

      if (path == null) {
         return keyframe.startValue;
      } else {
         // lastKeyframe records which path pathMeasure holds; setPath measures the contour again,
         // so it runs only when the keyframe changes.
         if (this.lastKeyframe != pathKeyframe) {
            this.pathMeasure.setPath(path, false);
            this.lastKeyframe = pathKeyframe;
         }

         float length = this.pathMeasure.getLength();
         progress *= length;
         this.pathMeasure.getPosTan(progress, this.pos, this.tangent);
         this.point.set(this.pos[0], this.pos[1]);
         // getPosTan pins the distance to the path, so overshoot is added along the tangent.
         // Example: length 100 and progress -0.1 give distance -10, which moves the start point 10
         // units back along its tangent.
         if (progress < 0.0F) {
            PointF target = this.point;
            float[] direction = this.tangent;
            target.offset(direction[0] * progress, direction[1] * progress);
         } else if (progress > length) {
            value = this.point;
            float[] direction = this.tangent;
            value.offset(direction[0] * (progress - length), direction[1] * (progress - length));
         }

         return this.point;
      }
   }
}

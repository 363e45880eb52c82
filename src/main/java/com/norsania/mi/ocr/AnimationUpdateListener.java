/*
 * A callback with a single method that receives a View on animation updates.
 */
package com.norsania.mi.ocr;

import android.view.View;

public interface AnimationUpdateListener {
   void onAnimationUpdate(View view);
}

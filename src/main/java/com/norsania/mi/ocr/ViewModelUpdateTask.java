/*
 * Posted by the insets listener for other activities; it always publishes a state with no refresh
 * flag and the portrait display size, passing the landscape value through. It neither recomputes
 * sizes nor touches the stored orientation flags.
 */
package com.norsania.mi.ocr;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;

class ViewModelUpdateTask implements Runnable {
  final AppCompatActivity activity;
  final Insets insets;
  final boolean landscape;

  ViewModelUpdateTask(AppCompatActivity activity, Insets insets, boolean landscape) {
    this.activity = activity;
    this.insets = insets;
    this.landscape = landscape;
  }

  @Override
  public void run() {
    ActivityUtils.getViewModel(activity).updateViewModel(new DisplaySizeState(
        activity, insets, false, landscape, DisplayInfo.DISPLAY_PORTRAIT_SIZE
    ));
  }
}

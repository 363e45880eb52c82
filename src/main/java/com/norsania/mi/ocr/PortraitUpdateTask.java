/*
 * Posted by the login-screen insets listener; it calls calcDisplayScreenSize with true as its
 * first argument. Only when that reports a refresh does it force portrait in DisplayInfo and
 * AppUtil2 and publish a portrait-sized state.
 */
package com.norsania.mi.ocr;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;

class PortraitUpdateTask implements Runnable {
  final AppCompatActivity activity;
  final Insets insets;

  PortraitUpdateTask(AppCompatActivity activity, Insets insets) {
    this.activity = activity;
    this.insets = insets;
  }

  @Override
  public void run() {
    boolean refreshScreenSize = DisplayInfo.calcDisplayScreenSize(true, activity, insets);
    if (refreshScreenSize) {
      DisplayInfo.IS_LANDSCAPE = false;
      AppUtil2.setLandscape(false);
      ActivityUtils.getViewModel(activity).updateViewModel(new DisplaySizeState(
          activity, insets, true, false, DisplayInfo.DISPLAY_PORTRAIT_SIZE
      ));
    }
  }
}

/*
 * Runs after a main-screen insets dispatch and publishes a DisplaySizeState only when something
 * changed: either calcDisplayScreenSize reports a refresh, or the stored IS_LANDSCAPE differs from
 * the new orientation. It keeps DisplayInfo.IS_LANDSCAPE and AppUtil2 in step and picks the size
 * for that orientation.
 */
package com.norsania.mi.ocr;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;

class LandscapeUpdateTask implements Runnable {
  final boolean disallowLandscape;
  final boolean landscape;
  final AppCompatActivity activity;
  final Insets insets;

  LandscapeUpdateTask(boolean disallowLandscape, AppCompatActivity activity, Insets insets, boolean landscape) {
    this.disallowLandscape = disallowLandscape;
    this.activity = activity;
    this.insets = insets;
    this.landscape = landscape;
  }

  @Override
  public void run() {
    boolean refreshScreenSize = DisplayInfo.calcDisplayScreenSize(disallowLandscape, activity, insets);
    if (!refreshScreenSize) {
      // For example, with no refresh, stored false and new true, the flags flip and a state with
      // DISPLAY_LANDSCAPE_SIZE is published; with stored true and new true nothing happens.
      if (DisplayInfo.IS_LANDSCAPE != landscape) {
        DisplayInfo.IS_LANDSCAPE = landscape;
        AppUtil2.setLandscape(landscape);
      } else {
        return;
      }
    } else {
      DisplayInfo.IS_LANDSCAPE = landscape;
      AppUtil2.setLandscape(landscape);
    }

    ActivityUtils.getViewModel(activity).updateViewModel(new DisplaySizeState(
        activity, insets, refreshScreenSize,
        DisplayInfo.IS_LANDSCAPE, DisplayInfo.IS_LANDSCAPE ? DisplayInfo.DISPLAY_LANDSCAPE_SIZE : DisplayInfo.DISPLAY_PORTRAIT_SIZE
    ));
  }
}

package com.norsania.mi.ocr;

/**
 * Lets observers register for and unregister from notifications when the selected chart changes.
 */
public interface ChartChangeSource {
  /**
   * Add listener to check currently selected chart has been changed.
   *
   * @param listener The listener that want to handle updated chart
   */
  void addChartChangedListener(ChartChangedListener listener);

  /**
   * Remove previously added listener.
   *
   * @param listener The listener that want to remove
   */
  void removeChartChangedListener(ChartChangedListener listener);
}

/*
 * Deprecated static helpers that pass straight through to ListView's own canScrollList and
 * scrollListBy, adding no checks.
 */
package com.norsania.mi.ocr;

import android.widget.ListView;

@Deprecated
public final class ListViewScrollCompat {

  @Deprecated
  public static boolean canScrollList(ListView listView, int direction) {
    return listView.canScrollList(direction);
  }

  @Deprecated
  public static void scrollListBy(ListView ListView, int y) {

    ListView.scrollListBy(y);

  }

}

/*
 * Callback contract delivering a result code, text, item list and two flags.
 */
package com.norsania.mi.ocr;

import java.util.List;

public interface ResultCallback2 {
  void onResult ( int code, String text, List items, boolean firstFlag, boolean secondFlag );
}

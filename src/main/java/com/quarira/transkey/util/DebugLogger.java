/*
 * Debug logging helpers that do nothing unless Global.debug is set. Each one builds a message
 * between decoded prefix and suffix strings and runs it through String.format. logError and
 * logWarning pass the result to Android's Log.e and Log.w under the caller's tag. logThrowable
 * also inserts the throwable's stack trace text.
 */
package com.quarira.transkey.util;

import com.quarira.transkey.Global;
import com.quarira.transkey.MessageStrings;
import com.quarira.transkey.pattern.zhanghai.ConfigStrings;

public class DebugLogger
{
private static final DebugLogger instance = new DebugLogger();

  /**
   * Returns "" for null, so a formatted message handed to the Android log is never null.
   */
  private static String nullToEmpty(String str)
  {
    if (str == null) return "";
    else return str;
  }

  public static void logThrowable(String tag, String message, Throwable t) {
    if (Global.debug) {
      nullToEmpty(String.format(ConfigStrings.unscramble("") + message + MessageStrings.unscramble("") +
                  android.util.Log.getStackTraceString(t) + ConfigStrings.unscramble("")));
    }
  }

  public static void logInfo(String tag, String message)
  {
    if (Global.debug)
    nullToEmpty(String.format(ConfigStrings.unscramble("") + message + MessageStrings.unscramble("")));
  }
  
  public static void logError(String tag, String message)
  {
    // Because message becomes part of the format string, any '%' in it is parsed by String.format
    // as a format specifier.
    if (Global.debug)
    android.util.Log.e(tag, nullToEmpty(String.format(ConfigStrings.unscramble("") + message + MessageStrings.unscramble(""))));
  }
  
  public static void logWarning(String tag, String message)
  {
    if (Global.debug)
    android.util.Log.w(tag, nullToEmpty(String.format(ConfigStrings.unscramble("") + message + MessageStrings.unscramble(""))));
  }

  public static void logDebug(String tag, String message)
  {
    if (Global.debug)
    nullToEmpty(String.format(ConfigStrings.unscramble("") + message + MessageStrings.unscramble("")));
  }
  
  public static void logMessage(String tag, String message)
  {
    if (Global.debug)
    nullToEmpty(String.format(ConfigStrings.unscramble("") + message + MessageStrings.unscramble("")));
  }
  

}

/*
 * Holds empty logging methods that ignore their arguments, plus describeCaller. describeCaller
 * prefixes a message with the file and method name of the frame at a fixed depth on the current
 * thread's stack.
 */
package com.quarira.transkey.util;

import com.quarira.transkey.AltStringTable;
import com.quarira.transkey.sha.Sha1;

public class NoopDebugLog
{
  static final String TAG = "DebugLog";

  public static void noopE() {}
  public static void noopEWithMessage(String msg) {}
  public static void noopG() {}
  public static void noopGWithMessage(String msg) {}
  public static void noopH() {}
  public static void noopHWithMessage(String msg) {}
  public static void noopD() {}
  public static void noopDWithMessage(String msg) {}
  public static void noopK() {}
  public static void noopKWithMessage(String msg) {}

  public static String describeCaller(final String msg)
  {
      final StackTraceElement[] stackTrace =
        Thread.currentThread().getStackTrace();
      
      // Frame of the code that called the logging method
      int stackLevel = 4;
      
      // Index 4 assumes a fixed call depth between the logging call and this method; a stack of
      // four or fewer frames throws ArrayIndexOutOfBoundsException.
      final StackTraceElement caller = stackTrace[stackLevel];
      
      
      // A decoded substring is removed from the file name. The result is ordered as prefix, file,
      // prefix, method name, suffix, then msg.
      final String callClass = AltStringTable.unscramble("")
        + caller.getFileName().replace(Sha1.unscramble(""), "");
      final String callMethod = AltStringTable.unscramble("") + caller.getMethodName() + Sha1.unscramble("");

      return callClass + callMethod + msg;
  }
}

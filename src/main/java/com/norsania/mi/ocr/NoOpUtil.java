/*
 * Provides a static method whose body does nothing when called.
 */
package com.norsania.mi.ocr;

public final class NoOpUtil {
   public NoOpUtil() {
   }

   public static void doNothing() {
   }
}

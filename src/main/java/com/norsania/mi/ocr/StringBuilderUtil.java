/*
 * Builds strings: seeds a new builder with text, or appends an object's runtime class name and
 * returns the builder's full text.
 */
package com.norsania.mi.ocr;

public class StringBuilderUtil {
   public static String appendClassName(Object object, StringBuilder builder) {
      builder.append(object.getClass().getName());
      return builder.toString();
   }

   public static StringBuilder newStringBuilder(String text) {
      return (new StringBuilder()).append(text);
   }
}

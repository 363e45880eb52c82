/*
 * A Flag whose convertValue keeps String values and maps every other value to null.
 */
package com.norsania.mi.ocr;

final class StringTypeAdapter extends Flag {
   StringTypeAdapter(FlagBuilder builder, String name, String defaultValue, boolean flag) {
      super(builder, name, defaultValue, true, null);
   }

   @Override
   final Object convertValue(Object value) {
      return !(value instanceof String) ? null : (String)value;
   }
}

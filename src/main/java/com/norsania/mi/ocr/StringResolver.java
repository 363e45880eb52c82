/*
 * resolve returns null for every input without reading its arguments.
 */
package com.norsania.mi.ocr;

public final class StringResolver
{
  public static String resolve(ResourceContext context, String key, String defaultValue)
  {
    return null;
  }
}

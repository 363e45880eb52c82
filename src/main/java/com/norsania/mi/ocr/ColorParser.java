package com.norsania.mi.ocr;

import android.graphics.Color;

import java.io.EOFException;

public class ColorParser implements JsonTypeAdapter<Integer> {
  public static final ColorParser INSTANCE = new ColorParser();

  private ColorParser() {
  }

  @Override
  public Integer parse(JsonReader reader, float scale) throws ParseException2, EOFException {
    // Some animations use an array for colors, others don't.
    boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (isArray) {
      reader.beginArray();
    }

    double r = reader.nextDouble();
    double g = reader.nextDouble();
    double b = reader.nextDouble();
    double a = 1.0;
    if (reader.peek() == JsonReader.Token.NUMBER) {
      a = reader.nextDouble();
    }

    if (isArray) {
      reader.endArray();
    }

    // Some animations have the color values normalized to 0..1,
    // and others are 0..255, so scale the normalized ones up.
    if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
      r *= 255;
      g *= 255;
      b *= 255;
      if (a <= 1f) {
        a *= 255;
      }
    }

    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }
}

/*
 * Reads one JSON object into an EllipseShape by matching short keys: nm gives the name, p a point
 * from PointParser, s a value from ValueParser.parseKeyframeAnimation, hd the hidden flag and d an
 * integer. The boolean passed on starts as direction == 3 and is replaced whenever d appears.
 * Unknown keys are skipped.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import java.io.EOFException;

class ItemReader {
  private static final JsonReader.ReaderOptions FIELD_NAMES = JsonReader.ReaderOptions.of("nm", "p", "s", "hd", "d");

  static EllipseShape readItem(JsonReader reader, ParseContext context, int direction) throws ParseException2, EOFException {
    boolean bool;
    if (direction == 3) {
      bool = true;
    } else {
      bool = false;
    }
    String str = null;
    Animatable<PointF, PointF> animatableVectorValue = null;
    PointKeyframeAnimation pointKeyframeAnimation = null;
    boolean hidden = false;
    while (reader.hasNext()) {
      int i;
      switch (reader.selectName(FIELD_NAMES)) {
        case 0:
          str = reader.nextString();
          continue;
        case 1:
          animatableVectorValue = PointParser.parse(reader, context);
          continue;
        case 2:
          pointKeyframeAnimation = ValueParser.parseKeyframeAnimation(reader, context);
          continue;
        case 3:
          hidden = reader.nextBoolean();
          continue;
        case 4:
          i = reader.nextInt();
          // A d field overrides the direction argument: 3 gives true and any other number gives
          // false.
          bool = false;
          if (i == 3)
            bool = true; 
          continue;
      } 
      // Reached only for names outside FIELD_NAMES; consuming both the name and its value keeps
      // the reader on the next field.
      reader.skipName();
      reader.skipValue();
    } 
    return new EllipseShape(str, animatableVectorValue, pointKeyframeAnimation, bool, hidden);
  }
}

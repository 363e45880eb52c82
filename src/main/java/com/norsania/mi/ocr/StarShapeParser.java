/*
 * Reads one star-shape object from a JSON stream and returns a StarShape. Each field name is
 * matched against a fixed name table, animatable values are handed to ValueParser or
 * PositionParser, and any unknown field is skipped. The caller must already be inside the object,
 * because the loop runs only while hasNext is true.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import java.io.EOFException;

class StarShapeParser {
  /**
   * The position of each name is the switch case number below, so reordering this list would
   * change which field each case reads.
   */
  private static final JsonReader.Options starShapeNames = JsonReader.Options.of(
      "nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd", "d");

  static StarShape parseStarShape(
      JsonReader reader, ParseContext parseContext, int filterVersion) throws ParseException2, EOFException {
    // Starts from filterVersion, but a "d" field overrides it.
    boolean reversed = filterVersion == 3;
    String name = null;
    StarShape.Type type = null;
    BlurScore points = null;
    Animatable<PointF, PointF> position = null;
    BlurScore rotation = null;
    BlurScore innerRadius = null;
    BlurScore outerRadius = null;
    BlurScore innerRoundness = null;
    BlurScore outerRoundness = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(starShapeNames)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          type = StarShape.Type.forValue(reader.nextInt());
          break;
        case 2:
          points = ValueParser.parseFloat(reader, parseContext, false);
          break;
        case 3:
          position = PositionParser.parse(reader, parseContext);
          break;
        case 4:
          rotation = ValueParser.parseFloat(reader, parseContext, false);
          break;
        case 5:
          outerRadius = ValueParser.parseFloat(reader, parseContext);
          break;
        case 6:
          outerRoundness = ValueParser.parseFloat(reader, parseContext, false);
          break;
        case 7:
          innerRadius = ValueParser.parseFloat(reader, parseContext);
          break;
        case 8:
          innerRoundness = ValueParser.parseFloat(reader, parseContext, false);
          break;
        case 9:
          hidden = reader.nextBoolean();
          break;
        case 10:
          reversed = reader.nextInt() == 3;
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    // Any field that is absent is passed as null, or as false for hidden.
    return new StarShape(name, type, points, position, rotation, innerRadius, outerRadius,
        innerRoundness, outerRoundness, hidden, reversed);
  }
}

package com.norsania.mi.ocr;

import java.io.EOFException;

public class RecordParser {

  private static final JsonReader.Options SELECT_NAMES = JsonReader.Options.of(
      "nm", "r", "hd");

  /**
   * Attempts to parse the next records set, returns null if its hidden
   *
   * @param parser for JSON
   * @param context of current parsing
   * @return record set if its not hidden
   * @throws ParseException2
   * @throws EOFException
   */
  static ParsedResult parse(JsonReader parser, ParseContext context)
      throws ParseException2, EOFException {
    // Fields may arrive in any order, and unknown names are skipped, so the hidden check waits
    // until the whole object is read.
    String name = null;
    BlurScore blurScore = null;
    boolean hidden = false;

    while (parser.hasNext()) {
      switch (parser.selectName(SELECT_NAMES)) {
        case 0:
          name = parser.nextString();
          break;
        case 1:
          blurScore = ValueParser.parseFloat(parser, context, true);
          break;
        case 2:
          hidden = parser.nextBoolean();
          break;
        default:
          parser.skipValue();
      }
    }

    // Hidden records return null even when a name and score were parsed.
    if (hidden) {
      return null;
    } else {
      return new ParsedResult(name, blurScore);
    }
  }
}

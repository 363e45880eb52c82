/*
 * A single shared instance reads a float from the JSON reader and returns it multiplied by the
 * caller's scale, so 2.5 with scale 2 gives 5.
 */
package com.norsania.mi.ocr;

import java.io.EOFException;

public class FloatParser implements JsonTypeAdapter<Float> {
    public static final FloatParser INSTANCE = new FloatParser();

    private FloatParser() {
    }

    @Override
    public Float parse(JsonReader reader, float scale) throws ParseException2, EOFException {
        return JsonParsers.readFloat(reader) * scale;
    }
}

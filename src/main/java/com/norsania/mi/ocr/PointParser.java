/*
 * Reads a point from JSON into a PointF, multiplying coordinates by the given scale, through one
 * shared stateless instance. Arrays and objects are delegated to JsonParsers.parsePointF.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import java.io.EOFException;

public class PointParser implements JsonTypeAdapter<PointF> {
    public static final PointParser INSTANCE = new PointParser();

    private PointParser() {}

    @Override
	public PointF parse(JsonReader reader, float scale) throws ParseException2, EOFException {
        final JsonReader.Token next = reader.peek();
        if (next == JsonReader.Token.BEGIN_ARRAY) {
            return JsonParsers.parsePointF(reader, scale);
        } else if (next == JsonReader.Token.BEGIN_OBJECT) {
            return JsonParsers.parsePointF(reader, scale);
        } else if (next == JsonReader.Token.NUMBER) {
            // A bare number means two consecutive numbers, x then y: 3 and 4 at scale 2 give (6,
            // 8). Any later values in the same container are skipped.
            final PointF point = new PointF(((float)reader.nextDouble()) * scale, ((float)reader.nextDouble()) * scale);
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return point;
        } else {
            throw new IllegalArgumentException("Cannot convert json to point. Next token is " + next);
        }
    }
}

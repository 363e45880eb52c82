/*
 * Reads one JSON object from a streaming JsonReader into a ShapeDescriptor. The top-level keys
 * fill a character, size, width, style and family name. A nested data object supplies a shapes
 * array, and each element of that array is parsed through ContentModelParser. Unknown keys at
 * either level are skipped, and absent keys keep their defaults: zero, null or an empty list. The
 * reader must be at the start of the object and ends just past it.
 */
package com.norsania.mi.ocr;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

class ShapeJsonReader {

    /**
     * The switch cases below rely on this order, because selectName yields the matched position: 0
     * ch, 1 size, 2 w, 3 style, 4 fFamily, 5 data.
     */
    private static final JsonReader.ReaderOptions NAME_KEYS = JsonReader.ReaderOptions.of("ch", "size", "w", "style", "fFamily", "data");

    private static final JsonReader.ReaderOptions SHAPE_KEY = JsonReader.ReaderOptions.of("shapes");

    static ShapeDescriptor parse(JsonReader reader, ParseContext context) throws ParseException2, EOFException {
        String cName = null;
        double cSize = 0;
        double cWidth = 0;
        char cCharacter = 0;
        String cStyle = null;
        List<Shape> shapes = new ArrayList<>();

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAME_KEYS)) {
                case 0:
                    // Only the first character of ch is kept, and an empty string throws
                    // StringIndexOutOfBoundsException.
                    cCharacter = reader.nextString().charAt(0);
                    continue;
                case 1:
                    cSize = reader.nextDouble();
                    continue;
                case 2:
                    cWidth = reader.nextDouble();
                    continue;
                case 3:
                    cStyle = reader.nextString();
                    continue;
                case 4:
                    cName = reader.nextString();
                    continue;
                case 5:
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(SHAPE_KEY)) {
                            case 0:
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    // Each element is cast to Shape, so an element that parses to
                                    // any other type raises ClassCastException.
                                    shapes.add((Shape) ContentModelParser.parse(reader, context));
                                }
                                reader.endArray();
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    continue;
                default:
                    reader.skipName();
                    reader.skipValue();
                    continue;
            }
        }
        reader.endObject();
        return new ShapeDescriptor(shapes, cCharacter, cSize, cWidth, cStyle, cName);
    }
}

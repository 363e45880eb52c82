/*
 * Parses one JSON object into a FontInfo, reading family, name, style and ascent by their keys.
 * Fields absent from the object stay null and ascent stays 0. Keys outside the list are skipped
 * together with their values.
 */
package com.norsania.mi.ocr;

import java.io.EOFException;

class FontDescriptorReader {
    private static final JsonReader.ReaderOptions FIELD_NAMES;

    static {
        FIELD_NAMES = JsonReader.ReaderOptions.of("fFamily", "fName", "fStyle", "ascent");
    }

    static FontInfo readFontDescriptor(JsonReader reader) throws ParseException2, EOFException {
        reader.beginObject();
        float ascent = 0.0f;
        String family = null;
        String name = null;
        String style = null;
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    family = reader.nextString();
                    break;
                case 1:
                    name = reader.nextString();
                    break;
                case 2:
                    style = reader.nextString();
                    break;
                case 3:
                    ascent = (float) reader.nextDouble();
                    break;
                // Any selectName result other than 0 to 3 is an unlisted key, so both the name and
                // its value are skipped to keep the reader aligned for the next hasNext.
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new FontInfo(family, name, style, ascent);
    }
}

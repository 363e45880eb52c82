package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.Writer;

/**
 * A value that writes itself as JSON text to a Writer.
 */
public interface JsonStreamAware {
    void writeJSONString(Writer out) throws IOException;
}

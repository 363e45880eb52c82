package com.norsania.mi.ocr;

/**
 * A value that writes itself as JSON text.
 */
public interface JsonAware {
    String toJSONString();
}

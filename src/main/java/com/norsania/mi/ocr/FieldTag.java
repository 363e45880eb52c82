package com.norsania.mi.ocr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gives a field, or the getter of a field, the number of its tag in the encoded message.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldTag {
    int tag();
}

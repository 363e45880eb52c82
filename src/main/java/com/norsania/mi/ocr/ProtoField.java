/*
 * Annotation giving a field's numeric tag and how integer values encode.
 */
package com.norsania.mi.ocr;

public @interface ProtoField {

    public enum IntEncoding {
        DEFAULT,
        SIGNED,
        FIXED
    }

    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    int tag();
}

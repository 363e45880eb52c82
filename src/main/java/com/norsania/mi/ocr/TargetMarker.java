/*
 * Marker annotation for parameters, methods and fields, with no elements.
 */
package com.norsania.mi.ocr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface TargetMarker {
}

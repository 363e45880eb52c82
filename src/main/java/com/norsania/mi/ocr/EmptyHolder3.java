/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder3 {
}

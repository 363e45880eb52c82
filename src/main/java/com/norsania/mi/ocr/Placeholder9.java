/*
 * Empty final class with no fields, methods or explicit constructor.
 */
package com.norsania.mi.ocr;

public final class Placeholder9 {
}

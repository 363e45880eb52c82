/*
 * An empty final class that declares no fields, methods or constructors of its own.
 */
package com.norsania.mi.ocr;

public final class ResourceIds4 {
}

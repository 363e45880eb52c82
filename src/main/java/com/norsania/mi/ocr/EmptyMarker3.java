/*
 * Declares an empty final class with no members and no behavior.
 */
package com.norsania.mi.ocr;

final public class EmptyMarker3  {
}

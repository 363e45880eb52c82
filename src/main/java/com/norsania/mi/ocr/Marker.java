/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.norsania.mi.ocr;

public interface Marker {
}

/*
 * Marker interface declaring no methods, so implementing it requires nothing.
 */
package com.norsania.mi.ocr;

public interface PushListener {
}

package com.norsania.mi.ocr;

/**
 * The status code record under the name some responses use; its members are in
 * {@link StatusCodeField}.
 */
public class StatusRecord extends StatusCodeField {
}

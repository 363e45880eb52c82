package com.norsania.mi.ocr;

/**
 * Final and empty; declares no constants and cannot be subclassed.
 */
final public class OcrConstants{
}

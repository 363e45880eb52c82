/*
 * Declares an empty final class; no fields or methods are declared.
 */
package com.norsania.mi.ocr;

public final class ReservedStubThree{}

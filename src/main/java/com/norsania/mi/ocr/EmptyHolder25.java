/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder25 {}

/*
 * An empty final class: it declares no fields, methods or constructors.
 */
package com.norsania.mi.ocr;

public final class UnusedHolder {}

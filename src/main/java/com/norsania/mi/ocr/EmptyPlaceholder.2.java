package com.norsania.mi.ocr;

/**
 * Has no fields or methods, so its instances carry no state.
 */
public final class EmptyPlaceholder {}

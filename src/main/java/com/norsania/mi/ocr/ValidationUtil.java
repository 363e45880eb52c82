package com.norsania.mi.ocr;

/**
 * The name under which the data managers reach the checks of Preconditions; every member is
 * Preconditions' own.
 */
public class ValidationUtil extends Preconditions {
}

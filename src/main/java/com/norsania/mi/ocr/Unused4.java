/*
 * Empty final class; it has no members and cannot be subclassed.
 */
package com.norsania.mi.ocr;

public final class Unused4
{
}

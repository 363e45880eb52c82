/*
 * Final class with no members, carrying neither state nor behavior.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder24 {
}

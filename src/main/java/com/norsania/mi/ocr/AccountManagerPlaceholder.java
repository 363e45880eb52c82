/*
 * Declares an empty final class in this package, with no members.
 */
package com.norsania.mi.ocr;

public final class AccountManagerPlaceholder {
}

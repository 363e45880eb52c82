/*
 * Empty final class with no members, constants or behaviour.
 */
package com.norsania.mi.ocr;

public final class Constants3 {
}

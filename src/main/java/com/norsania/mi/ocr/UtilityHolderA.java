/*
 * Empty final class; its implicit public constructor is its only member.
 */
package com.norsania.mi.ocr;

public final class UtilityHolderA {
}

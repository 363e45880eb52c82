/*
 * Final subclass of BaseHolder that declares no members of its own.
 */
package com.norsania.mi.ocr;

public final class EmptyHolderD extends BaseHolder {
}

/*
 * Declares an empty final subclass of BaseComponent that adds no members.
 */
package com.norsania.mi.ocr;

public final class ReservedStubB2 extends BaseComponent
{
}

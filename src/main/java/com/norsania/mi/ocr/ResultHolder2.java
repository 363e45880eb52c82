/*
 * Declares an empty final subclass of BaseResultType that adds no members.
 */
package com.norsania.mi.ocr;

public final class ResultHolder2 extends BaseResultType
{
}

/*
 * Final subclass of BaseRecord that declares no members of its own.
 */
package com.norsania.mi.ocr;

public final class DerivedRecord
        extends BaseRecord
{
}

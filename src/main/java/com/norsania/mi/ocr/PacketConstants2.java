/*
 * Declares an empty final class with no members.
 */
package com.norsania.mi.ocr;

public final class PacketConstants2
{
}

/*
 * Single-method contract reporting whether an implementation is currently available.
 */
package com.norsania.mi.ocr;

public interface Checker
{
	boolean isAvailable();
}

package com.norsania.mi.ocr;

/**
 * A checkable object.
 */
public interface Checkable {
	
	public boolean isValid();
}

package com.norsania.mi.ocr;

/**
 * Implemented by types that expose an object identifier as a ByteString2.
 */
public interface HasObjectIdentifier {

	/**
	 * Returns the object identifier.
	 */
	ByteString2 getObjectIdentifier();
}

package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes Java objects to text.
 */

public interface Encoder3 {

	/**
	 * Encode a Java object to a text string.
	 * 
	 * @param value The Java object to encode.
	 * 
	 * @return The encoded text string.
	 * 
	 * @see #encode(Object, Writer)
	 */
	public String encode(Object value);

	/**
	 * Encode a Java object to the specified <code>Writer</code>.
	 * 
	 * @param value The Java object to encode.
	 * @param writer The <code>Writer</code>.
	 * 
	 * @throws IOException Thrown on I/O error.
	 * 
	 * @see #encode(Object)
	 */
	public void encode(Object value, Writer writer) throws IOException;
}

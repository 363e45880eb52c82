package com.sysavex.motplib.util;

/**
 * Exception thrown to indicate a failure to decode encoded data
 * 
 *
 */
public class DecoderException extends Exception {

	/**
	 * @param msg message
	 */
	public DecoderException(String msg) {
		// The message is passed to Exception, so getMessage returns it unchanged.
		super(msg);
	}
}

/*
 * A KSException subclass whose int constructor passes the code on as decimal message text.
 */
package com.selvetra.ks;


public class KSNetException extends KSException {
	public KSNetException() {
		super();

	}

	public KSNetException(String detailMessage) {
		super(detailMessage);
	}

	public KSNetException(int i) {
		super(Integer.toString(i));
	}
}

package com.quarira.mTranskey;

import java.io.Serializable;

/**
 * The session key of the keypad and the name of its cipher; passed between screens as a Serializable.
 */
class mTransKeyCipherData implements Serializable {

	private static final long serialVersionUID = 1L;

	byte[] cryptKey;

	String algorithm;
}

package com.dalronia.securedata;

/**
 * A secret (password, PIN) held in memory for one use; whoever has used it clears it.
 */
public interface ProtectedData {

	byte[] getData();

	void clear();
}

package com.dalronia.securedata;

import com.selvetra.ks.KSException;

/**
 * A secret (password, PIN) held in memory for one use; whoever has used it clears it.
 */
public interface ProtectedData {

	byte[] getData() throws KSException;

	void clear();
}

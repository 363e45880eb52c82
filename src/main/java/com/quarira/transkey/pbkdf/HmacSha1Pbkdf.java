/*
 * Keeps the password derivation, key splitting and validation of Sha256PbkdfKeys and changes only
 * the MAC engine and the MAC key's algorithm name to HmacSHA1.
 */
package com.quarira.transkey.pbkdf;

import com.quarira.transkey.AltStringTable;

public class HmacSha1Pbkdf extends Sha256PbkdfKeys {
	@Override
	public String getName() {
		return AltStringTable.decode("");
	}

	@Override
	protected String getMacAlgorithm() {
		return "HmacSHA1";
	}

	@Override
	public PbkdfKeyHolder newInstance() {
		return new HmacSha1Pbkdf();
	}
}

/*
 * Uses the two-run derivation of ConfigurablePbkdfKeys with HmacSHA1 as both the Mac engine and
 * the MAC key's algorithm name, and keeps the default 256-bit key sizes.
 */
package com.quarira.transkey.pbkdf;

import com.quarira.transkey.util.LicenseChecker;

public class HmacSha1PbkdfVariant extends ConfigurablePbkdfKeys {
	@Override
	public String getName() {
		return LicenseChecker.unscramble("");
	}

	@Override
	protected String getMacAlgorithm() {
		return "HmacSHA1";
	}

	@Override
	public PbkdfKeyHolder newInstance() {
		return new HmacSha1PbkdfVariant();
	}
}

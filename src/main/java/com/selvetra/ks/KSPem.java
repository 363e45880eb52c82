package com.selvetra.ks;

import android.util.Base64;

/**
 * PEM text of DER data: "-----BEGIN label-----", Base64 lines of 64 characters, "-----END label-----".
 */
public class KSPem {

	public static String encode(String label, byte[] der) throws KSException {
		if (der == null) {
			throw new KSException("No data to encode");
		}
		String body = Base64.encodeToString(der, Base64.NO_WRAP);
		StringBuilder sb = new StringBuilder("-----BEGIN ").append(label).append("-----\n");
		for (int i = 0; i < body.length(); i += 64) {
			sb.append(body, i, Math.min(body.length(), i + 64)).append('\n');
		}
		return sb.append("-----END ").append(label).append("-----\n").toString();
	}

	/** The DER data of PEM text; text without the BEGIN / END lines is read as plain Base64. */
	public static byte[] decode(String pem) throws KSException {
		if (pem == null) {
			throw new KSException("No PEM data");
		}
		String body = pem.replaceAll("-----(BEGIN|END)[^-]*-----", "").replaceAll("\\s", "");
		try {
			return Base64.decode(body, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new KSException("Invalid PEM data");
		}
	}
}

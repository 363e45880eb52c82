package com.selvetra.ks;

/**
 * English texts of the certificate library: dates, policies and error messages.
 */
class KSTranslatorEnglish implements KSTranslator {

	public String TranslateDate(int nYear, int nMon, int nDay, int nHour, int nMin, int nSec) {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", nYear, nMon, nDay, nHour, nMin, nSec);
	}

	public String TranslatePolicy(byte[] bt_target) {
		return oidToString(bt_target);
	}

	public String TranslateKSExceptionErrorMessage(int ksExceptionCode) {
		return "Certificate operation failed";
	}

	public String TranslateICRPErrorMessage(String message) {
		return message;
	}

	public String TranslateStringPolicy(String certPolicy) {
		return certPolicy;
	}

	/** The dotted text of a DER object identifier's content bytes, or "" when there is none. */
	static String oidToString(byte[] oid) {
		if (oid == null || oid.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		long value = 0;
		boolean first = true;
		for (byte b : oid) {
			value = (value << 7) | (b & 0x7F);
			if ((b & 0x80) == 0) {
				if (first) {
					int arc = (int) Math.min(value / 40, 2);
					sb.append(arc).append('.').append(value - arc * 40L);
					first = false;
				} else {
					sb.append('.').append(value);
				}
				value = 0;
			}
		}
		return sb.toString();
	}
}

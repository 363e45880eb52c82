package com.selvetra.ks;

/**
 * Korean texts of the certificate library: dates, policies and error messages.
 */
class KSTranslatorKorean implements KSTranslator {

	public String TranslateDate(int nYear, int nMon, int nDay, int nHour, int nMin, int nSec) {
		return String.format("%04d년 %02d월 %02d일 %02d:%02d:%02d", nYear, nMon, nDay, nHour, nMin, nSec);
	}

	public String TranslatePolicy(byte[] bt_target) {
		return KSTranslatorEnglish.oidToString(bt_target);
	}

	public String TranslateKSExceptionErrorMessage(int ksExceptionCode) {
		return "인증서 처리 중 오류가 발생했습니다";
	}

	public String TranslateICRPErrorMessage(String message) {
		return message;
	}

	public String TranslateStringPolicy(String certPolicy) {
		return certPolicy;
	}
}

package com.selvetra.ks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The certificate library's texts: each error code its own text, and a policy OID its kind's name from the tree's table. */
public class KSTranslatorTest {

	@Test
	public void errorCodesHaveTheirOwnTexts() {
		assertEquals("인증서 이동 서버 수신 실패[-3207]", new KSException(KSException.FAIL_HSA_NETWORK_READ).getMessage());
		assertEquals("비밀번호가 일치하지 않음[-1001]", new KSException(KSException.KS_INVALID_PASSWORD, "x").getMessage());
		assertEquals("Wrong password", KSTranslator.ENGLISH.TranslateKSExceptionErrorMessage(KSException.KS_INVALID_PASSWORD));
		assertEquals("인증서 처리 중 오류가 발생했습니다", KSTranslator.KOREAN.TranslateKSExceptionErrorMessage(-9999));
	}

	@Test
	public void policiesAreNamedFromTheTable() {
		byte[] oid = {(byte) 0x2a, (byte) 0x83, (byte) 0x1a, (byte) 0x8c, (byte) 0x9a, (byte) 0x45, (byte) 0x01, (byte) 0x01, (byte) 0x04};
		assertEquals("은행/신용카드/보험(개인)", KSTranslator.KOREAN.TranslatePolicy(oid));
		assertEquals("은행/신용카드/보험(개인)", KSTranslator.ENGLISH.TranslatePolicy(oid));
		assertEquals("1등급 개인", KSTranslator.KOREAN.TranslateStringPolicy("1.2.410.200004.5.2.1.2"));
		assertEquals("1.2.3.4", KSTranslator.ENGLISH.TranslateStringPolicy("1.2.3.4"));
	}
}

package com.selvetra.ks;

public interface KSTranslator {

  /**
   * Shared instances for each supported language; callers pick one instead of constructing a
   * translator.
   */
  public static final KSTranslator KOREAN = new KSTranslatorKorean();
  public static final KSTranslator ENGLISH = new KSTranslatorEnglish();
  
  /**
   * 인증서 유효기간 변환
   */
  public String TranslateDate(int nYear, int nMon, int nDay, int nHour, int nMin, int nSec);
  
  /**
   * 인증서 정책변환
   */
  public String TranslatePolicy(byte[] bt_target);
  
  /**
   * Java 에러메시지 변환
   */
  public String TranslateKSExceptionErrorMessage( int ksExceptionCode );
  
  /**
   * 공인인증서 에러메시지 변환
   */
  public String TranslateICRPErrorMessage(String message);

  /**
   * 문자열 인증서 정책변환
   */
  public String TranslateStringPolicy(String certPolicy);
  
}

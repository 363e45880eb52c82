/*
 * Shared constants that FidoIncomingService and KFTCCheckData implement so their code can use the
 * names unqualified. They hold a service action name, a link-app package name, three transaction
 * type codes and the Bundle keys exchanged in messages.
 */
package com.cyvera.corelib.security.fido;

public interface KFTCConst
{
  /**
   * Name strings for the remote service and for the linked application's package.
   */
  public static final String SERVICE_NAME = "org.kftc.fido.finance.service";
  public static final String LNK_PACKAGE_NAME = "org.kftc.fido.lnk.lnk_app";
  /**
   * Transaction types are the string digits "0", "1" and "2", not ints.
   */
  public static final String TRX_TYPE_AUTH = "0";
  public static final String TRX_TYPE_SIGN = "1";
  public static final String TRX_TYPE_SIGN_NO_TRAN = "2";
  /**
   * Each Bundle key's value equals its own constant name. DATA_KEY_CODE holds the int message code
   * that KFTCCheckData switches on, and the other keys name the data items, several of which it
   * checks per code.
   */
  public static final String DATA_KEY_CODE = "DATA_KEY_CODE";
  public static final String DATA_KEY_VERSION = "DATA_KEY_VERSION";
  public static final String DATA_KEY_PKG_ID = "DATA_KEY_PKG_ID";
  public static final String DATA_KEY_ENC_NIDCN = "DATA_KEY_ENC_NIDCN";
  public static final String DATA_KEY_COMPATIBLE = "DATA_KEY_COMPATIBLE";
  public static final String DATA_KEY_TLS_CERT = "DATA_KEY_TLS_CERT";
  public static final String DATA_KEY_FIDO = "DATA_KEY_FIDO";
  public static final String DATA_KEY_NIDCT = "DATA_KEY_NIDCT";
  public static final String DATA_KEY_AAID = "DATA_KEY_AAID";
  public static final String DATA_KEY_NIDCN_AAID = "DATA_KEY_NIDCN_AAID";
  public static final String DATA_KEY_ERROR_CODE = "DATA_KEY_ERROR_CODE";
  public static final String DATA_KEY_SITE_CODE = "DATA_KEY_SITE_CODE";
  public static final String DATA_KEY_SVC_CODE = "DATA_KEY_SVC_CODE";
  public static final String DATA_KEY_NIDCT_CHALLENGE = "DATA_KEY_NIDCT_CHALLENGE";
  public static final String DATA_KEY_SAVE_NIDCN_RESULT = "DATA_KEY_SAVE_NIDCN_RESULT";
  public static final String DATA_KEY_DEL_NIDCN_RESULT = "DATA_KEY_DEL_NIDCN_RESULT";
  public static final String DATA_KEY_NIDCN_LIST = "DATA_KEY_NIDCN_LIST";
  public static final String DATA_KEY_SW_DEVICE_USE = "DATA_KEY_SW_DEVICE_USE";
  public static final String DATA_KEY_AUTH_TECH_LIST = "DATA_KEY_AUTH_TECH_LIST";
  public static final String DATA_KEY_FIDO_AUTH_RESULT = "DATA_KEY_FIDO_AUTH_RESULT";
  public static final String DATA_KEY_PUBKEY = "DATA_KEY_PUBKEY";
  public static final String DATA_KEY_PRIVKEY = "DATA_KEY_PRIVKEY";
  public static final String DATA_KEY_AUTH_TECH_CODE = "DATA_KEY_AUTH_TECH_CODE";
  public static final String DATA_KEY_DEVICE_ID = "DATA_KEY_DEVICE_ID";
  public static final String DATA_KEY_DEREG_RESULT = "DATA_KEY_DEREG_RESULT";
  public static final String DATA_KEY_DEPARTURE_PKG_ID = "DATA_KEY_DEPARTURE_PKG_ID";
  public static final String DATA_KEY_DEPARTURE_SVC_ID = "DATA_KEY_DEPARTURE_SVC_ID";
}

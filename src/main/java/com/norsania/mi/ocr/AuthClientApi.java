package com.norsania.mi.ocr;

import android.content.Context;

import java.util.Map;

/**
 * The UAF auth client: registration, authentication, signing, sessions and secret keys with the
 * device authenticators. The asynchronous forms (with a tag) report through the {@link AuthListener}.
 * @see AuthClient
 */
public interface AuthClientApi {
    void addListener(AuthListener listener);
    String checkRegistGet(String CheckRegistGetRequest);
    Map<Integer, String> checkRegistList(String checkRegistListRequest);
    boolean closeSession();
    byte[] compSignature(byte[] asmResponseClientPayload);
    String compSignatureBase64(byte[] asmResponseClientPayload);
    boolean deregDevice(int AUIDType, String AUIDKey);
    Map<Integer, String> discover();
    String getCMSSignData();
    byte[] getCPubkey();
    ErrorCode getError();
    String getGMTTime(String gmtDate);
    boolean getIsUsedSharedPreference();
    String getRCertExpDate();
    String getRCertRegDate();
    int getStatusCode();
    String getUserKey();
    String initRegistration();
    boolean initialize(Context context, String url, String password, String ssl);
    boolean isDeviceAvailable(int deviceType);
    boolean isDeviceReg(int deviceType);
    boolean isInitialized();
    boolean isRegFBbyPhone();
    boolean logout();
    String makeClientToken(String otp);
    String requestAuthentication(int deviceType);
    String requestDeregistration(int deviceType, String AUIDKey, String reason);
    String requestFullSignature(int deviceType);
    String requestRegistration(int deviceType, String phoneNum, String teleCoProvider, String initRegData);
    String requestSecretKey(int deviceType);
    String requestSession(int deviceType);
    boolean responseSecretKey(String authReqCMB, String cmbData);
    String responseSession(String otp);
    String responseAuthentication(String akiOTP, byte[] payload, String exArgs);
    String responseFullSignature(String akiOTP, byte[] payload, String exArgs);
    String responseRegistration(String otpRegInitRequest, String aaid);
    String responseSession(String akiOTP, byte[] payload, String exArgs, String exArgs2, String extra3, String extra4);
    boolean resultAuthentication(String otp);
    boolean resultDeregistration(String otpDeregData);
    boolean resultFullSignature(String otp);
    boolean resultRegistration(String otpRegData);
    SessionResult resultSession(String otpSessionData);
    void setDebug(boolean isDebug);
    void requestDeregistration(Object tag, int deviceType, String AUIDKey, String reason);
    String requestSecretKey(int deviceType, String deviceData);
    void responseRegistration(Object tag, String otpRegInitRequest, String aaid, String tokenBinBackupData);
    void responseSecretKey(Object tag, String akiOTP, String cperr);
    void responseAuthentication(Object tag, String akiOTP, byte[] assertions, String exArgs);
    void responseFullSignature(Object tag, String akiOTP, byte[] assertions, String exArgs);
    void responseSession(Object tag, String akiOTP);
    void responseSession(Object tag, String akiOTP, byte[] assertions, String exArgs, String exArgs2, String extra3, String transData);
    void responseSession(Object tag, String akiOTP, byte[] assertions, String AUIDKey, String AAID, String exArgs, String extra3, String transData);
}

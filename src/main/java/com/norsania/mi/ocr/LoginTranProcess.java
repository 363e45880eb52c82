/*
 * Runs the app's login exchanges for ID/password, CI, certificate, FIDO, PIN, FinCert-signed and
 * nh-auth logins, plus the follow-up certificate, mandate, market-permission, lock-release and FDS
 * packets, and reports each outcome to a caller-supplied Handler as numbered messages. Typed login
 * transactions answer through a lambda that runs applyLoginOutput and then a handle*Result method
 * that picks a message and step code. Raw packets store their NetSession request id in a *RqId
 * field, and the TranCallback methods route data, messages, timeouts and release by comparing
 * against those ids. A set*Info method should run before its request, because it loads the
 * credentials and resets the per-attempt fields that the result handlers read.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvadex.secure.util.ByteUtils;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.data.transaction.E9223;
import com.cyvera.corelib.data.transaction.E9242;
import com.cyvera.corelib.data.transaction.E9243;
import com.cyvera.corelib.data.transaction.E9257;
import com.cyvera.corelib.data.transaction.E9262;
import com.cyvera.corelib.data.transaction.E9407;
import com.cyvera.corelib.data.transaction.E9853;
import com.cyvera.corelib.data.transaction.LoginAccItem;
import com.cyvera.corelib.data.transaction.LoginOutput;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetSession delivers raw-packet callbacks here through the TranCallback methods. The per-attempt
 * fields below are reset by each set*Info method, so one instance can serve repeated login
 * attempts.
 */
public class LoginTranProcess implements TranCallback {
	private BaseActivity activity;
	/**
	 * Step codes go out as arg1 of handler message 199 and tell the receiver which failure case
	 * applies. The values are not contiguous: 20 is declared after 23, and 2 to 4 cover plain
	 * login outcomes.
	 */
	public static final int LOGIN_STEP_CERT_PREPARE = 10;
	public static final int LOGIN_STEP_CERT_SERIAL = 11;
	public static final int LOGIN_STEP_CERT_CHECKUSER = 12;
	public static final int LOGIN_STEP_CERT_CHECKPWDERROR = 13;
	public static final int LOGIN_STEP_CERT_CHECKSIGN = 14;
	public static final int LOGIN_STEP_CERT_INVALIDPWD = 15;
	public static final int LOGIN_STEP_RELEASE_LOCKID = 16;
	public static final int LOGIN_STEP_TEMP_PWD = 17;	// 임시비밀번호 사용자
	public static final int LOGIN_STEP_LTNS_USER = 18;	// 장기미사용사용자
	public static final int LOGIN_STEP_NEED_RESET_IDPWD_USER = 19; // 초기비밀번호 사용자
	public static final int LOGIN_STEP_MI_TEMPORARY_ID_USER = 21;
	public static final int LOGIN_STEP_CERT_LIMITERROR = 22;	// 연속오류사용자
	public static final int LOGIN_STEP_IDLOCK_USER = 23;		// ID 잠금 사용자
	public static final int LOGIN_STEP_CERT_MULTI_USE = 20;
	public static final int LOGIN_STEP_LOGIN_USER = 2;
	public static final int LOGIN_STEP_LOGIN_ERROR = 3;
	public static final int LOGIN_STEP_LOGIN_ERROR_WITH_LOGOUT = 4;
//	===============================================================================
	public String m_strLoginResult = "";		//로그인결과
	/**
	 * Starts as the transaction's error message. The handlers then replace it or prefix it before
	 * the receiver of message 199 reads it.
	 */
	public String m_strLoginMessage = "";		//로그인 메세지
	/**
	 * Filled from the first five characters of the t1033, E9299 and y0002/y0009 replies. "00000"
	 * and "90000" get special handling, and getErrorMessage maps other codes to text.
	 */
	public String m_strCertResult = "";		//공동인증서 결과
	public String m_strCertMessage = "";		//공동인증서 메세지

	public String m_strMiscMessage = "";

	/**
	 * Five-character code read from the E0940OutBlock reply. handleReleaseIdResult branches on it
	 * once the request is released.
	 */
	public String m_strReleaseIDResult = "";	//아이디 해지 결과
	public String m_strReleaseIDMessage = "";	//아이디 해지 메세지

	//============= 적용할 ID와 PW를 설정 ==========================================
	private String loginId = "";			//아이디로 로그인을 서버로 전달할 아이디
	/**
	 * Controls both the "E" flag sent in E9223 and the flag stored in the session by
	 * applyLoginOutput.
	 */
	private boolean isPwdEncrypted = false;	//암호화 여부
	private String loginPwd = "";			//아이디로 로그인을 서버로 전달할 아이디비밀번호

	//==============================================================================
	private String certPwd = "";			//로그인 성공시 세션에 설정할 공동인증서 비밀번호
	private String certDn = "";			//공동인증서 certdn
	private String certSerial = "";		//공동인증서 Serial No.

	/**
	 * Becomes "T" or "F" in the tf_gbz1 field of the E9243 certificate login.
	 */
	private boolean isTransfer		= false;		// 이체 업무 유무

	//FIDO / PIN
	private String fidoDeviceId  	= "";	// 등록단말번호
	private String fidoWorkDate  	= "";	// 등록일자
	private String fidoWorkSeq  	= "";	// 등록일련번호
	
	/**
	 * Filled by setNHAuthLoginInfo and read by requestLoginUserNHAuth. nhBioYn defaults to "N",
	 * which selects the non-biometric pattern code.
	 */
	private String nhAuthVersion = "";
	private String nhCertSeqNo = "";
	private String nhLgnElsgCon = "";
	private byte[] nhPkcs = null;
	private String nhCertTranNo = "";
	private String nhCrtcData = "";
	private String nhBioUserPwd = "";
	private String nhBioYn = "N";
	
	//간편인증
	private String signData = "";
	private String orgMsg = "";
	
//==============================================================================
	private boolean isCiLogin = false;
	/**
	 * Set only by setCertLoginInfo and cleared by setLoginInfo. It decides whether codes "91200"
	 * and "92402" are reported as ID errors or certificate errors.
	 */
	private boolean isCertLogin = false;
	/**
	 * Parsed from fail_cntz3. It drives the "비밀번호 N회" text, and requestLoginUserCert copies it
	 * into certErrorCount.
	 */
	private int loginFailCount = 0;				//아이디 로그인 오류 횟수
	/**
	 * Overwritten by the count field of the E9299 reply. handleCertPwdError compares it with 5.
	 */
	private int certErrorCount		= 0;			// 인증서 오류 횟수
//==============================================================================
	private byte[] signedData = null;
	private int signedDataLength = 0;
	/**
	 * Parsed from gyejasuz3. Outside pension builds, a zero count turns a "91000" result into the
	 * no-usable-account message.
	 */
	private int accountCount = 0;

	/**
	 * True when the first character of custom_gbz1 is '7' or '8'. It suppresses the certificate
	 * steps in handleLoginResult and TRCertSerialErrorProcess.
	 */
	private boolean isGuest = false;
	/**
	 * The value 3 marks a registered certificate. It also selects handler message 123 instead of
	 * 122 after a successful login.
	 */
	private int certStatus = 0;
	private boolean isCertUsed = false;
	/**
	 * True when ca_err_gbz1 is "E" in either case. On success, handleLoginResult then skips the
	 * certificate step.
	 */
	private boolean isCertError = false;				//공동인증서에 상태가 Exception 여부
//==============================================================================
	private boolean fdsEnabled = true;				//fds 관련 전문 발송 여부
	private boolean unusedFlag = false;
//==============================================================================
	private Handler handler = null;
	
	/**
	 * The FDS packet is disabled only when the app config value NOUSE_FDS_ANDROID is exactly "1";
	 * any other value enables it.
	 */
	public LoginTranProcess(final BaseActivity activity) {
		this.activity = activity;
		if(AppUtil2.getAppConfig(activity, "NOUSE_FDS_ANDROID").equals("1")) {					
			this.fdsEnabled = false;				
		}else {
			this.fdsEnabled = true;				
		}
	}

	/**
	 * Each field holds the id returned by NetSession.requestData for one raw request, and -1 means
	 * none is pending. The callbacks reset the id before handling, so later callbacks carrying
	 * that id match no branch. A negative return from requestData is treated as a send failure.
	 */
	private int certSerialRqId = -1;
	private int certCheckRqId = -1;
	private int signCheckRqId = -1;
	private int releaseRqId = -1;
	private int mandateRqId = -1;
	private int sisePacketRqId = -1;
	// 전문 처리 결과 Handler 전달
	public void setLoginProcHandler(Handler h) {
		// Every outcome except transaction-level failures (which show an alert) is posted here, so
		// it should be set before any request is made.
		handler = h;
	}

	/**
	 * 현재 로그인 중인 사용자의 서버나 log 정보에 대한 세션정보를 설정한다.
	 */
	private void applyLoginEtcInfo(String etc1, String etc2, String etc3, String etc4) {

		// Stores the four raw strings first, then decodes flags by character position. Positions
		// beyond a string's length leave etc1 flags and etc2 index 11 false. They leave etc2
		// indexes 7 and 10 unchanged, and a null or empty etc1 or etc2 is skipped entirely. etc4
		// is only stored.
		SessionInfo2.setLoginEtcInfo(etc1, etc2, etc3, etc4);

		if (etc1 != null && !etc1.isEmpty()) {

			// Each check tests the length before charAt so short strings never throw. For example,
			// "00Y" has length 3, so index 2 is read and the order-password-reset flag becomes
			// true, while "00" sets it false.
			if (etc1.length() > 2 && (etc1.charAt(2) == 'Y' || etc1.charAt(2) == 'y')) {
				SessionInfo2.setNeedOrderPwdReset(true);
			} else {
				SessionInfo2.setNeedOrderPwdReset(false);
			}

			if(etc1.length() > 3 && (etc1.charAt(3) == 'Y' || etc1.charAt(3) == 'y')) {
				SessionInfo2.setNHUser(true);
			} else {
				SessionInfo2.setNHUser(false);
			}

			if(etc1.length() > 4 && (etc1.charAt(4)=='Y' || etc1.charAt(4)=='y')) {
				SessionInfo2.setIDMerge(true);
			} else {
				SessionInfo2.setIDMerge(false);
			}

			// Unlike the neighbouring flags, index 5 is true for the digits '1' or '2' rather than
			// 'Y'.
			if (etc1.length() > 5 && (etc1.charAt(5) == '1' || etc1.charAt(5) == '2')) {
				SessionInfo2.setSecMediaMerge(true);
			} else {
				SessionInfo2.setSecMediaMerge(false);
			}

			if (etc1.length() > 6 && (etc1.charAt(6) == 'Y' || etc1.charAt(6) == 'y')) {
				SessionInfo2.setTxAccUser(true);
			} else {
				SessionInfo2.setTxAccUser(false);
			}
		}

		if (etc2 != null && !etc2.isEmpty()) {
			if (etc2.length() > 7) {
				if (etc2.charAt(7) == 'Y' || etc2.charAt(7) == 'y') {
					SessionInfo2.setCusNoti(true);
				} else {
					SessionInfo2.setCusNoti(false);
				}
			}

			// Index 10 maps '1', '2' and '3' to popup modes 1 to 3; any other character gives 0. A
			// string of 10 or fewer characters leaves the previous mode in place.
			if (etc2.length() > 10) {
				if (etc2.charAt(10) == '1') {
					SessionInfo2.setInvestorPopup(1);
				} else if (etc2.charAt(10) == '2') {
					SessionInfo2.setInvestorPopup(2);
				} else if (etc2.charAt(10) == '3') {
					SessionInfo2.setInvestorPopup(3);
				} else {
					SessionInfo2.setInvestorPopup(0);
				}
			}

			if (etc2.length() > 11 && (etc2.charAt(11) == 'Y' || etc2.charAt(11) == 'y')) {
				SessionInfo2.setDeadUser(true);
			} else {
				SessionInfo2.setDeadUser(false);
			}
		}

		// A null etc3 or one of a single character leaves the appoint-device flag unchanged.
		if (etc3 != null && etc3.length() > 1) {
			if (etc3.charAt(1) == '1') {
				SessionInfo2.setAppointDevice(true);
			} else {
				SessionInfo2.setAppointDevice(false);
			}
		}
	}

	// 시세 전문 처리 완료 후 처리
	private void notifySiseError() {
		// Sends 193 after the E7450 request ends by release, timeout or system error, and
		// requestGTSSise sends the same message on a send failure. The receiver therefore gets 193
		// however the market-permission exchange ends.
		MessageHelper.sendMessage(handler, 193, 0, 0);
	}

	// 처리 결과에 따른 처리
	private void handleCertLoginResult() {
		// Runs when the y0002/y0009 request is released and reads the code handleCertSignData
		// stored. "00000" marks certificate login success and notifies the main activity with 126
		// before sending 192. "90000" records a user cancel.
		if (m_strCertResult.equals("00000")) {
			SessionInfo2.setCertLoginSuccess();
			AppUtil2.getMainActivity().sendMessage(126, 0, 0);
			MessageHelper.sendMessage(handler, 192);
		} else if (m_strCertResult.equals("90000")) {		// 사용자 취소
			SessionInfo2.setCertLoginSkipped();			///< 사용자 공동/간편 인증서 로그인 취소 정보 추가.
			MessageHelper.sendMessage(handler, 192);
		} else {
			// getErrorMessage returns an empty string for any unlisted code, so this fallback
			// keeps the message from being blank.
			m_strCertMessage = getErrorMessage(m_strCertResult);
			if ((m_strCertMessage == null) || (m_strCertMessage.equals(""))) {
				m_strCertMessage = "공동인증서 검증 오류";
			}
			
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_CHECKSIGN, 0);
		}
	}
	private void handleCertPwdError() {
		// Runs after the E9299 reply has set certErrorCount. At 5 or more it reports the limit. A
		// zero count with result "91000" sends 125 and stops. Every other case reports the count;
		// for example, a count of 2 produces "공동인증서 2회 오류" with step 13, and a zero count with
		// another result reads "0회".
		int ncnt = 0;
		int nStep = 0;					// 에러 공동인증서 비밀번호 오류시 처리 모드 구분

		ncnt = certErrorCount;
		if (ncnt >= 5) {
			m_strCertMessage = "공동인증서 비밀번호 5회 오류로 로그인이 제한됩니다.\n\n※ 공동인증서를 재발급받으셔야 합니다.";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_LIMITERROR, 0);
			return;
		}else if(ncnt==0) {
			if(m_strCertResult.equals("91000")) {
				MessageHelper.sendMessage(handler, 125);
				return;
			}
		}
		nStep = LOGIN_STEP_CERT_CHECKPWDERROR;
		m_strCertMessage = "공동인증서 "+certErrorCount+"회 오류입니다.\n\n※ 5회 연속 오류시 인증서를 재발급받으셔야 합니다.";
		MessageHelper.sendMessage(handler, 199, nStep, 0);
		return;

	}
	private void handleCertSerialCheck() {
		// Pension-build guests get 190. Every other case goes to TRCertSerialErrorProcess, which
		// returns without a message for guests and certificate-error accounts, so a non-pension
		// guest gets no message here.
		if (isGuest) {							//준회원
			if (SystemUtil.isPension()) {
				MessageHelper.sendMessage(handler, 190);
			} else {
				TRCertSerialErrorProcess();
			}
			return;
		}
		TRCertSerialErrorProcess();
	}

	// FIDO
	private void handleFidoLoginResult() {
		// The FDS packet is sent before the result is examined, so failed FIDO attempts are
		// reported too, typed as Fido.
		if(fdsEnabled) {
			sendFDSPacket(true, FdsTranType.Fido);
		}

		// Success needs a pension build or at least one account. It then sends 106, marks the
		// session, notifies the main activity with 133 and finally sends 192.
		if (m_strLoginResult.equals("91000")) {
			if (SystemUtil.isPension() || (accountCount > 0)) {

				MessageHelper.sendMessage(handler, 106);
				SessionInfo2.setFidoLoginSuccess();
				AppUtil2.getMainActivity().sendMessage(133, 0, 0);
				MessageHelper.sendMessage(handler, 192);
			} else {
				m_strLoginMessage = "이용가능한 계좌가 없습니다.\n\n계좌 확인후 이용해주시기 바랍니다.";
				MessageHelper.sendMessage(handler, 199, LOGIN_STEP_LOGIN_USER, 0);
			}
		}
		else {
			// The step defaults to LOGIN_USER. "97220" and "91505" only change the step, "99110"
			// only replaces the text, and "99500" selects the logout step. Any other code puts a
			// fixed prefix and a blank line in front of the server message, or uses the prefix
			// alone when the message is empty.
			int nStep = LOGIN_STEP_LOGIN_USER;

			if (m_strLoginResult.equals("97220")) {				//장기미사용자 발견
				nStep = LOGIN_STEP_LTNS_USER;
			} else if(m_strLoginResult.equals("91505")) {		//공동/금공인증서 로그인일시에 공동/금공 로그인 차단
				nStep = LOGIN_STEP_CERT_MULTI_USE;
			} else if (m_strLoginResult.equals("99110")) {
				m_strLoginMessage = "해킹의심 고객으로 로그인이 차단되었습니다.\n고객지원센터로 문의하시기 바랍니다.\n(☎1544-0000)";
			} else if("99500".equals(m_strLoginResult)) {
				m_strLoginMessage = "사망자 명의로\n금융거래가 불가합니다.";
				nStep = LOGIN_STEP_LOGIN_ERROR_WITH_LOGOUT;
			} else {
				if (!m_strLoginMessage.equals("")) {
					m_strLoginMessage = "로그인을 할 수 없습니다.\n\n" + m_strLoginMessage;
				} else {
					m_strLoginMessage = "로그인을 할 수 없습니다.";
				}
			}
			MessageHelper.sendMessage(handler, 199, nStep, 0);
		}
	}

	// 간편인증 FinCert
	private void handleFinCertLoginResult() {
		// Reports to FDS before branching, typed as FinCert, so failed attempts are included.
		if(fdsEnabled) {
			sendFDSPacket(true, FdsTranType.FinCert);
		}

		if (m_strLoginResult.equals("91000")) {
			if (SystemUtil.isPension() || (accountCount > 0)) {

				MessageHelper.sendMessage(handler, 106);
				SessionInfo2.setFinCertLoginSuccess();
				AppUtil2.getMainActivity().sendMessage(133, 0, 0);
				MessageHelper.sendMessage(handler, 192);
			} else {
				m_strLoginMessage = "이용가능한 계좌가 없습니다.\n\n계좌 확인후 이용해주시기 바랍니다.";
				MessageHelper.sendMessage(handler, 199, LOGIN_STEP_LOGIN_USER, 0);
			}
		} else if (m_strLoginResult.equals("97102")) {
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_MI_TEMPORARY_ID_USER, 0);
		}
		else if (m_strLoginResult.equals("91130")) {
			MessageHelper.sendMessage(handler, 140);
		}
		else if (m_strLoginResult.equals("91131")) {
			MessageHelper.sendMessage(handler, 141);
		}
		else {
			int nStep = LOGIN_STEP_LOGIN_USER;

			if (m_strLoginResult.equals("97220")) {				//장기미사용자 발견
				nStep = LOGIN_STEP_LTNS_USER;
			} else if(m_strLoginResult.equals("91505")) {		//공동/금공인증서 로그인일시에 공동/금공 로그인 차단
				nStep = LOGIN_STEP_CERT_MULTI_USE;
			} else if (m_strLoginResult.equals("99110")) {
				m_strLoginMessage = "해킹의심 고객으로 로그인이 차단되었습니다.\n고객지원센터로 문의하시기 바랍니다.\n(☎1544-0000)";
			} else if("99500".equals(m_strLoginResult)) {
				m_strLoginMessage = "사망자 명의로\n금융거래가 불가합니다.";
				nStep = LOGIN_STEP_LOGIN_ERROR_WITH_LOGOUT;
			} else {
				if (!m_strLoginMessage.equals("")) {
					m_strLoginMessage = "로그인을 할 수 없습니다.\n\n" + m_strLoginMessage;
				} else {
					m_strLoginMessage = "로그인을 할 수 없습니다.";
				}
			}
			MessageHelper.sendMessage(handler, 199, nStep, 0);
		}
	}

	private void handleNHAuthLoginResult() {
		// Reports to FDS before branching, typed as NHAuth.
		if(fdsEnabled) {
			sendFDSPacket(true, FdsTranType.NHAuth);
		}

		if (m_strLoginResult.equals("91000")) {
			if (SystemUtil.isPension() || (accountCount > 0)) {

				MessageHelper.sendMessage(handler, 106);
				SessionInfo2.setNHAuthLoginSuccess();
				// Besides the login mode, the session records nhBioYn so later screens can tell
				// biometric logins from PIN logins.
				SessionInfo2.setNHAuthIsBio(nhBioYn);
				AppUtil2.getMainActivity().sendMessage(133, 0, 0);
				MessageHelper.sendMessage(handler, 192);
			} else {
				m_strLoginMessage = "이용가능한 계좌가 없습니다.\n\n계좌 확인후 이용해주시기 바랍니다.";
				MessageHelper.sendMessage(handler, 199, LOGIN_STEP_LOGIN_USER, 0);
			}
		} else if (m_strLoginResult.equals("97102")) {
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_MI_TEMPORARY_ID_USER, 0);
		}
		else {
			int nStep = LOGIN_STEP_LOGIN_USER;

			if (m_strLoginResult.equals("97220")) {				//장기미사용자 발견
				nStep = LOGIN_STEP_LTNS_USER;
			} else if(m_strLoginResult.equals("91505")) {		//공동/금공인증서 로그인일시에 공동/금공 로그인 차단
				nStep = LOGIN_STEP_CERT_MULTI_USE;
			} else if (m_strLoginResult.equals("99110")) {
				m_strLoginMessage = "해킹의심 고객으로 로그인이 차단되었습니다.\n고객지원센터로 문의하시기 바랍니다.\n(☎1544-0000)";
			} else if("99500".equals(m_strLoginResult)) {
				m_strLoginMessage = "사망자 명의로\n금융거래가 불가합니다.";
				nStep = LOGIN_STEP_LOGIN_ERROR_WITH_LOGOUT;
			} else {
				if (!m_strLoginMessage.equals("")) {
					m_strLoginMessage = "로그인을 할 수 없습니다.\n\n" + m_strLoginMessage;
				} else {
					m_strLoginMessage = "로그인을 할 수 없습니다.";
				}
			}
			MessageHelper.sendMessage(handler, 199, nStep, 0);
		}
	}
	
	private void handlePinLoginResult() {
		// PIN results follow the FIDO rules plus "97102". That code, like in FinCert and nh-auth,
		// routes to the temporary-ID step.
		if(fdsEnabled) {
			sendFDSPacket(true, FdsTranType.Pin);
		}

		if (m_strLoginResult.equals("91000")) {
			if (SystemUtil.isPension() || (accountCount > 0)) {

				MessageHelper.sendMessage(handler, 106);
				SessionInfo2.setPinLoginSuccess();
				AppUtil2.getMainActivity().sendMessage(133, 0, 0);
				MessageHelper.sendMessage(handler, 192);
			} else {
				m_strLoginMessage = "이용가능한 계좌가 없습니다.\n\n계좌 확인후 이용해주시기 바랍니다.";
				MessageHelper.sendMessage(handler, 199, LOGIN_STEP_LOGIN_USER, 0);
			}
		} else if (m_strLoginResult.equals("97102")) {
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_MI_TEMPORARY_ID_USER, 0);
		}
		else {
			int nStep = LOGIN_STEP_LOGIN_USER;

			if (m_strLoginResult.equals("97220")) {				//장기미사용자 발견
				nStep = LOGIN_STEP_LTNS_USER;
			} else if(m_strLoginResult.equals("91505")) {		//공동/금공인증서 로그인일시에 공동/금공 로그인 차단
				nStep = LOGIN_STEP_CERT_MULTI_USE;
			} else if (m_strLoginResult.equals("99110")) {
				m_strLoginMessage = "해킹의심 고객으로 로그인이 차단되었습니다.\n고객지원센터로 문의하시기 바랍니다.\n(☎1544-0000)";
			} else if("99500".equals(m_strLoginResult)) {
				m_strLoginMessage = "사망자 명의로\n금융거래가 불가합니다.";
				nStep = LOGIN_STEP_LOGIN_ERROR_WITH_LOGOUT;
			} else {
				if (!m_strLoginMessage.equals("")) {
					m_strLoginMessage = "로그인을 할 수 없습니다.\n\n" + m_strLoginMessage;
				} else {
					m_strLoginMessage = "로그인을 할 수 없습니다.";
				}
			}
			MessageHelper.sendMessage(handler, 199, nStep, 0);
		}
	}
	
	private void handleLoginResult() {
		// Shared by the ID, CI and certificate logins. The FDS type is LoginEtc, and sendFDSPacket
		// replaces it with SiseOnly when isCiLogin is set.
		if(fdsEnabled) {
			sendFDSPacket(true, FdsTranType.LoginEtc);
		}

		if (m_strLoginResult.equals("91000")) {
			if (SystemUtil.isPension() || (accountCount > 0)) {
				// ===============================================================
				// 조회된 계좌가 있는 경우
				if (isCiLogin) {
				// ===============================================================
				// CI 로그인인 경우
					SessionInfo2.setSiseLoginSuccess();
				AccountManager accountManager = AccountManager.getInstance();
					if (accountManager.getAccountCount() > 0) {
                        String strAccountString = accountManager.getAccountStrList();

                        int nAccountCount = accountManager.getAccountCount();
                        // The list is prefixed by a three-digit count. For example, 2 accounts
                        // give "002" followed by AccountManager's list string.
                        String strAccCount = String.format("%03d", nAccountCount);
                        strAccountString = strAccCount + strAccountString;
                        requestSendAccountList(strAccountString);
                    }

					requestSyncJuminNum();

					MessageHelper.sendMessage(handler, 190);
				} else {
				// ===============================================================
				// CI 로그인이 아닌 경우
					MessageHelper.sendMessage(handler, 106);

					// Leaving here keeps the certificate password out of the session and skips
					// messages 122 and 123. The receiver gets only 192.
					if (isCertError || (isGuest && (!SystemUtil.isPension()))) {				//공동인증서 구조에 이상이 있거나 준회원인 경우
						SessionInfo2.setCertLoginSkipped();								///< 사용자 공동/간편 인증서 로그인 취소 정보 추가.
						MessageHelper.sendMessage(handler, 192);
						return;
					}
					String strPwd = SecureChannel.decryptSelf_new(this.certPwd);
					SessionInfo2.setCertPwd(strPwd);										//공동인증서의 암호를 저장

					// The certificate password is stored before either message, so both follow-up
					// paths can read it from SessionInfo2.
					if (certStatus != 3) {
						MessageHelper.sendMessage(handler, 122);
					} else {
						MessageHelper.sendMessage(handler, 123);
					}
				}
			} else {
				m_strLoginMessage = "이용가능한 계좌가 없습니다.\n\n계좌 확인후 이용해주시기 바랍니다.";
				MessageHelper.sendMessage(handler, 199, LOGIN_STEP_LOGIN_USER, 0);
			}
		} else {
			// The failure step defaults to LOGIN_ERROR. The first four codes return after their
			// own message with no 199 message. "91110" and "91120" write the login message, while
			// "91111" and "91121" write the certificate message.
			int nStep = LOGIN_STEP_LOGIN_ERROR;

			if (m_strLoginResult.equals("91110")) {								//----- 로그인시에 발생하는 전문 오류사항 -----

				m_strLoginMessage = "등록된 공동인증서가 없습니다.\n인증서 발급(등록) 또는 등록된 인증서를 선택하십시오.";
				MessageHelper.sendMessage(handler, 135);
				return;
			} else if (m_strLoginResult.equals("91111")) {
				m_strCertMessage = "등록된 공동인증서의 Serial이 다릅니다.\n타사에서 발급 받으신 인증서를 사용하시는 경우 타기관인증서 등록 후 이용하실 수 있습니다.\n당사의 다른 앱에서 발급 받으신 경우 가져오기 후 이용하실 수 있습니다.";
				MessageHelper.sendMessage(handler, 128);
				return;
			} else if (m_strLoginResult.equals("91120")) {
				m_strLoginMessage = "등록된 공동인증서가 없습니다.\n인증서 발급(등록) 또는 등록된 인증서를 선택하십시오.";
				MessageHelper.sendMessage(handler, 138);
				return;
			} else if (m_strLoginResult.equals("91121")) {
				m_strCertMessage = "등록된 공동인증서의 Serial이 다릅니다.\n타사에서 발급 받으신 인증서를 사용하시는 경우 타기관인증서 등록 후 이용하실 수 있습니다.\n당사의 다른 앱에서 발급 받으신 경우 가져오기 후 이용하실 수 있습니다.";
				MessageHelper.sendMessage(handler, 139);
				return;
			} else if ("91200".equals(m_strLoginResult)) {		// ID 비밀번호 에러, 공동 비밀번호 에러
				// For a certificate login, certErrorCount holds the fail count copied in
				// requestLoginUserCert. Below 5 the step is the password-error step, at 5 or more
				// it is the limit step. Either way the server text is reused as the certificate
				// message.
				if (!isCertLogin) {			//ID 로그인에서 사용
					nStep = LOGIN_STEP_LOGIN_USER;
				} else {					// 인증서 로그인에서 사용
					if (certErrorCount < 5) {
						nStep = LOGIN_STEP_CERT_CHECKPWDERROR;
						m_strCertMessage = m_strLoginMessage;
					} else {
						nStep = LOGIN_STEP_CERT_LIMITERROR;
						m_strCertMessage = m_strLoginMessage;
					}
				}
			} else if (m_strLoginResult.equals("92402")) {				//공동인증서 비밀번호 5회 이상 오류인 사용자
				if (!isCertLogin) {			// ID 로그인에서 사용
					nStep = LOGIN_STEP_LOGIN_USER;
				} else {					//인증서로그인에서 사용
					nStep = LOGIN_STEP_CERT_LIMITERROR;
					m_strCertMessage = "공동인증서 비밀번호 5회 오류로 로그인이 제한됩니다.\n\n※ 공동인증서를 재발급받으셔야 합니다.";
				}
			} else if (m_strLoginResult.equals("92000")) {
				nStep = LOGIN_STEP_LOGIN_ERROR;
			} else if (m_strLoginResult.equals("97210")) {				//임시비밀번호 사용자 발견
				nStep = LOGIN_STEP_TEMP_PWD;
			} else if (m_strLoginResult.equals("97220")) {				//장기미사용자 발견
				nStep = LOGIN_STEP_LTNS_USER;
			} else if(m_strLoginResult.equals("91505")) {		//공동/금공인증서 로그인일시에 공동/금공 로그인 차단
				nStep = LOGIN_STEP_CERT_MULTI_USE;
			} else if (m_strLoginResult.equals("97120")) {			//비밀번호 오류
				nStep = LOGIN_STEP_LOGIN_USER;
				// Example: fail_cntz3 "002" gives loginFailCount 2, so the text reads 3회. A count
				// of 4 or more uses the limit text instead.
				if (loginFailCount < 4) {				// 4회 까지는 실제 비밀번호 오류 회수에 +1 회수로 오류메세지를 작성함
					m_strLoginMessage = String.format("비밀번호 %d회 오류입니다.\n\n※ 5회 연속 오류시 로그인이 제한됩니다.", loginFailCount + 1);
				} else {								// 5회 부터는 ID비밀번호 5회 오류와 같은 상태로 선언
					m_strLoginMessage = "ID비밀번호 5회 오류로 로그인이 제한됩니다.\n\nID비밀번호를 정상적으로 입력하시면 거래비밀번호 확인을 통해 로그인 차단을 해지하실 수 있습니다．";
				}
			} else if (m_strLoginResult.equals("99110")) {
				m_strLoginMessage = "해킹의심 고객으로 로그인이 차단되었습니다.\n고객지원센터로 문의하시기 바랍니다.\n(☎1544-0000)";
				nStep = LOGIN_STEP_LOGIN_USER;
			} else if("99500".equals(m_strLoginResult)) {
				m_strLoginMessage = "사망자 명의로\n금융거래가 불가합니다.";
				nStep = LOGIN_STEP_LOGIN_ERROR_WITH_LOGOUT;
			} else {
				if (!m_strLoginMessage.equals("")) {
					m_strLoginMessage = "로그인을 할 수 없습니다.\n\n" + m_strLoginMessage;
				} else {
					m_strLoginMessage = "로그인을 할 수 없습니다.";
				}
				// Unknown codes end on LOGIN_USER here, although the step starts as LOGIN_ERROR.
				// That default survives only for "92000" and the codes that merely change the
				// step.
				nStep = LOGIN_STEP_LOGIN_USER;
			}
			MessageHelper.sendMessage(handler, 199, nStep, 0);
		}
	}

	private void handleReleaseIdResult() {
		// All three codes send step 16, but only "91000" sets its own text. The others keep
		// whatever onMessageData or onSystemError stored, and any other code sends nothing.
		if ("91000".equals(m_strReleaseIDResult)) {
			m_strReleaseIDMessage = "로그인 제한이 해지되었습니다.\n다시 로그인해주세요．";
			MessageHelper.sendMessage(handler,  199, LOGIN_STEP_RELEASE_LOCKID, 0);
		} else if ("91200".equals(m_strReleaseIDResult)) {
			MessageHelper.sendMessage(handler,  199, LOGIN_STEP_RELEASE_LOCKID, 0);
		} else if ("92000".equals(m_strReleaseIDResult)) {
			MessageHelper.sendMessage(handler,  199, LOGIN_STEP_RELEASE_LOCKID, 0);
		}
	}

	private void handleCertSignData(String sBlockName, byte[] data, int datalen) {
		// The block name must match the TR code chosen in requestCertCheckSign for the same
		// isCertDalroNia value. The reply's first five characters are the result and the
		// remainder, trimmed, is the message.
		if (!(data == null || datalen <= 0)) {
			PacketBuffer4 pb = new PacketBuffer4(data, datalen);
			final boolean IS_DALRONIA = SessionInfo2.isCertDalroNia();
		// ====================================================================
			if( (IS_DALRONIA && sBlockName.equals("y0002OutBlock")) || ((!IS_DALRONIA) && sBlockName.equals("y0009OutBlock")) ) {
				m_strCertResult = pb.getStringNE(5);
				m_strCertMessage = pb.getStringNE().trim();
			}
		} else {
			m_strCertMessage = "공동인증 전자서명 검증 작업 중 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_CHECKSIGN, 0);
		}
	}
	
	private void handleCertCheckData(String sBlockName, byte[] data, int datalen) {
	// ==========================================================
	// 공동인증서비밀번호 오류회수 조회결과
	// ==========================================================
		if (!(data == null || datalen <= 0)) {
			// Attribute mode is switched on before reading, as in the other E-series reply
			// parsers.
			PacketBuffer4 pb = new PacketBuffer4(data, datalen);
			pb.setAttrUse(true);
		// ====================================================================
			if (sBlockName.equals("E9299OutBlock")) {
				m_strCertResult = pb.getStringNE(5);
				// The eight-character numeric field is read as a long and narrowed to int for the
				// comparisons with 5 in handleCertPwdError.
				certErrorCount = (int) pb.getLong(8);
			}
		} else {
			m_strCertMessage = "공동인증서 확인 작업 중 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_CHECKPWDERROR, 0);
		}
	}
	private void handleCertSerialData(String sBlockName, byte[] data, int datalen) {
		if (!(data == null || datalen <= 0)) {
			PacketBuffer4 pb = new PacketBuffer4(data, datalen);
		// ====================================================================
			if (sBlockName.equals("t1033OutBlock")) {
				// The DN and serial are taken from the reply only in pension builds, and only into
				// session fields that are still empty.
				m_strCertResult = pb.getStringNE(5);
				if(SystemUtil.isPension()){
					if(SessionInfo2.getCertDN().equals("")) {
						SessionInfo2.setCertDN(pb.getStringNE(256).trim());
					} else {
						// When a DN is already set, the 256 characters are still consumed so the
						// next read starts at the serial field.
						pb.getStringNE(256);
					}
					if(SessionInfo2.getCertSN().equals("")) {
						SessionInfo2.setCertSN(pb.getStringNE(12).trim());
					}					
				}
			}
		} else {
			m_strCertMessage = "보유 인증서 조회 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_SERIAL, 0);
		}
	}
	private void handleGtsSiseData(String sBlockName, byte[] data, int len) {
		// Only a negative length is rejected here, so zero-length data still reaches the block
		// checks.
		if (!(data == null || len < 0)) {
			PacketBuffer4 pb = new PacketBuffer4(data, len);
			pb.setAttrUse(true);
		// ====================================================================
			if (sBlockName.equals("E7450OutBlock0")) {
			// ===================================================
			// 해외시세 권한 업무를 식별
			// 해외시세 조회권한을 가지는 업무리스트를 String에 저장한다.
				String strRealCode = "";
				boolean bGBL = false;
				final int GBLCODE_LEN = 3;
				final String GBLCODE_NULL = "000";
				// 코드 한 건은 속성 바이트를 포함해 4바이트
				int nBlockCount = len / 4;
				for (int i = 0; i < nBlockCount; i++) {
					String strCode = pb.getStringNE(GBLCODE_LEN);
					// "000" entries are skipped without adding anything to the list.
					if (strCode.equals(GBLCODE_NULL)) {
					// ****************************************************
	 				// 예약변수이며 권한이 없음을 설정
	 				// ****************************************************
					} else  {
						// "USN" is published as "USA" and marks Nasdaq as basic, while "USA" marks
						// it as not basic. For example, codes "USN" and "XYZ" give "USA,XYZ,".
						if (strCode.equalsIgnoreCase("USN")) {
						// ********************************************
						// 나스닥 시세가 무료 시세인 경우
							strRealCode = strRealCode + "USA,";
							SystemUtil.setNasdaqBasic(true);
							bGBL = true;
						} else if (strCode.equalsIgnoreCase("USA")) {
							strRealCode = strRealCode + strCode + ",";
							SystemUtil.setNasdaqBasic(false);
							bGBL = true;
						} else {
							strRealCode = strRealCode + strCode + ",";
						}
					}
				}

				// If neither US code appeared, "USA," is appended and the basic flag is set. An
				// empty block therefore still yields "USA,".
				if (!bGBL) {
					strRealCode = strRealCode + "USA,";
					SystemUtil.setNasdaqBasic(true);
				}
				LinkData.addRealGBLList(strRealCode);
			} else if (sBlockName.equals("E7450OutBlock1")) {
			// 어드바이저 권한 저장
				String strDispAdivisor = pb.getStringNE(1);
				AppConfig.setString("common.real.showadvisor", strDispAdivisor);

			// 어드바이저 사용자 여부 저장
				AppConfig.setString("common.real.advisorcus", pb.getStringNE(1));

			// 등급정보
				String strHomeGrade = pb.getStringNE(2).trim();

			// 등급발생일 저장
				String strHomeGradeFromDay = pb.getStringNE(8);

			// 등급만기일 저장
				String strHomeGradeEndDay = pb.getStringNE(8);

			// 등급명 저장
				String strGradeName = pb.getStringNE(20).trim();

			// My PB여부
				String strMyPB = pb.getStringNE(1);

			// 패밀리오피스 여부
				String strFamilyOffice = pb.getStringNE(1);

			// 알람정보
				String strAlarmInfo = pb.getStringNE(14).trim();

			// 등록구분
				String registerGubun = pb.getStringNE(1).trim();
				// 등급발생일
				String strGradeFromDay = strHomeGradeFromDay;
				// Dates of eight or more characters become slash-separated; for example abcdefgh
				// becomes abcd/ef/gh. Shorter values are stored unchanged.
				if ((strGradeFromDay != null) && (strGradeFromDay.length() >= 8)) {
					strGradeFromDay = String.format("%s/%s/%s",
							strGradeFromDay.substring(0, 4),
							strGradeFromDay.substring(4, 6),
							strGradeFromDay.substring(6, 8));
				}
				// 등급만기일
				String strGradeEndDay = strHomeGradeEndDay;
				if ((strGradeEndDay != null) && (strGradeEndDay.length() >= 8)) {
					strGradeEndDay = String.format("%s/%s/%s",
							strGradeEndDay.substring(0, 4),
							strGradeEndDay.substring(4, 6),
							strGradeEndDay.substring(6, 8));
				}
				// Both grade keys receive the constant "1". The parsed strHomeGrade is used only
				// by the premium-menu check below.
				String strGradeCode = "1";
				LinkData.setData("HOME_GRADE_SAVE", strGradeCode);

				LinkData.setData("HOME_GRADE", strGradeCode);				// 등급정보를 Link Data로 관리하는 변수에 저장
				LinkData.setData("HOME_GRADENAME", strGradeName);			// 등급명칭을 Link Data로 관리하는 변수에 저장
				LinkData.setData("HOME_USERNAME", SessionInfo2.getUserName());	// 사용자명 Link Data로 관리하는 변수에 저장
				LinkData.setData("HOME_GRADE_FROMDAY", strGradeFromDay);	// 등급 등록일 Link Data로 관리하는 변수에 저장
				LinkData.setData("HOME_GRADE_ENDDAY", strGradeEndDay);	// 등급 종료일 Link Data로 관리하는 변수에 저장
				LinkData.setData("HOME_MYPB", strMyPB);
				LinkData.setData("SHOW_FAMILY_OFFICE", strFamilyOffice);
				LinkData.setData("HOME_ALARM_INFO", strAlarmInfo);
                LinkData.setData("COMM_REGISTER_GUBUN", registerGubun);

			// 최선집행 인도방식,다자간거래동의 저장
				String strBestExecutDelivery = pb.getStringNE(2).trim();
				String strMultiExchangeConsent = pb.getStringNE(1).trim();

				LinkData.setData("COMM_BEST_EXECUTION_DELIVERY_CODE", strBestExecutDelivery);
				LinkData.setData("COMM_MULTI_EXCHANGE_CONSENT", strMultiExchangeConsent);

				// ==================================================================
				// 현재 사용자가 보유한 프리미엄 메뉴권한이 있으면 활성화 시켜준다.
				try {
					// Only non-Tx builds do this. Underscores become zeros before parsing; for
					// example "_3" becomes "03", which parses to 3 and enables every menu listed
					// in premiummenu_qv.dat. Parse failures are swallowed and leave the menus
					// unchanged.
					if(!SystemUtil.isTx()) {
						strHomeGrade = strHomeGrade.trim().replace("_", "0");
						if (!strHomeGrade.isEmpty()) {
							int nVal = Integer.parseInt(strHomeGrade);
							if(nVal>=1 && nVal<=5) {
								ArrayList<String> arlist = StorageManager.getInstance().getLineArrayFromFile("system/", "premiummenu_qv.dat");
								if (arlist != null) {
									for (String item : arlist) {
										if ((item != null) && (!item.isEmpty())) {
											MainMenuItem mi = MenuManager.getInstance().getMainMenuItem(item);
											if (mi != null) {
												mi.m_isShowMenu = true;
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
				//==================================================================
				// VIP 아이디
				try{
					// The first line equal to the session user id enables menu 2340, marks the
					// session as real VIP, opens the global socket and stops the scan.
					ArrayList<String> arlist = StorageManager.getInstance().getLineArrayFromFile("system/", "viplist.dat");
					if (arlist != null) {
						for(String item:arlist) {
							if((item!=null) && (!item.isEmpty())) {
								if(item.equals(SessionInfo2.getUserID())) {
									MainMenuItem mi = MenuManager.getInstance().getMainMenuItem("2340");
									if(mi != null) {
										mi.m_isShowMenu = true;
									}
									SessionInfo2.setRealVip(true);
									NetSession.getInstance().connectGlobalSocket(true);
									break;
								}
							}
						}
					}
					
					if(!SystemUtil.isTx()) {

						// The family-office menus are listed in familymenu.dat and apply only to
						// non-Tx builds with strFamilyOffice "Y". An exception in the VIP step
						// skips this step as well, since both share one try block.
						if("Y".equals(strFamilyOffice)) {
							arlist = StorageManager.getInstance().getLineArrayFromFile("system/", "familymenu.dat");
							if (arlist != null) {
								for (String item : arlist) {
									if ((item != null) && (!item.isEmpty())) {
										MainMenuItem mi = MenuManager.getInstance().getMainMenuItem(item);
										if (mi != null) {
											mi.m_isShowMenu = true;
										}
									}
								}
							}
						}
					}
					
				}catch(Exception ex) {
				}
			}
		}
	}

	private void applyLoginOutput(LoginOutput lo) {
		// A null output or a null datez14 returns before anything is copied. m_strLoginResult then
		// keeps the empty value set by set*Info, so the result handler takes its failure branch.
		if (lo == null) {
			return;
		}

		if (lo.datez14 == null) {
			return;
		}

		LinkData.setHostTime(lo.datez14);
		SessionInfo2.setServerName(lo.servernamez15);
		// The request lambdas may overwrite this code with "99998" after this method returns.
		m_strLoginResult = lo.messagez5;

		SessionInfo2.setUserID(lo.useridz8);								//사용자의 아이디 설정

		// Copying the id into AppConfig lets requestLogoutUser and sendFDSPacket fall back to it
		// once the session id is cleared.
		AppConfig.setSessionUserId(SessionInfo2.getUserID());

		//	주민사업자등록번호 저장
		if(lo.jumin_noz20 != null && lo.jumin_noz20.length() > 0) {
			StringBuffer jno = new StringBuffer();
			String jno20 = lo.jumin_noz20.toString().trim();
			SessionInfo2.setJuminNoSB(jno.append(TextUtils.isEmpty(jno20) ? lo.jumin_noz13.toString() : jno20));
		}else {
			SessionInfo2.setJuminNoSB(lo.jumin_noz13);	//사용자의 주민사업자 등록번호 설정
		}
		// Deletes every character except the last one, so the plain registration number does not
		// stay whole in the response object once it has been copied into the session; the buffer
		// is left one character long. The 20-character buffer is trimmed only when it has content.
		lo.jumin_noz13.delete(0, lo.jumin_noz13.length() -1);
		if(lo.jumin_noz20 != null && lo.jumin_noz20.length() > 0) {
			lo.jumin_noz20.delete(0, lo.jumin_noz20.length() -1);
		}
		// The 64-character encrypted form wins whenever it is non-empty; otherwise the
		// 32-character form is stored.
		if(!TextUtils.isEmpty(lo.jumin_noz64)) {
			SessionInfo2.setJuminNoEnc(lo.jumin_noz64);							//사용자의 주민사업자 등록번호의 암호화문 설정
		}else {
			SessionInfo2.setJuminNoEnc(lo.jumin_noz32);							//사용자의 주민사업자 등록번호의 암호화문 설정
		}
		SessionInfo2.setUserPwdEnc(isPwdEncrypted);							//사용자의 아이디비밀번호의 암호화여부 설정
		SessionInfo2.setUserPwd(loginPwd);										//사용자의 아이디비밀번호 암호화 문 설정
		final String de_en_jm_pwdz320 = lo.en_jm_pwdz44;
		SessionInfo2.setOrderPwd(de_en_jm_pwdz320);							//사용자의 주문(계좌)비밀번호 설정
		SessionInfo2.setOrderPwd_org(de_en_jm_pwdz320);						//사용자의 주문(계좌)비밀번호 설정
		// Empty numeric fields are parsed as "0". Any other non-numeric text throws
		// NumberFormatException and stops the copy at that point.
		SessionInfo2.setOrderPwdSize(Integer.parseInt(lo.jm_pwd_lenz3.isEmpty() ? "0" : lo.jm_pwd_lenz3));

		final String juser_graden1 = lo.vip_gbz1;
		SessionInfo2.setUserGrade(juser_graden1);								//사용자의 등급 설정

		// Read later by handleLoginResult for the "97120" text, and copied into certErrorCount by
		// requestLoginUserCert.
		loginFailCount = Integer.parseInt(lo.fail_cntz3.isEmpty() ? "0" : lo.fail_cntz3);			//사용자의 아이디로그인 오류회수 설정
		accountCount = Integer.parseInt(lo.gyejasuz3.isEmpty() ? "0" : lo.gyejasuz3);				//사용자의 계좌갯수
		SessionInfo2.setCertDN(lo.dnz256);
		SessionInfo2.setCertSN(lo.serialz20);
		certStatus = Integer.parseInt(lo.ca_stat_gbz1.isEmpty() ? "0" : lo.ca_stat_gbz1);
		if (certStatus == 3) SessionInfo2.setCertRegist(true);		//공동인증서 상태가 정상등록 공동인증서이면 true;
		else SessionInfo2.setCertRegist(false);
		isCertUsed = (lo.ca_use_gbz1.equals("1")) ? true : false;
		isCertError = (lo.ca_err_gbz1.equalsIgnoreCase("E")) ? true : false;
		SessionInfo2.setCorpUser((lo.corp_gbz1.equals("1")) ? true : false);
		// Compares the first character by code: 0x37 and 0x38 are '7' and '8' (guest), and 0x31
		// and 0x32 are '1' and '2' (regular). An empty custom_gbz1 would throw at charAt(0).
		char cCustgubun = lo.custom_gbz1.charAt(0);
		boolean bCoporation = ((cCustgubun ==0x37) || (cCustgubun==0x38));
		isGuest = bCoporation;
		SessionInfo2.setGuest(bCoporation);
		boolean bPersonJung = ((cCustgubun ==0x31) || (cCustgubun==0x32));
		SessionInfo2.setRegular(bPersonJung);

		SessionInfo2.setUserName(lo.ca_namez40);
		SessionInfo2.setOrderPwdFailCount(Integer.parseInt(lo.trpwd_fail_cntz3.isEmpty() ? "0" : lo.trpwd_fail_cntz3));
		SessionInfo2.setRecentLoginDate(lo.last_ymdz8);
		SessionInfo2.setRecentLoginTime(lo.last_timez6);
		// Only the first character of each one-character field is kept, stored as a byte.
		SessionInfo2.setHasMandateAcc( (byte) (lo.own_wigjz1.charAt(0) & 0xFF) );
		SessionInfo2.setMandateExpire( (byte) (lo.expire_wigj_5z1.charAt(0) & 0xFF) );
		SessionInfo2.setMultiConnected(lo.multi_login_gbz1.equalsIgnoreCase("Y"));
		AppConfig.setAccountCloud(lo.gj_cloud_gbz1);
		// 계좌 클라우드 표시여부 저장
		final String strAccType = lo.gj_cloud_nm_gbz1;
		// A null or empty display type defaults to "1".
		AppConfig.setAccDispType( (strAccType == null || strAccType.length() == 0) ? "1" : strAccType);

		AppConfig.setInterestCloudUse(lo.gsjm_cloud_gbz1.equals("1") ? true : false);
		SessionInfo2.setCertLoginDate(lo.login_ymdz8);
		SessionInfo2.setCertLoginTime(lo.login_timez10);

		SessionInfo2.setUserNumber(lo.cust_noz9);

		AppConfig.setSessionUserNumber(SessionInfo2.getUserNumber());

		SessionInfo2.setUserCI(lo.cust_ciz88);

		applyLoginEtcInfo(lo.etc1z13, lo.etc2z13, lo.etc3z8, lo.etc4z13);

		SessionInfo2.setStopMitAgree(lo.smit_gbz1.equalsIgnoreCase("Y") ? true : false);
		SessionInfo2.setCDDPopup(lo.cdd_edd_gbz1.isEmpty() ? "0" : lo.cdd_edd_gbz1);
		SessionInfo2.setReconkey(lo.mb_rcnn_kyz18);

		// Compares the whole field, unlike the charAt test above. "1" maps to regular member, "2"
		// to temporary ID, "7" or "8" to guest, and anything else to an empty label.
		String dimValue = lo.custom_gbz1.equals("1") ? "정회원" : lo.custom_gbz1.equals("2") ? "임시아이디" : lo.custom_gbz1.equals("7") || lo.custom_gbz1.equals("8") ? "준회원" : "";
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension34.getValue(), dimValue);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension33.getValue(), lo.corp_gb_nmz4);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension7.getValue(), lo.agesz2);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension8.getValue(), lo.genderz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension31.getValue(), lo.digi_mng_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension32.getValue(), lo.digi_mng_nmz14);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension17.getValue(), lo.biz_mng_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension19.getValue(), lo.not_login_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension20.getValue(), lo.year_rank_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension21.getValue(), lo.qrtr_rank_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension22.getValue(), lo.turnover_rank_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension23.getValue(), lo.profit_rank_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension24.getValue(), lo.high_asset_rank_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension25.getValue(), lo.leave_cust_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension26.getValue(), lo.leave_sign_cust_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension27.getValue(), lo.leave_event_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension28.getValue(), lo.leave_sign_event_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension30.getValue(), lo.emp_svc_gbz1);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension18.getValue(), lo.inflow_gbz10);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension29.getValue(), lo.inflow_mm_cntz5);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension15.getValue(), lo.main_channelz20);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension16.getValue(), lo.cust_statusz10);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension10.getValue(), lo.asset_gbz10);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension11.getValue(), lo.profit_gbz10);
		Analytics.Instance().setFixedDemension(Analytics.DimensionType.Dimension12.getValue(), lo.vip_gb_nmz10);

		//MOTP 벤더코드 및 시리얼 설정.
		SessionInfo2.setMotpVender(lo.vender_cdz3);
		SessionInfo2.setMotpSerial(lo.otp_serialz12);
				
		//==================================================================================================================
		//무료계좌 여부 확인.
		final String haveFreeAccount = String.format("HAVEFREEACCOUNT_%s", SessionInfo2.getUserID());
		final String freeAccount = String.format("FREEACCOUNT_%s", SessionInfo2.getUserID());
		
		AccountManager mgr = AccountManager.getInstance();					//계좌 정보 저장을 위해 AccountManager 사용
		Account acc;
		ArrayList<LoginAccItem> list = lo.list;
		// Each list entry becomes a new Account added to the shared AccountManager. The list must
		// be non-null, or the loop throws.
		for (LoginAccItem item : list) {
			acc = AccountManager.newAccount();

			acc.setAccountNo(item.gyejanoz11);									//계좌번호 설정
			acc.setAccountProductTypeCode(item.act_pdt_tp_cdz5);				//계좌의 상품분류 유형 설정
			acc.setProductCode(item.act_pdt_cdz3);								//계좌 상품 코드 설정
			acc.setBranchCode(item.amn_tab_cdz4);								//계좌 관리 지점 설정
			acc.setAccountPwd(item.en_gj_pwdz44);								//계좌의 계좌 비밀번호 설정
			acc.setAccountName(item.namez40);									//계좌이름 설정
			acc.setAccountNickName(item.gj_nick_namez40);
			acc.setBankTransfer(item.bank_tf_gbz1.equals("1"));
			acc.setAccntTransfer(item.gj_tf_gbz1.equals("1"));
			acc.setAMBAgreement(item.amb_gbz1);
			acc.setCMAAgreement(item.cma_gbz1);
			acc.setJonghapGubun(item.octo_gbz1);
			acc.setWrapAccount(item.wrap_gbz1.equals("1"));
			acc.set100AgeAccount(item.old_agez1.equals("1"));
			// A value of "0" marks the password as still in its initial state. The Tx flag on the
			// next line is true for anything other than "N" in either case.
			acc.setPasswdInit( item.i_pwdch_gbz1.equals("0"));
			acc.setTxAccount( !(item.tx_gbz1.equalsIgnoreCase("N")) );
			acc.setIsQuickLoanAcc(item.qck_ln_cdz1.equals("1")? true:false);
			acc.setUseSmart(item.smart_gbz1.equals("1"));
			acc.setHistoryOrder(Integer.parseInt(item.gj_r_use_seqz2.isEmpty() ? "0" : item.gj_r_use_seqz2));
			acc.setAccVisible( item.disp_gbz1.equalsIgnoreCase("Y") );
			acc.setUseOverseaStopMit( item.whlf_gj_gbz1 );
			acc.setPenInfo(item.act_pdt_plt_ifoz2);

			// Only Tx builds classify free accounts. "1" gives type 2 and "9" gives type 1, and
			// both record the account number, so the last matching account wins. Every other value
			// gives 0.
			if (SystemUtil.isTx()) {
				if (item.gj_etc1z1.equals("1")) {
					LinkData.setData(haveFreeAccount, "Y");
					LinkData.setData(freeAccount, acc.getAccountNoText());
					acc.setAccountFreeType(2);
				}
				//상시무료
				else if(item.gj_etc1z1.equals("9")) {
					LinkData.setData(haveFreeAccount, "Y");
					LinkData.setData(freeAccount, acc.getAccountNoText());
					acc.setAccountFreeType(1);
				} else {
					acc.setAccountFreeType(0);
				}
			}

			acc.setGjFiller2(item.gj_etc2z1);
			acc.setGjFiller3(item.gj_etc3z1);

			acc.setAccountGubun( Integer.parseInt(item.gyejadisgbz1.isEmpty() ? "0" : item.gyejadisgbz1) );

			// These session flags are only ever set true here, never cleared.
			if (acc.isQuickLoanAcc()) {
				SessionInfo2.setQuickLoanAcc(true);
			}

			if (acc.isUsePhoneNum()) {
				SessionInfo2.setPhoneAccUser(true);
			}

		//		====================================================================
			if (acc.getPenInfo() != null) {
				if(acc.getPenInfo().equalsIgnoreCase("A6")) {
				//연금전용 종합계좌
					acc.setJonghapGubun(11);
				} else {
					if(acc.getPenInfo().equalsIgnoreCase("11")) {
						acc.setJonghapGubun(12);
					} else if(acc.getPenInfo().equalsIgnoreCase("12")) {
						acc.setJonghapGubun(13);
					} else if(acc.getPenInfo().equalsIgnoreCase("13")) {
						acc.setJonghapGubun(14);
					} else if(acc.getPenInfo().equalsIgnoreCase("15")) {
						acc.setJonghapGubun(15);
					}
				}
			}
		//		====================================================================

			mgr.addAccount(acc);		//계좌 정보 저장
		}


		//무료계좌 보유 여부가 없으면 N으로 설정
		String value = LinkData.getData(haveFreeAccount);
		// Without a "Y" from the loop, the key is written as "N", so readers always find one of
		// the two values.
		if (TextUtils.isEmpty(value) || !value.equals("Y")) {
			LinkData.setData(haveFreeAccount, "N");
		}

		// With cloud use enabled, the cloud ordering is applied; otherwise the locally saved order
		// is.
		if (mgr.getAccountCount()>0) {
			if(AppConfig.isAccountCloudUse()) {
				mgr.applyAccountCloud(activity, SessionInfo2.getUserID());
			}else {
				mgr.arrangeAccountOrder(activity, SessionInfo2.getUserID());		//저장한 계좌 정보의 계좌 순서를 조정
			}
		}
	}

	private void handleMandateData(String sBlockName, byte[] data, int datalen) {
	// ==========================================================
	// 위임장등록 현황 조회 결과
	// ==========================================================
		if (!(data == null || datalen <= 0)) {
			// Reads fixed 162-byte records; for example, a datalen of 324 gives 2 records. Any
			// remainder shorter than a record is ignored.
			PacketBuffer4 pb = new PacketBuffer4(data, datalen);
			pb.setAttrUse(true);
		// ====================================================================
			if (sBlockName.equals("E3452OutBlock1")) {
				AccountManager mgr = AccountManager.getInstance();
				Account acc;

				final int MANDATE_LIST_ITEMLEN = 162;
				int nListCount = datalen / MANDATE_LIST_ITEMLEN;
				for (int i = 0; i < nListCount; i++) {
					acc = AccountManager.newAccount();

					acc.setAccountNo(pb.getStringNE(11));
					acc.setAccountName(pb.getStringNE(40).trim());
					acc.setAccountPwd(pb.getStringNE(44));
					// These three reads skip fields that are not kept, so the following fields
					// line up.
					pb.getStringNE(8);
					pb.getStringNE(14);
					pb.getStringNE(14);
					acc.setProductCode(pb.getStringNE(3));
					acc.setBranchCode(pb.getStringNE(4));
					final String cGyejadisgbz1 = pb.getStringNE(1);
					// "6" is remapped to gubun 11 with pension info "A6", matching the A6 rule in
					// applyLoginOutput. Other values are passed as a string.
					if(cGyejadisgbz1.equals("6")){
						acc.setJonghapGubun(11);
						acc.setPenInfo("A6");
					}else {
						acc.setJonghapGubun(cGyejadisgbz1);
					}

					acc.setMandate(true);
					final char cGyesItem = (char) (pb.getByte() & 0xFF);
			// =======================================================================
				// 상품분류 유형 코드
					acc.setAccountProductTypeCode(pb.getStringNE(5));
					pb.getStringNE(5);
					// 0x59 and 0x79 are 'Y' and 'y'. Records with any other status byte are parsed
					// but not added.
					if ( (cGyesItem == 0x59) || (cGyesItem == 0x79) )	{			// 해지가 아닌경우
						mgr.addAccount(acc);
					}
				}
			}
		}
	}             

	private void handleReleaseIdData(String sBlockName, byte[] data, int datalen) {
	// ==========================================================
	// 아이디 로그인 제한 해지
	// ==========================================================
		if (!(data == null || datalen <= 0)) {
			PacketBuffer4 pb = new PacketBuffer4(data, datalen);
		// ===============================================
			if (sBlockName.equals("E0940OutBlock")) {
				// Only the five-character result is read. handleReleaseIdResult acts on it when
				// the request is released.
				m_strReleaseIDResult = pb.getStringNE(5);
			}
		} else {
			m_strReleaseIDMessage = "아이디 해제 요청시 오류가 발생했습니다.";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_RELEASE_LOCKID, 0);
		}
	}             

	// 전문 내부 처리 함수
	public void TRCertSerialErrorProcess() {
		// Here "00000" leads to the no-registered-certificate message 135, unlike in
		// handleCertLoginResult. "90000" records a user cancel, and other codes report step 11
		// with mapped or fallback text.
		if (isCertError || isGuest) {									// 준회원이거나 인증서 에러인 경우는 처리하지 않는다.
			return;
		}
		if (m_strCertResult.equals("00000")) {
			m_strCertMessage = "등록된 공동인증서가 없습니다.\n -ID해지 후 ID재등록한 경우\n - 타사에서 발급한 인증서를 사용하는 경우\n - 당사의 다른 앱에서 발급한 인증서를 사용하는 경우\n인증서 발급, 타기관인증서 등록 또는 인증서 가져오기 후 이용하세요.";
			MessageHelper.sendMessage(handler, 135);
		} else if (m_strCertResult.equals("90000")) {		// 사용자 취소
			SessionInfo2.setCertLoginSkipped();			///< 사용자 공동/간편 인증서 로그인 취소 정보 추가.
			MessageHelper.sendMessage(handler, 192);
		} else {
			m_strCertMessage = getErrorMessage(m_strCertResult);
			if ((m_strCertMessage == null) || (m_strCertMessage.equals(""))) {
				m_strCertMessage = "공동인증서 조회(DN) 오류";
			}
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_SERIAL, 0);
		}
	}

	public void afterMandateList() {
		// Reached after the mandate request is released, times out, hits a system error or fails
		// to send, and directly when there are no mandate accounts. On each of these paths the
		// receiver eventually gets 190.
		AccountManager accountMgr = AccountManager.getInstance();
		if (accountMgr.getAccountCount() > 0) {
			String strAccountString = accountMgr.getAccountStrList();

			int nAccountCount = accountMgr.getAccountCount();
			// A three-digit count prefix; for example, 12 accounts give "012". Counts above 999
			// produce four digits.
			String strAccCount = String.format("%03d", nAccountCount);
			strAccountString = strAccCount+strAccountString;
			requestSendAccountList(strAccountString);

			if (!AppConfig.isAccountCloudUse()) {
				accountMgr.arrangeAccountOrder(activity, SessionInfo2.getUserID());
			}

		}

		requestSyncJuminNum();
		MessageHelper.sendMessage(handler, 190);
	}
	public String getErrorMessage(String sErrCode) {
		// Exact match on the code. Unlisted codes, including "00000", return an empty string,
		// which callers replace with their own fallback.
		String strMessage = "";

		if (sErrCode.equals("90001")) strMessage = "인증서 만료\n인증서를 새로 발급받으세요.";
		else if (sErrCode.equals("90002")) strMessage = "인증서 폐기\n인증서를 새로 발급받으세요.";
		else if (sErrCode.equals("90003")) strMessage = "인증서 정지\n인증서를 새로 발급받으세요.";
		else if (sErrCode.equals("90004")) strMessage = "인증서 미발급\n인증서를 새로 발급받으세요.";
		else if (sErrCode.equals("90005")) strMessage = "등록된 인증서가 아닙니다.\n타사에서 재발급/갱신 하신 경우, 타기관인증서 등록 후 이용하세요.";
		else if (sErrCode.equals("90006")) strMessage = "인증기관(Sign-korea) 통신 오류";
		else if (sErrCode.equals("90007")) strMessage = "폐기된 공동인증서 입니다.\n새로 발급 받은 인증서를 복사하여 사용하시기 바랍니다.";
		else if (sErrCode.equals("90009")) strMessage = "인증서 오류\n재발급시 등록 실패";
		else if (sErrCode.equals("90011")) strMessage = "인터넷 지점 미인증 계좌입니다";
		else if (sErrCode.equals("90012")) strMessage = "인증서 오류\n인증서 폐지목록 갱신 실패";
		else if (sErrCode.equals("90013")) strMessage = "인증서 오류\n인증서 비정상";
		return strMessage;
	}
	public byte[] getSignedDataBuffer(int datalen) {
		// Discards any previous buffer and resets the length. A datalen of zero or less returns
		// null, and requestCertCheckSign would then fail on signedData.length. The caller fills
		// the array and then calls setSignedDataLength.
		this.signedData = null;
		signedDataLength = 0;
		if (datalen > 0) {
			signedData = new byte[datalen];
		}
		return signedData;
	}
// =============================================================================
	@Override
	public void onMessageData(TranMessage tranMsg) {
		int nWorkId = tranMsg.getRqID();
		String sCode = tranMsg.getMessageCode();
		String sMessage = tranMsg.getMessage();

		// Stores the server's text in the message field that belongs to the request. Messages for
		// the mandate and market-permission requests are ignored.
		if (nWorkId == certSerialRqId) {
			m_strCertMessage = tranMsg.getMessage();
		} else if (nWorkId == certCheckRqId) {
			m_strCertMessage = tranMsg.getMessage();
		} else if (nWorkId == signCheckRqId) {
			m_strCertMessage = tranMsg.getMessage();
		} else if (nWorkId == releaseRqId) {
			m_strReleaseIDMessage = tranMsg.getMessage();
		}
	}

	@Override
	public void onRecvPacket(int packetType, int datalen) {}
	@Override
	public void onReleaseData(int nWorkId) {
		// Release is the last callback for a request. The id is reset before the follow-up handler
		// runs, so further callbacks with that id match nothing.
		if (nWorkId == certSerialRqId) {
			certSerialRqId = -1;
			handleCertSerialCheck();
		} else if (nWorkId == certCheckRqId) {
			certCheckRqId = -1;
			handleCertPwdError();
		} else if (nWorkId == signCheckRqId) {
			signCheckRqId = -1;
			handleCertLoginResult();
		} else if (nWorkId == releaseRqId) {
			releaseRqId = -1;
			handleReleaseIdResult();
		} else if(nWorkId==mandateRqId) {
			mandateRqId = -1;
			afterMandateList();
		} else if(nWorkId==sisePacketRqId) {
			sisePacketRqId = -1;
			notifySiseError();
		}

		// Called for every id, including ones that match no field here, such as logout and FDS.
		NetSession.releaseRequest(nWorkId);
	}
	@Override
	public void onRequestData(TranResponse tResponse) {
		// The E7450 request delivers two block names through separate calls. The data is cleared
		// after each dispatch, so handlers must copy what they need before returning.
		int nWorkId = tResponse.getRqID();

		if (nWorkId == certSerialRqId) {
			handleCertSerialData(tResponse.getBlockName(), tResponse.getData(), tResponse.getDataLength());
		} else if (nWorkId == certCheckRqId) {
			handleCertCheckData(tResponse.getBlockName(), tResponse.getData(), tResponse.getDataLength());
		} else if (nWorkId == signCheckRqId) {
			handleCertSignData(tResponse.getBlockName(), tResponse.getData(), tResponse.getDataLength());
		}  else if (nWorkId == releaseRqId) {
			handleReleaseIdData(tResponse.getBlockName(), tResponse.getData(), tResponse.getDataLength());
		} else if (nWorkId==mandateRqId) {
			handleMandateData(tResponse.getBlockName(), tResponse.getData(), tResponse.getDataLength());
		} else if(nWorkId==sisePacketRqId) {
			handleGtsSiseData(tResponse.getBlockName(), tResponse.getData(), tResponse.getDataLength());
		}
		tResponse.clearData();
	}
	@Override
	public void onRequestTimeout(int nWorkId) {
		// Each branch clears its id and reports the failure step. The mandate timeout still
		// continues into afterMandateList, so the login sequence can finish.
		if (nWorkId == certSerialRqId) {
			certSerialRqId = -1;
			m_strCertMessage = "보유 인증서 조회 시간 초과 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_SERIAL, 0);
		} else if (nWorkId == certCheckRqId) {
			certCheckRqId = -1;
			m_strCertMessage = "공동인증서 확인 작업 중 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_CHECKPWDERROR, 0);
		} else if (nWorkId == signCheckRqId) {
			signCheckRqId = -1;
			m_strCertMessage = "공동인증 전자서명 검증 - 시간초과";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_CHECKSIGN, 0);
		} else if (nWorkId == releaseRqId) {
			releaseRqId = -1;
			m_strReleaseIDMessage = "아이디 해제 요청시 오류가 발생했습니다.";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_RELEASE_LOCKID, 0);
		} else if (nWorkId==mandateRqId) {
			mandateRqId = -1;
			afterMandateList();
		} else if(nWorkId==sisePacketRqId) {
			sisePacketRqId = -1;
			notifySiseError();
		}
	}
	@Override
	public void onSystemError(TranMessage tranMsg) {
		String sCode = tranMsg.getMessageCode();
		String sMessage = tranMsg.getMessage();
		int nWorkId = tranMsg.getRqID();

		// The certificate and release branches only record the text and keep their ids. The
		// mandate and market-permission branches clear their ids and continue as on timeout.
		if (nWorkId == certSerialRqId) {
			m_strCertMessage = tranMsg.getMessage();
		} else if (nWorkId == certCheckRqId) {
			m_strCertMessage = tranMsg.getMessage();
		} else if (nWorkId == signCheckRqId) {
			m_strCertMessage = tranMsg.getMessage();
		} else if (nWorkId == releaseRqId) {
			m_strReleaseIDMessage = tranMsg.getMessage();
		} else if (nWorkId==mandateRqId) {
			mandateRqId = -1;
			afterMandateList();
		} else if(nWorkId==sisePacketRqId) {
			sisePacketRqId = -1;
			notifySiseError();
		}
	}

// ==============================================================================================
	public void requestCertCheckSign() {
		// The buffer holds a four-digit length followed by the signature bytes. For example, a
		// signedDataLength of 1200 is written as "1200".
		int bufferSize = signedData.length+6;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		String lengthFormat = "%04d";
		String signedLength = String.format(lengthFormat, signedDataLength);
		int signedLengthSize = 4;
		pb.setStringNE(signedLength, signedLengthSize);
		pb.setBytes(signedData);
		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		final boolean IS_DALRONIA = SessionInfo2.isCertDalroNia();
		// The choice between y0002 and y0009 must match the block name handleCertSignData accepts
		// for the same isCertDalroNia value.
		tRequest.setTrCode(IS_DALRONIA ? "y0002" : "y0009");
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setReqData(buffer);

		// The id is stored as part of the test. A negative id means the request was not sent, and
		// step 14 is reported at once.
		if ((signCheckRqId = NetSession.requestData(tRequest)) < 0) {
			m_strCertMessage = "인증서 전자서명 검증 요청 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_CHECKSIGN, 0);
		}
	}
	public void requestCertPwdError(boolean flag) {
		// Fields in order: '1', loginId in 13 characters, the error flag, media code, certificate
		// login date and time, phone number, then 15 spaces.
		int bufferSize = 79;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		pb.setAttrUse(true);
		char gubun = '1';
		pb.setByte((byte) ( gubun & 0xFF));

		String userId = loginId;
		int userIdLen = 13;
		pb.setStringNE(userId, userIdLen);
		// The mapping is inverted: a true argument sends 'F' and false sends 'T'.
		char pwdErrorFlag = (flag ? 'F' : 'T');
		pb.setByte((byte) ( pwdErrorFlag & 0xFF));

		String connMediaCode = SystemUtil.getConnMediaCode();
		int connMediaCodeLen = 2;
		pb.setStringNE(connMediaCode, connMediaCodeLen);
		String certLoginDate = SessionInfo2.getCertLoginDate();
		int certLoginDateLen = 8;
		pb.setStringNE(certLoginDate, certLoginDateLen);
		String certLoginTime = SessionInfo2.getCertLoginTime();
		int certLoginTimeLen = 10;
		pb.setStringNE(certLoginTime, certLoginTimeLen);
		String phoneNo = SystemUtil.getPhoneNo();
		int phoneNoLen = 15;
		pb.setStringNE(phoneNo, phoneNoLen);
		int space = 32;
		pb.setBytes((byte) ( space & 0xFF), 15);

		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		tRequest.setTrCode("E9299");
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setReqData(buffer);

		if ((certCheckRqId = NetSession.requestData(tRequest)) < 0) {
			m_strCertMessage = "보유 인증서 체크 요청 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_CHECKPWDERROR, 0);
		}
	}
	public void requestCertSerial() {
		int bufferSize = 106;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		//	주민(사업자)등록번호 암호문 길이
		String sub64 = SessionInfo2.getJuminNoEnc();
		// The two-digit prefix is the encrypted value's character count; for example, 44
		// characters give "44". The value itself is padded into 64 characters and followed by the
		// 40-character user name.
		int lenjumin = sub64.length();
		String strlen = String.format("%02d", lenjumin);
		pb.setStringNE(strlen, 2);

		pb.setStringNE(SessionInfo2.getJuminNoEnc(), 64);
		String userName = SessionInfo2.getUserName();
		int userNameLen = 40;
		pb.setStringNE(userName, userNameLen);

		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		tRequest.setTrCode("t1033");
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setReqData(buffer);

		if ((certSerialRqId = NetSession.requestData(tRequest)) < 0) {
			m_strCertMessage = "보유 인증서 체크 요청 오류";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_CERT_SERIAL, 0);
		}
	}
	public void requestGTSSise() {
		// The real-time list and the Nasdaq flag are cleared before sending, so handleGtsSiseData
		// rebuilds them from the reply.
		LinkData.removeRealGBLData();
		SystemUtil.setNasdaqBasic(false);
		
		int bufferSize = 572;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		pb.setAttrUse(true);

		char gubun = 'S';
		pb.setByte((byte) ( gubun & 0xFF));

		String juminNoEnc = SessionInfo2.getJuminNoEnc();
		int juminNoEncLen = 560;
		pb.setStringNE(juminNoEnc, juminNoEncLen);

		char marketInfo = '1';
		pb.setByte((byte) ( marketInfo & 0xFF));

		// The six-character alarm password field is sent empty.
		String alarmPwd = "";
		int alarmPwdLen = 6;
		pb.setStringNE(alarmPwd, alarmPwdLen);

		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		tRequest.setTrCode("E7450");
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
		tRequest.setReqData(buffer);

		if ((sisePacketRqId = NetSession.requestData(tRequest)) < 0) {
			MessageHelper.sendMessage(handler, 193, 0, 0);
		}
	}

	public void requestLoginUserCI(String loginCi) {

		// Only isCiLogin is changed here. accountCount and the result fields keep whatever the
		// last set*Info call left.
		isCiLogin = true;

		E9242 tran = new E9242();							//CI 적용 전문
		E9242.INPUT input = (E9242.INPUT) tran.input;
		input.ciz88 = loginCi;													//사용자의 CI 정보(암호화문)
		input.hostnamez8 = "";										//전문 서버명 (BLANK)
		input.com_gbz2 = SystemUtil.getConnMediaCode();					//연결매체 코드
		input.ip_addrz15 = SystemUtil.getPhoneNo();							//ip/전화번호/MAC 정보
		input.ip_addr2z15 = "";										//ip/전화번호/MAC 정보
		input.mac_addrz12 = SystemUtil.getMacAddress();					//MAC 주소
		input.dev_serialz60 = SystemUtil.getDeviceId();				//기기시리얼
		input.dev_modelz24 = SystemUtil.getDeviceModel();			//기기모델명
		input.os_verz10 = SystemUtil.getOSVersion();						//OS 버전
		input.app_verz8 = SystemUtil.getAppVersion2();					//앱버전
		input.log_gbz1 = "";										//로그식별 여부
		input.cy_gbz1 = "O";									//인증구분코드
		input.fillerz256 = "";

		// 콜백 인자가 false 이면 정상 처리
		tran.requestData(isError -> {
			if(!isError){
				applyLoginOutput(((E9242.OUTPUT)tran.output).lout);
				m_strLoginMessage = tran.getErrorMessage();
				handleLoginResult();
			}else{
				// A failed transaction shows an alert and sends nothing to the handler.
				AppUtil2.showAlert(activity, "알림", tran.getErrorMessage());
			}
		});
	}

	public void requestLoginUserCert() {									//인증서로 로그인
		E9243 tran = new E9243();								//공동인증서 적용 로그인 전문
		E9243.INPUT i = (E9243.INPUT) tran.input;
		i.dnz256 = certDn;													//공동인증서 certdn 속성
		i.serialz20 = certSerial;												//공동인증서 Serial No.
		i.tf_gbz1 = (isTransfer ? "T" : "F");								//계좌이체 업무 구분(T:이체)
		i.hostnamez8 = "";										//전문 서버명 (BLANK)
		i.com_gbz2 = SystemUtil.getConnMediaCode();					//연결매체 코드
		i.ip_addrz15 = SystemUtil.getPhoneNo();							//ip/전화번호/MAC 정보
		i.ip_addr2z15 = "";										//ip/전화번호/MAC 정보
		i.mac_addrz12 = SystemUtil.getMacAddress();					//MAC 주소
		i.dev_serialz60 = SystemUtil.getDeviceId();				//기기시리얼
		i.dev_modelz24 = SystemUtil.getDeviceModel();			//기기모델명
		i.os_verz10 = SystemUtil.getOSVersion();						//OS 버전
		i.app_verz8 = SystemUtil.getAppVersion2();					//앱버전
		i.log_gbz1 = "";										//로그식별 여부
		i.cy_gbz1 = "C";									//인증구분코드(C: 공동인증서)
		i.tokenz400 = CodeGuardFacade.getToken();				//codeguard 토큰
		i.fillerz256 = "";

		tran.requestData(isError -> {

			if(!isError){
				applyLoginOutput(((E9243.OUTPUT)tran.output).lout);
				// Copied after applyLoginOutput so that the "91200" branch in handleLoginResult
				// compares the fresh fail count with 5.
				certErrorCount = loginFailCount;					//공동인증서 에러회수를 설정
				m_strLoginMessage = tran.getErrorMessage();
				// Forces the result to "99998" even if messagez5 said otherwise. handleLoginResult
				// then takes its generic failure branch with step LOGIN_USER.
				if(tran.getErrorCode().equals("99998")) {
					m_strLoginResult = "99998";
				}
				handleLoginResult();
			}else{
				AppUtil2.showAlert(activity, "알림", tran.getErrorMessage());
			}
		});
	}

	//FIDO 로그인
	public void requestLoginUserFido(){

				// Uses the three fido* fields filled by setFidoLoginInfo, so that method must run
				// first.
				E9262 fidoTran = new E9262();								//Login with FIDO
				E9262.INPUT fidoInput = (E9262.INPUT) fidoTran.input;

				fidoInput.trm_idz64 = fidoDeviceId;									//등록 단말번호
				fidoInput.trm_osz1 = "1";									//단말OS(1.Android, 2.iOS, 3.기타)
				fidoInput.work_datez8 = fidoWorkDate;								//작업일자
				fidoInput.work_seqz8 = fidoWorkSeq;								//작업일련번호
				fidoInput.hostnamez8 = "";									//전문 서버명 (BLANK)
				fidoInput.com_gbz2 = SystemUtil.getConnMediaCode();						//연결매체 코드
				fidoInput.ip_addrz15 = SystemUtil.getPhoneNo();								//ip/전화번호/MAC 정보
				fidoInput.ip_addr2z15 = "";									//ip/전화번호/MAC 정보
				fidoInput.mac_addrz12 = SystemUtil.getMacAddress();						//MAC 주소
				fidoInput.dev_serialz60 = SystemUtil.getDeviceId();					//기기시리얼
				fidoInput.dev_modelz24 = SystemUtil.getDeviceModel();				//기기모델명
				fidoInput.os_verz10 = SystemUtil.getOSVersion();							//OS 버전
				fidoInput.app_verz8 = SystemUtil.getAppVersion2();						//앱버전
				fidoInput.log_gbz1 = "";									//로그식별여부
				fidoInput.cy_gbz1 = "F";									//인증구분코드(F:FIDO)
				fidoInput.tokenz400 = CodeGuardFacade.getToken();			//codeguard 토큰
				fidoInput.fillerz256 = "";										//필러

				fidoTran.requestData(isError -> {
					if(!isError){
						applyLoginOutput(((E9262.OUTPUT)fidoTran.output).lout);
						m_strLoginMessage = fidoTran.getErrorMessage();
						if(fidoTran.getErrorCode().equals("99998")) {
							m_strLoginResult = "99998";
						}
						handleFidoLoginResult();
					}else{
						AppUtil2.showAlert(activity, "알림", fidoTran.getErrorMessage());
					}
				});

	}

	//MobilePin 로그인
	public void requestLoginUserPin(){
		// Sends the same fido* fields, filled here by setPinLoginInfo, with cy_gbz1 "P".
		E9257 pinTran = new E9257();								//Login with MobilePin
		E9257.INPUT pinInput = (E9257.INPUT) pinTran.input;
		
		pinInput.trm_idz64 = fidoDeviceId;									//등록 단말번호
		pinInput.trm_osz1 = "1";									//단말OS(1.Android, 2.iOS, 3.기타)
		pinInput.reg_no_engbz1 = "";								//사업자번호/ 주민번호 구분
		pinInput.hash_cust_r_noz560 = "";
		pinInput.work_datez8 = fidoWorkDate;								//작업일자
		pinInput.work_seqz10 = fidoWorkSeq;								//작업일련번호
		pinInput.hostnamez8 = "";									//전문 서버명 (BLANK)
		pinInput.com_gbz2 = SystemUtil.getConnMediaCode();						//연결매체 코드
		pinInput.ip_addrz15 = SystemUtil.getPhoneNo();								//ip/전화번호/MAC 정보
		pinInput.ip_addr2z15 = "";					//ip/전화번호/MAC 정보
		pinInput.mac_addrz12 = SystemUtil.getMacAddress();					//MAC 주소
		pinInput.dev_serialz60 = SystemUtil.getDeviceId();				//기기시리얼
		pinInput.dev_modelz24 = SystemUtil.getDeviceModel();				//기기모델명
		pinInput.os_verz10 = SystemUtil.getOSVersion();						//OS 버전
		pinInput.app_verz8 = SystemUtil.getAppVersion2();				//앱버전
		pinInput.log_gbz1 = "";								//로그식별여부
		pinInput.cy_gbz1 = "P";									//인증구분코드(P:MobilePin)
		pinInput.tokenz400 = CodeGuardFacade.getToken();				//codeguard 토큰
		pinInput.fillerz256 = "";								//필러

		pinTran.requestData(isError -> {
			if(!isError){
				applyLoginOutput(((E9257.OUTPUT)pinTran.output).lout);
				m_strLoginMessage = pinTran.getErrorMessage();
				if(pinTran.getErrorCode().equals("99998")) {
					m_strLoginResult = "99998";
				}
				handlePinLoginResult();
			}else{
				AppUtil2.showAlert(activity, "알림", pinTran.getErrorMessage());
			}
		});		
	}
	
	//NH 인증 로그인
	public void requestLoginUserNHAuth(){
		String crtcPttnDcd = "";
		String cyGb = "";
		
		// With nhBioYn "Y", the biometric password replaces nhCrtcData, and the pattern and type
		// become "20" and "B". Otherwise they are "10" and "A", and the PIN data from the Bundle
		// is sent. The replacement persists in the field.
		if( nhBioYn.equals("Y") ) {
			nhCrtcData = nhBioUserPwd;
			crtcPttnDcd = "20";
			cyGb = "B";
		}else {
			crtcPttnDcd = "10";
			cyGb = "A";
		}
		
		E9853 nhTran = new E9853();								//Login with NH Authentication
		E9853.INPUT nhInput = (E9853.INPUT) nhTran.input;
		
		nhInput.hostnamez8 = "";								//전문 서버명 (BLANK)
		nhInput.com_gbz2 = SystemUtil.ms_strConnMediaCode;					//연결매체 코드
		nhInput.ip_addrz15 = SystemUtil.ms_strPhoneNo;						//ip/전화번호/MAC 정보
		nhInput.ip_addr2z15 = "";							//ip/전화번호/MAC 정보
		nhInput.mac_addrz12 = SystemUtil.getMacAddress();				//MAC 주소
		nhInput.dev_serialz60 = SystemUtil.getDeviceId();	//기기시리얼
		nhInput.dev_modelz24 = SystemUtil.getDeviceModel();		//기기모델명
		nhInput.os_verz10 = SystemUtil.getOSVersion();				//OS 버전
		nhInput.app_verz8 = SystemUtil.getAppVersion2();				//앱버전
		nhInput.log_gbz1 = "";								//로그식별여부
		nhInput.cy_gbz1 = cyGb;								//인증구분코드(A:인증, B:생체인증)
		nhInput.tokenz400 = CodeGuardFacade.getToken();	//codeguard 토큰
		nhInput.cert_seq_noz12 = nhCertSeqNo;					//인증서 일련번호
		nhInput.msb_vrsn_vlz32 = nhAuthVersion;				//MSB 버전 값
		nhInput.user_idz200 = SystemUtil.getDeviceId();			//고객 식별값
		nhInput.cert_tran_noz20 = nhCertTranNo;				//인증 트랜잭션 식별번호 TranId
		nhInput.lgn_elsg_conz1000 = nhLgnElsgCon;				//로그인확인결과 con데이터
		// The PKCS bytes are sent as a hexadecimal string.
		nhInput.lgn_elsg_dataz6144 = ByteUtils.BytesToHexString(nhPkcs);				//로그인확인결과 PKCS7
		nhInput.crtc_ptrn_dcdz2 = crtcPttnDcd;				//인증요청 패턴 코드 구분
		nhInput.bio_crtc_succ_ynz1 = nhBioYn;				//생체인증성공여부 구분(Y:N)
		nhInput.pin_engbz1 = "E";							//PIN 암호화여부
		nhInput.crtc_data_conz300 = nhCrtcData;				//암호데이터
		nhInput.fillerz256 = "";								//예비	

		nhTran.requestData(isError -> {
			if(!isError){
				applyLoginOutput(((E9853.OUTPUT)nhTran.output).lout);
				m_strLoginMessage = nhTran.getErrorMessage();
				if(nhTran.getErrorCode().equals("99998")) {
					m_strLoginResult = "99998";
				}
				handleNHAuthLoginResult();
			}else{
				AppUtil2.showAlert(activity, "알림", nhTran.getErrorMessage());
			}
		});
	}				

	public void requestLoginUserID() {

		E9223 loginTran = new E9223();							//통합로그인 전문
		E9223.INPUT loginInput = (E9223.INPUT) loginTran.input;
		loginInput.gubunz1 = "";
		loginInput.useridegbz1 = "";
		loginInput.useridz300 = loginId;														//사용자의 아이디(암호화문)
		String encFlag = "";
		if (isPwdEncrypted) {
			encFlag = "E";
		}
		loginInput.id_pwdegbz1 = encFlag;											//사용자의 비밀번호 암호화여부
		loginInput.id_pwdz560 = loginPwd;																//사용자의 아이디 비밀번호(암호화문)
		loginInput.comgbz2 = SystemUtil.getConnMediaCode();										//연결매체
		loginInput.ip_addrz15 = SystemUtil.getPhoneNo();												//ip/전화번호/MAC 정보
		loginInput.ip_addr2z15 = "";																	//ip/전화번호/MAC 정보
		loginInput.mac_addrz12 = SystemUtil.getMacAddress();							//MAC 주소
		loginInput.dev_serialz60 = SystemUtil.getDeviceId();						//기기시리얼
		loginInput.dev_modelz24 = SystemUtil.getDeviceModel();						//기기모델명
		loginInput.os_verz10 = SystemUtil.getOSVersion();									//OS 버전
		loginInput.app_verz8 = SystemUtil.getAppVersion2();								//앱버전
		// A CI login sends "N" and every other ID login sends "Y".
		loginInput.cy_gbz1 = isCiLogin ? "N" : "Y";																//인증구분코드
		loginInput.log_gbz1 = "";																//로그식별 여부
		loginInput.multilogin_gbz1 = "";										//멀티로그인 처리
		loginInput.open_api_gbz1 = "";											//open api 고객 구분
		loginInput.tokenz400 = CodeGuardFacade.getToken();							//codeguard 토큰
		loginInput.fillerz24 = "";

		loginTran.requestData(isError -> {
			if(!isError){
				applyLoginOutput(((E9223.OUTPUT)loginTran.output).lout);
				m_strLoginMessage = loginTran.getErrorMessage();
				if(loginTran.getErrorCode().equals("99998")) {
					m_strLoginResult = "99998";
				}
				handleLoginResult();
			}else{
				AppUtil2.showAlert(activity, "알림", loginTran.getErrorMessage());
			}
		});
	}

	//간편인증
	public void requestLoginUserFinCert() {
		// reUse is true when the autoconn setting reads "N", which is also the default. It then
		// sends "R"; any other setting sends a blank.
		boolean reUse = "N".equals( AppConfig.getString("login.fincert.autoconn", "N") );
        String reUsegb;
		if( reUse ) { reUsegb = "R"; }
		else { reUsegb = ""; }
		
		E9407 tran = new E9407();
		E9407.INPUT Input = (E9407.INPUT) tran.input;

		Input.svceTypez1 = "1";						//서비스구분(1:금융거래,2:PKI등록)
		Input.enCodingz1 = "2";						//인증처리방식( 1:단순허용, 2:PKI암호화 ) 
		Input.reUsegbz1 = reUsegb;					//경로(R: 재사용, 공백: 신규)
		Input.signTypez1 = "1";						//서명방식(1:단말에서 서명, 2:핀테크에서 서명)	
		Input.charSetz10 = "EUC-KR";				//문자셋
		// The length is counted in Java characters of signData.
		Input.signDataLenz4 = String.valueOf( signData.length() );	//서명데이터 길이
		Input.signDataz8192 = signData;				//서명데이터
		Input.orgMsgz2048 = orgMsg;					//원문정보
		Input.tf_gbz1 = "";							//계좌이체 업무구분
		Input.hostnamez8 = "";
		Input.com_gbz2 = SystemUtil.ms_strConnMediaCode;
		Input.ip_addrz15 = SystemUtil.ms_strPhoneNo;
		Input.ip_addr2z15 = "";
		Input.mac_addrz12 = SystemUtil.getMacAddress();
		Input.dev_serialz60 = SystemUtil.getDeviceId();
		Input.dev_modelz24 = SystemUtil.getDeviceModel();
		Input.os_verz10 = SystemUtil.getOSVersion();
		Input.app_verz8 = SystemUtil.getAppVersion2();
		Input.log_gbz1 = "";
		Input.cy_gbz1 = "E";

		tran.requestData(isError -> {
			if(!isError){
				applyLoginOutput(((E9407.OUTPUT)tran.output).lout);
				m_strLoginMessage = tran.getErrorMessage();
				if(tran.getErrorCode().equals("99998")) {
					m_strLoginResult = "99998";
				}
				handleFinCertLoginResult();
			}else{
				AppUtil2.showAlert(activity, "알림", tran.getErrorMessage());
			}
		});
	}

	public void requestLogoutUser() {
		// The user id falls back from the session to the id saved at login and then to the saved
		// user id, and is fitted into 8 characters.
		int bufferSize = 53;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		pb.setAttrUse(true);
		String userId = SessionInfo2.getUserID();						//로그인한 사용자 아이디
		// 아이디가 없으면 세션/저장 아이디 사용
		if (userId.length() == 0) {
			userId = AppConfig.getSessionUserId();				//로그인시 사용자가 사용한 아이디
			if (userId.length() == 0) {
				userId = AppConfig.getSaveUserId();			//저장한 사용자의 아이디
			}
		}
		int userIdLen = 8;
		pb.setStringNE(userId, userIdLen);
		String connMediaCode = SystemUtil.getConnMediaCode();					//연결매체 코드
		int connMediaCodeLen = 2;
		pb.setStringNE(connMediaCode, connMediaCodeLen);
		String serverName = SessionInfo2.getServerName();				//서버명
		int serverNameLen = 8;
		pb.setStringNE(serverName, serverNameLen);
		String phoneNo = SystemUtil.getPhoneNo();								//ip/전화번호/MAC 정보
		int phoneNoLen = 15;
		pb.setStringNE(phoneNo, phoneNoLen);
		int space = 32;
		pb.setBytes((byte) ( space & 0xFF), 15);

		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		tRequest.setTrCode("E9226");
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setReqData(buffer);
		
		// The request id is not kept, so replies to logout match no callback branch. The FDS
		// packet that follows is typed None and carries no threat list.
		NetSession.requestData(tRequest);
		sendFDSPacket(false, FdsTranType.None);
	}

	public void requestMandateList() {
		// Without mandate accounts no request is sent, and the sequence continues directly with
		// afterMandateList.
		if (!SessionInfo2.isHasMandateAcc()) {					//보유한 위임장 계좌가 없는경우에는 전문 호출을 하지 않는다.
			afterMandateList();
			return;
		}
		int bufferSize = 567;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		pb.setAttrUse(true);
		char gubun1 = 'C';
		pb.setByte((byte) ( gubun1 & 0xFF));
		char gubun2 = 'S';
		pb.setByte((byte) ( gubun2 & 0xFF));
		String juminNoEnc = SessionInfo2.getJuminNoEnc();								//사업자및주민등록번호(암호문)
		int juminNoEncLen = 560;
		pb.setStringNE(juminNoEnc, juminNoEncLen);
		// The final byte is '1' in Tx builds and '0' otherwise.
		char txFlag = SystemUtil.isTx() ? '1' : '0';
		pb.setByte((byte) ( txFlag & 0xFF));

		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		tRequest.setTrCode("E3452");
		tRequest.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setReqData(buffer);

		if ((mandateRqId = NetSession.requestData(tRequest)) < 0) {
			afterMandateList();
		}
	}

	public void requestReleaseLimitLogin(String userId, String enCrtcData) {			// 아이디 로그인 제한 해지
		// Fields in order: '1', user id in 13 characters, 69 (the character 'E'), the
		// 300-character data, a space, code "05", five spaces, media code, phone number and MAC
		// address.
		int bufferSize = 362;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		pb.setAttrUse(true);
		char gubun = '1';
		pb.setByte((byte) ( gubun & 0xFF));
		String releaseUserId = userId;
		int userIdLen = 13;
		pb.setStringNE(releaseUserId, userIdLen);
		int encFlag = 69;
		pb.setByte((byte) ( encFlag & 0xFF));
		String crtcData = enCrtcData;
		int crtcDataLen = 300;
		pb.setStringNE(crtcData, crtcDataLen);
		int space = 32;
		pb.setByte((byte) ( space & 0xFF));
		String releaseCode = "05";
		int releaseCodeLen = 2;
		pb.setStringNE(releaseCode, releaseCodeLen);
		int filler = 32;
		pb.setBytes((byte) ( filler & 0xFF), 5);
		String connMediaCode = SystemUtil.getConnMediaCode();					//연결매체 코드
		int connMediaCodeLen = 2;
		pb.setStringNE(connMediaCode, connMediaCodeLen);
		String phoneNo = SystemUtil.getPhoneNo();							//ip/전화번호/MAC 정보
		int phoneNoLen = 15;
		pb.setStringNE(phoneNo, phoneNoLen);
		String macAddress = SystemUtil.getMacAddress();
		int macAddressLen = 12;
		pb.setStringNE(macAddress, macAddressLen);
		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		tRequest.setTrCode("E0940");
		tRequest.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setReqData(buffer);

		if ((releaseRqId = NetSession.requestData(tRequest)) < 0) {
			m_strReleaseIDMessage = "아이디 해제 요청시 오류가 발생했습니다.";
			MessageHelper.sendMessage(handler, 199, LOGIN_STEP_RELEASE_LOCKID, 0);
		}
	}

	public void requestSendAccountList(String accList) {
		// The buffer is sized in bytes of the platform default charset, matching the length
		// written. No request id is kept, so no reply is handled here.
		PacketBuffer4 pb = new PacketBuffer4(accList.getBytes().length);
		String accListData = accList;
		int accListLen = accList.getBytes().length;
		pb.setStringNE(accListData, accListLen);

		byte[] buffer = pb.getBuffer();

		CommandRequest cRequest = new CommandRequest();
		cRequest.setTranDataLink(this);
		cRequest.setCommand((byte)0x54);
		cRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		cRequest.setReqData(buffer);

		NetSession.requestCommand(cRequest);
	}

	public void requestSyncJuminNum() {
		// The three fields fill the 48 bytes exactly: 3 for the code, 13 for the plain number and
		// 32 for the encrypted number.
		PacketBuffer4 pb = new PacketBuffer4(48);
		String syncCode = "002";	// 000 은 데이타 동기화, 001은 사고신고해제 , 002는 고객별 주민번호 변경
		int syncCodeLen = 3;
		pb.setStringNE(syncCode, syncCodeLen);
		String juminNo = SessionInfo2.getJuminNo();
		int juminNoLen = 13;
		pb.setStringNE(juminNo, juminNoLen);
		String juminNoEnc = SessionInfo2.getJuminNoEnc();
		int juminNoEncLen = 32;
		pb.setStringNE(juminNoEnc, juminNoEncLen);

		byte[] buffer = pb.getBuffer();

		CommandRequest cRequest = new CommandRequest();
		cRequest.setTranDataLink(this);
		cRequest.setCommand((byte)0x4E);
		cRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		cRequest.setReqData(buffer);

		NetSession.requestCommand(cRequest);
	}

	public void sendFDSPacket(boolean isAddThreat, FdsTranType tranType) {
		// The user id falls back as in logout. JSON errors are only logged, and the packet is
		// still sent with whatever fields were added.
		if(!fdsEnabled) {
			return;
		}
		String userId = SessionInfo2.getUserID();
		if (userId.isEmpty()) {								//사용자 아이디가 Empty 라면 백업된 이전 아이디를 사용한다.
			userId = AppConfig.getSessionUserId();
			if (userId.isEmpty()) {
				userId = AppConfig.getSaveUserId();
			}
		}

		// JsonObject 생성 부분
		JSONObject json = new JSONObject();
		try {
			json.put("custNo", SessionInfo2.getUserNumber());
			json.putOpt("device", SystemUtil.getJsonObjectDeviceInfo());
		} catch(JSONException ex) {
			AppLogger.w("로그인TranProc", "=== sendFDSPacket JSONException [" + ex.getMessage() + "]");
		} catch(Exception ex) {
			AppLogger.w("로그인TranProc", "=== sendFDSPacket Exception [" + ex.getMessage() + "]");
		}
		// Remote-access info takes precedence. The threat list is added only when there is no
		// remote info and isAddThreat is true.
		JSONObject remoteInfo = RemoteThreatInfo.getRemoteInfoJSONObject();
		List<JSONObject> threatInfoList = RemoteThreatInfo.getThreatInfoList();
		if(remoteInfo != null) {
			try {
				json.putOpt("remote", remoteInfo);
			} catch(JSONException ex) {
				AppLogger.w("로그인TranProc", "=== sendFDSPacket JSONException [" + ex.getMessage() + "]");
			} catch(Exception ex) {
				AppLogger.w("로그인TranProc", "=== sendFDSPacket Exception [" + ex.getMessage() + "]");
			}
		} else {
			if(threatInfoList != null && !threatInfoList.isEmpty() && isAddThreat) {
				try {
					json.putOpt("threat", new JSONArray(threatInfoList));
				} catch(JSONException ex) {
					AppLogger.w("로그인TranProc", "=== sendFDSPacket JSONException [" + ex.getMessage() + "]");
				} catch(Exception ex) {
					AppLogger.w("로그인TranProc", "=== sendFDSPacket Exception [" + ex.getMessage() + "]");
				}
			}
		}

		String jsonString = json.toString();

		int bufferSize = 4211;
		PacketBuffer4 pb = new PacketBuffer4(bufferSize);
		pb.setAttrUse(false);
		String loginUserId = userId;							//로그인한 사용자 아이디
		int userIdLen = 8;
		pb.setStringNE(loginUserId, userIdLen);
		String connMediaCode = SystemUtil.getConnMediaCode();					//연결매체 코드
		int connMediaCodeLen = 2;
		pb.setStringNE(connMediaCode, connMediaCodeLen);
		String phoneNo = SystemUtil.getPhoneNo();							//ip/전화번호/MAC 정보
		int phoneNoLen = 15;
		pb.setStringNE(phoneNo, phoneNoLen);
		int space = 32;
		pb.setBytes((byte) ( space & 0xFF), 15);
		String macAddress = SystemUtil.getMacAddress();						//MAC 주소
		int macAddressLen = 12;
		pb.setStringNE(macAddress, macAddressLen);
		String deviceId = SystemUtil.getDeviceId();				//기기시리얼
		int deviceIdLen = 60;
		pb.setStringNE(deviceId, deviceIdLen);
		String loginResult = m_strLoginResult;										//로그인결과 코드값
		int loginResultLen = 5;
		pb.setStringNE(loginResult, loginResultLen);
		String certLoginDate = SessionInfo2.getCertLoginDate();							//인증서 사용일자
		int certLoginDateLen = 8;
		pb.setStringNE(certLoginDate, certLoginDateLen);
		String certLoginTime = SessionInfo2.getCertLoginTime();							//인증서 사용시간
		int certLoginTimeLen = 10;
		pb.setStringNE(certLoginTime, certLoginTimeLen);
		String orderMediaCode = SystemUtil.getOrderMediaCode();									//주문매체 코드
		int orderMediaCodeLen = 2;
		pb.setStringNE(orderMediaCode, orderMediaCodeLen);
		// Logout passes false and is sent as None. A CI login is sent as SiseOnly whatever
		// tranType says.
		if (isAddThreat) {
			if (isCiLogin) {
				pb.setStringNE(FdsTranType.SiseOnly.getCode(), 2);	//전문종류
			} else {
				pb.setStringNE(tranType.getCode(), 2);	//전문종류
			}
		} else {
			pb.setStringNE(FdsTranType.None.getCode(), 2);	//전문종류
		}
		pb.setStringNE("02", 2);	//보안미디어 접속번호(코드)
		// The JSON text fills the last 4069-character field of the packet.
		pb.setStringNE(jsonString, 4069);

		byte[] buffer = pb.getBuffer();

		TranRequest tRequest = new TranRequest();
		tRequest.setTranDataLink(this);
		tRequest.setTrCode("E9881");
		tRequest.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
		tRequest.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
		tRequest.setReqData(buffer);
		NetSession.requestData(tRequest);
	}
	public void setCertLoginInfo(boolean isBank, String dn, String serial, String pwd) {
		// Marks the attempt as a certificate login and clears the other per-attempt fields.
		// loginFailCount and certErrorCount are left as they were.
		this.isTransfer = isBank;
		certDn = dn;	//DN
		certSerial = serial;	//serial
		certPwd = pwd;	//password
		
		isCiLogin = false;
		accountCount = 0;
		m_strLoginResult = "";
		m_strLoginMessage = "";
		certStatus = 0;
		isGuest = false;
		isCertError = false;
		isCertUsed = false;
		isCertLogin = true;
	}

	//FIDO
	public void setFidoLoginInfo(Bundle _b){
		// A missing Bundle key yields null here.
		fidoDeviceId = _b.getString("FIDO_DEVICEID");				//등록 단말번호
		fidoWorkDate = _b.getString("FIDO_WORKDATE");				//작업일자
		fidoWorkSeq = _b.getString("FIDO_WORKSEQ");					//작업일련번호

		isCiLogin = false;
		accountCount = 0;
		m_strLoginResult = "";
		m_strLoginMessage = "";
		certStatus = 0;
		isGuest = false;
		isCertError = false;
		isCertUsed = false;
	}
	
	//PIN
	public void setPinLoginInfo(Bundle _b){
		// Fills the fido* fields from the PIN_ keys, because requestLoginUserPin reuses them.
		fidoDeviceId = _b.getString("PIN_DEVICEID");				//등록 단말번호
		fidoWorkDate = _b.getString("PIN_WORKDATE");				//작업일자
		fidoWorkSeq = _b.getString("PIN_WORKSEQ");					//작업일련번호

		isCiLogin = false;
		accountCount = 0;
		m_strLoginResult = "";
		m_strLoginMessage = "";
		certStatus = 0;
		isGuest = false;
		isCertError = false;
		isCertUsed = false;
	}
	
	//NH인증
	public void setNHAuthLoginInfo(Bundle _b){

		nhAuthVersion = _b.getString("NHAUTH_VERSION");					//MSB 버전
		nhCertSeqNo = _b.getString("NHAUTH_CERTSEQNO");					//인증서일련번호
		nhLgnElsgCon = _b.getString("NHAUTH_LGN_ELSG_CONZ");					//로그인확인결과 con데이터
		nhPkcs = _b.getByteArray("NHAUTH_PKCS");					//로그인확인결과 PKCS7데이터
		nhCertTranNo = _b.getString("NHAUTH_CERT_TRAN_NOZ");			//인증 트랜잭션 식별번호 TranId
		nhCrtcData = _b.getString("NHAUTH_PIN_USERPWD");				//사용자비밀번호
		nhBioUserPwd = _b.getString("NHAUTH_BIO_USERPWD");					//생체인증시에 사용되는 가상사용자비밀번호
		// nhBioYn comes from the Bundle, so a missing key leaves it null rather than "N".
		nhBioYn = _b.getString("NHAUTH_CERTBIOYN");						//생체인증여부
		
		isCiLogin = false;
		accountCount = 0;
		m_strLoginResult = "";
		m_strLoginMessage = "";
		certStatus = 0;
		isGuest = false;
		isCertError = false;
		isCertUsed = false;
	}

	// 간편인증 서명 로그인
	public void setFinCertInfo(final String signData, final String orgMsg) {
		// Clears the same per-attempt fields as the other set*Info methods, then keeps the
		// signature and original message for E9407.
		isCiLogin = false;
		accountCount = 0;
		m_strLoginResult = "";
		m_strLoginMessage = "";
		certStatus = 0;
		isGuest = false;
		isCertError = false;
		isCertUsed = false;

		//간편인증
		this.signData = signData;
		this.orgMsg = orgMsg;
	}

	public void setLoginInfo(boolean isPinLogin, String userId, String userID, boolean isEncrypt, String loginPwd, String certPwd, boolean isCiLogin) {
		// Only the userID argument is stored, and it becomes the id sent by E9223 and E9299.
		this.loginId = userID;
		this.isPwdEncrypted = isEncrypt;				//아이디 비밀번호의 암호화 여부
		this.loginPwd = loginPwd;						//아이디 비밀번호
		this.certPwd = certPwd;							//공동/금공 인증서 비밀번호(로그인 성공시 저장용)

		this.isCiLogin = isCiLogin;

		accountCount = 0;
		m_strLoginResult = "";
		m_strLoginMessage = "";
		certStatus = 0;
		isGuest = false;
		// Clearing isCertLogin makes "91200" and "92402" report as ID-login errors.
		isCertLogin = false;
		isCertError = false;
		isCertUsed = false;
	}
	
	public void setSignedDataBuffer(byte[] signData) {
		// Stores the caller's array as-is. setSignedDataLength must also be called, because the
		// packet's length prefix comes from signedDataLength.
		signedData = signData;
	}
	public void setSignedDataLength(int datalen) {
		signedDataLength = datalen;
	}
}

/*
 * Runs one PIN or mobile-OTP operation as a short-lived activity. onCreate reads the process type,
 * password, user number and auth data from the launching intent, then initializes the auth library
 * and starts the matching flow. Each flow sends a request through MotpPinClient, which is given
 * this activity. Messages that arrive through sendMessage are handled by messageHandler: each step
 * reads the server bundle, passes it to the auth library and issues the next request. Fields set
 * in onCreate or in earlier steps (userKey, fidoHash, encryptedUserNo, authData, processType,
 * userChecked) are read by later steps. Flows end in a finish method that dismisses the progress
 * dialog, sets a result bundle and closes the activity.
 */
package com.cyvera.corelib.security.pin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AuthClientApi;
import com.norsania.mi.ocr.AuthLibraryFactory;
import com.norsania.mi.ocr.ErrorCode;
import com.norsania.mi.ocr.FidoHashHelper;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.MessageHelper;
import com.norsania.mi.ocr.MotpPinClient;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.PinMotpConstants;
import com.norsania.mi.ocr.ProgressDialogHelper;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SecureChannel;
import com.norsania.mi.ocr.SessionResult;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.baseintrf.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class PinActivity.<br>
 * <br>
 * 간편인증번호 이외에도 MOTP(모바일OTP)를 컨트롤 하도록 함.
 */
public class PinActivity extends BaseActivity
{	
	/** 간편인증번호 클라이언트 라이브러리 */
	private AuthClientApi authLibrary = null;			
	
	/** 간편인증번호/모바일OTP 서버 요청 객체. */
	private MotpPinClient pinRequester = null;		
	
	/** 요청 타입. */
	private int processType = 0;				
	
	/** 사용자키(디바이스). */
	private String userKey = "";	
	
	/** 단말명. */
	private String deviceNick = "";		
	
	/** 암호화된 사용자번호. */
	private String encryptedUserNo = "";
	
	/** fido해시로 변환한 사용자번호. */
	private String fidoHash = "";	
	
	/** 사용자 패스워드. */
	private String userPwd = "";		
	
	/** 간편인증번호 인증에서 사용할 인증원문. */
	private String authData = "";
	
	/** 해지할 디바이스(사용자키). */
	private String oldDevice = "";		
	
	/** 모바일OTP일련번호. */
	private String motpSerial = "";
	
	/** userCheck 유무. */
	private boolean userChecked = false;

	/** The progress dialog. */
	private ProgressDialogHelper progressDialog = null;

	/** 
	 * 메시지 핸들러
	 */
	private final Handler messageHandler = new Handler() {
		// msg.what selects the step. The bundle in msg.obj carries PIN_NHSVRCODE, PIN_NHSVRMSG and
		// PIN_CMSSIGN, plus keys specific to some steps. In most cases a null bundle makes the
		// step do nothing, so no further request is sent and no result is set.
		@Override
		public void handleMessage(Message msg) 
		{
			// The cast runs before the switch, so obj must be a Bundle or null even for codes 623
			// and 630, which never read it.
			Bundle bunder = (Bundle) msg.obj;
			switch (msg.what) 
			{
				// Registration step after the client challenge: the server's signed data is
				// combined with fidoHash and deviceNick from onCreate. The user key the library
				// then reports is stored, because 613 later reports it with requestPinReg2NH.
				case	611 :		// 간편인증번호 등록(request Registration)
					if(bunder == null) break;
					String pinVRCode_3 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_3 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_3 = bunder.getString("PIN_CMSSIGN");
					
					// A server code of 99999 is the failure signal in every case. The finish code
					// is taken from statusCode in the JSON of PIN_CMSSIGN, and an unparsable value
					// gives "", which finishWithFailure turns into 9999.
					if(pinVRCode_3.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_3);
						finishWithFailure(pinRtnCode, pinVRMsg_3);
						break;
					}
					
					String serverChallenge_3 = authLibrary.requestRegistration(10, fidoHash, deviceNick, cmsSign_3);
					// Both an empty challenge and any library error abort; the library error code
					// is appended in brackets so the caller can see which step failed.
					if(serverChallenge_3.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
						finishWithFailure("", "간편인증번호 등록(requestRegistration)에 실패하였습니다. [" + authLibrary.getError() +"]");
						break;
					}
					userKey = authLibrary.getUserKey();
					pinRequester.requestPinRegReady2(userKey, userPwd, serverChallenge_3);
					break;
				case	612 :		// 간편인증번호 등록(response Registration)
					if(bunder == null) break;
					String pinVRCode_4 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_4 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_4 = bunder.getString("PIN_CMSSIGN");
					String hashPwd_4 = bunder.getString("PIN_HASHPWD");
					
					if(pinVRCode_4.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_4);
						finishWithFailure(pinRtnCode, pinVRMsg_4);
						break;
					}

					// The library answers the server data using the hashed password returned by
					// the server in PIN_HASHPWD, not userPwd directly.
					String fidoSign_4 = authLibrary.responseRegistration(cmsSign_4, hashPwd_4);
					if(fidoSign_4.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
						finishWithFailure("", "간편인증번호 등록(responseRegistration)에 실패하였습니다. [" + authLibrary.getError() +"]");
						break;	
					}						
					pinRequester.requestPinReg(fidoSign_4);
					break;
				case	613 : 		// 간편인증번호 등록(result Registraion)
					if(bunder == null) break;
					String pinVRCode_5 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_5 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_5 = bunder.getString("PIN_CMSSIGN");
					
					if(pinVRCode_5.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_5);
						finishWithFailure(pinRtnCode, pinVRMsg_5);
						break;
					}
					
					// resultRegistration reports success as a boolean instead of a returned
					// string, so only the error code can be shown on failure.
					if(authLibrary.resultRegistration(cmsSign_5) == false) {
						finishWithFailure("", "간편인증번호 등록(resultRegistration)에 실패하였습니다. [" + authLibrary.getError() +"]");
						break;
					}
					// After a new registration the flag is reset to "0". Case 623 only skips the
					// secret key exchange when the flag is "1", so the next authentication goes
					// through the full exchange.
					LinkData.setData("NOLOGIN_PIN_AUTH_COMPLETE", "0");
					// The first argument is true here for registration and false in 616 for
					// deregistration; case 614 finishes both.
					pinRequester.requestPinReg2NH(true, encryptedUserNo, userKey);
					break;
				// Shared last step of registration and deregistration. processType 10 or 21
				// reports registration, and any other type reports deregistration. On 99999 the
				// raw PIN_CMSSIGN is passed as the code without parseStatusCode.
				case	614 :
					if(bunder == null) break;
					String pinVRCode_6 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_6 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_6 = bunder.getString("PIN_CMSSIGN");					
					
					if(pinVRCode_6.equals("99999")) {
						finishWithFailure(cmsSign_6, pinVRMsg_6);
						break;
					} else if(processType == 10 || processType == 21) {
						finishWithSuccess("간편인증번호 등록에 성공하였습니다.", "");
					} else {
						finishWithSuccess("간편인증번호가 정상적으로 해지 되었습니다.", "");
					}
					break;
				// Deregistration reply: here PIN_CMSSIGN is a plain result token rather than JSON,
				// compared as "000000", NODATA or SERROR.
				case	616 :
					if(bunder == null) break;
					String pinVRCode_7 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_7 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_7 = bunder.getString("PIN_CMSSIGN");
					
					if(pinVRCode_7.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_7);
						finishWithFailure(pinRtnCode, pinVRMsg_7);
						break;
					}
					
					if(cmsSign_7.equals("000000"))	{
						LinkData.setData("NOLOGIN_PIN_AUTH_COMPLETE", "0");
						// The local registration is removed only when the device being removed is
						// this device. unregisterDevice defaults oldDevice to userKey, so without
						// PIN_OLDDEV the comparison is always true. The comparison ignores case.
						if(userKey != null && oldDevice.equalsIgnoreCase(userKey)) {				
							authLibrary.deregDevice(10, oldDevice);
						}
						pinRequester.requestPinReg2NH(false, encryptedUserNo, oldDevice);
						
					} else if(cmsSign_7.equalsIgnoreCase("NODATA")) {
						finishWithFailure("", "해지할 간편인증번호가 없습니다.");
					} else if(cmsSign_7.equalsIgnoreCase("SERROR")) {
						finishWithFailure("", "시스템오류로 간편인증번호 해지에 실패하였습니다.");
					} 
					break;
				// Authentication step: authData from the intent is signed together with the server
				// data and hashed password.
				case	617 :		// 간편인증번호 인증(request FullSignature)
					if(bunder == null) break;
					String pinVRCode_10 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_10 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_10 = bunder.getString("PIN_CMSSIGN");
					String hashPwd_10 = bunder.getString("PIN_HASHPWD");
					
					if(pinVRCode_10.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_10);
						finishWithFailure(pinRtnCode, pinVRMsg_10);
						break;
					}
					
					// getBytes uses the platform default charset, so authData must be encoded the
					// same way here and in case 618's compSignature call.
					String fidoSign_10 = authLibrary.responseFullSignature(cmsSign_10, authData.getBytes(), hashPwd_10);
					if(fidoSign_10.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
						finishWithFailure("", "간편인증번호 인증(responseFullSignature)에 실패하였습니다. [" + authLibrary.getError() +"]");
						break;	
					}
					pinRequester.requestPinAuth(fidoSign_10);
					break;
				case	618 :		// 간편인증번호 인증(result FullSignature)
					if(bunder == null) break;
					String pinVRCode_11 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_11 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_11 = bunder.getString("PIN_CMSSIGN");
					
					if(pinVRCode_11.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_11);
						finishWithFailure(pinRtnCode, pinVRMsg_11);
						break;
					}
					
					// A false result ends the flow with the library error code, before any flag or
					// signature data is written.
					if(authLibrary.resultFullSignature(cmsSign_11) == false) {
						finishWithFailure("", "간편인증번호 인증(resultFullSignature)에 실패하였습니다. [" + authLibrary.getError() + "]");
						break;
					}
					// userChecked is set only by requestUserCheck. Marking the flag "1" lets a
					// later 623 go straight to requestPinAuth without a new secret key request.
					if(userChecked) {
						LinkData.setData("NOLOGIN_PIN_AUTH_COMPLETE", "1");
					}
					String resultSign_11 = "";
					// Type 16 stores a compact signature of authData in LinkData and returns an
					// empty sign. Type 12 returns the CMS sign data as PIN_CMSSIGN. Other types
					// return "".
					if(processType == 16) {
						byte[] signdata_11 = authLibrary.compSignature(authData.getBytes());
						if(signdata_11 != null) {
							// Base64.DEFAULT inserts line breaks, and the stored length is of the
							// raw bytes. For 256 bytes the length is "256", while the encoded text
							// is 344 characters plus newlines.
							LinkData.setData("CERT_REG_SIMPLE_SIGNDATA", Base64.encodeToString(signdata_11, Base64.DEFAULT));
							LinkData.setData("CERT_SIMPLE_SIGNDATA_LEN", String.valueOf(signdata_11.length));
						}
					} else if(processType == 12) {
						resultSign_11 = authLibrary.getCMSSignData();
					}
					finishWithSuccess("간편인증번호 인증에 성공하였습니다.", resultSign_11);
					break;
				// Session step: the certificate expiry is saved first, then the secret key
				// response is passed to the library before a session is requested from it.
				case	619:		// 간편로그인(request Session)
					if(bunder == null) break;
					String pinVRCode_12 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_12 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_12 = bunder.getString("PIN_CMSSIGN");
					String hashPwd_12 = bunder.getString("PIN_HASHPWD");
					
					if(pinVRCode_12.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_12);
						finishWithFailure(pinRtnCode, pinVRMsg_12);
						break;
					}
					
					// The key begins with '&' as written. If the JSON cannot be parsed,
					// parseCertExpDate stores "".
					LinkData.setData("&PIN_EXPIRE_DATE", parseCertExpDate(cmsSign_12));
					authLibrary.responseSecretKey(cmsSign_12, hashPwd_12);
					
					String sessionReq_12 = authLibrary.requestSession(10);
					if(sessionReq_12 == null || sessionReq_12.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
						finishWithFailure("", "간편인증번호 인증(request Session)에 실패하였습니다. [" + authLibrary.getError() +"]");
						break;	
					}
					pinRequester.requestPinLoginReady1(sessionReq_12);
					break;
					
				// The dialog becomes cancelable before the bundle check. This matters for login
				// (type 14), whose dialog requestPinLogin creates as non-cancelable.
				case	620 :		// 간편로그인(response Session)
					if(progressDialog != null) {
						progressDialog.setCancelable(true);
					}
					if(bunder == null) break;
					String pinVRCode_13 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_13 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_13 = bunder.getString("PIN_CMSSIGN");
					
					if(pinVRCode_13.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_13);
						finishWithFailure(pinRtnCode, pinVRMsg_13);
						break;
					}
			
					String sessionRes_13 = authLibrary.responseSession(cmsSign_13);
					if(sessionRes_13 == null || sessionRes_13.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
						finishWithFailure("", "간편인증번호 인증(response Session)에 실패하였습니다. [" + authLibrary.getError() + "]");
						break;	
					}
					pinRequester.requestPinLoginReady2(sessionRes_13);
					break;
					
				// A session result without a user key fails, with wording that depends on whether
				// this is login (type 14) or authentication.
				case	621 :		// 간편로그인(result Session)
					if(bunder == null) break;
					String pinVRCode_14 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_14 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_14 = bunder.getString("PIN_CMSSIGN");
					
					if(pinVRCode_14.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_14);
						finishWithFailure(pinRtnCode, pinVRMsg_14);
						break;
					}
			
					SessionResult result_14 = authLibrary.resultSession(cmsSign_14);
					if(result_14 == null || result_14.getUserKey() == null) {
						if(processType == 14) {
							finishWithFailure("", "간편인증번호 로그인(resultSession)에 실패하였습니다. [" + authLibrary.getError() + "]");
						} else {
							finishWithFailure("", "간편인증번호 인증(resultSession)에 실패하였습니다. [" + authLibrary.getError() + "]");
						}
						break;
					}

					// Login ends here with the session ID as the seq token. Every other type uses
					// the session only as a precursor and continues into the full-signature
					// authentication of requestPinAuth.
					if(processType == 14) {
						finishWithSeqToken(result_14.getSessionID());
					} else {
						requestPinAuth();
					}
					break;
				// Login secret key step: the server's work date and sequence are joined into one
				// string. For example, "12345678" and "9" become "123456789".
				case	622:		// 간편로그인(request SecretKey)
					if(bunder == null) break;
					String pinVRCode_15 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_15 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_15 = bunder.getString("PIN_CMSSIGN");
					String workDate_15 = bunder.getString("PIN_WORKDATE");
					String workSeq_15 = bunder.getString("PIN_WORKSEQ");
					
					// Unlike most cases, the raw PIN_CMSSIGN is used as the failure code here.
					if(pinVRCode_15.equals("99999")) {
						finishWithFailure(cmsSign_15, pinVRMsg_15);
						break;
					}
			
					String skeyReq_15 = authLibrary.requestSecretKey(10, workDate_15 + workSeq_15);
					if(skeyReq_15.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
						finishWithFailure("", "간편인증번호 로그인(requestSecretKey)에 실패하였습니다. [" + authLibrary.getError() + "]");
						break;	
					}
					pinRequester.requestPinSecretKey(userKey, userPwd, skeyReq_15);
					break;
				// This step reads arg1 instead of the bundle: 1 continues, and any other value
				// fails as a device not registered to the user.
				case	623 :		// 간편로그인(result SecretKey)
					if(msg.arg1 == 1) {
						String userCheck_16 = LinkData.getData("NOLOGIN_PIN_AUTH_COMPLETE");
						// A "1" flag, set by 618 after a user check, skips the secret key exchange
						// and starts authentication directly.
						if(userCheck_16 != null && userCheck_16.equals("1")) {
							requestPinAuth();
							break;
						}
						
						// The request input is empty here, unlike 622, which passes the work date
						// and sequence.
						String skeyReq2_16 = authLibrary.requestSecretKey(10, "");
						if(skeyReq2_16.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
							finishWithFailure("", "간편인증번호 인증(requestSecretKey)에 실패하였습니다. [" + authLibrary.getError() +"]");
							break;
						}				
						pinRequester.requestPinSecretKey(userKey, userPwd, skeyReq2_16);
					} else {
						finishWithFailure("", "인증을 요청한 사용자에게 등록된 단말이 아닙니다.");
					}
					break;
				
				// Codes 624 and 625 always fail. Both branches make the same call, with the code
				// taken from the statusCode of PIN_CMSSIGN.
				case	624:		// 응답의 상태코드로 실패 처리
					if(bunder == null) break;
					String pinVRCode_24 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_24 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_24 = bunder.getString("PIN_CMSSIGN");
					
					if(pinVRCode_24.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_24);
						finishWithFailure(pinRtnCode, pinVRMsg_24);
						break;
					}
					
					String pinRtnCode2 = parseStatusCode(cmsSign_24);
					finishWithFailure(pinRtnCode2, pinVRMsg_24);
					break;
				case	625:		// 응답의 상태코드로 실패 처리
					if(bunder == null) break;
					String pinVRCode_25 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_25 = bunder.getString("PIN_NHSVRMSG");
					String cmsSign_25 = bunder.getString("PIN_CMSSIGN");
					
					if(pinVRCode_25.equals("99999")) {
						String pinRtnCode = parseStatusCode(cmsSign_25);
						finishWithFailure(pinRtnCode, pinVRMsg_25);
						break;
					}
					
					String pinRtnCode25 = parseStatusCode(cmsSign_25);
					finishWithFailure(pinRtnCode25, pinVRMsg_25);
					break;
					
				// MOTP check reply: uses finishWithError, so the code is prefixed to the message
				// and PIN_CMSSIGN is returned even on failure. Success needs MOTP_ERRCODE "00000".
				case	626 :		// 모바일OTP 인증(result motpCheck)
					if(bunder == null) break;
					String pinVRCode_20 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_20 = bunder.getString("PIN_NHSVRMSG");
					String motpResult_20 = bunder.getString("MOTP_ERRCODE");
					String cmsSign_20 = bunder.getString("PIN_CMSSIGN");					
					
					if(pinVRCode_20.equals("99999")) {
						finishWithError(motpResult_20, pinVRMsg_20, cmsSign_20);
						break;
					}
			
					if(motpResult_20.equals("00000") == false) {
						finishWithError(motpResult_20, "모바일OTP 인증에 실패하였습니다.", cmsSign_20);
						break;
					}
					
					finishWithSuccess("모바일OTP 확인 완료.", cmsSign_20);
					break;
				// OTP number step: the server time from PIN_CMSSIGN is used only when MOTP_ERRCODE
				// is "00000". Otherwise getMotpNumber receives an empty time.
				case	627 :		// 모바일 OTP 번호 발급(result motpPwd)
					if(bunder == null) break;
					String pinVRCode_21 = bunder.getString("PIN_NHSVRCODE");
					String pinVRMsg_21 = bunder.getString("PIN_NHSVRMSG");
					String motpResult_21 = bunder.getString("MOTP_ERRCODE");
					String cmsSign_21 = bunder.getString("PIN_CMSSIGN");					
					
					if(pinVRCode_21.equals("99999")) {
						finishWithError(motpResult_21, pinVRMsg_21, "");
						break;
					}
			
					String	motpPwd_21 = null;
			
					if(motpResult_21.equals("00000")) {
						String time_21 = authLibrary.getGMTTime(cmsSign_21);
						motpPwd_21 = PinMotpConstants.getMotpNumber(ResizeUtil.getMainActivity(), time_21);
					} else {
						motpPwd_21 = PinMotpConstants.getMotpNumber(ResizeUtil.getMainActivity(), "");
					}
					
					// Type 18 checks the generated number right away against the serial stored by
					// checkMotpTerminal, with isCallBack false. Other types, such as 20, return
					// the number as PIN_CMSSIGN.
					if (processType == 18) {
						requestMotpCheck(motpSerial, motpPwd_21, false);
					} else {
						finishWithSuccess("모바일OTP 번호 생성 완료", motpPwd_21);
					}
					break;
				// Communication failure; no bundle is read.
				case	630 :
					finishWithFailure("", "서버와 통신중에 오류가 발생했습니다.");
					break;
				default :
					break;
			}
		}	
	};
	
	/**
	 * Parses the cert exp date.
	 *
	 * @param data the data
	 * @return the string
	 */
	private String parseCertExpDate(String data) 
	{
		// PIN_CMSSIGN is JSON whose uafRequest field is itself a JSON string. For
		// {"uafRequest":"{\"RCertExpDate\":\"X\"}"} the result is "X". Bad JSON or a missing key
		// returns "".
		String certData = null;

		try {
			JSONObject jObj = new JSONObject(data);
			String uafRequest = jObj.getString("uafRequest");
			JSONObject jObj2 = new JSONObject(uafRequest);
			certData = jObj2.getString("RCertExpDate");
		} catch (JSONException e) {
			e.printStackTrace(); 
			return "";
		}
		
		return certData;
	}
	
	/**
	 * Parses the status code.
	 *
	 * @param cmsSign the cms sign
	 * @return the string
	 */
	private String parseStatusCode(String cmsSign) {
		// Returns statusCode from the JSON, or "" when parsing fails or the key is absent.
		String rtnCode = "";
		try {
			JSONObject jObj = new JSONObject(cmsSign);
			rtnCode = jObj.getString("statusCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rtnCode;
	}
	
	/**
	 * Dismiss progress.
	 */
	private void dismissProgress()
	{
		// The field is cleared after dismissing, so later calls from the finish methods, onCancel
		// or onDestroy do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Sets the activity result error.<br>
	 * <br>
	 * 메시지와 코드를 결과 메시지와 코드로 보냄.
	 *
	 * @param code the code
	 * @param message the message
	 * @param cmsSign the cms sign
	 */
	private void finishWithError(String code, String message, String cmsSign)
	{
		// Unlike finishWithFailure, the message is prefixed with the final code and PIN_CMSSIGN is
		// included. With code "" and message "M", PIN_ERRCODE is "9999" and PIN_ERRMSG is "[9999]
		// M".
		dismissProgress();
		
		Bundle resultData = new Bundle();
		Intent intent = new Intent();
		
		String amsg = "";
		// Both an empty code and 99999 map to 9999, so callers never see the server's five-digit
		// failure value here.
		if(code.isEmpty() || code.equals("99999"))
			code = "9999";
		amsg = String.format("[%s] %s", code, message);

		resultData.putString("PIN_ERRCODE", code);
		resultData.putString("PIN_ERRMSG", amsg);
		resultData.putString("PIN_CMSSIGN", cmsSign);
		intent.putExtras(resultData);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * Finish with failure.<br>
	 * <br>
	 * 실패시 Activity에 메시지 보냄.
	 *
	 * @param code the code
	 * @param message the message
	 */
	private void finishWithFailure(String code, String message)
	{
		// Failure results carry only PIN_ERRCODE and PIN_ERRMSG, with no PIN_CMSSIGN, and use
		// RESULT_CANCELED like cancellation does.
		dismissProgress();
		
		Bundle resultData = new Bundle();
		Intent intent = new Intent();

		if(code.isEmpty() || code.equals("99999"))
			code = "9999";
		resultData.putString("PIN_ERRCODE", code);
		resultData.putString("PIN_ERRMSG", message);
		intent.putExtras(resultData);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * Finish with success.<br>
	 * <br>
	 * 성공시 Activity에 메시지 보냄.
	 *
	 * @param message the message
	 * @param sign the sign
	 */
	private void finishWithSuccess(String message, String sign)
	{
		// Success always uses code "0000". A null sign becomes "", so the caller always gets a
		// PIN_CMSSIGN string.
		dismissProgress();
		
		Bundle resultData = new Bundle();
		Intent intent = new Intent();
		
		if(sign == null) {
			sign = "";
		}
		resultData.putString("PIN_ERRCODE", "0000");
		resultData.putString("PIN_ERRMSG", message);
		resultData.putString("PIN_CMSSIGN", sign);
		intent.putExtras(resultData);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 인증토큰 분리. seqToken 을 workDate와 workSeq로 분리함.
	 *
	 * @param seqToken the seq token
	 */
	private void finishWithSeqToken(String seqToken)
	{
		// The token needs at least 9 characters so that workSeq is not empty: the first 8 become
		// workDate and the rest workSeq. For "ABCDEFGH12" that gives "ABCDEFGH" and "12".
		dismissProgress();
		
		if (seqToken == null || seqToken.length() < 9) {
			finishWithFailure("", "간편인증번호 로그인에 실패하였습니다. [seqtoken is not found]");
			return;
		}
		
		Bundle resultData = new Bundle();
		Intent intent = new Intent();
		
		String workDate = seqToken.substring(0, 8);
		String workSeq = seqToken.substring(8);
		
		resultData.putString("PIN_WORKDATE", workDate);
		resultData.putString("PIN_WORKSEQ", workSeq);
		resultData.putString("PIN_DEVICEID", userKey);
		
		// The library's client public key is saved as single-line Base64 (NO_WRAP), unlike the
		// wrapped encoding used in 618.
		AppConfig.setString("login.pin.pubkey", Base64.encodeToString(authLibrary.getCPubkey(), Base64.NO_WRAP));
		
		intent.putExtras(resultData);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Shows the progress.
	 *
	 * @param message the message
	 * @param isCancelable the is cancelable
	 */
	private void showProgress(String message, boolean isCancelable)
	{
		// Any existing dialog is closed first, so at most one progress dialog belongs to the
		// activity. The cancel listener set below is attached to each new dialog.
		if (progressDialog != null) {
			dismissProgress();
		}
		
		progressDialog = ProgressDialogHelper.MakeWaitProgressDialog(PinActivity.this, message, true, isCancelable);
		
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// Cancelling finishes the activity, and the message depends on the flow: 14 is
				// login, 17 to 20 are MOTP, and everything else is PIN.
				if (progressDialog != null)
					dismissProgress();
				
				progressDialog = null;
				if (processType == 14) {
					finishWithFailure("", "간편인증번호 로그인이 취소되었습니다.");
				} else if (processType >= 17 && processType <= 20) {
					finishWithFailure("", "모바일OTP 진행이 취소되었습니다.");
				} else {
					finishWithFailure("", "간편인증번호 진행이 취소되었습니다.");
				}
			}
		});
		MessageHelper.sendMessage(progressDialog.getHandler(), 9001);
	}
	
	/**
	 * 모바일OTP 신규 등록 불가능
	 */
	private void notifyMotpUnavailable() {
		// Type 17 ends at once without any server request.
		finishWithFailure("", "모바일OTP 신규 등록이 불가능합니다.");
	}
	
	/**
	 * 모바일OTP 단말 체크.
	 */
	private void checkMotpTerminal(String motpSerial) {
		// The parameter shadows the field. The serial stored on the device is kept in the field
		// for 627 and must equal the serial from the intent, ignoring case.
		showProgress("모바일OTP 단말 확인중...", true);
		
		this.motpSerial = PinMotpConstants.getMotpSerialNum(ResizeUtil.getMainActivity());
		if(this.motpSerial == null || this.motpSerial.isEmpty()) {
			finishWithFailure("", "모바일OTP 단말이 아닙니다.");
			return;
		}
		
		if (!motpSerial.equalsIgnoreCase(this.motpSerial)) {
			finishWithFailure("", "등록된 모바일OTP 단말이 아닙니다.");
			return;
		}
		
		pinRequester.requestMotpTime();
	}
	
	/**
	 * The check is sent with encryptedUserNo from onCreate. isCallBack is true only for type 19
	 * when the number is longer than 8 characters.
	 */
	private void requestMotpCheck(String motpSerial, String motpPwd, boolean isCallBack) {
		showProgress("모바일OTP 확인 진행중...", true);
		pinRequester.requestMotpCheck(encryptedUserNo, 
				motpSerial, motpPwd, isCallBack);
	}
	
	/**
	 * 모바일OTP 번호 발급
	 */
	private void requestMotpNumber() {
		// A local serial must exist, but it is not kept in the field; only the type 18 path in 627
		// reads motpSerial.
		showProgress("모바일OTP 번호 발급중...", true);
		String motpSerialNum = PinMotpConstants.getMotpSerialNum(ResizeUtil.getMainActivity());
		if(motpSerialNum == null || motpSerialNum.isEmpty()) {
			finishWithFailure("", "모바일OTP 발급단말이 아닙니다.");
			return;
		}
		
		pinRequester.requestMotpTime();
	}
	
	/**
	 * 간편인증번호 인증 요청
	 */
	private void requestPinAuth() {
		// Called from onCreate for types 11, 12 and 16, and from 621 and 623. userKey is refreshed
		// from the library before the request is built.
		showProgress("간편인증번호 인증 진행중...", true);

		userKey = authLibrary.getUserKey();
		String fidoSign = authLibrary.requestFullSignature(10);
		if(fidoSign == null || fidoSign.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
			finishWithFailure("", "간편인증번호 인증(requestFullSignature)에 실패하였습니다. [" + authLibrary.getError() +"]");
			return;
		}
		pinRequester.requestPinAuthReady(userKey, userPwd, fidoSign);
	}

	/**
	 * 간편로그인 요청
	 */
	private void requestPinLogin() {
		// Login starts with a non-cancelable dialog. It becomes cancelable only once 620 arrives.
		showProgress("간편인증번호 로그인 진행중...", false);
		
		userKey = authLibrary.getUserKey();
		pinRequester.requestPinReqSeq(userKey);
	}
	
	/**
	 * 사용자확인 요청
	 */
	private void requestUserCheck() {
		// Setting userChecked here is what makes 618 mark the flag that later lets 623 skip the
		// secret key exchange.
		showProgress("간편인증번호 인증 진행중...", true);
		
		userKey = authLibrary.getUserKey();
		userChecked = true;
		pinRequester.requestPinCheckUser(userKey, encryptedUserNo);
	}
	
	/**
	 * 등록여부확인
	 */
	private void checkDeviceRegistered() {
		// Answered locally without a server request. On success the user key is returned as
		// PIN_CMSSIGN.
		if (authLibrary.isDeviceReg(10)) {
			finishWithSuccess("간편인증번호 등록 단말", authLibrary.getUserKey());
		} else {
			finishWithFailure("", "간편인증번호 미등록 단말");
		}
	}

	/**
	 * 간편인증번호 등록 시작
	 *
	 * @param isPolicyReg 정책 반영 등록 유무
	 */
	private void startRegistration(boolean isPolicyReg) {
		// isPolicyReg only changes the progress text. Both types start the same registration
		// chain, and 614 treats types 10 and 21 alike.
		if (!isPolicyReg) {
			showProgress("간편인증번호 등록 준비중...", true);
		} else {
			showProgress("안드로이드11 정책 반영중...", true);
		}
		String clientChallenge = authLibrary.initRegistration();
		if (clientChallenge.equals("") || authLibrary.getError() != ErrorCode.NO_ERROR) {
			finishWithFailure("", "initRegistration fail. [" + authLibrary.getError() +"]");
			return;
		}
		pinRequester.requestPinRegReady1(clientChallenge);
		return;
	}
	
	/**
	 * 간편인증번호 등록 해지
	 */
	private void unregisterDevice() {
		showProgress("간편인증번호 해지 처리중...", true);
		
		userKey = authLibrary.getUserKey();
		// Without PIN_OLDDEV the current device is deregistered, which also makes the local
		// removal in 616 happen.
		if (oldDevice == null || oldDevice.isEmpty()) {
			oldDevice = userKey;
		}
		
		pinRequester.requestPinUnReg(fidoHash, oldDevice);
	}
	
	@Override
	/**
	 * onCreate
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		// Intent values and the derived user number must be set before any flow starts, because
		// the handler steps read these fields later.
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		int layoutFlag = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		// FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen decor area.
		window.setFlags(layoutFlag, layoutFlag);
		
		// 값 획득
		Intent intent = getIntent();
		
		processType = intent.getIntExtra("PIN_PROCESS", 0);
		userPwd = intent.getStringExtra("PIN_USERPWD");

		authData = intent.getStringExtra("PIN_AUTHDATA");
		if (authData == null) {
			authData = "";
		}
		
		String userNo = intent.getStringExtra("PIN_USERNO");
		// Without PIN_USERNO both the encrypted number and fidoHash are derived from
		// NetConstants.getJuminNo(), so the two always come from the same source.
		if (userNo == null || userNo.isEmpty()) {
			encryptedUserNo = SecureChannel.encryptSelf_new(NetConstants.getJuminNo());
			fidoHash = FidoHashHelper.makeFidoHashStr(NetConstants.getJuminNo());
		} else {
			encryptedUserNo = SecureChannel.encryptSelf_new(userNo);
			fidoHash = FidoHashHelper.makeFidoHashStr(userNo);
		}
	
		pinRequester = new MotpPinClient(this);

		// 간편인증번호 모듈생성
		authLibrary = AuthLibraryFactory.getInstance(1);
		// Both initialization failures finish before the switch, so no flow runs with an unusable
		// library.
		if (authLibrary == null) {
			finishWithFailure("", "간편인증번호 라이브러리 초기화 실패 1.");
			return;
		}
		
		// debug mode 설정
		authLibrary.setDebug(false);
		// 모듈 초기화
		String medCode = SystemUtil.getConnMediaCode();
		if (!authLibrary.initialize(ResizeUtil.getMainActivity(),
				medCode, "1000", 
				"0001")) {
			finishWithFailure("", "간편인증번호 라이브러리 초기화 실패 2.");
			return;
		}
		
		// Types not listed here start nothing.
		switch (processType) {
			case	11 :
			case	12 :
			case	16 :
				// When already logged in by PIN and the certificate is not skipped, authentication
				// starts directly. Otherwise a user check goes first, which sets userChecked.
				if(NetConstants.isPinLogin() && !NetConstants.isCertSkipped())
					requestPinAuth();
				else
					requestUserCheck();
				break;
			case	14 :
				requestPinLogin();
				break;
			case	10 :
				deviceNick = intent.getStringExtra("PIN_DEVNICK");
				startRegistration(false);
				break;
			case	21 :
				deviceNick = intent.getStringExtra("PIN_DEVNICK");
				startRegistration(true);
				break;
			case	13 :
				oldDevice = intent.getStringExtra("PIN_OLDDEV");
				unregisterDevice();
				break;
			case	15 :
				checkDeviceRegistered();
				break;
			case	18 :
				checkMotpTerminal(intent.getStringExtra("MOTP_SERIAL"));
				break;
			case	20 :
				requestMotpNumber();
				break;
			case	19 :
				String motpNum = intent.getStringExtra("MOTP_PWD");
				boolean isSync = false;
				// A number longer than 8 characters is sent as a sync request. For example,
				// "123456" gives false and "1234567890" gives true.
				if (motpNum.length() > 8) {
					isSync = true;
				}
				requestMotpCheck(intent.getStringExtra("MOTP_SERIAL"), motpNum, isSync);
				break;
			case	17 :
				notifyMotpUnavailable();
				break;
			default :
				break;
		}
	}

	@Override
	/**
	 * onDestroy
	 */
	public void onDestroy()
	{
		// Closes a dialog that is still showing when the activity is destroyed without passing
		// through a finish method.
		dismissProgress();
		super.onDestroy();
	}
	
	@Override
	public void sendMessage(int what, int arg1, int arg2)
	{
		// messageHandler is final and created with the activity, so this check never returns
		// early. Handling runs on the looper of the thread that created the handler, whichever
		// thread calls sendMessage.
		if (messageHandler == null)
			return;
		
		Message msg = messageHandler.obtainMessage(what, arg1, arg2);
		messageHandler.sendMessage(msg);
	}

	@Override
	public void sendMessage(int what, int arg1, int arg2, Object obj)
	{
		if (messageHandler == null)
			return;
		
		// This form carries the Bundle in obj, which handleMessage casts before switching on what.
		Message msg = messageHandler.obtainMessage(what, arg1, arg2, obj);
		messageHandler.sendMessage(msg);
	}
}

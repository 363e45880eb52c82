/*
 * Runs the login screen. Each login style (ID and password, certificate, PIN, fingerprint, NHAuth,
 * financial certificate, quote-only) collects its input, checks it, stores it in the login
 * activity's transaction process and then posts message 101 to one Handler. That Handler runs each
 * later step as a message: session and key setup, CG initialisation, the login request for the
 * chosen style, certificate signing, error and pension replies, and the final success handling.
 * PIN, fingerprint and NHAuth logins first run a separate activity. Its result comes back through
 * onActivityResult and joins the same 101 path. Fields such as mLoginMethod, mCertPwd and
 * mIsLoginProceeding carry state between these steps, and every outcome ends with a finishLogin
 * call on the login activity.
 */
package com.cyvera.mainlib.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CertificateHelper;
import com.norsania.mi.ocr.CloudCertManager;
import com.norsania.mi.ocr.CodeGuardFacade;
import com.norsania.mi.ocr.FidoHelper;
import com.norsania.mi.ocr.FingerprintAuthManager;
import com.norsania.mi.ocr.FingerprintCallback;
import com.norsania.mi.ocr.KeyGenHelper;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.ScreenOpenInfo;
import com.norsania.mi.ocr.LoginTranProcess;
import com.norsania.mi.ocr.MessageHelper;
import com.norsania.mi.ocr.NHAuthManager;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.FormOpenInfo;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.PlanManager;
import com.norsania.mi.ocr.SecureChannelManager;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.SystemUtil;
import com.dalronia.cloud.KSCertificateExt;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.security.fido.KFTCDeviceInfo;
import com.cyvera.corelib.security.fido.KFTCException;
import com.cyvera.corelib.security.mobilesafebox.NHAuthActivity;
import com.cyvera.corelib.security.pin.PinActivity;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.view.FormDialogEx;
import com.cyvera.corelib.view.FormPopupEx;
import com.cyvera.mainlib.WMLoginActivity;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.fido.FidoActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Call setLoginActivity before onCreateControl and onInitialUpdate run, because both read
 * mActLogin without a null check. onInitialUpdate registers mHandlerProc with both transaction
 * processes, so server replies reach this form only after it has run.
 */
public class FormLoginView extends FormManager {
	
	private static final String LOG_TAG = "로그인화면";

	/**
	 * This is compared in equals chains. A value no branch matches, such as "login.id" or
	 * "login.limited", falls through to the ID request in message 102. It is overwritten by
	 * initLoginMode, by each doLogin method and by CHANGED_LOGIN_TYPE events.
	 */
	public String mLoginMethod;	// 로그인방식 ("login.id", "login.cert", "login.pin", "login.fido" ...)
	private WMLoginActivity mActLogin = null;					// 로그인 액티비티
	private ProgressDialog mProgressDlg = null;	// 프로그레스 다이얼로그
	/**
	 * True only for a quote-only login started through doLoginWithLimited. It is passed to
	 * setLoginInfo and makes processLoginSuccess skip the certificate expiry check.
	 */
	private boolean mSiseOnly = false;			// 시세전용 로그인 여부
	private boolean mLoginSuccess = false;		// 최종 로그인 성공 여부
	/**
	 * Set by setCertLoginRequired. Once it is true, doLoginWithLimited shows a guidance alert and
	 * does not start a login.
	 */
	private boolean mCertLoginRequired = false;	// 공인인증서 로그인 강요
	private boolean mFidoReging = false;		// 지문 등록 처리 중 (FIDO 지문로그인)
	/**
	 * Counts login attempts that checkCGValidState rejected while CG init was running. Both CG
	 * completion messages reset it to 0.
	 */
	private int mCGInitRetryCount;				// CG 초기화 중 로그인 재시도 회수
	/**
	 * Set when initCG starts (message 212 or 213). It is cleared by the completion message, or by
	 * checkCGValidState after two rejected attempts.
	 */
	private boolean mIsCGInitRunning;			// CG 초기화 진행여부

	private String mUserIdPlain = "";			// 사용자 ID (입력값 그대로)
	/**
	 * Holds the certificate password as getCertPassword re-encrypted it with the app's own key,
	 * not the plain text. An empty value also tells processLoginSuccess to skip the expiry check.
	 */
	private String mCertPwd = "";				// 공인인증서 비밀번호 (암호화값)

    private String mUserPwd = "";				// 초기화 비밀번호
	/**
	 * Encrypted keypad data for PIN or NHAuth login, passed unchanged to PinActivity or
	 * NHAuthActivity.
	 */
	private String mPinNumber = "";				// PIN번호
	private String mCertDN = "";    // 인증서 DN값
	/**
	 * Filled from the certificate object in doLoginWithCert. It is empty when the local
	 * certificate for mCertDN cannot be found.
	 */
	private String mCertSerial = "";    // 인증서 일련번호
	
	/**
	 * Keeps doLoginWithPin and doLoginWithNHAuth from starting a second login. It is set by
	 * message 101 and cleared on the error paths, on the success paths and before a PIN retry.
	 */
	private boolean mIsLoginProceeding = false;	// 로그인 처리 진행중 flag
    private String mNHAuthVersion = "";					// NHAuth 버전
    private String mNHAuthCertSeqNo = "";				// 인증서 시퀀스번호
    /**
     * "Y" only after verifyNHAuthBioSignature has verified a fingerprint signature. In that case
     * mNHAuthBioSig holds the signature and the PIN may be empty.
     */
    private String mNHAuthCertBioYN = "N";;				// 지문정보 유무
    private String mNHAuthBioSig = "";

	/**
	 * Popup file names opened through FormDialogEx. showLinkAppInstallDlg opens
	 * FIDO_INSTALL_SCREEN.
	 */
	public static String FIDO_INSTALL_SCREEN = "X03m091f";		// FIDO 링크 앱 설치 유도화면
	public static String FIDO_GOTO_REG_SCREEN = "X03m091g";		// FIDO 등록 화면 이동화면
	public static String PIN_GOTO_REG_SCREEN = "X03m091d";		// PIN 등록 화면 이동화면

	// 로그인 요청 메시지 처리 핸들러
	@SuppressLint("HandlerLeak")
	private final Handler mHandlerProc = new Handler() {
		// The no-argument Handler constructor binds this handler to the Looper of the thread that
		// builds the form. Every case below therefore runs one at a time on that thread, which is
		// what lets each step post the next one without racing the step before it.
		public void handleMessage(Message msg) {
			// arg1 carries the result for the step, such as the error type for 199, the password
			// result for 124 or the CG init mode for 212.
			int arg0 = msg.arg1;

			switch(msg.what) {
			// Signing step. An empty stored certificate password goes straight to error type 15,
			// which logs out and asks for the password. Cloud storage type 1 uses the asynchronous
			// cloud signer; everything else uses the local one.
			case 123:	// 전자서명 인증처리
				if (TextUtils.isEmpty(NetConstants.getCertPwd())) {
					FormLoginView.this.sendMessage(199, 15, 0);
				} else if (CloudCertManager.isAvailableCloud() && 1 == CloudCertManager.getTypeCertStorageLogin()) {
					runCertificateSignCheckCloud();		// 클라우드 인증서
				} else {
					runCertificateSignCheck();
				}
				break;
			case 122:	mActLogin.getTranProc().requestCertSerial();	break;		// 인증서일련번호 요청
			// Reached only after CG init, through message 213 or 214. The server request is chosen
			// by mLoginMethod, and ID login is the fallback branch.
			case 102:	// 로그인 방식별 로그인 요청
                if (mActLogin != null && mActLogin.getTranProc() != null) {
                    if (mLoginMethod.equals("login.cert"))
                        mActLogin.getTranProc().requestLoginUserCert();
                    else if (mLoginMethod.equals("login.fido"))
                        mActLogin.getTranProc().requestLoginUserFido();
                    else if (mLoginMethod.equals("login.pin"))
                        mActLogin.getTranProc().requestLoginUserPin();
                    else if (mLoginMethod.equals("login.nhAuth"))
                        mActLogin.getTranProc().requestLoginUserNHAuth();
                    else if (mLoginMethod.equals("login.finCert"))
                        mActLogin.getTranProc().requestLoginUserFinCert();
                    else
                        mActLogin.getTranProc().requestLoginUserID();
                }
                break;
			// Common entry point for every login style once its inputs are stored in the
			// transaction process.
			case 101:	// 로그인 요청
				showProgressDlg("로그인이 진행 중 입니다.");

				// 세션 초기화
				NetConstants.initSession();

				mIsLoginProceeding = true;		// 로그인 처리 진행중 flag 설정 (중복 처리 방지)
				// Key material for the chosen style goes into NetConstants before the request.
				// FIDO loads a stored public and private key, PIN and NHAuth load only a public
				// key, and financial-certificate login generates a fresh pair on every attempt. If
				// generateKeyPair returns null, no key is set here.
				if (mLoginMethod.equals("login.fido")) {
					NetConstants.setEtcPubkey(AppConfig.getString("login.fido.pubkey", ""));
					NetConstants.setEtcPrivkey(AppConfig.getString("login.fido.privkey", ""));
				}
				else if (mLoginMethod.equals("login.pin")) {
					NetConstants.setEtcPubkey(AppConfig.getString("login.pin.pubkey", ""));
				}
				else if (mLoginMethod.equals("login.nhAuth")) {
					NetConstants.setEtcPubkey(AppConfig.getString("login.nhAuth.pubkey", ""));
				}
				else if (mLoginMethod.equals("login.finCert")) {
					KeyGenHelper helper = new KeyGenHelper();
					Bundle keypair = helper.generateKeyPair();

					if (keypair != null) {
						String pubkey = keypair.getString("KEY_PUBKEY", "");
						String privkey = keypair.getString("KEY_PRIVKEY", "");

						NetConstants.setEtcPubkey(pubkey);
						NetConstants.setEtcPrivkey(privkey);
					}
				}

				// Account and pension managers are reset so that data from an earlier session
				// cannot mix with the new login.
				AccountManager.getInstance().resetManager();
				PlanManager.getInstance().resetManager();		// 퇴직연금

				// The cloud watch-list object is dropped before the new session. Message 213 then
				// starts CG init, and its completion posts 102.
				WatchListManager.get().killCloud();					// 관심종목 클라우드 객체제거
				FormLoginView.this.sendMessage(213, 0, 0);		// CG 초기화 후 로그인 요청
				break;
			case 106:
				if (WMSmartBaseActivity.getInstance() != null) {
					WMSmartBaseActivity.getInstance().sendMessage(106, 0, 0);
				}
				break;
			////////////////////////////////////////////////////////////////////
			// CG 초기화
			////////////////////////////////////////////////////////////////////
			case 212:
				// Stand-alone CG init with no login after it. arg1 0 shows the progress dialog,
				// and completion message 211 only clears the flags and hides the dialog.
				mIsCGInitRunning = true;
				if ( arg0 == 0 ) showProgressDlg( "보안토큰 생성중" );
				CodeGuardFacade.initCG( mActLogin, mHandlerProc, 211, 0, mUserIdPlain );
				break;

			case 211:
				mIsCGInitRunning = false;
				mCGInitRetryCount = 0;
				hideProgressDlg();
				break;
			////////////////////////////////////////////////////////////////////
			// CG 초기화 후 로그인 요청
			////////////////////////////////////////////////////////////////////
			case 213:
				mIsCGInitRunning = true;
				// A false return means no completion message will arrive, so the login goes
				// straight to 102 instead of waiting. A true return waits for message 214.
				if ( !CodeGuardFacade.initCG( mActLogin, mHandlerProc, 214, 0, mUserIdPlain) )
				{	// 초기화 실패 시에도 로그인 계속 진행
					mIsCGInitRunning = false;
					mCGInitRetryCount = 0;
					FormLoginView.this.sendMessage(102, 0, 0);
				}
				break;

			case 214:
				mIsCGInitRunning = false;
				mCGInitRetryCount = 0;
				FormLoginView.this.sendMessage(102, 0, 0);
				break;

			// Server or signing error. arg1 is the error type that processLoginError turns into an
			// alert, a logout or both.
			case 199: // 로그인 오류
				mIsLoginProceeding = false; // 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
				hideProgressDlg();
				NetConstants.setLoginFailed();
				processLoginError(msg.arg1);
				break;

			// Certificate errors: 128 offers registration of another institution's certificate,
			// 135 opens a popup. The session is logged out first, then showAlert picks the dialog
			// by msg.what.
			case 128:
			case 135:
            {
				mIsLoginProceeding = false;			// 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
				hideProgressDlg();
				NetConstants.setLoginFailed();
                mActLogin.getTranProc().requestLogoutUser();	// 로그아웃 요청
				showAlert(mActLogin.getTranProc().m_strCertMessage, msg.what);
				break;
            }
		    // Shows the same dialogs as 128 and 135 but does not request a logout.
		    case 139:
            case 138:
            {
				mIsLoginProceeding = false;			// 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
				hideProgressDlg();
				NetConstants.setLoginFailed();
				showAlert(mActLogin.getTranProc().m_strCertMessage, msg.what);
				break;
            }
            case 190:				// GTS 시세 요청
            {
            	if ( mActLogin != null && mActLogin.getTranProc() != null ) {
            		mActLogin.getTranProc().requestGTSSise();
            	}
            	break;
            }
            case 191:				// 기타 메시지 표시
            {
            	Toast.makeText(mActLogin, mActLogin.getTranProc().m_strMiscMessage, Toast.LENGTH_SHORT).show();
            	break;
            }
            // When there is no transaction process, message 190 is posted, and 190 checks again
            // before it requests quotes.
            case 192:				// 위임 목록 조회
            {
            	if ( mActLogin.getTranProc() != null ) {
            		mActLogin.getTranProc().requestMandateList();
            	}
            	else {
            		MessageHelper.sendMessage(mHandlerProc, 190);
            	}
            	break;
            }
            case 193:				// 퇴직연금 회원 조회 응답
            {
				// With a non-zero arg1, GTS level 1 and result 1 send main-view message 9208, and
				// any positive level with result 2 sends 9209. Example: level 2 with arg1 1 sends
				// neither message.
				if (arg0 != 0) {	// 성공
					ScreenOpenInfo scrInfo = WMLoginActivity.getLoginScreenInfo();
					if (scrInfo != null) {
						if (scrInfo.m_nGTSLevel == 1 && msg.arg1 == 1) {
							AppUtil2.getIMainView().sendMessage(9208, "");
						} else if (scrInfo.m_nGTSLevel > 0 && msg.arg1 == 2) {
							AppUtil2.getIMainView().sendMessage(9209, "");
						}
					}
				}

				// A pension member triggers a plan-list request; the later replies come back here
				// as 503 and 504. Everyone else, or a build without a pension process, finishes
				// the login successfully at this point.
				if (AccountManager.getInstance().checkRtpJoinUser()) {
					if (mActLogin != null && mActLogin.getTranProcPension() != null) {
						mActLogin.getTranProcPension().requestPlanList();
					} else {
						hideProgressDlg();
						processLoginSuccess();
					}
				} else {
					AppLogger.w(LOG_TAG, "=== ConfigUtil.isAllowPension(false) : 퇴직연금 신규서비스 Skip");
					hideProgressDlg();
					processLoginSuccess();
				}
            	break;
            }
		    // arg1 1 reports a wrong certificate password; this is what the signing code posts for
		    // its password-error case. arg1 0 is posted after a successful signature for styles
		    // other than certificate login.
		    case 124:	// 인증서 비밀번호 확인 결과
			{
				if (mActLogin != null && mActLogin.getTranProc() != null) {
					mActLogin.getTranProc().requestCertPwdError(arg0 == 1);
				}
				break;
			}
		    case 125:	// 인증서 전자서명 확인
		    {
				if ( mActLogin != null && mActLogin.getTranProc() != null ) {
					mActLogin.getTranProc().requestCertCheckSign();
				}
		    	break;
		    }
		    // Unlike 130, this first overwrites the stored certificate result code and then runs
		    // the same serial-error handling.
		    case 129:        // 인증서 일련번호 에러처리
			{
				mActLogin.getTranProc().m_strCertResult = "00000"; // 코드 변경
				mActLogin.getTranProc().TRCertSerialErrorProcess();
				break;
			}
		    case 130:        // 인증서 일련번호 에러처리
		    {
				mActLogin.getTranProc().TRCertSerialErrorProcess();
		    	break;
		    }

			////////////////////////////////////////////////////////////////////
			// 퇴직연금 가입상태 조회
			////////////////////////////////////////////////////////////////////
            case 503:		// 퇴직연금 플랜 상태 요청
            {
				// Requested by the pension process. The matching completion arrives as 504, which
				// ends the login with success.
				if ( mActLogin != null && mActLogin.getTranProcPension() != null )
				{
					mActLogin.getTranProcPension().requestPlanState();
				}
            	break;
            }
            case 504:		// 퇴직연금 조회 완료 후 로그인 성공 처리
            {
				hideProgressDlg();
				processLoginSuccess();
            	break;
            }			
            // Posted 300 ms after a successful FIDO registration (request 501). The confirm button
            // starts fingerprint login again.
            case 136:	// 지문 로그인 안내창 : 지문 재인증
				showConfirmAlertDialog("알림", "지문 로그인", "취소", "지문 재인증이 완료되었습니다.\n\n다시 로그인 하시겠습니까?", false, new FormPopupEx.ResultListener() {
					@Override
					public void onClose() { }
					@Override
					public void onResult(String buttonName, String returnValue) {
						startFidoLogin();
					}
				});
                break;
            // Posted 300 ms after a successful FIDO unregistration (request 504) so that
            // registration starts again.
            case 134:	// 지문 등록 요청
            	regFido();
            	break;
			case 140:	// 로그인 오류 : 금융인증서 불일치
			case 141:	// 로그인 오류 : 금융인증서 불일치
			{
				mIsLoginProceeding = false;			// 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
				hideProgressDlg();
				NetConstants.setLoginFailed();

				// No alert is shown here. The form script receives FINCERT_CERT_DIFFERENT, or
				// FINCERT_CERT_DIFFERENT2 for message 141, together with the server's certificate
				// message.
				String event = (msg.what == 141) ? "FINCERT_CERT_DIFFERENT2" : "FINCERT_CERT_DIFFERENT";
				triggerEvent("", event, mActLogin.getTranProc().m_strCertMessage);
				break;
			}
			default:
				break;
			}
		}
	};
	
	public FormLoginView(Activity activity, FormManager formParent, TBXML xmlLayout) {
		super(activity, formParent, xmlLayout);
	}

	/**
	 * Registering mHandlerProc with both transaction processes is what routes their replies (199,
	 * 193, 503 and so on) into this form. The saved-ID option is true when never set; in that case
	 * the save box is ticked and the ID field is filled with the stored ID.
	 */
	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();

		// 로그인 프로세스 핸들러 등록
		mActLogin.getTranProc().setLoginProcHandler(mHandlerProc);
		
		// 퇴직연금 프로세스 핸들러 등록
		mActLogin.getTranProcPension().setProcHandler(mHandlerProc);

        // 저장된 ID 표시
        if (AppConfig.getBoolean("login.input.saveid", true))
        {
            CtlChkButton saveCheck = (CtlChkButton) getControlObject("contIDCERT.chkSaveIDCERT");
            saveCheck.setCheckState("1");
            CtlEditText edtUserId = (CtlEditText) getControlObject("contIDCERT.edtIDCERT");
            edtUserId.setCaption(AppConfig.getSaveUserId());
        }

		SystemUtil.initPhoneNumber(mActLogin);		// 전화번호 초기화
	}
	
	/**
	 * The login style is resolved before the FIDO check. A stored or forced fingerprint login on a
	 * device where checkFidoUsable is false is replaced and saved: pension builds fall back to ID
	 * login, others to NHAuth. Closing the form cancels the login activity.
	 */
	@Override
	public void onCreateControl() {
		super.onCreateControl();

		initLoginMode();	// 로그인 방식 초기화
		
		setFormSharedData("OPENPOPUP_NATIVE_USABLE", "Y");

		// 지문 사용 불가 시 로그인 방식 전환
		if (!checkFidoUsable() && mLoginMethod.equals("login.fido")) {
			if (SystemUtil.isPension())
				mLoginMethod = "login.id";	// 로그인 전환
			else
				mLoginMethod = "login.nhAuth";	// 로그인 전환
			AppConfig.setLoginMethod(mLoginMethod);
		}

		setOnCloseFormListener(new OnCloseFormListener() {
			@Override
			public void onCloseForm(FormManager form) {
				mActLogin.finishLogin(Activity.RESULT_CANCELED); // 로그인취소 처리
			}
		});
	}
	
	/**
	 * Handles events from the form script. START_LOGIN picks the style from type, ignoring case.
	 */
	@Override
	public void onTriggerEvent(String action, String type) {
		// 로그인 처리
		if (action.equals("START_LOGIN")) {
			if (type.equalsIgnoreCase("id"))
				doLoginWithIdCert();
			else if (type.equalsIgnoreCase("cert"))
				doLoginWithCert();
			else if (type.equalsIgnoreCase("pin"))
				doLoginWithPin();
			else if (type.equalsIgnoreCase("fido"))
				doLoginWithFido();
			else if (type.equalsIgnoreCase("limited"))
				doLoginWithLimited();
			else if (type.equalsIgnoreCase("nhAuth")) {
				// A stored NHAuthLastLoginType of "0" clears any earlier fingerprint signature and
				// goes straight to PIN-based NHAuth login. Any other value runs fingerprint
				// signature verification first.
				if ( AppConfig.getString("NHAuthLastLoginType", "0").equals("0") ) {
					mNHAuthCertBioYN = "N";
					mNHAuthBioSig = "";
					doLoginWithNHAuth();
				}
				else {
					verifyNHAuthBioSignature();
				}
			}
		} else if (action.equals("START_LOGIN_FINCERT")) {
			// type is "ci<SEP>sn". For example "A<SEP>B" calls doLoginFinCert("A", "B"), while a
			// value without the separator is ignored.
			if (type != null && type.length() > 0) {
				String[] finCerts = type.split("<SEP>");
				if (finCerts.length >= 2) {
					doLoginFinCert(finCerts[0], finCerts[1]);
				}
			}
		} else if (action.equals("CHANGED_LOGIN_TYPE")) {
			// Switching style can start a login at once; see readyLogin.
			mLoginMethod = type;
			readyLogin();
		} else if (action.equals("OPENPOPUP_NATIVE")) {

			// type is an &-separated list of key=value pairs. Each pair containing PopupFileName
			// opens the popup named after '=' and passes the whole list as its data. For
			// "PopupFileName=P1&x=1", popup P1 opens with that full string, and its result goes to
			// onPopupReturn.
			if (type != null && type.length() > 0) {
				String[] events = type.split("&");

				for (int i = 0; i < events.length; i++) {
					if (events[i].contains("PopupFileName")) {
						String fileName = events[i].split("=")[1];

						FormDialogEx.openFramePopup(mActLogin, fileName, type).setOnResultListener(new FormPopupEx.ResultListener() {

							@Override
							public void onClose() { }

							@Override
							public void onResult(String buttonName, String returnValue) {
								onPopupReturn(buttonName, returnValue);
							}
						});
					}
				}
			}
		}
	}
	
	@Override
	public void fireEvent(String sender, String event, String eventData, String param) {
		super.fireEvent(sender, event, eventData, param);
		
		// The parsed list is discarded. A parsing exception is only logged, so event handling
		// carries on after the base class has handled the event.
		try {
			// 스크립트 인자 파싱
			AppUtil2.getScriptParamList(param);
		} catch (ArrayStoreException e) {
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		} catch (NullPointerException e) {
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		} catch (Exception e) {
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}
	
	@Override
	public void destroy()
	{
		// Dismisses the progress dialog before teardown so it is not left attached to a closing
		// window.
		hideProgressDlg();
		super.destroy();
	}
	
	// 안드로이드 네이티브 코드 처리
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Returns true only when an OK result from fingerprint (505), PIN (605) or NHAuth (805,
		// 828) login has become a login request. Every other request code and every non-OK result
		// returns false.
		if (resultCode == Activity.RESULT_OK) {
			// 지문 로그인 최종처리
			if (requestCode == 505) {
				requestFidoLogin(data.getExtras());
				return true;
			} 
			// PIN 로그인 최종처리 
			else if (requestCode == 605) {
				requestPinLogin(data.getExtras());
				return true;
			}
			// PIN 등록 결과 처리 : 로그인용
			else if (requestCode == 600) {
				// The PIN registration check passed, so the secure keypad opens on the PIN field.
				CtlEditText textPin = (CtlEditText) getControlObject("contPIN.edtPINBG");
				textPin.showKeySecEditor();
			}
			// FIDO 해지 처리 : 재등록 요청
			else if(requestCode == 504) {
				// The 300 ms delay lets this activity result finish before message 134 or 136
				// starts the next activity or dialog.
				sendMessageDelayed(134, 0, 0, 300);
			} 
			// FIDO 등록 처리 
			else if(requestCode == 501) {
				sendMessageDelayed(136, 0, 0, 300);
			}
			// 간편인증번호 재등록 처리
			else if (requestCode == 628) {
				// Re-registration succeeded. The session is logged out and the in-progress flag
				// cleared first; without that, doLoginWithPin would only show the busy dialog. It
				// then reads the PIN field again and restarts PIN login.
				NetConstants.setLoginFailed();
				mActLogin.getTranProc().requestLogoutUser();	// 로그아웃 요청
				mIsLoginProceeding = false;			// 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
				doLoginWithPin();
			}
			else if (requestCode == 828) {
				requestNHAuthLogin(data.getExtras());
				return true;
			}
			else if (requestCode == 805) {
				requestNHAuthLogin(data.getExtras());
				return true;
			}

		} else {
			// 지문 로그인
			if (requestCode == 505) {
				// Maps error codes to dialogs. 91180 passes an empty message, so mode 550 shows
				// the not-registered text. 1205, 1302 and 5401 show the returned message with the
				// register/unregister button. 1260 and 9010/5009 show fixed re-registration texts.
				// Any other code shows a plain alert.
				if (data == null) {
					showAlertSimple(0, "지문인증오류");
				} else {
					Bundle bundle = data.getExtras();
					String errCode = bundle.getString("FIDO_ERRCODE");
					String errMsg = bundle.getString("FIDO_ERRMSG");
					if (errCode.equals("91180")) {
						showAlertSimple(550, "");  // 지문인증 미등록
					} else if (errCode.equals("99001")) {
						showAlertSimple(99001, "금융결제원 시스템 점검시간으로 로그인이 실패할 수 있습니다.\n\n로그인 실패가 반복된다면 다른 인증서로 로그인해주세요.");
					} else if (errCode.equals("1205")
							|| errCode.equals("1302")
							|| errCode.equals("5401")) {
						showAlertSimple(550, errMsg);  // 지문인증 오류
					} else if (errCode.equals("1260")) {					// 스마트폰의 지문정보가 추가됨
						showAlertSimple(550, "스마트폰의 지문정보가 추가되어 로그인이 불가합니다.\n\n지문인증 해지 후 재등록 해주시기 바랍니다.");
					} else if (errCode.equals("9010")                    // 지문인증 해지 후 재등록 필요
							|| errCode.equals("5009")) {
						showAlertSimple(551, "금융결제원 지문인증 서비스 개선으로 지문인증 재등록 후 이용 가능합니다.\n\n기존 지문인증을 해지하고 재등록하시기 바랍니다.");
					} else {
						showAlertSimple(0, errMsg);
					}
				}
			}
			// PIN 로그인
			else if (requestCode == 605) {
				if (data == null) {
					showAlertSimple(0, "간편인증 오류 (data is null)");
				} else {
					Bundle bundle = data.getExtras();
					// Starts as 99999 so that a missing bundle still reaches the generic alert
					// with its own message.
					String errCode = "99999";
					String errMsg = "";
					if (bundle != null) {
						errCode = bundle.getString("PIN_ERRCODE");
						errMsg = bundle.getString("PIN_ERRMSG");
					} else {
						errMsg = "간편인증 오류 (bundle is null)";
					}

					if (errCode.equals("4581")) {	// 간편인증번호 미등록
						showAlertSimple(640, errMsg);
					} else if (errCode.equals("4555")) {	// 간편인증번호 이용기간 만료
						// PIN_EXPIRE_DATE is read as eight digits YYYYMMDD and shown as YYYY.MM.DD
						// by cutting it at 4, 6 and 8.
						String certExpire = LinkData.getData("&PIN_EXPIRE_DATE");
						String certExpireStr = certExpire.substring(0,4) + "." + certExpire.substring(4,6) + "." + certExpire.substring(6,8);

						HashMap<String, String> options = new HashMap<String, String>();

						String msg = String.format("간편인증번호 이용기간이 만료됐어요.\n재등록후 로그인 가능해요.\n\n{c=13;s=0}만료일 : %s{}", certExpireStr);
						options.put("msg",		msg);
						options.put("align",	"center");
						options.put("fontsize",	"5");
						options.put("ok",		"재등록");
						options.put("cancel",	"다음에 하기");

						// The re-register button opens screen 9820 through the main view and
						// finishes login with result 0. Closing the box sends OnMsgBoxClose with
						// PIN_ERRMSG to the script.
						FormPopupEx.ResultListener listener = new FormPopupEx.ResultListener() {

							@Override
							public void onClose() {
								fireEvent("Form", "OnMsgBoxClose", "SS", String.format("<<%s>><<%s>>", "PIN_ERRMSG", ""));
							}

							@Override
							public void onResult(String buttonName, String returnValue) {
								if ("ok".equals(returnValue)) {
									FormOpenInfo scrInfo = new FormOpenInfo();
									scrInfo.m_strScreenNo = "9820";
									scrInfo.m_nOpenType = 0;
									AppUtil2.getIMainView().sendMessageDelayed(10, 35, scrInfo);
									mActLogin.finishLogin( 0 );
								}
							}
						};

						AppUtil2.showAlert(mActLogin, options, listener);
					} else {
						AppUtil2.showAlertWithForm(mActLogin, this, "알림", errMsg, "PIN_ERRMSG", 3);
					}
					// PIN 입력 내용 초기화
					triggerEvent("", "CLEAR_PIN", "");

					// Both the script's PIN state and the field are cleared after any PIN error,
					// so the next attempt starts from empty input.
					CtlEditText textPin = (CtlEditText) getControlObject("contPIN.edtPINBG");
					textPin.setCaption("");
					mPinNumber = "";
				}
			}
			// 간편인증 등록 결과 처리 : 로그인용
			else if (requestCode == 600) {
				// The registration check was cancelled. An empty message makes mode 640 show the
				// not-registered dialog.
				showAlertSimple(640, "");
			}
			// FIDO 해지 결과 처리
			else if(requestCode == 504) {
				if (data == null) return false;
				Bundle bundle = data.getExtras();
				bundle.getString("FIDO_ERRCODE");
				String errMsg = bundle.getString("FIDO_ERRMSG");
				showAlertSimple(0, errMsg);
			}
			// FIDO 등록 처리
			else if(requestCode == 501) {
				if (data == null) {
					showAlertSimple(0, "지문 등록 오류");
				} else {
					Bundle bundle = data.getExtras();
					bundle.getString("FIDO_ERRCODE");
					String errMsg = bundle.getString("FIDO_ERRMSG");
					showAlertSimple(0, errMsg);
				}
				
			}
			// 간편인증번호 재등록 취소
			else if (requestCode == 628) {
				// Re-registration was cancelled; the login activity still finishes with RESULT_OK.
				mActLogin.finishLogin(Activity.RESULT_OK);
				mIsLoginProceeding = false;			// 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
			}
			else if (requestCode == 805) {

				if (data == null) return false;
				Bundle bundle = data.getExtras();
				String errCode = bundle.getString("NHAUTH_ERRCODE");
				String errMsg = bundle.getString("NHAUTH_ERRMSG");

				// Only error code 99999 goes to the script, as NHAUTH_ERR "code<SEP>message".
				// Other NHAuth error codes show nothing here.
				if (errCode.equals("99999")) {
					triggerEvent("", "NHAUTH_ERR", errCode + "<SEP>" + errMsg);
				}
			}
		}
		
		return false;
	}
	
	// 지문 사용 가능 여부 확인
	public boolean checkFidoUsable() {
		// Status 1 or -1 from checkFingerPrint counts as unusable; any other value counts as
		// usable. The answer is also published to the form script as FIDO_USABLE "1" or "0".
		int nStatus = FidoHelper.checkFingerPrint(mActLogin);
		boolean isAvailable = true;
		if (nStatus == 1 || nStatus == -1) {
			isAvailable = false;
		}
		
		setFormSharedData("FIDO_USABLE", isAvailable ? "1" : "0");
		
		return isAvailable;
	}
	
	// 공통 : 진행화면 표시
	private void showProgressDlg(final String strMessage) {
		// Off the main thread, the call re-posts itself to the UI thread and returns, and without
		// an activity the request is dropped. Any previous dialog is dismissed and forgotten
		// before a new one is built, so the field refers to at most one dialog.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDlg(strMessage);
					}
				});
			}
			return;
		}

		// show() would fail on a finishing or destroyed activity, so nothing is shown.
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
			AppLogger.w(LOG_TAG, "=== showProgressDlg Failed: Activity Context is invalid (Null/Finishing/Destroyed).");
			return;
		}

		if (mProgressDlg != null) {
			try {
				if (mProgressDlg.isShowing()) {
					mProgressDlg.dismiss();
				}
			} catch (IllegalArgumentException | IllegalStateException e) {
				AppLogger.w(LOG_TAG, "=== Previous ProgressDialog dismiss warning (Safe handled): " + e);
			} catch (Exception e) {
				AppLogger.w(LOG_TAG, "=== Previous ProgressDialog dismiss error: " + e);
			} finally {
				mProgressDlg = null;
			}
		}

		try {
			// Dialog 생성
			mProgressDlg = new ProgressDialog(getActivity(), 4);
			if (mProgressDlg.getWindow() != null) {
				mProgressDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			mProgressDlg.setMessage(strMessage);
			mProgressDlg.setIndeterminate(true);
			mProgressDlg.setCancelable(true);

			// The identity check stops a late dismiss of an older dialog from clearing the field
			// after a newer dialog has replaced it.
			mProgressDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mProgressDlg == dialog) {
						mProgressDlg = null;
					}
				}
			});

			// A back-key cancel goes through hideProgressDlg, so the field is cleared the same way
			// as an explicit hide.
			mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					hideProgressDlg();
				}
			});

			mProgressDlg.show();
		} catch (WindowManager.BadTokenException e) {
			// On any show failure the field is reset, so later hide calls find no dialog.
			AppLogger.e(LOG_TAG, "=== ProgressDialog show failed: Activity token is invalid (BadTokenException). Logic aborted.");
			mProgressDlg = null;
		} catch (IllegalStateException e) {
			AppLogger.e(LOG_TAG, "=== ProgressDialog show failed: Illegal state. " + e);
			mProgressDlg = null;
		} catch (Exception e) {
			AppLogger.e(LOG_TAG, "=== ProgressDialog show failed: Unknown error. " + e);
			mProgressDlg = null;
		}
	}

	// 공통 : 진행화면 표시 - 중복 호출시 첫번째 호출만 진행
	private void showProgressDlgOverlap(String strMessage) {
		// Used while a login is already running. A dialog already on screen is left as it is
		// instead of being dismissed and rebuilt.
		if (mProgressDlg == null)
			showProgressDlg(strMessage);
		else if (mProgressDlg.isShowing() == false)
			showProgressDlg(strMessage);
	}
	
	// 공통 : 진행화면 숨김
	private void hideProgressDlg() {
		// Follows the same thread rule as showProgressDlg. The finally block clears the field even
		// if dismiss throws because the window is already gone.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDlg();
					}
				});
			}
			return;
		}

		if (mProgressDlg != null) {
			try {
				if (mProgressDlg.isShowing()) {
					mProgressDlg.dismiss();
				}
			} catch (IllegalArgumentException e) {
				AppLogger.w(LOG_TAG, "=== hideProgressDlg Warning: Dialog already detached. " + e);
			} catch (Exception e) {
				AppLogger.w(LOG_TAG, "=== hideProgressDlg Error: " + e);
			} finally {
				mProgressDlg = null;
			}
		}
	}

	// 로그인방식 초기화
	private void initLoginMode()
	{
		// Resolves mLoginMethod from three sources in order: the stored method; a default when
		// none is stored (ID for pension builds, NHAuth otherwise); and a mode forced by the login
		// activity, which wins and is saved. An unrecognised forced mode keeps the current method
		// but still writes it back.
		mLoginMethod = AppConfig.getLoginMethod();

		if (mLoginMethod.isEmpty()) {
			if (SystemUtil.isPension()) {
				mLoginMethod = "login.id";
				AppConfig.setLoginMethod("login.id");
			} else {
				mLoginMethod = "login.nhAuth";
				AppConfig.setLoginMethod("login.nhAuth");
			}
		}

		// 로그인 액티비티에 지정된 로그인 모드 적용
		String loginType = mActLogin.getLoginMode();
		if (loginType != null && ! loginType.isEmpty()) {
			if (loginType.equalsIgnoreCase("PIN")) {
				mLoginMethod = "login.pin";
			} else if (loginType.equalsIgnoreCase("FIDO")) {
				mLoginMethod = "login.fido";
			} else if (loginType.equalsIgnoreCase("CERT")) {
				mLoginMethod = "login.cert";
			} else if (loginType.equalsIgnoreCase("ID")) {
				mLoginMethod = "login.id";
			} else if (loginType.equalsIgnoreCase("SISE")) {
				mLoginMethod = "login.limited";
			} else if (loginType.equalsIgnoreCase("NHAUTH")) {
				mLoginMethod = "login.nhAuth";
			} else if (loginType.equalsIgnoreCase("FINCERT")) {
				mLoginMethod = "login.finCert";
			}

			AppConfig.setLoginMethod(mLoginMethod);
		}
	}

	// 로그인 방식 변경 시 로그인 준비
	private void readyLogin() {
		// Runs when the script switches style. Fingerprint login starts only if the link app is
		// installed. NHAuth and PIN start by themselves only when the activity asks for auto
		// login. Otherwise PIN runs the registration check (request 600), so an unregistered
		// device sees the registration dialog at once.
		if (mLoginMethod.equals("login.fido")) {
			if (checkFidoAppInstall()) {
				startFidoLogin();
			}
		} else if (mLoginMethod.equals("login.nhAuth")) {
			if (mActLogin.isAutoNHAuthLogin()) {
				doLoginWithNHAuthAuto();
			}
		} else if (mLoginMethod.equals("login.pin")) {
			if (mActLogin.isAutoPinLogin()) {
				doLoginWithPinAuto();
				return;
			}
			checkPinRegisterd();
		}
	}
	
	// 로그인 시도 : ID/OTP
	private void doLoginWithIdCert() {
		// Shares doLoginWithId with quote-only login but passes false, so full access is
		// requested.
		mLoginMethod = "login.id";
		
		doLoginWithId(false);
	}
	
	// 로그인 시도 : 공동인증서
	private void doLoginWithCert() {
		// Clears quote-only mode, records the chosen certificate DN and switches to certificate
		// login.
		mSiseOnly = false;
		int certType = CloudCertManager.getTypeCertStorageLogin();	// 로컬인증서 or 클라우드인증서

		String cloudPassword = getCertPassword("contCERTCloud.edtPassword"); // 클라우드 인증서 비밀번호
		String certPassword = getCertPassword("contCERT.edtCertPWD");        // 인증서 비밀번호

		// The cloud password field wins when it is non-empty; otherwise the local field is used.
		// Both values come back re-encrypted from getCertPassword.
		mCertPwd = TextUtils.isEmpty(cloudPassword) ? certPassword : cloudPassword;


		mCertDN = getFormSharedData("CERT_DN");
		mLoginMethod = "login.cert";

		// checkCertLogin has already shown an alert when it returns false.
		if (!checkCertLogin(CloudCertManager.isAvailableCloud() && 1 == certType)) {
			return;
			
        } else {
            if (CloudCertManager.isAvailableCloud() && 1 == certType) { // 클라우드 인증서
	            addWaitCursor();

	            // The password is decrypted only for the check call. An exception during the check
	            // counts as a failed check and the login continues, while an error fetching the
	            // certificate shows its message and stops.
	            CloudCertManager.getCertificate(certType, mCertDN,
	            	new Consumer<KSCertificateExt>() {
	        		@Override
					public void accept(KSCertificateExt cert) {
						removeWaitCursor(); // 클라우드로딩 완료
						if (cert != null) {
    						mCertSerial = cert.getSerialInt();
							addWaitCursor();
							CloudCertManager.simpleCheckPinNumberWithCertID(cert, SecureChannelManager.decryptSelf_new(mCertPwd),
								new Consumer<Boolean>() {
									@Override
									public void accept(Boolean certSuccess) {
										removeWaitCursor();
										runningLoginWithCert(certSuccess);
									}

								},
								new Consumer<Exception>() {
									@Override
									public void accept(Exception e) {
										removeWaitCursor();
										runningLoginWithCert(false);
									}

								});
							}
						}

	        		}, new Consumer<Exception>() {
						@Override
						public void accept(Exception e) {
							removeWaitCursor();
							showAlert(e.getMessage());
						}

					});
            } else {
				removeWaitCursor();
				// Local certificates are checked synchronously on this thread, so the result goes
				// straight to runningLoginWithCert.
				boolean certSuccess = checkLocalCertificatePwd();
				runningLoginWithCert(certSuccess);
            }
			
        }

	} // doLoginWithCert() END

////////////////////////////////////////////////////////////////////////////////////////

	// 로컬 인증서암호 검증
	private boolean checkLocalCertificatePwd() {
		// Fills mCertSerial as a side effect, with an empty string when no certificate matches
		// mCertDN, then checks the decrypted password for that DN.
		KSCertificate certificate = CertificateHelper.getUserCertificate(mActLogin, mCertDN);
		mCertSerial = (certificate == null) ? "" : certificate.getSerialNumberInt();
		return CertificateHelper.simpleCheckPwdWithDN(mActLogin, mCertDN, SecureChannelManager.decryptSelf_new(mCertPwd));
	}

	// 인증서 비밀번호 확인 이후 로그인 처리
	private void runningLoginWithCert(boolean certSuccess) {
		// A failed password check does not stop the login here. The result goes into the
		// transaction process with the DN, serial and encrypted password, and the login request is
		// still posted.
		if (mActLogin == null)
			return;
		
		// 인증서 정보 설정
		LoginTranProcess tranProcess = mActLogin.getTranProc();

		if (tranProcess != null) {
			tranProcess.setCertLoginInfo(certSuccess, mCertDN, mCertSerial, mCertPwd);
		}
		
		// 로그인버튼 잠시 블로킹 처리
		processLockLoginButton();

		// 로그인 요청
		sendMessage(101, 0, 0);
	}

	// 로그인 시도 : ID/공동인증서
	private void doLoginWithId(boolean bLimitedLogin) {
		// Reads ID, password and certificate password from the controls and validates them with
		// checkIDLogin. On success it stores them for the ID request that message 102 sends.
		mSiseOnly = bLimitedLogin;
		getIDLoginControlInfo();
		
		if (!checkIDLogin())
			return; 
		
		LoginTranProcess tranProcess = mActLogin.getTranProc();
		tranProcess.setLoginInfo(true, "", mUserIdPlain, true, mUserPwd, mCertPwd, mSiseOnly);

		// 로그인버튼 잠시 블로킹 처리
		processLockLoginButton();
		
		// 로그인 요청
		sendMessage(101, 0, 0);
	}
	
	// 시세만 (조회전용) 로그인 시도
	private void doLoginWithLimited() {
		// 인증서 로그인 유도
		if (mCertLoginRequired) {
			// Shown instead of logging in when setCertLoginRequired has been called.
			showAlert("조회전용 로그인시 주문,이체 등의 거래가 불가합니다.\n\n로그인방법을 ‘간편인증번호, 지문, 공동인증서 로그인’ 등으로 변경한 후 다시 로그인하여 이용하시기 바랍니다.");
			return;
		}

		mLoginMethod = "login.limited";
		
		doLoginWithId(true);
	}
	
	// 로그인 시도 : 지문
	private void doLoginWithFido() {
		// Without the link app installed, only the install dialog appears and no login starts.
		mSiseOnly = false;
		mLoginMethod = "login.fido";
		if (checkFidoAppInstall()) {
			startFidoLogin();
		}
	}
	
	// 로그인 시도 : PIN
	private void doLoginWithPin() {
		// Reads the PIN as encrypted keypad data, so the empty check runs on the encrypted value.
		mSiseOnly = false;
		
		CtlEditText textPin = (CtlEditText) getControlObject("contPIN.edtPINBG");
		mPinNumber = textPin.getEncData();
		mLoginMethod = "login.pin";
		
		if (mPinNumber == null || mPinNumber.equals("")) {
			showAlert("핀번호가 입력되지 않았습니다.");
			return;
		}
		
		// While a login is running or the activity is finishing, a second tap only keeps the busy
		// dialog up. Otherwise PinActivity runs with process 14, and its result comes back as
		// request 605.
		if (mIsLoginProceeding || (mActLogin != null && mActLogin.isFinishing() )) {
			// 로그인 진행 중
			showProgressDlgOverlap("로그인이 진행 중 입니다.");
		} else if (mActLogin != null) {
			// 버튼잠시블로킹처리
			processLockLoginButton();

			Intent intent = new Intent(mActLogin, PinActivity.class);
			intent.putExtra("PIN_PROCESS", 14);
			intent.putExtra("PIN_USERPWD", mPinNumber);
			mActLogin.startActivityForResult(intent, 605);
		} else {
			showAlert("로그인을 진행할 수 없습니다.\n로그인 창을 종료 후 다시 시도해 주세요.");
		}
	}

	// 자동 로그인 시도 : PIN
	private void doLoginWithPinAuto() {
		// Takes the encrypted PIN from the login activity instead of the field and, unlike
		// doLoginWithPin, has no in-progress guard.
		mSiseOnly = false;
		mPinNumber = mActLogin.getEncPinNumber();
		mLoginMethod = "login.pin";

		if (mPinNumber == null || mPinNumber.equals("")) {
			showAlert("핀번호가 입력되지 않았습니다.");
			return;
		}

		processLockLoginButton();

		Intent intent = new Intent(mActLogin, PinActivity.class);
		intent.putExtra("PIN_PROCESS", 14);
		intent.putExtra("PIN_USERPWD", mPinNumber);
		mActLogin.startActivityForResult(intent, 605);
	}

	// 로그인 시도 : NHAuth
	private void doLoginWithNHAuth() {
		// Version and certificate sequence number come from script shared data, and the result
		// returns as request 805.
		mSiseOnly = false;

		CtlEditText textPin = (CtlEditText) getControlObject("contNHAuth.contNHAuthPin.edtPINBGNH");
		mPinNumber = textPin.getEncData();
		mNHAuthVersion = getFormSharedData("NHAUTH_VERSION");
		mNHAuthCertSeqNo = getFormSharedData("NHAUTH_CERTSEQNO");
		mLoginMethod = "login.nhAuth";

		// 지문 서명이 없으면 PIN번호 필수
		if (mPinNumber == null || (mPinNumber.equals("") && mNHAuthCertBioYN.equals("N"))) {
			// A PIN is required unless a verified fingerprint signature exists. Example: an empty
			// PIN with mNHAuthCertBioYN "Y" passes, an empty PIN with "N" is rejected, and a null
			// PIN is always rejected.
			showAlert("핀번호가 입력되지 않았습니다.");
			return;
		}

		if (mIsLoginProceeding || (mActLogin != null && mActLogin.isFinishing() )) {
			// 로그인 진행 중
			showProgressDlgOverlap("로그인이 진행 중 입니다.");
		} else if (mActLogin != null) {
			Intent intent = new Intent(mActLogin, NHAuthActivity.class);
			intent.putExtra("NHAUTH_AUTH_PROCESS", 14);
			intent.putExtra("NHAUTH_PIN_USERPWD", mPinNumber);
			intent.putExtra("NHAUTH_VERSION", mNHAuthVersion);
			intent.putExtra("NHAUTH_CERTSEQNO", mNHAuthCertSeqNo);
			intent.putExtra("NHAUTH_CERTBIOYN", mNHAuthCertBioYN);
			intent.putExtra("NHAUTH_BIO_USERPWD", mNHAuthBioSig);
			mActLogin.startActivityForResult(intent, 805);
		} else {
			showAlert("로그인을 진행할 수 없습니다.\n로그인 창을 종료 후 다시 시도해 주세요.");
		}
	}

	// 자동 로그인 시도 : NHAuth
	private void doLoginWithNHAuthAuto() {
		// Same launch as doLoginWithNHAuth, but the encrypted PIN comes from the login activity
		// and there is no in-progress guard.
		mSiseOnly = false;
		mPinNumber = mActLogin.getEncNHAuthPinNumber();
		mNHAuthVersion = getFormSharedData("NHAUTH_VERSION");
		mNHAuthCertSeqNo = getFormSharedData("NHAUTH_CERTSEQNO");
		mLoginMethod = "login.nhAuth";

		if (TextUtils.isEmpty(mPinNumber) && mNHAuthCertBioYN.equals("N")) {
			showAlert("핀번호가 없어 자동로그인에 실패하였습니다.");
			return;
		}

		Intent intent = new Intent(mActLogin, NHAuthActivity.class);
		intent.putExtra("NHAUTH_AUTH_PROCESS", 14);
		intent.putExtra("NHAUTH_PIN_USERPWD", mPinNumber);
		intent.putExtra("NHAUTH_VERSION", mNHAuthVersion);
		intent.putExtra("NHAUTH_CERTSEQNO", mNHAuthCertSeqNo);
		intent.putExtra("NHAUTH_CERTBIOYN", mNHAuthCertBioYN);
		intent.putExtra("NHAUTH_BIO_USERPWD", mNHAuthBioSig);
		mActLogin.startActivityForResult(intent, 805);
	}

	// NHAuth 지문 서명 확인 후 로그인
	private void verifyNHAuthBioSignature() {
		// First asks whether a fingerprint signature can be checked. Only result code "00000"
		// opens the fingerprint prompt; any other code goes to the script as NHAUTH_ERR
		// "code<SEP>message".
		Bundle checkResult = NHAuthManager.getInstance().checkBioSignature();
		String resultCode = checkResult.getString("resultCode");
		String resultMsg = checkResult.getString("resultMsg");

		if (resultCode.equals("00000")) {
			FingerprintAuthManager fingerAuth = new FingerprintAuthManager(mActLogin, true, new FingerprintCallback() {
				@Override
				public void onCancelFinger() { }

				@Override
				public void onFailFinger() { }

				@Override
				public void onSuccessFinger() {
					Bundle verifyResult = NHAuthManager.getInstance().verifyBioSignature();
					String verifyCode = verifyResult.getString("resultCode");
					verifyResult.getString("resultMsg");
					String bioSignature = verifyResult.getString("bioSignature");

					// A verified signature switches NHAuth login to fingerprint mode and starts it
					// with the signature attached.
					if (verifyCode.equals("00000")) {
						mNHAuthCertBioYN = "Y";
						mNHAuthBioSig = bioSignature;
						doLoginWithNHAuth();
						return;
					}
					// A failed verification resets to PIN mode and starts no login; cancel and
					// fail callbacks do nothing.
					mNHAuthCertBioYN = "N";
					mNHAuthBioSig = "";
				}
			});
			NHAuthManager.getInstance().initFingerAgent(mActLogin, fingerAuth, false);
			return;
		}

		triggerEvent("", "NHAUTH_ERR", resultCode + "<SEP>" + resultMsg);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// 금융인증서 로그인
	private void doLoginFinCert(String finCertCi, String finCertSn) {
		// The CI value is required; the serial number is passed through unchecked. Unlike the
		// other styles, no CG state check runs before message 101.
		mSiseOnly = false;
		mLoginMethod = "login.finCert";
		
		if (finCertCi == null || finCertCi.isEmpty()) {
			showAlert("서명정보가 없습니다.");
			return;
		}
		LoginTranProcess tranProcess = mActLogin.getTranProc();
		if (tranProcess != null)
			tranProcess.setFinCertInfo(finCertCi, finCertSn);
		
		// 버튼잠시블로킹처리
		processLockLoginButton();
		
		// 로그인 요청
		sendMessage(101, 0, 0);
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	
	// ID/OTP 로그인 처리시 컨트롤 값 조회
	public void getIDLoginControlInfo() {
		// Assumes both ID controls exist. The ID stays plain text, while the passwords are kept
		// only in encrypted form.
		CtlEditText edtUserId = (CtlEditText) getControlObject("contIDCERT.edtIDCERT");
		CtlEditText edtInitPwd = (CtlEditText) getControlObject("contIDCERT.edtIDCERTPWD1");
		
		mUserIdPlain = edtUserId.getCaption();
		mUserPwd = edtInitPwd.getEncData();
		mCertPwd = getCertPassword("contIDCERT.edtIDCERTPWD2");
	}

	// ID 체크
	private boolean checkIDLogin() {
		// Checks in order: the ID is present and at most 8 characters, the password is present,
		// and the password's displayed length is at most 16. Only then does it check CG state.
		if (mUserIdPlain == null || mUserIdPlain.equals("")) {
			showAlert("ID가 입력되지 않았습니다.");
			return false;
		} else if (mUserIdPlain.length() > 8) {
			showAlert("ID는 8자리 이하여야 합니다.");
			return false;
		} else if (mUserPwd == null || mUserPwd.equals("")) {
			showAlert("비밀번호가 입력되지 않았습니다.");
			return false;
		} else {
			CtlEditText edtInitPwd = (CtlEditText) getControlObject("contIDCERT.edtIDCERTPWD1");
			if (edtInitPwd != null) {
				// The encrypted value's length says nothing about the input, so the limit is
				// applied to the displayed caption.
				if (edtInitPwd.getDisplayCaption().length() > 16) {
					showAlert("비밀번호는 16자리 이하여야 합니다.");
					return false;
				}
			}
		}
		return checkCGValidState();
	}
	
	// 인증서 체크
	private boolean checkCertLogin(boolean isCloud) {
		
		// Requires a DN and a password. The expiry check only covers local certificates, because a
		// cloud certificate is fetched later.
		if (mCertDN == null || mCertDN.isEmpty()) {
			showAlert("사용하실 공동인증서를 선택해주세요.");
			return false;
		} else if (mCertPwd == null || mCertPwd.isEmpty()) {
			showAlert("공동인증서 비밀번호를 입력해주세요.");
			return false;
		}
		
		if (!isCloud) {
			KSCertificate certificate = CertificateHelper.getUserCertificate(mActLogin, mCertDN);
			
			if(certificate != null ) {
				if(certificate.isExpired() == true) // 유효기간체크
				{
					showAlert("유효기간이 만료된 인증서입니다.");
					return false;
				}
			}
		}

		return checkCGValidState();
	}

	/**
	 * While CG init runs, logins are refused, but only twice. Starting from a count of 0, the
	 * first attempt sets it to 1 and is refused. The second sets it to 2, which resets the count
	 * and clears the running flag but is still refused. The third attempt passes.
	 */
	private boolean checkCGValidState() {
		// CG 초기화 진행 중 재시도 방어
		if (mIsCGInitRunning) {
			showAlert("앱 위변조 솔루션 초기화가 진행중입니다.\n잠시 후 다시 로그인해 주십시오.");
			mCGInitRetryCount++;
			if (mCGInitRetryCount > 1) {
				mCGInitRetryCount = 0;
				mIsCGInitRunning = false;
			}
			return false;
		}
		return true;
	}

	// 인증서 비밀번호 : 보안키패드 값을 복호화 후 자체 키로 재암호화
	private String getCertPassword(String certCtlName) {
		// Returns an empty string when the control is missing or has no data.
		CtlEditText editCert = (CtlEditText) getControlObject(certCtlName);
		if (editCert == null || editCert.getEncData() == null) return "";

		// The decrypted bytes are re-encrypted with the app's own key, and the byte array is then
		// overwritten with zeros so the plain password does not stay in that buffer.
		byte[] decrypted = SecureKeypad.decryptSecureDataNH(editCert.getEncData());

		// 자체 EncKey로 암호화 (복호화 값은 즉시 메모리에서 제거)
		String encText = SecureChannelManager.encryptSelf_byte(decrypted);

		if (decrypted != null) {
			Arrays.fill(decrypted, (byte) 0);
		}
		return encText;
	}

	// PIN 체크
	private void checkPinRegisterd() {
		// Asks PinActivity (process 15) whether a PIN is registered. The answer comes back as
		// request 600: OK opens the keypad, anything else shows the registration dialog.
		Intent intent = new Intent(mActLogin, PinActivity.class);
		intent.putExtra("PIN_PROCESS", 15);
		mActLogin.startActivityForResult(intent, 600);
	}
	
	// 지문 로그인 최종처리
	private void requestFidoLogin(Bundle data) {
		// Takes the bundle returned by FidoActivity for request 505 and joins the common login
		// path.
		mActLogin.getTranProc().setFidoLoginInfo(data);
		
		// 로그인 요청
		sendMessage(101, 0, 0);
	}

	// PIN 로그인 최종처리
	private void requestPinLogin(Bundle data) {
		// Same as requestFidoLogin for the PinActivity result of request 605.
		mActLogin.getTranProc().setPinLoginInfo(data);
		
		// 로그인 요청
		sendMessage(101, 0, 0);
	}

	// NHAuth 로그인 최종처리
	private void requestNHAuthLogin(Bundle data) {
		// Same for the NHAuthActivity result of request 805 or 828.
		mActLogin.getTranProc().setNHAuthLoginInfo(data);

		// 로그인 요청
		sendMessage(101, 0, 0);
	}

	// 로그인버튼 잠시 블로킹 처리 (500ms)
	private void processLockLoginButton() {
		// Disables the login button for 500 ms so that a quick second tap cannot start another
		// request. The control is assumed to exist.
		final CtlButton btnLogin = (CtlButton) getControlObject("contLoginButton.btnLogin");
		btnLogin.setEnabled(false);
		getLayout().postDelayed(new Runnable() {
			@Override
			public void run() {
				btnLogin.setEnabled(true);
			}
		}, 500L);
	}

	// 로그인 오류 처리
	private void processLoginError(int errType) {
		// Maps the error type from message 199 to a reaction. Some types log out first (4, 10 to
		// 15, 22); type 12 only logs out. Types that pass a code to showAlert get a special
		// dialog.
		if (mActLogin == null || mActLogin.getTranProc() == null)
			return;

		switch (errType) {
			case 2:
				// Login result ERINA goes to the script as NHAUTH_ERR "LOGINERR<SEP>message"
				// instead of an alert.
				if (mActLogin.getTranProc().m_strLoginResult.equalsIgnoreCase("ERINA")) {
					triggerEvent("", "NHAUTH_ERR", "LOGINERR<SEP>" + mActLogin.getTranProc().m_strLoginMessage);
				} else {
					showAlert(mActLogin.getTranProc().m_strLoginMessage);
				}
				break;
			case 3:
				showAlert(mActLogin.getTranProc().m_strLoginMessage, 3);
				break;
			case 4:
				mActLogin.getTranProc().requestLogoutUser();
				showAlert(mActLogin.getTranProc().m_strLoginMessage);
				break;
			case 10:
			case 11:
				mActLogin.getTranProc().requestLogoutUser();
				Toast.makeText(mActLogin, mActLogin.getTranProc().m_strCertMessage, Toast.LENGTH_LONG).show();
				break;
			case 12:
				mActLogin.getTranProc().requestLogoutUser();
				break;
			case 13:
				mActLogin.getTranProc().requestLogoutUser();
				showAlert(mActLogin.getTranProc().m_strCertMessage, 13);
				break;
			case 14:
				mActLogin.getTranProc().requestLogoutUser();
				showAlert(mActLogin.getTranProc().m_strCertMessage);
				break;
			case 15:
				mActLogin.getTranProc().requestLogoutUser();
				showAlert("공동인증서 비밀번호를 입력해주세요.");
				break;
			case 16:
				showAlert(mActLogin.getTranProc().m_strReleaseIDMessage, 16);
				break;
			case 17:
				// Error type 17 is shown with alert code 19, which opens the login-required dialog
				// through showAlertSimple.
				showAlert(mActLogin.getTranProc().m_strLoginMessage, 19);
				break;
			case 18:
				showAlert(mActLogin.getTranProc().m_strLoginMessage, 18);
				break;
			case 20:
				showAlert(mActLogin.getTranProc().m_strLoginMessage, 20);
				break;
			case 21:
				showAlertSimple(21, mActLogin.getTranProc().m_strLoginMessage);
				break;
			case 22:
				mActLogin.getTranProc().requestLogoutUser();
				showAlert(mActLogin.getTranProc().m_strCertMessage, 22);
				break;
			case 23:
				showAlert(mActLogin.getTranProc().m_strLoginMessage, 23);
				break;
			default:
				break;
		}
	}
	
	// 공통 : 메시지 전송 함수
	public void sendMessage(int msgCmd, int arg1, int arg2) {
		// Every step goes through mHandlerProc, so even a call from inside a handler case runs
		// only after the current case returns.
		Message message = mHandlerProc.obtainMessage(msgCmd, arg1, arg2);
		mHandlerProc.sendMessage(message);
	}

	// 공통 : 메시지 전송 함수 (with arg3)
	public void sendMessage(int msgCmd, int arg1, int arg2, Object arg3)
	{
		// Same as the three-argument form, but obj carries arg3 to the handler.
		Message message = mHandlerProc.obtainMessage(msgCmd, arg1, arg2, arg3);
		mHandlerProc.sendMessage(message); 
	}

	// 공통 : 지연 메시지 전송 함수
	public void sendMessageDelayed(int msgCmd, int arg1, int arg2, int delayTime) {
		// delayTime is in milliseconds; onActivityResult uses 300.
		Message message = mHandlerProc.obtainMessage(msgCmd, arg1, arg2);
		mHandlerProc.sendMessageDelayed(message, delayTime);
	}
	
	/**
	 * Once called, it stays in force for the life of this form.
	 */
	public void setCertLoginRequired() {
		mCertLoginRequired = true;
	}

	public void setLoginActivity(WMLoginActivity activity) {
		// Must happen before the form's lifecycle callbacks; see the class comment.
		mActLogin = activity;
	}




	// 전자서명 인증처리
	private void runCertificateSignCheck() {
	    // Local signing. The certificate lookup here does not change the result.
	    KSCertificate certificate = CertificateHelper.getUserCertificate(mActLogin, NetConstants.getCertDN());
	    if (certificate != null) {
	        certificate.getSerialNumberInt().equals(NetConstants.getCertSN());
	    }

		// 서명 원문 : 사용자번호(8) + 인증서일련번호(12)
		PacketBuffer4 packet = new PacketBuffer4(20);
		// The signed text is a 20-byte buffer: the user ID in the first 8-byte field and the
		// certificate serial in a 12-byte field filled with byte 0.
		packet.setStringNE(NetConstants.getUserID(), 8);
		packet.setStringNE(NetConstants.getCertSN(), 12, (byte) 0);

        KSException error = new KSException();
		byte[] bufSign = null;

		if (mActLogin != null && mActLogin.getTranProc() != null) {
			mActLogin.getTranProc().getSignedDataBuffer(8192);
		}
        // Signs with the stored DN and password. A failure leaves bufSign null and sets
        // error.errorCode.
        bufSign = CertificateHelper.signCertificate(mActLogin, NetConstants.getCertDN(), packet.getBuffer(), NetConstants.getCertPwd(), error);

		if (mActLogin != null && mActLogin.getTranProc() != null) {
	        mActLogin.getTranProc().setSignedDataBuffer(bufSign);
		}
        
        // After a signature, certificate login moves to 125 to check the signature on the server;
        // other styles report success through 124 with arg1 0.
        if (mActLogin != null && mActLogin.getTranProc() != null && bufSign != null && bufSign.length >= 0) {
            // 전자서명 성공
            AppLogger.d(LOG_TAG, "전자서명 성공");
			if (mActLogin != null && mActLogin.getTranProc() != null) {
    			mActLogin.getTranProc().setSignedDataLength(bufSign.length);
    		}
            
            if (mLoginMethod.equals("login.cert"))
            	sendMessage(125, 0, 0);     // 공동인증서 로그인 처리 - 전자서명 확인
            else
            	sendMessage(124, 0, 0);
        }
        else if (error.errorCode == -1001) {
            // 전자서명 실패 - 비밀번호 불일치
            AppLogger.d(LOG_TAG, "전자서명 실패 - 비밀번호 오류");
            // errorCode -1001, logged as a password error, reports a wrong password through 124
            // with arg1 1.
            sendMessage(124, 1, 0);
        }
        else {
            // 전자서명 실패 - 기타
            AppLogger.d(LOG_TAG, "전자서명 실패 - 기타오류");
			// Any other signing failure becomes error type 12, which only logs out.
			sendMessage(199, 12, 0); // 전자서명 실패
        }
	}

	// 전자서명 인증처리 (클라우드)
	private void runCertificateSignCheckCloud() {
        // Cloud signing depends on java.util.function.Consumer, which needs API level 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	CloudCertManager.getCertificate(CloudCertManager.getTypeCertStorageLogin(), NetConstants.getCertDN(), 
    		new Consumer<KSCertificateExt>() {
        		@Override
        		public void accept(KSCertificateExt cert) {
        			if (cert != null) {
        				cert.getSerialInt().equals(NetConstants.getCertSN());
        				// Builds the same 20-byte text as runCertificateSignCheck, with the ID in
        				// 8 bytes and the serial in 12.
        				PacketBuffer4 packet = new PacketBuffer4(20);
        				packet.setStringNE(NetConstants.getUserID(), 8);
        				packet.setStringNE(NetConstants.getCertSN(), 12, (byte) 0);

        				// Signs asynchronously. A non-empty signature is stored with its length
        				// and then follows the same 125/124 choice as local signing.
        				CloudCertManager.signCertificate(cert, packet.getBuffer(), NetConstants.getCertPwd(), 
						new Consumer<byte[]>() {
							@Override
							public void accept(byte[] bufSign ) {
		    		            if (bufSign != null &&  bufSign.length > 0) // 전자서명 성공
		    		            {
                                    AppLogger.d(LOG_TAG, "전자서명 성공 (signCertificate)");
		    		    			if (mActLogin != null && mActLogin.getTranProc() != null) {
		    	    		        	mActLogin.getTranProc().setSignedDataBuffer(bufSign);
		    		    			}

		    		    			if (mActLogin != null && mActLogin.getTranProc() != null) {
		    		    				mActLogin.getTranProc().setSignedDataLength(bufSign.length);
		    		    			}

		    		            	if (mLoginMethod.equals("login.cert"))
		    		            		sendMessage(125, 0, 0);     // 공동인증서 로그인 처리 - 전자서명 확인
		    		            	else
		    		            		sendMessage(124, 0, 0);
		    		            }

							} //accept(byte[]) END
					  	}, //Consumer<byte[]> END
          				new Consumer<Exception>() {
							@Override
							public void accept(Exception e) {
    							// Errors map the same way as local signing: KSException -1001
    							// becomes a password error (124, arg1 1), and anything else
    							// becomes error type 12.
    							if (e instanceof KSException && ((KSException) e).errorCode == -1001) /* 전자서명 실패 - 비밀번호 불일치 */
    				            {
    				                AppLogger.d(LOG_TAG, "전자서명 실패 - 비밀번호 오류");
    					            sendMessage(124, 1, 0);
    				            }
    				            else
    				            {
    				                AppLogger.d(LOG_TAG, "전자서명 실패 - 기타오류");
    				    			sendMessage(199, 12, 0); // 전자서명 실패
    				            }
    						} // accept(Exception) END

        				}); // signCertificate() END

        			} // cert != null END
        			else	// 인증서 가져오기 실패
        			{	// 전자서명 실패 - 기타오류
                        AppLogger.d(LOG_TAG, "전자서명 실패 - 기타오류");
        				// A missing cloud certificate is treated as a signing failure.
        				sendMessage(199, 12, 0); // 전자서명 실패
        			}
        		} // accept(KSCertificateExt) END
        	}, //Consumer<KSCertificateExt> END
        	new Consumer<Exception>() {
				@Override
				public void accept(Exception e) {
					AppLogger.e(LOG_TAG, "=== runCertificateSignCheckCloud ConsumerException  [" + e.getMessage() + "]");
					// If fetching the cloud certificate throws, the code falls back to local
					// signing with the same DN.
					runCertificateSignCheck();
				}
        	}); // getCertificate() END
        	
        } else {
        	// On older systems only this alert appears and no message is posted, so the progress
        	// dialog stays open.
        	showAlert("안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }	

	} // runCertificateSignCheckCloud() END

	/**
	 * Runs PIN re-registration (process 21) with the PIN entered on this screen and a device
	 * nickname made of model and app name. The result comes back as request 628.
	 */
	protected void reRegPin() { // 간편인증번호 재등록
		Intent intent = new Intent(mActLogin, PinActivity.class);
		intent.putExtra("PIN_PROCESS", 21);
		intent.putExtra("PIN_USERPWD", mPinNumber);		// 로그인 화면에서 입력받은 PIN번호
		intent.putExtra("PIN_DEVNICK", SystemUtil.getDeviceModel() + "_" + SystemUtil.getAppNameForGA());
		mActLogin.startActivityForResult(intent, 628);
	}

	/**
	 * Registers fingerprint login (process 10) for the logged-in user number. The result comes
	 * back as request 501, and success leads to message 136.
	 */
	protected void regFido() { // 지문 등록
		Intent intent = new Intent(mActLogin, FidoActivity.class);
		intent.putExtra("FIDO_PROCESS", 10);
		intent.putExtra("FIDO_USERNO", NetConstants.getJuminNo());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActLogin.startActivityForResult(intent, 501);
	}

	/**
	 * Unregisters fingerprint login (process 13). Success comes back as request 504 and leads to
	 * registration again through message 134.
	 */
	protected void unregFido() { // 지문 해지 - 재등록
		Intent intent = new Intent(mActLogin, FidoActivity.class);
		intent.putExtra("FIDO_PROCESS", 13);
		intent.putExtra("FIDO_USERNO", NetConstants.getJuminNo());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActLogin.startActivityForResult(intent, 504);
	}
////////////////////////////////////////////////////////////////////////////////////////

	// 금융결제원 바이오인증 공동앱 설치 여부 체크
	public boolean checkFidoAppInstall() {
		// Returns true only when the link app is installed. Otherwise the install dialog is shown,
		// or a failure alert when the check throws.
		try {
			boolean isExist = KFTCDeviceInfo.checkLinkAppInstalled(mActLogin);
			if (isExist)
				return true;
			else {
				showLinkAppInstallDlg();
				return false;
			}

		} catch (KFTCException e) {
			showAlert("금융결제원 바이오인증 공동앱 확인 실패.");

			return false;
		}
	}

	// 지문 로그인 처리
	private void startFidoLogin() {
		int nStatus = FidoHelper.checkFingerPrint(mActLogin);
		// Status 2 means no fingerprint is enrolled on the phone, so only an alert appears. Any
		// other status starts FidoActivity (process 14), and its result returns as request 505.
		if (nStatus == 2) {
			showAlert("스마트폰에 미리 지문이 등록되어 있어야 지문인증 이용이 가능합니다.");
		} else {
			processLockLoginButton();

			Intent intent = new Intent(mActLogin, FidoActivity.class);
			intent.putExtra("FIDO_PROCESS", 14);
			mActLogin.startActivityForResult(intent, 505);
		}
	}

////////////////////////////////////////////////////////////////////////////////////////

	//// User Defined Alert Dialog ///////////////////////////////////////////
	//
	// 알림창 (공통)
	private void showAlert(String msg) {
		// Plain alert with the fixed title and type 3 used throughout this form.
		AppUtil2.showAlert(mActLogin, "알림", msg, 3);
	}

	// 알림창 : errorCode 별 표시
	private void showAlert(String errMsg, int errCode) {
		// Chooses the dialog by code. 3 opens the ID/password unlock popup. 22, 128/139 and
		// 135/138 lead to the certificate center. 18 and 23 can open another screen and close
		// login. Any unlisted code falls back to a plain alert.
		if (errCode == 3)	// ID/비밀번호 잠금
			showIdPwdLockPopup();
		else if (errCode == 16)
			showAlert(errMsg);
		else if (errCode == 13)
			showAlert(errMsg);
		else if (errCode == 22)	// 공동인증서 재발급
        {
            showConfirmAlertDialog("로그인", "공동인증서 재발급", "취소", errMsg, true, new FormPopupEx.ResultListener() {
                @Override
                public void onClose() { }

                @Override
                public void onResult(String buttonName, String returnValue) {
                    openCertCenterScreen(false);
                }
            });
        }
		else if (errCode == 128
				|| errCode == 139) {	// 타기관 인증서 등록
            showConfirmAlertDialog("로그인", "타기관 인증서 등록", "취소", errMsg, false, new FormPopupEx.ResultListener() {
                @Override
                public void onClose() { }

                @Override
                public void onResult(String buttonName, String returnValue) {
                    openCertCenterScreen(false);
                }
            });
        }
        else if (errCode == 135
				|| errCode == 138) {
			FormDialogEx.openFramePopup(mActLogin, "X03m091j", "").setOnResultListener(new FormPopupEx.ResultListener() {
                @Override
                public void onClose() { }

                @Override
                public void onResult(String buttonName, String returnValue) {
                    openCertCenterScreen(false);
                }
            });
        }
		else if (errCode == 18) {
			FormDialogEx.openFramePopup(mActLogin, "X03m091o", "").setOnResultListener(new FormPopupEx.ResultListener() {
				@Override
				public void onClose() { }

				@Override
				public void onResult(String buttonName, String returnValue) {
					if (buttonName.equalsIgnoreCase("LTNS")) {
						FormOpenInfo scrInfo = new FormOpenInfo();
						scrInfo.m_strScreenNo = "8050";
						scrInfo.m_strFileName = "X11m8050";
						scrInfo.m_strOpenData = "1";
						scrInfo.m_nOpenType = 1;
						AppUtil2.getIMainView().sendMessageDelayed(10, 35, scrInfo);
						mActLogin.finishLogin( 0 );
					}
				}
			});
		}
		else if (errCode == 20) {
			openDialog("X03m091i", "", "");
		}
		else if (errCode == 23) {
			FormDialogEx.openFramePopup(mActLogin, "X03m091u", "").setOnResultListener(new FormPopupEx.ResultListener() {
				@Override
				public void onClose() { }

				@Override
				public void onResult(String buttonName, String returnValue) {
					if (buttonName.equalsIgnoreCase("IDLOCK")) {
						FormOpenInfo scrInfo = new FormOpenInfo();
						scrInfo.m_strScreenNo = "9120";
						scrInfo.m_strFileName = "X12m9120";
						scrInfo.m_strOpenData = "ID_DEL";         // ID 삭제요청
						scrInfo.m_nOpenType = 1;

						AppUtil2.getIMainView().sendMessageDelayed(10, 35, scrInfo);
						mActLogin.finishLogin( 0 );
					}
				}
			});
		}
		else if (errCode == 19) {
			showAlertSimple(19, errMsg);
		} else {
			showAlert(errMsg);
		}
	}
	
	// 금융결제원 바이오인증 공동앱 설치 안내
	private void showLinkAppInstallDlg() {
		// Any result from the install popup opens the app store page for the link app.
		FormDialogEx.openFramePopup(mActLogin, FIDO_INSTALL_SCREEN, "").setOnResultListener(new FormPopupEx.ResultListener() {
			@Override
			public void onClose() { }
			@Override
			public void onResult(String buttonName, String returnValue) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=org.kftc.fido.lnk.lnk_app&hl=ko"));    // 공동앱 설치 경로
				mActLogin.startActivity(intent);
			}
			});

	}

	// 아이디/비밀번호 잠금 해제 팝업
	public void showIdPwdLockPopup() {
		FormDialogEx.openFramePopup(mActLogin, "X03m091q", "").setOnResultListener(new FormPopupEx.ResultListener() {
			@Override
			public void onClose() {

			}

			@Override
			public void onResult(String buttonName, String returnValue) {
				// "ok" sends an unlock request with the stored ID and the value returned by the
				// popup; "close" ends login with result 0.
				if (buttonName.equalsIgnoreCase("ok")) {
					mActLogin.getTranProc().requestReleaseLimitLogin(mUserIdPlain, returnValue);
				} else if (buttonName.equalsIgnoreCase("close")) {
					mActLogin.finishLogin( 0 );
				}
			}
		});
	}

	/**
	 * Modes 19, 21, 640, 550 and 551 show a confirm box whose button opens the matching screen.
	 * For 640 and 550, an empty message selects the not-registered wording and a non-empty one the
	 * error wording. Any other mode is a plain alert.
	 */
	private void showAlertSimple(int mode, String message) {

		switch (mode) {
			case 19:		// 로그인 필요
				FormOpenInfo scrInfo0 = new FormOpenInfo();
				scrInfo0.m_strFileName = "X11m8021";
				scrInfo0.m_nOpenType = 1;
				showAlertSimple_impl("로그인", message, "확인", "취소", scrInfo0);
				break;
			case 21:
				FormOpenInfo scrInfo1 = new FormOpenInfo();
				scrInfo1.m_strFileName = "X11m8070";
				scrInfo1.m_nOpenType = 1;
				showAlertSimple_impl("로그인", message, "확인", "취소", scrInfo1);
				break;
			case 640:		// 간편인증번호 미등록/오류
				FormOpenInfo scrInfo2 = new FormOpenInfo();
				scrInfo2.m_strScreenNo = "9820";
				scrInfo2.m_strFileName = "X12m9820";
				scrInfo2.m_nOpenType = 0;
				if (message.isEmpty())
					showAlertSimple_impl("간편인증번호 미등록", "간편인증번호가 등록된 단말이 아닙니다.\n간편인증번호 등록 후 이용하세요.", "간편인증번호 등록", "취소", scrInfo2);
				else
					showAlertSimple_impl("간편인증번호 오류", message, "간편인증번호 해지", "취소", scrInfo2);
				break;
			case 550:		// 지문인증 미등록/오류
				FormOpenInfo scrInfo3 = new FormOpenInfo();
				scrInfo3.m_strScreenNo = "9810";    // 지문인증 등록/해지
				scrInfo3.m_strFileName = "X12m9810";    // 지문인증 등록/해지
				scrInfo3.m_nOpenType = 0;
				if (message.isEmpty())
					showAlertSimple_impl("지문인증 미등록", "지문인증 등록된 단말이 아닙니다.\n지문인증 등록 후 이용하세요.", "지문인증 등록", "취소", scrInfo3);
				else
					showAlertSimple_impl("지문인증 오류", message, "지문인증 등록/해지", "취소", scrInfo3);
				break;
			case 551:		// 지문 재등록
				FormOpenInfo scrInfo5 = new FormOpenInfo();
				scrInfo5.m_strScreenNo = "9810";    // 지문인증 등록/해지
				scrInfo5.m_strFileName = "X12m9810";    // 지문인증 등록/해지
				scrInfo5.m_nOpenType = 0;

				showAlertSimple_impl("안내", message, "지문인증 해지", "취소", scrInfo5);
				break;
			default:
				showAlert(message);
				break;
		}
		
	}

	/**
	 * The screen is handed to the main view as message 200 with no opener, then login finishes
	 * with result 0.
	 */
	private void openExceptionalScreen(FormOpenInfo scrInfo) {
		scrInfo.m_formOpener = null;
		AppUtil2.getIMainView().sendMessageDelayed(200, 35, scrInfo);
		mActLogin.finishLogin( 0 );
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	private void showConfirmAlertDialog(String title1, String title2, String cancelText, String msg, boolean isCert,
										final FormPopupEx.ResultListener listener) {

		// Fields are joined with '^' in the order the popup expects. For example, with isCert
		// true, title2 "B", cancel "C" and message "M" give "B^C^M", and popup X03m091y is opened
		// instead of X03m091z.
		String altData = (isCert) ?
				String.format("%s^%s^%s", title2, cancelText, msg) :
				String.format("%s^%s^%s^%s", title1, title2, cancelText, msg);
		FormDialogEx.openFramePopup(mActLogin, (isCert) ? "X03m091y" : "X03m091z", altData).setOnResultListener(new FormPopupEx.ResultListener() {
			@Override
			public void onClose() {
				if (listener != null)
					listener.onClose();
			}

			@Override
			public void onResult(String buttonName, String returnValue) {
				if (listener != null)
					listener.onResult(buttonName, returnValue);
			}
		});
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// 안드로이드 알림창 (Confirm Dialog)
	private void showReqConfirmDialog(String title0, String title1, String cancelText, String msg, final FormPopupEx.ResultListener listener) {
		// Four '^'-joined fields for popup X03m091x; the listener may be null.
		String altData = String.format("%s^%s^%s^%s", title0, title1, cancelText, msg);
		FormDialogEx.openFramePopup(mActLogin, "X03m091x", altData).setOnResultListener(new FormPopupEx.ResultListener() {
			@Override
			public void onClose() {
				if (listener != null)
					listener.onClose();
			}

			@Override
			public void onResult(String buttonName, String returnValue) {
				if (listener != null)
					listener.onResult(buttonName, returnValue);
			}
		});
	}

	// 알림창 (공통)
	private void showAlertSimple_impl(String msgTitle, String msg, String msgOk, String msgCancel, FormOpenInfo scrInfo) {
		// Keeps the showAlertSimple argument order and forwards to showCommonAlertDialog, which
		// orders them differently.
		showCommonAlertDialog(msgTitle, msgOk, msgCancel, msg, scrInfo);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// 알림 팝업 표시
	private void showCommonAlertDialog(String msgTitle, String msgOk, String msgCancel, String msg, final FormOpenInfo scrInfo) {
		String altData = String.format("%s^%s^%s^%s", msgTitle, msgOk, msgCancel, msg);
		FormDialogEx.openFramePopup(mActLogin, "X03m091z", altData).setOnResultListener(new FormPopupEx.ResultListener() {
			@Override
			public void onClose() { }
			@Override
			public void onResult(String buttonName, String returnValue) {
				// Any result from the popup, whatever the button name, opens scrInfo and closes
				// login. Closing the popup does nothing.
				openExceptionalScreen(scrInfo);
			}
		});
	}
	////////////////////////////////////////////////////////////////////////////////////////////

	// 로그인처리 : 로그인 성공 처리
	private void processLoginSuccess() {
		// Saves the save-ID choice and the user ID; the server-side ID wins when it is not empty.
		// For logins that used a certificate password (not quote-only, fingerprint, PIN or
		// skipped), it works out the days left on the certificate. When the period flag is "0" it
		// shows the renew dialog; every other path finishes with RESULT_OK at once.
		mLoginSuccess = true;		// 로그인 성공 flag 설정
		
		// ID저장 처리
		CtlChkButton saveIdCheck = (CtlChkButton) getControlObject("contIDCERT.chkSaveIDCERT");
		if (saveIdCheck != null)
			AppConfig.setBoolean("login.input.saveid", saveIdCheck.isChecked());
		
		// 아이디 저장처리
		if (!NetConstants.getUserID().isEmpty())
			AppConfig.setSaveUserId(NetConstants.getUserID());
		else
			AppConfig.setSaveUserId(mUserIdPlain);

		// 시세전용, 지문, PIN 로그인 및 인증서 검증 생략인 경우에는 인증서 만료일을 체크하지 않음
		if (!mSiseOnly && !mLoginMethod.equals("login.fido") && !mLoginMethod.equals("login.pin")
				&& !mCertPwd.isEmpty() && !NetConstants.isCertSkipped())
		{
			// 인증서 만료일까지 남은 일수 계산
			String expiredDate = "";
			String periodDay = "";
			
			// 클라우드/공동인증서
			if (CloudCertManager.isAvailableCloud() && 1 == CloudCertManager.getTypeCertStorageLogin()) {
				expiredDate = CloudCertManager.getCertificateExpiredRemainDate();
				periodDay = CloudCertManager.getCertificateExpiredTime();
			}
			else {
				expiredDate = CertificateHelper.getCertificateExpiredRemainDate(mActLogin);
				periodDay = CertificateHelper.getCertificateExpiredTime(mActLogin);
			}
				
			// expiredDate is read as YYYY.MM.DD. The dashed copy is only for display in the renew
			// dialog.
			String certExpireDate = expiredDate.replace('.', '-');
			
			Date currDate = new Date();
			Calendar currCalendar  = Calendar.getInstance();
			currCalendar.setTime(currDate);
			
			// An empty string splits into one empty part, so bEmpty becomes true and login
			// finishes without the expiry check.
			String[] arrTmp = expiredDate.split("\\.");
			boolean bEmpty = false;
			for(int i = 0; i < arrTmp.length; i++) {
				if (TextUtils.isEmpty(arrTmp[i])) bEmpty = true;
			}

			if (!bEmpty) {
				Calendar expDate = Calendar.getInstance();
				// Calendar months are zero-based, hence the minus one. The time of day stays the
				// current one.
				expDate.set(AppUtil2.getSafeInt(arrTmp[0]) , AppUtil2.getSafeInt(arrTmp[1]) - 1, AppUtil2.getSafeInt(arrTmp[2]));

				int dayCount = 0;
				// Counts days until today passes the expiry day, then subtracts one. Example:
				// expiry today gives 1 step, then 0; expiry tomorrow gives 2 steps, then 1; a past
				// expiry skips the loop and gives -1.
				while (!currCalendar.after(expDate)) {
					dayCount += 1;
					currCalendar.add(Calendar.DAY_OF_YEAR, 1);
				}

				dayCount -= 1;
				// Only a period flag of "0" shows the renew dialog. There, login finishes when the
				// dialog closes, not here.
				if ("0".equals(periodDay)) { // 인증서 갱신 안내
					showCertRenewDlg(dayCount, certExpireDate);
				} else {
					mActLogin.afterLoginSuccess();
					mActLogin.finishLogin(Activity.RESULT_OK);
					mIsLoginProceeding = false;        // 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
				}
			}
			else {
				mActLogin.afterLoginSuccess();
				mActLogin.finishLogin(Activity.RESULT_OK);
				mIsLoginProceeding = false;        // 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
			}
		}
		else {
			mActLogin.afterLoginSuccess();
			mActLogin.finishLogin(Activity.RESULT_OK);
			mIsLoginProceeding = false;        // 로그인 처리 진행중 flag 클리어 (중복 처리 방지)
		}

		// The flag is read and cleared in one step, so the registration popup opens at most once
		// per set flag.
		String loginRegister = getFormSharedData("NHAUTH_REGBIO_LOGIN");
		setFormSharedData("NHAUTH_REGBIO_LOGIN", "");
		if (loginRegister.equals("Y")) { // 지문로그인 등록하기.
			openPopup("X12m9A01", "REG_BIO_LOGIN", "");
		}

	} // processLoginSuccess() END

		/**
		 * Closing the dialog finishes login successfully. When CERT_MODIFY returns "1", the chosen
		 * DN is saved and screen 9300 with CERT_RENEW is set as the screen to open after login.
		 */
		private void showCertRenewDlg(int dayCount, String certExpireDate) {
			// Example: 12 days and a dashed date produce "12^YYYY-MM-DD".
			String altData = String.format("%d^%s", dayCount, certExpireDate);

			FormDialogEx.openFramePopup(mActLogin, "X03m091k", altData).setOnResultListener(new FormPopupEx.ResultListener() {

				@Override
				public void onClose() {
					mActLogin.afterLoginSuccess();
					mActLogin.finishLogin( Activity.RESULT_OK);
				}

				@Override
				public void onResult(String buttonName, String returnValue) {
					if (buttonName.equalsIgnoreCase("CERT_MODIFY")) {

						if (returnValue.equalsIgnoreCase("1")) {
							// 선택한 공동인증서 정보 저장
							LinkData.setData("SELECTED_CERT", getFormSharedData("CERT_DN"));

							// 인증서갱신처리
							ScreenOpenInfo scrInfo = new ScreenOpenInfo();
							scrInfo.m_strScreenNo = "9300"; // 인증서센터
							scrInfo.m_strOpenData = "CERT_RENEW";
							scrInfo.m_nOpenType = 0;
							WMLoginActivity.setLoginScreenInfo( scrInfo );


						}
					}
				}
			});

		}


	// 인증서센터 화면 이동 후 로그인화면 닫음
	public void openCertCenterScreen(boolean isCertCenter) {
		// With true, the certificate center becomes the after-login screen and login ends
		// successfully. With false, the screen is marked exceptional and login ends as cancelled.
		ScreenOpenInfo scrInfo = new ScreenOpenInfo();
		scrInfo.m_strScreenNo = "9300"; // 인증서센터
		scrInfo.m_nOpenType = 0;
		if (isCertCenter) {
			WMLoginActivity.setLoginScreenInfo( scrInfo );
			mActLogin.afterLoginSuccess();
			mActLogin.finishLogin( Activity.RESULT_OK);
		} else {
			scrInfo.m_isExceptional = true;
			WMLoginActivity.setLoginScreenInfo( scrInfo );
			mActLogin.finishLogin( Activity.RESULT_CANCELED );
		}
	}

}

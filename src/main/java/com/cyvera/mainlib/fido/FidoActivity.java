/*
 * Runs a fingerprint registration, authentication, unregistration or login flow by relaying data
 * back and forth between an external linked biometric app and a server client (FidoAuthClient).
 * onCreate registers this activity as the linked-app callback, derives the encrypted user number
 * and hash, and asks the linked app for device info with code 401. The 402 reply stores deviceId,
 * and dispatchByProcess then picks the first server request from the FIDO_PROCESS extra. Messages
 * that reach messageHandler through sendMessage either forward server data to the linked app via
 * sendToLinkApp or finish, and receiveBundleFromLinkApp either calls the server or finishes.
 * resultBundle holds server replies under "FIDO_REG" or "FIDO_AUTH" between the two legs, and the
 * finishWith methods set the result Intent and close the activity.
 */
package com.cyvera.mainlib.fido;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.WindowManager;

import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.SecureChannel;
import com.norsania.mi.ocr.MessageDialog;
import com.norsania.mi.ocr.FidoPushHandler;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.FidoHashHelper;
import com.norsania.mi.ocr.FidoAuthClient;
import com.norsania.mi.ocr.ProgressDialogHelper;
import com.norsania.mi.ocr.FidoHelper;
import com.norsania.mi.ocr.MessageHelper;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.security.fido.FidoIncomingService;
import com.cyvera.corelib.security.fido.KFTCConst;
import com.cyvera.corelib.security.fido.KFTCDeviceInfo;
import com.cyvera.corelib.security.fido.KFTCException;
import com.cyvera.corelib.security.fido.KFTCOutcomingService;
import com.cyvera.corelib.security.fido.LinkCallback;

/**
 * 금융결제원 바이오인증 공동앱(연계앱)과 연동하여 지문 등록 / 인증 / 해지를 처리하는 Activity.
 * 호출자는 Intent extra "FIDO_PROCESS" 로 처리 유형을 전달하고, 결과는 setResult 로 회신된다.
 */
public class FidoActivity extends BaseActivity implements LinkCallback, KFTCConst {

    /**
     * Read from the FIDO_PROCESS extra, defaulting to 0. dispatchByProcess handles only 10 to 16,
     * so any other value makes no server request after the device info arrives. Later branches in
     * the handler and in the linked-app replies check for 12, 14 and 16.
     */
    private int processType = 0;

    private int lastRequestCode = 0;

    /**
     * Set to "0000" by every linked-app reply except code 1000, which stores the reported code
     * with its dashes removed. Case 116 passes this value to the server.
     */
    private String errorCode;

    /**
     * The latest DATA_KEY_FIDO payload from the linked app, forwarded to the server registration
     * or authentication request.
     */
    private String fidoData;

    /**
     * Counts scheduleRetry calls: the first two wait 500 ms and later ones 1000 ms. Case 517 stops
     * retrying once the count reaches 5, and it is reset to 0 in onCreate and after giving up.
     */
    private int retryCount = 0;

    /**
     * Static, so it is shared by all instances and lives on after this activity. onCreate sets it
     * to the application context rather than the activity.
     */
    public static Context m_oContext;

    private FidoAuthClient fidoRequester = null;

    /**
     * Created only by requestLoginReady (process type 14). Elsewhere it stays null, so the push
     * calls in cases 516, 520 and 521 and in onDestroy are skipped.
     */
    private FidoPushHandler fidoPushHandler = null;

    /**
     * At most one dialog is tracked. showProgress dismisses the previous one before making
     * another, and dismissProgress and cancelProgress set the field back to null.
     */
    private ProgressDialogHelper progressDialog = null;

    /**
     * Empty until the linked app's 402 reply supplies it. It is then saved in AppConfig and sent
     * with most server requests.
     */
    private String deviceId = "";

    private String userHash = "";

    private String encryptedUserNo = "";

    /**
     * Taken from the 516 reply. It is used to turn on server push, and onDestroy uses it again to
     * turn push off.
     */
    private String nhUserId = "";

    /**
     * workDate and workSeq are overwritten by the 516, 520 and 521 replies. They are sent back in
     * requestFidoLoginReady2 and requestFidoLoginAuth and returned to the caller by
     * finishWithAuthSuccess.
     */
    private String workDate = "";

    private String workSeq = "";

    /**
     * checkAppVersion turns this into a number with Integer.parseInt, so a non-numeric version
     * from the linked app throws there.
     */
    private String linkAppVersion = "0";

    /**
     * publicKey and privateKey come from linked-app reply 114 during login. They are stored in
     * AppConfig only when the login succeeds.
     */
    private String publicKey = "";

    private String privateKey = "";

    /**
     * Keeps the server's ready replies until the linked app answers: "FIDO_REG" is set by case 511
     * and "FIDO_AUTH" by 513 or 517. The install dialog's decline path reads the bundle back by
     * key. onDestroy clears the field.
     */
    private Bundle resultBundle = null;

    /**
     * Set when the retry timer fires. The next 520 message is then dropped once, and the flag is
     * cleared.
     */
    private boolean skipNextPoll = false;

    /**
     * The pending retry countdown. A processed 520 message cancels it so the immediate LoginReady2
     * request is not followed by a timed one.
     */
    private CountDownTimer retryTimer = null;

    private boolean authPending = false;

    /**
     * Copied from authData for process type 16. Case 514 signs it with
     * FidoHashHelper.fido_BriefSign after a successful authentication.
     */
    private String briefSignData = "";

    /**
     * The FIDO_AUTHDATA extra. It is the extra data for type 12, the listen key for type 13 and
     * the data to sign for type 16.
     */
    private String authData = "";

    /**
     * Ends the flow with RESULT_CANCELED. An empty code becomes "9999": for example ("", "x")
     * returns FIDO_ERRCODE "9999" and FIDO_ERRMSG "[9999] x". The code must not be null, because
     * isEmpty is called on it.
     */
    private void finishWithError(String code, String msg) {

        dismissProgress();

        Bundle bundle = new Bundle();

        Intent intent = new Intent();

        if(code.isEmpty()) {
            code = "9999";
        }

        String errMsg = String.format("[%s] %s", code, msg);
        
        bundle.putString("FIDO_ERRCODE", code);
        bundle.putString("FIDO_ERRMSG", errMsg);

        intent.putExtras(bundle);

        setResult(RESULT_CANCELED, intent);

        finish();

    }

    /**
     * Same result shape as finishWithError, but the server code is passed through unchanged, with
     * no "9999" substitution for an empty code.
     */
    private void finishWithServerError(String nhCode, String nhMsg) {

        dismissProgress();

        Bundle bundle = new Bundle();

        Intent intent = new Intent();

        String errMsg = String.format("[%s] %s", nhCode, nhMsg);
        
        bundle.putString("FIDO_ERRCODE", nhCode);
        bundle.putString("FIDO_ERRMSG", errMsg);

        intent.putExtras(bundle);

        setResult(RESULT_CANCELED, intent);

        finish();

    }

    /**
     * An empty errMsg is first replaced by the server message looked up from the code. A failCnt
     * of 1 or more discards that message and reports the count instead, and code 5122 adds the
     * re-registration notice. For example, ("5122", "", 2) gives "[5122] 지문인증 2회 오류입니다.\n※ 5회 연속
     * 오류시 …", while failCnt 0 gives "[code] <looked-up message>".
     */
    private void finishWithFailure(String errorCode, String errMsg, int failCnt) {

        dismissProgress();

        Bundle bundle = new Bundle();

        Intent intent = new Intent();

        if(errMsg.isEmpty()) {
            errMsg = FidoHelper.getFidoSvrErrMsg(errorCode);
        }

        if(failCnt >= 1) {
            if(errorCode.equals("5122")) {
                errMsg = String.format("[%s] 지문인증 %d회 오류입니다.\n%s", errorCode, failCnt, "※ 5회 연속 오류시 지문인증 해지 후 재등록하세요.");
            } else {
                errMsg = String.format("[%s] 지문인증 %d회 오류입니다.", errorCode, failCnt);
            }
        } else {
            errMsg = String.format("[%s] %s", errorCode, errMsg);
        }
        
        bundle.putString("FIDO_ERRCODE", errorCode);
        bundle.putString("FIDO_ERRMSG", errMsg);

        intent.putExtras(bundle);

        setResult(RESULT_CANCELED, intent);

        finish();

    }

    /**
     * @brief 성공 결과를 설정하고 종료한다.
     * @param msg      사용자 안내 메시지
     * @param cmsSign  CMS 서명 결과 (null 이면 빈 문자열로 회신)
     */
    private void finishWithSuccess(String msg, String cmsSign) {

        // Unlike the error paths, this does not dismiss the progress dialog. Case 519 uses
        // FIDO_CMSSIGN to carry deviceId or "N" rather than a signature.
        Bundle bundle = new Bundle();

        Intent intent = new Intent();

        if(cmsSign == null) {
            cmsSign = "";
        }

        bundle.putString("FIDO_ERRCODE", "0000");
        bundle.putString("FIDO_ERRMSG", msg);
        bundle.putString("FIDO_CMSSIGN", cmsSign);

        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        finish();

    }

    /**
     * @brief 로그인 인증 성공 결과(작업일자/순번/단말 ID)를 설정하고 종료한다.
     */
    private void finishWithAuthSuccess() {

        // This result carries no FIDO_ERRCODE or FIDO_ERRMSG, only the work date, work sequence
        // and device id. The login keys are saved before finish so they are stored by the time the
        // caller sees RESULT_OK.
        dismissProgress();

        Bundle bundle = new Bundle();

        Intent intent = new Intent();

        bundle.putString("FIDO_WORKDATE", workDate);
        bundle.putString("FIDO_WORKSEQ",  workSeq);
        bundle.putString("FIDO_DEVICEID", deviceId);

        // 공개키 / 개인키 저장
        AppConfig.setString("login.fido.pubkey", publicKey);
        AppConfig.setString("login.fido.privkey", privateKey);

        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        finish();

    }


    /**
     * appData packs two four-digit numbers: the first four are the minimum version and the last
     * four the maximum. For example, "10101020" gives min 1010 and max 1020. Version 1005 shows
     * the required-update dialog, 1015 the optional one, and 1020 passes. Any length other than 8
     * skips the check, and beta builds skip the comparison. On false, the dialog decides whether
     * the flow goes on.
     */
    private boolean checkAppVersion(String linkAppVer, String appData, int requestCode, String key) {

        if(appData.length() != 8) {
            return true;
        }

        int linkAppVerNo = Integer.parseInt(linkAppVer);
        int minVer = Integer.parseInt(appData.substring(0,4));
        int maxVer = Integer.parseInt(appData.substring(4));
        
        if(!SystemUtil.isBetaVersion()) {

            // Because of the else-if, an equal or higher version falls through to true. A version
            // at or above max never prompts.
            if (linkAppVerNo < minVer) {
                // 필수 : 사용자는 구버전앱이므로 업데이트 ==> 무조건
                showInstallDialog(1, requestCode, key);
                return false;
            } else if (linkAppVerNo >= minVer && linkAppVerNo < maxVer) {
                // 선택 : 최신버전 앱이 존재
                showInstallDialog(2, requestCode, key);
                return false;
            }

        }

        return true;

    }


    /**
     * Setting the field to null makes repeated calls harmless.
     */
    private void dismissProgress() {

        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * Asks the dialog to close by sending 9002 to its own handler instead of dismissing it
     * directly. The field is cleared at once, so a later dismissProgress does not touch that
     * dialog.
     */
    private void cancelProgress() {

        if(progressDialog != null) {

            Handler hdl = progressDialog.getHandler();
            MessageHelper.sendMessage(hdl, 9002);

            progressDialog = null;

        }

    }


    /**
     * Records the code and brings the linked app forward, then sends a bundle whose extra keys
     * depend on the code. Codes 103, 105 and 121 read from the given bundle without a null check,
     * while 115 accepts null. An unlisted code ends the flow with 9004, and a KFTCException while
     * sending ends it with 9005.
     */
    private void sendToLinkApp(int code, Bundle bundle) {

        Bundle objBundle = new Bundle();

        objBundle.putInt("DATA_KEY_CODE", code);
        lastRequestCode = code;

        // The linked app is launched before the bundle is built, so for an unknown code it has
        // already been brought forward when 9004 finishes this activity.
        launchLinkApp();

        try {
            if(code == 101){
                KFTCOutcomingService.sendData(this, objBundle, null);
            } else if(code == 103){
                objBundle.putString("DATA_KEY_FIDO", bundle.getString("FIDO_SVR_MSG"));
                objBundle.putString("DATA_KEY_TLS_CERT", "MI");
                // Only codes 103 and 115 close the progress dialog before sending. The other codes
                // leave it showing until a later step replaces or dismisses it.
                dismissProgress();

                KFTCOutcomingService.sendData(this, objBundle, null);

            } else if( code == 105) {

                objBundle.putString("DATA_KEY_ENC_NIDCN", bundle.getString("FIDO_NIDCN"));
                objBundle.putString("DATA_KEY_COMPATIBLE", "Y");

                KFTCOutcomingService.sendData(this, objBundle, null);

            } else if(code == 111){
                KFTCOutcomingService.sendData(this, objBundle, null);
            } else if(code == 113){
                KFTCOutcomingService.sendData(this, objBundle, null);
            } else if(code == 115) {

                objBundle.putString("DATA_KEY_SITE_CODE", "YOUR_SITE_CODE");
                objBundle.putString("DATA_KEY_SVC_CODE", "001");
                objBundle.putString("DATA_KEY_TLS_CERT", "MI");

                // The bundle can be null here: case 112 passes resultBundle's "FIDO_AUTH" entry
                // even when it is missing, and then only the site, service and certificate keys
                // are sent.
                if(bundle != null) {
                    objBundle.putString("DATA_KEY_NIDCT_CHALLENGE", bundle.getString("FIDO_NIDCT_CH"));
                    objBundle.putString("DATA_KEY_FIDO", bundle.getString("FIDO_SVR_MSG"));
                }

                dismissProgress();

                KFTCOutcomingService.sendData(this, objBundle, null);

            } else if(code == 121) {

                objBundle.putString("DATA_KEY_SITE_CODE", bundle.getString("FIDO_SITE_CODE"));
                objBundle.putString("DATA_KEY_SVC_CODE", "001");
                objBundle.putString("DATA_KEY_TLS_CERT", "MI");
                objBundle.putString("DATA_KEY_FIDO", bundle.getString("FIDO_SVR_MSG"));

                KFTCOutcomingService.sendData(this, objBundle, null);

            } else if(code == 301) {
                KFTCOutcomingService.sendData(this, objBundle, null);
            } else if(code == 311) {
                KFTCOutcomingService.sendData(this, objBundle, null);
            } else if(code == 401) {

                KFTCOutcomingService.sendData(this, objBundle, null);

            } else {
                finishWithError("9004", "잘못된 연계앱 요청 코드 [" + code + "]");
                return;
            }
        } catch (KFTCException e) {
            finishWithError("9005", "연계앱 전송 데이터 생성 실패");
            return;
        }

    }

    /**
     * @brief 바이오인증 공동앱 설치 / 업데이트 안내 다이얼로그를 표시한다.
     */
    private void showInstallDialog(int installType, int requestCode, String key) {

        //main loading 중지
        cancelProgress();

        MessageDialog alertDlg = new MessageDialog(this);

        alertDlg.setTitle("바이오인증 공동앱 설치");

        String msg = "";
        if(installType == 0) {
            msg = "지문인증을 이용하기 위해서는 금융결제원의 바이오인증 공동앱 설치가 필요합니다.\n앱을 설치하시겠습니까?";
        } else if(installType == 1) {
            msg = "금융결제원 바이오인증 공동앱을 업데이트 하셔야 진행 할 수 있습니다.\n업데이트를 진행 하시겠습니까?";
        } else if(installType == 2) {
            msg = "금융결제원 바이오인증 공동앱의 업데이트가 존재합니다.\n업데이트를 진행 하시겠습니까?";
        }
        alertDlg.setMessage(msg);

        final int finalInstallType = installType;

        alertDlg.setPositiveButton("예", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing through a market: URI. A device without a handler for it
                // throws from startActivity, because nothing catches the error here.
                intent.setData(Uri.parse("market://details?id=org.kftc.fido.lnk.lnk_app&hl=ko"));
                FidoActivity.this.startActivity(intent);

                // The flow ends right after the store opens, so the caller must restart the
                // process after installing.
                finishWithError("9002", "앱 설치/업데이트 진행");

                dialogInterface.dismiss();

            }
        });

        alertDlg.setNegativeButton("아니요", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if(finalInstallType == 2) {

                    // Resumes the step checkAppVersion blocked, using the same request code and
                    // the server data saved under key.
                    Bundle fidoInfo = resultBundle.getBundle(key);

                    sendToLinkApp(requestCode, fidoInfo);
                } else {
                    finishWithError("9003", "앱 설치/업데이트를 취소하였습니다.");
                }

                dialogInterface.dismiss();

            }
        });

        alertDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                if(finalInstallType == 2) {

                    Bundle fidoInfo = resultBundle.getBundle(key);

                    sendToLinkApp(requestCode, fidoInfo);

                } else {

                    finishWithError("9003", "앱 설치/업데이트를 취소하였습니다.");

                }

            }
        });

        alertDlg.show();

    }


    /**
     * Replaces any open dialog. If the user cancels the dialog, the whole flow ends with 9006.
     * Message 9001 is sent to the dialog's handler after the cancel listener is attached.
     */
    private void showProgress(String msg) {

        if (progressDialog != null) {
            dismissProgress();
        }

        progressDialog = ProgressDialogHelper.MakeWaitProgressDialog(this, msg, true, true);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                if (progressDialog != null) {
                    dismissProgress();
                }

                progressDialog = null;

                finishWithError("9006", "지문인증 프로세스가 취소 되었습니다.");

            }
        });

        Handler hdl = progressDialog.getHandler();
        MessageHelper.sendMessage(hdl, 9001);

    }

    /**
     * Process type 10: asks the server to get ready for registration. A successful reply arrives
     * as message 511.
     */
    private void requestRegReady() {
        showProgress("지문 등록 준비중...");
        fidoRequester.requestFidoRegReady(encryptedUserNo, deviceId, userHash);
    }

    /**
     * Sends auth type "0" with no extra data. Types 11 and 16 use this; type 12 sends "1" and its
     * data through requestAuthReadyWithData.
     */
    private void requestAuthReady() {
        showProgress("지문 인증 준비중...");
        fidoRequester.requestFidoAuthReady(encryptedUserNo, deviceId, userHash, "0", "");
    }

    /**
     * @brief 단말의 지문인증 가능 여부와 공동앱 설치를 확인한 뒤 사용자 등록 여부를 요청한다.
     */
    private void startRegistration() {

        showProgress("지문 인증 가능여부 확인중...");

        int fingerPrintState = FidoHelper.checkFingerPrint(getApplicationContext());
        if(fingerPrintState == 1 || fingerPrintState == -1) {
            finishWithError("9001", "지문인증이 불가능한 단말입니다.");
        } else {
            try {
                if(KFTCDeviceInfo.checkLinkAppInstalled(getApplicationContext())) {
                    fidoRequester.requestFidoRegUser(deviceId);
                } else {
                    showInstallDialog(0, 0, "");
                }
            } catch (KFTCException e) {
                finishWithError("9003", "바이오인증 공동앱 확인에 실패 하였습니다.");
            }
        }

    }

    /**
     * Returns true only when fingerprint is usable and the linked app is installed. On false, a
     * finish or the install dialog has already started, so the caller just stops. On true, the
     * progress dialog stays open.
     */
    private boolean checkLinkAppReady() {

        showProgress("지문 인증 가능여부 확인중...");

        int fingerPrintState = FidoHelper.checkFingerPrint(getApplicationContext());
        if(fingerPrintState == 1 || fingerPrintState == -1) {

            finishWithError("9001", "지문인증이 불가능한 단말입니다.");

        } else {

            try {
                if(KFTCDeviceInfo.checkLinkAppInstalled(getApplicationContext())) {
                    return true;
                } else {
                    showInstallDialog(0, 0, "");
                }
            } catch (KFTCException e) {
                finishWithError("9003", "바이오인증 공동앱 확인에 실패 하였습니다.");
            }

        }

        return false;

    }

    private void requestAuthReadyWithData(String data) {
        showProgress("지문 인증 준비중...");
        fidoRequester.requestFidoAuthReady(encryptedUserNo, deviceId, userHash, "1", data);
    }

    /**
     * A non-empty listen key (authData) is sent in place of deviceId together with the stored
     * service code. Otherwise deviceId is sent with an empty service code. For example, a null
     * FIDO_AUTHDATA takes the deviceId path.
     */
    private void requestUnreg(String svcCode, String listenKey) {

        showProgress("지문 등록 해지중...");

        if(listenKey != null && !listenKey.isEmpty()) {
            fidoRequester.requestFidoUnReg(encryptedUserNo, listenKey, userHash, svcCode);
        } else {
            fidoRequester.requestFidoUnReg(encryptedUserNo, deviceId, userHash, "");
        }

    }

    /**
     * The push handler is created before the request, so the 516 reply can turn on server push.
     */
    private void requestLoginReady() {

        fidoPushHandler = new FidoPushHandler(this);

        showProgress("지문 인증 준비중...");

        fidoRequester.requestFidoLoginReady1(deviceId);

    }

    /**
     * Called only from the 402 reply, once deviceId is known. Type 13 reads its service code with
     * LinkData.getDataClear before unregistering. Type 16 uses the plain authentication path but
     * first sets briefSignData, so a successful 514 also produces sign data.
     */
    protected void dispatchByProcess() {

        switch (processType) {
            case 10:
                requestRegReady();
                break;

            case 11:
                requestAuthReady();
                break;

            case 12:
                requestAuthReadyWithData(authData);
                break;

            case 13:
                String svcCode = LinkData.getDataClear("FIDO_UNREG_SVCCODE", true);
                requestUnreg(svcCode, authData);
                break;

            case 14:
                requestLoginReady();
                break;

            case 15:
                startRegistration();
                break;

            case 16:
                briefSignData = authData;
                authPending = true;
                requestAuthReady();
                break;
        }

    }

    /**
     * retryCount goes up before the delay is chosen: calls 1 and 2 wait 500 ms, and call 3 and
     * later wait 1000 ms. The timer has a single interval, so only onFinish acts. It sets
     * skipNextPoll before sending LoginReady2, so the next 520 message is ignored once.
     */
    private void scheduleRetry() {

        // 로그인 준비 상태 재조회 : 처음 두 번은 500ms, 이후 1000ms 후 요청
        int delay = 1000;

        retryCount++;
        if(retryCount <= 2) {
            delay = 500;
        }

        retryTimer = new CountDownTimer(delay, delay) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if(fidoRequester != null) {
                    skipNextPoll = true;
                    fidoRequester.requestFidoLoginReady2(deviceId, workDate, workSeq);
                }
                retryTimer = null;
            }
        }.start();

    }

    /**
     * Every case except 519 ignores a message without a bundle. For the server reply cases,
     * FIDO_SVR_ERRCODE "0000" moves the flow on. Otherwise an NH code of "99999" reports the NH
     * message, and any other failure reports the server code with its looked-up message.
     */
    private final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            Bundle bundle = (Bundle) message.obj;

            switch (message.what) {
                // Saves the reply as "FIDO_REG" and asks the linked app with 101. The linked app's
                // 102 reply then checks its version against this bundle's LINK_APP_VER.
                case 511:

                    if(bundle == null) {
                        return;
                    }

                    String errorCode = bundle.getString("FIDO_SVR_ERRCODE");

                    String nhErrorCode = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg = bundle.getString("FIDO_NHSVRMSG");

                    if (errorCode.equals("0000")) {

                        if(resultBundle == null) {
                            resultBundle = new Bundle();
                        }

                        resultBundle.putBundle("FIDO_REG", bundle);

                        sendToLinkApp(101, null);

                    } else {
                        if(nhErrorCode.equals("99999")) {
                            finishWithFailure(nhErrorCode, nhErrorMsg, 0);
                        } else {
                            finishWithFailure(errorCode, "", 0);
                        }
                    }
                    break;


                // Forwards this bundle with code 105, which sends its FIDO_NIDCN value to the
                // linked app. The 106 reply ends the registration.
                case 512:

                    if(bundle == null) {
                        return;
                    }

                    String errorCode2 = bundle.getString("FIDO_SVR_ERRCODE");

                    String nhErrorCode2 = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg2 = bundle.getString("FIDO_NHSVRMSG");

                    if (errorCode2.equals("0000")) {

                        sendToLinkApp(105, bundle);

                    } else {
                        if(nhErrorCode2.equals("99999")) {
                            finishWithFailure(nhErrorCode2, nhErrorMsg2, 0);
                        } else {
                            finishWithFailure(errorCode2, "", 0);
                        }
                    }

                    break;


                // Saves the reply as "FIDO_AUTH" and sends 111. The 112 reply checks the version,
                // then goes on to 113 or 115.
                case 513:

                    if(bundle == null) {
                        return;
                    }

                    String errorCode3 = bundle.getString("FIDO_SVR_ERRCODE");

                    String nhErrorCode3 = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg3 = bundle.getString("FIDO_NHSVRMSG");

                    if (errorCode3.equals("0000")) {

                        if(resultBundle == null) {
                            resultBundle = new Bundle();
                        }

                        resultBundle.putBundle("FIDO_AUTH", bundle);

                        sendToLinkApp(111, null);

                    } else {
                        if(nhErrorCode3.equals("99999")) {
                            finishWithFailure(nhErrorCode3, nhErrorMsg3, 0);
                        } else {
                            finishWithFailure(errorCode3, "", 0);
                        }
                    }

                    break;

                // The failure count is parsed only when present. It affects the message only on
                // the server-code path, because the "99999" path passes 0.
                case 514 : // 지문 인증 결과

                    if(bundle == null) {
                        return;
                    }

                    String errorCode4 = bundle.getString("FIDO_SVR_ERRCODE");

                    String nhErrorCode4 = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg4 = bundle.getString("FIDO_NHSVRMSG");

                    String failCnt = bundle.getString("FIDO_FAILCNT");
                    int failCntInt = 0;
                    if(failCnt != null && !failCnt.isEmpty()) {
                        failCntInt = Integer.parseInt(failCnt);
                    }

                    if (errorCode4.equals("0000")) {

                        // Sign data is stored only for process type 16. If signing returns null,
                        // nothing is stored, but the authentication still ends as a success.
                        if(processType == 16) {
                            // 간편서명 데이터를 생성해 보관
                            byte[] signData = FidoHashHelper.fido_BriefSign(briefSignData);
                            if(signData != null) {
                                LinkData.setData("CERT_REG_SIMPLE_SIGNDATA", Base64.encodeToString(signData, Base64.DEFAULT));
                                LinkData.setData("CERT_SIMPLE_SIGNDATA_LEN", String.valueOf(signData.length));
                            }
                        }

                        finishWithSuccess("지문 인증을 성공하였습니다.", bundle.getString("FIDO_CMSSIGN"));
                    } else {
                        if(nhErrorCode4.equals("99999")) {
                            finishWithFailure(nhErrorCode4, nhErrorMsg4, 0);
                        } else {
                            finishWithFailure(errorCode4, "", failCntInt);
                        }
                    }

                    break;

                // Forwards this bundle with code 121, which sends FIDO_SITE_CODE and the server
                // message to the linked app for unregistration.
                case 515 :

                    if(bundle == null) {
                        return;
                    }

                    String errorCode5 = bundle.getString("FIDO_SVR_ERRCODE");

                    String nhErrorCode5 = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg5 = bundle.getString("FIDO_NHSVRMSG");

                    if (errorCode5.equals("0000")) {

                        sendToLinkApp(121, bundle);

                    } else {
                        if (nhErrorCode5.equals("99999")) {
                            finishWithFailure(nhErrorCode5, nhErrorMsg5, 0);
                        } else {
                            finishWithFailure(errorCode5, "", 0);
                        }
                    }

                    break;

                // The user id and work fields are stored before the code is checked. Only NH code
                // 91000 continues: it starts the polling timer and, for login, turns on server
                // push. Any other code ends the flow.
                case 516 :

                    if(bundle == null) {
                        return;
                    }

                    String nhErrorCode6 = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg6 = bundle.getString("FIDO_NHSVRMSG");

                    nhUserId = bundle.getString("FIDO_NHUSERID");

                    workDate = bundle.getString("FIDO_WORKDATE");
                    workSeq = bundle.getString("FIDO_WORKSEQ");

                    if(nhErrorCode6.equals("91000")) {

                        scheduleRetry();

                        if(fidoPushHandler != null) {
                            fidoRequester.requestServerPush(true, nhUserId);
                            fidoPushHandler.setFidoPush(true, nhUserId);
                        }

                    } else {
                        finishWithServerError(nhErrorCode6, nhErrorMsg6);
                    }

                    break;

                // Continues only when both codes match: it saves "FIDO_AUTH" and sends 111, which
                // leads to 112 and then 113 for login. Any other combination retries until
                // retryCount reaches 5. For example, after 516's retry (count 1), four more failed
                // 517 replies raise the count to 5, and the next failure ends the flow and resets
                // the count.
                case 517 :

                    if(bundle == null) {
                        return;
                    }

                    String errorCode7 = bundle.getString("FIDO_SVR_ERRCODE");

                    String nhErrorCode7 = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg7 = bundle.getString("FIDO_NHSVRMSG");

                    if(nhErrorCode7.equals("91000") && errorCode7.equals("0000")) {

                        if(resultBundle == null) {
                            resultBundle = new Bundle();
                        }

                        resultBundle.putBundle("FIDO_AUTH", bundle);

                        sendToLinkApp(111, null);

                    } else {

                        if(!errorCode7.equals("0000")) {
                            if (retryCount >= 5) {
                                finishWithFailure(errorCode7, "", 0);
                                retryCount = 0;
                            } else {
                                scheduleRetry();
                            }
                        } else {
                            if(!nhErrorCode7.equals("91000")) {
                                if (retryCount >= 5) {
                                    finishWithServerError(nhErrorCode7, nhErrorMsg7);
                                    retryCount = 0;
                                } else {
                                    scheduleRetry();
                                }
                            }
                        }
                    }

                    break;

                // Ends the flow only on an NH code other than 91000. A 91000 reply does nothing.
                case 518 :

                    if(bundle == null) {
                        return;
                    }

                    String nhErrorCode8 = bundle.getString("FIDO_NHSVRCODE");
                    String nhErrorMsg8 = bundle.getString("FIDO_NHSVRMSG");

                    if(!nhErrorCode8.equals("91000")) {
                        finishWithServerError(nhErrorCode8, nhErrorMsg8);
                    }

                    break;


                // Uses arg1 instead of a bundle, so it runs even when obj is null. Both outcomes
                // return RESULT_OK, with deviceId or "N" in FIDO_CMSSIGN.
                case 519 : // 단말 지문인증등록 유무

                    if(message.arg1 == 1) {
                        finishWithSuccess("지문인증 등록 단말기.", deviceId);
                    } else {
                        finishWithSuccess("지문인증 미등록 단말기.", "N");
                    }

                    break;


                // Push is cancelled before the null and skip checks, so even a dropped message
                // stops the push. On "0000", LoginReady2 is sent at once with the updated work
                // fields.
                case 520 :

                    if(fidoPushHandler != null) {
                        fidoPushHandler.cancelFidoPush_do();
                    }

                    if(bundle == null) {
                        return;
                    }

                    if(skipNextPoll) {
                        skipNextPoll = false;
                        return;
                    }

                    if(retryTimer != null) {
                        retryTimer.cancel();
                    }

                    String errorCode10 = bundle.getString("FIDO_SVR_ERRCODE");

                    workDate = bundle.getString("FIDO_WORKDATE");
                    workSeq = bundle.getString("FIDO_WORKSEQ");

                    if(errorCode10.equals("0000")) {

                        if(fidoRequester != null) {
                            fidoRequester.requestFidoLoginReady2(deviceId, workDate, workSeq);
                        }

                    } else {
                        finishWithFailure(errorCode10, "", 0);
                    }

                    break;

                // The final login step: "0000" saves the keys and returns the work fields, and any
                // other code reports the failure count.
                case 521 : // 로그인 인증 결과

                    if(fidoPushHandler != null) {
                        fidoPushHandler.cancelFidoPush_dp();
                    }

                    if(bundle == null) {
                        return;
                    }

                    String errorCode11 = bundle.getString("FIDO_SVR_ERRCODE");
                    final String failCnt11 = bundle.getString("FIDO_FAILCNT");
                    int failCntInt11 = 0;
                    if(failCnt11 != null && !failCnt11.isEmpty()) {
                        failCntInt11 = Integer.parseInt(failCnt11);
                    }

                    workDate = bundle.getString("FIDO_WORKDATE");
                    workSeq = bundle.getString("FIDO_WORKSEQ");

                    if(errorCode11.equals("0000")) {
                        finishWithAuthSuccess();
                    } else {
                        finishWithFailure(errorCode11, "", failCntInt11);
                    }

                    break;

                default:
                    break;
            }

        }
    };


    /**
     * Same linked-app check as startRegistration, without the fingerprint check or the progress
     * dialog.
     */
    public void checkFidoAppInstall() {

        try {
            if(KFTCDeviceInfo.checkLinkAppInstalled(getApplicationContext())) {
                fidoRequester.requestFidoRegUser(deviceId);
            } else {
                showInstallDialog(0, 0, "");
            }
        } catch (KFTCException e) {
            finishWithError("9003", "바이오인증 공동앱 확인에 실패 하였습니다.");
        }

    }

//---------------------------------------------------------------
//  lifecycle
//---------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The callback is registered, and the requester and resultBundle are built, before the
        // first send. That way the 401 reply and the dispatch that follows find them ready.
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        m_oContext = getApplicationContext();

        retryCount = 0;

        FidoIncomingService.setCallback(this);

        fidoRequester = new FidoAuthClient(this);

        resultBundle = new Bundle();

        Intent intent = getIntent();

        processType = intent.getIntExtra("FIDO_PROCESS", 0);

        String userNo = intent.getStringExtra("FIDO_USERNO");

        // Without a FIDO_USERNO extra, the user number comes from NetConstants.getJuminNo(). Both
        // paths derive the same encrypted value and hash from it.
        if(userNo != null && !userNo.isEmpty()) {
            encryptedUserNo = SecureChannel.encryptSelf_new(userNo);
            userHash = FidoHashHelper.makeFidoHashStr(userNo);
        } else {
            userNo = NetConstants.getJuminNo();
            encryptedUserNo = SecureChannel.encryptSelf_new(userNo);
            userHash = FidoHashHelper.makeFidoHashStr(userNo);
        }

        authData = intent.getStringExtra("FIDO_AUTHDATA");

        // When this is false, a finish or the install dialog has already started, so no
        // device-info request is sent.
        if(checkLinkAppReady()) {
            showProgress("지문 인증 준비중...");
            sendToLinkApp(401, null);
        }

    }

    /**
     * Removing the callback stops linked-app replies from reaching the finished activity. Server
     * push is turned off for the stored nhUserId before the handler is dropped.
     */
    @Override
    public void onDestroy() {

        FidoIncomingService.removeCallback();

        dismissProgress();

        if(fidoRequester != null) {
            fidoRequester = null;
        }

        if(fidoPushHandler != null) {
            fidoPushHandler.setFidoPush(false, nhUserId);
            fidoPushHandler = null;
        }

        if(resultBundle != null) {
            resultBundle = null;
        }

        super.onDestroy();

    }

    /**
     * Code 1000 is handled before the switch: its error code is stripped of dashes and reported.
     * Every other code resets errorCode to "0000", the value later sent to the server in case 116.
     */
    @Override
    public void receiveBundleFromLinkApp(Bundle data) {

        //LinkApp 에서 받은 정보 세팅
        int key = data.getInt("DATA_KEY_CODE");

        //결제원 에러 코드 수신
        if(key == 1000) {

            errorCode = data.getString("DATA_KEY_ERROR_CODE");
            errorCode = errorCode.replace("-", "");

            String errMsg = FidoHelper.getLinkAppErrMsg(errorCode);

            finishWithError(errorCode, errMsg);

            return;
        } else {
            errorCode = "0000";
        }

        switch( key ) {

            // Device info reply to 401. A missing or empty device id ends the flow with 9001.
            // Otherwise the id is saved and the chosen process starts.
            case 402://단말기 정보 수신 결과
            {
                linkAppVersion = data.getString("DATA_KEY_VERSION");

                deviceId = data.getString("DATA_KEY_DEVICE_ID");

                if(deviceId != null && !deviceId.isEmpty()) {

                    // deviceId 저장
                    AppConfig.setString("login.fido.deviceid", deviceId);

                    dispatchByProcess();

                } else {
                    finishWithError("9001", "단말기 고유번호 확인 불가");
                }

                break;
            }

            case 302:
            {
                String[] NIDCTArray = data.getStringArray("DATA_KEY_NIDCN_LIST");
                for(int i=0; i< NIDCTArray.length; i++){

                }
                break;
            }

            // The linked app's public key and registration data go to the server. The reply to
            // that request is not handled in the shown handler cases.
            case 104:
            {
                String pubKey;
                
                pubKey = data.getString("DATA_KEY_PUBKEY");

                fidoData = data.getString("DATA_KEY_FIDO");

                showProgress("지문 등록 진행중...");
                fidoRequester.requestFidoReg(encryptedUserNo, pubKey, fidoData, deviceId);

                break;
            }

            // Needs the "FIDO_REG" bundle saved by case 511, and ends with an error when it is
            // missing. The version gate may stop here and leave the next step to the install
            // dialog.
            case 102: // 연계앱 버전 확인 후 등록 요청

                linkAppVersion = data.getString("DATA_KEY_VERSION");

                Bundle fidoReg = null;

                if(resultBundle == null) {
                    finishWithError("", FidoHelper.getLinkAppErrMsg(""));
                    return;
                }

                fidoReg = resultBundle.getBundle("FIDO_REG");
                if(fidoReg == null) {
                    finishWithError("", FidoHelper.getLinkAppErrMsg(""));
                    return;
                }

                String appData = "";
                appData = fidoReg.getString("LINK_APP_VER");

                if (checkAppVersion(linkAppVersion, appData, 103, "FIDO_REG")) {
                    sendToLinkApp(103, fidoReg);
                }

                break;


            // Only the exact string "Success" counts as saved. Anything else ends with 9007.
            case 106:

                String saveResult = data.getString("DATA_KEY_SAVE_NIDCN_RESULT");

                if (saveResult.equals("Success")) {
                    finishWithSuccess("지문인증 등록이 완료되었습니다.", "");
                } else {
                    finishWithError("9007", "비식별호환번호 저장에 실패하였습니다.");
                }

                break;


            // Login (type 14) sends 113 with no data, and the 114 reply then sends 115 with
            // "FIDO_AUTH". Other types send 115 directly. When "FIDO_AUTH" is missing, the version
            // string is empty, and checkAppVersion passes it because the length is not 8.
            case 112 : // 연계앱 버전 확인 후 인증 요청

                linkAppVersion = data.getString("DATA_KEY_VERSION");

                Bundle fidoAuth = null;


                fidoAuth = resultBundle.getBundle("FIDO_AUTH");
                String linkAppVer = "";
                if(fidoAuth != null) {
                    linkAppVer = fidoAuth.getString("LINK_APP_VER");
                }

                if(processType == 14) {
                    if (checkAppVersion(linkAppVersion, linkAppVer, 113, "FIDO_AUTH")) {
                        sendToLinkApp(113, null);
                    }
                } else {
                    if(checkAppVersion(linkAppVersion, linkAppVer, 115, "FIDO_AUTH")) {
                        sendToLinkApp(115, fidoAuth);
                    }
                }

                break;

            // A missing result ends with the generic linked-app error. Any value other than
            // "Success" ends with 9008.
            case 122:

                String isFinish = data.getString("DATA_KEY_DEREG_RESULT");

                if(isFinish == null) {
                    finishWithError("", FidoHelper.getLinkAppErrMsg(""));
                    return;
                }

                if (isFinish.equals("Success")) {
                    finishWithSuccess("지문인증 해지가 완료되었습니다.", "");
                } else {
                    finishWithError("9008", "기존에 등록된 다른 스마트폰의 지문등록을 해지 하였습니다.");
                }

                break;

            // Keeps the key pair for finishWithAuthSuccess, then continues with 115.
            case 114 :

                publicKey = data.getString("DATA_KEY_PUBKEY");
                privateKey = data.getString("DATA_KEY_PRIVKEY");

                sendToLinkApp(115, resultBundle.getBundle("FIDO_AUTH"));

                break;

            // "N" (any case) records the type "HW" and ends with 9010 and an empty message, so
            // FIDO_ERRMSG is "[9010] ". Otherwise "SW" is recorded and the result goes to the
            // login or authentication server request. Auth type is "1" only for process type 12.
            case 116:    // 인증 결과

                String nidctcoKey = data.getString("DATA_KEY_NIDCT");

                String aaid = data.getString("DATA_KEY_AAID");

                String useSw = data.getString("DATA_KEY_SW_DEVICE_USE");
                if(useSw.equalsIgnoreCase("N")) {

                    AppConfig.setString("login.fido.type", "HW");

                    finishWithError("9010", "");

                    return;
                } else {
                    AppConfig.setString("login.fido.type", "SW");
                }

                fidoData = data.getString("DATA_KEY_FIDO");

                showProgress("지문 인증 확인중...");

                if(processType == 14) {

                    fidoRequester.requestFidoLoginAuth(deviceId, errorCode, fidoData, nidctcoKey, aaid, publicKey, workDate, workSeq);

                } else {

                    String authType = "0";

                    if(processType == 12) {
                        authType = "1";
                    }

                    fidoRequester.requestFidoAuth(encryptedUserNo, deviceId, authType, errorCode, fidoData, nidctcoKey, aaid);

                }

                break;

            case 1000 :

                String errorSubCode = data.getString("DATA_KEY_ERROR_CODE");

                finishWithError("", "연계앱 에러 발생 [" + errorSubCode + "]");

                break;

            // Keeps the returned FIDO payload in fidoData without making another request.
            case 312 :

                String nidctKey = data.getString("DATA_KEY_NIDCT");
                fidoData = data.getString("DATA_KEY_FIDO");

                break;

            // Any reply code this switch does not list ends the flow with 9004.
            default :

                finishWithError("9004", "잘못된 연계앱 응답 코드 [" + key + "]");

                break;

        }

    }

    /**
     * Posts to messageHandler instead of acting directly, so the handling runs on the handler's
     * thread whatever thread the caller is on.
     */
    @Override
    public void sendMessage(int message, int arg1, int arg2) {

        if(this.messageHandler == null){
            return;
        }

        final Message msgObj = this.messageHandler.obtainMessage(message, arg1, arg2);

        this.messageHandler.sendMessage(msgObj);

    }

    @Override
    public void sendMessage(int message, int arg1, int arg2, Object obj) {

        if(this.messageHandler == null){
            return;
        }

        final Message msgObj = this.messageHandler.obtainMessage(message, arg1, arg2, obj);

        this.messageHandler.sendMessage(msgObj);

    }



    private void launchLinkApp() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            try {
                Intent actin = new Intent();
                actin.setData(Uri.parse("lnkApp://LnkAppStart/"));
                actin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(actin);
            } catch(Exception ex) {
                showInstallDialog(0, 0, "");
            }

        }

    }

}

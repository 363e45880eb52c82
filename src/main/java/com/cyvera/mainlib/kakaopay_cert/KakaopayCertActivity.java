/*
 * Runs a KakaoPay certificate flow on a translucent overlay screen and hands the outcome back to
 * the caller through setResult. onCreate reads the process type (10, 11, 12 or 15) and the
 * caller's data from the intent, shows a wait dialog and starts a server request; type 12 first
 * initialises AutoSign and makes a fresh key pair. Server replies arrive through sendMessage as
 * messages 711 to 717 on messageHandler, which opens KakaoTalk with the transaction id, verifies
 * or rechecks the signature, or finishes with an error. KakaoTalk comes back through a success or
 * fail deep link handled in onNewIntent, which asks the server for the signature status. txId and
 * signature are fields shared by the handler and onNewIntent, and the flow ends in one of the
 * three return methods, each of which dismisses the dialog and calls finish.
 */
package com.cyvera.mainlib.kakaopay_cert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melvozo.cert.sdk.autosign.AutoSign;
import com.melvozo.cert.sdk.network.OnResponseListener;
import com.melvozo.cert.sdk.network.model.ErrorResponse;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.MessageHelper;
import com.norsania.mi.ocr.ProgressDialogHelper;
import com.norsania.mi.ocr.SecureChannelManager;
import com.norsania.mi.ocr.SessionInfo2;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.util.KakaopayCertConfig;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.form.FormKakaopayView;

import java.net.URLEncoder;

/**
 * Extends BaseActivity; the sendMessage override at the end is the entry point that feeds replies
 * into messageHandler.
 */
public class KakaopayCertActivity extends BaseActivity {
    /**
     * Flow chosen by the KAKAOPAY_PROCESS extra, 0 when absent; only 10, 11, 12 and 15 start a
     * request, so any other value leaves the screen open with no request sent.
     */
    private int processType = 0;
    private FormKakaopayView kakaopayForm = null;
    private KakaopayRequester apiClient = null;

    private ProgressDialogHelper waitDialog = null;
    /**
     * Set only in prepareKeyPair and sent by requestTxId, so it stays empty outside type 12.
     */
    private String publicKeyBase64 = "";
    /**
     * Overwritten by each handled reply and by both deep links; launchKakaoTalk, the signature
     * recheck and the results all read the latest value.
     */
    private String txId = "";
    /**
     * Filled from the success deep link, then passed to requestVerifySignature or returned by
     * returnSignatureResult.
     */
    private String signature = "";
    private String signedData = "";
    private String authData = "";
    /**
     * S320 for types 10 and 15, S120 for type 11, and left empty for type 12.
     */
    private String authType = "";
    private String authTitle = "";
    private String authToken = "";

    /**
     * The CMS fields below are read from the intent only for type 11 and are sent by requestSign.
     */
    private String cmsClientUser = "";
    private String cmsBankActName = "";
    private String cmsBankCode = "";
    private String cmsBankActNo = "";
    private String callCenterNo = "";
    private String cmsPayload = "";
    /**
     * Becomes true only after the delayed recheck request has been sent, so a second unfinished
     * status ends in an error instead of another recheck.
     */
    private boolean pollingStarted = false;
    private Bundle launchBundle = null;

    private CountDownTimer pollingTimer = null;
    private boolean awaitingReturn = false;

    private FrameLayout rootLayout;

    /**
     * Created during activity construction, so it uses the main thread's looper and every reply is
     * handled on the UI thread; a server code of "99999" is treated as failure in each reply case.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies 711 to 715 carry their fields in a Bundle under KAKAOPAY_* keys; 716 and 717
            // ignore the object.
            Bundle bundle = (Bundle) msg.obj;
            switch (msg.what) {
                // Transaction reply: code "99999" or status "N" ends with an error, otherwise
                // KakaoTalk is opened for the txId just received.
                case 711:
                    if (bundle == null) return;
                    String errCode711 = bundle.getString("KAKAOPAY_NHSVRCODE");
                    String txStatus711 = bundle.getString("KAKAOPAY_TXIDRES");
                    txId = bundle.getString("KAKAOPAY_TXID");
                    String errMsg711 = bundle.getString("KAKAOPAY_NHSVRMSG");
                    if (errCode711.equals("99999")) {
                        returnErrorResult(errCode711, errMsg711);
                        break;
                    }
                    if (txStatus711.equals("N")) {
                        returnErrorResult(errCode711, errMsg711);
                        break;
                    }
                    launchKakaoTalk();
                    break;
                // Handled the same way as 711.
                case 712:
                    if (bundle == null) return;
                    String errCode712 = bundle.getString("KAKAOPAY_NHSVRCODE");
                    String errMsg712 = bundle.getString("KAKAOPAY_NHSVRMSG");
                    String txAuthStatus712 = bundle.getString("KAKAOPAY_TXIDRES");
                    txId = bundle.getString("KAKAOPAY_TXID");
                    if (errCode712.equals("99999")) {
                        returnErrorResult(errCode712, errMsg712);
                        break;
                    }
                    if (txAuthStatus712.equals("N")) {
                        returnErrorResult(errCode712, errMsg712);
                        break;
                    }
                    launchKakaoTalk();
                    break;
                // Signature status reply, which arrives after the KakaoTalk return or after the
                // delayed recheck.
                case 713:
                    if (bundle == null) return;
                    String errCode713 = bundle.getString("KAKAOPAY_NHSVRCODE");
                    txId = bundle.getString("KAKAOPAY_TXID");
                    String errMsg713 = bundle.getString("KAKAOPAY_NHSVRMSG");
                    String cmsStatus713 = bundle.getString("KAKAOPAY_SIGSTATUS");
                    bundle.getString("KAKAOPAY_PAYLOAD");
                    if (errCode713.equals("99999")) {
                        returnErrorResult(errCode713, errMsg713);
                        break;
                    }
                    if (cmsStatus713.equalsIgnoreCase("COMPLETE")) {
                        // Type 12 confirms the login with AutoSign and, on success, returns txId
                        // and signature to the caller.
                        if (processType == 12) {
                            AutoSign.getInstance().confirmLogin(txId, new OnResponseListener() {
                                @Override
                                public void onFailure(ErrorResponse errorResponse) {
                                    String errorJson = "";
                                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                    if (crashlytics != null && errorResponse != null) {
                                        if (errorResponse.getMessage() != null) {
                                            errorJson = errorResponse.getMessage();
                                        }
                                        crashlytics.setCustomKey("kakaopay_confirmLogin", errorJson + ":" + errorResponse.toString());
                                        crashlytics.recordException(errorResponse);
                                    }
                                    returnErrorResult("", "ConfirmLogin 실패");
                                }
                                @Override
                                public void onSuccess(Object o) {
                                    returnSignatureResult();
                                }
                            });
                        } else if (processType == 10 || processType == 11 || processType == 15) {
                            // Example: type 11 has authType S120, giving "000110"; types 10 and 15
                            // have S320, giving "000120"; any other authType leaves the code
                            // empty.
                            String reqCode = "";
                            if (authType.equalsIgnoreCase("S120")) {
                                reqCode = "000110";
                            } else if (authType.equalsIgnoreCase("S320")) {
                                reqCode = "000120";
                            }
                            apiClient.requestVerifySignature(authType, txId, signature, reqCode);
                        }
                    } else {
                        // The first unfinished status schedules one delayed recheck; once that
                        // recheck has been sent, another unfinished status fails the flow.
                        if (!pollingStarted) {
                            startSignaturePolling();
                        } else {
                            returnErrorResult("", "전자서명 검증 실패하였습니다.");
                        }
                    }
                    break;
                case 714:
                    if (bundle == null) return;
                    String errCode714 = bundle.getString("KAKAOPAY_NHSVRCODE");
                    String errMsg714 = bundle.getString("KAKAOPAY_NHSVRMSG");
                    txId = bundle.getString("KAKAOPAY_TXID");
                    // The signed data arrives URL-safe Base64; it is re-encoded with DEFAULT flags
                    // and stored in LinkData with its decoded byte length before the error check,
                    // while the result carries the original URL-safe string.
                    signedData = bundle.getString("KAKAOPAY_SIGNEDDATA");
                    if (signedData != null) {
                        byte[] decoded = Base64.decode(signedData, Base64.URL_SAFE);
                        if (decoded != null) {
                            LinkData.setData("CERT_REG_SIMPLE_SIGNDATA", Base64.encodeToString(decoded, Base64.DEFAULT));
                            LinkData.setData("CERT_SIMPLE_SIGNDATA_LEN", String.valueOf(decoded.length));
                        }
                    } else {
                        // A missing value becomes empty so the success result never carries null.
                        signedData = "";
                    }
                    if (errCode714.equals("99999")) {
                        returnErrorResult(errCode714, errMsg714);
                        break;
                    }
                    returnSuccessResult("카카오페이 인증을 성공하였습니다.", signedData);
                    break;
                case 715:
                    String errCode715 = bundle.getString("KAKAOPAY_NHSVRCODE");
                    String errMsg715 = bundle.getString("KAKAOPAY_NHSVRMSG");
                    String processStatus715 = bundle.getString("KAKAOPAY_TXIDRES");
                    txId = bundle.getString("KAKAOPAY_TXID");
                    if (errCode715.equals("99999")) {
                        returnErrorResult(errCode715, errMsg715);
                        break;
                    }
                    if (processStatus715.equals("N")) {
                        returnErrorResult(errCode715, errMsg715);
                        break;
                    }
                    launchKakaoTalk();
                    break;
                // 716 and 717 finish with fixed messages and an empty code, which
                // returnErrorResult turns into "9999".
                case 716:
                    returnErrorResult("", "서버와 통신중에 오류가 발생했습니다.");
                    break;
                case 717:
                    returnErrorResult("", "서버와 통신중에 응답 시간이 초과 되었습니다.");
                    break;
            }
        }
    };

    /**
     * Called only from the AutoSign init success callback, so it runs only for type 12; any
     * earlier key pair is removed before a new one is made, the public key is stored as
     * single-line Base64, and dispatchProcess then sends it through requestTxId.
     */
    private void prepareKeyPair() {
        AutoSign.getInstance().removeKeyPair();
        AutoSign.getInstance().generateKeyPair(m_oContext);
        publicKeyBase64 = Base64.encodeToString(AutoSign.getInstance().getPublicKey(), Base64.NO_WRAP);
        AppConfig.setString("login.kakaopay.pubkey", publicKeyBase64);
        dispatchProcess();
    }

    /**
     * A logged-in user is identified by the encrypted resident number and CI from SessionInfo2, with
     * cmd "1". Otherwise the encrypted number comes from LinkData, with cmd "2" and an empty
     * CI. The token is sent only as a hash, or as an empty string when the token is empty.
     */
    private void requestAuth() {
        String encodedHash = "";
        if (!TextUtils.isEmpty(authToken)) {
            encodedHash = getHashData(authToken);
        }
        String cmd = "";
        String juminParam = "";
        String aliasParam = "";
        String ci = "";
        if (SessionInfo2.isLoginUser()) {
            cmd = "1";
            juminParam = SessionInfo2.getJuminNoEnc();
            ci = SessionInfo2.getUserCI();
            apiClient.requestKakaopayAuth(cmd, "S", juminParam, aliasParam, ci, "300", callCenterNo, authTitle, encodedHash);
        } else {
            cmd = "2";
            juminParam = LinkData.getData("&JUMIN_ENC");
            apiClient.requestKakaopayAuth(cmd, "S", juminParam, aliasParam, ci, "300", callCenterNo, authTitle, encodedHash);
        }
    }

    /**
     * Records the init state in KakaopayCertConfig; failure logs the response to Crashlytics and
     * finishes with an error, while success continues to prepareKeyPair.
     */
    private void initAutoSign() {
        AutoSign.getInstance().init(m_oContext, KakaopayCertConfig.getClientId(), KakaopayCertConfig.getAppKey(), new OnResponseListener() {
            @Override
            public void onFailure(ErrorResponse errorResponse) {
                KakaopayCertConfig.setIsInit(false);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                if (crashlytics != null && errorResponse != null) {
                    String errorMsg = "";
                    if (errorResponse.getMessage() != null) {
                        errorMsg = errorResponse.getMessage();
                    }
                    crashlytics.setCustomKey("kakaopay_init", errorMsg + ":" + errorResponse.toString());
                    crashlytics.recordException(errorResponse);
                }
                returnErrorResult("", "카카오페이 초기화 실패하였습니다.");
            }

            @Override
            public void onSuccess(Object o) {
                KakaopayCertConfig.setIsInit(true);
                prepareKeyPair();
            }
        });
    }

    /**
     * Looks for a launch intent of the KakaoTalk package; onCreate stops with an install-required
     * error when none is found.
     */
    private boolean isKakaoTalkInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.kakao.talk") != null;
    }

    /**
     * Used to hash both the auth token and the CMS payload, so neither is sent raw.
     */
    public String getHashData(String data) {
        return SecureChannelManager.hashKakaoCMS(data);
    }

    private void launchKakaoTalk() {
        dismissWaitDialog();
        String schemeBase = "kakaotalk://kakaopay/cert/sign";
        Uri.Builder builder = Uri.parse(schemeBase).buildUpon();
        builder.appendQueryParameter("tx_id", txId);
        String addr = "";
        if (SystemUtil.isTx()) {
            addr = "kakaopayacttx";
        } else {
            addr = "kakaopayactqv";
        }
        String successUrl = String.format("%s://%s/%s", addr, "cert", "kakaopayretsuccess");
        builder.appendQueryParameter("success", URLEncoder.encode(successUrl));
        String failUrl = String.format("%s://%s/%s", addr, "cert", "kakaopayretfail");
        builder.appendQueryParameter("fail", URLEncoder.encode(failUrl));
        // The public key hash is optional; if reading it throws, the link is sent without it.
        try {
            String publicKeyHash = AutoSign.getInstance().getPublicKeyHashString();
            builder.appendQueryParameter("public_key_hash", publicKeyHash);
        } catch (Exception ignored) {
        }
        Uri uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        // The form switches to status 1 while KakaoTalk is in front, and onNewIntent sets it back
        // to 0 on a successful return.
        if (kakaopayForm != null) {
            kakaopayForm.changeStatus(1);
        }
        awaitingReturn = true;
    }

    /**
     * First request of type 12, carrying the public key made in prepareKeyPair.
     */
    private void requestTxId() {
        apiClient.requestKakaopayTxId(publicKeyBase64, "300");
    }

    /**
     * Type 11 request; an empty payload is sent as an empty hash, and the CI always comes from the
     * session.
     */
    private void requestSign() {
        String payloadHash = "";
        if (!TextUtils.isEmpty(cmsPayload)) {
            payloadHash = getHashData(cmsPayload);
        }
        apiClient.requestKakaopaySign(SessionInfo2.getUserCI(), "300", callCenterNo, cmsClientUser, cmsBankActName, cmsBankCode, cmsBankActNo, payloadHash);
    }

    /**
     * Any open dialog is closed first so waitDialog never loses track of a visible one; message
     * 9001 goes to the dialog's own handler.
     */
    private void showWaitDialog(String message) {
        if (waitDialog != null) {
            dismissWaitDialog();
        }
        waitDialog = ProgressDialogHelper.MakeWaitProgressDialog(this, message, true, true);
        MessageHelper.sendMessage(waitDialog.getHandler(), 9001);
    }

    /**
     * Clears the reference after dismissing, so repeated calls from several result paths do
     * nothing.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    // Checks the signature status once more after a short delay.
    private void startSignaturePolling() {
        // Tick interval equals the total time, and onTick is empty, so the only work happens in
        // onFinish after 5000 ms.
        long pollDelay = 5000;
        pollingTimer = new CountDownTimer(pollDelay, pollDelay) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // The flag is set only once the recheck request has actually been sent.
                if (apiClient != null) {
                    apiClient.requestVerifySigPolling(txId);
                    pollingStarted = true;
                }
                pollingTimer = null;
            }
        };
        pollingTimer.start();
    }

    /**
     * Reached only from the type 12 confirmLogin success; returns RESULT_OK with txId and
     * signature and no error code keys.
     */
    private void returnSignatureResult() {
        dismissWaitDialog();
        Bundle resultBundle = new Bundle();
        Intent resultIntent = new Intent();
        resultBundle.putString("KAKAOPAY_TXID", txId);
        resultBundle.putString("KAKAOPAY_SIGNATURE", signature);
        resultIntent.putExtras(resultBundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Success carries code "0000" and the CMS signature, with null data sent as an empty string.
     */
    private void returnSuccessResult(String message, String cmsData) {
        dismissWaitDialog();
        Bundle resultBundle = new Bundle();
        Intent resultIntent = new Intent();
        String data = cmsData == null ? "" : cmsData;
        resultBundle.putString("KAKAOPAY_ERRCODE", "0000");
        resultBundle.putString("KAKAOPAY_ERRMSG", message);
        resultBundle.putString("KAKAOPAY_CMSSIGN", data);
        resultIntent.putExtras(resultBundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * errorCode must not be null because isEmpty is called on it; an empty code becomes "9999",
     * and the result is RESULT_CANCELED.
     */
    public void returnErrorResult(String errorCode, String errorMessage) {
        dismissWaitDialog();
        Bundle resultBundle = new Bundle();
        Intent resultIntent = new Intent();
        String code = errorCode;
        if (code.isEmpty()) {
            code = "9999";
        }
        resultBundle.putString("KAKAOPAY_ERRCODE", code);
        resultBundle.putString("KAKAOPAY_ERRMSG", errorMessage);
        resultIntent.putExtras(resultBundle);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * Maps the process type to its first server request; any other type sends nothing. Called from
     * onCreate for 10, 11 and 15 and from prepareKeyPair for 12.
     */
    protected void dispatchProcess() {
        switch (processType) {
            case 12:
                requestTxId();
                break;
            case 10:
            case 15:
                requestAuth();
                break;
            case 11:
                requestSign();
                break;
        }
    }

    /**
     * Static application context set in onCreate and read by isKakaoTalkInstalled, initAutoSign
     * and prepareKeyPair.
     */
    public static Context m_oContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_oContext = getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created before any request is dispatched, since every request method calls it.
        apiClient = new KakaopayRequester(this);
        rootLayout = new FrameLayout(this);
        // Partly transparent black backdrop behind the form.
        int overlayColor = Color.parseColor("#4D000000");
        rootLayout.setBackgroundColor(overlayColor);
        String formId = "X03m0990";
        // When the form cannot be loaded the screen shows only the backdrop, and the later form
        // status calls are skipped.
        kakaopayForm = (FormKakaopayView) FormLoader.getFormManager(this, null, null, formId);
        if (kakaopayForm != null) {
            kakaopayForm.setActivity(this);
            kakaopayForm.loadForm("");
            View formLayout = kakaopayForm.getLayout();
            rootLayout.addView(formLayout);
        }
        setContentView(rootLayout);
        launchBundle = new Bundle();
        Intent intent = getIntent();
        processType = intent.getIntExtra("KAKAOPAY_PROCESS",0);
        authData = intent.getStringExtra("KAKAOPAY_AUTHDATA");
        if (processType == 15 || processType == 10) {
            authType = "S320";
        } else if (processType == 11) {
            authType = "S120";
        }
        authTitle = intent.getStringExtra("KAKAOPAY_AUTHTITLE");
        authToken = intent.getStringExtra("KAKAOPAY_AUTHTOKEN");
        callCenterNo = intent.getStringExtra("KAKAOPAY_CALLCENTER");
        // A missing title falls back to a word chosen by process type, or to the screen number for
        // other types.
        if (TextUtils.isEmpty(authTitle)) {
            if ((processType == 15 || processType == 10)) {
                authTitle = "인증";
            } else if (processType == 11) {
                authTitle = "자동이체";
            } else if (processType == 12) {
                authTitle = "로그인";
            } else {
                authTitle = LinkData.getData("&SCREEN_NO");
            }
        }
        // A missing token falls back to the screen number from LinkData, which requestAuth then
        // hashes.
        if (TextUtils.isEmpty(authToken)) {
            authToken = LinkData.getData("&SCREEN_NO");
        }
        if (TextUtils.isEmpty(callCenterNo)) {
            callCenterNo = "15440000";
        }
        // The install check runs before any dialog or request, so a missing KakaoTalk ends the
        // flow at once.
        if (!isKakaoTalkInstalled(m_oContext)) {
            returnErrorResult("", "카카오톡 앱설치가 필요합니다.");
            return;
        }
        if (kakaopayForm != null) {
            kakaopayForm.changeStatus(0);
        }
        // Type 12 must initialise AutoSign and make a key pair first; its request is dispatched
        // later from prepareKeyPair.
        if (processType == 12) {
            showWaitDialog("카카오페이 로그인 진행중...");
            initAutoSign();
        } else if (processType == 15 || processType == 10) {
            showWaitDialog("카카오페이 인증 진행중...");
            dispatchProcess();
        } else if (processType == 11) {
            showWaitDialog("카카오페이 인증 진행중...");
            // The CMS extras must be read before dispatchProcess because requestSign sends them.
            cmsClientUser = intent.getStringExtra("KAKAOPAY_CMS_CLIENTUSER");
            cmsBankActName = intent.getStringExtra("KAKAOPAY_CMS_BANK_ACT_NAME");
            cmsBankCode = intent.getStringExtra("KAKAOPAY_CMS_BANK_CODE");
            cmsBankActNo = intent.getStringExtra("KAKAOPAY_CMS_BANK_ACT_NO");
            cmsPayload = intent.getStringExtra("KAKAOPAY_CMS_PAYLOAD");
            dispatchProcess();
        }
    }

    /**
     * Receives the success and fail deep links built in launchKakaoTalk, matched by URI path
     * without regard to case.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            if ("/kakaopayretsuccess".equalsIgnoreCase(uri.getPath())) {
                txId = uri.getQueryParameter("tx_id");
                signature = uri.getQueryParameter("signature");
                awaitingReturn = false;
                // Both txId and signature must be non-blank; the recheck request reports a
                // negative value when it could not be sent, which ends the flow.
                if (txId != null && !TextUtils.isEmpty(txId.trim()) && signature != null && !TextUtils.isEmpty(signature.trim())) {
                    int pollingResult = apiClient.requestVerifySigPolling(txId);
                    if (pollingResult < 0) {
                        returnErrorResult("", "통신이 원활하지 않습니다.\n앱종료 후 재시도 해주시기 바랍니다.");
                        Log.d("PKB", "requestVerifySigPolling fail");
                        return;
                    }
                    if (processType == 12) {
                        showWaitDialog("카카오페이 로그인 진행중...");
                    } else if (processType == 15 || processType == 11 || processType == 10) {
                        showWaitDialog("카카오페이 인증 진행중...");
                    }
                    if (kakaopayForm != null) {
                        kakaopayForm.changeStatus(0);
                    }
                    Log.d("PKB", "kakaopayretsuccess");
                } else {
                    // Passes an empty code, so the result code is "9999" and the message is also
                    // prefixed with "9999".
                    returnErrorResult("", "9999" + "카카오페이 인증에 실패하였습니다.(서명실패)");
                    Log.d("PKB", "kakaopayretfail");
                }
            } else {
                if ("/kakaopayretfail".equalsIgnoreCase(uri.getPath())) {
                    txId = uri.getQueryParameter("tx_id");
                    // Example: with no code parameter the message is "9999" plus the default text;
                    // with a code, the text comes from getLinkAppErrMsg, looked up before a
                    // literal "null" code is replaced by "9999". The result code is always "9999",
                    // since an empty code is passed.
                    String errorCode = uri.getQueryParameter("code");
                    String errorMsg = "카카오페이 인증에 실패하였습니다.";
                    if (errorCode != null) {
                        errorMsg = KakaopayCertConfig.getLinkAppErrMsg(errorCode);
                        if (errorCode.equalsIgnoreCase("null")) {
                            errorCode = "9999";
                        }
                    } else {
                        errorCode = "9999";
                    }
                    returnErrorResult("", errorCode + errorMsg);
                    awaitingReturn = false;
                    Log.d("PKB", "kakaopayretfail");
                }
            }
        }
    }

    /**
     * The back key is ignored, so the screen closes through the finish calls in the return
     * methods.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Notifies the WMSmartBaseActivity instance with message 59 on each resume, if that
        // instance exists.
        super.onResume();
        if (WMSmartBaseActivity.getInstance() != null) {
            WMSmartBaseActivity.getInstance().sendMessage(59, 0, 0);
        }
    }

    @Override
    public void sendMessage(int what, int param2, int param3, Object obj) {
        if (messageHandler == null) {
            return;
        }
        Message msg = messageHandler.obtainMessage(what, param2, param3, obj);
        messageHandler.sendMessage(msg);
    }
}

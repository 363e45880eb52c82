/*
 * Runs one step of a device-bound authentication flow chosen by the NHAUTH_AUTH_PROCESS extra,
 * then returns the outcome to the caller through setResult and finishes. onCreate copies the
 * intent extras into fields, hashes the auth data, and starts a request on an NhAuthTransaction
 * built with this activity. Replies come back through the two sendMessage overrides, which post
 * them to messageHandler. The handler checks result codes, asks NHAuthManager to build and sign
 * content with the key named by certSeqNo, and then either packs the signature and credentials
 * into a result bundle or finishes with an error pair. The fields set in onCreate and in the
 * request helpers are read later by the handler, so they must be filled before any reply arrives.
 */
package com.cyvera.corelib.security.mobilesafebox;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.lorvadex.mobilesafekey.constants.MobileSafeKeyError;
import com.lorvadex.secure.util.ByteUtils;
import com.norsania.mi.ocr.AuthClientApi;
import com.norsania.mi.ocr.MessageHelper;
import com.norsania.mi.ocr.MotpConstants;
import com.norsania.mi.ocr.NHAuthManager;
import com.norsania.mi.ocr.NhAuthTransaction;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.ProgressDialogHelper;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.SecureChannel;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.baseintrf.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The finishing paths set either RESULT_OK with an extras bundle, or RESULT_CANCELED with
 * NHAUTH_ERRCODE and NHAUTH_ERRMSG.
 */
public class NHAuthActivity extends BaseActivity {

    private AuthClientApi secureKeypadHelper = null;
    private NhAuthTransaction nhAuthRequest = null;
    /**
     * Flow selector taken from the intent. onCreate acts on 11, 12, 14 and 16, and the wait
     * dialog's cancel listener ends the activity only when it is 14.
     */
    private int authProcess = 0;
    /**
     * These initial values are overwritten in onCreate by getStringExtra, which yields null for a
     * missing extra; only authDataHash is then reset to an empty string.
     */
    private String pinPassword = "";
    /**
     * After onCreate this holds the value makeNHAuthHashStr returns for the NHAUTH_AUTHDATA extra,
     * not the raw data. It is sent by requestAuthReady and signed in case 817.
     */
    private String authDataHash = "";
    private String version = "";
    private String certSeqNo = "";
    private String certBioYn = "N";
    /**
     * Replaced by NHAUTH_CERT_TRAN_NOZ from each 817 or 822 reply and echoed back in the result
     * bundles.
     */
    private String certTranNo = "";
    private String loginElsgContent = "";
    private String bioPassword = "";
    /**
     * Set from the 822 reply and reported by finishWithError when that reply's NHAUTH_ERR_CDZ is
     * not 000000.
     */
    private String errorCode = "";
    private String errorMessage = "";

    private ProgressDialogHelper waitProgressDialog = null;

    /**
     * Built with no looper argument, so the handler binds to the thread that constructs the
     * activity, and the branches below run there whichever thread calls sendMessage.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast throws ClassCastException for any obj that is not a Bundle, and a null obj
            // is checked only in cases 822, 817 and 818.
            Bundle resultBundle = (Bundle) msg.obj;

            switch (msg.what) {
                case 830:
                    finishWithError("", "서버와 통신중에 오류가 발생했습니다.");
                    break;
                case 822:
                    if (resultBundle == null) {
                        return;
                    }

                    // This local shadows the errorCode field, which is why the field is written
                    // through NHAuthActivity.this below.
                    String errorCode = resultBundle.getString("NHAUTH_ERR_CDZ");
                    certTranNo = resultBundle.getString("NHAUTH_CERT_TRAN_NOZ");
                    String nhLoginElsgCon = resultBundle.getString("NHAUTH_LGN_ELSG_CONZ");
                    String expireValidYn = resultBundle.getString("NHAUTH_EXPY_GDNC_YNZ");
                    String bioInfoChgYn = resultBundle.getString("NHAUTH_BIO_INFO_MDFC_YNZ");
                    String validStartYmd = resultBundle.getString("NHAUTH_VLTE_STTG_YMDZ");
                    String validEndYmd = resultBundle.getString("NHAUTH_VLTE_EXPY_YMDZ");
                    String pinErrCnt = resultBundle.getString("NHAUTH_PIN_EROR_CNTZ");
                    String bioUseYn = resultBundle.getString("NHAUTH_BIO_USE_YNZ");
                    String certDcd = resultBundle.getString("NHAUTH_CRTC_DCDZ");
                    NHAuthActivity.this.errorCode = resultBundle.getString("NHAUTH_ERRCODE");
                    NHAuthActivity.this.errorMessage = resultBundle.getString("NHAUTH_ERRMSG");
                    loginElsgContent = nhLoginElsgCon;
                    String authKeyAlias = NHAuthManager.getInstance().getAuthKeyAlias();

                    // Server success is the six-digit 000000, while the NHAuthManager calls below
                    // report success as the five-digit 00000.
                    if (errorCode.equals("000000")) {
                        // Builds login content from the key alias and the server's login content,
                        // then signs it. If either step does not return 00000, the activity
                        // finishes with that step's message and an empty code.
                        BaseBundle bundleMakeLoginContent = NHAuthManager.getInstance().makeLoginContent(
                                certSeqNo, nhLoginElsgCon);
                        String sResultCode = bundleMakeLoginContent.getString("resultCode");
                        String sResultMsg = bundleMakeLoginContent.getString("resultMsg");
                        String loginContent = bundleMakeLoginContent.getString("loginContent");

                        if (sResultCode.equals("00000")) {
                            Bundle bundleSignLogin = NHAuthManager.getInstance().sign(certSeqNo, "0",
                                    SystemUtil.getDeviceId(), loginContent.getBytes());
                            String sResultCode2 = bundleSignLogin.getString("resultCode");
                            String sResultMsg2 = bundleSignLogin.getString("resultMsg");
                            // The signature comes back under the pkcs7 key and is passed on to the
                            // caller as NHAUTH_PKCS.
                            byte[] signResDataHex = bundleSignLogin.getByteArray("pkcs7");

                            if (sResultCode2.equals("00000")) {
                                Bundle returnBundle = new Bundle();
                                returnBundle.putByteArray("NHAUTH_PKCS", signResDataHex);
                                returnBundle.putString("NHAUTH_CERTSEQNO", certSeqNo);
                                returnBundle.putString("NHAUTH_LGN_ELSG_CONZ", nhLoginElsgCon);
                                returnBundle.putString("NHAUTH_VERSION", version);
                                returnBundle.putString("NHAUTH_CERT_TRAN_NOZ", certTranNo);
                                returnBundle.putString("NHAUTH_PIN_USERPWD", pinPassword);
                                returnBundle.putString("NHAUTH_CERTBIOYN", certBioYn);
                                returnBundle.putString("NHAUTH_BIO_USERPWD", bioPassword);

                                // Stores the validity end date in LinkData before the result is
                                // returned.
                                LinkData.setData("NHAUTH_EXP_DATE", validEndYmd);

                                finishWithCert(returnBundle);
                                return;
                            }
                            finishWithError("", sResultMsg2);
                            return;
                        }
                        finishWithError("", sResultMsg);
                        return;
                    }
                    // Server rejected the request, so the code and message the reply itself
                    // carried are reported.
                    finishWithError(NHAuthActivity.this.errorCode, NHAuthActivity.this.errorMessage);
                    break;
                case 817:
                    if (resultBundle == null) {
                        return;
                    }
                    String serverErrCode = resultBundle.getString("NHAUTH_ERR_CDZ");
                    NHAuthActivity.this.certTranNo = resultBundle.getString("NHAUTH_CERT_TRAN_NOZ");
                    // On 000000 the hashed auth data is signed, and the signature is cached in
                    // LinkData as Base64 along with its raw byte length. Flag 0 is Base64.DEFAULT,
                    // which wraps lines, so a 1200-byte signature stores length 1200 and a longer
                    // wrapped string.
                    if (serverErrCode.equals("000000")) {
                        try {
                            String sendEncHash = URLEncoder.encode(NHAuthActivity.this.authDataHash, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        Bundle bundleSign = NHAuthManager.getInstance().sign(NHAuthActivity.this.certSeqNo, "0",
                                SystemUtil.getDeviceId(), NHAuthActivity.this.authDataHash.getBytes());
                        String resultCode = bundleSign.getString("resultCode");
                        String resultMsg = bundleSign.getString("resultMsg");
                        byte[] signResDataHex2 = bundleSign.getByteArray("pkcs7");
                        if (resultCode.equals("00000")) {
                            LinkData.setData("CERT_REG_SIMPLE_SIGNDATA", Base64.encodeToString(signResDataHex2, 0));
                            LinkData.setData("CERT_SIMPLE_SIGNDATA_LEN", String.valueOf(signResDataHex2.length));
                            Bundle returnBundle2 = new Bundle();
                            returnBundle2.putString("NHAUTH_CERTSEQNO", NHAuthActivity.this.certSeqNo);
                            returnBundle2.putString("NHAUTH_VERSION", NHAuthActivity.this.version);
                            returnBundle2.putString("NHAUTH_CERT_TRAN_NOZ", NHAuthActivity.this.certTranNo);
                            returnBundle2.putString("NHAUTH_LGN_ELSG_CONZ", NHAuthActivity.this.authDataHash);
                            returnBundle2.putByteArray("NHAUTH_PKCS", signResDataHex2);
                            returnBundle2.putString("NHAUTH_CERTBIOYN", NHAuthActivity.this.certBioYn);
                            returnBundle2.putString("NHAUTH_PIN_USERPWD", NHAuthActivity.this.pinPassword);
                            returnBundle2.putString("NHAUTH_BIO_USERPWD", NHAuthActivity.this.bioPassword);
                            // Unlike case 822, success here does not finish the activity; it sends
                            // a verify request and leaves the activity open.
                            requestVerifyTran(returnBundle2);
                            return;
                        }
                        finishWithError(resultCode, resultMsg);
                        return;
                    }
                    // Failure here is reported with the NHAUTH_NHSVRCODE and NHAUTH_NHSVRMSG pair
                    // rather than NHAUTH_ERR_CDZ.
                    String serverCode = resultBundle.getString("NHAUTH_NHSVRCODE");
                    String serverMsg = resultBundle.getString("NHAUTH_NHSVRMSG");
                    finishWithError(serverCode, serverMsg);
                    return;
                case 818:
                    if (resultBundle == null) {
                        return;
                    }
                    // Passes the reply bundle through unchanged as the OK result.
                    finishWithAuthBundle(resultBundle);
                    break;
                case 819:
                    // There is no null check here, and the case falls through to default, which
                    // only returns.
                    finishWithSuccessBundle(resultBundle);
                default:
                    return;
            }
        }
    };

    /**
     * Clears the field after dismissing, so later calls and the cancel listener do nothing when no
     * dialog is shown.
     */
    private void dismissWaitDialog() {
        if (this.waitProgressDialog != null) {
            this.waitProgressDialog.dismiss();
            this.waitProgressDialog = null;
        }
    }

    /**
     * Ends with RESULT_CANCELED. The wait dialog is dismissed first so its window is not left
     * showing.
     */
    private void finishWithError(String errCd, String errMsg) {
        dismissWaitDialog();
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putString("NHAUTH_ERRCODE", errCd);
        bundle.putString("NHAUTH_ERRMSG", errMsg);
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Sends the verify request using the user ID from NetConstants and the PIN field, with the
     * other values read from the bundle built in case 817. That bundle's NHAUTH_PIN_USERPWD and
     * NHAUTH_BIO_USERPWD entries are not read here.
     */
    private void requestVerifyTran(Bundle bundle) {
        String hashedUserId = NetConstants.getJuminNoEnc();
        String hashedUserPwd = this.pinPassword;
        String certseqno = bundle.getString("NHAUTH_CERTSEQNO");
        String version = bundle.getString("NHAUTH_VERSION");
        String certTranNo = bundle.getString("NHAUTH_CERT_TRAN_NOZ");
        String nhLoginElsgCon = bundle.getString("NHAUTH_LGN_ELSG_CONZ");
        byte[] pkcs = bundle.getByteArray("NHAUTH_PKCS");
        String certBioYn = bundle.getString("NHAUTH_CERTBIOYN");
        nhAuthRequest.requestNHAuthVerifyTran(hashedUserId, hashedUserPwd, certseqno, version, certTranNo, nhLoginElsgCon, pkcs, certBioYn);
    }

    /**
     * Before returning RESULT_OK, stores the key's public key as a hex string under
     * login.nhAuth.pubkey when getPublicKey reports COMMON_SUCCESS. Any other code is ignored, and
     * the OK result is still set.
     */
    private void finishWithCert(Bundle bundle) {
        dismissWaitDialog();

        Bundle publicKeyBundle = NHAuthManager.getInstance().getPublicKey(this.certSeqNo);
        String authPubKeyString = publicKeyBundle.getString("resultCode");
        if(TextUtils.equals(authPubKeyString, MobileSafeKeyError.COMMON_SUCCESS.getCode())) {
            byte[] authPubKeyByte = publicKeyBundle.getByteArray("publicKey");
            String authPubKeyHex = ByteUtils.BytesToHexString(authPubKeyByte);
            AppConfig.setString("login.nhAuth.pubkey", authPubKeyHex);
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Gives the same result as finishWithAuthBundle. Neither method dismisses the wait dialog;
     * onDestroy does that.
     */
    private void finishWithSuccessBundle(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithAuthBundle(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Replaces any dialog already shown. Cancelling the new dialog ends the activity with an error
     * only in flow 14; in other flows the activity stays open with no dialog.
     */
    private void showWaitDialog(String message, boolean isIndeterminate) {
        if (this.waitProgressDialog != null) {
            dismissWaitDialog();
        }
        this.waitProgressDialog = ProgressDialogHelper.MakeWaitProgressDialog(this, message, true, isIndeterminate);
        this.waitProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialogInterface) {
                if (NHAuthActivity.this.waitProgressDialog != null) {
                    NHAuthActivity.this.dismissWaitDialog();
                }
                NHAuthActivity.this.waitProgressDialog = null;
                if (NHAuthActivity.this.authProcess == 14) {
                    NHAuthActivity.this.finishWithError("", "간편인증번호 로그인이 취소되었습니다.");
                }
            }
        });
        // Message 9001 is posted to the dialog's own handler only after the cancel listener is
        // attached.
        MessageHelper.sendMessage(this.waitProgressDialog.getHandler(), 9001);
    }

    /**
     * Fills version and certSeqNo when the intent left them empty, writing them to the fields so
     * the later sign calls in the handler use the same values. If getVersion does not return
     * MOTP_SUCCESS_CODE, version is sent as an empty string.
     */
    private void requestAuthReady(String loginElsgCon) {
        String hashedUserId = NetConstants.getJuminNoEnc();
        String certVersion = this.version;
        if (certVersion == null || certVersion.isEmpty()) {
            BaseBundle bundleGetVersion = NHAuthManager.getInstance().getVersion();
            String sResultCode = bundleGetVersion.getString("resultCode");
            if (TextUtils.equals(sResultCode, MotpConstants.MOTP_SUCCESS_CODE)) {
                this.version = bundleGetVersion.getString("mSBVersion");
            } else {
                this.version = "";
            }
        }
        String certseqno = this.certSeqNo;
        if (certseqno == null || certseqno.isEmpty()) {
            // An empty or missing key alias is replaced by the alias NHAuthManager currently
            // holds.
            this.certSeqNo = NHAuthManager.getInstance().getAuthKeyAlias();
        }
        nhAuthRequest.requestNHAuthReady(hashedUserId, this.certSeqNo, this.version, loginElsgCon);
    }

    /**
     * Flow 14 is the only caller of showWaitDialog, so it is the only flow with a cancellable
     * dialog.
     */
    private void startRegLoginPreTran() {
        showWaitDialog("NH 간편인증번호 로그인 진행중...", false);
        nhAuthRequest.requestNHAuthRegLoginPreTran(this.version, this.certSeqNo);
    }

    /**
     * Flow 11 uses the same version fallback as requestAuthReady, but it does not look up the key
     * alias and sends the PIN instead of auth data.
     */
    private void requestAuthUser() {
        String hashedUserId = NetConstants.getJuminNoEnc();
        String certVersion = this.version;
        if (certVersion == null || certVersion.isEmpty()) {
            BaseBundle bundleGetVersion = NHAuthManager.getInstance().getVersion();
            String sResultCode = bundleGetVersion.getString("resultCode");
            if (TextUtils.equals(sResultCode, MotpConstants.MOTP_SUCCESS_CODE)) {
                this.version = bundleGetVersion.getString("mSBVersion");
            } else {
                this.version = "";
            }
        }

        nhAuthRequest.requestNHAuthUser(hashedUserId, this.version, this.pinPassword);
    }

    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android. A null value throws,
     * so onCreate replaces a null extra with an empty string first.
     */
    public static String makeNHAuthHashStr(String value) {
        return SecureChannel.getSha256HashValue(value.getBytes());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Lets the window extend past the screen's decor areas.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intentData = getIntent();
        this.authProcess = intentData.getIntExtra("NHAUTH_AUTH_PROCESS", 0);
        this.pinPassword = intentData.getStringExtra("NHAUTH_PIN_USERPWD");
        this.authDataHash = intentData.getStringExtra("NHAUTH_AUTHDATA");
        this.version = intentData.getStringExtra("NHAUTH_VERSION");
        this.certSeqNo = intentData.getStringExtra("NHAUTH_CERTSEQNO");
        this.certBioYn = intentData.getStringExtra("NHAUTH_CERTBIOYN");
        this.bioPassword = intentData.getStringExtra("NHAUTH_BIO_USERPWD");
        if (this.authDataHash == null) {
            this.authDataHash = "";
        }
        // From here on authDataHash holds only the hashed form; the raw extra is not kept.
        this.authDataHash = makeNHAuthHashStr(this.authDataHash);
        // Must exist before the switch, because every request helper calls it.
        this.nhAuthRequest = new NhAuthTransaction(this);

        switch (this.authProcess) {
            case 14:
                startRegLoginPreTran();
                return;
            case 12:
            case 16:
                // Flows 12 and 16 return without sending a request and without finishing when
                // isNHAuthLogin is false or isCertSkipped is true.
                if (!NetConstants.isNHAuthLogin() || NetConstants.isCertSkipped()) {
                    return;
                }
                requestAuthReady(this.authDataHash);
                return;
            case 11:
                requestAuthUser();
                return;
            // Unknown flow values start nothing and leave the activity open.
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog so it is not left attached to the window being destroyed.
        dismissWaitDialog();
        super.onDestroy();
    }

    /**
     * Entry point for NhAuthTransaction replies. The message is queued on messageHandler rather
     * than handled inline. This form carries no obj, so the 822, 817 and 818 branches return at
     * their null check.
     */
    @Override
    public void sendMessage(int msg, int arg1, int arg2) {
        if (this.messageHandler == null) {
            return;
        }
        Message threadMsg = this.messageHandler.obtainMessage(msg, arg1, arg2);
        this.messageHandler.sendMessage(threadMsg);
    }

    @Override
    public void sendMessage(int msg, int arg1, int arg2, Object obj) {
        if (this.messageHandler == null) {
            return;
        }
        Message threadMsg = this.messageHandler.obtainMessage(msg, arg1, arg2, obj);
        this.messageHandler.sendMessage(threadMsg);
    }
}

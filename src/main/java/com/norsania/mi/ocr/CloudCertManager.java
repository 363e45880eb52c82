/*
 * Connects a form-driven script layer to a cloud certificate service. It lists, looks up, saves,
 * imports, exports, updates, deletes and signs with certificates, and it manages PINs, biometrics,
 * account data, auto-connect devices and histories. It also runs the sign-up, conditions-of-use
 * and phone-number-proof steps the service asks for. All state is static: init builds one
 * certificate manager, one client and one shared delegate, and most receiver-taking methods store
 * the receiver in callbackId before starting an asynchronous call whose callbacks turn the answer
 * into JSON and hand it to formManager.fireCallback. A listing call fills certList, and the
 * DN-based operations search that cached list, so a listing has to succeed before they can find
 * anything. The request* methods instead report through an Android Handler behind a progress
 * dialog, after finding the certificate with the callback form of getCertificate.
 */
package com.norsania.mi.ocr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.selvetra.ks.KSException;
import com.dalronia.certmanager.BillActivity;
import com.dalronia.certmanager.BillParam;
import com.dalronia.cloud.Bio;
import com.dalronia.cloud.KSCertificateExt;
import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.dalronia.securedata.SecureData;
import com.cyvera.corelib.control.CtlWebView;
import com.cyvera.corelib.form.FormManager;
import com.seltavel.cloud.AcknowledgeConditionsOfUseReason;
import com.seltavel.cloud.AcquiredUserInfo;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.CloudAPIException;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidCertificateException;
import com.seltavel.cloud.InvalidLicenseException;
import com.seltavel.cloud.InvalidPinException;
import com.seltavel.cloud.NonmemberException;
import com.seltavel.cloud.NotCachedCertificateException;
import com.seltavel.cloud.PhoneNumberProofMethod;
import com.seltavel.cloud.PhoneNumberProofTransaction;
import com.seltavel.cloud.models.AutoConnectDevice;
import com.seltavel.cloud.models.CertificateHistory;
import com.seltavel.cloud.models.CertificateInfo;
import com.seltavel.cloud.models.ExportedCertificate;
import com.seltavel.cloud.models.PinFailCount;
import com.seltavel.cloud.models.UserHistory;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields and methods are static, so the class behaves as one process-wide session: init must
 * build the service objects and setFormManager must connect a form before any result can reach the
 * script.
 */
public class CloudCertManager {

    /**
     * Log tag passed to AppLogger for each warning written in this class.
     */
    private static final String TAG = "CloudCertManager";

    /**
     * Form that receives the results; while it is null, fireResult and sendResultUiThread drop
     * results without notice, and acknowledgeConditionsOfUse and
     * sendPhoneNumberProofTransactionSMS refuse to run.
     */
    private static FormManager formManager = null;

    /**
     * Receiver id for the next result. Receiver-taking methods overwrite it before starting their
     * asynchronous call, and the callbacks read it only when the answer arrives, so when two
     * requests overlap both answers go to the receiver that was stored last.
     */
    private static int callbackId;

    /**
     * Context kept by init; startBillingProcess builds its BillActivity intent from it, so billing
     * needs an init that received a non-null context.
     */
    private static Context context;

    /**
     * Certificate manager created once by init and shared by the listing, save, import, export,
     * update, issue, delete, PIN-check, bio-free and signing methods.
     */
    private static KSCertificateManagerExt certManager = null;

    /**
     * Service client created once by init; it serves connection state, account deletion,
     * histories, auto-connect devices and PIN changes.
     */
    private static Client client = null;

    /**
     * Biometric helper used by removeBio, addBio and getBio; addBio and getBio refuse to run while
     * it is null, and removeBio reports an error for the matched certificate instead.
     */
    private static Bio bio = null;

    /**
     * One delegate instance, built on the first init that receives a context and handed to both
     * certManager and client, so prompts from either side arrive in the same callbacks.
     */
    private static Client.Delegate clientDelegate = null;

    /**
     * Acceptor passed in by the delegate's acquireUserInfo step; the public acquireUserInfo later
     * feeds the entered name, phone number and birth date into it.
     */
    private static Client.UserInfoAcceptor userInfoAcceptor = null;

    /**
     * Consumer passed in by the delegate's conditions-of-use step; acceptTermsAndPolicy hands the
     * agreed terms and policy strings to it, and acknowledgeConditionsOfUse refuses to run while
     * it is null.
     */
    private static BiConsumer<String, String> conditionsConsumer = null;

    /**
     * Reason from the latest conditions-of-use request; the bridge's cancel reports its name as
     * REASON so the script can tell why it was asked.
     */
    private static AcknowledgeConditionsOfUseReason conditionsReason = null;

    /**
     * Phone-number proof in progress, kept from the delegate so the commit, fallback, resume,
     * status and SMS methods can act on the same transaction later.
     */
    private static PhoneNumberProofTransaction phoneProofTransaction = null;

    /**
     * True from startBillingProcess until runCertBillingAfter clears it; init also clears it, so a
     * flag left from an earlier session does not survive re-initialisation.
     */
    private static boolean cloudBilling = false;

    /**
     * Last list returned by a listing call or by either getCertificate variant; a failed listing
     * sets it back to null. Export, import, update, delete, PIN, bio, expiry, public-key and
     * cached-signing methods search only this copy, so they find nothing until a listing has
     * succeeded.
     */
    private static List<KSCertificateExt> certList = null;

    // ------------------------------------------------------------------   Lifecycle Section
    public static boolean init(Context context) {

        // Cleared first, before the context check, so even an init with a null context ends any
        // billing state left over.
        CloudCertManager.cloudBilling = false;

        // A null context skips all set-up yet still returns true at the end, so the return value
        // alone does not show that the service objects exist.
        if (null != context) {
            CloudCertManager.context = context;

            // Each component is built only while its field is null, so repeated init calls keep
            // the existing delegate, manager and client and only replace the stored context.
            if (null == clientDelegate) {
                try {
                    // The delegate finishes no step itself: each callback stores the object the
                    // service needs later and reports FAILED with an ERROR naming the step, which
                    // tells the script which follow-up method to call. The Runnable each callback
                    // receives is not used here.
                    clientDelegate = new Client.Delegate() {
                        @Override
                        public void acknowledgeConditionsOfUse(AcquiredUserInfo userInfo, AcknowledgeConditionsOfUseReason reason, BiConsumer<String, String> biConsumer, Runnable runnable) {
                            AppLogger.w(TAG, "=== acknowledgeConditionsOfUse : 회원가입 및 약관 동의 요청");

                            // Stored before the result goes out so that acknowledgeConditionsOfUse
                            // and acceptTermsAndPolicy already find them when the script reacts to
                            // the FAILED answer.
                            conditionsConsumer = biConsumer;
                            conditionsReason = reason;

                            // A duplicatedUserInfo reason is reported by its enum name so the
                            // script can tell a duplicate sign-up from the ordinary conditions
                            // request; any other reason, and a null one, reports
                            // acknowledgeConditionsOfUse.
                            if (null != conditionsReason) {
                                if (conditionsReason == AcknowledgeConditionsOfUseReason.duplicatedUserInfo) {
                                    sendResult("FAILED", "ERROR", AcknowledgeConditionsOfUseReason.duplicatedUserInfo.name());
                                } else {
                                    sendResult("FAILED", "ERROR", "acknowledgeConditionsOfUse");
                                }
                            } else {
                                sendResult("FAILED", "ERROR", "acknowledgeConditionsOfUse");
                            }
                        }

                        @Override
                        public void acquireUserInfo(Client.UserInfoAcceptor acceptor, Runnable runnable) {
                            AppLogger.w(TAG, "=== acquireUserInfo : 사용자 정보입력 요청");

                            // Kept for the public acquireUserInfo, which the script calls after
                            // collecting the user's entries; the ERROR text acquireUserInfo tells
                            // it to do so.
                            userInfoAcceptor = acceptor;

                            sendResult("FAILED", "ERROR", "acquireUserInfo");
                        }

                        @Override
                        public void onPhoneNumberProofTransactionStart(PhoneNumberProofTransaction transaction, AcquiredUserInfo userInfo, Runnable runnable) {
                            AppLogger.w(TAG, "=== onPhoneNumberProofTransactionStart : MO 인증 요청");

                            // The transaction is stored even when it is null, but only a non-null
                            // one produces a result, so a null transaction leaves the script
                            // without an answer.
                            phoneProofTransaction = transaction;

                            if (null != phoneProofTransaction) {
                                // Only the fields the transaction actually has are added, so the
                                // script has to test for PROOFMETHOD, AUTHCODE and FEEDBACK_NUMBER
                                // before reading them; the ERROR marker is added in every case of
                                // this branch.
                                JSONObject result = new JSONObject();

                                if (phoneProofTransaction.getProofMethod() != null) {
                                    result = addResult(result, "PROOFMETHOD", phoneProofTransaction.getProofMethod().name());
                                }

                                if (!TextUtils.isEmpty(phoneProofTransaction.getAuthCode())) {
                                    result = addResult(result, "AUTHCODE", phoneProofTransaction.getAuthCode());
                                }

                                if (!TextUtils.isEmpty(phoneProofTransaction.getFeedbackNumber())) {
                                    result = addResult(result, "FEEDBACK_NUMBER", phoneProofTransaction.getFeedbackNumber());
                                }

                                result = addResult(result, "ERROR", "onPhoneNumberProofTransactionStart");

                                // Sent with fireResult on the calling thread, unlike
                                // handleException, which posts its result to the UI thread;
                                // fireResult also writes RESULT FAILED over the object.
                                fireResult(result, "FAILED");
                            }
                        }
                    };
                } catch (Exception ex) {
                    // handleException reports the error to the form and returns false, so init
                    // returns false at the first component that cannot be built and skips the
                    // rest.
                    return handleException(ex);
                }
            }

            if (null == certManager) {
                try {
                    // init on the manager must run before the delegate is set; the same delegate
                    // is used as for the client below.
                    certManager = new KSCertificateManagerExt().init(context);

                    certManager.setClientDelegate(clientDelegate);
                } catch (InvalidLicenseException ex) {
                    // Both catches route to handleException; an InvalidLicenseException gets its
                    // own license message there, any other exception is classified by its type.
                    return handleException(ex);
                } catch (Exception ex) {
                    return handleException(ex);
                }
            }

            if (null == client) {
                try {
                    // Built after the manager, so a manager failure stops init before a client
                    // exists and client-based methods then answer client is null.
                    client = new Client().init(context);

                    client.setDelegate(clientDelegate);
                } catch (InvalidLicenseException ex) {
                    return handleException(ex);
                } catch (Exception ex) {
                    return handleException(ex);
                }
            }
        }

        // Reached when nothing threw, including the case where context was null and nothing was
        // built.
        return true;
    }

    /**
     * Turns an exception into a FAILED JSON result with ERROR_CODE and ERROR, posts it to the form
     * through sendResultUiThread and returns false. The instanceof tests run in order and the
     * first match wins, so a type must be tested before any type it extends. A null exception
     * sends nothing and returns true.
     */
    private static boolean handleException(Exception ex) {
        if (null != ex) {
            JSONObject result = new JSONObject();

            if (ex instanceof IncorrectPasscodeException) {
                IncorrectPasscodeException passcodeEx = (IncorrectPasscodeException) ex;

                // With fail counts present the result describes the lock state; without them only
                // the exception's own message is reported, and no ERROR_CODE is set.
                if (null != passcodeEx.getPinFailCounts()) {
                    PinFailCount pinCount = passcodeEx.getPinFailCount();

                    if (null != pinCount) {
                        // A locked certificate reports 9999. An unlocked one reports 9998 together
                        // with Failed and MaxErrorCount, so the script can show how many tries are
                        // left.
                        if (pinCount.isLock()) {
                            result = addResult(result, "ERROR_CODE", "9999");
                            result = addResult(result, "ERROR", "인증서가 잠겼습니다.");
                        } else {
                            result = addResult(result, "ERROR_CODE", "9998");
                            // Reaching the maximum without a lock gets a fixed message of its own;
                            // below the maximum the message shows the counts, e.g. 2 failures out
                            // of 5 gives [2/5].
                            if (pinCount.getFailed() == pinCount.getMaxErrorCount()) {
                                result = addResult(result, "Failed", pinCount.getFailed());
                                result = addResult(result, "MaxErrorCount", pinCount.getMaxErrorCount());
                                result = addResult(result, "ERROR", "캐시 인증서 PIN 오류로 인해 해당 캐시 인증서 사용이 불가합니다. 클라우드 인증서를 이용해 서명해주세요.");
                            } else {
                                result = addResult(result, "Failed", pinCount.getFailed());
                                result = addResult(result, "MaxErrorCount", pinCount.getMaxErrorCount());
                                result = addResult(result, "ERROR", String.format("인증서 PIN이 일치하지 않습니다. [%d/%d]", pinCount.getFailed(), pinCount.getMaxErrorCount()));
                            }
                        }
                    }
                } else {
                    // addResult changes the object it receives, so ERROR is recorded here even
                    // though the returned reference is not kept.
                    addResult(result, "ERROR", passcodeEx.getMessage());
                }
            } else if (ex instanceof NonmemberException) {
                // NonmemberException is tested before CloudAPIException, so a non-member always
                // gets 9997 and its fixed message here rather than a service code.
                result = addResult(result, "ERROR_CODE", "9997");
                result = addResult(result, "ERROR", "공동인증 서비스 회원이 아닙니다.");
            } else if (ex instanceof CloudAPIException) {
                CloudAPIException cloudEx = (CloudAPIException) ex;

                // The service code itself becomes ERROR_CODE, stored as an int where the other
                // branches store strings, so the script should compare it as text or number
                // accordingly.
                result = addResult(result, "ERROR_CODE", cloudEx.getCode());

                // Known service codes get a fixed message; any other code falls to default, which
                // embeds code and message, e.g. code 5999 with message timeout yields
                // [5999:timeout].
                switch (cloudEx.getCode()) {
                    case 5102:
                        result = addResult(result, "ERROR", "이미 가입된 번호입니다. 동일번호로 재가입 할 수 없습니다.");
                        break;
                    case 5116:
                        result = addResult(result, "ERROR", "검증에 실패한 정보입니다.(UUID)");
                        break;
                    case 5153:
                        result = addResult(result, "ERROR", "최신 인증서가 이미 등록되어 있습니다.");
                        break;
                    case 5120:
                        result = addResult(result, "ERROR", "연결 유효시간을 초과하였습니다.");
                        break;
                    case 5121:
                        result = addResult(result, "ERROR", "자동연결 유효기간을 초과하였습니다.");
                        break;
                    case 5400:
                        result = addResult(result, "ERROR", "Cloud에 등록할 수 없는 인증서입니다.");
                        break;
                    case 5402:
                        result = addResult(result, "ERROR", "Cloud 사용 제한 시간입니다.");
                        break;
                    case 5403:
                        result = addResult(result, "ERROR", "보안설정 시작 시간과 종료 시간이 같습니다.");
                        break;
                    case 5404:
                        result = addResult(result, "ERROR", "만 14세 이하는 서비스 이용이 불가합니다.");
                        break;
                    case 5405:
                        result = addResult(result, "ERROR", "Cloud에 사용 제한 지역입니다.");
                        break;
                    case 5406:
                        result = addResult(result, "ERROR", "Cloud에서 내려받을 수 없는 인증서입니다.");
                        break;
                    case 5180:
                        //5회 틀림.
                        result = addResult(result, "ERROR", "핀 5회 오류로 인해 인증서가 잠겼습니다.");
                        break;
                    case 5110:
                        result = addResult(result, "ERROR", "등록되지 않은 기기입니다.");
                        break;
                    case 5210:
                        result = addResult(result, "ERROR", "매크로 방지를 위해 잠시후 다시 시도해 주세요.");
                        break;
                    // The ten codes 6000 to 6009 all share one message.
                    case 6000:
                    case 6001:
                    case 6002:
                    case 6003:
                    case 6004:
                    case 6005:
                    case 6006:
                    case 6007:
                    case 6008:
                    case 6009:
                        result = addResult(result, "ERROR", "Cloud에서 이상거래가 탐지되었습니다.");
                        break;
                    default:
                        result = addResult(result, "ERROR", String.format("서비스 장애가 발생하였습니다.[%d:%s]", cloudEx.getCode(), cloudEx.getMessage()));
                        break;
                }
            } else if (ex instanceof InvalidLicenseException) {
                // No ERROR_CODE is set for a license failure; only ERROR and RESULT reach the
                // form.
                result = addResult(result, "ERROR", "Cloud NPKI 라이센스 정보가 유효하지 않습니다.");
            } else if (ex instanceof InvalidPinException) {
                InvalidPinException pinEx = (InvalidPinException) ex;

                // All PIN-format failures share ERROR_CODE 9996; the exception's own code only
                // selects the message, with 10001, 10002 and 10003 mapped and anything else
                // getting a general one.
                result = addResult(result, "ERROR_CODE", "9996");

                switch (pinEx.getCode()) {
                    case 10001:
                        result = addResult(result, "ERROR", "PIN 길이 제한 (6자리)");
                        break;
                    case 10002:
                        result = addResult(result, "ERROR", "같은 숫자 3개이상 존재");
                        break;
                    case 10003:
                        result = addResult(result, "ERROR", "연속된 숫자가 3개 이상 존재");
                        break;
                    default:
                        result = addResult(result, "ERROR", "제한된 PIN 입력 형식");
                        break;
                }
            } else if (ex instanceof NotCachedCertificateException) {
                result = addResult(result, "ERROR_CODE", "9995");
                result = addResult(result, "ERROR", "인증서를 캐시에서 찾을 수 없습니다.");
            } else if (ex instanceof KSException) {
                KSException ksEx = (KSException) ex;

                // The library's error code is passed straight through, so values such as -4005,
                // -4002 or the -101 raised by both getCertificate methods appear as ERROR_CODE.
                result = addResult(result, "ERROR_CODE", ksEx.errorCode);

                switch (ksEx.errorCode) {
                    //cache cert not found
                    case -4005:
                        addResult(result, "ERROR", "cache된 인증서가 없습니다");
                        break;
                    //cloud cert not found
                    case -4002:
                        addResult(result, "ERROR", "cloud에 저장된 인증서가 아닙니다.");
                        break;
                    default:
                        addResult(result, "ERROR", ksEx.getMessage());
                        break;
                }
            } else if (ex instanceof NonmemberException) {
                // cloud nonmember.
                result = addResult(result, "ERROR_CODE", "9992");
                result = addResult(result, "ERROR", "공동 인증 서비스 회원이 아닙니다.");
            } else if (ex instanceof SocketTimeoutException) {
                // 9994 separates a server time-out from the catch-all 9993 used for every
                // exception type not tested above.
                result = addResult(result, "ERROR_CODE", "9994");
                result = addResult(result, "ERROR", "서버에서 응답이 없습니다.");
            } else {
                result = addResult(result, "ERROR_CODE", "9993");
                result = addResult(result, "ERROR", "알 수 없는 오류가 발생하였습니다.");
            }

            // RESULT is added last because sendResultUiThread sends the object as it is and adds
            // nothing itself.
            addResult(result, "RESULT", "FAILED");

            // The result is handed to the form on the activity's UI thread and is dropped when no
            // form or activity is attached or the form state is 4.
            sendResultUiThread(result);

            return false;
        }

        return true;
    }
    // ------------------------------------------------------------------   Certificate Load Section

    public static int getTypeCertStorageLogin() {
        // Reads only the login.cert.type setting, with "0" as default, and converts it with
        // ResizeUtil.getSafeInt; unlike getTypeCertStorage it ignores any value in LinkData.
        String certStorage = AppConfig.getEnvData("login.cert.type", "0");
        int certType = ResizeUtil.getSafeInt(certStorage);

        return certType;
    }

    /*
     * Login Cert Type
     * @return 0 : Local Cert
     * @return 1 : Cloud Cert
     */
    public static int getTypeCertStorage() {
        // The LinkData entry &MGR_CERT_SELECT_ITEM_TYPE takes precedence; the login setting is
        // read only when that entry is empty.
        String certStorage = LinkData.getData("&MGR_CERT_SELECT_ITEM_TYPE");
        if (TextUtils.isEmpty(certStorage)) {
            certStorage = AppConfig.getEnvData("login.cert.type", "0");
        }
        // reqMyDataSignCloud and the request* methods pass this value to getCertificate, where 0
        // selects local certificates, 1 cloud ones and any other value the full list.
        int certType = ResizeUtil.getSafeInt(certStorage);

        return certType;
    }


    public static boolean isAvailableCloud() {
        // Both conditions must hold: API level 24 or later and the main-config flag equal to "1";
        // a missing flag defaults to "0", which makes the cloud unavailable.
        boolean isAvailableOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        boolean isMainConfSupport = "1".equals(AppConfig.getMainConfig(FeatureFlag.IS_CLOUD_CERTIFICATE.name(), "0"));

        return isMainConfSupport && isAvailableOS;
    }

    /**
     * Must be called before results can reach the script; until a form is set, every result is
     * discarded.
     */
    public static void setFormManager(FormManager formManager) {
        CloudCertManager.formManager = formManager;
    }

    /*
     * Cloud 서버 연결 상태 확인
     */
    public static void checkConnect(int recevier) {
        // Stored before the asynchronous call so that both callbacks below deliver to this
        // receiver.
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                // Success sends the connection flag as VALUE with RESULT SUCCESS; errors go
                // through handleException.
                client.checkConnect(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isConnected) {
                        sendResult("SUCCESS", "VALUE", isConnected);
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        handleException(ex);
                    }
                });
            } else {
                // With no client the answer is FAILED with VALUE false rather than an ERROR text,
                // so the script sees the same key as on success.
                sendResult("FAILED", "VALUE", false);
            }
        } else {
            // Like the other API 24 checks in this class, the refusal goes to the receiver stored
            // just above.
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /*
     * 현재 기기의 Device ID
     */
    public static String getCurrentDeviceId() {
        // Returns an empty string instead of null before init has built the client.
        if (null != client) {
            return client.getCurrentDeviceId();
        }

        return "";
    }

    /*
     * 입력받은 사용자 정보를 UserInfoAcceptor 에 전달
     */
    public static void acquireUserInfo(final boolean agreedAutoConnect, final String userName, final String phoneNumber, final String birthDay, int recevier) {
        // The receiver only gets a result on failure; a successful hand-over to the acceptor sends
        // nothing from here.
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Requires an acceptor stored by the delegate's acquireUserInfo step; without one the
            // call is refused.
            if (null != userInfoAcceptor) {
                // The birth date needs at least 8 characters, read as a four-digit year, two-digit
                // month and two-digit day; characters after the eighth are ignored.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(birthDay) && (birthDay.length() >= 8)) {
                    Calendar calendar = Calendar.getInstance();
                    // The month is turned into Calendar's zero-based index, so month digits 03
                    // become index 2; hour, minute and second are set to zero while the
                    // milliseconds keep the current value.
                    calendar.set(ResizeUtil.getSafeInt(birthDay.substring(0, 4)), ResizeUtil.getSafeInt(birthDay.substring(4, 6)) - 1, ResizeUtil.getSafeInt(birthDay.substring(6, 8)), 0, 0, 0);

                    // The fourth argument is passed as null, and agreedAutoConnect is forwarded
                    // unchanged.
                    userInfoAcceptor.consume(userName, phoneNumber, calendar.getTime(), null, agreedAutoConnect);
                } else {
                    sendResult("FAILED", "ERROR", "checked userName or phoneNumber or birthday");
                }
            } else {
                sendResult("FAILED", "ERROR", "userInfoAcceptor is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void acknowledgeConditionsOfUse(String ctlName, String url, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Needs the form, to look up the web view, and the consumer from the delegate's
            // conditions step; a null consumer means no conditions request is pending.
            if (null != formManager && null != conditionsConsumer) {
                if (TextUtils.isEmpty(ctlName) || TextUtils.isEmpty(url)) {
                    sendResult("FAILED", "ERROR", "empty ctlName or url");
                } else {
                    // The control is looked up by name in the current form; only a CtlWebView can
                    // host the bridge, anything else is refused.
                    ConnectionControl ctlObj = formManager.getControlObject(ctlName);
                    if (ctlObj != null && ctlObj instanceof CtlWebView) {
                        CtlWebView webView = (CtlWebView) ctlObj;

                        // The bridge is registered before the page is loaded so the page can call
                        // conditionsOfUse.agree or conditionsOfUse.cancel. agree only reports the
                        // choice to the script, which then has to call acceptTermsAndPolicy to
                        // pass it to the service.
                        webView.addJavascriptInterface(new ConditionsOfUseBridge(), "conditionsOfUse");

                        try {
                            // Starting the load sends no result; the next answer comes from the
                            // page through the bridge, or a FAILED result when loading throws
                            // IOException.
                            webView.setURLPath(url);
                        } catch (IOException ex) {
                            sendResult("FAILED", "ERROR", "IOException\n" + ex.getLocalizedMessage());
                        }
                    } else {
                        sendResult("FAILED", "ERROR", "not found webview control");
                    }
                }
            } else {
                sendResult("FAILED", "ERROR", "biConsumer is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void acceptTermsAndPolicy(String strTerms, String strPolicy, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != conditionsConsumer) {
                // Hands both strings to the consumer stored by the delegate; this method sends no
                // result of its own when the consumer exists.
                conditionsConsumer.accept(strTerms, strPolicy);
            } else {
                sendResult("FAILED", "ERROR", "biConsumer is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /*
     * 전체 인증서 목록 요청
     */
    public static void getUserCertificateListAll(int receiver) {
        // getUserCertificateListAll, getUserCertificateListCloud and getUserCertificateListLocal
        // differ only in which list the manager returns; each refreshes the shared cache and sends
        // it as a LIST.
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != certManager) {
                certManager.getUserCertificateListAll(new Consumer<List<KSCertificateExt>>() {
                    @Override
                    public void accept(List<KSCertificateExt> list) {
                        // The received list replaces the cache before conversion, so later
                        // DN-based calls search exactly the certificates the script was shown.
                        certList = list;

                        // certListToJson returns null only for a null list; an empty list is sent
                        // as an empty LIST with SUCCESS.
                        JSONArray result = certListToJson(certList);
                        if (null != result) {
                            sendResult("SUCCESS", "LIST", result);
                        } else {
                            sendResult("FAILED", "ERROR", "UserCertificateListAll is null");
                        }
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        // A failed listing empties the cache, so later DN-based calls report a
                        // missing list instead of acting on certificates from an earlier listing.
                        certList = null;

                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "cloudManager is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void getUserCertificateListCloud(int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != certManager) {
                // Same flow as the full listing, restricted to certificates the manager reports as
                // stored in the cloud.
                certManager.getUserCertificateListCloud(new Consumer<List<KSCertificateExt>>() {
                    @Override
                    public void accept(List<KSCertificateExt> list) {
                        certList = list;

                        JSONArray result = certListToJson(certList);
                        if (null != result) {
                            sendResult("SUCCESS", "LIST", result);
                        } else {
                            sendResult("FAILED", "ERROR", "UserCertificateListCloud is null");
                        }
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        certList = null;

                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "cloudManager is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /*
     * 디바이스에 내려받아진 인증서 목록 얻기 위해 목록 요청
     */
    public static void getUserCertificateListLocal(int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != certManager) {
                // Same flow as the full listing, restricted to certificates held on the device.
                certManager.getUserCertificateListLocal(new Consumer<List<KSCertificateExt>>() {
                    @Override
                    public void accept(List<KSCertificateExt> list) {
                        certList = list;

                        JSONArray result = certListToJson(certList);
                        if (null != result) {
                            sendResult("SUCCESS", "LIST", result);
                        } else {
                            sendResult("FAILED", "ERROR", "UserCertificateListLocal is null");
                        }
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        certList = null;

                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "cloudManager is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /**
     * Finds a certificate by DN, ignoring case. certType 0 lists local certificates, 1 lists cloud
     * ones, and any other value lists all. The loop only accepts type 0 or 1, so any other type
     * always ends in KSException(-101). A null or empty list also reports -101 to error. A
     * missing callback also reports -101.
     */
    public static void getCertificate(int certType, String certDN, Consumer<KSCertificateExt> callback, Consumer<Exception> error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(certDN) && null != certManager) {
                Consumer<List<KSCertificateExt>> _callback = new Consumer<List<KSCertificateExt>>() {
                    @Override
                    public void accept(List<KSCertificateExt> certList) {
                        // A non-empty list also replaces the shared cache, so DN-based calls made
                        // after a lookup search the list fetched here.
                        if (null != certList && certList.size() > 0) {
                            CloudCertManager.certList = certList;

                            KSCertificateExt cert_obj = null;

                            for (KSCertificateExt cert : certList) {
                                // Both the storage filter and the DN have to match, and the first
                                // certificate that does ends the loop.
                                if ((0 == certType && !cert.isCloud()) || (1 == certType && cert.isCloud())) {
                                    if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                        cert_obj = cert;
                                        break;
                                    }
                                }
                            }

                            if (null != callback && null != cert_obj) {
                                callback.accept(cert_obj);
                            } else {
                                error.accept(new KSException(-101));
                            }
                        } else if (null != error) {
                            error.accept(new KSException(-101));
                        }
                    }
                };

                if (0 == certType) {
                    certManager.getUserCertificateListLocal(_callback, error);
                } else if (1 == certType) {
                    certManager.getUserCertificateListCloud(_callback, error);
                } else {
                    certManager.getUserCertificateListAll(_callback, error);
                }
            } else {
                if (null != error) {
                    // An empty DN or a missing manager reports a plain Exception; the request*
                    // error handlers turn that into their general 9999 message and
                    // reqMyDataSignCloud's handler into 9993 through handleException.
                    error.accept(new Exception());
                }
            }
        } else {
            // Below API 24 the failure goes to the form with whatever callbackId holds, not to
            // error, because this variant does not store a receiver.
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /**
     * This receiver variant compares the DN case-sensitively. It sends no request, and so no
     * result, for a certType other than 0 or 1. An empty list reports -101.
     */
    public static void getCertificate(int certType, String certDN, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unlike the callback variant, an empty DN or missing manager is answered straight to
            // the form.
            if (TextUtils.isEmpty(certDN) || null == certManager) {
                sendResult("FAILED", "ERROR", "dn is empty, or cloudManager is null");
                return;
            }

            Consumer<Exception> errorCallback = new Consumer<Exception>() {
                @Override
                public void accept(Exception ex) {
                    handleException(ex);
                }
            };

            Consumer<List<KSCertificateExt>> callback = new Consumer<List<KSCertificateExt>>() {
                @Override
                public void accept(List<KSCertificateExt> certList) {
                    if (null != certList && certList.size() > 0) {
                        CloudCertManager.certList = certList;

                        KSCertificateExt cert_obj = null;

                        for (KSCertificateExt cert : certList) {
                            if ((0 == certType && !cert.isCloud()) || (1 == certType && cert.isCloud())) {
                                if (cert.getSubject().equals(certDN)) {
                                    cert_obj = cert;

                                    break;
                                }
                            }
                        }

                        if (null != cert_obj) {
                            // The certificate JSON is sent as a string under VALUE, so the script
                            // has to parse it again, unlike the listing methods, which send a JSON
                            // array under LIST.
                            JSONObject json = certToJson(cert_obj);
                            if (null != json) {
                                sendResult("SUCCESS", "VALUE", json.toString());
                            } else {
                                // A conversion failure, a missing match and an empty list all end
                                // as KSException -101, which handleException reports with
                                // ERROR_CODE -101 and the library's message.
                                errorCallback.accept(new KSException(-101));
                            }
                        } else {
                            errorCallback.accept(new KSException(-101));
                        }
                    } else {
                        errorCallback.accept(new KSException(-101));
                    }
                }
            };

            if (0 == certType) {
                certManager.getUserCertificateListLocal(callback, errorCallback);
            } else if (1 == certType) {
                certManager.getUserCertificateListCloud(callback, errorCallback);
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    // ------------------------------------------------------------------   Certificate Manager Section.

    /*
     * 선택한 저장소(0: 로컬, 1: 클라우드)에 인증서 저장
     */
    public static void saveCertificate(int type, String certPassword, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(certPassword)) {
                if (null != certManager) {
                    // The password bytes are wrapped once for both storage types; only the local
                    // branch clears the wrapper after its synchronous save.
                    SecureData password = new SecureData(certPassword.getBytes());

                    switch (type) {
                        // saveCertLocal answers at once with a success flag, so the result is sent
                        // before the switch ends.
                        case 0:
                            //Local 저장소.
                            if (certManager.saveCertLocal(password)) {
                                sendResult("SUCCESS", "VALUE", true);
                            } else {
                                sendResult("FAILED", "ERROR", "failed save certificate");
                            }

                            password.clear();
                            Arrays.fill(certPassword.getBytes(), (byte) 0x00);

                            break;
                        // The cloud save is asynchronous: success sends VALUE true and errors go
                        // through handleException.
                        case 1:
                            //Cloud 저장소.
                            certManager.saveCloud(
                                    password,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            sendResult("SUCCESS", "VALUE", true);
                                        }
                                    },
                                    new Consumer<Exception>() {
                                        @Override
                                        public void accept(Exception ex) {
                                            handleException(ex);
                                        }
                                    });
                            break;
                        default:
                            // Any type other than 0 or 1 is refused before a save is attempted.
                            sendResult("FAILED", "ERROR", "Storage is not selected.");
                            break;
                    }
                } else {
                    sendResult("FAILED", "ERROR", "_cloudManager is null");
                }
            } else {
                sendResult("FAILED", "ERROR", "pwd is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /**
     * Returns null only for a null list. Null entries and certificates whose conversion failed are
     * skipped, so the array can be shorter than the list.
     */
    private static JSONArray certListToJson(List<KSCertificateExt> certList) {
        JSONArray certs = null;

        if (null != certList) {
            certs = new JSONArray();

            for (int i = 0; i < certList.size(); i++) {
                KSCertificateExt cert = certList.get(i);

                if (null != cert) {
                    JSONObject json = certToJson(cert);
                    if (null != json) {
                        certs.put(json);
                    }
                }
            }
        }

        return certs;
    }

    /**
     * Builds one flat object per certificate; any JSONException discards the whole object and
     * returns null, which certListToJson then leaves out.
     */
    private static JSONObject certToJson(KSCertificateExt cert) {
        JSONObject result = null;

        if (null != cert) {
            result = new JSONObject();

            try {
                result.put("Id", cert.getId());  //id is certificateID.
                result.put("ObjectId", cert.getObjectId());
                result.put("Subject", cert.getSubject()); //dn
                result.put("SubjectCn", cert.getSubjectCn());
                result.put("SubjectOrg", cert.getSubjectOrg());
                result.put("Issuer", cert.getIssuer());
                result.put("IssuerC", cert.getIssuerC());
                result.put("IssuerCn", cert.getIssuerCn());
                result.put("IssuerOu", cert.getIssuerOu());
                result.put("IssuerOrg", cert.getIssuerOrg());
                result.put("Serial", cert.getSerial());
                result.put("SerialInt", cert.getSerialInt());
                result.put("Policy", cert.getPolicy());
                result.put("ErrorCount", cert.getErrorCount());
                result.put("isLock", cert.isLock()); //pin lock state.
                result.put("isCloud", cert.isCloud());
                result.put("isExpired", cert.isExpired());
                result.put("isExpiredTime", cert.isExpiredTime());
                result.put("isBio", cert.isBio()); //bio stored cert.
                result.put("isCache", cert.isCache()); //cache stored cert.

                // Dates use the pattern yyyyMMdd HHmmss, with a space between date and time, and
                // are formatted in the device's default time zone.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");

                // Dates are added only when present, so NotBefore, NotAfter, DownloadDate and
                // UpdatedAt can be missing from an object.
                if (null != cert.getNotBefore()) {
                    result.put("NotBefore", dateFormat.format(cert.getNotBefore()));
                }

                if (null != cert.getNotAfter()) {
                    result.put("NotAfter", dateFormat.format(cert.getNotAfter()));
                }

                // Version, PinFailedCount, DownloadDate and UpdatedAt come from the attached
                // certificate info and are left out when there is none.
                CertificateInfo certInfo = cert.getCertInfo();
                if (null != certInfo) {
                    result.put("Version", certInfo.getVersion());
                    result.put("PinFailedCount", certInfo.getPinFailedCount());

                    if (null != certInfo.getDownloadDate()) {
                        result.put("DownloadDate", dateFormat.format(certInfo.getDownloadDate()));
                    }

                    if (null != certInfo.getUpdatedAt()) {
                        result.put("UpdatedAt", dateFormat.format(certInfo.getUpdatedAt()));
                    }
                }
            } catch (JSONException ex) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Synchronous lookup in the cache: only cloud certificates with a non-empty subject are
     * compared, ignoring case, and the first match's public key is returned; null when nothing
     * matches or no list is cached.
     */
    public static byte[] getPubKey(String certDN) {
        byte[] pubKey = null;

        if (null != certList && certList.size() > 0) {
            for (KSCertificateExt cert : certList) {
                if (null != cert && cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                    if (cert.getSubject().equalsIgnoreCase(certDN)) {
                        pubKey = cert.getPublicKey();
                        break;
                    }
                }
            }
        }

        return pubKey;
    }

    /**
     * Forwards to the manager with the certificate's id; when the manager or the certificate is
     * null nothing is called, so neither callback fires.
     */
    public static void getRandom(KSCertificateExt cert, ProtectedData certPassword, Consumer<byte[]> callback, Consumer<Exception> error) {
        if (null != certManager && null != cert) {
            certManager.getRandom(
                    cert.getId(),
                    certPassword,
                    callback,
                    error);
        }
    }

    /**
     * Wraps the password and signs with operation 0 through sign; a null certificate or empty
     * password returns without calling callback or error.
     */
    public static void signCertificate(KSCertificateExt cert, byte[] data, String password, Consumer<byte[]> callback, Consumer<Exception> error) {
        if (null != cert) {
            if (!TextUtils.isEmpty(password)) {
                ProtectedData certPassword = new SecureData(password.getBytes());

                sign(cert, 0, data, certPassword, callback, error);
            }
        }
    }

    public static void getAutoConnectInfo(int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                client.getAutoConnectInfo(new Consumer<AutoConnectDevice[]>() {
                    @Override
                    public void accept(AutoConnectDevice[] data) {
                        // The array starts empty, so a null or empty device list still answers
                        // SUCCESS with an empty LIST.
                        JSONArray dataArr = new JSONArray();

                        if (null != data && data.length > 0) {
                            List<AutoConnectDevice> list = new ArrayList<AutoConnectDevice>(Arrays.asList(data));

                            // A device whose JSON fails is logged and skipped; the remaining
                            // devices are still sent.
                            for (AutoConnectDevice i : list) {
                                JSONObject json = new JSONObject();
                                try {
                                    // Each timestamp is split into a yyyyMMdd date field and an
                                    // HHmmss time field so the script needs no date parsing; a
                                    // missing timestamp leaves out both of its fields.
                                    if (null != i.getRegisteredAt()) {
                                        json.put("RegisteredDate", new SimpleDateFormat("yyyyMMdd").format(i.getRegisteredAt()));
                                    }

                                    if (null != i.getRegisteredAt()) {
                                        json.put("RegisteredTime", new SimpleDateFormat("HHmmss").format(i.getRegisteredAt()));
                                    }

                                    if (null != i.getLastLoggedInAt()) {
                                        json.put("LastLoggedInAtDate", new SimpleDateFormat("yyyyMMdd").format(i.getLastLoggedInAt()));
                                    }

                                    if (null != i.getLastLoggedInAt()) {
                                        json.put("LastLoggedInAtTime", new SimpleDateFormat("HHmmss").format(i.getLastLoggedInAt()));
                                    }

                                    json.put("DeviceId", i.getDeviceId());
                                    json.put("DeviceInfo", i.getDeviceInfo());
                                    json.put("HwModel", i.getHwModel());
                                    json.put("Ip", i.getIp());
                                    json.put("NickName", i.getNickName());
                                    json.put("Os", i.getOs());
                                    json.put("ServiceName", i.getServiceName());
                                    json.put("PlatformVersion", i.getPlatformVersion());

                                    dataArr.put(json);

                                } catch (JSONException ex) {
                                    AppLogger.w(TAG, "== AutoConnectInfo Data Parsing Exception [" + ex.getLocalizedMessage() + "]");
                                }
                            }
                        }

                        sendResult("SUCCESS", "LIST", dataArr);
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "client is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void getCertificateHistory(String dn, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                // The client returns history for all certificates; only entries whose subject DN
                // equals dn exactly, case included, are kept.
                client.getCertificateHistory(new Consumer<CertificateHistory[]>() {
                    @Override
                    public void accept(CertificateHistory[] data) {
                        JSONArray dataArr = new JSONArray();

                        if (null != data && data.length > 0) {
                            for (CertificateHistory i : data) {
                                JSONObject json = new JSONObject();
                                try {
                                    if (!TextUtils.isEmpty(i.getSubjectDn()) && i.getSubjectDn().equals(dn)) {
                                        json.put("SubjectDn", i.getSubjectDn());

                                        if (null != i.getDate()) {
                                            json.put("Date", new SimpleDateFormat("yyyyMMdd").format(i.getDate()));
                                        }

                                        if (null != i.getDate()) {
                                            json.put("Time", new SimpleDateFormat("HHmmss").format(i.getDate()));
                                        }

                                        json.put("Action", i.getAction());
                                        json.put("CustomerName", i.getCustomerName());
                                        json.put("Device", i.getDevice());
                                        json.put("ServiceName", i.getServiceName());

                                        dataArr.put(json);
                                    }
                                } catch (JSONException ex) {
                                    AppLogger.w(TAG, "=== CertificateHistory Data Parsing Exception [" + ex.getLocalizedMessage() + "]");
                                }
                            }

                            // The result is sent only inside the non-empty branch: a null or empty
                            // history array sends nothing, while history with no matching entry
                            // sends an empty LIST.
                            sendResult("SUCCESS", "LIST", dataArr);
                        }
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "client is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void getConnectHistory(int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                client.getConnectHistory(new Consumer<Date[]>() {
                    @Override
                    public void accept(Date[] dataArr) {
                        JSONArray list = new JSONArray();

                        // Each connection time becomes its own object with Date and Time; a null
                        // entry still adds an empty object, so the list keeps the array's length.
                        for (Date date : dataArr) {
                            JSONObject json = new JSONObject();
                            try {
                                if (null != date) {
                                    json.put("Date", new SimpleDateFormat("yyyyMMdd").format(date));
                                }

                                if (null != date) {
                                    json.put("Time", new SimpleDateFormat("HHmmss").format(date));
                                }

                                list.put(json);
                            } catch (JSONException ex) {
                                AppLogger.w(TAG, "=== ConnectHistory Data Parsing Exception [" + ex.getLocalizedMessage() + "]");
                            }
                        }

                        sendResult("SUCCESS", "LIST", list);
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "client is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void getUserHistory(int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                client.getUserHistory(new Consumer<UserHistory[]>() {
                    @Override
                    public void accept(UserHistory[] dataArr) {
                        JSONArray list = new JSONArray();

                        // Besides the split date and time, each entry carries action, customer
                        // name, device, result and service name, and a failed entry is logged and
                        // skipped.
                        for (UserHistory history : dataArr) {
                            JSONObject json = new JSONObject();
                            try {
                                if (null != history.getDate()) {
                                    json.put("Date", new SimpleDateFormat("yyyyMMdd").format(history.getDate()));
                                }

                                if (null != history.getDate()) {
                                    json.put("Time", new SimpleDateFormat("HHmmss").format(history.getDate()));
                                }

                                json.put("Action", history.getAction());
                                json.put("CustomerName", history.getCustomerName());
                                json.put("Device", history.getDevice());
                                json.put("Result", history.getResult());
                                json.put("ServiceName", history.getServiceName());

                                list.put(json);
                            } catch (JSONException ex) {
                                AppLogger.w(TAG, "=== UserHistory Data Parsing Exception [" + ex.getLocalizedMessage() + "]");
                            }
                        }

                        sendResult("SUCCESS", "LIST", list);
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "client is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void exportCertificate(final String certDN, String accountPassword, String certPassword, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(certDN)) {
                if (!TextUtils.isEmpty(certPassword) && !TextUtils.isEmpty(accountPassword)) {
                    // The certificate is taken from the cache, so a listing call must have filled
                    // certList first.
                    if (null != certList && certList.size() > 0) {
                        for (KSCertificateExt cert : certList) {
                            // Only cloud certificates are exported, matched by DN ignoring case;
                            // when none matches the loop ends and no result is sent.
                            if (cert.isCloud()) {
                                if (!TextUtils.isEmpty(cert.getSubject())) {
                                    if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                        // Both secrets are held in final wrappers so the callbacks
                                        // can clear them after the service answers, on success and
                                        // on failure alike.
                                        final ProtectedData password = new SecureData(accountPassword.getBytes());
                                        final ProtectedData pin = new SecureData(certPassword.getBytes());

                                        certManager.exportCertificate(
                                                cert.getId(),
                                                password,
                                                pin,
                                                new BiConsumer<ExportedCertificate[], Boolean>() {
                                                    @Override
                                                    public void accept(ExportedCertificate[] certs, Boolean connectDevice) {
                                                        // Only the connectDevice flag is reported, as VALUE;
                                                        // the exported certificate array is not passed on to
                                                        // the script.
                                                        sendResult("SUCCESS", "VALUE", connectDevice);

                                                        if (null != password) {
                                                            password.clear();
                                                        }

                                                        if (null != pin) {
                                                            pin.clear();
                                                        }
                                                    }
                                                },
                                                new Consumer<Exception>() {
                                                    @Override
                                                    public void accept(Exception ex) {
                                                        handleException(ex);

                                                        if (null != password) {
                                                            password.clear();
                                                        }

                                                        if (null != pin) {
                                                            pin.clear();
                                                        }
                                                    }
                                                });
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                    }
                } else {
                    sendResult("FAILED", "ERROR", "dn is empty, or password is empty, or pin is empty");
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty, or password is empty, or pin is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void importCertificate(final String certDN, String accountPassword, String certPassword, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(certDN)) {
                if (!TextUtils.isEmpty(accountPassword) && !TextUtils.isEmpty(certPassword)) {
                    if (null != certList && certList.size() > 0) {
                        for (KSCertificateExt cert : certList) {
                            // Unlike export, any storage type matches here; the first cached
                            // certificate whose subject equals the DN, ignoring case, is imported.
                            if (null != cert && !TextUtils.isEmpty(cert.getSubject()) && cert.getSubject().equalsIgnoreCase(certDN)) {
                                // The certificate, key and key-management pair come from the
                                // cached entry; the PIN wrapper is passed before the
                                // account-password wrapper.
                                certManager.importCertificate(
                                        cert.getCertificate(),
                                        cert.getKey(),
                                        cert.getKmCertificate(),
                                        cert.getKmKey(),
                                        new SecureData(certPassword.getBytes()),
                                        new SecureData(accountPassword.getBytes()),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                sendResult("SUCCESS", "VALUE", true);
                                            }
                                        },
                                        new Consumer<Exception>() {
                                            @Override
                                            public void accept(Exception ex) {
                                                handleException(ex);
                                            }
                                        });
                                break;
                            }
                        }
                    } else {
                        sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                    }
                } else {
                    sendResult("FAILED", "ERROR", "dn is empty, or password is empty, or pin is empty");
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty, or password is empty, or pin is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void updateCertificate(int type, String certDN, String certPassword, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(certDN)) {
                if (null != certList && certList.size() > 0) {
                    for (KSCertificateExt cert : certList) {
                        if (null != cert && !TextUtils.isEmpty(cert.getSubject())) {
                            // Both the DN, ignoring case, and the storage type must match: type 1
                            // selects a cloud certificate, type 0 a local one, and any other type
                            // matches nothing.
                            if (cert.getSubject().equalsIgnoreCase(certDN) && ((cert.isCloud() && type == 1) || (!cert.isCloud() && type == 0))) {
                                SecureData password = new SecureData(certPassword.getBytes());

                                if (null != certManager) {
                                    // The third argument is passed as false. On success every
                                    // entry of the returned table is copied into the result under
                                    // its own key before RESULT SUCCESS is added.
                                    certManager.update(
                                            cert.getId(),
                                            password,
                                            false,
                                            new Consumer<Hashtable<String, Object>>() {
                                                @Override
                                                public void accept(Hashtable<String, Object> certs) {
                                                    if (null != certs) {
                                                        JSONObject result = new JSONObject();

                                                        Enumeration<String> elements = certs.keys();

                                                        if (null != elements) {
                                                            while (elements.hasMoreElements()) {
                                                                String key = elements.nextElement();

                                                                result = addResult(result, key, certs.get(key));
                                                            }
                                                        }

                                                        result = addResult(result, "RESULT", "SUCCESS");

                                                        sendResultUiThread(result);
                                                    }
                                                }
                                            });
                                } else {
                                    sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                                }

                                // Returns after the first match, so the message below is sent only
                                // when no cached certificate matched.
                                return;
                            }
                        }
                    }

                    sendResult("FAILED", "ERROR", "none update certificate");
                } else {
                    sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /**
     * Returns true when a transaction is pending and commit was passed on, false otherwise; no
     * result is sent from here.
     */
    public static boolean commitPhoneNumberProofTransaction() {
        if (null != phoneProofTransaction) {
            phoneProofTransaction.commit();
            return true;
        }

        return false;
    }

    /**
     * Stores the receiver for later results but sends nothing itself, also when no transaction is
     * pending.
     */
    public static void fallbackPhoneNumberProofTransaction(int receiver) {
        callbackId = receiver;

        if (null != phoneProofTransaction) {
            phoneProofTransaction.fallback();
        }
    }

    /**
     * Same contract as commitPhoneNumberProofTransaction, passing resume to the pending
     * transaction.
     */
    public static boolean resumePhoneNumberProofTransaction() {
        if (null != phoneProofTransaction) {
            phoneProofTransaction.resume();
            return true;
        }

        return false;
    }

    public static void getPhoneNumberProofTransactionStatus(int receiver) {
        callbackId = receiver;

        if (null != phoneProofTransaction) {
            JSONObject result = new JSONObject();

            // STATUS is optional, but the proof method and timeout are read without a null check,
            // so this needs a transaction that carries both.
            if (null != phoneProofTransaction.getStatus()) {
                result = addResult(result, "STATUS", phoneProofTransaction.getStatus().name());
            }

            result = addResult(result, "PROOFMETHOD", phoneProofTransaction.getProofMethod().name());
            result = addResult(result, "FEEDBACK_NUMBER", phoneProofTransaction.getFeedbackNumber());
            result = addResult(result, "MISMATCH_COUNT", phoneProofTransaction.getAuthCodeMismatchCount());
            result = addResult(result, "AUTHCODE", phoneProofTransaction.getAuthCode());

            // The timeout is split into a yyyyMMdd and an HHmmss field, like the history results.
            result = addResult(result, "TIMEOUT_DATE", new SimpleDateFormat("yyyyMMdd").format(phoneProofTransaction.getTimeout()));
            result = addResult(result, "TIMEOUT_TIME", new SimpleDateFormat("HHmmss").format(phoneProofTransaction.getTimeout()));

            // Sent synchronously through fireResult, which sets RESULT to SUCCESS.
            fireResult(result, "SUCCESS");
        } else {
            sendResult("FAILED", "ERROR", "phoneNumberProofTransaction or _phoneNumberProofTransaction.getStatus is null");
        }
    }

    public static boolean sendPhoneNumberProofTransactionSMS(final String number, String params) {
        if (null != formManager && null != formManager.getActivity()) {
            if (null != phoneProofTransaction) {
                // The intent starts as ACTION_MAIN and is switched to ACTION_SENDTO before the SMS
                // address is set; FLAG_ACTIVITY_NEW_TASK is added as well.
                Intent sms = new Intent(Intent.ACTION_MAIN);

                sms.setAction(Intent.ACTION_SENDTO);
                sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String address = "";
                String contents = "";

                // The transaction's feedback number is preferred; the number argument is used only
                // when the transaction has none.
                if (!TextUtils.isEmpty(phoneProofTransaction.getFeedbackNumber())) {
                    address = phoneProofTransaction.getFeedbackNumber();
                } else {
                    address = number;
                }

                // With no address at all no smsto URI is set, and the outcome then rests on
                // resolveActivity below.
                if (!TextUtils.isEmpty(address)) {
                    sms.setData(Uri.fromParts("smsto", address, null));

                    // Only the Mobile proof method sends params as message body; other methods get
                    // an empty body. A null params becomes the text null through String.format.
                    if (PhoneNumberProofMethod.Mobile.equals(phoneProofTransaction.getProofMethod())) {
                        contents = String.format("%s", params);

                        sms.putExtra("sms_body", contents);
                    } else {
                        contents = "";

                        sms.putExtra("sms_body", contents);
                    }

                }

                // Returns true only when an activity resolves and starts; no resolver,
                // ActivityNotFoundException, a missing form or activity, or no transaction all
                // give false.
                if (sms.resolveActivity(formManager.getActivity().getPackageManager()) != null) {
                    try {
                        formManager.getActivity().startActivity(sms);

                        return true;
                    } catch (ActivityNotFoundException ex) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /*
     * 참조번호와 인가코드로 인증서 발급
     */
    public static void issueCertificate(String refNumber, String authCode, int receiver) {
        callbackId = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(refNumber) && !TextUtils.isEmpty(authCode)) {
                if (null != certManager) {
                    // 256 and false are passed as given. Only a success consumer is supplied; its
                    // table is turned into a flat result the same way updateCertificate does.
                    certManager.issue(
                            refNumber,
                            authCode,
                            256,
                            false,
                            new Consumer<Hashtable<String, Object>>() {
                                @Override
                                public void accept(Hashtable<String, Object> certs) {
                                    // A null table sends no result.
                                    if (null != certs) {
                                        JSONObject result = new JSONObject();

                                        Enumeration<String> elements = certs.keys();

                                        if (null != elements) {
                                            while (elements.hasMoreElements()) {
                                                String key = elements.nextElement();

                                                result = addResult(result, key, certs.get(key));
                                            }
                                        }

                                        result = addResult(result, "RESULT", "SUCCESS");

                                        sendResultUiThread(result);
                                    }
                                }
                            });
                } else {
                    sendResult("FAILED", "ERROR", "_cloudManager is null");
                }
            } else {
                sendResult("FAILED", "ERROR", "refNum is empty, or authCode is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /*
     * 인증서 삭제.
     */
    public static void deleteCertificate(String certDN, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty DN, a missing list and no match all end without a result; only the API
            // check answers directly.
            if (!TextUtils.isEmpty(certDN)) {
                if (null != certList && certList.size() > 0) {
                    for (KSCertificateExt cert : certList) {
                        if (null != cert && !TextUtils.isEmpty(cert.getSubject())) {
                            // Any storage type matches; the first cached certificate whose subject
                            // equals the DN, ignoring case, is deleted.
                            if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                certManager.deleteCert(
                                        cert.getId(),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                sendResult("SUCCESS", "VALUE", true);
                                            }
                                        },
                                        new Consumer<Exception>() {
                                            @Override
                                            public void accept(Exception ex) {
                                                handleException(ex);
                                            }
                                        });

                                break;
                            }
                        }
                    }
                }
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /*
     * Cloud 서버와의 연결 해제.
     */
    public static void disconnect(int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                // Success sends VALUE true; the cached list and the stored step objects are left
                // as they are.
                client.disconnect(new Runnable() {
                    @Override
                    public void run() {
                        sendResult("SUCCESS", "VALUE", true);
                    }
                }, new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        handleException(ex);
                    }
                });
            } else {
                sendResult("FAILED", "ERROR", "client is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void deleteAccount(int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                client.deleteAccount(
                        new Runnable() {
                            @Override
                            public void run() {
                                sendResult("SUCCESS", "VALUE", true);
                            }
                        },
                        new Consumer<Exception>() {
                            @Override
                            public void accept(Exception ex) {
                                handleException(ex);
                            }
                        });
            } else {
                sendResult("FAILED", "ERROR", "client is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void deleteAutoConnect(String deviceID, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != client) {
                // The device id is passed on without a check, and the service's Boolean answer is
                // sent back as VALUE.
                client.deleteAutoConnect(
                        deviceID,
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) {
                                sendResult("SUCCESS", "VALUE", result);
                            }
                        },
                        new Consumer<Exception>() {
                            @Override
                            public void accept(Exception ex) {
                                handleException(ex);
                            }
                        });
            } else {
                sendResult("FAILED", "ERROR", "client is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /**
     * Lets other code see whether a billing activity started by startBillingProcess is still
     * awaiting runCertBillingAfter.
     */
    public static boolean isCloudBilling() {
        return cloudBilling;
    }

    public static void startBillingProcess(String method, String params, String process, int receiver) {
        callbackId = receiver;

        // Only ISSUE and UPDATE, ignoring case, start billing; any other method is refused without
        // touching cloudBilling.
        if ("ISSUE".equalsIgnoreCase(method) || "UPDATE".equalsIgnoreCase(method)) {
            cloudBilling = true;
            // Uses the context saved by init, so an init with a non-null context must have run
            // before.
            Intent certIntent = new Intent(context, BillActivity.class);
            certIntent.putExtra("IS_MAIN_SERVER", true);

            // ISSUE passes the converted params as REFERENCE and UPDATE as SERIAL; both go through
            // BillParam.makeBillParam.
            if ("ISSUE".equalsIgnoreCase(method)) {
                certIntent.putExtra("OPERATION", "ISSUE");
                certIntent.putExtra("REFERENCE", BillParam.makeBillParam(params));
            } else if ("UPDATE".equalsIgnoreCase(method)) {
                certIntent.putExtra("OPERATION", "UPDATE");
                certIntent.putExtra("SERIAL", BillParam.makeBillParam(params));
            }

            // The optional process string is forwarded as OPP only when it is non-empty.
            if (!TextUtils.isEmpty(process)) {
                certIntent.putExtra("OPP", process);
            }

            // The activity is started for a result with request code 1001 from the main activity;
            // runCertBillingAfter is the method here that clears cloudBilling again.
            SystemHandler.startActivityForResult(ResizeUtil.getMainActivity(), certIntent, 1001, null);
        } else {
            sendResult("FAILED", "ERROR", "Only issuance or renewal actions are possible.");
        }
    }

    public static void runCertBillingAfter(String resultCode, String process, String param) {
        cloudBilling = false;

        JSONObject json = new JSONObject();
        json = addResult(json, "PROCESS", process);
        json = addResult(json, "PARAM", param);

        // resultCode becomes RESULT unchanged, together with PROCESS and PARAM, and goes to the
        // receiver stored by startBillingProcess unless another call has replaced it since.
        fireResult(json, resultCode);
    }

    public static void selfUserVerify(String certDN, String password, String pin, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(certDN) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(pin)) {
                if (null != certList && certList.size() > 0) {
                    for (KSCertificateExt cert : certList) {
                        // The first cached certificate of any storage type whose subject equals
                        // the DN, ignoring case, is used; the loop stops there even when
                        // certManager is null.
                        if (!TextUtils.isEmpty(cert.getSubject()) && cert.getSubject().equalsIgnoreCase(certDN)) {
                            // Only the password length decides: a password longer than 13
                            // characters sends both password and PIN through
                            // SecureKeypad.decryptData, so a 14-character password with a 6-digit
                            // PIN converts both, while a 13-character one leaves both as given.
                            if (password.length() > 13) {
                                password = SecureKeypad.decryptData(password);
                                pin = SecureKeypad.decryptData(pin);
                            }

                            // Final wrappers let both callbacks clear them once the service has
                            // answered, on success and on failure.
                            final ProtectedData passwordData = new SecureData(password.getBytes());
                            final ProtectedData pinData = new SecureData(pin.getBytes());

                            if (null != certManager) {
                                certManager.selfUserVerify(
                                        cert.getId(),
                                        passwordData,
                                        pinData,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                sendResult("SUCCESS", "VALUE", true);

                                                if (null != passwordData) {
                                                    passwordData.clear();
                                                }

                                                if (null != pinData) {
                                                    pinData.clear();
                                                }
                                            }
                                        },
                                        new Consumer<Exception>() {
                                            @Override
                                            public void accept(Exception ex) {
                                                handleException(ex);

                                                if (null != passwordData) {
                                                    passwordData.clear();
                                                }

                                                if (null != pinData) {
                                                    pinData.clear();
                                                }
                                            }
                                        });

                                Arrays.fill(password.getBytes(), (byte) 0x00);
                                Arrays.fill(pin.getBytes(), (byte) 0x00);
                            }

                            break;
                        }
                    }
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty, or pin is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /**
     * Uses the DN held by NetConstants instead of an argument and searches cloud certificates in
     * the cache; the expiry is formatted as yyyy.MM.dd, and an empty string means no match.
     */
    public static String getCertificateExpiredRemainDate() {
        String remainDate = "";

        String certDN = NetConstants.getCertDN();

        if (!TextUtils.isEmpty(certDN)) {
            if (null != certList && certList.size() > 0) {
                for (KSCertificateExt cert : certList) {
                    if (null != cert && cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                        if (cert.getSubject().equalsIgnoreCase(certDN)) {
                            remainDate = (new SimpleDateFormat("yyyy.MM.dd")).format(cert.getNotAfter());
                            break;
                        }
                    }
                }
            }
        }

        return remainDate;
    }

    /**
     * Same lookup as getCertificateExpiredRemainDate, returning isExpiredTime as decimal text, or
     * an empty string when nothing matches.
     */
    public static String getCertificateExpiredTime() {
        String expiredTime = "";

        String certDN = NetConstants.getCertDN();

        if (!TextUtils.isEmpty(certDN)) {
            if (null != certList && certList.size() > 0) {
                for (KSCertificateExt cert : certList) {
                    if (null != cert && cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                        if (cert.getSubject().equalsIgnoreCase(certDN)) {
                            expiredTime = Integer.toString(cert.isExpiredTime());
                            break;
                        }
                    }
                }
            }
        }

        return expiredTime;
    }

    public static void isValidPinNumber(String certDN, String pin, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(certDN) && !TextUtils.isEmpty(pin)) {
                if (null != certList && certList.size() > 0) {
                    for (KSCertificateExt cert : certList) {
                        // Only cloud certificates are checked, matched by DN ignoring case.
                        if (cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                            if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                SecureData password = new SecureData(pin.getBytes());

                                if (null != certManager) {
                                    // checkPwd answers asynchronously: success sends VALUE true,
                                    // failure goes through handleException, where an
                                    // IncorrectPasscodeException adds the fail counts and lock
                                    // state.
                                    certManager.checkPwd(
                                            cert.getId(),
                                            password,
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendResult("SUCCESS", "VALUE", true);
                                                }
                                            },
                                            new Consumer<Exception>() {
                                                @Override
                                                public void accept(Exception ex) {
                                                    handleException(ex);
                                                }
                                            });
                                }

                                // Returns after the first match even without a manager, so not
                                // find certificate is sent only when no cached cloud certificate
                                // matched.
                                return;
                            }
                        }
                    }

                    sendResult("FAILED", "ERROR", "not find certificate");
                } else {
                    sendResult("FAILED", "ERROR", "certList is empty");
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty, or pin is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /**
     * PIN check for a certificate object the caller already holds; nothing is called when the API
     * level, certificate or PIN check fails, success reaches callback as true only when it is
     * non-null, and errors go straight to error without handleException.
     */
    public static void simpleCheckPinNumberWithCertID(KSCertificateExt cert, String pin, Consumer<Boolean> callback, Consumer<Exception> error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && null != cert && !TextUtils.isEmpty(pin)) {
            SecureData password = new SecureData(pin.getBytes());

            certManager.checkPwd(
                    cert.getId(),
                    password,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.accept(true);
                            }
                        }
                    },
                    error);
        }
    }

    public static void removeBio(String certDN, int recevier) {
        // The bio methods need API 23 rather than the API 24 required elsewhere in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            callbackId = recevier;

            if (!TextUtils.isEmpty(certDN)) {
                if (null != certList && certList.size() > 0) {
                    for (KSCertificateExt cert : certList) {
                        if (cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                            if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                // With a bio helper the first matching cloud certificate goes to
                                // removeBioCloud and the method returns without a result; without
                                // one a FAILED result is sent and the loop goes on over the
                                // remaining certificates.
                                if (null != bio) {
                                    bio.removeBioCloud(cert.getId());
                                    return;
                                } else {
                                    sendResult("FAILED", "ERROR", "false == certificateExt.getSubject().equalsIgnoreCase(dn)");
                                }
                            }
                        }
                    }
                } else {
                    sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty, or pin is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
        }
    }

    public static void addBio(String certDN, String pin, int recevier) {
        // Both the API level and a bio helper are required; since callbackId is stored only inside
        // this branch, a refusal here goes to the receiver of an earlier call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != bio) {
            callbackId = recevier;

            if (!TextUtils.isEmpty(certDN) && !TextUtils.isEmpty(pin)) {
                if (null != certList && certList.size() > 0) {
                    for (KSCertificateExt cert : certList) {
                        if (cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                            if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                SecureData password = new SecureData(pin.getBytes());

                                // addBioCloud gets the certificate id and the wrapped PIN; this
                                // method sends no result on a match, and none when no certificate
                                // matches.
                                bio.addBioCloud(cert.getId(), password);
                                Arrays.fill(pin.getBytes(), (byte) 0x00);

                                break;
                            }
                        }
                    }
                } else {
                    sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty, or pin is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "Build.VERSION.SDK_INT < Build.VERSION_CODES.M, or _bioMetric is null");
        }
    }

    public static void getBio(String certDN, int recevier) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != bio) {
            callbackId = recevier;

            if (!TextUtils.isEmpty(certDN)) {
                if (null != certList && certList.size() > 0) {
                    for (KSCertificateExt cert : certList) {
                        if (cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                            if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                // Requests the stored biometric credential with the SELFUSERVERIFY
                                // operation; the outcome is not reported from here, and a missing
                                // list or no match ends without a result.
                                bio.getBioCloud(cert.getId(), Bio.OPERATION.SELFUSERVERIFY);
                                break;
                            }
                        }
                    }
                }
            } else {
                sendResult("FAILED", "ERROR", "dn is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "Build.VERSION.SDK_INT < Build.VERSION_CODES.M, or _bioMetric is null");
        }
    }

    public static void changePinNumber(String certDN, String curPin, String newPin, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // certDN is not checked for emptiness, but a null DN matches no subject because
            // equalsIgnoreCase(null) returns false.
            if (!TextUtils.isEmpty(curPin) && !TextUtils.isEmpty(newPin)) {
                if (null != client) {
                    if (null != certList && certList.size() > 0) {
                        for (KSCertificateExt cert : certList) {
                            if (cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                                if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                    // The client takes an array of certificate ids and raw PIN
                                    // bytes; here the array holds only the first matching cloud
                                    // certificate's id.
                                    client.changePin(
                                            new String[]{cert.getId()}, curPin.getBytes(), newPin.getBytes(),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendResult("SUCCESS", "VALUE", true);
                                                }
                                            },
                                            new Consumer<Exception>() {
                                                @Override
                                                public void accept(Exception ex) {
                                                    handleException(ex);
                                                }
                                            });

                                    break;
                                }
                            }
                        }
                    } else {
                        sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                    }
                } else {
                    sendResult("FAILED", "ERROR", "client is null");
                }
            } else {
                sendResult("FAILED", "ERROR", "oldPin is empty or newPin is empty");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    public static void unlockPinNumber(String certDN, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != certManager) {
                if (!TextUtils.isEmpty(certDN)) {
                    if (null != certList && certList.size() > 0) {
                        for (KSCertificateExt cert : certList) {
                            if (cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                                if (cert.getSubject().equalsIgnoreCase(certDN)) {
                                    // Unlocks the first cached cloud certificate whose DN matches,
                                    // ignoring case; no match sends nothing.
                                    certManager.unlockCertificate(
                                            cert.getId(),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendResult("SUCCESS", "VALUE", true);
                                                }
                                            },
                                            new Consumer<Exception>() {
                                                @Override
                                                public void accept(Exception ex) {
                                                    handleException(ex);
                                                }
                                            });
                                    break;
                                }
                            }
                        }
                    } else {
                        sendResult("FAILED", "ERROR", "_certList is null, or _certList size is 0");
                    }
                } else {
                    sendResult("FAILED", "ERROR", "dn is empty");
                }
            } else {
                sendResult("FAILED", "ERROR", "_cloudManager is null");
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    // ------------------------------------------------------------------   Packet Sign Section
    public static void reqMyDataSignCloud(String certDNFirst, String accountPw, Vector<byte[]> plainTextArr, int recevier) {
        callbackId = recevier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The storage type chooses which list getCertificate fetches and which certificates
            // its filter accepts.
            int certType = getTypeCertStorage();

            String certDN = certDNFirst;

            // An empty certDNFirst falls back to the DN held by NetConstants.
            if (TextUtils.isEmpty(certDN)) {
                certDN = NetConstants.getCertDN();
            }

            // With DN and password present but plainTextArr null, neither branch runs and no
            // result is sent.
            if ((!TextUtils.isEmpty(certDN) && !TextUtils.isEmpty(accountPw)) && null != plainTextArr) {
                // The account password is wrapped once and passed to MydataSign as its secret.
                final ProtectedData jumeinNo = new SecureData(accountPw.getBytes());

                Consumer<Exception> errorCallback = new Consumer<Exception>() {
                    @Override
                    public void accept(Exception ex) {
                        handleException(ex);
                    }
                };

                // The callback form of getCertificate finds the certificate; its errors, a missing
                // manager and a null certificate all reach handleException through errorCallback.
                getCertificate(certType, certDN, new Consumer<KSCertificateExt>() {
                    @Override
                    public void accept(KSCertificateExt cert) {
                        if (null != certManager && null != cert) {
                            // The fourth argument is an empty string; the success callback
                            // receives a serial and a vector of signatures.
                            certManager.MydataSign(
                                    cert.getId(),
                                    plainTextArr,
                                    jumeinNo,
                                    "",
                                    new BiConsumer<String, Vector<byte[]>>() {
                                        @Override
                                        public void accept(String serial, Vector<byte[]> data) {
                                            try {
                                                JSONObject result = new JSONObject();

                                                String personSign = "";
                                                String consentSign = "";

                                                // The first signature becomes signedPersonInfoReq
                                                // and the second signedConsent, each Base64 with the
                                                // URL-safe alphabet and no line breaks; a missing
                                                // one stays an empty string with length 0.
                                                if (null != data && data.size() >= 1) {
                                                    personSign = new String(Base64.encode(data.get(0), Base64.NO_WRAP | Base64.URL_SAFE));
                                                    result.put("signedPersonInfoReq", personSign);

                                                }

                                                if (null != data && data.size() >= 2) {
                                                    consentSign = new String(Base64.encode(data.get(1), Base64.NO_WRAP | Base64.URL_SAFE));
                                                    result.put("signedConsent", consentSign);
                                                }

                                                // These calls overwrite the two values put above
                                                // with the same strings and add their lengths; the
                                                // length key is spelled signedConsentLenght, which
                                                // the script has to match exactly.
                                                result = addResult(result, "signedPersonInfoReq", personSign);
                                                result = addResult(result, "signedPersonInfoReqLength", personSign.length());
                                                result = addResult(result, "signedConsent", consentSign);
                                                result = addResult(result, "signedConsentLenght", consentSign.length());
                                                result = addResult(result, "RESULT", "SUCCESS");

                                                sendResultUiThread(result);

                                            } catch (JSONException ex) {
                                                // A JSONException while building the result is
                                                // reported with ERROR_CODE 9999 rather than through
                                                // handleException.
                                                JSONObject json = new JSONObject();
                                                json = addResult(json, "ERROR_CODE", "9999");
                                                json = addResult(json, "ERROR", ex.getMessage());
                                                json = addResult(json, "RESULT", "FAILED");
                                                sendResultUiThread(json);
                                            }
                                        }
                                    },
                                    errorCallback);
                        } else {
                            errorCallback.accept(new KSException(-101));
                        }
                    }
                }, errorCallback);
            } else if ((TextUtils.isEmpty(certDN) || TextUtils.isEmpty(accountPw))) {
                JSONObject result = new JSONObject();

                result = addResult(result, "ERROR_CODE", "9999");
                result = addResult(result, "ERROR", "공동인증 DN값 오류이거나 공동인증 비밀번호 또는 원문이 입력되지 않았습니다.");
                result = addResult(result, "RESULT", "FAILED");

                sendResultUiThread(result);
            }
        } else {
            sendResult("FAILED", "ERROR", "안드로이드 OS 버전 24 이상 부터 사용 가능합니다.");
        }
    }

    /*
     * 캐시된 클라우드 인증서로 패킷 데이터 서명.
     */
    public static byte[] signPacketData(String certDN, byte[] signData, String pin) {
        // Synchronous signing with a cached cloud certificate, using operation 1 through
        // signCache; returns null when DN or PIN is empty, no cached cloud certificate matches, or
        // signCache fails.
        byte[] result = null;

        if (!TextUtils.isEmpty(certDN) && !TextUtils.isEmpty(pin)) {
            SecureData password = new SecureData(pin.getBytes());

            if (null != certList && certList.size() > 0) {
                for (KSCertificateExt cert : certList) {
                    if (null != cert && cert.isCloud() && !TextUtils.isEmpty(cert.getSubject())) {
                        if (cert.getSubject().equalsIgnoreCase(certDN)) {
                            result = signCache(cert, 1, signData, password);
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /*
     * operation - 0: koscom CMS, 1: koscom 축약, 2: CMS, 3: 축약, 4: koscom CMS Hash, 6: CMS Hash, 7: 축약 Hash
     */
    public static void sign(KSCertificateExt cert, int operation, byte[] signData, ProtectedData password, Consumer<byte[]> callback, Consumer<Exception> error) {
        // Dispatches on operation to the manager's asynchronous signing calls; operation 5,
        // unknown values and a null certificate, password or data fall through without calling
        // callback or error.
        if (null != cert && null != password && null != signData) {
            switch (operation) {
                case 0:
                    certManager.koscomCMSSign(cert.getId(), signData, password, callback, error);
                    break;
                case 1:
                    certManager.koscomBriefSign(cert.getId(), signData, password, callback, error);
                    break;
                case 2:
                    certManager.CMSSign(cert.getId(), signData, password, callback, error);
                    break;
                case 3:
                    certManager.briefSign(cert.getId(), signData, password, callback, error);
                    break;
                case 4:
                    // The hash variants take an extra argument, passed as null here and in
                    // signCache.
                    certManager.koscomCMSSignHash(cert.getId(), signData, null, password, callback, error);
                    break;
                case 6:
                    certManager.CMSSignHash(cert.getId(), signData, null, password, callback, error);
                    break;
                case 7:
                    certManager.briefSignHash(cert.getId(), signData, password, callback, error);
                    break;
            }
        }
    }

    /*
     * Certificate Sign (cache), operation 값은 sign 과 같음
     */
    public static byte[] signCache(KSCertificateExt cert, int operation, byte[] signData, ProtectedData password) {
        // Synchronous counterpart of sign with the same operation numbers; returns the signature,
        // or null when an input is null, the operation is 5 or unknown, or the manager throws one
        // of the three caught exceptions, which are only logged.
        byte[] resultData = null;

        if (null != cert && null != password && null != signData) {
            try {
                switch (operation) {
                    case 0:
                        resultData = certManager.koscomCMSSignCache(cert.getId(), signData, password);
                        break;
                    case 1:
                        resultData = certManager.koscomBriefSignCache(cert.getId(), signData, password);
                        break;
                    case 2:
                        resultData = certManager.CMSSignCache(cert.getId(), signData, password);
                        break;
                    case 3:
                        resultData = certManager.briefSignCache(cert.getId(), signData, password);
                        break;
                    case 4:
                        resultData = certManager.koscomCMSSignHashCache(cert.getId(), signData, null, password);
                        break;
                    case 5:
                        break;
                    case 6:
                        resultData = certManager.CMSSignHashCache(cert.getId(), signData, null, password);
                        break;
                    case 7:
                        resultData = certManager.briefSignHashCache(cert.getId(), signData, password);
                        break;
                }
            } catch (KSException ex) {
                AppLogger.w(TAG, "=== signCache KSException [" + ex.getMessage() + "]");
            } catch (IncorrectPasscodeException ex) {
                AppLogger.w(TAG, "=== signCache IncorrectPasscodeException [" + ex.getMessage() + "]");
            } catch (InvalidCertificateException ex) {
                AppLogger.w(TAG, "=== signCache InvalidCertificateException [" + ex.getMessage() + "]");
            }
        }

        return resultData;
    }

    // ------------------------------------------------------------------   Utility Function.
    public static void sendResult(String result, String type, Object value) {
        // Builds a two-key result, e.g. sendResult("FAILED", "ERROR", "client is null") gives
        // RESULT FAILED and ERROR client is null; a null value leaves the type key out.
        JSONObject json = new JSONObject();

        try {
            json.put("RESULT", result);

            if (null != value) {
                json.put(type, value);
            }
        } catch (JSONException ex) {
            AppLogger.w(TAG, "=== sendResult Exception [" + ex.getLocalizedMessage() + "]");
        }

        // Delivered synchronously on the calling thread; fireResult writes RESULT again with the
        // same value.
        fireResult(json, result);
    }

    /**
     * Posts delivery to the activity's UI thread through RunnableTask. Nothing is sent when the
     * form or activity is missing or the form state is 4, and the state is checked again when the
     * task runs, since the form can change state in between; callbackId is read at that later
     * point too.
     */
    public static void sendResultUiThread(JSONObject json) {
        if (null != formManager && null != formManager.getActivity()) {
            if (4 != formManager.getFormState()) {
                final JSONObject result = json;

                RunnableTask task = new RunnableTask();

                task.setThreadTerminateListener(new ThreadTerminateListener() {
                    @Override
                    public void onTerminate(RunnableTask rt) {
                        if (null != formManager) {
                            if (4 != formManager.getFormState()) {
                                // The JSON text is framed as <<...>> before it reaches the form,
                                // the same framing fireResult uses.
                                formManager.fireCallback(callbackId, "S", String.format("<<%s>>", result));
                            }
                        }
                    }
                });

                task.callThreadTerminateListenerOnUiThread(formManager.getActivity());
            }
        }
    }

    /**
     * Delivers on the caller's thread; a null result becomes an empty object, and RESULT is set to
     * tag, replacing any RESULT already present.
     */
    private static void fireResult(JSONObject result, String tag) {
        if (null == result) {
            result = new JSONObject();
        }

        try {
            result.put("RESULT", tag);
        } catch (JSONException ex) {
            AppLogger.w(TAG, "=== sendResult Exception [" + ex.getLocalizedMessage() + "]");
        }

        if (null != formManager) {
            // Form state 4 suppresses delivery, as in sendResultUiThread.
            if (4 != formManager.getFormState()) {
                formManager.fireCallback(callbackId, "S", String.format("<<%s>>", result));
            }
        }
    }

    /**
     * Adds one key to json, creating the object when it is null, and returns it so calls can be
     * chained; a JSONException, such as one raised for a NaN number, is only logged and leaves the
     * key out.
     */
    public static JSONObject addResult(JSONObject json, String key, Object value) {
        if (null == json) {
            json = new JSONObject();
        }

        try {
            json.put(key, value);
        } catch (JSONException ex) {
            AppLogger.w(TAG, "=== addResult Exception [" + ex.getLocalizedMessage() + "]");
        }

        return json;
    }

    // ------------------------------------------------------------------   Certificate Sign Section.
    public static void requestFullCertCheck(final String certDNFirst, String accountPw, final Object msgArg2, final Handler handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The progress dialog is shown before the lookup and dismissed by whichever of the
            // success or error paths runs.
            final ProgressDialogHelper progressHelper = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서 정보를 추출하는 중입니다.", true, false);

            MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);

            int certType = getTypeCertStorage();

            // accountPw is wrapped once and used as the password both for fetching random bytes
            // and for signing.
            final ProtectedData jumeinNo = new SecureData(accountPw.getBytes());

            // Every failure, including getCertificate's plain Exception and KSException -101, ends
            // here and is sent to the handler as a two-item list: the message and msgArg2.
            Consumer<Exception> errorCallback = new Consumer<Exception>() {
                @Override
                public void accept(Exception ex) {
                    if (null != progressHelper) {
                        MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                    }

                    // Messages follow the form name`Failed`[code] text; a KSException replaces
                    // 9999 with its own code, e.g. -4005 gives ReqFullCertCheck`Failed`[-4005]
                    // with the cache message.
                    String msg = String.format("ReqFullCertCheck`Failed`[9999] 인증서 풀서명 오류가 발생 했습니다.");

                    if (ex instanceof KSException) {
                        KSException ksEx = (KSException) ex;

                        switch (ksEx.errorCode) {
                            case -4005:
                                msg = String.format("ReqFullCertCheck`Failed`[%s] cache된 인증서가 없습니다", ksEx.errorCode);
                                break;
                            case -4002:
                                msg = String.format("ReqFullCertCheck`Failed`[%s] cloud에 저장된 인증서가 아닙니다.", ksEx.errorCode);
                                break;
                            default:
                                msg = String.format("ReqFullCertCheck`Failed`[%s] %s", ksEx.errorCode, ksEx.getMessage());
                                break;
                        }
                    }

                    ArrayList<Object> arrayList = new ArrayList<Object>();
                    arrayList.add(msg);
                    arrayList.add(msgArg2);

                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
                }
            };

            getCertificate(certType, certDNFirst, new Consumer<KSCertificateExt>() {
                @Override
                public void accept(KSCertificateExt cert) {
                    if (null != cert) {
                        // The certificate first yields random bytes, whose encoded form goes back
                        // to the caller as pubKey, and only then is the packet signed.
                        getRandom(cert, jumeinNo, new Consumer<byte[]>() {
                            @Override
                            public void accept(byte[] random) {
                                final String pubKey = SecureChannel.getEncodeText(random);

                                // A 13-byte packet is filled from the LinkData entry
                                // ID_PWD_RESET_JUMIN_NO, padded with zero bytes.
                                PacketReader pktReader = new PacketReader(13);
                                pktReader.setStringNE(LinkData.getDataClear("ID_PWD_RESET_JUMIN_NO", false), 13, (byte) 0x00);

                                // Operation 0 is used for this packet, with the same wrapped
                                // account password as above.
                                sign(
                                        cert,
                                        0,
                                        pktReader.getBuffer(),
                                        jumeinNo,
                                        new Consumer<byte[]>() {
                                            @Override
                                            public void accept(byte[] data) {
                                                if (null != progressHelper) {
                                                    MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                                                }

                                                if (null != data && data.length > 0) {
                                                    // A non-empty signature resets the
                                                    // etc.certpwd.failcnt setting to 0 before the
                                                    // success message is sent.
                                                    AppConfig.setInt("etc.certpwd.failcnt", 0);

                                                    String signed = SecureChannel.getEncodeText(data);
                                                    String msg = String.format("ReqFullCertCheck`Success`[0000] 인증서 데이터 추출 성공");

                                                    int len = data.length;

                                                    ArrayList<Object> arrayList = new ArrayList<Object>();
                                                    arrayList.add(msg);
                                                    arrayList.add(pubKey);
                                                    arrayList.add(signed);
                                                    arrayList.add(String.valueOf(len));
                                                    arrayList.add(msgArg2);

                                                    // On success the handler gets a five-item list:
                                                    // message, pubKey, encoded signature, signature
                                                    // length as text and msgArg2, with 88 and 0 as
                                                    // arguments.
                                                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 88, 0, arrayList);
                                                } else {
                                                    errorCallback.accept(new Exception());
                                                }
                                            }
                                        },
                                        errorCallback);
                            }
                        }, errorCallback);
                    } else {
                        errorCallback.accept(new KSException(-101));
                    }
                }
            }, errorCallback);
        } else {
            // Below API 24 the failure still reaches the handler in the same two-item form, and no
            // dialog is shown.
            ArrayList<Object> arrayList = new ArrayList<Object>();
            arrayList.add(String.format("ReqFullCertCheck`Failed`[9999] 안드로이드 OS 버전 24 이상 부터 사용 가능합니다."));
            arrayList.add(msgArg2);

            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
        }
    }

    public static void requestSimpleCertCheck(final String certDNFirst, String accountPw, final String signData, final Object msgArg2, final Handler handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final ProgressDialogHelper progressHelper = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서 축약 서명을 진행중입니다.", true, false);

            MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);

            int certType = getTypeCertStorage();

            final ProtectedData jumeinNo = new SecureData(accountPw.getBytes());

            Consumer<Exception> errorCallback = new Consumer<Exception>() {
                @Override
                public void accept(Exception ex) {
                    if (null != progressHelper) {
                        MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                    }

                    String msg = String.format("ReqSimpleCertCheck`Failed`[9999] 인증서 축약서명 오류가 발생 했습니다.");

                    if (ex instanceof KSException) {
                        KSException ksEx = (KSException) ex;

                        switch (ksEx.errorCode) {
                            case -4005:
                                msg = String.format("ReqSimpleCertCheck`Failed`[%s] cache된 인증서가 없습니다", ksEx.errorCode);
                                break;
                            case -4002:
                                msg = String.format("ReqSimpleCertCheck`Failed`[%s] cloud에 저장된 인증서가 아닙니다.", ksEx.errorCode);
                                break;
                            default:
                                msg = String.format("ReqSimpleCertCheck`Failed`[%s] %s", ksEx.errorCode, ksEx.getMessage());
                                break;
                        }
                    }

                    ArrayList<Object> arrayList = new ArrayList<Object>();
                    arrayList.add(msg);
                    arrayList.add(msgArg2);

                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
                }
            };

            getCertificate(certType, certDNFirst, new Consumer<KSCertificateExt>() {
                @Override
                public void accept(KSCertificateExt cert) {
                    if (null != cert) {
                        // Operation 1 signs the bytes of signData directly without fetching random
                        // bytes, so the pubKey slot in the success list is an empty string.
                        sign(
                                cert,
                                1,
                                signData.getBytes(),
                                jumeinNo,
                                new Consumer<byte[]>() {
                                    @Override
                                    public void accept(byte[] data) {
                                        if (null != progressHelper) {
                                            MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                                        }

                                        if (null != data && data.length > 0) {
                                            AppConfig.setInt("etc.certpwd.failcnt", 0);

                                            String pubKey = "";

                                            String signed = SecureChannel.getEncodeText(data);
                                            String msg = String.format("ReqSimpleCertCheck`Success`[0000] 인증서 축약서명 성공");

                                            int len = data.length;

                                            ArrayList<Object> arrayList = new ArrayList<Object>();
                                            arrayList.add(msg);
                                            arrayList.add(pubKey);
                                            arrayList.add(signed);
                                            arrayList.add(String.valueOf(len));
                                            arrayList.add(msgArg2);

                                            // Same five-item list as requestFullCertCheck, but
                                            // with 66 as the first argument.
                                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 66, 0, arrayList);
                                        } else {
                                            // The empty-result path reports the error without
                                            // resetting the failure count.
                                            errorCallback.accept(new Exception());
                                        }
                                    }
                                },
                                errorCallback);
                    } else {
                        errorCallback.accept(new KSException(-101));
                    }
                }
            }, errorCallback);
        } else {
            ArrayList<Object> arrayList = new ArrayList<Object>();
            arrayList.add(String.format("ReqSimpleCertCheck`Failed`[9999] 안드로이드 OS 버전 24 이상 부터 사용 가능합니다."));
            arrayList.add(msgArg2);

            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
        }
    }

    public static void requestCertRegister(final String certDNFirst, final String pin,final String accountPw, final Object msgArg2, final Handler handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final ProgressDialogHelper progressHelper = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서를 정보를 추출하는 중입니다.", true, false);

            MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);

            int certType = getTypeCertStorage();

            final ProtectedData jumeinNo = new SecureData(accountPw.getBytes());

            Consumer<Exception> errorCallback = new Consumer<Exception>() {
                @Override
                public void accept(Exception ex) {
                    if (null != progressHelper) {
                        MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                    }

                    String msg = String.format("ReqCertRegister`Failed`[9999] 인증서 등록 과정에 오류가 발생 했습니다.");

                    if (ex instanceof KSException) {
                        KSException ksEx = (KSException) ex;

                        switch (ksEx.errorCode) {
                            case -4005:
                                msg = String.format("ReqCertRegister`Failed`[%s] cache된 인증서가 없습니다", ksEx.errorCode);
                                break;
                            case -4002:
                                msg = String.format("ReqCertRegister`Failed`[%s] cloud에 저장된 인증서가 아닙니다.", ksEx.errorCode);
                                break;
                            default:
                                msg = String.format("ReqCertRegister`Failed`[%s] %s", ksEx.errorCode, ksEx.getMessage());
                                break;
                        }
                    }

                    ArrayList<Object> arrayList = new ArrayList<Object>();

                    arrayList.add(msg);

                    // The failure path goes through the same clearing steps for DN, PIN and
                    // password as the success path before the message is sent.
                    if (!TextUtils.isEmpty(certDNFirst)) {
                        Arrays.fill(certDNFirst.getBytes(), (byte) 0x00);
                    }

                    if (!TextUtils.isEmpty(pin)) {
                        Arrays.fill(pin.getBytes(), (byte) 0x00);
                    }

                    if (!TextUtils.isEmpty(accountPw)) {
                        Arrays.fill(accountPw.getBytes(), (byte) 0x00);
                    }

                    arrayList.add(msgArg2);

                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
                }
            };

            getCertificate(certType, certDNFirst, new Consumer<KSCertificateExt>() {
                @Override
                public void accept(KSCertificateExt cert) {
                    if (null != cert) {
                        getRandom(cert, jumeinNo, new Consumer<byte[]>() {
                            @Override
                            public void accept(byte[] random) {
                                final String pubKey = SecureChannel.getEncodeText(random);
                                // The certificate's serial number as text goes into the signed
                                // packet next to the PIN.
                                final String serialInt = cert.getSerialInt();

                                // The packet is 8 + 4 + 8 = 20 bytes: the PIN fills the first 8
                                // and the serial number the next 12, each padded with zero bytes.
                                PacketReader pktReader = new PacketReader(8 + 4 + 8);
                                pktReader.setStringNE(pin, 8, (byte) 0x00);
                                pktReader.setStringNE(serialInt, 12, (byte) 0x00);

                                sign(
                                        cert,
                                        0,
                                        pktReader.getBuffer(),
                                        jumeinNo,
                                        new Consumer<byte[]>() {
                                            @Override
                                            public void accept(byte[] data) {
                                                if (null != progressHelper) {
                                                    MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                                                }

                                                if (null != data && data.length > 0) {
                                                    AppConfig.setInt("etc.certpwd.failcnt", 0);

                                                    String signed = SecureChannel.getEncodeText(data);
                                                    String msg = String.format("ReqCertRegister`Success`[0000] 인증서 데이터 추출 성공");

                                                    int len = data.length;

                                                    ArrayList<Object> arrayList = new ArrayList<Object>();

                                                    arrayList.add(msg);
                                                    arrayList.add(pubKey);
                                                    arrayList.add(signed);
                                                    arrayList.add(String.valueOf(len));

                                                    arrayList.add(msgArg2);

                                                    if (!TextUtils.isEmpty(certDNFirst)) {
                                                        Arrays.fill(certDNFirst.getBytes(), (byte) 0x00);
                                                    }

                                                    if (!TextUtils.isEmpty(pin)) {
                                                        Arrays.fill(pin.getBytes(), (byte) 0x00);
                                                    }

                                                    if (!TextUtils.isEmpty(accountPw)) {
                                                        Arrays.fill(accountPw.getBytes(), (byte) 0x00);
                                                    }

                                                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 88, 0, arrayList);
                                                } else {
                                                    errorCallback.accept(new Exception());
                                                }
                                            }
                                        },
                                        errorCallback);
                            }
                        }, errorCallback);
                    } else {
                        errorCallback.accept(new KSException(-101));
                    }
                }
            }, errorCallback);
        } else {
            ArrayList<Object> arrayList = new ArrayList<Object>();
            arrayList.add(String.format("ReqCertRegister`Failed`[9999] 안드로이드 OS 버전 24 이상 부터 사용 가능합니다."));
            arrayList.add(msgArg2);

            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
        }
    }

    public static void requestCMSSign(String certDNFirst, String accountPw, String plainText, Object msgArg2, Handler handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            final ProgressDialogHelper progressHelper = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서 CMS Sign을 진행중입니다.", true, false);

            MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);

            int certType = getTypeCertStorage();

            final ProtectedData jumeinNo = new SecureData(accountPw.getBytes());

            Consumer<Exception> errorCallback = new Consumer<Exception>() {
                @Override
                public void accept(Exception ex) {
                    if (null != progressHelper) {
                        MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                    }

                    String msg = String.format("ReqCMSSign`Failed`[9999] 인증서 서명값 추출 오류가 발생 했습니다.");

                    if (ex instanceof KSException) {
                        KSException ksEx = (KSException) ex;

                        switch (ksEx.errorCode) {
                            case -4005:
                                msg = String.format("ReqCMSSign`Failed`[%s] cache된 인증서가 없습니다", ksEx.errorCode);
                                break;
                            case -4002:
                                msg = String.format("ReqCMSSign`Failed`[%s] cloud에 저장된 인증서가 아닙니다.", ksEx.errorCode);
                                break;
                            default:
                                msg = String.format("ReqCMSSign`Failed`[%s] %s", ksEx.errorCode, ksEx.getMessage());
                                break;
                        }
                    }

                    ArrayList<Object> arrayList = new ArrayList<Object>();
                    arrayList.add(msg);
                    arrayList.add(msgArg2);

                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
                }
            };

            getCertificate(certType, certDNFirst, new Consumer<KSCertificateExt>() {
                @Override
                public void accept(KSCertificateExt cert) {
                    if (null != cert) {
                        // Operation 2 signs the bytes of plainText; unlike the other request*
                        // methods, this path leaves the failure-count setting as it is.
                        sign(
                                cert,
                                2,
                                plainText.getBytes(),
                                jumeinNo,
                                new Consumer<byte[]>() {
                                    @Override
                                    public void accept(byte[] data) {
                                        if (null != progressHelper) {
                                            MessageHelper.sendMessage(progressHelper.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                                        }

                                        if (null != data && data.length > 0) {
                                            String pubKey = "";

                                            String signed = SecureChannel.getEncodeText(data);
                                            String msg = String.format("ReqCMSSign`Success`[0000] 인증서 cmssign 성공");

                                            int len = data.length;

                                            ArrayList<Object> arrayList = new ArrayList<Object>();
                                            arrayList.add(msg);
                                            arrayList.add(pubKey);
                                            arrayList.add(signed);
                                            arrayList.add(String.valueOf(len));
                                            arrayList.add(msgArg2);

                                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 66, 0, arrayList);
                                        } else {
                                            errorCallback.accept(new Exception());
                                        }
                                    }
                                },
                                errorCallback);
                    } else {
                        errorCallback.accept(new KSException(-101));
                    }
                }
            }, errorCallback);
        } else {
            ArrayList<Object> arrayList = new ArrayList<Object>();
            arrayList.add(String.format("ReqCMSSign`Failed`[9999] 안드로이드 OS 버전 24 이상 부터 사용 가능합니다."));
            arrayList.add(msgArg2);

            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, arrayList);
        }
    }

    /**
     * JavaScript interface that the terms page calls under the name conditionsOfUse. WebView runs
     * these methods on a background thread, which is why both send their results through
     * sendResultUiThread.
     */
    private static class ConditionsOfUseBridge {
        @JavascriptInterface
        public void agree(String terms, String policy) {
            // Reports the page's choices with RESULT SUCCESS; handing them to the service is left
            // to the script's call to acceptTermsAndPolicy.
            JSONObject result = new JSONObject();

            result = addResult(result, "TERMS", terms);
            result = addResult(result, "POLICY", policy);
            result = addResult(result, "RESULT", "SUCCESS");

            sendResultUiThread(result);
        }

        @JavascriptInterface
        public void cancel() {
            // Reports RESULT CANCEL, with the pending reason's name when one is stored; the stored
            // consumer is not called.
            JSONObject result = new JSONObject();

            if (null != conditionsReason) {
                result = addResult(result, "REASON", conditionsReason.name());
            }

            result = addResult(result, "RESULT", "CANCEL");

            sendResultUiThread(result);
        }
    }
}

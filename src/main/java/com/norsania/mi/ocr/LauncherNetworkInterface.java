/*
 * Runs one network round trip for the launcher, chosen by LauncherServiceType. init stores the
 * context, the type and an optional completion listener, and startNetworkInterface then migrates
 * the stored mdn, refreshes the device-state flags and dispatches to the ACK, registration,
 * service, agreement or delete request. Each request builds a JSON body from LauncherLocalData,
 * LauncherAgreementData and the flags, and passes it with an app.bridge callback to
 * HttpByteRequest or HttpSender. Replies come back through the public static bridges at the end of
 * the class, which update the shared local and agreement data and return a result string. Many
 * failed checks report through sendErrorResult, which maps a service ID to an error code and
 * message, sends it and fires the completion listener.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.LauncherPririRaPreparation;
import com.pririra.launcher.LauncherCompleteNetworkListener;
import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherApiData;
import com.pririra.launcher.data.LauncherErrorCode;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.launcher.data.LauncherTemporaryData;
import com.pririra.service.callquest.CallQuestPayloadData;
import com.pririra.service.callquest.CallQuestServiceData;
import com.norsania.mi.ocr.RequestFormat.BodyFormat;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.bridge.AckConnectionCallback;
import app.bridge.CallQuestConnectionCallback;
import app.bridge.LauncherConnectionCallback;
import app.bridge.NetworkCallback;
import app.bridge.NetworkConnectionCallback;
import app.bridge.NetworkInterfaceHolder;
import app.bridge.StringDecoder;
import app.bridge.ValidConnectionCallback;

import org.json.JSONObject;

/**
 * [네트워크 통신 핵심 매니저 클래스]
 */

@SuppressLint("NewApi")
public class LauncherNetworkInterface {

    /**
     * Tag passed to every Logger.d and Logger.i call in this class.
     */
    private static final String logTag = StringDecoder.decode("");

    /**
     * Set by init. startNetworkInterface refuses to run while it is null; getSimOperator and
     * startRegistration check it again, and the other helpers use it directly.
     */
    private Context context = null;

    // 수신된 payload 데이터
    private CallQuestPayloadData payloadData = null;

    /**
     * Stored launcher record (mdn, launcher ID, operator, model, client ID, management number,
     * payload version). It is loaded in loadDeviceState and then read or rewritten by the request
     * builders and the response handlers.
     */
    private LauncherLocalData localData = null;
    /**
     * Pending customer agreement. After a successful registration, agreement or account response
     * its name, state and date are copied into localData and this store is deleted.
     */
    private LauncherAgreementData agreementData = null;

    // [LauncherServiceType] 중 하나
    private LauncherServiceType serviceType = null;

    // 네트워크 접속완료 Callback
    private LauncherCompleteNetworkListener completeListener = null;

    // IPP 서비스 리스너
    private ServiceListener ippServiceListener = null;

    // 절전모드 여부
    private boolean powerSaveMode = false;

    /**
     * Device-state flags refreshed by loadDeviceState. Together with powerSaveMode and
     * canShowFullScreen they go into the ACK, service, valid and registration bodies.
     */
    private boolean backgroundRestricted = false;
    private boolean dataSaverEnabled = false;
    private boolean networkUnknown = false;
    private boolean notificationEnabled = false;
    private boolean nfcAvailable = false;
    /**
     * Agreement state copied from agreementData on each start and sent as-is in the ACK, service
     * and registration bodies.
     */
    private String agreeState = null;

    /**
     * 이 객체를 얻는다.
     *
     * @return
     */
    public static LauncherNetworkInterface getInstance() {
        // Delegates to NetworkInterfaceHolder; the state set through init lives on whichever
        // instance that holder returns.
        return NetworkInterfaceHolder.getInstance();
    }

    /**
     * 네트워크 초기화
     *
     * @param context
     * @param type
     * @param listener
     */
    public void init(Context context, LauncherServiceType type, LauncherCompleteNetworkListener listener) {
        // Only stores references: no network work happens until startNetworkInterface is called.
        this.context = context;
        // The payload is taken from PayloadDataHolder at this moment, so a payload placed there
        // later is not seen until init runs again.
        this.payloadData = PayloadDataHolder.getInstance().getPayloadData();
        this.serviceType = type;
        // A null listener is allowed; notifyComplete checks for it before calling.
        this.completeListener = listener;
    }

    /**
     * 네트워크 초기화 (노티 없음)
     *
     * @param context
     * @param type
     */
    public void init(Context context, LauncherServiceType type) {
        // Same as the three-argument init with no completion listener, so notifyComplete does
        // nothing for this run.
        init(context, type, null);
    }

    /**
     * ippService에 대한 리스너를 설정한다.
     *
     * @param listener
     */
    public void setIPPServiceListener(ServiceListener listener) {
        // sendCallQuestServices hands this listener on to CallQuestService. stopIppService tells
        // it to stop and then drops it when an error result is sent for any service ID other than
        // one excluded constant.
        this.ippServiceListener = listener;
    }

    /**
     * ServiceNetworkManager의 동작을 시작한다.
     *
     * @return
     */
    public boolean startNetworkInterface() {
        // 초기화되지 않았으면 동작하지 않는다.
        if (context == null) return false;

        // mdn 마이그레이션 처리
        migrateOldMdn();

        // 공통적으로 DeviceStatus 갱신한다.
        loadDeviceState();

        // 서비스의 완료상태를 false로 설정한다.
        LauncherPririRa.getInstance().setLauncherRegistration(false);

        // 디버그 메시지 초기화
        Logger.clearDebugMessage();
        // Starts a fresh debug log that names the service type. serviceType.name() throws
        // NullPointerException if init was given a null type.
        Logger.setDebugMessage(StringDecoder.decode("") + serviceType.name() + StringDecoder.decode(""));

        // 임시항목을 가져온다.
        LauncherTemporaryData tmpData = LauncherTemporaryData.getInstance();
        // The temporary store is initialised with the context before the launcher ID, push token
        // or delete mdn are read from it below.
        tmpData.init(context);

        // The return value only says whether a request was started. It turns false when the type
        // needs a temporary value that is blank, or when the type has no case here, such as
        // FEEDBACK. Network results arrive later through the callbacks.
        boolean isValid = true;
        switch (serviceType) {
            // ACK sends the acknowledgement and leaves registration marked incomplete. ACK_ONLY
            // sends with deleteAfter true and marks the launcher registered right away, without
            // waiting for the reply.
            case ACK:
            case ACK_ONLY:
                Logger.d(logTag, StringDecoder.decode(""));

                // Only the ACK, ACK_ONLY and REGISTRATION branches initialise the executor holder
                // here.
                initNetworkStack();

                // launcher 가 있는지 체크한다.
                String ID = tmpData.getTempLauncherID();
                // Without a temporary launcher ID nothing is sent and the last ACK time is not
                // recorded.
                if (StringUtils.isBlank(ID)) isValid = false;
                else {
                    // 마지막 Ack 시간을 기록한다.
                    saveLastAckTime();

                    // With deleteAfter false, a missing or changed mdn leads handleDeleteResult to
                    // delete local data, complete and request a new push token. With true it
                    // deletes the data and reports an error instead.
                    if (serviceType == LauncherServiceType.ACK) sendAck(false);
                    else {
                        sendAck(true);
                        LauncherPririRa.getInstance().setLauncherRegistration(true);
                    }
                }
                break;
            case REGISTRATION:
                Logger.d(logTag, StringDecoder.decode(""));

                initNetworkStack();

                // PNSToken 가져온다.
                String token = tmpData.getTempPNSToken();
                // Registration needs a push token; startRegistration reads it again and repeats
                // this blank check.
                if (StringUtils.isBlank(token)) isValid = false;
                else startRegistration();
                break;
            case SERVICE:
                Logger.d(logTag, StringDecoder.decode(""));
                // SERVICE and SVCAGREE skip initNetworkStack and the temporary-data checks; their
                // own methods validate the payload, local and agreement data.
                sendServiceRequest();
                break;
            case SVCAGREE:
                Logger.d(logTag, StringDecoder.decode(""));
                requestServiceAgreement();
                break;
            case DELETE:
                Logger.d(logTag, StringDecoder.decode(""));

                // 삭제 mdn이 있는지 확인한다.
                String delMdn = tmpData.getTempDeleteMdn();
                if (StringUtils.isBlank(delMdn)) isValid = false;
                else requestDelete(tmpData.getTempDeleteMdn(), true);
                break;
            case DELETE_ONLY:
                Logger.d(logTag, StringDecoder.decode(""));

                // 삭제 mdn이 있는지 확인한다.
                delMdn = tmpData.getTempDeleteMdn();
                if (StringUtils.isBlank(delMdn)) isValid = false;
                else requestDelete(tmpData.getTempDeleteMdn(), false);
                break;
            default:
                isValid = false;
                break;
        }

        return isValid;
    }

    /**
     * 디바이스 상태를 갱신
     */
    private void loadDeviceState() {
        // 1. Data Load.
        localData = LauncherLocalData.getInstance();
        // Both stores are initialised on every start, and these references are the ones the
        // request builders and response handlers use afterwards.
        localData.init(context);
        agreementData = LauncherAgreementData.getInstance();
        agreementData.init(context);

        // Fetched once. If a listener is registered, the collected debug text is pushed to it
        // after all flags are refreshed.
        DebugListener debugListener = LauncherPririRa.getInstance().getDebugListener();

        // 2. launcher 명시적 동의 초기화
        agreeState = agreementData.getAgreeState();

        // 3. 데이터 절약 모드 여부 확인
        if (DeviceInfoUtils.isDataSavorEnabled(context))
            dataSaverEnabled = true;
        Logger.d(logTag, StringDecoder.decode("") + dataSaverEnabled);

        // 4. 절전모드 여부 확인
        powerSaveMode = DeviceInfoUtils.isPowerSaveMode(context);

        // 5. 백그라운드 제한 여부 확인
        backgroundRestricted = DeviceInfoUtils.isBackgroundRestricted(context);
        Logger.d(logTag, StringDecoder.decode("") + backgroundRestricted);

        // 6. 네트워크 상태 불명 여부 확인
        networkUnknown = DeviceInfoUtils.isNetworkUnknown(context);
        Logger.d(logTag, StringDecoder.decode("") + networkUnknown);

        // 7. 알림 사용 여부
        notificationEnabled = DeviceInfoUtils.isNotificationEnabled(context);

        // 8. NFC 사용 가능 여부
        nfcAvailable = DeviceInfoUtils.isNFCAvailable(context);

        // Gives the listener Logger's collected debug text now that the device flags have been
        // read.
        if (debugListener != null)
            debugListener.onDebugMessage(Logger.getDebugMessage());
    }

    /**
     * 에러 결과를 전송한다.
     *
     * @param serviceID
     */
    private void sendErrorResult(String serviceID) {
        DebugListener debugListener = LauncherPririRa.getInstance().getDebugListener();
        // 2. 오류코드, 메시지 가져온다.
        Logger.i(logTag, StringDecoder.decode("") + serviceID);
        // The IPP listener is stopped before any code is chosen, so this also happens for the two
        // IDs that return without sending a result.
        stopIppService(serviceID);

        String errorMessage;
        // Starts at 0. One branch below chooses a message but never assigns a code, so that ID is
        // sent with 0.
        int errorCode = 0;

        // Each known service ID selects a string resource, found by name through ResourceUtils,
        // and a fixed negative code. For example, the first ID gives -104 and the second -201; two
        // different IDs share -101.
        if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -104;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -201;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -206;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -213;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -214;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -215;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -216;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -217;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -212;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -101;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -101;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            // This branch picks a message but leaves errorCode at its initial 0.
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -230;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -231;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -240;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -241;
        } else if (StringDecoder.decode("").equals(serviceID)) {
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -246;
        } else if (StringDecoder.decode("").equals(serviceID) || StringDecoder.decode("").equals(serviceID)) {
            // 결과를 전송하지 않는 코드
            return;
        } else {
            // Any ID not matched above gets the generic message with code -220.
            errorMessage = context.getResources().getString(ResourceUtils.getIdentifier(context, StringDecoder.decode(""), StringDecoder.decode("")));
            errorCode = -220;
        }

        // 3. Launcher 에러 결과 전송한다.
        LauncherPririRa.getInstance().sendResult(errorCode, errorMessage);

        // Reached only when a result was actually sent, since the two silent IDs return before
        // this; the debug text and completion follow the result.
        if (debugListener != null)
            debugListener.onDebugMessage(Logger.getDebugMessage());

        // 4. 동작 완료콜백 요청한다.
        notifyComplete();
    }

    /**
     * ServiceListener에게 중지 메시지를 전달한다.
     *
     * @param serviceID 상태 구분
     */
    private void stopIppService(String serviceID) {
        // Stops and then clears the listener, so a second error does not stop it again until
        // setIPPServiceListener sets a new one. One service ID is excluded and leaves the listener
        // running.
        if (StringDecoder.decode("").equals(serviceID) == false && ippServiceListener != null) {
            ippServiceListener.onStopService();
            ippServiceListener = null;
        }
    }

    /**
     * 완료콜백 요청한다.
     */
    private void notifyComplete() {
        // Does nothing when init was called without a listener.
        if (completeListener != null)
            completeListener.onComplete();
    }

    /**
     * 삭제명령 요청한다.
     *
     * @param mdn 삭제처리할 mdn
     * @param before 응답 콜백에 전달할 구분값
     */
    private void requestDelete(String mdn, boolean before) {
        Logger.d(logTag, StringDecoder.decode(""));

        // A null mdn is reported as an error. A blank but non-null mdn would still be sent, though
        // startNetworkInterface already filters out blank delete mdns.
        if (mdn == null) {
            sendErrorResult(StringDecoder.decode(""));
            return;
        }

        try {
            // 1. 삭제 데이터 생성한다.
            BodyFormat format = getResponseFormat();
            // The body holds the stored launcher data, the mdn to delete and the app version name.
            String sendData = DeleteDataBuilder.getDeleteData(format, localData, mdn, getAppVersionName(context));

            // 2. url 요청한다.
            String strUrl = buildRequestUrl();
            // The callback gets this instance and the before flag, so the reply can be told apart
            // for DELETE and DELETE_ONLY.
            NetworkConnectionCallback nc = new NetworkConnectionCallback(this, before);
            HttpByteRequest request = new HttpByteRequest();
            request.setOnHttpConnectionListener(nc, strUrl, sendData, format, StringDecoder.decode(""));

        } catch (Exception e) {
            // Exceptions while building or sending are only logged: no error result is sent and
            // notifyComplete is not called.
            Logger.printStackTrace(e);
        }
    }

    /**
     * ACK 명령을 요청한다.
     *
     * @param deleteAfter 삭제 처리 시 결과 처리 구분값
     */
    private void sendAck(boolean deleteAfter) {
        Logger.d(logTag, StringDecoder.decode(""));

        // 1. 디바이스 정보 재확인
        String deviceNumber = DeviceInfoUtils.getDevicePhoneNumber(context);
        String mdn = localData.getMdn();

        // 2. 기기의 전화번호를 읽어오지 못하는 경우.
        if (StringUtils.isBlank(deviceNumber)) {
            // A device number that cannot be read is reported as an error and also sent as
            // feedback, and the later checks are skipped.
            Logger.d(logTag, StringDecoder.decode(""));
            sendErrorResult(StringDecoder.decode(""));
            FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // 3. 유효한 제조사 여부 체크한다.
        else if (!SigningKeyManager.getInstance().checkValidManufacturer(context))
            sendErrorResult(StringDecoder.decode(""));

        // 4. mdn 정보 없다면 삭제 처리
        else if (StringUtils.isBlank(mdn))
            handleDeleteResult(deleteAfter);

            // 5. mdn 정보 변경되었다면, 삭제 처리한다.
        else if (!StringUtils.isBlank(deviceNumber) && !StringDecoder.decode("").equals(deviceNumber) && mdn.equalsIgnoreCase(deviceNumber) == false)
            handleDeleteResult(deleteAfter);

        else {
            // 변경된 LauncherID, 통신사, 단말모델명 등 기기정보 업데이트.
            if (syncLauncherInfo()) {
                // Runs only when syncLauncherInfo returns true. When it returns false, no ACK is
                // sent and the else branch calls notifyComplete.
                try {
                    // 1. ACK 파라미터 생성한다.
                    BodyFormat format = getResponseFormat();
                    // The ACK body carries the stored launcher and agreement data, the payload
                    // version, every device flag, the agreement state, an ACK-style timestamp, the
                    // app version and the locale JSON. The locale JSON is null if reading the
                    // locale failed.
                    String sendData = AckDataBuilder.getSendACKData(format, localData, agreementData, getPayloadVersion(),
                            dataSaverEnabled, powerSaveMode, backgroundRestricted, networkUnknown, notificationEnabled, nfcAvailable, canShowFullScreen(),
                            agreeState, getTimestamp(true), getAppVersionName(context), buildLocaleJson());

                    // 2. url 요청한다.
                    String strUrl = buildRequestUrl();
                    // ACK and registration go through HttpSender; delete, service, valid and
                    // agreement requests use HttpByteRequest.
                    AckConnectionCallback callback = new AckConnectionCallback(this);

                    HttpSender sender = new HttpSender();
                    sender.setOnHttpConnectionListener(callback, strUrl, sendData, format, StringDecoder.decode(""));
                } catch (Exception e) {
                    // Only logged; the completion listener is not notified on this path.
                    Logger.printStackTrace(e);
                }
            } else notifyComplete();
        }
    }

    /**
     * 네트워크 동작스택 초기화
     */
    private void initNetworkStack() {
        // Called from the ACK and REGISTRATION branches of startNetworkInterface before any
        // request is built.
        ExecutorHolder.getInstance().init();
    }

    /**
     * 서비스 요청을 전달한다.
     */
    private void sendServiceRequest() {
        Logger.d(logTag, StringDecoder.decode(""));
        // Without a payload there is nothing to answer, so an error result and a feedback report
        // are both sent.
        if (payloadData == null) {
            sendErrorResult(StringDecoder.decode(""));
            FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // 1. Local 데이터 체크한다.
        if (localData.exists() == false) {
            // With no stored launcher record, the launcher ID is backed up, local data is cleared
            // and a new push token is requested. No error result is sent and notifyComplete is not
            // called here.
            backupAndReset();
            return;
        }


        String simOperator = localData.getNetworkOP();
        String curSimOperator = getSimOperator();
        // A blank stored operator means the record is incomplete, so it is reset as if missing. A
        // blank current operator (no SIM, permissions denied or feature absent) is an error
        // instead.
        if (StringUtils.isBlank(simOperator)) {
            FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
            backupAndReset();
            return;
        } else if (StringUtils.isBlank(curSimOperator)) {
            FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
            sendErrorResult(StringDecoder.decode(""));
            return;
        } else if (StringUtils.isBlank(curSimOperator) == false) {
            // A differing, non-blank operator only overwrites the stored one. For example, stored
            // A and current B saves B and the request continues.
            if (simOperator.equals(curSimOperator) == false) {
                localData.setNetworkOP(curSimOperator);
                localData.saveData();
            }
        }

        String modelName = localData.getModelName();
        String curModelName = DeviceInfoUtils.getDeviceModelName();
        // The model name follows the same rule as the operator, except that a blank current model
        // name is tolerated and the stored one is kept.
        if (StringUtils.isBlank(modelName)) {
            FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
            backupAndReset();
            return;
        } else if (StringUtils.isBlank(curModelName) == false) {
            if (modelName.equals(curModelName) == false) {

                localData.setModelName(curModelName);
                localData.saveData();
            }
        }

        // 2. 수신데이터 처리한다.
        Logger.d(logTag, StringDecoder.decode("") + payloadData.toString());
        Logger.setDebugMessage(StringDecoder.decode("") + payloadData.toString());

        try {
            // 3. mdn 정보가 변경되었다면, 삭제 요청한다.
            String lmdn = localData.getMdn();
            String umdn = payloadData.getUserMdn();
            // 듀얼넘버 처리
            String curMdn = DeviceInfoUtils.getServicePossiblePhoneNumber(context, umdn);

            // On dual-number devices the number matching the payload's user mdn is preferred; if
            // none is found, the device's own number is used.
            if (StringUtils.isBlank(curMdn)) {
                curMdn = DeviceInfoUtils.getDevicePhoneNumber(context);
            }
            String protocol = payloadData.getProtocol();
            String dest = payloadData.getDest();
            String version = payloadData.getVer();

            // When protocol or dest matches a fixed value, the payload is answered with a valid
            // request instead of a service request. The exception is when the version is set, the
            // current number is non-blank and differs from one fixed value, and the stored mdn
            // differs from it; then the stored mdn is deleted first.
            if ((!StringUtils.isBlank(protocol) && StringDecoder.decode("").equals(protocol)) || (!StringUtils.isBlank(dest) && StringDecoder.decode("").equals(dest))) {
                // 로컬 mdn과 현재 번호가 다르면 삭제 요청하고, 아니면 valid 요청한다.
                if (!StringUtils.isBlank(version) && !version.equals(StringDecoder.decode("")) && !StringUtils.isBlank(curMdn)
                        && !StringDecoder.decode("").equals(curMdn)
                        && !StringUtils.isBlank(curMdn) && !StringUtils.isBlank(lmdn)
                        && !lmdn.equals(curMdn)) {
                    FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
                    requestDelete(lmdn, true);
                    return;
                }
                sendValidRequest(payloadData);
                return;
            }

            // For other payloads with a version, mdn mismatches trigger a delete of the payload's
            // user mdn. If the current number equals a fixed value, only the stored and payload
            // mdns are compared. Otherwise any mismatch counts: stored X, payload X and current Y
            // fails the second test, so umdn X is deleted.
            if (version != null && !version.equals(StringDecoder.decode(""))) {
                if (!StringUtils.isBlank(curMdn) && StringDecoder.decode("").equals(curMdn)) {
                    // 로컬 저장된 mdn과 문자수신 mdn 비교
                    if (!StringUtils.isBlank(lmdn) && !StringUtils.isBlank(umdn) && !lmdn.equals(umdn)) {
                        FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
                        requestDelete(umdn, true);
                        return;
                    }
                } else if ((!StringUtils.isBlank(lmdn) && !lmdn.equals(umdn)) ||
                        (!StringUtils.isBlank(curMdn) && !curMdn.equals(lmdn)) ||
                        (!StringUtils.isBlank(umdn) && !umdn.equals(curMdn))) {
                    FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
                    requestDelete(umdn, true);
                    return;
                }
            }

            // 4. URL 호출한다.
            BodyFormat format = getResponseFormat();
            // The service body includes the payload with the stored data and flags. It is posted
            // to the URL carried in the payload, not to one from buildRequestUrl.
            String sendData = ServiceDataBuilder.getServiceData(format, localData, payloadData, getPayloadVersion(),
                    dataSaverEnabled, powerSaveMode, backgroundRestricted, networkUnknown, notificationEnabled, nfcAvailable, canShowFullScreen(),
                    agreeState, getAppVersionName(context));

            HttpByteRequest request = new HttpByteRequest();
            CallQuestConnectionCallback callback = new CallQuestConnectionCallback(this);
            request.setOnHttpConnectionListener(callback, payloadData.getConnUrl(), sendData, format, StringDecoder.decode(""));

        } catch (Exception e) {
            // Failures are logged and sent as feedback with the exception message; no error result
            // or completion follows.
            Logger.printStackTrace(e);

            FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), payloadData);
        }
    }

    /**
     * payload의 접속 URL로 valid 요청한다.
     *
     * @param data 수신된 payload 데이터
     */
    private void sendValidRequest(CallQuestPayloadData data) {
        String connUrl = data.getConnUrl();
        // A payload without a connection URL gets an error result. The valid body has no payload
        // version, agreement state or locale, unlike the ACK body.
        if (connUrl == null) {
            sendErrorResult(StringDecoder.decode(""));
            return;
        }

        try {
            BodyFormat format = getResponseFormat();
            String sendData = ValidDataBuilder.getValidData(format, localData, data,
                    dataSaverEnabled, powerSaveMode, backgroundRestricted, networkUnknown, notificationEnabled, nfcAvailable, canShowFullScreen(),
                    getAppVersionName(context));

            HttpByteRequest request = new HttpByteRequest();
            ValidConnectionCallback callback = new ValidConnectionCallback(this);
            request.setOnHttpConnectionListener(callback, connUrl, sendData, format, StringDecoder.decode(""));
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    // SIM 사업자 정보를 가져온다.
    private String getSimOperator() {

        // Returns null instead of throwing whenever the operator cannot be read: no context, no
        // TelephonyManager, SIM disabled according to SimUtils, both permissions denied, or a
        // missing system feature. Callers treat null as blank.
        if (context == null) return null;

        TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        if (manager == null) return null;

        if (SimUtils.checkSimEnable(context) == false) return null;

        // Either of the two permissions is enough; the method gives up only when both are denied.
        if (context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED) {
            if (context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED)
                return null;
        }

        if (!context.getPackageManager().hasSystemFeature(StringDecoder.decode("")))
            return null;

        // TelephonyManager returns the SIM's MCC and MNC as one digit string.
        return manager.getSimOperator();
    }

    /**
     * 이전 형식의 mdn을 변환해 저장한다.
     */
    private void migrateOldMdn() {
        // Runs before loadDeviceState on each start. An old-format mdn that starts with a fixed
        // prefix is AES-encoded and stored as the current mdn.
        LauncherLocalData data = LauncherLocalData.getInstance();
        data.init(context);
        String oldMdn = data.getMdn_Old();
        Logger.d(logTag, StringDecoder.decode("") + oldMdn);

        if (!StringUtils.isBlank(oldMdn) && oldMdn.startsWith(StringDecoder.decode(""))) {
            String encodedMdn = AesUtils.AES_Encode(oldMdn, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);
            Logger.d(logTag, StringDecoder.decode("") + encodedMdn);
            // If encoding yields a blank string nothing is saved.
            if (!StringUtils.isBlank(encodedMdn)) {
                data.setMdn(encodedMdn);
                data.saveData();
            }
        }
    }

    /**
     * 서비스 동의처리 요청한다.
     */
    private void requestServiceAgreement() {
        Logger.d(logTag, StringDecoder.decode(""));

        // Both a pending agreement and a stored launcher record are required, and each one missing
        // gives its own error ID.
        if (agreementData.exists() == false)
            sendErrorResult(StringDecoder.decode(""));
        else if (localData.exists() == false)
            sendErrorResult(StringDecoder.decode(""));
        else {
            try {
                // 1. 동의 데이터 생성한다.
                BodyFormat format = getResponseFormat();
                String sendData = ServiceAgreementBuilder.getServiceAgreementData(format, localData, agreementData, getAppVersionName(context));

                // 2. url 요청한다.
                String strUrl = buildRequestUrl();
                // The reply is handled by LauncherConnectionCallback, which reaches
                // saveCustomerInfo through the static bridges.
                LauncherConnectionCallback callback = new LauncherConnectionCallback(this);
                HttpByteRequest request = new HttpByteRequest();
                request.setOnHttpConnectionListener(callback, strUrl, sendData, format, StringDecoder.decode(""));

            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    /**
     * 등록명령을 요청한다.
     */
    private void startRegistration() {
        Logger.d(logTag, StringDecoder.decode(""));

        // Unlike the other checks, a missing context completes quietly without an error result.
        if (context == null) {
            notifyComplete();
            return;
        }

        // 1. 전달데이터 재확인한다.
        LauncherTemporaryData tmpData = LauncherTemporaryData.getInstance();
        tmpData.init(context);

        String pushToken = tmpData.getTempPNSToken();

        // Checks run in this order: unsupported device, manufacturer, push token, launcher ID,
        // then setInitInfo. The first failure sends its own error result and nothing is posted.
        if (DeviceInfoUtils.checkUnSupportDevice()) {
            sendErrorResult(StringDecoder.decode(""));
        } else {
            // 기기정보를 확인한다.
            if (!SigningKeyManager.getInstance().checkValidManufacturer(context)) {
                sendErrorResult(StringDecoder.decode(""));
            } else {
                if (StringUtils.isBlank(pushToken)) {
                    sendErrorResult(StringDecoder.decode(""));
                } else {
                    String lancherID = tmpData.getTempLauncherID();
                    if (StringUtils.isBlank(lancherID)) {
                        sendErrorResult(StringDecoder.decode(""));
                    } else {

                        // A false return from setInitInfo stops registration with an error.
                        if (!localData.setInitInfo(lancherID)) {
                            sendErrorResult(StringDecoder.decode(""));
                        } else {

                            Logger.d(logTag, StringDecoder.decode("") + localData.toString());
                            try {
                                // 2. 등록 데이터 생성한다.
                                BodyFormat format = getResponseFormat();
                                // The registration timestamp uses the non-ACK variant from
                                // getTimestamp(false).
                                String sendData = RegistrationData.getRegistrationData(format, localData, agreementData, pushToken,
                                        lancherID, dataSaverEnabled, powerSaveMode, backgroundRestricted, networkUnknown, notificationEnabled, nfcAvailable, canShowFullScreen(),
                                        getPayloadVersion(), agreeState, getTimestamp(false), getAppVersionName(context), buildLocaleJson());

                                // 3. url 요청한다.
                                String strUrl = buildRequestUrl();
                                // The same push token used in the body is given to
                                // NetworkCallback; on success, handleRegistrationData stores the
                                // token it receives as the PNS token.
                                NetworkCallback callback = new NetworkCallback(this, pushToken);

                                HttpSender sender = new HttpSender();
                                sender.setOnHttpConnectionListener(callback, strUrl, sendData, format, StringDecoder.decode(""));

                            } catch (Exception e) {
                                Logger.printStackTrace(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 삭제처리에 대한 결과를 확인한다.
     *
     * @param reRegistration true면 오류 결과를 전송하고, false면 Push Token을 다시 요청한다.
     */
    private void handleDeleteResult(boolean reRegistration) {
        // Launcher 정보 삭제한다.
        if (reRegistration) {
            // The stored record is deleted first in both branches. With reRegistration true an
            // error is reported, which also completes the run; otherwise the run completes
            // normally and a new push token is requested.
            localData.deleteData();
            sendErrorResult(StringDecoder.decode(""));
        } else {
            localData.deleteData();
            notifyComplete();

            // 푸시 토큰 요청한다.
            requestPushToken();
        }
    }

    /**
     * Push Token 요청한다.
     */
    private void requestPushToken() {
        // Starts the token download with this context and a null second argument; nothing in this
        // class waits for its result.
        LauncherPririRaPreparation preparation = new LauncherPririRaPreparation(context, null);
        preparation.startPushTokenDownload();
    }

    /**
     * 임시 데이터를 백업하고, Local 데이터를 삭제한다.
     */
    private void backupAndReset() {
        // LauncherID 백업한다.
        String tmpID = localData.getLauncherID();

        // 임시데이터에 저장한다.
        LauncherTemporaryData tmpData = LauncherTemporaryData.getInstance();
        tmpData.init(context);
        // The launcher ID is copied to temporary storage before deleteData, so a later ACK start
        // still finds it. The pending delete mdn is cleared to an empty string.
        tmpData.setTempLauncherID(tmpID);
        tmpData.setTempDeleteMdn("");
        tmpData.saveData();

        localData.deleteData();
        requestPushToken();
    }

    /**
     * ServerResponse 결과를 처리한다.
     *
     * @param response 처리할 ServerResponse 객체
     * @param resultCode ServerResponse에 담긴 resultCode
     * @return 처리 결과 코드
     */
    private String handleResponse(ServerResponse response, String resultCode) {
        // Chooses among three returns: a null response or blank code, a code other than the
        // success value, or success. No stored data is changed.
        if (response == null || StringUtils.isBlank(resultCode)) return StringDecoder.decode("");

        Logger.d(logTag, StringDecoder.decode("") + resultCode);
        if (!StringDecoder.decode("").equals(resultCode))
            return StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    /**
     * 응답의 clientID/mngNumber를 저장한다.
     *
     * @param response 처리할 ServerResponse 객체
     * @param resultCode 서버에서 내려받은 resultCode
     * @return 처리 결과 코드
     */
    private String saveClientInfo(ServerResponse response, String resultCode) {
        // Same checks as handleResponse. After that, only a non-blank client ID or management
        // number overwrites the stored value.
        if (response == null || StringUtils.isBlank(resultCode)) {
            return StringDecoder.decode("");
        }

        Logger.d(logTag, StringDecoder.decode("") + resultCode);
        if (!StringDecoder.decode("").equals(resultCode))
            return StringDecoder.decode("");

        boolean changed = false;
        if (StringUtils.isBlank(response.getClientID()) == false) {
            localData.setClientID(response.getClientID());
            changed = true;
        }

        if (StringUtils.isBlank(response.getMngNumber()) == false) {
            localData.setMngNumber(response.getMngNumber());
            changed = true;
        }

        // Saved once if either field changed. For example, client ID c1 with a blank management
        // number sets only the client ID.
        if (changed)
            localData.saveData();

        return StringDecoder.decode("");
    }

    /**
     * ServiceData를 Send 가능하도록 변환한다.
     *
     * @param service
     * @param response
     * @param resultCode
     * @return
     */
    private String processServiceData(CallQuestService service, ServerResponse response, String resultCode) {
        // Order matters: null response, then signing key, then ignorable codes, then the success
        // code. Each rejection sends feedback with the payload and returns before stored data or
        // services are touched.
        if (response == null || StringUtils.isBlank(resultCode)) {
            Logger.d(logTag, StringDecoder.decode(""));
            FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
            return StringDecoder.decode("");

        } else {
            // The signing-key check runs only when context is non-null.
            if (context != null && !SigningKeyManager.getInstance().checkValidSigningKey(context, response.getSigningKey())) {
                FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
                return StringDecoder.decode("");
            }

            if (isIgnorableResult(resultCode)) {
                Logger.d(logTag, StringDecoder.decode(""));
                FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
                return StringDecoder.decode("");
            }

            if (!StringDecoder.decode("").equals(resultCode)) {
                Logger.d(logTag, StringDecoder.decode(""));
                FeedbackSender.sendFeedback(context, StringDecoder.decode(""), StringDecoder.decode(""), payloadData);
                return StringDecoder.decode("");
            } else
                Logger.d(logTag, StringDecoder.decode(""));


            // Client info is stored before the service list is examined, so it persists even when
            // the list is empty or not passed on.
            boolean changed = false;
            // 1. launcher레지스터에 clientID/mngNumber 저장해 놓는다.
            if (StringUtils.isBlank(response.getClientID()) == false) {
                localData.setClientID(response.getClientID());
                changed = true;
            }

            if (StringUtils.isBlank(response.getMngNumber()) == false) {
                localData.setMngNumber(response.getMngNumber());
                changed = true;
            }

            // 2. 변경사항 저장
            if (changed)
                localData.saveData();

            // 3. 응답에서 Servicedata 리스트를 얻어온다.
            List<CallQuestServiceData> serviceList = response.getServiceData();

            // 4. 서비스를 전송한다.
            return sendCallQuestServices(service, serviceList);
        }
    }

    /**
     * CallQuest 서비스 데이터리스트를 전송한다.
     *
     * @param service
     * @param serviceList
     * @return
     */
    private String sendCallQuestServices(CallQuestService service, List<CallQuestServiceData> serviceList) {
        // A null or empty list returns before the banner data or the service are reset.
        if (serviceList == null || serviceList.isEmpty())
            return StringDecoder.decode("");

        // 배너 데이터 초기화
        BannerHolder.init();

        // CallQuestService 초기화
        service.init();

        // order에 따른 데이터 순서대로 sort한다.
        Collections.sort(serviceList, new ServiceOrderComparator());

        // 우선순위가 가장 높은 서비스가 특정 서비스 클래스이면 전달하지 않는다.
        if(StringDecoder.decode("").equals(serviceList.get(0).getServiceClass()) || StringDecoder.decode("").equals(serviceList.get(0).getServiceClass())) {
            // Reached when the first-ranked entry's class matches either fixed value. Banner data
            // and the service were already reset above, but the list is not passed on.
            return StringDecoder.decode("");
        }

        // sort된 데이터리스트 정보를 보여준다.
        for (int i = 0; i < serviceList.size(); i++) {
            // Logs each entry with its sorted position, index 0 being the first.
            Logger.d(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + serviceList.get(i).toString());
        }

        // CallQuestService에 데이터 전달한다.
        service.setCallQuestServiceDatas(serviceList);
        // The IPP listener is passed only when one is set; stopIppService may have cleared it
        // earlier in the run.
        if (ippServiceListener != null) {
            service.setIPPServiceListener(ippServiceListener);
        }

        return StringDecoder.decode("");
    }

    /**
     * 등록 결과를 확인한다.
     *
     * @param response 처리할 ServerResponse 객체
     * @param resultCode ServerResponse 내역
     * @param pushToken 요청시 사용한 pushToken
     * @return 결과값에 따라 적절한 처리 후 반환한다.
     */
    private String handleRegistrationData(ServerResponse response, String resultCode, String pushToken) {
        // Every failure path deletes the local record, so a failed registration leaves no partial
        // data; only the success branch fills the record in.
        if (response == null || StringUtils.isBlank(resultCode)) {
            localData.deleteData();
            return StringDecoder.decode("");
        } else {

            Logger.d(logTag, StringDecoder.decode("") + resultCode);

            // 서명키를 확인한다.
            if (context != null && !SigningKeyManager.getInstance().checkValidSigningKey(context, response.getSigningKey())) {
                localData.deleteData();
                return StringDecoder.decode("");
            }


            // 여기서 처리 된 메시지가 전달되면 등록 실패한다.
            if (StringDecoder.decode("").equals(resultCode)) {
                // Three specific codes fail registration before the general LauncherErrorCode
                // check, each with its own result string.
                localData.deleteData();
                return StringDecoder.decode("");
            } else if (StringDecoder.decode("").equals(resultCode)) {
                localData.deleteData();
                return StringDecoder.decode("");
            } else if (StringDecoder.decode("").equals(resultCode)) {
                localData.deleteData();
                return StringDecoder.decode("");
            } else if (LauncherErrorCode.successServiceRegistration(resultCode) == false) {
                localData.deleteData();
                return StringDecoder.decode("");
            } else {
                // 응답 데이터 (clientID,mngNumber)를 저장한다.
                LauncherTemporaryData tmpData = LauncherTemporaryData.getInstance();
                // The launcher ID saved is the temporary one from this run, together with the
                // token, the client info and the launcher version check.
                tmpData.init(context);

                localData.setLauncherID(tmpData.getTempLauncherID());
                localData.setPNSToken(pushToken);
                localData.setMngNumber(response.getMngNumber());
                localData.setClientID(response.getClientID());
                localData.checkLauncherVersion();

                // A pending agreement is moved into the record and its store deleted;
                // requestServiceAgreement reports an error while the store is missing.
                if (agreementData.exists()) {
                    localData.setCustomerName(agreementData.getCustomerName());
                    localData.setAgreeState(agreementData.getAgreeState());
                    localData.setChangedDate(agreementData.getChangedDate());
                    agreementData.deleteData();
                }

                // Saved once after all fields are set.
                localData.saveData();

                // 특정 결과코드인 경우 응답의 service 데이터를 전송한다.
                if (StringDecoder.decode("").equals(resultCode)) {
                    // For one success code the reply already carries services. They go to a new
                    // CallQuestService for the payload's user mdn, or for null when there is no
                    // payload.
                    List<CallQuestServiceData> serviceList = response.getServiceData();
                    return sendCallQuestServices(new CallQuestService(context, payloadData != null ? payloadData.getUserMdn() : null), serviceList);
                }

                return StringDecoder.decode("");
            }
        }
    }

    /**
     * 적절한 URL를 가져온다.
     *
     * @param rcode
     * @return
     */
    private String getServerUrl(String rcode) {
        Logger.d(logTag, StringDecoder.decode(""));

        // With a non-blank rcode, the server URL comes from LauncherApiData for the current
        // service type. A blank rcode or a blank server URL both fall back to fixed defaults.
        if (StringUtils.isBlank(rcode) == false) {
            LauncherApiData serverData = LauncherApiData.getInstance();
            serverData.init(context, rcode);
            String serverURL = serverData.getCallQuestServerUrl(serviceType);
            if (StringUtils.isBlank(serverURL)) {
                // 서버 URL이 없으면 기본 URL을 사용한다.
                return StringDecoder.decode("");
            }
            return serverURL;
        }

        return StringDecoder.decode("");
    }

    /**
     * 전달할 URL을 생성한다.
     *
     * @return
     */
    private String buildRequestUrl() {
        Logger.d(logTag, StringDecoder.decode(""));

        // URL 가져온다.
        LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
        configData.init(context);
        // rcode from the service config decides both parts of the URL. With it, the server and
        // path come from LauncherApiData for the current type; without it, the default server and
        // a fixed path per type are used.
        String rcode = configData.getCallQuestAPIData();
        // 서버별 모듈을 가져온다.
        String server = getServerUrl(rcode);

        String dest = null;

        if (StringUtils.isBlank(rcode) == false) {
            // 서버별 URL정보를 가져온다.
            LauncherApiData serverData = LauncherApiData.getInstance();
            serverData.init(context, rcode);

            dest = serverData.getCallQuestAPIUrl(serviceType);
        } else {
            // SERVICE and any other type without a case leave dest null, so only the server is
            // returned.
            switch (serviceType) {
                case ACK:
                case ACK_ONLY:
                    dest = StringDecoder.decode("");
                    break;
                case FEEDBACK:
                    dest = StringDecoder.decode("");
                    break;
                case REGISTRATION:
                    dest = StringDecoder.decode("");
                    break;
                case DELETE:
                case DELETE_ONLY:
                    dest = StringDecoder.decode("");
                    break;
                case SVCAGREE:
                    dest = StringDecoder.decode("");
                    break;
            }
        }

        // A blank path returns the bare server URL. Otherwise the server, a fixed string and the
        // path are joined and logged with the service type.
        if (StringUtils.isBlank(dest))
            return server;

        String url = server + StringDecoder.decode("") + dest;
        Logger.i(logTag, StringDecoder.decode("") + url + StringDecoder.decode("") + serviceType.toString());
        return url;
    }

    /**
     * 로케일 정보 구하기
     *
     * @param context
     * @return
     */
    private Locale getLocale(Context context) {
        Locale locale = null;

        // From Android 7.0 (API 24) the first entry of the locale list is the primary locale;
        // older versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = context.getResources().getConfiguration().getLocales().get(0);
        else
            locale = context.getResources().getConfiguration().locale;

        return locale;
    }

    /**
     * 타임스탬프 생성한다.
     *
     * @param ack ACK 요청용 값인지 여부
     */
    private String getTimestamp(boolean ack) {
        // Formats the current time with a fixed pattern in Locale.KOREA and appends fixed strings;
        // only the fourth appended part depends on ack. A new SimpleDateFormat on each call avoids
        // sharing that non-thread-safe class.
        Date date = new Date();
        SimpleDateFormat simpleDate = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
        StringBuilder sb = new StringBuilder(simpleDate.format(date));
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        if (ack)
            sb.append(StringDecoder.decode(""));
        else
            sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));

        return sb.toString();
    }

    /**
     * 현재 동작중인 ServiceType을 가져옵니다.
     *
     * @return
     */
    public LauncherServiceType getServiceType() {
        // Returns the type set by the last init, or null before init.
        return serviceType;
    }

    /**
     * 현재 앱의 version정보를 가져온다.
     *
     * @param context
     * @return
     */
    private String getAppVersionName(Context context) {
        // Returns an empty string if the package cannot be found. versionName itself may be null
        // when the app declares none.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 마지막 ACK 요청 시간을 기록한다.
     */
    private void saveLastAckTime() {
        // The preferences file name is the package name plus two fixed strings, opened in private
        // mode.
        String conf_data = context.getApplicationContext().getPackageName() + StringDecoder.decode("") + StringDecoder.decode("");
        SharedPreferences shared = context.getSharedPreferences(conf_data, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        if (editor != null) {
            Logger.i(logTag, StringDecoder.decode("") + System.currentTimeMillis());

            // Stores the current time in milliseconds; apply writes it to disk asynchronously.
            editor.putLong(StringDecoder.decode(""), System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * AGREEMENT 데이터 처리한다.
     *
     * @param response 처리할 ServerResponse 객체
     * @param resultCode 서버에서 내려받은 resultCode
     * @return 처리 결과 코드
     */
    private String saveCustomerInfo(ServerResponse response, String resultCode) {
        // On the success code, the pending agreement's name, state and date are copied into the
        // record and saved, then the agreement store is deleted. Unlike saveAccountInfo, this
        // method does not check agreementData.exists() or the signing key.
        if (response == null || StringUtils.isBlank(resultCode)) {
            return StringDecoder.decode("");
        } else {
            Logger.d(logTag, StringDecoder.decode("") + resultCode);
            if (!StringDecoder.decode("").equals(resultCode))
                return StringDecoder.decode("");
            else {
                // 변경된 고객명, 고객동의여부, 동의날짜 저장한다.
                localData.setCustomerName(agreementData.getCustomerName());
                localData.setAgreeState(agreementData.getAgreeState());
                localData.setChangedDate(agreementData.getChangedDate());
                localData.saveData();

                agreementData.deleteData();
            }

            return StringDecoder.decode("");
        }
    }

    /**
     * Launcher 데이터 처리한다.
     *
     * @param response 처리할 ServerResponse 객체
     * @param resultCode 서버에서 내려받은 resultCode
     * @return 처리 결과 코드
     */
    private String saveAccountInfo(ServerResponse response, String resultCode) {
        // Rejects in this order: null response or blank code, bad signing key (checked only with a
        // context), one specific code, ignorable codes, then any non-success code. Each returns
        // early before anything is stored.
        if (response == null || StringUtils.isBlank(resultCode)) {
            return StringDecoder.decode("");
        } else {

            Logger.d(logTag, StringDecoder.decode("") + resultCode);

            if (context != null && !SigningKeyManager.getInstance().checkValidSigningKey(context, response.getSigningKey()))
                return StringDecoder.decode("");

            if (StringDecoder.decode("").equals(resultCode))
                return StringDecoder.decode("");

            if (isIgnorableResult(resultCode))
                return StringDecoder.decode("");

            if (StringDecoder.decode("").equals(resultCode) == false)
                return StringDecoder.decode("");

            // Client info and any pending agreement are merged, then written in one saveData call
            // if at least one changed.
            boolean changed = false;
            if (StringUtils.isBlank(response.getClientID()) == false) {
                localData.setClientID(response.getClientID());
                changed = true;
            }
            if (StringUtils.isBlank(response.getMngNumber()) == false) {
                localData.setMngNumber(response.getMngNumber());
                changed = true;
            }

            if (agreementData.exists()) {
                localData.setCustomerName(agreementData.getCustomerName());
                localData.setAgreeState(agreementData.getAgreeState());
                localData.setChangedDate(agreementData.getChangedDate());
                agreementData.deleteData();
                changed = true;
            }

            if (changed)
                localData.saveData();

            return StringDecoder.decode("");
        }
    }

    /**
     * 전달하고자 하는 결과에 맞는 포맷을 가져온다.
     *
     * @return
     */
    private BodyFormat getResponseFormat(){
        // Every request in this class is built and sent as JSON, because this always returns
        // BodyFormat.JSON.
        return BodyFormat.JSON;
    }

    /**
     * 로컬 정보를 현재 기기정보와 맞춘다.
     *
     * @return SIM 정보를 얻지 못하면 false
     */
    private Boolean syncLauncherInfo() {
        // Only the operator check can fail. The launcher ID and model name are updated only when
        // both the stored and current values are non-blank and differ, so a blank stored value
        // stays blank.
        String launucherID = localData.getLauncherID();

        // LauncherID가 임시 저장값과 다르면 갱신한다.
        LauncherTemporaryData tmpData = LauncherTemporaryData.getInstance();
        tmpData.init(context);

        String tempLauncherId = tmpData.getTempLauncherID();
        if(StringUtils.isBlank(tempLauncherId) == false && StringUtils.isBlank(launucherID) == false ) {
            if(tempLauncherId.equals(launucherID) == false){
                localData.setLauncherID(tempLauncherId);
                localData.saveData();
            }
        }

        String networkOP = localData.getNetworkOP();
        String currentNetworkOP = getSimOperator();
        if (StringUtils.isBlank(currentNetworkOP)) {
            // A blank current operator reports an error, which also notifies completion, and
            // returns false.
            sendErrorResult(StringDecoder.decode(""));
            return false;

        }else  if (StringUtils.isBlank(currentNetworkOP) == false && StringUtils.isBlank(networkOP) == false) {
            // Stored A with current B saves B. A blank stored operator saves nothing here, whereas
            // sendServiceRequest resets the record in that case.
            if (networkOP.equals(currentNetworkOP) == false) {
                localData.setNetworkOP(currentNetworkOP);
                localData.saveData();
            }
        }

        String modelName = localData.getModelName();
        String curModelName = DeviceInfoUtils.getDeviceModelName();

        if (StringUtils.isBlank(curModelName) == false && StringUtils.isBlank(modelName) == false) {
            if (modelName.equals(curModelName) == false) {
                localData.setModelName(curModelName);
                localData.saveData();
            }
        }
        return true;
    }

    /**
     * 현재 payload version정보를 가져온다.
     *
     * @return
     */
    private String getPayloadVersion() {
        // Reads the payload version from the stored record for the ACK, service and registration
        // bodies.
        return localData.getPayloadVer();
    }

    /**
     * 서버로부터 받은 응답 코드 중, 무시해야 할 코드일 경우 true. 그렇지않은 경우는 false.
     *
     * @param resultCode 현재 서버에서 받은 응답코드
     * @return
     */
    private boolean isIgnorableResult(String resultCode) {
        // Three fixed codes are ignorable and a blank code is not. processServiceData and
        // saveAccountInfo call this after their signing-key check.
        if (StringUtils.isBlank(resultCode))
            return false;

        if (StringDecoder.decode("").equals(resultCode))
            return true;
        else if (StringDecoder.decode("").equals(resultCode))
            return true;
        else if (StringDecoder.decode("").equals(resultCode))
            return true;

        return false;
    }

    /**
     * 전체화면 출력 가능 여부 확인
     *
     * @return true: 전체화면 출력 가능, false: 전체화면 출력 불가능
     */
    private boolean canShowFullScreen() {
        // android 14 이상에서는 안드로이드 시스템에서 전체화면 출력 가능 여부를 확인한다.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || ((NotificationManager) context.getSystemService(StringDecoder.decode(""))).canUseFullScreenIntent();
    }

    /**
     * 로케일 정보를 JSON으로 만든다.
     *
     * @return
     */
    private JSONObject buildLocaleJson() {
        // Any exception yields null, and that null goes into the ACK and registration bodies as
        // the locale.
        try {
            Locale locale = getLocale(context);

            String language = locale.getLanguage();
            String country = locale.getCountry();
            // getDisplayName is rendered in the device's default display locale, for example
            // "Korean (South Korea)" for ko_KR on an English device.
            String viewName = locale.getDisplayName();
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), language);
            param.put(StringDecoder.decode(""), country);
            param.put(StringDecoder.decode(""), viewName);
            return param;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Public static bridges that let the app.bridge callbacks reach this instance's private
     * handlers and fields; each one forwards without changing anything.
     */
    public static String processClientInfo(LauncherNetworkInterface source, ServerResponse response, String resultCode) {
        return source.saveClientInfo(response, resultCode);
    }

    public static Context getContext(LauncherNetworkInterface source) {
        return source.context;
    }

    public static String processAccountInfo(LauncherNetworkInterface source, ServerResponse response, String resultCode) {
        return source.saveAccountInfo(response, resultCode);
    }

    public static String processCustomerInfo(LauncherNetworkInterface source, ServerResponse response, String resultCode) {
        return source.saveCustomerInfo(response, resultCode);
    }

    public static LauncherLocalData getLocalData(LauncherNetworkInterface source) {
        return source.localData;
    }

    public static CallQuestPayloadData getPayloadData(LauncherNetworkInterface source) {
        return source.payloadData;
    }

    /**
     * Used for SERVICE replies; the CallQuestService passed in receives the sorted service list.
     */
    public static String processServiceResponse(LauncherNetworkInterface source, CallQuestService service, ServerResponse response, String resultCode) {
        return source.processServiceData(service, response, resultCode);
    }

    public static String processResponse(LauncherNetworkInterface source, ServerResponse response, String resultCode) {
        return source.handleResponse(response, resultCode);
    }

    /**
     * On success, pushToken is stored as the PNS token together with the temporary launcher ID.
     */
    public static String processRegistrationResponse(LauncherNetworkInterface source, ServerResponse response, String resultCode, String pushToken) {
        return source.handleRegistrationData(response, resultCode, pushToken);
    }

    /**
     * Backs up the launcher ID, clears local data and requests a new push token.
     */
    public static void resetLocalData(LauncherNetworkInterface source) {
        source.backupAndReset();
    }

    /**
     * Sends the error result for the service ID, stops the IPP listener and notifies completion,
     * the same as inside this class.
     */
    public static void reportError(LauncherNetworkInterface source, String serviceID) {
        source.sendErrorResult(serviceID);
    }

}

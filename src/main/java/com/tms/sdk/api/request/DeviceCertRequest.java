/*
 * Performs device certification against "deviceCert.m" and applies the server's settings locally.
 * Before sending, request clears the launcher badge when configured, wipes the message database on
 * a customer change, refreshes the UUID and builds app, device and locale parameters. On code
 * "000" it marks certification complete, and saveDeviceCertResult stores keys and flags, may stop
 * the MQTT service, triggers resends of pending read and click records, and may upload logs. The
 * other overloads delegate with a null userData or an adapting callback.
 */
package com.tms.sdk.api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.tms.sdk.api.ApiResult;
import com.norsania.mi.ocr.CollectLogRequest;
import com.norsania.mi.ocr.DataKeyUtil;
import com.norsania.mi.ocr.DateUtil;
import com.norsania.mi.ocr.DeviceInfo;
import com.norsania.mi.ocr.JsonUtils;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.PushManager;
import com.norsania.mi.ocr.ApiClient2;
import com.tms.sdk.push.mqtt.MQTTService;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCertRequest extends BaseApiRequest {

    public DeviceCertRequest(Context context) {
        super(context);
    }

    
    /**
     * 단말인증 응답 처리
     */
    @SuppressLint("DefaultLocale")
    private boolean saveDeviceCertResult(JSONObject json) {
        // Keys are read with getString, so a missing required key such as "collectApiLogFlag"
        // throws, skips every later step and makes the method return false. "license" and
        // "sdkHalt" are optional.
        try {
            PushConfig.setAppUserId(context, json.getString("appUserId"));
            PushConfig.setEncKey(context, json.getString("encKey"));

            // 기능제어
            if (json.has("license")) {
                PushConfig.setLicenseFlag(context, json.getString("license"));
                // A license flag of "E" or "P" stops the MQTT service; other values cause no stop
                // at this point.
                if ("E".equals(PushConfig.getLicenseFlag(context)) || "P".equals(PushConfig.getLicenseFlag(context))) {
                    context.stopService(new Intent(context, MQTTService.class));
                }
            }
            if (json.has("sdkHalt")) {
                PushConfig.setSdkLockFlag(context, json.getString("sdkHalt"));
                if ("Y".equals(PushConfig.getSdkLockFlag(context))) {
                    context.stopService(new Intent(context, MQTTService.class));
                }
            }

            // 로그 수집 사용 여부
            DataKeyUtil.setDBKey(context, "api_log_flag", json.getString("collectApiLogFlag"));
            DataKeyUtil.setDBKey(context, "private_log_flag", json.getString("collectPrivateLogFlag"));

            // Recording the certified customer id here is what lets the next request detect a user
            // change and wipe the database.
            if (!JsonUtils.isEmpty(PushConfig.getCustId(context))) {
                DataKeyUtil.setDBKey(context, "logined_cust_id", PushConfig.getCustId(context));
            }
            String notiFlag = json.getString("notiFlag");
            String mktFlag = json.getString("mktFlag");
            DataKeyUtil.setDBKey(context, "noti_flag", notiFlag);
            DataKeyUtil.setDBKey(context, "mkt_flag", mktFlag);

            // Pending read confirmations are not sent here. A broadcast asks the scheduler to arm
            // its retry alarm, which it does only while its resend count is under the limit.
            JSONArray readArray = PushConfig.getReadList(context);
            if (readArray != null && readArray.length() > 0) {
                Intent intent = new Intent(context, ReadMsgResendScheduler.class);
                intent.setAction(ReadMsgResendScheduler.ACTION_RESEND_START_FROM_DEVICECERT);
                context.sendBroadcast(intent);
            }


            final JSONArray clickArray = PushConfig.getJsonArrayFromPrefs(context, "click_list");
            // Sent clicks are removed from the list only after the server answers "000", so failed sends are
            // retried at the next certification.
            if(clickArray.length()>0){
                ClickMsgRequest request = new ClickMsgRequest(context);
                request.request(clickArray, new ApiClient2.ResponseCallback() {
                    @Override
                    public void response(String code, JSONObject json) {
                        if ("000".equals(code)) {
                            prefs.putString("click_list", PushConfig.withoutSent(context, "click_list", clickArray));
                        }
                    }
                });
            }else {
                Logger3.i("clickArray is null");
            }

            // private
            if ("Y".equals(PushConfig.getMqttFlag(context))) {
                String privateFlag = json.getString("privateFlag");
                DataKeyUtil.setDBKey(context, "private_flag", privateFlag);

                if ("Y".equals(privateFlag)) {
                    String privateProtocol = json.getString("privateProtocol");
                    String tmpProtocol = "";
                    try {
                        // The server code is turned into a scheme: "T" becomes "tcp" and "S"
                        // becomes "ssl". Any other code leaves "", which matches no scheme, so the
                        // service is stopped. The protocol is stored in every branch, including
                        // when the stored server URL is null.
                        URI uri = new URI(PushConfig.getMqttServerUrl(context));
                        // 기존 설정의 URI 프로토콜과 디바이스 인증시 확인한 설정값이 다를경우 mqtt connection close
                        if ("T".equals(privateProtocol)) {
                            tmpProtocol = privateProtocol.toLowerCase() + "cp";
                        } else if ("S".equals(privateProtocol)) {
                            tmpProtocol = privateProtocol.toLowerCase() + "sl";
                        }

                        if (tmpProtocol.equals(uri.getScheme())) {
                            DataKeyUtil.setDBKey(context, "private_protocol", privateProtocol);
                        } else {
                            // 다를경우 MQTT 연결을 close 시킨다.
                            DataKeyUtil.setDBKey(context, "private_protocol", privateProtocol);
                            context.stopService(new Intent(context, MQTTService.class));
                        }
                    } catch (NullPointerException ne) {
                        DataKeyUtil.setDBKey(context, "private_protocol", privateProtocol);
                    }
                } else {
                    // Private push is off for any value other than "Y": the MQTT service is
                    // stopped, and failures to stop it are ignored.
                    try {
                        Intent privateIntent = new Intent(context, MQTTService.class);
                        context.stopService(privateIntent);
                    } catch (Exception ex) {
                    }
                }
            }

            // Logs are uploaded unless both the API and the private log flags are "N", so either
            // one being set, or unset, enables the upload.
            if (!("N".equals(DataKeyUtil.getDBKey(context, "api_log_flag")) && "N".equals(DataKeyUtil.getDBKey(context, "private_log_flag")))) {
                uploadYesterdayLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Uploads collected logs for the stored "yesterday" date through CollectLogRequest, with no
     * callback, and only while the "oneday_log" key is not "N".
     */
    private void uploadYesterdayLog() {
        String yesterday = DataKeyUtil.getDBKey(context, "yesterday");
        String nowDateMo = DateUtil.getNowDateMo();

        // 날짜 변경된 경우 초기화
        boolean isDateChange = false;
        // Any exception from the date comparison counts as no change and leaves the flag as it
        // was.
        try {
            isDateChange = DateUtil.isDateAfter(yesterday, nowDateMo);
        } catch (Exception ex) {
        }
        // A detected change sets the flag to "N", so the check below skips the upload on this
        // call.
        if (isDateChange) {
            DataKeyUtil.setDBKey(context, "oneday_log", "N");
        }

        // upload 진행
        if (!"N".equals(DataKeyUtil.getDBKey(context, "oneday_log"))) {
            // An empty stored date is replaced by today's date and saved, so the upload has a date
            // and later calls compare against it.
            if (yesterday.equals("")) {
                yesterday = DateUtil.getNowDateMo();
                DataKeyUtil.setDBKey(context, "yesterday", yesterday);
            }
            CollectLogRequest u = new CollectLogRequest(context);
            u.request(yesterday, null);
        }
    }

    public JSONObject getParam() {
        return getParam(null);
    }

    public void request(ApiClient2.ResponseCallback callback) {
        request(null, callback);
    }

    /**
     * Returns null if a put throws. "os" is fixed to "A" and "sessCnt" to "1", and user data is
     * nested under "userData" only when given.
     */
    public JSONObject getParam(JSONObject userData) {
        JSONObject json = null;

        try {
            json = new JSONObject();
            json.put("appKey", PushConfig.getAppKey(context));
            json.put("uuid", PushConfig.getUuid(context));
            json.put("pushToken", PushConfig.getRegistrationId(context));
            json.put("appVer", DeviceInfo.getAppVersionName(context));
            json.put("custId", PushConfig.getCustId(context));
            json.put("sdkVer", "3.8.44");
            json.put("os", "A");
            json.put("osVer", DeviceInfo.getOsVersion());
            json.put("device", DeviceInfo.getModel());
            json.put("sessCnt", "1");
            json.put("naCode", DeviceInfo.getCountry2(context));
            json.put("langCode", DeviceInfo.getLanguage2(context));

            if (userData != null) {
                json.put("userData", userData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }
    
    public void request(final DeviceCertCallback callback) {
        request(null, callback);
    }
    
    public void request(JSONObject userData, final ApiClient2.ResponseCallback callback) {
        
        // Badge clearing happens on every certification attempt, before the network call, whenever
        // both badge options are enabled.
        if (PushConfig.isLauncherBadgeEnabled(context)
                && PushConfig.isLauncherBadgeAutoClearEnabled(context)) {
            PushManager.getInstance(context).clearLauncherBadgeValue(false);
        }
        
        String currentCustId = PushConfig.getCustId(context);
        
        String oldCustId = DataKeyUtil.getDBKey(context, "logined_cust_id");
        
        // A customer id that differs from the last certified or logged-in one wipes all local
        // messages before certifying, and a switch to an empty id counts as a change.
        if (!currentCustId.equals(oldCustId)) {
            Logger3.i("DeviceCert:new user");
            tmsDb.deleteAll();
        }
        // refreshUuid reports whether a new UUID was created. It runs before getParam, so the
        // parameters read the refreshed value.
        boolean createNew = DeviceInfo.refreshUuid(context);
        Logger3.i("Device Cert request get UUID : " + (createNew ? "Created" : "Exists" ));
        try {
            JSONObject param = getParam(userData);
            
            sdk.call("deviceCert.m", param, new ApiClient2.ResponseCallback() {
                @Override
                public void response(String code, JSONObject json) {
                    // The status is set to complete before the result is saved, so it stays
                    // complete even if saving stops partway. The caller's callback then receives
                    // every code.
                    if ("000".equals(code)) {
                        // 단말 인증 완료
                        PushConfig.setDeviceCertStatus(context, "devicecert_complete");
                        
                        saveDeviceCertResult(json);
                    }
                    
                    if (callback != null) {
                        callback.response(code, json);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions during setup are only logged, and the callback is then not called.
            Logger3.i(e.toString());
        }
    }
    
    /**
     * Adapts the raw response into an ApiResult. With a null callback the response is logged and
     * discarded, though the settings are still saved.
     */
    public void request(JSONObject userData, final DeviceCertCallback callback) {
        request(userData, new ApiClient2.ResponseCallback() {
            @Override
            public void response(String code, JSONObject json) {
                if (callback == null) {
                    Logger3.w("callback is null");
                    return;
                }
                
                ApiResult result = new ApiResult(code, parseMsg(json), json);
                callback.response(result);
            }
        });
    }
    
    public interface DeviceCertCallback {
        public void response(ApiResult result);
    }
}

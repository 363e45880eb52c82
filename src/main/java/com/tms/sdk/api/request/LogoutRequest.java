/*
 * Logs the customer out through "logout.m" with an empty request body. Local state is cleared
 * before the call whatever the server answers: the customer id becomes empty, the highest user
 * message id is reset to "-1" and all stored messages are deleted. On "000" the logged-in state
 * becomes "N" and the notification and marketing flags are saved.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.ApiResult;
import com.norsania.mi.ocr.DataKeyUtil;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.ApiClient2;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends BaseApiRequest {

    private String notiFlag;
    private String mktFlag;

    public LogoutRequest(Context context) {
        super(context);
    }

    /**
     * A missing flag is only printed. "logined_state" is already "N" by then, and the method
     * returns true.
     */
    private boolean saveLogoutResult(JSONObject json) {
        DataKeyUtil.setDBKey(context, "logined_state", "N");
        try {
            notiFlag = json.getString("notiFlag");
            mktFlag = json.getString("mktFlag");
            DataKeyUtil.setDBKey(context, "noti_flag", notiFlag);
            DataKeyUtil.setDBKey(context, "mkt_flag", mktFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    public void request(final ApiClient2.ResponseCallback callback) {
        try {
            PushConfig.setCustId(context, "");
            DataKeyUtil.setDBKey(context, "max_user_msg_id", "-1");
            tmsDb.deleteAll();
            JSONObject param = new JSONObject();

            sdk.call("logout.m", param, new ApiClient2.ResponseCallback() {
                @Override
                public void response(String code, JSONObject json) {
                    if ("000".equals(code)) {
                        saveLogoutResult(json);
                    }

                    if (callback != null) {
                        callback.response(code, json);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The flags are cleared before sending, so a non-"000" response reports empty strings. On
     * "000" they hold the values saved just before this callback runs.
     */
    public void request(final LogoutCallback callback) {
        notiFlag = "";
        mktFlag = "";
        request(new ApiClient2.ResponseCallback() {
            @Override
            public void response(String code, JSONObject json) {
                if (callback == null) {
                    Logger3.w("callback is null");
                    return;
                }
                
                ApiResult result = new ApiResult(code, parseMsg(json), json);
                callback.response(result, notiFlag, mktFlag);
            }
        });
    }
    
    public interface LogoutCallback {
        public void response(ApiResult result, String notiFlag, String mktFlag);
    }
}

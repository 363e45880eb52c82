/*
 * Logs a customer in through "login.m" and keeps local state per customer. The raw-callback
 * request records the id. When that id differs from the last logged-in one, it wipes stored
 * messages and resets the highest user message id to "-1". It then sends the id with optional user
 * data, and on "000" saveLoginResult records the login and the notification and marketing flags.
 * The typed overload rejects an empty id and hands those flags to its callback.
 */
package com.tms.sdk.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.tms.sdk.api.ApiResult;
import com.norsania.mi.ocr.DataKeyUtil;
import com.norsania.mi.ocr.JsonUtils;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.ApiClient2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseApiRequest {

    /**
     * Flags from the last successful response. The adapting callback reads them, so one instance
     * should carry only one login at a time.
     */
    private String notiFlag;
    private String mktFlag;

    public LoginRequest(Context context) {
        super(context);
    }

    private boolean saveLoginResult(JSONObject json) {
        // The logged-in id comes from PushConfig, not from the id passed to request, and is not
        // recorded when empty.
        if (!JsonUtils.isEmpty(PushConfig.getCustId(context))) {
            DataKeyUtil.setDBKey(context, "logined_cust_id", PushConfig.getCustId(context));
            DataKeyUtil.setDBKey(context, "logined_state", "Y");
        }
        
        try {
            // If either flag is missing, the rest of this block is skipped, but the method still
            // returns true and the login state above is kept.
            notiFlag = json.getString("notiFlag");
            mktFlag = json.getString("mktFlag");
            DataKeyUtil.setDBKey(context, "noti_flag", notiFlag);
            DataKeyUtil.setDBKey(context, "mkt_flag", mktFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return true;
    }
    
    public JSONObject getParam(String custId, JSONObject userData) {
        JSONObject json = null;
        
        try {
            json = new JSONObject();
            json.put("custId", custId);
            
            if (userData != null) {
                json.put("userData", userData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        
        return json;
    }
    
    public void request(String custId, final ApiClient2.ResponseCallback callback) {
        request(custId, null, callback);
    }
    
    public void request(String custId, final LoginCallback callback) {
        request(custId, null, callback);
    }
    
    public void request(String custId, JSONObject userData, final ApiClient2.ResponseCallback callback) {
        try {
            // 로그인한 custId가 바뀐 경우 db에 저장된 데이터 삭제.
            DataKeyUtil.setDBKey(context, "cust_id", custId);
            String oldCustId = DataKeyUtil.getDBKey(context, "logined_cust_id");
            if (!custId.equals(oldCustId)) {
                Logger3.i("Login:new user");
                tmsDb.deleteAll();
                DataKeyUtil.setDBKey(context, "max_user_msg_id", "-1");
            }
            
            JSONObject param = getParam(custId, userData);
            
            sdk.call("login.m", param, new ApiClient2.ResponseCallback() {
                @Override
                public void response(String code, JSONObject json) {
                    if ("000".equals(code)) {
                        saveLoginResult(json);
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
     * An empty or null custId returns here with no request and no callback. The flags are reset
     * first, and saveLoginResult runs before the wrapped callback. So a "000" response delivers
     * the new flags, while any other code delivers empty strings.
     */
    public void request(String custId, JSONObject userData, final LoginCallback callback) {
        if (TextUtils.isEmpty(custId)) {
            Logger3.w("custId is empty");
            return;
        }
        
        notiFlag = "";
        mktFlag = "";
        
        request(custId, userData, new ApiClient2.ResponseCallback() {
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
    
    public interface LoginCallback {
        public void response(ApiResult result, String notiFlag, String mktFlag);
    }
}

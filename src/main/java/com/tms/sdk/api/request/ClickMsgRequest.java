/*
 * Sends stored message-click records to the "clickMsg.m" endpoint. The raw-callback request wraps
 * the array as {"clicks": [...]} and forwards the code and body. The typed overload adapts that
 * response into an ApiResult carrying the parsed message, so both paths share one network call.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.ApiResult;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.ApiClient2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickMsgRequest extends BaseApiRequest {

    public ClickMsgRequest(Context context) {
        super(context);
    }
    
    private boolean isOk(JSONObject json) {
        boolean res = false;
        
        res = true;
        
        return res;
    }
    
    /**
     * The array is placed as given under "clicks"; null is returned only if building the object
     * throws.
     */
    public JSONObject getParam(JSONArray jsonArray) {
        JSONObject param = null;
        
        try {
            param = new JSONObject();
            param.put("clicks",  jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return param;
    }
    
    /**
     * The caller's callback gets every response code, success or not. A failure before the call is
     * sent is only printed, and the callback is then not invoked.
     */
    public void request(JSONArray jsonArray, final ApiClient2.ResponseCallback callback) {
        try {
            JSONObject param = getParam(jsonArray);
            
            sdk.call("clickMsg.m", param, new ApiClient2.ResponseCallback() {
                @Override
                public void response(String code, JSONObject json) {
                    if ("000".equals(code)) {
                        isOk(json);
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
     * A null callback is still accepted; the response is then logged and dropped.
     */
    public void request(JSONArray jsonArray, final ClickMsgCallback callback) {
        request(jsonArray, new ApiClient2.ResponseCallback() {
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
    
    public interface ClickMsgCallback {
        public void response(ApiResult result);
    }
}

/*
 * Base for the request classes: it gives each subclass the shared client, its preferences and its
 * message database, all taken from the client singleton at construction.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.norsania.mi.ocr.MsgDatabase;
import com.norsania.mi.ocr.SharedPrefs;
import com.norsania.mi.ocr.ApiClient2;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApiRequest {
    
    protected Context context;
    protected ApiClient2 sdk;
    protected SharedPrefs prefs;
    protected MsgDatabase tmsDb;
    
    public BaseApiRequest(Context context) {
        this.context = context;
        this.sdk = ApiClient2.getInstance(context);
        this.prefs = sdk.getPrefs();
        this.tmsDb = sdk.getTmsDb();
    }
    
    /**
     * A response without a "msg" field yields an empty string, with the exception only printed
     * rather than thrown.
     */
    protected String parseMsg(JSONObject json) {
        String msg = "";
        
        try {
            msg = json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return msg;
    }
}

package com.norsania.mi.ocr;

import org.json.JSONObject;

/**
 * The name that the OTP manager uses for RequestBuilder: build makes the JSON body of a time-sync
 * or reusable-serial request.
 */
public class ReuseRequestBuilder extends RequestBuilder {

    public JSONObject build(ServiceAction type, String actionName, Object... values) {
        return buildJson(type, actionName, values);
    }
}

package com.norsania.mi.ocr;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * An OTP service request that RequestBuilder fills: the action to call and its form parameters, in
 * order.
 */
public class RequestPacket {
    private String action;
    private final List<NameValuePair> params = new ArrayList<>();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<NameValuePair> getParams() {
        return params;
    }
}

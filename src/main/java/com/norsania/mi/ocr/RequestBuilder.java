/*
 * Turns a positional argument list into named parameters for three service actions. The action
 * type selects an ordered key list, and the leading values are paired with those keys in order.
 * buildRequest adds the pairs as name/value params on a RequestPacket, while buildJson puts them
 * into a JSONObject. Both methods leave the selected list in activeKeys.
 */
package com.norsania.mi.ocr;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    private final String[] syncTimeKeys = {"serial", "tokenname", "devicetime"};
    private final String[] requestReuseKeys = {"serial", "tokenname", "cpid", "cpuser", "cppassword"};
    private final String[] registerReuseKeys = {"oldserial", "oldtoken", "newserial", "newtoken", "cpid", "cpuser", "cppassword"};
    private final String[] otpRegisterKeys = {"ProtocolVersion", "MessageCode", "OtpCaId", "EncAlgorithm", "EncKeySize", "TokenName", "CommId", "Platform", "PhoneModel", "PhoneNumber", "SupportImageFormat", "SupportImageSize"};

    private String[] activeKeys;

    public RequestPacket buildRequest(ServiceAction type, String actionName, Object... values) {
        RequestPacket request = new RequestPacket();
        request.setAction(actionName);

        if (type == ServiceAction.SYNC_SYSTEM_TIME) {
            activeKeys = syncTimeKeys;
        } else if (type == ServiceAction.REQUEST_REUSE_SERIAL) {
            activeKeys = requestReuseKeys;
        } else if (type == ServiceAction.REGISTER_REUSE_SERIAL) {
            activeKeys = registerReuseKeys;
        }

        // Fewer values than keys returns null. Values beyond the key count are ignored.
        if (values.length < activeKeys.length) {
            return null;
        }

        for (int i = 0; i < activeKeys.length; i++) {
            // Each value goes through String.valueOf. For example, a time sync with ("S1", "T1",
            // 123) gives serial=S1, tokenname=T1 and devicetime=123.
            request.getParams().add(new BasicNameValuePair(activeKeys[i], String.valueOf(values[i])));
        }
        return request;
    }

    public JSONObject buildJson(ServiceAction type, String actionName, Object... values) {
        JSONObject jsonObject = new JSONObject();

        if (type == ServiceAction.SYNC_SYSTEM_TIME) {
            activeKeys = syncTimeKeys;
        } else if (type == ServiceAction.REQUEST_REUSE_SERIAL) {
            activeKeys = requestReuseKeys;
        } else if (type == ServiceAction.REGISTER_REUSE_SERIAL) {
            activeKeys = registerReuseKeys;
        }

        if (values.length < activeKeys.length) {
            return null;
        }

        for (int i = 0; i < activeKeys.length; i++) {
            try {
                // A JSONException on one key is printed and the loop continues, so the object is
                // still returned without that key.
                jsonObject.put(activeKeys[i], String.valueOf(values[i]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}

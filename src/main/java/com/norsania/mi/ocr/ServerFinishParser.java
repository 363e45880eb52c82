/*
 * Validates a ServerFinish key-exchange response, given either as text that ResponseParser turns
 * into a Hashtable or as JSON. Both paths check, in order, that StatusCode is "0", then that
 * ProtocolVersion is "2_0" and MessageCode is "ServerFinish". On a mismatch they return the
 * matching KeyExchangeError code. When the checks pass, they store the contents and expire date
 * for the getters and return 200 if contents are present.
 */
package com.norsania.mi.ocr;

import com.sysavex.motplib.util.DecoderException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerFinishParser {
    private String contents;
    private String expireDate;

    public String getExpireDate() {
        return this.expireDate;
    }

    public String getContents() {
        return this.contents;
    }

    public int parseHashtableResponse(String input) throws DecoderException {
        NhSdkLogger.logError("ServerFinish decode input = " + input);
        Hashtable table = new Hashtable();
        if(!(table = new ResponseParser().parse(input)).get("StatusCode").equals("0")) {
            return KeyExchangeError.NO_SUCCESS_STATUS.getCode();
        } else if(!table.get("ProtocolVersion").equals("2_0") || !table.get("MessageCode").equals("ServerFinish")) {
            return KeyExchangeError.WRONG_PROTOCOL_VERSION.getCode();
        } else {
            // The fields are written only after both checks pass, so a rejected response leaves
            // the values from an earlier call unchanged.
            this.contents = (String)table.get("");
            this.expireDate = (String)table.get("ExpireDate");
            // The expire date is stored even when contents are absent and the NOT_EXIST_CONTENTS
            // code is returned.
            return this.contents != null?200:KeyExchangeError.NOT_EXIST_CONTENTS.getCode();
        }
    }

    public int parseJsonResponse(String input) {
        NhSdkLogger.logError("ServerFinish decode input = " + input);

        try {
            JSONObject json = new JSONObject(input);
            if(!json.getString("StatusCode").equals("0")) {
                return KeyExchangeError.NO_SUCCESS_STATUS.getCode();
            } else if(!json.getString("ProtocolVersion").equals("2_0") || !json.getString("MessageCode").equals("ServerFinish")) {
                return KeyExchangeError.WRONG_PROTOCOL_VERSION.getCode();
            } else {
                this.contents = json.getString("");
                this.expireDate = json.getString("ExpireDate");
                return this.contents != null?200:KeyExchangeError.NOT_EXIST_CONTENTS.getCode();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return KeyExchangeError.NO_SUCCESS_STATUS.getCode();
        }
    }

    public ServerFinishParser() {
    }
}

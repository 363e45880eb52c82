/*
 * Parses a ServerHello response and keeps the session id, exchange key N and E, and the server
 * nonce for the getters. decode reads the fields through ResponseParser into a Hashtable;
 * decodeJson reads them with org.json. Both require StatusCode "0", ProtocolVersion "2_0" and
 * MessageCode "ServerHello", checked in that order, and return 0 on success or a KeyExchangeError
 * code. The fields are assigned before the final null check, so after a failure the getters can
 * still return values from that response.
 */
package com.norsania.mi.ocr;

import com.sysavex.motplib.util.DecoderException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerHelloDecoder {

    // #region instance member variables

    private String sessionId;
    private String exchangeKeyN;
    private String exchangeKeyE;
    private String serverNonce;

    // #endregion instance member variables

    // #region constructor methods

    public ServerHelloDecoder() {
        super();
    }

    // #endregion constructor methods

    // #region get / set methods

    public String getSessionId() {
        return sessionId;
    }

    public String getExchangeKeyE() {
        return exchangeKeyE;
    }

    public String getExchangeKeyN() {
        return exchangeKeyN;
    }

    public String getServerNonce() {
        return serverNonce;
    }

    // #endregion get / set methods

    // #region public methods

    public int decode(String responseJson) throws DecoderException {
        SdkLogger.logInfo("ServerHello decode input = " + responseJson);
        // nRet never changes, so 0 is the only success value.
        int nRet = 0;

        Hashtable<String, String> hashData = new Hashtable<>();
        ResponseParser responseParser = new ResponseParser();

        hashData = responseParser.parse(responseJson);

        // Hashtable.get returns null for a missing key, so a response without StatusCode,
        // ProtocolVersion or MessageCode throws NullPointerException here instead of returning a
        // code.
        if (!(hashData.get("StatusCode").equals("0"))) {
            return KeyExchangeError.NO_SUCCESS_STATUS.getCode();
        }

        if (!(hashData.get("ProtocolVersion").equals("2_0"))) {
            return KeyExchangeError.WRONG_PROTOCOL_VERSION.getCode();
        }
        if (!(hashData.get("MessageCode").equals("ServerHello"))) {
            return KeyExchangeError.WRONG_MESSAGE_CODE.getCode();
        }

        // A Hashtable cannot hold null values, so any key that is absent leaves its field null.
        this.sessionId = hashData.get("SessionID");
        this.exchangeKeyN = hashData.get("ExchangeKey.N");
        this.exchangeKeyE = hashData.get("ExchangeKey.E");
        this.serverNonce = hashData.get("ServerNonce");

        // SessionID is not part of this check, so a response without it still returns 0 and
        // getSessionId returns null.
        if (exchangeKeyN == null || exchangeKeyE == null || serverNonce == null) {
            return KeyExchangeError.NOT_EXIST_CONTENTS.getCode(); // means error.
        }

        return nRet;
    }

    /**
     * getString throws JSONException for a missing key. The exception is printed and control falls
     * through to the null check. For example, JSON without StatusCode on a new instance returns
     * NOT_EXIST_CONTENTS rather than NO_SUCCESS_STATUS.
     */
    public int decodeJson(String responseJson) {
        SdkLogger.logInfo("ServerHello decode input = " + responseJson);
        int nRet = 0;

        JSONObject jsonRoot;

        try {
            jsonRoot = new JSONObject(responseJson);

            if (!jsonRoot.getString("StatusCode").equals("0"))
                return KeyExchangeError.NO_SUCCESS_STATUS.getCode();
            if (!jsonRoot.getString("ProtocolVersion").equals("2_0"))
                return KeyExchangeError.WRONG_PROTOCOL_VERSION.getCode();
            if (!jsonRoot.getString("MessageCode").equals("ServerHello"))
                return KeyExchangeError.WRONG_MESSAGE_CODE.getCode();

            // Fields are assigned one at a time, so if a later key is missing, the earlier fields
            // keep their new values. On a reused instance, the fields not reached keep values from
            // a previous call, and the null check can then pass.
            this.sessionId = jsonRoot.getString("SessionID");
            SdkLogger.logInfo("ServerHello decode sessionId = " + sessionId);
            this.exchangeKeyN = jsonRoot.getString("ExchangeKey.N");
            SdkLogger.logInfo("ServerHello decode exchangeKeyN = " + exchangeKeyN);
            this.exchangeKeyE = jsonRoot.getString("ExchangeKey.E");
            SdkLogger.logInfo("ServerHello decode exchangeKeyE = " + exchangeKeyE);
            this.serverNonce = jsonRoot.getString("ServerNonce");
            SdkLogger.logInfo("ServerHello decode serverNonce = " + serverNonce);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (exchangeKeyN == null || exchangeKeyE == null || serverNonce == null)
            return KeyExchangeError.NOT_EXIST_CONTENTS.getCode(); // means error.

        return nRet;
    }

    // #endregion public methods
}

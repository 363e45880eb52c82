package com.norsania.mi.ocr;

import com.pririra.service.callquest.CallQuestServiceData;

import java.util.List;

/**
 * A server's answer as read from its JSON body, with the HTTP code and message it came with: for
 * the launcher server the client id, management number, signing key and the services to run.
 */
public class ServerResponse {

    public String serverCode;
    public String serverMessage;

    private String clientID;
    private String mngNumber;
    private String signingKey;
    private List<CallQuestServiceData> serviceData;

    /** Sets the HTTP code and message on the response and returns it. */
    public static <T extends ServerResponse> T with(T response, String code, String message) {
        if (response != null) {
            response.serverCode = code;
            response.serverMessage = message;
        }
        return response;
    }

    public String getClientID() {
        return clientID;
    }

    public String getMngNumber() {
        return mngNumber;
    }

    public String getSigningKey() {
        return signingKey;
    }

    public List<CallQuestServiceData> getServiceData() {
        return serviceData;
    }
}

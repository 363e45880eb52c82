package com.norsania.mi.ocr;

/**
 * The outcome of a PIN login session: the user it authenticated and the session id the server
 * gave.
 */
public class SessionResult {

    private String userID;
    private String sessionID;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** The authenticated user's id, which keys the user; null when no user was set. */
    public String getUserKey() {
        return userID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return sessionID;
    }
}

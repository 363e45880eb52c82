package com.norsania.mi.ocr;

/**
 * The login session under the name the login and order screens use; its members are in
 * {@link NetConstants}.
 */
public class SessionInfo2 extends NetConstants {

    /** Copies the session's user, account and server values into the shared link data. */
    public static void setSessionInfo() {
        LinkData.setSessionInfo();
    }
}

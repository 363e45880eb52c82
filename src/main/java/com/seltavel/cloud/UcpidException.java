/*
 * Checked exception that carries one of the numeric codes 7100 to 7108 defined below, along with a
 * message. Callers read the code with getCode.
 */
package com.seltavel.cloud;

public class UcpidException extends java.lang.Exception {
    public static final int UCPID_SIGNED_EMPTY = 7100;

    public static final int UCPID_VERIFY_FAIL = 7101;
    public static final int UCPID_NOT_MATCH_NAME = 7102;
    public static final int UCPID_NOT_MATCH_BIRTHDAY = 7103;
    public static final int UCPID_SIGNSERVER_VERIFY_ERROR = 7104;
    public static final int UCPID_SIGNSERVER_VERIFY_EXCEPTION = 7105;

    public static final int UCPID_SIGNSERVER_NO_NAME = 7106;
    public static final int UCPID_SIGNSERVER_NO_BIRTHDAY = 7107;
    public static final int UCPID_NAME_ENCODE_ERROR = 7108;

    /**
     * Fixed at construction; the constructor does not check it against the constants.
     */
    public final int code;

    public UcpidException(int code, String message) {
        super(message);

        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

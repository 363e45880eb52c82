/*
 * Defines result codes as public string constants, each decoded once when the class initialises,
 * plus one predicate that tests a code against a fixed set of accepted values. The constants are
 * grouped by prefix: request parameter errors, lookup and registration failures on the serving
 * side, SDK re-registration and acknowledgement signals, payload and transport failures, and local
 * device or state conditions. Because the codes are Strings, they must be compared with equals, as
 * the predicate does, not with ==.
 */
package com.pririra.launcher.data;

import app.bridge.StringDecoder;

public class LauncherErrorCode
{
    /**
     * Request parameter codes: a required parameter is either not found or present but invalid.
     */
    public static final String ERROR_PARAM_NOT_FOUND_RX_MDN                = StringDecoder.decode("");
    public static final String ERROR_PARAM_INVALID_RX_MDN                   = StringDecoder.decode("");
    public static final String ERROR_PARAM_NOT_FOUND_SERVICE_NUM            = StringDecoder.decode("");
    public static final String ERROR_PARAM_INVALID_SERVICE_NUM              = StringDecoder.decode("");
    public static final String ERROR_PARAM_NOT_FOUND_MENT_CODE              = StringDecoder.decode("");
    public static final String ERROR_PARAM_INVALID_MENT_CODE                = StringDecoder.decode("");
    public static final String ERROR_PARAM_INVALID_PLATFORM_TYPE            = StringDecoder.decode("");
    public static final String ERROR_PARAM_INVALID_COMMAND_TYPE             = StringDecoder.decode("");
    public static final String ERROR_PARAM_INVALID_INVOKE_METHID            = StringDecoder.decode("");
    public static final String ERROR_PARAM_INVALID_PNS_TOKEN                = StringDecoder.decode("");

    /**
     * Codes for failures to find or provide a client, service node, message code, download
     * history, device, user or launcher, and for failed user registration or update.
     */
    public static final String ERROR_NOT_FOUND_CLIENT_ID                    = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_SERVICE_NODE                 = StringDecoder.decode("");
    public static final String ERROR_NOT_PROVIDE_SERVICE_NODE               = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_MENT_CODE                    = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_MENT_CODE_FOR_WAP            = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_MENT_CODE_FOR_APP            = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_MENT_CODE_FOR_VTS            = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_DOWNLOAD_HISTORY             = StringDecoder.decode("");
    public static final String ERROR_NOT_PROVIDE_DEVICE                     = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_USER                         = StringDecoder.decode("");
    public static final String ERROR_NOT_REGISTRATION_NEW_USER              = StringDecoder.decode("");
    public static final String ERROR_NOT_REGISTRATION_UPDATE_USER           = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_LAUNCHER                     = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_SERVICE                      = StringDecoder.decode("");
    public static final String ERROR_NOT_PROVIDE_SERVICE                    = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_USER_LAUNCHER                = StringDecoder.decode("");
    public static final String ERROR_INVALID_LAUNCHER                       = StringDecoder.decode("");
    public static final String ERROR_INVALID_USER_INFO                      = StringDecoder.decode("");

    /**
     * SDK-level codes, named after GCM, for re-registration being needed or ignored, and for an
     * ignored acknowledgement.
     */
    public static final String SDK_ERROR_NEED_GCM_REREGISTRATION            = StringDecoder.decode("");
    public static final String SDK_ERROR_IGNORE_GCM_REREGISTRATION          = StringDecoder.decode("");
    public static final String SDK_ERROR_IGNORE_ACKNOWLEDGE                 = StringDecoder.decode("");

    /**
     * Payload, service, command, network, parameter and connection failures, per-step failures
     * (registration, ack, delete, validity check), and missing app, config or sender ID.
     */
    public static final String ERROR_NOT_FOUND_PAYLOAD_VERSION              = StringDecoder.decode("");
    public static final String ERROR_INVALID_PAYLOAD_VERSION                = StringDecoder.decode("");
    public static final String ERROR_INVALID_PAYLOAD_DATA                   = StringDecoder.decode("");
    public static final String ERROR_INVALID_PAYLOAD_DEST                   = StringDecoder.decode("");
    public static final String ERROR_INVALID_SERVICE                        = StringDecoder.decode("");
    public static final String ERROR_BAD_COMMAND                            = StringDecoder.decode("");
    public static final String ERROR_INVALID_SERVICE_TARGET                 = StringDecoder.decode("");
    public static final String ERROR_SERVICE_FAIL                           = StringDecoder.decode("");
    public static final String ERROR_NETWORK                                = StringDecoder.decode("");
    public static final String ERROR_BAD_PARAM                              = StringDecoder.decode("");
    public static final String ERROR_USER_FULL                              = StringDecoder.decode("");
    public static final String ERROR_CONNECTION_FAIL                        = StringDecoder.decode("");
    public static final String ERROR_REGISTRATION_ONLY                      = StringDecoder.decode("");
    public static final String ERROR_ACK_FAIL                               = StringDecoder.decode("");
    public static final String ERROR_DELETE_FAIL                            = StringDecoder.decode("");
    public static final String ERROR_VALID_CHECK_FAIL                       = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_APP                          = StringDecoder.decode("");
    public static final String ERROR_INVALID_DEVICE_INFO                    = StringDecoder.decode("");
    public static final String ERROR_NOT_FOUND_CONFIG                       = StringDecoder.decode("");
    public static final String ERROR_GOOGLE_REGISTRATION_ERROR              = StringDecoder.decode("");
    public static final String ERROR_NO_EXIST_SENDER_ID                     = StringDecoder.decode("");

    /**
     * Local conditions: unknown error, rooted device, missing agreement data, invalid signing key,
     * cancelled or failed network connection, unusable manufacturer, and the no-error code.
     */
    public static final String ERROR_UNKNOWN                                = StringDecoder.decode("");
    public static final String ERROR_ROOTING_DEVICE                         = StringDecoder.decode("");
    public static final String ERROR_NOT_EXIST_AGREEMENT_DATA               = StringDecoder.decode("");
    public static final String ERROR_INVALID_SIGNING_KEY                    = StringDecoder.decode("");
    public static final String ERROR_NETWORK_CONNECTION_CANCEL              = StringDecoder.decode("");
    public static final String ERROR_NETWORK_CONNECTION_FAIL                = StringDecoder.decode("");
    public static final String ERROR_UNUSABLE_MANUFACTURER                  = StringDecoder.decode("");
    public static final String ERROR_NONE                                   = StringDecoder.decode("");

    /**
     * Checks errorCode against ten decoded values in order and returns true at the first match.
     * Each value is decoded on every call. equals is called on the decoded value, not on the
     * argument, so a null errorCode is compared rather than dereferenced and fails every check.
     */
    public static boolean successServiceRegistration(String errorCode)
    {
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;
        if (StringDecoder.decode("").equals(errorCode))
            return true;

        // Reached only when none of the ten accepted values matched, including for null or empty
        // input.
        return false;
    }
}

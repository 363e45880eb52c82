/*
 * Holds launcher constants as static final fields of one class, with no methods and no mutable
 * state. Every String field gets its value by calling StringDecoder.decode when the class
 * initializes, while the int, long and Byte fields are literal numbers. The fields form groups by
 * name prefix, such as JSON_KEY_, SDK_, CALLQUEST_REQUEST_COMMAND_ and
 * CALLQUEST_SERVICE_CALL_STATE_. Nothing in the class ties one field's value to another's, so any
 * pairing between groups is kept by the code that reads them.
 */
package com.pririra.launcher;

import app.bridge.StringDecoder;

/**
 * Static initializers run top to bottom in source order, so all the decode calls below run one
 * after another the first time the class is initialized. If any of them throws, initialization
 * fails with ExceptionInInitializerError, and every later access to a non-constant field of the
 * class fails with NoClassDefFoundError.
 */
public final class LauncherConstants {

    /**
     * launcher tag of log
     */
    public final static String LOG_TAG = StringDecoder.decode("");

    /**
     * launcher library version
     */
    public final static String LAUNCHER_LIB_VERSION = StringDecoder.decode("");

    /**
     * A String set from a method call is not a compile-time constant, so javac does not copy it
     * into callers. Each reader loads the field at run time, and a change to the decode argument
     * here takes effect without recompiling the classes that use it.
     */
    public final static String LAUNCHER_VER = StringDecoder.decode("");

    public final static String INVOKE_PNS = StringDecoder.decode("");

    /**
     * The three payload version fields are decoded independently, and no code here checks or keeps
     * any relation between them.
     */
    public final static String CURRENT_PAYLOAD_VER = StringDecoder.decode("");
    public final static String CURRENT_GCM_PAYLOAD_VER = StringDecoder.decode("");
    public final static String CURRENT_FCM_PAYLOAD_VER = StringDecoder.decode("");

    /**
     * No Support Screen Secure Launcher Version
     */
    public final static String NO_SUPPORT_SCREEN_SECURE_LAUNCHER_VER = StringDecoder.decode("");

    /**
     * Unlike the String fields, these ints are compile-time constants, so javac copies their
     * values into every class that uses them. After changing a number here, recompile all users,
     * or they keep the old value. The three values 0, 1 and 2 are distinct and consecutive, so
     * they work as switch labels or as indexes into a three-element array.
     */
    public final static int AGREE40_STATE_CHECKBOX_GONE = 0;
    public final static int AGREE40_STATE_CHECKBOX_VISIBLE_FALSE = 1;
    public final static int AGREE40_STATE_CHECKBOX_VISIBLE_TRUE = 2;

    /**
     * Each JSON_KEY_ field holds the result of its own decode call. Nothing here makes the results
     * distinct, so a lookup that tells two keys apart depends on their decoded values differing.
     */
    public final static String JSON_KEY_RESULT_CODE = StringDecoder.decode("");
    public final static String JSON_KEY_SIGNING_KEY = StringDecoder.decode("");
    public final static String JSON_KEY_TRACE_ID = StringDecoder.decode("");
    public final static String JSON_KEY_PREV_TRACE_ID = StringDecoder.decode("");
    public final static String JSON_KEY_MENT_CODE = StringDecoder.decode("");
    public final static String JSON_KEY_CUSTOMER_NAME = StringDecoder.decode("");
    public final static String JSON_KEY_PUSH_TIME = StringDecoder.decode("");
    public final static String JSON_KEY_URL_SEQ_NO = StringDecoder.decode("");
    public final static String JSON_KEY_CALLEE_MDN = StringDecoder.decode("");
    public final static String JSON_KEY_MNG_NUMBER = StringDecoder.decode("");
    public final static String JSON_KEY_PAYLOAD_VERSION = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_AGREEMENT = StringDecoder.decode("");
    public final static String JSON_KEY_POPUP_TITLE = StringDecoder.decode("");
    public final static String JSON_KEY_POPUP_MESSAGE = StringDecoder.decode("");

    /**
     * These two keys are declared apart from the ones above, but they are initialized the same
     * way: one decode call each, in source order.
     */
    public final static String JSON_KEY_FEEDBACK_CODE = StringDecoder.decode("");
    public final static String JSON_KEY_PNS_TOKEN = StringDecoder.decode("");

    /**
     * The keys from here to JSON_KEY_INVOKE_METHOD are independent fields. Reordering them changes
     * only the order of the decode calls during class initialization, not their values.
     */
    public final static String JSON_KEY_LAUNCHER_ID = StringDecoder.decode("");
    public final static String JSON_KEY_CLIENT_ID = StringDecoder.decode("");
    public final static String JSON_KEY_CALLED_MDN = StringDecoder.decode("");
    public final static String JSON_KEY_REQUEST_CMD = StringDecoder.decode("");
    public final static String JSON_KEY_PALTFORM_TYPE = StringDecoder.decode("");
    public final static String JSON_KEY_MODEL_NAME = StringDecoder.decode("");
    public final static String JSON_KEY_PLATFORM_VERSION = StringDecoder.decode("");
    public final static String JSON_KEY_LAUNCHER_VERSION = StringDecoder.decode("");
    public final static String JSON_KEY_OPERATOR_CODE = StringDecoder.decode("");
    public final static String JSON_KEY_INVOKE_METHOD = StringDecoder.decode("");

    public final static String JSON_KEY_FEEDBACK_DATA = StringDecoder.decode("");

    /**
     * Declared long, so callers get a long with no widening step. As a constant expression it is
     * inlined at compile time like the ints above, so changing 300 requires recompiling every
     * class that reads it.
     */
    public final static long SDK_VIBRATE_TIME = 300;

    public final static String JSON_KEY_SERVICE_RESPONSE_TIME = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_EXPIRATION_TIME = StringDecoder.decode("");
    public final static String JSON_KEY_SYSTEM_ALERT_WINDOW_PERMISSION = StringDecoder.decode("");

    public final static String JSON_KEY_SERVICE_USE_NOTIFICATION = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_NOTIFICATION_MESSAGE = StringDecoder.decode("");

    public final static String JSON_KEY_BOUND_TYPE = StringDecoder.decode("");
    public final static String JSON_KEY_POPUP_CONFIG = StringDecoder.decode("");
    public final static String JSON_KEY_ETC_ORDER = StringDecoder.decode("");
    public final static String JSON_KEY_POPUP_DISP_TYPE = StringDecoder.decode("");

    public final static String JSON_KEY_POPUP_TITLE_ATTRIBUTE = StringDecoder.decode("");
    public final static String JSON_KEY_POPUP_MESSAGE_ATTRIBUTE = StringDecoder.decode("");

    public final static String JSON_KEY_POPUP_FONT_TYPE = StringDecoder.decode("");
    public final static String JSON_KEY_POPUP_FONT_COLOR = StringDecoder.decode("");
    public final static String JSON_KEY_POPUP_FONT_SIZE = StringDecoder.decode("");

    /**
     * The JSON_KEY_SERVICE_INFO_ fields below follow JSON_KEY_SERVICE_INFORMATIONS and
     * JSON_KEY_SERVICE_CLASS in the source, but this class declares no nesting between them. Any
     * such structure lives only in the code that reads the keys.
     */
    public final static String JSON_KEY_SERVICE_INFORMATIONS = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_CLASS = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_TEXT = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_EXEC_PRIORITY = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_SERVICE_TYPE = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_CHECK_CALL_STATE = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_CHECK_CALLER = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_CHECK_TIME = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_WAIT_TIME = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_RUN_TIME = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_WEB_URL = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_APP_ID = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_APP_MAIN_ACTIVITY = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_APP_PARAM = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_APP_DOWNLOAD = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_CALLER_ID = StringDecoder.decode("");
    public final static String JSON_KEY_SERVICE_INFO_WEB_VIEWER = StringDecoder.decode("");

    /* User Notification Info */
    public final static String JSON_KEY_USER_NOTI_INFO = StringDecoder.decode("");
    /**
     * The JSON_KEY_USER_NOTI_ keys are five separate fields that JSON_KEY_USER_NOTI_INFO precedes
     * only by position.
     */
    public final static String JSON_KEY_USER_NOTI_TITLE = StringDecoder.decode("");
    public final static String JSON_KEY_USER_NOTI_MSG = StringDecoder.decode("");
    public final static String JSON_KEY_USER_NOTI_TYPE = StringDecoder.decode("");
    public final static String JSON_KEY_USER_NOTI_EXPIRE = StringDecoder.decode("");
    public final static String JSON_KEY_USER_NOTI_ONCLICK = StringDecoder.decode("");

    /**
     * The protocol and server fields are stored as separate values. Nothing in this class joins
     * them, so any address made from them is assembled by whoever reads them.
     */
    public final static String SDK_PROTOCOL_HTTP = StringDecoder.decode("");
    public final static String SDK_PROTOCOL_HTTPS = StringDecoder.decode("");

    public final static String SDK_PRODUCTION_SERVER = StringDecoder.decode("");
    public final static String SDK_DEVELOPMENT_SERVER = StringDecoder.decode("");
    public final static String FCC_GLOBAL_DEVELOPMENT_SERVER = StringDecoder.decode("");

    public final static String SDK_PRODUCTION_WORK_MANAGER_SERVER = StringDecoder.decode("");
    public final static String SDK_DEVELOPMENT_WORK_MANAGER_SERVER = StringDecoder.decode("");

    /**
     * Each SDK_..._URL field is decoded by itself, and none refers to the server fields above.
     */
    public final static String SDK_REGISTRATION_URL = StringDecoder.decode("");

    public final static String SDK_ACK_URL = StringDecoder.decode("");
    public final static String SDK_DELETE_URL = StringDecoder.decode("");
    public final static String SDK_GLOBAL_REGISTRATION_URL = StringDecoder.decode("");
    public final static String SDK_FEEDBACK_URL = StringDecoder.decode("");
    public final static String SDK_SERVICE_AGREE_URL = StringDecoder.decode("");
    public final static String SDK_PAY_KEY_URL = StringDecoder.decode("");
    public final static String SDK_PAY_BASE_URL = StringDecoder.decode("");

    public final static String SDK_GCM_SENDER_ID = StringDecoder.decode("");
    public final static String SDK_VALID_CHECK_DEST = StringDecoder.decode("");
    public final static String SDK_CONFIG_UPDATE_DEST = StringDecoder.decode("");

    /**
     * One field here is named as a preference name and three as keys. Their values come from four
     * separate decode calls.
     */
    public final static String SDK_TEMP_PREFERENCE_NAME = StringDecoder.decode("");
    public final static String SDK_TEMP_KEY_DOWNLOAD_CONFIG_DATE = StringDecoder.decode("");
    public final static String SDK_TEMP_KEY_DOWNLOAD_CONFIG_HOUR = StringDecoder.decode("");
    public final static String SDK_TEMP_KEY_AS_CONNECT_DATE = StringDecoder.decode("");

    /**
     * There are four agreement-state values. This class does not make them unique, so telling one
     * state from another by equality relies on the decoded values differing.
     */
    public final static String SDK_SERVICE_AGREE_STATE_AGREE = StringDecoder.decode("");
    public final static String SDK_SERVICE_AGREE_STATE_REJECT = StringDecoder.decode("");
    public final static String SDK_SERVICE_AGREE_STATE_WITHDRAW = StringDecoder.decode("");
    public final static String SDK_SERVICE_AGREE_STATE_NONE = StringDecoder.decode("");

    public final static String SDK_SERVICE_CONFIG_FILE = StringDecoder.decode("");

    public final static String CALLQUEST_ENCRYPTE_TYPE = StringDecoder.decode("");

    /**
     * One field per request command, each decoded separately. Adding a command means adding one
     * more field with its own decode call, which runs in declaration order with the rest.
     */
    public final static String CALLQUEST_REQUEST_COMMAND_REGISTRATION = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_ACK = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_SERVICE_INFORMATION = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_DELETE = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_VALID = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_FEEDBACK = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_NFCFEEDBACK = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_PAYLOAD = StringDecoder.decode("");
    public final static String CALLQUEST_REQUEST_COMMAND_SVCAGREE = StringDecoder.decode("");

    public final static String CALLQUEST_REQUEST_COMMAND_CONFIG = StringDecoder.decode("");

    /**
     * Twenty-nine numbered JSON_KEY_MAPPING_ fields, from 1 to 29 with no gaps, each set by its
     * own decode call.
     */
    public final static String JSON_KEY_MAPPING_1 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_2 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_3 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_4 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_5 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_6 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_7 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_8 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_9 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_10 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_11 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_12 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_13 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_14 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_15 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_16 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_17 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_18 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_19 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_20 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_21 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_22 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_23 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_24 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_25 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_26 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_27 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_28 = StringDecoder.decode("");
    public final static String JSON_KEY_MAPPING_29 = StringDecoder.decode("");

    /**
     * Eight numbered JSON_KEY_SMAPPING_ fields, from 1 to 8, separate from the MAPPING series
     * above.
     */
    public final static String JSON_KEY_SMAPPING_1 = StringDecoder.decode("");
    public final static String JSON_KEY_SMAPPING_2 = StringDecoder.decode("");
    public final static String JSON_KEY_SMAPPING_3 = StringDecoder.decode("");
    public final static String JSON_KEY_SMAPPING_4 = StringDecoder.decode("");
    public final static String JSON_KEY_SMAPPING_5 = StringDecoder.decode("");
    public final static String JSON_KEY_SMAPPING_6 = StringDecoder.decode("");
    public final static String JSON_KEY_SMAPPING_7 = StringDecoder.decode("");
    public final static String JSON_KEY_SMAPPING_8 = StringDecoder.decode("");

    public final static String JSON_KEY_SERVICE_REFUSAL_INFO = StringDecoder.decode("");

    /**
     * The AGREE and AGREE40 keys and the version code are plain decoded Strings. Nothing here
     * links them to the int AGREE40_STATE_ values declared earlier.
     */
    public final static String JSON_KEY_AGREE_VERSION = StringDecoder.decode("");
    public final static String JSON_KEY_AGREE40_TYPE = StringDecoder.decode("");
    public final static String JSON_KEY_AGREE40_CHECK_TYPE = StringDecoder.decode("");
    public final static String JSON_KEY_AGREE40_CHECK_TIME = StringDecoder.decode("");
    public final static String AGREE_40_VERSION_CODE = StringDecoder.decode("");
    /**
     * These six fields come in three pairs by name: WEB_VIEW_TYPE, SERVICE_TYPE and SERVICE_CLASS.
     * Each pair has two separately decoded values.
     */
    public final static String CALLQUEST_SERVICE_WEB_VIEW_TYPE_BROWSER = StringDecoder.decode("");
    public final static String CALLQUEST_SERVICE_WEB_VIEW_TYPE_WEBVIEW = StringDecoder.decode("");
    public final static String CALLQUEST_SERVICE_TYPE_APPLICATION = StringDecoder.decode("");
    public final static String CALLQUEST_SERVICE_TYPE_WEB = StringDecoder.decode("");
    public final static String CALLQUEST_SERVICE_CLASS_VDL = StringDecoder.decode("");
    public final static String CALLQUEST_SERVICE_CLASS_AGENT_PUSH = StringDecoder.decode("");

    /**
     * These are boxed Byte fields, not primitives, so they are not constant variables: javac does
     * not inline them, and they are set when the class initializes. NONE is 0, and each other
     * value has exactly one bit set, so any OR of them stays unambiguous. For example, CALLING |
     * RINGING gives 0x02 | 0x04 = 0x06, and testing (0x06 & 0x04) != 0 finds RINGING. The |
     * operator unboxes to int, so storing the result back in a Byte needs a cast to byte.
     */
    public final static Byte CALLQUEST_SERVICE_CALL_STATE_NONE = 0x00;
    public final static Byte CALLQUEST_SERVICE_CALL_STATE_IDLE = 0x01;
    public final static Byte CALLQUEST_SERVICE_CALL_STATE_CALLING = 0x02;
    public final static Byte CALLQUEST_SERVICE_CALL_STATE_RINGING = 0x04;
    public final static Byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING = 0x08;
    public final static Byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING = 0x10;
    /**
     * The highest bit used is 0x20. One more flag at 0x40 still fits in a byte, but 0x80 exceeds
     * Byte.MAX_VALUE of 127 and, when cast, becomes -128.
     */
    public final static Byte CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL = 0x20;
}

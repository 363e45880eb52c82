/*
 * Static logging front end over Android's Log. Each leveled helper passes its message to the one
 * shared instance's log method. That method drops the message when its level is below the shared
 * minimum level, and it writes only warnings and errors. The debug, info, verbose and warning
 * helpers run only when the debug flag is on, and that flag starts as false. The error helpers
 * always run.
 */
package com.lorvadex.secure.util;

import android.util.Log;

public class ATLog {
    /**
     * Tag used when an exception is logged without an explicit tag.
     */
    protected static String COMMON_TAG = "ATLog";

    private static final String LOG_LEVEL_0 = "V";
    private static final String LOG_LEVEL_1 = "D";
    private static final String LOG_LEVEL_2 = "I";
    private static final String LOG_LEVEL_3 = "W";
    private static final String LOG_LEVEL_4 = "E";
    private static final String LOG_LEVEL_5 = "A";

    private static final String[] LOG_LEVEL_ARRAY = {
            ATLog.LOG_LEVEL_0,
            ATLog.LOG_LEVEL_1,
            ATLog.LOG_LEVEL_2,
            ATLog.LOG_LEVEL_3,
            ATLog.LOG_LEVEL_4,
            ATLog.LOG_LEVEL_5
    };

    public static final int LOG_LEVEL_V = 0;
    /**
     * Shared minimum level for all instances: log writes only messages at or above it. It starts
     * at LOG_LEVEL_V, so at first no message is filtered out by level.
     */
    private static int DEFAULT_LOG_LEVEL = ATLog.LOG_LEVEL_V;

    public static final int LOG_LEVEL_D = 1;
    public static final int LOG_LEVEL_I = 2;
    public static final int LOG_LEVEL_W = 3;
    public static final int LOG_LEVEL_E = 4;
    public static final int LOG_LEVEL_A = 5;
    /**
     * Higher than every level the helpers pass, so making it the minimum causes log to drop all of
     * them.
     */
    public static final int LOG_LEVEL_N = 6;

    /**
     * Built during class initialisation after the line above, so its constructor sets the minimum
     * level to the same value again.
     */
    protected static final ATLog DEFAULT_LOG = new ATLog(ATLog.DEFAULT_LOG_LEVEL);
    public static final boolean ENABLE_LOGGING = false;
    /**
     * Instance through which every static helper logs; it stays the default until CreateLog
     * replaces it.
     */
    protected static ATLog s_LogInstance = ATLog.DEFAULT_LOG;
    private static boolean DEBUG_LOG = ATLog.ENABLE_LOGGING;

    /**
     * Sets the shared static minimum level rather than a per-instance one, so creating an instance
     * changes filtering for all logging.
     */
    protected ATLog(int log_level) {
        ATLog.DEFAULT_LOG_LEVEL = log_level;
        String.format("%s:Create DebugLevel[%d]", ATLog.class.getName(), ATLog.DEFAULT_LOG_LEVEL);
    }

    /**
     * Replaces the default instance only on the first call. Later calls change neither the
     * instance nor the level, so use UpdateLog to change the level afterwards.
     */
    public static void CreateLog(int log_level) {
        if(ATLog.s_LogInstance == ATLog.DEFAULT_LOG) {
            ATLog.s_LogInstance = new ATLog(log_level);
        }
    }

    public static boolean Debug() {
        return ATLog.DEBUG_LOG;
    }

    /**
     * Returns the current thread's frames as text, one per line, each ending in a comma and a
     * newline.
     */
    public static final String GetStackTrace(){
        // Skip the first three frames
        java.lang.StackTraceElement[] elementArray = Thread.currentThread().getStackTrace();
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
        for(int i = 3; i < elementArray.length; i++) {
            sb.append(String.format(" at %s.%s(%s:%d), \n", elementArray[i].getClassName(), elementArray[i].getMethodName(), elementArray[i].getFileName(), elementArray[i].getLineNumber()));
        }
        return sb.toString();
    }

    /**
     * Changes the shared minimum level at any time. For example, UpdateLog(LOG_LEVEL_E) makes log
     * drop warnings (4 <= 3 fails) and keep errors (4 <= 4).
     */
    public static void UpdateLog(int serverLogLevel){
        ATLog.DEFAULT_LOG_LEVEL = serverLogLevel;
        String.format("%s:Update DebugLevel[%d]", ATLog.s_LogInstance.getClass().getName(), ATLog.DEFAULT_LOG_LEVEL);
    }

    public static final void d(String tag, String message) {
        if(ATLog.Debug()){
            ATLog.msg(ATLog.LOG_LEVEL_D, tag, message);
        }
    }

    /**
     * The format runs only after the debug check, so the arguments are not formatted while
     * debugging is off.
     */
    public static final void d_f(String tag, String message, Object... args) {
        if(ATLog.Debug()){
            ATLog.msg_f(ATLog.LOG_LEVEL_D, tag, message, args);
        }
    }

    public static final void e(Exception e)
    {
        ATLog.e(COMMON_TAG, e);
    }

    /**
     * Unlike the other formatted helpers, this one is not gated by the debug flag.
     */
    public static final void e_f(String tag, String message, Object... args) {
        ATLog.msg_f(ATLog.LOG_LEVEL_E, tag, message, args);
    }

    public static final void i(String tag, String message) {
        if(ATLog.Debug()){
            ATLog.msg(ATLog.LOG_LEVEL_I, tag, message);
        }
    }

    public static final void i_f(String tag, String message, Object... args) {
        if(ATLog.Debug()){
            ATLog.msg_f(ATLog.LOG_LEVEL_I, tag, message, args);
        }
    }

    public static void msg(int log_level, String tag, String message) {

        ATLog.s_LogInstance.log(log_level, tag, message);


    }

    /**
     * String.format throws when the message needs more arguments than given, before anything
     * reaches log.
     */
    public static final void msg_f(int log_level, String tag, String message, Object... args) {
        ATLog.msg(log_level, tag, String.format(message, args));
    }

    public static final void v(String tag, String message) {
        if(ATLog.Debug()){
            ATLog.msg(ATLog.LOG_LEVEL_V, tag, message);
        }
    }

    public static final void v_f(String tag, String message, Object... args) {
        if(ATLog.Debug()){
            ATLog.msg_f(ATLog.LOG_LEVEL_V, tag, message, args);
        }
    }

    public static final void w(String tag, String message) {
        if(ATLog.Debug()){
            ATLog.msg(ATLog.LOG_LEVEL_W, tag, message);
        }
    }

    public static final void w_f(String tag, String message, Object... args) {
        if(ATLog.Debug()){
            ATLog.msg_f(ATLog.LOG_LEVEL_W, tag, message, args);
        }
    }

    /**
     * A null message is dropped and a null tag becomes empty. Only the W and E levels reach
     * Android's Log; other levels pass the filter but are not written.
     */
    public final void log(int log_level, String tag, String message) {
        if (ATLog.DEFAULT_LOG_LEVEL <= log_level && message != null) {
            tag = (tag == null ? "" : tag) ;
            if (log_level == ATLog.LOG_LEVEL_W) {
                Log.w(tag, message);
            } else if (log_level == ATLog.LOG_LEVEL_E) {
                Log.e(tag, message);
            }
        }
    }

    /**
     * Returns an empty string for null. Otherwise it returns the message (StringBuffer appends the
     * text "null" when there is none), then one line per frame.
     */
    public static final String GetStackTrace(java.lang.Exception e){
        if(e == null) {
            return "";
        }
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
        sb.append(e.getMessage());
        for(java.lang.StackTraceElement se : e.getStackTrace()) {
            sb.append(String.format(" at %s.%s(%s:%d), \n", se.getClassName(), se.getMethodName(), se.getFileName(), se.getLineNumber()));
        }
        return sb.toString();
    }

    /**
     * Logs the class name and message as one error line only when the message is non-empty. Each
     * stack frame then becomes its own error line. A null exception logs nothing.
     */
    public static final void e(String tag, java.lang.Exception e) {
        if(e != null) {
            if(e.getMessage() != null && !e.getMessage().isEmpty()){
                ATLog.e(tag, e.getClass().getName() + ": " + e.getMessage());
            }
            for(java.lang.StackTraceElement se : e.getStackTrace()) {
                ATLog.e_f(tag, "at %s.%s(%s:%d)", se.getClassName(), se.getMethodName(), se.getFileName(), se.getLineNumber());
            }
        }
    }

    /**
     * Reaches log directly, bypassing the debug flag.
     */
    public static final void e(String tag, String message) {
        ATLog.msg(ATLog.LOG_LEVEL_E, tag, message);
    }
}

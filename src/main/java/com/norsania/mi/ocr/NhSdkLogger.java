package com.norsania.mi.ocr;

import android.util.Log;

/**
 * Static logging helpers that prefix each message with the calling class and method.
 */
public class NhSdkLogger {


    /**
     * Logging SDK Information (Log level : INFO)
     * @param strLog : Loggin String
     */
    public static void logInfo(String strLog)
    {
        int iIndex = 1;
        // Frame 1 is the caller of this method, because frame 0 is logInfo itself; calling through
        // another wrapper would tag the wrong method.
        StackTraceElement stackLog = new Throwable().getStackTrace()[iIndex];
        // The message is built but never passed to Log, so nothing is written at INFO level.
        new StringBuilder().append("[")
                .append(stackLog.getClassName())
                .append(" : ").append(stackLog.getMethodName()).append("] ").append(strLog);
    }


    /**
     * Logging SDK Error (Log level: ERROR)
     *
     * @param strLog : Loggin String
     */
    public static void logError(String strLog)
    {
        int iIndex = 1;
        StackTraceElement stackLog = new Throwable().getStackTrace()[iIndex];
        // Only logError and logWarning actually write to Log, both under the tag "NH_SDK".
        Log.e("NH_SDK", new StringBuilder().append("[")
                .append(stackLog.getClassName())
                .append(" : ").append(stackLog.getMethodName()).append("] ").append(strLog).toString());
    }


    /**
     * Logging SDK Information (Log level: DEBUG)
     *
     * @param strLog : Loggin String
     */
    public static void logDebug(String strLog)
    {
        int iIndex = 1;
        StackTraceElement stackLog = new Throwable().getStackTrace()[iIndex];
        // The message is built but not written, like logInfo.
        new StringBuilder().append("[")
                .append(stackLog.getClassName())
                .append(" : ").append(stackLog.getMethodName()).append("] ").append(strLog);
    }


    /**
     * Logging SDK Information (Log level: VERBOSE)
     *
     * @param strLog : Loggin String
     */
    public static void logVerbose(String strLog)
    {
        int iIndex = 1;
        StackTraceElement stackLog = new Throwable().getStackTrace()[iIndex];
        // The message is built but not written, like logInfo.
        new StringBuilder().append("[")
                .append(stackLog.getClassName())
                .append(" : ").append(stackLog.getMethodName()).append("] ").append(strLog);
    }

    /**
     * Logging SDK Information (Log level: WARNING)
     *
     * @param strLog : Loggin String
     */
    public static void logWarning(String strLog)
    {
        int iIndex = 1;
        StackTraceElement stackLog = new Throwable().getStackTrace()[iIndex];
        Log.w("NH_SDK", new StringBuilder().append("[")
                .append(stackLog.getClassName())
                .append(" : ").append(stackLog.getMethodName()).append("] ").append(strLog).toString());
    }

}

package com.norsania.mi.ocr;

/**
 * Static logging entry point that forwards every call to a replaceable sink.
 */
public class LogFacade {
    /**
     * The sink field is neither volatile nor synchronized, so a replacement may not be seen at
     * once by other threads.
     */
    private static LogSink delegate = new LottieLogger();

    public static void debug(String str) {
        delegate.debug(str);
    }

    public static void error(String str, Throwable th) {
        delegate.error(str, th);
    }

    /**
     * Passing null makes every later logging call throw NullPointerException.
     */
    public static void setInstance(LogSink sink) {
        delegate = sink;
    }

    public static void warning(String str) {
        delegate.warning(str);
    }

    public static void debug(String str, Throwable th) {
        delegate.debug(str, th);
    }

    public static void warning(String str, Throwable th) {
        delegate.warning(str, th);
    }
}

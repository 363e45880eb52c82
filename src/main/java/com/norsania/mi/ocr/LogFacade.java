/*
 * Static logging front that forwards each debug, warning and error call to one replaceable
 * LottieLogger, which starts as a new LottieLogger.
 */
package com.norsania.mi.ocr;

public class LogFacade {
    private static com.airbnb.lottie.LottieLogger delegate = new LottieLogger();

    public static void debug(String message) {
        delegate.debug(message);
    }

    public static void error(String message, Throwable throwable) {
        delegate.error(message, throwable);
    }

    /**
     * Replaces the sink for every later call on this class, because each method reads the shared
     * static field at call time.
     */
    public static void setInstance(com.airbnb.lottie.LottieLogger sink) {
        delegate = sink;
    }

    public static void warning(String message) {
        delegate.warning(message);
    }

    public static void debug(String message, Throwable throwable) {
        delegate.debug(message, throwable);
    }

    public static void warning(String message, Throwable throwable) {
        delegate.warning(message, throwable);
    }
}

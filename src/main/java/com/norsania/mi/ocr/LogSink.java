package com.norsania.mi.ocr;

/**
 * Receives the animation library's log calls; LogFacade forwards to one.
 */
public interface LogSink {

    void debug(String message);

    void debug(String message, Throwable exception);

    void warning(String message);

    void warning(String message, Throwable exception);

    void error(String message, Throwable exception);
}

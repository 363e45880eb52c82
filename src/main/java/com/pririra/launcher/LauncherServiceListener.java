package com.pririra.launcher;

/**
 * Told by the launcher's views when a service screen has been shown (onService) and when a
 * service test has finished (onTestFinished, with the service's name or result).
 */
public interface LauncherServiceListener {
    void onService();

    void onTestFinished(String result);
}

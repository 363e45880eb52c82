/*
 * Lets a fingerprint scan be skipped while a time window is open. authenticate reports success at
 * once when getRemainingTime is positive, and otherwise passes the callback to the wrapped
 * Authenticator. The window is interval seconds counted from lastExecutedTime, and only execute()
 * moves lastExecutedTime forward.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

class AutoAuthentication implements Executor, Authenticator {

    /**
     * Upper bound for interval, in seconds.
     */
    private static final int MAX_INTERVAL = 24 * 60 * 60; // 1일

    private Authenticator authenticator;

    private Executor executor;

    private int interval;

    /**
     * Epoch milliseconds of the last execute() call; 0 means it has never run.
     */
    private long lastExecutedTime = 0;

    // 전달된 콜백이 실행되기 전에 지문인증이 필요한지 여부를 판단 (현재 인터벌의 남은 시간을 기준으로).
    private boolean isAuthenticated() {
        return getRemainingTime() > 0;
    }

    AutoAuthentication()
    {
        lastExecutedTime = 0;
        interval = 0;
    }

    AutoAuthentication(Authenticator authenticator)
    {
        this.authenticator = authenticator;
        lastExecutedTime = 0;
        interval = 0;
    }


    public void authenticate(FingerprintManager.AuthenticationCallback callback) {
        if (isAuthenticated()) {
            // No system AuthenticationResult exists when the scan is skipped, so null is passed.
            callback.onAuthenticationSucceeded(null);
        } else {
            authenticator.authenticate(callback);
        }
    }

    public FingerprintCertManager.ExecutionResult execute() {
        lastExecutedTime = System.currentTimeMillis();

        return executor.execute();
    }

    long getRemainingTime() {
        long elapsedTime = (System.currentTimeMillis() - lastExecutedTime);
        // Computed in int arithmetic; the clamped maximum of 86400 seconds gives 86,400,000 ms,
        // which fits.
        long intervalForMiliSeconds = interval * 1000;    // 단위변경 초 -> 밀리 세컨드
        long remainingTime = intervalForMiliSeconds - elapsedTime;

        // Example: interval 60 and a run 20 s ago give 60000 - 20000 = 40000 ms. An expired window
        // gives -1, and so does interval 0.
        return 0 < remainingTime ? remainingTime : -1;
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    void setExecutor(Executor executor) {
        this.executor = executor;
    }

    void setInterval(int interval) {
        // Negative values throw; values above MAX_INTERVAL are clamped, so 100000 becomes 86400.
        if (interval < 0) throw new IllegalArgumentException();
        else this.interval = (MAX_INTERVAL < interval) ? MAX_INTERVAL : interval;
    }
}

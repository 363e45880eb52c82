package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Runs on its own thread for KSCertificateManagerExt.issueLocal and hands the captured fields to
 * KSCertificateManagerExt.connectWithCodeFallback, which fills in the code type and asks the
 * delegate for the passcode.
 */
public final class PasscodeRequestTask implements Runnable {
    public final KSCertificateManagerExt certManager;
    public final AtomicReference codeType;
    public final Consumer passcodeCallback;
    public final Runnable cancelCallback;
    public final Consumer failureCallback;

    public PasscodeRequestTask(KSCertificateManagerExt certManager, AtomicReference codeType, Consumer passcodeCallback, Runnable cancelCallback, Consumer failureCallback) {
        this.certManager = certManager;
        this.codeType = codeType;
        this.passcodeCallback = passcodeCallback;
        this.cancelCallback = cancelCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public final void run() {
        KSCertificateManagerExt.connectWithCodeFallback(certManager, codeType, passcodeCallback, cancelCallback, failureCallback);
    }
}

/*
 * Tracks one phone-number proof attempt. The constructor decides the form: Pc with only an auth
 * code, ARS with an authNumber, or Mobile with a feedbackNumber and a fallback callback. Status
 * starts at InProgress, and the deadline is fixed at construction. updateStatus moves status off
 * InProgress only once. cancel, changeAuthMethod and fallback switch to Canceled from certain enum
 * positions and run their callback. commit runs onCommit only in Complete, and resume returns from
 * AuthCodeDoesNotMatch to InProgress. Changes lock the instance, while getStatus reads without the
 * lock.
 */
package com.seltavel.cloud;

import java.util.Date;
import java.util.function.Consumer;

public class PhoneNumberProofTransactionImpl implements PhoneNumberProofTransaction {
    public final String authCode;
    public final Date authCodeTime;

    public PhoneNumberProofTransaction.Status status;
    public final Runnable onCommit;

    public final PhoneNumberProofMethod proofMethod;

    public final Runnable onFallback;
    public final Runnable onChangeAuthMethod;
    public final String feedbackNumber;
    public final Consumer<PhoneNumberProofTransactionImpl> onResume;

    /**
     * No method in this class increments it. The getter reads it under the instance lock.
     */
    public int authCodeMismatchCount = 0;

    /**
     * deviceAuthTimeout is added to System.currentTimeMillis(), so it is taken in milliseconds.
     * Example: a value of 180000 puts the deadline three minutes after construction.
     */
    public final Date timeout;

    public final String authNumber;

    /**
     * Pc form: fallback, feedback number and auth number are all left null.
     */
    public PhoneNumberProofTransactionImpl (String authCode, Date authCodeTime, Consumer<PhoneNumberProofTransactionImpl> onResume, Runnable onChangeAuthMethod, Runnable onCommit) {
        this.authCode = authCode;
        this.authCodeTime = authCodeTime;
        this.status = PhoneNumberProofTransaction.Status.InProgress;
        this.onCommit = onCommit;
        this.proofMethod = PhoneNumberProofMethod.Pc;
        this.onFallback = null;
        this.onChangeAuthMethod = onChangeAuthMethod;
        this.feedbackNumber = null;
        this.onResume = onResume;
        this.timeout = new Date(System.currentTimeMillis() + Config.getInstance().deviceAuthTimeout);
        this.authNumber = null;
    }

    /**
     * ARS form: same as Pc but keeps the given authNumber.
     */
    public PhoneNumberProofTransactionImpl(String authCode, Date authCodeTime, String authNumber, Consumer<PhoneNumberProofTransactionImpl> onResume, Runnable onChangeAuthMethod, Runnable onCommit) {
        this.authCode = authCode;
        this.authCodeTime = authCodeTime;
        this.status = PhoneNumberProofTransaction.Status.InProgress;
        this.onCommit = onCommit;
        this.proofMethod = PhoneNumberProofMethod.ARS;
        this.onFallback = null;
        this.onChangeAuthMethod = onChangeAuthMethod;
        this.feedbackNumber = null;
        this.onResume = onResume;
        this.timeout = new Date(System.currentTimeMillis() + Config.getInstance().deviceAuthTimeout);
        this.authNumber = authNumber;
    }

    /**
     * Mobile form: the only form with a fallback callback and a feedback number, and the only one
     * that fallback acts on.
     */
    public PhoneNumberProofTransactionImpl(String authCode, Date authCodeTime, String feedbackNumber, Consumer<PhoneNumberProofTransactionImpl> onResume, Runnable onFallback, Runnable onChangeAuthMethod, Runnable onCommit) {
        this.authCode = authCode;
        this.authCodeTime = authCodeTime;
        this.status = PhoneNumberProofTransaction.Status.InProgress;
        this.onCommit = onCommit;
        this.proofMethod = PhoneNumberProofMethod.Mobile;
        this.onFallback = onFallback;
        this.onChangeAuthMethod = onChangeAuthMethod;
        this.feedbackNumber = feedbackNumber;
        this.onResume = onResume;
        this.timeout = new Date(System.currentTimeMillis() + Config.getInstance().deviceAuthTimeout);
        this.authNumber = null;
    }

    /**
     * The first status set from InProgress wins, and later calls are ignored. Example: InProgress
     * then Complete then Canceled ends as Complete. cancel and the other methods change status
     * directly without going through this check.
     */
    public synchronized void updateStatus(Status status) {
        if (this.status == PhoneNumberProofTransaction.Status.InProgress) {
            this.status = status;
        }
    }

    @Override
    public boolean canChangeAuthMethod() {
        // Checks only that a callback exists, not the current status.
        return this.onChangeAuthMethod != null;
    }

    @Override
    public synchronized void cancel() {
        // only statuses at these positions of the enum can still be canceled
        int ordinal = this.status.ordinal();
        // Position 5 is accepted here but not by changeAuthMethod or fallback.
        if (ordinal == 0 || ordinal == 1 || ordinal == 4 || ordinal == 5) {
            this.status = Status.Canceled;
        }
    }

    @Override
    public synchronized void changeAuthMethod() {
        int ordinal = this.status.ordinal();
        // Excludes ordinal 5, which cancel accepts.
        if (ordinal == 0 || ordinal == 1 || ordinal == 4) {
            // Status is Canceled before the callback runs, and the callback runs while the
            // instance lock is held.
            this.status = Status.Canceled;
            if (this.onChangeAuthMethod != null) {
                this.onChangeAuthMethod.run();
            }
        }
    }

    @Override
    public synchronized void commit() {
        // Status stays Complete afterwards, so each further call runs onCommit again.
        if (this.status == Status.Complete) {
            this.onCommit.run();
        }
    }

    @Override
    public synchronized void fallback() {
        // Pc and ARS forms ignore fallback entirely.
        if (this.proofMethod != PhoneNumberProofMethod.Mobile) {
            return;
        }

        // Accepts the same positions as changeAuthMethod. Status is Canceled before onFallback
        // runs.
        int ordinal = this.status.ordinal();
        if (ordinal == 0 || ordinal == 1 || ordinal == 4) {
            this.status = Status.Canceled;
            if (this.onFallback != null) {
                this.onFallback.run();
            }
        }
    }

    @Override
    public String getAuthCode() {
        return this.authCode;
    }

    @Override
    public synchronized int getAuthCodeMismatchCount() {
        return this.authCodeMismatchCount;
    }

    @Override
    public Date getAuthCodeTime() {
        return this.authCodeTime;
    }

    @Override
    public String getAuthNumber() {
        return this.authNumber;
    }

    @Override
    public String getFeedbackNumber() {
        return this.feedbackNumber;
    }

    @Override
    public PhoneNumberProofMethod getProofMethod() {
        return this.proofMethod;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public Date getTimeout() {
        return this.timeout;
    }

    @Override
    public synchronized void resume() {
        // onResume receives this object while the lock is held, so it can call the synchronized
        // methods again on the same thread.
        if (this.status == Status.AuthCodeDoesNotMatch) {
            this.status = Status.InProgress;
            this.onResume.accept(this);
        }
    }
}

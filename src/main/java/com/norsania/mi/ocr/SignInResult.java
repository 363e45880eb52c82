/*
 * Pairs a sign-in account with the status of the attempt. The account may be whatever the caller
 * passed, and a null status makes isSuccess throw NullPointerException.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

@Deprecated
public class SignInResult implements Result {
    private final GoogleSignInAccount signInAccount;
    private final Status status;

    public SignInResult(GoogleSignInAccount googleSignInAccount, Status status) {
        this.signInAccount = googleSignInAccount;
        this.status = status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return this.signInAccount;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    /**
     * Success is decided by the status alone, not by whether an account is present.
     */
    public boolean isSuccess() {
        return this.status.isSuccess();
    }
}

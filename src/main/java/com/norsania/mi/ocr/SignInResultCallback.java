/*
 * Finishes a pending sign-in. When an account is present, it is first saved in GoogleSignInCache
 * as the default for these options, and then the result holder receives the account and status.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

final class SignInResultCallback extends BaseSignInCallbacks {

  final Context context;

  final GoogleSignInOptions signInOptions;

  final PendingSignInResult resultHolder;

  SignInResultCallback(PendingSignInResult resultHolder, Context context, GoogleSignInOptions signInOptions) {
    this.context = context;
    this.signInOptions = signInOptions;
    // A null holder fails here at construction, before any sign-in completes.
    this.resultHolder = Objects.requireNonNull(resultHolder);
  }

  @Override
  public final void onSignInComplete(GoogleSignInAccount account, Status status) {
    // With a null account nothing is cached, but a result that carries the null account and the
    // status is still set.
    if (account != null) {
      GoogleSignInCache.getInstance(context).saveDefault(signInOptions, account);
    }
    resultHolder.setResult(new SignInResult(account, status));
  }
}

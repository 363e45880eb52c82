/*
 * Keeps one process-wide copy of the default signed-in account and its sign-in options, loaded
 * from persistent Storage when first created and kept in step with it by clearDefaults and
 * saveDefault. Every instance method is synchronized, so reads see the last completed save or
 * clear.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

public final class GoogleSignInCache {
  private static GoogleSignInCache instance;
  final Storage cache;
  GoogleSignInAccount account;
  GoogleSignInOptions signInOptions;

  private GoogleSignInCache(Context context) {
    this.cache = Storage.getInstance(context);
    this.account = this.cache.getSavedDefaultGoogleSignInAccount();
    this.signInOptions = this.cache.getSavedDefaultGoogleSignInOptions();
  }

  private static synchronized GoogleSignInCache getOrCreate(Context context) {
    if (instance == null) {
      instance = new GoogleSignInCache(context);
    }
    return instance;
  }

  /**
   * Converts to the application context before creation so the singleton does not keep a
   * shorter-lived context; after the first call, the context argument is ignored.
   */
  public static synchronized GoogleSignInCache getInstance(Context context) {
    return getOrCreate(context.getApplicationContext());
  }

  public final synchronized void clearDefaults() {
    this.cache.clear();
    this.account = null;
    this.signInOptions = null;
  }

  public final synchronized void saveDefault(
      GoogleSignInOptions signInOptions, GoogleSignInAccount account) {
    this.cache.saveDefaultGoogleSignInAccount(account, signInOptions);
    this.account = account;
    this.signInOptions = signInOptions;
  }

  public final synchronized GoogleSignInAccount getAccount() {
    return this.account;
  }

  public final synchronized GoogleSignInOptions getOptions() {
    return this.signInOptions;
  }
}

/*
 * Builds ContextService objects for injection; get asks the provider for a Context on every call
 * and hands it to newInstance.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ContextService> {
  private final Provider<Context> contextProvider;

  public ContextServiceFactory(Provider<Context> provider) {
    this.contextProvider = provider;
  }

  @Override
  public ContextService get() {
    return newInstance(contextProvider.get());
  }

  public static ContextServiceFactory create(Provider<Context> provider) {
    return new ContextServiceFactory(provider);
  }

  /**
   * Direct path for callers that already hold a Context.
   */
  public static ContextService newInstance(Context context) {
    return new ContextService(context);
  }
}

package com.norsania.mi.ocr;

import android.content.Context;

/**
 * Each get() builds a new ContextService from the provider's current Context, without caching.
 */
public final class ContextServiceFactory implements Factory<ContextService> {
  private final Provider2<Context> contextProvider;

  public ContextServiceFactory(Provider2<Context> provider) {
    this.contextProvider = provider;
  }

  @Override
  public ContextService get() {
    return newInstance(contextProvider.get());
  }

  public static ContextServiceFactory create(Provider2<Context> provider) {
    return new ContextServiceFactory(provider);
  }

  public static ContextService newInstance(Context context) {
    return new ContextService(context);
  }
}

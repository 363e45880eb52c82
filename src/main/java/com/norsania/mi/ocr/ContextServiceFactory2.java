/*
 * Builds OcrConfig2 objects on demand from three providers. get pulls a Context and two
 * OcrSettings values from them and hands them to newInstance, which calls the OcrConfig2
 * constructor. create is a static shortcut for the constructor, and newInstance can be called
 * directly when the three values are already at hand.
 */
package com.norsania.mi.ocr;

import android.content.Context;

public final class ContextServiceFactory2 implements Provider3<OcrConfig2> {
  private final ContextProvider<Context> contextProvider;

  private final ContextProvider<OcrSettings> settingsProvider;

  private final ContextProvider<OcrSettings> secondSettingsProvider;

  public ContextServiceFactory2(
      ContextProvider<Context> contextProvider,
      ContextProvider<OcrSettings> settingsProvider,
      ContextProvider<OcrSettings> secondSettingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.secondSettingsProvider = secondSettingsProvider;
  }

  public static ContextServiceFactory2 create(
      ContextProvider<Context > contextProvider,
      ContextProvider<OcrSettings> settingsProvider,
      ContextProvider<OcrSettings> secondSettingsProvider) {
    return new ContextServiceFactory2(contextProvider, settingsProvider, secondSettingsProvider);
  }

  public static OcrConfig2 newInstance(Context context, OcrSettings settings, OcrSettings secondSettings) {
    return new OcrConfig2(context, settings, secondSettings);
  }

  @Override
  public OcrConfig2 get() {
    // Every call asks all three providers again and builds a new OcrConfig2, with the arguments in
    // the constructor's order.
    return newInstance(contextProvider.get(), settingsProvider.get(), secondSettingsProvider.get());
  }
}

/*
 * Builds OcrEngine2 instances from injected providers of an Android Context and an OcrConfig2. get
 * reads each provider on every call and passes the values to newInstance, so every call constructs
 * a new engine.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import javax.inject.Provider;

public final class OcrEngine2Factory implements Factory2<OcrEngine2>
{


      private final Provider<Context> contextProvider;
      private final Provider<OcrConfig2> configProvider;
      @Override
      public OcrEngine2 get()
      {
            return newInstance(contextProvider.get(), configProvider.get());
      }
      public static OcrEngine2Factory create (
            Provider< Context > context,
            Provider< OcrConfig2 > config)
      {
            return new OcrEngine2Factory(context, config);
      }
      /**
       * The config arrives as Object and is cast, so a wrong type fails with ClassCastException
       * here.
       */
      public static OcrEngine2 newInstance (
            Context context,
            Object ocrConfig2)
      {
            return new OcrEngine2(context, (OcrConfig2) ocrConfig2);
      }
      public OcrEngine2Factory (
            Provider<Context> context,
            Provider<OcrConfig2> config)
      {
            contextProvider = context;
            configProvider = config;
      }
}

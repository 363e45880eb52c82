package com.norsania.mi.ocr;

import android.content.Context;

public final class OcrEngine2Factory implements Factory2<OcrEngine2>
{


      private final Provider2<Context> contextProvider;
      private final Provider2<OcrConfig2> configProvider;
      @Override
      public OcrEngine2 get()
      {
            return newInstance(contextProvider.get(), configProvider.get());
      }
      public static OcrEngine2Factory create (
            Provider2< Context > context,
            Provider2< OcrConfig2 > config)
      {
            return new OcrEngine2Factory(context, config);
      }
      public static OcrEngine2 newInstance (
            Context context,
            Object ocrConfig2)
      {
            return new OcrEngine2(context, (OcrConfig2) ocrConfig2);
      }
      public OcrEngine2Factory (
            Provider2<Context> context,
            Provider2<OcrConfig2> config)
      {
            contextProvider = context;
            configProvider = config;
      }
}

package com.norsania.mi.ocr;

import android.content.res.Configuration;

/** Convenience methods for dealing with {@link Configuration} from Android SDK. */
public final class ConfigurationUtil {

  /**
   * Mutates the caller's Configuration in place; no range check on colorMode.
   */
  public static void setColorMode(Configuration configuration, int colorMode) {
    configuration.colorMode = colorMode;
  }
}

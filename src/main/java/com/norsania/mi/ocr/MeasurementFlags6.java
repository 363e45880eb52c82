/*
 * Reports whether session stitching tokens are enabled by reading a flag registered against the
 * measurement package's flag source.
 */
package com.norsania.mi.ocr;

public final class MeasurementFlags6 implements SessionStitchingFlags {
   public static final FlagValue sessionStitchingFlag;

   static {
      FlagFactory factory = (new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement"))).applySourceOptions().applyReadOptions();
      factory.createFlag("measurement.collection.enable_session_stitching_token.client.dev", true);
      // Only this flag, defaulting to false, is kept in a field; isSessionStitchingTokenEnabled
      // unboxes its value, while the other two flags are created but not stored.
      sessionStitchingFlag = factory.createFlag("measurement.session_stitching_token_enabled", false);
      factory.createFlag("measurement.link_sst_to_sid", true);
   }

   @Override
   public final boolean isAvailable() {
      return true;
   }

   @Override
   public final boolean isSessionStitchingTokenEnabled() {
      return (Boolean) sessionStitchingFlag.getValue();
   }
}

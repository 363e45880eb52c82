/*
 * Forwards measurement events to the host service's sink. An event is passed on only when its
 * origin is non-null and ConnectorUtils.isAllowedEvent accepts its name. The name, timestamp and
 * the caller's parameter bundle are wrapped in a new Bundle and sent as message type 3.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

final class AnalyticsEventListener implements MeasurementSdk.OnEventListener {
    final AnalyticsService hostService;

    public AnalyticsEventListener(AnalyticsService service) {
        this.hostService = service;
    }

    @Override
    public final void onEvent(
        String origin,
        String name,
        Bundle bundle,
        long timestampMillis)
   {
      if (origin != null && ConnectorUtils.isAllowedEvent(name))
      {
         Bundle eventData = new Bundle();
         eventData.putString("name", name);
         eventData.putLong("timestampInMillis", timestampMillis);
         eventData.putBundle("params", bundle);
         AnalyticsService.getSink(this.hostService).onMessageTriggered(3, eventData);
      }
   }
}

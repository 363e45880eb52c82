/*
 * Declares a measurement client that extends ClientBase with an event listener setter, an event
 * sink, a version and a narrowed copy.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.internal.measurement.v2;

public interface MeasurementClient extends ClientBase
{
    void setEventListener(com.google.android.gms.internal.measurement.z2 p0);
    
    ClientStore getEventSink();
    
    v2 getAppMeasurement();

    int getVersion();

    @Override
    MeasurementClient copy();

    @Override
    boolean isEnabled();
}

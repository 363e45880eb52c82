/*
 * Declares a service contract that extends IInterface, so any implementation must also supply
 * asBinder. Most methods take an app info object of type zzr, and some also take bundles, string
 * identifiers or callbacks. Nothing here defines behaviour, so what each call does is left to the
 * implementing class.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzpc;
import com.google.android.gms.measurement.internal.zzqb;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

public interface IMeasurementService extends IInterface {
    void resetData(zzr appInfo);

    void storeUserAttribute(zzqb userAttribute, zzr appInfo);

    void registerEventListener(zzr appInfo, zzag listener);

    /**
     * This is the only method returning raw bytes; it takes an event and an app id string rather
     * than an app info object.
     */
    byte[] bundleEventData(zzbh event, String appId);

    zzap getAppMetadata(zzr appInfo);

    String getAppInstanceId(zzr appInfo);

    /**
     * The List results here and in the query methods below are raw types, so callers must cast the
     * elements themselves.
     */
    List queryEventParams(zzr appInfo, Bundle params);

    List getUserProperties(zzr appInfo, boolean includeInternal);

    List getConditionalUserProperties(String origin, String name, zzr appInfo);

    List queryConditionalUserProperties(String appId, String origin, String name);

    List queryUserProperties(String origin, String name, boolean includeInternal, zzr appInfo);

    List queryUserPropertiesByOrigin(String appId, String origin, String name, boolean includeInternal);

    void startSession(zzr appInfo);

    void endSession(zzr appInfo);

    /**
     * The callback is passed as a separate argument from the request, so an implementation can
     * report results apart from the call's return.
     */
    void registerRawEventListener(zzr appInfo, zzpc request, RawEventCallback callback);

    void logEvent(zzbh event, zzr appInfo);

    void logEventWithOrigin(zzbh event, String appId, String origin);

    void setDefaultEventParams(zzr appInfo, Bundle params, EventParamsCallback callback);

    void clearDefaultEventParams(zzr appInfo);

    void storeConditionalUserProperty(zzai conditionalProperty, zzr appInfo);

    void clearConditionalUserProperty(zzai conditionalProperty);

    void flushUploads(zzr appInfo);

    /**
     * The timestamp comes first as a long, followed by three strings in the order name, origin,
     * app id; swapping the strings still compiles.
     */
    void recordTimedEvent(long timestamp, String name, String origin, String appId);

    void setConsentDefaults(Bundle consent, zzr appInfo);

    void refreshRemoteConfig(zzr appInfo);

    void clearAppData(zzr appInfo);
}

/*
 * Turns a Google Play services method call into a MethodInvocation telemetry entry when its Task
 * completes. create() runs before the call and decides, from the root config, the client record
 * and the per-connection config, whether the call is logged at all. It returns null when it is
 * not, and captures start times only when method timing is enabled. onComplete() re-reads the
 * configuration, maps the task outcome to status and error codes, computes the duration and hands
 * the entry to TelemetryManager with batching limits. A zero startTime marks timing as off.
 */
package com.norsania.mi.ocr;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

final class TelemetryInvocationListener implements OnCompleteListener {
    private final TelemetryManager manager;
    private final int methodKey;
    private final ClientKey clientKey;
    /**
     * Wall-clock start from System.currentTimeMillis(), or 0 when timing was off at creation.
     * onComplete treats only a positive value as timing on.
     */
    private final long startTime;
    /**
     * SystemClock.elapsedRealtime() at creation, or 0. It is used only for the duration, because
     * it does not jump when the wall clock is changed.
     */
    private final long startElapsed;

    TelemetryInvocationListener(TelemetryManager managerWithContext, int methodKeyRequest, ClientKey apiClientRecordKey, long startTime, long elapsedStartTime, String nul, String nw) {
        manager = managerWithContext;
        methodKey = methodKeyRequest;
        clientKey = apiClientRecordKey;
        this.startTime = startTime;
        startElapsed = elapsedStartTime;
    }

    static TelemetryInvocationListener create(TelemetryManager manager, int methodKey, ClientKey apiClientRecordKey) {

        // A null return means no listener is attached, so nothing is logged for this call.
        if (!manager.canLogTelemetry()) {
            return null;
        }

        RootTelemetryConfiguration config = TelemetryConfigHolder.getInstance().getConfig();
        boolean methodTimingEnabled;
        // With no root config available, the call is logged and timed by default.
        if (config == null) {
            methodTimingEnabled = true;
        } else if (!config.getMethodInvocationTelemetryEnabled()) {
            // Method invocation telemetry is switched off at root level, so nothing is logged.
            return null;
        } else {

            methodTimingEnabled = config.getMethodTimingTelemetryEnabled();

            ApiClientRecord apiClientRecord = manager.getClientRecord(apiClientRecordKey);

            // A missing client record does not stop logging; the root timing setting is kept.
            if (apiClientRecord != null) {

                // Only a BaseGmsClient carries a per-connection telemetry config, so calls on any
                // other client type are not logged.
                if (!(apiClientRecord.getClient() instanceof BaseGmsClient)) {

                    return null;
                }
                BaseGmsClient baseGmsClient = (BaseGmsClient) apiClientRecord.getClient();

                // The per-connection config is used only once the client has connection info and
                // is no longer connecting. Until then the root settings apply.
                if (baseGmsClient.hasConnectionInfo() && !baseGmsClient.isConnecting()) {

                    ConnectionTelemetryConfiguration telemetryConfig = findTelemetryConfig(apiClientRecord, baseGmsClient, methodKey);

                    if (telemetryConfig == null) {

                        return null;
                    }

                    // Counts this invocation on the record, so the per-connection maximum checked
                    // in findTelemetryConfig eventually stops further logging.
                    apiClientRecord.markInvocation();
                    methodTimingEnabled = telemetryConfig.getMethodTimingTelemetryEnabled();
                }
            }
        }

        // Both start times are 0 when timing is off, and onComplete reads that as timing disabled.
        return new TelemetryInvocationListener(manager, methodKey, apiClientRecordKey, methodTimingEnabled ? System.currentTimeMillis() : 0L, methodTimingEnabled ? SystemClock.elapsedRealtime() : 0L, null, null);
    }

    /**
     * Returns the connection's config only if invocation telemetry is on there and the method key
     * passes. If an allowlist exists it alone decides; otherwise the disallowlist does, and with
     * neither list every key passes. The record's invocation count must also be below the logging
     * limit; otherwise it returns null. Example: an allowlist of {3,7} rejects key 5 whatever the
     * disallowlist holds.
     */
    private static ConnectionTelemetryConfiguration findTelemetryConfig(ApiClientRecord apiClientRecord, BaseGmsClient baseGmsClient, int methodKey) {

        ConnectionTelemetryConfiguration telemetryConfig = baseGmsClient.getTelemetryConfiguration();

        if (telemetryConfig != null && telemetryConfig.getMethodInvocationTelemetryEnabled()) {
            int[] allowlist = telemetryConfig.getMethodInvocationMethodKeyAllowlist();
            boolean allowed = true;

            if (allowlist != null) {
                allowed = IntArrayUtil.contains(allowlist, methodKey);

            } else {
                int[] disallowlist = telemetryConfig.getMethodInvocationMethodKeyDisallowlist();

                if (disallowlist != null) {
                    allowed = !IntArrayUtil.contains(disallowlist, methodKey);
                }
            }

            // Example: with a limit of 10 and 10 invocations already marked, null is returned.
            if (allowed && apiClientRecord.getInvocationCount() < telemetryConfig.getMaxMethodInvocationsLogged()) {

                return telemetryConfig;
            }
        }

        return null;
    }

    @Override
    public final void onComplete(Task task) {
        // The configuration is read again here rather than kept from create, so the checks use
        // whatever settings hold when the task finishes.
        if (manager.canLogTelemetry()) {
            RootTelemetryConfiguration tcoConfig = TelemetryConfigHolder.getInstance().getConfig();

            if (tcoConfig == null || tcoConfig.getMethodInvocationTelemetryEnabled()) {

                ApiClientRecord apiClient = manager.getClientRecord(clientKey);

                if (apiClient != null && apiClient.getClient() instanceof BaseGmsClient) {

                    BaseGmsClient baseGmsClient = (BaseGmsClient) apiClient.getClient();
                    // Timing stays on only if it was on at creation and the current configs still
                    // allow it.
                    boolean methodTimingEnabled = startTime > 0;
                    int gcoreServiceId = baseGmsClient.getGCoreServiceId();
                    ConnectionTelemetryConfiguration telemetryConfig = null;

                    int batchPeriodMillis;
                    // Defaults used without a root config: 100 invocations per batch, a 5000 ms
                    // batch period and version 0.
                    int maxInvocations = 100;
                    int deviceVersion = 0;
                    if (tcoConfig != null) {
                        methodTimingEnabled &= tcoConfig.getMethodTimingTelemetryEnabled();
                        batchPeriodMillis = tcoConfig.getBatchPeriodMillis();
                        maxInvocations = tcoConfig.getMaxMethodInvocationsInBatch();
                        deviceVersion = tcoConfig.getVersion();

                        if (baseGmsClient.hasConnectionInfo() && !baseGmsClient.isConnecting()) {

                            telemetryConfig = findTelemetryConfig(apiClient, baseGmsClient, methodKey);

                            if (telemetryConfig == null) {

                                return;
                            }

                            // The connection-level timing setting replaces the root one, but it
                            // still needs a captured start time.
                            methodTimingEnabled = telemetryConfig.getMethodTimingTelemetryEnabled() && startTime > 0;
                            // From here the per-connection logging limit, not the root batch size,
                            // is passed to logMethodInvocation.
                            maxInvocations = telemetryConfig.getMaxMethodInvocationsLogged();
                        }
                    } else {
                        batchPeriodMillis = 5000;
                    }

                    // Outcome mapping: success gives status 0 and error 0, and cancellation gives
                    // 100 and -1. An ApiException gives its own status code plus the connection
                    // result's error code, or -1 when there is no result. Any other failure gives
                    // 101 and -1.
                    int deviceErrorCode = 0;
                    int statusCode;
                    if (task.isSuccessful()) {
                        statusCode = 0;
                    } else if (task.isCanceled()) {
                        statusCode = 100;
                        deviceErrorCode = -1;
                    } else {
                        Exception e = task.getException();
                        if (e instanceof ApiException) {
                            Status status = ((ApiException) e).getStatus();
                            statusCode = status.getStatusCode();
                            ConnectionResult connectionResult = status.getConnectionResult();
                            deviceErrorCode = connectionResult != null ? connectionResult.getErrorCode() : -1;
                        } else {
                            statusCode = 101;
                            deviceErrorCode = -1;
                        }
                    }

                    long invocationTimeMs;
                    long endTimeMs;
                    int durationMs;
                    if (methodTimingEnabled) {
                        invocationTimeMs = startTime;
                        endTimeMs = System.currentTimeMillis();
                        // Elapsed realtime is used for the duration and narrowed to int; for
                        // example, a start at 1000 and an end at 1250 give 250 ms. With timing
                        // off, both times are 0 and the duration is -1.
                        durationMs = (int) (SystemClock.elapsedRealtime() - startElapsed);
                    } else {
                        invocationTimeMs = 0L;
                        endTimeMs = 0L;
                        durationMs = -1;
                    }

                    MethodInvocation methodInvocation = new MethodInvocation(methodKey, statusCode, deviceErrorCode, invocationTimeMs, endTimeMs, null, null, gcoreServiceId, durationMs);

                    manager.logMethodInvocation(methodInvocation, deviceVersion, batchPeriodMillis, maxInvocations);
                }
            }
        }
    }
}

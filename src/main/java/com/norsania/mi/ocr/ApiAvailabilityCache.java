/*
 * Caches availability status codes keyed by minimum APK version, so repeated checks for the same
 * version skip the injected checker. checkAvailability returns 0 at once for clients that do not
 * need the service. Otherwise it consults the cache, then any higher cached version with status 0.
 * Only when neither answers does it call isGooglePlayServicesAvailable, and it stores the result.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class ApiAvailabilityCache {
    private com.google.android.gms.common.b availabilityChecker;
    /**
     * Maps a minimum APK version to the last status found for it. Keys stay sorted, which the scan
     * in checkAvailability walks by index.
     */
    private final SparseIntArray availabilityCache;

    public ApiAvailabilityCache() {
        this(com.google.android.gms.common.a.getInstance());
    }

    public ApiAvailabilityCache(com.google.android.gms.common.b checker) {
        this.availabilityCache = new SparseIntArray();
        Preconditions4.checkNotNull(checker);
        this.availabilityChecker = checker;
    }

    /**
     * Returns -1 as a sentinel when the version has no entry yet, so a stored status is never -1
     * unless the checker itself returned it.
     */
    public final int getCachedAvailability(Context context, int minApkVersion) {
        return this.availabilityCache.get(minApkVersion, -1);
    }

    @ResultIgnorabilityUnspecified
    public final int checkAvailability(Context context, com.google.android.gms.common.api.a.f client) {
        Preconditions4.checkNotNull(context);
        Preconditions4.checkNotNull(client);
        if (!client.requiresGooglePlayServices()) {
            return 0;
        }
        int version = client.getMinApkVersion();
        int status = getCachedAvailability(context, version);
        if (status == -1) {
            // A higher version already known to be available implies this one is available too
            int i = 0;
            while (true) {
                if (i >= this.availabilityCache.size()) {
                    status = -1;
                    break;
                } else if (this.availabilityCache.keyAt(i) > version && this.availabilityCache.get(this.availabilityCache.keyAt(i)) == 0) {
                    status = 0;
                    break;
                } else {
                    i++;
                }
            }
            if (status == -1) {
                status = this.availabilityChecker.isGooglePlayServicesAvailable(context, version);
            }
            // Non-zero statuses are cached as well, so a failed result sticks for that version
            // until clearCache empties the map.
            this.availabilityCache.put(version, status);
        }
        return status;
    }

    public final void clearCache() {
        this.availabilityCache.clear();
    }
}

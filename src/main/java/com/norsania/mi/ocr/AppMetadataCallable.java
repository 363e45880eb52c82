package com.norsania.mi.ocr;

import com.google.android.gms.measurement.internal.l6;
import com.google.android.gms.measurement.internal.p6;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public final p6 measurementService;
    public final String appId;

    public AppMetadataCallable(p6 measurementService, String appId) {
        this.measurementService = measurementService;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        // Get the measurement service data
        p6 measurementServiceData = this.measurementService;
        // Get the app ID
        String appIdLocal = this.appId;

        // Create a new l6 object with the measurement service and app ID
        l6 appMetadata = new l6(measurementServiceData, appIdLocal);

        // Return the app metadata
        return new NamedCallable("internal.appMetadata", appMetadata);
    }
}

/*
 * Extends config unpacking for image capture: after the base unpacking, it derives HDR+ request
 * options from the capture mode and attaches them to the capture config builder, using one shared
 * instance.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.UseCaseConfig;

/** A class for toggling HdrPlus capture option */
final class HdrPlusCaptureExtender extends ConfigExtender {

    /** Singular instance. */
    static final HdrPlusCaptureExtender INSTANCE =
            new HdrPlusCaptureExtender(new HdrPlusOptionsHelper());

    private final HdrPlusOptionsHelper hdrPlusToggler;

    private HdrPlusCaptureExtender(HdrPlusOptionsHelper helper) {
        hdrPlusToggler = helper;
    }

    @Override
    public void unpack(
            UseCaseConfig<?> config, CaptureConfig.Builder newConfigBuilder) {
        // The base unpack runs before the type check, so newConfigBuilder may already have been
        // changed when a non-image config throws.
        super.unpack(config, newConfigBuilder);
        if (!(config instanceof ImageCaptureConfig)) {
            throw new IllegalArgumentException("config is not ImageCaptureConfig");
        }
        ImageCaptureConfig imageCaptureConfig = (ImageCaptureConfig) config;
        CaptureRequestOptions.Builder hdrCaptureRequestOptionsBuilder =
                new CaptureRequestOptions.Builder();
        if (imageCaptureConfig.hasCaptureMode()) {
            hdrPlusToggler.toggleHDRPlus(
                    imageCaptureConfig.getCaptureMode(), hdrCaptureRequestOptionsBuilder);
        }
        // Added even when no capture mode is set, in which case nothing was put into the options
        // builder.
        newConfigBuilder.addImplementationOptions(hdrCaptureRequestOptionsBuilder.build());
    }
}

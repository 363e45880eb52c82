/*
 * Decides from CameraX device quirks whether the capture rotation option can be relied on and,
 * from that, whether an image's orientation should come from its EXIF data.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.camera.core.internal.utils.ImageUtil;

public class ImageRotationChecker {
    /**
     * Devices without the quirk are treated as supporting the rotation option.
     */
    public boolean isRotationOptionSupported() {
        ImageCaptureRotationOptionQuirk imageCaptureRotationOptionQuirk = DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class);
        return imageCaptureRotationOptionQuirk == null || imageCaptureRotationOptionQuirk.isSupported(CaptureConfig.OPTION_ROTATION);
    }

    public boolean shouldUseExifOrientation(androidx.camera.core.n image) {
        return isRotationOptionSupported() && ImageUtil.isJpegFormats(image.getFormat());
    }
}

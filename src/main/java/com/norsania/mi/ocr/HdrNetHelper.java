/*
 * Adds a tonemap-mode capture option of 2 to a session config, but only on devices that report
 * PreviewPixelHDRnetQuirk and only for sizes not in a 16:9 ratio. matchesAspectRatio compares
 * reduced ratios, so 1920x1080 counts as 16:9 and skips the option.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.camera2.internal.compat.quirk.PreviewPixelHDRnetQuirk;
import androidx.camera.core.impl.SessionConfig;

public class HdrNetHelper {
    public static final Rational ASPECT_RATIO_16_9 = new Rational(16, 9);

    private static boolean matchesAspectRatio(Size size, Rational rational) {
        return rational.equals(new Rational(size.getWidth(), size.getHeight()));
    }

    public static void setHDRnet(Size size, SessionConfig.Builder sessionConfigBuilder) {
        if (DeviceQuirks.get(PreviewPixelHDRnetQuirk.class) == null || matchesAspectRatio(size, ASPECT_RATIO_16_9)) {
            return;
        }
        CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
        builder.setCaptureRequestOption(CaptureRequest.TONEMAP_MODE, 2);
        sessionConfigBuilder.addImplementationOptions(builder.build());
    }
}

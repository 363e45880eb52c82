/*
 * Wraps another encoder profile provider and, when the device lists an extra-supported-quality
 * quirk, overlays the extra profiles that quirk builds so that lookups prefer them. The overlay
 * map is built once in the constructor. getAll and hasProfile both go through findProfile, which
 * checks the overlay before falling back to the wrapped provider.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.EncoderProfilesProxy;
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Provides video encoder profiles that contains extra supported quality info. */
public class ExtraQualityEncoderProfiles implements EncoderProfilesProvider {

    private final EncoderProfilesProvider delegate;

    private Map<Integer, EncoderProfilesProxy> extraProfiles;

    public ExtraQualityEncoderProfiles(
            EncoderProfilesProvider delegate,
            QuirkList quirks,
            CameraInfoImpl cameraInfo,
            ProfileConverter<VideoSpec,
                    VideoProfileSpec> videoSpecVideoProfileSpecConverter) {
        this.delegate = delegate;

        List<ExtraSupportedQualityQuirk> fullList = quirks.getAll(ExtraSupportedQualityQuirk.class);
        if (fullList.isEmpty()) {
            return;  // no extra quality
        }
        // A single matching quirk is expected here, and the state check is made before the first
        // one is taken.
        Preconditions6.checkState(fullList.size() == 1);
        ExtraSupportedQualityQuirk quirk = fullList.get(0);
        Map<Integer, EncoderProfilesProxy> map =
                quirk.getExtraEncoderProfiles(cameraInfo,
                        delegate, videoSpecVideoProfileSpecConverter);

        if (map == null) {
            return;
        }

        // The quirk's map is copied; extraProfiles stays null when there is no quirk or no map,
        // and findProfile then always delegates.
        extraProfiles = new HashMap<>(map);
    }

    private EncoderProfilesProxy findProfile(int quality) {
        // A quality present in the overlay wins even when the delegate also has it; otherwise the
        // delegate's answer, possibly null, is returned, and hasProfile reports that null as
        // false.
        if (extraProfiles != null && extraProfiles.containsKey(quality)) {
            return extraProfiles.get(quality);
        }

        return delegate.getAll(quality);
    }

    @Override
    public EncoderProfilesProxy getAll(int quality) {
        return findProfile(quality);
    }

    @Override
    public boolean hasProfile(int quality) {
        return findProfile(quality) != null;
    }
}

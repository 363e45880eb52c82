/*
 * Wraps another encoder-profiles provider, keeps only the video profiles matching the HDR
 * settings, and caches the filtered result per quality id. getAll and hasProfile both go through
 * loadProfile, which asks the delegate once per supported quality and caches even a null result,
 * so a quality whose video profiles all fail the filter keeps reporting false without refiltering.
 * The cache is a plain HashMap with no locking.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encoder profiles provider that caches the delegate's profiles after filtering
 * their video profiles by HDR settings.
 */
public class CachingProfileProvider implements EncoderProfilesProvider {
    /**
     * May hold null values; containsKey tells a quality filtered to nothing apart from one not yet
     * loaded.
     */
    private final Map<Integer, EncoderProfiles> cache = new HashMap<>();
    private final EncoderProfilesProvider delegate;
    private final CameraInfoSource hdrSettings;

    /**
     * Creates a new caching provider.
     * @param delegate    a delegate to load profiles.
     * @param hdrSettings settings that video profiles must match to be kept.
     */
    public CachingProfileProvider(EncoderProfilesProvider delegate, CameraInfoSource hdrSettings) {
        this.delegate = delegate;
        this.hdrSettings = hdrSettings;
    }

    private static EncoderProfiles filterByHdr(
            EncoderProfiles input,
            CameraInfoSource hdrSettings
    ) {
        if (input == null) {
            return null;
        }
        final List<EncoderProfiles.VideoInfo> filtered = new ArrayList<>();
        for (EncoderProfiles.VideoInfo videoProfile : input.getVideoProfiles()) {
            if (HdrMatcher.isHdrSettingsMatched(videoProfile, hdrSettings)) {
                filtered.add(videoProfile);
            }
        }
        // A profile set with no matching video profile becomes null, which hasProfile reports as
        // unsupported.
        if (filtered.isEmpty()) {
            return null;
        }
        // The rebuilt profile keeps the input's duration, file format and audio profiles and swaps
        // in only the filtered video list.
        return EncoderProfiles.MediaProfile.create(
                input.getDefaultDurationSeconds(),
                input.getRecommendedFileFormat(),
                input.getAudioProfiles(),
                filtered
        );
    }

    private EncoderProfiles loadProfile(int qualityId) {
        if (cache.containsKey(qualityId)) {
            return cache.get(qualityId);
        }
        // Qualities the delegate lacks are not cached, so the delegate is asked again on each call
        // for them.
        if (delegate.hasProfile(qualityId)) {
            final EncoderProfiles profiles = filterByHdr(delegate.getAll(qualityId), hdrSettings);
            cache.put(qualityId, profiles);
            return profiles;
        }
        return null;
    }

    @Override
    public EncoderProfiles getAll(int quality) {
        return loadProfile(quality);
    }

    @Override
    public boolean hasProfile(int quality) {
        // The delegate check runs first, so unsupported qualities never reach loadProfile.
        return delegate.hasProfile(quality) && (loadProfile(quality) != null);
    }
}

/*
 * Maps between camera2 dynamic range profile codes and CameraX DynamicRange values using two
 * static tables filled once when the class loads. profileToRange maps each code to one range.
 * rangeToProfiles maps each range to an ordered list of codes, and both Dolby Vision ranges have
 * four codes each.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.core.DynamicRange;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DynamicRangeMapper {

    private final static Map<Long, DynamicRange> profileToRange = new HashMap<>();
    private final static Map<DynamicRange, List<Long>> rangeToProfiles = new HashMap<>();

    static {
        // 8-bit SDR
        Long profile = 1L;
        DynamicRange range = DynamicRange.SDR;
        profileToRange.put(profile, range);
        rangeToProfiles.put(range, Collections.singletonList(profile));

        // 10-bit HLG
        profile = 2L;
        profileToRange.put(profile, DynamicRange.HLG_10_BIT);
        range = profileToRange.get(profile);
        rangeToProfiles.put(range, Collections.singletonList(profile));

        // 10-bit HDR10
        profile = 4L;
        range = DynamicRange.HDR10_10_BIT;
        profileToRange.put(profile, range);
        rangeToProfiles.put(range, Collections.singletonList(profile));

        // 10-bit HDR10+
        profile = 8L;
        range = DynamicRange.HDR10_PLUS_10_BIT;
        profileToRange.put(profile, range);
        rangeToProfiles.put(range, Collections.singletonList(profile));

        // 10-bit Dolby Vision
        List<Long> profiles = Arrays.asList(64L, 128L, 16L, 32L);
        // Every Dolby Vision 10-bit code maps to the same range, so a reverse lookup from any of
        // them gives DOLBY_VISION_10_BIT.
        for (Long p : profiles) {
            profileToRange.put(p, DynamicRange.DOLBY_VISION_10_BIT);
        }

        rangeToProfiles.put(DynamicRange.DOLBY_VISION_10_BIT, profiles);

        // 8-bit Dolby Vision
        profiles = Arrays.asList(1024L, 2048L, 256L, 512L);
        for (Long p : profiles) {
            profileToRange.put(p, DynamicRange.DOLBY_VISION_8_BIT);
        }

        rangeToProfiles.put(DynamicRange.DOLBY_VISION_8_BIT, profiles);
    }

    /**
     * Candidates are tried in list order, so the list order sets the preference. For example, with
     * DOLBY_VISION_10_BIT and supported codes {16, 32}, 64 and 128 are skipped and 16 is returned.
     * A range with no table entry, or one with no supported code, yields null.
     */
    public static Long dynamicRangeToFirstSupportedProfile(DynamicRange range, DynamicRangeProfiles profiles) {
        List<Long> candidates = rangeToProfiles.get(range);
        if (candidates != null) {
            Set<Long> availableProfiles = profiles.getSupportedProfiles();
            for (Long p : candidates) {
                if (availableProfiles.contains(p)) {
                    return p;
                }
            }
        }
        return null;
    }

    public static DynamicRange profileToDynamicRange(long profile) {
        // The long is boxed to a Long key, so an unknown code returns null.
        return profileToRange.get(profile);
    }

}

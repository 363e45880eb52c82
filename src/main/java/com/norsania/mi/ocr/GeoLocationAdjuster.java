package com.norsania.mi.ocr;

import android.util.Pair;

import androidx.camera.video.internal.compat.quirk.NegativeLatLongSavesIncorrectlyQuirk;

/**
 * Adjusts geolocation coordinates on devices that have the
 * {@link NegativeLatLongSavesIncorrectlyQuirk}.
 */
public final class GeoLocationAdjuster {

    private static double adjustNegative(double input) {
        // Zero and positive coordinates pass through unchanged. Example: -33.5 becomes -(335001 /
        // 10000) = -33.5001.
        if (input >= 0) {
            return input;
        } else {
            // Moves a negative coordinate 0.0001 further away from zero.
            return -(Math.abs(-10000 * input + 1) / 10000);
        }
    }

    /**
     * Adjusts the Geo-Location coordinates when the quirk is present.
     */
    public static Pair<Double, Double> adjustGeoLocation(double inputLatitude,
            double inputLongitude) {
        double outputLatitude = inputLatitude;
        double outputLongitude = inputLongitude;
        // Without the quirk both inputs are returned as given.
        if (androidx.camera.video.internal.compat.quirk.DeviceQuirks.get(
                NegativeLatLongSavesIncorrectlyQuirk.class)
                != null) {
            outputLatitude = adjustNegative(inputLatitude);
            // Latitude and longitude are adjusted independently, so only the negative one moves.
            outputLongitude = adjustNegative(inputLongitude);
        }
        return Pair.create(outputLatitude, outputLongitude);
    }
}

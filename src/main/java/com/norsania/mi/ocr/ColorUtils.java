package com.norsania.mi.ocr;

import com.google.android.material.color.utilities.Cam16;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.MathUtils;

public class ColorUtils {

    /**
     * Blend the design color's HCT hue towards the key color's HCT hue, in a way that leaves the
     * original color recognizable and recognizably shifted towards the key color.
     *
     * @param designColor ARGB representation of an arbitrary color.
     * @param sourceColor ARGB representation of the main theme color.
     * @return The design color with a hue shifted towards the system's color, a slightly
     *     warmer/cooler variant of the design color's hue.
     */
    public static int harmonize(int designColor, int sourceColor) {
        final Hct fromHct = Hct.fromInt(designColor);
        final Hct toHct = Hct.fromInt(sourceColor);
        final double differenceDegrees =
                MathUtils.differenceDegrees(fromHct.getHue(), toHct.getHue());
        final double rotationDegrees = Math.min(differenceDegrees * 0.5, 15.0);
        final double outputHue =
                MathUtils.sanitizeDegreesDouble(
                        fromHct.getHue()
                                + rotationDegrees
                                * MathUtils.rotationDirection(fromHct.getHue(), toHct.getHue()));
        return Hct.from(outputHue, fromHct.getChroma(), fromHct.getTone()).toInt();
    }

    public static int hctHue(int from, int to, double ratio) {
        final int ucs = cam16Ucs(from, to, ratio);
        final Cam16 ucsCam = Cam16.fromInt(ucs);
        final Cam16 fromCam = Cam16.fromInt(from);

        final Hct blended = Hct.from(ucsCam.getHue(), fromCam.getChroma(), com.google.android.material.color.utilities.ColorUtils.lstarFromArgb(from));
        return blended.toInt();
    }

    // Interpolates linearly between the two colors in CAM16-UCS space.
    public static int cam16Ucs(int from, int to, double ratio) {
        final Cam16 fromCam = Cam16.fromInt(from);
        final Cam16 toCam = Cam16.fromInt(to);
        final double aStar = fromCam.getJstar();
        final double bStar = fromCam.getAstar();
        final double cStar = fromCam.getBstar();
        final double aDelta = (toCam.getJstar() - aStar) * ratio;
        final double bDelta = (toCam.getAstar() - bStar) * ratio;
        final double cDelta = (toCam.getBstar() - cStar) * ratio;
        Cam16 blended = Cam16.fromUcs(aStar + aDelta, bStar + bDelta, cStar + cDelta);
        return blended.toInt();
    }
}

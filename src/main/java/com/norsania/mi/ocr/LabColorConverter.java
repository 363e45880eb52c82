package com.norsania.mi.ocr;

import androidx.core.graphics.ColorUtils;
import android.graphics.Color;

final class LabColorConverter {
    // In CIE L*a*b* observation conditions, the lightness of white is this value.
    static final float LAB_WHITE_LSTAR = 100;

    // Above this L*, labToColor returns white.
    static final float LAB_MAX_LSTAR = 99;
    // D65 white point.
    private static final float WHITE_POINT_X = 95.047f;
    private static final float WHITE_POINT_Y = LAB_WHITE_LSTAR;
    private static final float WHITE_POINT_Z = 108.883f;

    // The conversion matrix from sRGB to XYZ.
    static final float[][] RGB_TO_XYZ = {
        {0.41233894f, 0.35762063f, 0.18051042f},
        {0.2126f, 0.7152f, 0.0722f},
        {0.01932141f, 0.11916382f, 0.9503448f},
    };

    // CAT16 chromatic adaptation matrix.
    static final float[][] CAT16 = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f},
    };

    // Inverse of the CAT16 matrix.
    static final float[][] CAT16_INV = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f},
    };

    // D65 white point as an (X, Y, Z) array.
    static final float[] WHITE = { WHITE_POINT_X, WHITE_POINT_Y, WHITE_POINT_Z };

    /**
     * Converts L* (CIE L*a*b* lightness component in [0, 100]) to the corresponding Y coordinate in
     * CIE XYZ color space.
     *
     * @param lstar The input L*.
     * @return The resulting Y.
     */
    static float lstarToY(float lstar) {
        final float y =
                (lstar > 8.0f)
                        ? (float) Math.pow((lstar + 16.0) / 116.0, 3.0)
                        : lstar / CIE_KAPPA;
        return y * LabColorConverter.LAB_WHITE_LSTAR;
    }

    // Converts an L* lightness to the neutral sRGB color of that lightness.
    static int labToColor(float lstar) {
        if (lstar < 1) {
            return Color.BLACK;
        }

        if (lstar > LAB_MAX_LSTAR) {
            return Color.WHITE;
        }

        final float fy = (lstar + 16) / 116;
        final float y = (lstar > 8.0f) ? (fy * fy * fy): (lstar / CIE_KAPPA);

        final float fz = fy * fy * fy;
        final boolean isAboveKE = fz > CIE_EPSILON;
        final float fx = isAboveKE ? fz : (fy * 116 - 16) / CIE_KAPPA;

        final float z = isAboveKE ? fz : (fy * 116 - 16) / CIE_KAPPA;
        return ColorUtils.XYZToColor(fx * WHITE_POINT_X, y * WHITE_POINT_Y, z * WHITE_POINT_Z);
    }

    /**
     * CIE Epsilon.
     */
    private static final float CIE_EPSILON = 216f / 24389f;

    /**
     * CIE Kappa.
     */
    private static final float CIE_KAPPA = 24389f / 27f;

    static float colorToLstar(int color) {
        // Convert to LStar according to CIE L*a*b* standard.
        final float y = colorToY(color);
        return yToLstar(y);
    }

    static float yToLstar(float y) {
        float fy = y / LAB_WHITE_LSTAR;
        if (fy <= CIE_EPSILON) {
            return CIE_KAPPA * fy;
        } else {
            return 116 * (float) Math.cbrt(fy) - 16;
        }
    }

    /** Linearly interpolates between 'fromLstar' and 'toLstar' by t. */
    static float lerp(float fromLstar, float toLstar, float t) {
        return fromLstar + (toLstar - fromLstar) * t;
    }

    static float linearizeChannel(int value) {
        final float scaledChannelValue = value / 255.0f;
        if (scaledChannelValue > 0.04045f) {
            return (float) Math.pow((scaledChannelValue + 0.055f) / 1.055f, 2.4f) * 100;
        } else {
            return (scaledChannelValue / 12.92f) * 100;
        }
    }

    static void colorToXyz(int color, final float[] xyzArray) {
        final float linearR = linearizeChannel(Color.red(color));
        final float linearG = linearizeChannel(Color.green(color));
        final float linearB = linearizeChannel(Color.blue(color));

        xyzArray[0] = linearR * RGB_TO_XYZ[0][0] + linearG * RGB_TO_XYZ[0][1] + linearB * RGB_TO_XYZ[0][2];
        xyzArray[1] = linearR * RGB_TO_XYZ[1][0] + linearG * RGB_TO_XYZ[1][1] + linearB * RGB_TO_XYZ[1][2];
        xyzArray[2] = linearR * RGB_TO_XYZ[2][0] + linearG * RGB_TO_XYZ[2][1] + linearB * RGB_TO_XYZ[2][2];
    }

    // Gets the 'Y' coordinate of 'color' in CIE XYZ color space.
    static float colorToY(int color) {
        final float linearR = linearizeChannel(Color.red(color));
        final float linearG = linearizeChannel(Color.green(color));
        final float linearB = linearizeChannel(Color.blue(color));

        return linearR * RGB_TO_XYZ[1][0] + linearG * RGB_TO_XYZ[1][1] + linearB * RGB_TO_XYZ[1][2];
    }
}

/*
 * Builds an immutable set of viewing-condition values once, in the static factory create, from a
 * white point, adapting luminance, background L*, surround and a discounting flag. The white point
 * is first mapped through LabColorConverter's cat16 matrix, and the adaptation factors, luminance
 * adaptation, induction factors and white achromatic response are all derived from that result and
 * the inputs. The private constructor only stores what create computed, and the getters expose it
 * for later appearance math. DEFAULT is built during class initialization from LabColorConverter's
 * white point.
 */
package com.norsania.mi.ocr;

/**
 * Precomputed viewing-condition parameters used for color appearance calculations.
 */
final class ColorAppearanceModel
{
    // Per-channel degree-of-adaptation factors.
    private final float[] whitePoint;

    // Luminance-level adaptation factor.
    private final float zFactor;

    // Ratio of the background luminance to the white point's Y.
    private final float adaptationLevel;

    // Background induction factor.
    private final float nbb;

    // Chromatic induction factor (same value as nbb).
    private final float ncb;

    // Factor interpolated from the surround value.
    private final float impact;

    // Surround value divided by 10, plus 0.8.
    private final float chromaFactor;

    // Fourth root of zFactor.
    private final float flRoot;

    // Achromatic response of the white point.
    private final float achromaticResponse;

    // 1.48 plus the square root of adaptationLevel.
    private final float baseResponse;

    // Default conditions: standard white point, background L* of 50, surround of 2.0.
    static final ColorAppearanceModel DEFAULT = create(
            LabColorConverter.whitePoint,
            /* adaptingLuminance= */
            (float) (LabColorConverter.lstarToY(50.0f) * 63.66197723675813 / 100.0),
            /* backgroundLstar= */ 50,
            /* surround= */ 2.0f,
            /* discountingIlluminant= */ false
    );

    /**
     * Stores values already computed by create without checks; the factor array is kept as given,
     * so whoever holds it shares it with this instance.
     */
    private ColorAppearanceModel(
            float adaptationLevel,
            float achromaticResponse,
            float nbb,
            float ncb,
            float impact,
            float chromaFactor,
            float[] whitePoint,
            float zFactor,
            float flRoot,
            float baseResponse
    )
    {
        this.adaptationLevel = adaptationLevel;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.ncb = ncb;
        this.impact = impact;
        this.chromaFactor = chromaFactor;
        this.whitePoint = whitePoint;
        this.zFactor = zFactor;
        this.flRoot = flRoot;
        this.baseResponse = baseResponse;
    }

    static ColorAppearanceModel create(
            float[] whitePoint,
            float adaptingLuminance,
            float backgroundLstar,
            float surround,
            boolean discountingIlluminant
    )
    {
        // The three per-channel factors that end up in the whitePoint field.
        float[] adaptationFactors = new float[3];

        // rW, gW and bW are the white point multiplied row by row with cat16Matrix; each later
        // divides 100, so a zero channel would make its factor infinite.
        float rW = (whitePoint[0] * LabColorConverter.cat16Matrix[0][0])
                + (whitePoint[1] * LabColorConverter.cat16Matrix[0][1])
                + (whitePoint[2] * LabColorConverter.cat16Matrix[0][2]);
        float gW = (whitePoint[0] * LabColorConverter.cat16Matrix[1][0])
                + (whitePoint[1] * LabColorConverter.cat16Matrix[1][1])
                + (whitePoint[2] * LabColorConverter.cat16Matrix[1][2]);
        float bW = (whitePoint[0] * LabColorConverter.cat16Matrix[2][0])
                + (whitePoint[1] * LabColorConverter.cat16Matrix[2][1])
                + (whitePoint[2] * LabColorConverter.cat16Matrix[2][2]);

        float c;
        // The surround value surround/10 + 0.8 picks the interpolation pair: at or above 0.9 it
        // uses 0.59 and 0.69, below that 0.525 and 0.59. Example: the default surround 2.0 gives
        // 1.0, so t = (1.0 - 0.9) * 10 = 1 on the 0.59 to 0.69 pair.
        if (surround / 10 + 0.8f >= 0.9) {
            c = LabColorConverter.lerp(0.59f, 0.69f, ((surround / 10 + 0.8f) - 0.9f) * 10);
        } else {
            c = LabColorConverter.lerp(0.525f, 0.59f, ((surround / 10 + 0.8f) - 0.8f) * 10);
        }

        float d;
        // With discountingIlluminant the degree of adaptation is 1; otherwise it rises with
        // adaptingLuminance, is scaled by the surround value, and is clamped to 0..1 just below.
        if (discountingIlluminant) {
            d = 1.0f;
        } else {
            d = ((surround / 10 + 0.8f) * (1 - ((1 / (3.6f)) * (float) Math.exp((-adaptingLuminance - 42) / (92)))));
        }

        if (d > 1.0 || d < 0)
            d = (d > 1.0) ? 1 : 0;

        // Each factor blends full adaptation (100 divided by the channel) with none (1) by d: d =
        // 1 gives exactly 100 / rW, and d = 0 gives 1.
        adaptationFactors[0] = (d * (100 / rW)) + 1 - d;
        adaptationFactors[1] = (d * (100 / gW)) + 1 - d;
        adaptationFactors[2] = (d * (100 / bW)) + 1 - d;

        // k, its fourth power and fl form the luminance-level adaptation; with adaptingLuminance
        // 0, k = 1, k4F = 0 and fl = 0, while for large luminance fl tends toward 0.1 * cbrt(5 *
        // La).
        float k = 1 / ((5 * adaptingLuminance) + 1);

        // Feeds nbb through n^-0.2 and baseResponse through 1.48 + sqrt(n); a white point with Y
        // of 0 makes it non-finite.
        float n = LabColorConverter.lstarToY(backgroundLstar) / whitePoint[1];

        float k4 = k * k * k * k;
        float k4F = 1 - k4;
        float fl = (k4 * adaptingLuminance)
                + (0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0));

        // Each adapted channel is raised to 0.42 and then compressed by 400x / (27.13 + x) into
        // reA, which keeps each entry below 400 for non-negative x; a negative base makes Math.pow
        // return NaN.
        float overallAdaptationFactor[] = {
                (float) Math.pow(((adaptationFactors[0] * fl * rW) / 100.0), 0.42),
                (float) Math.pow(((adaptationFactors[1] * fl * gW) / 100.0), 0.42),
                (float) Math.pow(((adaptationFactors[2] * fl * bW) / 100.0), 0.42),
        };

        float[]
                reA = {
                (400 * overallAdaptationFactor[0]) / (27.13f + overallAdaptationFactor[0]),
                (400 * overallAdaptationFactor[1]) / (27.13f + overallAdaptationFactor[1]),
                (400 * overallAdaptationFactor[2]) / (27.13f + overallAdaptationFactor[2])
        };

        float nbb = 0.725f / (float) Math.pow(n, 0.2);

        // The white's achromatic response weights the three compressed channels 2 : 1 : 0.05,
        // scaled by nbb, which is also passed as ncb.
        float achromaticResponse = nbb * ((2 * reA[0]) + reA[1] + (0.05f * reA[2]));

        return new ColorAppearanceModel(
                /* adaptationLevel= */ n,
                /* achromaticResponse= */ achromaticResponse,
                /* nbb= */ nbb,
                /* ncb= */ nbb,
                /* impact= */ c,
                /* chromaFactor= */ surround / 10 + 0.8f,
                /* whitePoint= */ adaptationFactors,
                /* zFactor= */ fl,
                /* flRoot= */ (float) Math.pow(fl, 0.25),
                /* baseResponse= */ 1.48f + (float) Math.sqrt(n)
        );
    }

    float getAchromaticResponse()
    {
        return achromaticResponse;
    }

    float getImpact()
    {
        return impact;
    }

    float getZFactor()
    {
        return zFactor;
    }

    float getFlRoot()
    {
        return flRoot;
    }

    float getAdaptationLevel()
    {
        return adaptationLevel;
    }

    float getNbb()
    {
        return nbb;
    }

    float getChromaFactor()
    {
        return chromaFactor;
    }

    float getNcb()
    {
        return ncb;
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    float[] getWhitePoint()
    {
        return whitePoint;
    }

    float getBaseResponse()
    {
        return baseResponse;
    }
}

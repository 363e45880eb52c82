/*
 * Chooses between hardware and software rendering. HARDWARE and SOFTWARE force their choice, while
 * AUTOMATIC decides from the SDK level and the feature counts passed in.
 */
package com.norsania.mi.ocr;

public enum RenderMode {
    AUTOMATIC, HARDWARE, SOFTWARE;

    public boolean useSoftwareRendering(final int sdkInt, final boolean hasUnsupportedFeature, final int featureCount) {
        switch (this) {
            case HARDWARE:
                return false;
            case SOFTWARE:
                return true;
            // AUTOMATIC picks software for an unsupported feature below SDK 28, for more than four
            // features, or at SDK 25 or lower. For example, SDK 27 with no unsupported feature and
            // 3 features gives hardware.
            default:
                if (hasUnsupportedFeature && sdkInt < 28) {
                    return true;
                }
                if (featureCount > 4) {
                    return true;
                }
                return sdkInt <= 25;
        }
    }
}

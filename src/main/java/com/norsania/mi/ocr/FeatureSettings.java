/*
 * Holds four camera feature values fixed at construction and gives them value equality and
 * hashing, so instances can be compared or used as map keys. equals checks against any
 * CameraFeatures.Settings through its getters, and hashCode mixes the same four fields in the same
 * order, so equal objects always get equal hashes.
 */
package com.norsania.mi.ocr;

/**
 * Immutable value implementation of {@link CameraFeatures.Settings}.
 */
final class FeatureSettings extends CameraFeatures.Settings {

    /**
     * Passed through unchanged; no range is checked here.
     */
    private final int cameraMode;

    /**
     * The maximum bits per color channel required.
     */
    private final int requiredMaxBitDepth;

    /**
     * Whether or not Preview Stabilization should be used.
     */
    private final boolean previewStabilizationOn;

    /**
     * Whether or not Video Stabilization should be used.
     */
    private final boolean recordStabilizationOn;

    @Override
    int getCameraMode() {
        return cameraMode;
    }

    @Override
    int getRequiredMaxBitDepth() {
        return requiredMaxBitDepth;
    }

    @Override
    boolean isPreviewStabilizationOn() {
        return previewStabilizationOn;
    }

    @Override
    boolean isRecordStabilizationOn() {
        return recordStabilizationOn;
    }

    FeatureSettings(int cameraMode, int requiredMaxBitDepth,
                    boolean isPreviewStabilizationOn, boolean isRecordStabilizationOn) {
        this.cameraMode = cameraMode;
        this.requiredMaxBitDepth = requiredMaxBitDepth;
        this.previewStabilizationOn = isPreviewStabilizationOn;
        this.recordStabilizationOn = isRecordStabilizationOn;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Settings subtype, so a FeatureSettings equals another implementation that
        // holds the same four values.
        if (o instanceof CameraFeatures.Settings) {
            CameraFeatures.Settings that = (CameraFeatures.Settings) o;
            return this.cameraMode == that.getCameraMode()
                    && this.requiredMaxBitDepth == that.getRequiredMaxBitDepth()
                    && this.previewStabilizationOn == that.isPreviewStabilizationOn()
                    && this.recordStabilizationOn == that.isRecordStabilizationOn();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by the prime 1000003 and then XORs in one field. Booleans
        // contribute 1231 for true and 1237 for false, as Boolean.hashCode does. Starting from 1,
        // the first step gives 1000003 ^ cameraMode, and the result of that is multiplied again
        // before the next field goes in.
        int h = 1;
        h *= 1000003;
        h ^= cameraMode;
        h *= 1000003;
        h ^= requiredMaxBitDepth;
        h *= 1000003;
        h ^= previewStabilizationOn ? 1231 : 1237;
        h *= 1000003;
        h ^= recordStabilizationOn ? 1231 : 1237;
        return h;
    }

    @Override
    public String toString() {
        return "FeatureSettings{"
                + "cameraMode=" + cameraMode + ", "
                + "requiredMaxBitDepth=" + requiredMaxBitDepth + ", "
                + "previewStabilizationOn=" + previewStabilizationOn
                + "" + recordStabilizationOn
                + "}";
    }

}

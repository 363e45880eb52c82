/*
 * Immutable value pairing a non-null Quality with an integer aspect ratio, comparable by value to
 * any QualityRatio implementation.
 */
package com.norsania.mi.ocr;

final class QualityRatioImpl extends QualityRatios.QualityRatio {
    private final Quality quality;
    private final int aspectRatio;

    QualityRatioImpl(Quality quality, int ratio) {
        // Rejecting null here lets equals and hashCode use quality without further checks.
        if (quality == null) {
            throw new NullPointerException("Null quality");
        }
        this.quality = quality;
        this.aspectRatio = ratio;
    }

    @Override
    int getAspectRatio() {
        return this.aspectRatio;
    }

    @Override
    Quality getQuality() {
        return this.quality;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        // Accepts any QualityRatio, not just this class, and compares through its getters, so
        // objects of different implementations with the same quality and ratio are equal.
        if (!(obj instanceof QualityRatios.QualityRatio)) {
            return false;
        }
        QualityRatios.QualityRatio qualityRatio = (QualityRatios.QualityRatio) obj;
        if (!(this.quality.equals(qualityRatio.getQuality()) && this.aspectRatio == qualityRatio.getAspectRatio())) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // XORs the quality hash with 1000003, multiplies by 1000003, then XORs in the ratio.
        return ((this.quality.hashCode() ^ 1000003) * 1000003) ^ this.aspectRatio;
    }

    @Override
    public String toString() {
        return "QualityRatio{quality=" + this.quality + ", aspectRatio=" + this.aspectRatio + "}";
    }
}

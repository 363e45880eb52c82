package com.norsania.mi.ocr;

/**
 * Read-only view of three on/off feature switches.
 */
public interface FeatureFlags {
    /**
     * @return A 기능 사용여부
     */
    boolean isFlagA();

    /**
     * @return B 기능 사용여부
     */
    boolean isFlagB();

    /**
     * @return C 기능 사용여부
     */
    boolean isFlagC();
}

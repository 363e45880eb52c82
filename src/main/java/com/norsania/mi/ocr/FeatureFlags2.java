/*
 * Declares two boolean queries: whether something is enabled and whether debug mode is on.
 */
package com.norsania.mi.ocr;

public interface FeatureFlags2 {
    boolean isEnabled();
    boolean isDebugMode();
}

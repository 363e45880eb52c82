package com.norsania.mi.ocr;

/**
 * The root check that the integrity engine runs when the server sends an extended check list
 * (deviceExId): the checks of RootDetector, checkRootList and detectedPath, under this name.
 */
public class RootDetectorEx extends RootDetector {
}

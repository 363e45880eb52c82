package com.norsania.mi.ocr;

/**
 * The display state under the name its controls use; everything is in GraphConstants.
 */
public class DisplayInfo extends GraphConstants {
}

/*
 * Wraps a single BlurScore given at construction and returns it unchanged from its getter.
 */
package com.norsania.mi.ocr;

public class BlurResult {

    final BlurScore blurriness;

    public BlurResult(BlurScore blurriness) {
        this.blurriness = blurriness;
    }

    public BlurScore getBlurriness() {
        return blurriness;
    }
}

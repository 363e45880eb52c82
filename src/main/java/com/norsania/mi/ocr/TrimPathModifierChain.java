/*
 * Collects trim modifiers and applies them to a Path.
 */
package com.norsania.mi.ocr;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class TrimPathModifierChain {
    private final List<TrimPathModifier> modifiers = new ArrayList<>();

    void addModifier(TrimPathModifier trimPathModifier) {
        this.modifiers.add(trimPathModifier);
    }

    public void apply(Path path) {
        // Walks from the last added modifier to the first, so later additions are applied before
        // earlier ones.
        for (int size = this.modifiers.size() - 1; size >= 0; size--) {
            PathUtil.applyTrimPathIfNeeded(path, this.modifiers.get(size));
        }
    }
}

/*
 * Holds a private copy of a list of camera quirks and looks them up by class, either including
 * subclasses or by exact class.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

public class QuirkList {
    private final List<Quirk> quirks;

    public QuirkList(List<Quirk> quirks) {
        // Copies the list, so later changes to the caller's list do not affect this one; a null
        // list throws NullPointerException.
        this.quirks = new ArrayList<>(quirks);
    }

    /**
     * Joins the quirks' simple class names with " | ", so quirks of types A and B give "A | B".
     */
    public static String toString(QuirkList quirks) {
        List<String> quirkNames = new ArrayList<>();
        for (Quirk quirk : quirks.quirks) {
            quirkNames.add(quirk.getClass().getSimpleName());
        }
        return String.join(" | ", quirkNames);
    }

    public void addQuirkForTesting(Quirk quirk) {
        quirks.add(quirk);
    }

    public boolean contains(Class<? extends Quirk> quirkClass) {
        for (Quirk q : quirks) {
            if (quirkClass.isAssignableFrom(q.getClass())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike contains and getAll, this matches the exact runtime class only, so a subclass
     * instance is not found; returns the first match or null.
     */
    public <T extends Quirk> T get(Class<T> quirkClass) {
        for (Quirk q : quirks) {
            if (q.getClass() == quirkClass) {
                return quirkClass.cast(q);
            }
        }

        return null;
    }

    public <T extends Quirk> List<T> getAll(Class<T> quirkClass) {
        List<T> result = new ArrayList<>();
        for (Quirk q : quirks) {
            if (quirkClass.isAssignableFrom(q.getClass())) {
                result.add(quirkClass.cast(q));
            }
        }
        return result;
    }
}

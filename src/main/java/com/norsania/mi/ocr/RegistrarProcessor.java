/*
 * Maps a ComponentRegistrar to its component list; NOOP returns exactly what the registrar's
 * getComponents gives.
 */
package com.norsania.mi.ocr;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface RegistrarProcessor {
    public static final RegistrarProcessor NOOP = ComponentRegistrar::getComponents;

    List<RegistrarComponent<?>> processRegistrar(ComponentRegistrar componentRegistrar);
}

/*
 * Defines three fixed lifecycle states as instances of a class with a private constructor, so no
 * other states can be created outside it and states can be compared by reference; toString returns
 * the state's name.
 */
package com.norsania.mi.ocr;

public final class LifecycleState {
    public static final LifecycleState DESTROYED = new LifecycleState("DESTROYED");
    public static final LifecycleState DISABLED = new LifecycleState("DISABLED");
    public static final LifecycleState ENABLED = new LifecycleState("ENABLED");
    private final String name;

    private LifecycleState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

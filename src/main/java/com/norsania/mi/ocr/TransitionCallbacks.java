/*
 * Forwards a transition's start or end to a listener, ignoring the boolean argument in both
 * methods.
 */
package com.norsania.mi.ocr;

import androidx.transition.Transition;

public final class TransitionCallbacks {
    public static void notifyTransitionEnd(Transition.TransitionListener listener, Transition transition, boolean z) {
        listener.onTransitionEnd(transition);
    }

    public static void notifyTransitionStart(Transition.TransitionListener listener, Transition transition, boolean z) {
        listener.onTransitionStart(transition);
    }
}

/*
 * Contract for an animation driven either by fraction or by play time, with add and remove pairs
 * for progress and readiness listeners; animateToStart takes a Runnable while animateToEnd takes
 * nothing.
 */
package com.norsania.mi.ocr;

import androidx.core.util.Consumer;

public interface AnimationController2 {
    void addOnProgressChangedListener(Consumer<AnimationController2> listener);

    void addOnReadyListener(Consumer<AnimationController2> listener);

    void animateToEnd();

    void animateToStart(Runnable runnable);

    float getCurrentFraction();

    long getCurrentPlayTimeMillis();

    long getDurationMillis();

    boolean isReady();

    void removeOnProgressChangedListener(Consumer<AnimationController2> listener);

    void removeOnReadyListener(Consumer<AnimationController2> listener);

    void setCurrentFraction(float fraction);

    void setCurrentPlayTimeMillis(long playTimeMillis);

}

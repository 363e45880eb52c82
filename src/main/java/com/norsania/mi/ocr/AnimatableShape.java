/*
 * Content that accepts keyframe update listeners and produces a modified Shape from a given one.
 */
package com.norsania.mi.ocr;

import java.util.List;

public interface AnimatableShape extends Content {

    @Override
    String getName();

    @Override
    void setContents(List contentsBeforeGroup, List startingContents);

    void addUpdateListener(KeyframeAnimation.UpdateListener listener);

    Shape modifyShape(Shape shape);
    }

/*
 * Specializes CompositeBase with matching input and output types, forwarding keyframes unchanged.
 */
package com.norsania.mi.ocr;

import java.util.List;

abstract class AbstractCompositeList<T> extends CompositeBase<T, T> {

    AbstractCompositeList(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}

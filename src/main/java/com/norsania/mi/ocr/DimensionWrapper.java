/*
 * A layout dependency node for one dimension. The parent's type sets its axis: a HorizontalRun
 * gives a horizontal dimension, anything else a vertical one. Resolving stores the value once,
 * then calls update on every registered dependency.
 */
package com.norsania.mi.ocr;

import java.util.Iterator;

class DimensionWrapper
extends DependencyNode {
    public int wrapValue;

    DimensionWrapper(LayoutParent layoutParent) {
        super(layoutParent);
        if (layoutParent instanceof HorizontalRun) {
            this.type = DependencyNode.Type.HORIZONTAL_DIMENSION;
        } else {
            this.type = DependencyNode.Type.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void resolve(int value) {
        // Later resolve calls are ignored, so the first value wins and dependents are updated only
        // once.
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        Iterator<Dependency> iterator = this.dependencies.iterator();
        while (iterator.hasNext()) {
            Dependency dependency = iterator.next();
            dependency.update(dependency);
        }
    }
}

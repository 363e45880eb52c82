/*
 * Float property for animating a ViewGroup: set stores the alpha in a view tag and copies it to
 * each child, and get reads that tag back, defaulting to 1.0 when none was stored.
 */
package com.norsania.mi.ocr;

import android.util.Property;
import android.view.ViewGroup;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String str) {
        super(Float.class, str);
    }

    @Override
    public Float get(ViewGroup viewGroup) {
        Float alpha = (Float) viewGroup.getTag(MaterialIds.mtrl_internal_children_alpha_tag);
        return alpha != null ? alpha : Float.valueOf(1.0f);
    }

    @Override
    public void set(ViewGroup viewGroup, Float alpha) {
        float floatValue = alpha.floatValue();
        viewGroup.setTag(MaterialIds.mtrl_internal_children_alpha_tag, Float.valueOf(floatValue));
        // Only children present at this call are updated; a child added later keeps its own alpha
        // until the next set.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(floatValue);
        }
    }
}

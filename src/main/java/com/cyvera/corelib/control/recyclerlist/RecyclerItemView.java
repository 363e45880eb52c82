/*
 * Builds one list row: a centered TextView of fixed scaled height inside a padded FrameLayout,
 * with a StateDrawable background that has rounded corners. setShape rebuilds that background. The
 * normal state gets a transparent fill with a dashed stroke when isShadow is set and a solid
 * stroke otherwise. The selected state gets a fill and a dashed stroke when isChecked is set, and
 * only a solid stroke otherwise.
 */
package com.cyvera.corelib.control.recyclerlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StateDrawable;

public class RecyclerItemView extends FrameLayout {

    public TextView textView;
    public RecyclerItemView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcVResize(50));
        // Starts in the plain look: a solid border and no checked fill.
        setShape(false, false);
        int padding = AppUtil2.calcHResize(6);
        setPadding(padding,padding ,padding , padding);
    }

    public float[] getRadii() {
        // Every corner uses the same radius; each corner takes an x and a y value, hence eight
        // entries.
        float r = AppUtil2.calcHResize(10);
        return new float[]{
                r,r,
                r,r,
                r,r,
                r,r,
        };
    }

    public void setShape(boolean isShadow, boolean isChecked) {
        StateDrawable sel = new StateDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);
        if (isShadow)
            normal.setStroke(DisplayInfo.LINE_WIDTH, ResourceManager.getColor(16), AppUtil2.calcHResize(2), AppUtil2.calcHResize(2));
        else
            normal.setStroke(DisplayInfo.LINE_WIDTH, ResourceManager.getColor(17));
        normal.setCornerRadii(getRadii());

        GradientDrawable selected = new GradientDrawable();
        if (isChecked) {
            selected.setColor(ResourceManager.getColor(100));
            selected.setStroke(DisplayInfo.LINE_WIDTH, ResourceManager.getColor(58), AppUtil2.calcHResize(2), AppUtil2.calcHResize(2));
            selected.setCornerRadii(getRadii());
        }
        else {
            selected.setStroke(DisplayInfo.LINE_WIDTH, ResourceManager.getColor(16));
            selected.setCornerRadii(getRadii());
        }
        sel.setSelectDrawable(selected, normal, selected, null);
        textView.setBackground(sel);
    }
}

/*
 * Builds StateListDrawable state tables for check, focus and selection widgets from a few
 * drawables. Each set method swaps null arguments for fallbacks, such as a half-transparent copy
 * from makeDisableDrawable or a transparent ColorDrawable, and then appends state sets.
 * StateListDrawable shows the first added set that matches, so the sets naming pressed, focused or
 * a missing window focus come before the plain ones. A second call only appends, so entries from
 * the earlier call still win.
 */
package com.norsania.mi.ocr;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawable
        extends StateListDrawable  {
    /**
     * setResourceColor compares selectedColor against this value, written there as the literal -1.
     */
    public static final int NONE = -1;
    /**
     * A negated attribute id in a state set means that state must be absent.
     */
    private final int checkedState = android.R.attr.state_checked;
    private final int focusedState = android.R.attr.state_focused;
    private final int pressedState = android.R.attr.state_pressed;
    private final int enabledState = android.R.attr.state_enabled;
    private final int windowFocusedState = android.R.attr.state_window_focused;
    private final int selectedState = android.R.attr.state_selected;
    /**
     * Holds the base argument exactly as passed to the last set method, before null replacement,
     * so it can be null.
     */
    public Drawable baseDrawable = null;

    public StateDrawable() {
    }

    public static Drawable makeDisableDrawable(Drawable drawable) {
        // Copying through the constant state keeps the alpha change off the caller's drawable;
        // with no constant state, the passed drawable itself is changed.
        if (drawable.getConstantState() != null)
            drawable = drawable.getConstantState().newDrawable();
        // mutate keeps the new alpha from reaching other drawables that share the same constant
        // state.
        drawable.mutate();
        // 127 of 255 draws at about half opacity.
        drawable.setAlpha(127);
        return drawable;
    }

    public void setCheckDrawable(Drawable checkedDrawable, Drawable baseDrawable, Drawable disabledDrawable, Drawable disabledCheckDrawable) {
        this.baseDrawable = baseDrawable;
        // ColorDrawable(0) is fully transparent, so a missing base draws nothing.
        if (baseDrawable == null)
            baseDrawable = new ColorDrawable(0);
        if (checkedDrawable == null)
            checkedDrawable = new ColorDrawable(0);
        if (disabledDrawable == null)
            disabledDrawable = makeDisableDrawable(baseDrawable);
        if (disabledCheckDrawable == null)
            disabledCheckDrawable =makeDisableDrawable(checkedDrawable);
        // For an enabled view whose window lacks focus, pressed and focused are ignored and only
        // checked picks the image.
        addState(new int[]{enabledState, checkedState, -windowFocusedState}, checkedDrawable);
        addState(new int[]{enabledState, -checkedState, -windowFocusedState}, baseDrawable);
        addState(new int[]{enabledState, checkedState, pressedState}, checkedDrawable);
        // An unchecked item that is pressed or focused already shows the checked image.
        addState(new int[]{enabledState, -checkedState, pressedState}, checkedDrawable);
        addState(new int[]{enabledState, checkedState, focusedState}, checkedDrawable);
        addState(new int[]{enabledState, -checkedState, focusedState}, checkedDrawable);
        addState(new int[]{enabledState, checkedState}, checkedDrawable);
        addState(new int[]{enabledState, -checkedState}, baseDrawable);
        // Disabled items keep the checked distinction, using half-transparent copies unless
        // explicit drawables were given.
        addState(new int[]{-enabledState, checkedState}, disabledCheckDrawable);
        addState(new int[]{-enabledState, -checkedState}, disabledDrawable);
    }

    public void setDrawable(Drawable[] drawables) {
        // drawables needs at least three entries, in the order on, base, disabled.
        setOnOffDrawable(drawables[0], drawables[1], drawables[2]);
    }

    public void setFocusDrawable(Drawable checkedDrawable, Drawable baseDrawable, Drawable focusedDrawable) {
        this.baseDrawable = baseDrawable;
        if (baseDrawable == null)
            baseDrawable = new ColorDrawable(0);
        if (checkedDrawable == null)
            checkedDrawable = baseDrawable;
        if (focusedDrawable == null)
            focusedDrawable = baseDrawable;
        addState(new int[]{checkedState, -windowFocusedState}, checkedDrawable);
        addState(new int[]{-checkedState, -windowFocusedState}, baseDrawable);
        addState(new int[]{checkedState, pressedState}, checkedDrawable);
        addState(new int[]{-checkedState, pressedState}, checkedDrawable);
        // Focus shows focusedDrawable whether or not the item is checked, but pressed wins because
        // its sets come first.
        addState(new int[]{checkedState, focusedState}, focusedDrawable);
        addState(new int[]{-checkedState, focusedState}, focusedDrawable);
        addState(new int[]{checkedState}, checkedDrawable);
        addState(new int[]{-checkedState}, baseDrawable);
    }

    public void setOnOffDrawable(Drawable onDrawable, Drawable baseDrawable, Drawable disabledDrawable) {
        this.baseDrawable = baseDrawable;
        if (baseDrawable == null)
            baseDrawable = new ColorDrawable(0);
        if (onDrawable == null)
            onDrawable = baseDrawable;
        if (disabledDrawable == null)
            disabledDrawable = makeDisableDrawable(baseDrawable);
        addState(new int[]{enabledState, checkedState, -windowFocusedState}, onDrawable);
        addState(new int[]{enabledState, -checkedState, -windowFocusedState}, baseDrawable);
        addState(new int[]{enabledState, checkedState, pressedState}, onDrawable);
        addState(new int[]{enabledState, -checkedState, pressedState}, onDrawable);
        addState(new int[]{enabledState, checkedState, focusedState}, onDrawable);
        addState(new int[]{enabledState, -checkedState, focusedState}, onDrawable);
        addState(new int[]{enabledState, checkedState}, onDrawable);
        addState(new int[]{enabledState, -checkedState}, baseDrawable);
        // One entry covers every disabled state, so checked and unchecked look the same when
        // disabled.
        addState(new int[]{-enabledState}, disabledDrawable);
    }

    public void setResourceColor(Resources resources, int color, int baseColor, int selectedColor) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        ColorDrawable baseDrawable = new ColorDrawable(baseColor);
        // With NONE the selected states reuse color: for color red and base white, selected or
        // pressed items show red and idle unselected ones white.
        if (selectedColor == -1) {
            setSelectDrawable(colorDrawable, baseDrawable, colorDrawable, null);
        } else {
            // selectedColor shows only for enabled selected items while the window has focus;
            // unselected pressed or focused items still show color.
            setSelectDrawable(colorDrawable, baseDrawable, new ColorDrawable(selectedColor), null);
        }
    }

    public void setSelectDrawable(Drawable defaultDrawable, Drawable baseDrawable, Drawable disabledDrawable, Drawable pressedDrawable) {
        this.baseDrawable = baseDrawable;
        if (baseDrawable == null)
            baseDrawable = new ColorDrawable(0);
        if (defaultDrawable == null)
            defaultDrawable = baseDrawable;
        if (disabledDrawable == null)
            disabledDrawable = defaultDrawable;
        // With no fourth argument, every disabled state shows a half-transparent copy of the base.
        if (pressedDrawable == null)
            pressedDrawable = makeDisableDrawable(baseDrawable);
        // The third argument goes to enabled selected items while the window has focus, while the
        // first covers selected items without window focus and unselected pressed or focused ones.
        addState(new int[]{enabledState, selectedState, -windowFocusedState}, defaultDrawable);
        addState(new int[]{enabledState, -selectedState, -windowFocusedState}, baseDrawable);
        addState(new int[]{enabledState, selectedState, pressedState}, disabledDrawable);
        addState(new int[]{enabledState, -selectedState, pressedState}, defaultDrawable);
        addState(new int[]{enabledState, selectedState, focusedState}, disabledDrawable);
        addState(new int[]{enabledState, -selectedState, focusedState}, defaultDrawable);
        addState(new int[]{enabledState, selectedState}, disabledDrawable);
        addState(new int[]{enabledState, -selectedState}, baseDrawable);
        addState(new int[]{-enabledState}, pressedDrawable);
    }
}

/*
 * Stand-in for the drfn chart engine's indicator settings panel, which this tree does not hold
 * (the engine builds the panel's controls from an indicator's settings and writes them back).
 * The combo dropdowns and the colour/thickness dialogs reach it through these members: the
 * dropdown popup, its container and the context. The stand-in builds no controls and has no
 * indicator to write a changed value to.
 */
package drfn.chart.base;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class JipyoControlSetUI {

    public final Context context;
    /** The one open dropdown, or null. */
    public PopupWindow popupWindow;
    /** The container that holds the open dropdown's list. */
    public final LinearLayout popupContainer;

    public JipyoControlSetUI(Context context) {
        this.context = context;
        this.popupContainer = new LinearLayout(context);
    }

    /** A control's value changed (null: a dialog changed it); no indicator to apply it to. */
    public void updateValue(Object changed) {
    }
}

/*
 * Base for popup views, holding the popup window, its back button and the host layout subclasses
 * draw into.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

abstract class PopupBaseView extends DRBaseView {
    public PopupWindow popupWindow;
	public Button btnBack;
	public ViewGroup layout;
    public PopupBaseView(Context context) {
        super(context);
    }
}

/*
 * A SpinnerAdapter that also lets callers set and read the theme used for its drop-down views.
 */
package com.norsania.mi.ocr;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

public interface ThemedSpinnerAdapter extends SpinnerAdapter {
	void setDropDownViewTheme(Resources.Theme theme);

	Resources.Theme getDropDownViewTheme();
}

/*
 * Bare View subclass; its constructor only passes the Context to View.
 */
package drfn.chart.comp;

import android.content.Context;
import android.view.View;

public class CountPanel extends View {

	public CountPanel(Context _context) {
		super(_context);
	}
}

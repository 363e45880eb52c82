/*
 * Constructing this view starts the JipyoContentController activity, with a type extra of
 * landscape, from the shared chart activity held in ChartUtils._chartMain.
 */
package drfn.chart.comp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ChartUtils;

import drfn.chart.base.InputPanel_Foreign;
import drfn.chart.base.JipyoContentController;

public class JipyoContentView extends View {
	Context context;
	RelativeLayout layout;
	InputPanel_Foreign panel;
	
	public JipyoContentView(InputPanel_Foreign cPanel, Context cContext, RelativeLayout cLayout) {
		super(cContext);
		context = cContext;
		layout = cLayout;
		panel = cPanel;
		
		Intent intent = new Intent(context, JipyoContentController.class);
		intent.putExtra("type", "landscape");
		// Request code 100 is what the launching activity's onActivityResult receives when the
		// controller returns.
		ChartUtils._chartMain.startActivityForResult(intent, 100);
	}
}

/*
 * Stores a code string and runs it through ChartUtils.getCheckCode, then passes that result to
 * ChartUtils.getCode.
 */
package drfn.chart.comp;

import android.content.Context;
import android.view.View;

import com.norsania.mi.ocr.ChartUtils;

public class ItemSelector extends View {
	String code = "";
	boolean checked = false;
	boolean enabled = true;
	boolean selected = false;
	
	public ItemSelector(Context context) {
		super(context);
	}
	
	public void handle(Object obj, String cCode) {
		String code = cCode;
		this.code = code;
		
		String sCode = ChartUtils.getCheckCode(code);
		ChartUtils.getCode(sCode);
	}
	
	/**
	 * A null code is ignored, leaving the previous code in place.
	 */
	public void setCode(String str) {
		if (str == null)
			return;
		handle(this, str);
	}
}

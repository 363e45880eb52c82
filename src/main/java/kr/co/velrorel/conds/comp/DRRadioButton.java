/*
 * A RadioButton that also carries group, radio and packet identifiers; init sets its text, colour,
 * left padding and button drawable. The drawable is chosen by ConditionUtil.isTX between two app
 * resources looked up by name.
 */
package kr.co.velrorel.conds.comp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norsania.mi.ocr.ConditionUtil;

public class DRRadioButton extends RadioButton {
	private String groupNo;
	private String radioId;
	private String packetId;
	private final int textColor = Color.parseColor("#333333");
	private Context context;
	
	public String getGroupNo() {
		return groupNo;
	}
	
	public String getPacketId() {
		return packetId;
	}
	
	public String getRadioId() {
		return radioId;
	}
	
	public DRRadioButton(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Must be called before the id getters are used; until then they return null.
	 */
	public void init (String displayText, String groupNo, String radioId, String packetId) {
		setText(displayText);
		setTextColor(textColor);
		// The 15 left padding is in raw pixels, not converted through ConditionUtil.getPixel.
		setPadding(15, 0, 0, 0);
		
		int drawable = context.getResources().getIdentifier("radio_change", "drawable", context.getPackageName()) ; 
		
		setButtonDrawable(((ConditionUtil.isTX)
				? context.getResources().getIdentifier("radio_change_namuh", "drawable", context.getPackageName())
				: drawable));
		
		this.groupNo = groupNo;
		this.radioId = radioId;
		this.packetId = packetId;
	}
	
	public DRRadioButton(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}
}

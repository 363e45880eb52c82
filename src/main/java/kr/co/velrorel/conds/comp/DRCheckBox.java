/*
 * A checkbox whose button drawable depends on how it was built. The XML constructor sets type 1
 * and a small drawable, and the code constructor sets type 0 and the regular one; each is swapped
 * for its _namuh variant when ConditionUtil.isTX is set. Every click goes to buttonClicked, which
 * calls the OnChangeListener, so one must be set before the first click.
 */
package kr.co.velrorel.conds.comp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.norsania.mi.ocr.ConditionUtil;

public class DRCheckBox extends CheckBox {

    private Context context;
    private OnChangeListener changeListener;
    int btnType;
    
	private final int textColor = Color.parseColor("#333333");
    
	public DRCheckBox(Context context) {
		super(context);
		this.btnType = 0;
		this.context = context;
		initCheckBox();
	}

	public DRCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.btnType = 1;
		initCheckBox();
	}

	public void buttonClicked(View v) {
		// The state list animator is cleared on the clicked view on each click, as well as once in
		// initCheckBox.
		v.setStateListAnimator(null);
		changeListener.onChange();
	}
	
	public void initCheckBox() {
    	setTextColor(ConditionUtil.getColorStateList(textColor));
    	setPadding((int)ConditionUtil.getPixel(5), 0, 0, 0);
		
		int resourceCheck = 0;
		if (btnType == 1) {
			resourceCheck = context.getResources().getIdentifier("checkbox_change2_small", "drawable", context.getPackageName());
			if(ConditionUtil.isTX) {
				resourceCheck = context.getResources().getIdentifier("checkbox_change2_small_namuh", "drawable", context.getPackageName());	
			}
		}else {
			resourceCheck = context.getResources().getIdentifier("checkbox_change2", "drawable", context.getPackageName());
			if(ConditionUtil.isTX) {
				resourceCheck = context.getResources().getIdentifier("checkbox_change2_namuh", "drawable", context.getPackageName());			
			}
		}

    	setButtonDrawable(resourceCheck);
    	
		this.setStateListAnimator(null); // <-- remove elevation and animation			
		// Moves the drawable straight to the current checked state, so the initial state appears
		// without a transition.
		jumpDrawablesToCurrentState();
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClicked(v);
			}
		});
		
	}
    public void setOnChangeListener(OnChangeListener onChange) {
        changeListener = onChange;
    }

	/**
	 * Changes only the stored type; the drawable chosen in initCheckBox is not reloaded.
	 */
	public void setnBtnType(int type) {
		this.btnType = type;
	}

	public interface OnChangeListener{
		public void onChange();
	}	
}

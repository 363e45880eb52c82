/*
 * A radio group whose buttons live in a separate RelativeLayout container rather than as direct
 * children. Because RadioGroup keeps only its direct RadioButton children exclusive, buttonClicked
 * and setSelected uncheck the other buttons by hand. The getters scan the container for the
 * checked DRRadioButton and return its radio id, packet id or a number parsed from its group id.
 */
package kr.co.velrorel.conds.comp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class DRRadioGroup extends RadioGroup {
	private Context context;
	private final int textColor = Color.parseColor("#333333");
	
	/**
	 * Only the container constructor sets this; each scan below casts every container child to
	 * DRRadioButton or RadioButton.
	 */
	RelativeLayout container;				// 실제 컴포넌트 배치를 위한 컨테이너 뷰
	
	final int maxItems = 6;					// 최대 라디오 아이템 갯수

	private OnChangeValueListener changeListener;			// 값 변경 리스너
	
	public RadioButton addRadioButton (String displyText, String groupNo, String radioId, String packetId) {
		DRRadioButton radio = new DRRadioButton(context);
		radio.init(displyText, groupNo, radioId, packetId);
		
		radio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are routed through buttonClicked so that exclusivity is kept across the
				// container.
				buttonClicked(v);
			}
		});
		
		container.addView(radio);
		
		return radio;
	}
	
	/**
	 * Checks only the clicked button, unchecks the rest, then notifies the listener even if the
	 * same button was already checked.
	 */
	public void buttonClicked (View v) {
		for (int i = 0; i < container.getChildCount(); i++) {
			RadioButton button = (RadioButton)container.getChildAt(i);
			
			if (button == v)
				button.setChecked(true);
			else
				button.setChecked(false);

		}
		
		// 리스너가 설정되지 않은 경우 예외처리 한다
		if (changeListener != null)
			changeListener.onChange();
	}
	
	/**
	 * 현재 선택된 그룹 아이디를 반환한다
	 * @return int (1, 2 ..., -1)
	 */
	public int getSelectedGroupNo () {
		for (int i = 0; i < container.getChildCount(); i++) {
			DRRadioButton button = (DRRadioButton)container.getChildAt(i);
			
			if (button.isChecked()) {
				String gNo = button.getGroupNo();
				
				String delimeter = "_";
				// Parses the text after the first underscore, e.g. "G_2" gives 2; with no
				// underscore indexOf returns -1, so the whole string is parsed ("3" gives 3). An
				// unparsable value is skipped and the scan continues, ending in -1.
				int comma = gNo.indexOf(delimeter);
				
				try {
					gNo = gNo.substring(comma + 1);
					return Integer.parseInt(gNo);
				} catch (Exception ex) {
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * 현재 선택된 라디오버튼의 id 값(key)을 반환한다
	 * @return String
	 */
	public String getText () {
		for (int i = 0; i < container.getChildCount(); i++) {
			DRRadioButton button = (DRRadioButton)container.getChildAt(i);
			
			if (button.isChecked()) {
				return button.getRadioId();
			}
		}
		return "";
	}
	
	/**
	 * 선택된 라디오버튼의 표시 값(value)을 반환한다
	 * @return String
	 */
	public String getTextFromKey (String key) {
		for (int i = 0; i < container.getChildCount(); i++) {
			DRRadioButton button = (DRRadioButton)container.getChildAt(i);
			
			// Matches on radio id whether or not the button is checked; the first match wins.
			if (button.getRadioId().equals(key)) {
				return button.getText() + "";
			}
		}
		return "";
	}
	
	public String getPacketId() {
		for (int i = 0; i < container.getChildCount(); i++) {
			DRRadioButton button = (DRRadioButton)container.getChildAt(i);
			
			if (button.isChecked()) {
				return button.getPacketId();
			}
		}
		return "";
	}
	
	/**
	 * Changes nothing when no button has the given id, and unlike a click it does not call the
	 * change listener.
	 */
	public void setSelected (String radioId) {
		for (int i = 0; i < container.getChildCount(); i++) {
			DRRadioButton button = (DRRadioButton)container.getChildAt(i);

			if (button.getRadioId().equals(radioId)) {
				for (int j = 0; j < container.getChildCount(); j++) {
					button = (DRRadioButton)container.getChildAt(j);
					if (button.getRadioId().equals(radioId))
						button.setChecked(true);
					else
						button.setChecked(false);
				}
				break;
			}
		}
	}
	
	public void setOnChangeValueListener (OnChangeValueListener listener) {
		this.changeListener = listener;
	}
	
	/**
	 * Adds the container as the group's only direct child; addRadioButton puts every button inside
	 * it.
	 */
	public DRRadioGroup(Context context, RelativeLayout container) {
		super(context);
		this.container = container;
		addView(container);
		
		this.context = context;
	}
	
	/**
	 * Leaves container null, so the methods that scan buttons need the other constructor.
	 */
	public DRRadioGroup(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}
	
	public interface OnChangeValueListener {
		void onChange();
	}
}

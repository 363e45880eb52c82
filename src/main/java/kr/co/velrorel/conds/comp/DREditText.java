/*
 * An entry field where editing ends by dropping focus. Enter, the IME done action and the back key
 * all lead to clearFocus, and the focus listener then hides the soft keyboard and restores the
 * idle background. Gaining focus selects all text and switches to the focused background.
 */
package kr.co.velrorel.conds.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;

public class DREditText extends EditText {

    private Context context;
    private OnBackButtonListener backListener;
	
	private final int hintColor = Color.parseColor("#888888");
	private final int textColor = Color.parseColor("#333333");
	private final int textSize = 14;
	
	public DREditText(Context context) {
		super(context);
		this.context = context;
        initEditText();
	}

	public DREditText(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
        initEditText();
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
	
    public void initEditText() {	
		setHintTextColor(hintColor);
		ConditionUtil.setTextSize(this, textSize);
		
		setTextColor(textColor); //text color 지정
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		setFocusableInTouchMode(true); //focus 얻을 수 있게 한다
		setSelectAllOnFocus(true);
		setRoundBackground(0);
		// Background argument 0 marks the idle state and 3 the focused state; both are applied
		// through setRoundBackground.
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("DREditText Focus : " + hasFocus);
				if(!hasFocus) {
					hideKeyboard();
					setRoundBackground(0);
				}else {
					setRoundBackground(3);
				}
			}
		});
		
        // A hardware Enter on key down clears focus and is consumed, so no newline is inserted.
        setOnKeyListener(new OnKeyListener() {				
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus();
	                return true;
	            }
	            return false;
	        }
	    });	
	}
	
	/**
	 * A length of 0 or 1 is ignored and leaves any earlier limit in place. A larger length
	 * replaces all existing input filters with a single length filter.
	 */
	public void setMaxLength(int length) {
	    if (length > 1) {
    	    setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	    }
	}
	
	public void setOnBackButtonListener(OnBackButtonListener onBackBtn) {
	    backListener = onBackBtn;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	    // Runs before the soft keyboard handles the key, so Enter and back are caught even while
	    // the keyboard is open.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                clearFocus();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
	            // The listener is optional. Calling onEditorAction with IME_ACTION_DONE then
	            // reaches the editor action listener, which clears focus and so hides the
	            // keyboard.
	            if (backListener != null) backListener.onBackButtonClick(this);
	            onEditorAction(EditorInfo.IME_ACTION_DONE);
	            // Back is consumed here, so the keyboard never receives it and the key ends
	            // editing instead.
	            return true;
            }
	    }
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setRoundBackground(int color) {
		setBackground(ConditionUtil.getShapeDrawable(color, 1, 4));
	}
	
    public interface OnBackButtonListener {
        public void onBackButtonClick(EditText edt);
    }
}

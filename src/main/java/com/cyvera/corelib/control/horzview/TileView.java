/*
 * Builds one tile: a horizontal LinearLayout wrapping a single centered text view. Construction
 * applies the CtlHorzList's background, line mode, font type and font size once. drawTextControl
 * is then called on each bind to set margins, width and height. The two color setters switch the
 * tile between its selected and default look.
 */
package com.cyvera.corelib.control.horzview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ResourceManager;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.form.FormManager;

public class TileView extends LinearLayout {
    public CustomTextView _textView;
    public int _position;
    private boolean isNumericFont;
    
    public TileView(final CtlHorzList horzLst) {
         super(horzLst.getContext());
         init(horzLst);
    }

    private void init(final CtlHorzList horzLst) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackground(ResourceManager.getTransparentDrawable());
        
        // The transparent background set above stays unless the list is opaque, in which case the
        // list's color replaces it.
        if(!horzLst.m_isTransparent) {
            setBackgroundColor(horzLst.m_nBgColor);
        }

        _textView = new CustomTextView(horzLst.getContext());
        _textView.setBackground(ResourceManager.getTransparentDrawable());
        _textView.setGravity(Gravity.CENTER);
        if(horzLst.m_isMultiLine){
        	_textView.setSingleLine(false);
        }else{
        	_textView.setSingleLine(true);
        }

        // Font type 2 means the numeric font. The flag is kept so the color setters keep the same
        // font family when they change boldness.
        isNumericFont = (horzLst.m_nFontType == 2)?true:false;
        if(isNumericFont) _textView.setTypeface(ResourceManager.getNumericFont());
        else _textView.setTypeface(ResourceManager.getFont());
        _textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(horzLst.m_nFontSize));
        
        addView(
        		_textView,
        				LayoutParams.WRAP_CONTENT, 
        				LayoutParams.WRAP_CONTENT
        );
    }
    
    public void drawTextControl(final CtlHorzList horzLst) {
		FormManager formManater = horzLst.getFormManater();
		int nWidth = formManater.calcHResize(horzLst.m_nItemWidth);
		// Width type 2 replaces the configured width with the measured width of the current text.
		if ( 2 == horzLst.m_nItemWidthType ) {
			nWidth = Math.round(_textView.getPaint().measureText(_textView.getText().toString()));
		}

		// tile bg img 적용
		if ( horzLst._tileBgImg != null ) {
			// The shared background is copied and mutated once per text view, so each tile holds
			// its own drawable and its state changes do not reach other tiles.
			if(!_textView.isBgSet) {
				Drawable bg = horzLst._tileBgImg.getConstantState().newDrawable();
				bg.mutate();
				_textView.setBackground(bg);
				_textView.isBgSet = true;
			}

			if ( 2 == horzLst.m_nItemWidthType ) {
				Rect padding = new Rect();
				horzLst._tileBgImg.getPadding(padding);
				// With a measured width, the background's padding is added so the text still fits
				// inside it.
				nWidth += (padding.left + padding.right);
			}
		}

		// The cast holds because addView gave the child LinearLayout.LayoutParams, a
		// MarginLayoutParams subclass.
		MarginLayoutParams marginLayoutParam = (MarginLayoutParams) _textView.getLayoutParams();
		Rect rect = horzLst._tileMargin;
		marginLayoutParam.setMargins(formManater.calcHResize(rect.left), formManater.calcVResize(rect.top), formManater.calcHResize(rect.right), formManater.calcVResize(rect.bottom));
		marginLayoutParam.width = nWidth;
		// Height is the control height minus the top and bottom margins, taken before scaling. For
		// example, height 100 with margins 10 and 10 scales 80.
		marginLayoutParam.height = formManater.calcVResize(horzLst._ctlSizeInfo.height() - rect.top - rect.bottom);
		_textView.setLayoutParams(marginLayoutParam);
	}

    // ---------------------------------------------------------------------------------------------------------
    public void setDefaultColor(int normalColor, Boolean bold) {
    	_textView.setTextColor(normalColor);
    	// Selection is set on both the text view and the container so either one can show
    	// selected-state drawables.
    	_textView.setSelected(false);
        _textView.setTypeface(ResourceManager.getFont(bold, isNumericFont));
    	setSelected(false);
    }
    
    // ---------------------------------------------------------------------------------------------------------
    public void setSelectedColor(int selectedColor, Boolean bold) {
    	_textView.setTextColor(selectedColor);
    	_textView.setSelected(true);
        _textView.setTypeface(ResourceManager.getFont(bold, isNumericFont));
    	setSelected(true);
    }

    // ---------------------------------------------------------------------------------------------------------
    protected  class CustomTextView extends TextView {
		public boolean isBgSet = false;
        public CustomTextView(Context context) {
            super(context);
        }
    }
}

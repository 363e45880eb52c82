/*
 * A checkable text view that serves as one option inside a CtlRadioGroup and is configured through
 * tag/value pairs in setXMLAttribute. The numeric button shape read from the parent chooses the
 * look: 0 puts a state icon left of the text, 1 uses left/center/right images, one image or a
 * default segmented shape by position, 2 uses a list-button image and 3 uses a shape built from
 * "rdoshapes" data. A click passes this item's number and true to the parent's
 * setCheckedStateForView. Colors, fonts and images come from the parent's form manager, and the
 * text color is a ColorStateList keyed on enabled and checked. Position lives in a LAYOUT object
 * and is turned into FixedLayout params that are cached until recalcLayout or changeLayoutMode
 * clear them.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.lanvatix.engine.form.FixedLayout;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.StateDrawable;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.control.common.ShapeAdapter;

public class CtlRadio extends AppCompatCheckedTextView {
	private final String LOG_TAG = "CtlRadio";

	/**
	 * Filled by setEventTr from a comma-separated value; the items are not trimmed, so "A, B"
	 * yields " B".
	 */
	String[] m_arrEventTRList; // Event TR
	String m_sData;

	int m_nNum;

	private ShapeInfo m_oNorShape;
	private ShapeInfo m_oSelShape;
	private ShapeAdapter m_oShape;
	String m_sTrVal;
	String m_sImageData;
	boolean m_isEnable = true;

	private String IMG_RADIO = "ms_btn_radio";
	final String IMG_LIST = "ctl_btn";

	private String IMG_BUTTON_LEFT = null;
	private String IMG_BUTTON_CENTER = null;
	private String IMG_BUTTON_RIGHT = null;
	/**
	 * 0 is the icon radio, 1 a segmented button, 2 a list image and 3 a custom shape; a
	 * non-numeric shape string makes setButtonShape throw NumberFormatException.
	 */
	int m_nButtonShape;
	int [] m_arrBgColor;
	StateDrawable m_oBgDrawable;
	StateDrawable m_oDrawable;

	String m_sFgColor = "004:000000000";
	String m_sSelFgColor = "004:000000000";

	int[] m_arrFgColor;
	/**
	 * Row order matches the indices applyFgColor fills: enabled unchecked, enabled checked,
	 * disabled unchecked, disabled checked.
	 */
	int[][] m_arrFgColorState = {
			{ android.R.attr.state_enabled, -android.R.attr.state_checked},
			{ android.R.attr.state_enabled, android.R.attr.state_checked },
			{-android.R.attr.state_enabled, -android.R.attr.state_checked},
			{-android.R.attr.state_enabled, android.R.attr.state_checked}
	};

	LAYOUT m_oLayout;
	ViewGroup.MarginLayoutParams m_oParam;

	CtlRadioGroup m_oParent;
	TRInfo m_oImport = null;
	TRInfo m_oExport = null;
	TRInfo m_oRealImport = null;
	StyledTextPaint m_oPaint;

	public CtlRadio(Context context, CtlRadioGroup parent) {
		super(context);

		// Index 0 is the unchecked color and index 1 the checked one; both stay 0 until
		// setRadioBgColor sets them.
		m_arrBgColor = new int[] {0, 0};
		m_oParent = parent;
		m_oPaint = new StyledTextPaint(context);
		m_arrFgColor = new int[2];
		m_arrFgColor[0] = m_oParent.m_oFormMgr.getColor(202);
		m_arrFgColor[1] = m_oParent.m_oFormMgr.getColor(179);

		// The parent must be assigned first, because setButtonShape and setDefaultFgColor both
		// read its form manager, and m_arrFgColor must already exist.
		setButtonShape(m_oParent.getButtonShape());
		setDefaultFgColor();

		setOnClickListener(m_iListener);
		m_oLayout = new LAYOUT(m_oParent.m_oCtrlMgr.layoutManager);
		setTypeface(FontUtil.getFont());
		setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getDefaultFontSize());
	}

	OnClickListener m_iListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			m_oParent.setCheckedStateForView(getNumber(), true);
		}
	};

	public void applyFgColor() {
		// disabled states reuse the normal/selected colors with reduced alpha
		int [] arrState = new int[4];
		arrState[0] = m_arrFgColor[0];
		arrState[1] = m_arrFgColor[1];
		// Keeps the RGB and sets alpha to 0x64 (100 of 255), so 0xFF336699 becomes 0x64336699 for
		// the disabled unchecked state.
		arrState[2] = 0x64000000 | (m_arrFgColor[0] & 0xFFFFFF);
		arrState[3] = 0x64000000 | (m_arrFgColor[1] & 0xFFFFFF);
		setTextColor(new ColorStateList(m_arrFgColorState, arrState));
	}

	public void applyRadioButtonFont() {
		// Shape 0 keeps the font set in the constructor; only button shapes switch between the
		// group's normal and selected fonts.
		if (m_oParent == null || m_oParent.m_oFormMgr == null || m_nButtonShape == 0) return;
		Typeface typeface = null;
		float size = 0f;
		if (isChecked()) {
			typeface = m_oParent.getSelectFont();
			size = m_oParent.m_oFormMgr.getFontSize(m_oParent.getSelectFontSize());
			// getText().toString() drops existing spans, so the text is rebuilt from plain
			// characters and underline depends only on the group flag for the current checked
			// state.
			if (m_oParent.isSelFontUnderLine())
				setText(FontUtil.getUnderLineText(getText().toString()));
			else
				setText(FontUtil.getNormalText(getText().toString()));
		} else {
			typeface = m_oParent.getFont();
			size = m_oParent.m_oFormMgr.getFontSize(m_oParent.getFontSize());
			if (m_oParent.isFontUnderLine())
				setText(FontUtil.getUnderLineText(getText().toString()));
			else
				setText(FontUtil.getNormalText(getText().toString()));
		}
		setTypeface(typeface);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void changeLayoutMode(int mode) {
		if (m_oParam != null) {
			// Clearing the cache makes the next getParams build params with the new width and
			// height.
			m_oParam = null;
		}
		m_oLayout.changeLayout(this, mode);
	}

	public String getData() {
		return m_sData;
	}

	public String[] getEventTr() {
		return m_arrEventTRList;
	}

	public String getFgColor() {
		return m_sFgColor;
	}

	public int getNumber() {
		return m_nNum;
	}

	/**
	 * Positions 2 and 3 set the size only when the params are created, while positions 0 and 1 are
	 * reapplied as left and top margins on every call.
	 */
	public ViewGroup.MarginLayoutParams getParams() {
		if(m_oParam == null) {
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		}
		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
		return m_oParam;
	}

	public TRInfo getTRInfoExport() {
		return m_oExport;
	}

	public TRInfo getTRInfoImport() {
		return m_oImport;
	}

	public TRInfo getTRInfoRealImport() {
		return m_oRealImport;
	}

	public String getTransferValue() {
		return m_sTrVal;
	}

	public void initAfterCreate() {
		if(m_nButtonShape == 0) { // radio
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		} else { // rdobutton or listbutton
			setGravity(Gravity.CENTER);
			setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		}
	}

	public boolean isDefaultButtonType() {
		// True only when the default segmented shape is drawn, that is shape 1 with neither a
		// single image nor a button image set.
		return m_nButtonShape == 1 && m_sImageData == null && IMG_BUTTON_CENTER == null;
	}

	public void recalcLayout() {
		if(m_oParam != null) m_oParam = null;
		m_oLayout.recalcLayout(this);
		if (m_nButtonShape == 0) {
			applyCompoundDrawable();
		} else if (m_nButtonShape == 1) {
			// Configured images are left alone so a relayout does not replace them with the
			// default shape.
			if (IMG_BUTTON_CENTER != null || m_sImageData != null) return;
			// Index 0 takes style 0, the last child style 2 and every other style 1; with three
			// children m_nNum 2 takes style 2, and a lone child takes style 0 because the first
			// test wins.
			if (m_nNum == 0) ShapeAdapter.applyDefaultRadioShape(this, 0, m_oParent.m_oFormMgr);
			else if (m_nNum == (m_oParent.getChildCount() - 1)) ShapeAdapter.applyDefaultRadioShape(this, 2, m_oParent.m_oFormMgr);
			else ShapeAdapter.applyDefaultRadioShape(this, 1, m_oParent.m_oFormMgr);
		} else if (m_nButtonShape == 3 && m_oShape != null) {
			m_oShape.applyCheckShape(this);
		}
	}

	void applyCompoundDrawable() {
		if (m_nButtonShape == 0 && m_oDrawable != null) {
			GraphConstants.setIconDrawableBound(m_oDrawable, m_oParent.m_oFormMgr.getControlManager().layoutManager.getMinRate());
			// The 10-unit gap, scaled horizontally, is added only when there is text beside the
			// icon.
			setCompoundDrawablePadding(this.getText().length() != 0 ? m_oParent.m_oFormMgr.calcHResize(10.f) : 0);
			setCompoundDrawables(m_oDrawable, null, null, null);
		}
	}

	void setRadioImage(String image) {
		IMG_RADIO = image;
		// Rerunning setButtonShape reloads the icon from the new name, which only has an effect
		// for shape 0.
		setButtonShape(m_oParent.getButtonShape());
	}

	void setButtonImage(String image) {
		String[] arrImages = image.split(",");
		// Exactly three comma-separated names, left, center and right, are required; any other
		// count is ignored without changing anything.
		if(arrImages.length != 3) return;
		arrImages[0] = arrImages[0].trim();
		arrImages[1] = arrImages[1].trim();
		arrImages[2] = arrImages[2].trim();
		IMG_BUTTON_LEFT = arrImages[0];
		IMG_BUTTON_CENTER = arrImages[1];
		IMG_BUTTON_RIGHT = arrImages[2];
		setDrawImage();
	}

	public void setButtonShape(String shape) {
		// Only shape 0 does work here; the other shapes are drawn by setDrawImage and
		// recalcLayout.
		m_nButtonShape = Integer.parseInt(shape);
		if (m_nButtonShape == 0) { // radio
			m_oDrawable = (StateDrawable) FontUtil.getAutoImage(IMG_RADIO, true, m_oParent.m_oFormMgr.getThemeMode());
			applyCompoundDrawable();
			return;
		}
	}

	public void setData(String value) {
		m_sData = value;
	}

	public void setDefaultFgColor() {
		m_arrFgColor[0] = m_oParent.m_oFormMgr.getColor(4);
		m_arrFgColor[1] = m_oParent.m_oFormMgr.getColor(4);
		applyFgColor();
	}

	public void setDrawImage() {
		int themeMode = m_oParent.m_oFormMgr.getThemeMode();
		if (m_nButtonShape == 1) {
			if (IMG_BUTTON_CENTER != null) {
				m_oDrawable = (StateDrawable) FontUtil.getAutoImage(IMG_BUTTON_CENTER, true, themeMode);
				// With a nonzero button count n, index 0 gets the left image, index n-1 the right
				// one and the rest the center one, so with n = 4 items 1 and 2 use the center
				// image.
				if (Integer.parseInt(m_oParent.getButtonsNumber()) != 0) {
					if (m_nNum == 0) m_oDrawable = (StateDrawable) FontUtil.getAutoImage(IMG_BUTTON_LEFT, true, themeMode);
					else if (m_nNum == Integer.parseInt(m_oParent.getButtonsNumber()) - 1) m_oDrawable = (StateDrawable) FontUtil.getAutoImage(IMG_BUTTON_RIGHT, true, themeMode);
				} else {
					// With a count of 0, index 1 gets the right image, and any higher index keeps
					// the center image.
					if (m_nNum == 0) m_oDrawable = (StateDrawable) FontUtil.getAutoImage(IMG_BUTTON_LEFT, true, themeMode);
					else if (m_nNum == 1) m_oDrawable = (StateDrawable) FontUtil.getAutoImage(IMG_BUTTON_RIGHT, true, themeMode);
				}
				setBackground(m_oDrawable);
				return;
			} else if (m_sImageData != null) {
				m_oDrawable = (StateDrawable) FontUtil.getAutoImage(m_sImageData, true, themeMode);
				setBackground(m_oDrawable);
				return;
			}
			if (m_nNum == 0) ShapeAdapter.applyDefaultRadioShape(this, 0, m_oParent.m_oFormMgr);
			else if (m_nNum == (m_oParent.getChildCount() - 1)) ShapeAdapter.applyDefaultRadioShape(this, 2, m_oParent.m_oFormMgr);
			else ShapeAdapter.applyDefaultRadioShape(this, 1, m_oParent.m_oFormMgr);
		} else if (m_nButtonShape == 2) {
			m_oDrawable = (StateDrawable) FontUtil.getAutoImage(IMG_LIST, true, themeMode);
			setBackground(m_oDrawable);
		} else if (m_nButtonShape == 3 && m_oShape != null) {
			applyRadioShape();
		}
	}

	public void setEnable(String value) {
		// A blank value keeps the current state; "1" enables and any other value disables.
		if(value == null || value.equals("")) return;
		m_isEnable = value.equals("1");
		setEnabled(m_isEnable);
	}

	public void setEventTr(String value) {
		m_arrEventTRList = value.split(",");
	}

	public void setExport(String value) {
		if(value != null) {
			m_oExport = new TRInfo(value, false);
		}
	}

	public void setFgColor(String color) {
		m_sFgColor = color;
		// Only the unchecked slot changes; the checked color comes from setSelFgColor.
		m_arrFgColor[0] = m_oParent.m_oFormMgr.makeColor(m_sFgColor);
		applyFgColor();
	}

	public void setImageValue(String value) {
		m_sImageData = value;
		// "btn_n.png" and "btn_o.png" both become "btn.png", and an empty result becomes null so
		// the item counts as having no image.
		if (m_sImageData.contains("_n.")) m_sImageData = m_sImageData.replace("_n." , ".");
		if (m_sImageData.contains("_o.")) m_sImageData = m_sImageData.replace("_o." , ".");
		if (m_sImageData.isEmpty()) m_sImageData = null;
	}

	public void setImport(String value) {
		if(value != null) {
			m_oImport = new TRInfo(value, false);
		}
	}

	public void setNumber(String value) {
		m_nNum = Integer.parseInt(value);
	}

	public void setPosition(String value) {
		m_oLayout.setLayoutProps(value, 0);
		m_oLayout.setLayoutProps(value, 1);
		// Icon bounds and padding are recalculated after the position changes.
		applyCompoundDrawable();
	}

	public void setRadioBgColor(String colorList, String selColorList) {
		// Only the icon radio uses these colors; a blank list keeps the previous color for that
		// state, and the checked drawable is passed first.
		if (m_nButtonShape == 0) { // radio
			if (!colorList.equals("")) m_arrBgColor[0] = m_oParent.m_oFormMgr.makeColor(colorList);
			if (!selColorList.equals("")) m_arrBgColor[1] = m_oParent.m_oFormMgr.makeColor(selColorList);
			m_oBgDrawable = new StateDrawable();
			ColorDrawable selDrawable = new ColorDrawable(m_arrBgColor[1]);
			ColorDrawable norDrawable = new ColorDrawable(m_arrBgColor[0]);
			m_oBgDrawable.setCheckDrawable(selDrawable, norDrawable, null, null);
			setBackground(m_oBgDrawable);
			return;
		}
	}

	public void setRadioShapeInfos(String infoVal){
		// The value is "normal;selected", each part in the ShapeInfo format; the first part gets
		// type 0 and the second type 3.
		if (TextUtils.isEmpty(infoVal)) return;
		String[] arrInfo = infoVal.split(";");
		if(arrInfo == null) return;
		try {
			if (arrInfo.length >= 1) m_oNorShape = new ShapeInfo(0, arrInfo[0]);
			if (arrInfo.length >= 2) m_oSelShape = new ShapeInfo(3, arrInfo[1]);
			applyRadioShape();
		} catch(Exception e){
			// Exceptions are printed and swallowed, and any shape parsed before the failure stays
			// set.
			e.printStackTrace();
		}
	}

	private void applyRadioShape(){
		// The adapter is created here on first use; the shape 3 branches in recalcLayout and
		// setDrawImage need it to exist.
		if(m_oShape == null) m_oShape = new ShapeAdapter(m_oParent.m_oFormMgr);
		if(m_oNorShape != null) m_oShape.setShapeAttribute(m_oNorShape.typeShape, m_oNorShape.infoShape, m_oNorShape.bgColor);
		if(m_oSelShape != null) m_oShape.setShapeAttribute(m_oSelShape.typeShape, m_oSelShape.infoShape, m_oSelShape.bgColor);
		m_oShape.applyCheckShape(this);
	}

	public void setRealImport(String value) {
		if(value != null) {
			m_oRealImport = new TRInfo(value, true);
		}
	}

	public void setSelFgColor(String color) {
		m_sSelFgColor = color;
		m_arrFgColor[1] = m_oParent.m_oFormMgr.makeColor(m_sSelFgColor);
		applyFgColor();
	}

	public void setTransferValue(String value) {
		m_sTrVal = value;
	}

	public void setXMLAttribute(String tagName, String value) {
		if(tagName != null) {
			// value must not be null, since it is trimmed before any check; a blank value is
			// ignored for every tag.
			value = value.trim();
			if(value.equals("")) return;

			if (tagName.equalsIgnoreCase("text") || tagName.equalsIgnoreCase("caption")) {
				// "__" marks a line break in the caption
				if(value.indexOf("__") != -1) {
					super.setSingleLine(false);
					setText(Html.fromHtml(value.replace("__", "<br/>")));
				} else {
					setText(value);
				}
				setData(value);
			} else if (tagName.equalsIgnoreCase("Forecolor")) {
				setFgColor(value);
			} else if (tagName.equalsIgnoreCase("SelForecolor")) {
				setSelFgColor(value);
			} else if (tagName.equalsIgnoreCase("Position")) {
				setPosition(value);
			} else if (tagName.equalsIgnoreCase("Number") || tagName.equalsIgnoreCase("No")) {
				setNumber(value);
			} else if (tagName.equalsIgnoreCase("enable")) {
				setEnable(value);
			} else if (tagName.equalsIgnoreCase("import")) {
				setImport(value);
			} else if (tagName.equalsIgnoreCase("export")) {
				setExport(value);
			} else if (tagName.equalsIgnoreCase("realrec")) {
				setRealImport(value);
			} else if (tagName.equalsIgnoreCase("EventTR")) {
				setEventTr(value);
			} else if (tagName.equalsIgnoreCase("TransferValue")) {
				setTransferValue(value);
			} else if (tagName.equalsIgnoreCase("radioimage")) {
				setImageValue(value);
			} else if (tagName.equalsIgnoreCase("rdoshapes")) {
				setRadioShapeInfos(value);
			}
		}
	}

	/**
	 * Holds one parsed part of the "rdoshapes" value as a shape type, shape text and background
	 * color.
	 */
	private class ShapeInfo {
		int typeShape = 0;
		boolean isTransMode = false;
		int bgColor = 0;
		String orgBgColor = "";
		String infoShape = "";

		ShapeInfo(int typeShape, String shapeInfo){
			parseShapeInfo(typeShape, shapeInfo);

		}

		// format: shape^transparent(1)^bgcolor
		private void parseShapeInfo(int typeShape, String shapeInfo){
			if(TextUtils.isEmpty(shapeInfo)) return;
			String[] arrInfo = shapeInfo.split("\\^");
			// With fewer than three fields the defaults remain (type 0, empty text, color 0), and
			// applyRadioShape still passes them to the adapter.
			if(arrInfo == null || arrInfo.length < 3) return;
			this.typeShape = typeShape;
			infoShape = arrInfo[0];
			isTransMode = "1".equals(arrInfo[1]);
			orgBgColor = arrInfo[2];
			// In transparent mode the color is 0 and makeColor is not called, so "S^1^C" gives
			// bgColor 0.
			bgColor = isTransMode ? 0 : m_oParent.m_oFormMgr.makeColor(orgBgColor);
		}
	}
}

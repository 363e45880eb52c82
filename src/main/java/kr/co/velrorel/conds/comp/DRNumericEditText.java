/*
 * Provides a numeric input box with optional minus and plus buttons and keeps the entered value
 * within a minimum and maximum. A text watcher clamps each edit to the range and rewrites clamped
 * values through getNumberMaskData, which adds thousands separators and pads or cuts the fraction
 * to decimalPlaces. setEditLength, setMaxLength, setMaxNumber and setMinusNotUse share the fields
 * maxNumber, minNumber, maxInputLength and decimalPlaces. A later call can overwrite values an
 * earlier one set, so their order matters. setLayoutParams splits the given width between the
 * field and the buttons, falling back to a field-only layout when the width is too small.
 */
package kr.co.velrorel.conds.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.Locale;

import com.norsania.mi.ocr.ViewUtils;

/**
 * 숫자 입력 에디트 컨트롤에 대한 기능을 클래스로 제작하여 제공한다.
 * 1. 최대 / 최소값 설정 관리
 * 2. 숫자 입력 및 수 변경 버튼 처리 기능 제공
 */
@SuppressLint("NewApi")
public class DRNumericEditText extends LinearLayout implements View.OnClickListener {

	/**
	 * 옵션 버튼을 뷰 어느 위치에 배치할 것인가를 표현한 상수집합 
	 */
	public final static int OPTION_BUTTON_POSITION_BOTH_SIDES  = 0; //down-edit-up
	/**
	 * Child order for each layout: BOTH_SIDES is down-edit-up, LEFT is down-up-edit, RIGHT is
	 * edit-down-up and NONE shows only the edit field.
	 */
	public final static int OPTION_BUTTON_POSITION_LEFT    = 1; //down-up-edit
	public final static int OPTION_BUTTON_POSITION_RIGHT   = 2; //edit-down-up
	public final static int OPTION_BUTTON_POSITION_NONE   = 3; //edit 만 표현

	/**
	 * 위,아래 버튼에 대한 클릭 이벤트를 받아오기 위한 인터페이스 클래스 
	 */
	public interface OnOptionButtonClickListener { //클래스 밖에서 사용가능
		/**
		 * Called after a button click has already written the new value into the edit field.
		 */
		public void onClick(final Button button, final  DREditText drEditText);
	}

	private final int errorBackgroundColor = Color.parseColor("#FBE9E7");
	private final int focusBackgroundColor = Color.parseColor("#E3F2FD");
	private final int textColorBlack = Color.parseColor("#000000");

	// 폰트 크기
	private final int textSizeNormal = 13;
	private final int textSizeLarge = 14;

	/**
	 * requiredWidth in setLayoutParams is this minimum plus two button widths; narrower layouts
	 * drop the buttons.
	 */
	private final int minEditWidth = (int)ViewUtils.getPixel(20);
	private final int buttonWidth = (int)ViewUtils.getPixel(30);


	private Button plusButton, minusButton;
	public DREditText mDREditText;
	private OnOptionButtonClickListener optionButtonClickListener;
	private Context context;
	private int optionButtonPosition = OPTION_BUTTON_POSITION_BOTH_SIDES;   // 옵션 버튼들의 뷰 배치 위치 설정 (상하 버튼)

	double maxNumber = Double.MAX_VALUE;	// 입력 가능한 최대 값
	double minNumber = 0;					// 입력 가능한 최소 값
	double spinIncrease = 1;				// 스핀 버튼으로 증감할 정도 처리값 
	private int decimalPlaces = 0;			// 소숫점 몇짜리 까지 사용할 것인가를 결정하기 위한 자릿수값 
	/**
	 * Character limit for the field, counting grouping commas and, when decimals are enabled, the
	 * decimal point and fraction digits.
	 */
	int maxInputLength;

	/**
	 * getGroupNo parses the part after the first "_" of this tag.
	 */
	private String groupTag = null;			// 그룹 번호를 담은 태그 ("_" 뒤 숫자)

	// 텍스트만 적용 되는지 여부
	private boolean textOnlyMode = false;

	int editWidth = 0;
	/**
	 * When true, negative values are allowed and getNumberMaskData keeps a leading '-'.
	 */
	boolean minusNotUsed = false;

	/**
	 * 생성자
	 */
	public DRNumericEditText(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	private void copyChars(char[] dst, int dstPos, String src, int srcPos, int len) {
		for (int i = 0; i < len; i++)
			dst[i + dstPos] = src.charAt(i + srcPos);
	}

	private void fillChars(char[] array, int pos, char c, int size) {
		for (int i = pos; i < pos + size; i++)
			array[i] = c;
	}

    /**
     * Output buffer reused by getNumberMaskData; inputs longer than 45 characters bypass it.
     */
    public char[] sBuffer = new char[128];

	/**
	 * 숫자 에디트 컨트롤의 자식 뷰들을 초기화한다
	 */
	private void initViews() {
		this.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.setPadding(0,0,0,0);
		this.setFocusableInTouchMode(true);
		
//down button
		minusButton = new Button(context);
		minusButton.setBackgroundResource(context.getResources().getIdentifier("minus_change", "drawable",
				context.getPackageName()));
		minusButton.setGravity(Gravity.CENTER_VERTICAL);
		minusButton.setPadding(0,0,0,0);
		// Button tags select the action in onClick: 1 subtracts spinIncrease and 0 adds it.
		minusButton.setTag(1);
		minusButton.setOnClickListener(this);
		minusButton.setWidth(buttonWidth);
		this.addView(minusButton);

// edit
		mDREditText = new DREditText(context);
		mDREditText.setTextColor(textColorBlack);
		ViewUtils.setTextSize(mDREditText, textSizeNormal);
		mDREditText.setInputType(InputType.TYPE_CLASS_NUMBER);

		//우측 정렬, 우측여백 5
		mDREditText.setGravity(Gravity.RIGHT);
		mDREditText.setPadding(0,0,(int)ViewUtils.getPixel(5),0);
		mDREditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try
				{
					// In text-only mode the watcher does nothing, so no range limits are enforced.
					if (!textOnlyMode) {

						double textData1 = -1;


						// An empty field or a lone sign fails to parse, and the catch below
						// ignores it, leaving the text as typed.
						if (Double.parseDouble(getValue()) > maxNumber) {
							textData1 = maxNumber;
						} else if (Double.parseDouble(getValue()) < minNumber) {
							textData1 = minNumber;
						}


						if (textData1 != -1) {
							// BigDecimal keeps the bound in plain digits instead of exponent form
							// before masking; with maxNumber 9999999 and decimalPlaces 0,
							// "9999999.0" becomes "9,999,999". The setText call runs this watcher
							// again, and the second pass finds the value in range.
							mDREditText.setText(getMaskData(BigDecimal.valueOf(textData1).toPlainString()));
						}
					}
				}catch(Exception e)
				{

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		this.addView(mDREditText);

// up button
		plusButton = new Button(context);
		plusButton.setBackgroundResource(context.getResources().getIdentifier("plus_change", "drawable",
				context.getPackageName()));
		plusButton.setGravity(Gravity.CENTER_VERTICAL);
		plusButton.setPadding(0,0,0,0);
		plusButton.setTag(0);
		plusButton.setOnClickListener(this);
		plusButton.setWidth(buttonWidth);
		this.addView(plusButton);

	}

	@SuppressLint("RtlHardcoded")
	private void applyOptionLayout() {
		LayoutParams editParams = new LayoutParams( editWidth,
				LayoutParams.MATCH_PARENT);

		LayoutParams plusButtonParam = new LayoutParams( buttonWidth,
				LayoutParams.MATCH_PARENT);
		LayoutParams minusButtonParam = new LayoutParams( buttonWidth,
				LayoutParams.MATCH_PARENT);

		// Only LEFT and RIGHT reorder children; BOTH_SIDES keeps whatever order an earlier call
		// left, so it shows down-edit-up only if the order was never changed.
		switch (optionButtonPosition) {
			case OPTION_BUTTON_POSITION_NONE :
				plusButton.setVisibility(GONE);
				minusButton.setVisibility(GONE);
				mDREditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				mDREditText.setPadding(0,0,(int)ViewUtils.getPixel(5),0);
				break;
			case OPTION_BUTTON_POSITION_LEFT :
				plusButton.setVisibility(VISIBLE);
				minusButton.setVisibility(VISIBLE);
				this.removeView(mDREditText);
				this.addView(mDREditText);

				mDREditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				mDREditText.setPadding(0,0,(int)ViewUtils.getPixel(5),0);
				break;

			case OPTION_BUTTON_POSITION_RIGHT :
				plusButton.setVisibility(VISIBLE);
				minusButton.setVisibility(VISIBLE);
				this.removeView(minusButton);
				this.removeView(plusButton);
				this.addView(minusButton);
				this.addView(plusButton);

				mDREditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				mDREditText.setPadding(0,0,(int)ViewUtils.getPixel(5),0);
				break;

			case OPTION_BUTTON_POSITION_BOTH_SIDES :
				plusButton.setVisibility(VISIBLE);
				minusButton.setVisibility(VISIBLE);

				mDREditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				mDREditText.setPadding(0,0,(int)ViewUtils.getPixel(5),0);
				break;
		}

		// editWidth comes from setLayoutParams and is 0 until it has run.
		mDREditText.setLayoutParams(editParams);
		plusButton.setLayoutParams(plusButtonParam);
		minusButton.setLayoutParams(minusButtonParam);

	}

	/**
	 * 현재 그룹 번호 
	 */
	public int getGroupNo(){
		int group = -1;
		if(groupTag==null)
		{
			return group;
		}
		// A tag such as "grp_3" gives 3; without "_", indexOf returns -1 and the whole tag is
		// parsed; any parse failure leaves -1.
		int idx=groupTag.indexOf("_");
		try{
			group = Integer.parseInt(groupTag.substring(idx+1));
		}
		catch(Exception ex)
		{	
		}
		return group;
	}

	public String getMaskData(String rawData) {
		String ret = "";
		try {
			ret = getNumberMaskData(rawData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public String getNumberMaskData(String rawData) {

		// Longer input is returned unchanged, which keeps writes within the 128-character buffer.
		if (rawData.length() > 45) return rawData;

		int lenData = rawData.length();
		int pixt = -1;
		for (int i = 0; i < lenData; i++) if (rawData.charAt(i) == '.')
		{
			pixt = i;
			break;
		}
		int pix1 = 0;
		char p1 = 0;
		// Skips leading zeros, spaces and signs but never the last character, so "0" keeps its
		// digit; the last sign seen is kept in p1.
		for (int i = 0; i < lenData - 1; i++) {
			char c = rawData.charAt(i);
			if (c == '0' || c == ' ') {
				pix1++;
				continue;
			}

			if (c == '-' || c == '+') {
				p1 = c;
				pix1++;
				continue;
			}
			break;
		}
		int pix2;
		for (pix2 = lenData - 1; pix2 >= pix1; pix2--) if (rawData.charAt(pix2) != ' ') {
			lenData = pix2 + 1;
			break;
		}

		// Reached only for empty input, giving an empty string.
		if (pix2 < 0) {
			sBuffer[0] = '\0';
			return new String(sBuffer, 0, 0);
		}

		int pbuf = 0;
		if (minusNotUsed && p1 == '-')
		{
			sBuffer[pbuf++] = p1;
		}

		// The point directly follows the skipped prefix, as in "0.5", so a single integer zero is
		// written.
		if (pixt == pix1) // 0.xxxxx 의 경우, 0을 붙임
		{
			sBuffer[pbuf++] = '0'; // 0 부터 넣음
		} else {
			int lk = (pixt > 0) ? (pixt - pix1) : (lenData - pix1);
			if (lk > 3) {
				// Size of the first digit group; for example 1234567 has lk 7, firstGroupSize 1 and
				// groupCount 2, giving 1,234,567.
				int firstGroupSize = (lk - 1) % 3 + 1; // 첫 자리 그룹의 자릿수 (1~3)
				int groupCount = (lk - 1) / 3;
				int ps1 = pix1;
				copyChars(sBuffer, pbuf, rawData, ps1, firstGroupSize);
				pbuf += firstGroupSize;
				ps1 += firstGroupSize;
				for (int u = 0; u < groupCount; u++) {
					sBuffer[pbuf++] = ',';
					copyChars(sBuffer, pbuf, rawData, ps1, 3);
					pbuf += 3;
					ps1 += 3;
				}
			} else {
				copyChars(sBuffer, pbuf, rawData, pix1, lk);
				pbuf += lk;
			}
		} // pixt == pix1

		// Example with decimalPlaces 2: "1234567.5" gives integer part "1,234,567", one input
		// fraction digit copied and one '0' appended, producing "1,234,567.50". A negative
		// decimalPlaces keeps the input's own fraction length.
		int dgl = (pixt < 0 ? 0 : (lenData - pixt - 1)); // 입력된 소수부 길이
		int dgstd = decimalPlaces; // 출력할 소수 자릿수
		if (dgstd < 0)
			dgstd = dgl;
		if (dgstd > 0) {
			sBuffer[pbuf++] = '.';

			if (pixt >= 0) {
				int cpl;
				if (dgstd < dgl)
					cpl = dgstd; // truncate
				else
					cpl = dgl;
				copyChars(sBuffer, pbuf, rawData, pixt + 1, cpl);
				pbuf += cpl;
				dgstd -= cpl;
			}
			if (dgstd > 0) {
				fillChars(sBuffer, pbuf, '0', dgstd);
				pbuf += dgstd;
			}
		}
		sBuffer[pbuf] = '\0';
		return new String(sBuffer, 0, pbuf);
	}

	public String getText() {

		return mDREditText.getText().toString();
	}

	public boolean getTextType() {
		return textOnlyMode;
	}

	public String getValue() {
		return mDREditText.getText().toString().replace(",", "");
	}

	public void hideKeyboard() {
		mDREditText.hideKeyboard();
	}

	@Override
	public void onClick(View v) {

		int tag = (Integer)v.getTag();
		double editNumber = 0;

		try {
			// If parsing fails, the step starts from 0.
			String editText = mDREditText.getText().toString().replace(",", "");
			editNumber = Double.parseDouble(editText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (tag) {
			case 0:		// up / plus
				editNumber += spinIncrease;
				if (editNumber > maxNumber)
					editNumber = maxNumber;

				break;
			case 1:		// down / minus
				editNumber -= spinIncrease;
				if (editNumber < minNumber)
					editNumber = minNumber;

				break;
		}
		// Builds a format such as "%.2f"; Locale.US makes the decimal separator a point. The
		// result has no grouping commas.
		String format = String.format("%%.%df", decimalPlaces);
		String strNumber = String.format(Locale.US, format, editNumber);
		// Setting the text runs the text watcher, which applies the range checks again.
		mDREditText.setText(strNumber);

		if (this.optionButtonClickListener != null) {
			this.optionButtonClickListener.onClick((Button)v, mDREditText);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the container hides the soft keyboard and is consumed, since true is
		// returned.
		InputMethodManager imm = (InputMethodManager) ViewUtils.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mDREditText.getWindowToken(),0);
		return true;
	}

	public void setEditLength(final String value) {
		if(value.equals("")) return;
		// The integer part is the digit count and the first fraction digit the decimal count:
		// "7.2" gives 7 integer digits and 2 decimals. Values whose integer part is 1 or less are
		// ignored.
		if((int) Double.parseDouble(value) > 1) {
			decimalPlaces = (int) (Double.parseDouble(value) * 10) % 10;
			this.setMaxLength((int) Double.parseDouble(value));
			if(decimalPlaces > 0) {
				mDREditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_CLASS_NUMBER);
				// Digits plus commas plus fraction digits plus the point: for "7.2", 7 + 2 + 2 + 1
				// = 12 characters.
				maxInputLength = (int) Double.parseDouble(value)
						+ ((int) Double.parseDouble(value) - 1) / 3
						+ decimalPlaces + 1;
				mDREditText.setMaxLength(maxInputLength);

				for (int i = 0; i < decimalPlaces; i++) {
					// Adds 0.9, 0.09 and so on, so a maximum of 9999999 becomes 9999999.99 for two
					// decimals; the small constant added afterwards lets that exact value pass the
					// watcher's greater-than check.
					double decimalMax = 0.9 / Math.pow(10, i);
					maxNumber += decimalMax;
				}

				maxNumber += 0.0000001;
			}
		}
	}

	/**
	 * 이벤트가 발생된 그룹 번호를 TAG 형태로 입력 받아서 처리한다. 
	 */
	public void setGroupNo(String tag) {
		groupTag = tag;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		int requiredWidth = minEditWidth+2*buttonWidth;

		// Special widths such as MATCH_PARENT are negative, fail this test and force the
		// field-only layout.
		if (params.width  >= requiredWidth && (optionButtonPosition != OPTION_BUTTON_POSITION_NONE ))
		{
			editWidth = params.width-2*buttonWidth;
			mDREditText.setRoundBackground(0);

		}
		else
		{
			optionButtonPosition = OPTION_BUTTON_POSITION_NONE;
			editWidth = params.width;
			mDREditText.setRoundBackground(0);
		}

		// Runs before the parent's setLayoutParams because the child layout needs the editWidth
		// just computed.
		applyOptionLayout();

		super.setLayoutParams(params);
	}

	public void setMaxLength(int value) {
		// Adds room for grouping commas: 7 digits allow 7 + 6/3 = 9 characters, and the maximum
		// becomes 9999999.
		maxInputLength = value + (value - 1) / 3;
		mDREditText.setMaxLength(maxInputLength);
		String temp = "";
		for (int i = 0; i < value; i++)
			temp += "9";
		maxNumber = Double.parseDouble(temp);
	}


	/**
	 * 최대값을 셋팅한다. 
	 * @param value : 최대값으로 설정한 double 형태 값
	 */
	public void setMaxNumber(double value) {
		maxNumber = value;
		// Only the integer part sets the length: a maximum of 1234567.5 gives "1234567", 7 digits
		// plus 2 commas.
		String maxNumberStr = String.format("%d", (int)maxNumber);
		maxInputLength = maxNumberStr.length() + (maxNumberStr.length() - 1) / 3;
		mDREditText.setMaxLength(maxInputLength);
	}

	public void setMinNumber(double value) {
		minNumber = value;
	}



	public void setMinusNotUse(String minusNotUse)
	{
		// The early return happens only for a non-empty string equal to the integer 1; null, empty
		// or any other integer enables negative input.
		if(minusNotUse!=null && minusNotUse.length()!=0 && (minusNotUse.length()<=0 || Integer.parseInt(minusNotUse)==1)  ) return;

		minusNotUsed = true;
		// Without a configured maximum the minimum becomes unbounded; otherwise the range is made
		// symmetric around zero.
		if (maxNumber == Double.MAX_VALUE)
			minNumber = Double.NEGATIVE_INFINITY;
		else
			minNumber = -1.0 * maxNumber;
		maxInputLength++; // '-' 입력을 위해 한 글자 늘림
		mDREditText.setMaxLength(maxInputLength);
		if (decimalPlaces > 0)
			mDREditText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED
					| InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_CLASS_NUMBER);
		else
			mDREditText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED
					| InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * 옵션 버튼 클릭 이벤트 수신 리스너를 설정한다.
	 */
	public void setOnClickOptionButtonListener(
			OnOptionButtonClickListener onOptionButtonClickListener) {
		this.optionButtonClickListener = onOptionButtonClickListener;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		mDREditText.setOnFocusChangeListener(l);
		super.setOnFocusChangeListener(l);
	}

	/**
	 * 옵션 버튼들의 뷰 배치 위치 설정 (상하 버튼) 
	 *  @param position : 옵션 버튼 위치 
	 */
	public void setOptionButtonPosition(int position) {
		this.optionButtonPosition = position;
		applyOptionLayout();
	}

	/**
	 * 스핀 버튼 클릭시 증감할 값을 설정한다. 
	 */
	public void setSpinIncrease(String s) {
		// Null, empty and non-positive values leave the current step unchanged.
		if(s!=null && s.length()>0 && Double.parseDouble(s) > 0) {
			spinIncrease = Double.parseDouble(s);
		}
	}

	public void setText(CharSequence text) {

		if (textOnlyMode) {
			mDREditText.setText(text);
		} else {
			// In numeric mode the text must be a String, since it is cast before masking.
			mDREditText.setText(getMaskData((String) text));
		}
	}

	public void setTextType(boolean isTextType) {
		textOnlyMode = isTextType;
	}

	public DRNumericEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.initViews();
	}

}

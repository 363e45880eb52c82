/*
 * A date-picking button. setCaption turns an input string into a yyyy/MM/dd date and stores it as
 * year, month and day. It shows the date as the button text for type 0, or keeps it in caption
 * behind a fixed label for type 1. A click opens a DatePickerDialog seeded with those fields, and
 * a picked date goes back through setCaption before the OnChangeListener is notified. That
 * listener must be set before the first click.
 */
package kr.co.velrorel.conds.comp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.norsania.mi.ocr.ConditionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DRCalendar extends Button {

    private Context context;
    private String groupNo;
    private OnChangeListener changeListener;

	private int textColor = Color.parseColor("#333333");
	private final int textSize = 14;
    
	private int year = 0, month = 0, day = 0;
	private int btnType = 0;
	String caption = "";
	
	public DRCalendar(Context context, AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
		setBackground(ConditionUtil.getStateListDrawableFromColorWithoutShadowRoundRect(5, 1, 4, true));
		btnType = 1;
        init();
	}

	public DRCalendar(Context context, int type){
		super(context);
		this.context = context;
		this.btnType = type;
		
        // Only types 0 and 1 get a background here; any other type keeps the Button default.
        if (btnType == 0) {
			setBackgroundResource(context.getResources().getIdentifier("cond_btn_calendar_n","drawable", context.getPackageName()));
		}else if (btnType == 1) {
			setBackground(ConditionUtil.getStateListDrawableFromColorWithoutShadowRoundRect(5, 1, 4, true));
		}
        init();
	}
	
	public void buttonClicked(View v) {
		// A type 1 button opens the picker only after setCaption has replaced its text with the
		// fixed label. onClick is reported even when no dialog opens.
		if (btnType == 0 || (btnType == 1 && getText().equals("과거검색"))) {
	        DatePickerDialog dateDialog = new DatePickerDialog(ConditionUtil.getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, dateSetListener, year, month, day);
	        dateDialog.show();
	        // Setting the maximum date to now keeps future days from being picked.
	        dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
        changeListener.onClick();
	}
	
	@SuppressLint("DefaultLocale")
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	int realMonth = monthOfYear+1;
        	String sMonth = realMonth+"";
        	String sDay = dayOfMonth+"";
        	
        	// One-digit months and days get a leading zero. For example, month index 2 becomes
        	// realMonth 3 and then "03", while 11 stays as it is.
        	if ((int)(Math.log10(realMonth)+1) == 1) {
        		sMonth = String.format("%02d",realMonth);
        	}
        	
        	if ((int)(Math.log10(dayOfMonth)+1) == 1) {
        		sDay = String.format("%02d",dayOfMonth);
        	}
        	
        	setCaption(year + "/" + sMonth + "/" + sDay);
        	changeListener.onChange();
        }
    };
	
	public String getCaption(){
		if (btnType == 1) {
			return caption;			
		}else {
			return getText().toString();			
		}
	}
	
	public int getGroupNo() {
        int ret = -1;
        if (groupNo == null) {
        	return ret;
        }
        // Parses the text after the first underscore, so "g_3" gives 3. Without an underscore,
        // indexOf gives -1 and the whole string is parsed; any parse failure leaves the result at
        // -1.
        int a = groupNo.indexOf("_");
        try {
            ret = Integer.parseInt(groupNo.substring(a+1));
        } catch (Exception e) {
		}
        return ret;
	}

	public String getValue() {
		String textValue = getText().toString();
		String ret = "";
		if(btnType == 1 ){
			ret = caption;
		}else {
			ret = textValue;
		}
		// Slashes are dropped, so a yyyy/MM/dd caption comes back as yyyyMMdd.
		return ret.replace("/","");
	}
	
	public void init() {
		// Only type 1 switches to an accent colour chosen by ConditionUtil.isTX; type 0 keeps
		// #333333.
		if (btnType == 1) {
			if(ConditionUtil.isTX) {
				textColor = Color.parseColor("#84C13D");
			}else {
				textColor = Color.parseColor("#ffaa1a");
			}	
		}

    	setTextColor(ConditionUtil.getColorStateList(textColor));
    	setPadding(0,0,0,0);
    	setGravity(Gravity.CENTER);
    	ConditionUtil.setTextSize(this, textSize);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClicked(v);
			}
		});
	}

	public void setBtnType(int type) {
		this.btnType = type;
	}

	public void setCaption(String str) {
		if (str != null) {
			if (str.length() > 0) {
				try {
					str = str.replace("/","");
					// Passing the digits through a number drops leading zeros and any fraction, so
					// "007" becomes "7". A non-numeric string keeps only its slash removal.
					int numberCheck = (int)(Double.parseDouble(str));
					str = String.format("%d",numberCheck);
				} catch (Exception e) {
				}
			}
			
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
			String sendStr = str;
			if (str.length() == 0) {
				sendStr = dateFormatter.format(cal.getTime());
			}else if(str.length() != 10){
				if (str.length() == 8) {
					sendStr = str.substring(0, 4) + "/" + str.substring(4, 6) + "/" + str.substring(6, 8);
				}else {
					// 그 외의 값은 오늘로부터 지난 일수로 본다
					Long date = Long.parseLong(str);
					// Each day is 86400000 ms, so "7" moves the calendar back seven days from now.
					cal.setTimeInMillis(cal.getTimeInMillis()-(date*86400000));
					sendStr = dateFormatter.format(cal.getTime());					
				}
			}
			
			// month is stored zero-based, as DatePickerDialog expects, so a date with MM of 03
			// sets month to 2.
			if (sendStr.contains("/")) {
				String[] arrayDate = sendStr.split("/");
				year = Integer.parseInt(arrayDate[0]);
				month = ((Integer.parseInt(arrayDate[1]))-1);
				day = Integer.parseInt(arrayDate[2]);
			}
			
			if (btnType == 1) {
				caption = sendStr;
				setText("과거검색");
			}else {
				setText(sendStr);				
			}
		}
	}
	
	public void setGroupNo(String groupNo) {
	    this.groupNo = groupNo;
	}

    public void setOnChangeListener(OnChangeListener onChange) {
        changeListener = onChange;
    }
	public interface OnChangeListener{
		public void onChange();
		public void onClick();
	}
}

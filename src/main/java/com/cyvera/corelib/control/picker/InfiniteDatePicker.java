/*
 * Builds and shows a bottom-anchored dialog of scrolling number columns for picking a date, a time
 * or both, and reports the choice back. The constructor runs init, which makes the full-window
 * backdrop and the panel, then initView, which adds a title, one InfiniteNumberPicker per column
 * the PICKER_TYPE needs and the cancel and confirm buttons, and wraps them in a Dialog. Year and
 * month selection listeners recompute the day column's range so it matches the month and leap
 * year. Confirm gathers every column, writes the values back through setDate or setTime, then
 * calls the click listener and the DatePickerListener, while show, dismiss and cancel drive the
 * dialog and isShow blocks a second show.
 */
package com.cyvera.corelib.control.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.ResourceIds;
import com.norsania.mi.ocr.ResourceManager;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.control.common.ShapeAdapter;

/**
 * One instance owns one dialog; the picker fields stay null for columns its type does not use, so
 * methods that may meet a missing column check it for null first.
 */
public class InfiniteDatePicker {

    private final String LOG_TAG = "InfiniteDatePicker";
    
    final boolean AUTO_SAVE=true;
    
    final float DIM_AMOUNT=0.6f;
    
    /**
     * Set by show and cleared by dismiss, cancel and the dialog's dismiss listener, so a dialog
     * closed by any route can be shown again.
     */
    boolean isShow=false;
    
    final boolean USE_DIM=true;
    
    Context mContext;
    
    PICKER_TYPE mType;
    
    DatePickerListener mDateListener;
    View.OnClickListener mOKListener;
    ShapeAdapter shapeAdapter;
    /**
     * Handed only to the minute column through setMinTerm, and only in the types that build one.
     */
    int nMinTerm;   
    
    InfiniteNumberPicker pickerYear, pickerMonth, pickerDay, pickerHour, pickerMin, pickerSec;
    Button btnCancel, btnConfirm;
    Dialog dialog;
    FrameLayout backLayout, layBtn;
    LinearLayout layout, layList;
    
    /**
     * Chooses both which columns initView builds and which format getString applies.
     */
    public enum PICKER_TYPE {
        YEAR_MONTH_DAY,
        YEAR_MONTH,
        YEAR,
        YEAR_MONTH_DAY_HOUR_MIN,
        HOUR_MIN,
        HOUR_MIN_SEC,
        MONTH_DAY;
        
        /**
         * The number of placeholders matches the columns of each type; HOUR_MIN_SEC puts a dot
         * before the seconds, so 9:05:07 becomes "09:05.07".
         */
        public String getFormat() {
            switch(this) {
                case YEAR:
                    return "%04d";
                case YEAR_MONTH:
                    return "%04d/%02d";
                case YEAR_MONTH_DAY:
                    return "%04d/%02d/%02d";
                case YEAR_MONTH_DAY_HOUR_MIN:
                    return "%04d/%02d/%02d %02d:%02d";
                case HOUR_MIN:
                    return "%02d:%02d";
                case HOUR_MIN_SEC:
                    return "%02d:%02d.%02d";
                case MONTH_DAY:
                    return "%02d/%02d";
            }
            return "";
        }
    }
    
    /**
     * Each constant gives the selectable range of one column, for example years 1900 to 2100.
     * DAY's max is changed at run time by changeDay, and because an enum constant is a single
     * shared object, that change is seen by every picker in the process.
     */
    enum DATA_TYPE {
        YEAR(0, 1900, 2100, "년"),
        MONTH(1, 1, 12, "월"),
        DAY(2, 1, 31, "일"),
        HOUR(3, 0, 23, "시"),
        MIN(4, 0, 59, "분"),
        SEC(5, 0, 59, "초");
        
        int nIndex, nMin, nMax;
        String strTail;
        public int getIndex() { return nIndex; }
        public String getTail() { return strTail; }
        public int getMax() { return nMax; }
        public void setMax(int n) { nMax = n; }
        public int getMin() { return nMin; }

        DATA_TYPE(int index, int min, int max, String tail) {
            this.nIndex = index;
            this.nMin = min;
            this.nMax = max;
            strTail = tail;
        }
    }
    
    /**
     * Interface fields are static final, so these colors and scaled sizes are computed once, when
     * DEF is first used, and then reused by every instance.
     */
    interface DEF {
        int VISIBLE_ITEM_COUNT = 5;
        int BACK_COLOR = ResourceManager.getColor(28);
        int OUTLINE_COLOR = ResourceManager.getColor(17);
        int FRONT_ROW_COLOR = ResourceManager.getColor(51);
        int COMM_PAD_W = AppUtil2.calcHResize(24);
        int BTN_PAD_W = AppUtil2.calcHResize(30);
        int ROW_HEIGHT = AppUtil2.calcVResize(51);
    }
    
    /**
     * On confirm both onDateSet and onTimeSet are called whatever the type, and columns the type
     * lacks are reported with their DATA_TYPE minimum.
     */
    public interface DatePickerListener {

        /**
         * Called when the dialog is dismissed.
         *
         */
        abstract void onDismiss(final DialogInterface dialog);

        /**
         * Called when the user confirms a date.
         *
         * @param year
         *            the selected year
         * @param monthOfYear
         *            the selected month (1-12)
         * @param dayOfMonth
         *            th selected day of the month (1-31, depending on month)
         */
        abstract void onDateSet(int year, int monthOfYear, int dayOfMonth);

        /**
         * Called when the user confirms a time.
         *
         * @param hourOfDay
         *            the selected hour
         * @param minute
         *            the selected minute
         * @param sec
         *            the selected second
         */
        abstract void onTimeSet(int hourOfDay, int minute, int sec);
    }

    /**
     * init must run first: it creates layout and shapeAdapter, which initView fills. In the
     * reverse order layout.addView would throw, initView's catch would skip the rest, dialog would
     * stay null and show would do nothing.
     */
    public InfiniteDatePicker(Context ctx, PICKER_TYPE type, int min_term) {
        mContext = ctx;
        mType = type;

        nMinTerm = min_term;

        init(ctx);
        initView(ctx);
    }
    
    /* @ 자동 저장 */
    private void autoSave(int year,int month,int day,int hour,int min,int sec)
    {
        // Writes the confirmed values back into the columns by type. YEAR and YEAR_MONTH go
        // through setDate, which skips the null day and month pickers, so only existing columns
        // are touched.
        switch (mType) {
        	case HOUR_MIN:
        	case HOUR_MIN_SEC:
            setTime(hour, min, sec);
        		break;
    		case YEAR:
    		case YEAR_MONTH:
    		case YEAR_MONTH_DAY:
    		case MONTH_DAY:
                setDate(year, month, day);
    			break;
    		case YEAR_MONTH_DAY_HOUR_MIN:
                setDate(year, month, day);
                setTime(hour, min, sec);
    			break;
    		default:
        		break;
        }
    }
    
    private void calDay() {

        
        // The year only changes the day count in February, so the year listener is attached only
        // to the two types that have both a year and a day column.
        if (mType == PICKER_TYPE.YEAR_MONTH_DAY_HOUR_MIN || mType == PICKER_TYPE.YEAR_MONTH_DAY) {
            if (pickerYear != null) {
                pickerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        changeDay();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            
        }
        
        // Attached whenever a month column exists; in YEAR_MONTH there is no day column, so
        // changeDay returns at once.
        if (pickerMonth != null) {
            pickerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                    changeDay();
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    
                }
            });
        }
            
    }
    
    private void changeDay() {
        if (pickerDay != null) {
            // MONTH_DAY has no year column, so the host clock's year decides leap years. In the
            // other types with a day column, YEAR_MONTH_DAY and YEAR_MONTH_DAY_HOUR_MIN,
            // pickerYear and pickerMonth are always built, so reading them here cannot meet null.
            int year = mType == PICKER_TYPE.MONTH_DAY ? AppUtil2.getSafeInt(LinkData.getHostTime().format("%Y")) : pickerYear.getData();
            int max = getMonthDay(year, pickerMonth.getData());
            // The new maximum is kept on the shared DAY constant so the clamp below can read it
            // back.
            DATA_TYPE.DAY.setMax(max);
            int nDay = pickerDay.getData();
            pickerDay.setData(DATA_TYPE.DAY.getMin(), max);
            // Keeps the chosen day when it still fits and otherwise moves to the last day: with
            // day 31 chosen and the month changed to April, max is 30, 30 < 31, so day 30 is
            // selected.
            if (max < nDay)
                pickerDay.setSelection(DATA_TYPE.DAY.getMax());
            else
                 pickerDay.setSelection(nDay);
        }
    }
    
    private int getMonthDay(int year, int month) {
        int[] month_maxs = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // month must be 1 to 12; any other value indexes outside the array and throws
        // ArrayIndexOutOfBoundsException.
        int max = month_maxs[month - 1];
        if (isYun(year) && month == 2)
            ++max;
        return max;
    }
    
    // 윤년 체크
    private boolean isYun(int year) {
        // 2024 is a leap year (divisible by 4, not by 100), 1900 is not (divisible by 100, not by
        // 400), and 2000 is (divisible by 400).
        return ((year % 4 == 0 && year % 100 != 0) || ((year % 400 == 0)));
    }

    /**
     * Dialog.cancel also dismisses the dialog, so the dismiss listener still runs and forwards
     * onDismiss.
     */
    public synchronized void cancel() {
        isShow = false;
        if (dialog != null)
            dialog.cancel();
    }

    public synchronized void dismiss() {
        isShow = false;
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Returns -1 for a column this type did not build, so callers can tell an absent column from a
     * real value.
     */
    public int getData(DATA_TYPE type) {
        switch (type) {
        case YEAR:
            return pickerYear != null ? pickerYear.getData() : -1;
        case MONTH:
            return pickerMonth != null ? pickerMonth.getData() : -1;
        case DAY:
            return pickerDay != null ? pickerDay.getData() : -1;
        case HOUR:
            return pickerHour != null ? pickerHour.getData() : -1;
        case MIN:
            return pickerMin != null ? pickerMin.getData() : -1;
        case SEC:
            return pickerSec != null ? pickerSec.getData() : -1;
        }
        return -1;
    }

    /** @설정된 날짜 시간 값을 형식에 맞게 return */
    public String getString() {
        // Each case reads only columns that initView builds for that type, so a YEAR_MONTH_DAY
        // picker on 5 March 2024 returns "2024/03/05".
        switch (mType) {
        case YEAR:
            return String.format(PICKER_TYPE.YEAR.getFormat(), getData(DATA_TYPE.YEAR));
        case YEAR_MONTH:
            return String.format(PICKER_TYPE.YEAR_MONTH.getFormat(), getData(DATA_TYPE.YEAR),
                    getData(DATA_TYPE.MONTH));
        case YEAR_MONTH_DAY:
            return String.format(PICKER_TYPE.YEAR_MONTH_DAY.getFormat(),
                    getData(DATA_TYPE.YEAR), getData(DATA_TYPE.MONTH), getData(DATA_TYPE.DAY));

        case YEAR_MONTH_DAY_HOUR_MIN:
            return String.format(PICKER_TYPE.YEAR_MONTH_DAY_HOUR_MIN.getFormat(),
                    getData(DATA_TYPE.YEAR), getData(DATA_TYPE.MONTH), getData(DATA_TYPE.DAY), getData(DATA_TYPE.HOUR),
                    getData(DATA_TYPE.MIN));
        case HOUR_MIN:
            return String.format(PICKER_TYPE.HOUR_MIN.getFormat(), getData(DATA_TYPE.HOUR),
                    getData(DATA_TYPE.MIN));
        case HOUR_MIN_SEC:
            return String.format(PICKER_TYPE.HOUR_MIN_SEC.getFormat(), getData(DATA_TYPE.HOUR),
                    getData(DATA_TYPE.MIN),getData(DATA_TYPE.SEC));
        case MONTH_DAY:
            return String.format(PICKER_TYPE.MONTH_DAY.getFormat(), getData(DATA_TYPE.MONTH), getData(DATA_TYPE.DAY));
        }
        return "";
    }

    public void init(Context mContext) {
        // 레이아웃 생성
        backLayout = new FrameLayout(mContext);
        backLayout.setBackgroundColor(Color.TRANSPARENT);
        // Tapping the transparent area around the panel closes the picker.
        backLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        CommonLayout.setLayoutParams(backLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The empty listener makes the panel clickable, so a tap on it is consumed there instead
        // of reaching backLayout and closing the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
        // 내비게이션 바 높이만큼 하단 패딩 적용
        ViewCompat.setOnApplyWindowInsetsListener(backLayout, (v, windowInset) -> {
            // Pads the panel's bottom by the navigation bar height so the buttons are not drawn
            // under it; the other paddings are kept as they are.
            int bottomInset = windowInset.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            layout.setPadding(
                    layout.getPaddingLeft(),
                    layout.getPaddingTop(),
                    layout.getPaddingRight(),
                    bottomInset);

            // The insets are returned unconsumed so other views still receive them.
            return windowInset;
        });
        backLayout.addView(layout);
        // Gravity.BOTTOM pins the panel to the bottom of the full-window backdrop.
        CommonLayout.setLayoutParams(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Gravity.BOTTOM);
        
        shapeAdapter = new ShapeAdapter();

    }
    
    public void initView(Context mContext) {
        // Any exception is printed and the rest of the setup is skipped, which can leave dialog
        // null; show, dismiss and cancel check dialog for null.
        try {
            // 타이틀, 구분선
            TextView title = CommonLayout.makeTextView(mContext,
            		false,
            		false,
					5,
            		ResourceManager.getColor(23),
            		Gravity.CENTER
            		);
            CommonLayout.setTextStyle(title,
            		false,
            		false,
					5,
            		ResourceManager.getColor(23),
            		Gravity.CENTER);

            // Only HOUR_MIN gets the time title; every other type, HOUR_MIN_SEC included, gets the
            // period title.
            if (mType == PICKER_TYPE.HOUR_MIN) {
                title.setText("시간 선택");
            } else {
                title.setText("기간 선택");

            }
            title.setPadding(0, AppUtil2.calcVResize(40), 0, AppUtil2.calcVResize(30));
            
            // 버튼 영역
            layBtn = new FrameLayout(mContext);
            View lineDevide = new View(mContext);
            lineDevide.setBackgroundColor(ResourceManager.getColor(17));  // 구분선 컬러
            btnCancel = new Button(mContext);
            btnConfirm = new Button(mContext);
            // 상단 패딩 설정
            btnCancel.setPadding(0, AppUtil2.calcVResize(1), 0, 0);
            btnConfirm.setPadding(0, AppUtil2.calcVResize(1), 0, 0);
            if(shapeAdapter!=null)
            {
            	// 취소 버튼 외곽선 컬러
            	shapeAdapter.setShape(1,Color.TRANSPARENT, 
            			DEF.OUTLINE_COLOR, 
            			DEF.OUTLINE_COLOR, 
            			0,
            			0,
            			15);
            	shapeAdapter.applyShape(btnCancel);
            	// 확인 버튼 외곽선 컬러
            	shapeAdapter.setShape(1,Color.TRANSPARENT, 
            			ResourceManager.getColor(22), 
            			ResourceManager.getColor(22), 
            			0,
            			0,
            			15);
            	shapeAdapter.applyShape(btnConfirm);
            }
            CommonLayout.setTextStyle(btnCancel,
            		false,
            		false,
					5,
            		ResourceManager.getColor(23),
            		Gravity.CENTER);
            CommonLayout.setTextStyle(btnConfirm,
            		false,
            		false,
					5,
            		ResourceManager.getColor(63), // 선택 버튼 텍스트 컬러
            		Gravity.CENTER);
            btnCancel.setText("취소"); // 버튼 텍스트
            btnConfirm.setText("선택");// 버튼 텍스트
            layBtn.setBackgroundColor(DEF.BACK_COLOR);
            // Both buttons share one FrameLayout; confirm is pinned with Gravity.RIGHT while
            // cancel keeps the default top-left position.
            layBtn.addView(btnCancel);
            layBtn.addView(btnConfirm);
            CommonLayout.setLayoutParams(btnCancel,AppUtil2.calcHResize(180),AppUtil2.calcVResize(75));
            CommonLayout.setLayoutParams(btnConfirm,AppUtil2.calcHResize(360),AppUtil2.calcVResize(75),AppUtil2.calcHResize(180),0,0,0, Gravity.RIGHT);

            layout.addView(title);
            layout.addView(lineDevide);
            
            CommonLayout.setLayoutParams(title,LayoutParams.MATCH_PARENT,AppUtil2.calcVResize(106),0,0,0,0, Gravity.BOTTOM);
            CommonLayout.setLayoutParams(lineDevide,LayoutParams.MATCH_PARENT,AppUtil2.calcVResize(1),DEF.COMM_PAD_W,0,DEF.COMM_PAD_W,0,Gravity.BOTTOM);

            layList = new LinearLayout(mContext);
            layList.setOrientation(LinearLayout.HORIZONTAL);
            layList.setBackgroundColor(DEF.BACK_COLOR);
            // A weight sum of 1 lets each case below split the row by fractions that add up to 1,
            // for example 0.40 + 0.25 + 0.35 for year, month and day.
            layList.setWeightSum(1f);
            layList.setPadding(DEF.BTN_PAD_W, 0, DEF.BTN_PAD_W, 0);

            // 데이터 목록
            switch (mType) {
            case YEAR:
                pickerYear = new InfiniteNumberPicker(mContext, DATA_TYPE.YEAR, Gravity.CENTER, 0,
                        DEF.BTN_PAD_W);
                // A single column takes the whole row.
                layList.addView(pickerYear, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                break;
            case YEAR_MONTH:
                pickerYear = new InfiniteNumberPicker(mContext, DATA_TYPE.YEAR, Gravity.CENTER, 0,
                        DEF.BTN_PAD_W);
                pickerMonth = new InfiniteNumberPicker(mContext, DATA_TYPE.MONTH, Gravity.CENTER, 0, 0);
                layList.addView(pickerYear, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.52f));
                layList.addView(pickerMonth, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.48f));
                break;
            case YEAR_MONTH_DAY:
                pickerYear = new InfiniteNumberPicker(mContext, DATA_TYPE.YEAR, Gravity.CENTER, 0, 0);
                pickerMonth = new InfiniteNumberPicker(mContext, DATA_TYPE.MONTH, Gravity.CENTER, 0, 0);
                pickerDay = new InfiniteNumberPicker(mContext, DATA_TYPE.DAY, Gravity.CENTER, 0, 0);
                layList.addView(pickerYear, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.40f));
                layList.addView(pickerMonth, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.25f));
                layList.addView(pickerDay, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.35f));
                break;

            case YEAR_MONTH_DAY_HOUR_MIN:
                pickerYear = new InfiniteNumberPicker(mContext, DATA_TYPE.YEAR, Gravity.CENTER, 0, 0);
                pickerMonth = new InfiniteNumberPicker(mContext, DATA_TYPE.MONTH, Gravity.CENTER, 0, 0);
                pickerDay = new InfiniteNumberPicker(mContext, DATA_TYPE.DAY, Gravity.CENTER, 0, 0);
                
                pickerHour = new InfiniteNumberPicker(mContext, DATA_TYPE.HOUR, Gravity.CENTER,
                        0, 0);

                pickerMin = new InfiniteNumberPicker(mContext, DATA_TYPE.MIN, Gravity.CENTER, 0,
                        0);
                // Only the minute column receives min_term; the other columns are built without
                // it.
                pickerMin.setMinTerm(nMinTerm);
                layList.addView(pickerYear, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.31f));
                layList.addView(pickerMonth, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.14f));
                layList.addView(pickerDay, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.16f));
                layList.addView(pickerHour, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.14f));
                layList.addView(pickerMin, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.25f));
                break;
            case HOUR_MIN:
                pickerHour = new InfiniteNumberPicker(mContext, DATA_TYPE.HOUR, Gravity.CENTER, 0,
                        DEF.BTN_PAD_W);
                pickerMin = new InfiniteNumberPicker(mContext, DATA_TYPE.MIN, Gravity.CENTER, 0, 0);
                pickerMin.setMinTerm(nMinTerm);
                layList.addView(pickerHour, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.52f));
                layList.addView(pickerMin, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.48f));
                break;
            case HOUR_MIN_SEC:
                pickerHour = new InfiniteNumberPicker(mContext, DATA_TYPE.HOUR, Gravity.CENTER, 0, 0);
                pickerMin = new InfiniteNumberPicker(mContext, DATA_TYPE.MIN, Gravity.CENTER, 0, 0);
                pickerMin.setMinTerm(nMinTerm);
                pickerSec = new InfiniteNumberPicker(mContext, DATA_TYPE.SEC, Gravity.CENTER, 0, 0);
                layList.addView(pickerHour, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.38f));
                layList.addView(pickerMin, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.24f));
                layList.addView(pickerSec, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.38f));
                break;
            case MONTH_DAY:
                pickerMonth = new InfiniteNumberPicker(mContext, DATA_TYPE.MONTH, Gravity.CENTER, 0,
                        DEF.BTN_PAD_W);
                pickerDay = new InfiniteNumberPicker(mContext, DATA_TYPE.DAY, Gravity.CENTER, 0, 0);
                layList.addView(pickerMonth, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f));
                layList.addView(pickerDay, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f));
                break;
            }
            
            // Must run after the switch, since it attaches listeners only to pickers that already
            // exist; called earlier, it would find every field null and attach nothing.
            calDay();
            
            // Unit suffixes are set only on the date columns; hour, minute and second columns get
            // none here.
            if (pickerYear != null) pickerYear.setPostfix("년");
            if (pickerMonth != null) pickerMonth.setPostfix("월");
            if (pickerDay != null) pickerDay.setPostfix("일");

            // 레이아웃 추가
            layout.addView(layList);
            // 목록 크기, 간격
            CommonLayout.setLayoutParams(layList,LayoutParams.MATCH_PARENT,DEF.ROW_HEIGHT * DEF.VISIBLE_ITEM_COUNT,0,AppUtil2.calcVResize(40),0,AppUtil2.calcVResize(40));
            
            // The list is five rows tall, ROW_HEIGHT times VISIBLE_ITEM_COUNT, followed by the
            // button row.
            layout.addView(layBtn);
            CommonLayout.setLayoutParams(layBtn,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            shapeAdapter.setShape(0, DEF.BACK_COLOR,DEF.BACK_COLOR, 0,AppUtil2.calcVResize(40),3);
            shapeAdapter.applyShape(layout);
            
            // 다이얼로그 생성
            dialog = new Dialog(mContext, ResourceIds.Theme_InfiniteDatePickerDialog);
            // backLayout, not the panel, is the content, so its transparent area receives taps
            // around the panel.
            dialog.setContentView(backLayout);
            // Outside touches are not turned into a cancel; closing on a tap around the panel is
            // left to backLayout's click listener.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // Android applies setStatusBarColor only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // is set and FLAG_TRANSLUCENT_STATUS is cleared, so both flags are adjusted before
                // the color is set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            // @ 취소 버튼 이벤트 연결
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cancel button dismisses rather than cancels, so only the dismiss
                    // listener runs and no value is reported.
                    dismiss();
                }
            });
            
            // @ 적용 버튼 이벤트 연결
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                // This handler does not close the dialog itself.
                @Override
                public void onClick(View v) {
                    // Columns the type lacks keep the DATA_TYPE minimum, so a HOUR_MIN confirm
                    // reports year 1900, month 1 and day 1.
                    int year=DATA_TYPE.YEAR.getMin();
                    int month=DATA_TYPE.MONTH.getMin();
                    int day=DATA_TYPE.DAY.getMin();
                    int hour=DATA_TYPE.HOUR.getMin();
                    int min=DATA_TYPE.MIN.getMin();
                    int sec=DATA_TYPE.SEC.getMin();
                    if (pickerYear != null) year = getData(DATA_TYPE.YEAR);
                    if (pickerMonth != null) month = getData(DATA_TYPE.MONTH);
                    if (pickerDay != null) day = getData(DATA_TYPE.DAY);
                    if (pickerHour != null) hour = getData(DATA_TYPE.HOUR);
                    if (pickerMin != null) min = getData(DATA_TYPE.MIN);
                    if (pickerSec != null) sec = getData(DATA_TYPE.SEC);
                    
                    // Writing back through setDate also resets the day range for the confirmed
                    // month and year before the listeners run.
                    autoSave(year,month,day,hour,min,sec);
                    
                    // The plain click listener runs before the DatePickerListener.
                    if (mOKListener != null) {
                        mOKListener.onClick(v);
                    }

                    // Both callbacks fire on every confirm, so a date-only picker still reports
                    // time 0:00:00 and a time-only picker still reports 1900/1/1.
                    if (mDateListener != null) {
                        mDateListener.onDateSet(year, month, day);
						mDateListener.onTimeSet(hour, min, sec);

                    }

                }
            });

            // @ 다이얼로그 해제 이벤트 연결
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the flag here covers closes that do not pass through dismiss or
                    // cancel, such as the back key.
                    isShow = false;
                    if (mDateListener != null) mDateListener.onDismiss(dialog);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Columns the type lacks are skipped, so a YEAR picker ignores the month and day arguments.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        if (pickerYear != null) pickerYear.setSelection(year);
        if (pickerMonth != null) pickerMonth.setSelection(monthOfYear);
        if (pickerDay != null) {
            // The day range follows the given month before the selection is set. MONTH_DAY has no
            // year column, so the host year is used as in changeDay.
            int y = mType == PICKER_TYPE.MONTH_DAY ? AppUtil2.getSafeInt(LinkData.getHostTime().format("%Y")) : year;
            int max = getMonthDay(y, monthOfYear);
            pickerDay.setData(DATA_TYPE.DAY.getMin(), max);
            // The day range was just reset from monthOfYear and the year, so the day is selected
            // within the correct month length.
            pickerDay.setSelection(dayOfMonth);
        }
    }

    public void setDatePickerListener(DatePickerListener listener) {
        mDateListener = listener;
    }

    /**
     * The date is set before the time; each half skips columns the type does not have.
     */
    public void setDateTime(int year, int monthOfYear, int dayOfMonth, int hour, int minute, int sec) {
        setDate(year, monthOfYear, dayOfMonth);
        setTime(hour, minute, sec);
    }

    public void setOnClickOkListener(View.OnClickListener okListener) {
        mOKListener = okListener;
    }

    /**
     * Columns the type lacks are skipped, so a HOUR_MIN picker ignores sec.
     */
    public void setTime(int hourOfDay, int minute, int sec) {
        if (pickerHour != null) pickerHour.setSelection(hourOfDay);
        if (pickerMin != null) pickerMin.setSelection(minute);
        if (pickerSec != null) pickerSec.setSelection(sec);
    }

    /**
     * isShow blocks repeated calls before the dialog has opened, and isShowing guards against a
     * dialog that is already visible.
     */
    public synchronized void show() {
        if(isShow)
        	return;
        isShow = true;
        if (dialog != null) {
            if(dialog.isShowing())
            	return;
            dialog.show();
        }
    }
}

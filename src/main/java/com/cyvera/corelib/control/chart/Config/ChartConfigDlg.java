/*
 * Builds and runs a full-screen settings dialog for one chart indicator, picked by the title code
 * passed to the constructor (MA, MM, BB, PB, MO, SS, RSI, DP or SN). OpenChartConfigDlg calls
 * initLayout, which inflates the layout into this view, and makeBody then fills the body with one
 * horizontal row per setting. SaveConfig reads those rows back by child position, checks ranges,
 * joins the values with ',' and ';', and stores the result in AppConfig under the title code
 * before notifying CloudConfigManager. The focus listeners and the keypad methods share the
 * remembered focus indexes. The reset button rebuilds the body from the ConfigDefaltSet defaults.
 */
package com.cyvera.corelib.control.chart.Config;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.control.CtlCustomDialog;

/**
 * Extends LinearLayout so that initLayout can inflate the layout into this view itself, which lets
 * findViewById here reach the title, the confirm button and the body container.
 */
public class ChartConfigDlg extends LinearLayout {

	/**
	 * Fetched once in the constructor and used for the fonts, colors and drawables of every view
	 * built later.
	 */
	private ResourceManager m_oResMgr;
	private Typeface			m_TypeFace;

	// Default Object
	private CtlCustomDialog	m_oDialog;
	/**
	 * Created only in row 0 by ResetButton, and initLayout posts its delayed keypad task on this
	 * button, so makeBody has to run before that post.
	 */
	private Button			m_oResetBtn;

	// Config 설정
	public final int TEXT_COLOR = ResourceManager.getColor( 4);
	/**
	 * Shared row height: each control's top margin is half of it and the reset button's right
	 * margin a third, e.g. a value of 48 gives 24 and 16 pixels.
	 */
	public static final int ROW_HEIGHT			= AppUtil2.calcResize( 47, 0, 0);
	public static final int MARGIN				= AppUtil2.calcResize( 34, 0, 0);
	/**
	 * Indicator code that selects the body builder, the stored format, the validation ranges and
	 * the AppConfig key.
	 */
	private String m_sTitle = "";
	/**
	 * Comma-joined color list. For MA it is rebuilt from the defaults on every save; for the other
	 * indicators it keeps what makeIndicaEtc loaded and is appended after ';' on save.
	 */
	private String m_sColor = "";
	/**
	 * Row index of the MA input to focus, or -1 when no row is known; set to the first checked row
	 * during the build and updated whenever an input gains focus.
	 */
	private int m_nMAFocusIdx = -1;
	/**
	 * Row index of the last focused non-MA input; -1 until one gains focus.
	 */
	private int m_nEtcFocusIdx = -1;

	/**
	 * Only stores the title code; no views exist until initLayout or initLayoutTablet runs.
	 */
	public ChartConfigDlg(Context context, String sTitle) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);

		m_oResMgr = ResourceManager.getInstance( context);
		m_TypeFace = m_oResMgr.getFont();

		m_sTitle = sTitle;
	}

	// 다이얼로그 닫기
	public void CloseDlg() {
		// Only drops the reference; the dismiss listener calls this so that the next open starts
		// with no dialog.
		if( m_oDialog != null) {
			m_oDialog = null;
		}
	}

	// Dp Disparity, So Sonar 입력창 포커스
	public void Etc_KeypadOnOff( int nIdx, boolean isOn) {
		// The index is the row position in the body, which matches the id that makeIndicaEtc gives
		// each input; in these rows the label is child 0 and the input child 1.
		LinearLayout oRow = (LinearLayout)( (LinearLayout)findViewById( ViewIds.chart_each_Body)).getChildAt( nIdx);
		EditText oValueEt = (EditText)oRow.getChildAt( 1);															// 두번째 자식이 입력창

		// Showing asks focus first so the keypad attaches to this input; hiding needs only its
		// window token.
		InputMethodManager imm = (InputMethodManager) AppUtil2.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(isOn) {
			oValueEt.requestFocus();
			imm.showSoftInput( oValueEt, InputMethodManager.SHOW_IMPLICIT );
		} else {
			imm.hideSoftInputFromWindow( oValueEt.getWindowToken(), 0 );
		}
	}
	
	// 이평선 입력창 포커스
	public void MA_KeypadOnOff( int nIdx, boolean isOn, boolean isPress) {
		// MA rows hold a checkbox, a label and the input, in that order, so the input is child 2.
		LinearLayout oRow = (LinearLayout)( (LinearLayout)findViewById( ViewIds.chart_each_Body)).getChildAt( nIdx);
		EditText oValueEt = (EditText)oRow.getChildAt( 2);															// 세번째 자식이 입력창

		// A checkbox click passes isPress true: the input's background, enabled and focus state
		// follow the new check state before the keypad is handled.
		if(isPress == true) {
			if(isOn == true) {
				oValueEt.setBackgroundDrawable(ResourceManager.getImage("ctl_edt.9"));
			} else {
				oValueEt.setBackgroundDrawable(ResourceManager.getSingleNineImage("ctl_edt_grey.9"));
			}
			oValueEt.setEnabled(isOn);
			oValueEt.setFocusable(isOn);
			oValueEt.setFocusableInTouchMode(isOn);

			// Unchecking a row other than the focused one leaves the keypad as it is; unchecking
			// the focused row falls through and hides it.
			if( m_nMAFocusIdx != nIdx && isOn == false) {
				return;	// 포커스가 없는 항목을 해제한 경우 키패드는 그대로 둠
			}
		}
		
		// Reset, the Done key and a tap on the background pass isPress false, so only the keypad
		// is toggled and the input's state is left alone.
		InputMethodManager imm = (InputMethodManager) AppUtil2.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(isOn) {
			oValueEt.requestFocus();
			imm.showSoftInput( oValueEt, InputMethodManager.SHOW_IMPLICIT );
		} else {
			imm.hideSoftInputFromWindow( oValueEt.getWindowToken(), 0 );
		}
	}

	// 다이얼로그
	public void OpenChartConfigDlg() {
		// Any earlier dialog reference is discarded; a new dialog is always built around a freshly
		// inflated layout.
		if(m_oDialog != null) { m_oDialog = null; }

		int nWidth = AppUtil2.GetHandsetWidth();
		int nHeight = AppUtil2.GetHandsetHeight();

		// The dialog is sized to the handset's full width and height on an opaque black
		// background.
		m_oDialog = new CtlCustomDialog.Builder( this.getContext() )
			.create(
				initLayout(),
				nWidth,
				nHeight,
				0xFF000000,
				0
			);
		m_oDialog.show();
		// Registered after show so that any dismissal clears the stored reference through
		// CloseDlg.
		m_oDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss( DialogInterface dialogInterface) {
				CloseDlg();
			}
		});
	}

	// 설정값 저장
	public boolean SaveConfig() {
		// Returns false and writes nothing when validation fails; the confirm button and the back
		// key then keep the dialog open.
		String sData = "";
		// MA walks every default row and collects the checked indices, the periods and the default
		// colors, e.g. three rows with rows 0 and 2 checked and inputs "5", "" and "60" give
		// "0,2;5,<default 1>,60;<c0>,<c1>,<c2>".
		if( m_sTitle.equals( "MA")) {
			m_sColor = "";
			String sAppCount = "", sValues = "";

			for( int i = 0 ; i < ConfigDefaltSet.m_MAValue.length ; i++) {
				LinearLayout oRow = (LinearLayout)( (LinearLayout)findViewById( ViewIds.chart_each_Body)).getChildAt( i);

				// 적용
				if( ( (CheckBox)oRow.getChildAt( 0)).isChecked()) {
					// Adds the comma only before the second and later entries, so the list has no
					// leading separator.
					sAppCount += ( sAppCount.equals( "") ? "" : ",") + i;
				}

				// 기간
				String sValue = ( (EditText)oRow.getChildAt( 2)).getText().toString();
				// An empty period falls back to that row's default value.
				sValues += ( sValues.equals( "") ? "" : ",") +
						( "".equals( sValue) ? ConfigDefaltSet.m_MAValue[i] : sValue );

				// 색상
				m_sColor += ( m_sColor.equals( "") ? "" : ",") + AppUtil2.makeColor( ConfigDefaltSet.m_MAColor[i]);
			}
			// At least one moving average must stay checked, otherwise nothing is saved.
			if(sAppCount.equals("")) {
				Toast.makeText(this.getContext(), "이동평균선의 경우 하나이상 선택이 되어있어야 합니다.", Toast.LENGTH_LONG).show();
				return false;
			}
			sData = sAppCount + ";" + sValues + ";" + m_sColor;

		// 매물대만 별도 설정하기위한 부분
		} else if( m_sTitle.equals( "MM")) {
			// The first row holds the count input; when it is empty the count is "10", and it must
			// pass the 1–99 check.
			LinearLayout oRow = (LinearLayout)( (LinearLayout)findViewById( ViewIds.chart_each_Body)).getChildAt( 0);	// 첫번째 줄만 해당됨
			String sValue = ( (EditText)oRow.getChildAt( 1)).getText().toString();
			sValue = ( "".equals( sValue) ? "10" : sValue);

			if(!DataLimitCheck(0, sValue)) return false;

			oRow = (LinearLayout)( (LinearLayout)findViewById( ViewIds.chart_each_Body)).getChildAt( 1);	// 두번째 줄만 해당됨
			// The second row's checkbox is stored as "1" or "0" in front, so a checked box with a
			// count of 10 gives "1;10".
			String sRate = ( (CheckBox)oRow.getChildAt( 0)).isChecked() ? "1" : "0";
			sData = sRate + ";" + sValue;

		} else {
			// The remaining indicators take their default array for the title; its length sets how
			// many rows are read, and an unknown title reads none and stores an empty value.
			String[] sValue = null;
			int i_len = 0;

			if( m_sTitle.equals( "BB")) {
				sValue = ConfigDefaltSet.m_BollingerValue;
				i_len = ConfigDefaltSet.m_BollingerValue.length;

			} else if( m_sTitle.equals( "PB")) {
				sValue = ConfigDefaltSet.m_ParabolicValue;
				i_len = ConfigDefaltSet.m_ParabolicValue.length;

			} else if( m_sTitle.equals( "MO")) {
				sValue = ConfigDefaltSet.m_MacdOcsValue;
				i_len = ConfigDefaltSet.m_MacdOcsValue.length;

			} else if( m_sTitle.equals( "SS")) {
				sValue = ConfigDefaltSet.m_StochasticValue;
				i_len = ConfigDefaltSet.m_StochasticValue.length;

			} else if( m_sTitle.equals( "RSI")) {
				sValue = ConfigDefaltSet.m_RSIValue;
				i_len = ConfigDefaltSet.m_RSIValue.length;

			} else if( m_sTitle.equals( "DP")) {
				sValue = ConfigDefaltSet.m_DisparityValue;
				i_len = ConfigDefaltSet.m_DisparityValue.length;

			} else if( m_sTitle.equals( "SN")) {
				sValue = ConfigDefaltSet.m_SonarValue;
				i_len = ConfigDefaltSet.m_SonarValue.length;
			}

			// Each value is range-checked as it is appended; the first bad row stops the save, and
			// nothing is written to AppConfig.
			for( int i = 0 ; i < i_len ; i++) {
				LinearLayout oRow = (LinearLayout)( (LinearLayout)findViewById( ViewIds.chart_each_Body)).getChildAt( i);
				String sInput = ( (EditText)oRow.getChildAt( 1)).getText().toString();
				sData += ( sData.equals( "") ? "" : ",") +
						( "".equals( sInput) ? sValue[i] : sInput );

				// The same fallback as the appended value, so an empty input is checked as its
				// default.
				if(!DataLimitCheck(i,"".equals( sInput) ? sValue[i] : sInput))
					return false;
			}

			// Colors loaded by makeIndicaEtc are written back so that they survive a save, e.g.
			// "20,2;<colors>".
			if( !m_sColor.equals( "")) {	// 설정한 색 저장
				sData += ";" + m_sColor;
			}
		}

		// Stored under the title code, the same key the body builders read on the next open.
		AppConfig.setString( m_sTitle, sData);
		CloudConfigManager.getInstance( this.getContext()).onChangedChartConfig();

		return true;
	}

	// 입력 가능 범위가 아닐시 에러 메세지 출력
	private boolean DataLimitCheck(int nIndex, String sText)
	{
		String sMsg = "";
		// The caller passes the default for an empty input, so the text here is the row's digits.
		int len = Integer.parseInt(sText);

		// Ranges: MM 1–99; BB row 0 is 1–999 and row 1 is 100–9999; PB is 1–99 on every row; every
		// other title is 1–999.
		if( m_sTitle.equals( "MM"))
		{
			if(len < 1 || len > 99)	{
				sMsg = "매물대수의 입력가능 범위를 벗어났습니다." + " \n(1 ~ 99)";
			}
		}
		else if( m_sTitle.equals( "BB"))
		{
			// BB rows after index 1 have no range check.
			if( nIndex == 0 && (len < 1 || len > 999))				sMsg = ConfigDefaltSet.m_BollingerText[nIndex] + "의 입력가능 범위를 벗어났습니다." + " \n(1 ~ 999)";
			else if( nIndex == 1 && (len < 100 || len > 9999))		sMsg = ConfigDefaltSet.m_BollingerText[nIndex] + "의 입력가능 범위를 벗어났습니다." + " \n(100 ~ 9,999)";
		}
		else if( m_sTitle.equals( "PB"))
		{
			if(len < 1 || len > 99)	 						sMsg = ConfigDefaltSet.m_ParabolicText[nIndex] + "의 입력가능 범위를 벗어났습니다." + " \n(1 ~ 99)";
		}
		else
		{
			if(len < 1 || len > 999)	      				{
				// The label comes from the title's text array at this row index; a title with no
				// match gives an empty label.
				sMsg = ((m_sTitle.equals( "MO"))?	ConfigDefaltSet.m_MacdOcsText[nIndex] 		: 	(m_sTitle.equals( "SS"))? 	ConfigDefaltSet.m_StochasticText[nIndex]
						: (m_sTitle.equals( "RSI"))? 	ConfigDefaltSet.m_RSIText[nIndex] 			:	(m_sTitle.equals( "DP"))? 	ConfigDefaltSet.m_DisparityText[nIndex]		: (m_sTitle.equals( "SN") )? ConfigDefaltSet.m_SonarText[nIndex] : "") + "의 입력가능 범위를 벗어났습니다." + " \n(1 ~ 999)";
			}
		}
		// An empty message means the value is in range.
		if( "".equals(sMsg) )
			return true;

		Toast.makeText(this.getContext(), sMsg, Toast.LENGTH_LONG).show();

		return false;
	}

	// Dispatch Key Event
	@Override
	public boolean dispatchKeyEvent( KeyEvent keyEvent) {
		// Back runs SaveConfig on key down; if it fails the event is consumed so nothing else
		// handles it, and on success it goes on to the default dispatch.
		if( keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch( keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if( !SaveConfig()) return true;
				break;
			}
		}
		return super.dispatchKeyEvent( keyEvent);
	}

	// 초기화 버튼 생성
	private void ResetButton(LinearLayout oLayout, int i) {
		// Only row 0 gets the button, so the body has one reset button and m_oResetBtn refers to
		// it.
		if(i != 0) return;

		LinearLayout.LayoutParams oParam = null;
		LinearLayout oLay = new LinearLayout( this.getContext());
		oLay.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		oLay.setOrientation( LinearLayout.VERTICAL);

		m_oResetBtn = new Button( this.getContext());
		// Right-aligned inside its own vertical wrapper, which is added as the row's last child,
		// after the controls that SaveConfig reads by position.
		oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 169, 1, 0), ROW_HEIGHT);
		oParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		oParam.topMargin = ROW_HEIGHT / 2;
		oParam.rightMargin = ROW_HEIGHT / 3;
		m_oResetBtn.setText( "초기화");
		m_oResetBtn.setTextColor( m_oResMgr.getColor( 5));
		m_oResetBtn.setTypeface( m_TypeFace );
		m_oResetBtn.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
		m_oResetBtn.setBackgroundDrawable( m_oResMgr.getImage( "ctl_btn.9") );
		m_oResetBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				// For MA the keypad is hidden on the remembered row first, since the rebuild
				// removes that input.
				if( m_sTitle.equals( "MA")) {
					MA_KeypadOnOff( m_nMAFocusIdx, false, false);
					// isReset true makes each builder ignore the stored value and rebuild its rows
					// from the defaults.
					makeIndicaMA(true);				// Ma초기화시 클릭이벤트 분할
				} else if (m_sTitle.equals( "MM")) {
					makeIndicaMaemul(true);			// M(매물대)M(매물대수)초기화시 클릭이벤트 분할
				} else {
					makeIndicaEtc(true);			// 나머지 초기화시 클릭이벤트 분할
				}
			}
		});

		oLay.addView( m_oResetBtn, oParam);

		oLayout.addView( oLay);
	}

	// init layout
	public View initLayout() {
		// With attachToRoot true, inflate returns the root, which is this LinearLayout, so oView
		// is this view and the cast holds.
		View oView = (LinearLayout)( (LayoutInflater)this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE)).inflate( LayoutIds.chart_each_config, this, true);
		oView.setBackgroundColor( ResourceManager.getColor( 28));
		oView.setFocusable( true);

		View oTitleLayout = (FrameLayout)findViewById( ViewIds.chart_each_TitleLayout);
		oTitleLayout.setBackgroundColor( ResourceManager.getColor( 89));

		( (TextView)findViewById( ViewIds.chart_each_Title)).setTypeface( m_TypeFace);
		( (TextView)findViewById( ViewIds.chart_each_Title)).setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 2));
		( (TextView)findViewById( ViewIds.chart_each_Title)).setText( ConfigDefaltSet.getChartFullName( m_sTitle));
		( (TextView)findViewById( ViewIds.chart_each_Title)).setTextColor( ResourceManager.getColor( 28));

		( (Button)findViewById( ViewIds.chart_each_conf)).setTypeface( m_TypeFace);
		( (Button)findViewById( ViewIds.chart_each_conf)).setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 0));
		( (Button)findViewById( ViewIds.chart_each_conf)).setTextColor( ResourceManager.getColor( 28));
		( (Button)findViewById( ViewIds.chart_each_conf)).setBackgroundDrawable( ResourceManager.getImage("ctl_btn_set") );
		( (Button)findViewById( ViewIds.chart_each_conf)).setOnClickListener( new OnClickListener() {
			// Dismisses only after a successful save; m_oDialog is set by OpenChartConfigDlg,
			// which is the path that calls initLayout.
			public void onClick( View arg0) {
				if( SaveConfig()) {
					m_oDialog.dismiss();
				}
			}
		});

		// Has to come before the postDelayed below, because m_oResetBtn is only created while the
		// rows are built.
		makeBody();
		
		// After 100 ms it opens the keypad on the remembered MA row, or else on the first row's
		// input; any exception from the row lookup is swallowed so the dialog still opens.
		m_oResetBtn.postDelayed(new Runnable() {		// 다이얼로그 등록 및 복원시에만 키패드가 자동 등장하도록
			public void run() {
				try{
					if(m_sTitle.equals( "MA") && m_nMAFocusIdx != -1)
						MA_KeypadOnOff(m_nMAFocusIdx, true, false);
					else
						Etc_KeypadOnOff(0, true);				// 첫 입력창에 키패드 표시
				}catch(Exception e){}
			}
		}, (100) );

		// Tapping the background hides the keypad on the last focused input.
		oView.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v) {
				if( m_sTitle.equals( "MA")) {								// MA만 설정 화면 특성상 별도 구현
					MA_KeypadOnOff( m_nMAFocusIdx, false, false);
				} else {
					Etc_KeypadOnOff( m_nEtcFocusIdx, false);
				}
			}
		});

		return oView;
	}

	/**
	 * Each builder removes the old rows first, so calling this again replaces the body instead of
	 * adding to it.
	 */
	public void makeBody() {
		if( m_sTitle.equals( "MA")) {
			makeIndicaMA(false);
		} else if( m_sTitle.equals( "MM")) {
			makeIndicaMaemul(false);
		} else {
			makeIndicaEtc(false);
		}
	}

	// tablet
	public View initLayoutTablet() {
		// Same flow as initLayout, but it uses nine-patch backgrounds, a fixed title height and a
		// back icon, and it does not set a background color or focusable on the root.
		View oView = (LinearLayout)( (LayoutInflater)this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE)).inflate( LayoutIds.chart_each_config, this, true);

		View oTitleLayout = (FrameLayout)findViewById( ViewIds.chart_each_TitleLayout);
		oTitleLayout.setBackgroundDrawable( ResourceManager.getSingleNineImage( "poptbg"));
		oTitleLayout.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, AppUtil2.calcResize( 74, 0)));

		( (TextView)findViewById( ViewIds.chart_each_Title)).setTypeface( m_TypeFace);
		( (TextView)findViewById( ViewIds.chart_each_Title)).setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 2));
		( (TextView)findViewById( ViewIds.chart_each_Title)).setText( ConfigDefaltSet.getChartFullName( m_sTitle));
		( (TextView)findViewById( ViewIds.chart_each_Title)).setTextColor( ResourceManager.getColor( 28));

		// The back icon saves and dismisses just like the confirm button in initLayout.
		Button oButton = (Button)findViewById( ViewIds.chart_each_conf);
		oButton.setBackgroundDrawable( ResourceManager.getSingleImage( "ic_back"));
		oButton.setPadding( oButton.getPaddingLeft(), 0, oButton.getPaddingRight(), 0);
		oButton.setTypeface( m_TypeFace);
		oButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 0));
		oButton.setTextColor( ResourceManager.getColor( 28));
		oButton.setOnClickListener( new OnClickListener() {
			public void onClick( View arg0) {
				if( SaveConfig()) {
					m_oDialog.dismiss();
				}
			}
		});

		( (LinearLayout)findViewById( ViewIds.chart_each_Content)).setBackgroundDrawable( ResourceManager.getSingleNineImage( "popbox2"));

		// Same order as in initLayout: the rows and m_oResetBtn have to exist before the delayed
		// task below is posted.
		makeBody();

		m_oResetBtn.postDelayed(new Runnable() {		// 다이얼로그 등록 및 복원시에만 키패드가 자동 등장하도록
			public void run() {
				try{
					if(m_sTitle.equals( "MA") && m_nMAFocusIdx != -1)
						MA_KeypadOnOff(m_nMAFocusIdx, true, false);
					else
						Etc_KeypadOnOff(0, true);				// 첫 입력창에 키패드 표시
				}catch(Exception e){}
			}
		}, (100) );
		oView.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v) {
				if( m_sTitle.equals( "MA")) {
					MA_KeypadOnOff( m_nMAFocusIdx, false, false);
				} else {
					Etc_KeypadOnOff( m_nEtcFocusIdx, false);
				}
			}
		});

		return oView;
	}

	////////////////////////////////////////////////
	// 이평선 체크박스 클릭리스너
	private View.OnClickListener OnMACheckClick = new View.OnClickListener() {
		@Override
		public void onClick( View v) {
			// The checkbox id equals its row index, set in makeIndicaMA, so v.getId() addresses
			// the row whose input is toggled.
			if( ( (CheckBox)v).isChecked()) {
				MA_KeypadOnOff( v.getId(), true, true);
			} else {
				MA_KeypadOnOff( v.getId(), false, true);
			}
		}
	};

	//////////////////////////////////////////////
	// 이동평균선
	private void makeIndicaMA(boolean isReset)
	{
		TextView footnote;
		String[] MAValueTxt = ConfigDefaltSet.m_MAValue.clone();
		String[] m_MAIndexTxt = ConfigDefaltSet.m_MAIndex;

		// Stored format is "checked indices;periods;colors"; an empty value, "0" or a reset uses
		// the defaults, with m_MAIndex as the checked rows.
		String sData = AppConfig.getString( "MA", "");

		if( !sData.equals( "") && !sData.equals( "0") && !isReset)		// 초기화 버튼인 경우 isReset값이 참임
		{
			String[] values = sData.split( ";");
			m_MAIndexTxt = values[0].split( ",");
			MAValueTxt = values[1].split( ",");
			m_sColor = values[2];
		}

		LinearLayout oBodyLay = (LinearLayout)findViewById( ViewIds.chart_each_Body);
		// Removing the old rows keeps a reset from adding a second set.
		oBodyLay.removeAllViews();

		int nChecked = 0;
		// The row count always follows the default list; stored periods are read by the same
		// index.
		for( int i = 0 ; i < ConfigDefaltSet.m_MAValue.length ; i++) {
			LinearLayout.LayoutParams oRowParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams oParam;
			LinearLayout oLay = new LinearLayout( this.getContext());
			oLay.setOrientation( LinearLayout.HORIZONTAL);

			CheckBox oCheckbox = new CheckBox( this.getContext());
			oParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ROW_HEIGHT);
			oParam.topMargin = ROW_HEIGHT / 2;
			oParam.leftMargin = AppUtil2.calcResize( 17, 1, 0);			// title앞자리에 공간부여
			oParam.bottomMargin = 5;
			oCheckbox.setLayoutParams( oParam);
			oCheckbox.setButtonDrawable( m_oResMgr.getImage( "ctl_chk.9"));
			// Checkbox and input share the id i, and the listeners use it as the row index.
			oCheckbox.setId( i);
			oCheckbox.setOnClickListener( OnMACheckClick);

			TextView oTextview = new TextView( this.getContext());
			oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 84, 1, 0), ROW_HEIGHT);
			oParam.topMargin = ROW_HEIGHT / 2;
			oParam.bottomMargin = 5;
			oTextview.setLayoutParams( oParam);
			oTextview.setGravity( Gravity.CENTER);
			oTextview.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 0));
			oTextview.setTextColor( TEXT_COLOR);
			oTextview.setTypeface( m_TypeFace );
			oTextview.setText( "MA");

			EditText oEditText = new EditText( this.getContext());
			oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 169, 1, 0), ROW_HEIGHT);
			oParam.topMargin = ROW_HEIGHT / 2;
			oParam.bottomMargin = 5;
			oEditText.setLayoutParams( oParam);
			oEditText.setId( i);
			// Every input starts disabled and grey; the check below turns on the ones whose rows
			// are stored as checked.
			oEditText.setFocusable(false);
			oEditText.setFocusableInTouchMode(false);
			oEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			oEditText.setGravity( Gravity.CENTER);
			oEditText.setSingleLine();
			oEditText.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
			oEditText.setTypeface( m_TypeFace );
			oEditText.setEnabled( false);
			oEditText.setText( MAValueTxt[i]);
			oEditText.setInputType( InputType.TYPE_CLASS_NUMBER );
			oEditText.setBackgroundDrawable( m_oResMgr.getSingleNineImage( "ctl_edt_grey.9"));
			oEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged( CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged( CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					String setString = s.toString();
					boolean isValid;
					try {
						// Accepts an empty field or digits from 1 to 120: "60" stays, while "0" or
						// "121" clears the field and shows the toast; a digit string too long for
						// int is caught as NumberFormatException and treated the same.
						isValid = (setString != null && AppUtil2.isDigit(setString) && Integer.parseInt(setString)>0  && Integer.parseInt(setString)<=120)|| "".equals(setString);
					} catch (NumberFormatException e) {
						isValid = false;
					}
					if(isValid)
						return;
					else {
						s.clear();
						Toast.makeText(getContext(), "120이하의 숫자만을 입력하실 수 있습니다", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			});
			oEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange( View view, boolean hasFocus) {
					// An input left empty gets its row default back when it loses focus; on
					// gaining focus its text is selected and its row is remembered.
					if(!hasFocus) {
						EditText oEditText = (EditText)view;

						if( oEditText.getText().length() <= 0) {
							oEditText.setText( ConfigDefaltSet.m_MAValue[view.getId()]);
						}
					} else {
						((EditText)view).selectAll();
						m_nMAFocusIdx = view.getId();
					}
				}
			});

			// 완료 키 입력시 키패드 숨김
			oEditText.setOnEditorActionListener( new TextView.OnEditorActionListener() {
				public boolean onEditorAction( TextView v, int actionId, KeyEvent event) {
					if( actionId == EditorInfo.IME_ACTION_DONE) {
						// Returns false so the editor's default handling of Done still runs after
						// the keypad is hidden.
						MA_KeypadOnOff( m_nMAFocusIdx, false, false);
						return false;
					}
					return false;
				}
			});

			// 기간 설정값이 있을시 상태 변경
			if(nChecked < m_MAIndexTxt.length)
			{
				if(Integer.parseInt(m_MAIndexTxt[nChecked]) == i) {			// 해당값이 몇번째 체크값인지 증가시켜가면서 동일 이벤트처리
					oCheckbox.setChecked( true);
					oEditText.setEnabled( true);
					oEditText.setBackgroundDrawable( m_oResMgr.getImage( "ctl_edt.9"));
					oEditText.setFocusable(true);
					oEditText.setFocusableInTouchMode(true);

					// 체크된 항목 중 가장 앞의 index를 포커스 대상으로 기억
					if( m_nMAFocusIdx == -1) {
						m_nMAFocusIdx = i;
					}

					nChecked++;
				}
			}

			// This child order (checkbox, label, input) is what MA_KeypadOnOff and SaveConfig read
			// by position.
			oLay.addView( oCheckbox);
			oLay.addView( oTextview);
			oLay.addView( oEditText);

			ResetButton( oLay, i);
			oBodyLay.addView( oLay, oRowParam);
		}

		footnote = (TextView)this.findViewById( ViewIds.chart_each_Bottom);
		footnote.setBackgroundColor( m_oResMgr.getColor( 31));
		footnote.setTextColor( m_oResMgr.getColor( 4));
		footnote.setPadding(
			AppUtil2.calcResize( 17, 1, 0), AppUtil2.calcResize( 8, 0, 0), 0, 0);
		footnote.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
		footnote.setTypeface( m_TypeFace);
		footnote.setText( "※ 가격이동평균이란 일정기간 주가의 평균 가격을 뜻합니다. 가격이동평균 종류로 단순, 지수, 가중, 기하, 조화, 삼각, 적합 등이 있습니다.");
	}

	//////////////////////////////////////////////
	// 매물대 - 매물대 부분은 따로분류하기로 함
	private void makeIndicaMaemul(boolean isReset)
	{
		String sData = AppConfig.getString( "MM", "");
		// Defaults when nothing is stored: a count of 10 with the ratio box unchecked.
		String sValue = "10";
		boolean showProfit = false;

		// Stored format is "ratio flag;count", e.g. "1;10".
		if( !sData.equals( "") && !sData.equals( "0") && !isReset) {	// 초기화버튼 누를시 isReset값이 참임
			String[] values = sData.split( ";");
			showProfit = values[0].equals( "1");
			sValue = values[1];
		}

		LinearLayout oBodyLay = (LinearLayout)findViewById( ViewIds.chart_each_Body);
		oBodyLay.removeAllViews();

		// Exactly two rows, the count input and then the ratio checkbox, the positions SaveConfig
		// reads.
		for( int i = 0 ; i < 2 ; i++) {
			LinearLayout.LayoutParams oParam;
			LinearLayout oLay = new LinearLayout( this.getContext());
			oLay.setOrientation( LinearLayout.HORIZONTAL);

			if( i == 0) {				// 매물대수 설정값
				TextView oTextview = new TextView( this.getContext());
				oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 169, 1, 0), ROW_HEIGHT);
				oParam.topMargin = ROW_HEIGHT / 2;
				oTextview.setLayoutParams( oParam);
				oTextview.setGravity( Gravity.CENTER);
				oTextview.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
				oTextview.setTextColor( TEXT_COLOR);
				oTextview.setTypeface( m_TypeFace);
				oTextview.setText( "매물대수");

				EditText oEditText = new EditText( this.getContext());
				oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 169, 1, 0), ROW_HEIGHT);
				oParam.topMargin = ROW_HEIGHT / 2;
				oEditText.setLayoutParams( oParam);
				oEditText.setImeOptions( EditorInfo.IME_ACTION_UNSPECIFIED );
				oEditText.setGravity( Gravity.CENTER);
				oEditText.setSingleLine();
				oEditText.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
				oEditText.setTypeface( m_TypeFace );
				oEditText.setBackgroundDrawable( m_oResMgr.getImage( "ctl_edt.9"));
				oEditText.setInputType( InputType.TYPE_CLASS_NUMBER );
				// Two characters allow at most 99; the 1–99 range itself is checked in
				// DataLimitCheck at save time.
				oEditText.setFilters( new InputFilter[]{new InputFilter.LengthFilter( 2)});
				oEditText.setTextColor( TEXT_COLOR);
				oEditText.setText( sValue);
				oEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
							@Override
							public void onFocusChange( View view, boolean hasFocus) {
								if(hasFocus) {
									((EditText) view).selectAll();
									// There is only one input here, so its focus index is always
									// 0.
									m_nEtcFocusIdx = 0;			// 매물대수는 0으로 고정
								}
							}
						});

				oLay.addView( oTextview);
				oLay.addView( oEditText);
			} else {					// 비율만 표시
				CheckBox oCheckbox = new CheckBox( this.getContext());
				oParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ROW_HEIGHT);
				oParam.leftMargin = AppUtil2.calcResize( 84, 1, 0);
				oCheckbox.setLayoutParams( oParam);
				// Changes the params object already set on the checkbox, so the top margin still
				// applies at layout.
				oParam.topMargin = MARGIN;
				oCheckbox.setButtonDrawable( m_oResMgr.getImage( "ctl_chk.9"));

				if( showProfit) {
					oCheckbox.setChecked( true);
				}

				TextView oTextview = new TextView( this.getContext());
				oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 338, 1, 0), ROW_HEIGHT);
				oParam.topMargin = MARGIN;
				oTextview.setLayoutParams( oParam);
				oTextview.setGravity( Gravity.CENTER);
				oTextview.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
				oTextview.setTextColor( TEXT_COLOR);
				oTextview.setTypeface( m_TypeFace);
				oTextview.setText( "비율만 표시(거래량 제외)");

				oLay.addView( oCheckbox);
				oLay.addView( oTextview);
			}

			// In row 0 the reset button comes after the input, so the input stays child 1 for
			// SaveConfig and Etc_KeypadOnOff.
			ResetButton(oLay, i);
			oBodyLay.addView( oLay);
		}

		TextView footnote = (TextView)findViewById( ViewIds.chart_each_Bottom);
		footnote.setBackgroundColor( m_oResMgr.getColor( 31));
		footnote.setTextColor( m_oResMgr.getColor( 4));
		footnote.setPadding(
			AppUtil2.calcResize( 17, 1, 0), AppUtil2.calcResize( 8, 0, 0), 0, 0);
		footnote.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
		footnote.setTypeface( m_TypeFace);
		footnote.setText( "※ 가격대별 거래량의 비율을 가격대에 바형식으로 구현한 차트로 매물대 분석시에 사용됩니다. 누적거래량 차트라고 하기도 합니다.");
	}

	/////////////////////////////////////////////
	// Dp, so같은 지표용
	private void makeIndicaEtc(boolean isReset)	// 배열만 수정하여 활용 (매물대는 option키값이 있어서 별도 처리)
	{
		String[] sText;
		String[] sValue;
		// Maximum character count for each row, applied as an input length filter.
		int[] sLength;
		String sFootText = "";

		// 지표 내용
		if( m_sTitle.equals( "BB")) {
			sText = ConfigDefaltSet.m_BollingerText;
			sValue = ConfigDefaltSet.m_BollingerValue;
			sLength = ConfigDefaltSet.m_BollingerMaxLen;
			sFootText = "※ 볼린져밴드의 상,하한선은 표준편차에 의해 산출된 이동평균 값이며, 가격움직임의 크기에 따라 밴드의 넓이가 결정됩니다.";
		} else if( m_sTitle.equals( "PB")) {
			sText = ConfigDefaltSet.m_ParabolicText;
			sValue = ConfigDefaltSet.m_ParabolicValue;
			sLength = ConfigDefaltSet.m_ParabolicMaxLen;
			sFootText = "※ 파라볼릭은 추세전환 시점을 알려주는 지표로써 Welles Wilder에 의해 개발되었습니다.";
		} else if( m_sTitle.equals( "MO")) {
			sText = ConfigDefaltSet.m_MacdOcsText;
			sValue = ConfigDefaltSet.m_MacdOcsValue;
			sLength = ConfigDefaltSet.m_MacdOcsMaxLen;
			sFootText = "※ MACD Oscillator는 MACD값에서 Signal값을 빼서 히스토그램 형식으로 표현한 것입니다.";
		} else if( m_sTitle.equals( "SS")) {
			sText = ConfigDefaltSet.m_StochasticText;
			sValue = ConfigDefaltSet.m_StochasticValue;
			sLength = ConfigDefaltSet.m_StochasticMaxLen;
			sFootText = "※ Stochastics는 적용기간 중에 움직인 가격 범위에서 오늘의 시장가격이 상대적으로 어디에 위치하고 있는지를 알려주는 지표입니다.";
		} else if( m_sTitle.equals( "RSI")) {
			sText = ConfigDefaltSet.m_RSIText;
			sValue = ConfigDefaltSet.m_RSIValue;
			sLength = ConfigDefaltSet.m_RSIMaxLen;
			sFootText = "※ RSI는 현재의 시장가격이 상승세라면 얼마나 강력한 상승추세인지, 그리고 하락세라면 얼마나 강력한 하락추세인지를 %로 나타낸 것입니다.";
		} else if( m_sTitle.equals( "DP")) {
			sText = ConfigDefaltSet.m_DisparityText;
			sValue = ConfigDefaltSet.m_DisparityValue;
			sLength = ConfigDefaltSet.m_DisparityMaxLen;
			sFootText = "※ 이격도란 주가가 이동평균선과 어느 정도 떨어져 있는가를 분석한 것으로, 이격이 멀어지다가 다시 돌아오는 정도를 수치화 한 것입니다.";
		} else if( m_sTitle.equals( "SN")) {
			sText = ConfigDefaltSet.m_SonarText;
			sValue = ConfigDefaltSet.m_SonarValue;
			sLength = ConfigDefaltSet.m_SonarMaxLen;
			sFootText = "※ 주가의 추세전환 시점을 파악하기 위한 지표입니다. 이 지표는 가격움직임에 선행하여 추세전환을 암시하여 줍니다.";
		} else {
			// An unknown title leaves the arrays null and the footnote empty.
			sText = null;
			sValue = null;
			sLength = null;
		}

		String sData = AppConfig.getString( m_sTitle, "");	// 해당 지표의 설정값 가져옴
		// The saved format is "v1,v2,...;colors". The row count comes from the saved values, so a
		// stored list longer than sText or sLength fails on the index. A string with no ';' has
		// no colors.
		if( !sData.equals( "") && !sData.equals( "0") && !isReset)
		{
			String[] values = sData.split( ";");
			sValue = values[0].split( ",");
			m_sColor = values.length > 1 ? values[1] : "";
		}
		
		LinearLayout oBodyLay = (LinearLayout)findViewById( ViewIds.chart_each_Body);
		oBodyLay.removeAllViews();

		// The number of rows comes from sValue: the default array's length unless a stored list
		// replaced it.
		for( int i = 0 ; i < sValue.length ; i++) {
			LinearLayout.LayoutParams oParam;
			LinearLayout oLay = new LinearLayout( this.getContext());
			oLay.setOrientation( LinearLayout.HORIZONTAL);

			TextView oTextview = new TextView( this.getContext());
			oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 169, 1, 0), ROW_HEIGHT);
			oParam.topMargin = ROW_HEIGHT / 2;
			oParam.bottomMargin = 5;
			oTextview.setLayoutParams( oParam);
			oTextview.setGravity( Gravity.CENTER);
			oTextview.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
			oTextview.setTextColor( TEXT_COLOR);
			oTextview.setTypeface( m_TypeFace );
			oTextview.setText( sText[i]);

			EditText oEditText = new EditText( this.getContext());
			oParam = new LinearLayout.LayoutParams( AppUtil2.calcResize( 169, 1, 0), ROW_HEIGHT);
			oParam.topMargin = ROW_HEIGHT / 2;
			oParam.bottomMargin = 5;
			oEditText.setLayoutParams( oParam);
			// The id is the row index, which the focus listener stores in m_nEtcFocusIdx and
			// Etc_KeypadOnOff uses to find the row.
			oEditText.setId( i);
			oEditText.setImeOptions( EditorInfo.IME_ACTION_DONE);
			oEditText.setGravity( Gravity.CENTER);
			oEditText.setSingleLine();
			oEditText.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
			oEditText.setTypeface( m_TypeFace );
			oEditText.setBackgroundDrawable( m_oResMgr.getImage( "ctl_edt.9"));
			oEditText.setInputType( InputType.TYPE_CLASS_NUMBER);	// 숫자만 입력가능
			oEditText.setText( sValue[i]);
			// A length filter per row from sLength limits the number of characters typed; the
			// value range is checked only on save.
			oEditText.setFilters( new InputFilter[]{new InputFilter.LengthFilter(sLength[i])});	// 텍스트 제한 (글자수 제한으로 구현)
			oEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange( View view, boolean hasFocus) {
					if(hasFocus) {
						((EditText)view).selectAll();
						m_nEtcFocusIdx = view.getId();
					}

				}
			});

			oLay.addView( oTextview);
			oLay.addView( oEditText);

			// Only row 0 gains the reset button, placed after the label and the input.
			ResetButton(oLay, i);
			oBodyLay.addView( oLay);
		}

		TextView footnote = (TextView)findViewById( ViewIds.chart_each_Bottom);
		footnote.setBackgroundColor( m_oResMgr.getColor( 31));
		footnote.setTextColor( m_oResMgr.getColor( 4));
		footnote.setPadding(
			AppUtil2.calcResize( 17, 1, 0), AppUtil2.calcResize( 8, 0, 0), 0, 0);
		footnote.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oResMgr.getFontSize( 1));
		footnote.setTypeface( m_TypeFace);
		// Shows the explanatory text chosen in the branch above for this indicator.
		footnote.setText( sFootText);
	}
}

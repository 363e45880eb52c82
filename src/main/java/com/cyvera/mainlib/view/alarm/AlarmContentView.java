/*
 * Turns one alarm record into a white, shadowed text view and places it as the sole child of this
 * frame. setAlarmInfo clears the per-alarm fields and picks a builder by the record's item type.
 * Each builder returns null when the record is not of its expected class or lacks needed data, and
 * setAlarmInfo then reports false. The order-execution builder also fills the public fields for
 * account, market type and two flags, for the caller to read. In ticker mode the view is built but
 * not attached.
 */
package com.cyvera.mainlib.view.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.AlarmInfo;
import com.norsania.mi.ocr.AlarmMessage;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.MarketAlarmData;
import com.norsania.mi.ocr.OrderExecutionRecord;

public class AlarmContentView extends FrameLayout {

	/**
	 * Shared style size for every alarm text, computed once when the class loads.
	 */
	public static float ms_fTextSize = FontUtil.getFontSize(-2);
	/**
	 * Passed as is to setTypeface by every builder, so it must be assigned from outside to change
	 * the font.
	 */
	public static Typeface ms_typefaceTicker = null;

	/**
	 * These fields are set only by createChegyulView and are reset at the start of every
	 * setAlarmInfo call.
	 */
	public boolean m_isChegyulPopup = false;
	public String m_strChegyulAccountNo = "";
	public String m_strMarketType = "";
	public String m_strGTSChegyul = "";
	public String m_strNightFoChegyul = "";

	public AlarmContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Two lines at most, left and vertically centred, white with a black offset shadow. The notice
	 * builder raises the line limit afterwards.
	 */
	private TextView createStyledTextView() {
		TextView tv = new TextView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(lp);
		tv.setMaxLines(2);
		tv.setSingleLine(false);
		tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv.setVisibility(VISIBLE);

		tv.setTypeface(ms_typefaceTicker);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ms_fTextSize);
		tv.setTextColor(Color.rgb(255, 255, 255));
		tv.setShadowLayer(2, -1, -1, Color.rgb(0, 0, 0));
		return tv;
	}

	private View createChegyulView(AlarmInfo alarmInfo) {

		// A record of the wrong class returns null, which setAlarmInfo reports as false.
		if (alarmInfo instanceof OrderExecutionRecord == false)
			return null;

		OrderExecutionRecord orChegyul = (OrderExecutionRecord)alarmInfo;

		if (orChegyul.isValidMarket() == false)
			return null;

		String strStatus = orChegyul.getStatusText();
		// An empty status text ends the build with null before any field is set.
		if (strStatus.equals("")) {
			return null;
		}
		String strName = ItemMaster.getItemName(orChegyul.m_strItemCode);
		// Falls back to the raw item code when the master has no name for it.
		if (TextUtils.isEmpty(strName)) {
			strName = orChegyul.m_strItemCode;
		}

		String strAccountAlias = AccountManager.getInstance()
				.getAccountName(orChegyul.m_strAccountNo);

		TextView tv = new TextView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(lp);
		tv.setMaxLines(2);
		tv.setSingleLine(false);
		tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv.setVisibility(VISIBLE);

		tv.setTypeface(ms_typefaceTicker);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ms_fTextSize);
		tv.setTextColor(Color.rgb(255, 255, 255));
		tv.setShadowLayer(2, -1, -1, Color.rgb(0, 0, 0));

		// isChegyulPopup
		m_isChegyulPopup = true;
		m_strChegyulAccountNo = orChegyul.m_strAccountNo;
		m_strGTSChegyul = orChegyul.m_strGTSGubun;
		m_strNightFoChegyul = orChegyul.m_strNightFoGubun;
		m_strMarketType = ItemMaster.getMarketType(orChegyul.m_strItemCode);
		// When the master has no market type, item class 999 maps to market type 4. Any other
		// class leaves it empty.
		if (m_strMarketType.isEmpty()) {
			if (orChegyul.m_strItemGubun.equals("999"))
				m_strMarketType = "4";
		}

		String strSMS;

		// Type 1 builds a two-line message with count, unit, price, account info and order number.
		// isFutureOption picks the unit and isChegyulAcceptItem picks between two templates.
		if (orChegyul.m_nChegyulType == 1) {
			String strUnit;
			if (orChegyul.isFutureOption())
				strUnit = "\uacc4\uc57d";
			else
				strUnit = "\uc8fc";
			if (orChegyul.isChegyulAcceptItem()) {
				strSMS = String
						.format("%s %s \uccb4\uacb0:%s%s \ub2e8\uac00:%s\n%s  \uc8fc\ubb38\ubc88\ud638:%s",
								strStatus, strName, orChegyul.getChegyulCount(),
								strUnit, orChegyul.getChegyulPrice(),
								orChegyul.getAccountInfo(strAccountAlias), orChegyul.m_strOrderNo);
			} else {
				strSMS = String.format(
						"%s  %s  \uc8fc\ubb38:%s%s \ub2e8\uac00:%s\n%s  \uc8fc\ubb38\ubc88\ud638:%s",
						strStatus, strName, orChegyul.getChegyulCount(),
						strUnit, orChegyul.getChegyulPrice(),
						orChegyul.getAccountInfo(strAccountAlias), orChegyul.m_strOrderNo);
			}
					
		} else if (orChegyul.m_nChegyulType == 0) {
			// Type 0 uses the order count and price instead of the execution values.
			strSMS = String
				.format("%s  %s  \uc8fc\ubb38:%s\uc8fc  \ub2e8\uac00:%s\n%s  \uc8fc\ubb38\ubc88\ud638:%s",
						strStatus, strName, orChegyul.getOrderCount(),
						orChegyul.getOrderPrice(), orChegyul.getAccountInfo(strAccountAlias), orChegyul.m_strOrderNo);
		} else if (orChegyul.m_nChegyulType == 2) {
			strSMS = String.format("%s(%s)\uc5d0 \ub300\ud574 \uc2dc\uc138\ud3ec\ucc29 %s \uc8fc\ubb38\uc774 \ub098\uac14\uc2b5\ub2c8\ub2e4.",
							strName, orChegyul.m_strItemCode, strStatus);
		} else {
			// Any other type returns a blank text view, so setAlarmInfo still reports true and
			// attaches it empty.
			return tv;
		}
		tv.setText(strSMS);
		
		return tv;
	}

	private View createMarketAlarmView(AlarmInfo alarmInfo) {
		if (alarmInfo instanceof MarketAlarmData == false)
			return null;

		MarketAlarmData data = (MarketAlarmData)alarmInfo;
		TextView tv = new TextView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(lp);
		tv.setMaxLines(2);
		tv.setSingleLine(false);
		tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv.setVisibility(VISIBLE);

		tv.setTypeface(ms_typefaceTicker);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ms_fTextSize);
		tv.setTextColor(Color.rgb(255, 255, 255));
		tv.setShadowLayer(2, -1, -1, Color.rgb(0, 0, 0));

		String strName = data.getMarketName();
		String strCode;

		// The lookup key comes from the record. For example, number 3 gives 'stock_3' for a
		// stock-market alarm, while a circuit break uses gubun plus number.
		if (data.isCircuitBreak())
			strCode = data.m_strGubun + "_" + data.m_strNumber;
		else if (data.isStockMarket())
			strCode = "stock_" + data.m_strNumber;
		else
			strCode = "future_" + data.m_strNumber;

		String[] marketInfo = AlarmInfo.getMarketAlarmInfo(getContext(), strCode);
		// Only a two-element result is required. Its contents are not used in the text.
		if (marketInfo == null || marketInfo.length != 2) {
			return null;
		}
		String strSMS = String.format("[%s] %s\n%s", strName, data.getTimeText(), data.m_strMessage);
		tv.setText(strSMS);
		return tv;
	}

	private View createNoticeView(AlarmInfo alarmInfo) {

		if (alarmInfo instanceof AlarmMessage == false)
			return null;

		AlarmMessage alarmMessage = (AlarmMessage)alarmInfo;

		TextView tv = createStyledTextView();
		// Notices may run longer: up to 100 lines, cut with an ellipsis at the end.
		tv.setMaxLines(100);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setText(String.format("%s\n%s", alarmMessage.m_strTitle, alarmMessage.m_strMessage));

		return tv;
	}

	/**
	 * Types 2 and 5 are routed here and always get null, so setAlarmInfo returns false for them.
	 */
	private View createOtherView(AlarmInfo alarmInfo) {
		return null;
	}

	public boolean setAlarmInfo(AlarmInfo newAlarm, boolean isTickerMode) {

		View view = null;

		m_isChegyulPopup = false;
		m_strChegyulAccountNo = "";
		m_strMarketType = "";
		m_strGTSChegyul = "";
		m_strNightFoChegyul = "";

		// Types without a case leave view null, and the method returns false.
		switch (newAlarm.getItemType()) {
		case 0:
			view = createMarketAlarmView(newAlarm);
			break;
		case 1:
			view = createChegyulView(newAlarm);
			break;
		case 6:
			view = createNoticeView(newAlarm);
			break;
		case 2:
			view = createOtherView(newAlarm);
			break;
		case 5:
			view = createOtherView(newAlarm);
			break;

		default:
			break;
		}

		if (view == null) {
			return false;
		}

		// In ticker mode the built view is discarded and the current child is left as is. Only the
		// fields and the return value change.
		if (isTickerMode == false) {
			removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(view, lp);
		}

		return true;
	}
}

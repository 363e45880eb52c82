/*
 * Draws one account entry directly onto the canvas of a custom Android View: the account number, a
 * product or name label, optional free-account text, and an optional bottom hint and value.
 * setAccountInfo copies strings from an Account, lets plan data from PlanManager fill the name and
 * product prefix, and requests a redraw; the other setters store layout and style options, and
 * only some of them invalidate. onDraw normalizes the number, masks text in blind mode, trims it,
 * and picks one of three layouts: list mode (set by the four-argument constructor), the line
 * layout for design type 2, or the normal layout. All layouts share one mutable StyledTextPaint,
 * so each step resets size, typeface and color before drawing. Sizes and paddings are scaled
 * through FormManager.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.Account;
import com.norsania.mi.ocr.PlanInfo;
import com.norsania.mi.ocr.PlanManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.AppConfig;
import com.cyvera.corelib.form.FormManager;

/**
 * 계좌 콘트롤러
 */
public class CtlAccountItem extends View
{
	private final String LOG_TAG = "CtlAccountItem";

	private Account			m_infoAccount					= null;
	private String			m_strAccountNo					= null;
	private String			m_strAccountNoMask				= null;	// 마스킹 처리된 표시용 계좌번호
	private String			m_strProductName				= null;
	private String			m_strAccountName				= null;
	private String			m_strAccountFree				= "";	// 자유계좌 표시 텍스트
	private String			m_strAccountNick				= null;
	private String			m_sAccountProductTypeCode		= null; /**계좌 상품 타입코드*/
	/**
	 * Holds "[product] " as built in setAccountInfo, or the plan's bracketed name without a
	 * trailing space, or empty; every layout prepends this string rather than m_strProductName,
	 * which serves only as a presence check.
	 */
	private String			m_strProductWrapping			= null;
	private boolean			m_isDispProductName				= true;
	private boolean			m_isDispAccountName				= true;
	private boolean			m_isDispHorizontal				= false;
	private boolean			m_isDispFree					= false;	// 자유계좌 표시 여부
	/**
	 * Written only by the horizontal branch of drawNormalAccountView; when true, the ellipsis
	 * width there is measured from the label's start to the right edge instead of across the whole
	 * rectangle.
	 */
	private boolean			m_isDispHorizontalDot			= false;	// 가로 표시에서 텍스트가 넘치는 경우 여부

	private int				m_colorText						= Color.WHITE;
	private float			m_fTextSize						= 0;
	private Typeface		m_typefaceText					= null;
	private boolean			m_isTextBold					= false;
	private boolean			m_isTextUnderline				= false; // 밑줄 처리 여부
	/**
	 * True only when the view is built through the four-argument constructor; onDraw then uses the
	 * list layout whatever m_nDesignType holds.
	 */
	private boolean			m_isListMode					= false;
	private int				m_colorTextSmall				= Color.WHITE;
	private float			m_fTextSizeSmall				= 0;
	private int				m_colorBack						= Color.WHITE;
	/**
	 * Value 2 selects drawLineAccountView in onDraw; values 1 and 3 only change the disabled-state
	 * colors in drawNormalAccountView.
	 */
	private int				m_nDesignType					= 0;
	private boolean			m_isBlindMode					= false;		// 계좌 마스킹 사용 값

	private ImageView		m_vArrawImage					= null;

	private Typeface		m_typefaceBottomHint			= null;
	/**
	 * Font size type codes passed to FormManager.getFontSize in the line layout, not pixel sizes.
	 */
	private int				m_nTextSizeBottomHint			= -1;
	/**
	 * -1 means use m_oFormMgr.getColor(24) while enabled; any other value is used directly as the
	 * color.
	 */
	private int				m_nBottomHintColor				= -1;
	private Typeface		m_typefaceBottomValue			= null;
	private int				m_nTextSizeBottomValue			= -1;
	/**
	 * Same -1 rule as the hint color, applied to the bottom value text.
	 */
	private int				m_nBottomValueColor				= -1;
	private String			m_sBottomHint					= "";
	private String			m_sBottomValue					= "";
	/**
	 * Created lazily by drawLineAccountView and sized to m_fTextSize; drawLineRightText measures
	 * its left-hand text with it, so it must exist before that call.
	 */
	private StyledTextPaint	m_drawPaintNormal				= null;
	/**
	 * Shared by every drawing step, and possibly by other views through the constructor or
	 * copyDisplayAttr; each step sets the size, typeface, color and underline it needs, so the
	 * order of setter calls before each drawText matters.
	 */
	private StyledTextPaint	m_paintDraw						= null;

	private FormManager		m_oFormMgr						= null;

	/**
	 * 생성자
	 * @param context
	 * @param paintDraw 페인터 정보
	 * @param formMgr FormManager
	 */
	public CtlAccountItem(Context context, StyledTextPaint paintDraw, FormManager formMgr)
	{
		super(context);
		// A null paint is replaced with a fresh one so onDraw's null check does not skip drawing;
		// setDrawPaint can still set it to null later.
		m_paintDraw = paintDraw;
		if (paintDraw == null)
			m_paintDraw = new StyledTextPaint(context);
		m_oFormMgr = formMgr;

		setBackgroundDrawable(FontUtil.getColorDrawable(0, 0));
	}

	/**
	 * 생성자
	 * @param context
	 * @param paintDraw 페인터 정보
	 * @param isFont 사용되지 않음
	 * @param formMgr FormManager
	 */
	public CtlAccountItem(Context context, StyledTextPaint paintDraw, boolean isFont, FormManager formMgr)
	{
		super(context);
		m_paintDraw = paintDraw;
		if (paintDraw == null)
			m_paintDraw = new StyledTextPaint(context);
		// The isFont argument is ignored; this constructor differs from the other only by turning
		// on list mode.
		m_isListMode = true;
		m_oFormMgr = formMgr;
		setBackgroundDrawable(FontUtil.getColorDrawable(0, 0));
	}

	/**
	 * 템플릿에 줄단위 계좌 표시
	 */
	private void drawLineAccountView(Canvas canvas, RectF rcDraw, String strAccountNoMask, String strAccountName, String strAccountNick)
	{
		String strAccountDispNo = strAccountNoMask;

		// Used for every text in this layout while the view is disabled.
		int colorTextDisable		= FontUtil.getColor(74);
		float fPadding_x_1			= m_oFormMgr.calcHResize(12);
		float fPadding_x_2			= m_oFormMgr.calcHResize(10);
		float fPadding_y			= m_oFormMgr.calcVResize(12);

		// A bottom hint or value splits the view into an upper row for the number and a lower row
		// for hint and value; otherwise the number is placed within the full height.
		boolean isDown = !TextUtils.isEmpty(m_sBottomHint) || !TextUtils.isEmpty(m_sBottomValue);

		// 계좌 번호
		if (m_fTextSize > 0)
			m_paintDraw.setTextSize(m_fTextSize);
		m_paintDraw.setTypeface(FontUtil.getNumericFont());
		m_paintDraw.setAlignVer(4);
		m_paintDraw.setUnderlineText(m_isTextUnderline);
		if (isEnabled())
			m_paintDraw.setColor(m_colorText);
		else
			m_paintDraw.setColor(colorTextDisable);

		float fGap_3			= rcDraw.height();
		float fGap_4			= rcDraw.left;

		float fBottomHintTextSize	= m_oFormMgr.getFontSize(m_nTextSizeBottomHint);
		float fBottomValueTextSize	= m_oFormMgr.getFontSize(m_nTextSizeBottomValue);

		// The lower row is sized by the largest of the hint, value and small text sizes.
		float fMaxTextSize	= Math.max(Math.max(fBottomHintTextSize, fBottomValueTextSize), m_fTextSizeSmall);

		float fGap_6		= m_fTextSize + fMaxTextSize;
		// Leftover height after both rows and the vertical padding, split evenly above and below;
		// e.g. height 100, text 20, bottom max 14 and padding 12 leave 54, so 27 sits above the
		// number.
		float fPadding		= rcDraw.height() - fGap_6 - fPadding_y;
		float fEmptyHeight 	= fPadding / 2.0f;

		float fY = 0.0f;
		float fX = 0.0f;

		// 계좌번호 그리기 시작
		if (!TextUtils.isEmpty(m_strAccountNo))
		{
			if (isDown)
			{
				// fGap_3 becomes the upper band height (blank space plus number size); later steps
				// use it to place the arrow and to start the lower row.
				fGap_3 = fEmptyHeight + m_fTextSize;
				fY = rcDraw.top + fEmptyHeight + m_paintDraw.getTextAlignPos(1, 1, fGap_3);
			}
			else
			{
				fY = rcDraw.top + m_paintDraw.getTextAlignPos(4, 1, fGap_3);
			}
			// The clamp keeps the baseline from rising above the drawing area when the alignment
			// offset is negative.
			fY = (fY < rcDraw.top) ? rcDraw.top : fY;

			if (!TextUtils.isEmpty(m_strAccountNo))
			{
				fX = fGap_4;
				canvas.drawText(strAccountDispNo, fX, fY, m_paintDraw);
				if (m_vArrawImage != null)
				{
					if ((m_vArrawImage.getLayoutParams() != null) && (m_vArrawImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
					{
						ViewGroup.MarginLayoutParams pArrawLayoutParm = (ViewGroup.MarginLayoutParams)m_vArrawImage.getLayoutParams();
						// Centers the arrow's height against the number's text size and nudges it
						// down by a scaled 2 units; e.g. text 20 and arrow 16 give 2 plus the
						// nudge.
						float fYMargin = (m_fTextSize - pArrawLayoutParm.height) / 2.0f;
						fYMargin += m_oFormMgr.calcVResize(2);

						int nArrawNewTopMargin = (int)((fGap_3 - m_fTextSize) + fYMargin);	// 화살표를 계좌 번호 세로 중앙쯤에 위치

						if (isDown)
						{
							// The arrow is pinned to the right edge of the drawing rect; margins
							// change only in the two-row case, and calling setLayoutParams from
							// inside onDraw requests a new layout pass for the arrow.
							pArrawLayoutParm.leftMargin = (int)(rcDraw.width() - pArrawLayoutParm.width);
							if (pArrawLayoutParm.topMargin != nArrawNewTopMargin)
								pArrawLayoutParm.topMargin = nArrawNewTopMargin;
							m_vArrawImage.setLayoutParams(pArrawLayoutParm);
						}
					}
				}
			}
		}

		// 라벨 정리
		String strText = "";
		// An account number of "all" (any case) bypasses the display type setting and joins
		// product and name when they are non-empty.
		if ("all".equalsIgnoreCase(m_strAccountNo))
		{
			if (!TextUtils.isEmpty(m_strProductName))
				strText += m_strProductWrapping;
			if (!TextUtils.isEmpty(m_strAccountName))
				strText += strAccountName;
		}
		else
		{
            // Display type from AppConfig: 1 joins product and name under their display flags, 2
            // uses the nickname, 3 joins product and nickname; any other value leaves the label
            // empty, so nothing is drawn to the right.
            int nDispType = Integer.parseInt(AppConfig.getAccDispType());
			if (nDispType == 1)
			{
				if (m_isDispProductName && (m_strProductName != null))
					strText += m_strProductWrapping;
				if (m_isDispAccountName && (m_strAccountName != null))
					strText += strAccountName;
			}
			else if (nDispType == 2)
			{
				if (m_strAccountNick != null)
					strText += strAccountNick;
			}
			else if (nDispType == 3)
			{
				if (m_isDispProductName && (m_strProductName != null))
					strText += m_strProductWrapping;
				if (m_strAccountNick != null)
					strText += strAccountNick;
			}
		}

		m_paintDraw.setTypeface(FontUtil.getFont());
		m_paintDraw.setTextSize(m_fTextSizeSmall);
		if (isEnabled())
			m_paintDraw.setColor(m_colorText);
		else
			m_paintDraw.setColor(colorTextDisable);

		// Typeface, alignment and underline are set only when this paint is first created; only
		// the size below is refreshed on each draw.
		if (m_drawPaintNormal == null)
		{
			m_drawPaintNormal = new StyledTextPaint(getContext());
			m_drawPaintNormal.setTypeface(FontUtil.getFont());
			m_drawPaintNormal.setAlignVer(4);
			m_drawPaintNormal.setUnderlineText(m_isTextUnderline);
		}

		// Sized like the account number so that drawLineRightText measures the number's width as
		// it was drawn.
		m_drawPaintNormal.setTextSize(m_fTextSize);

		// 계좌번호 오른쪽에 라벨 그리기
		if (!TextUtils.isEmpty(strText))
			drawLineRightText(canvas, strAccountDispNo, rcDraw, strText, fY, fPadding_x_1, fPadding_x_2);

		// Height left for the lower row below the upper band and the padding.
		float fGap_5			= rcDraw.height() - fGap_3 - fPadding_y;
		float fPos				= 0.0f;
		float fPos_offTextSize	= 0.0f;

		if (isDown)
		{
			// The lower baseline starts under the upper band; when a bottom font is larger than
			// the small size, it moves down by half the difference, e.g. 16 against 12 adds 2.
			fPos =  rcDraw.top + fGap_3 + fPadding_y + m_paintDraw.getTextAlignPos(1, 1, fGap_5);
			if (fMaxTextSize > m_fTextSizeSmall)
				fPos += ((fMaxTextSize - m_fTextSizeSmall) / 2);
		}
		else
		{
			// Without a lower row this position is still computed, but both bottom texts are empty
			// here, so nothing is drawn with it.
			fPos = rcDraw.top + m_paintDraw.getTextAlignPos(4, 1, fGap_3);
		}

		// A null bottom typeface keeps whatever the paint last had, here the regular font set
		// above.
		if (m_typefaceBottomHint != null)
			m_paintDraw.setTypeface(m_typefaceBottomHint);

		if (!TextUtils.isEmpty(m_sBottomHint) )
		{
			m_paintDraw.setTextSize(fBottomHintTextSize);
			if (isEnabled())
			{
				if (-1 == m_nBottomHintColor)
					m_paintDraw.setColor(m_oFormMgr.getColor(24));
				else
					m_paintDraw.setColor(m_nBottomHintColor);
			}
			else
				m_paintDraw.setColor(colorTextDisable);

			// The smaller of hint and value is offset by half the size gap so both share a
			// vertical center; e.g. hint 12 and value 16 move the hint's baseline by 2.
			fPos_offTextSize = 0;
			if (fBottomHintTextSize < fBottomValueTextSize)
			{
				fPos_offTextSize += ((fBottomValueTextSize - fBottomHintTextSize) / 2);
			}

			canvas.drawText(m_sBottomHint, rcDraw.left, fPos - fPos_offTextSize, m_paintDraw);
		}

		if (m_typefaceBottomValue != null)
			m_paintDraw.setTypeface(m_typefaceBottomValue);

		if (!TextUtils.isEmpty(m_sBottomValue) )
		{
			m_paintDraw.setTextSize(fBottomValueTextSize);
			if (isEnabled())
			{
				if (-1 == m_nBottomValueColor)
					m_paintDraw.setColor(m_oFormMgr.getColor(24));
				else
					m_paintDraw.setColor(m_nBottomValueColor);
			}
			else
				m_paintDraw.setColor(colorTextDisable);

			fPos_offTextSize = 0;
			if (fBottomValueTextSize < fBottomHintTextSize)
			{
				fPos_offTextSize += ((fBottomHintTextSize - fBottomValueTextSize) / 2);
			}
			// The value is right-aligned on the same row, with the hint as left-hand text to
			// decide whether it must start after the hint and be shortened.
			drawLineRightText(canvas, m_sBottomHint, rcDraw, m_sBottomValue, fPos - fPos_offTextSize, fPadding_x_1, fPadding_x_2);
		}
	}

	/***
	 * 오른쪽에 텍스트를 문자열 길이에 맞게 그려주며
	 * Bound 영역을 넘어가면 말줄임(...) 처리
	 *
	 * @param canvas
	 * @param strLeft 왼쪽 텍스트
	 * @param drawRect
	 * @param strText 오른쪽 텍스트
	 * @param fGap_3 그릴 Y 위치
	 * @param nPadding_x_1
	 * @param nPadding_x_2
	 */
	private void drawLineRightText(Canvas canvas ,String strLeft ,RectF drawRect ,String strText ,
	                               float fGap_3 ,float nPadding_x_1 , float nPadding_x_2) {
		try
		{
			// The measured widths come from trimmed copies, so leading or trailing spaces do not
			// shift the right alignment.
			if (!TextUtils.isEmpty(strLeft))
				strLeft = strLeft.trim();

			if (!TextUtils.isEmpty(strText))
				strText = strText.trim();

			// An extra scaled 8-unit gap is kept at the right edge in both placement branches.
			float fForLengthOffSet = m_oFormMgr.calcHResize(8);
			//Left
			float fLeftTxtSize = m_drawPaintNormal.measureText(strLeft);
			float fRightTxtSize = m_paintDraw.measureText(strText);

			float fGap_4 = drawRect.left;
			boolean bIsDraw = false;

			// Worked case with scaled values width 300, left text 100, paddings 12 and 10, offset
			// 8: room is 170; a 150-wide label is right-aligned at right minus 170, while a
			// 200-wide label starts at left plus 110 and is shortened.
			if (drawRect.width() - fLeftTxtSize - nPadding_x_1 - nPadding_x_2 - fForLengthOffSet < fRightTxtSize)
			{
				fGap_4 = drawRect.left + fLeftTxtSize + nPadding_x_2;
				bIsDraw = true;
			}
			else
			{
				fGap_4 = drawRect.right - fRightTxtSize - nPadding_x_1 - fForLengthOffSet;
			}

			float fDrawWidth = (drawRect.width() - fGap_4);

			if (bIsDraw)
				fDrawWidth -= nPadding_x_1 + fForLengthOffSet;

			String strPrint = strText;
			// Ellipsis loop: each pass that still measures too wide replaces the text with the
			// first i characters of the original plus "..."; it stops once the text fits or when i
			// reaches 2, so "ABCDEFG" can end no shorter than "AB...".
			for (int i = strPrint.length() - 1; i > 1; i--)
			{
				if (fDrawWidth <= m_paintDraw.measureText(strPrint))
				{
					strPrint = strText.substring(0, i) + "...";
				}
				else
				{
					break;
				}
			}

			// After shortening, the label is re-anchored to the right so its end lines up with the
			// fitting case.
			if (bIsDraw)
			{
				fRightTxtSize = m_paintDraw.measureText(strPrint);
				fGap_4 = drawRect.right - fRightTxtSize - nPadding_x_1 - fForLengthOffSet;
			}

			canvas.drawText(strPrint, fGap_4, fGap_3, m_paintDraw);
		}
		catch (RuntimeException re)
		{
			AppLogger.w(LOG_TAG, "=== drawLineRightText RuntimeException ["+ re.toString() +"]");
		}
		catch (Exception e)
		{
			AppLogger.w(LOG_TAG, "=== drawLineRightText Exception ["+ e.toString() +"]");
		}
	}

	/**
	 * 리스트에 그리는 계좌 보여주기
	 * @param canvas
	 * @param rect
	 * @param strAccountNoMask
	 * @param strAccountName
	 * @param strAccountNick
	 */
	private void drawListModeAccountView(Canvas canvas, RectF rect, String strAccountNoMask, String strAccountName, String strAccountNick)
	{
		String strAccountPare	= "";

		String strAccountDispNo = strAccountNoMask;

		int nMargin			= m_oFormMgr.calcHResize(20);
		float fMargin		= m_oFormMgr.calcVResize(1.5f);
		String strProdPare	= "";
		String strDivFlag	= "";

		// strProdPare is the lower line; strAccountPare is free-account text beside the number on
		// the upper line, filled only when m_isDispFree is set.
		if ("all".equalsIgnoreCase(m_strAccountNo))
		{
			strProdPare = m_strProductWrapping + strAccountName;
			strAccountPare = "";
		}
		else
		{
			// Unlike the other layouts, the display type is read through ResizeUtil.getSafeInt;
			// type 2 shows the nickname without the product prefix, and unknown types leave both
			// labels empty.
			int nDispType = ResizeUtil.getSafeInt(AppConfig.getAccDispType());
			boolean isDispTypeAll = NetConstants.isPhoneAccUser();
			if (nDispType == 1)
			{
				if (m_isDispFree)
				{
					strAccountPare = m_strAccountFree;
					strProdPare = m_strProductWrapping + strAccountName;
				}
				else
				{
					if (isDispTypeAll)
					{
						strProdPare = m_strProductWrapping + strAccountName;
						strAccountPare = "";
					}
					else
					{
						strProdPare = m_strProductWrapping + strAccountName;
						strAccountPare = "";
					}
				}
			}
			else if (nDispType == 2)
			{
				strProdPare = strAccountNick;
				if (m_isDispFree)
					strAccountPare = m_strAccountFree;
				else
					strAccountPare = "";
			}
			else if (nDispType == 3)
			{
				if (m_isDispFree)
				{
					strAccountPare = m_strAccountFree;
					strProdPare = m_strProductWrapping + strAccountNick;
				}
				else
				{
					if (isDispTypeAll)
					{
						strProdPare = m_strProductWrapping + strAccountNick;
						strAccountPare = "";
					}
					else
					{
						strProdPare = m_strProductWrapping + strAccountNick;
						strAccountPare = "";
					}
				}
			}
			else
			{
				strProdPare = "";
				strAccountPare = "";
			}
		}

		// The view is split into two bands of half the height each: the number on top and the
		// product text below.
		float fCenterY = rect.height() * 0.5f;

		if (m_strAccountNo != null && m_strAccountNo.length() > 0)
		{
			m_paintDraw.setTextSize(m_fTextSize);
			m_paintDraw.setAlignVer(4);

			float fX = rect.left;
			float fY = rect.top + m_paintDraw.getTextAlignPos(3, 1, fCenterY);
			fY = (fY < rect.top) ? rect.top : fY;

			m_paintDraw.setUnderlineText(m_isTextUnderline);
			m_paintDraw.setColor(m_oFormMgr.getColor(95));
			// Non-numeric account numbers such as "all" use the bold text font; numeric ones use
			// the numeric bold font.
			if (!ResizeUtil.isNumeric(m_strAccountNo))
				m_paintDraw.setTypeface(FontUtil.getFontBold());
			else
				m_paintDraw.setTypeface(FontUtil.getNumericFontBold());

			float fBottomTextSize = m_paintDraw.measureText(strAccountDispNo);

			canvas.drawText(strAccountDispNo, fX, fY, m_paintDraw);

			if (strAccountPare != null && strAccountPare.length() > 0)
			{
				// Free text starts after the number plus a scaled 20-unit margin and is pushed to
				// the right edge when there is room: x is the larger of that start and right minus
				// its width, e.g. start 150, right 300 and width 60 give 240.
				fX = fX + fBottomTextSize + nMargin;

				m_paintDraw.setTypeface(FontUtil.getFont());
				m_paintDraw.setFakeBoldText(false);
				m_paintDraw.setUnderlineText(false);
				m_paintDraw.setTextSize(m_fTextSizeSmall);
				m_paintDraw.setColor(m_oFormMgr.getColor(96));
				fY = rect.top + m_paintDraw.getTextAlignPos(3, 1, fCenterY);
				fBottomTextSize = m_paintDraw.measureText(" " + strAccountPare);
				float fPrintWidth = fX;

				if (fPrintWidth < rect.right - fBottomTextSize)
					fPrintWidth = rect.right - fBottomTextSize;
				canvas.drawText(" "+ strAccountPare, fPrintWidth, fY, m_paintDraw);
			}
		}

		// The paint is reset to the small regular style because the upper band may have left it
		// bold, underlined or at the large size.
		m_paintDraw.setTypeface(FontUtil.getFont());
		m_paintDraw.setFakeBoldText(false);

		m_paintDraw.setUnderlineText(false);
		m_paintDraw.setTextSize(m_fTextSizeSmall);
		m_paintDraw.setColor(m_oFormMgr.getColor(96));
		// The lower band takes the rest of the height and is placed under the upper band.
		fCenterY = rect.height() - fCenterY;
		float fY = rect.top + fCenterY + m_paintDraw.getTextAlignPos(4, 1, fCenterY);
		float fBottomTextSize = 0;
		float fX = 0;

		if (strProdPare != null && strProdPare.length() > 0)
		{
			fBottomTextSize = m_paintDraw.measureText(strProdPare);
			fX = rect.left;

			String strPrint = strProdPare;

			// Same ellipsis loop as drawLineRightText, limited to the full rect width.
			for (int i = strPrint.length() - 1; i > 1; i--)
			{
				if (rect.width() <= m_paintDraw.measureText(strPrint))
				{
					strPrint = strProdPare.substring(0, i) + "...";
				}
				else
				{
					break;
				}
			}
			canvas.drawText(strPrint, fX, fY, m_paintDraw);
		}

		if (strDivFlag.length() > 0)
		{
			fX += fBottomTextSize;
			fBottomTextSize = m_paintDraw.measureText(" " + strDivFlag);

			float fPrintWidth = fX;

			if (fPrintWidth < rect.right - fBottomTextSize)
				fPrintWidth = rect.right - fBottomTextSize;
			canvas.drawText(" "+ strDivFlag, fPrintWidth, fY, m_paintDraw);
		}
	}

	/**
	 * 일반적인 계좌 보여주기
	 * @param canvas
	 * @param rect
	 * @param strAccountNoMask
	 * @param strAccountName
	 * @param strAccountNick
	 */
	private void drawNormalAccountView(Canvas canvas, RectF rect, String strAccountNoMask, String strAccountName, String strAccountNick)
	{
		float fPadding_x_1			= m_oFormMgr.calcHResize(12);
		float fPadding_x_2			= m_oFormMgr.calcHResize(10);
		m_oFormMgr.calcVResize(1.5f);

		// The product or name flag turns on the two-line layout; with both off, only the number is
		// drawn.
		boolean isDispAccInfo = m_isDispProductName || m_isDispAccountName;

		float fContentHeight = rect.height();

		// 타이틀이 두줄일때 글자 간격
		float fDoublePanding		= m_fTextSize + m_fTextSizeSmall;
		// Vertical spacing comes from the height left after both text sizes: 35% above the number
		// and 30% between number and label; e.g. height 100 with sizes 20 and 14 leaves 66, giving
		// 23.1 and 19.8.
		float fOriginHeight			= rect.height() - fDoublePanding;
		float fUpTextHeight			= fOriginHeight * 0.35f;
		float fBottomTextHeight		= fOriginHeight * 0.3f;

		float fX = 0;
		float fY = 0;

		// 상단에 표시할 계좌 번호 그리기
		if (m_strAccountNo != null && m_strAccountNo.length() > 0)
		{
			if (m_fTextSize > 0)
				m_paintDraw.setTextSize(m_fTextSize);
			m_paintDraw.setAlignVer(4);

			fX = rect.left;
			if (isDispAccInfo && !m_isDispHorizontal)
			{
				// fContentHeight becomes the top band (top spacing plus number size) and is reused
				// below to place the label and the free text.
				fContentHeight = m_fTextSize + fUpTextHeight;
				fY = rect.top + fUpTextHeight + m_paintDraw.getTextAlignPos(1, 1, fContentHeight);
			}
			else
			{
				fY = rect.top + m_paintDraw.getTextAlignPos(4, 1, fContentHeight);
			}

			fY = (fY < rect.top) ? rect.top : fY;
			m_paintDraw.setUnderlineText(m_isTextUnderline);
			if (isEnabled())
				m_paintDraw.setColor(m_colorText);
			else
			{
				// The disabled color depends on design type 1 or 3, or on SystemUtil.isTx().
				if (m_nDesignType == 1 || m_nDesignType == 3 || SystemUtil.isTx())
					m_paintDraw.setColor(FontUtil.getColor(24));
				else
					m_paintDraw.setColor(FontUtil.getColor(122));
			}

			if (!ResizeUtil.isNumeric(m_strAccountNo))
				m_paintDraw.setTypeface(FontUtil.getFontBold());
			else
				m_paintDraw.setTypeface(FontUtil.getNumericFontBold());

			canvas.drawText(strAccountNoMask, fX, fY, m_paintDraw); // 타이틀 1줄 그리기
		}

		if (m_nDesignType == 1)
		{
			m_paintDraw.setTypeface(FontUtil.getFont());
		}
		else
		{
			m_paintDraw.setTypeface(FontUtil.getFont());
		}

		// Clears bold and underline so the label below is drawn in the plain style.
		m_paintDraw.setFakeBoldText(false);
		m_paintDraw.setUnderlineText(false);

		// 하단 내용 그리기, 상품명, 계좌타이틀
		if (isDispAccInfo)
		{
			String strProdPare = "";

			// 라벨 정리
			if ("all".equalsIgnoreCase(m_strAccountNo))
			{
				if (!TextUtils.isEmpty(m_strProductName))
					strProdPare += m_strProductWrapping;
				if (!TextUtils.isEmpty(m_strAccountName))
					strProdPare += strAccountName;
			}
			else
			{
				int nDispType = Integer.parseInt(AppConfig.getAccDispType());
				if (nDispType == 1)
				{
					if (m_isDispProductName && (m_strProductName != null))
						strProdPare += m_strProductWrapping;
					if (m_isDispAccountName && (m_strAccountName != null))
						strProdPare += strAccountName;
				}
				else if (nDispType == 2)
				{
					if (m_strAccountNick != null)
						strProdPare += strAccountNick;
				}
				else if (nDispType == 3)
				{
					if (m_isDispProductName && (m_strProductName != null))
						strProdPare += m_strProductWrapping;
					if (m_strAccountNick != null)
						strProdPare += strAccountNick;
				}
			}

			if (!TextUtils.isEmpty(strProdPare))
			{
				m_paintDraw.setTextSize(m_fTextSizeSmall);
				if (isEnabled())
					m_paintDraw.setColor(m_colorTextSmall);
				else
				{
					if (m_nDesignType == 3)
					{
						m_paintDraw.setColor(FontUtil.getColor(74));
					}
					else
					{
						if (m_nDesignType == 1 || SystemUtil.isTx())
							m_paintDraw.setColor(FontUtil.getColor(24));
						else
							m_paintDraw.setColor(FontUtil.getColor(122));
					}
				}

				float fAccountTitleTextWidth = m_paintDraw.measureText(strAccountNoMask); // 계좌번호 텍스트 폭 측정
				// In horizontal mode the label shares the number's row: it is right-aligned when
				// it fits beside the number and both paddings; otherwise it starts after the
				// number, and the ellipsis width below shrinks to the space left.
				if (m_isDispHorizontal)
				{
					fY = rect.top + m_paintDraw.getTextAlignPos(4, 1, fContentHeight); // 가로 한줄 표시
					float fProTextWidth = m_paintDraw.measureText(strProdPare); // 하단 텍스트 측정
					if (rect.width() - fAccountTitleTextWidth - fPadding_x_1 - fPadding_x_2 < fProTextWidth)	 // 공간이 부족하면 계좌번호 오른쪽부터 말줄임 표시
					{
						m_isDispHorizontalDot = true;
						fX = rect.left + fAccountTitleTextWidth + fPadding_x_2;			// 계좌번호 오른쪽에 배치
					}
					else
					{
						m_isDispHorizontalDot = false;
						fX = rect.right - fProTextWidth;									// 오른쪽 끝에 맞춤
					}
				}
				else
				{
					fX = rect.left;
					// Vertical mode: the label's band is what remains below the top band and the
					// 30% gap.
					fY = rect.height() - fContentHeight - fBottomTextHeight;
					fY = rect.top + fContentHeight + fBottomTextHeight + m_paintDraw.getTextAlignPos(1, 1, fY);
				}

				float fPrintWidth = m_isDispHorizontalDot ? rect.width() - fX : rect.width();
				String strPrint = strProdPare;
				for (int i = strPrint.length() - 1; i > 1; i--)
				{
					if (fPrintWidth <= m_paintDraw.measureText(strPrint))
					{
						strPrint = strProdPare.substring(0, i) + "...";
					}
					else
					{
						break;
					}
				}

				canvas.drawText(strPrint, fX, fY, m_paintDraw);

				// 자유계좌 텍스트 그리기
				if (m_isDispFree && !m_isDispHorizontal && !TextUtils.isEmpty(m_strAccountFree))
				{
					// Free text appears only in vertical mode; it starts past the number's width
					// and padding, on the number's row, and is pushed to the right edge when room
					// allows.
					fX = fX + fAccountTitleTextWidth + fPadding_x_1;
					fY = rect.top + m_paintDraw.getTextAlignPos(3, 1, fContentHeight);
					float fStringEndX = m_paintDraw.measureText(" " + m_strAccountFree);

					float fStringStartX = fX;

					if (fStringStartX < rect.right - fStringEndX)
						fStringStartX = rect.right - fStringEndX;

					canvas.drawText(m_strAccountFree, fStringStartX, fY, m_paintDraw);
				}
			}
		}
	}

	/***
	 * 계좌번호 마스킹
	 *
	 * @param bIsFront true: 마지막 글자 앞의 4자리 마스킹('-' 제외), false: 첫 글자와 마지막 글자를 제외한 가운데 마스킹
	 * @param strAccount
	 * @return 마스킹된 문자열, 비어 있으면 입력값
	 */
	private String getBlindText(boolean bIsFront, String strAccount) {
		// Front mode example: "123-4567-89" (length 11) covers indexes 6 to 9, masks the
		// characters at 6, 7 and 9 but keeps the hyphen at 8, giving "123-45**-*9"; middle mode
		// turns "ABC" into "A*C" and leaves two-character input unchanged.
		String strRet = "";
		if(!TextUtils.isEmpty(strAccount))
		{
			if (bIsFront)
			{
				int iTextLen = strAccount.length();
				for (int i = 0; i < iTextLen; i++)
				{
					String sWord = Character.toString(strAccount.charAt(i));
					if (i >= iTextLen - 5 && i < iTextLen - 1 && !"-".equals(sWord))    // 마지막 글자 앞의 4자리 마스킹('-' 제외)
						strRet += "*";
					else
						strRet += sWord;
				}
			}
			else
			{
				int iTextLen = strAccount.length();
				for (int i = 0; i < iTextLen; i++)
				{
					String sWord = Character.toString(strAccount.charAt(i));
					if (i >= 1 && i < iTextLen - 1)    //앞 1자리와 뒷 1자리를 제외한 가운데를 * 표시
						strRet += "*";
					else
						strRet += sWord;
				}
			}
		}

		// Empty or null input leaves the result empty, so the input is returned as given and null
		// stays null.
		if (TextUtils.isEmpty(strRet))
			return strAccount;

		return strRet;
    }

	// bIsWide가 false이면 컨텐츠 양옆과 위아래에 여백을 적용
	private RectF makeAccountRect(boolean bIsWide, Canvas canvas)
	{
		// The canvas is clipped to the view bounds before padding is applied; the save and restore
		// in onDraw undo the clip.
		RectF rcDraw = new RectF(0, 0, getWidth(), getHeight());
    	canvas.clipRect(rcDraw);
    	rcDraw.left += (float)getPaddingLeft();
    	rcDraw.top += (float)getPaddingTop();
    	rcDraw.right -= (float)getPaddingRight();
    	rcDraw.bottom -= (float)getPaddingBottom();

    	if (!bIsWide)
    	{
	    	// The narrow variant insets a further scaled 20 units horizontally and 1.5 vertically.
	    	float fPadding_x = m_oFormMgr.calcHResize(20);
	    	float fPadding_y = m_oFormMgr.calcVResize(1.5f);
	    	rcDraw.left += fPadding_x;
	    	rcDraw.top += fPadding_y;
	    	rcDraw.right -= fPadding_x;
	    	rcDraw.bottom -= fPadding_y;
    	}

    	return rcDraw;
	}

	/**
	 * 디스플레이 설정값을 복사
	 * @param cpInfo 복사대상 계좌 콘트롤러
	 */
	public void copyDisplayAttr(CtlAccountItem cpInfo)
	{
		if (cpInfo == null)
			return;
		// Copies display flags, text styles, bottom hint and value settings and the background
		// color; account data, design type, list mode and blind mode are not copied, and no redraw
		// is requested.
		m_isDispProductName = cpInfo.m_isDispProductName;
		m_isDispAccountName = cpInfo.m_isDispAccountName;
		m_isDispHorizontal = cpInfo.m_isDispHorizontal;
		m_isDispFree = cpInfo.m_isDispFree;

		m_colorText = cpInfo.m_colorText;
		m_fTextSize = cpInfo.m_fTextSize;
		m_typefaceText = cpInfo.m_typefaceText;
		m_isTextBold = cpInfo.m_isTextBold;
		m_isTextUnderline = cpInfo.m_isTextUnderline;
		m_colorTextSmall = cpInfo.m_colorTextSmall;
		m_fTextSizeSmall = cpInfo.m_fTextSizeSmall;

		m_sBottomHint				= cpInfo.m_sBottomHint;
		m_typefaceBottomHint		= cpInfo.m_typefaceBottomHint;
		m_nTextSizeBottomHint		= cpInfo.m_nTextSizeBottomHint;
		m_nBottomHintColor			= cpInfo.m_nBottomHintColor;

		m_sBottomValue				= cpInfo.m_sBottomValue;
		m_typefaceBottomValue		= cpInfo.m_typefaceBottomValue;
		m_nTextSizeBottomValue		= cpInfo.m_nTextSizeBottomValue;
		m_nBottomValueColor			= cpInfo.m_nBottomValueColor;

		m_colorBack = cpInfo.m_colorBack;
		// The paint object itself is shared, not duplicated, so style changes made while drawing
		// either view affect both.
		m_paintDraw = cpInfo.m_paintDraw;
	}

	/**
	 * 설정된 계좌 정보를 가져옴
	 * @return Account
	 */
	public Account getAccountInfo()
	{
		return m_infoAccount;
	}

	/**
	 * 하단 힌트 텍스트 글자 가져오기
	 * @return String
	 */
	public String  getBottomHintText()
	{
		return m_sBottomHint;
	}

	/**
	 * 하단 값 텍스트 글자 가져오기
	 * @return String
	 */
	public String  getBottomValueText()
	{
		return m_sBottomValue;
	}

	/**
	 * 적용된 텍스트 크기를 가져옴
	 * @return float
	 */
	public float getTextSize()
	{
		return m_fTextSize;
	}

	/**
	 * 계좌 블라인드 모드 여부를 가져옴
	 * @return true: use, false: no use
	 */
	public boolean isBlind()
	{
		return m_isBlindMode;
	}

	/**
	 * 뷰를 그림
	 * @param canvas 캔버스
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Normalizes state before drawing: a null number becomes empty, and an empty masked number
		// falls back to the raw number, which also covers the state left by releaseView.
		if (TextUtils.isEmpty(m_strAccountNo))
			m_strAccountNo = "";

		// 마스킹된 계좌번호가 없는 경우 기본 계좌번호 표시
		if (TextUtils.isEmpty(m_strAccountNoMask))
			m_strAccountNoMask = m_strAccountNo;

		if (m_paintDraw == null)
			return;
		// save pairs with restore at the end so the clip set in makeAccountRect does not outlive
		// this draw.
		canvas.save();
		// 기본 화면에서 Text를 그리는 방식
		String strAccountNo = m_strAccountNoMask;
		String strAccountName = m_strAccountName;
		String strAccountNick = m_strAccountNick;

		// Blind mode masks the already-masked display number in front mode, while the name and
		// nickname use middle mode.
		if (m_isBlindMode == true)
		{
			strAccountNo = getBlindText(true, strAccountNo);
			strAccountName = getBlindText(false, strAccountName);
			strAccountNick = getBlindText(false, strAccountNick);
		}

		// Trimming follows masking, so masked positions are computed on the untrimmed text.
		if (!TextUtils.isEmpty(strAccountNo))
			strAccountNo = strAccountNo.trim();		// 공백 제거

		if (!TextUtils.isEmpty(strAccountName))
			strAccountName = strAccountName.trim();

		if (!TextUtils.isEmpty(strAccountNick))
			strAccountNick = strAccountNick.trim();

		if (m_typefaceText != null)
		{
			m_paintDraw.setTypeface(m_typefaceText);
		}

		// List mode takes priority over design type; design type 2 gets the padded rect without
		// extra insets, and all other types get the inset rect.
		if (m_isListMode)
		{
			drawListModeAccountView(canvas, makeAccountRect(false, canvas), strAccountNo, strAccountName, strAccountNick);
		}
		else if (2 == m_nDesignType)
		{
			drawLineAccountView(canvas, makeAccountRect(true, canvas), strAccountNo, strAccountName, strAccountNick);
		}
		else
		{
			drawNormalAccountView(canvas, makeAccountRect(false, canvas), strAccountNo, strAccountName, strAccountNick);
		}

		canvas.restore();
	}

	/** 보관 중인 계좌 정보 해제 */
	public void releaseView()
	{
		// Clears only account data, not display settings, and does not redraw; a later onDraw
		// turns the null number back into an empty string.
		m_infoAccount = null;
		m_strAccountNo = null;
		m_strAccountNoMask = null;
		m_strProductName = null;
		m_strProductWrapping = null;
		m_strAccountName = null;
		m_strAccountFree = null;
		m_strAccountNick = null;
		m_sAccountProductTypeCode = null;
	}

	/**
	 * 사용할 계좌 정보를 지정
	 * @param accInfo Account
	 */
	public void setAccountInfo(Account accInfo)
	{
		m_infoAccount = accInfo;
		if (m_infoAccount != null)
		{
			// The product prefix gets a trailing space here, while the plan-name version below has
			// none.
			m_strAccountNo				= m_infoAccount.getAccountNo();

			// Mask된 계좌번호 저장
			String strAccountNoMask = m_infoAccount.getAccountNoText();
			m_strAccountNoMask			= strAccountNoMask;
			m_strProductName			= m_infoAccount.getProductName();
			if (TextUtils.isEmpty(m_strProductName))
				m_strProductWrapping	= "";
			else
				m_strProductWrapping	= "[" + m_strProductName + "] ";
			m_strAccountName			= m_infoAccount.getAccountName();
			m_strAccountNick			= m_infoAccount.getAccountNickName();
			// A nickname of "_" is treated as no nickname.
			if (m_strAccountNick.equals("_"))
				m_strAccountNick		= "";
			m_sAccountProductTypeCode	= m_infoAccount.getAccountProductTypeCode();

			m_strAccountFree			= m_infoAccount.getAccountFreeText();		// 자유계좌

			try
			{
				// 플랜 이름 적용
				PlanInfo planInfo = null;
				// Plan data, looked up by account number, fills an empty account name and replaces
				// the product prefix; an exception is logged and the values already read from the
				// account stay as they are.
				if(PlanManager.getInstance() != null)
					planInfo = PlanManager.getInstance().getPlan(m_infoAccount.m_strAccountNo);
				if (planInfo != null)
				{
					if (TextUtils.isEmpty(m_strAccountName))
						m_strAccountName = planInfo.getSbrName();
					if(!TextUtils.isEmpty(planInfo.getRgmDitName()))
						m_strProductWrapping = "[" + planInfo.getRgmDitName() + "]";
				}
			}
			catch (RuntimeException re)
			{
				AppLogger.w(LOG_TAG, "=== setAccountInfo RuntimeException ["+ re.toString() +"]");
			}
			catch (Exception e)
			{
				AppLogger.w(LOG_TAG, "=== setAccountInfo Exception ["+ e.toString() +"]");
			}
		}
		else
		{
			// A null account clears every text field to empty so the next draw shows no leftover
			// account text.
			m_strAccountNo="";
			m_strAccountNoMask="";
			m_strProductName="";
			m_strProductWrapping="";
			m_strAccountName="";
			m_strAccountNick="";
			m_sAccountProductTypeCode = "";
			m_strAccountFree="" ;	// 자유계좌
		}

		invalidate();
	}

	/**
	 * 계좌 이동용 화살표 연결
	 * @param view ImageView
	 */
	public void setArrawImageView(ImageView view)
	{
		// Only stored here; the line layout repositions this arrow from onDraw when bottom text is
		// present.
		m_vArrawImage = view;
	}

	/**
	 * 배경 색상 지정
	 * @param nColor 색상
	 */
	public void setBackColor(int nColor)
	{
		m_colorBack = nColor;
		invalidate();
	}

	/***
	 * 하단 힌트 글자 색상
	 * @param nColor
	 */
	public void setBottomHintColor(int nColor)
	{
		// This setter does not invalidate, so the color shows on the next redraw.
		m_nBottomHintColor = nColor;
	}

	/***
	 * 하단 힌트 글자
	 * @param sntrHint
	 */
	public void  setBottomHintText(String sntrHint)
	{
		m_sBottomHint = sntrHint;
	}

	/***
	 * 하단 값 글자 색상
	 * @param nColor
	 */
	public void setBottomValueColor(int nColor)
	{
		m_nBottomValueColor = nColor;
	}

	/***
	 * 하단 값 글자
	 * @param sntrHint
	 */
	public void  setBottomValueText(String sntrHint)
	{
		m_sBottomValue = sntrHint;
	}

	public void setDesignType(int nType)
	{
		// 2 selects the line layout; the change shows only on the next redraw, since nothing is
		// invalidated here.
		m_nDesignType = nType;
	}

	/** 계좌 타이틀 표시 여부 */
	public void setDisplayAccountName(boolean isDisp)
	{
		m_isDispAccountName = isDisp;
	}

	/**
	 * 계좌 그려줄 때 보여줄 표시 정보 설정
	 * @param isDispProductName 계좌명 보임 여부
	 * @param isDispAccountName 계좌타이틀 보임 여부
	 */
	public void setDisplayAttr(boolean isDispProductName, boolean isDispAccountName)
	{
		m_isDispProductName = isDispProductName;
		m_isDispAccountName = isDispAccountName;
	}

	/** 자유계좌 표시 설정 */
	public void setDisplayFree(boolean isDisp)
	{
		m_isDispFree = isDisp;
	}

	/** 가로 표시 사용 여부 */
	public void setDisplayHorizontal(boolean isDisp)
	{
		m_isDispHorizontal = isDisp;
	}

	/** 계좌를 표시할 때 사용할 계좌명 출력 여부 */
	public void setDisplayProductName(boolean isDisp)
	{
		m_isDispProductName = isDisp;
	}

	public void setDrawPaint(StyledTextPaint drawPaint)
	{
		// Replaces the shared paint; passing null makes onDraw return without drawing.
		m_paintDraw = drawPaint;
	}

	/** 계좌 텍스트 색상 */
	public void setTextColor(int nColor)
	{
		m_colorText = nColor;
		invalidate();
	}

	/** 작은 글자 색상(옵션 텍스트) */
	public void setTextColorSmall(int nColor)
	{
		m_colorTextSmall = nColor;
		invalidate();
	}

	/** 계좌 글자 크기 */
	public void setTextSize(float fSize)
	{
		m_fTextSize = fSize;
		invalidate();
	}

	public void setTextSizeBottomHint(int nType)
	{
		// A font size type for FormManager.getFontSize, not a pixel size; it applies on the next
		// redraw.
		m_nTextSizeBottomHint = nType;
	}

	public void setTextSizeBottomValue(int nType)
	{
		m_nTextSizeBottomValue = nType;
	}

	/** 작은 글자 크기(옵션 텍스트) */
	public void setTextSizeSmall(float fSize)
	{
		m_fTextSizeSmall = fSize;
		invalidate();
	}

	public void setTextTypeFaceBottomHint(Typeface typeFace)
	{
		m_typefaceBottomHint = typeFace;
	}

	public void setTextTypeFaceBottomValue(Typeface typeFace)
	{
		m_typefaceBottomValue = typeFace;
	}

	/** 텍스트 밑줄 적용 */
	public void setTextUnderline(boolean isUnderline)
	{
		// Reaches the lazily created line-layout paint only if set before that paint's first draw.
		m_isTextUnderline = isUnderline;
	}

	public void setTypeface(Typeface typeFace)
	{
		// Applied to the paint at the start of onDraw, before the layout-specific fonts are set.
		m_typefaceText = typeFace;
		invalidate();
	}

	/** 사용자 계좌번호 마스킹 사용 여부 */
	public void useAccountBlind(boolean isBlind)
	{
		// Masking happens at draw time, so the stored account text stays unmasked.
		m_isBlindMode = isBlind;
		invalidate();
	}
}

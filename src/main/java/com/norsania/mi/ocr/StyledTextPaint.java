/*
 * Extends TextPaint to draw text inside a box with horizontal and vertical alignment.
 * drawStyledText, and drawText for a SpannedString, build a StaticLayout or a reused BoringLayout
 * and translate the canvas to the aligned top. drawTextSimple wraps text itself through
 * getTextPaintInfo and draws each TextBlock with canvas.drawText, one line height apart. Each path
 * that draws sets this paint's text align, which stays set after the call.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;

public class StyledTextPaint extends TextPaint {
	Context context;
	/**
	 * Codes for the alignVer arguments; any value other than TOP, CENTER or BOTTOM leaves text at
	 * the top when drawing.
	 */
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;
	public static final int CENTER = 4;
	int  alignVer = TOP;
	
	/**
	 * Last BoringLayout from a single-line draw, handed to replaceOrMake on the next one so it can
	 * be reused instead of reallocated.
	 */
	BoringLayout cachedLayout = null;

	public StyledTextPaint(Context context) {
		this.context = context;
		init(context);
	}

	/**
	 * A slice of one source line: start is the first character, and length is the character count
	 * that getTextPaintInfo passes as the third argument.
	 */
	public class TextBlock {
		public CharSequence text;
		public int start;
		public int length;
		public int width;

		public TextBlock(CharSequence text, int start, int end, int width) {
			this.text = text;
			this.start = start;
			length = end;
			this.width = width;
		}
	}

	public class TextLayoutInfo {
		public float maxWidth;
		public int height;
		public ArrayList<TextBlock> arrTextBlock = new ArrayList<TextBlock>();

		public int getLineCount() {
			return arrTextBlock.size();
		}
	}

	/**
	 * init fetches a font only while this is null, so an assigned typeface survives later init
	 * calls.
	 */
	public Typeface m_oType;
	
	public void init(Context context){
		// reset clears every paint setting, including size and color set earlier, so init must
		// come before other configuration.
		this.reset();
		this.setAntiAlias(true);
		
		if (m_oType==null) {
			FontUtil.getInstance(context);
			m_oType = FontUtil.getFont();
		}
		
		this.setTypeface(m_oType);
	}

	public void setAlignVer(int alignVer) {
		this.alignVer = alignVer;
	}

	public void setAttributeColor(boolean bDay, String szColorKey,
			byte byAttribute, int pattern1, int pattern2) {
		this.setColor(ChartDrawUtils.getAttributeColor(bDay, szColorKey,
				byAttribute, pattern1, pattern2));
	}

	@Override
	public void setTextSize(float textSize) {
		super.setTextSize(textSize);
	}

	public float getTextWidth(String text) {
		return this.measureText(text);
	}

	/**
	 * 폰트 줄 높이에 spacingAdd 를 더해 반올림한 값
	 */
	public int getLineHeight(float spacingAdd) {
		// getFontMetricsInt(null) gives the font's recommended line spacing in whole pixels; for
		// spacing 16 and spacingAdd 4.4 the result is round(20.4) = 20.
		return Math.round(this.getFontMetricsInt(null) + spacingAdd);
	}

	/**
	 * ver 정렬값을 반환해준다.
	 */
	public float getTextAlignPos(int nAlign, int nLineCnt, float lineHeight) {
		// Passes lineHeight on as textHeight; LEFT, RIGHT or any other code returns 0.
		float nRet = 0;

		switch (nAlign) {
		case TOP: {
			return topOffset(nLineCnt, lineHeight);
		}
		case CENTER: {
			return centerOffset(nLineCnt, lineHeight);
		}
		case BOTTOM: {
			return bottomOffset(nLineCnt, lineHeight);
		}
		}

		return nRet;
	}

	/**
	 * 주어진 폭으로 줄바꿈한 텍스트 블록과 전체 높이를 계산한다.
	 * limitLine 이 0 이 아니면 그 줄 수에서 멈춘다.
	 */
	public TextLayoutInfo getTextPaintInfo(CharSequence str, int width,
			float spacingAdd, int limitLine) {
		// Each newline-separated piece is wrapped on its own, so every block indexes into its own
		// piece, not into str.
		TextLayoutInfo textInfo = new TextLayoutInfo();

		int lineWidth = width;
		String cvtText = str.toString();

		// split drops trailing empty strings but keeps inner ones: "ab\n\ncd" gives "ab", "" and
		// "cd", while a final newline adds no line.
		String[] array_str = cvtText.split("\n");

		for (int iStrIndex = 0, nStrlen = array_str.length; iStrIndex < nStrlen; iStrIndex++) {
			char[] text = array_str[iStrIndex].toCharArray();
			int textLen = text.length;
			float[] widths = new float[1];
			// 빈 줄은 길이 0 인 textBlock 을 넣어줌
			if (textLen == 0) {
				// An empty piece still counts as one line, so blank lines keep their vertical
				// space and count toward limitLine.
				TextBlock oBlock = new TextBlock(array_str[iStrIndex], 0, 0, 0);
				textInfo.arrTextBlock.add(oBlock);
			} else {
				for (int block_index = 0; block_index < textLen;) {
					// breakText returns how many characters from block_index fit in lineWidth and
					// writes their width to widths[0]; for 100 pixels and 12-pixel glyphs it gives
					// 8 and 96.
					int count = this.breakText(array_str[iStrIndex], block_index,
							textLen, true, lineWidth, widths);

					if (widths[0] > 0) {
						TextBlock block = new TextBlock(array_str[iStrIndex],
								block_index, count, (int) widths[0]);
						textInfo.arrTextBlock.add(block);

						// Width값 조사해서 최대 넓이를 찾음
						if (textInfo.maxWidth < widths[0])
							textInfo.maxWidth = widths[0];

						block_index += count;
					} else {
						// When nothing measurable fits, one character is skipped so the loop still
						// moves forward.
						block_index++;
					}

					// limitLine 0 means no limit; otherwise wrapping stops once the block count
					// reaches it, and the outer check ends the remaining pieces.
					if (limitLine != 0) {
						if (textInfo.arrTextBlock.size() == limitLine)
							break;
					}
				}
			}

			if (limitLine != 0) {
				if (textInfo.arrTextBlock.size() == limitLine)
					break;
			}
		}

		// Height counts spacingAdd between lines but not after the last: with a line height of 20
		// from spacingAdd 4 and 3 blocks, 3*20 - 4 = 56.
		textInfo.height = (int) (textInfo.getLineCount()
				* getLineHeight(spacingAdd) - spacingAdd);
		return textInfo;
	}

	public void drawStyledText(Canvas canvas, boolean bMultiLine,
			SpannableStringBuilder text, RectF oRect, Align alignHor, int alignVer,
			float spacingAdd) {
		drawStyledText(canvas, bMultiLine, text, oRect.left, oRect.top, oRect.width(),
				oRect.height(), alignHor, alignVer, spacingAdd);
	}
	
	
	public void drawStyledText(Canvas canvas, boolean bMultiLine,
			SpannableStringBuilder text, float left, float top, float width,
			float height, Align alignHor, int alignVer, float spacingAdd) {

		if (text == null || width <= 0 || height <= 0)
			return;

		StaticLayout textLayout = null;
		BoringLayout layout = null;
		Layout.Alignment algn_Hor = Layout.Alignment.ALIGN_NORMAL;

		// The layout applies horizontal alignment itself, so the paint align is forced to LEFT to
		// keep glyphs from being shifted a second time.
		this.setTextAlign(Align.LEFT);

		if (alignHor == Align.LEFT) {
			algn_Hor = Layout.Alignment.ALIGN_NORMAL;
		} else if (alignHor == Align.CENTER) {
			algn_Hor = Layout.Alignment.ALIGN_CENTER;
		} else if (alignHor == Align.RIGHT) {
			algn_Hor = Layout.Alignment.ALIGN_OPPOSITE;
		}

		if (bMultiLine) {
			textLayout = new StaticLayout(text, this, (int) width, algn_Hor, 1,
					spacingAdd, false);

			float textH = textLayout.getHeight();

			// Alignment only moves the translate origin: with height 100 and textH 40, CENTER
			// draws at top + 30 and BOTTOM at top + 60.
			if (alignVer == TOP) {
			} else if (alignVer == CENTER) {
				/*
				 * (쉐이프 높이 - textH) / 2
				 */
				top = top + ((height - textH) / 2);
			} else if (alignVer == BOTTOM) {
				/*
				 * 쉐이프 높이 - textH
				 */
				top = (top+ height) - textH;
			}
			// The canvas is offset by (left, top) only while the layout draws, then restored.
			canvas.save();
			canvas.translate(left, top); // position the text
			textLayout.draw(canvas);
			canvas.restore();
		} else {
			// isBoring returns metrics only for simple single-line text; otherwise it returns null
			// and a StaticLayout is used even though one line was asked for.
			BoringLayout.Metrics boringMetrics = BoringLayout.isBoring(text, this);
			if (boringMetrics != null) {

				if (cachedLayout != null) {
					layout = cachedLayout.replaceOrMake(text, this, (int) width,
							algn_Hor, 1, 0, boringMetrics, false,
							TextUtils.TruncateAt.MARQUEE, (int) width);
				} else {
					layout = BoringLayout.make(text, this, (int) width,
							algn_Hor, 1, 0, boringMetrics, false,
							TextUtils.TruncateAt.MARQUEE, (int) width);
	
				}
				cachedLayout = layout;
			} else {
				textLayout = new StaticLayout(text, this, (int) width, algn_Hor,
						1, spacingAdd, false);
			}

			float textH = 0;

			if (layout != null)
				textH = layout.getHeight();
			else
				textH = textLayout.getHeight();

			if (alignVer == TOP) {
			} else if (alignVer == CENTER) {
				/*
				 * (쉐이프 높이 - textH) / 2
				 */
				top = top + (height - textH) / 2;
			} else if (alignVer == BOTTOM) {
				/*
				 * 쉐이프 높이 - textH
				 */
				top = (top + height) - textH;
			}

			canvas.save();
			canvas.translate(left, top); // position the text

			if (layout != null)
				layout.draw(canvas);
			else
				textLayout.draw(canvas);
			canvas.restore();
		}

		return;
	}

	public void drawText(Canvas canvas, boolean bMultiLine, CharSequence text, RectF oRect,
			Align alignHor, int alignVer, float spacingAdd) {
		drawText(canvas, bMultiLine, text, oRect.left, oRect.top, oRect.width(), oRect.height(),
				alignHor, alignVer, spacingAdd);
	}
	 
	/**
	 * 실제 드로우 처리
	 */
	public void drawText(Canvas canvas, boolean bMultiLine, CharSequence text, float left, float top,
			float width, float height, Align alignHor, int alignVer, float spacingAdd) {

		if (text == null || width <= 0 || height <= 0)
			return;
		
		// Only a SpannedString takes the layout path below; a String, a SpannableStringBuilder or
		// any other CharSequence goes to drawTextSimple.
		if (text instanceof SpannedString == false) {
			this.drawTextSimple(bMultiLine, canvas, text, left, top, width, height, alignHor, alignVer, spacingAdd);
			return;
		}
		
		StaticLayout textLayout = null;
		BoringLayout layout = null;
		Layout.Alignment algn_Hor = Layout.Alignment.ALIGN_NORMAL;
		
		this.setTextAlign(Align.LEFT);

		if (alignHor == Align.LEFT) {
			algn_Hor = Layout.Alignment.ALIGN_NORMAL;
		} else if (alignHor == Align.CENTER) {
			algn_Hor = Layout.Alignment.ALIGN_CENTER;
		} else if (alignHor == Align.RIGHT) {
			algn_Hor = Layout.Alignment.ALIGN_OPPOSITE;
		}

		if (bMultiLine) {
			textLayout = new StaticLayout(text, this, (int) width, algn_Hor, 1,
					spacingAdd, false);
			float textH = textLayout.getHeight();

			if (alignVer == TOP) {
			} else if (alignVer == CENTER) {
				/*
				 * (쉐이프 높이 - textH) / 2
				 */
				top = top + ((height - textH) / 2);
			} else if (alignVer == BOTTOM) {
				/*
				 * 쉐이프 높이 - textH
				 */
				top = (top+ height) - textH;
			}
			canvas.save();
			canvas.translate(left, top); // position the text
			textLayout.draw(canvas);
			canvas.restore();
		} else {
			BoringLayout.Metrics boringMetrics = BoringLayout.isBoring(text, this);
			if (boringMetrics != null) {
				if (cachedLayout != null) {
					layout = cachedLayout.replaceOrMake(text, this, (int) width,
							algn_Hor, 1, 0, boringMetrics, false,
							TextUtils.TruncateAt.MARQUEE, (int) width);
				} else {
					layout = BoringLayout.make(text, this, (int) width,
							algn_Hor, 1, 0, boringMetrics, false,
							TextUtils.TruncateAt.MARQUEE, (int) width);
				}
				cachedLayout = layout;
			} else
				textLayout = new StaticLayout(text, this, (int) width, algn_Hor,
						1, spacingAdd, false);

			float textH = 0;

			if (layout != null)
				textH = layout.getHeight();
			else
				textH = textLayout.getHeight();

			if (alignVer == TOP) {
			} else if (alignVer == CENTER) {
				/*
				 * (쉐이프 높이 - textH) / 2
				 */
				top = top + (height - textH) / 2;
			} else if (alignVer == BOTTOM) {
				/*
				 * 쉐이프 높이 - textH
				 */
				top = (top + height) - textH;
			}

			canvas.save();
			canvas.translate(left, top); // position the text

			if (layout != null)
				layout.draw(canvas);
			else
				textLayout.draw(canvas);
			canvas.restore();
		}

		return;
	}

	/**
	 * 실제 드로우 처리
	 */
	public void drawTextSimple(boolean bMultiLine, Canvas canvas, CharSequence text, float left, float top,
			float width, float height, Align alignHor, int alignVer, float spacingAdd) {
		drawTextSimple(bMultiLine, canvas, text, left, top, width, height, alignHor, alignVer, spacingAdd, 0);
	}
	
	/**
	 * 줄바꿈도 처리하고, 계산된 line 값도 리턴해준다.
	 */
	public int drawTextSimple(boolean bMultiLine, Canvas canvas, CharSequence text, float left, float top,
			float width, float height, Align alignHor, int alignVer, float spacingAdd, int limitLine) {
		// Only multi-line text is wrapped; single-line text gets no TextLayoutInfo, is drawn as
		// one run, and is reported as 1 line.
		TextLayoutInfo textInfo = null;

		if (bMultiLine)
			textInfo = getTextPaintInfo(text, (int) width, spacingAdd, limitLine);
	
		this.drawTextSimple(textInfo, canvas, text, left, top, width, height, alignHor, alignVer, spacingAdd, limitLine);
		
		return (textInfo!=null)?textInfo.getLineCount():1;
	}

	public void drawTextSimple(TextLayoutInfo textInfo, Canvas canvas, CharSequence text, float left, float top,
			float width, float height, Align alignHor, int alignVer, float spacingAdd, int limitLine) {

		// lineHeight is the whole wrapped block height when textInfo is present, else one line
		// without spacingAdd; vertical alignment places that block.
		float tmp_shapeY = top;
		float lineHeight = 0;
		int lineCount = 0;

		if (textInfo != null)
			lineHeight = textInfo.height;
		else
			lineHeight = getLineHeight(0);

		if (alignVer == TOP) {
			tmp_shapeY = top;
		} else if (alignVer == CENTER) {
			/*
			 * (쉐이프 높이 - textH) / 2
			 */
			tmp_shapeY = ((height - lineHeight) / 2) + top;
		} else if (alignVer == BOTTOM) {
			/*
			 * 쉐이프 높이 - textH
			 */
			tmp_shapeY = (top + height) - lineHeight;
		}

		// The x anchor moves to the box centre or right edge and the paint align is set to match,
		// so each line centres or ends on that point.
		if (alignHor == Align.LEFT) {
			
		} else if (alignHor == Align.CENTER) {
			left = left + width / 2;
		} else if (alignHor == Align.RIGHT) {
			left = left + width;
		}
		this.setTextAlign(alignHor);
		
		// 첫 줄 baseline 위치
		float drawTop = tmp_shapeY + -this.getFontMetrics().ascent;

		// drawText takes a baseline, so the first line sits one ascent below the aligned top: with
		// ascent -12 and top 50 it draws at 62.
		if (textInfo != null) {
			ArrayList<TextBlock> arrayBlock = textInfo.arrTextBlock;
			for (TextBlock block : arrayBlock) {
				CharSequence cs_text = block.text;
				int nStartPos = block.start;
				int nLength = block.length;
				canvas.drawText(cs_text, nStartPos, nStartPos+nLength, left, drawTop, this);

				drawTop += getLineHeight(spacingAdd);

				lineCount++;

				// limit line 설정
				if (limitLine != 0) {
					if (lineCount >= limitLine)
						break;
				}
			}
		} else {
			// Without textInfo the whole text is drawn on one baseline and is not clipped to
			// width.
			canvas.drawText(text, 0, text.length(), left, drawTop, this);
		}
	}

	/**
	 * With ascent -12, descent 3, bottom 4, leading 0, top -14, size 14, one line and textHeight
	 * 30: offset = 7.5 + 4 = 11.5, and the result is 30 - ((14 - 11.5) + 2) = 25.5.
	 */
	private float bottomOffset(int nLineCnt, float textHeight) {

		FontMetrics metrics = getFontMetrics();

		/* 폰트사이즈 * 라인수 */
		float fontSize = getTextSize() * nLineCnt;

		FontMetrics fm = metrics;

		/* (descent - ascent)/2 + bottom + leading */
		float offset = Math.abs(metrics.descent - metrics.ascent) / 2
				+ fm.bottom + fm.leading;
		if (offset == 0)
			offset = fontSize;

		float newheight_ypos = (fontSize - offset)
				+ Math.abs(fm.top - fm.ascent);

		return textHeight - newheight_ypos;
	}

	/**
	 * Centres the font-size run in textHeight and adds the half-height offset: with the same
	 * metrics, (30 - 14) / 2 + 11.5 = 19.5.
	 */
	private float centerOffset(int nLineCnt, float textHeight) {

		FontMetrics metrics = getFontMetrics();

		/* 폰트사이즈 * 라인수 */
		float fontSize = getTextSize() * nLineCnt;

		FontMetrics fm = metrics;

		/* (descent - ascent)/2 + bottom + leading */
		float centeroffset = Math.abs(metrics.descent - metrics.ascent) / 2
				+ fm.bottom + fm.leading;
		if (centeroffset == 0)
			centeroffset = fontSize;

		float newheight_ypos = (textHeight - fontSize) / 2 + centeroffset;

		return newheight_ypos;
	}


	/**
	 * Half the ascent-to-descent span plus bottom and leading, replaced by font size times
	 * nLineCnt only when that sum is exactly 0; textHeight is not used.
	 */
	private float topOffset(int nLineCnt, float textHeight) {
		FontMetrics metrics = getFontMetrics();

		/* 폰트사이즈 * 라인수 */
		float fontSize = getTextSize() * nLineCnt;

		FontMetrics fm = metrics;

		/* (descent - ascent)/2 + bottom + leading */
		float topOffset = Math.abs(metrics.descent - metrics.ascent) / 2
				+ fm.bottom + fm.leading;
		if (topOffset == 0)
			topOffset = fontSize;

		return topOffset;
	}
}

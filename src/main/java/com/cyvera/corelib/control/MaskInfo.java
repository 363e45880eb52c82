/*
 * Formats display strings from a mask configuration, either as numbers (sign, thousands
 * separators, fixed fraction digits) or as text with '#' placeholders, each wrapped in an optional
 * prefix and postfix. One of the two setMaskInfo overloads loads the configuration from a
 * comma-separated record whose fields map in order onto the m_ members. getMaskData then picks the
 * number or text path by m_isNumber. Both paths build the result in the shared sBuffer and copy it
 * out as a new String, so one instance's calls all reuse that scratch array.
 */
package com.cyvera.corelib.control;

import com.norsania.mi.ocr.AppUtil2;

public class MaskInfo
{
	public static final char MASK = '#';
	/**
	 * Fixed at 128 chars for the number path, which never grows it; the text path enlarges it when
	 * needed.
	 */
	public char[] sBuffer = new char[128];

	boolean m_isNumber = false;
	boolean m_isZeroNotShow = false;
	boolean m_isComma = true;
	boolean m_isShowMinus = true;    
	int m_nFixedPoint = 0;        
	String m_sPreFix = null;
	String m_sPostFix = null;
	String m_sMaskText = null;
	boolean m_isUseRound = false;
	boolean m_isShowPlus = false;

	private void charcpy (char[] dst, int dst_pos, String string, int src_pos, int count) {
		for (int i = 0; i < count; i++)
			dst[i + dst_pos] = string.charAt(i + src_pos);
	}

	private void charset (char[] dst, int dst_pos, char ch, int count) {
		for (int i = dst_pos; i < dst_pos + count; i++) dst[i] = ch;
	}

	public void clear()
	{
		sBuffer = null;
	}

	public String getMaskData(String str)
	{
		// An unmasked value is returned unchanged, even null; a masked null or empty value becomes
		// "".
		if (!isMasked()) return str;

		if (str == null || str.isEmpty()) return "";

		if (m_isNumber) return getNumberMaskData(str);
		else			return getTextMaskData(str);
	}
	public String getNumberMaskData(String sData)
	{
		String str = sData;
		final int SIZE_BLOCK = 3;

		// Inputs longer than 45 characters are returned unformatted.
		if (str.length() > 45) return sData;

		int last = str.length() - 1;

		int dot = -1;
		for (int i = 0; i < str.length(); i++) { if (str.charAt(i) == '.') { dot = i; break; } }

		boolean isnegative = false;
		int begin = 0;

		char sign = 0;
		// Skips leading zeros, spaces and sign characters but never the final character, so "000"
		// keeps one "0". For "-0012.50", begin ends at 3 with sign '-'.
		for (int i = 0; i < last; i++)
		{
			char ch = str.charAt(i);
			if (ch == '0' || ch == ' ') begin++;
			else if (ch == '+' || ch == '-') { sign = ch; begin++; }
			else break;
		}
		int pos;
		// Trims trailing spaces by pulling last back; input made only of spaces, with nothing
		// skipped, leaves pos at -1 and gives "".
		for (pos = last; pos >= begin; pos--)
			if (str.charAt(pos) != ' ') { last = pos; break; }
		if (pos < 0) { sBuffer[0] = 0; return new String(sBuffer, 0, 0); }

		// isnegative here means "emit the sign character", which for show-plus becomes '+' when
		// any digit other than 0 is present.
		isnegative = (m_isShowMinus && sign == '-');
		if (!isnegative && m_isShowPlus && sign != '-')
		{
			for (int i = begin; i <= last; i++)
			{
				char ch = str.charAt(i);
				if (ch == '0' || ch == '.') continue;

				isnegative = true;
				sign = '+';
				break;
			}
		}

		int dstptr = 0;
		if (m_sPreFix != null) { charcpy(sBuffer, 0, m_sPreFix, 0, m_sPreFix.length()); dstptr = m_sPreFix.length(); }

		if (isnegative) sBuffer[dstptr++] = sign;
		// No integer digits (".5") writes a single "0", giving "0.5".
		if (dot == begin)
			sBuffer[dstptr++] = '0';
		else
		{
			int dstlen = 0;
			if (dot > 0) dstlen = dot - begin;
			else		 dstlen = (last + 1) - begin;
			if (m_isComma && dstlen > SIZE_BLOCK)
			{
				// For 7 integer digits headlen is 1 and splitcount 2, so "1234567" becomes
				// "1,234,567"; for 6 digits headlen is 3 and splitcount 1.
				int headlen = 1 + ((dstlen - 1) % SIZE_BLOCK);
				int splitcount = (dstlen - 1) / SIZE_BLOCK;
				charcpy(sBuffer, dstptr, str, begin, headlen);
				dstptr += headlen;
				int src = begin + headlen;
				for (int i = 0; i < splitcount; i++)
				{
					sBuffer[dstptr++] = ',';
					charcpy(sBuffer, dstptr, str, src, SIZE_BLOCK);
					dstptr += SIZE_BLOCK;
					src += SIZE_BLOCK;
				}
			}
			else
			{
				charcpy(sBuffer, dstptr, str, begin, dstlen);
				dstptr += dstlen;
			}
		}
		// A positive value gives exactly that many fraction digits, cutting extra source digits
		// and padding with zeros. A negative value of -1, or one meeting a number with no
		// fraction, keeps the source digits as they are; otherwise it acts like its absolute
		// value.
		int fpnt = m_nFixedPoint;
		// Counts characters after the dot up to the trimmed end, e.g. 2 for "12.50".
		int cnt = (dot < 0) ? 0 : (last - dot);
		if (fpnt < 0)
		{
			fpnt = Math.abs(fpnt);
			if (fpnt <= 1 || cnt <= 0) fpnt = cnt;
		}
		if (fpnt > 0)
		{
			sBuffer[dstptr++] = '.';
			if (dot >= 0)
			{
				if (fpnt < cnt) cnt = fpnt;
				charcpy(sBuffer, dstptr, str, dot + 1, cnt);
				dstptr += cnt;
				fpnt -= cnt;
			}
			if (fpnt > 0) { charset(sBuffer, dstptr, '0', fpnt); dstptr += fpnt; }
		}

		// Scans all output written so far, prefix and sign included, and returns "" only when
		// every character is '0' or '.'.
		if (m_isZeroNotShow)
		{
			int cmppos = 0;
			for (cmppos = 0; cmppos < dstptr; cmppos++)
				if (sBuffer[cmppos] != '0' && sBuffer[cmppos] != '.') break;
			if (cmppos == dstptr)
			{
				sBuffer[0] = 0;
				return new String(sBuffer, 0, 0);
			}
		}

		// The postfix is appended only when it is shorter than 24 characters.
		if (m_sPostFix != null && m_sPostFix.length() < 24)
		{
			charcpy(sBuffer, dstptr, m_sPostFix, 0, m_sPostFix.length()); dstptr += m_sPostFix.length();
		}
		// The terminator is written but excluded from the returned String.
		sBuffer[dstptr] = 0;
		return new String(sBuffer, 0, dstptr);
	}
	public String getTextMaskData(String sData)
	{
		String str = sData;
		int srclen = str.length();
		int i;

		// Here zero suppression tests the raw input rather than the formatted output.
		if (m_isZeroNotShow)
		{
			int cmppos = 0;
			for (cmppos = 0; cmppos < srclen; cmppos++)
				if (str.charAt(cmppos) != '0' && str.charAt(cmppos) != '.') break;
			if (cmppos == srclen)
			{
				sBuffer[0] = 0;
				return new String(sBuffer, 0, 0);
			}
		}

		int dstptr = 0;

		// The sum covers prefix, mask (or input), postfix and the terminator.
		int need = (m_sPreFix != null ? m_sPreFix.length() : 0) + (m_sMaskText != null ? m_sMaskText.length() : srclen)
				 + (m_sPostFix != null ? m_sPostFix.length() : 0) + 1;
		if (sBuffer.length < need) sBuffer = new char[need];

		if (m_sPreFix != null) { charcpy(sBuffer, 0, m_sPreFix, 0, m_sPreFix.length()); dstptr = m_sPreFix.length(); }

		if (m_sMaskText != null)
		{
			int src_pos = 0;
			// Each '#' takes the next input character and other mask characters are copied
			// literally. The loop stops when input runs out, so "###-####" with "12345" gives
			// "123-45".
			for (i = 0; i < m_sMaskText.length() && src_pos < srclen; i++)
				if (m_sMaskText.charAt(i) == MASK) sBuffer[dstptr++] = str.charAt(src_pos++);
				else							   sBuffer[dstptr++] = m_sMaskText.charAt(i);
		}
		else
		{
			charcpy(sBuffer, dstptr, str, 0, str.length()); dstptr += str.length();
		}

		if (m_sPostFix != null) { charcpy(sBuffer, dstptr, m_sPostFix, 0, m_sPostFix.length()); dstptr += m_sPostFix.length(); }

		sBuffer[dstptr] = 0;
		return new String(sBuffer, 0, dstptr);
	}
	public boolean isMasked()
	{
		if (m_isNumber || m_sMaskText != null || m_sPreFix != null || m_sPostFix != null) return true;
		return false;
	}
	public boolean isNumberMasked()
	{
		return m_isNumber;
	}

	/**
	 * Fields are: number flag (0 means number), zero-hide (1), prefix, postfix, mask-enable, mask
	 * text, fixed point, comma, show-minus, then optional round and show-plus. The first seven
	 * must end with ','; later ones may also end at a 0 char.
	 */
	public void setMaskInfo(char[] buf, int begin)
	{
		while (buf[begin] == ' ') begin++;
		int index = begin;
		while (buf[index] != ',') index++;
			m_isNumber = (AppUtil2.getInteger(buf, begin, index - begin)) == 0;
		begin = index + 1;
		index = begin;
		while (buf[index] != ',') index++;
			m_isZeroNotShow = (AppUtil2.getInteger(buf, begin, index - begin)) == 1;
		begin = index + 1;
		index = begin;
		while (buf[index] != ',') index++;
			// An empty field leaves any earlier prefix in place; the same holds for postfix and
			// mask text.
			if (begin < index) m_sPreFix = new String(buf, begin, index - begin);
		begin = index + 1;
		index = begin;
		while (buf[index] != ',') index++;
			if (begin < index) m_sPostFix = new String(buf, begin, index - begin);
		begin = index + 1;
		index = begin;
		while (buf[index] != ',') index++;
			boolean valid = (AppUtil2.getInteger(buf, begin, index - begin)) == 0 ? false : true;
		begin = index + 1;
		index = begin;
		while (buf[index] != ',') index++;
			if (begin < index && valid) m_sMaskText = new String(buf, begin, index - begin);
		begin = index + 1;
		index = begin;
		while (buf[index] != ',') index++;
			m_nFixedPoint = (AppUtil2.getInteger(buf, begin, index - begin));
		begin = index + 1;
		index = begin;
		while (buf[index] != ',' && buf[index] != 0) index++;
		m_isComma = (AppUtil2.getInteger(buf, begin, index - begin)) == 0 ? false : true;
		begin = index + 1;
		index = begin;
		while (buf[index] != ',' && buf[index] != 0) index++;
		m_isShowMinus = (AppUtil2.getInteger(buf, begin, index - begin)) == 0 ? false : true;
		begin = index + 1;

		// Optional trailing fields are read only when the buffer extends past the current
		// position.
		if (buf.length > begin)
		{
			index = begin;
			while (buf[index] != ',' && buf[index] != 0) index++;
			m_isUseRound = (AppUtil2.getInteger(buf, begin, index - begin)) == 1 ? true : false;
			begin = index + 1;
		}

		if (buf.length > begin)
		{
			index = begin;
			while (buf[index] != ',' && buf[index] != 0) index++;
			m_isShowPlus = (AppUtil2.getInteger(buf, begin, index - begin)) == 1 ? true : false;
		}
	}

	public void setMaskInfo(String str)
	{
		String[] token = str.split(",");
		// Fewer than nine tokens leaves every setting unchanged; non-numeric flag fields make
		// Integer.parseInt throw.
		if (token.length < 9) return;

		m_isNumber = Integer.parseInt(token[0]) == 0;
		m_isZeroNotShow = Integer.parseInt(token[1]) == 1;
		if (token[2].length() > 0) m_sPreFix = new String(token[2]);
		if (token[3].length() > 0) m_sPostFix = new String(token[3]);
		boolean valid = Integer.parseInt(token[4]) == 0 ? false : true;
		if (valid && token[5].length() > 0) m_sMaskText = new String(token[5]);
		m_nFixedPoint = Integer.parseInt(token[6]);
		m_isComma = Integer.parseInt(token[7]) == 0 ? false : true;
		m_isShowMinus = Integer.parseInt(token[8]) == 0 ? false : true;
		if (token.length > 9) m_isUseRound = AppUtil2.getSafeInt(token[9]) == 1 ? true : false;
		if (token.length > 10) m_isShowPlus = AppUtil2.getSafeInt(token[10]) == 1 ? true : false;
	}
}

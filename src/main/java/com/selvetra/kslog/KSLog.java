/*
 * Provides static logging helpers gated by the public FLAG switch, which is false until set, plus
 * a hex-dump formatter; getInstance returns a singleton that holds no state of its own.
 */
package com.selvetra.kslog;

import android.util.Log;

public class KSLog {

	private KSLog() { }
	private static KSLog instance = new KSLog();
	public static KSLog getInstance() {
		return instance;
	}

	public static boolean	FLAG;


	/**
	 * Out-of-range input gives char 0. Digits 10 to 15 are offset from 'W' (87), so 10 becomes 'a'
	 * and 15 becomes 'f', and printHex upper-cases them.
	 */
	private static char toHexChar(int i, int radix) {
		if (i < radix && i >= 0 && radix >= 2 && radix <= 36) {
			return (char) ((i < 10) ? i + '0' : i + 'W');
		} else {
			return 0;
		}
	}

	public static void e(String tag, String msg) {
		if (FLAG)
			Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (FLAG)
			Log.w(tag, msg);
	}

	public static void d(String tag, String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}

	/**
	 * Formats rows of 16 bytes as hex pairs with ':', padding, then the bytes as characters. E.g.
	 * 20 bytes give rows of 16 and 4; the 4-byte row gets 13 pad groups, so the text starts 51
	 * characters in on both rows.
	 */
	public static void printHex(String header, byte[] texts) {
		boolean f =	true
			 		&	FLAG
			 		&	(null != header)
			 		&	(null != texts);
		if (!f)
			return;

		final int len=texts.length;
		if (FLAG) {
			int cols=16;
			int max=len/cols;
			for (int i=0,j;i<=max;i++) {
				StringBuffer line=new StringBuffer(83);
				int start=cols*i;
				int end=Math.min(cols, len-start);
				for (j=0;j<end;j++) {
					int l=start+j;
					char c1 = toHexChar((texts[l] >> 4) & 0x0F, 16);
                    char c2 = toHexChar(texts[l] & 0x0F, 16);
                    line.append(Character.toUpperCase(c1));
                    line.append(Character.toUpperCase(c2));
                    line.append(':');
				}
				for (j=cols;j>=end;j--) {
					line.append("   ");
				}
				for (j=0;j<end;j++) {
					int l=start+j;
					char c=(char)texts[l];
					// Bytes 0 to 31 and 127 to 159 are shown as '.'.
					if (c<=(char)31 || c>=(char)127 && c<=(char)159)
						c='.';
					line.append(c);
				}
				d(header, line.toString());
			}
		}
	}

}

/*
 * Static helpers for the keypad: converting bytes to and from hex text, dp to and from pixels, and
 * maps to int pairs; storing and reloading integer index lists as delimited strings in private
 * SharedPreferences; and one-shot vibration. The load methods read through readIntArrayPrefs and
 * readIntPref, and the save methods write through saveIntListPrefs and saveIntPrefs. Every loader
 * returns an empty list rather than null when nothing usable is stored. Preference file names,
 * keys, separators and the service name all come from unscramble calls.
 */
package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.quarira.transkey.pattern.zhanghai.ConfigStrings;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Utils {
	/**
	 * Returns -1 when the key is absent; loadDummySymbolIndexList compares this value with its
	 * maxLength argument.
	 */
	private static int readIntPref(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
			PopupWindows.unscramble(""), context.MODE_PRIVATE);
		return prefs.getInt(key, -1);
	}

	public static String byteArrayToHex(byte[] ba) {
		// Null and empty input both give null, not an empty string.
		if (ba == null || ba.length == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer(ba.length * 2);
		for (int x = 0; x < ba.length; x++) {
			// The byte is masked to 0..255 before conversion, so byte -1 gives 255 and then "ff".
			// Only the last two characters of the prefixed string are kept.
			String s = PopupWindows.unscramble("") + Integer.toHexString(((int) ba[x]) & 0xff);
			sb.append(s.substring(s.length() - 2));
		}
		return sb.toString();
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device density.
	 * 
	 * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
	 * @param context Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on device density
	 */
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi over the 160 dpi baseline, so 10 dp at 480 dpi gives 30 px.
		return dp * (metrics.densityDpi / 160f);
	}

	/**
	 * Rows follow the map's iteration order, which for a LinkedHashMap is insertion order, with
	 * the key then the value in each row. For example, {3=7, 1=2} gives [[3,7],[1,2]], and a null
	 * map gives an empty array.
	 */
	public static int[][] convertMapToArray(LinkedHashMap<Integer, Integer> map) {
		if (map == null) return new int[0][0];
		int[][] ret = new int[map.size()][2];
		int index = 0;
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			ret[index][0] = entry.getKey();
			ret[index++][1] = entry.getValue();
		}
		return ret;	
	}

	/**
	 * This method converts device specific pixels to density independent pixels.
	 * 
	 * @param px A value in px (pixels) unit. Which we need to convert into dp
	 * @param context Context to get resources and device specific display metrics
	 * @return A float value to represent dp equivalent to px value
	 */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp.
		return px / (metrics.densityDpi / 160f);
	}

	public static byte[] copyOfRange(byte[] src, int start, int end) {
		// end is exclusive, so start 2 and end 5 copy three bytes. An end below start throws
		// NegativeArraySizeException, and a range past src throws from arraycopy.
		int len = end - start;
		byte[] dest = new byte[len];
		System.arraycopy(src, start, dest, 0, len);
		return dest;
	}

	public static byte[] hexToByteArray(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		// The length is halved with integer division, so a trailing odd character is ignored.
		// "0aff" gives {10, -1}, and a pair that isn't hex throws NumberFormatException.
		byte[] ba = new byte[s.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(
			    s.substring(2 * i, 2 * i + 2), 16);
		}
		return ba;
	}

	public static ArrayList<Integer> loadDummyNumberIndexList(Context context) {
		ArrayList<Integer> dummyNumberIndexList = readIntArrayPrefs(
			ConfigStrings.unscramble(""),	context);
		if (dummyNumberIndexList == null) dummyNumberIndexList = new ArrayList<Integer>();
		return dummyNumberIndexList;
	}

	public static ArrayList<Integer> loadDummySymbolIndexList(Context context, int maxLength) {
		ArrayList<Integer> dummySymbolIndexList = null;
		int savedLength = Utils.readIntPref(PopupWindows.unscramble(""), context);
		// The stored list is used only when the saved length equals maxLength. If the saved length
		// is 12 and maxLength is 16, the caller gets an empty list.
		if (maxLength == savedLength)
			dummySymbolIndexList = Utils.readIntArrayPrefs(
				ConfigStrings.unscramble(""), context);
		if (dummySymbolIndexList == null) dummySymbolIndexList = new ArrayList<Integer>();
		return dummySymbolIndexList;
	}

	public static ArrayList<Integer> loadDummyTextIndexList(Context context) {
		ArrayList<Integer> dummyTextIndexList = readIntArrayPrefs(
			ConfigStrings.unscramble(""),	context);
		if (dummyTextIndexList == null) dummyTextIndexList = new ArrayList<Integer>();
		return dummyTextIndexList;
	}

	public static ArrayList<Integer> readIntArrayPrefs(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
			PopupWindows.unscramble(""), context.MODE_PRIVATE);
		// A missing key yields an empty string, so the tokenizer produces no tokens and an empty,
		// non-null list comes back. Any token that isn't an integer throws NumberFormatException.
		String collonDelims = prefs.getString(key, "");
		StringTokenizer st = new StringTokenizer(collonDelims, ConfigStrings.unscramble(""));
		ArrayList<Integer> array = new ArrayList<Integer>();
		while (st.hasMoreTokens())
		      array.add(Integer.parseInt(st.nextToken()));
		return array;
	}

	public static void saveDummyNumberIndexList(Context context,
		List<Integer> indexList) {
		saveIntListPrefs(ConfigStrings.unscramble(""), context, indexList);
	}

	public static void saveDummySymbolIndexList(Context context,
		List<Integer> indexList, int maxLength) {
		saveIntListPrefs(ConfigStrings.unscramble(""), context, indexList);
		saveIntPrefs(PopupWindows.unscramble(""), context, maxLength);
	}

	public static void saveDummyTextIndexList(Context context,
		List<Integer> indexList) {
		saveIntListPrefs(PopupWindows.unscramble(""), context, indexList);
	}

	public static void saveIntListPrefs(String key,
		Context context, List<Integer> indexList) {
		SharedPreferences prefs = context.getSharedPreferences(
			ConfigStrings.unscramble(""), context.MODE_PRIVATE);
		String collonDelims = "";
		// Every value, including the last, is followed by the separator, and an empty list stores
		// an empty string.
		for (Integer val: indexList)
			collonDelims += val + PopupWindows.unscramble("");
		prefs.edit();
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putString(key, collonDelims);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		prefsPrivateEditor.commit();
	}

	public static void saveIntPrefs(String key,
		Context context, int val) {
		SharedPreferences prefs = context.getSharedPreferences(
			ConfigStrings.unscramble(""), context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putInt(key, val);
		prefsPrivateEditor.commit();
	}

	@SuppressLint("MissingPermission")
	public static void vibrate(Context context, int amplitude, int duration) {
		// Amplitude is clamped to -1..255, where -1 matches VibrationEffect.DEFAULT_AMPLITUDE, and
		// negative durations become 0.
		if (amplitude < -1) amplitude = -1; // -1~255
		if (amplitude > 255) amplitude = 255; // -1~255
		if (duration < 0) duration = 0; // >=0 ms
		Vibrator vibrator = (Vibrator) context.getSystemService(
			PopupWindows.unscramble(""));
		// Without a vibrator service the call just returns, with no vibration.
		if (vibrator == null) return;
		// VibrationEffect exists only from API 26 on; older devices get a plain timed vibration
		// and the amplitude is dropped.
		if (Build.VERSION.SDK_INT >= 26) {
			vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
		} else { // no amplitude control before API 26
			vibrator.vibrate(duration);
		}
	}
}

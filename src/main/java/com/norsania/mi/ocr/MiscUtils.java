/*
 * Static helpers that broadcast a test push message, copy and read clipboard text through the main
 * activity, and spell a digit string in Korean amount units ending in 원.
 */
package com.norsania.mi.ocr;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvera.mainlib.fcm.nh.NHFcmReceiver;

public class MiscUtils
{
	public static void NotificationTest(Context context, String cTrcode, String notiTitle, String notiMsg, String cData)
	{
		Bundle bundle = new Bundle();
		bundle.putString("c-trcode", cTrcode);
		bundle.putString("notiTitle", notiTitle);
		bundle.putString("notiMsg", notiMsg);
		bundle.putString("c-data", cData);
		// Explicit intent aimed at NHFcmReceiver, with the package name added as a category.
		Intent intentReceiver = new Intent(context.getApplicationContext(), NHFcmReceiver.class);
		intentReceiver.setAction(NHFcmConstants.NHFCM_ACTION_TMS_MESSAGE);
		intentReceiver.addCategory(context.getPackageName());
		intentReceiver.putExtras(bundle);
		context.sendBroadcast(intentReceiver);
	}

	/**
	 * Any failure, including a null main activity, is swallowed, so the copy can silently not
	 * happen.
	 */
	public static void copyToClipboard(String text) {
		Context context = ResizeUtil.getMainActivity();
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
		} catch (Exception e) {
		}
	}

	/**
	 * Splits the digits into groups of four from the right, drops leading zeros, skips all-zero
	 * groups and prefixes each group with its unit. For "1234500000": "0000" is skipped, "3450"
	 * becomes "3,450만", "12" becomes "12억", giving "12억 3,450만원". More than 24 digits index past
	 * the unit table and throw.
	 */
	public static String getHangleNumberText(String nNumber)
	{
		if (nNumber.length() == 0)
		{
			return "원";
		}
		String amtUnitTempArr[] =
		{
			"",    // 단위
			"만",  // 만
			"억",  // 억
			"조",  // 조
			"경",  // 경
			"해"   // 해
		};
		int nTotalGroup = (nNumber.length() - 1) / 4;
		int nGroupCount = nTotalGroup + 1;

		StringBuffer sbBuffer = new StringBuffer();
		for (int i = 0; i < nGroupCount; i++)
		{
			int nIndex = nNumber.length() - ((i + 1) * 4);
			int nLen = 4;
			// The leftmost group takes the remaining one to four characters.
			if (i == nTotalGroup)
			{
				nIndex += 4;
				nLen = nIndex;
				nIndex = 0;
			}
			String strSub = nNumber.substring(nIndex, nIndex + nLen);
			for (int k = 0; k < strSub.length(); k++)
			{
				if (strSub.charAt(k) != '0')
				{
					strSub = strSub.substring(k);
					break;
				}
				else if (k == (strSub.length() - 1))
				{
					strSub = "";
				}
			}
			if (strSub.length() == 0)
			{
				continue;
			}
			// A comma goes after the first digit only when no leading zero was stripped.
			if (strSub.length() == 4)
			{
				strSub = String.format("%s,%s", strSub.substring(0, 1), strSub.substring(1));
			}
			if (sbBuffer.length() > 0)
			{
				sbBuffer.insert(0, " ");
			}
			sbBuffer.insert(0, String.format("%s%s", strSub, amtUnitTempArr[i]));
		}
		if (sbBuffer.length() == 0)
		{
			sbBuffer.append("0");
		}
		sbBuffer.append("원");
		return sbBuffer.toString();
	}

	public static String getTextClipboard() {

		Context context = ResizeUtil.getMainActivity();
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

			if (clipboard.hasPrimaryClip()
					&& (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
					|| clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
				// Only the first item is read; a null text throws and yields "" via the catch.
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				return item.getText().toString();
			}
		} catch (Exception e) {
		}
		return "";
	}
}

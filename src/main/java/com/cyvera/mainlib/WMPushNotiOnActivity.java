/*
 * Push popup variant shown while the screen is on, using its own layout.
 */
package com.cyvera.mainlib;

import com.norsania.mi.ocr.LayoutIds;

public class WMPushNotiOnActivity extends WMPushNotiActivity {
	public WMPushNotiOnActivity() {
		super();
		layoutRes = LayoutIds.popup_push_noti_on;
	}
}

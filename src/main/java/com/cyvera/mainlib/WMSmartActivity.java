/*
 * Concrete main activity that stores itself in ms_instance and registers its class name with
 * AppUtil.
 */
package com.cyvera.mainlib;

import com.cyvera.corelib.util.AppUtil;

public class WMSmartActivity extends WMSmartBaseActivity {

	public WMSmartActivity() {
		super();

		ms_instance = this;
		AppUtil.initAppInfo(WMSmartActivity.class.getName());
	}
}

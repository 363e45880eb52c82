/*
 * Opens SharedPreferences by name: an empty name gets a new InMemoryPreferences, and any other
 * name is opened through the Context with mode 0. That path needs this thread's flag to be true,
 * or Preconditions throws IllegalArgumentException, and the finally block sets it back to true
 * afterwards.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

public final class PreferencesOpener {
	private static final ThreadLocal initializingFlag = new BooleanThreadLocal();
	
	public static SharedPreferences openSharedPreferences(Context context, String pref, int n, ConfigFlags configFlags)
	{
		DelegateHolder.getDelegate();
		InMemoryPreferences memoryPreferences = null;
		if (pref.equals(""))
			memoryPreferences = new InMemoryPreferences();
		if (memoryPreferences != null)
			return memoryPreferences;

		// the flag is cleared while the preferences are being opened on this thread
		ThreadLocal flag = initializingFlag;
		Preconditions.checkArgument(((Boolean) flag.get()).booleanValue());
		flag.set(Boolean.FALSE);
		try {
			return context.getSharedPreferences(pref, 0);
		} finally {
			flag.set(Boolean.TRUE);
		}
	}

	
	
}

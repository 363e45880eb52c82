/*
 * Lazily creates one AppPackageManager and shares it through a static holder. obtainManager is
 * synchronized, so racing first callers build it only once.
 */
package com.norsania.mi.ocr;

import android.content.Context;

public class PackageManagerHolder {
	
	private static final PackageManagerHolder instance = new PackageManagerHolder();
	private AppPackageManager manager = null;
	
	public static AppPackageManager packageManager(Context context){
		return instance.obtainManager(context);
	}
	
	public final synchronized AppPackageManager obtainManager(Context context){
		if (manager == null){
			// Uses the application context when there is one, so the cached manager does not hold
			// the first caller's context. Later callers' contexts are ignored.
			Context appContext = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
			manager = new AppPackageManager(appContext);
		}
		return manager;
	}
}

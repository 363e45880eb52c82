/*
 * Delivers a result Bundle and a boxed error flag, which may be null.
 */
package com.lorvadex.secure.callbacks;

import android.os.Bundle;

public interface MobileSafeBoxCallback {
	public void onResult(Bundle bundle, Boolean isError);
}

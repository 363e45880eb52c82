/*
 * Defines an abstract launcher for a typed input. Subclasses start the launch with optional
 * options, can unregister, and expose the contract they use.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public abstract class ActivityResultLauncher<I> {

	public abstract void unregister();

	public void launch(@SuppressLint({"UnknownNullness"}) I input) {
		// Shorthand that passes null options to the two-argument overload.
		launch(input, null);
	}

	public abstract void launch(@SuppressLint({"UnknownNullness"}) I input, ActivityOptionsCompat options);

	public abstract ActivityResultContract<I, ?> getContract();
}

package com.obvatra.IFTCrypto;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

/**
 * A button whose text shrinks to fit on it.
 */
public class AutoFitBtn extends AppCompatButton {

	public AutoFitBtn(Context context) {
		super(context);
		setMaxLines(1);
		TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
	}
}

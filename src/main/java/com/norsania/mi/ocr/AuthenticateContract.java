package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Starts the intent given (the device-credential confirmation) and hands back its result code and
 * data.
 */
public class AuthenticateContract extends ActivityResultContract<Intent, ActivityResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}

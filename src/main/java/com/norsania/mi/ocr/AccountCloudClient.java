package com.norsania.mi.ocr;

import android.content.Context;

/** The account-settings cloud client under the name the account order screen uses; it is a {@link CloudHelper}. */
public class AccountCloudClient extends CloudHelper {

    public AccountCloudClient(Context context) {
        super(context);
    }
}

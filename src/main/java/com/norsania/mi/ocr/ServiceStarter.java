/*
 * Single-method hook that is given a Context and an Intent to start a service with.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;

public interface ServiceStarter {
    void doStartService(Context context, Intent intent);
}

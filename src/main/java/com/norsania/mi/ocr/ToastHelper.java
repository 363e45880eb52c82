package com.norsania.mi.ocr;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * A toast that stays for the milliseconds given (a form's toast with flag 2).
 */
public class ToastHelper {

    public static void showToast(Context context, String msg, long time) {
        if (context == null)
            return;
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        // The toast is shown again each second until the time is over, then taken away.
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }
}

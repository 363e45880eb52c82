/*
 * An invisible holding activity that reads a WVPayloadData and a service URL from its launch
 * intent. When a payload is present, it registers an EdlBrowserReceiver built on itself to wait
 * for a broadcast. The launch intent is kept across recreation through the saved state bundle, so
 * a restored instance reads the same extras. Static accessors let other code read the payload and
 * URL and drop the receiver, and the activity finishes itself when no receiver was created.
 */
package com.pririra.service.visualars.webview.edlLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.pririra.service.visualars.webview.WVPayloadData;
import com.norsania.mi.ocr.FeedbackSender;
import com.norsania.mi.ocr.Logger;

import app.bridge.EdlBrowserReceiver;
import app.bridge.StringDecoder;

public class EDLEmptyActivity extends Activity
{

    /**
     * Holds either the intent this instance was started with or the one restored from saved state;
     * onSaveInstanceState writes it back.
     */
    private Intent launchIntent = null;
    private WVPayloadData payloadData = null;
    private String serviceUrl = null;
    /**
     * Set only in onCreate when a payload exists, and cleared by unregisterDynamicReceiver so that
     * a second call does nothing.
     */
    private EdlBrowserReceiver receiver = null;

    private void unregisterDynamicReceiver()
    {
        // Exceptions from unregisterReceiver are logged rather than thrown, so every lifecycle
        // path can call this without guarding it.
        try
        {
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Drops any receiver still held by this instance before a new one may be created below.
        unregisterDynamicReceiver();

        if(savedInstanceState == null) {
            launchIntent = getIntent();
        } else {
            // From API 33 the typed getParcelable is used. A failure there sends feedback and ends
            // the activity before any extras are read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    launchIntent = savedInstanceState.getParcelable(StringDecoder.decode(""), Intent.class);
                } catch (Exception e) {
                    FeedbackSender.sendFeedback(this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                    finish();
                    return;
                }
            } else {
                launchIntent = savedInstanceState.getParcelable(StringDecoder.decode(""));
            }
        }

        if (launchIntent != null) {
            try {
                // API 34 and up use the typed lookup and API 33 the untyped one, while older
                // versions read the payload from a nested Bundle extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    payloadData = launchIntent.getParcelableExtra(StringDecoder.decode(""), WVPayloadData.class);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
                    payloadData = launchIntent.getParcelableExtra(StringDecoder.decode(""));
                } else {
                    payloadData = launchIntent.getBundleExtra(StringDecoder.decode("")).getParcelable(StringDecoder.decode(""));
                }
                serviceUrl = launchIntent.getStringExtra(StringDecoder.decode(""));
            } catch (Exception e) {
                FeedbackSender.sendFeedback(this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                finish();
            }

            // Without a payload no receiver is created, so the check below finishes the activity.
            if(payloadData != null) {
                //브라우저 요청의 응답을 받기 위한 receiver 등록하기
                receiver = new EdlBrowserReceiver(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The receiver is registered as exported. Below API 26 it is still created,
                    // but this registration is skipped.
                    registerReceiver(receiver, new IntentFilter(StringDecoder.decode("")), Context.RECEIVER_EXPORTED);
                }
            }
        }

        // This one check finishes the activity for a missing launch intent, a missing payload or a
        // failed read.
        if (receiver == null) {
            finish();
        }

        return;
    }

    @Override
    public void onDestroy()
    {
        //동적 Receiver 해제
        unregisterDynamicReceiver();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (launchIntent != null) {
            // Saving the whole intent lets onCreate rebuild payloadData and serviceUrl from the
            // same extras after recreation.
            outState.putParcelable(StringDecoder.decode(""), launchIntent);
        }
    }

    /**
     * These static accessors give other code the values parsed in onCreate; both are null when
     * parsing did not reach them.
     */
    public static WVPayloadData getPayloadData(EDLEmptyActivity activity) {
        return activity.payloadData;
    }

    public static String getServiceUrl(EDLEmptyActivity activity) {
        return activity.serviceUrl;
    }

    public static void releaseReceiver(EDLEmptyActivity activity) {
        activity.unregisterDynamicReceiver();
    }
}

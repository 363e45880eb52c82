package com.lorvadex.cert;

import android.content.Context;

/**
 * Stand-in for the MCert licence library (a native licence validator this machine lacks).
 * It checks nothing and grants nothing: validLicense always answers that the licence is invalid (-1).
 */
public class MCert {

    private MCert() {
    }

    public static MCert getInstance(Context context, String appId) {
        return new MCert();
    }

    /** 0 or more when licensed; -1 licence, -2 app ID, -3 library. This stand-in always refuses. */
    public int validLicense() {
        return -1;
    }

    public void release() {
    }
}

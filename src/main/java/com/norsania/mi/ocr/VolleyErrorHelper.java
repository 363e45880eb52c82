package com.norsania.mi.ocr;

import android.content.Context;

/**
 * The name under which the push screens reach the API client's Volley error text; the client
 * itself is ApiClient2.
 */
public final class VolleyErrorHelper {
    private VolleyErrorHelper() {
    }

    public static ApiClient2 getInstance(Context context) {
        return ApiClient2.getInstance(context);
    }
}

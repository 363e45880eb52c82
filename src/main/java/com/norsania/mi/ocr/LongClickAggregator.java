package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the control descriptions that one long press reports (a control and the containers
 * around it each report theirs) and logs them together once the press has been handled.
 */
public class LongClickAggregator {
    private static final String TAG = "LongClickAggregator";
    private static final long COLLECT_DELAY_MS = 300;
    private static LongClickAggregator instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> messages = new ArrayList<>();
    private final Runnable flush = this::flush;

    public static synchronized LongClickAggregator getInstance() {
        if (instance == null) instance = new LongClickAggregator();
        return instance;
    }

    public synchronized void onLongClickDetected(String message) {
        messages.add(message);
        handler.removeCallbacks(flush);
        handler.postDelayed(flush, COLLECT_DELAY_MS);
    }

    private synchronized void flush() {
        if (messages.isEmpty()) return;
        Log.i(TAG, String.join("\n\n", messages));
        messages.clear();
    }
}

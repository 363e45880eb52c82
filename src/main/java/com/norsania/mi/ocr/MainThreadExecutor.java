/*
 * Runs submitted tasks on the Android main thread by posting them to a Handler bound to the main
 * Looper.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 메인 스레드에서 작업을 실행하는 실행자.
 */
final class MainThreadExecutor implements Executor {
    private final Handler handler = new MainHandler(Looper.getMainLooper());

    public MainThreadExecutor() {
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}

package com.norsania.mi.ocr;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * Declares one asynchronous operation over a Context, a UUID and WorkerParams, with completion
 * reported through a value-less ListenableFuture.
 */
public interface ForegroundUpdater {
    ListenableFuture<Void> setForegroundAsync(Context context,
                                              UUID id,
                                              WorkerParams workerParams);
}

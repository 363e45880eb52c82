package com.norsania.mi.ocr;

import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.List;

/**
 * The future helpers the camera code calls, done by CameraX's Futures.
 */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static <V> ListenableFuture<V> immediateFuture(V value) {
        return Futures.immediateFuture(value);
    }

    public static <V> ListenableFuture<V> immediateFailedFuture(Throwable cause) {
        return Futures.immediateFailedFuture(cause);
    }

    public static <V> ListenableFuture<List<V>> allAsList(Collection<? extends ListenableFuture<? extends V>> futures) {
        return Futures.allAsList(futures);
    }
}

/*
 * Wraps an existing Surface as a CameraX DeferrableSurface, so provideSurface hands back that same
 * Surface at once in an already completed future.
 */
package com.norsania.mi.ocr;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class WrappedSurface extends DeferrableSurface {
    private final Surface surface;

    public WrappedSurface(Surface surface, Size resolution, int imageFormat) {
        super(resolution, imageFormat);
        this.surface = surface;
    }

    /**
     * Uses the no-argument super constructor, so no resolution or image format is passed on.
     */
    public WrappedSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public ListenableFuture<Surface> provideSurface() {
        return Futures.immediateFuture(surface);
    }
}

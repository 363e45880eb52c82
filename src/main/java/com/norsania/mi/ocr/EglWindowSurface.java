package com.norsania.mi.ocr;

import android.opengl.EGLSurface;

/**
 * An EGL window surface with the size it was made for.
 */
final class EglWindowSurface extends GlSurface {
    private final EGLSurface eglSurface;
    private final int width;
    private final int height;

    EglWindowSurface(EGLSurface eglSurface, int width, int height) {
        this.eglSurface = eglSurface;
        this.width = width;
        this.height = height;
    }

    @Override
    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}

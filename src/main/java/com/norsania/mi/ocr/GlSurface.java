/*
 * Abstract EGL surface with its width and height; of() wraps the handle as an EglWindowSurface.
 */
package com.norsania.mi.ocr;

import android.opengl.EGLSurface;

public abstract class GlSurface {

    public static GlSurface of(EGLSurface surface, int width, int height) {
        return new EglWindowSurface(surface, width, height);
    }

    public abstract EGLSurface getEglSurface();
    public abstract int getWidth();
    public abstract int getHeight();
}

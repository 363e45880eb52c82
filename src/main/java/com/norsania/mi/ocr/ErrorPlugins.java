package com.norsania.mi.ocr;

/**
 * Where operators hand errors that no observer can take, and the assembly hook (none is set, so a
 * source is kept as it is).
 */
public final class ErrorPlugins {
    private ErrorPlugins() {
    }

    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static <T> T onAssembly(T source) {
        return source;
    }
}

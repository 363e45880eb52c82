package com.norsania.mi.ocr;

/**
 * The onSubscribe check of DisposableHelper under the name SingleToObservable uses.
 */
public final class DisposableValidator {
    private DisposableValidator() {
    }

    public static boolean validate(Disposable current, Disposable next) {
        return DisposableHelper.validate(current, next);
    }
}

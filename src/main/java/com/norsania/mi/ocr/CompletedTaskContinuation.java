/*
 * A continuation that casts its input to a Map, uses neither it nor the version constant, and
 * always returns a completed task whose result is null.
 */
package com.norsania.mi.ocr;

import java.util.Map;

public final class CompletedTaskContinuation implements Continuation {
    public static final CompletedTaskContinuation INSTANCE = new CompletedTaskContinuation();

    private CompletedTaskContinuation() {
    }

    @Override
    public final Task then(Object result) {
        // A result that is neither null nor a Map throws ClassCastException here.
        Map map = (Map) result;
        int i = com.google.android.gms.common.a.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        return Tasks.forResult(null);
    }
}

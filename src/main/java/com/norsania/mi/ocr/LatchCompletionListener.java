/*
 * Counts a latch down once per completion callback, so a thread waiting on it resumes after the
 * expected number of responses finish; the response itself is ignored.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.CountDownLatch;

public final class LatchCompletionListener implements OnCompleteListener {

    public final CountDownLatch latch;

    public LatchCompletionListener(CountDownLatch latch
                                  ) {
        this.latch = latch;
    }

    @Override
    public final void onComplete(ResponseData response) {
        latch.countDown();
    }
}

/*
 * Adapts Android's CountDownTimer to an IndexCountdownTimer by forwarding each tick and the finish
 * to that timer's callback.
 */
package app.bridge;

import android.os.CountDownTimer;

import com.norsania.mi.ocr.IndexCountdownTimer;

public class CountdownForwarder extends CountDownTimer {
    public final IndexCountdownTimer timer;

    public CountdownForwarder(IndexCountdownTimer timer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timer = timer;
    }

    @Override
    public void onFinish() {
        // The timer is flagged as cancelled before its callback's onFinish runs, so the callback
        // already sees the cancelled state.
        IndexCountdownTimer.setIsCancelled(this.timer, true);
        this.timer.callback.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.timer.callback.onTick(millisUntilFinished);
    }
}

/*
 * Flow.Subscriber that pulls events from a publisher one at a time for a TapPayActivity. Each
 * non-matching event requests the next one. The event whose name equals the decoded constant
 * cancels the subscription and finishes the activity. An error also cancels the subscription.
 */
package app.bridge;

import com.pririra.service.tappay.view.TapPayActivity;
import com.norsania.mi.ocr.EventData;
import com.norsania.mi.ocr.Logger;

import java.util.concurrent.Flow;

public class TapPayEventSubscriber implements Flow.Subscriber {
    private Flow.Subscription subscription;
    public final TapPayActivity activity;

    public TapPayEventSubscriber(TapPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable error) {
        // onError and onNext rely on onSubscribe having stored the subscription before any other
        // signal arrives.
        this.subscription.cancel();
    }

    @Override
    public void onNext(Object item) {
        EventData event = (EventData)item;
        if (event.eventName.equals(StringDecoder.decode(""))) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + event.eventName);
            this.subscription.cancel();
            this.activity.finish();
        } else {
            this.subscription.request(1L);
        }

    }

    @Override
    public void onSubscribe(Flow.Subscription subscription) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        this.subscription = subscription;
        subscription.request(1L);
    }
}

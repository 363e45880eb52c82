/*
 * Wraps a source so each subscriber skips leading items while the predicate returns true, then
 * receives every later item unchecked, as a skip-while does. subscribeActual wraps the downstream
 * subscriber in a FilterSubscriber. That subscriber also serves as the downstream's Subscription
 * and forwards request and cancel straight upstream. Errors and completion pass through unchanged.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Predicate;

import org.reactivestreams.Subscription;

public final class FlowableFilter2<T> extends SourceWrapper<T, T>{

    final Predicate<? super T> predicate;

    public FlowableFilter2(AbstractResult<T> source, Predicate<? super T> predicate){
        super(source);
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s){
        // Each subscription gets its own FilterSubscriber, so the done flag is never shared
        // between subscribers.
        upstream.subscribe(new FilterSubscriber(s, predicate));
    }

    static final class FilterSubscriber<T> implements ResultObserver<T>, Subscription{

        final Subscriber<? super T> downstream;

        final Predicate<? super T> predicate;

        Subscription upstream;

        /**
         * Becomes true at the first item the predicate rejects and is never reset.
         */
        boolean done;

        FilterSubscriber(Subscriber<? super T> actual, Predicate<? super T> predicate){
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Subscription s){
            if(SubscriptionHelper2.validate(this.upstream, s)){
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t){
            // Once skipping has ended, items bypass the predicate entirely.
            if(done){
                downstream.onNext(t);
                return;
            }

            boolean skip;

            try{
                // A true result means the item is dropped.
                skip = predicate.test(t);
            }catch(Throwable e){
                // Fatal errors are rethrown first; otherwise upstream is cancelled before the
                // error is signalled, so no further items arrive.
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                downstream.onError(e);
                return;
            }

            // Skip items while the predicate holds, then pass everything through
            if(skip){
                // Requests a replacement for the dropped item so the downstream still gets what it
                // asked for. For example, if it requests 2 and the first item is skipped, one more
                // is requested.
                upstream.request(1);
            }else{
                done = true;
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t){
            downstream.onError(t);
        }

        @Override
        public void onComplete(){
            downstream.onComplete();
        }

        @Override
        public void request(long n){
            upstream.request(n);
        }

        @Override
        public void cancel(){
            upstream.cancel();
        }
    }
}

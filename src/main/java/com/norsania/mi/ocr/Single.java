package com.norsania.mi.ocr;

import io.reactivex.functions.Consumer;

/**
 * Base of the sources that give one value, an error or nothing: {@link #subscribe} hands each
 * observer to the subclass's {@link #subscribeActual}. {@link #create} makes one from a piece of
 * work that reports through a SingleEmitter; subscribe(onSuccess[, onError]) subscribes plain
 * callbacks and returns the Disposable that ends the subscription.
 */
public abstract class Single<T> {

    public final void subscribe(SingleObserver2<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(SingleObserver2<? super T> observer);

    public static <T> Single<T> create(final SingleOnSubscribe<T> source) {
        if (source == null) {
            throw new NullPointerException("source is null");
        }
        return new Single<T>() {
            @Override
            protected void subscribeActual(SingleObserver2<? super T> observer) {
                CreateEmitter<T> emitter = new CreateEmitter<>(observer);
                observer.onSubscribe(emitter);
                try {
                    source.subscribe(emitter);
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        };
    }

    public final Disposable subscribe(Consumer<? super T> onSuccess) {
        return subscribe(onSuccess, null);
    }

    public final Disposable subscribe(final Consumer<? super T> onSuccess, final Consumer<? super Throwable> onError) {
        final boolean[] disposed = new boolean[1];
        final Disposable[] upstream = new Disposable[1];
        final Disposable result = new Disposable() {
            @Override
            public void dispose() {
                disposed[0] = true;
                if (upstream[0] != null) {
                    upstream[0].dispose();
                }
            }

            @Override
            public boolean isDisposed() {
                return disposed[0];
            }
        };
        subscribe(new SingleObserver2<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                upstream[0] = d;
            }

            @Override
            public void onSuccess(T value) {
                if (disposed[0]) {
                    return;
                }
                try {
                    onSuccess.accept(value);
                } catch (Throwable e) {
                    ErrorPlugins.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposed[0] || onError == null) {
                    ErrorPlugins.onError(e);
                    return;
                }
                try {
                    onError.accept(e);
                } catch (Throwable inner) {
                    ErrorPlugins.onError(inner);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        return result;
    }

    /** The emitter of create: passes on the first outcome only, unless disposed. */
    static final class CreateEmitter<T> implements SingleEmitter<T>, Disposable {
        final SingleObserver2<? super T> downstream;
        volatile boolean done;
        volatile Disposable resource;
        volatile Cancellable cancellable;

        CreateEmitter(SingleObserver2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSuccess(T value) {
            if (done) {
                return;
            }
            done = true;
            if (value == null) {
                downstream.onError(new NullPointerException("onSuccess called with null."));
            } else {
                downstream.onSuccess(value);
            }
            release();
        }

        @Override
        public void onError(Throwable error) {
            if (!tryOnError(error)) {
                ErrorPlugins.onError(error);
            }
        }

        @Override
        public boolean tryOnError(Throwable error) {
            if (done) {
                return false;
            }
            done = true;
            downstream.onError(error == null ? new NullPointerException("onError called with null.") : error);
            release();
            return true;
        }

        @Override
        public void setCancellable(Cancellable c) {
            cancellable = c;
        }

        @Override
        public void setDisposable(Disposable d) {
            resource = d;
        }

        @Override
        public void dispose() {
            done = true;
            release();
        }

        @Override
        public boolean isDisposed() {
            return done;
        }

        private void release() {
            Disposable d = resource;
            resource = null;
            if (d != null) {
                d.dispose();
            }
            Cancellable c = cancellable;
            cancellable = null;
            if (c != null) {
                try {
                    c.cancel();
                } catch (Throwable e) {
                    ErrorPlugins.onError(e);
                }
            }
        }
    }
}

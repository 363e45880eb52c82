/*
 * Tracks an operation's state. Every state passed to markState goes to an observable value exposed
 * as LiveData, and a Success or Failure also completes the result future, with a Failure's
 * throwable as its exception. The constructor marks IN_PROGRESS first.
 */
package com.norsania.mi.ocr;

import com.google.common.util.concurrent.ListenableFuture;

public class OcrStateHolder implements Operation {
    private final ObservableValue<State> stateLiveData = new ObservableValue<>();
    private final SettableFuture<State.Success> resultFuture = SettableFuture.create();

    public OcrStateHolder() {
        markState(IN_PROGRESS);
    }

    public ListenableFuture<State.Success> getResult() {
        return resultFuture;
    }

    public androidx.lifecycle.LiveData<State> getState() {
        return stateLiveData;
    }

    public void markState(State newState) {
        stateLiveData.postValue(newState);
        if (newState instanceof State.Success) {
            resultFuture.set((State.Success) newState);
        } else if (newState instanceof State.Failure) {
            State.Failure errored = (State.Failure) newState;
            resultFuture.setException(errored.getThrowable());
        }
    }
}

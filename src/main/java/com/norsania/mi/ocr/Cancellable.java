package com.norsania.mi.ocr;

/**
 * An action an emitter runs when its subscriber cancels.
 */
public interface Cancellable {
    void cancel() throws Exception;
}

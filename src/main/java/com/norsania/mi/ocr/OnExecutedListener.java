package com.norsania.mi.ocr;

/**
 * Listener notified when an {@link ExecutableAction} has been executed.
 */
public interface OnExecutedListener {

    /**
     * Report that an action has been executed.
     *
     * @param actionId The {@link ExecutableAction} that was executed.
     * @param wasSuccessful The flag reported together with the action.
     */
    void onExecuted(ExecutableAction actionId, boolean wasSuccessful);
}

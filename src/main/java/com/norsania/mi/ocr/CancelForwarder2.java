package com.norsania.mi.ocr;

/**
 * Forwards cancellation to the helper of the task source.
 *
 */
final class CancelForwarder2 implements OnCanceledListener {
    final TaskSource ts;

    CancelForwarder2(TaskSource taskSource) {
        this.ts = taskSource;
    }

    @Override
    public final void onCanceled() {
        // Cancellation is forwarded through the static accessor to the source's helper each time
        // this callback fires.
        TaskSource.getTaskHelper(this.ts).cancel();
    }
}

/*
 * Adapts a TaskHost into a Runnable that calls TaskHost.runScheduled with that host whenever run
 * is invoked.
 */
package com.norsania.mi.ocr;

final class ScheduledRunner implements Runnable {
    final TaskHost host;

    ScheduledRunner(TaskHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        TaskHost.runScheduled(host);
    }
}

/*
 * Runs one launcher-service request on a shared executor and reports the outcome to a listener on
 * the main thread. setOnHttpConnectionListener stores the listener and queues requestConnection,
 * reinitializing the executor if it has terminated. requestConnection performs the request
 * synchronously, then posts at most one of fail, canceled or result. It posts nothing if the
 * executor was shut down meanwhile. The lock created per task is handed to the listener along with
 * the result.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;

public class HttpConnectionTask {

    private final Object lock;
    private final boolean keepAlive;
    private final int timeoutMillis;

    /**
     * Set by cancel and never reset, so a canceled task stays canceled.
     */
    private boolean canceled = false;

    public HttpConnectionTask() {
        this(false);
    }

    public HttpConnectionTask(boolean keepAlive) {
        // Delegates with a 3000 ms timeout; the no-argument constructor also passes keepAlive as
        // false.
        this(keepAlive, 3000);
    }

    public HttpConnectionTask(boolean keepAlive, int timeoutMillis) {
        this.keepAlive = keepAlive;
        this.timeoutMillis = timeoutMillis;
        lock = new Object();
    }

    /**
     * Assigned before the request is queued; every notify method dereferences it.
     */
    private OnHttpConnectionListener listener;

    private void notifyConnectionFail() {
        listener.onConnectionFail();
    }

    private void notifyConnectionResult(ServiceResult serviceResult, LauncherClient client) {
        listener.onConnectionResult(serviceResult, client.getResultCode(), lock);
    }

    private void notifyCanceled() {
        listener.onCanceled();
    }

    private void notifyCanceledOnException() {
        listener.onCanceled();
    }

    // Runs on the executor; results are delivered to the listener on the main thread.
    private void requestConnection(String packageName, String serviceName, LauncherClient.LauncherArgs launcherArgs, String debugName) {
        LauncherClient launcherClient = new LauncherClient();
        ServiceResult serviceResult = launcherClient.requestLauncherService(packageName, serviceName, launcherArgs, debugName);

        // If the executor was shut down while the request ran, the method returns and the listener
        // is never called.
        if (ExecutorHolder.getInstance().getExecutorService().isShutdown() ||
                ExecutorHolder.getInstance().getExecutorService().isTerminated()) {
            return;
        }

        // A null result is reported as a failure and takes priority over cancellation.
        if (serviceResult == null) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            new Handler(Looper.getMainLooper()).post(() -> notifyConnectionFail());

            return;
        }

        // Checked only after the request has returned, so a canceled task still performs the full
        // request and then discards its result.
        if (canceled) {
            Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            new Handler(Looper.getMainLooper()).post(() -> notifyCanceled());

            return;
        }

        Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        new Handler(Looper.getMainLooper()).post(() -> notifyConnectionResult(serviceResult, launcherClient));
    }

    public void cancel() {
        canceled = true;
    }

    public void setOnHttpConnectionListener(OnHttpConnectionListener listener,
                                            String packageName, String serviceName, LauncherClient.LauncherArgs launcherArgs, String debugName) {
        this.listener = listener;

        try {
            ExecutorHolder executorHolder = ExecutorHolder.getInstance();
            if (executorHolder == null) {
                return;
            }

            // Only a terminated executor is reinitialized; one that is shut down but not yet
            // terminated is used as is.
            if (executorHolder.getExecutorService().isTerminated()) {
                executorHolder.init();
            }

            executorHolder.getExecutorService().execute(() ->
                    requestConnection(packageName, serviceName, launcherArgs, debugName));
        } catch (Exception e) {
            Logger.e(StringTable.StringDecoder.decode(""), e.getMessage());
            // A failure while queuing reports canceled on the main thread and then shuts the
            // shared executor down.
            new Handler(Looper.getMainLooper()).post(() -> notifyCanceledOnException());

            ExecutorHolder.getInstance().executorServiceShutDown();
        }
    }


    public interface OnHttpConnectionListener {
        void onConnectionResult(ServiceResult serviceResult, String resultCode, Object lock);

        void onConnectionFail();

        void onCanceled();
    }

}

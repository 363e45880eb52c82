package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvetra.ks.KSCertificate;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfotechTaskPool {
    private static final String TAG = "InfotechThreadPool";

    public interface ScrapeListener {
        void onProgress(String progressMsg);
        void onComplete(int index, int scrapeCount, String scrapeResult);
        void onFailed(String reason);
    }

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /** Core pool size: the number of CPU cores minus one, kept between 2 and 5 */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount-1, 5));
    /**
     * Because the queue below is unbounded, the pool never grows past corePoolSize, so this
     * maximum has no effect.
     */
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    private static final long keepAliveTime = 1L;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * Static, so every InfotechTaskPool instance shares these threads and the same queue.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveTime, keepAliveUnit, new LinkedBlockingDeque<>()
    );

    private final Handler mainHandler;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /** Incremented on every cancel so tasks of an earlier batch can tell they are stale. */
    private final AtomicInteger generation = new AtomicInteger(0);

    /**
     * Held weakly so queued tasks do not keep an Activity alive; a task that finds it cleared
     * reports failure.
     */
    private final WeakReference<Context> contextRef;
    private final ScrapeListener eventListener;

    /**
     * Copy-on-write lists let clearAndCancel iterate while worker threads add and remove entries
     * without a ConcurrentModificationException.
     */
    private final List<Future<?>> futures = new CopyOnWriteArrayList<>();
    private final List<com.obvatra.IFTCrypto.IftEngine> engines = new CopyOnWriteArrayList<>();



    /**
     * Listener for receiving progress and completion updates from engine callback.
     */
    private final RequestCallback requestListener = new RequestCallback() {

        @Override
        public void onRequestProgress(final int status, final String progressMsg) {
            AppLogger.d(TAG, "=== onRequestProgress : status [" + status + "], progressMsg[" + progressMsg + "]");
            // Progress is reposted to the main looper, so onProgress always runs on the UI thread,
            // unlike onComplete and onFailed.
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onProgress(progressMsg);
                        }
                    }
                });
            }
        }

        @Override
        public void onRequestComplete(final boolean status, final String jsonData) {
            AppLogger.d(TAG, "=== onRequestComplete : status [" + status + "], jsonData[" + jsonData + "]");
        }

    };

    /**
     * Constructs a new InfotechTaskPool instance.
     *
     * @param context The application context or activity context.
     * @param iftThreadEvent The callback listener for progress, completion, and failure events.
     * @throws IllegalArgumentException if either the context or iftThreadEvent is null.
     */
    public InfotechTaskPool(Context context, ScrapeListener iftThreadEvent) {
        if (context == null || iftThreadEvent == null) {
            throw new IllegalArgumentException("Context and iftThreadEvent cannot be null");
        }

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
        this.eventListener = iftThreadEvent;
    }

    /**
     * Creates a Runnable task to be executed by the thread pool.
     * This method encapsulates the scraping logic for a single item.
     * It instantiates a new engine for each task.
     * It handles exceptions and ensures the engine is properly stopped and removed from the active engines list.
     *
     * @param inBiz The input data for the task as a JSONObject.
     * @param taskIdx The total number of tasks.
     * @param completeCount Atomic counter for tracking completed tasks.
     * @return A Runnable object representing the task to be executed.
     */
    private Runnable createTask(final JSONObject inBiz, final int taskIdx, final AtomicInteger completeCount) {
        final int batch = generation.get();
        return () -> {
            com.obvatra.IFTCrypto.IftEngine engine = null;
            try {
                // A task still queued when cancellation happened bails out here without creating
                // an engine.
                if (Thread.currentThread().isInterrupted() || cancelled.get()) {
                    throw new InterruptedException("Task cancelled before starting.");
                }

                Context context = contextRef.get();
                if (context != null) {
                    // The application context is passed so the engine does not hold the Activity.
                    engine = new com.obvatra.IFTCrypto.IftEngine(context.getApplicationContext(), requestListener, 15);
                    if (engines != null) {
                        // Registered before starting so clearAndCancel can stop an engine that is
                        // still running.
                        engines.add(engine);
                    }

                    // AuthMode 변경
                    if(inBiz.has("dn")) {
                        String dn = inBiz.optString("dn");

                        // The presence of "dn" switches the request to certificate login; "dn" and
                        // "stepMode" are removed before the JSON is passed on.
                        inBiz.put("loginMethod", "CERT");

                        inBiz.remove("stepMode");
                        inBiz.remove("dn");

                        // DN으로 인증서 조회
                        KSCertificate cert = CertificateHelper.getUserCertificate(context, dn);
                        // When no certificate matches, the request still goes out with loginMethod
                        // CERT but without signCert or signPri.
                        if (cert != null) {
                            inBiz.put("signCert", cert.getCertPath());
                            inBiz.put("signPri", cert.getKeyPath());
                        }
                    }

                    String result = engine.startEngine(inBiz.toString());

                    // The count is only incremented for results that are delivered, so after
                    // cancellation it no longer reaches the total.
                    if (!cancelled.get() && batch == generation.get()) {
                        // Runs on the pool thread, so the listener must switch threads itself
                        // before touching views.
                        notifyComplete(engine, taskIdx, completeCount.incrementAndGet(), result);
                    } else {
                        AppLogger.i(TAG, "=== Task completed, but operation was cancelled. Suppressing onComplete callback.");
                    }

                } else {
                    notifyFailed("Execution context was lost.");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; no failure is reported because this path means
                // cancellation.
                Thread.currentThread().interrupt();
                AppLogger.e(TAG, "=== Task was interrupted: " + " [" + e + "]");
            } catch (Exception e) {
                AppLogger.e(TAG, "=== An unexpected error occurred during scraping [" + e + "]");
                if (!cancelled.get() && batch == generation.get()) {
                    notifyFailed("An unexpected error occurred: " + e);
                }
            } finally {
                // Every engine that was created is stopped and unregistered here, on success,
                // failure or cancel.
                if (engine != null) {
                    engine.stopEngine();
                    engines.remove(engine);
                }
            }
        };
    }

    /**
     * Clears and cancels all ongoing tasks and engines.
     * This method signals cancellation, stops all running engines, and cancels all submitted futures.
     */
    private void clearAndCancel() {
        try {
            // Set first so tasks that finish while engines are stopping suppress their callbacks.
            cancelled.set(true);
            generation.incrementAndGet();

            for(com.obvatra.IFTCrypto.IftEngine engine : engines) {
                if(engine != null) {
                    engine.stopEngine();
                }
            }

            for (Future<?> task : futures) {
                if (!task.isDone()) {
                    // Interruption alone does not halt startEngine; stopping the engines above is
                    // what ends work already running.
                    task.cancel(true); // 작업자체의 cancel은 실제 해당 작업이 멈추지는 않음. 작업에서 InterruptedException을 받아 직접 처리
                }
            }

        } catch (Exception e) {
            AppLogger.w(TAG, "=== internalClearAndCancel exception [" + e + "]");
        } finally {
            // Cleared even when stopping throws, so the next run starts with empty lists.
            if(engines != null)engines.clear();
            if(futures != null) futures.clear();
        }
    }

    /**
     * Notifies the event listener that a task has completed successfully.
     *
     * @param engine The engine instance (nullable).
     * @param index The total number of tasks.
     * @param completeCount The total number of completed tasks.
     * @param scrapeResult The result data from the completed task.
     */
    private void notifyComplete(final com.obvatra.IFTCrypto.IftEngine engine, final int index, final int completeCount, final String scrapeResult) {

        if (eventListener != null) {
            eventListener.onComplete(index, completeCount, scrapeResult);
        }
    }

    /**
     * Notifies the event listener that a task or the entire pool has failed.
     *
     * @param reason A string describing the reason for the failure.
     */
    private void notifyFailed(final String reason) {
        if (eventListener != null) {
            eventListener.onFailed(reason);
        }
    }

    // =========================================================================================
    // Public API Methods
    // =========================================================================================

    public void cancelAllTasks() {
        synchronized (InfotechTaskPool.this) {
            clearAndCancel();
        }
    }

    /**
     * Each call cancels the previous batch first, then resets the flag so the new tasks may
     * report.
     */
    public void startEngine(String inBizArray) {
        synchronized (InfotechTaskPool.this) {
            clearAndCancel();
            // Without this reset, every newly submitted task would see cancelled and exit
            // immediately.
            cancelled.set(false);
        }

        if (inBizArray == null || inBizArray.isEmpty()) {
            notifyFailed("Input data is empty or null.");
            return;
        }

        try {
            final JSONArray jsonArray = new JSONArray(inBizArray);
            final int taskCnt = jsonArray.length();

            if (taskCnt == 0) {
                // An empty array reports one completion with zero counts rather than a failure.
                notifyComplete(null, 0, 0, "");
                return;
            }

            final AtomicInteger completeCount = new AtomicInteger(0);

            for (int i = 0; i < taskCnt; i++) {
                // A non-object element throws JSONException here and aborts the loop; tasks
                // already submitted keep running.
                final JSONObject jsonObject = jsonArray.getJSONObject(i);

                try {
                    // The total is passed as the index, so each onComplete receives the batch
                    // size, not the item's position.
                    Runnable task = createTask(jsonObject, taskCnt, completeCount);
                    Future<?> future = executor.submit(task);
                    futures.add(future);
                } catch (Exception e) {
                    // A rejected submission is only logged, so that item never completes and the
                    // count stays short.
                    AppLogger.w(TAG, "=== createRunnable exception [" + e + "]");
                }
            }
        } catch (JSONException e) {
            notifyFailed("Invalid data format: " + e);
        }
    }

}

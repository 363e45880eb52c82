/*
 * Static helpers that build PendingIntents with a mutability flag chosen per platform level, and
 * send them with an OnFinished callback held back until the send call itself has returned.
 * flagsFor adds FLAG_MUTABLE from S and FLAG_IMMUTABLE from M; below those levels the caller's
 * flags pass unchanged. Each send overload wraps the platform call in a SendScope: the callback
 * handed to the platform waits on a latch that the scope's close releases, and if send threw
 * before complete ran, the user callback is dropped. Sends that take a context go through the
 * eight-argument overload.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.io.Closeable;
import java.util.concurrent.CountDownLatch;

/**
 * Helpers for creating and sending {@linkplain PendingIntent}s with explicit mutability flags.
 */
public final class PendingIntents {

    /**
     * Example: FLAG_UPDATE_CURRENT with aMutable true becomes FLAG_UPDATE_CURRENT | FLAG_MUTABLE
     * on S and later but stays unchanged on R; with aMutable false it gains FLAG_IMMUTABLE from M
     * on.
     */
    private static int flagsFor(final boolean aMutable, final int aFlags) {
        final int flags;
        if (aMutable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                flags = aFlags;
            } else {
                flags = aFlags | PendingIntent.FLAG_MUTABLE;
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                flags = aFlags;
            } else {
                flags = aFlags | PendingIntent.FLAG_IMMUTABLE;
            }
        }
        return flags;
    }

    /**
     * Holds the send overload that takes options; its one caller invokes it only from M on.
     */
    private static class SendCompat {
        public static void send(final PendingIntent aIntent,
                                final Context aContext,
                                final int aRequestCode,
                                final Intent aIntentToBeSent,
                                final PendingIntent.OnFinished aResultCallback,
                                final Handler aSchedulerHandler,
                                final String aRequiredPermission,
                                final Bundle aOptions)
                throws PendingIntent.CanceledException {
            aIntent.send(
                    aContext,
                    aRequestCode,
                    aIntentToBeSent,
                    aResultCallback,
                    aSchedulerHandler,
                    aRequiredPermission,
                    aOptions
            );
        }
    }

    private static class ForegroundServiceCompat {
        public static PendingIntent getForegroundService(final Context aContext,
                                                         final int aRequestCode,
                                                         final Intent aIntent,
                                                         final int aFlags) {
            return PendingIntent.getForegroundService(aContext, aRequestCode, aIntent, aFlags);
        }
    }

    private static class SendScope implements Closeable {
        /**
         * Count of one, released by close after the wrapped send returns or throws; every waiting
         * callback blocks until then.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        private PendingIntent.OnFinished onFinished;
        /**
         * Set by complete only after the platform send returns normally; close reads it to decide
         * whether to keep the user callback.
         */
        private boolean completed;

        SendScope(final PendingIntent.OnFinished aOnFinished) {
            onFinished = aOnFinished;
            completed = false;
        }

        /**
         * Called by the platform in place of the user callback. It waits for close so the user
         * callback never runs while send is still in progress or after a failed send.
         */
        private void awaitAndDispatch(final PendingIntent aIntent,
                                      final Intent aIntentToBeSent,
                                      final int aCode,
                                      final String aDataUri,
                                      final Bundle aExtras) {
            boolean interrupted = false;
            try {
                // An interrupt does not end the wait; it is recorded, waiting resumes, and the
                // finally block restores the thread's interrupt status so callers still see it.
                while (true) {
                    try {
                        latch.await();
                        break;
                    } catch (InterruptedException ignored) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            // Read into a local because close may have cleared the field after a failed send, in
            // which case nothing is dispatched. Clearing it after the call makes a later delivery
            // through the same scope do nothing.
            final PendingIntent.OnFinished callback = onFinished;
            if (callback != null) {
                callback.onSendFinished(aIntent, aIntentToBeSent, aCode, aDataUri, aExtras);
                onFinished = null;
            }
        }

        @Override
        public void close() {
            // When send threw, the user callback is discarded before the latch opens, so a
            // delivery already waiting sees null and returns silently.
            if (!completed) {
                onFinished = null;
            }
            latch.countDown();
        }

        public void complete() {
            completed = true;
        }

        public PendingIntent.OnFinished getCallback() {
            // No wrapper is made without a user callback, so the platform then gets null and has
            // nothing to report back.
            if (onFinished == null) {
                return null;
            }
            final SendScope scope = this;
            return (onFinishedIntent, onFinishedIntentToBeSent, onFinishedCode, onFinishedDataUri, onFinishedExtras)
                    -> scope.awaitAndDispatch(
                    onFinishedIntent,
                    onFinishedIntentToBeSent,
                    onFinishedCode,
                    onFinishedDataUri,
                    onFinishedExtras
            );
        }
    }

    /**
     * Both getActivities overloads merge aFlags with the mutability flag; the second also forwards
     * activity options.
     */
    public static PendingIntent getActivities(final Context aContext,
                                              final int aRequestCode,
                                              final @SuppressLint("ArrayReturn") Intent[] aIntents,
                                              final int aFlags,
                                              final boolean aMutable) {
        return PendingIntent.getActivities(aContext, aRequestCode, aIntents, flagsFor(aMutable, aFlags));
    }

    public static PendingIntent getActivities(final Context aContext,
                                              final int aRequestCode,
                                              final @SuppressLint("ArrayReturn") Intent[] aIntents,
                                              final int aFlags,
                                              final Bundle aOptions,
                                              final boolean aMutable) {
        return PendingIntent.getActivities(aContext, aRequestCode, aIntents, flagsFor(aMutable, aFlags), aOptions);
    }

    public static PendingIntent getActivity(final Context aContext,
                                            final int aRequestCode,
                                            final Intent aIntent,
                                            final int aFlags,
                                            final boolean aMutable) {
        return PendingIntent.getActivity(aContext, aRequestCode, aIntent, flagsFor(aMutable, aFlags));
    }

    public static PendingIntent getActivity(final Context aContext,
                                            final int aRequestCode,
                                            final Intent aIntent,
                                            final int aFlags,
                                            final Bundle aOptions,
                                            final boolean aMutable) {
        return PendingIntent.getActivity(aContext, aRequestCode, aIntent, flagsFor(aMutable, aFlags), aOptions);
    }

    public static PendingIntent getBroadcast(final Context aContext,
                                             final int aRequestCode,
                                             final Intent aIntent,
                                             final int aFlags,
                                             final boolean aMutable) {
        return PendingIntent.getBroadcast(aContext, aRequestCode, aIntent, flagsFor(aMutable, aFlags));
    }

    public static PendingIntent getForegroundService(final Context aContext,
                                                     final int aRequestCode,
                                                     final Intent aIntent,
                                                     final int aFlags,
                                                     final boolean aMutable) {
        // Routed through the nested helper with the same merged flags as the other factories.
        return ForegroundServiceCompat.getForegroundService(aContext, aRequestCode, aIntent, flagsFor(aMutable, aFlags));
    }

    public static PendingIntent getService(final Context aContext,
                                           final int aRequestCode,
                                           final Intent aIntent,
                                           final int aFlags,
                                           final boolean aMutable) {
        return PendingIntent.getService(aContext, aRequestCode, aIntent, flagsFor(aMutable, aFlags));
    }

    @SuppressLint("LambdaLast")
    public static void send(final PendingIntent aIntent,
                            final int aCode,
                            final PendingIntent.OnFinished aOnFinished,
                            final Handler aHandler)
            throws PendingIntent.CanceledException {
        // try-with-resources makes close run whether send returns or throws CanceledException;
        // complete runs only on normal return, and the exception still propagates to the caller.
        try (SendScope scope = new SendScope(aOnFinished)) {
            aIntent.send(aCode, scope.getCallback(), aHandler);
            scope.complete();
        }
    }

    @SuppressLint("LambdaLast")
    public static void send(final PendingIntent aIntent,
                            @SuppressLint("ContextFirst") final Context aContext,
                            final int aCode,
                            final Intent aIntentToBeSent,
                            final PendingIntent.OnFinished aOnFinished,
                            final Handler aHandler,
                            final String aRequiredPermission,
                            final Bundle aOptions)
            throws PendingIntent.CanceledException {
        try (SendScope scope = new SendScope(aOnFinished)) {
            // From M, the options overload is used. Below M, options are not passed. Both paths
            // use the scope's waiting callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SendCompat.send(
                        aIntent,
                        aContext,
                        aCode,
                        aIntentToBeSent,
                        scope.getCallback(),
                        aHandler,
                        aRequiredPermission,
                        aOptions
                );
            } else {
                aIntent.send(
                        aContext,
                        aCode,
                        aIntentToBeSent,
                        scope.getCallback(),
                        aHandler,
                        aRequiredPermission
                );
            }
            // Reached only when either branch returned normally, so the user callback is kept and
            // released by close.
            scope.complete();
        }
    }

    @SuppressLint("LambdaLast")
    public static void send(final PendingIntent aIntent,
                            @SuppressLint("ContextFirst") final Context aContext,
                            final int aCode,
                            final Intent aIntentToBeSent,
                            final PendingIntent.OnFinished aOnFinished,
                            final Handler aHandler)
            throws PendingIntent.CanceledException {
        // Passes null permission and options; from M this still reaches the options-taking send,
        // with null options.
        send(
                aIntent,
                aContext,
                aCode,
                aIntentToBeSent,
                aOnFinished,
                aHandler,
                null,
                null
        );
    }
}

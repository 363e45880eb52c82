/*
 * Keeps the lifecycle sets of CameraCaptureSessionImpl objects for one camera device and closes
 * those sessions when the device goes away. Sessions move from opening to configured through
 * addOpeningSession and markConfiguredSession. Configuring or abandoning a session finishes every
 * session tracked ahead of it. When the device disconnects, errors or closes, the callback
 * snapshots the opening and configured sessions and queues notifications for them on the executor.
 * It then clears all sets and calls finishClose on the snapshot.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Tracks open/closed state of CameraCaptureSessionImpls on the underlying camera device.
 *
 */
class CameraDeviceStateTracker {
    /**
     * Guards all three session sets; every read and write, including the snapshots taken inside
     * the device callback, synchronizes on it.
     */
    final Object lock = new Object();

    /**
     * Insertion-ordered, so getAllSessions and finishCameraDevicesBefore see sessions in the order
     * they were added.
     */
    final Set<CameraCaptureSessionImpl> configuredSessions = new LinkedHashSet<>();
    /**
     * Written only by addClosingSession and emptied by removeClosedSession or finishAllSessions;
     * no getter reads it.
     */
    final Set<CameraCaptureSessionImpl> closingSessions = new LinkedHashSet<>();

    final Set<CameraCaptureSessionImpl> openingSessions = new LinkedHashSet<>();

    final Executor executor;

    /**
     * Returned by getStateCallback; onOpened does nothing, since sessions are registered
     * separately through addOpeningSession.
     */
    private final CameraDevice.StateCallback stateCallback =
            new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                }

                @Override
                public void onDisconnected(CameraDevice device)  {
                    notifyClosedSessions();
                    finishAllSessions();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    // The closed notification and the error are both queued on the executor,
                    // closed first, before the sets are cleared.
                    notifyClosedSessions();
                    notifyError(error);
                    finishAllSessions();
                }

                @Override
                public void onClosed(CameraDevice device) {
                    notifyClosedSessions();
                    finishAllSessions();
                }

                // Copies under the lock, so the executor task works on a fixed set even after
                // finishAllSessions clears the fields.
                private void notifyClosedSessions() {
                    Set<CameraCaptureSessionImpl> closedSessions = new LinkedHashSet<>();
                    synchronized (lock) {
                        closedSessions.addAll(openingSessions);
                        closedSessions.addAll(configuredSessions);
                    }
                    executor.execute(() -> notifyClosed(closedSessions));
                }

                private void notifyError(int error) {
                    Set<CameraCaptureSessionImpl> openSessions = new LinkedHashSet<>();
                    synchronized (lock) {
                        openSessions.addAll(openingSessions);
                        openSessions.addAll(configuredSessions);
                    }
                    executor.execute(() -> {
                        for (CameraCaptureSessionImpl session : openSessions) {
                            session.onCameraDeviceError(error);
                        }
                    });
                }

                // Takes the configured and opening sessions and clears every set under the lock,
                // then calls finishClose outside it; sessions held only in closingSessions are
                // cleared without finishClose.
                private void finishAllSessions() {
                    final List<CameraCaptureSessionImpl> sessions;
                    synchronized (lock) {
                        sessions = getAllSessions();
                        openingSessions.clear();
                        configuredSessions.clear();
                        closingSessions.clear();
                    }
                    for (CameraCaptureSessionImpl session : sessions) {
                        session.finishClose();
                    }
                }
            };

    CameraDeviceStateTracker(Executor executor) {
        this.executor = executor;
    }

    /**
     * Delivers onClosed to each session's own state callback, passing the session itself.
     */
    static void notifyClosed(Set<CameraCaptureSessionImpl> closedSessions) {
        for (CameraCaptureSessionImpl session : closedSessions) {
            session.getStateCallback().onClosed(session);
        }
    }

    CameraDevice.StateCallback getStateCallback() {
        return stateCallback;
    }

    List<CameraCaptureSessionImpl> getConfiguredSessions() {
        synchronized (lock) {
            return new ArrayList<>(configuredSessions);
        }
    }

    List<CameraCaptureSessionImpl> getOpeningSessions() {
        synchronized (lock) {
            return new ArrayList<>(openingSessions);
        }
    }

    /**
     * Configured sessions come first, then opening ones; the nested getters re-enter the same
     * monitor, which Java allows.
     */
    List<CameraCaptureSessionImpl> getAllSessions() {
        synchronized (lock) {
            List<CameraCaptureSessionImpl> allSessions = new ArrayList<>();
            allSessions.addAll(getConfiguredSessions());
            allSessions.addAll(getOpeningSessions());
            return allSessions;
        }
    }

    /**
     * Leaves openingSessions untouched; a session that is still opening is removed through
     * closeOpeningSession.
     */
    void removeClosedSession(CameraCaptureSessionImpl session) {
        synchronized (lock) {
            configuredSessions.remove(session);
            closingSessions.remove(session);
        }
    }

    void addClosingSession(CameraCaptureSessionImpl session) {
        synchronized (lock) {
            closingSessions.add(session);
        }
    }

    /**
     * Earlier sessions are finished before the removal, because a session already removed would
     * not be found and finishCameraDevicesBefore would finish every tracked session.
     */
    void closeOpeningSession(CameraCaptureSessionImpl session) {
        finishCameraDevicesBefore(session);
        synchronized (lock) {
            openingSessions.remove(session);
        }
    }

    /**
     * The session is moved into configuredSessions before finishing, so finishCameraDevicesBefore
     * finds it and stops there.
     */
    void markConfiguredSession(CameraCaptureSessionImpl session) {
        synchronized (lock) {
            configuredSessions.add(session);
            openingSessions.remove(session);
        }
        // finish camera device for the previous sessions.
        finishCameraDevicesBefore(session);
    }

    void addOpeningSession(CameraCaptureSessionImpl session) {
        synchronized (lock) {
            openingSessions.add(session);
        }
    }

    /**
     * Finishes each session ahead of the given one in getAllSessions order and stops at the given
     * session, compared by identity. Example: with configured [A, B] and opening [C],
     * markConfiguredSession(C) gives [A, B, C], so A and B are finished and C is not. An absent
     * session means all sessions are finished.
     */
    private void finishCameraDevicesBefore(CameraCaptureSessionImpl session) {
        for (CameraCaptureSessionImpl sessionImpl : getAllSessions()) {
            if (sessionImpl == session) {
                break;
            }
            sessionImpl.finishClose();
        }
    }
}

/*
 * Sends queued byte packets to a DataOutputStream on a background thread. Producers append to a
 * shared list guarded by the list's own monitor and then notify the sender thread's monitor. The
 * thread in run waits on that same monitor, pops packets oldest first and writes each one to the
 * stream. The usual order is initSender to supply the stream, startSender to launch the thread,
 * the add methods to queue data, and stopSender to interrupt the thread and close the stream. A
 * failed write reports an error code to NetSession, and the thread goes back to waiting.
 */
package com.norsania.mi.ocr;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PacketSender implements Runnable {
    protected DataOutputStream socketOut;
    /**
     * Shared between callers and the sender thread without locking. Setting it to false makes both
     * the drain loop and the outer loop stop.
     */
    private boolean running;
    private Thread senderThread;
    private ArrayList<byte[]> sendQueue;

    public PacketSender() {
        socketOut = null ;
        senderThread = null;
        running = false;
        sendQueue = new ArrayList<byte[]>();
    }

    /**
     * Queues the packet, then wakes the sender. wakeSignal does nothing until startSender has
     * created the thread, so packets queued earlier wait for run's first queue check.
     */
    public void addSendPacket(byte[] packet) {
        synchronized(sendQueue) {
            sendQueue.add(packet);
        }

        wakeSignal();
    }

    public void addSendPackets(ArrayList<byte[]> packets) {
        synchronized(sendQueue) {
            sendQueue.addAll(packets);
        }

        wakeSignal();
    }

    public void initSendPackets() {
        synchronized(sendQueue) {
            sendQueue.clear();
        }
    }

    public void initSender(DataOutputStream outputStream) {
        socketOut = outputStream;
    }

    /**
     * Acts only when the flag is false: it clears running and interrupts the thread. It then
     * notifies the thread's monitor as well.
     */
    public void interruptThread(boolean has_thread_state) {
        if(senderThread == null) {
            return;
        }
        synchronized(senderThread) {
            if(!has_thread_state) {
                if(senderThread != null) {
                    try {
                        running = false;
                        senderThread.interrupt();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        this.wakeSignal();
    }

    public boolean isAlive() {
        if(this.senderThread == null) {
            return false;
        }
        else if(true == this.senderThread.isInterrupted()) {
            Log.e("PKB", "SessionSender isAlive == false : thread.isInterrupted()");
            return false;
        }
        else if(false == this.senderThread.isAlive()) {
            Log.e("PKB", "SessionSender isAlive == false : thread.isAlive() false");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Removes from index 0, which gives first-in first-out order. Returns null when the queue is
     * empty, and the drain loop treats that null as its signal to stop.
     */
    public byte[] popSendPackets() {
        byte[] packet = null;
        try {
            synchronized(sendQueue) {
                if(sendQueue.size() > 0) {
                    packet = sendQueue.remove(0);
                }
            }
        } catch(IndexOutOfBoundsException oobe) {
            oobe.printStackTrace();
        }

        return packet;
    }

    @Override
    public void run() {
        Thread threadSender;
        threadSender = Thread.currentThread();
        running = true;
        // waitSignal's wait call needs this thread's own monitor to be held. wait releases it
        // while blocked, so wakeSignal can take it and notify.
        synchronized(threadSender) {
            while(true) {
                // Wakes at least every 60 s and drains even without a notify. An interrupted or
                // failed wait ends the thread.
                // Packets queued before this thread first took the monitor are sent without waiting.
                boolean queueEmpty;
                synchronized(sendQueue) {
                    queueEmpty = sendQueue.isEmpty();
                }
                if(queueEmpty && this.waitSignal(threadSender, 60000) == false) {
                    break;
                }
                if(threadSender.isInterrupted()) {
                    break;
                }

                // Drain the queue until it is empty or a send fails
                while(running) {
                    try {
                        byte[] packet = this.popSendPackets();
                        if(packet == null) {
                            break;
                        }
                        this.sendSocket(packet);

                        if(true == NetSession.ms_isFormdeTest) {
                            NetSession.tossPacket2Tester(true, packet);
                        }
                        continue;
                    } catch(IOException e1) {
                        Log.e("PKB", "데이터 전송 오류 (IOException) ");
                        NetSession.errorSession(-21);
                        e1.printStackTrace();
                    } catch(Exception e2) {
                        Log.e("PKB", "데이터 전송 오류 (Exception)");
                        NetSession.errorSession(-22);
                        e2.printStackTrace();
                    }

                    break;
                }

                if(!running) {
                    break;
                }
            }
        }

        // Only the thread still registered as senderThread clears running. This way an old thread
        // that ends after startSender has replaced it does not stop the new one.
        if(senderThread == threadSender) {
            running = false;
        }
        Log.e("PKB", "SesseionSender thread exit");
    }

    /**
     * Requires initSender to have set the stream first.
     */
    public void sendSocket(byte[] buffer) throws IOException {
        this.socketOut.write(buffer);
    }

    public void startSender() {
        // An existing thread is interrupted before a new one replaces it; the old thread is not
        // joined.
        if(senderThread != null) {
            interruptThread(false);
        }

        running = true;
        senderThread = new Thread(this);
        senderThread.setName(this.getClass().getSimpleName());
        // 0xA is 10, the maximum Java thread priority.
        senderThread.setPriority(0xA);
        senderThread.start();
    }

    public void stopSender() {
        Log.e("PKB", "stopSender");
        interruptThread(false);
        if(socketOut != null) {
            try {
                socketOut.close();
            } catch(IOException e) {
                e.printStackTrace();
            }

            socketOut = null;
        }
    }

    public boolean waitSignal(Thread thread) {
        return waitSignal(thread, 0);
    }

    public void wakeSignal() {
        if(senderThread != null) {
            synchronized(senderThread) {
                try {
                    senderThread.notifyAll();
                } catch(IllegalMonitorStateException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller must hold the thread's monitor. A timeout of 0 waits with no limit. Returns false
     * for a null or interrupted thread or if wait throws, and true after either a notify or the
     * timeout, without saying which.
     */
    public boolean waitSignal(Thread thread, long timeout) {
        if(thread == null) {
            return false;
        }
        else if(thread.isInterrupted()) {
            return false;
        }

        try {
            thread.wait(timeout);
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }



}

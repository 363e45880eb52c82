/*
 * Reads framed packets from a DataInputStream and passes each one to a NetSessionManager listener,
 * or to NetSession's static methods when no listener was given. initReceiver must supply the
 * stream first. startReceiver then runs run on a new thread, which calls readLoop once per packet
 * until a read fails and then reports an error code. receiveSocket instead reads one packet on the
 * caller's thread and returns it.
 */
package com.norsania.mi.ocr;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PacketReceiver implements Runnable {
    public static final String SESSION_RECEIVER_THREAD_NAME = "Session (Lite) Receiver Thread";
    private NetSessionManager listener;
    protected DataInputStream input = null;
    private boolean running = false;
    private Thread thread = null;

    public PacketReceiver(NetSessionManager listener) {
        this.listener = listener;
    }

    // Without a listener, packets and errors go to NetSession.
    public PacketReceiver() {
        this(null);
    }

    /**
     * Returns -1 on end of stream or a bad header, otherwise the number of bytes read. Only
     * packets longer than the 3-byte header are dispatched, with code 11; a header-only packet
     * returns 3, so run keeps going.
     */
    private int readLoop() throws IOException {
        int totalReadSize = 0;
        int packetLengthWanted = 3;
        byte[] packetBuff = new byte[4096];
        // The bound grows from 3 to the packet size once the header is in: a header giving 10
        // means a 3-byte read, then reads for the remaining 7.
        while (totalReadSize < packetLengthWanted) {
            int readSize = this.input.read(packetBuff, totalReadSize, packetLengthWanted - totalReadSize);
            if (readSize <= 0) {
                return -1;
            }
            totalReadSize += readSize;
            // the 3-byte header starts with 0x02 and carries the full packet size
            if (totalReadSize == 3) {
                if (packetBuff[0] != 2) {
                    return -1;
                }
                packetLengthWanted = PacketUtil.getPacketSize(packetBuff);
                if (packetLengthWanted <= 0) {
                    return -1;
                }
                packetBuff = growBuffer(packetBuff, totalReadSize, packetLengthWanted);
            }
        }
        if (totalReadSize > 3) {
            byte lastByte = packetBuff[totalReadSize - 1];
            if (this.listener != null) {
                this.listener.receiveProcess(11, packetBuff, totalReadSize);
            } else {
                NetSession.receiveProcess(11, packetBuff, totalReadSize);
            }
        }
        return totalReadSize;
    }

    /**
     * Keeps the 4096-byte buffer when it is big enough. Otherwise it copies the bytes read so far
     * into a new array of the wanted size, capped at 1048576, so a 10000-byte packet gets a
     * 10000-byte array.
     */
    private byte[] growBuffer(byte[] packetBuff, int totalReadSize, int packetLengthWanted) {
        if (packetLengthWanted > 1048576) {
            packetLengthWanted = 1048576;
        }
        if (packetLengthWanted <= packetBuff.length) {
            return packetBuff;
        }
        byte[] renewBuff = new byte[packetLengthWanted];
        System.arraycopy(packetBuff, 0, renewBuff, 0, totalReadSize);
        return renewBuff;
    }

    public void initReceiver(DataInputStream input) {
        this.input = input;
    }

    /**
     * Reads like readLoop but returns the buffer instead of dispatching it. Returns null on end of
     * stream, a bad header, a header-only packet or a missing end byte. The array stays 4096 bytes
     * for smaller packets, so it can be longer than the packet.
     */
    public byte[] receiveSocket(byte what) throws IOException {
        int totalReadSize = 0;
        int packetLengthWanted = 3;
        byte[] packetBuff = new byte[4096];
        while (totalReadSize < packetLengthWanted) {
            int readSize = this.input.read(packetBuff, totalReadSize, packetLengthWanted - totalReadSize);
            if (readSize <= 0) {
                return null;
            }
            totalReadSize += readSize;
            if (totalReadSize == 3) {
                if (packetBuff[0] != 2) {
                    return null;
                }
                packetLengthWanted = PacketUtil.getPacketSize(packetBuff);
                if (packetLengthWanted <= 0) {
                    return null;
                }
                packetBuff = growBuffer(packetBuff, totalReadSize, packetLengthWanted);
            }
        }
        if (totalReadSize > 3) {
            // Moves to the index of the last byte read: a 10-byte packet checks packetBuff[9].
            totalReadSize--;
            // a complete packet ends with 0x03
            if (packetBuff[totalReadSize] != 3) {
                return null;
            }
            return packetBuff;
        }
        return null;
    }

    @Override
    public void run() {
        this.running = true;
        // Error codes give the cause: -11 for end of stream or a bad header, -12 for an
        // IOException, and -13 for any other exception, such as a null stream.
        while (this.running) {
            try {
                if (readLoop() < 0) {
                    this.running = false;
                    if (this.listener != null) {
                        this.listener.errorSession(-11);
                    } else {
                        NetSession.errorSession(-11);
                    }
                }
            } catch (IOException e) {
                this.running = false;
                if (this.listener != null) {
                    this.listener.errorSession(-12);
                } else {
                    NetSession.errorSession(-12);
                }
            } catch (Exception e2) {
                this.running = false;
                if (this.listener != null) {
                    this.listener.errorSession(-13);
                } else {
                    NetSession.errorSession(-13);
                }
            }
        }
    }

    public void startReceiver() {
        Thread receiverThread = new Thread(this);
        receiverThread.setName(SESSION_RECEIVER_THREAD_NAME);
        this.thread = receiverThread;
        receiverThread.start();
    }

    public boolean isAlive() {
        // 현재 스레드가 없는 경우 false 조건
        if (thread == null) {
            return false;
        }

        // 스레드가 인터럽트 되지 않았고,
        // 스레드가 살아있는 경우 true 조건
        return (!thread.isInterrupted() && thread.isAlive());
    }

    /**
     * Nulling input means a later read throws NullPointerException until initReceiver runs again;
     * in run that becomes error -13.
     */
    public void stopReceiver() {
        this.running = false;
        InputStream input = this.input;
        if (input != null) {
            try {
                input.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            this.input = null;
        }
    }
}

package com.norsania.mi.ocr;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends packets to the tester stream on its own thread, in the layout that TestPacketReceiver
 * reads: a 4-byte little-endian length of the whole packet, a 5-byte asset type, a 5-byte channel
 * id, then the data.
 */
public class TestPacketSender implements Runnable {

    public static final String SESSION_SENDER_THREAD_NAME = "Tester Sender Thread";

    private static final int HEADER_SIZE = 4 + 5 + 5;
    private static final String CHANNEL_ID = "     ";

    /* 출력 스트림 */
    protected DataOutputStream output = null;
    private volatile boolean running = false;
    private Thread thread = null;
    private final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<byte[]>();

    /**
     * Must be called before startSender, because run writes to this stream.
     */
    public void initSender(DataOutputStream output) {
        this.output = output;
    }

    /** Drops the packets not sent yet. */
    public void initSendPackets() {
        sendQueue.clear();
    }

    /** Queues a packet of the given asset type (5 characters) with its data. */
    public void addSendMSgPacket(String tag, byte[] data) {
        sendQueue.offer(makePacket(tag, data));
    }

    /** Queues the packet that tells the tester this device's id. */
    public void addCHIDPacket() {
        String deviceId = "";
        Context context = ResizeUtil.getMainActivity() != null ? ResizeUtil.getMainActivity().getApplicationContext() : null;
        if (context != null) {
            deviceId = DeviceIdProvider.getID(context);
        }
        addSendMSgPacket("CHID.", deviceId == null ? new byte[0] : deviceId.getBytes(StandardCharsets.UTF_8));
    }

    /** Queues a poll packet, which tells the tester that the device is still there. */
    public void sendPolling() {
        addSendMSgPacket("POLL.", new byte[0]);
    }

    private static byte[] makePacket(String tag, byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        int length = HEADER_SIZE + data.length;
        byte[] packet = new byte[length];
        // 앞 4바이트는 little-endian 정수(메시지 전체 길이)
        for (int i = 0; i < 4; i++) {
            packet[i] = (byte) (length >> (i * 8));
        }
        byte[] tagBytes = String.format("%-5s", tag).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(tagBytes, 0, packet, 4, 5);
        System.arraycopy(CHANNEL_ID.getBytes(StandardCharsets.US_ASCII), 0, packet, 9, 5);
        System.arraycopy(data, 0, packet, HEADER_SIZE, data.length);
        return packet;
    }

    @Override
    public void run() {
        while (running) {
            try {
                byte[] packet = sendQueue.poll(500, TimeUnit.MILLISECONDS);
                if (packet == null || output == null) {
                    continue;
                }
                output.write(packet);
                output.flush();
            } catch (InterruptedException e) {
                running = false;
            } catch (IOException e) {
                PacketConstants.LOG("e", "테스트 서버 송신 오류 [" + e.getMessage() + "]");
                running = false;
            }
        }
    }

    public void startSender() {
        running = true;
        thread = new Thread(this);
        thread.setName(SESSION_SENDER_THREAD_NAME);
        thread.start();
    }

    /**
     * Ends the send thread and closes the output; packets still queued are dropped.
     */
    public void stopSender() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            output = null;
        }
        sendQueue.clear();
    }
}

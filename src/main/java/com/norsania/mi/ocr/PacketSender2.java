/*
 * Queues byte-array packets and writes them to a DataOutputStream on a dedicated thread. Any
 * thread may add packets; the run loop takes the oldest first and writes it. It loops again at
 * once while packets remain, and otherwise sleeps 100 ms. initSender must supply the stream before
 * the first write, and stopSender ends the loop and closes the stream.
 */
package com.norsania.mi.ocr;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Session (Socket) 전송 Thread
 */
public class PacketSender2 implements Runnable {

	public static final String SESSION_SENDER_THREAD_NAME = "Session (Lite) Sender Thread";

	private NetSessionManager session = null;

	protected DataOutputStream outputStream = null;

	private boolean running = false;

	private ArrayList<byte[]> sendQueue = null;

	public PacketSender2(NetSessionManager session) {
		this.session = session;
		sendQueue = new ArrayList<byte[]>();
	}

	public void addSendPacket(byte[] packet) {
		synchronized (sendQueue) {
			sendQueue.add(packet);
		}
	}

	public void addSendPackets(ArrayList<byte[]> packets) {
		synchronized (sendQueue) {
			sendQueue.addAll(packets);
		}
	}

	public void initSendPackets() {
		synchronized (sendQueue) {
			sendQueue.clear();
		}
	}

	public void initSender(DataOutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public byte[] popSendPackets() {

		byte[] packet = null;

		try {
			synchronized (sendQueue) {
				// The size check keeps remove(0) from throwing on an empty queue, so null means
				// nothing is waiting.
				if(sendQueue.size() > 0) {
					packet = sendQueue.remove(0);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			packet = null;
		}
		return packet;
	}

	@Override
	public void run() {

		running = true;

		while (running) { 

			try {
				byte[] packet = popSendPackets(); 

				// 전송 데이터 패킷이 있는 경우 대기 없이 전송처리 한다.
				if (packet != null) { 
					
					sendSocket(packet);
					// Skipping the sleep lets a backlog drain with no delay between packets.
					continue;
				}

			} catch (IOException e) {
				e.getMessage();
				if (session != null) {
					// A failed write reports -21 to the session, and any other exception reports
					// -22; either way the loop keeps running.
					session.errorSession(-21);
				}
			}
			catch (Exception e) {
				if (session != null) {
					session.errorSession(-22);
				}
			}

			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void sendSocket(byte[] packet) throws IOException{

		outputStream.write(packet);
	}

	public void startSender() {

		Thread senderThread = new Thread(this);
		senderThread.setName(SESSION_SENDER_THREAD_NAME); 
		senderThread.start(); 
	}


	public void stopSender() {
		// The loop sees this only at its next check, so it may finish the current write or sleep
		// first.
		running = false;

		if(outputStream != null){
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			outputStream = null;
		}
	}
}

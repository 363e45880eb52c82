/*
 * Reads framed packets from a DataInputStream on its own thread and passes each to NetSession. A
 * frame starts with byte 2, has a 3-byte header from which PacketUtil.getPacketSize gives the
 * total length, and should end with byte 3. initReceiver must set the stream before startReceiver.
 * The Thread object's monitor doubles as a signal that waitSignal blocks on and wakeSignal
 * releases.
 */
package com.norsania.mi.ocr;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SocketReceiver implements Runnable {
	
	protected DataInputStream input = null;
	private Thread thread = null;
	
	/**
	 * Reads the header, then grows the buffer and keeps reading up to the full length. For
	 * example, a total of 5000 grows the 4096-byte buffer to 5000 and copies the 3 header bytes
	 * across. A total of 2,000,000 is capped at 1,048,576, fails the length check and returns -1.
	 * A total of 3 or less ends the loop at once with nothing dispatched.
	 */
	private int readPacket() throws IOException {
		byte [] packet = new byte[4096];
		int totalReadSize = 0;
		int nToRead = 3;
		while (totalReadSize < nToRead) {
			int readSize = input.read(packet, totalReadSize, nToRead - totalReadSize);
			if (readSize <= 0) {
				return -1;
			}
			totalReadSize += readSize;
			if (totalReadSize == 3) {
				if (packet[0] != 2) {
					return -1;
				}
				
				nToRead = PacketUtil.getPacketSize(packet);
				if (nToRead <= 0) {
					return -1;
				}
				packet = growBuffer(packet, totalReadSize, nToRead);
				if (packet.length < nToRead) {
					return -1;
				}
			}
		}

		// A wrong final byte is only logged; the packet is still dispatched.
		if (totalReadSize > 3) {
			if (packet[totalReadSize-1] != 3) {
				Log.e(getClass().getSimpleName(), "패킷 끝 오류");
			}
			NetSession.receiveProcessGBL(11, packet, totalReadSize);
		}
		return totalReadSize;
	}
	
	/**
	 * Caps the request at 1 MiB and copies only the first cnt bytes; callers detect the cap by
	 * comparing the returned length with what they need.
	 */
	private byte [] growBuffer(byte [] origBuffer, int cnt, int needSize) {
		if (needSize > 1048576) {
			needSize = 1048576;
		}
		if (needSize <= origBuffer.length) {
			return origBuffer;
		}
		
		byte [] newBuffer = new byte [needSize];
		System.arraycopy(origBuffer, 0, newBuffer, 0, cnt);
		return newBuffer;
	}
	
	public void initReceiver(DataInputStream input) {
		this.input = input;
	}
	
	/**
	 * Passing false interrupts the receiver thread; in both cases, threads waiting on its monitor
	 * are then woken.
	 */
	public void interruptThread(boolean isInterrupt) {
		if (thread == null) {
			return;
		}
		
		synchronized (thread) {
			if (!isInterrupt && thread != null) {
				try {
					thread.interrupt();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		wakeSignal();
	}
	
	public boolean isAlive() {
		if (thread == null) {
			return false;
		}
		
		return thread.isInterrupted() != true && thread.isAlive() == true;
	}
	
	/**
	 * Frames are checked the same way as in readPacket, but the packet is returned instead of
	 * dispatched, and only if its last byte is 3. The array can be longer than the packet: a
	 * 10-byte frame comes back in the 4096-byte buffer.
	 */
	public byte[] receiveSocket(byte cEtx) throws IOException {
		byte[] abyPacket = new byte[4096];
		int nRecvedLength = 0;
		int nTotalLen = 3;
		
		while (nRecvedLength < nTotalLen) {
			int nRecv = input.read(abyPacket, nRecvedLength, nTotalLen - nRecvedLength);
			if (nRecv <= 0) {
				return null;
			}
			nRecvedLength += nRecv;
		
			if (nRecvedLength == 3) {
				if (abyPacket[0] != 2) {
					return null;
				}
				nTotalLen = PacketUtil.getPacketSize(abyPacket);
				if (nTotalLen <= 0) {
					return null;
				}
				abyPacket = growBuffer(abyPacket, nRecvedLength, nTotalLen);
				if (abyPacket.length < nTotalLen) {
					return null;
				}
			}
		}
		
		if (nRecvedLength > 3) {
			if (abyPacket[nRecvedLength-1] == 3) {
				return abyPacket;
			}
			return null;
		}
		
		return null;
	}

	@Override
	public void run() {
		Thread thiz = Thread.currentThread();
		while (!thiz.isInterrupted()) {
			try {
				int readSize = readPacket();
				if (readSize < 0) {
					NetSession.errorSession(-11);
					break;
				}
			} catch (IOException ex) {
				NetSession.errorSession(-12);
				ex.printStackTrace();
				break;
			} catch (Exception ex) {
				NetSession.errorSession(-13);
				ex.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Any earlier thread is interrupted first. The new thread runs this same object, so it reads
	 * from the same input.
	 */
	public void startReceiver() {
		if (thread != null) {
			interruptThread(false);
		}
		
		thread = new Thread(this);
		thread.setName(getClass().getSimpleName());
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
	
	/**
	 * Closes and clears the stream after the interrupt, so initReceiver has to supply a new stream
	 * before the next startReceiver.
	 */
	public void stopReceiver() {
		interruptThread(false);
		InputStream in = input;
		if (in != null) {
			try {
				in.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			input = null;
		}
	}
	
	public boolean waitSignal(Thread t) {
		return waitSignal(t, 0L);
	}

	public void wakeSignal() {
		if (thread != null) {
			synchronized (thread) {
				try {
					thread.notifyAll();
				} catch (IllegalMonitorStateException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Blocks on t's monitor until wakeSignal, the timeout, or an interrupt; a timeout of 0 waits
	 * with no limit. Returns false without waiting when t is null or already interrupted, and also
	 * when the wait throws.
	 */
	public boolean waitSignal(Thread t, long timeout) {
		if (t == null) {
			return false;
		}
		
		if (t.isInterrupted()) {
			return false;
		}
		
		try {
			synchronized (t) {
				t.wait(timeout);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
}

package com.norsania.mi.ocr;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PacketReceiver implements Runnable {
    protected DataInputStream input = null;
    private Thread thread = null;
    private int readPacket() throws IOException {
		byte[] buffer = new byte[4096];
		int nReadSize = 0;
        int nSize = 3;

		while(nReadSize < nSize) {
			int nReaded = input.read(buffer, nReadSize, nSize - nReadSize);
			if(nReaded <= 0) {
				return -1;
			}
			nReadSize += nReaded;
			if(nReadSize == 3) { // <STX>,<Type>,<Size> 헤더의 크기는 3 바이트
				if(buffer[0] != 2) {
					return -1;
				}
				nSize = PacketUtil.getPacketSize(buffer);
				if(nSize <= 0) {
					return -1;
				}
				buffer = limitBufferSize(buffer, nReadSize, nSize);
			}
		}
		if (nReadSize > 3) {
            byte packetTailType = buffer[nReadSize - 1];
            NetSession.receiveProcess(11, buffer, nReadSize);
        }
		return nReadSize;
	}
    private byte[] limitBufferSize(byte[] beforeBuffer, int cpylen, int limitSize) {
        int size = limitSize;
        if(size > 1048576)
            size = 1048576;
        if(size <= beforeBuffer.length)
            return beforeBuffer;
        byte[] afterBuffer = new byte[size];
        System.arraycopy(beforeBuffer, 0, afterBuffer, 0, cpylen);
        return afterBuffer;
    }
    public byte[] receiveSocket(byte packet_type) throws IOException {
        byte[] buffer = new byte[4096];

        int nReadedSize = 0;
        int nSize = 3;

        while(nReadedSize < nSize) {
            int readSize = input.read(buffer, nReadedSize, nSize - nReadedSize);
            if(readSize <= 0) {
                return null;
            }
            nReadedSize += readSize;
            if(nReadedSize == 3) { // <STX>,<Type>,<Size> 헤더의 크기는 3 바이트
                if(buffer[0] != 2){
                    return null;
                }

                nSize = PacketUtil.getPacketSize(buffer);

                if(nSize <= 0)
                    return null;

                buffer = limitBufferSize(buffer, nReadedSize, nSize);
            }
        }
        if (nReadedSize > 3) {
            int tailPosition = nReadedSize - 1;
            if(buffer[tailPosition] != 3) {
                return null;
            }
            //작업 종료
            return buffer;
        }
        return null;
    }
    public void initReceiver(DataInputStream in) {
        input = in;
    }

    public boolean waitSignal(Thread thread) {
        return waitSignal(thread, 0);
    }

    public boolean waitSignal(Thread thread, long msec) {
        if (thread == null) return false;
        if (thread.isInterrupted()) {
            return false;
        }
        try {
            thread.wait(msec);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public void wakeSignal() {
        if (thread != null) {
            synchronized (thread) {
                try {
                    thread.notifyAll();
                } catch (IllegalMonitorStateException e) {
                    e.printStackTrace();
                }
            }
        }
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
    public void interruptThread(boolean waitSignal) {
        if (thread == null) return;

        synchronized (thread) {
            if (!waitSignal) {
                if (thread != null) {
                    try {
                        thread.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        wakeSignal();
    }
    public void startReceiver() {
        if (thread != null) {
            interruptThread(false);
        }

        thread = new Thread(this);
        thread.setName(getClass().getSimpleName());
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public void stopReceiver() {
        Log.e("", "stopReceiver");
        interruptThread(false);
        InputStream in = input;
        if(in != null) {
        	try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            input = null;
        }
    }
	@Override
	public void run() {
        Thread currentThread = Thread.currentThread();
        while(!currentThread.isInterrupted()) {
            try {
                int rc = readPacket();
                if (rc >= 0) continue;
                NetSession.errorSession(-11);
            } catch (IOException e) {
                NetSession.errorSession(-12);
                e.printStackTrace();
            } catch(Exception e) {
            	NetSession.errorSession(-13);
            	e.printStackTrace();
            }
            break;
        }

        Log.e("", "SesseionReceiver thread exit");
	}
}

/*
 * Hands out a fixed set of HttpSession objects created up front, blocking callers while none are
 * free.
 */
package com.nhn.android.data;

import android.util.Log;

import java.util.ArrayList;

public class SessionPool {

	private final ArrayList<HttpSession> sessions;
	private int poolSize;

	public SessionPool(int size) {
		poolSize = size;
		sessions = new ArrayList<HttpSession>();
		fillPool();
	}

	private void fillPool() {
		for (int i = 0; i < poolSize; ++i) {
			HttpSession session = new HttpSession();
			sessions.add(session);
		}
	}

	/**
	 * Waits on the list until release adds a session, then takes the oldest from the front;
	 * returns null if the wait is interrupted.
	 */
	public HttpSession acquire() {
		synchronized (sessions) {
			while (sessions.size() == 0) {
				try {
					sessions.wait();
				} catch (InterruptedException ex) {
					Log.e("NwSessionPool", "poolArray can't wait~");
					return null;
				}
			}
			return sessions.remove(0);
		}
	}

	public void release(HttpSession session) {
		synchronized (sessions) {
			sessions.add(session);
			sessions.notify();
		}
	}
}

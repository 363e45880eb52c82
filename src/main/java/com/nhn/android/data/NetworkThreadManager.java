/*
 * Starts and stops a fixed number of HttpSelectorThread workers that share one RequestQueue; start
 * must run before stop or dispatch, which use the list it creates.
 */
package com.nhn.android.data;

import java.util.ArrayList;

public class NetworkThreadManager {
	private ArrayList<HttpSelectorThread> threads;
	private RequestQueue callback;
	/**
	 * Static, so each new manager overwrites the count used by every later start.
	 */
	public static int threadCount;

	public NetworkThreadManager(int count) {
		threadCount = count;
	}

	public synchronized void stop() {
		for (int i = threads.size() - 1; i >= 0; --i) {
			HttpSelectorThread thread = threads.get(i);
			thread.quit();
			threads.remove(i);
		}

		callback.offer("stop");
	}

	public synchronized void dispatch(IDataObject data) {
        HttpSelectorThread httpSelectorThread;
        // Forwards the object to requestCancel on every thread; nothing is offered to the queue.
        for (int i = threads.size() - 1; i >= 0; --i) {
			httpSelectorThread = threads.get(i);
			httpSelectorThread.requestCancel(data);
		}
	}

	public void start(RequestQueue callback) {
		this.callback = callback;
		this.threads = new ArrayList<HttpSelectorThread>();

		Thread thread;
		for (int i = 0; i < threadCount; ++i) {
			thread = new HttpSelectorThread(this.callback);
			thread.setName("NWThread_" + i);
			thread.start();
			threads.add((HttpSelectorThread) thread);
		}
	}

}
